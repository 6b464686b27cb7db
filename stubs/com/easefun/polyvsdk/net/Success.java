// Stand-in for the Polyv SDK's upload success callback (a video service, not rebuilt).
package com.easefun.polyvsdk.net;

public interface Success {
    void run();
}
