/*
 * Robolectric tests for the info stream's widgets, each built on a freshly set-up Activity. One
 * drives WebPlusUIHelper's activity callbacks around an AdWebView and reads the last loaded URL
 * from the view's shadow. One loads a temporary PNG through BitmapDisplayManager into an avatar
 * view and an ImageViewWrapper, using InfoTestUtil.waitFor for the asynchronous result. The rest
 * check over-scroll damping and rebound, a spinner that stops while detached, and a card's clicked
 * background. Idling the main looper for a set time stands in for real time wherever animations
 * run.
 */
package com.smart.system.infostream.newspagercard.view;

import static com.smart.system.infostream.InfoTestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.smart.system.infostream.R;
import com.smart.system.infostream.WebPlusUIHelper;
import com.smart.system.infostream.listimageloader.BitmapDisplayManager;
import com.smart.system.infostream.newscard.item.CardsItemBackgroudLayout;
import com.smart.system.infostream.widget.AvatarImageView;
import com.smart.system.infostream.widget.ImageViewWrapper;
import com.smart.system.infostream.widget.NewsCardPagerErrorView;
import com.smart.system.webview.view.AdWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

/** The web page helper, the image-loader targets and the small widgets. */
@RunWith(RobolectricTestRunner.class)
public class InfoWidgetsTest {
    /**
     * JUnit builds a new test instance per method, so every test gets its own activity; setup()
     * takes it through create, start and resume.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void webPlusUIHelperBlanksAPageStillLoadingOnPauseAndReloadsOnResume() {
        AdWebView web = new AdWebView(activity);
        WebPlusUIHelper helper = WebPlusUIHelper.getInstance();
        // Every helper call passes the activity, so the web view is tied to it here before any
        // load, pause or resume.
        helper.handleActivityCreated(activity, web);
        web.loadUrl("http://127.0.0.1:18081/article/n1");
        // Before setFirstPageHasLoaded the page counts as still loading, so pausing replaces it
        // with about:blank and resuming loads the given URL again.
        helper.handleActivityPaused(activity);
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        helper.handleActivityResumed(activity, "http://127.0.0.1:18081/article/n1");
        assertEquals("http://127.0.0.1:18081/article/n1", shadowOf(web).getLastLoadedUrl());
        helper.setFirstPageHasLoaded(activity);
        // Once the first page is marked loaded, pausing leaves the page alone and the last loaded
        // URL stays the article.
        helper.handleActivityPaused(activity);
        assertEquals("http://127.0.0.1:18081/article/n1", shadowOf(web).getLastLoadedUrl());
        helper.handleActivityDestroyed(activity);
    }

    @Test
    public void imageLoaderShowsTheBitmapOrTheFailColour() throws Exception {
        // A real 4x4 PNG on disk, reached by a file: URI, gives the loader something to decode
        // without any network.
        File png = File.createTempFile("avatar", ".png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        final AvatarImageView avatar = new AvatarImageView(activity, null);
        BitmapDisplayManager.getInstance().display(png.toURI().toString(), avatar);
        // Loading finishes off the calling thread, so the test polls until the drawable is a
        // BitmapDrawable rather than asserting at once.
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);

        final ImageView iv = new ImageView(activity);
        ImageViewWrapper wrapper = new ImageViewWrapper(iv);
        // The check right after this call does not wait, so for a file that does not exist the
        // wrapper already has the default colour as its background when display returns.
        BitmapDisplayManager.getInstance().display(new File(png.getParent(), "missing.png").toURI().toString(), wrapper);
        assertEquals(activity.getResources().getColor(R.color.smart_info_card_item_image_def_color),
                ((ColorDrawable) iv.getBackground()).getColor());
        // The same wrapper then gets the valid file; the wrapper shows the bitmap as the
        // ImageView's background, not as its image.
        BitmapDisplayManager.getInstance().display(png.toURI().toString(), wrapper);
        waitFor(() -> iv.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void overScrollFollowsTheDragDampedAndBouncesBack() {
        OverHorizontalScrollView scroll = new OverHorizontalScrollView(activity);
        View child = new View(activity);
        scroll.addView(child);
        // overScrollBy is called directly with deltaX 50, zero ranges and isTouchEvent true; the
        // child moves only 20, which is the damping under test.
        scroll.overScrollBy(50, 0, 0, 0, 0, 0, 0, 0, true);
        assertEquals(20, child.getScrollX());
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP ends the drag, and one second of idled main-looper time lets the rebound
        // bring the child back to scrollX 0.
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, child.getScrollX());
    }

    @Test
    public void loadingSpinnerStopsOffTheWindowAndSpinsAgainOnReturn() {
        NewsCardPagerErrorView error = new NewsCardPagerErrorView(activity);
        activity.setContentView(error);
        // Showing the loading page starts the spinner on R.id.iv; replacing the content view
        // detaches the error view, and 250 ms later the rotation is still 0.
        error.showLoadingPage();
        View iv = error.findViewById(R.id.iv);
        activity.setContentView(new View(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(0f, iv.getRotation(), 0f);
        // Attaching the view again restarts the spin, so after another 250 ms the angle is above
        // zero.
        activity.setContentView(error);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(iv.getRotation() > 0);
    }

    @Test
    public void cardBackgroundTakesThePressedColourOnClick() {
        CardsItemBackgroudLayout layout = new CardsItemBackgroudLayout(activity);
        // The click must be reported as handled, and afterwards the background is a ColorDrawable
        // of the card background colour.
        assertTrue(layout.performClick());
        assertEquals(activity.getResources().getColor(R.color.smart_info_card_item_background_color),
                ((ColorDrawable) layout.getBackground()).getColor());
    }
}
