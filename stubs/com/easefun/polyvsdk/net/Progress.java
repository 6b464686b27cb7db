// Stand-in for the Polyv SDK's upload progress callback (a video service, not rebuilt).
package com.easefun.polyvsdk.net;

public interface Progress {
    void run(long offset, long max);
}
