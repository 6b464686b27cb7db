/*
 * An overlay with the shared translucent look and no content of its own.
 */
package com.QuareTo.integrate.activity;

import android.content.Context;

/**
 * 视频广告视图
 */
public class PolyvPlayerAdvertisementView extends PolyvOverlayView {

    public PolyvPlayerAdvertisementView(Context context) {
        super(context);
    }
}
