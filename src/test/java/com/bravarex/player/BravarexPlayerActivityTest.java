/*
 * Drives BravarexPlayerActivity under Robolectric by feeding it text commands through
 * GameExample.call and recording every SDK event they produce as a "name payload" string. setUp
 * builds a fresh activity, resets the static sdkInit flag, initialises the SDK and signs out, so
 * each test starts with an initialised SDK and no player signed in. The table test then runs every
 * command of CALLS in order against that one activity, so later rows depend on state left by
 * earlier ones. The other tests check synchronous answers and the browser intent, that init runs
 * once per process, the display mode chosen in onCreate, and finishing on a brought-to-front
 * launch.
 */
package com.bravarex.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Display;

import com.bravarex.ejoysdk.EjoysdkCallback;
import com.bravarex.examples.GameExample;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BravarexPlayerActivityTest {

    /** A call as the game makes it, the events it must produce in order, and text the last one carries. */
    private static final String[][] CALLS = {
            {"sdkLogin", "onLoginSuccess", "\"uid\""},
            {"sdkEnterGame s1:9000", "Queue onEnterGameSuccess", "\"login_server\":\"s1:9000\""},
            {"sdkSetPlayerInfo tok p1 Alice z1", "SetPlayerInfo", "{\"succ\":true,\"ext\":{\"player_id\":\"p1\",\"player_name\":\"Alice\",\"server_id\":\"z1\""},
            {"sdkSetConfig lang_pack big", "", ""},
            {"sdkUpdateCrashInfo build 42", "", ""},
            {"sdkAddCrashInfo scene lobby", "", ""},
            {"sdkGetPkgInfo", "getPkgInfo", "\"config\":{\"lang_pack\":\"big\"},\"crash_info\":{\"header\":{\"build\":\"42\"},\"cached\":{\"scene\":\"lobby\"}}"},
            {"sdkPay alipay gem 2 {\"a\":1}", "PayFail", "\"attach_params\":\"{\\\"a\\\":1}\""},
            {"sdkGetProductInfos gem", "GetProductInfoSuccess", "gem"},
            {"sdkPopupHandler {\"kind\":\"age\"}", "realnamePopupSuccess", "\"function\":\"show_popup_with_config\",\"params\":{\"kind\":\"age\"}"},
            {"sdkPopupHandler not-json", "", ""},
            {"sdkCommon user bind {\"to\":\"mail\"}", "user.bind.success", "\"params\":{\"to\":\"mail\"}"},
            {"sdkCommon user bind not-json", "", ""},
            {"sdkGetAnnouncement g1 news en", "onGetAnnouncement", "\"succ\":true"},
            {"sdkShowAnnouncement g1 news en", "ShowAnnouncementSuccess", "\"type\":0"},
            {"sdkAsyncCanShowUserCenter", "AsyncCanShowUserCenterCallBack", "{\"succ\":true}"},
            {"sdkOpenWebView https://x.example {\"p\":1} {\"c\":2}", "OnWebViewJsCallback OnWebViewCloseCallback", "\"config\":{\"c\":2}"},
            {"sdkShowSurvey sv1 {}", "SdkShowSurveyCallbackSuccess", "\"resource_id\":\"sv1\""},
            {"sdkGetSurveyList", "GetSurveyListCallbackSuccess", "sv1"},
            {"sdkGetCommunityInfo c1", "GetCommunityInfoSucc", "\"community_id\":\"c1\""},
            {"sdkGetFriendInfoList [\"p2\"]", "GetFriendInfoListSuccess", "p2"},
            {"sdkGetFriendInfoList not-json", "", ""},
            {"sdkAddFriendApply p2 hello x", "AddFriendApplySuccess", "{\"playerId\":\"p2\",\"applyContent\":\"hello\"}"},
            {"sdkGetFriendToApplyList [\"p1\"]", "GetFriendToApplyListSuccess", "\"to\":\"p2\""},
            {"sdkRefuseFriendApplyBatch [\"p9\"] no", "RefuseFriendApplyBatchFail", "\"code\""},
            {"sdkLogout", "onLogoutSuccess", ""},
            {"sdkLogin", "onLoginSuccess", ""},
            {"sdkSetPlayerInfo tok p2 Bob z1", "SetPlayerInfo", "\"player_id\":\"p2\""},
            {"sdkGetFriendApplyList [\"p2\"]", "GetFriendApplyListSuccess", "\"from\":\"p1\""},
            {"sdkAcceptFriendApplyBatch [\"p1\"] pal", "AcceptFriendApplyBatchSuccess", ""},
            {"sdkGetFriendIdList all", "GetFriendIdListSuccess", "[\"p1\"]"},
            {"sdkDelFriend p2 p1", "DelFriendSuccess", ""},
            {"sdkDelFriend p2 p1", "DelFriendFail", "\"code\""},
            {"sdkIsLoginSucc", "onChatLoginSuccess", "\"player_id\":\"p2\""},
            {"sdkRetryConnect", "onChatLoginSuccess", ""},
            {"sdkSendRichTextMsg hi s1 echo-1 x {\"text\":\"hi\"}", "ChatSendRichTextMsgSuccess", "\"session_id\":\"s1\""},
            {"sdkSendRichTextMsg hi s1 echo-1 x not-json", "", ""},
            {"sdkResendRichTextMsg no-such-id echo-2", "ChatResendRichTextMsgFail", "\"fastEchoMsgId\":\"echo-2\""},
            {"sdkGetMsg s1 {}", "ChatGetMsgSuccess", "\"sessionId\":\"s1\""},
            {"sdkGetMsg s1 not-json", "", ""},
            {"sdkGetLatestSession", "ChatGetLatestSessionSuccess", "\"sessions\":{"},
            {"sdkGetMyGroups", "ChatGetMyGroupsSuccess", "\"groups\":\""},
            {"sdkPersonalSessionId p1", "ChatGetSessionId", "\"session\""},
            {"sdkSetMsgReceivedWithOpts {\"session_id\":\"s1\"}", "SetMsgReceivedWithOptsSuccess", ""},
            {"sdkSetMsgReceivedWithOpts not-json", "", ""},
            {"sdkAddRealtimeMsgListener friend", "AddRealtimeMsg", "\"realtime_msg\""},
            {"sdkGetRealtimeMsgs {}", "GetRealtimeMsgsSuccess", ""},
            {"sdkGetRealtimeMsgs not-json", "", ""},
            {"sdkSetRealtimeMsgReceived none-of-mine", "SetRealtimeMsgReceivedFail", "\"code\""},
            {"sdkPlayerOffline", "", ""},
            {"sdkGetMyServerInfo {}", "GetMyServerInfoSucc", "\"online\":false"},
            {"sdkGetServerInfoList {}", "GetServerInfoListSucc", "s1:9000"},
            {"sdkCancelQueue", "Queue", "{\"status\":\"cancelled\",\"queue_len\":0}"},
            {"sdkJoinChannel r1 {}", "VoiceOnJoinChannelSucc", "{\"channel_id\":\"r1\",\"uid\":\"p2\"}"},
            {"sdkJoinChannel r1 not-json", "", ""},
            {"sdkMuteLocal true", "VoiceMuteLocalCallback", "{\"succ\":true}"},
            {"sdkAsyncGetState", "VoiceAsyncGetStateCallback", "{\"state\":\"muted\"}"},
            {"sdkMuteRemote p9 true", "", ""},
            {"sdkAdjustRecordVolume 80", "", ""},
            {"sdkAsyncGetVoiceGroupInfo r1", "VoiceAsyncGetVoiceGroupInfo", "p9"},
            {"sdkEnableVolumeIndication 200", "VoiceOnVolumeIndication", "\"speakers\":\"["},
            {"sdkManageVoiceChannelStatus mute p9 true", "VoiceManageVoiceChannelStatus", "{\"succ\":true}"},
            {"sdkVoiceReport abuse p9 loud r1 not-json", "VoiceReportCb", "{\"succ\":true}"},
            {"sdkLeaveChannel r1", "VoiceOnLeaveChannelSucc", "{\"channel_id\":\"r1\"}"},
            {"sdkLeaveChannel r1", "VoiceOnLeaveChannelFail", "\"code\""},
            {"sdkGetDeviceScore", "GetDeviceScoreSucc", "\"score_info\""},
            {"sdkGetHardwareInfo", "GetHardwareInfo", "\"hardware_info\""},
            {"sdkCheckPermission android.permission.CAMERA", "CheckPermissionCb", "\"permission\":\"android.permission.CAMERA\""},
            {"sdkGetReportTypes", "getReportTypesSuccess", "{\"message\":\"ok\",\"code\":0,\"report_types\""},
            {"sdkReport cheating p9 aimbot {} [{\"img\":\"a\"}]", "reportSuccess", "{\"message\":\"ok\",\"code\":0}"},
            {"sdkReport cheating p9 aimbot {} [1]", "", ""},
            {"sdkShowCustomService {}", "ShowCustomServiceSuccess", ""},
            {"sdkAppReviews", "onSdkAppReviewsResult", "\"supported\""},
            {"sdkPrivacy", "privacy", "false"},
            {"onBackPressed", "onBackPressed", ""},
            {"sdkLogout", "onLogoutSuccess", ""},
            {"sdkLogout", "onLogoutFailed", "{\"code\":"},
            {"sdkEnterGame s1:9000", "onEnterGameFail", "\"code\""},
            {"sdkExit", "onExitSuccess", ""},
    };

    /**
     * Shared by call(), which clears it before every command, so it only ever holds the events of
     * the latest command.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Built in setUp; the table test runs every row against this single instance.
     */
    private BravarexPlayerActivity activity;

    /**
     * Folds the three callback shapes into one "name payload" string per event, so tests compare
     * events as plain text whatever shape the SDK used.
     */
    private EjoysdkCallback recorder(List<String> into) {
        return new EjoysdkCallback() {
            @Override
            public void OnCallback(String name) {
                // The trailing space keeps the "name " shape even without a payload, so indexOf('
                // ') always finds the end of the name and setUp can expect "[onInitSuccess ]".
                into.add(name + " ");
            }

            @Override
            public void OnCallbackStr(String name, String msg) {
                into.add(name + " " + msg);
            }

            @Override
            public void OnCallbackJson(String name, String json) {
                into.add(name + " " + json);
            }
        };
    }

    /**
     * Returns the events field itself, not a copy; the next call clears it, so a caller must check
     * the list before issuing another command.
     */
    private List<String> call(String line) throws Exception {
        events.clear();
        GameExample.call(activity, recorder(events), line);
        return events;
    }

    @Before
    public void setUp() throws Exception {
        // a new process: the SDK is not yet initialised
        ReflectionHelpers.setStaticField(BravarexPlayerActivity.class, "sdkInit", false);
        // setup() takes the activity through create, start and resume before any command arrives.
        activity = Robolectric.buildActivity(BravarexPlayerActivity.class).setup().get();
        assertEquals("[onInitSuccess ]", call("sdkInit prod true en").toString());
        // Clears any player left signed in; its answer is ignored because with nobody signed in it
        // ends in onLogoutFailed, as the repeated sdkLogout rows show.
        call("sdkLogout");
    }

    /**
     * Rows share state, so moving a row changes what later rows see: the config and crash-info
     * rows only show up in sdkGetPkgInfo, the apply sent as p1 is found after signing in as p2,
     * and a repeated sdkDelFriend, sdkLeaveChannel or sdkLogout expects the second try to fail.
     */
    @Test
    public void eachCallReachesItsEvents() throws Exception {
        // Each row holds a command, the expected event names joined by spaces (empty means no
        // event, as for every not-json argument) and a substring of the last event's text, where
        // an empty substring matches anything.
        for (String[] row : CALLS) {
            List<String> got = call(row[0]);
            List<String> names = new ArrayList<>();
            // Cuts each entry at its first space to keep only the event name.
            got.forEach(event -> names.add(event.substring(0, event.indexOf(' '))));
            // Joining the names checks count and order at once: the sdkOpenWebView row fails if
            // either of its two events is missing or they arrive swapped.
            assertEquals(row[0], row[1], String.join(" ", names));
            // Only the last event's payload is checked, and silent commands skip the check.
            if (!got.isEmpty()) {
                String last = got.get(got.size() - 1);
                assertTrue(row[0] + " gave " + last, last.contains(row[2]));
            }
        }
    }

    /**
     * A null callback is passed because these commands answer through the return value of
     * GameExample.call, and both are expected to answer false.
     */
    @Test
    public void syncAnswersAndBrowser() throws Exception {
        assertEquals(false, GameExample.call(activity, null, "sdkCheckCanOpenUrl https://x.example"));
        assertEquals(false, GameExample.call(activity, null, "sdkSupportAppReviews"));
        // Robolectric records the intents an activity starts instead of launching them; the
        // browser call must produce an ACTION_VIEW whose data is the URL unchanged.
        GameExample.call(activity, null, "sdkOpenBrowser https://x.example/news");
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://x.example/news", browse.getDataString());
    }

    /**
     * sdkInit after the setUp init, whether on the same activity or on a recreated one, must
     * produce no event.
     */
    @Test
    public void sdkInitRunsOncePerProcess() throws Exception {
        List<String> second = new ArrayList<>();
        GameExample.call(activity, recorder(second), "sdkInit other true en");
        BravarexPlayerActivity recreated = Robolectric.buildActivity(BravarexPlayerActivity.class).setup().get();
        GameExample.call(recreated, recorder(second), "sdkInit other true en");
        // sdkExit answers through the recorder given with this call, so it lands in events and not
        // in second.
        call("sdkExit");
        assertTrue(second.isEmpty());
        assertEquals("[onExitSuccess ]", events.toString());
        // The recreated activity reports its back press to the recorder from its own sdkInit call,
        // even though that call produced no event.
        recreated.onBackPressed();
        assertEquals("[onBackPressed ]", second.toString());
    }

    @Test
    public void onCreatePicksTheSixtyHertzModeClosestAbove720p() {
        // Modes must be set before the activity is built, since the choice is made in onCreate;
        // mode 1 is 120 Hz and mode 5 is 59.94 Hz, so neither counts as 60, mode 4 at 720x720 is
        // left out, and of the two remaining 60 Hz modes the smaller 1080x1600 wins.
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY,
                new Display.Mode(1, 1080, 2400, 120f), new Display.Mode(2, 1080, 2400, 60f),
                new Display.Mode(3, 1080, 1600, 60f), new Display.Mode(4, 720, 720, 60f),
                new Display.Mode(5, 1080, 1080, 59.94f));
        BravarexPlayerActivity picked = Robolectric.buildActivity(BravarexPlayerActivity.class).setup().get();
        assertEquals(3, picked.getWindow().getAttributes().preferredDisplayModeId);

        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY,
                new Display.Mode(6, 1080, 2400, 59.94f), new Display.Mode(7, 1080, 2400, 30f));
        BravarexPlayerActivity none = Robolectric.buildActivity(BravarexPlayerActivity.class).setup().get();
        // With no mode at exactly 60 Hz nothing is picked, and preferredDisplayModeId keeps its
        // default of 0, meaning no preference.
        assertEquals(0, none.getWindow().getAttributes().preferredDisplayModeId);
    }

    @Test
    public void broughtToFrontLaunchFinishes() {
        Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // Only create() runs, so the activity must finish during onCreate; the setUp activity,
        // launched without the flag, keeps running.
        assertTrue(Robolectric.buildActivity(BravarexPlayerActivity.class, intent).create().get().isFinishing());
        assertFalse(activity.isFinishing());
    }
}
