// Stand-in for the push SDK's PushMessageCallback.
package com.alritra.pushbase.callback;

import com.alritra.pushbase.params.PushEnum;

public interface PushMessageCallback {
    void onMessageReceive(PushEnum push, String content);

    void onMessageClick(PushEnum push, String content);
}
