package com.alneren.youyou;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on a plain JVM: Robolectric is the host. Launches the manifest's launcher activity as a device would,
 * follows the steps given in -Dsteps (separated by ';'), starts each activity the app starts (explicit or through the
 * manifest's intent filters) and hands results back to startActivityForResult callers. After each step it prints the
 * foreground activity, its visible texts, any dialog, popup or toast, and writes target/screens/NN-step.png.
 * Steps: tap:ID_NAME | tap:TEXT | type:ID_NAME=TEXT (TEXT @sms: the stand-in's last SMS code) | menu:ID_NAME | back | dialog:positive|negative|neutral
 *        | wait:SECONDS | restart (launch the launcher again in the same install) | tree (print the view tree)
 *        | link:URI (open a link such as uustar://community as a browser would)
 *        | key:ID_NAME (the keyboard's action key on a field: its search/go/done action, else Enter) | hold:ID_NAME|TEXT (long press)
 * tap, hold, key and type take the first shown view; back closes the foreground screen's dialog or popup, else goes back.
 * A permission request is answered as by a user who grants it (Android denies those the manifest doesn't declare).
 * Run: mvn -B -q test-compile exec:java -Dsteps="tap:rl_ok"
 * It starts the server stand-in (stubs/server) in this process when nothing answers at the app's base URL.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {ShowMain.FrameworkTabHost.class, ShowMain.FrameworkTabSpec.class})
public class ShowMain {

    /** The framework's own TabHost: Robolectric's legacy shadow puts the tab indicators outside the TabWidget (0 wide). */
    @Implements(TabHost.class)
    public static class FrameworkTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(ShowMain.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Robolectric's main thread is not a daemon: exit explicitly or exec:java waits forever.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** One started activity and the request it answers (-1: none). */
    static class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        final Intent intent;

        Entry(ActivityController<? extends Activity> controller, int requestCode, Intent intent) {
            this.controller = controller;
            this.requestCode = requestCode;
            this.intent = intent;
        }
    }

    final List<Entry> stack = new ArrayList<>();
    int shot = 0;
    final Set<ShadowActivity.PermissionsRequest> answered = new HashSet<>();

    /** The last SMS code the in-process stand-in printed ("type:ID=@sms" types it, as a user reads it off the SMS). */
    static String lastSms = "";

    @Test
    public void show() throws Exception {
        final java.io.PrintStream out = System.out;
        System.setOut(new java.io.PrintStream(out, true) {
            @Override
            public void println(String x) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("SMS code for \\S+: (\\d+)").matcher(String.valueOf(x));
                if (m.find()) lastSms = m.group(1);
                super.println(x);
            }
        });
        startServerIfNeeded();
        SoLoader.setInTestMode(); // the host's part: a device loads Fresco's native code itself
        installCamera();
        launch();
        report("start");
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println("\n>>> " + step);
            perform(step);
            pump(600);
            report(step);
        }
    }

    static void startServerIfNeeded() throws Exception {
        String base = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        java.net.URI uri = java.net.URI.create(base);
        try (Socket s = new Socket(uri.getHost(), uri.getPort())) {
            System.out.println("server answers at " + base);
        } catch (Exception e) {
            server.StubServer.start(uri.getPort());
            System.out.println("started the server stand-in at " + base);
        }
    }

    /** The device's camera app, which the host lacks: the stand-in stubs/device/CameraActivity answers ACTION_IMAGE_CAPTURE. */
    public static void installCamera() throws Exception {
        ComponentName camera = new ComponentName(RuntimeEnvironment.getApplication().getPackageName(), "device.CameraActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(camera, new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
        // FileProvider keeps its roots for the process; each test has its own storage directory
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** Launches the launcher activity like the device's home screen does. */
    void launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        main.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open(main, -1);
        pump(600);
    }

    @SuppressWarnings("unchecked")
    void open(Intent intent, int requestCode) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("[no activity handles " + intent + "]");
                return;
            }
            cn = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
            if (!stack.isEmpty()) {
                ActivityController<? extends Activity> below = top().controller;
                below.windowFocusChanged(false);
                below.pause();
            }
            System.out.println("[start " + cls.getSimpleName() + (requestCode >= 0 ? " for request " + requestCode : "") + "]");
            // a copy: the controller names the component on its intent, and the result must match the request as sent
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, new Intent(intent)).setup();
            if (requestCode >= 0 && stack.size() > 0) shadowOf(c.get()).setCallingActivity(top().controller.get().getComponentName()); // as a device tells the started one
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) { // as a device, finishes every screen below
                while (!stack.isEmpty()) stack.remove(stack.size() - 1).controller.stop().destroy();
            }
            stack.add(new Entry(c, requestCode, intent));
            c.windowFocusChanged(true);
        } catch (ClassNotFoundException e) {
            System.out.println("[activity class missing: " + cn.getClassName() + "]");
        }
    }

    Entry top() {
        return stack.get(stack.size() - 1);
    }

    /** Runs the main looper for a while, letting the server answer, starting and finishing activities. */
    void pump(long millis) {
        long end = System.currentTimeMillis() + millis;
        for (long last = System.currentTimeMillis(), now; (now = System.currentTimeMillis()) < end; last = now) {
            // the device's clock runs while it waits (countdowns, Fresco's fade-in)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - last));
            if (!stack.isEmpty()) frame(top().controller.get().getWindow().getDecorView()); // as a device draws each frame
            boolean changed = false;
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            for (Entry e : new ArrayList<>(stack)) {
                ShadowActivity.PermissionsRequest pr = shadowOf(e.controller.get()).getLastRequestedPermission();
                if (pr != null && answered.add(pr)) grant(e.controller.get(), pr);
            }
            // A start for a result is recorded twice (for the activity and for the app): open it once.
            List<org.robolectric.shadows.ShadowActivity.IntentForResult> forResult = new ArrayList<>();
            for (Entry e : new ArrayList<>(stack)) {
                org.robolectric.shadows.ShadowActivity.IntentForResult ir;
                while ((ir = shadowOf(e.controller.get()).getNextStartedActivityForResult()) != null) forResult.add(ir);
            }
            List<Intent> plain = new ArrayList<>();
            Intent next;
            while ((next = app.getNextStartedActivity()) != null) {
                if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) plain.add(next); // answered above
            }
            for (Intent i : plain) {
                int requestCode = -1;
                for (org.robolectric.shadows.ShadowActivity.IntentForResult ir : forResult) {
                    if (ir.intent.filterEquals(i)) {
                        requestCode = ir.requestCode;
                        forResult.remove(ir);
                        break;
                    }
                }
                open(i, requestCode);
                changed = true;
            }
            while (!stack.isEmpty() && top().controller.get().isFinishing()) {
                Entry done = stack.remove(stack.size() - 1);
                Activity a = done.controller.get();
                int code = shadowOf(a).getResultCode();
                Intent data = shadowOf(a).getResultIntent();
                done.controller.pause().stop().destroy();
                System.out.println("[" + a.getClass().getSimpleName() + " finished, result " + code + "]");
                if (!stack.isEmpty()) {
                    Entry below = top();
                    if (done.requestCode >= 0) {
                        shadowOf(below.controller.get()).receiveResult(done.intent, code, data);
                    }
                    if (!below.controller.get().isFinishing()) {
                        below.controller.resume();
                        below.controller.windowFocusChanged(true);
                    }
                }
                changed = true;
            }
            if (!changed) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    /** A frame's scroll step for each shown view (a pager's page change runs on as the clock does). */
    static void frame(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        v.computeScroll();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) frame(((ViewGroup) v).getChildAt(i));
    }

    /** The user grants each permission asked for; Android denies one that the manifest does not declare. */
    static void grant(Activity a, ShadowActivity.PermissionsRequest pr) {
        String[] declared = null;
        try {
            declared = a.getPackageManager().getPackageInfo(a.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        int[] results = new int[pr.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            boolean ok = declared != null && Arrays.asList(declared).contains(pr.requestedPermissions[i]);
            if (ok) shadowOf(a.getApplication()).grantPermissions(pr.requestedPermissions[i]);
            results[i] = ok ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            System.out.println("[permission " + pr.requestedPermissions[i] + (ok ? " granted]" : " denied: not in the manifest]"));
        }
        a.onRequestPermissionsResult(pr.requestCode, pr.requestedPermissions, results);
    }

    void perform(String step) throws Exception {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        switch (verb) {
            case "tap": {
                View v = find(arg);
                if (v == null) throw new AssertionError("no view " + arg);
                while (!v.isClickable() && v.getParent() instanceof View
                        && !(v.getParent() instanceof android.widget.AdapterView)) v = (View) v.getParent();
                if (!v.isClickable() && v.getParent() instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                } else {
                    v.performClick();
                }
                break;
            }
            case "hold": {
                View v = find(arg);
                if (v == null) throw new AssertionError("no view " + arg);
                while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                v.performLongClick();
                break;
            }
            case "key": { // as a soft keyboard does: the field's IME action, or Enter where it names none
                View v = find(arg);
                if (!(v instanceof TextView)) throw new AssertionError("no field " + arg);
                int action = ((TextView) v).getImeOptions() & EditorInfo.IME_MASK_ACTION;
                if (action > EditorInfo.IME_ACTION_NONE) {
                    ((TextView) v).onEditorAction(action);
                } else {
                    v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                    v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                }
                break;
            }
            case "type": {
                String[] kv = arg.split("=", 2);
                View v = find(kv[0]);
                if (!(v instanceof EditText)) throw new AssertionError("no field " + kv[0]);
                ((EditText) v).setText(kv[1].equals("@sms") ? lastSms : kv[1]);
                break;
            }
            case "menu": {
                Activity a = top().controller.get();
                int id = idOf(arg);
                android.view.Menu menu = null;
                for (View t : byType(a.getWindow().getDecorView(), android.support.v7.widget.Toolbar.class)) {
                    android.view.Menu m = ((android.support.v7.widget.Toolbar) t).getMenu();
                    if (menu == null && m.findItem(id) != null) menu = m;
                }
                if (menu != null) {
                    // as a tap on the toolbar's item: the activity's menu, or a fragment's own toolbar listener
                    menu.performIdentifierAction(id, 0);
                } else {
                    shadowOf(a).clickMenuItem(id);
                }
                break;
            }
            case "back": {
                Dialog d = frontDialog();
                PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                if (d != null && d.isShowing() && onTop(d.getContext())) d.onBackPressed();
                else if (p != null && p.isShowing() && onTop(p.getContentView().getContext())) p.dismiss();
                else top().controller.get().onBackPressed();
                break;
            }
            case "dialog": {
                Dialog d = frontDialog();
                if (d == null || !d.isShowing()) throw new AssertionError("no dialog");
                int which = arg.equals("negative") ? -2 : arg.equals("neutral") ? -3 : -1;
                if (d instanceof MaterialDialog) {
                    DialogAction act = which == -1 ? DialogAction.POSITIVE : which == -2 ? DialogAction.NEGATIVE : DialogAction.NEUTRAL;
                    ((MaterialDialog) d).getActionButton(act).performClick();
                } else if (d instanceof AlertDialog) {
                    ((AlertDialog) d).getButton(which).performClick();
                } else if (d instanceof android.support.v7.app.AlertDialog) {
                    ((android.support.v7.app.AlertDialog) d).getButton(which).performClick();
                }
                break;
            }
            case "tree":
                for (View root : windows()) tree(root, "");
                break;
            case "wait":
                pump((long) (Double.parseDouble(arg) * 1000));
                break;
            case "link": { // a link opened from outside the app (a browser, a message), as the device hands it on
                Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(arg));
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
                if (info != null && !info.activityInfo.exported) System.out.println("[not exported: " + info.activityInfo.name + "]"); // only the app itself reaches it
                else open(link, -1);
                break;
            }
            case "restart":
                while (!stack.isEmpty()) stack.remove(stack.size() - 1).controller.pause().stop().destroy();
                launch();
                break;
            default:
                throw new AssertionError("unknown step " + step);
        }
    }

    static int idOf(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The last shown dialog that still shows (one shown later may have closed since). */
    public static Dialog frontDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** Windows from the front: a showing dialog, a showing popup, then the foreground activity. */
    List<View> windows() {
        List<View> roots = new ArrayList<>();
        Dialog d = frontDialog();
        if (d != null && d.isShowing() && d.getWindow() != null && onTop(d.getContext())) roots.add(d.getWindow().getDecorView());
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p != null && p.isShowing() && p.getContentView() != null && onTop(p.getContentView().getContext())) {
            roots.add(p.getContentView().getRootView());
        }
        if (!stack.isEmpty()) roots.add(top().controller.get().getWindow().getDecorView());
        return roots;
    }

    /** A dialog or popup belongs to the screen only while its activity is in the foreground. */
    boolean onTop(android.content.Context c) {
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return !(c instanceof Activity) || stack.isEmpty() || c == top().controller.get();
    }

    View find(String key) {
        int id = idOf(key);
        for (View root : windows()) {
            View v = id != 0 ? findShown(root, id, null) : null;
            if (v == null) v = findShown(root, 0, key);
            if (v != null) return v;
        }
        return null;
    }

    /** The first shown view with the id (id 0: the first shown text view with the text). */
    static View findShown(View v, int id, String text) {
        if (!v.isShown()) return null;
        if (id != 0 ? v.getId() == id : v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (offPage(g, g.getChildAt(i))) continue;
                View f = findShown(g.getChildAt(i), id, text);
                if (f != null) return f;
            }
        }
        return null;
    }

    void report(String step) throws Exception {
        if (stack.isEmpty()) {
            System.out.println("== no activity in the foreground (the app has closed)");
            return;
        }
        Activity a = top().controller.get();
        System.out.println("== activity: " + a.getClass().getName());
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View r = roots.get(i);
            Dialog d = frontDialog();
            System.out.println(i == roots.size() - 1 ? "-- screen:"
                    : d != null && d.getWindow() != null && r == d.getWindow().getDecorView() ? "-- dialog:" : "-- popup:");
            texts(r, "   ");
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) System.out.println("-- toast: " + toast);
        File png = new File("target/screens/" + String.format("%02d", shot++) + "-" + step.replaceAll("[^\\w.-]", "_") + ".png");
        render(roots, png);
        System.out.println("-- picture: " + png.getPath());
    }

    static void texts(View v, String indent) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            String name = v.getId() > 0 ? safeName(v) : "";
            if (t != null && t.length() > 0) System.out.println(indent + name + "\"" + t + "\"");
            else if (h != null && h.length() > 0) System.out.println(indent + name + "(hint \"" + h + "\")");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (!offPage(g, g.getChildAt(i))) texts(g.getChildAt(i), indent);
        }
    }

    /** A pager's page scrolled out of its view (isShown() still holds for it). */
    static boolean offPage(ViewGroup g, View c) {
        return g instanceof android.support.v4.view.ViewPager
                && (c.getRight() <= g.getScrollX() || c.getLeft() >= g.getScrollX() + g.getWidth());
    }

    static List<View> byType(View v, Class<?> type) {
        List<View> found = new ArrayList<>();
        if (type.isInstance(v)) found.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) found.addAll(byType(g.getChildAt(i), type));
        }
        return found;
    }

    static void tree(View v, String indent) {
        System.out.println(indent + v.getClass().getSimpleName() + " " + safeName(v) + v.getWidth() + "x" + v.getHeight()
                + "@" + v.getLeft() + "," + v.getTop() + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) tree(g.getChildAt(i), indent + "  ");
        }
    }

    static String safeName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId()) + ": ";
        } catch (Exception e) {
            return "";
        }
    }

    static void render(List<View> roots, File out) throws Exception {
        View base = roots.get(roots.size() - 1);
        int w = Math.max(1, base.getWidth()), h = Math.max(1, base.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (int i = roots.size() - 1; i >= 0; i--) {
            View r = roots.get(i);
            if (i < roots.size() - 1) {
                canvas.drawColor(0x66000000);
                if (r.getWidth() == 0) {
                    r.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
                    r.layout(0, 0, r.getMeasuredWidth(), r.getMeasuredHeight());
                }
                canvas.save();
                canvas.translate((w - r.getWidth()) / 2f, (h - r.getHeight()) / 2f);
                r.draw(canvas);
                canvas.restore();
            } else {
                r.draw(canvas);
            }
        }
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
