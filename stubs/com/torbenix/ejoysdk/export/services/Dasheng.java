// Stand-in for the game platform SDK's community service: in-memory, not the real SDK.
package com.torbenix.ejoysdk.export.services;

import org.json.JSONObject;

/**
 * No community data exists in the stand-in; the answer describes what was asked.
 */
public class Dasheng {
    public interface GetCommunityInfoCallback {
        void onResult(boolean succ, JSONObject communityInfo);

        void onFailure(boolean succ, int code, String msg);
    }

    public void getCommunityInfo(String communityId, GetCommunityInfoCallback cb) {
        if (Backend.given((code, msg) -> cb.onFailure(false, code, msg), "community id", communityId)) {
            cb.onResult(true, Backend.json("community_id", communityId, "player_id", Backend.me(), "lang", Backend.lang()));
        }
    }
}
