/*
 * Checks the share command and the path WeChat's answer takes back to the script. WeChat is not
 * installed in the test environment, so each share form ends in weixin_share_failed_ret with the
 * OpenSDK's unsupported error code. WeChat's answer is built by hand and sent with MMessageActV2;
 * the intent it starts must open WXEntryActivity, which passes the result to the script and
 * finishes.
 */
package com.alritra.libs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alritra.sichuanmahjong.vivo.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The share command through WeChat OpenSDK, and WeChat's answer through WXEntryActivity. */
public class ShareTest extends AppTest {
    @Before
    public void loginFirst() throws Exception {
        login();
    }


    @Test
    public void eachFormOfShareIsRefusedWhereWeChatIsNotInstalled() throws Exception {
        // A real PNG is written to the cache dir so the picture forms of share point at a file
        // that exists.
        File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", pic);
        // Fields of a web-page share; the loop sends them plain, then with picResPath added, and
        // separately an image-only share with picPath and scene 1.
        String page = "\"title\":\"Mahjong\",\"desc\":\"Play with me\",\"url\":\"http://127.0.0.1/invite\",\"scene\":0";
        for (String share : new String[]{page, page + ",\"picResPath\":\"" + pic + "\"", "\"picPath\":\"" + pic + "\",\"scene\":1"}) {
            send("{\"cmd\":\"share\"," + share + "}");
            // Every form fails with the same error code.
            assertEquals(BaseResp.ErrCode.ERR_UNSUPPORT, reply("weixin_share_failed_ret").getInt("errCode"));
        }
    }

    @Test
    public void weChatsAnswerReachesTheScriptThroughTheEntryActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The response is packed as WeChat's channel sends it: the target package, a content URI
        // carrying this app's WeChat app id, and the response in a bundle.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + GlobalProperty.wxAppId;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // send must report success and leave a started intent, which must point at
        // WXEntryActivity.
        assertTrue(MMessageActV2.send(app, args));
        Intent fromWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), fromWeChat.getComponent().getClassName());

        // Creating the activity from that intent handles the response; it finishes at once and
        // passes errCode 0 to the script.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).create().get().isFinishing());
        assertEquals(0, reply("weixin_share_success_ret").getInt("errCode"));
    }
}
