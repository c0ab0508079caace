package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class ShareCmd implements SDKCmd {

	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.d(TAG, "run-map:" + map.get("cmd"));
			int scene = (int)(Double.parseDouble(map.get("scene").toString()));
			// A picture share carries only picPath and scene. A link share with picResPath uses
			// that file as its icon; without it the app icon is used.
			if (map.containsKey("picPath") && !map.containsKey("url")) {
				SNSDelegate.getInstance().weixinShareWithPic(map.get("picPath").toString(), scene);
			} else if (map.containsKey("picResPath")) {
				SNSDelegate.getInstance().weixinShareWithIconFile(map.get("title").toString(),
						map.get("desc").toString(),
						map.get("url").toString(),
						map.get("picResPath").toString(),
						scene);
			} else {
				SNSDelegate.getInstance().weixinShare(map.get("title").toString(),
						map.get("desc").toString(),
						map.get("url").toString(),
						scene);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
