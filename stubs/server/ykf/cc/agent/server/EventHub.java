/*
 * Stand-in for the customer-service server (the real one can't be had): the signed-in agents'
 * tokens and their pushed-event queues, drained by the long-poll action.
 */
package ykf.cc.agent.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class EventHub {

    private static final int MAX_EVENTS_PER_POLL = 200;

    private static final class Client {
        final String username;
        final Deque<JsonObject> events = new ArrayDeque<>();

        Client(String username) {
            this.username = username;
        }
    }

    private final Map<String, Client> clients = new HashMap<>();
    private boolean stopped;

    /** Signs an agent in; answers its token. */
    synchronized String open(String username) {
        String token = UUID.randomUUID().toString().replace("-", "");
        clients.put(token, new Client(username));
        return token;
    }

    /** Signs a token out; a poll waiting on it returns. */
    synchronized void close(String token) {
        if (clients.remove(token) != null) notifyAll();
    }

    /** The agent of a token; throws NOT_LOGIN for an unknown token. */
    synchronized String username(String token) {
        Client client = token == null ? null : clients.get(token);
        if (client == null) throw new ApiException(ApiException.NOT_LOGIN, "未登录或登录已失效");
        return client.username;
    }

    synchronized boolean isOnline(String username) {
        for (Client client : clients.values()) {
            if (client.username.equals(username)) return true;
        }
        return false;
    }

    /** Queues an event for every token of the agent (none when it is signed out). */
    synchronized void push(String username, String event, JsonElement data) {
        boolean any = false;
        for (Client client : clients.values()) {
            if (!client.username.equals(username)) continue;
            JsonObject e = new JsonObject();
            e.addProperty("event", event);
            e.add("data", data == null ? null : data.deepCopy());
            client.events.add(e);
            any = true;
        }
        if (any) notifyAll();
    }

    /**
     * Answers the token's waiting events, waiting up to waitMs for the first one; an empty array
     * when none came. Throws NOT_LOGIN when the token is (or becomes) unknown.
     */
    synchronized JsonArray poll(String token, long waitMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + waitMs;
        while (true) {
            Client client = token == null ? null : clients.get(token);
            if (client == null || stopped) throw new ApiException(ApiException.NOT_LOGIN, "未登录或登录已失效");
            if (!client.events.isEmpty()) {
                JsonArray out = new JsonArray();
                while (!client.events.isEmpty() && out.size() < MAX_EVENTS_PER_POLL) out.add(client.events.poll());
                return out;
            }
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) return new JsonArray();
            wait(left);
        }
    }

    /** Ends every waiting poll. */
    synchronized void shutdown() {
        stopped = true;
        notifyAll();
    }
}
