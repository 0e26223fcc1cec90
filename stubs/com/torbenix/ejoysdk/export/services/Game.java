// Stand-in for the game platform SDK's game service (announcements, surveys, servers, crash info): in-memory, not the real SDK.
package com.torbenix.ejoysdk.export.services;

import com.torbenix.ejoysdk.export.SDKCallbackHandler;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentSkipListMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * No announcement, survey or custom service screen exists here: answers describe what was asked.
 * Server info comes from the sdkEnterGame calls of this process.
 */
public class Game {
    public interface AnnouncementCallback {
        void onResult(boolean succ, String content, String ticket, String signature);
    }

    public interface ShowAnnouncementCallback {
        void onResult(boolean succ, String str, String ticket, int type);

        void onFailure(boolean succ, int code, String msg);
    }

    public interface SurveyListCallback {
        void onResult(boolean succ, JSONArray surveys);

        void onFailure(boolean succ, int code, String msg);
    }

    public interface ShowSurveyCallback {
        void onResult(boolean succ, String message);

        void onFailure(boolean succ, int code, String msg);
    }

    public interface GetMyServerInfoCallback {
        void onResult(boolean succ, JSONObject serverInfo);

        void onFailure(boolean succ, int code, String msg);
    }

    public interface GetServerInfoListCallback {
        void onResult(boolean succ, JSONObject srvInfoRet);

        void onFailure(boolean succ, int code, String msg);
    }

    public interface ShowCustomServiceCallback {
        void onResult(boolean succ);
    }

    /** Surveys shown, by player game id, then by survey id. */
    private final Map<String, Map<String, JSONObject>> surveys = new ConcurrentSkipListMap<>();

    /**
     * content is {"game_id","tags","lang"} (lang falls back to the init language), with a new
     * ticket and the content's hash as signature. An empty game id gives succ false and
     * content {"code","msg"}.
     */
    public void getAnnouncement(String gameId, String[] tags, String lang, AnnouncementCallback cb, JSONObject params) {
        if (Backend.given((code, msg) -> cb.onResult(false, Backend.json("code", code, "msg", msg).toString(), null, null), "game id", gameId)) {
            String content = announcement(gameId, tags, lang);
            cb.onResult(true, content, "ticket-" + Backend.nextSeq(), Integer.toHexString(content.hashCode()));
        }
    }

    /** Shows nothing: answers the content getAnnouncement would give, a new ticket and type 0 (closed). */
    public void showAnnouncement(String gameId, String[] tags, String lang, ShowAnnouncementCallback cb, JSONObject params) {
        if (Backend.given((code, msg) -> cb.onFailure(false, code, msg), "game id", gameId)) {
            cb.onResult(true, announcement(gameId, tags, lang), "ticket-" + Backend.nextSeq(), 0);
        }
    }

    /** The surveys shown to me, by survey id. */
    public void getSurveyList(SurveyListCallback cb) {
        String me = Backend.signedIn((code, msg) -> cb.onFailure(false, code, msg));
        if (me != null) {
            cb.onResult(true, new JSONArray(surveys.getOrDefault(me, Collections.emptyMap()).values()));
        }
    }

    /** Records the survey as shown to me; message is {"survey_id","params"} as text. */
    public void showSurvey(String surveyId, ShowSurveyCallback cb, String params) {
        String me = Backend.signedIn((code, msg) -> cb.onFailure(false, code, msg), "survey id", surveyId);
        if (me != null) {
            JSONObject survey = Backend.json("survey_id", surveyId, "params", params);
            surveys.computeIfAbsent(me, k -> new ConcurrentSkipListMap<>()).put(surveyId, survey);
            cb.onResult(true, survey.toString());
        }
    }

    /** Shown by Common.getPkgInfo under crash_info.header; an empty key is ignored, a null value removes. */
    public void crashsdkAddHeaderInfo(String key, String value) {
        keep(Backend.crashHeader, key, value);
    }

    /** Shown by Common.getPkgInfo under crash_info.cached; an empty key is ignored, a null value removes. */
    public void crashsdkAddCachedInfo(String key, String value) {
        keep(Backend.crashCached, key, value);
    }

    /** {"uid","player_id","login_server" (last entered),"online","servers" (all entered)}. */
    public void getMyServerInfo(JSONObject params, GetMyServerInfoCallback cb) {
        Backend.Fail fail = (code, msg) -> cb.onFailure(false, code, msg);
        String me = Backend.signedIn(fail);
        JSONObject account = Backend.account();
        if (me == null) {
            return;
        }
        if (account == null) {
            fail.fail(Backend.ERR_NOT_SIGNED_IN, "no player is signed in");
            return;
        }
        String uid = account.optString("uid");
        cb.onResult(true, Backend.json("uid", uid, "player_id", me,
                "login_server", account.optString("login_server", null),
                "online", account.optBoolean("online"),
                "servers", new JSONArray(Backend.servers.getOrDefault(uid, Collections.emptySet()))));
    }

    /** {"servers":[{"server_id","players"}]}: every server entered in this process, by id. */
    public void getServerInfoList(JSONObject params, GetServerInfoListCallback cb) {
        Map<String, Integer> counts = new TreeMap<>();
        for (Set<String> entered : Backend.servers.values()) {
            for (String server : entered) {
                counts.merge(server, 1, Integer::sum);
            }
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> server : counts.entrySet()) {
            list.put(Backend.json("server_id", server.getKey(), "players", server.getValue()));
        }
        cb.onResult(true, Backend.json("servers", list));
    }

    /** Shows nothing: succ is whether it could be shown (a config, the init activity, a signed-in player). */
    public void showCustomService(JSONObject config, ShowCustomServiceCallback cb) {
        cb.onResult(config != null && Backend.activity() != null && Backend.me() != null);
    }

    /** Reports onQueueUpdate("cancelled", 0) to the init handler. */
    public void cancelQueue() {
        SDKCallbackHandler handler = Backend.handler();
        if (handler != null) {
            handler.onQueueUpdate("cancelled", 0);
        }
    }

    private static String announcement(String gameId, String[] tags, String lang) {
        return Backend.json("game_id", gameId,
                "tags", new JSONArray(tags == null ? Collections.emptyList() : Arrays.asList(tags)),
                "lang", lang != null ? lang : Backend.lang()).toString();
    }

    private static void keep(Map<String, String> store, String key, String value) {
        if (Backend.empty(key)) {
            return;
        }
        if (value == null) {
            store.remove(key);
        } else {
            store.put(key, value);
        }
    }
}
