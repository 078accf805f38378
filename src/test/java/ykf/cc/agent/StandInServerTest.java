package ykf.cc.agent;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.bean.message.ChatSession;
import ykf.cc.agent.lib.bean.message.SessionResponse;
import ykf.cc.agent.lib.callback.IResultDataCallBack;
import ykf.cc.agent.lib.callback.IResultCallback;
import ykf.cc.agent.server.StandInServer;

/**
 * Base of the tests: the stand-in server runs in-process on a free port and the lib is pointed at it.
 * Callbacks and pushes reach the main looper, which {@link #idle} and {@link #waitFor} run; other
 * agents act on the server through {@link #as}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInServerTest {

    public static final String AGENT = "8000_kf01";
    public static final String OTHER_AGENT = "8000_kf02";

    protected StandInServer server;
    private final JsonObject tokens = new JsonObject();

    @Before
    public void startServer() throws IOException {
        server = StandInServer.start(0);
        YkfAgent.getInstance().init(RuntimeEnvironment.getApplication(), server.address());
    }

    @After
    public void stopServer() {
        YkfAgent.getInstance().logout();
        idle(100);
        server.stop();
    }

    /** Signs the given agent in through the lib, as a host app does. */
    protected void signIn(String username) {
        boolean[] done = {false};
        YkfAgent.getInstance().login(username, "123456", new IResultCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(String errorMsg) {
                throw new AssertionError("login failed: " + errorMsg);
            }
        });
        waitFor(() -> done[0]);
    }

    /** Signs the agent in on the server beside the lib (once; it is online from then on); answers its token. */
    protected String token(String agent) {
        if (!tokens.has(agent)) {
            JsonObject login = json("username", agent, "password", "123456");
            tokens.addProperty(agent, server.call("login", login).getAsJsonObject().get("token").getAsString());
        }
        return tokens.get(agent).getAsString();
    }

    /** Runs an agent action on the server as the given agent (signed in on first use). */
    protected JsonElement as(String agent, String action, JsonObject params) {
        JsonObject p = params == null ? new JsonObject() : params.deepCopy();
        p.addProperty("token", token(agent));
        return server.call(action, p);
    }

    protected static JsonObject json(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            idle(20);
        }
    }

    /** Runs the main looper (clock moving) until the value is there; fails after ten seconds. */
    public static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            settle(50);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Runs the main looper with its clock moving. */
    public static void settle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A closed session of the visitor as the history list gets it. */
    protected ChatSession historySession(String visitorName) {
        List<SessionResponse> got = new ArrayList<>();
        YkfAgent.getInstance().getHistorySession(1, 50, -1, null, null, null, new IResultDataCallBack<SessionResponse>() {
            @Override
            public void onSuccess(@NonNull SessionResponse data) {
                got.add(data);
            }

            @Override
            public void onError(String errorMsg) {
                fail(errorMsg);
            }
        });
        waitFor(() -> !got.isEmpty());
        for (ChatSession s : got.get(0).pageData) {
            if (visitorName.equals(s.fromUser)) return s;
        }
        throw new AssertionError("no history session of " + visitorName);
    }

    /** Runs the main looper for the given time. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }
}
