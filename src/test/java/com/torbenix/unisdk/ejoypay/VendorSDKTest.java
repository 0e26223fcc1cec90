/*
 * Exercises VendorSDK's pay bridge under Robolectric on a plain activity. setUp records everything
 * the SDK sends back: init names go into inits, delegate events go into events as "event json",
 * and async results go into results with their callback id added. async() makes one jsonAsyncCall
 * and returns the newest result, which assumes the answer is delivered before the call returns.
 * The tests cover key setup order for signing, argument errors, the Alipay and WeChat flows that
 * confirm a launch and report the outcome later, and unknown call types.
 */
package com.torbenix.unisdk.ejoypay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bravarex.examples.VendorPayExample;
import com.torbenix.unisdk.SDKDelegate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VendorSDKTest {

    private final List<String> inits = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private final List<JSONObject> results = new ArrayList<>();
    private VendorSDK sdk;

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new VendorSDK();
        sdk.init(activity, new JSONObject("{}"), inits::add, new SDKDelegate() {
            @Override
            public void onEvent(String sdkName, String event, String json, byte[] bin) {
                events.add(event + " " + json);
            }

            @Override
            public void onAsyncCallResult(String sdkName, int cbId, String json, byte[] bin) {
                try {
                    // The cbId is folded into the JSON so each stored result shows which call it
                    // answers, and an answer that is not JSON fails the test at once.
                    results.add(new JSONObject(json).put("cbId", cbId));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
    }

    private JSONObject async(String callType, String json) {
        // Ids run 1, 2, 3 through a test; if a call answers nothing, this returns an older result,
        // or throws when the list is empty.
        sdk.jsonAsyncCall(callType, results.size() + 1, json, null);
        return results.get(results.size() - 1);
    }

    @Test
    public void initThenSignAndVerify() throws Exception {
        // init reports EJOYPAY exactly once through the init callback.
        assertEquals("[EJOYPAY]", inits.toString());
        // no keys before SYNC_EJOYPAY_INT
        assertEquals(7004106, async("ASYNC_PAY_SIGN_DATA", "{\"content\":\"early\"}").getInt("code"));
        assertEquals(7004107, async("ASYNC_PAY_VERIFY_DATA", "{\"content\":\"early\",\"sign\":\"c2ln\"}").getInt("code"));

        assertEquals("{\"code\":0}", sdk.jsonSyncCall("SYNC_EJOYPAY_INT", "{}", null));
        String sign = async("ASYNC_PAY_SIGN_DATA", "{\"content\":\"order=1\"}").getJSONObject("body").getString("sign");
        JSONObject ok = async("ASYNC_PAY_VERIFY_DATA", new JSONObject().put("content", "order=1").put("sign", sign).toString());
        // The same sign must verify for order=1, the content it was made from, and must fail for
        // order=2.
        JSONObject changed = async("ASYNC_PAY_VERIFY_DATA", new JSONObject().put("content", "order=2").put("sign", sign).toString());
        assertTrue(ok.getJSONObject("body").getBoolean("verify_sign_result"));
        assertFalse(changed.getJSONObject("body").getBoolean("verify_sign_result"));
    }

    @Test
    public void emptyArgumentsFail() throws Exception {
        // Each row gives a call type, an argument, the expected code and the error message; no row
        // runs SYNC_EJOYPAY_INT, yet signing "not json" gives 7004105 and not a missing-key
        // 7004106, so empty arguments are checked first and text that is not JSON counts as empty.
        String[][] calls = {
                {"ASYNC_ALIPAY", "{\"order_id\":\"1\"}", "7004104", "pay info is empty"},
                {"ASYNC_WX_PAY", "{}", "7004104", "pay req is empty"},
                {"ASYNC_PAY_SIGN_DATA", "not json", "7004105", "sign content is empty"},
                {"ASYNC_PAY_VERIFY_DATA", "{\"content\":\"c\"}", "7004105", "verify content or sign is empty"},
        };
        for (String[] call : calls) {
            JSONObject result = async(call[0], call[1]);
            // The code appears twice, at the top level and as body.error_code, and fail_data is
            // always an empty object.
            assertEquals(call[0], Integer.parseInt(call[2]), result.getInt("code"));
            JSONObject body = result.getJSONObject("body");
            assertEquals(Integer.parseInt(call[2]), body.getInt("error_code"));
            assertEquals(call[3], body.getString("error_msg"));
            assertEquals(0, body.getJSONObject("fail_data").length());
        }
    }

    @Test
    public void alipayConfirmsLaunchThenReportsUnpaid() throws Exception {
        sdk.jsonSyncCall("SYNC_EJOYPAY_INT", "{}", null);
        JSONObject launch = async("ASYNC_ALIPAY", "{\"payInfo\":\"biz=1\",\"order_id\":\"A-7\"}");
        // The launch answer comes back at once; the payment outcome arrives later as an event.
        assertTrue(launch.getJSONObject("body").getBoolean("launch_alipay_result"));
        // Polls up to 100 times, 20 ms apart (about two seconds), idling the main looper each time
        // so an event posted there from another thread is delivered; exactly one event must
        // arrive.
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("alipay_result "));
        JSONObject result = new JSONObject(events.get(0).substring("alipay_result ".length()));
        assertEquals("A-7", result.getString("order_id"));
        // 6001 and the empty result come from PayTask.payV2, while order_id is copied from the
        // request.
        assertEquals("6001", result.getString("resultStatus"));
        assertEquals("", result.getString("result"));
    }

    @Test
    public void wxPayConfirmsLaunchThenReportsWeChatsAnswer() throws Exception {
        // Registering the WeChat app id answers null, not a JSON result.
        assertNull(sdk.jsonSyncCall("SYNC_EJOYPAY_INIT_WX", "{\"wx_app_id\":\"wx1\"}", null));
        // payReq is itself a JSON string nested inside the argument.
        JSONObject launch = async("ASYNC_WX_PAY", "{\"payReq\":\"{\\\"appid\\\":\\\"wx1\\\"}\",\"order_id\":\"W-1\"}");
        assertTrue(launch.getJSONObject("body").getBoolean("launch_wxpay_result"));

        // The event is checked right after this call, so the simulated answer must be delivered
        // synchronously, with code and message passed through unchanged.
        VendorPayExample.answerWxPay(-2, "cancelled");
        assertEquals("[wxpay_result {\"code\":-2,\"message\":\"cancelled\"}]", events.toString());
    }

    @Test
    public void otherSyncCalls() {
        assertEquals("{\"is_support\":true}", sdk.jsonSyncCall("SYNC_IS_SUPPORT_WX_PAY", "{}", null));
        // Unknown sync calls answer null, and unknown async calls never reach onAsyncCallResult.
        assertNull(sdk.jsonSyncCall("SYNC_UNKNOWN", "{}", null));
        sdk.jsonAsyncCall("ASYNC_UNKNOWN", 1, "{}", null);
        assertTrue(results.isEmpty());
    }
}
