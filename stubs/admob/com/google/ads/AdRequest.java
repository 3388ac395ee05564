/*
 * Stand-in for the ad SDK's ad request (not the real SDK).
 */
package com.google.ads;

public class AdRequest {
}
