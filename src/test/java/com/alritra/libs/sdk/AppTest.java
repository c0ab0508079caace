package com.alritra.libs.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alritra.main.GameActivity;

import org.json.JSONObject;

import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import script.ScriptEngine;
import standin.GameServer;

/** What the command tests share: the game-server stand-in, the game screen, initSdk at the server, and the script's side. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    GameServer server;
    Activity activity;
    /** The account of the last vivo login. */
    GameServer.Account user;

    @Before
    public void setUp() {
        server = GameServer.start(0);
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        init(server.url());
        ScriptEngine.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void send(String json) {
        SDKManager.callSDKFunction(json);
    }

    static void init(String url) {
        send("{\"cmd\":\"initSdk\",\"loginUrl\":\"" + url + "\",\"lightLogin\":0}");
    }

    static void loginByToken(String token) {
        send("{\"cmd\":\"loginByToken\",\"token\":\"" + token + "\"}");
    }

    /** The vivo login; the logged-in account, kept as user. */
    GameServer.Account login() throws Exception {
        send("{\"cmd\":\"login\"}");
        user = server.account(String.valueOf(reply("login_success_ret").getInt("userId")));
        return user;
    }

    /**
     * Runs the main looper, its clock 20 ms on each turn, until a reply named cmd arrives (5 s at
     * most); clears the replies.
     */
    JSONObject reply(String cmd) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (String r : ScriptEngine.received()) {
                JSONObject j = new JSONObject(r);
                if (cmd.equals(j.optString("cmd"))) {
                    ScriptEngine.clear();
                    return j;
                }
            }
        }
        throw new AssertionError("no " + cmd + " among " + ScriptEngine.received());
    }
}
