/*
 * The start command's host (stands in for a phone): Robolectric runs the app as Android would,
 * MyApplication first, then the launcher activity or the activity or intent named by -Dstart,
 * with the server stand-ins of stubs/server on localhost. It runs the main looper, prints the
 * visible view tree and writes a PNG of the window to target/start.png (native graphics, set in
 * robolectric.properties beside this file; with legacy graphics it says that no picture is written).
 *
 *   mvn -q test -Dtest=StartApp [-Dstart=ACTIVITY_CLASS|URI|keyguard] [-Dstart.seconds=N]
 *                               [-Dstart.files=DIR]
 *
 * -Dstart=keyguard runs the lock-screen module's host instead (KeyguardHost).
 */
package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.stream.Stream;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    static final String LAUNCHER = "com.smart.app.jijia.timelyInfo.activity.MainActivity";

    @Test
    public void start() throws Exception {
        StubServers.startAll();
        // The ad network has one plain ad for the unit of the feed's ad place (E313, channelOPPO).
        com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd.stock("947029604",
                new com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd(2, false, "广场舞鞋 新款上市", null, 3, ""));
        // Frames come at the frame rate as the clock moves, as on a phone (a spinner that repeats
        // forever would otherwise keep the looper busy at one instant).
        ShadowChoreographer.setPaused(true);
        // The user allows what the manifest asks for.
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        // The phone's media store, holding the files under -Dstart.files=DIR as its scanner found them.
        MediaProvider media = MediaProvider.install();
        String dir = System.getProperty("start.files", "");
        if (!dir.isEmpty()) {
            try (Stream<Path> files = Files.walk(Paths.get(dir))) {
                files.filter(Files::isRegularFile).forEach(f -> media.add(f.toAbsolutePath().toString(), f.toFile().length()));
            }
        }
        String what = System.getProperty("start", "");
        if (what.isEmpty()) {
            what = LAUNCHER;
        } else if (what.equals("keyguard")) {
            KeyguardHost.run();
            return;
        }
        Intent intent;
        String className;
        if (what.contains(":")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(what));
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, 0);
            if (info == null) {
                throw new IllegalArgumentException("no activity handles " + what);
            }
            className = info.activityInfo.name;
        } else {
            className = what;
            intent = new Intent();
        }
        intent.setClassName(RuntimeEnvironment.getApplication(), className);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(className);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        long wait = Long.getLong("start.seconds", 3);
        settle(wait);
        // -Dstart.tap=id1,id2: the user taps these views (by id name) one after the other
        for (String id : System.getProperty("start.tap", "").split(",")) {
            if (!id.isEmpty()) {
                tap(id);
                settle(wait);
            }
        }
        show(controller.get());
    }

    /** Runs the main looper for that many seconds, in step with the app's worker threads. */
    static void settle(long seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    static void tap(String idName) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View root = windows.getRootView(names[i]);
            int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
            View view = id == 0 ? null : root.findViewById(id);
            if (view == null) { // a view with no id name (an action bar tab) by the text it shows
                ArrayList<View> shown = new ArrayList<>();
                root.findViewsWithText(shown, idName, View.FIND_VIEWS_WITH_TEXT);
                shown.removeIf(v -> !((TextView) v).getText().toString().equals(idName));
                view = shown.isEmpty() ? null : shown.get(0);
                while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
            }
            if (view != null && view.isShown()) {
                System.out.println("-- tap #" + idName);
                // performClick calls the click listener directly, so touch listeners, pressed
                // states and gesture detectors see nothing, unlike a finger on a phone's screen.
                view.performClick();
                return;
            }
        }
        throw new IllegalArgumentException("no view #" + idName + " on screen");
    }

    /** Prints the visible view tree of the activity's window and writes its picture. */
    public static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        // every window on screen: the activity's and the dialogs over it
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View window = windows.getRootView(name);
            System.out.println("-- window " + name);
            print(window, "");
        }
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            System.out.println("== no picture written: legacy graphics (native graphics only on x86-64)");
            return;
        }
        int w = Math.max(root.getWidth(), 1);
        int h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Only the activity's decor view is drawn, so the dialog windows listed above, which a
        // phone would show over it, are missing from the PNG.
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: target/start.png (" + w + "x" + h + ")");
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
