/*
 * Publishes the map's webUrl on EventBus as EVENT_OPEN_WEB_URL; a missing key throws to the
 * caller.
 */
package com.alritra.libs.sdk;

import com.alritra.gamesdk.event.EventBus;

import java.util.Map;

class OpenWebUrl implements SDKCmd {

	@Override
	public void run(Map<String,Object> map) {
		EventBus.publish("EVENT_OPEN_WEB_URL", map.get("webUrl").toString());
	}
}
