package com.garvevan.MusicCommenter.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

/**
 * @ClassName: WXPayEntryActivity
 * @Description: 微信支付
 */
public class WXPayEntryActivity extends AbsWXPayCallbackActivity {

}
