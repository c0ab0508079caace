/*
 * Exercises the SDK's social commands against the local game server: profile and avatar, friend
 * requests, nearby players, contacts, rank and complaints. Each test starts logged in as amy;
 * loginAs switches to another account by token, and LoginManager.logout leaves no session so the
 * server's unknown token error can be checked. Device inputs come through Robolectric: the picker
 * result through receiveResult, the location through a shadow LocationManager, and the contacts
 * through a RoboCursor set on the content resolver.
 */
package com.alritra.libs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;

import com.alritra.gamesdk.login.LoginManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import standin.GameServer;

/** Profile, pictures, friends, nearby, contacts, rank and complaints, as the script sends them. */
public class SocialTest extends AppTest {
    private GameServer.Account amy;

    @Before
    public void loginAmy() throws Exception {
        amy = login();
    }


    /**
     * Logs in as a by token and checks that the login succeeded, so later commands act as that
     * user.
     */
    void loginAs(GameServer.Account a) throws Exception {
        loginByToken(a.token);
        reply("login_success_ret");
    }

    @Test
    public void profileIsSetReadAndRefusedWithoutASession() throws Exception {
        // The phone number is set on the server only; seeing it as phonenumber in the reply shows
        // that setUserInfo answers with the server's stored profile.
        amy.phone = "13800000001";
        send("{\"cmd\":\"setUserInfo\",\"name\":\"Amy\",\"birthday\":\"2000-01-01\",\"sex\":\"2\",\"province\":\"Sichuan\",\"city\":\"Chengdu\",\"city_id\":\"510100\",\"sdk\":\"vivo\"}");
        JSONObject set = reply("set_user_info_success_ret");
        assertEquals("Amy", set.getString("name"));
        assertEquals(2, set.getInt("sex"));
        assertEquals("13800000001", set.getString("phonenumber"));
        assertEquals("vivo", set.getString("sdk"));

        send("{\"cmd\":\"setPreHead\",\"url\":\"http://127.0.0.1/head/3.png\"}");
        // The preset head URL comes back as purl and is read back again by getUserInfo.
        assertEquals("http://127.0.0.1/head/3.png", reply("set_pre_head_success_ret").getString("purl"));
        send("{\"cmd\":\"getUserInfo\"}");
        JSONObject got = reply("get_platform_user_success_ret");
        assertEquals("Amy", got.getString("name"));
        assertEquals("http://127.0.0.1/head/3.png", got.getString("purl"));

        LoginManager.getInstance().logout();
        // After logout the server gets a token it does not know, so the update fails.
        send("{\"cmd\":\"setUserInfo\",\"name\":\"X\",\"birthday\":\"\",\"sex\":\"1\",\"province\":\"\",\"city\":\"\",\"city_id\":\"\",\"sdk\":\"vivo\"}");
        assertTrue(reply("set_user_info_failed_ret").getString("errorinfo").contains("unknown token"));
    }

    @Test
    public void pickedPicturesBecomeTheAvatarAndALifePicture() throws Exception {
        File picked = new File(activity.getCacheDir(), "picked.png");
        // An 8 by 8 PNG is enough for the picker to hand back a readable image.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picked);
        send("{\"cmd\":\"setUserAvatar\"}");
        // setUserAvatar opens a picker, and pick answers it with this file.
        pick(picked);
        String purl = reply("set_user_avatar_success_ret").getString("purl");
        // The upload gets a URL under the server's /pic/ path, stored as the account's purl, and a
        // local copy is kept as fish/user_new_head.jpg in the files dir.
        assertTrue(purl.startsWith(server.url() + "/pic/"));
        assertEquals(purl, amy.purl);
        assertTrue(new File(activity.getFilesDir(), "fish/user_new_head.jpg").isFile());

        send("{\"cmd\":\"postLifePic\"}");
        pick(picked);
        reply("post_life_pic_success_ret");
        LoginManager.getInstance().logout();
        send("{\"cmd\":\"postLifePic\"}");
        pick(picked);
        assertTrue(reply("post_life_pic_failed_ret").getString("errorinfo").contains("unknown token"));
    }

