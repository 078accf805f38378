/*
 * A single shared instance holds what the sign-in answer returned, and every lookup reads from it.
 * `load` first wipes the previous values with `clear`, then uses Gson to fill two maps, the config
 * flags and the channel list. One map holds agents by username, the other work groups by
 * `workgroupName`. Until `load` runs, the lookups answer null, false or 0. Channel lookups use the
 * cached list if it has entries; otherwise they request "getChannels" through `YkfAgent` and cache
 * the answer. Fields are volatile or concurrent maps because callbacks and loading may run on
 * other threads.
 */
package ykf.cc.agent.lib;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ykf.cc.agent.lib.bean.ChannelInfo;
import ykf.cc.agent.lib.bean.init.CorpConfig;
import ykf.cc.agent.lib.bean.init.UserInfo;
import ykf.cc.agent.lib.callback.IResultDataCallBack;
import ykf.cc.agent.lib.utils.ThreadManager;

/**
 * What the server answered at sign-in: the agent, the company's agents and work groups, the
 * company config and the channels. Filled by {@link YkfAgent#login}.
 */
public class YkfAgentData {

    /**
     * Volatile so that the double-checked creation in `getInstance` never hands another thread a
     * half-built object.
     */
    private static volatile YkfAgentData instance;

    private volatile UserInfo loginAgent;
    private volatile String corpId;
    /**
     * Never null: it starts empty, `clear` resets it to a new empty config, and `load` falls back
     * to one when parsing gives null.
     */
    private volatile CorpConfig corpConfig = new CorpConfig();
    private volatile boolean sensitiveWordsOpen;
    private volatile boolean withdraw;
    private volatile long withdrawTime;
    /**
     * Keyed by username; the value for a repeated username is the last one put.
     */
    private final Map<String, UserInfo> agents = new ConcurrentHashMap<>();
    private final Map<String, WorkGroupSetting> workGroups = new ConcurrentHashMap<>();
    /**
     * Always non-null and unmodifiable, and replaced as a whole by `setChannels`, so readers can
     * take a snapshot without locking.
     */
    private volatile List<ChannelInfo> channels = Collections.emptyList();

    private YkfAgentData() {
    }

    public static YkfAgentData getInstance() {
        if (instance == null) {
            synchronized (YkfAgentData.class) {
                if (instance == null) {
                    instance = new YkfAgentData();
                }
            }
        }
        return instance;
    }

    /** Fills the data from the login answer. */
    void load(@NonNull JsonObject data, @NonNull Gson gson) {
        // Clearing first means a key missing from this answer leaves the reset value rather than
        // the one from the previous sign-in.
        clear();
        // Stays null when the key is absent, which turns off the prefix test in `isAgent`.
        corpId = data.has("corpId") ? data.get("corpId").getAsString() : null;
        loginAgent = gson.fromJson(data.get("agentInfo"), UserInfo.class);
        // Gson returns null for a missing element, hence the null check below; entries with no
        // username are dropped.
        ArrayList<UserInfo> agentList = gson.fromJson(data.get("agents"), new TypeToken<ArrayList<UserInfo>>() {
        }.getType());
        if (agentList != null) {
            for (UserInfo agent : agentList) {
                if (agent != null && agent.username != null) agents.put(agent.username, agent);
            }
        }
        // Put after the list so that the signed-in agent's own record replaces any same-named
        // entry from "agents".
        if (loginAgent != null && loginAgent.username != null) agents.put(loginAgent.username, loginAgent);
        ArrayList<WorkGroupSetting> groups = gson.fromJson(data.get("workGroups"), new TypeToken<ArrayList<WorkGroupSetting>>() {
        }.getType());
        if (groups != null) {
            for (WorkGroupSetting group : groups) {
                // Groups without a name are skipped; a repeated name keeps the last group.
                if (group != null && group.workgroupName != null) workGroups.put(group.workgroupName, group);
            }
        }
        JsonElement config = data.get("corpConfig");
        // The withdraw and sensitive-word flags are only read when "corpConfig" is an object;
        // otherwise they keep the false/0 set by `clear`.
        if (config != null && config.isJsonObject()) {
            JsonObject c = config.getAsJsonObject();
            CorpConfig parsed = gson.fromJson(c, CorpConfig.class);
            corpConfig = parsed != null ? parsed : new CorpConfig();
            sensitiveWordsOpen = bool(c, "sensitiveWordsOpen");
            withdraw = bool(c, "withdraw");
            // An absent or JSON-null "withdrawTime" gives 0.
            withdrawTime = c.has("withdrawTime") && !c.get("withdrawTime").isJsonNull() ? c.get("withdrawTime").getAsLong() : 0;
        }
        setChannels(gson.fromJson(data.get("channels"), new TypeToken<ArrayList<ChannelInfo>>() {
        }.getType()));
    }

    void clear() {
        loginAgent = null;
        corpId = null;
        corpConfig = new CorpConfig();
        sensitiveWordsOpen = false;
        withdraw = false;
        withdrawTime = 0;
        agents.clear();
        workGroups.clear();
        channels = Collections.emptyList();
    }

