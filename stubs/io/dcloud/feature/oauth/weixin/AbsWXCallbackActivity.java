// Stand-in for DCloud's WeChat sign-in callback activity (a sign-in service, not rebuilt): it
// logs the response that its intent carries and finishes.
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class AbsWXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("WXCallback", "sign-in response: " + getIntent().getExtras());
        finish();
    }
}
