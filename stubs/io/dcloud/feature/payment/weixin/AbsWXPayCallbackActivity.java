// Stand-in for DCloud's WeChat pay callback activity (a pay service, not rebuilt): it logs the
// response that its intent carries, always answers unpaid and finishes.
package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class AbsWXPayCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("WXPayCallback", "pay response: " + getIntent().getExtras() + ", unpaid");
        setResult(RESULT_CANCELED);
        finish();
    }
}