    private void setChannels(List<ChannelInfo> list) {
        // Copying into an unmodifiable list keeps later changes to the caller's list, such as the
        // request result, out of the cache.
        channels = list == null ? Collections.<ChannelInfo>emptyList() : Collections.unmodifiableList(new ArrayList<>(list));
    }

    private static boolean bool(JsonObject object, String key) {
        JsonElement e = object.get(key);
        // An absent or JSON-null key counts as false.
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    /** An agent of the company: a known agent, or a name of the form {@code corpId_xxx}. */
    public boolean isAgent(String username) {
        // Null or empty names are never agents.
        if (TextUtils.isEmpty(username)) return false;
        if (agents.containsKey(username)) return true;
        String corp = corpId;
        // With corpId "c1", "c1_amy" is an agent even if not in the map; an empty corpId skips
        // this test, since the prefix would be just "_".
        return !TextUtils.isEmpty(corp) && username.startsWith(corp + "_");
    }

    public UserInfo getAgentInfo(String username) {
        // The null guard is needed because a ConcurrentHashMap lookup throws on a null key.
        return username == null ? null : agents.get(username);
    }

    public String getRobotImage(String workGroupName) {
        WorkGroupSetting group = workGroupName == null ? null : workGroups.get(workGroupName);
        return group == null ? null : group.robotImage;
    }

    public String getWorkgroupNick(String workGroupName) {
        WorkGroupSetting group = workGroupName == null ? null : workGroups.get(workGroupName);
        return group == null ? null : group.nickname;
    }

    public boolean isEnableRobot(String workGroupName) {
        WorkGroupSetting group = workGroupName == null ? null : workGroups.get(workGroupName);
        // An unknown group counts as robot disabled.
        return group != null && group.robotEnable;
    }

    /** Whether agents may withdraw their messages. */
    public boolean canWithDraw() {
        return withdraw;
    }

    /** How long after sending a message may be withdrawn, in minutes. */
    public long getWithDrawTime() {
        return withdrawTime;
    }

    public CorpConfig getCorpConfig() {
        return corpConfig;
    }

    /** The sensitive-word check is on and there are words to check. */
    public boolean sensitiveWordsOpen() {
        CorpConfig config = corpConfig;
        // The config is read into a local once, so the null check and the word check see the same
        // object.
        return sensitiveWordsOpen && config != null && !TextUtils.isEmpty(config.sensitiveWords);
    }

    /** The display name of a channel code (fromClient). */
    public void getChannelName(String fromClient, IResultDataCallBack<String> callback) {
        // Goes through `getAllChanel`, so the first call may need a server request.
        getAllChanel(new IResultDataCallBack<ArrayList<ChannelInfo>>() {
            @Override
            public void onSuccess(@NonNull ArrayList<ChannelInfo> data) {
                if (callback == null) return;
                for (ChannelInfo channel : data) {
                    // The match ignores case, so "Android" finds code "android"; the first match
                    // wins and a null name is given as "".
                    if (channel.code != null && channel.code.equalsIgnoreCase(fromClient)) {
                        callback.onSuccess(channel.name == null ? "" : channel.name);
                        return;
                    }
                }
                // No matching code ends in an error that names the code.
                callback.onError("未知渠道: " + fromClient);
            }

            @Override
            public void onError(String errorMsg) {
                if (callback != null) callback.onError(errorMsg);
            }
        });
    }

    /** All channels: those loaded at sign-in, else fetched from the server. */
    public void getAllChanel(IResultDataCallBack<ArrayList<ChannelInfo>> callback) {
        // A local snapshot, since `setChannels` may replace the field while this runs.
        List<ChannelInfo> loaded = channels;
        // An empty list counts as not loaded, so a company with no channels asks the server on
        // every call.
        if (!loaded.isEmpty()) {
            if (callback != null) {
                // The callback gets its own copy, posted through `ThreadManager` to the main
                // thread, so it cannot change the cache.
                ArrayList<ChannelInfo> copy = new ArrayList<>(loaded);
                ThreadManager.getInstance().runOnMainThread(() -> callback.onSuccess(copy));
            }
            return;
        }
        YkfAgent.getInstance().requestData("getChannels", new JsonObject(), new TypeToken<ArrayList<ChannelInfo>>() {
        }.getType(), new IResultDataCallBack<ArrayList<ChannelInfo>>() {
            @Override
            public void onSuccess(@NonNull ArrayList<ChannelInfo> data) {
                // Caching here lets later calls skip the request; this callback receives the
                // server's list itself, not the cached copy.
                setChannels(data);
                if (callback != null) callback.onSuccess(data);
            }

            @Override
            public void onError(String errorMsg) {
                if (callback != null) callback.onError(errorMsg);
            }
        });
    }

    /** Work-group settings of the login answer. */
    private static final class WorkGroupSetting {
        String workgroupName;
        String nickname;
        boolean robotEnable;
        String robotImage;
    }
}
