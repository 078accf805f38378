/*
 * Stand-in for the customer-service server (the real one can't be had). Plain JDK HTTP server,
 * state in memory, seeded from seed.json; every answer is computed from that state.
 *
 * Protocol
 *   Request  POST <address>/<action>, body JSON of the parameters (named as the YkfAgent method's
 *            parameters) plus "token" (from login) for agent actions.
 *   Answer   {"code":0,"msg":"","data":...}; code 401 = not signed in, 1 = refused, 2 = bad
 *            parameter, 404 = unknown action (msg says why).
 *   Push     poll {token, wait(seconds)} answers data = [{"event":"<YkfAgentListener or
 *            VisitorMessageListener method>","data":<ImSocketMessage | ChatItemMessage |
 *            OfflineVisitor | list of them>}, ...], waiting up to `wait` seconds for the first.
 *   Agent    login {username,password} -> {token,username,corpId,enableVideo,agentInfo,agents,
 *            workGroups(+robotEnable,robotImage),corpConfig(+sensitiveWordsOpen,withdraw,
 *            withdrawTime),channels}; logout; getWaitingList -> {queue,offline}; getChannels;
 *            getRoomId; and one action per YkfAgent request method, same name and parameters
 *            (getVisitorChatList, getHistorySession, accessQueueVisitor, sendMessage {chatSessionId,
 *            message}, onlineToVideo {request}, ...); openInternalSession {toUsername} opens a chat
 *            with another agent (getChatRecords of an agent's name gives that chat).
 *   Files    POST /uploadFile?token&workGroupName&chatSessionId&fileName&videoType, raw file body
 *            -> FileExtInfo {filePath,fileName,fileSize,...}; GET /file/<id>/<name>?fileName=<name>
 *            (clients read the name from the fileName parameter).
 *   Visitor  visitor/enterQueue {workgroupName,visitorName,nickName,fromClient} -> {accessId};
 *            visitor/leaveQueue, visitor/close, visitor/online, visitor/offline {visitorName};
 *            visitor/offlineMessage {workgroupName,visitorName,fromClient,content};
 *            visitor/sendMessage {visitorName,content[,messageType,msgId,fileMessage]}; visitor/preview
 *            {visitorName,content}; visitor/withdraw {visitorName,messageId}; visitor/rate
 *            {visitorName,rate5}; visitor/videoAnswer {visitorName,accept[,roomId]};
 *            visitor/messages {visitorName}.
 *   Times    "yyyy-MM-dd'T'HH:mm:ss"; getHistorySession startTime/endTime "yyyy-MM-dd HH:mm:ss";
 *            getChatRecords beforeTime "yyyy-MM-dd HH:mm:ss:SSS".
 *
 * Run:  java -cp <test classpath> ykf.cc.agent.server.StandInServer [port] [seed.json]
 * In tests: StandInServer server = StandInServer.start(0); server.address(); server.stop();
 */
package ykf.cc.agent.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import ykf.cc.agent.server.Model.StoredFile;

public final class StandInServer {

    private final HttpServer http;
    private final ExecutorService executor;
    private final EventHub hub = new EventHub();
    private final Store store = new Store(hub);
    private final AgentActions agentActions = new AgentActions(store);
    private final VisitorActions visitorActions = new VisitorActions(store);

    private StandInServer(int port, JsonObject seed) throws IOException {
        store.load(seed);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        store.baseAddress = address();
    }

    /** Starts on 127.0.0.1 (port 0 = any free port), seeded from /seed.json on the classpath. */
    public static StandInServer start(int port) throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("/seed.json");
        if (in == null) throw new IOException("/seed.json is not on the classpath");
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return start(port, JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    /** Starts seeded from a seed file. */
    public static StandInServer start(int port, String seedPath) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        return start(port, JsonParser.parseString(text).getAsJsonObject());
    }

