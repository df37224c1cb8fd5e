/*
 * Stand-in for the host of the lock-screen module, the phone's system UI, which can't be had
 * here. It does the host's part only: builds KeyguardViewHostManager(Context) in the app, puts
 * getKeyguardView() into a plain Activity's content, hides the keyguard when the keyguard asks
 * to unlock, and drives it through show, screen off, waking up, screen on, dismiss and hide.
 *
 *   mvn -q test -Dtest=StartApp -Dstart=keyguard
 */
package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.pritevik.navi.keyguard.KeyguardViewHostManager;
import com.pritevik.storylocker.thread.ImmediateAndQuickWorkerPool;
import com.pritevik.storylocker.thread.NotImmediateWorkerPool;
import com.pritevik.storylocker.thread.Worker;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class KeyguardHost {
    private KeyguardHost() {
    }

    /** Builds the manager in the app and puts its view on the activity's screen. */
    public static KeyguardViewHostManager start(Activity activity) throws InterruptedException {
        final KeyguardViewHostManager manager = new KeyguardViewHostManager(activity.getApplicationContext());
        manager.setUnlockRunnable(new Runnable() {
            @Override
            public void run() {
                manager.hide();
            }
        });
        activity.setContentView(manager.getKeyguardView());
        settle();
        return manager;
    }

    /** Lets the keyguard's workers finish their queued tasks and runs what they posted. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 2; i++) {
            final CountDownLatch quick = new CountDownLatch(1);
            final CountDownLatch slow = new CountDownLatch(1);
            ImmediateAndQuickWorkerPool.getInstance().execute(worker(quick));
            NotImmediateWorkerPool.getInstance().execute(worker(slow));
            quick.await(20, TimeUnit.SECONDS);
            slow.await(20, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    private static Worker worker(final CountDownLatch latch) {
        return new Worker() {
            @Override
            protected void runTask() {
                latch.countDown();
            }
        };
    }

    /** The start command's run: each step of the host, with the keyguard's state after it. */
    public static void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KeyguardViewHostManager manager = start(activity);
        Bundle bundle = new Bundle();
        bundle.putString("reason", "boot");
        manager.show(bundle);
        step(manager, "show");
        manager.onScreenTurnedOff();
        step(manager, "screen off");
        manager.onStartedWakingUp();
        step(manager, "waking up");
        manager.screenTurnedOn();
        step(manager, "screen on");
        StartApp.show(activity);
        manager.dismiss();
        step(manager, "dismiss");
        manager.hide();
        step(manager, "hide");
    }

    private static void step(KeyguardViewHostManager manager, String name) throws InterruptedException {
        settle();
        System.out.println("== host: " + name + " -> showing " + manager.isShowing() + ", shown "
                + manager.isKeyguardShown() + ", wallpaper shown " + manager.isWallpaperShown() + ", at home "
                + manager.isAmigoHostYAtHomePostion() + ", wallpapers " + manager.getKeyguardWallpaperManager()
                .getWallpaperList().size());
    }
}
