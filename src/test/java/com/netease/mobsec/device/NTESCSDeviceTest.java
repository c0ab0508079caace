/*
 * Tests NTESCSDevice's init result codes and token retrieval against a local DeviceCheckServer.
 * initV2 gives 1007 for a null context or bad id, 1009 and 1012 for bad config, and 200 otherwise.
 * getToken gives 1003 before init and 1006 on the main thread after init. On a background thread
 * it fetches a token the server can verify. With a nonzero cache time the server is asked once,
 * and both the callback and blocking forms reuse that token after the server stops.
 */
package com.netease.mobsec.device;

import android.content.Context;
import android.os.Looper;

import com.netease.mobsec.xs.network.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.DeviceCheckServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NTESCSDeviceTest {
    /**
     * A 32-character hex id; "short-id" is rejected with 1007, so the id's form matters.
     */
    private static final String ID = "0123456789abcdef0123456789abcdef";

    private static NTESCSConfig config(String url, String host, int cacheTime) {
        NTESCSConfig config = new NTESCSConfig();
        config.setUrl(url);
        config.setHost(host);
        config.setCacheTime(cacheTime);
        return config;
    }

    private static Result callbackToken(NTESCSDevice device) throws Exception {
        AtomicReference<Result> result = new AtomicReference<>();
        AtomicReference<Boolean> onMain = new AtomicReference<>();
        // Records whether the callback ran on the main looper; callbackToken asserts that it did.
        device.getToken(r -> { onMain.set(Looper.myLooper() == Looper.getMainLooper()); result.set(r); });
        // Up to 100 rounds of 50 ms (about 5 s), idling the main looper so that a result posted
        // there gets delivered.
        for (int i = 0; i < 100 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(onMain.get());
        return result.get();
    }

    private static Result backgroundToken(NTESCSDevice device) throws Exception {
        AtomicReference<Result> result = new AtomicReference<>();
        // The blocking form runs on its own thread because on the main thread it answers 1006
        // instead of contacting the server.
        Thread thread = new Thread(() -> result.set(device.getToken()));
        thread.start();
        // Waits at most 5 s; on timeout the result stays null and the caller's getCode throws.
        thread.join(5000);
        return result.get();
    }

    @Test
    public void initV2AnswersTheCodesItNames() {
        Context ctx = RuntimeEnvironment.getApplication();
        NTESCSDevice device = new NTESCSDevice();
        assertEquals(1007, device.initV2(null, ID));
        assertEquals(1007, device.initV2(ctx, "short-id"));
        assertFalse(device.init(ctx, "short-id"));
        // An ftp URL gives 1009 and a host without a URL gives 1012. An http URL to port 9, where
        // nothing listens, still gives 200, so initV2 doesn't need the server to answer.
        assertEquals(1009, device.initV2(ctx, ID, "", config("ftp://127.0.0.1/x", "", 0)));
        assertEquals(1012, device.initV2(ctx, ID, "", config("", "127.0.0.1", 0)));
        assertEquals(200, device.initV2(ctx, ID, "", config("http://127.0.0.1:9/x", "", 0)));
        // After a successful init the same device answers 200 even for an ftp URL.
        assertEquals(200, device.initV2(ctx, ID, "", config("ftp://ignored", "", 0)));
    }

    @Test
    public void getTokenFromTheServerThenFromTheCache() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        DeviceCheckServer server = DeviceCheckServer.start(0);
        NTESCSDevice device = new NTESCSDevice();
        try {
            // A null callback is rejected with NEDeviceErrorException even before init.
            device.getToken(null);
            fail("a null callback must throw");
        } catch (NEDeviceErrorException expected) {
        }
        assertEquals(1003, callbackToken(device).getCode());
        assertEquals(1003, device.getToken().getCode());

        assertEquals(200, device.initV2(ctx, ID, "secret", config(server.url(), "", 0)));
        assertEquals(1006, device.getToken().getCode());
        Result blocking = backgroundToken(device);
        assertEquals(200, blocking.getCode());
        // verify shows the token was issued by this server run, not made up by the client.
        assertTrue(server.verify(blocking.getToken()));

        // with a cache time the server is asked once; later calls of both forms answer from the cache
        NTESCSDevice cached = new NTESCSDevice();
        assertEquals(200, cached.initV2(ctx, ID, "secret", config(server.url(), "", 5)));
        Result first = callbackToken(cached);
        assertEquals(200, first.getCode());
        assertTrue(server.verify(first.getToken()));
        // With the server stopped, any network request would fail, so matching tokens below must
        // come from the cache.
        server.stop();
        assertEquals(first.getToken(), callbackToken(cached).getToken());
        assertEquals(first.getToken(), backgroundToken(cached).getToken());
    }

    @Test
    public void noTrustedProviderOrServiceOnThisDevice() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Robolectric's device has no such provider or service installed, so both lookups come
        // back empty.
        assertNull(ProviderClient.queryProvider(ctx));
        assertFalse(ServiceChecker.isServiceAvailable(ctx));
    }
}
