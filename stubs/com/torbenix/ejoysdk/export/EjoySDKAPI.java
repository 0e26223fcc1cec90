// Stand-in for the game platform SDK's entry point (account, billing, services): in-memory, not the real SDK.
package com.torbenix.ejoysdk.export;

import android.app.Activity;
import android.util.Log;

import com.torbenix.ejoysdk.channel.callback.SdkCallback;
import com.torbenix.ejoysdk.export.services.Backend;
import com.torbenix.ejoysdk.export.services.ChatHandlers;
import com.torbenix.ejoysdk.export.services.ChatVoice;
import com.torbenix.ejoysdk.export.services.FriendHandlers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Account and billing calls answer through the SDKCallbackHandler given at sdkInit, synchronously
 * on the calling thread. Billing never succeeds here.
 */
public class EjoySDKAPI {
    private static final String TAG = "EjoySDKAPI";
    private static final EjoySDKAPI INSTANCE = new EjoySDKAPI();

    /** One instance per service class, made on first request. */
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private EjoySDKAPI() {
    }

    public static EjoySDKAPI instance() {
        return INSTANCE;
    }

    public <T> T getService(Class<T> service) {
        return service.cast(services.computeIfAbsent(service, type -> {
            try {
                return type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("not a service: " + type.getName(), e);
            }
        }));
    }

    /** Fails (onInitFailed) without an activity or product id; the listeners are kept either way. */
    public void sdkInit(Activity activity, SDKParams params, SDKCallbackHandler handler) {
        String productId = text(params, InitParamsBuilder.PRODUCT_ID);
        JSONObject settings = activity == null || Backend.empty(productId) ? null : Backend.json(
                "product_id", productId,
                "lang", text(params, InitParamsBuilder.LANG),
                "overseas", flag(params, InitParamsBuilder.OVERSEAS),
                "log", flag(params, InitParamsBuilder.LOG),
                "update_check", flag(params, InitParamsBuilder.UPDATE_CHECK));
        Backend.start(activity, handler, settings,
                opt(params, InitParamsBuilder.FRIEND_LISTENER, FriendHandlers.FriendListener.class),
                opt(params, InitParamsBuilder.CHAT_LISTENER, ChatHandlers.ChatListener.class),
                opt(params, InitParamsBuilder.VOICE_LISTENER, ChatVoice.VoiceListener.class));
        if (handler != null && Backend.given(handler::onInitFailed, "activity", activity, "product id", productId)) {
            handler.onInitSuccess();
        }
    }

    /** Signs a local player in; fails (onLoginFailed) when sdkInit did not succeed. */
    public void sdkLogin() {
        SDKCallbackHandler handler = answerer("sdkLogin");
        if (handler == null) {
            return;
        }
        if (!Backend.initialised()) {
            handler.onLoginFailed(Backend.ERR_STATE, "sdk is not initialised", new JSONObject());
        } else {
            handler.onLoginSuccess(Backend.signIn());
        }
    }

    /** Needs login_server and a signed-in player; the queue is empty, so entering is immediate. */
    public void sdkEnterGame(SDKParams params) {
        SDKCallbackHandler handler = answerer("sdkEnterGame");
        if (handler == null) {
            return;
        }
        String server = text(params, "login_server");
        Backend.Fail fail = (code, msg) -> handler.onEnterGameFail(code, msg, Backend.json("login_server", server));
        if (Backend.signedIn(fail, "login_server", server) == null) {
            return;
        }
        Backend.enterGame(server);
        handler.onQueueUpdate("ready", 0);
        handler.onEnterGameSuccess(Backend.json("uid", Backend.uid(), "login_server", server));
    }

    public void sdkLogout() {
        SDKCallbackHandler handler = answerer("sdkLogout");
        if (handler == null) {
            return;
        }
        if (Backend.uid() == null) {
            handler.onLogoutFailed(Backend.ERR_NOT_SIGNED_IN, "no player is signed in");
        } else {
            Backend.signOut();
            handler.onLogoutSuccess();
        }
    }

    public void sdkExit() {
        SDKCallbackHandler handler = answerer("sdkExit");
        if (handler != null) {
            handler.onExitSuccess();
        }
    }

    /** The user centre screen is not rebuilt; the request is only logged. */
    public void sdkShowUserCenter() {
        String uid = Backend.uid();
        Log.i(TAG, uid == null ? "sdkShowUserCenter: no player is signed in" : "sdkShowUserCenter for " + uid);
    }

    /** The agreement screen is not rebuilt; the request is only logged. */
    public void sdkShowAgreement() {
        Log.i(TAG, "sdkShowAgreement: no agreement screen in the stand-in");
    }

    /**
     * Always ends in onPayFail with a new order id and the order as extra: argument or sign-in
     * failures first, otherwise ERR_PAY_UNAVAILABLE. Nothing here ever pays.
     */
    public void sdkPay(SDKParams order) {
        SDKCallbackHandler handler = answerer("sdkPay");
        if (handler == null) {
            return;
        }
        String orderId = "order-" + Backend.nextSeq();
        JSONObject extra = order == null ? new JSONObject() : order.toJson();
        Backend.Fail fail = (code, msg) -> handler.onPayFail(code, msg, orderId, extra);
        String me = Backend.signedIn(fail, "product_id", text(order, "product_id"));
        if (me == null) {
            return;
        }
        Object count = order.get("count");
        if (!(count instanceof Number) || ((Number) count).intValue() <= 0) {
            fail.fail(Backend.ERR_ARGUMENT, "count must be positive");
            return;
        }
        Backend.put(extra, "uid", Backend.uid());
        fail.fail(Backend.ERR_PAY_UNAVAILABLE, "payment is not available in the stand-in");
    }

    /** Answers with what it was asked: {"service","function","params"}. */
    public void invoke(String service, String function, JSONObject params, SdkCallback cb) {
        if (Backend.given(cb::onFail, "service", service, "function", function)) {
            cb.onSuccess(Backend.json("service", service, "function", function, "params", params));
        }
    }

    /** The handler given at sdkInit; without one nothing can be answered, which is logged. */
    private static SDKCallbackHandler answerer(String call) {
        SDKCallbackHandler handler = Backend.handler();
        if (handler == null) {
            Log.w(TAG, call + " before sdkInit: no handler to answer");
        }
        return handler;
    }

    private static String text(SDKParams params, String key) {
        Object value = params == null ? null : params.get(key);
        return value == null ? null : value.toString();
    }

    private static boolean flag(SDKParams params, String key) {
        return Boolean.TRUE.equals(params.get(key));
    }

    private static <T> T opt(SDKParams params, String key, Class<T> type) {
        Object value = params == null ? null : params.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
