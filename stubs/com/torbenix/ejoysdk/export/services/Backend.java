// Stand-in for the game platform SDK's shared session state and helpers: in-memory, not the real SDK.
package com.torbenix.ejoysdk.export.services;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.torbenix.ejoysdk.export.SDKCallbackHandler;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State shared by the stand-in's calls, kept in memory for the life of the process, and the
 * helpers every call uses to check its arguments and the signed-in player. Failures carry one of
 * the ERR_ codes.
 */
public final class Backend {
    /** A required argument is missing or empty. */
    public static final int ERR_ARGUMENT = 1001;
    /** The call needs a signed-in player (sdkLogin) and there is none. */
    public static final int ERR_NOT_SIGNED_IN = 1002;
    /** The arguments are fine but the state refuses the call: not initialised, unknown id, ... */
    public static final int ERR_STATE = 1003;
    /** Billing never succeeds in the stand-in. */
    public static final int ERR_PAY_UNAVAILABLE = 1004;

    /** Receives one failure answer. */
    public interface Fail {
        void fail(int code, String msg);
    }

    /** Config.setConfig values by key. */
    static final Map<String, String> config = new ConcurrentSkipListMap<>();
    /** Game crash info by key: header info and cached info. */
    static final Map<String, String> crashHeader = new ConcurrentSkipListMap<>();
    static final Map<String, String> crashCached = new ConcurrentSkipListMap<>();
    /** The last info User.setPlayerInfo was given for each game player id. */
    static final Map<String, JSONObject> players = new ConcurrentSkipListMap<>();
    /** The login servers each account uid has entered. */
    static final Map<String, Set<String>> servers = new ConcurrentSkipListMap<>();

    private static final AtomicInteger seq = new AtomicInteger();
    private static final AtomicInteger logins = new AtomicInteger();
    private static volatile Activity activity;
    private static volatile SDKCallbackHandler handler;
    /** Kept for the session; in one process no other player's action is ever addressed to it. */
    private static volatile FriendHandlers.FriendListener friendListener;
    private static volatile ChatHandlers.ChatListener chatListener;
    private static volatile ChatVoice.VoiceListener voiceListener;
    /** product_id, lang, overseas, log, update_check from sdkInit; null until an init succeeds. */
    private static volatile JSONObject settings;
    /** The signed-in account (uid, token, login_server, online); null when signed out. */
    private static volatile JSONObject account;
    /** What User.setPlayerInfo gave for the signed-in account; null until then. */
    private static volatile JSONObject playerInfo;

    private Backend() {
    }

    /** Records what sdkInit was given; settings is null when that init failed. */
    public static void start(Activity activity, SDKCallbackHandler handler, JSONObject settings,
            FriendHandlers.FriendListener friend, ChatHandlers.ChatListener chat, ChatVoice.VoiceListener voice) {
        Backend.activity = activity;
        Backend.handler = handler;
        Backend.settings = settings;
        friendListener = friend;
        chatListener = chat;
        voiceListener = voice;
    }

    public static boolean initialised() {
        return settings != null;
    }

    public static SDKCallbackHandler handler() {
        return handler;
    }

    static Activity activity() {
        return activity;
    }

    static ChatHandlers.ChatListener chatListener() {
        return chatListener;
    }

    static ChatVoice.VoiceListener voiceListener() {
        return voiceListener;
    }

    static JSONObject settings() {
        return settings;
    }

    static String lang() {
        JSONObject s = settings;
        return s == null ? null : s.optString("lang", null);
    }

    /** Signs a new local player in (uid from a counter), or keeps the one signed in; returns the login result. */
    public static synchronized JSONObject signIn() {
        if (account == null) {
            String uid = String.valueOf(10000 + logins.incrementAndGet());
            account = json("uid", uid, "token", "token-" + uid, "online", false);
        }
        JSONObject s = settings;
        return json("uid", account.optString("uid"), "token", account.optString("token"),
                "product_id", s == null ? null : s.optString("product_id"));
    }

    public static synchronized void signOut() {
        account = null;
        playerInfo = null;
    }

    /** Marks the signed-in account as in the game on this server. */
    public static synchronized void enterGame(String server) {
        if (account != null) {
            put(account, "login_server", server, "online", true);
            servers.computeIfAbsent(account.optString("uid"), k -> new ConcurrentSkipListSet<>()).add(server);
        }
    }

    static JSONObject account() {
        return account;
    }

    static synchronized void setPlayerInfo(JSONObject info) {
        playerInfo = info;
        players.put(info.optString("player_id"), info);
    }

    public static String uid() {
        JSONObject a = account;
        return a == null ? null : a.optString("uid");
    }

    /** The signed-in player's game id: the player_id given by setPlayerInfo, else the uid; null when signed out. */
    static String me() {
        JSONObject a = account;
        JSONObject info = playerInfo;
        if (a == null) {
            return null;
        }
        return info != null ? info.optString("player_id") : a.optString("uid");
    }

    public static int nextSeq() {
        return seq.incrementAndGet();
    }

    /**
     * Checks the required arguments (name/value pairs), then that a player is signed in. On the
     * first problem answers fail once and returns null; otherwise returns the player's game id.
     */
    public static String signedIn(Fail fail, Object... required) {
        if (!given(fail, required)) {
            return null;
        }
        String me = me();
        if (me == null) {
            fail.fail(ERR_NOT_SIGNED_IN, "no player is signed in");
        }
        return me;
    }

    /**
     * Answers fail once and returns false when a required argument (name/value pairs) is null or
     * empty: an empty string, JSON object, JSON array or array.
     */
    public static boolean given(Fail fail, Object... required) {
        for (int i = 0; i + 1 < required.length; i += 2) {
            Object v = required[i + 1];
            if (v == null || v instanceof String && ((String) v).isEmpty()
                    || v instanceof JSONObject && ((JSONObject) v).length() == 0
                    || v instanceof JSONArray && ((JSONArray) v).length() == 0
                    || v instanceof Object[] && ((Object[]) v).length == 0) {
                fail.fail(ERR_ARGUMENT, required[i] + " is missing or empty");
                return false;
            }
        }
        return true;
    }

    public static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    public static JSONObject json(Object... keysAndValues) {
        return put(new JSONObject(), keysAndValues);
    }

    /** Puts key/value pairs into target; a null value leaves its key out, as JSONObject.put does. */
    public static JSONObject put(JSONObject target, Object... keysAndValues) {
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            try {
                target.put((String) keysAndValues[i], keysAndValues[i + 1]);
            } catch (JSONException e) {
                // Only a null key or a non-finite number is refused; that pair is left out.
            }
        }
        return target;
    }

    /** A shallow copy; an empty object for null. */
    static JSONObject copy(JSONObject source) {
        JSONObject copy = new JSONObject();
        if (source != null) {
            for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
                String key = keys.next();
                put(copy, key, source.opt(key));
            }
        }
        return copy;
    }

    static Intent viewIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /** Whether some activity can view the url, asked through the init activity's PackageManager. */
    static boolean canView(String url) {
        Activity a = activity;
        return a != null && !empty(url) && a.getPackageManager().resolveActivity(viewIntent(url), 0) != null;
    }
}
