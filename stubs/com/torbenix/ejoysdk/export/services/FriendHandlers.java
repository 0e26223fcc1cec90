// Stand-in for the game platform SDK's friend notifications: not the real SDK.
package com.torbenix.ejoysdk.export.services;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holder of the friend listener given at sdkInit.
 */
public interface FriendHandlers {
    interface FriendListener {
        void infoFriendAdd(JSONArray data);

        void infoFriendDel(JSONArray data);

        void infoFriendApply(JSONArray data);

        void infoFriendApplyRefuse(JSONObject data);

        void infoFriendInfoChange(JSONArray data);
    }
}
