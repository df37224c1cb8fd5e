/*
 * The start command's host (stands in for a phone): Robolectric runs the app as Android would,
 * MyApplication first, then the launcher activity or the activity or intent named by -Dstart,
 * with the server stand-ins of stubs/server on localhost. It runs the main looper, prints the
 * visible view tree and writes a PNG of the window to target/start.png.
 *
 *   mvn -q test -Dtest=StartApp [-Dstart=ACTIVITY_CLASS|URI|keyguard] [-Dstart.seconds=N]
 *
 * -Dstart=keyguard runs the lock-screen module's host instead (KeyguardHost).
 */
package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    static final String LAUNCHER = "com.smart.app.jijia.timelyInfo.activity.MainActivity";

    @Test
    public void start() throws Exception {
        StubServers.startAll();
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
        // Robolectric ends an AnimatorSet at once, so a set that restarts itself when it ends (the
        // main screen's bouncing button) would spin the looper; frames wait instead.
        ShadowChoreographer.setPaused(true);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.getLong("start.seconds", 3)));
        String tap = System.getProperty("start.tap", "");
        if (!tap.isEmpty()) {
            // -Dstart.tap=ID_NAME taps that view (in the open dialog, else in the activity), as a user would.
            Dialog dialog = ShadowDialog.getLatestDialog();
            View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : controller.get().getWindow().getDecorView();
            root.findViewById(root.getResources().getIdentifier(tap, "id", root.getContext().getPackageName())).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.getLong("start.seconds", 3)));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "");
        }
        show(controller.get());
    }

    /** Prints the visible view tree of the activity's window and writes its picture. */
    public static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        print(root, "");
        int w = Math.max(root.getWidth(), 1);
        int h = Math.max(root.getHeight(), 1);
        // Frames are paused (see start), so lay out what changed since the last layout pass.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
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
