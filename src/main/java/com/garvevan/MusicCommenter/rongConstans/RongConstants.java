/*
 * Holds server base URLs; the token endpoint is built from SERVER_PATH, not SERVER_PATH_TEST.
 */
package com.garvevan.MusicCommenter.rongConstans;

public class RongConstants {
	public static String SERVER_PATH = "http://api-server.example/";
	public static String SERVER_PATH_TEST = "http://test-server.example:8090/";
	public static String RONG_TOKEN_PATH = SERVER_PATH+"API/Rong/GetToken";
}
