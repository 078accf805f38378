/*
 * Connects the agent to the customer-service server through one process-wide instance. init keeps
 * the context and builds the HttpClient. login posts the credentials on the IO thread, loads
 * YkfAgentData from the answer, records the token and profile under this object's lock, and then
 * starts a daemon poll thread. The other request methods go through requestData or requestResult,
 * which call execute on the IO thread and post the outcome to the main thread. The pollGeneration
 * counter links sign-in, sign-out and polling: each login and logout advances it, and a login or
 * poll loop holding an older value stops.
 */
package ykf.cc.agent.lib;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import ykf.cc.agent.lib.bean.VisitorInfo;
import ykf.cc.agent.lib.bean.init.OfflineVisitor;
import ykf.cc.agent.lib.bean.init.RateConfig;
import ykf.cc.agent.lib.bean.init.WorkGroupInfo;
import ykf.cc.agent.lib.bean.message.ChatItemMessage;
import ykf.cc.agent.lib.bean.message.ChatSession;
import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.bean.message.SendMessageBean;
import ykf.cc.agent.lib.bean.message.SessionResponse;
import ykf.cc.agent.lib.bean.message.request.OnlineToVideoRequest;
import ykf.cc.agent.lib.bean.message.response.BusinessType;
import ykf.cc.agent.lib.bean.message.response.ChatRecords;
import ykf.cc.agent.lib.bean.message.response.CommonWords;
import ykf.cc.agent.lib.bean.message.response.SearchAnswer;
import ykf.cc.agent.lib.bean.message.response.VisitorTrack;
import ykf.cc.agent.lib.bean.message.response.VisitsStatistics;
import ykf.cc.agent.lib.callback.IResultCallback;
import ykf.cc.agent.lib.callback.IResultDataCallBack;
import ykf.cc.agent.lib.callback.RoomIdCallBack;
import ykf.cc.agent.lib.callback.SendMessageCallBack;
import ykf.cc.agent.lib.callback.UploadFileCallBack;
import ykf.cc.agent.lib.callback.VisitorMessageListener;
import ykf.cc.agent.lib.net.HttpClient;
import ykf.cc.agent.lib.net.NetWorkMonitorManager;
import ykf.cc.agent.lib.room.entity.FileExtInfo;
import ykf.cc.agent.lib.utils.LibServiceUtil;
import ykf.cc.agent.lib.utils.ThreadManager;

/**
 * The agent's connection to the customer-service server.
 * <p>
 * Start: {@link #init(Context, String)} with the server address, then
 * {@link #login(String, String, IResultCallback)}. Every request is an HTTP POST of JSON to
 * {@code <address>/<action>} answered by {@code {"code":0,"msg":"","data":...}} (code != 0 is an
 * error with msg), sent off the main thread; callbacks come back on the main thread and may be
 * null. While signed in one long-poll request ({@code poll}) is kept open; each pushed event
 * {@code {"event":"<listener method>","data":...}} is delivered on the main thread to the
 * registered {@link YkfAgentListener}s and to the {@link VisitorMessageListener}s of its session.
 */
public class YkfAgent {

    /** Server code for a missing or expired token. */
    public static final int CODE_NOT_LOGIN = 401;

    /**
     * Read timeouts in milliseconds, passed to HttpClient for each call. Uploads get four times
     * the normal limit.
     */
    private static final int REQUEST_TIMEOUT = 30_000;
    private static final int UPLOAD_TIMEOUT = 120_000;
    private static final int POLL_WAIT_SECONDS = 20;
    /**
     * (20 + 15) * 1000 = 35000 ms. The client waits 15 seconds longer than the 20-second wait it
     * asks the server for, so a poll the server holds open is not cut off by the read timeout.
     */
    private static final int POLL_READ_TIMEOUT = (POLL_WAIT_SECONDS + 15) * 1000;
    /**
     * Pause before retrying a poll that failed for any reason other than a missing sign-in.
     */
    private static final long POLL_RETRY_DELAY = 2_000;

    /**
     * volatile is required for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private static volatile YkfAgent instance;

    /** Numbers inside untyped fields (ImSocketMessage.data) stay integers when they are integers. */
    private final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    /**
     * Copy-on-write lists let main-thread deliveries iterate while other threads add or remove
     * listeners. Each loop sees a snapshot, so a listener removed during a delivery can still get
     * that event.
     */
    private final List<YkfAgentListener> agentListeners = new CopyOnWriteArrayList<>();
    private final List<VisitorMessageListener> visitorListeners = new CopyOnWriteArrayList<>();
    /**
     * Advanced by every login and by stopPolling. A login answer or poll loop carrying an older
     * value is treated as cancelled.
     */
    private final AtomicInteger pollGeneration = new AtomicInteger();

    private Context context;
    /**
     * These fields are written on the IO thread during login and read on the main and poll
     * threads, so they are volatile.
     */
    private volatile HttpClient httpClient;
    private volatile String token;
    private volatile String username;
    private volatile String corpId;
    private volatile boolean enableVideo;

