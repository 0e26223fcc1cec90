/*
 * Adapts every SDK event into a call on one EjoysdkCallback, with an event-name string plus, for
 * most events, a JSON payload. Login, payment, exit and similar events arrive through the
 * SDKCallbackHandler methods of this class. Friend, chat and voice events arrive through three
 * anonymous listeners that the constructor builds and stores in public fields. Each listener, like
 * the class methods, reads the shared mHandler at event time. Most methods copy their arguments
 * into a JSONObject, log it and forward its text, so the receiver must dispatch on the name
 * string.
 */
package com.bravarex.ejoysdk;

import android.util.Log;

import com.torbenix.ejoysdk.export.SDKCallbackHandler;
import com.torbenix.ejoysdk.export.services.ChatHandlers;
import com.torbenix.ejoysdk.export.services.ChatVoice;
import com.torbenix.ejoysdk.export.services.FriendHandlers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EjoysdkCallbackWrapper implements SDKCallbackHandler {
    /**
     * Every forwarding method dereferences this without a null check, so the handler passed to the
     * constructor must be non-null. The listeners read the field when an event fires, so a later
     * reassignment changes where their events go too.
     */
    EjoysdkCallback mHandler;
    private static final String TAG = "EjoysdkCallbackWrapper";

    public EjoysdkCallbackWrapper(EjoysdkCallback handler){
        mHandler = handler;

        // Forwards each friend event's array or object unchanged as JSON text, under the same name
        // as the method. Each log call calls data.length(), so the SDK must supply non-null data.
        mSDKFriendCallbackHandler = new FriendHandlers.FriendListener() {
			@Override
			public void infoFriendAdd(JSONArray data) {
                Log.i(TAG, "infoFriendAdd" + data.length());
                mHandler.OnCallbackJson("infoFriendAdd", data.toString());
			}

			@Override
			public void infoFriendDel(JSONArray data) {
                Log.i(TAG, "infoFriendDel" + data.length());
                mHandler.OnCallbackJson("infoFriendDel", data.toString());
			}

			@Override
			public void infoFriendApply(JSONArray data) {
                Log.i(TAG, "infoFriendApply" + data.length());
                mHandler.OnCallbackJson("infoFriendApply", data.toString());
			}

			@Override
			public void infoFriendApplyRefuse(JSONObject data) {
                Log.i(TAG, "infoFriendApplyRefuse" + data.length());
                mHandler.OnCallbackJson("infoFriendApplyRefuse", data.toString());
			}

			@Override
			public void infoFriendInfoChange(JSONArray data) {
                Log.i(TAG, "infoFriendInfoChange" + data.length());
                mHandler.OnCallbackJson("infoFriendInfoChange", data.toString());
			}
        };

        // Chat connection and login events are renamed with a "Chat" infix, for example
        // onDisconnect becomes "onChatDisconnect" and onLogin becomes "onChatLoginSuccess".
        // Receivers must match these strings, not the method names.
        mSDKChatCallbackHandler = new ChatHandlers.ChatListener() {
			@Override
			public void onDisconnect() {
                Log.i(TAG, "onChatDisconnect");
                mHandler.OnCallback("onChatDisconnect");
			}

			@Override
			public void onConnectLost(int error_code) {
                Log.i(TAG, "onChatConnectLost");
                // This is the only event routed through OnCallbackStr: the integer code is sent as
                // decimal text, so error_code 1005 arrives as "1005".
                mHandler.OnCallbackStr("onChatConnectLost", String.valueOf(error_code));
			}

			@Override
			public void onLogin(boolean bRet, JSONObject data) {
                Log.i(TAG, "onChatLoginSuccess"+data);
                // Only data is forwarded and the bRet flag is dropped, so the receiver sees the
                // same event name whatever bRet holds.
                mHandler.OnCallbackJson("onChatLoginSuccess", data.toString());
			}

			@Override
			public void onFailLogin(boolean bRet, int errcode, String errmsg) {
                Log.i(TAG, "onChatLoginFail"+errcode+","+errmsg);
                // Builds {"code":errcode,"msg":errmsg}. If a put throws, the error is logged and
                // the partly filled object is still forwarded, so the callback always fires.
                JSONObject data = new JSONObject();
                try {
                    data.put("code", errcode);
                    data.put("msg", errmsg);
                } catch (JSONException e) {
                    Log.e(TAG, "onChatFailLogin serialize json failed: " + e.getMessage());
                }
                mHandler.OnCallbackJson("onChatLoginFail", data.toString());
			}

			@Override
			public void infoChatMsg(JSONArray data) {
                JSONObject jdata = new JSONObject();
                try {
                    // The array is nested under "msgs" so the payload is an object, for example
                    // {"msgs":[{...},{...}]}, rather than a bare array.
                    jdata.put("msgs", data);
                } catch (JSONException e) {
                    Log.e(TAG, "infoChatMsg serialize json failed: " + e.getMessage());
                }
                Log.i(TAG, "infoChatMsg"+data);
                // The event name here is "infoChatChatMsg", which differs from the method name.
                mHandler.OnCallbackJson("infoChatChatMsg", jdata.toString());
			}

			@Override
			public void infoOffline(String reason, String text) {
                Log.i(TAG, "infoOffline"+reason+","+text);
                JSONObject data = new JSONObject();
                try {
                    // The reason argument is renamed to "type" and the text argument to "msg" in
                    // the payload.
                    data.put("type", reason);
                    data.put("msg", text);
                } catch (JSONException e) {
                    Log.e(TAG, "onInitFailed serialize json failed: " + e.getMessage());
                }
                mHandler.OnCallbackJson("infoOffline", data.toString());
			}

			@Override
			public void infoSystemChat(JSONArray data) {
			}

			@Override
			public void infoSystemMsg(JSONArray data) {
			}

			@Override
			public void infoCreateGroup(JSONObject data) {
                Log.i(TAG, "infoCreateGroup "+data);
                mHandler.OnCallbackJson("infoCreateGroup", data.toString());
			}

			@Override
			public void infoDeleteGroup(String groupId, JSONObject data) {
                Log.i(TAG, "infoDeleteGroup "+groupId+", "+data);
                // Wraps the id and the SDK object into one payload, for example groupId "g1" gives
                // {"group_id":"g1","body":{...}}, so the object keeps its own keys apart from the
                // id.
                JSONObject d = new JSONObject();
                try {
                    d.put("group_id", groupId);
                    d.put("body", data);
                } catch (JSONException e) {
                    Log.e(TAG, "onInitFailed serialize json failed: " + e.getMessage());
                }
                mHandler.OnCallbackJson("infoDeleteGroup", d.toString());
			}

			@Override
			public void infoUpdateGroup(JSONObject data) {
			}

			@Override
			public void infoGroupInvited(JSONArray data) {
			}

			@Override
			public void infoAddGroupMember(String groupId, JSONObject data) {
			}

			@Override
			public void infoAddInvitedMember(String groupId, JSONObject data) {
			}

			@Override
			public void infoRemoveGroupMember(String groupId, JSONObject data) {
			}

			@Override
			public void infoVoiceChannelUserChange(JSONObject object) {
			}
        };

        // Voice event names all start with "Voice". Their error payloads use the key "message"
        // where the chat and lifecycle payloads use "msg", and channel ids travel as "channel_id".
        mSDKVoiceCallbackHandler = new ChatVoice.VoiceListener() {
			@Override
			public void onJoinChannelSucc(String channelId, String uid) {
				Log.i(TAG, "实时语音回调, onJoinChannelSucc " + "用户加入频道成功, channelId: " + channelId + ", uid: " + uid);
				JSONObject data = new JSONObject();
                try {
                    data.put("channel_id", channelId);
                    data.put("uid", uid);
                } catch (JSONException e) {
                    Log.e(TAG, "onJoinChannelSucc serialize json failed: " + e.getMessage());
                }
				mHandler.OnCallbackJson("VoiceOnJoinChannelSucc", data.toString());
			}

			@Override
			public void onUserJoined(String uid) {
				Log.i(TAG, "实时语音回调, onUserJoined " + "有用户加入频道, uid: " + uid);
				JSONObject data = new JSONObject();
                try {
                    data.put("uid", uid);
                } catch (JSONException e) {
                    Log.e(TAG, "onUserJoined serialize json failed: " + e.getMessage());
                }
				mHandler.OnCallbackJson("VoiceOnUserJoined", data.toString());
			}

			@Override
			public void onUserLeave(String uid, int reason) {
				Log.i(TAG, "实时语音回调, onUserLeave " + "有用户离开频道, uid: " + uid + ", reason: " + reason);
				JSONObject data = new JSONObject();
                try {
                    data.put("uid", uid);
                    // The leave reason stays an integer in the JSON, so the receiver gets a
                    // number, not text.
                    data.put("reason", reason);
                } catch (JSONException e) {
                    Log.e(TAG, "onUserLeave serialize json failed: " + e.getMessage());
                }
				mHandler.OnCallbackJson("VoiceOnUserLeave", data.toString());
			}

			@Override
			public void onUserMuted(String uid, boolean mute) {
				Log.i(TAG, "实时语音回调, onUserMuted " + "用户静音, uid: " + uid + ", mute: " + mute);
				JSONObject data = new JSONObject();
                try {
                    data.put("uid", uid);
                    // The boolean is stored as a JSON true/false under "muted", not under the
                    // parameter name.
                    data.put("muted", mute);
                } catch (JSONException e) {
                    Log.e(TAG, "onUserMuted serialize json failed: " + e.getMessage());
                }
				mHandler.OnCallbackJson("VoiceOnUserMuted", data.toString());
			}

			@Override
			public void onJoinChannelFail(int errcode, String message) {
				Log.i(TAG, "实时语音回调, onJoinChannelFail " + "用户加入频道失败, code: " + errcode + ", msg: " + message);
				JSONObject data = new JSONObject();
                try {
                    data.put("code", errcode);
                    data.put("message", message);
                } catch (JSONException e) {
                    Log.e(TAG, "onJoinChannelFail serialize json failed: " + e.getMessage());
				}
				mHandler.OnCallbackJson("VoiceOnJoinChannelFail", data.toString());
			}

			@Override
			public void onRejoinChannelSucc(String channelId, String uid) {
				Log.i(TAG, "实时语音回调, onRejoinChannelSucc " + "用户重新加入频道成功, channelId: " + channelId + ", uid: " + uid);
				JSONObject data = new JSONObject();
                try {
                    data.put("channel_id", channelId);
                    data.put("uid", uid);
                } catch (JSONException e) {
                    Log.e(TAG, "onRejoinChannelSucc serialize json failed: " + e.getMessage());
                }
				mHandler.OnCallbackJson("VoiceOnRejoinChannelSucc", data.toString());
			}

			@Override
			public void onLeaveChannelSucc(String channelId) {
				Log.i(TAG, "实时语音回调, onLeaveChannelSucc " + "离开频道成功 channelId: " + channelId);
				JSONObject data = new JSONObject();
                try {
                    data.put("channel_id", channelId);
                } catch (JSONException e) {
                    Log.e(TAG, "onLeaveChannelSucc serialize json failed: " + e.getMessage());
                }
				mHandler.OnCallbackJson("VoiceOnLeaveChannelSucc", data.toString());
			}

			@Override
			public void onLeaveChannelFail(int errcode, String message) {
				Log.i(TAG, "实时语音回调, onLeaveChannelFail " + "离开频道失败, code:" + errcode + ", msg:" + message);
				JSONObject data = new JSONObject();
                try {
                    data.put("code", errcode);
                    data.put("message", message);
                } catch (JSONException e) {
                    Log.e(TAG, "onLeaveChannelFail serialize json failed: " + e.getMessage());
                }
				mHandler.OnCallbackJson("VoiceOnLeaveChannelFail", data.toString());
			}

			@Override
			public void onConnectionInterrupt() {
				Log.i(TAG, "实时语音回调, onConnectionInterrupt " + "连接意外中断");
				// No JSONObject is built for this and the next two connection events; the payload
				// argument is the empty string literal.
				mHandler.OnCallbackJson("VoiceOnConnectionInterrupt", "");
			}

			@Override
			public void onConnectionBanned() {
				Log.i(TAG, "实时语音回调, onConnectionBanned " + "连接被禁止");
				mHandler.OnCallbackJson("VoiceOnConnectionBanned", "");
			}

			@Override
			public void onConnectionLost() {
				Log.i(TAG, "实时语音回调, onConnectionLost " + "连接断开");
				mHandler.OnCallbackJson("VoiceOnConnectionLost", "");
			}

			@Override
			public void onError(int errcode, String message) {
				Log.i(TAG, "实时语音回调, onError " + "错误 code:" + errcode + ", msg:" + message);
				JSONObject data = new JSONObject();
                try {
                    data.put("code", errcode);
                    data.put("message", message);
                } catch (JSONException e) {
                    Log.e(TAG, "onVoiceError serialize json failed: " + e.getMessage());
                }
				mHandler.OnCallbackJson("VoiceOnError", data.toString());
			}

			@Override
			public void onVolumeIndication(JSONArray speakers, int totalVolume) {
				Log.i(TAG, "实时语音回调, onVolumeIndication " + "totalVolume: " + totalVolume + ", speakers:" + speakers.toString());
				JSONObject data = new JSONObject();
                try {
					// Speakers are stored as the array's text, not as the array. The result is
					// double-encoded, for example {"speakers":"[{...}]","total_volume":30}, so the
					// receiver must parse the "speakers" value a second time.
					data.put("speakers", speakers.toString());
                    data.put("total_volume", totalVolume);
                } catch (JSONException e) {
                    Log.e(TAG, "onVolumeIndication serialize json failed: " + e.getMessage());
                }
				mHandler.OnCallbackJson("VoiceOnVolumeIndication", data.toString());
			}
        };
    }
    /**
     * These initializers run before the constructor body, even though they appear after it in the
     * source. The constructor's assignments therefore replace the nulls, and the fields hold the
     * built listeners once construction ends.
     */
    public FriendHandlers.FriendListener mSDKFriendCallbackHandler= null;
    public ChatHandlers.ChatListener mSDKChatCallbackHandler = null;
	public ChatVoice.VoiceListener mSDKVoiceCallbackHandler = null;

	@Override
	public void onInitSuccess() {
        Log.i(TAG, "onInitSuccess");
        // No payload exists, so this goes through the name-only OnCallback, as do logout and exit
        // success.
        mHandler.OnCallback("onInitSuccess");
	}

	@Override
	public void onInitFailed(int errcode, String message) {
        Log.i(TAG, "onInitFailed "+errcode+", "+message);
        // Same {"code","msg"} shape as the other failure events, and it is forwarded even when
        // serialization fails part way.
        JSONObject data = new JSONObject();
        try {
            data.put("code", errcode);
            data.put("msg", message);
        } catch (JSONException e) {
            Log.e(TAG, "onInitFailed serialize json failed: " + e.getMessage());
        }
        mHandler.OnCallbackJson("onInitFailed", data.toString());
	}

	@Override
	public void onLoginSuccess(JSONObject loginResult) {
        // A null result is replaced by an empty object, so the receiver gets "{}" instead of the
        // call failing on toString().
        if (loginResult == null) {
            loginResult = new JSONObject();
        }
        Log.i(TAG, "onLoginSuccess "+loginResult.toString());
        mHandler.OnCallbackJson("onLoginSuccess", loginResult.toString());
	}

	@Override
	public void onLoginFailed(int errcode, String msg, JSONObject extra) {
        // Writes into the SDK's own extra object rather than a new one. The put calls replace any
        // existing "code" or "msg" keys: extra {"uid":7} with errcode 3 and msg "x" becomes
        // {"uid":7,"code":3,"msg":"x"}.
        if (extra == null) {
            extra = new JSONObject();
        }
        Log.i(TAG, "onLoginFailed "+errcode+", "+msg);
        try {
            extra.put("code", errcode);
            // With org.json, putting a null value removes the key, so a null msg leaves no "msg"
            // entry at all rather than a JSON null.
            extra.put("msg", msg);
        } catch (JSONException e) {
            Log.e(TAG, "onLoginFailed serialize json failed: " + e.getMessage());
        }
        mHandler.OnCallbackJson("onLoginFailed", extra.toString());
	}

	@Override
	public void onEnterGameSuccess(JSONObject result) {
            // Null is normalised to an empty object, as in onLoginSuccess, so the forwarded text
            // is at least "{}".
            if (result == null) {
               result = new JSONObject();
            }
            Log.i(TAG, "onEnterGameSuccess "+result.toString());
            mHandler.OnCallbackJson("onEnterGameSuccess", result.toString());
	}

	@Override
	public void onEnterGameFail(int errcode, String msg, JSONObject result) 
	{
            if (result == null) {
                result = new JSONObject();
			}
            // The log is written before code and msg are added, so it shows only what the SDK
            // supplied.
            Log.i(TAG, "onEnterGameFail "+errcode+", "+msg+", "+result.toString());
			try {
                result.put("code", errcode);
                result.put("msg", msg);
            } catch (JSONException e) {
                Log.e(TAG, "onEnterGameFail serialize json failed: " + e.getMessage());
			}
            mHandler.OnCallbackJson("onEnterGameFail", result.toString());
	}

	@Override
	public void onLogoutSuccess() 
	{
            Log.i(TAG, "onLogoutSuccess ");
            mHandler.OnCallback("onLogoutSuccess");
	}

	@Override
	public void onLogoutFailed(int errcode, String msg) 
	{
            Log.i(TAG, "onLogoutFailed "+errcode+", "+msg);
            // A fresh object is used here because this callback receives no SDK object to extend.
            JSONObject result = new JSONObject();
            try {
                result.put("code", errcode);
                result.put("msg", msg);
            } catch (JSONException e) {
                Log.e(TAG, "onLogoutFailed serialize json failed: " + e.getMessage());
            }
            mHandler.OnCallbackJson("onLogoutFailed", result.toString());
	}

	@Override
	public void onPaySuccess(String msg, JSONObject extra) 
	{
            if (extra == null) {
                extra = new JSONObject();
            }
            // Logged under "PaySuccess", the same name forwarded below, without the "on" prefix
            // the login events use.
            Log.i(TAG, "PaySuccess "+msg+", "+extra.toString());
            try {
                // The msg argument is stored under "orderId", so the receiver reads the order
                // identifier from that key, not from a "msg" key.
                extra.put("orderId", msg);
            } catch (JSONException e) {
                Log.e(TAG, "PaySuccess serialize json failed: " + e.getMessage());
            }
            mHandler.OnCallbackJson("PaySuccess", extra.toString());
	}

	@Override
	public void onPayFail(int errcode, String msg, String orderId , JSONObject extra) {
            if (extra == null) {
                extra = new JSONObject();
            }
            Log.i(TAG, "PayFail "+errcode+", "+msg+", "+extra.toString());
            try {
                // The three keys are added into the SDK's extra object itself. The receiver
                // therefore gets the SDK fields merged with code, msg and orderId, and these three
                // take precedence.
                extra.put("code", errcode);
                extra.put("msg", msg);
                extra.put("orderId", orderId);
            } catch (JSONException e) {
                Log.e(TAG, "PayFail serialize json failed: " + e.getMessage());
            }
            mHandler.OnCallbackJson("PayFail", extra.toString());
	}

	@Override
	public void onExitSuccess() 
	{
            Log.i(TAG, "onExitSuccess ");
            // No payload exists, so only the event name reaches the handler.
            mHandler.OnCallback("onExitSuccess");
	}

	@Override
	public void onExitFail(int errcode, String msg) 
	{
            Log.i(TAG, "onExitFail "+errcode+", "+msg);
            JSONObject result = new JSONObject();
            try {
                result.put("code", errcode);
                result.put("msg", msg);
            } catch (JSONException e) {
                Log.e(TAG, "onExitFail serialize json failed: " + e.getMessage());
            }
            // The failure payload takes the same {"code","msg"} form as the logout failure.
            mHandler.OnCallbackJson("onExitFail", result.toString());
	}

    @Override
    public void onQueueUpdate(String state, int num) {
        Log.i(TAG, "onQueueUpdate "+state+", "+num);
        JSONObject data = new JSONObject();
        try {
            data.put("status", state);
            data.put("queue_len", num);
        } catch (JSONException e) {
            Log.e(TAG, "onQueueUpdate serialize json failed: " + e.getMessage());
        }
        mHandler.OnCallbackJson("Queue", data.toString());
    }
}
