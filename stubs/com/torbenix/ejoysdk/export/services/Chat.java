// Stand-in for the game platform SDK's chat service: in-memory, not the real SDK.
package com.torbenix.ejoysdk.export.services;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Messages {"msg_id","session_id","from","content","ext"} kept by session id. A personal session
 * is "personal:a:b" (ids sorted); any other session id is a group. Every call needs a signed-in
 * player; isLoginSucc and retryConnect answer through the chat listener given at sdkInit.
 */
public class Chat {
    private static final String PERSONAL = "personal:";

    public interface ChatGetLatestSessionV2Callback {
        void onResult(boolean succ, JSONObject sessions);

        void onFailure(boolean succ, int code, String msg);
    }

    public interface ChatGetMyGroupsCallback {
        void onResult(boolean succ, JSONObject groups);

        void onFailure(boolean succ, int code, String msg);
    }

    public interface ChatGetMsgCallback {
        void onResult(boolean succ, JSONArray msgs);

        void onFailure(boolean succ, int code, String msg);
    }

    public interface ChatSendRichTextMsgCallback {
        void onResult(boolean succ, String sessionId, String msgId);

        void onFailure(boolean succ, int code, String msg, String sendId, JSONObject errorDetail);
    }

    public interface ChatResendRichTextMsgCallback {
        void onResult(boolean succ, String sessionId, String msgId);

        void onFailure(boolean succ, int code, String msg);
    }

    public interface ChatSetMsgReceivedWithTsCallback {
        void onResult(boolean succ);

        void onFailure(boolean succ, int code, String msg);
    }

    /** Messages by session id, oldest first. */
    private final Map<String, List<JSONObject>> sessions = new ConcurrentSkipListMap<>();
    /** Failed sends {"target","content","ext"} by send id, for resendRichTextMsg. */
    private final Map<String, JSONObject> unsent = new ConcurrentSkipListMap<>();
    /** How many messages of a session a player has marked received, by "player\nsession". */
    private final Map<String, Integer> received = new ConcurrentSkipListMap<>();

    /** onLogin(true, {"player_id","uid","reconnected":false}), or onFailLogin when nobody is signed in. */
    public void isLoginSucc() {
        chatLogin(false);
    }

    /** As isLoginSucc, with "reconnected":true. */
    public void retryConnect() {
        chatLogin(true);
    }

    /** {session id: {"session_id","last_msg","msg_count","unread"}} for my sessions. */
    public void getLatestSessionV2(ChatGetLatestSessionV2Callback cb) {
        String me = Backend.signedIn((code, msg) -> cb.onFailure(false, code, msg));
        if (me == null) {
            return;
        }
        JSONObject latest = new JSONObject();
        for (Map.Entry<String, List<JSONObject>> session : sessions.entrySet()) {
            List<JSONObject> msgs = session.getValue();
            if (isMine(me, session.getKey(), msgs)) {
                int seen = received.getOrDefault(me + "\n" + session.getKey(), 0);
                int unread = 0;
                for (JSONObject msg : msgs.subList(Math.min(seen, msgs.size()), msgs.size())) {
                    unread += me.equals(msg.optString("from")) ? 0 : 1;
                }
                Backend.put(latest, session.getKey(), Backend.json("session_id", session.getKey(),
                        "last_msg", msgs.get(msgs.size() - 1), "msg_count", msgs.size(), "unread", unread));
            }
        }
        cb.onResult(true, latest);
    }

    /** {group id: {"group_id","msg_count"}} for the group sessions I have written in. */
    public void getMyGroups(ChatGetMyGroupsCallback cb) {
        String me = Backend.signedIn((code, msg) -> cb.onFailure(false, code, msg));
        if (me == null) {
            return;
        }
        JSONObject groups = new JSONObject();
        for (Map.Entry<String, List<JSONObject>> session : sessions.entrySet()) {
            if (!session.getKey().startsWith(PERSONAL) && isMine(me, session.getKey(), session.getValue())) {
                Backend.put(groups, session.getKey(), Backend.json("group_id", session.getKey(), "msg_count", session.getValue().size()));
            }
        }
        cb.onResult(true, groups);
    }

    /** The session's messages, oldest first; opts "count" > 0 keeps only the latest that many. */
    public void getMsg(String sessionId, JSONObject opts, ChatGetMsgCallback cb) {
        if (Backend.signedIn((code, msg) -> cb.onFailure(false, code, msg), "session id", sessionId) == null) {
            return;
        }
        List<JSONObject> msgs = sessions.getOrDefault(sessionId, Collections.emptyList());
        int count = opts == null ? 0 : opts.optInt("count");
        int from = count > 0 ? Math.max(0, msgs.size() - count) : 0;
        cb.onResult(true, new JSONArray(msgs.subList(from, msgs.size())));
    }

