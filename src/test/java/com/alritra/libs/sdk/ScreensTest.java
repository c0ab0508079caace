/*
 * Opens each SDK screen by sending its command after amy has logged in, waits for the dialog
 * through shown, reads its page or text through pageOf and textOf, and closes it with close. close
 * clicks the close button and asserts the dialog is gone. Some screens answer the script when
 * closed and others send nothing. The float button is checked through the activity's view tree.
 */
package com.alritra.libs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alritra.framework.util.SystemInfo;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.dialog.view.AlriTraDialog;
import com.alritra.sichuanmahjong.vivo.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


import standin.GameServer;

/** The SDK's screens, opened as the script opens them and closed by their close button. */
public class ScreensTest extends AppTest {
    /**
     * Logged in before each test so screens that show user data list this account.
     */
    private GameServer.Account amy;

    @Before
    public void loginAmy() throws Exception {
        amy = login();
    }


    /** The latest dialog once it shows (background work allowed 5 s). */
    private static AlriTraDialog shown() throws Exception {
        // Polls for up to 5 s, idling the main looper on each pass, because some screens only
        // appear after background work such as a server fetch.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            // A dialog that is not showing is not accepted, so a screen closed earlier is never
            // returned in place of a new one.
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                // The cast fails if the latest dialog is of another type.
                return (AlriTraDialog) ShadowDialog.getLatestDialog();
            }
        }
        throw new AssertionError("no screen");
    }

    private static String pageOf(AlriTraDialog dialog) {
        // The page is the last URL loaded into the dialog's web view, read through Robolectric's
        // shadow.
        return shadowOf((WebView) dialog.findViewById("alritra_web")).getLastLoadedUrl();
    }

    private static String textOf(AlriTraDialog dialog) {
        return ((TextView) dialog.findViewById("alritra_text")).getText().toString();
    }

    private static void close(AlriTraDialog dialog) {
        dialog.findViewById("alritra_close").performClick();
        // Closing must dismiss the dialog at once, without idling the looper.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forumAndCustomerServicePagesTellTheScriptWhenClosed() throws Exception {
        send("{\"cmd\":\"showForum\",\"url\":\"http://127.0.0.1/forum\"}");
        AlriTraDialog forum = shown();
        assertEquals("http://127.0.0.1/forum", pageOf(forum));
        close(forum);
        // Closing the forum page answers show_bbs_cancel_ret, and the customer-service page
        // answers the same.
        reply("show_bbs_cancel_ret");

        send("{\"cmd\":\"showCustomerService\"}");
        AlriTraDialog cs = shown();
        // With no url in the command, the page comes from cs_url in the game config.
        assertEquals(SystemInfo.getInstance().getGameConfigJson().getString("cs_url"), pageOf(cs));
        close(cs);
        reply("show_bbs_cancel_ret");
    }

    @Test
    public void collectedInfoScreensListTheUserAndTheOutsideSdks() throws Exception {
        send("{\"cmd\":\"showCollectedUserInfo\"}");
        AlriTraDialog user = shown();
        // The user screen lists the device model, the device id and the logged-in user id.
        assertTrue(textOf(user).contains(Build.MODEL));
        assertTrue(textOf(user).contains(SDKWrapper.getInstance().getDeviceId()));
        assertTrue(textOf(user).contains(amy.userId));
        close(user);

        send("{\"cmd\":\"showCollectedThirdInfo\"}");
        AlriTraDialog third = shown();
        assertTrue(textOf(third).contains("WeChat OpenSDK"));
        close(third);

        // The ids sent are GlobalProperty's, whatever the command carries; the server knows game 132 only.
        String with = "{\"cmd\":\"showCollectedThirdInfoWith\",\"serverUrl\":\"" + server.url() + "/sdk/thirdInfo\",\"appId\":\"1\",\"gameId\":\"1\",\"clientId\":\"c\"}";
        send(with);
        AlriTraDialog fetched = shown();
        // A game the server knows gets its list of third-party SDK entries.
        assertTrue(textOf(fetched).contains("Bugly (crash reports): device model"));
        close(fetched);
        // A gameId the server does not know makes the fetch answer unknown game; it is set back
        // before the assert so a failure still leaves 132 for other tests.
        GlobalProperty.gameId = "7";
        send(with);
        AlriTraDialog unknown = shown();
        GlobalProperty.gameId = "132";
        assertEquals("unknown game", textOf(unknown));
    }

    @Test
    public void aScreenStaysAfterBackAndGoesWithItsCloseButton() throws Exception {
        send("{\"cmd\":\"showCollectedUserInfo\"}");
        AlriTraDialog screen = shown();
        // Both the down and the up event are sent, so the dialog sees a whole back press and still
        // stays open.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isShowing());
        close(screen);
    }

    @Test
    public void floatButtonShowsOverTheGameAndGoes() throws Exception {
        // The button is already present before any command is sent.
        assertNotNull(activity.findViewById(R.id.alritra_float));
        send("{\"cmd\":\"hideFloatWnd\"}");
        assertNull(activity.findViewById(R.id.alritra_float));
        send("{\"cmd\":\"openFloatWnd\"}");
        send("{\"cmd\":\"openFloatWnd\"}");
        // Two opens followed by one hide leave no button, so the repeated open cannot have added a
        // second copy.
        assertNotNull(activity.findViewById(R.id.alritra_float));
        send("{\"cmd\":\"hideFloatWnd\"}");
        assertNull(activity.findViewById(R.id.alritra_float));
    }

    @Test
    public void openWebUrlShowsThePage() throws Exception {
        send("{\"cmd\":\"OpenWebUrl\",\"webUrl\":\"http://127.0.0.1/news\"}");
        AlriTraDialog page = shown();
        assertEquals("http://127.0.0.1/news", pageOf(page));
        close(page);
        // The looper is idled after closing so any posted reply would have reached the script;
        // none must have.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(script.ScriptEngine.received().isEmpty());
    }
}
