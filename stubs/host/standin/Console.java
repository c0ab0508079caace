// Stand-in for the phone's launcher and for the game script: starts the game-server stand-in, opens
// the app under Robolectric as a launcher would (EnterActivity, then the GameActivity it starts),
// then plays the script's and the player's part from standard input, one line at a time:
//   {"cmd":...}          SDKManager.callSDKFunction on the main thread
//   static NAME [ARG]    one of SDKManager's static calls; prints its result
//   click TEXT | type TEXT | back | wait MS | png FILE
// After each line it runs the main looper until the work settles and prints each new reply.
package standin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.alritra.libs.sdk.SDKManager;
import com.alritra.main.EnterActivity;
import com.alritra.main.GameActivity;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import script.ScriptEngine;

import static org.robolectric.Shadows.shadowOf;

public class Console {

    public static void main(String[] args) {
        GameServer.start(18080);
        Result result = JUnitCore.runClasses(App.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class App {
        private int printed = 0;

        @Test
        public void run() throws Exception {
            ShadowLog.stream = System.out;
            // Bugly (the real package) reports to its own servers; here it reports to the stand-in.
            CrashReport.setServerUrl("http://127.0.0.1:18080/bugly");
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), EnterActivity.class.getName());
            ActivityController<EnterActivity> enter = Robolectric.buildActivity(EnterActivity.class, launch).setup();
            Intent next = null;
            for (long end = System.currentTimeMillis() + 3000; next == null && System.currentTimeMillis() < end; ) {
                settle(50, false);
                next = shadowOf(enter.get()).getNextStartedActivity();
            }
            if (next == null) throw new IllegalStateException("EnterActivity started nothing");
            enter.pause();
            Robolectric.buildActivity(GameActivity.class, next).setup();
            enter.stop().destroy();
            settle(3000, true);

            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty()) continue;
                try {
                    perform(line);
                } catch (Exception e) {
                    System.out.println("! " + e);
                }
                settle(3000, true);
            }
        }

        private void perform(String line) throws Exception {
            if (line.startsWith("{")) {
                SDKManager.callSDKFunction(line);
                return;
            }
            String[] w = line.split(" ", 2);
            String arg = w.length > 1 ? w[1] : "";
            switch (w[0]) {
                case "static":
                    String[] s = arg.split(" ", 2);
                    String a = s.length > 1 ? s[1] : "";
                    Object r;
                    switch (s[0]) {
                        case "callNicaiEncode": r = SDKManager.callNicaiEncode(a); break;
                        case "getLoginTypes": r = SDKManager.getLoginTypes(); break;
                        case "getLastLoginType": r = SDKManager.getLastLoginType(); break;
                        case "hasLocalAccount": r = SDKManager.hasLocalAccount(); break;
                        case "getTypeName": r = SDKManager.getTypeName(a); break;
                        default: throw new IllegalArgumentException("no static call " + s[0]);
                    }
                    System.out.println(r);
                    break;
                case "click":
                    View v = find(arg, TextView.class);
                    if (v == null) throw new IllegalArgumentException("no view shows " + arg);
                    v.performClick();
                    break;
                case "type":
                    View top = windows().get(windows().size() - 1);
                    View field = top.findFocus() instanceof EditText ? top.findFocus() : find(null, EditText.class);
                    if (field == null) throw new IllegalArgumentException("no text field");
                    ((EditText) field).setText(arg);
                    break;
                case "back":
                    View root = windows().get(windows().size() - 1);
                    root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    break;
                case "wait":
                    settle(Long.parseLong(arg), false);
                    break;
                case "png":
                    png(arg);
                    break;
                default:
                    throw new IllegalArgumentException("unknown line: " + line);
            }
        }

        /** The shown windows' root views, bottom first (dialogs after the activity under them). */
        private static List<View> windows() {
            List<View> shown = new ArrayList<>();
            for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
                if (v.isShown() && v.getWindowVisibility() == View.VISIBLE) shown.add(v);
            }
            return shown;
        }

        /** The first shown view of that type (with exactly that text, if text is given), top window first. */
        private static View find(String text, Class<?> type) {
            List<View> roots = windows();
            for (int i = roots.size() - 1; i >= 0; i--) {
                View v = find(roots.get(i), text, type);
                if (v != null) return v;
            }
            return null;
        }

        private static View find(View v, String text, Class<?> type) {
            if (!v.isShown()) return null;
            if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return v;
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    View f = find(((ViewGroup) v).getChildAt(i), text, type);
                    if (f != null) return f;
                }
            }
            return null;
        }

        private static void png(String file) throws Exception {
            DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
            Bitmap bmp = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            for (View v : windows()) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(((int) (lp.dimAmount * 255) << 24));
                }
                // Windows smaller than the screen (dialogs) are drawn centred, as the window manager places them.
                canvas.save();
                canvas.translate((dm.widthPixels - v.getWidth()) / 2f, (dm.heightPixels - v.getHeight()) / 2f);
                v.draw(canvas);
                canvas.restore();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("wrote " + file + " (" + dm.widthPixels + "x" + dm.heightPixels + ")");
        }

        /**
         * Runs the main looper, its clock following real time, for maxMs or (untilQuiet) until no new
         * reply has come for 700 ms, printing each new reply as it comes.
         */
        private void settle(long maxMs, boolean untilQuiet) throws InterruptedException {
            long start = System.currentTimeMillis(), last = start, quiet = start;
            while (true) {
                long now = System.currentTimeMillis();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
                last = now;
                List<String> replies = ScriptEngine.received();
                for (; printed < replies.size(); printed++) {
                    System.out.println(replies.get(printed));
                    quiet = now;
                }
                if (now - start >= maxMs || (untilQuiet && now - quiet >= 700)) return;
                Thread.sleep(20);
            }
        }
    }
}
