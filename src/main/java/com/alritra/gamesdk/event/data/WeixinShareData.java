package com.alritra.gamesdk.event.data;

/**
 * Payloads of the WeChat share events. type is the WeChat scene (SendMessageToWX.Req.scene).
 */
public class WeixinShareData {

    /** WEIXIN_SHARE_URL: a web page; its thumbnail is the resource picRes, or the file picResPath when picRes is 0. */
    public static class UrlData {
        public String des;
        public String title;
        public String url;
        public String picResPath;
        public int picRes;
        public int type;
    }

    /** WEIXIN_SHARE_PICTURE: the picture file at path. */
    public static class PicData {
        public int type;
        public String path;
    }
}
