/*
 * Bridges a Unity player activity to the EjoySDK: each Android lifecycle event is forwarded to the
 * SDK, a display mode is picked at creation, and public sdk* methods wrap SDK services for the
 * caller. Most of these methods parse JSON text arguments, call an EjoySDKAPI service, and turn
 * each asynchronous result into a JSON string. That string is sent back through the stored
 * EjoysdkCallback under a fixed event name, usually as a Success/Fail pair. sdkInit is the only
 * place that sets that callback, so it must run before any method whose results reach it;
 * sdkPrivacy reports through its own PrivacyCallback instead. The static flags enableLog and
 * sdkInit are shared by every instance, so debug logging and the one-time init outlive activity
 * re-creation. When an argument fails to parse, most methods only log the error and send nothing
 * back.
 */
package com.bravarex.player;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.torbenix.ejoysdk.EjoySDK;
import com.torbenix.ejoysdk.channel.callback.SdkCallback;
import com.torbenix.ejoysdk.export.EjoySDKAPI;
import com.torbenix.ejoysdk.export.InitParamsBuilder;
import com.torbenix.ejoysdk.export.SDKEventHandler;
import com.torbenix.ejoysdk.export.SDKParams;
import com.torbenix.ejoysdk.export.services.Chat;
import com.torbenix.ejoysdk.export.services.ChatVoice;
import com.torbenix.ejoysdk.export.services.Common;
import com.torbenix.ejoysdk.export.services.Config;
import com.torbenix.ejoysdk.export.services.Dasheng;
import com.torbenix.ejoysdk.export.services.Friend;
import com.torbenix.ejoysdk.export.services.Game;
import com.torbenix.ejoysdk.export.services.Pay;
import com.torbenix.ejoysdk.export.services.Permission;
import com.torbenix.ejoysdk.export.services.RealtimeMsg;
import com.torbenix.ejoysdk.export.services.Sysinfo;
import com.torbenix.ejoysdk.export.services.User;
import com.bravarex.ejoysdk.EjoysdkCallback;
import com.bravarex.ejoysdk.EjoysdkCallbackWrapper;
import com.bravarex.ejoysdk.PrivacyCallback;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BravarexPlayerActivity extends UnityPlayerActivity
{
    /**
     * Log tag used by both the gated debug logs and the unconditional error logs below.
     */
    private static final String TAG = "BravarexPlayerActivity";

    /**
     * Receiver for every result event in this class except the privacy result. It is assigned only
     * in sdkInit, and each later sdkInit call replaces it, so it must be set before any SDK
     * callback or onBackPressed reaches it.
     */
    EjoysdkCallback ejoysdkCallback;
    /**
     * Built once, from the callback given to the first sdkInit call in the process. Its handler
     * fields are passed to the init builder for friend, chat and voice events. A later sdkInit
     * call changes ejoysdkCallback but not this wrapper.
     */
    EjoysdkCallbackWrapper wrapper;
    /**
     * Set by sdkPrivacy and read only inside that method's event handler.
     */
    PrivacyCallback privacyCallback;
    /**
     * Static, so one enableDebugLog call affects every instance. It gates only the Log.i calls
     * wrapped in if (enableLog); Log.e calls and the sdkInit logs are always emitted.
     */
    private static boolean enableLog = false;
    /**
     * Static guard that stays true for the life of the process once set. A re-created activity
     * therefore never repeats SDK init.
     */
    private static boolean sdkInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Logging the thread name helps confirm which thread each lifecycle callback runs on when
        // debug logging is enabled.
        if (enableLog) {
            Log.i(TAG, "onCreate @" + Thread.currentThread().getName());
        }
        // The Unity base activity must be created first, so that the window and display used below
        // exist before this method touches them.
        super.onCreate(savedInstanceState);
        // When the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, this instance closes
        // itself straight away. In that case EjoySDK.onCreate and the display-mode choice are both
        // skipped.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            if (enableLog) {
                Log.i(TAG, "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            }
            // Because finish() runs inside onCreate, Android moves on to onDestroy without calling
            // onStart or onResume. onDestroy still forwards to EjoySDK for this instance.
            finish();
        } else {
            // The SDK receives onCreate only on the normal path. Every other lifecycle override
            // forwards to it unconditionally.
            EjoySDK.getInstance().onCreate(this);
            // Display.getSupportedModes and the preferredDisplayModeId attribute are used here
            // only on API 30 and above, so older devices keep the system's default mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // The lowest refresh rate seen so far that is above 59.99 Hz, and the height
                // chosen at that rate.
                double chosenRefreshRate = Double.MAX_VALUE;
                double chosenPhysicalHeight = Double.MAX_VALUE;
                int chosenModeId = -1;
                Window window = getWindow();
                WindowManager.LayoutParams windowParams = window.getAttributes();
                // This picks the lowest refresh rate above 59.99 Hz and, at that rate, the
                // smallest height above 720. For modes 60 Hz/1440, 90 Hz/1080, 60 Hz/1080 and 60
                // Hz/720 in that order: A is taken (60, 1440), B is skipped, C replaces A through
                // the equal-rate branch (1080 < 1440), and D is skipped because 720 is not above
                // 720. The result is C.
                for (Display.Mode mode : getDisplay().getSupportedModes()) {
                    // This branch takes any lower qualifying rate together with its height. The
                    // 720 floor is not checked here, so if the first 60 Hz mode seen is 720 high
                    // it stays chosen, because no later height can be below 720 and above 720 at
                    // once.
                    if (mode.getRefreshRate() > 59.99 && mode.getRefreshRate() < chosenRefreshRate) {
                        chosenModeId = mode.getModeId();
                        chosenRefreshRate = mode.getRefreshRate();
                        chosenPhysicalHeight = mode.getPhysicalHeight();
                    } else if (Math.abs(mode.getRefreshRate() - chosenRefreshRate) < 0.0001) {
                        if (mode.getPhysicalHeight() > 720 && mode.getPhysicalHeight() < chosenPhysicalHeight) {
                            chosenModeId = mode.getModeId();
                            chosenPhysicalHeight = mode.getPhysicalHeight();
                        }
                    }
                }
                // chosenModeId keeps its -1 sentinel when no mode exceeded 59.99 Hz, and then no
                // preference is written.
                if (chosenModeId > 0) {
                    windowParams.preferredDisplayModeId = chosenModeId;
                }
                // The attributes are written back even when no mode was chosen; in that case they
                // hold the values just read.
                window.setAttributes(windowParams);
            }
        }
    }

    @Override
    protected void onStart() {
        if (enableLog) {
            Log.i(TAG, "onStart @" + Thread.currentThread().getName());
        }
        super.onStart();
        // Each forwarding call runs after the matching super call, so the Unity player has already
        // handled the event when the SDK sees it.
        EjoySDK.getInstance().onStart(this);
    }

    /**
     * super.onBackPressed is not called, so the back key never finishes the activity here. The
     * press is reported to the callback as the bare event "onBackPressed", which needs sdkInit to
     * have set ejoysdkCallback.
     */
    @Override
    public void onBackPressed() {
        if (enableLog) {
            Log.i(TAG, "onBackPressed @" + Thread.currentThread().getName());
        }
        ejoysdkCallback.OnCallback("onBackPressed");
    }

    @Override
    protected void onRestart() {
        if (enableLog) {
            Log.i(TAG, "onRestart @" + Thread.currentThread().getName());
        }
        super.onRestart();
        EjoySDK.getInstance().onRestart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (enableLog) {
            Log.i(TAG, "onNewIntent @" + Thread.currentThread().getName());
        }
        super.onNewIntent(intent);
        // super.onNewIntent does not replace getIntent(), so the SDK receives the new intent
        // directly as an argument.
        EjoySDK.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onResume() {
        if (enableLog) {
            Log.i(TAG, "onResume @" + Thread.currentThread().getName());
        }
        super.onResume();
        EjoySDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        if (enableLog) {
            Log.i(TAG, "onPause @" + Thread.currentThread().getName());
        }
        super.onPause();
        EjoySDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        if (enableLog) {
            Log.i(TAG, "onStop @" + Thread.currentThread().getName());
        }
        super.onStop();
        EjoySDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        if (enableLog) {
           Log.i(TAG, "onDestroy @" + Thread.currentThread().getName());
        }
        super.onDestroy();
        EjoySDK.getInstance().onDestroy(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        if (enableLog) {
            Log.i(TAG, "onActivityResult " + requestCode + ", " + resultCode);
        }
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // Activity results are passed on to the SDK after the base activity has handled them, for
        // screens the SDK itself started.
        EjoySDK.getInstance().onActivityResult(this, requestCode, resultCode, returnedIntent);
    }

    /**
     * The flag is static, and the init runnable reads it when it runs. Enabling it before sdkInit
     * therefore also turns on the SDK's own log through openLog.
     */
    public void enableDebugLog(boolean sdkDebug) {
        enableLog = sdkDebug;
    }

    /**
     * Initialises the SDK once per process. Later calls only store the callback on this instance
     * and return at the guard. The actual init runs on the UI thread.
     */
    public void sdkInit(String productId, EjoysdkCallback ejoysdkCallback, boolean isOversea, String language) {
        // This runs before the guard, so every call, including the skipped ones, changes where
        // later results are delivered.
        this.ejoysdkCallback = ejoysdkCallback;
        if (sdkInit) {
            Log.i(TAG, "sdkInit: Skip");
            return;
        }
        // The flag is set on the calling thread before the runnable is posted. A second call that
        // arrives before the UI thread runs init is therefore still skipped.
        sdkInit = true;
        this.wrapper = new EjoysdkCallbackWrapper(ejoysdkCallback);
        Log.i(TAG, "dispatch sdkInit " + productId + " @" + Thread.currentThread().getName());

        // Unlike sdkInit, the other methods call the SDK on whichever thread invokes them; only
        // this init is moved to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "on sdkInit oversea=" + isOversea + ", lang=" + language + " @" + Thread.currentThread().getName());
                final InitParamsBuilder init_params_builder = new InitParamsBuilder();
                // openAppVersionUpdateCheck is turned on in every init, and the three wrapper
                // handlers register friend, chat and voice event handling at init time.
                init_params_builder.setProductId(productId)
                        .openAppVersionUpdateCheck()
                        .enableFriend(wrapper.mSDKFriendCallbackHandler)
                        .enableChat(wrapper.mSDKChatCallbackHandler)
                        .enableVoice(wrapper.mSDKVoiceCallbackHandler);
                if (enableLog) {
                    init_params_builder.openLog();
                }
                // Language is only applied for overseas builds; otherwise it is logged and
                // ignored.
                if (isOversea) {
                    init_params_builder.markOverseas();
                    init_params_builder.setLang(language);
                }
                // The builder is frozen into SDKParams only after every optional flag has been
                // applied, so openLog, markOverseas and setLang must all come before build.
                final SDKParams init_params = init_params_builder.build();
                // The wrapper is passed here as the init result listener as well, so init outcomes
                // reach the game through the wrapper and not directly through ejoysdkCallback.
                EjoySDKAPI.instance().sdkInit(BravarexPlayerActivity.this, init_params, wrapper);
            }
        });
    }


    /**
     * The value is passed to the SDK's Config service synchronously and no result is reported
     * back.
     */
    public void sdkSetConfig(String key, String value) {
        if (enableLog) {
            Log.i(TAG, "call sdkSetConfig key: " + key + "value: " + value);
        }
        EjoySDKAPI.instance().getService(Config.class).setConfig(key, value);
    }

    /**
     * This runs a separate EjoySDK init with null parameters, and only its event handler is used.
     * It does not depend on sdkInit having run, and it reports through privacyCallback rather than
     * ejoysdkCallback.
     */
    public void sdkPrivacy(PrivacyCallback privacyCallback) {
        this.privacyCallback = privacyCallback;
        EjoySDK.getInstance().init(this, null, new SDKEventHandler() {
            @Override
            public void onEvent(int eventCode, Map map) {
                if (enableLog) {
                    Log.i(TAG, "onEvent " + eventCode + "@" + Thread.currentThread().getName());
                }
                // Only event code 100 with a non-null map is acted on; any other event is at most
                // logged. The "result" entry is cast to Boolean and unboxed, so it must be present
                // and boolean.
                if (100 == eventCode && map != null) {
                    boolean isPrivacyRefused = (Boolean) map.get("result");
                    // The handler reads the field at event time, so a later sdkPrivacy call
                    // redirects a pending result to the newer callback.
                    BravarexPlayerActivity.this.privacyCallback.OnCallback(isPrivacyRefused);
                }
            }
        });
     }

    public void sdkLogin() {
        if (enableLog) {
            Log.i(TAG, "on sdkLogin @" + Thread.currentThread().getName());
        }
        // Login results are not reported here. They reach the game through the wrapper registered
        // in sdkInit.
        EjoySDKAPI.instance().sdkLogin();
    }

    public void sdkQrcodeScanWithGrant() {
        if (enableLog) {
            Log.i(TAG, "on sdkQrcodeScanWithGrant @" + Thread.currentThread().getName());
        }
        EjoySDKAPI.instance().getService(User.class).qrcodeScanWithGrant();
    }

    public void sdkEnterGame(String loginServer) {
        if (enableLog) {
            Log.i(TAG, "on sdkEnterGame: " + loginServer + "@" + Thread.currentThread().getName());
        }
        // The server string is sent under the single key "login_server". For example,
        // sdkEnterGame("s1") sends {login_server: s1}.
        SDKParams params = new SDKParams();
        params.put("login_server", loginServer);
        EjoySDKAPI.instance().sdkEnterGame(params);
    }

    public void sdkSetPlayerInfo(String token, String playerId, String playerName, String zoneId) {
        if (enableLog) {
            Log.i(TAG, "on sdkSetPlayerInfo: id=" + playerId + ", name=" + playerName + ", server=" + zoneId);
        }
        // zoneId is sent under "server_id". If a put fails, the partly filled object is still
        // sent, because the SDK call sits outside the try block.
        JSONObject playerInfo = new JSONObject();
        try {
            playerInfo.put("player_id", playerId);
            playerInfo.put("player_name", playerName);
            playerInfo.put("server_id", zoneId);
        } catch (JSONException e) {
            Log.e(TAG, "on sdkSetPlayerInfo json failed: " + e.getMessage());
            e.printStackTrace();
        }
        // The token travels as a separate argument; it is neither written into the player JSON nor
        // logged.
        EjoySDKAPI.instance().getService(User.class).setPlayerInfo(playerInfo, token, new User.SetPlayerInfoCallback() {
            @Override
            public void onResult(boolean succ, JSONObject ext) {
                if (enableLog) {
                    Log.i(TAG, "sdkSetPlayerInfo cb, succ=" + succ + ", ext=" + ext);
                }
                // The result reaches the game as {"succ":bool,"ext":object} under the event
                // "SetPlayerInfo", whether the call succeeded or failed.
                JSONObject ejoysdkCb = new JSONObject();
                try {
                    ejoysdkCb.put("succ", succ);
                    ejoysdkCb.put("ext", ext);
                } catch (JSONException e) {
                    Log.e(TAG, "sdkSetPlayerInfo serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("SetPlayerInfo", ejoysdkCb.toString());
            }
        });
    }

    public void sdkGetPkgInfo() {
        if (enableLog) {
            Log.i(TAG, "on sdkGetPkgInfo");
        }
        // This is a synchronous lookup. A null result is only logged, so the game gets no
        // "getPkgInfo" event in that case.
        JSONObject jsonObject = EjoySDKAPI.instance().getService(Common.class).getPkgInfo();
        if (jsonObject != null) {
            if (enableLog) {
                Log.i(TAG, "sdkGetPkgInfo success: " + jsonObject);
            }
            ejoysdkCallback.OnCallbackJson("getPkgInfo", jsonObject.toString());
        } else {
            Log.e(TAG, "sdkGetPkgInfo failed");
        }
    }

    public void sdkLogout() {
        if (enableLog) {
            Log.i(TAG, "on sdkLogout @" + Thread.currentThread().getName());
        }
        EjoySDKAPI.instance().sdkLogout();
    }

    public void sdkPlayerOffline() {
        if (enableLog) {
            Log.i(TAG, "on sdkPlayerOffline @" + Thread.currentThread().getName());
        }
        EjoySDKAPI.instance().getService(User.class).playerOffline();
    }

    public void sdkExit() {
        if (enableLog) {
            Log.i(TAG, "on sdkExit @" + Thread.currentThread().getName());
        }
        EjoySDKAPI.instance().sdkExit();
    }

    public void sdkShowUserCenter() {
        if (enableLog) {
            Log.i(TAG, "on sdkShowUserCenter @" + Thread.currentThread().getName());
        }
        EjoySDKAPI.instance().sdkShowUserCenter();
    }

    public void sdkShowAgreement() {
        if (enableLog) {
            Log.i(TAG, "on sdkShowAgreement @" + Thread.currentThread().getName());
        }
        EjoySDKAPI.instance().sdkShowAgreement();
    }

    public void sdkPay(String vendor, String productId, int count, final String extra) {
        if (enableLog) {
            Log.i(TAG, "on sdkPay");
        }
        // With vendor "v", product "p", count 2 and extra "x", the order is {count:2,
        // product_id:p, pay_vendor:v, ext:{attach_params:x}}. The put calls chain, and extra is
        // nested one level down under "ext".
        SDKParams orderParams = new SDKParams();
        orderParams.put("count", count).put("product_id", productId).put("pay_vendor", vendor);
        SDKParams ejoy = new SDKParams();
        ejoy.put("attach_params", extra);
        orderParams.put("ext", ejoy);
        // Payment results are not reported by this method; only the order is submitted here.
        EjoySDKAPI.instance().sdkPay(orderParams);
    }

    public void sdkGetProductInfos(final String productid) {
        // productInfoObj is serialized on both outcomes; only the event name tells success from
        // failure.
        EjoySDKAPI.instance().getService(Pay.class).getProductInfos(productid, new Pay.GetProductInfosCallback() {
            @Override
            public void onResult(boolean succ, JSONObject productInfoObj) {
                if (enableLog) {
                    Log.i(TAG, "on sdkGetProductInfos succ=" + succ + ", obj=" + productInfoObj + " @" + Thread.currentThread().getName());
                }
                if (succ) {
                    ejoysdkCallback.OnCallbackJson("GetProductInfoSuccess", productInfoObj.toString());
                } else {
                    ejoysdkCallback.OnCallbackJson("GetProductInfoFailed", productInfoObj.toString());
                }
            }
        });
    }

    /**
     * configStr must be JSON object text. If parsing fails, only a stack trace is printed and the
     * game receives neither popup event.
     */
    public void sdkPopupHandler(final String configStr) {
        if (enableLog) {
            Log.i(TAG, "on sdkPopupHandler @" + Thread.currentThread().getName());
        }
        JSONObject configObj;
        try {
            configObj = new JSONObject(configStr);
            // The popup is reached through the generic invoke entry point by service and function
            // name, not through a typed service.
            EjoySDKAPI.instance().invoke("realname.ejoysdk_popup_handler", "show_popup_with_config", configObj, new SdkCallback() {
                @Override
                public void onSuccess(Object o) {
                    if (enableLog) {
                        Log.i(TAG, "on sdkPopupHandler success @" + Thread.currentThread().getName());
                    }
                    // The success payload is whatever o.toString() yields, so its shape is defined
                    // by the SDK.
                    ejoysdkCallback.OnCallbackJson("realnamePopupSuccess", o.toString());
                }

                @Override
                public void onFail(int code, String message) {
                    if (enableLog) {
                        Log.i(TAG, "on sdkPopupHandler fail, code=" + code + ", msg=" + message + " @" + Thread.currentThread().getName());
                    }
                    // A failure is flattened to {"code","msg"} so that the game receives JSON on
                    // both outcomes.
                    JSONObject failObj = new JSONObject();
                    try {
                        failObj.put("code", code);
                        failObj.put("msg", message);
                    } catch (JSONException e) {
                        Log.e(TAG, "onQueueUpdate serialize json failed: " + e.getMessage());
                    }
                    ejoysdkCallback.OnCallbackJson("realnamePopupFail", failObj.toString());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sdkGetAnnouncement(final String gameId, final String tag, final String lang) {
        if (enableLog) {
            Log.i(TAG, "on sdkGetAnnouncement " + gameId + "," + tag + "," + lang + "@" + Thread.currentThread().getName());
        }
        // An empty JSONObject is passed as the trailing options argument.
        JSONObject params = new JSONObject();
        // An empty tag or lang becomes null. A non-empty tag is split on single spaces: "a b"
        // gives [a, b], while "a  b" gives [a, "", b], because String.split keeps inner empty
        // pieces. tag and lang must not be null, since equals is called on them.
        EjoySDKAPI.instance().getService(Game.class).getAnnouncement(gameId, tag.equals("") ? null : tag.split(" "), lang.equals("") ? null : lang, new Game.AnnouncementCallback() {
            @Override
            public void onResult(boolean succ, String content, String ticket, String signature) {
                try {
                    // content must itself be JSON object text. If it is not, the error is only
                    // logged and no "onGetAnnouncement" event is sent for either outcome.
                    JSONObject contentObj = new JSONObject(content);
                    if (enableLog) {
                        Log.i(TAG, "getAnnouncement: " + content);
                    }
                    // succ, ticket and the signature are merged into the parsed content. The
                    // signature is stored under the key "hash", and any existing keys with these
                    // names are overwritten.
                    contentObj.put("succ", succ);
                    contentObj.put("ticket", ticket);
                    contentObj.put("hash", signature);
                    ejoysdkCallback.OnCallbackJson("onGetAnnouncement", contentObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "getAnnouncement failed.");
                }
            }
        }, params);
    }

    public void sdkShowAnnouncement(final String gameId, final String tag, final String lang) {
        if (enableLog) {
            Log.i(TAG, "on sdkShowAnnouncement " + gameId + "," + tag + "," + lang + "@" + Thread.currentThread().getName());
        }
        JSONObject params = new JSONObject();
        // Tag and lang get the same empty-to-null and space-split treatment as in
        // sdkGetAnnouncement.
        EjoySDKAPI.instance().getService(Game.class).showAnnouncement(gameId, tag.equals("") ? null : tag.split(" "), lang.equals("") ? null : lang, new Game.ShowAnnouncementCallback() {
            @Override
            public void onResult(boolean succ, String str, String ticket, int type) {
                if (enableLog) {
                    Log.i(TAG, "on sdkShowAnnouncement succ, succ=" + succ + ", str=" + str + ", ticket=" + ticket + ", type=" + type + " @" + Thread.currentThread().getName());
                }
                // onResult always emits "ShowAnnouncementSuccess", carrying whatever succ value
                // the SDK passed, along with the SDK's info text, ticket and type.
                JSONObject callbackJo = new JSONObject();
                try {
                    callbackJo.put("succ", succ);
                    callbackJo.put("info", str);
                    callbackJo.put("ticket", ticket);
                    callbackJo.put("type", type);
                } catch (JSONException e) {
                    Log.e(TAG, "onQueueUpdate serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("ShowAnnouncementSuccess", callbackJo.toString());
            }

            @Override
            public void onFailure(boolean succ, int code, String str) {
                if (enableLog) {
                    Log.i(TAG, "on sdkShowAnnouncement fail, succ= " + succ + ",code=" + code + ", msg=" + str + " @" + Thread.currentThread().getName());
                }
                // The failure payload replaces info, ticket and type with code and msg.
                JSONObject callbackJo = new JSONObject();
                try {
                    callbackJo.put("succ", succ);
                    callbackJo.put("code", code);
                    callbackJo.put("msg", str);
                } catch (JSONException e) {
                    Log.e(TAG, "onQueueUpdate serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("ShowAnnouncementFail", callbackJo.toString());
            }
        }, params);
    }

    public void sdkAsyncCanShowUserCenter() {
        if (enableLog) {
            Log.i(TAG, "on sdkAsyncCanShowUserCenter");
        }
        EjoySDKAPI.instance().getService(User.class).asyncCanShowUserCenter(new User.AsyncCanShowUserCenterCallback() {
            @Override
            public void onResult(boolean ret) {
                if (enableLog) {
                    Log.i(TAG, "on AsyncCanShowUserCenterCallBack ret=" + ret);
                }
                // The boolean answer is wrapped as {"succ":ret}, so the game gets JSON rather than
                // a bare boolean.
                JSONObject callbackJo = new JSONObject();
                try {
                    callbackJo.put("succ", ret);
                } catch (JSONException e) {
                    Log.e(TAG, "sdkAsyncCanShowUserCenter serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("AsyncCanShowUserCenterCallBack", callbackJo.toString());
            }
        });
    }

    /**
     * The "update" wrapper maps to the crash header info and the "add" wrapper to the cached info;
     * neither reports a result.
     */
    public void sdkUpdateCrashInfo(String key, String value) {
        if (enableLog) {
            Log.i(TAG,"on sdkUpdateCrashInfo " + key + "," + value + "@" + Thread.currentThread().getName());
        }
        EjoySDKAPI.instance().getService(Game.class).crashsdkAddHeaderInfo(key, value);
    }

    public void sdkAddCrashInfo(String key, String value) {
        if (enableLog) {
            Log.i(TAG, "on sdkAddCrashInfo " + key + "," + value + "@" + Thread.currentThread().getName());
        }
        EjoySDKAPI.instance().getService(Game.class).crashsdkAddCachedInfo(key, value);
    }

    /**
     * This is a generic pass-through to EjoySDKAPI.invoke. For serviceName "user" and funcName
     * "foo", the events are "user.foo.success" and "user.foo.fail". params must be JSON object
     * text; otherwise only a stack trace is printed and no event is sent.
     */
    public void sdkCommon(final String serviceName, final String funcName, String params) {
        // The combined name is used both for logging and as the prefix of the two result event
        // names.
        final String funName = serviceName + "." + funcName;
        if (enableLog) {
            Log.i(TAG, "on " + funName + " @" + Thread.currentThread().getName());
        }
        try {
            JSONObject paramObj = new JSONObject(params);
            EjoySDKAPI.instance().invoke(serviceName, funcName, paramObj, new SdkCallback() {
                @Override
                public void onSuccess(Object o) {
                    if (enableLog) {
                        Log.i(TAG, "on " + funName + " success, data=" + o + " @" + Thread.currentThread().getName());
                    }
                    // The success payload is o.toString(), so its shape depends entirely on the
                    // invoked function.
                    ejoysdkCallback.OnCallbackJson(funName + ".success", o.toString());
                }

                @Override
                public void onFail(int code, String message) {
                    if (enableLog) {
                        Log.i(TAG, "on " + funName + " fail, code=" + code + ", msg=" + message + " @" + Thread.currentThread().getName());
                    }
                    JSONObject failObj = new JSONObject();
                    try {
                        failObj.put("code", code);
                        failObj.put("msg", message);
                    } catch (JSONException e) {
                        Log.e(TAG, "onQueueUpdate serialize json failed: " + e.getMessage());
                    }
                    ejoysdkCallback.OnCallbackJson(funName + ".fail", failObj.toString());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This synchronous check returns the SDK's answer directly to the caller; nothing goes through
     * the callback.
     */
    public boolean sdkCheckCanOpenUrl(String url) {
        return EjoySDKAPI.instance().getService(Common.class).canOpenUrl(url);
    }

    public void sdkOpenWebView(String url, String params, String config) {
        // Both objects start out empty, so a parse failure leaves an empty object rather than
        // null. The parses run in order: if params is valid and config is not, params is kept and
        // config stays empty. If params fails, config is never parsed.
        JSONObject paramObj = new JSONObject();
        JSONObject configObj = new JSONObject();
        try {
            paramObj = new JSONObject(params);
            configObj = new JSONObject(config);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The webview is opened even after a parse failure, with whatever objects survived.
        EjoySDKAPI.instance().getService(Common.class).openWebview(url, paramObj, configObj, new Common.JsCallback() {
            public void onResult(String data) {
                if (enableLog) {
                    Log.i(TAG, "on WebViewJsCallback, body=" + data);
                }
                // Data from page script and from closing the page are sent as raw strings through
                // OnCallbackStr, without JSON wrapping, under two separate events.
                ejoysdkCallback.OnCallbackStr("OnWebViewJsCallback", data);
            }
        }, new Common.CloseCallback() {
            public void onResult(String data) {
                if (enableLog) {
                    Log.i(TAG, "on WebViewCloseCallback, body=" + data);
                }
                ejoysdkCallback.OnCallbackStr("OnWebViewCloseCallback", data);
            }
        });
    }

    public void sdkOpenBrowser(String url) {
        EjoySDKAPI.instance().getService(Common.class).openBrowser(url);
    }

    public void sdkGetSurveyList() {
        // The success list is sent as JSON array text, and the boolean flag is not included in it.
        EjoySDKAPI.instance().getService(Game.class).getSurveyList(new Game.SurveyListCallback() {
            @Override
            public void onResult(boolean b, JSONArray jsonArray) {
                if (enableLog) {
                    Log.i(TAG, "on sdkGetSurveyList succ, list=" + jsonArray.toString());
                }
                ejoysdkCallback.OnCallbackJson("GetSurveyListCallbackSuccess", jsonArray.toString());
            }

            @Override
            public void onFailure(boolean b, int code, String msg) {
                if (enableLog) {
                    Log.i(TAG, "on sdkGetSurveyList fail, code=" + code + ", msg=" + msg);
                }
                JSONObject failObj = new JSONObject();
                try {
                    failObj.put("code", code);
                    failObj.put("msg", msg);
                } catch (JSONException e) {
                    Log.e(TAG, "on sdkGetSurveyList serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("GetSurveyListCallbackFail", failObj.toString());
            }
        });
    }

    public void sdkGetCommunityInfo(String communityId) {
        EjoySDKAPI.instance().getService(Dasheng.class).getCommunityInfo(communityId, new Dasheng.GetCommunityInfoCallback() {
            @Override
            public void onResult(boolean succ, JSONObject communityInfo) {
                // On success the SDK's succ flag is forwarded as given, and the community info is
                // nested as an object.
                JSONObject event = new JSONObject();
                try {
                    event.put("succ", succ);
                    event.put("community_info", communityInfo);
                } catch (JSONException e) {
                    Log.e(TAG, "on sdkGetCommunityInfoSucc serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("GetCommunityInfoSucc", event.toString());
            }

            @Override
            public void onFailure(boolean succ, int code, String msg) {
                JSONObject event = new JSONObject();
                try {
                    // succ is written as false here instead of using the SDK's argument, so the
                    // failure payload always reads false.
                    event.put("succ", false);
                    event.put("code", code);
                    event.put("msg", msg);
                } catch (JSONException e) {
                    Log.e(TAG, "on sdkGetCommunityInfoFail serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("GetCommunityInfoFail", event.toString());
            }
        });
    }

    public void sdkShowSurvey(String surveyId, String params) {
        EjoySDKAPI.instance().getService(Game.class).showSurvey(surveyId, new Game.ShowSurveyCallback() {
            // The survey id is kept in the callback so that both outcomes can report it back as
            // "resource_id" and the game can tell which survey answered.
            private String surveyIdInner = surveyId;
            @Override
            public void onResult(boolean success, String message) {
                if (enableLog) {
                    Log.i(TAG, "on sdkShowSurvey succ, msg=" + message);
                }
                JSONObject succObj = new JSONObject();
                try {
                    succObj.put("msg", message);
                    succObj.put("resource_id", surveyIdInner);
                } catch (JSONException e) {
                    Log.e(TAG, "on sdkShowSurvey serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("SdkShowSurveyCallbackSuccess", succObj.toString());
            }

            @Override
            public void onFailure(boolean success, int code, String message) {
                if (enableLog) {
                    Log.i(TAG, "on sdkShowSurvey fail, code=" + code + ", msg=" + message);
                }
                JSONObject failObj = new JSONObject();
                try {
                    failObj.put("code", code);
                    failObj.put("msg", message);
                    failObj.put("resource_id", surveyIdInner);
                } catch (JSONException e) {
                    Log.e(TAG, "on sdkShowSurvey serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("SdkShowSurveyCallbackFail", failObj.toString());
            }
        }, params);
    }

    public void sdkGetFriendIdList(String rType) {
        if (enableLog) {
            Log.i(TAG, "call sdkGetFriendIdList, rtype=" + rType);
        }
        // The request is sent with an empty options object; only rType varies.
        JSONObject params = new JSONObject();
        EjoySDKAPI.instance().getService(Friend.class).getFriendIdListV2(rType, params, new Friend.GetFriendIdListV2Callback() {
            @Override
            public void onResult(boolean succ, JSONArray playerList) {
                if (enableLog) {
                    Log.i(TAG, "on sdkGetFriendIdList succ, players=" + playerList.toString());
                }
                // The player list reaches the game as JSON array text.
                ejoysdkCallback.OnCallbackJson("GetFriendIdListSuccess", playerList.toString());
            }

            @Override
            public void onFailure(boolean succ, int code, String msg) {
                if (enableLog) {
                    Log.i(TAG, "on sdkGetFriendIdList failed, code=" + code + ", msg=" + msg);
                }
                JSONObject failObj = new JSONObject();
                try {
                    failObj.put("code", code);
                    failObj.put("msg", msg);
                } catch (JSONException e) {
                    Log.e(TAG, "on sdkGetFriendIdList serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("GetFriendIdListFail", failObj.toString());
            }
        });
    }

    public void sdkGetFriendInfoList(String idListstr) {
        if (enableLog) {
            Log.i(TAG, "call sdkGetFriendInfoList, idListStr=" + idListstr);
        }
        try {
            // idListstr must be JSON array text, for example "[\"p1\",\"p2\"]". If parsing fails,
            // the error is logged and no event is sent.
            JSONArray playerIdList = new JSONArray(idListstr);
            EjoySDKAPI.instance().getService(Friend.class).getFriendInfoListV2(playerIdList, new Friend.GetFriendInfoListV2Callback() {
                @Override
                public void onResult(boolean succ, JSONArray playerList) {
                    if (enableLog) {
                        Log.i(TAG, "on sdkGetFriendInfoList succ, players=" + playerList.toString());
                    }
                    ejoysdkCallback.OnCallbackJson("GetFriendInfoListSuccess", playerList.toString());
                }

                @Override
                public void onFailure(boolean succ, int code, String msg) {
                    if (enableLog) {
                        Log.i(TAG, "on sdkGetFriendInfoList failed, code=" + code + ", msg=" + msg);
                    }
                    JSONObject failObj = new JSONObject();
                    try {
                        failObj.put("code", code);
                        failObj.put("msg", msg);
                    } catch (JSONException e) {
                        Log.e(TAG, "on sdkGetFriendIdList serialize json failed: " + e.getMessage());
                    }
                    ejoysdkCallback.OnCallbackJson("GetFriendInfoListFail", failObj.toString());
                }
            });
        } catch (JSONException e) {
            Log.e(TAG, "on sdkGetFriendInfoList serialize json failed: " + e.getMessage());
        }
    }

    public void sdkAddFriendApply(String playerId, String applyContent, String attachParam) {
        JSONObject config = new JSONObject();
        EjoySDKAPI.instance().getService(Friend.class).addFriendApplyV2(playerId, applyContent, attachParam, config, new Friend.AddFriendApplyV2Callback() {
            // The payload is created when this callback object is built, so it already holds
            // playerId and applyContent before either outcome. attachParam is passed to the SDK
            // but not echoed back.
            private JSONObject jsonObject = new JSONObject();
            {
                try {
                    jsonObject.put("playerId", playerId);
                    jsonObject.put("applyContent", applyContent);
                } catch (JSONException e) {
                    Log.e(TAG, "on sdkAddFriendApply serialize json failed: " + e.getMessage());
                }
            }
            @Override
            public void onResult(boolean succ) {
                if (enableLog) {
                    Log.i(TAG, "on sdkAddFriendApply succ");
                }
                ejoysdkCallback.OnCallbackJson("AddFriendApplySuccess", jsonObject.toString());
            }

            @Override
            public void onFailure(boolean succ, int code, String msg) {
                if (enableLog) {
                    Log.i(TAG, "on sdkAddFriendApply failed, code=" + code + ", msg=" + msg);
                }
                // On failure, code and msg are added to the same object, so the fail event carries
                // playerId, applyContent, code and msg.
                try {
                    jsonObject.put("code", code);
                    jsonObject.put("msg", msg);
                } catch (JSONException e) {
                    Log.e(TAG, "on sdkAddFriendApply serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("AddFriendApplyFail", jsonObject.toString());
            }
        });
    }

    public void sdkDelFriend(String playerId, String friendId) {
        // An empty config object is passed; only the two ids vary.
        JSONObject config = new JSONObject();
        EjoySDKAPI.instance().getService(Friend.class).delFriendV2(playerId, friendId, config, new Friend.DelFriendV2Callback() {
            @Override
            public void onResult(boolean succ) {
                // Success is a bare event name with no payload, through OnCallback rather than
                // OnCallbackJson.
                ejoysdkCallback.OnCallback("DelFriendSuccess");
            }

            @Override
            public void onFailure(boolean succ, int code, String msg) {
                JSONObject failObj = new JSONObject();
                try {
                    failObj.put("code", code);
                    failObj.put("msg", msg);
                } catch (JSONException e) {
                    Log.e(TAG, "on sdkGetFriendIdList serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("DelFriendFail", failObj.toString());
            }
        });
    }

    public void sdkGetFriendApplyList(String playerIdList) {
        try {
            // playerIdList must be JSON array text; a parse failure is only logged.
            JSONArray playerIds = new JSONArray(playerIdList);
            EjoySDKAPI.instance().getService(Friend.class).getFriendApplyList(playerIds, new Friend.GetFriendApplyListCallback() {
                @Override
                public void onResult(boolean succ, JSONArray result) {
                    ejoysdkCallback.OnCallbackJson("GetFriendApplyListSuccess", result.toString());
                }

                @Override
                public void onFailure(boolean succ, int code, String msg) {
                    JSONObject failObj = new JSONObject();
                    try {
                        failObj.put("code", code);
                        failObj.put("msg", msg);
                    } catch (JSONException e) {
                        Log.e(TAG, "on sdkGetFriendIdList serialize json failed: " + e.getMessage());
                    }
                    ejoysdkCallback.OnCallbackJson("GetFriendApplyListFail", failObj.toString());
                }
            });
        } catch (JSONException e) {
            Log.e(TAG, "on sdkGetFriendApplyList serialize json failed: " + e.getMessage());
        }
    }

    /**
     * This has the same shape as sdkGetFriendApplyList but calls getFriendToApplyList and uses its
     * own event names.
     */
    public void sdkGetFriendToApplyList(String playerIdList) {
        try {
            JSONArray playerIds = new JSONArray(playerIdList);
            EjoySDKAPI.instance().getService(Friend.class).getFriendToApplyList(playerIds, new Friend.GetFriendToApplyListCallback() {
                @Override
                public void onResult(boolean succ, JSONArray result) {
                    ejoysdkCallback.OnCallbackJson("GetFriendToApplyListSuccess", result.toString());
                }

                @Override
                public void onFailure(boolean succ, int code, String msg) {
                    JSONObject failObj = new JSONObject();
                    try {
                        failObj.put("code", code);
                        failObj.put("msg", msg);
                    } catch (JSONException e) {
                        Log.e(TAG, "on sdkGetFriendIdList serialize json failed: " + e.getMessage());
                    }
                    ejoysdkCallback.OnCallbackJson("GetFriendToApplyListFail", failObj.toString());
                }
            });
        } catch (JSONException e) {
            Log.e(TAG, "on sdkGetFriendToApplyList serialize json failed: " + e.getMessage());
        }
    }

    /**
     * The ids must be JSON array text, and contractRemark is passed along unchanged. Success is
     * reported without a payload.
     */
    public void sdkAcceptFriendApplyBatch(String playerIdList, String contractRemark) {
        try {
            JSONArray playerIds = new JSONArray(playerIdList);
            JSONObject config = new JSONObject();
            EjoySDKAPI.instance().getService(Friend.class).acceptFriendApplyBatchV2(playerIds, contractRemark, config, new Friend.AcceptFriendApplyBatchV2Callback() {
                @Override
                public void onResult(boolean succ) {
                    ejoysdkCallback.OnCallback("AcceptFriendApplyBatchSuccess");
                }

                @Override
                public void onFailure(boolean succ, int code, String msg) {
                    JSONObject failObj = new JSONObject();
                    try {
                        failObj.put("code", code);
                        failObj.put("msg", msg);
                    } catch (JSONException e) {
                        Log.e(TAG, "on sdkGetFriendIdList serialize json failed: " + e.getMessage());
                    }
                    ejoysdkCallback.OnCallbackJson("AcceptFriendApplyBatchFail", failObj.toString());
                }
            });
        } catch (JSONException e) {
            Log.e(TAG, "on sdkAcceptFriendApplyBatch serialize json failed: " + e.getMessage());
        }
    }

    /**
     * This mirrors sdkAcceptFriendApplyBatch but refuses the applications and uses the Refuse
     * event names.
     */
    public void sdkRefuseFriendApplyBatch(String playerIdList, String contractRemark) {
        try {
            JSONArray playerIds = new JSONArray(playerIdList);
            JSONObject config = new JSONObject();
            EjoySDKAPI.instance().getService(Friend.class).refuseFriendApplyBatchV2(playerIds, contractRemark, config, new Friend.RefuseFriendApplyBatchV2Callback() {
                @Override
                public void onResult(boolean succ) {
                    ejoysdkCallback.OnCallback("RefuseFriendApplyBatchSuccess");
                }

                @Override
                public void onFailure(boolean succ, int code, String msg) {
                    JSONObject failObj = new JSONObject();
                    try {
                        failObj.put("code", code);
                        failObj.put("msg", msg);
                    } catch (JSONException e) {
                        Log.e(TAG, "on sdkGetFriendIdList serialize json failed: " + e.getMessage());
                    }
                    ejoysdkCallback.OnCallbackJson("RefuseFriendApplyBatchFail", failObj.toString());
                }
            });
        } catch (JSONException e) {
            Log.e(TAG, "on sdkRefuseFriendApplyBatch serialize json failed: " + e.getMessage());
        }
    }

    /**
     * Nothing is sent to the game callback from this method.
     */
    public void sdkIsLoginSucc() {
        EjoySDKAPI.instance().getService(Chat.class).isLoginSucc();
    }

    /**
     * A reconnect request with no result path in this method.
     */
    public void sdkRetryConnect() {
        EjoySDKAPI.instance().getService(Chat.class).retryConnect();
    }

    public void sdkGetLatestSession() {
        EjoySDKAPI.instance().getService(Chat.class).getLatestSessionV2(new Chat.ChatGetLatestSessionV2Callback() {
            @Override
            public void onResult(boolean succ, JSONObject sessions) {
                // sessions is nested as a real JSON object under "sessions".
                JSONObject successJo = new JSONObject();
                try {
                    successJo.put("sessions", sessions);
                } catch (JSONException e) {
                    Log.e(TAG, "on sdkGetLatestSession serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("ChatGetLatestSessionSuccess", successJo.toString());
            }

            @Override
            public void onFailure(boolean succ, int code, String msg) {
                JSONObject failObj = new JSONObject();
                try {
                    failObj.put("code", code);
                    failObj.put("msg", msg);
                } catch (JSONException e) {
                    Log.e(TAG, "on sdkGetLatestSession serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("ChatGetLatestSessionFail", failObj.toString());
            }
        });
    }

    public void sdkGetMyGroups() {
        EjoySDKAPI.instance().getService(Chat.class).getMyGroups(new Chat.ChatGetMyGroupsCallback() {
            @Override
            public void onResult(boolean succ, JSONObject groups) {
                // Unlike sessions, groups is first turned into a string, so the game receives
                // {"groups":"<json text>"} and must parse the inner value a second time.
                String groupStr = groups.toString();
                JSONObject successObj = new JSONObject();
                try {
                    successObj.put("groups", groupStr);
                } catch (JSONException e) {
                    Log.e(TAG, "on sdkGetMyGroups serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("ChatGetMyGroupsSuccess", successObj.toString());
            }

            @Override
            public void onFailure(boolean succ, int code, String msg) {
                JSONObject failObj = new JSONObject();
                try {
                    failObj.put("code", code);
                    failObj.put("msg", msg);
                } catch (JSONException e) {
                    Log.e(TAG,"on sdkGetMyGroups serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("ChatGetMyGroupsFail", failObj.toString());
            }
        });
    }

    public void sdkGetMsg(String sessionId, String args) {
        try {
            // args must be JSON object text; it becomes the options for the fetch. A parse failure
            // is only logged.
            JSONObject opts = new JSONObject(args);
            EjoySDKAPI.instance().getService(Chat.class).getMsg(sessionId, opts, new Chat.ChatGetMsgCallback() {
                // The session id is captured so that both outcomes can echo "sessionId" and the
                // game can tell replies for different sessions apart.
                private String sessionIdInner = sessionId;
                @Override
                public void onResult(boolean succ, JSONArray Msgs) {
                    JSONObject successObj = new JSONObject();
                    try {
                        successObj.put("sessionId", sessionIdInner);
                        successObj.put("msgs", Msgs);
                    } catch (JSONException e) {
                        Log.e(TAG, "on sdkGetMsg serialize json failed: " + e.getMessage());
                    }
                    ejoysdkCallback.OnCallbackJson("ChatGetMsgSuccess", successObj.toString());
                }

                @Override
                public void onFailure(boolean succ, int code, String msg) {
                    JSONObject failObj = new JSONObject();
                    try {
                        failObj.put("code", code);
                        failObj.put("sessionId", sessionIdInner);
                        failObj.put("msg", msg);
                    } catch (JSONException e) {
                        Log.e(TAG, "on sdkGetMsg serialize json failed: " + e.getMessage());
                    }
                    // The failure event name is "ChatGetMessageFail", which does not follow the
                    // "ChatGetMsg" form of the success event, so listeners must use these exact
                    // strings.
                    ejoysdkCallback.OnCallbackJson("ChatGetMessageFail", failObj.toString());
                }
            });
        } catch (JSONException e) {
            Log.e(TAG, "on sdkGetMsg serialize json failed: " + e.getMessage());
        }
    }

    public void sdkSendRichTextMsg(String param1, String msgTarget, String fastEchoMsgId, String param2, String args) {
        try {
            JSONObject jsonObject = new JSONObject(args);
            // The SDK argument order differs from this method's: msgTarget, the parsed args
            // object, param1, the callback, and then null.
            EjoySDKAPI.instance().getService(Chat.class).sendRichTextMsg(msgTarget, jsonObject, param1, new Chat.ChatSendRichTextMsgCallback() {
                @Override
                public void onResult(boolean succ, String sessionId, String msgId) {
                    JSONObject successObj = new JSONObject();
                    try {
                        successObj.put("session_id", sessionId);
                        successObj.put("msg_id", msgId);
                        // fastEchoMsgId is passed back with both outcomes so the game can pair the
                        // SDK result with the message it sent.
                        successObj.put("fastEchoMsgId", fastEchoMsgId);
                    } catch (JSONException e2) {
                        Log.e(TAG, "on sdkSendRichTextMsg serialize json failed: " + e2.getMessage());
                    }
                    ejoysdkCallback.OnCallbackJson("ChatSendRichTextMsgSuccess", successObj.toString());
                }

                @Override
                public void onFailure(boolean succ, int code, String msg, String sendId, JSONObject errorDetail) {
                    JSONObject failObj = new JSONObject();
                    try {
                        failObj.put("code", code);
                        failObj.put("msg", msg);
                        // The failure payload also forwards the SDK's send id and error detail
                        // object as they were given.
                        failObj.put("send_id", sendId);
                        failObj.put("error_detail", errorDetail);
                        failObj.put("fastEchoMsgId", fastEchoMsgId);
                    } catch (JSONException e2) {
                        Log.e(TAG, "on sdkSendRichTextMsg serialize json failed: " + e2.getMessage());
                    }
                    ejoysdkCallback.OnCallbackJson("ChatSendRichTextMsgFail", failObj.toString());
                }
            }, null);

        } catch (JSONException e) {
            Log.e(TAG, "on sdkSendRichTextMsg serialize json failed: " + e.getMessage());
        }
    }

    public void sdkResendRichTextMsg(String msgId, String fastEchoMsgId) {
        EjoySDKAPI.instance().getService(Chat.class).resendRichTextMsg(msgId, new Chat.ChatResendRichTextMsgCallback() {
            // The msgId parameter of onResult shadows the outer msgId, so the "msg_id" written
            // below is the id the SDK reports, not the one passed in.
            @Override
            public void onResult(boolean succ, String sessionId, String msgId) {
                JSONObject successObj = new JSONObject();
                try {
                    successObj.put("session_id", sessionId);
                    successObj.put("msg_id", msgId);
                    successObj.put("fastEchoMsgId", fastEchoMsgId);
                } catch (JSONException e) {
                    Log.e(TAG, "on sdkResendRichTextMsg serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("ChatResendRichTextMsgSuccess", successObj.toString());
            }

            @Override
            public void onFailure(boolean succ, int code, String msg) {
                JSONObject failObj = new JSONObject();
                try {
                    failObj.put("code", code);
                    failObj.put("msg", msg);
                    failObj.put("fastEchoMsgId", fastEchoMsgId);
                } catch (JSONException e) {
                    Log.e(TAG, "on sdkResendRichTextMsg serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("ChatResendRichTextMsgFail", failObj.toString());
            }
        });
    }

    public void sdkPersonalSessionId(String playerId) {
        // This is a synchronous call; its result is sent back as an event rather than returned.
        // For a null session, org.json's put removes the key, and the payload becomes {}.
        String session = EjoySDKAPI.instance().getService(Chat.class).personalSessionId(playerId);
        JSONObject sessionObj = new JSONObject();
        try {
            sessionObj.put("session", session);
        } catch (JSONException e) {
            Log.e(TAG, "on sdkPersonalSessionId serialize json failed: " + e.getMessage());
        }
        ejoysdkCallback.OnCallbackJson("ChatGetSessionId", sessionObj.toString());
    }

    public void sdkSetMsgReceivedWithOpts(String opt) {
        JSONObject jsonObject;
        try {
            // An early return on bad JSON keeps the SDK from being called with no options.
            jsonObject = new JSONObject(opt);
        } catch (JSONException e) {
            Log.e(TAG, "on sdkSetMsgReceivedWithOpts serialize json failed: " + e.getMessage());
            return;
        }
        EjoySDKAPI.instance().getService(Chat.class).setMsgReceivedWithOpts(jsonObject, new Chat.ChatSetMsgReceivedWithTsCallback() {
            @Override
            public void onResult(boolean succ) {
                // Success is reported with no payload.
                ejoysdkCallback.OnCallback("SetMsgReceivedWithOptsSuccess");
            }

            @Override
            public void onFailure(boolean succ, int code, String msg) {
                JSONObject failObj = new JSONObject();
                try {
                    failObj.put("msg", msg);
                    failObj.put("code", code);
                } catch (JSONException e) {
                    Log.e(TAG,"on sdkSetMsgReceivedWithOptsFail serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("SetMsgReceivedWithOptsFail", failObj.toString());
            }
        });
    }

    private void sdkGetDeviceScore() {
        // On success the SDK's succ flag and score object are forwarded, nested under
        // "score_info".
        EjoySDKAPI.instance().getService(Sysinfo.class).getDeviceScore(new Sysinfo.GetDeviceScoreCallback() {
            @Override
            public void onResult(boolean succ, JSONObject scoreInfo) {
                JSONObject succJo = new JSONObject();
                try {
                    succJo.put("succ", succ);
                    succJo.put("score_info", scoreInfo);
                } catch (JSONException e) {
                    Log.e(TAG, "on getDeviceScoreSucc serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("GetDeviceScoreSucc", succJo.toString());
            }

            @Override
            public void onFailure(boolean succ, int code, String msg) {
                JSONObject failObj = new JSONObject();
                try {
                    failObj.put("succ", succ);
                    failObj.put("code", code);
                    failObj.put("msg", msg);
                } catch (JSONException e) {
                    Log.e(TAG, "on GetDeviceScoreFail serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("GetDeviceScoreFail", failObj.toString());
            }
        });
    }

    private void sdkGetHardwareInfo() {
        // This callback has a single outcome; the hardware info is always wrapped under
        // "hardware_info".
        EjoySDKAPI.instance().getService(Sysinfo.class).getHardwareInfo(new Sysinfo.GetHardwareInfoCallback() {
            @Override
            public void onResult(JSONObject hardwareInfo) {
                JSONObject succObj = new JSONObject();
                try {
                    succObj.put("hardware_info", hardwareInfo);
                } catch (JSONException e) {
                    Log.e(TAG, "on sdkGetHardwareInfo serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("GetHardwareInfo", succObj.toString());
            }
        });
    }

    private void sdkGetReportTypes() {
        EjoySDKAPI.instance().getService(User.class).getReportTypes(new User.GetReportTypesCallback() {
            @Override
            public void onResult(boolean succ, JSONObject reportTypes) {
                // On success the types are wrapped with message "ok" and code 0. On failure
                // reportTypes is forwarded unwrapped, so the two events have different shapes.
                if (succ) {
                    JSONObject succObj = new JSONObject();
                    try {
                        succObj.put("message", "ok");
                        succObj.put("code", 0);
                        succObj.put("report_types", reportTypes);
                    } catch (JSONException e) {
                        Log.e(TAG, "on sdkGetReportTypes serialize json failed: " + e.getMessage());
                    }
                    ejoysdkCallback.OnCallbackJson("getReportTypesSuccess", succObj.toString());
                } else {
                    ejoysdkCallback.OnCallbackJson("getReportTypesFail", reportTypes.toString());
                }
            }
        });
    }

    private void sdkReport(String type, String targetId, String content, String extraInfo, String evidences) {
        try {
            // extraInfo must be a JSON object and evidences a JSON array whose every element is an
            // object. For "[{...},{...}]" the loop fills a two-element JSONObject[]. A non-object
            // element throws, and the whole report is dropped with only a log line.
            JSONObject loadinfo = new JSONObject(extraInfo);
            JSONArray array = new JSONArray(evidences);
            JSONObject[] evidenceList = new JSONObject[array.length()];
            for (int i = 0; i < array.length(); ++i) {
                evidenceList[i] = array.getJSONObject(i);
            }
            EjoySDKAPI.instance().getService(User.class).report(type, targetId, content, loadinfo, evidenceList, new User.ReportCallback() {
                @Override
                public void onResult(boolean success) {
                    // A false result is only logged; the game receives neither reportSuccess nor
                    // reportFailure for it.
                    if (success) {
                        JSONObject succObj = new JSONObject();
                        try {
                            succObj.put("message", "ok");
                            succObj.put("code", 0);
                        } catch (JSONException e) {
                            Log.e(TAG, "on sdkReport.OnResult serialize json failed: " + e.getMessage());
                        }
                        ejoysdkCallback.OnCallbackJson("reportSuccess", succObj.toString());
                    } else {
                        Log.i(TAG, "sdkReport onResult succ = false");
                    }
                }

                @Override
                public void onFailure(boolean success, int code, String errmsg) {
                    JSONObject failObj = new JSONObject();
                    try {
                        failObj.put("message", errmsg);
                        failObj.put("code", code);
                    } catch (JSONException e) {
                        Log.e(TAG, "on sdkGetReportTypes serialize json failed: " + e.getMessage());
                    }
                    ejoysdkCallback.OnCallbackJson("reportFailure", failObj.toString());
                }
            });
        } catch (JSONException e) {
            Log.e(TAG, "on sdkReport serialize json failed: " + e.getMessage());
        }
    }

    /**
     * configStr must be JSON object text; a parse failure is only logged.
     */
    private void sdkShowCustomService(String configStr) {
        try {
            JSONObject config = new JSONObject(configStr);
            EjoySDKAPI.instance().getService(Game.class).showCustomService(config, new Game.ShowCustomServiceCallback() {
                @Override
                public void onResult(boolean success) {
                    // The success flag is not checked, so "ShowCustomServiceSuccess" is sent for
                    // any result.
                    ejoysdkCallback.OnCallback("ShowCustomServiceSuccess");
                }
            });
        } catch (JSONException e) {
            Log.e(TAG, "on sdkShowCustomService serialize json failed: " + e.getMessage());
        }
    }

    /**
     * A synchronous query whose answer is returned directly.
     */
    public boolean sdkSupportAppReviews() {
        return EjoySDKAPI.instance().getService(User.class).supportAppReviews();
    }

    public void sdkAppReviews() {
        EjoySDKAPI.instance().getService(User.class).appReviews(new User.AppReviewsCallback() {
            @Override
            public void onResult(JSONObject transResult) {
                // The SDK's result object is forwarded as its JSON text with no wrapping.
                ejoysdkCallback.OnCallbackJson("onSdkAppReviewsResult", transResult.toString());
            }
        });
    }

    private void sdkAddRealtimeMsgListener(String type) {
        // Each message delivered to this listener is wrapped as {"realtime_msg":...} and sent as
        // "AddRealtimeMsg".
        RealtimeMsg.AddRealtimeMsgListenerCallback callback = new RealtimeMsg.AddRealtimeMsgListenerCallback() {
            @Override
            public void onResult(JSONObject realtimeMsg) {
                JSONObject succObj = new JSONObject();
                try {
                    succObj.put("realtime_msg", realtimeMsg);
                } catch (JSONException e) {
                    Log.e(TAG, "on sdkAddRealtimeMsgListener serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("AddRealtimeMsg", succObj.toString());
            }
        };
        // The listener is registered for the given type.
        EjoySDKAPI.instance().getService(RealtimeMsg.class).addRealtimeMsgListener(type, callback);
    }

    private void sdkGetRealtimeMsgs(String opt) {
        try {
            // opt must be JSON object text. A parse failure is only logged and no event is sent.
            JSONObject options = new JSONObject(opt);
            EjoySDKAPI.instance().getService(RealtimeMsg.class).getRealtimeMsgs(options, new RealtimeMsg.GetRealtimeMsgsCallback() {
                @Override
                public void onResult(boolean succ, JSONArray msgs) {
                    ejoysdkCallback.OnCallbackJson("GetRealtimeMsgsSuccess", msgs.toString());
                }

                @Override
                public void onFailure(boolean succ, int code, String msg) {
                    JSONObject failObj = new JSONObject();
                    try {
                        failObj.put("message", msg);
                        failObj.put("code", code);
                    } catch (JSONException e) {
                        Log.e(TAG, "on sdkGetRealtimeMsgs serialize json failed: " + e.getMessage());
                    }
                    ejoysdkCallback.OnCallbackJson("GetRealtimeMsgsFail", failObj.toString());
                }
            });
        } catch (JSONException e) {
            Log.e(TAG, "on SdkGetRealtimeMsgs serialize json failed: " + e.getMessage());
        }
    }

    private void sdkSetRealtimeMsgReceived(String opts) {
        // opts is passed to the SDK as a raw string, unlike sdkGetRealtimeMsgs, which parses its
        // options first.
        EjoySDKAPI.instance().getService(RealtimeMsg.class).setReceived(opts, new RealtimeMsg.SetRealtimeMsgReceivedCallback() {
            @Override
            public void onResult(boolean succ) {
                ejoysdkCallback.OnCallback("SetRealtimeMsgReceivedSuccess");
            }

            @Override
            public void onFailure(boolean succ, int code, String msg) {
                JSONObject failObj = new JSONObject();
                try {
                    failObj.put("message", msg);
                    failObj.put("code", code);
                } catch (JSONException e) {
                    Log.e(TAG, "on sdkSetRealtimeMsgReceived serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("SetRealtimeMsgReceivedFail", failObj.toString());
            }
        });
    }

    private void sdkGetMyServerInfo(String params) {
        try {
            // params must be JSON object text. The success event forwards the SDK's server info
            // unwrapped.
            JSONObject paramsObj = new JSONObject(params);
            EjoySDKAPI.instance().getService(Game.class).getMyServerInfo(paramsObj, new Game.GetMyServerInfoCallback() {
                @Override
                public void onResult(boolean succ, JSONObject serverInfo) {
                    ejoysdkCallback.OnCallbackJson("GetMyServerInfoSucc", serverInfo.toString());
                }

                @Override
                public void onFailure(boolean succ, int code, String msg) {
                    JSONObject failObj = new JSONObject();
                    try {
                        failObj.put("succ", succ);
                        failObj.put("message", msg);
                        failObj.put("code", code);
                    } catch (JSONException e) {
                        Log.e(TAG, "on sdkGetMyServerInfo onFailure serialize json failed: " + e.getMessage());
                    }
                    ejoysdkCallback.OnCallbackJson("GetMyServerInfoFail", failObj.toString());
                }
            });
        } catch (JSONException e) {
            Log.e(TAG, "on sdkGetMyServerInfo serialize json failed: " + e.getMessage());
        }
    }

    private void sdkGetServerInfoList(String params) {
        try {
            // This has the same shape as sdkGetMyServerInfo but fetches a list of servers and uses
            // its own event names.
            JSONObject paramsObj = new JSONObject(params);
            EjoySDKAPI.instance().getService(Game.class).getServerInfoList(paramsObj, new Game.GetServerInfoListCallback() {
                @Override
                public void onResult(boolean succ, JSONObject srvInfoRet) {
                    ejoysdkCallback.OnCallbackJson("GetServerInfoListSucc", srvInfoRet.toString());
                }

                @Override
                public void onFailure(boolean succ, int code, String msg) {
                    JSONObject failObj = new JSONObject();
                    try {
                        failObj.put("succ", succ);
                        failObj.put("message", msg);
                        failObj.put("code", code);
                    } catch (JSONException e) {
                        Log.e(TAG, "on sdkGetServerInfoList onFailure serialize json failed: " + e.getMessage());
                    }
                    ejoysdkCallback.OnCallbackJson("GetServerInfoListFail", failObj.toString());
                }
            });
        } catch (JSONException e) {
            Log.e(TAG, "on sdkGetServerInfoList serialize json failed: " + e.getMessage());
        }
    }

    private void sdkJoinChannel(String channelId, String info) {
        try {
            // If info is not valid JSON object text, the channel is not joined and only an error
            // is logged.
            JSONObject jsonObject = new JSONObject(info);
            EjoySDKAPI.instance().getService(ChatVoice.class).joinChannel(channelId, jsonObject);
        } catch (JSONException e) {
            Log.e(TAG, "on sdkJoinChannel serialize json failed: " + e.getMessage());
        }
    }

    private void sdkLeaveChannel(String channelId) {
        EjoySDKAPI.instance().getService(ChatVoice.class).leaveChannel(channelId);
    }

    private void sdkEnableLocalAudio(boolean is_open) {
        EjoySDKAPI.instance().getService(ChatVoice.class).enableLocalAudio(is_open);
    }

    private void sdkMuteLocal(boolean is_mute_all) {
        // Both outcomes use the event "VoiceMuteLocalCallback". Failure adds "message" and "code",
        // which tells the game the two apart.
        EjoySDKAPI.instance().getService(ChatVoice.class).muteLocal(is_mute_all, new ChatVoice.MuteLocalCallback() {
            @Override
            public void onFailure(boolean succ, int code, String msg) {
                JSONObject failObj = new JSONObject();
                try {
                    failObj.put("succ", succ);
                    failObj.put("message", msg);
                    failObj.put("code", code);
                } catch (JSONException e) {
                    Log.e(TAG, "on VoiceMuteLocalCallback onFailure serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("VoiceMuteLocalCallback", failObj.toString());
            }
            @Override
            public void onResult(boolean succ) {
                JSONObject succObj = new JSONObject();
                try {
                    succObj.put("succ", succ);
                } catch (JSONException e) {
                    Log.e(TAG, "on VoiceMuteLocalCallback onResult serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("VoiceMuteLocalCallback", succObj.toString());
            }
        });
    }

    private void sdkMuteRemote(String playerId, boolean is_mute) {
        // The voice setters in this block forward their arguments directly and report nothing
        // back.
        EjoySDKAPI.instance().getService(ChatVoice.class).muteRemote(playerId, is_mute);
    }

    private void sdkEnableVolumeIndication(int interval) {
        EjoySDKAPI.instance().getService(ChatVoice.class).enableVolumeIndication(interval);
    }

    private void sdkAdjustPlayingVolume(int vol) {
        EjoySDKAPI.instance().getService(ChatVoice.class).adjustPlayingVolume(vol);
    }

    private void sdkAdjustRecordVolume(int vol) {
        EjoySDKAPI.instance().getService(ChatVoice.class).adjustRecordVolume(vol);
    }

    private void sdkAsyncGetState() {
        // Both outcomes share the event "VoiceAsyncGetStateCallback"; failure sends a "state"
        // entry with no text.
        EjoySDKAPI.instance().getService(ChatVoice.class).asyncGetState(new ChatVoice.AsyncGetStateCallback() {
            @Override
            public void onResult(String type) {
                JSONObject succObj = new JSONObject();
                try {
                    succObj.put("state", type);
                } catch (JSONException e) {
                    Log.e(TAG, "on VoiceAsyncGetStateCallback onResult serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("VoiceAsyncGetStateCallback", succObj.toString());
            }

            @Override
            public void onFailure() {
                JSONObject failObj = new JSONObject();
                try {
                    failObj.put("state", "");
                } catch (JSONException e) {
                    Log.e(TAG, "on VoiceAsyncGetStateCallback onFailure serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("VoiceAsyncGetStateCallback", failObj.toString());
            }
        });
    }

    private void sdkSetProfileScenario(int profile, int audio_scenario) {
        EjoySDKAPI.instance().getService(ChatVoice.class).setProfileScenario(profile, audio_scenario);
    }

    private void sdkManageVoiceChannelStatus(final String action, final String playerId, final Boolean val) {
        // A single player entry is sent as a one-element array, for example
        // {"user_id":"p1","mute":true}. If val is null, org.json's put removes the "mute" key
        // rather than storing null.
        JSONObject[] players = new JSONObject[1];
        JSONObject player = new JSONObject();
        try {
            player.put("user_id", playerId);
            player.put("mute", val);
        } catch (JSONException e) {
            Log.e(TAG, "on sdkManageVoiceChannelStatus serialize json failed: " + e.getMessage());
        }
        players[0] = player;
        // Success and failure share the event "VoiceManageVoiceChannelStatus"; failure adds
        // "message" and "code".
        EjoySDKAPI.instance().getService(ChatVoice.class).manageVoiceChannelStatus(action, players, new ChatVoice.ManageVoiceChannelStatusCallback() {
            @Override
            public void onResult(boolean succ) {
                JSONObject succObj = new JSONObject();
                try {
                    succObj.put("succ", succ);
                } catch (JSONException e) {
                    Log.e(TAG, "on VoiceManageVoiceChannelStatus onResult serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("VoiceManageVoiceChannelStatus", succObj.toString());
            }

            @Override
            public void onFailure(boolean succ, int code, String msg) {
                JSONObject failObj = new JSONObject();
                try {
                    failObj.put("succ", succ);
                    failObj.put("message", msg);
                    failObj.put("code", code);
                } catch (JSONException e) {
                    Log.e(TAG, "on VoiceManageVoiceChannelStatus onFailure serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("VoiceManageVoiceChannelStatus", failObj.toString());
            }
        });
    }

    private void sdkAsyncGetVoiceGroupInfo(String channelId) {
        // The group info object is forwarded unwrapped, and only a success path is handled.
        EjoySDKAPI.instance().getService(ChatVoice.class).asyncGetVoiceGroupInfo(channelId, new ChatVoice.AsyncGetVoiceGroupInfoCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                ejoysdkCallback.OnCallbackJson("VoiceAsyncGetVoiceGroupInfo", jsonObject.toString());
            }
        });
    }

    private void sdkVoiceReport(String type, String evidentPlayerId, String cause, String channelId, String appInfo) {
        // If appInfo does not parse, the report is still sent, with an empty object for the app
        // info.
        JSONObject appInfoJo = new JSONObject();
        try {
            appInfoJo = new JSONObject(appInfo);
        } catch (JSONException e) {
            Log.e(TAG, "on sdkVoiceReport deserialize json failed: " + e.getMessage());
        }
        // All outcomes share the event "VoiceReportCb"; failure adds "message" and "code".
        EjoySDKAPI.instance().getService(ChatVoice.class).report(type, evidentPlayerId, cause, channelId, appInfoJo, new ChatVoice.VoiceReportCallback() {
            @Override
            public void onResult(boolean succ) {
                JSONObject succObj = new JSONObject();
                try {
                    succObj.put("succ", succ);
                } catch (JSONException e) {
                    Log.e(TAG, "on VoiceReportCb onResult serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("VoiceReportCb", succObj.toString());
            }

            @Override
            public void onFailure(boolean succ, int code, String msg) {
                JSONObject failObj = new JSONObject();
                try {
                    failObj.put("succ", succ);
                    failObj.put("message", msg);
                    failObj.put("code", code);
                } catch (JSONException e) {
                    Log.e(TAG, "on VoiceReportCb onFailure serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("VoiceReportCb", failObj.toString());
            }
        });
    }

    private void sdkCheckPermission(final String permission) {
        // This builds {"permissions":{<permission>:[]}}, which checks one permission with an empty
        // list as its value.
        JSONObject options = new JSONObject();
        JSONObject permissions = new JSONObject();
        try {
            permissions.put(permission, new JSONArray());
        } catch (JSONException e) {
            Log.e(TAG, "on sdkCheckPermissionV3 serialize permissions failed: " + e.getMessage());
        }
        try {
            options.put("permissions", permissions);
        } catch (JSONException e) {
            Log.e(TAG, "on sdkCheckPermissionV3 serialize options failed: " + e.getMessage());
        }
        EjoySDKAPI.instance().getService(Permission.class).checkPermissionV3(options, new Permission.CheckPermissionV3Callback() {
            @Override
            public void onResult(boolean succ, JSONObject result) {
                // The SDK's result object is not forwarded; the game gets only succ and the
                // permission name it asked about.
                JSONObject resultJo = new JSONObject();
                try {
                    resultJo.put("succ", succ);
                    resultJo.put("permission", permission);
                } catch (JSONException e) {
                    Log.e(TAG, "on sdkCheckPermissionV3 onResult serialize json failed: " + e.getMessage());
                }
                ejoysdkCallback.OnCallbackJson("CheckPermissionCb", resultJo.toString());
            }
        });
    }

    private void sdkSettingDialog(String permission, String description) {
        try {
            // description must be JSON object text; if it does not parse, no dialog is requested.
            JSONObject descriptionJo = new JSONObject(description);
            EjoySDKAPI.instance().getService(Permission.class).settingDialog(permission, descriptionJo);
        } catch (JSONException e) {
            Log.e(TAG, "on sdkSettingDialog serialize json failed: " + e.getMessage());
        }
    }

    private void sdkCancelQueue() {
        // A fire-and-forget call with no result reported.
        EjoySDKAPI.instance().getService(Game.class).cancelQueue();
    }

}
