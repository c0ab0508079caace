/*
 * Drives the SDK's login, account switching, exit and extension commands as JSON sent through
 * send, and checks the named replies read back through reply, against a local game server whose
 * accounts each test creates or looks up. Failure replies are forced by stopping that server or by
 * pointing updateUrl or init at hosts that cannot be reached. Dialog tests idle the main looper
 * after sending a command before they look the dialog up through Robolectric's shadows.
 * Host-lookup results are read from the GASDK log tag.
 */
package com.alritra.libs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.widget.LinearLayout;

import com.alritra.framework.util.SystemInfo;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.dialog.view.LocalAccountDialog;
import com.alritra.gamesdk.login.LoginManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.net.URI;
import java.util.Arrays;

import script.ScriptEngine;
import standin.GameServer;

/** Logging in, switching and leaving, sent as the script sends them, against the game-server stand-in. */
public class LoginTest extends AppTest {
    @Test
    public void initSdkTakesDefaultFromConfigAndUpdateUrlMovesLaterCalls() throws Exception {
        // The device id must already be filled in before init runs.
        assertFalse(SDKDelegate.deviceId.isEmpty());
        init("default");
        // After init with "default", the server URL is the sdk_url value from the game config, so
        // the later updateUrl is what points calls at this test's server.
        assertEquals(SystemInfo.getInstance().getGameConfigJson().getString("sdk_url"), SDKAPI.getIns().getServerUrl());

        GameServer.Account amy = server.createAccount("amy");
        // updateUrl replaces the URL that init set, so the token login below reaches this test's
        // server and its account.
        send("{\"cmd\":\"updateUrl\",\"url\":\"" + server.url() + "\"}");
        loginByToken(amy.token);
        // The reply carries userId as a number while the account keeps it as a string, hence the
        // parse.
        assertEquals(Integer.parseInt(amy.userId), reply("login_success_ret").getInt("userId"));
    }

    @Test
    public void loginFailsOnceEveryServerHostHasFailed() throws Exception {
        // Two of the URLs share a host; nothing listens on the port.
        send("{\"cmd\":\"updateUrl\",\"url\":\"http://127.0.0.1:1/a,http://localhost:1/b,http://127.0.0.1:1/c\"}");
        // None of the three URLs can be connected to, so the login has no host left to try and
        // fails.
        send("{\"cmd\":\"login\"}");
        reply("login_failed_ret");
    }

    @Test
    public void serverHostLookupsReportAFailureWhenNoHostResolves() throws Exception {
        // Clearing the log first means dnsResult sees only events from this updateUrl and not
        // earlier ones.
        ShadowLog.clear();
        // Hosts under the reserved .invalid domain never resolve, and the duplicate URL adds no
        // working host.
        send("{\"cmd\":\"updateUrl\",\"url\":\"http://nohost.invalid/a,http://nohost.invalid/a,http://other.invalid/b\"}");
        assertEquals("sdk_c_req_dns_resolve_fail", dnsResult());

        // A malformed URL has no host to resolve.
        ShadowLog.clear();
        send("{\"cmd\":\"updateUrl\",\"url\":\"notaurl,http://nohost.invalid/a\"}");
        // The second URL still cannot resolve, so the overall result is again the failure event.
        assertEquals("sdk_c_req_dns_resolve_fail", dnsResult());
    }

