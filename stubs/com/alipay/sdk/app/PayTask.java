// Stand-in for Alipay's pay SDK (a billing service, not rebuilt): every payment ends unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Alipay's status for a payment the user did not complete. */
    private static final String STATUS_CANCELLED = "6001";

    public PayTask(Activity activity) {
    }

    /** Answers unpaid: a status that is no success, a memo, and an empty result. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // Alipay's payV2 runs the payment and waits for it, while this one answers at once.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_CANCELLED);
        result.put("memo", "order not paid: " + orderInfo);
        result.put("result", "");
        return result;
    }
}
