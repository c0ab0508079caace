/*
 * Builds a WeChat media message from share data and hands it to the WeChat open SDK. shareUrl
 * wraps a web page with title, description and an optional thumbnail; sharePicture wraps an image
 * file and uses that same file for its thumbnail. Both end in send, which registers the app id
 * from GlobalProperty before every request.
 */
package com.alritra.gamesdk.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.event.data.WeixinShareData;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.libs.sdk.GlobalProperty;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares to WeChat (subscriber of WEIXIN_SHARE_URL / WEIXIN_SHARE_PICTURE). Where WeChat refuses
 * the request the error code goes to the Weixin callback at once; otherwise WeChat answers later
 * through WXEntryActivity.
 */
public class WeixinShare {

    /**
     * Edge length in pixels; width and height are both forced to it, so a non-square picture is
     * stretched.
     */
    private static final int THUMB_SIZE = 120;

    public static void shareUrl(WeixinShareData.UrlData data) {
        Context ctx = SDKAPI.getIns().getActivity();
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(data.url));
        msg.title = data.title;
        msg.description = data.des;
        // A nonzero picRes is used ahead of picResPath; if neither decodes, the message goes out
        // with no thumbnail.
        setThumb(msg, data.picRes != 0
                ? BitmapFactory.decodeResource(ctx.getResources(), data.picRes)
                : BitmapFactory.decodeFile(data.picResPath));
        send(ctx, "webpage", msg, data.type);
    }

    public static void sharePicture(WeixinShareData.PicData data) {
        WXImageObject image = new WXImageObject();
        image.setImagePath(data.path);
        WXMediaMessage msg = new WXMediaMessage(image);
        setThumb(msg, BitmapFactory.decodeFile(data.path));
        send(SDKAPI.getIns().getActivity(), "img", msg, data.type);
    }

    /**
     * A null bitmap, meaning the decode failed, leaves the message without a thumbnail instead of
     * throwing.
     */
    private static void setThumb(WXMediaMessage msg, Bitmap bitmap) {
        if (bitmap != null) {
            msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
        }
    }

    private static void send(Context ctx, String type, WXMediaMessage msg, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(ctx, GlobalProperty.wxAppId, true);
        api.registerApp(GlobalProperty.wxAppId);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The type label followed by the millisecond clock, e.g. "img" plus the current time.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        int errCode;
        // The missing-app case is checked first, so it reports ERR_UNSUPPORT and not a send
        // failure.
        if (!api.isWXAppInstalled()) {
            errCode = BaseResp.ErrCode.ERR_UNSUPPORT;
        } else if (!api.sendReq(req)) {
            errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
        } else {
            // The request was accepted, so no callback is made here.
            return;
        }
        SDKLog.i("weixin share refused: " + errCode);
        SDKCallBacks.getIns().getWeixin().callback(errCode);
    }
}
