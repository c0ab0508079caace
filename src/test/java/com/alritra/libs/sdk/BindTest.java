package com.alritra.libs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.alritra.gamesdk.dialog.view.BindMobileDialog;
import com.alritra.survey.SurveyAPI;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import script.ScriptEngine;
import standin.GameServer;

/** Binding a phone or a channel identity, sent as the script sends it; codes are read from the server's log. */
public class BindTest extends AppTest {
    /**
     * Everything written to stdout since the capture began, searched by smsCode.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void captureStdoutAndLogin() throws Exception {
        stdout = System.out;
        // Tees each byte to the buffer and to the real stdout, so test output still shows;
        // autoflush is on.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                log.write(b);
                stdout.write(b);
            }
        }, true));
        // JUnit runs the inherited setUp first, so the SDK is already initialised when this login
        // runs.
        login();
    }

    @After
    public void restoreStdout() {
        // Restores stdout so later tests don't write into this instance's buffer.
        System.setOut(stdout);
    }

    /** The code the server's log shows texted to the phone, as a person reads it there. */
    private String smsCode(String phone) throws Exception {
        // The phone is inserted unquoted; its digits are literal in a regex, so a number like
        // 13800000001 matches itself.
        Pattern p = Pattern.compile("SMS to " + phone + ": your verification code is (\\d{6})");
        // Polls for up to 5 s in 20 ms steps, idling the main looper each time so posted work that
        // triggers the text can run.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            // Searches the whole log each time, so the first code sent to this phone wins.
            Matcher m = p.matcher(log.toString());
            if (m.find()) {
                return m.group(1);
            }
        }
        throw new AssertionError("no code texted to " + phone);
    }

    @Test
    public void bindMobileScreenBindsWithTheTextedCodeFailsOnAWrongOneAndCancelsOnClose() throws Exception {
        send("{\"cmd\":\"bindMobile\"}");
        // Lets the dialog the command posts appear before getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        BindMobileDialog dialog = (BindMobileDialog) ShadowDialog.getLatestDialog();
        type(dialog, "alritra_bind_phone", "13800000001");
        dialog.findViewById("alritra_bind_get_code").performClick();
        String code = smsCode("13800000001");
        // A leading 0 makes a seven-digit string that cannot equal the texted code, giving a known
        // wrong code.
        EditText codeField = type(dialog, "alritra_bind_code", "0" + code);
        dialog.findViewById("alritra_bind_submit").performClick();
        assertEquals("wrong verification code", reply("upgrade_account_failed_ret").getString("errorinfo"));
        // Retries in the same field of the same dialog, which must still be open after the
        // failure.
        codeField.setText(code);
        dialog.findViewById("alritra_bind_submit").performClick();
        reply("upgrade_account_success_ret");
        assertFalse(dialog.isShowing());
        assertEquals("13800000001", user.phone);

        send("{\"cmd\":\"bindMobile\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ((BindMobileDialog) ShadowDialog.getLatestDialog()).findViewById("alritra_bind_close").performClick();
        reply("upgrade_account_cancel_ret");
    }

    /** Taps the screen's field, as a person does before typing (a field with no room takes no focus), and types. */
    private static EditText type(BindMobileDialog dialog, String field, String text) {
        EditText edit = (EditText) dialog.findViewById(field);
        // A zero width means the layout gave the field no room; the message names the field.
        assertTrue(field + " takes no tap", edit.getWidth() > 0 && edit.requestFocus());
        edit.setText(text);
        return edit;
    }

    @Test
    public void getV6VerifyCodeRefusesAMalformedNumberAndRebindPhoneNumNeedsTheCode() throws Exception {
        // 12345 is too short, so the request is refused with "malformed" in its error text.
        send("{\"cmd\":\"getV6VerifyCodeByPhoneNum\",\"phone\":\"12345\",\"flag\":1}");
        assertTrue(reply("V6_send_smscode_failed_ret").getString("errorinfo").contains("malformed"));
        send("{\"cmd\":\"getV6VerifyCodeByPhoneNum\",\"phone\":\"13800000002\",\"flag\":1}");
        reply("V6_send_smscode_success_ret");
        String code = smsCode("13800000002");

        // Left open before the code so each send appends a code and closes the JSON.
        String rebind = "{\"cmd\":\"rebindPhoneNum\",\"phone\":\"13800000002\",\"oldpass\":\"\",\"newpass\":\"pw2\",\"uid\":\"" + user.userId + "\",\"code\":\"";
        send(rebind + "0" + code + "\"}");
        assertEquals("wrong verification code", reply("V6_exchange_mobile_failed_ret").getString("errorinfo"));
        send(rebind + code + "\"}");
        reply("V6_exchange_mobile_success_ret");
        assertEquals("13800000002", user.phone);
        // A right code also stores newpass as the account's password.
        assertEquals("pw2", user.pwd);
    }

    @Test
    public void getSmsBThenBindByVerifyCodeBindsOnlyWithTheRightCode() throws Exception {
        // For this command the failure text comes back under responseMsg, not errorinfo.
        send("{\"cmd\":\"getSmsB\",\"mobile\":\"abc\",\"userId\":\"" + user.userId + "\"}");
        assertTrue(reply("native_smscode_failed").getString("responseMsg").contains("malformed"));
        send("{\"cmd\":\"getSmsB\",\"mobile\":\"13800000003\",\"userId\":\"" + user.userId + "\"}");
        reply("native_smscode_success");
        String code = smsCode("13800000003");

        send("{\"cmd\":\"bindByVerifyCode\",\"mobile\":\"13800000003\",\"smsCode\":\"0" + code + "\"}");
        assertEquals("wrong verification code", reply("native_bind_phone_fail").getString("responseMsg"));
        // A wrong code leaves the phone as the empty string.
        assertEquals("", user.phone);
        send("{\"cmd\":\"bindByVerifyCode\",\"mobile\":\"13800000003\",\"smsCode\":\"" + code + "\"}");
        reply("native_bind_phone_success");
        assertEquals("13800000003", user.phone);
    }

    @Test
    public void checkUserIsBindMobileBindsAnUnboundPhoneThenFindsItBound() throws Exception {
        send("{\"cmd\":\"getSmsB\",\"mobile\":\"13800000004\",\"userId\":\"" + user.userId + "\"}");
        reply("native_smscode_success");
        // The code is fetched once, and both sends reuse the same command text.
        String check = "{\"cmd\":\"checkUserIsBindMobile\",\"mobile\":\"13800000004\",\"smsCode\":\"" + smsCode("13800000004") + "\"}";
        send(check);
        reply("native_bind_phone_success");
        // The identical second check finds the phone already bound and answers with a different
        // reply.
        send(check);
        reply("native_isbind_phone_success");
    }

    @Test
    public void bindBySnsIdNeedsGetSnsInfoFirstThenMovesTheSnsIdToTheUid() throws Exception {
        send("{\"cmd\":\"bindBySnsId\",\"uid\":\"" + user.userId + "\"}");
        // Binding before getSnsInfo fails because no channel info is held yet.
        assertEquals("SnsInfo is null!", reply("bind_sns_id_fail").getString("errorinfo"));
        send("{\"cmd\":\"getSnsInfo\",\"loginType\":\"qq\"}");
        // A qq login type gets the fail reply, while vivo below succeeds.
        reply("get_sns_info_fail");
        send("{\"cmd\":\"getSnsInfo\",\"loginType\":\"vivo\"}");
        String snsId = new JSONObject(reply("get_sns_info_succ").getString("result")).getString("snsId");
        // The snsId first maps to the logged-in user's id.
        assertEquals(user.userId, server.snsUsers().get(snsId));

        GameServer.Account bob = server.createAccount("bob");
        // Binding to another account moves the snsId's mapping to that account.
        send("{\"cmd\":\"bindBySnsId\",\"uid\":\"" + bob.userId + "\"}");
        reply("bind_sns_id_succ");
        assertEquals(bob.userId, server.snsUsers().get(snsId));
    }

    @Test
    public void certificationReachesTheScriptThroughTheSurveyListener() throws Exception {
        // Idling lets the initialisation started by UserAccepted finish before the survey state is
        // read.
        send("{\"cmd\":\"UserAccepted\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // Before certification, the survey reports realName false.
        assertFalse(new JSONObject(SurveyAPI.getInstance().getSurveyInfo()).getBoolean("realName"));
        // Drops replies from UserAccepted so reply sees only what certification sends.
        ScriptEngine.clear();
        send("{\"cmd\":\"certification\"}");
        JSONObject info = reply("native_antiAddiction_info");
        // The reply carries the user id as a number, while the account holds it as a string.
        assertEquals(Integer.parseInt(user.userId), info.getInt("userId"));
        assertTrue(info.getBoolean("realName"));
    }
}
