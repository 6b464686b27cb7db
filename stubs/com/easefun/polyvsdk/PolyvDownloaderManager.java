// Stand-in for the Polyv SDK's download manager (a video service, not rebuilt): one downloader
// per vid and bitrate, made on the first request.
package com.easefun.polyvsdk;

import java.util.HashMap;
import java.util.Map;

public class PolyvDownloaderManager {
    private static final Map<String, PolyvDownloader> downloaders = new HashMap<>();

    public static synchronized PolyvDownloader getPolyvDownloader(String vid, int bitrate) {
        PolyvDownloader downloader = downloaders.get(vid + "_" + bitrate);
        if (downloader == null) {
            downloader = new PolyvDownloader(vid);
            downloaders.put(vid + "_" + bitrate, downloader);
        }
        return downloader;
    }
}
