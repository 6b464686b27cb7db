// Stand-in for the Polyv SDK's downloader, working on the cloud folder (see PolyvCloud): it copies
// <vid>.mp4 into the download folder one chunk at a time on a background thread, and reports each
// chunk on the main thread before it copies the next. stop() ends the copy after the current
// chunk; start() goes on from what was already copied.
package com.easefun.polyvsdk;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class PolyvDownloader {
    private static final int CHUNK = 8192;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String vid;
    private PolyvDownloadProgressListener listener;
    private boolean downloading;
    private boolean scheduled;

    PolyvDownloader(String vid) {
        this.vid = vid;
    }

    public void setPolyvDownloadProressListener(PolyvDownloadProgressListener listener) {
        this.listener = listener;
    }

    public synchronized boolean isDownloading() {
        return downloading;
    }

    public synchronized void start() {
        downloading = true;
        schedule();
    }

    public synchronized void stop() {
        downloading = false;
    }

    public static boolean deleteVideo(String vid) {
        return PolyvCloud.download(vid + ".mp4").delete();
    }

    private synchronized void schedule() {
        if (downloading && !scheduled) {
            scheduled = true;
            AsyncTask.THREAD_POOL_EXECUTOR.execute(this::copyChunk);
        }
    }

    private synchronized void copyChunk() {
        scheduled = false;
        if (!downloading) return;
        File source = PolyvCloud.file(vid + ".mp4");
        File target = PolyvCloud.download(vid + ".mp4");
        try {
            if (!source.isFile()) throw new FileNotFoundException("vid " + vid + " has no file");
            long total = source.length();
            long current = Math.min(target.length(), total);
            try (RandomAccessFile in = new RandomAccessFile(source, "r");
                 FileOutputStream out = new FileOutputStream(target, current > 0)) {
                byte[] buffer = new byte[CHUNK];
                in.seek(current);
                int read = in.read(buffer);
                if (read > 0) {
                    out.write(buffer, 0, read);
                    current += read;
                }
            }
            boolean done = current >= total;
            if (done) downloading = false;
            report(current, total, done, null);
        } catch (IOException e) {
            downloading = false;
            report(0, 0, false, e);
        }
    }

    private void report(final long current, final long total, final boolean done, final IOException error) {
        main.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    if (error != null) {
                        listener.onDownloadFail(new PolyvDownloaderErrorReason(error));
                        return;
                    }
                    listener.onDownload(current, total);
                    if (done) listener.onDownloadSuccess();
                }
                schedule();
            }
        });
    }
}
