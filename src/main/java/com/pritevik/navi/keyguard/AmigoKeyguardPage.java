/*
 * Vertical layout built in code that stacks its pieces top to bottom in the order they are added:
 * time, date, red dot, news entry, a weighted spacer, fingerprint icon, emergency text and the
 * ball row. Most pieces start hidden, and callers show them through the setters. The constructor
 * fills the clock once and then registers the page with AmigoKeyguardPageManager so other code can
 * reach it. Nothing here schedules clock updates, so callers must call updateTime again to keep
 * the time current.
 */
package com.pritevik.navi.keyguard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritevik.navi.keyguard.ui.AmigoKeyguardPageManager;
import com.smart.system.keyguard.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The keyguard page over the wallpaper: clock, date (with the lunar date when switched on), the
 * news (jrtt) entry, the red dot, the fingerprint icon, the emergency button and the bottom area
 * with the crystal balls.
 */
public class AmigoKeyguardPage extends LinearLayout {
    private final TextView mTime;
    private final TextView mDate;
    private final TextView mJrtt;
    private final View mRedDot;
    private final ImageView mFingerPrint;
    private final TextView mEmergency;
    private final BottomArea mBottomArea;
    /**
     * Read by updateTime; changing it through setLunarEnabled redraws the date at once.
     */
    private boolean mLunarEnabled;

