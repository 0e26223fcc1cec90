// Stand-in for the game platform SDK's voice chat service: in-memory, not the real SDK.
package com.torbenix.ejoysdk.export.services;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ConcurrentSkipListSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One voice channel at a time for the signed-in account; signing out or in leaves it. Join and
 * leave answer through the voice listener given at sdkInit. Audio settings (local audio, mutes,
 * volumes, profile) are remembered and shown by asyncGetState and asyncGetVoiceGroupInfo. There is
 * no audio, so the only speaker is the local player.
 */
public class ChatVoice {
    public interface VoiceListener {
        void onJoinChannelSucc(String channelId, String uid);

        void onUserJoined(String uid);

        void onUserLeave(String uid, int reason);

        void onUserMuted(String uid, boolean mute);

        void onJoinChannelFail(int errcode, String message);

        void onRejoinChannelSucc(String channelId, String uid);

        void onLeaveChannelSucc(String channelId);

        void onLeaveChannelFail(int errcode, String message);

        void onConnectionInterrupt();

        void onConnectionBanned();

        void onConnectionLost();

        void onError(int errcode, String message);

        void onVolumeIndication(JSONArray speakers, int totalVolume);
    }

    public interface MuteLocalCallback {
        void onResult(boolean succ);

        void onFailure(boolean succ, int code, String msg);
    }

    public interface AsyncGetStateCallback {
        void onResult(String type);

        void onFailure();
    }

    public interface ManageVoiceChannelStatusCallback {
        void onResult(boolean succ);

        void onFailure(boolean succ, int code, String msg);
    }

    public interface AsyncGetVoiceGroupInfoCallback {
        void onResult(JSONObject jsonObject);
    }

    public interface VoiceReportCallback {
        void onResult(boolean succ);

        void onFailure(boolean succ, int code, String msg);
    }

    private volatile String channel;
    /** The account uid that joined the channel. */
    private volatile String channelUid;
    private volatile JSONObject channelInfo;
    private volatile boolean localAudio = true;
    private volatile boolean localMuted;
    private volatile int playingVolume = 100;
    private volatile int recordVolume = 100;
    private volatile int profile;
    private volatile int audioScenario;
    private volatile int indicationInterval;
    private final Set<String> mutedRemote = new ConcurrentSkipListSet<>();
    /** The last manageVoiceChannelStatus entry per member of the channel: {"action","mute"}. */
    private final Map<String, JSONObject> memberStatus = new ConcurrentSkipListMap<>();

    /**
     * onJoinChannelSucc(channel, my game id); the same channel again gives onRejoinChannelSucc;
     * onJoinChannelFail for an empty id, nobody signed in, or while in another channel.
     */
    public void joinChannel(String channelId, JSONObject info) {
        VoiceListener listener = Backend.voiceListener();
        if (listener == null) {
            return;
        }
        String me = Backend.signedIn(listener::onJoinChannelFail, "channel id", channelId);
        if (me == null) {
            return;
        }
        String joined = joined();
        if (joined != null && !joined.equals(channelId)) {
            listener.onJoinChannelFail(Backend.ERR_STATE, "already in channel " + joined);
            return;
        }
        channelInfo = info;
        if (joined != null) {
            listener.onRejoinChannelSucc(channelId, me);
            return;
        }
        channel = channelId;
        channelUid = Backend.uid();
        memberStatus.clear();
        listener.onJoinChannelSucc(channelId, me);
    }

    /** onLeaveChannelSucc(channel), or onLeaveChannelFail when not in that channel. */
    public void leaveChannel(String channelId) {
        VoiceListener listener = Backend.voiceListener();
        if (listener == null || Backend.signedIn(listener::onLeaveChannelFail, "channel id", channelId) == null) {
            return;
        }
        if (!channelId.equals(joined())) {
            listener.onLeaveChannelFail(Backend.ERR_STATE, "not in channel " + channelId);
            return;
        }
        channel = null;
        channelInfo = null;
        memberStatus.clear();
        listener.onLeaveChannelSucc(channelId);
    }

    public void enableLocalAudio(boolean enabled) {
        localAudio = enabled;
    }

    public void muteLocal(boolean mute, MuteLocalCallback cb) {
        if (Backend.signedIn((code, msg) -> cb.onFailure(false, code, msg)) != null) {
            localMuted = mute;
            cb.onResult(true);
        }
    }