    private static StandInServer start(int port, JsonObject seed) throws IOException {
        StandInServer server = new StandInServer(port, seed);
        server.http.start();
        return server;
    }

    /** e.g. http://127.0.0.1:41234 */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        hub.shutdown();
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer server = args.length > 1 ? start(port, args[1]) : start(port);
        System.out.println("Stand-in customer-service server at " + server.address());
    }

    // ------------------------------------------------------------------ in-process use (tests)

    /**
     * Runs an action as if posted (agent actions need "token" in params); answers data, or
     * throws IllegalStateException with the error code and msg.
     */
    public JsonElement call(String action, JsonObject params) {
        JsonObject answer = answer(action, params == null ? new JsonObject() : params);
        if (answer.get("code").getAsInt() != 0) {
            throw new IllegalStateException(answer.get("code").getAsInt() + ": " + answer.get("msg").getAsString());
        }
        return answer.get("data");
    }

    /** A visitor enters a work group's queue; answers its access id. */
    public String enterQueue(String workgroupName, String visitorName, String nickName, String fromClient) {
        return call("visitor/enterQueue", store.obj("workgroupName", workgroupName, "visitorName", visitorName,
                "nickName", nickName, "fromClient", fromClient)).getAsJsonObject().get("accessId").getAsString();
    }

    public void leaveQueue(String visitorName) {
        call("visitor/leaveQueue", store.obj("visitorName", visitorName));
    }

    public void offlineMessage(String workgroupName, String visitorName, String fromClient, String content) {
        call("visitor/offlineMessage", store.obj("workgroupName", workgroupName, "visitorName", visitorName,
                "fromClient", fromClient, "content", content));
    }

    /** A visitor message; answers its message id. */
    public int visitorSendMessage(String visitorName, String content) {
        return call("visitor/sendMessage", store.obj("visitorName", visitorName, "content", content))
                .getAsJsonObject().get("id").getAsInt();
    }

    public void visitorClose(String visitorName) {
        call("visitor/close", store.obj("visitorName", visitorName));
    }

    public void visitorOnline(String visitorName, boolean online) {
        call(online ? "visitor/online" : "visitor/offline", store.obj("visitorName", visitorName));
    }

    public void visitorPreview(String visitorName, String content) {
        call("visitor/preview", store.obj("visitorName", visitorName, "content", content));
    }

    public void visitorWithdraw(String visitorName, int messageId) {
        call("visitor/withdraw", store.obj("visitorName", visitorName, "messageId", messageId));
    }

    public void visitorRate(String visitorName, int rate5) {
        call("visitor/rate", store.obj("visitorName", visitorName, "rate5", rate5));
    }

    public void videoAnswer(String visitorName, boolean accept) {
        call("visitor/videoAnswer", store.obj("visitorName", visitorName, "accept", accept));
    }

    /**
     * A visitor sends a file (messageType voice, image, video or file): kept like an upload and
     * sent with its address; answers the message id.
     */
    public int visitorSendFile(String visitorName, String messageType, String fileName, byte[] bytes) {
        String filePath;
        synchronized (store) {
            filePath = store.fileAddress(store.storeFile(fileName, bytes), fileName);
        }
        JsonObject fileMessage = store.obj("filePath", filePath, "fileName", fileName, "fileSize", (long) bytes.length);
        return call("visitor/sendMessage", store.obj("visitorName", visitorName, "content", filePath,
                "messageType", messageType, "fileMessage", fileMessage)).getAsJsonObject().get("id").getAsInt();
    }

    /**
     * Opens an internal chat of an agent with another agent (as the agent's own client would);
     * answers its ChatSession JSON (fromUser = agent, toUser = otherAgent).
     */
    public JsonObject openInternalSession(String agent, String otherAgent) {
        synchronized (store) {
            return agentActions.call("openInternalSession", agent, new Params(store.obj("toUsername", otherAgent)))
                    .getAsJsonObject();
        }
    }

    /** The messages a visitor sees, oldest first (ImSocketMessage JSON). */
    public JsonArray visitorMessages(String visitorName) {
        return call("visitor/messages", store.obj("visitorName", visitorName)).getAsJsonArray();
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String action = path.startsWith("/") ? path.substring(1) : path;
            if ("GET".equals(exchange.getRequestMethod()) && action.startsWith("file/")) {
                serveFile(exchange, action);
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            JsonObject answer;
            if ("uploadFile".equals(action)) {
                answer = upload(query(exchange.getRequestURI().getRawQuery()), body);
            } else {
                JsonObject params;
                try {
                    String text = new String(body, StandardCharsets.UTF_8).trim();
                    params = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    params = null;
                }
                answer = params == null ? error(ApiException.BAD_PARAM, "请求不是 JSON 对象") : answer(action, params);
            }
            send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** Runs one action; never throws. */
    private JsonObject answer(String action, JsonObject params) {
        try {
            Params p = new Params(params);
            JsonElement data;
            if ("poll".equals(action)) {
                long wait = Math.max(0, Math.min(60, p.integer("wait", 20))) * 1000L;
                data = hub.poll(p.str("token"), wait);
            } else if (action.startsWith("visitor/")) {
                synchronized (store) {
                    data = visitorActions.call(action.substring("visitor/".length()), p);
                }
            } else if ("login".equals(action)) {
                synchronized (store) {
                    data = agentActions.login(p);
                }
            } else if ("logout".equals(action)) {
                String me = hub.username(p.str("token"));
                hub.close(p.str("token"));
                synchronized (store) {
                    agentActions.signedOut(me);
                }
                data = null;
            } else {
                String me = hub.username(p.str("token"));
                synchronized (store) {
                    data = agentActions.call(action, me, p);
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("code", 0);
            out.addProperty("msg", "");
            out.add("data", data == null ? JsonNull.INSTANCE : data);
            return out;
        } catch (ApiException e) {
            return error(e.code, e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return error(500, "服务器已停止");
        } catch (RuntimeException e) {
            return error(500, "服务器错误: " + e);
        }
    }

    private static JsonObject error(int code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        out.add("data", JsonNull.INSTANCE);
        return out;
    }

    /** Keeps an uploaded file; answers a FileExtInfo. */
    private JsonObject upload(Map<String, String> query, byte[] body) {
        try {
            hub.username(query.get("token"));
            String name = query.get("fileName");
            if (name == null || name.isEmpty()) name = "file";
            if (body.length == 0) throw new ApiException(ApiException.BAD_PARAM, "文件为空");
            Integer width = null;
            Integer height = null;
            try {
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(body));
                if (image != null) {
                    width = image.getWidth();
                    height = image.getHeight();
                }
            } catch (IOException | RuntimeException ignored) {
                // not an image
            }
            String filePath;
            synchronized (store) {
                filePath = store.fileAddress(store.storeFile(name, body), name);
            }
            JsonObject info = store.obj("filePath", filePath, "fileName", name, "fileSize", (long) body.length,
                    "videoType", query.get("videoType"), "coverWidth", width, "coverHeight", height,
                    "thumbnail", width != null ? filePath : null);
            JsonObject out = new JsonObject();
            out.addProperty("code", 0);
            out.addProperty("msg", "");
            out.add("data", info);
            return out;
        } catch (ApiException e) {
            return error(e.code, e.getMessage());
        }
    }

    private void serveFile(HttpExchange exchange, String action) throws IOException {
        String[] parts = action.split("/");
        StoredFile file;
        synchronized (store) {
            file = parts.length >= 2 ? store.files.get(parts[1]) : null;
        }
        if (file == null) {
            send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, contentType(file.name), file.bytes);
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.US);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".amr")) return "audio/amr";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".txt")) return "text/plain; charset=utf-8";
        if (n.endsWith(".pdf")) return "application/pdf";
        return "application/octet-stream";
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            out.put(key, value);
        }
        return out;
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