    private YkfAgent() {
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static YkfAgent getInstance() {
        if (instance == null) {
            synchronized (YkfAgent.class) {
                if (instance == null) {
                    instance = new YkfAgent();
                }
            }
        }
        return instance;
    }

    // ------------------------------------------------------------------ start and sign-in

    /**
     * Keeps the application context and the server address (e.g. {@code http://127.0.0.1:8080}).
     */
    public void init(@NonNull Context context, @NonNull String serverAddress) {
        // Holding the application context instead of an Activity keeps this process-wide object
        // from pinning a screen.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A second init replaces the client. Requests already running keep the client they copied
        // into a local variable.
        this.httpClient = new HttpClient(serverAddress);
        NetWorkMonitorManager.getInstance().init(this.context);
    }

    /**
     * Signs the agent in (signing out a previous sign-in first), loads {@link YkfAgentData} and
     * opens the pushed-event channel.
     */
    public void login(@NonNull String username, @NonNull String password, IResultCallback callback) {
        // Without init there is no client, so the callback gets an error and nothing is sent.
        if (httpClient == null) {
            postResult(callback, "请先初始化");
            return;
        }
        // A previous sign-in is closed first. That stops its poll loop and clears YkfAgentData
        // before the new answer is loaded.
        if (token != null) logout();
        // Taken before the request goes out. A logout or another login during the request advances
        // the counter, and the commit check below then fails.
        final int generation = pollGeneration.incrementAndGet();
        JsonObject params = params("username", username, "password", password);
        ThreadManager.getInstance().runOnIOThread(() -> {
            // The login request is sent without a token; execute allows that only for this action.
            Result result = execute("login", params, REQUEST_TIMEOUT, null);
            if (result.code != 0 || result.data == null || !result.data.isJsonObject()) {
                postResult(callback, result.code != 0 ? result.msg : "登录数据为空");
                return;
            }
            JsonObject data = result.data.getAsJsonObject();
            boolean committed;
            // Uses the same lock as logout, so the generation check and the writes below cannot
            // interleave with a sign-out clearing them.
            synchronized (this) {
                committed = generation == pollGeneration.get();
                if (committed) {
                    try {
                        // A failed parse clears anything already loaded. The token stays null, so
                        // isLogin keeps answering false.
                        YkfAgentData.getInstance().load(data, gson);
                    } catch (RuntimeException e) {
                        YkfAgentData.getInstance().clear();
                        postResult(callback, "登录数据解析失败");
                        return;
                    }
                    this.token = string(data, "token");
                    this.username = string(data, "username");
                    this.corpId = string(data, "corpId");
                    // A missing enableVideo key leaves video off.
                    this.enableVideo = data.has("enableVideo") && data.get("enableVideo").getAsBoolean();
                }
            }
            if (!committed) {
                // logout() or another login came in meanwhile
                execute("logout", new JsonObject(), REQUEST_TIMEOUT, string(data, "token"));
                postResult(callback, "登录已取消");
                return;
            }
            // Polling starts only after the commit and carries this generation, so a later logout
            // ends it.
            startPolling(generation);
            // Listeners added before sign-in could not fetch the waiting list, because
            // addAgentListener checks for a token. They get it now, from a copy taken at this
            // moment.
            if (!agentListeners.isEmpty()) deliverWaitingList(new ArrayList<>(agentListeners));
            postResult(callback, null);
        });
    }

    /**
     * Stops the pushed-event channel and signs out.
     */
    public void logout() {
        // Everything under the lock happens atomically with respect to a login commit. Advancing
        // the generation here also cancels a login whose answer has not yet arrived.
        String oldToken;
        synchronized (this) {
            stopPolling();
            oldToken = token;
            token = null;
            username = null;
            corpId = null;
            enableVideo = false;
            YkfAgentData.getInstance().clear();
        }
        // The field is already null, so the captured old token signs out on the server. No request
        // goes out when there was no sign-in or no init.
        if (oldToken != null && httpClient != null) {
            ThreadManager.getInstance().runOnIOThread(() -> execute("logout", new JsonObject(), REQUEST_TIMEOUT, oldToken));
        }
    }

    public boolean isLogin() {
        return token != null;
    }

    public String getUsername() {
        return username;
    }

    public String getCorpId() {
        return corpId;
    }

    public Context getContext() {
        return context;
    }

    public boolean enableVideo() {
        return enableVideo;
    }

    // ------------------------------------------------------------------ listeners

    /**
     * Adds a global push listener. The visitors already waiting (queue and offline messages) are
     * fetched and delivered to this listener at once.
     */
    public void addAgentListener(YkfAgentListener listener) {
        // null listeners and repeats are ignored.
        if (listener == null || agentListeners.contains(listener)) return;
        agentListeners.add(listener);
        // While signed in, only the new listener gets the current waiting list. Before sign-in,
        // login delivers it later.
        if (token != null) deliverWaitingList(Collections.singletonList(listener));
    }

    /** Fetches the waiting visitors and hands them to the listeners (still registered) as lists. */
    private void deliverWaitingList(List<YkfAgentListener> targets) {
        requestData("getWaitingList", new JsonObject(), JsonObject.class, new IResultDataCallBack<JsonObject>() {
            @Override
            public void onSuccess(@NonNull JsonObject data) {
                // A missing "queue" or "offline" key makes fromJson answer null; the loop below
                // checks for that.
                ArrayList<ImSocketMessage> queue = gson.fromJson(data.get("queue"), new TypeToken<ArrayList<ImSocketMessage>>() {
                }.getType());
                ArrayList<OfflineVisitor> offline = gson.fromJson(data.get("offline"), new TypeToken<ArrayList<OfflineVisitor>>() {
                }.getType());
                for (YkfAgentListener listener : targets) {
                    // A listener removed while the request was in flight is skipped.
                    if (!agentListeners.contains(listener)) continue;
                    // Each listener gets its own copy of each list, and an empty list is not
                    // delivered at all.
                    if (queue != null && !queue.isEmpty()) listener.onNotificationQueue(new ArrayList<>(queue));
                    if (offline != null && !offline.isEmpty()) listener.onOfflineVisitor(new ArrayList<>(offline));
                }
            }

            // A failed fetch is ignored; later pushed events still update the listeners.
            @Override
            public void onError(String errorMsg) {
            }
        });
    }

    public void removeAgentListener(YkfAgentListener listener) {
        agentListeners.remove(listener);
    }

    public void registerVisitorMessageCallback(VisitorMessageListener listener) {
        // Duplicates are ignored, so one listener gets each event once.
        if (listener != null && !visitorListeners.contains(listener)) {
            visitorListeners.add(listener);
        }
    }

    public void removeVisitorMessageCallback(VisitorMessageListener listener) {
        visitorListeners.remove(listener);
    }

    // ------------------------------------------------------------------ opening a chat

    /**
     * Opens the chat screen of a session through the UI's {@link AgentLibService}. Pass an
     * Activity context. Answers false when no AgentLibService is registered.
     */
    public boolean enterVisitorChat(Context context, String chatSessionId, String chatId, String agentRecordId, String workGroupName, String visitorName, String fromClient, String accessId, boolean isClose, boolean isInvite) {
        // The UI implementation is looked up through LibServiceUtil on every call. Without one,
        // nothing opens.
        AgentLibService service = LibServiceUtil.getAgentLibService();
        if (service == null) return false;
        // A null context falls back to the one stored by init, which is still null before init.
        service.enterVisitorChat(context != null ? context : this.context, chatSessionId, chatId, agentRecordId, workGroupName, visitorName, fromClient, accessId, isClose, isInvite);
        return true;
    }

    // ------------------------------------------------------------------ workbench

    public void getVisitorChatList(IResultDataCallBack<ArrayList<ChatItemMessage>> callback) {
        requestData("getVisitorChatList", new JsonObject(), new TypeToken<ArrayList<ChatItemMessage>>() {
        }.getType(), callback);
    }

    public void accessQueueVisitor(String workgroupName, String visitorUserName, String alongData, IResultCallback callback) {
        // params turns the argument pairs into JSON fields. A null argument is sent as JSON null
        // rather than left out.
        requestResult("accessQueueVisitor", params("workgroupName", workgroupName, "visitorUserName", visitorUserName, "alongData", alongData), callback);
    }

    public void accessOfflineVisitor(String workGroupName, String visitorName, IResultCallback callback) {
        requestResult("accessOfflineVisitor", params("workGroupName", workGroupName, "visitorName", visitorName), callback);
    }

    public void getHistorySession(int page, int pageSize, int sessionTimeType, String startTime, String endTime, String clients, IResultDataCallBack<SessionResponse> callback) {
        // The integer arguments become JSON numbers. startTime, endTime and clients are passed on
        // exactly as given.
        requestData("getHistorySession", params("page", page, "pageSize", pageSize, "sessionTimeType", sessionTimeType,
                "startTime", startTime, "endTime", endTime, "clients", clients), SessionResponse.class, callback);
    }

    public void getSessionDetails(String sid, String recordId, IResultDataCallBack<ChatSession> callback) {
        requestData("getSessionDetails", params("sid", sid, "recordId", recordId), ChatSession.class, callback);
    }

    public void getVisitorInfo(String visitorName, IResultDataCallBack<VisitorInfo> callback) {
        requestData("getVisitorInfo", params("visitorName", visitorName), VisitorInfo.class, callback);
    }

    public void getAccessTrack(String visitorName, IResultDataCallBack<ArrayList<VisitorTrack>> callback) {
        requestData("getAccessTrack", params("visitorName", visitorName), new TypeToken<ArrayList<VisitorTrack>>() {
        }.getType(), callback);
    }

    public void getLastStatistics(String visitorName, IResultDataCallBack<VisitsStatistics> callback) {
        requestData("getLastStatistics", params("visitorName", visitorName), VisitsStatistics.class, callback);
    }

    // ------------------------------------------------------------------ chat

    public void subscribeChatSessionId(String chatSessionId, IResultCallback callback) {
        requestResult("subscribeChatSessionId", params("chatSessionId", chatSessionId), callback);
    }

    public void getChatRecords(String userName, int pageSize, String beforeTime, IResultDataCallBack<ChatRecords> callback) {
        requestData("getChatRecords", params("userName", userName, "pageSize", pageSize, "beforeTime", beforeTime), ChatRecords.class, callback);
    }

    /**
     * Sends a message of a live session. The server echoes it (same msgId) through
     * onReceiveVisitorMessage; the callback gets false when the server did not take it.
     */
    public void sendMessage(String chatSessionId, SendMessageBean message, SendMessageCallBack callback) {
        // The error message is dropped; the caller learns only whether the server answered code 0.
        requestResult("sendMessage", params("chatSessionId", chatSessionId, "message", message), new IResultCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSendResult(true);
            }

            @Override
            public void onError(String errorMsg) {
                if (callback != null) callback.onSendResult(false);
            }
        });
    }

    /**
     * Sends a message to a closed or history session; answers the new message id.
     */
    public void sendOfflineMessage(SendMessageBean message, IResultDataCallBack<String> callback) {
        // A success with null data reaches the callback as an empty id, because parse turns null
        // into "" for String.
        requestData("sendOfflineMessage", params("message", message), String.class, callback);
    }

    public void messageWithDraw(String messageId, IResultCallback callback) {
        requestResult("messageWithDraw", params("messageId", messageId), callback);
    }

    public void clearVisitorUnread(String chatSessionId, IResultCallback callback) {
        requestResult("clearVisitorUnread", params("chatSessionId", chatSessionId), callback);
    }

    public void closeSession(String chatSessionId, IResultCallback callback) {
        requestResult("closeSession", params("chatSessionId", chatSessionId), callback);
    }

    /**
     * Uploads a local file (raw body); answers its remote path and sizes.
     */
    public void uploadFile(String workGroupName, String chatSessionId, String localPath, String videoType, UploadFileCallBack callback) {
        // The client and token are captured on the calling thread, so a logout after this call
        // does not change the upload already queued.
        HttpClient client = httpClient;
        String currentToken = token;
        ThreadManager.getInstance().runOnIOThread(() -> {
            Result result;
            File file = localPath == null ? null : new File(localPath);
            // A missing sign-in is reported before a missing file, using the same not-logged-in
            // code the server uses.
            if (client == null || currentToken == null) {
                result = new Result(CODE_NOT_LOGIN, "未登录", null);
            } else if (file == null || !file.isFile()) {
                result = new Result(-1, "文件不存在", null);
            } else {
                // LinkedHashMap keeps the query parameters in insertion order for
                // HttpClient.upload.
                Map<String, String> query = new LinkedHashMap<>();
                query.put("token", currentToken);
                query.put("workGroupName", workGroupName);
                query.put("chatSessionId", chatSessionId);
                query.put("fileName", file.getName());
                query.put("videoType", videoType);
                try {
                    result = parseAnswer(client.upload("uploadFile", query, file, UPLOAD_TIMEOUT));
                } catch (IOException e) {
                    result = new Result(-1, "网络错误: " + e.getMessage(), null);
                }
            }
            // With no callback the upload still runs; only the result handling is skipped.
            if (callback == null) return;
            FileExtInfo info = null;
            if (result.code == 0) {
                try {
                    // A payload that does not parse leaves info null. That case is reported below
                    // the same way as empty data.
                    info = gson.fromJson(result.data, FileExtInfo.class);
                } catch (RuntimeException ignored) {
                }
            }
            final Result r = result;
            final FileExtInfo fileInfo = info;
            ThreadManager.getInstance().runOnMainThread(() -> {
                if (r.code == 0 && fileInfo != null) {
                    // The remote answer has no local path, so the caller's path is set on the
                    // result before it is delivered.
                    fileInfo.localPath = localPath;
                    callback.onSuccess(workGroupName == null ? "" : workGroupName, chatSessionId == null ? "" : chatSessionId, fileInfo);
                } else {
                    // A code 0 without usable data is reported as -1 with the empty-data message.
                    // Any other code is passed through with the server's message.
                    callback.onFailure(r.code == 0 ? -1 : r.code, r.code == 0 ? "返回数据为空" : r.msg);
                }
            });
        });
    }

    public void addToBlackList(String workGroupName, String visitorName, String reason, String fromClient, IResultCallback callback) {
        requestResult("addToBlackList", params("workGroupName", workGroupName, "visitorName", visitorName, "reason", reason, "fromClient", fromClient), callback);
    }

    public void getRateConfig(String workGroupName, IResultDataCallBack<RateConfig> callback) {
        requestData("getRateConfig", params("workGroupName", workGroupName), RateConfig.class, callback);
    }

    /**
     * Asks the visitor to rate; type "invite" (from the input bar) or "close" (after a summary).
     */
    public void inviteRate(String chatSessionId, String type, IResultDataCallBack<ImSocketMessage> callback) {
        requestData("inviteRate", params("chatSessionId", chatSessionId, "type", type), ImSocketMessage.class, callback);
    }

    public void getBusinessType(String workgroupName, IResultDataCallBack<ArrayList<BusinessType>> callback) {
        requestData("getBusinessType", params("workgroupName", workgroupName), new TypeToken<ArrayList<BusinessType>>() {
        }.getType(), callback);
    }

    public void saveSessionSummary(String chatSessionId, String workgroupName, String userName, String nickname, String agentUsername, String subject, String evaluation, String remark, IResultCallback callback) {
        requestResult("saveSessionSummary", params("chatSessionId", chatSessionId, "workgroupName", workgroupName, "userName", userName,
                "nickname", nickname, "agentUsername", agentUsername, "subject", subject, "evaluation", evaluation, "remark", remark), callback);
    }

    public void getTreeCommonWords(String filter, IResultDataCallBack<ArrayList<CommonWords>> callback) {
        requestData("getTreeCommonWords", params("filter", filter), new TypeToken<ArrayList<CommonWords>>() {
        }.getType(), callback);
    }

    public void getCommonWords(IResultDataCallBack<List<CommonWords>> callback) {
        requestData("getCommonWords", new JsonObject(), new TypeToken<List<CommonWords>>() {
        }.getType(), callback);
    }

    public void getAnswer(String workgroupName, String question, IResultDataCallBack<SearchAnswer> callback) {
        requestData("getAnswer", params("workgroupName", workgroupName, "question", question), SearchAnswer.class, callback);
    }

    // ------------------------------------------------------------------ transfer, invite, members

    public void getWorkGroupInfo(IResultDataCallBack<ArrayList<WorkGroupInfo>> callback) {
        requestData("getWorkGroupInfo", new JsonObject(), new TypeToken<ArrayList<WorkGroupInfo>>() {
        }.getType(), callback);
    }

    public void transferSession(String chatSessionId, String toUsername, String workGroupName, String reason, IResultCallback callback) {
        requestResult("transferSession", params("chatSessionId", chatSessionId, "toUsername", toUsername, "workGroupName", workGroupName, "reason", reason), callback);
    }

    public void acceptTransfer(String chatSessionId, IResultDataCallBack<ImSocketMessage> callback) {
        requestData("acceptTransfer", params("chatSessionId", chatSessionId), ImSocketMessage.class, callback);
    }

    public void rejectTransfer(String chatSessionId, IResultCallback callback) {
        requestResult("rejectTransfer", params("chatSessionId", chatSessionId), callback);
    }

    public void inviteSession(String chatSessionId, String toUsername, String reason, IResultCallback callback) {
        requestResult("inviteSession", params("chatSessionId", chatSessionId, "toUsername", toUsername, "reason", reason), callback);
    }

    public void acceptInvite(String chatSessionId, IResultDataCallBack<ImSocketMessage> callback) {
        requestData("acceptInvite", params("chatSessionId", chatSessionId), ImSocketMessage.class, callback);
    }

    public void rejectInvite(String chatSessionId, IResultCallback callback) {
        requestResult("rejectInvite", params("chatSessionId", chatSessionId), callback);
    }

    public void exitSession(String chatSessionId, IResultCallback callback) {
        requestResult("exitSession", params("chatSessionId", chatSessionId), callback);
    }

    public void getChatMembers(String accessId, String chatSessionId, IResultDataCallBack<ArrayList<String>> callback) {
        requestData("getChatMembers", params("accessId", accessId, "chatSessionId", chatSessionId), new TypeToken<ArrayList<String>>() {
        }.getType(), callback);
    }

    public void kickChatMember(String accessId, String username, String chatSessionId, IResultCallback callback) {
        requestResult("kickChatMember", params("accessId", accessId, "username", username, "chatSessionId", chatSessionId), callback);
    }

    // ------------------------------------------------------------------ video

    /**
     * Asks the server for a new video-call room id; an empty id on failure.
     */
    public void getRoomId(RoomIdCallBack callback) {
        // Every failure reaches the callback as an empty id. A success with null data also gives
        // "", because parse maps it to an empty string.
        requestData("getRoomId", new JsonObject(), String.class, new IResultDataCallBack<String>() {
            @Override
            public void onSuccess(@NonNull String data) {
                if (callback != null) callback.onRoomId(data);
            }

            @Override
            public void onError(String errorMsg) {
                if (callback != null) callback.onRoomId("");
            }
        });
    }

    public void onlineToVideo(OnlineToVideoRequest request, IResultCallback callback) {
        requestResult("onlineToVideo", params("request", request), callback);
    }

    public void cancelAgentVideoRequest(String roomId, String visitorName, IResultCallback callback) {
        requestResult("cancelAgentVideoRequest", params("roomId", roomId, "visitorName", visitorName), callback);
    }

    // ------------------------------------------------------------------ requests

    /** Requests data of the given type for YkfAgentData. */
    <T> void requestData(String action, JsonObject params, Type type, IResultDataCallBack<T> callback) {
        // The token is read when the task runs on the IO thread, not when the method is called.
        ThreadManager.getInstance().runOnIOThread(() -> {
            Result result = execute(action, params, REQUEST_TIMEOUT, token);
            // With no callback the request is still sent and only its answer is dropped.
            if (callback == null) return;
            if (result.code != 0) {
                ThreadManager.getInstance().runOnMainThread(() -> callback.onError(result.msg));
                return;
            }
            T data;
            try {
                // A RuntimeException from Gson, such as a type mismatch, becomes a parse error for
                // the callback instead of escaping the IO task.
                data = parse(result.data, type);
            } catch (RuntimeException e) {
                ThreadManager.getInstance().runOnMainThread(() -> callback.onError("数据解析失败"));
                return;
            }
            // Apart from String, null or JSON-null data counts as an error here, so onSuccess
            // never gets null.
            if (data == null) {
                ThreadManager.getInstance().runOnMainThread(() -> callback.onError("返回数据为空"));
            } else {
                ThreadManager.getInstance().runOnMainThread(() -> callback.onSuccess(data));
            }
        });
    }

    private void requestResult(String action, JsonObject params, IResultCallback callback) {
        ThreadManager.getInstance().runOnIOThread(() -> {
            // Any data in the answer is ignored. Only code 0 counts as success.
            Result result = execute(action, params, REQUEST_TIMEOUT, token);
            postResult(callback, result.code == 0 ? null : result.msg);
        });
    }

    @SuppressWarnings("unchecked")
    private <T> T parse(JsonElement data, Type type) {
        // For String, missing data becomes "", which lets actions that answer only an id succeed
        // without one.
        if (type == String.class && (data == null || data.isJsonNull())) {
            return (T) "";
        }
        if (data == null || data.isJsonNull()) return null;
        // A JsonObject is handed back as the parsed element itself. Anything else, such as an
        // array, gives null, which requestData reports as empty data.
        if (type == JsonObject.class) {
            return data.isJsonObject() ? (T) data.getAsJsonObject() : null;
        }
        // The Gson instance built with LONG_OR_DOUBLE keeps integral numbers in untyped fields as
        // Long rather than Double.
        return gson.fromJson(data, type);
    }

    /** Answers onSuccess when errorMsg is null, else onError; on the main thread. */
    private void postResult(IResultCallback callback, String errorMsg) {
        // With no callback nothing is posted.
        if (callback == null) return;
        ThreadManager.getInstance().runOnMainThread(() -> {
            if (errorMsg == null) {
                callback.onSuccess();
            } else {
                callback.onError(errorMsg);
            }
        });
    }

    /** Blocking request; never throws. */
    private Result execute(String action, JsonObject params, int readTimeout, String requestToken) {
        // The client is read once, so a concurrent init cannot switch servers halfway through this
        // request.
        HttpClient client = httpClient;
        if (client == null) {
            return new Result(-1, "请先初始化", null);
        }
        // Without a token, every action except login is refused locally. It gets the same 401 code
        // the server uses, so callers and pollLoop handle both alike.
        if (requestToken == null && !"login".equals(action)) {
            return new Result(CODE_NOT_LOGIN, "未登录", null);
        }
        // The body is a fresh object, so adding the token never changes the caller's params.
        // pollLoop depends on this, because it reuses one params object on every round.
        JsonObject body = new JsonObject();
        if (params != null) {
            for (Map.Entry<String, JsonElement> e : params.entrySet()) body.add(e.getKey(), e.getValue());
        }
        // Added last, so it overwrites any "token" key in params.
        if (requestToken != null) body.addProperty("token", requestToken);
        try {
            return parseAnswer(client.post(action, gson.toJson(body), readTimeout));
        } catch (IOException e) {
            return new Result(-1, "网络错误: " + e.getMessage(), null);
        }
    }

    private Result parseAnswer(String answer) {
        JsonObject json;
        try {
            // A non-JSON answer or one that is not an object yields null, which the next check
            // turns into a format error.
            json = gson.fromJson(answer, JsonObject.class);
        } catch (RuntimeException e) {
            json = null;
        }
        // Every answer without a code gets -1, the same code used for network errors.
        if (json == null || !json.has("code")) {
            return new Result(-1, "服务器返回格式错误", null);
        }
        int code = json.get("code").getAsInt();
        String msg = string(json, "msg");
        // An error without a message gets one built from the code; for example, code 500 with an
        // empty msg reports the text with 500 in brackets.
        if (code != 0 && (msg == null || msg.isEmpty())) msg = "请求失败(" + code + ")";
        // data is null when the answer has no data key. Callers treat that the same as JSON null.
        return new Result(code, msg, json.get("data"));
    }

    /**
     * Reads the arguments as key-value pairs, and a trailing key without a value is dropped. Keys
     * must be Strings. For example, params("page", 1, "clients", null) gives
     * {"page":1,"clients":null}. Other values go through gson.toJsonTree, so beans such as
     * SendMessageBean become nested objects.
     */
    private JsonObject params(Object... keyValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            object.add((String) keyValues[i], value == null ? JsonNull.INSTANCE : gson.toJsonTree(value));
        }
        return object;
    }

    /**
     * A missing key or JSON null gives null, and a number comes back as its text. An object or
     * array value makes getAsString throw.
     */
    private static String string(JsonObject object, String key) {
        JsonElement e = object.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /**
     * The outcome of one call. Code 0 is success, and data is the raw data element, which may be
     * null.
     */
    private static final class Result {
        final int code;
        final String msg;
        final JsonElement data;

        Result(int code, String msg, JsonElement data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    // ------------------------------------------------------------------ pushed events

    private void startPolling(int generation) {
        // Read after the commit in login, so the loop uses the token of this sign-in even if a
        // later login replaces the field.
        final String pollToken = token;
        Thread thread = new Thread(() -> pollLoop(generation, pollToken), "ykf-agent-poll");
        // A daemon thread does not keep the process alive while a poll is held open.
        thread.setDaemon(true);
        thread.start();
    }

    private void stopPolling() {
        // The thread is not interrupted. It notices the change only when its current poll returns,
        // which can take up to 35 seconds, and the check after the request drops anything that
        // poll brought back.
        pollGeneration.incrementAndGet();
    }

    private void pollLoop(int generation, String pollToken) {
        // Built once and reused on every round; execute copies it before adding the token.
        JsonObject params = params("wait", POLL_WAIT_SECONDS);
        while (generation == pollGeneration.get()) {
            Result result = execute("poll", params, POLL_READ_TIMEOUT, pollToken);
            // A stale answer that arrives after logout or a new login is dropped without
            // delivering its events.
            if (generation != pollGeneration.get()) break;
            if (result.code == 0) {
                if (result.data != null && result.data.isJsonArray()) {
                    // Events are posted to the main thread in array order, so listeners see them
                    // in the order the server listed them.
                    for (JsonElement event : result.data.getAsJsonArray()) {
                        if (!event.isJsonObject()) continue;
                        JsonObject e = event.getAsJsonObject();
                        String name = string(e, "event");
                        // Entries that are not objects or have no event name are skipped, and the
                        // rest of the batch is still delivered.
                        if (name == null) continue;
                        Runnable delivery;
                        try {
                            // A payload that fails to parse drops only that event and does not end
                            // the loop.
                            delivery = delivery(name, e.get("data"));
                        } catch (RuntimeException ex) {
                            delivery = null;
                        }
                        if (delivery != null) ThreadManager.getInstance().runOnMainThread(delivery);
                    }
                }
            } else if (result.code == CODE_NOT_LOGIN) {
                break;
            } else {
                // Network errors and other server codes are retried after the delay, so a server
                // that stays down is polled every two seconds or so.
                try {
                    Thread.sleep(POLL_RETRY_DELAY);
                } catch (InterruptedException e) {
                    // An interrupt during the pause ends the loop.
                    break;
                }
            }
        }
    }

    /** Parses one event and answers what delivers it, or null for an unknown event. */
    private Runnable delivery(String name, JsonElement data) {
        // Parsing happens here on the poll thread. The Runnables returned only fan the parsed
        // objects out to the listeners on the main thread.
        switch (name) {
            case "onVisitorEnter": {
                // Null or JSON-null data gives a null message, and the event is dropped.
                ChatItemMessage message = gson.fromJson(data, ChatItemMessage.class);
                if (message == null) return null;
                return () -> {
                    // An enter from another agent opens an internal chat: only the chat screens take it.
                    if (message.olDataMessage == null || !YkfAgentData.getInstance().isAgent(message.olDataMessage.fromUser)) {
                        for (YkfAgentListener l : agentListeners) l.onVisitorEnter(message);
                    }
                    // A returning visitor comes with a new session id: every chat screen gets it
                    // and checks the visitor itself.
                    for (VisitorMessageListener l : visitorListeners) l.onVisitorEnter(message);
                };
            }
            case "onNotificationQueue": {
                // The event carries either an array or a single object, and each is delivered
                // through the matching list or single overload.
                if (data != null && data.isJsonArray()) {
                    ArrayList<ImSocketMessage> list = gson.fromJson(data, new TypeToken<ArrayList<ImSocketMessage>>() {
                    }.getType());
                    return () -> {
                        for (YkfAgentListener l : agentListeners) l.onNotificationQueue(list);
                    };
                }
                // The single-object path has no null check, so a null payload reaches the
                // listeners as a null message.
                ImSocketMessage message = gson.fromJson(data, ImSocketMessage.class);
                return () -> {
                    for (YkfAgentListener l : agentListeners) l.onNotificationQueue(message);
                };
            }
            case "onOfflineVisitor": {
                if (data != null && data.isJsonArray()) {
                    ArrayList<OfflineVisitor> list = gson.fromJson(data, new TypeToken<ArrayList<OfflineVisitor>>() {
                    }.getType());
                    return () -> {
                        for (YkfAgentListener l : agentListeners) l.onOfflineVisitor(list);
                    };
                }
                OfflineVisitor visitor = gson.fromJson(data, OfflineVisitor.class);
                return () -> {
                    for (YkfAgentListener l : agentListeners) l.onOfflineVisitor(visitor);
                };
            }
            default: {
                // Names in neither set are dropped as unknown.
                if (!isAgentEvent(name) && !isVisitorEvent(name)) return null;
                ImSocketMessage message = gson.fromJson(data, ImSocketMessage.class);
                if (message == null) return null;
                return () -> {
                    // A name can be in both sets; for example, onReceiveVisitorMessage reaches the
                    // agent listeners and the chat screen of its session.
                    if (isAgentEvent(name)) {
                        for (YkfAgentListener l : agentListeners) deliverToAgent(l, name, message);
                    }
                    // Chat screens get an event only when its chatSessionId equals their own. An
                    // event without an id reaches only the agent listeners.
                    if (isVisitorEvent(name) && message.chatSessionId != null) {
                        for (VisitorMessageListener l : visitorListeners) {
                            if (message.chatSessionId.equals(l.getChatSession())) deliverToVisitor(l, name, message);
                        }
                    }
                };
            }
        }
    }

    /**
     * These names must match the cases in deliverToAgent. A name listed here but missing there
     * falls into that method's default branch and is silently ignored.
     */
    private static boolean isAgentEvent(String name) {
        switch (name) {
            case "onAcceptTransferByMe":
            case "onRejectTransferByMe":
            case "onAcceptInviteByMe":
            case "onRejectInviteByMe":
            case "onNotificationQueueAccept":
            case "onOfflineVisitorAccept":
            case "onVisitorQueueLeave":
            case "onCloseVisitorMessage":
            case "onReceiveVisitorMessage":
            case "onInviteChat":
            case "onTransferChat":
            case "onAcceptInviteChat":
            case "onAcceptTransferChat":
            case "onRejectInviteChat":
            case "onRejectTransferChat":
            case "onVisitorOffline":
            case "onVisitorGoOnline":
            case "onUserExitInvite":
            case "onVisitorAcceptChat":
            case "onKickOutOnline":
                return true;
            default:
                return false;
        }
    }

    /**
     * Pairs with deliverToVisitor the same way. Seven names appear in both this set and the agent
     * set.
     */
    private static boolean isVisitorEvent(String name) {
        switch (name) {
            case "onVisitorGoOnline":
            case "onVisitorOffline":
            case "onVisitorWithdraw":
            case "onReceiveVisitorMessage":
            case "onRateVisitorMessage":
            case "onCloseVisitorMessage":
            case "onVisitorPreview":
            case "onAcceptTransferChat":
            case "onUserExitInvite":
            case "onRefuseOnlineToVideo":
            case "onAcceptOnlineToVideo":
            case "onKickOutOnline":
                return true;
            default:
                return false;
        }
    }

    /**
     * Calls the listener method with the same name as the event.
     */
    private static void deliverToAgent(YkfAgentListener l, String name, ImSocketMessage m) {
        switch (name) {
            case "onAcceptTransferByMe": l.onAcceptTransferByMe(m); break;
            case "onRejectTransferByMe": l.onRejectTransferByMe(m); break;
            case "onAcceptInviteByMe": l.onAcceptInviteByMe(m); break;
            case "onRejectInviteByMe": l.onRejectInviteByMe(m); break;
            case "onNotificationQueueAccept": l.onNotificationQueueAccept(m); break;
            case "onOfflineVisitorAccept": l.onOfflineVisitorAccept(m); break;
            case "onVisitorQueueLeave": l.onVisitorQueueLeave(m); break;
            case "onCloseVisitorMessage": l.onCloseVisitorMessage(m); break;
            case "onReceiveVisitorMessage": l.onReceiveVisitorMessage(m); break;
            case "onInviteChat": l.onInviteChat(m); break;
            case "onTransferChat": l.onTransferChat(m); break;
            case "onAcceptInviteChat": l.onAcceptInviteChat(m); break;
            case "onAcceptTransferChat": l.onAcceptTransferChat(m); break;
            case "onRejectInviteChat": l.onRejectInviteChat(m); break;
            case "onRejectTransferChat": l.onRejectTransferChat(m); break;
            case "onVisitorOffline": l.onVisitorOffline(m); break;
            case "onVisitorGoOnline": l.onVisitorGoOnline(m); break;
            case "onUserExitInvite": l.onUserExitInvite(m); break;
            case "onVisitorAcceptChat": l.onVisitorAcceptChat(m); break;
            case "onKickOutOnline": l.onKickOutOnline(m); break;
            default: break;
        }
    }

    /**
     * Same mapping for chat screens. Only names already approved by isVisitorEvent get here.
     */
    private static void deliverToVisitor(VisitorMessageListener l, String name, ImSocketMessage m) {
        switch (name) {
            case "onVisitorGoOnline": l.onVisitorGoOnline(m); break;
            case "onVisitorOffline": l.onVisitorOffline(m); break;
            case "onVisitorWithdraw": l.onVisitorWithdraw(m); break;
            case "onReceiveVisitorMessage": l.onReceiveVisitorMessage(m); break;
            case "onRateVisitorMessage": l.onRateVisitorMessage(m); break;
            case "onCloseVisitorMessage": l.onCloseVisitorMessage(m); break;
            case "onVisitorPreview": l.onVisitorPreview(m); break;
            case "onAcceptTransferChat": l.onAcceptTransferChat(m); break;
            case "onUserExitInvite": l.onUserExitInvite(m); break;
            case "onRefuseOnlineToVideo": l.onRefuseOnlineToVideo(m); break;
            case "onAcceptOnlineToVideo": l.onAcceptOnlineToVideo(m); break;
            case "onKickOutOnline": l.onKickOutOnline(m); break;
            default: break;
        }
    }
}