    /** An empty player id is ignored. */
    public void muteRemote(String playerId, boolean mute) {
        if (Backend.empty(playerId)) {
            return;
        }
        if (mute) {
            mutedRemote.add(playerId);
        } else {
            mutedRemote.remove(playerId);
        }
    }

    /**
     * A positive interval reports onVolumeIndication once (no audio runs to repeat it): in a
     * channel, me at the record volume (0 when local audio is off or muted), else no speaker.
     * A non-positive interval turns the indication off and reports nothing.
     */
    public void enableVolumeIndication(int interval) {
        indicationInterval = Math.max(0, interval);
        VoiceListener listener = Backend.voiceListener();
        if (listener == null || interval <= 0) {
            return;
        }
        JSONArray speakers = new JSONArray();
        int volume = localAudio && !localMuted ? recordVolume : 0;
        if (joined() != null) {
            speakers.put(Backend.json("uid", Backend.me(), "volume", volume));
        }
        listener.onVolumeIndication(speakers, speakers.length() == 0 ? 0 : volume);
    }

    /** Clamped to 0..400 (100 is unchanged). */
    public void adjustPlayingVolume(int volume) {
        playingVolume = Math.max(0, Math.min(400, volume));
    }

    /** Clamped to 0..400 (100 is unchanged). */
    public void adjustRecordVolume(int volume) {
        recordVolume = Math.max(0, Math.min(400, volume));
    }

    /** "idle" out of a channel, "muted" in one with local audio off or muted, else "joined"; onFailure when nobody is signed in. */
    public void asyncGetState(AsyncGetStateCallback cb) {
        if (Backend.me() == null) {
            cb.onFailure();
        } else if (joined() == null) {
            cb.onResult("idle");
        } else {
            cb.onResult(localAudio && !localMuted ? "joined" : "muted");
        }
    }

    public void setProfileScenario(int profile, int audioScenario) {
        this.profile = profile;
        this.audioScenario = audioScenario;
    }

    /** Records {"action","mute"} for each player's user_id; needs a channel and a user_id on every player. */
    public void manageVoiceChannelStatus(String action, JSONObject[] players, ManageVoiceChannelStatusCallback cb) {
        Backend.Fail fail = (code, msg) -> cb.onFailure(false, code, msg);
        if (Backend.signedIn(fail, "action", action, "players", players) == null) {
            return;
        }
        if (joined() == null) {
            fail.fail(Backend.ERR_STATE, "not in a voice channel");
            return;
        }
        for (JSONObject player : players) {
            if (!Backend.given(fail, "user_id", player == null ? null : player.optString("user_id"))) {
                return;
            }
        }
        for (JSONObject player : players) {
            memberStatus.put(player.optString("user_id"), Backend.json("action", action, "mute", player.opt("mute")));
        }
        cb.onResult(true);
    }

    /**
     * The channel's state with "code":0, or {"channel_id","code","msg"} for an empty id, nobody
     * signed in, or a channel I am not in.
     */
    public void asyncGetVoiceGroupInfo(String channelId, AsyncGetVoiceGroupInfoCallback cb) {
        Backend.Fail fail = (code, msg) -> cb.onResult(Backend.json("channel_id", channelId, "code", code, "msg", msg));
        String me = Backend.signedIn(fail, "channel id", channelId);
        if (me == null) {
            return;
        }
        if (!channelId.equals(joined())) {
            fail.fail(Backend.ERR_STATE, "not in channel " + channelId);
            return;
        }
        cb.onResult(Backend.json("channel_id", channelId, "code", 0,
                "members", new JSONArray().put(me),
                "info", channelInfo,
                "local_audio", localAudio,
                "local_muted", localMuted,
                "muted_remote", new JSONArray(mutedRemote),
                "member_status", new JSONObject(memberStatus),
                "playing_volume", playingVolume,
                "record_volume", recordVolume,
                "profile", profile,
                "audio_scenario", audioScenario,
                "volume_indication_interval", indicationInterval));
    }

    /** Needs type, the reported player and the channel id; nothing more is checked. */
    public void report(String type, String evidentPlayerId, String cause, String channelId, JSONObject appInfo, VoiceReportCallback cb) {
        if (Backend.signedIn((code, msg) -> cb.onFailure(false, code, msg),
                "type", type, "player id", evidentPlayerId, "channel id", channelId) != null) {
            cb.onResult(true);
        }
    }

    /** The channel joined by the signed-in account, or null. */
    private String joined() {
        String uid = Backend.uid();
        return uid != null && uid.equals(channelUid) ? channel : null;
    }
}
