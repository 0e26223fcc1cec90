// Stand-in for the game platform SDK's friend service: in-memory, not the real SDK.
package com.torbenix.ejoysdk.export.services;

import com.torbenix.ejoysdk.export.EjoySDKAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ConcurrentSkipListSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Friendships and pending applications between game player ids ("me" is the signed-in player's
 * setPlayerInfo player_id, else its uid). Every call needs a signed-in player. Each change also
 * leaves a realtime message for the other player (types friend_apply, friend_accept,
 * friend_refuse, friend_del).
 */
public class Friend {
    public interface GetFriendIdListV2Callback {
        void onResult(boolean succ, JSONArray playerList);

        void onFailure(boolean succ, int code, String msg);
    }

    public interface GetFriendInfoListV2Callback {
        void onResult(boolean succ, JSONArray playerList);

        void onFailure(boolean succ, int code, String msg);
    }

    public interface AddFriendApplyV2Callback {
        void onResult(boolean succ);

        void onFailure(boolean succ, int code, String msg);
    }

    public interface DelFriendV2Callback {
        void onResult(boolean succ);

        void onFailure(boolean succ, int code, String msg);
    }

    public interface GetFriendApplyListCallback {
        void onResult(boolean succ, JSONArray result);

        void onFailure(boolean succ, int code, String msg);
    }

    public interface GetFriendToApplyListCallback {
        void onResult(boolean succ, JSONArray result);

        void onFailure(boolean succ, int code, String msg);
    }

    public interface AcceptFriendApplyBatchV2Callback {
        void onResult(boolean succ);

        void onFailure(boolean succ, int code, String msg);
    }

    public interface RefuseFriendApplyBatchV2Callback {
        void onResult(boolean succ);

        void onFailure(boolean succ, int code, String msg);
    }

    /** Friend ids by player id; each friendship is held on both sides. */
    private final Map<String, Set<String>> friends = new ConcurrentSkipListMap<>();
    /** Pending applications {"from","to","content","attach"} by target id, then by applicant id. */
    private final Map<String, Map<String, JSONObject>> applications = new ConcurrentSkipListMap<>();

    /** My friend ids, sorted. The stand-in keeps one relation, so rType only has to be given. */
    public void getFriendIdListV2(String rType, JSONObject params, GetFriendIdListV2Callback cb) {
        String me = Backend.signedIn((code, msg) -> cb.onFailure(false, code, msg), "relation type", rType);
        if (me != null) {
            cb.onResult(true, new JSONArray(friendsOf(me)));
        }
    }

    /** For each id: its last setPlayerInfo fields, player_id and is_friend (with me). */
    public void getFriendInfoListV2(JSONArray playerIds, GetFriendInfoListV2Callback cb) {
        String me = Backend.signedIn((code, msg) -> cb.onFailure(false, code, msg), "player ids", playerIds);
        if (me == null) {
            return;
        }
        JSONArray infos = new JSONArray();
        for (String id : ids(playerIds)) {
            infos.put(Backend.put(Backend.copy(Backend.players.get(id)), "player_id", id, "is_friend", friendsOf(me).contains(id)));
        }
        cb.onResult(true, infos);
    }

    /** Applies from me to playerId; refused for myself or an existing friend. A repeat replaces the content. */
    public void addFriendApplyV2(String playerId, String applyContent, String attachParam, JSONObject config, AddFriendApplyV2Callback cb) {
        Backend.Fail fail = (code, msg) -> cb.onFailure(false, code, msg);
        String me = Backend.signedIn(fail, "player id", playerId);
        if (me == null) {
            return;
        }
        if (playerId.equals(me) || friendsOf(me).contains(playerId)) {
            fail.fail(Backend.ERR_STATE, playerId.equals(me) ? "cannot apply to yourself" : playerId + " is already a friend");
            return;
        }
        JSONObject apply = Backend.json("from", me, "to", playerId, "content", applyContent, "attach", attachParam);
        applications.computeIfAbsent(playerId, k -> new ConcurrentSkipListMap<>()).put(me, apply);
        post(playerId, "friend_apply", apply);
        cb.onResult(true);
    }

