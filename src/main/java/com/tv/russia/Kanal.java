/*
 * Serializable record for one channel, filled field by field by Utility.parseGetKanals from one
 * JSON object.
 */
package com.tv.russia;

import java.io.Serializable;

/**
 * Kanal classi
 */
public class Kanal  implements Serializable {

    String id;
    String name;
    String logodrawable;
    int deaktif;
    String content;
    int isFlash;
    String baseurl;

	public Kanal(){}
	
}
