// Stand-in for the Polyv SDK's download error (a video service, not rebuilt): getCause() says why.
package com.easefun.polyvsdk;

public class PolyvDownloaderErrorReason {
    private final Throwable cause;

    public PolyvDownloaderErrorReason(Throwable cause) {
        this.cause = cause;
    }

    public Throwable getCause() {
        return cause;
    }
}
