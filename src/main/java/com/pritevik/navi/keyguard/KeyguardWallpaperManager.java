/*
 * Keeps the wallpaper list and a static current wallpaper, and shows the current one in a
 * WallpaperView placed beneath the host's other children. Every change of the current wallpaper
 * goes through setCurrent, which posts apply to the main thread; apply decodes an image only when
 * its id differs from the one on screen. init must run first, because it sets the context and the
 * view that every other method uses. List changes and moves are synchronized on this object, while
 * the current wallpaper is a volatile static that any thread can read.
 */
package com.pritevik.navi.keyguard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pritevik.navi.keyguard.carousel.CarouselManager;
import com.pritevik.storylocker.db.storylocker.WallpaperDBManager;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.entity.WallpaperList;
import com.pritevik.storylocker.sharepreference.BaseMultiProcessSharePreference;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The wallpaper carousel of the keyguard: the list from the wallpaper database, the current
 * wallpaper and the view that shows it under the page. At each screen-off the next wallpaper
 * becomes current once the current one has been seen, unless the user locked a picture
 * (LOCK_PIC_ID). A horizontal swipe changes the wallpaper, an upward swipe unlocks.
 */
public class KeyguardWallpaperManager {
    public static final String LOCK_PIC_ID = "lock_pic_id";
    /**
     * Static so that getCurrentWallpaper needs no instance. Volatile because it is written under
     * this object's lock and read on the main thread.
     */
    private static volatile Wallpaper sCurrentWallpaper;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private WallpaperView mWallpaperView;
    /**
     * Replaced as a whole on reload, so a reader holding the reference sees either the old list or
     * the new one.
     */
    private volatile WallpaperList mWallpapers = new WallpaperList();
    /**
     * Position of the last ACTION_DOWN; the deltas of later events are measured from it.
     */
    private float mDownX;
    private float mDownY;