    /** The first host lookup result the GA SDK logs, the main looper run until one comes (5 s at most). */
    private static String dnsResult() throws Exception {
        // Each pass idles the main looper so posted work runs, then scans every GASDK entry; the
        // 20 ms sleep gives background lookups time between passes.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GASDK")) {
                // Every GASDK message is parsed as JSON, so a non-JSON entry under that tag would
                // throw out of the test.
                String event = new JSONObject(item.msg).getString("event");
                // The _start event only marks that a lookup began, so it is skipped; the first
                // other dns_resolve event, success or failure, is returned.
                if (event.startsWith("sdk_c_req_dns_resolve_") && !event.endsWith("_start")) return event;
            }
        }
        // Returning null after 5 s makes the caller's assertEquals fail instead of hanging.
        return null;
    }

    @Test
    public void vivoLoginGivesTheServersUserAndKeepsTheAccountOnTheDevice() throws Exception {
        // The device starts with no saved account; the login below must add one.
        assertFalse(SDKManager.hasLocalAccount());
        assertTrue(SDKManager.getLoginTypes().containsAll(Arrays.asList("vivo", "vivo_union")));

        send("{\"cmd\":\"login\"}");
        JSONObject ok = reply("login_success_ret");
        // The reply's userId finds the account the server made for this login.
        GameServer.Account a = server.account(String.valueOf(ok.getInt("userId")));
        // The new user id must be among the values of the server's snsUsers map.
        assertTrue(server.snsUsers().containsValue(a.userId));
        assertEquals(a.token, ok.getString("token"));
        assertEquals(a.authorCode, ok.getString("authorCode"));
        assertEquals(a.name, ok.getString("userName"));
        // isCreate of 1 is expected for this first login on a fresh server.
        assertEquals(1, ok.getInt("isCreate"));
        assertEquals(a.userId, LoginManager.getInstance().getUserId());

        assertTrue(SDKManager.hasLocalAccount());
        assertEquals("vivo", SDKManager.getLastLoginType());
        assertEquals("vivo账号", SDKManager.getTypeName("vivo"));

        // With the server gone the login fails.
        server.stop();
        send("{\"cmd\":\"login\"}");
        reply("login_failed_ret");
    }

    @Test
    public void loginByTokenRefusesAnUnknownToken() throws Exception {
        GameServer.Account amy = server.createAccount("amy");
        loginByToken(amy.token);
        JSONObject ok = reply("login_success_ret");
        assertEquals(Integer.parseInt(amy.userId), ok.getInt("userId"));
        assertEquals("amy", ok.getString("userName"));

        // A token the server never issued gives login_failed_ret whose errorinfo carries the
        // server's message.
        loginByToken("no-such-token");
        assertTrue(reply("login_failed_ret").getString("errorinfo").contains("unknown token"));
    }

    @Test
    public void loginByLiveAccountRefusesAWrongPassword() throws Exception {
        GameServer.Account amy = server.createAccount("amy");
        // The password is set on the server's account, so the matching pwd succeeds and the guess
        // below is refused.
        amy.pwd = "secret";
        send("{\"cmd\":\"loginByLiveAccount\",\"account\":\"" + amy.userId + "\",\"pwd\":\"secret\"}");
        JSONObject ok = reply("login_success_ret");
        assertEquals(Integer.parseInt(amy.userId), ok.getInt("userId"));
        assertEquals(amy.token, ok.getString("token"));

        send("{\"cmd\":\"loginByLiveAccount\",\"account\":\"" + amy.userId + "\",\"pwd\":\"guess\"}");
        assertTrue(reply("login_failed_ret").getString("errorinfo").contains("wrong account or password"));
    }

    @Test
    public void loginByTypeUsesTheRegisteredSdkAndRefusesAnUnknownType() throws Exception {
        // vivo_union is one of the registered login types, and a success records it as the last
        // login type.
        send("{\"cmd\":\"loginByType\",\"LoginType\":\"vivo_union\"}");
        reply("login_success_ret");
        assertEquals("vivo_union", SDKManager.getLastLoginType());

        // qq is not a registered type, so the command fails with unknown login type.
        send("{\"cmd\":\"loginByType\",\"LoginType\":\"qq\"}");
        assertTrue(reply("login_failed_ret").getString("errorinfo").contains("unknown login type"));
    }

    @Test
    public void getGameLoginTypeAnswersTheServersConfigOrFails() throws Exception {
        send("{\"cmd\":\"getGameLoginType\"}");
        JSONObject config = reply("get_game_login_type_success_ret").getJSONObject("config");
        // The first entry of loginTypes in the server's config is expected to be vivo.
        assertEquals("vivo", config.getJSONArray("loginTypes").getString(0));

        // With the server stopped, the same command gets the failed reply.
        server.stop();
        send("{\"cmd\":\"getGameLoginType\"}");
        reply("get_game_login_type_failed_ret");
    }

    @Test
    public void showLocalAccountLogsInWithTheChosenAccountOrCancels() throws Exception {
        send("{\"cmd\":\"login\"}");
        String userId = String.valueOf(reply("login_success_ret").getInt("userId"));

        send("{\"cmd\":\"showLocalAccount\"}");
        // The dialog is only reachable through ShadowDialog after the main looper has been idled.
        shadowOf(Looper.getMainLooper()).idle();
        LocalAccountDialog dialog = (LocalAccountDialog) ShadowDialog.getLatestDialog();
        LinearLayout list = (LinearLayout) dialog.findViewById("alritra_local_account_list");
        // One row, for the single account saved by the login above.
        assertEquals(1, list.getChildCount());
        // Clicking the row logs in again with that account and dismisses the dialog.
        list.getChildAt(0).performClick();
        assertEquals(userId, String.valueOf(reply("login_success_ret").getInt("userId")));
        assertFalse(dialog.isShowing());

        send("{\"cmd\":\"showLocalAccount\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ((LocalAccountDialog) ShadowDialog.getLatestDialog()).findViewById("alritra_local_account_close").performClick();
        reply("login_cancel_ret");
    }

    @Test
    public void upgradeAccountSwitchesThroughVivoAndLogoutTellsTheListeners() throws Exception {
        send("{\"cmd\":\"upgradeAccount\"}");
        reply("upgrade_account_success_ret");
        assertTrue(LoginManager.getInstance().getUserId() != null);

        send("{\"cmd\":\"logoutAccount\"}");
        reply("login_out_ret");
        // Logging out clears the user id held by LoginManager.
        assertNull(LoginManager.getInstance().getUserId());
    }

    @Test
    public void exitDialogCancelSendsNothingAndConfirmExits() throws Exception {
        // gameInfo is a JSON string inside the command; an empty object is enough here.
        send("{\"cmd\":\"ask_sdk_exit_ornot\",\"gameInfo\":\"{}\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button cancels the exit dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cancel sends nothing to the script, and the activity keeps running.
        assertTrue(ScriptEngine.received().isEmpty());
        assertFalse(activity.isFinishing());

        send("{\"cmd\":\"ask_sdk_exit_ornot\",\"gameInfo\":\"{}\"}");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button tells the script, finishes the activity and kills the process, which
        // Robolectric's shadow process records.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        reply("user_click_exit_in_sdk");
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void thirdExtendSyncsRealNameForTheLoggedInUser() throws Exception {
        // The action is escaped twice because strExtend is a JSON string carried inside the
        // command's own JSON.
        String survey = "{\\\"action\\\":\\\"ACTION_THIRD_SURVEY\\\"}";
        // Not logged in to the game: vivo logs in first, but the server has no session to sync to.
        LoginManager.getInstance().logout();
        send("{\"cmd\":\"thirdExtend\",\"strExtend\":\"" + survey + "\",\"tag\":\"t\"}");
        reply("third_extend_failed_ret");

        send("{\"cmd\":\"login\"}");
        GameServer.Account a = server.account(String.valueOf(reply("login_success_ret").getInt("userId")));
        // Clearing channelAge first shows that the sync below is what writes it.
        a.channelAge = null;
        send("{\"cmd\":\"thirdExtend\",\"strExtend\":\"" + survey + "\",\"tag\":\"t\"}");
        JSONObject ok = reply("third_extend_success_ret");
        // The success reply echoes the action JSON with its escaping removed.
        assertEquals("{\"action\":\"ACTION_THIRD_SURVEY\"}", ok.getString("action"));
        // The sync stores this value in the account's channelAge.
        assertEquals("-405", a.channelAge);

        // A different action also succeeds, while strExtend that is not JSON fails.
        send("{\"cmd\":\"thirdExtend\",\"strExtend\":\"{\\\"action\\\":\\\"GO_CHANNEL_GAME_CENTER\\\"}\",\"tag\":\"t\"}");
        reply("third_extend_success_ret");
        send("{\"cmd\":\"thirdExtend\",\"strExtend\":\"not json\",\"tag\":\"t\"}");
        reply("third_extend_failed_ret");
    }

    @Test
    public void loginFallsBackToTheNextHostWhenTheFirstDoesNotResolve() throws Exception {
        // Only the port of the test server is reused, so the first URL differs from the second
        // only by its host, which cannot resolve.
        int port = URI.create(server.url()).getPort();
        // init takes a comma-separated list; the first host cannot resolve, so the login has to
        // move on to the second.
        init("http://nohost.invalid:" + port + "," + server.url());
        send("{\"cmd\":\"login\"}");
        reply("login_success_ret");

        // All GASDK messages are joined so the start and success events are found in whatever
        // order they were logged.
        StringBuilder tracked = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GASDK")) {
            tracked.append(item.msg);
        }
        assertTrue(tracked.toString().contains("sdk_c_req_dns_resolve_start"));
        assertTrue(tracked.toString().contains("sdk_c_req_dns_resolve_succ"));
    }
}
