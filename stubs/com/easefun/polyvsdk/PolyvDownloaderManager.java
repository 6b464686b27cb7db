// Stand-in for the Polyv SDK's download manager (a video service, not rebuilt): one downloader
// per vid, made on the first request; the bitrate is not used.
package com.easefun.polyvsdk;

import java.util.HashMap;
import java.util.Map;

public class PolyvDownloaderManager {
    private static final Map<String, PolyvDownloader> downloaders = new HashMap<>();

    public static synchronized PolyvDownloader getPolyvDownloader(String vid, int bitrate) {
        PolyvDownloader downloader = downloaders.get(vid);
        if (downloader == null) {
            downloader = new PolyvDownloader(vid);
            downloaders.put(vid, downloader);
        }
        return downloader;
    }
}
