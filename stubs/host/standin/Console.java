// Stand-in for the phone's launcher and for the game script: starts the game-server stand-in, opens
// the app under Robolectric as a launcher would (EnterActivity, then the GameActivity it starts),
// then plays the script's and the player's part from standard input, one line at a time:
//   {"cmd":...}          SDKManager.callSDKFunction on the main thread
//   static NAME [ARG]    one of SDKManager's static calls; prints its result
//   click TEXT | type TEXT | back | wait MS | png FILE        the player's taps and keys
//   pick [FILE] | location LAT LNG | contact NAME NUMBER      the device's picture picker, location, contacts
//   vivo-account NAME                                         the device signs in to vivo as that account
// After each line it runs the main looper until the work that the line started has finished, and
// prints each new reply and each activity that the app starts.
package standin;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.util.TySdkThreadPool;
import com.alritra.libs.sdk.SDKManager;
import com.alritra.main.EnterActivity;
import com.alritra.main.GameActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.vivo.unionsdk.open.VivoUnionSDK;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Dispatcher;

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
        private Activity game;
        private final Contacts contacts = new Contacts();

        @Test
        public void run() throws Exception {
            ShadowLog.stream = System.out;
            // Bugly (the real package) reports to its own servers; here it reports to the stand-in.
            CrashReport.setServerUrl("http://127.0.0.1:18080/bugly");
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), EnterActivity.class.getName());
            ActivityController<EnterActivity> enter = Robolectric.buildActivity(EnterActivity.class, launch).setup();
            Intent next = null;
            for (long end = System.currentTimeMillis() + 3000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                next = shadowOf(enter.get()).getNextStartedActivity();
            }
            if (next == null) throw new IllegalStateException("EnterActivity started nothing");
            enter.pause();
            game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
            enter.stop().destroy();
            ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, contacts);
            settle(3000, true);

            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty()) continue;
                // Piped in, the line is shown, so that its replies follow it.
                if (System.console() == null) System.out.println(line);
                try {
                    perform(line);
                } catch (Exception e) {
                    System.out.println("! " + e);
                }
                settle(15000, true);
            }
            settle(15000, true);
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
                    View v = find(arg, View.class);
                    if (v == null) throw new IllegalArgumentException("no view shows " + arg);
                    // A tap on a text field focuses it, so that the next type fills it.
                    if (v instanceof EditText) v.requestFocus();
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
                case "pick":
                    ShadowActivity.IntentForResult picker = shadowOf(game).getNextStartedActivityForResult();
                    if (picker == null) throw new IllegalStateException("no picker is open");
                    if (arg.isEmpty()) shadowOf(game).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
                    else shadowOf(game).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(arg))));
                    break;
                case "location":
                    String[] ll = arg.split(" ");
                    Location l = new Location(LocationManager.GPS_PROVIDER);
                    l.setLatitude(Double.parseDouble(ll[0]));
                    l.setLongitude(Double.parseDouble(ll[1]));
                    // The person has let the app read the location.
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
                    shadowOf((LocationManager) game.getSystemService(Activity.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
                    break;
                case "contact":
                    int sp = arg.lastIndexOf(' ');
                    contacts.people.add(new String[]{arg.substring(0, sp), arg.substring(sp + 1)});
                    break;
                case "vivo-account":
                    VivoUnionSDK.signInOnDevice(arg);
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

        /**
         * The first shown view of that type (showing exactly that text, content description or hint,
         * if text is given), top window first.
         */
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
            if (type.isInstance(v) && (text == null || text.equals(String.valueOf(v.getContentDescription()))
                    || v instanceof TextView && (text.equals(((TextView) v).getText().toString())
                    || text.equals(String.valueOf(((TextView) v).getHint()))))) return v;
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
         * Runs the main looper, its clock following real time, for maxMs or (untilDone) until the work
         * has finished: for 700 ms (longer than the SDK's delayed replies) no new reply, no SDK server
         * call in flight and no SDK background task running. Prints each new reply and started activity.
         */
        private void settle(long maxMs, boolean untilDone) throws Exception {
            long start = System.currentTimeMillis(), last = start, busy = start;
            while (true) {
                long now = System.currentTimeMillis();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
                last = now;
                List<String> replies = ScriptEngine.received();
                for (; printed < replies.size(); printed++) {
                    System.out.println(replies.get(printed));
                    busy = now;
                }
                for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                    System.out.println("started: " + describe(i));
                }
                Dispatcher http = SDKAPI.getIns().getHttpClient().dispatcher();
                if (http.runningCallsCount() + http.queuedCallsCount() > 0 || sdkThreads().getActiveCount() > 0) {
                    busy = now;
                }
                if (now - start >= maxMs || (untilDone && now - busy >= 700)) return;
                Thread.sleep(20);
            }
        }

        private static ThreadPoolExecutor sdkThreads() throws Exception {
            Field pool = TySdkThreadPool.class.getDeclaredField("sPool");
            pool.setAccessible(true);
            return (ThreadPoolExecutor) pool.get(null);
        }

        /** Action, data, and package or component; for a chooser, "chooser:" and the intent it wraps, with its text. */
        private static String describe(Intent i) {
            if (Intent.ACTION_CHOOSER.equals(i.getAction())) {
                Intent shared = i.getParcelableExtra(Intent.EXTRA_INTENT);
                return "chooser: " + describe(shared) + " text: " + shared.getStringExtra(Intent.EXTRA_TEXT);
            }
            String to = i.getComponent() != null ? i.getComponent().flattenToShortString() : i.getPackage();
            return i.getAction() + (i.getData() != null ? " " + i.getData() : "") + (to != null ? " " + to : "");
        }
    }

    /** The device's contacts, as the contacts app keeps them: a name and a phone number each. */
    static class Contacts extends ContentProvider {
        final List<String[]> people = new ArrayList<>();

        @Override
        public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] p : people) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    row[i] = ContactsContract.CommonDataKinds.Phone.NUMBER.equals(projection[i]) ? p[1]
                            : ContactsContract.Contacts.DISPLAY_NAME.equals(projection[i]) ? p[0] : null;
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
