/*
 * Lets a thread wait for a bound service's binder: the connect callback stores it and opens a
 * one-shot latch, which getBinder waits on for up to three seconds.
 */
package com.netease.mobsec.device;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class BinderConnection implements ServiceConnection {
    private final CountDownLatch connected = new CountDownLatch(1);
    private volatile IBinder binder;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        binder = service;
        connected.countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The latch stays open after a disconnect, so a later getBinder returns null without
        // waiting.
        binder = null;
    }

    // Waits a short while for the service to connect; null when it did not
    public IBinder getBinder() {
        try {
            connected.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // The interrupt flag is restored for the caller, and whatever binder is held, possibly
            // null, is returned.
            Thread.currentThread().interrupt();
        }
        return binder;
    }
}
