// Stand-in for the game platform SDK's realtime message service: in-memory, not the real SDK.
package com.torbenix.ejoysdk.export.services;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Realtime messages {"msg_id","type","to","body","received"} are left by Friend for the player
 * they concern; a player sees those addressed to its game id.
 */
public class RealtimeMsg {
    public interface AddRealtimeMsgListenerCallback {
        void onResult(JSONObject realtimeMsg);
    }

    public interface GetRealtimeMsgsCallback {
        void onResult(boolean succ, JSONArray msgs);

        void onFailure(boolean succ, int code, String msg);
    }

    public interface SetRealtimeMsgReceivedCallback {
        void onResult(boolean succ);

        void onFailure(boolean succ, int code, String msg);
    }

    /** All messages, oldest first. */
    private final List<JSONObject> msgs = new CopyOnWriteArrayList<>();
    private final Map<String, List<AddRealtimeMsgListenerCallback>> listeners = new ConcurrentSkipListMap<>();

    /**
     * Registers the listener for its type and answers at once with {"type","code":0,"listeners"
     * (count for the type),"pending" (my unreceived messages of the type)}; later messages of the
     * type addressed to the signed-in player reach it too. An empty type answers {"code","msg"}.
     */
    public void addRealtimeMsgListener(String type, AddRealtimeMsgListenerCallback cb) {
        if (!Backend.given((code, msg) -> cb.onResult(Backend.json("type", type, "code", code, "msg", msg)), "type", type)) {
            return;
        }
        List<AddRealtimeMsgListenerCallback> forType = listeners.computeIfAbsent(type, k -> new CopyOnWriteArrayList<>());
        forType.add(cb);
        JSONArray pending = new JSONArray();
        for (JSONObject msg : mine(Backend.me())) {
            if (type.equals(msg.optString("type")) && !msg.optBoolean("received")) {
                pending.put(msg);
            }
        }
        cb.onResult(Backend.json("type", type, "code", 0, "listeners", forType.size(), "pending", pending));
    }

    /** My messages, oldest first; opts may filter by "type" and by "unreceived":true. */
    public void getRealtimeMsgs(JSONObject opts, GetRealtimeMsgsCallback cb) {
        String me = Backend.signedIn((code, msg) -> cb.onFailure(false, code, msg));
        if (me == null) {
            return;
        }
        String type = opts == null ? "" : opts.optString("type");
        boolean unreceived = opts != null && opts.optBoolean("unreceived");
        JSONArray found = new JSONArray();
        for (JSONObject msg : mine(me)) {
            if ((type.isEmpty() || type.equals(msg.optString("type"))) && !(unreceived && msg.optBoolean("received"))) {
                found.put(msg);
            }
        }
        cb.onResult(true, found);
    }

    /** Marks my messages received; opts is {"msg_ids":[..]} or comma-separated ids. Fails if none is mine. */
    public void setReceived(String opts, SetRealtimeMsgReceivedCallback cb) {
        Backend.Fail fail = (code, msg) -> cb.onFailure(false, code, msg);
        String me = Backend.signedIn(fail, "options", opts);
        if (me == null) {
            return;
        }
        List<String> ids = msgIds(opts);
        int marked = 0;
        for (JSONObject msg : mine(me)) {
            if (ids.contains(msg.optString("msg_id"))) {
                Backend.put(msg, "received", true);
                marked++;
            }
        }
        if (marked == 0) {
            fail.fail(Backend.ERR_STATE, "no realtime message of yours matches " + opts);
        } else {
            cb.onResult(true);
        }
    }

    /** Leaves a message for a player, handed at once to the listeners of its type if that player is signed in. */
    void post(String to, String type, JSONObject body) {
        JSONObject msg = Backend.json("msg_id", "rt-" + Backend.nextSeq(), "type", type, "to", to, "body", body, "received", false);
        msgs.add(msg);
        if (to.equals(Backend.me())) {
            for (AddRealtimeMsgListenerCallback listener : listeners.getOrDefault(type, Collections.emptyList())) {
                listener.onResult(msg);
            }
        }
    }

    private List<JSONObject> mine(String me) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject msg : msgs) {
            if (me != null && me.equals(msg.optString("to"))) {
                found.add(msg);
            }
        }
        return found;
    }

    private static List<String> msgIds(String opts) {
        try {
            JSONArray array = new JSONObject(opts).optJSONArray("msg_ids");
            List<String> ids = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                ids.add(array.optString(i));
            }
            return ids;
        } catch (JSONException e) {
            return Arrays.asList(opts.trim().split("\\s*,\\s*"));
        }
    }
}
