/*
 * Tests how EjoysdkCallbackWrapper turns SDK callbacks into calls on the game's three callback
 * methods. A recording EjoysdkCallback turns every call into one string, and expect() runs one
 * action and compares everything recorded during it. Each case shows the event name the game sees
 * and the JSON built from the arguments, including which null arguments are left out.
 */
package com.bravarex.ejoysdk;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EjoysdkCallbackWrapperTest {

    private final List<String> events = new ArrayList<>();
    /**
     * Plain events record the name, string events "name str msg" and JSON events "name json"; a
     * trailing space in an expectation therefore means a JSON call with empty text.
     */
    private final EjoysdkCallbackWrapper wrapper = new EjoysdkCallbackWrapper(new EjoysdkCallback() {
        @Override
        public void OnCallback(String name) {
            events.add(name);
        }

        @Override
        public void OnCallbackStr(String name, String msg) {
            events.add(name + " str " + msg);
        }

        @Override
        public void OnCallbackJson(String name, String json) {
            events.add(name + " " + json);
        }
    });

    /**
     * Events are joined with newlines, so an action that fires two events or none fails against a
     * single expected line, and "" expects no event.
     */
    private void expect(String event, Runnable callback) {
        events.clear();
        callback.run();
        assertEquals(event, String.join("\n", events));
    }

    @Test
    public void accountCallbacks() throws Exception {
        expect("onInitFailed {\"code\":3,\"msg\":\"no id\"}", () -> wrapper.onInitFailed(3, "no id"));
        // A null JSON argument becomes {}.
        expect("onLoginSuccess {}", () -> wrapper.onLoginSuccess(null));
        // The explicit code and message override those in the passed JSON, while its other keys,
        // here x, stay.
        expect("onLoginFailed {\"code\":4,\"msg\":\"new\",\"x\":1}",
                () -> wrapper.onLoginFailed(4, "new", json("{\"code\":9,\"msg\":\"old\",\"x\":1}")));
        expect("onEnterGameSuccess {}", () -> wrapper.onEnterGameSuccess(null));
        expect("onEnterGameFail {\"code\":5,\"msg\":\"full\"}", () -> wrapper.onEnterGameFail(5, "full", null));
        expect("PaySuccess {\"orderId\":\"o1\"}", () -> wrapper.onPaySuccess("o1", null));
        // Null message and extras leave only the code.
        expect("PayFail {\"code\":7}", () -> wrapper.onPayFail(7, null, null, null));
        expect("onExitFail {\"code\":8,\"msg\":\"busy\"}", () -> wrapper.onExitFail(8, "busy"));
    }

    @Test
    public void friendAndChatCallbacks() throws Exception {
        JSONArray players = new JSONArray("[{\"id\":\"p1\"}]");
        // Friend arrays are passed on as JSON array text under the event name.
        expect("infoFriendAdd [{\"id\":\"p1\"}]", () -> wrapper.mSDKFriendCallbackHandler.infoFriendAdd(players));
        expect("infoFriendDel [{\"id\":\"p1\"}]", () -> wrapper.mSDKFriendCallbackHandler.infoFriendDel(players));
        expect("infoFriendApply [{\"id\":\"p1\"}]", () -> wrapper.mSDKFriendCallbackHandler.infoFriendApply(players));
        expect("infoFriendApplyRefuse {\"id\":\"p1\"}",
                () -> wrapper.mSDKFriendCallbackHandler.infoFriendApplyRefuse(json("{\"id\":\"p1\"}")));
        expect("infoFriendInfoChange [{\"id\":\"p1\"}]", () -> wrapper.mSDKFriendCallbackHandler.infoFriendInfoChange(players));

        // Disconnect carries no data and arrives through OnCallback.
        expect("onChatDisconnect", wrapper.mSDKChatCallbackHandler::onDisconnect);
        // The lost code arrives as text through OnCallbackStr.
        expect("onChatConnectLost str 1006", () -> wrapper.mSDKChatCallbackHandler.onConnectLost(1006));
        expect("onChatLoginFail {\"code\":2}", () -> wrapper.mSDKChatCallbackHandler.onFailLogin(false, 2, null));
        // Chat messages are wrapped in an object under msgs.
        expect("infoChatChatMsg {\"msgs\":[{\"id\":\"p1\"}]}", () -> wrapper.mSDKChatCallbackHandler.infoChatMsg(players));
        expect("infoOffline {\"type\":\"kick\",\"msg\":\"bye\"}", () -> wrapper.mSDKChatCallbackHandler.infoOffline("kick", "bye"));
        expect("infoCreateGroup {\"g\":1}", () -> wrapper.mSDKChatCallbackHandler.infoCreateGroup(json("{\"g\":1}")));
        // The id argument sits beside the passed object, which is nested under body, so the
        // object's own group_id does not clash.
        expect("infoDeleteGroup {\"group_id\":\"g1\",\"body\":{\"group_id\":\"inner\"}}",
                () -> wrapper.mSDKChatCallbackHandler.infoDeleteGroup("g1", json("{\"group_id\":\"inner\"}")));
        // These eight handlers send nothing to the game.
        expect("", () -> {
            wrapper.mSDKChatCallbackHandler.infoSystemChat(players);
            wrapper.mSDKChatCallbackHandler.infoSystemMsg(players);
            wrapper.mSDKChatCallbackHandler.infoUpdateGroup(new JSONObject());
            wrapper.mSDKChatCallbackHandler.infoGroupInvited(players);
            wrapper.mSDKChatCallbackHandler.infoAddGroupMember("g", new JSONObject());
            wrapper.mSDKChatCallbackHandler.infoAddInvitedMember("g", new JSONObject());
            wrapper.mSDKChatCallbackHandler.infoRemoveGroupMember("g", new JSONObject());
            wrapper.mSDKChatCallbackHandler.infoVoiceChannelUserChange(new JSONObject());
        });
    }

    @Test
    public void voiceCallbacks() throws Exception {
        expect("VoiceOnUserJoined {\"uid\":\"u2\"}", () -> wrapper.mSDKVoiceCallbackHandler.onUserJoined("u2"));
        // Arguments become JSON fields named uid, reason, muted, code, message or channel_id,
        // keeping their number and boolean types.
        expect("VoiceOnUserLeave {\"uid\":\"u2\",\"reason\":1}", () -> wrapper.mSDKVoiceCallbackHandler.onUserLeave("u2", 1));
        expect("VoiceOnUserMuted {\"uid\":\"u2\",\"muted\":true}", () -> wrapper.mSDKVoiceCallbackHandler.onUserMuted("u2", true));
        expect("VoiceOnJoinChannelFail {\"code\":3,\"message\":\"full\"}", () -> wrapper.mSDKVoiceCallbackHandler.onJoinChannelFail(3, "full"));
        expect("VoiceOnRejoinChannelSucc {\"channel_id\":\"c1\",\"uid\":\"u1\"}", () -> wrapper.mSDKVoiceCallbackHandler.onRejoinChannelSucc("c1", "u1"));
        // Connection events arrive through OnCallbackJson with empty text.
        expect("VoiceOnConnectionInterrupt ", wrapper.mSDKVoiceCallbackHandler::onConnectionInterrupt);
        expect("VoiceOnConnectionBanned ", wrapper.mSDKVoiceCallbackHandler::onConnectionBanned);
        expect("VoiceOnConnectionLost ", wrapper.mSDKVoiceCallbackHandler::onConnectionLost);
        expect("VoiceOnError {\"code\":5,\"message\":\"mic\"}", () -> wrapper.mSDKVoiceCallbackHandler.onError(5, "mic"));
    }

    /**
     * Wraps the checked JSONException in an AssertionError so the lambdas above can build objects.
     */
    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