    /**
     * Takes the next activity started for a result, checks that it is a GET_CONTENT picker and
     * returns the file's URI with RESULT_OK; it fails if no picker was started.
     */
    private void pick(File file) {
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void friendRequestIsAcceptedListedAndDeleted() throws Exception {
        GameServer.Account bob = server.createAccount("bob");
        // amy sends bob a request; an id the server does not have is refused.
        send("{\"cmd\":\"addFriend\",\"uid\":\"" + bob.userId + "\"}");
        reply("add_friend_success_ret");
        send("{\"cmd\":\"addFriend\",\"uid\":\"999\"}");
        assertTrue(reply("add_friend_failed_ret").getString("errorinfo").contains("unknown user"));

        loginAs(bob);
        send("{\"cmd\":\"getReqFriendList\"}");
        JSONArray requests = reply("get_friend_req_list_success_ret").getJSONArray("data");
        // Logged in as bob, amy's request is the first one pending.
        assertEquals(amy.userId, requests.getJSONObject(0).getString("userId"));
        send("{\"cmd\":\"sendFriendReqVerify\",\"uid\":\"" + amy.userId + "\",\"status\":1}");
        reply("send_friend_request_verify_success_ret");
        // A second accept of the same request fails.
        send("{\"cmd\":\"sendFriendReqVerify\",\"uid\":\"" + amy.userId + "\",\"status\":1}");
        reply("send_friend_request_verify_failed_ret");
        send("{\"cmd\":\"getFriendList\"}");
        assertEquals(amy.name, reply("get_friend_list_success_ret").getJSONArray("data").getJSONObject(0).getString("name"));

        send("{\"cmd\":\"deleteFriend\",\"uid\":\"" + amy.userId + "\"}");
        reply("delete_friend_success_ret");
        send("{\"cmd\":\"getFriendList\"}");
        assertEquals(0, reply("get_friend_list_success_ret").getJSONArray("data").length());
        // Deleting a friend who is already removed fails.
        send("{\"cmd\":\"deleteFriend\",\"uid\":\"" + amy.userId + "\"}");
        reply("delete_friend_failed_ret");
    }

    @Test
    public void nearbyListsThePlayerWhoReportedTheirLocation() throws Exception {
        // Location permission is granted first so reportLBS can read the last known location.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GameServer.Account bob = server.createAccount("bob");
        // amy reports first and bob second, each from a different set GPS location.
        reportFrom(30.660, 104.060);
        loginAs(bob);
        reportFrom(30.670, 104.070);
        // Waits up to 5 s for two report location log entries, so both reports have gone out
        // before the query.
        for (long end = System.currentTimeMillis() + 5000; reported() < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        send("{\"cmd\":\"getNearbyPlayer\"}");
        JSONArray near = reply("get_nearby_player_success_ret").getJSONArray("data");
        assertEquals(amy.userId, near.getJSONObject(0).getString("userId"));
    }

    private void reportFrom(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Each call replaces the shadow's last known GPS location before reportLBS reads it.
        shadowOf((LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        send("{\"cmd\":\"reportLBS\"}");
    }

    private static int reported() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AlriTraSDK")) {
            // Only messages starting with report location: { are counted, one per report sent.
            n += item.msg.startsWith("report location: {") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void contactsAreMatchedWithPlayersOrInvitedAndTheInviteIsShared() throws Exception {
        GameServer.Account bob = server.createAccount("bob");
        bob.phone = "13800000002";
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.NUMBER));
        // One number belongs to bob and the other to no player.
        contacts.setResults(new Object[][]{{"13800000002"}, {"13900000009"}});
        shadowOf(activity.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contacts);

        send("{\"cmd\":\"postFriendContact\"}");
        JSONObject players = reply("get_contact_list_success_ret");
        // The matched player is bob, and the sms invite text carries amy's user id.
        assertEquals(bob.userId, players.getJSONArray("data").getJSONObject(0).getString("userId"));
        assertTrue(players.getString("sms").contains(amy.userId));
        // The first command read the cursor to its end, so it is rewound before the invite command
        // reads it again.
        contacts.moveToPosition(-1);
        send("{\"cmd\":\"inviteFriendContact\"}");
        // The number that matched no player appears in the invite list.
        assertTrue(reply("get_contact_list_success_ret").getJSONArray("data").toString().contains("13900000009"));

        send("{\"cmd\":\"inviteFriend\"}");
        // inviteFriend starts a chooser wrapping a share intent whose text carries amy's id.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(amy.userId));
    }

    @Test
    public void rankRepliesThePlayersScoresAndOwnRank() throws Exception {
        // With 50 diamonds amy heads the all list with score 50 and rank 1.
        amy.diamonds = 50;
        send("{\"cmd\":\"getRank\",\"bindCode\":\"\",\"rankType\":\"all\",\"index\":\"0\"}");
        JSONObject all = reply("get_rank_list_success_ret").getJSONObject("data");
        assertEquals(amy.userId, all.getJSONArray("list").getJSONObject(0).getString("userId"));
        assertEquals(50, all.getJSONArray("list").getJSONObject(0).getInt("score"));
        assertEquals(1, all.getInt("myRank"));
    }

    @Test
    public void complaintNamesAKnownUser() throws Exception {
        GameServer.Account bob = server.createAccount("bob");
        send("{\"cmd\":\"complain_the_other_user\",\"reportUserId\":\"" + bob.userId + "\",\"info\":\"cheating\"}");
        JSONObject ok = reply("complain_the_other_user_succ");
        assertEquals(bob.userId, ok.getString("reportUserId"));
        assertEquals("cheating", ok.getString("info"));
        // An unknown id fails; the reply echoes the id and puts the server's error in info.
        send("{\"cmd\":\"complain_the_other_user\",\"reportUserId\":\"999\",\"info\":\"cheating\"}");
        JSONObject fail = reply("complain_the_other_user_fail");
        assertEquals("999", fail.getString("reportUserId"));
        assertEquals("unknown user", fail.getString("info"));
    }
}
