// Stand-in for the game platform SDK's chat notifications: not the real SDK.
package com.torbenix.ejoysdk.export.services;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holder of the chat listener given at sdkInit.
 */
public interface ChatHandlers {
    interface ChatListener {
        void onDisconnect();

        void onConnectLost(int error_code);

        void onLogin(boolean bRet, JSONObject data);

        void onFailLogin(boolean bRet, int errcode, String errmsg);

        void infoChatMsg(JSONArray data);

        void infoOffline(String reason, String text);

        void infoSystemChat(JSONArray data);

        void infoSystemMsg(JSONArray data);

        void infoCreateGroup(JSONObject data);

        void infoDeleteGroup(String groupId, JSONObject data);

        void infoUpdateGroup(JSONObject data);

        void infoGroupInvited(JSONArray data);

        void infoAddGroupMember(String groupId, JSONObject data);

        void infoAddInvitedMember(String groupId, JSONObject data);

        void infoRemoveGroupMember(String groupId, JSONObject data);

        void infoVoiceChannelUserChange(JSONObject object);
    }
}