    /** Ends the friendship of playerId and friendId; fails when they are not friends. */
    public void delFriendV2(String playerId, String friendId, JSONObject config, DelFriendV2Callback cb) {
        Backend.Fail fail = (code, msg) -> cb.onFailure(false, code, msg);
        if (Backend.signedIn(fail, "player id", playerId, "friend id", friendId) == null) {
            return;
        }
        if (!friendsOf(playerId).contains(friendId)) {
            fail.fail(Backend.ERR_STATE, playerId + " and " + friendId + " are not friends");
            return;
        }
        friendsOf(playerId).remove(friendId);
        friendsOf(friendId).remove(playerId);
        post(friendId, "friend_del", Backend.json("from", playerId, "to", friendId));
        cb.onResult(true);
    }

    /** Pending applications received by the given players. */
    public void getFriendApplyList(JSONArray playerIds, GetFriendApplyListCallback cb) {
        if (Backend.signedIn((code, msg) -> cb.onFailure(false, code, msg), "player ids", playerIds) != null) {
            cb.onResult(true, applicationsWith("to", playerIds));
        }
    }

    /** Pending applications sent by the given players. */
    public void getFriendToApplyList(JSONArray playerIds, GetFriendToApplyListCallback cb) {
        if (Backend.signedIn((code, msg) -> cb.onFailure(false, code, msg), "player ids", playerIds) != null) {
            cb.onResult(true, applicationsWith("from", playerIds));
        }
    }

    /** Accepts the applications of these players to me; all must be pending, or nothing changes. */
    public void acceptFriendApplyBatchV2(JSONArray playerIds, String contractRemark, JSONObject config, AcceptFriendApplyBatchV2Callback cb) {
        if (settle(playerIds, contractRemark, true, (code, msg) -> cb.onFailure(false, code, msg))) {
            cb.onResult(true);
        }
    }

    /** Refuses the applications of these players to me; all must be pending, or nothing changes. */
    public void refuseFriendApplyBatchV2(JSONArray playerIds, String contractRemark, JSONObject config, RefuseFriendApplyBatchV2Callback cb) {
        if (settle(playerIds, contractRemark, false, (code, msg) -> cb.onFailure(false, code, msg))) {
            cb.onResult(true);
        }
    }

    /** Answers fail once and returns false on a problem; returns true once every application is settled. */
    private boolean settle(JSONArray applicantIds, String remark, boolean accept, Backend.Fail fail) {
        String me = Backend.signedIn(fail, "player ids", applicantIds);
        if (me == null) {
            return false;
        }
        Map<String, JSONObject> received = applications.getOrDefault(me, Collections.emptyMap());
        List<String> ids = ids(applicantIds);
        for (String id : ids) {
            if (!received.containsKey(id)) {
                fail.fail(Backend.ERR_STATE, "no pending application from " + id);
                return false;
            }
        }
        for (String id : ids) {
            received.remove(id);
            if (accept) {
                friends.computeIfAbsent(me, k -> new ConcurrentSkipListSet<>()).add(id);
                friends.computeIfAbsent(id, k -> new ConcurrentSkipListSet<>()).add(me);
            }
            post(id, accept ? "friend_accept" : "friend_refuse", Backend.json("from", me, "to", id, "remark", remark));
        }
        return true;
    }

    private Set<String> friendsOf(String playerId) {
        return friends.getOrDefault(playerId, Collections.emptySet());
    }

    private JSONArray applicationsWith(String side, JSONArray playerIds) {
        List<String> ids = ids(playerIds);
        JSONArray found = new JSONArray();
        for (Map<String, JSONObject> byApplicant : applications.values()) {
            for (JSONObject apply : byApplicant.values()) {
                if (ids.contains(apply.optString(side))) {
                    found.put(apply);
                }
            }
        }
        return found;
    }

    private static List<String> ids(JSONArray array) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            ids.add(array.optString(i));
        }
        return ids;
    }

    private static void post(String to, String type, JSONObject body) {
        EjoySDKAPI.instance().getService(RealtimeMsg.class).post(to, type, body);
    }
}
