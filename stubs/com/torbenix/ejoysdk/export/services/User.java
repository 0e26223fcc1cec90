// Stand-in for the game platform SDK's user service: in-memory, not the real SDK.
package com.torbenix.ejoysdk.export.services;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Player identity, reports and app reviews. The QR scan and review screens are not rebuilt.
 */
public class User {
    private static final String TAG = "User";
    /** Used unless Config "report_types" (comma-separated) is set. */
    private static final List<String> DEFAULT_REPORT_TYPES = Arrays.asList("cheating", "abuse", "spam", "other");

    public interface SetPlayerInfoCallback {
        void onResult(boolean succ, JSONObject ext);
    }

    public interface AsyncCanShowUserCenterCallback {
        void onResult(boolean ret);
    }

    public interface GetReportTypesCallback {
        void onResult(boolean succ, JSONObject reportTypes);
    }

    public interface ReportCallback {
        void onResult(boolean success);

        void onFailure(boolean success, int code, String errmsg);
    }

    public interface AppReviewsCallback {
        void onResult(JSONObject transResult);
    }

    /** The scanner is not rebuilt; the request is only logged. */
    public void qrcodeScanWithGrant() {
        Log.i(TAG, "qrcodeScanWithGrant: no scanner in the stand-in");
    }

    /**
     * Needs player_id, a token and a signed-in player; answers (true, {"uid","player_id",
     * "player_name","server_id"}) and the player id becomes my game id; else (false, {"code","msg"}).
     */
    public void setPlayerInfo(JSONObject playerInfo, String token, SetPlayerInfoCallback cb) {
        String playerId = playerInfo == null ? null : playerInfo.optString("player_id");
        if (Backend.signedIn((code, msg) -> cb.onResult(false, Backend.json("code", code, "msg", msg)),
                "player_id", playerId, "token", token) == null) {
            return;
        }
        JSONObject info = Backend.copy(playerInfo);
        Backend.setPlayerInfo(info);
        cb.onResult(true, Backend.put(Backend.copy(info), "uid", Backend.uid()));
    }

    /** Marks the signed-in account offline (shown by Game.getMyServerInfo); nobody signed in: nothing. */
    public void playerOffline() {
        JSONObject account = Backend.account();
        if (account != null) {
            Backend.put(account, "online", false);
        }
    }

    /** Whether a player is signed in. */
    public void asyncCanShowUserCenter(AsyncCanShowUserCenterCallback cb) {
        cb.onResult(Backend.me() != null);
    }

    /** (true, {"types":[..]}) for a signed-in player, else (false, {"code","msg"}). */
    public void getReportTypes(GetReportTypesCallback cb) {
        if (Backend.signedIn((code, msg) -> cb.onResult(false, Backend.json("code", code, "msg", msg))) != null) {
            cb.onResult(true, Backend.json("types", new JSONArray(reportTypes())));
        }
    }

    /** Needs a known report type, a target id and a signed-in player. */
    public void report(String type, String targetId, String content, JSONObject extraInfo, JSONObject[] evidences, ReportCallback cb) {
        Backend.Fail fail = (code, msg) -> cb.onFailure(false, code, msg);
        if (Backend.signedIn(fail, "type", type, "target id", targetId) == null) {
            return;
        }
        if (!reportTypes().contains(type)) {
            fail.fail(Backend.ERR_STATE, "unknown report type " + type);
        } else {
            cb.onResult(true);
        }
    }

    /** Whether an app store can show this app (market://details?id=package). */
    public boolean supportAppReviews() {
        Activity activity = Backend.activity();
        return activity != null && Backend.canView("market://details?id=" + activity.getPackageName());
    }

    /** Shows nothing: {"supported":true,"code":0} when supportAppReviews, else {"supported":false,"code","msg"}. */
    public void appReviews(AppReviewsCallback cb) {
        boolean supported = supportAppReviews();
        cb.onResult(Backend.json("supported", supported, "code", supported ? 0 : Backend.ERR_STATE,
                "msg", supported ? null : "no app store can show the review"));
    }

    private static List<String> reportTypes() {
        String configured = Backend.config.get("report_types");
        return Backend.empty(configured) ? DEFAULT_REPORT_TYPES : Arrays.asList(configured.trim().split("\\s*,\\s*"));
    }
}
