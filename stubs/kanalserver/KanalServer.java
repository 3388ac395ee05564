/*
 * Stand-in for the channel-list service (not the real one): a small HTTP server on
 * 127.0.0.1 that answers GET /kanallar?...&country=<name> with the JSON array of
 * channels read from <name>.json in its folder; an unknown country gets 404.
 * Start it from the project root: java stubs/kanalserver/KanalServer.java [port] [folder]
 */
package kanalserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class KanalServer {

	public static final int PORT = 8765;

	public static HttpServer start(int port, Path folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/kanallar", exchange -> answer(exchange, folder));
		server.start();
		return server;
	}

	static void answer(HttpExchange exchange, Path folder) throws IOException {
		String country = null;
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2 && kv[0].equals("country")) {
				country = URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
			}
		}
		Path file = country != null && country.matches("\\w+") ? folder.resolve(country + ".json") : null;
		if (file == null || !Files.isRegularFile(file)) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = Files.readAllBytes(file);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/kanalserver");
		start(port, folder);
		System.out.println("Channel-list stand-in on http://127.0.0.1:" + port + "/kanallar, serving " + folder.toAbsolutePath());
	}
}