    /**
     * Appends to the session msgTarget; answers (sessionId = msgTarget, new msg id). A failed send
     * is kept under its send id, which resendRichTextMsg accepts.
     */
    public void sendRichTextMsg(String msgTarget, JSONObject content, String ext, ChatSendRichTextMsgCallback cb, JSONObject opts) {
        String sendId = "send-" + Backend.nextSeq();
        String me = Backend.signedIn((code, msg) -> {
            unsent.put(sendId, Backend.json("target", msgTarget, "content", content, "ext", ext));
            cb.onFailure(false, code, msg, sendId, Backend.json("send_id", sendId, "target", msgTarget));
        }, "target", msgTarget, "content", content);
        if (me != null) {
            cb.onResult(true, msgTarget, deliver(me, msgTarget, content, ext));
        }
    }

    /** A delivered msg id answers its own ids again; a failed send id is delivered now. */
    public void resendRichTextMsg(String msgId, ChatResendRichTextMsgCallback cb) {
        Backend.Fail fail = (code, msg) -> cb.onFailure(false, code, msg);
        String me = Backend.signedIn(fail, "message id", msgId);
        if (me == null) {
            return;
        }
        for (List<JSONObject> msgs : sessions.values()) {
            for (JSONObject msg : msgs) {
                if (msgId.equals(msg.optString("msg_id"))) {
                    cb.onResult(true, msg.optString("session_id"), msgId);
                    return;
                }
            }
        }
        JSONObject pending = unsent.get(msgId);
        if (pending == null) {
            fail.fail(Backend.ERR_STATE, "unknown message " + msgId);
            return;
        }
        String target = pending.optString("target");
        JSONObject content = pending.optJSONObject("content");
        if (Backend.given(fail, "target", target, "content", content)) {
            unsent.remove(msgId);
            cb.onResult(true, target, deliver(me, target, content, pending.optString("ext", null)));
        }
    }

    /** The personal session of me and playerId; null when nobody is signed in or the id is empty. */
    public String personalSessionId(String playerId) {
        String me = Backend.me();
        if (me == null || Backend.empty(playerId)) {
            return null;
        }
        return PERSONAL + (me.compareTo(playerId) <= 0 ? me + ":" + playerId : playerId + ":" + me);
    }

    /** Marks every message so far of opts "session_id" received by me; fails for an unknown session. */
    public void setMsgReceivedWithOpts(JSONObject opts, ChatSetMsgReceivedWithTsCallback cb) {
        Backend.Fail fail = (code, msg) -> cb.onFailure(false, code, msg);
        String sessionId = opts == null ? null : opts.optString("session_id");
        String me = Backend.signedIn(fail, "session_id", sessionId);
        if (me == null) {
            return;
        }
        List<JSONObject> msgs = sessions.get(sessionId);
        if (msgs == null) {
            fail.fail(Backend.ERR_STATE, "unknown session " + sessionId);
        } else {
            received.put(me + "\n" + sessionId, msgs.size());
            cb.onResult(true);
        }
    }

    private static void chatLogin(boolean retry) {
        ChatHandlers.ChatListener listener = Backend.chatListener();
        if (listener == null) {
            return;
        }
        String me = Backend.signedIn((code, msg) -> listener.onFailLogin(false, code, msg));
        if (me != null) {
            listener.onLogin(true, Backend.json("player_id", me, "uid", Backend.uid(), "reconnected", retry));
        }
    }

    /** Stores a message from me and returns its id. */
    private String deliver(String me, String sessionId, JSONObject content, String ext) {
        String msgId = "msg-" + Backend.nextSeq();
        sessions.computeIfAbsent(sessionId, k -> new CopyOnWriteArrayList<>()).add(
                Backend.json("msg_id", msgId, "session_id", sessionId, "from", me, "content", content, "ext", ext));
        return msgId;
    }

    /** A personal session naming me, or any session I have written in. */
    private static boolean isMine(String me, String sessionId, List<JSONObject> msgs) {
        if (sessionId.startsWith(PERSONAL + me + ":") || sessionId.startsWith(PERSONAL) && sessionId.endsWith(":" + me)) {
            return true;
        }
        for (JSONObject msg : msgs) {
            if (me.equals(msg.optString("from"))) {
                return true;
            }
        }
        return false;
    }
}
