package com.garvevan.MusicCommenter.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

/**
 * @ClassName: WXEntryActivity
 */
public class WXEntryActivity extends AbsWXCallbackActivity {}