    public final View.OnTouchListener viewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false when touch is disabled passes the event on to the host view's own
            // handling.
            if (!mWallpaperView.mTouchEnable) {
                return false;
            }
            // The deltas are computed before the switch, so on ACTION_DOWN they refer to the
            // previous gesture and go unused.
            float dx = event.getX() - mDownX;
            float dy = event.getY() - mDownY;
            // Four times the system touch slop. With a scaled slop of 24 px, a swipe must go
            // beyond 96 px.
            int slop = ViewConfiguration.get(mContext).getScaledTouchSlop() * 4;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getX();
                    mDownY = event.getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // mMoving reflects only horizontal drag beyond the threshold, and isNotMoving
                    // exposes it.
                    mWallpaperView.mMoving = Math.abs(dx) > slop;
                    return true;
                case MotionEvent.ACTION_UP:
                    mWallpaperView.mMoving = false;
                    // A horizontal swipe wins when it passes the threshold and is longer than the
                    // vertical distance: left (dx < 0) shows the next wallpaper, right the
                    // previous one. Otherwise an upward swipe past the threshold dismisses the
                    // keyguard. For example, dx 50 and dy -200 with a threshold of 96 dismiss.
                    if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy)) {
                        moveBy(dx < 0 ? 1 : -1);
                    } else if (dy < -slop && KeyguardViewHostManager.getInstance() != null) {
                        KeyguardViewHostManager.getInstance().dismissKeyguard();
                    }
                    return true;
                // Cancel and every other action only clear the moving flag.
                default:
                    mWallpaperView.mMoving = false;
                    return true;
            }
        }
    };

    public static Wallpaper getCurrentWallpaper() {
        return sCurrentWallpaper;
    }

    public void init(Context ctx, KeyguardViewHost host) {
        mContext = ctx;
        mWallpaperView = new WallpaperView(ctx);
        // Index 0 puts the wallpaper beneath the children the host already has.
        host.addView(mWallpaperView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        host.setOnViewTouchListener(viewTouchListener);
        // Loads the list at once and keeps the static current wallpaper when it is still in the
        // list.
        refreshWallpapers(true, false);
    }

    public WallpaperList getWallpaperList() {
        return mWallpapers;
    }

    public WallpaperView getWallpaperView() {
        return mWallpaperView;
    }

    /**
     * Matches by image id rather than by object, so a reloaded list still finds the current
     * wallpaper. Returns -1 when it is absent.
     */
    public int indexOf(Wallpaper wallpaper, WallpaperList wallpapers) {
        for (int i = 0; i < wallpapers.size(); i++) {
            if (wallpapers.get(i).getImgId() == wallpaper.getImgId()) {
                return i;
            }
        }
        return -1;
    }

    /** Reloads the list from the database; the current wallpaper stays unless toFirst or gone. */
    public synchronized void refreshWallpapers(boolean reload, boolean toFirst) {
        if (reload || mWallpapers.isEmpty()) {
            mWallpapers = WallpaperDBManager.getInstance(mContext).queryAllWallpapers();
        }
        Wallpaper current = sCurrentWallpaper;
        // A current wallpaper missing from the list falls back to index 0 through max: indexOf
        // gives -1, and max makes it 0.
        int index = current == null || toFirst ? 0 : Math.max(indexOf(current, mWallpapers), 0);
        // An empty list clears the current wallpaper, and apply then blanks the view.
        setCurrent(mWallpapers.isEmpty() ? null : mWallpapers.get(index));
    }

    public void refreshData() {
        refreshWallpapers(true, false);
    }

    /** The user locked (or unlocked, id 0) one picture on the keyguard. */
    public synchronized void refreshLockPic() {
        // 0 stands for no lock. The wallpaper with the matching id, if it is in the list, becomes
        // current; otherwise nothing changes. With duplicate ids the last match wins.
        int id = BaseMultiProcessSharePreference.prefs(mContext).getInt(LOCK_PIC_ID, 0);
        for (Wallpaper w : mWallpapers) {
            if (w.getImgId() == id) {
                setCurrent(w);
            }
        }
    }

    public void refreshCache() {
        // Reloads only when the list is empty; otherwise it reapplies the current wallpaper, and
        // apply skips decoding when the id is unchanged.
        refreshWallpapers(false, false);
    }

    /** Moves on after the rest of the screen-off work, whose statistics name the wallpaper that was shown. */
    public void onScreenOff() {
        Wallpaper current = sCurrentWallpaper;
        // The move needs current.isExposure() to be true and the lock id to be 0; otherwise the
        // same wallpaper stays for the next screen-on.
        if (current != null && current.isExposure()
                && BaseMultiProcessSharePreference.prefs(mContext).getInt(LOCK_PIC_ID, 0) == 0) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    moveBy(1);
                }
            });
        }
    }

    /**
     * Screen-on, show and reset all just reapply the current wallpaper; the id check in apply
     * avoids a repeated decode.
     */
    public void onScreenOn() {
        apply();
    }

    public void onShow() {
        apply();
    }

    /** Lets go of the bitmap while the keyguard is away. */
    public void onHide() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Clearing mShownId forces the next apply to decode again, even for the same
                // wallpaper.
                mWallpaperView.setImageDrawable(null);
                mWallpaperView.mShownId = 0;
            }
        });
    }

    public void onReset() {
        apply();
    }

    public void onWallpaperShown() {
        Wallpaper current = sCurrentWallpaper;
        // Passes the current caption to the carousel, or null when there is no current wallpaper.
        CarouselManager.getInstance().setShownCaption(current == null ? null : current.getCaption());
    }

    public void onWallpaperNotShown() {
        CarouselManager.getInstance().setShownCaption(null);
    }

    private synchronized void moveBy(int step) {
        int size = mWallpapers.size();
        Wallpaper current = sCurrentWallpaper;
        if (size > 0 && current != null) {
            // The double modulo keeps the index in range for negative steps: with size 5 at index
            // 0, step -1 gives ((-1 % 5) + 5) % 5 = 4. When the current wallpaper has left the
            // list, indexOf gives -1, so step 1 lands on index 0.
            setCurrent(mWallpapers.get(((indexOf(current, mWallpapers) + step) % size + size) % size));
        }
    }

    private void setCurrent(Wallpaper wallpaper) {
        // Written under the caller's lock; updating the view is left to apply.
        sCurrentWallpaper = wallpaper;
        apply();
    }

    /** Shows the current wallpaper's image, on the main thread. */
    private void apply() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Reads the wallpaper when the task runs, so several queued applies all show the
                // latest one and only the first of them decodes.
                Wallpaper w = sCurrentWallpaper;
                if (w == null) {
                    mWallpaperView.setImageDrawable(null);
                    mWallpaperView.mShownId = 0;
                } else if (mWallpaperView.mShownId != w.getImgId()) {
                    // Decodes at full size (sample 1) on the main thread. A failed decode sets a
                    // null bitmap but still records the id, so it is not tried again until the id
                    // changes.
                    mWallpaperView.setImageBitmap(decode(w.getImgPath(), 1));
                    mWallpaperView.mShownId = w.getImgId();
                }
            }
        });
    }

    /** Decodes an image file at 1/sampleSize of its size; null when there is none or it cannot be read. */
    public static Bitmap decode(String path, int sampleSize) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // An inSampleSize of 2 halves each side (a quarter of the pixels); values of 1 or less
        // decode at full size.
        options.inSampleSize = sampleSize;
        try (InputStream in = new FileInputStream(path)) {
            // decodeStream returns null for data it cannot decode, and try-with-resources closes
            // the stream on every path.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /** The wallpaper image, cropped to fill the screen. */
    public static class WallpaperView extends ImageView {
        /**
         * The enclosing manager reads and writes these fields directly.
         */
        private boolean mMoving;
        private boolean mTouchEnable = true;
        /**
         * Image id currently on screen, with 0 meaning none; apply compares against it to skip a
         * repeated decode.
         */
        private int mShownId;

        WallpaperView(Context context) {
            super(context);
            setScaleType(ScaleType.CENTER_CROP);
        }

        public boolean isNotMoving() {
            return !mMoving;
        }

        public void setTouchEnable(boolean touchEnable) {
            mTouchEnable = touchEnable;
        }
    }
}
