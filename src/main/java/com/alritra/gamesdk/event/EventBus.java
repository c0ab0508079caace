package com.alritra.gamesdk.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's event bus: publish hands the payload to every subscriber of the event, in the order
 * they subscribed, on the calling thread. An event nobody subscribed to is dropped.
 */
public class EventBus {

    public interface Subscriber {
        void onEvent(Object payload);
    }

    private static final Map<String, List<Subscriber>> subscribers = new ConcurrentHashMap<>();

    public static void subscribe(String event, Subscriber s) {
        List<Subscriber> list = subscribers.get(event);
        if (list == null) {
            subscribers.putIfAbsent(event, new CopyOnWriteArrayList<Subscriber>());
            list = subscribers.get(event);
        }
        list.add(s);
    }

    public static void publish(String event, Object payload) {
        List<Subscriber> list = subscribers.get(event);
        if (list == null) {
            return;
        }
        for (Subscriber s : list) {
            s.onEvent(payload);
        }
    }
}
