/*
 * Acts as the host app for VendorSDK: run() initializes it on a Robolectric activity with a
 * delegate that prints events and async results, then replays a script of sync calls, async calls
 * and WeChat pay answers. The delegate keeps the newest non-empty body.sign from async results in
 * lastSign, and later lines splice it into their JSON through "$sign". After each line the main
 * looper is drained, so answers posted to it print before the next line runs.
 */
package com.bravarex.examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.bravarex.player.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.torbenix.unisdk.InitListener;
import com.torbenix.unisdk.SDKDelegate;
import com.torbenix.unisdk.ejoypay.VendorSDK;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the vendor host: starts VendorSDK, then runs each line of an input file (-Dinput=…,
 * default examples/pay-calls.txt): "sync TYPE JSON", "async TYPE JSON" or "wxanswer CODE" (WeChat
 * answering the last pay request). "$sign" in a JSON stands for the last signature returned.
 */
@RunWith(RobolectricTestRunner.class)
public class VendorPayExample {

    /**
     * Starts empty, so "$sign" is simply removed from a JSON until an async result carries a sign.
     */
    private String lastSign = "";

    /** Answers a WeChat pay request as the WeChat app does: through WXPayEntryActivity. */
    public static void answerWxPay(int errCode, String errStr) {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        Bundle bundle = new Bundle();
        // The bundle carries the PayResp fields plus a token entry; WXPayEntryActivity's
        // handleIntent turns it back into a response for onResp.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // Robolectric records the start request instead of launching the activity, so the intent
        // is taken from the shadow application and the activity is built with it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // create() is enough: onCreate hands the intent to the WeChat API, whose onResp passes the
        // answer to WXPayHelper's listener and finishes the activity.
        Robolectric.buildActivity(WXPayEntryActivity.class, intent).create();
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VendorSDK sdk = new VendorSDK();
        sdk.init(activity, new JSONObject("{\"app\":\"example\"}"),
                sdkName -> System.out.println("init success: " + sdkName), new SDKDelegate() {
                    @Override
                    public void onEvent(String sdkName, String event, String json, byte[] bin) {
                        System.out.println("event " + event + ": " + json);
                    }

                    @Override
                    public void onAsyncCallResult(String sdkName, int cbId, String json, byte[] bin) {
                        try {
                            // A result without a body object throws JSONException, which is
                            // rethrown unchecked and stops the run; a missing or empty sign keeps
                            // the previous one.
                            String sign = new JSONObject(json).getJSONObject("body").optString("sign");
                            lastSign = sign.isEmpty() ? lastSign : sign;
                        } catch (JSONException e) {
                            throw new IllegalStateException(e);
                        }
                        System.out.println("async result #" + cbId + ": " + json);
                    }
                });
        // The counter is pre-incremented for each async line, so the first async call gets id 1.
        int cbId = 0;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("input", "examples/pay-calls.txt")))) {
            // Limit 3 keeps spaces inside the JSON: "async pay {\"a\": 1}" gives async, pay and
            // {"a": 1}. A blank line trims to "" and splits into one empty word, which the next
            // check skips.
            String[] parts = line.trim().split("\\s+", 3);
            if (parts[0].isEmpty() || parts[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // The replacement is purely textual: {"sign":"$sign"} takes the last sign in place of
            // the marker. Without a third word the call gets {}.
            String json = parts.length > 2 ? parts[2].replace("$sign", lastSign) : "{}";
            if (parts[0].equals("sync")) {
                System.out.println("answer: " + sdk.jsonSyncCall(parts[1], json, null));
            } else if (parts[0].equals("async")) {
                sdk.jsonAsyncCall(parts[1], ++cbId, json, null);
            } else if (parts[0].equals("wxanswer")) {
                // For wxanswer the second word is the error code and any rest of the line is the
                // error text, passed as null when absent; an unknown command is only echoed.
                answerWxPay(Integer.parseInt(parts[1]), parts.length > 2 ? parts[2] : null);
            }
            // the Alipay answer comes from a worker thread through the main looper
            Thread.sleep(100);
            // idle() runs every task queued on the main looper, including those the worker posted
            // during the sleep; anything posted later waits for the next line's idle.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
