/*
 * Holds shared static display and device values read across the app, such as display_width and
 * display_height for scaling layouts; each keeps its default until assigned.
 */
package com.taldeno.basefunctions;

/**
 * Provides global settings for the base library.
 * 
 */
public class BaseFunctionsData {
	public static int dsp_mode = 0;
	public static int display_density = 160;
	public static boolean isTablet = false;
	public static int display_width = 0;
	public static int display_height = 0;
	public static int screen_height = 0;
	public static int screen_width = 0;
	public static String screen_dimensions = "800x480";
	public static String device_ip = "0.0.0.0";

}
