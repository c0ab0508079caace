/*
 * Tests app start-up and the JSON command bridge under Robolectric. AppContext.onCreate must have
 * wired the SDK globals. EnterActivity shows the splash, starts GameActivity from its timer thread
 * with the launch extras, then finishes; a restart after newIntent forwards the newest extras.
 * SDKManager.callSDKFunction logs malformed or unknown commands and sends no reply, while known
 * commands reply through ScriptEngine.received(). GetSchemeStr hands out the opening URI once, and
 * hideSplashView hides the splash. ScriptEngine's replies live in static state shared by all
 * tests, so they are cleared before each one.
 */
package com.alritra.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.libs.sdk.GlobalProperty;
import com.alritra.libs.sdk.SDKManager;
import com.alritra.sichuanmahjong.vivo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import script.ScriptEngine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void clear() {
        // clear() and received() are static, so without this received() would still hold earlier
        // tests' replies and the list and size assertions would fail.
        ScriptEngine.clear();
    }

    /** EnterActivity starts GameActivity from its timer thread; waits for that start. */
    static Intent nextStarted(EnterActivity enter) throws InterruptedException {
        // The start comes from another thread, so idling the main looper alone can't make it
        // happen; real time must pass. That is 300 rounds of 10 ms, about 3 s plus looper work,
        // before giving up.
        for (int i = 0; i < 300; i++) {
            // Drains main-looper tasks each round so that anything the timer thread posted there
            // runs before the check.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(enter).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(10);
        }
        throw new AssertionError("nothing started");
    }

    static ImageView splash(android.app.Activity act) {
        ViewGroup content = act.findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) content.getChildAt(0);
        // The splash is taken to be the last, topmost child of the content root, with the game
        // view at index 0; the hideSplashView test relies on the same order.
        return (ImageView) root.getChildAt(root.getChildCount() - 1);
    }

    @Test
    public void launcherShowsSplashThenOpensGameWithExtras() throws Exception {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // AppContext.onCreate: the SDK, GA, survey and push set-up ran.
        assertSame(app, GlobalProperty.gApplication);
        assertSame(app, SDKAPI.getIns().getApplication());
        assertNotNull(AppContext.galogsdk);
        // The client id must come from the SDK's own string resource.
        assertEquals(app.getString(com.alritra.gamesdk.R.string.alritra_clientId), GlobalProperty.getClientId());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .putExtra("tuyoofishcmd", "room=7").putExtra("other", "kept");
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class, launch).setup().get();
        // Compares the resource id the splash drawable was created from, since drawables have no
        // useful equality.
        assertEquals(R.drawable.splash_alritra, shadowOf(splash(enter).getDrawable()).getCreatedFromResId());

        Intent game = nextStarted(enter);
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("room=7", game.getStringExtra("tuyoofishcmd"));
        assertEquals("kept", game.getStringExtra("other"));
        assertTrue(enter.isFinishing());
    }

    @Test
    public void enterActivityNewIntentThenRestartForwardsNewestExtras() throws Exception {
        ActivityController<EnterActivity> c = Robolectric.buildActivity(EnterActivity.class,
                new Intent(Intent.ACTION_MAIN).putExtra("tuyoofishcmd", "a")).setup();
        // Consumes the first start so that the next getNextStartedActivity sees only the one made
        // by the restart.
        nextStarted(c.get());
        c.newIntent(new Intent().putExtra("tuyoofishcmd", "b"));
        // The start is read right after restart with no idling or polling, so it must happen
        // within the restart call path. It has to carry "b" from newIntent, not "a" from the
        // launch intent.
        c.pause().stop().restart();
        Intent again = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("b", again.getStringExtra("tuyoofishcmd"));
    }

    @Test
    public void dispatchRunsKnownCmdAndAnswersBadInputWithNothing() {
        Robolectric.buildActivity(GameActivity.class).setup();
        // Drops setup logs so that only the six dispatch calls' SDKManager lines are compared.
        ShadowLog.clear();
        // Traced: "", "{" and "{}" each log dataStr:NULL; {"x":1} logs "have not cmd key"; an
        // unknown name is logged as given; a numeric cmd 1 is logged as 1.0, so the value is
        // turned into text as a floating-point number.
        for (String bad : Arrays.asList("", "{", "{}", "{\"x\":1}", "{\"cmd\":\"noSuchCmd\"}", "{\"cmd\":1}")) {
            SDKManager.callSDKFunction(bad);
        }
        // Idles so that any reply posted to the main thread would arrive before asserting that
        // none did.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ScriptEngine.received().size());
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SDKManager")) logged.add(item.msg);
        assertEquals(Arrays.asList("callJavaFunction-dataStr:NULL", "callJavaFunction-dataStr:NULL",
                "callJavaFunction-dataStr:NULL", "callJavaFunction-dataStr:have not cmd key",
                "sdkCmds_:have not the cmd key:noSuchCmd", "sdkCmds_:have not the cmd key:1.0"), logged);

        // The reply is read without idling, so getClientId answers synchronously, echoing its cmd
        // name.
        SDKManager.callSDKFunction("{\"cmd\":\"getClientId\"}");
        assertEquals(Arrays.asList("{\"cmd\":\"getClientId\",\"clientId\":\"" + GlobalProperty.getClientId() + "\"}"),
                ScriptEngine.received());
    }

    @Test
    public void getSchemeStrRepliesOpeningUriOnceThenNewIntentsUri() {
        ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("alritra://join?room=7"))).setup();
        SDKManager.callSDKFunction("{\"cmd\":\"GetSchemeStr\"}");
        SDKManager.callSDKFunction("{\"cmd\":\"GetSchemeStr\"}");
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alritra://join?room=8")));
        SDKManager.callSDKFunction("{\"cmd\":\"GetSchemeStr\"}");
        // The opening URI is given once, then an empty string, then the URI of the newest intent.
        // The JSON encoder writes "/" as "\/".
        assertEquals(Arrays.asList("{\"cmd\":\"schemeStr\",\"schemeStr\":\"alritra:\\/\\/join?room=7\"}",
                "{\"cmd\":\"schemeStr\",\"schemeStr\":\"\"}",
                "{\"cmd\":\"schemeStr\",\"schemeStr\":\"alritra:\\/\\/join?room=8\"}"), ScriptEngine.received());
    }

    @Test
    public void hideSplashViewUncoversGameView() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        ImageView splash = splash(game);
        assertEquals(R.drawable.splash_alritra, shadowOf(splash.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, splash.getVisibility());
        SDKManager.callSDKFunction("{\"cmd\":\"hideSplashView\"}");
        // Visibility is checked only after idling, in case the command posts its work to the main
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, splash.getVisibility());
        // isShown on the child at index 0 is true only if it and all its ancestors are visible, so
        // the game view is uncovered.
        assertTrue(((ViewGroup) splash.getParent()).getChildAt(0).isShown());
    }
}
