// Stand-in for the game's script engine: the engine's side of the JSON bridge. It keeps every reply
// FrameworkHelper.onSDKCallJSFunction hands it (in order, and logs each one) and the frame rate
// SetFPS sets, where the real engine would run the script's handlers and its render loop.
package script;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ScriptEngine {
    private static final String TAG = "ScriptEngine";
    private static final List<String> replies = new ArrayList<>();
    private static int fps = 60;

    public static synchronized void onJSCall(String json) {
        Log.i(TAG, "reply " + json);
        replies.add(json);
    }

    public static synchronized List<String> received() {
        return new ArrayList<>(replies);
    }

    public static synchronized void clear() {
        replies.clear();
    }

    public static synchronized void setFPS(int value) {
        Log.i(TAG, "fps " + value);
        fps = value;
    }

    public static synchronized int getFPS() {
        return fps;
    }
}
