/*
 * Gathers server base paths and full endpoint paths as static strings; the four endpoint fields
 * are not final, so any code may reassign them at runtime.
 */
package io.rong.imkit.constant;

public class Constant {
    
    public static final String SERVER_PATH = "http://cloud.server.example/";
    
    /**
     * The endpoint strings below are written out in full rather than built from either base path.
     */
    public static final String SERVER_PATH_TEST = "http://test.server.example:8090/";
    //用户基本信息
    public static String USER_DATA_URL = "http://cloud.server.example/API/Account/GetBaseInfo";
    public static String VIDEO_PRATICE_URL = "http://cloud.server.example/API/VideoPractice/VideoPracticeOpen";
    public static String VIDEO_PRATICE_CLOSE_URL="http://cloud.server.example/API/VideoPractice/VideoPracticeClose";
    public static String VIDEO_PRATICE_NO_ANSWER="http://cloud.server.example//API/VideoPractice/VideoPracticeNotAnswer";
}
