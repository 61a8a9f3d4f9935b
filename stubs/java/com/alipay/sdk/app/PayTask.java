// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): billing that always answers unpaid.
// payV2 returns at once with resultStatus "6001" (the user cancelled); it never reports "9000".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