    public AmigoKeyguardPage(final Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // One dimension drives all sizing here: three times the padding on top, half of it for the
        // dot, double for the fingerprint icon, and the full value for each ball in BottomArea.
        int pad = getResources().getDimensionPixelSize(R.dimen.keyguard_page_padding);
        setPadding(pad, pad * 3, pad, pad);
        // text() already adds each TextView, so the order of creation fixes the vertical order.
        mTime = text(context, R.dimen.keyguard_time_size);
        mTime.setId(R.id.keyguard_time);
        mDate = text(context, R.dimen.keyguard_date_size);
        mDate.setId(R.id.keyguard_date);
        mRedDot = new View(context);
        mRedDot.setId(R.id.keyguard_red_dot);
        mRedDot.setBackgroundResource(R.drawable.keyguard_red_dot);
        mRedDot.setVisibility(GONE);
        addView(mRedDot, new LayoutParams(pad / 2, pad / 2));
        mJrtt = text(context, R.dimen.keyguard_date_size);
        mJrtt.setId(R.id.keyguard_jrtt);
        mJrtt.setText(R.string.keyguard_jrtt);
        mJrtt.setVisibility(GONE);
        // The click handler is attached while the entry is still hidden; it can only be tapped
        // after setJrttEnabled(true) shows it.
        mJrtt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openApp(context);
            }
        });
        View space = new View(context);
        // A zero-height view with weight 1 takes all the spare height, which pushes everything
        // after it to the bottom.
        addView(space, new LayoutParams(1, 0, 1f));
        mFingerPrint = new ImageView(context);
        mFingerPrint.setId(R.id.keyguard_fingerprint);
        mFingerPrint.setImageResource(R.drawable.keyguard_icon);
        mFingerPrint.setVisibility(GONE);
        addView(mFingerPrint, new LayoutParams(pad * 2, pad * 2));
        mEmergency = text(context, R.dimen.keyguard_date_size);
        mEmergency.setId(R.id.keyguard_emergency);
        mEmergency.setText(R.string.keyguard_emergency);
        mEmergency.setVisibility(GONE);
        mBottomArea = new BottomArea(context);
        // The emergency text was already added by text(); the ball row is added last, so it is the
        // bottom child.
        addView(mBottomArea);
        // Fills the time and date once; later refreshes depend on outside calls.
        updateTime();
        // Registration comes after every child exists, so a manager that reaches the page through
        // it finds all views built.
        AmigoKeyguardPageManager.getInstance().setPageView(this);
    }

    /**
     * Builds a centred white TextView with a black shadow, sizes it in pixels from sizeRes and
     * appends it to this layout.
     */
    private TextView text(Context context, int sizeRes) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextColor(Color.WHITE);
        tv.setShadowLayer(4, 0, 1, Color.BLACK);
        // COMPLEX_UNIT_PX is used because getDimension already returns pixels; a scaled unit would
        // convert the size a second time.
        tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(sizeRes));
        addView(tv);
        return tv;
    }

    /** The news entry opens the app once the keyguard is gone. */
    private static void openApp(final Context context) {
        // Without a launch intent or a manager, nothing happens and the keyguard stays up.
        final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        KeyguardViewHostManager manager = KeyguardViewHostManager.getInstance();
        if (launch == null || manager == null) {
            return;
        }
        // The start is wrapped in the dismiss action, so the app starts only when the manager runs
        // that action while dismissing.
        manager.dismissWithDismissAction(new KeyguardViewHostManager.DismissAction() {
            @Override
            public boolean doAction() {
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that is
                // not an activity.
                context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return false;
            }
        });
    }

    public void updateTime() {
        Date now = new Date();
        // getTimeFormat follows the user's 12- or 24-hour setting.
        mTime.setText(android.text.format.DateFormat.getTimeFormat(getContext()).format(now));
        // The pattern is read from a string resource and formatted in the default locale.
        String date = new SimpleDateFormat(getContext().getString(R.string.keyguard_date_format), Locale.getDefault()).format(now);
        // android.icu is present only from API 24 (N), so on older systems the lunar date is left
        // out even when it is enabled.
        if (mLunarEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The ICU formatter uses the Chinese calendar in a Chinese locale, month then day, and
            // two spaces separate it from the Gregorian date.
            date += "  " + new android.icu.text.SimpleDateFormat("MMMMd", "d=hanidays",
                    new android.icu.util.ULocale("zh_CN@calendar=chinese")).format(now);
        }
        mDate.setText(date);
    }

    public void setLunarEnabled(boolean enabled) {
        mLunarEnabled = enabled;
        updateTime();
    }

    public void setJrttEnabled(boolean enabled) {
        mJrtt.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setRedDot(boolean show) {
        mRedDot.setVisibility(show ? VISIBLE : GONE);
    }

    public void setFingerPrintEnable(boolean enable) {
        mFingerPrint.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * Each call replaces both the visibility and the listener; passing null removes the earlier
     * listener.
     */
    public void setEmergencyView(int visibility, OnClickListener listener) {
        mEmergency.setVisibility(visibility);
        mEmergency.setOnClickListener(listener);
    }

    /**
     * Gives callers the ball row, through which they reach each ball.
     */
    public BottomArea getmBottomArea() {
        return mBottomArea;
    }

    /** The row at the bottom of the page with the three crystal balls. */
    public static class BottomArea extends LinearLayout {
        private final CrystalBallView mBall;
        private final CrystalBallView mBall2;
        private final CrystalBallView mBall3;

        /**
         * Only this file can build the row; the three balls are added left to right in field
         * order.
         */
        BottomArea(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            mBall = ball(context);
            mBall2 = ball(context);
            mBall3 = ball(context);
        }

        /**
         * Each ball is a square the size of the page padding, with half-padding side margins. With
         * 40 px padding the row takes 3 × 80 = 240 px.
         */
        private CrystalBallView ball(Context context) {
            CrystalBallView v = new CrystalBallView(context);
            int size = getResources().getDimensionPixelSize(R.dimen.keyguard_page_padding);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            addView(v, lp);
            return v;
        }

        /**
         * mBall is the leftmost ball and mBall3 the rightmost, following the order they were
         * added.
         */
        public CrystalBallView getBottomAreaCrystalBall() {
            return mBall;
        }

        public CrystalBallView getBottomAreaCrystalBall2() {
            return mBall2;
        }

        public CrystalBallView getBottomAreaCrystalBall3() {
            return mBall3;
        }
    }

    /** A crystal ball; it looks activated once it has been in view. */
    public static class CrystalBallView extends View {
        CrystalBallView(Context context) {
            super(context);
            setBackgroundResource(R.drawable.keyguard_crystal_ball);
        }

        /**
         * Only sets the activated state, which the background drawable can show. This class never
         * clears it.
         */
        public void onShown() {
            setActivated(true);
        }
    }
}
