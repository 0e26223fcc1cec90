// Stand-in for the game platform SDK's init parameter builder: in-memory, not the real SDK.
package com.torbenix.ejoysdk.export;

import com.torbenix.ejoysdk.export.services.ChatHandlers;
import com.torbenix.ejoysdk.export.services.ChatVoice;
import com.torbenix.ejoysdk.export.services.FriendHandlers;

/**
 * Collects what sdkInit needs into one SDKParams; EjoySDKAPI reads it back by these keys.
 */
public class InitParamsBuilder {
    static final String PRODUCT_ID = "product_id";
    static final String UPDATE_CHECK = "update_check";
    static final String FRIEND_LISTENER = "friend_listener";
    static final String CHAT_LISTENER = "chat_listener";
    static final String VOICE_LISTENER = "voice_listener";
    static final String LOG = "log";
    static final String OVERSEAS = "overseas";
    static final String LANG = "lang";

    private final SDKParams params = new SDKParams();

    public InitParamsBuilder setProductId(String productId) {
        params.put(PRODUCT_ID, productId);
        return this;
    }

    public InitParamsBuilder openAppVersionUpdateCheck() {
        params.put(UPDATE_CHECK, true);
        return this;
    }

    public InitParamsBuilder enableFriend(FriendHandlers.FriendListener listener) {
        params.put(FRIEND_LISTENER, listener);
        return this;
    }

    public InitParamsBuilder enableChat(ChatHandlers.ChatListener listener) {
        params.put(CHAT_LISTENER, listener);
        return this;
    }

    public InitParamsBuilder enableVoice(ChatVoice.VoiceListener listener) {
        params.put(VOICE_LISTENER, listener);
        return this;
    }

    public InitParamsBuilder openLog() {
        params.put(LOG, true);
        return this;
    }

    public InitParamsBuilder markOverseas() {
        params.put(OVERSEAS, true);
        return this;
    }

    public InitParamsBuilder setLang(String lang) {
        params.put(LANG, lang);
        return this;
    }

    public SDKParams build() {
        return params;
    }
}
