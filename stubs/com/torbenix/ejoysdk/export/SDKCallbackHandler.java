// Stand-in for the game platform SDK's account and billing callbacks: not the real SDK.
package com.torbenix.ejoysdk.export;

import org.json.JSONObject;

/**
 * Answers of the EjoySDKAPI account and billing calls, given at sdkInit.
 */
public interface SDKCallbackHandler {
    void onInitSuccess();

    void onInitFailed(int errcode, String message);

    void onLoginSuccess(JSONObject loginResult);

    void onLoginFailed(int errcode, String msg, JSONObject extra);

    void onEnterGameSuccess(JSONObject result);

    void onEnterGameFail(int errcode, String msg, JSONObject result);

    void onLogoutSuccess();

    void onLogoutFailed(int errcode, String msg);

    void onPaySuccess(String msg, JSONObject extra);

    void onPayFail(int errcode, String msg, String orderId, JSONObject extra);

    void onExitSuccess();

    void onExitFail(int errcode, String msg);

    void onQueueUpdate(String state, int num);
}
