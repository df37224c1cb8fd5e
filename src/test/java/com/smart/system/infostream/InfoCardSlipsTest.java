/*
 * Checks three small display rules of the info stream: the play-count text and colour in the video
 * combo box, the duration text on the left-image card, and FavUtils day differences. The day
 * differences must count calendar days in the default time zone rather than 24-hour spans.
 */
package com.smart.system.infostream;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.NewsCardItem;
import com.smart.system.infostream.newscard.combox.ComBoxViewVideoImpl;
import com.smart.system.infostream.newscard.vh.LeftImgRightTxtHolder;
import com.smart.system.infostream.ui.favorite.FavUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

/** The card and favourites-date slips. */
@RunWith(RobolectricTestRunner.class)
public class InfoCardSlipsTest {
    /**
     * Each test gets its own set-up activity through this field initialiser, since JUnit creates a
     * new instance per test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void playCountColourComesBackAfterASourceItem() {
        FrameLayout parent = new FrameLayout(activity);
        ComBoxViewVideoImpl box = new ComBoxViewVideoImpl(activity, parent);
        TextView tv = parent.findViewById(R.id.bottom_second_text);
        // A null source with a play count shows the count in the highlight colour ARGB FFEF3737.
        box.setTextParams(null, false, 150000);
        assertEquals(0xFFEF3737, tv.getCurrentTextColor());
        // A source set in between must not leave its colour behind when a play count is shown
        // again.
        box.setTextParams("source", false, 0);
        box.setTextParams(null, false, 150000);
        // 150000 divided by 10000 gives 15.0, shown with one decimal followed by the unit suffix.
        assertEquals("15.0万次播放", tv.getText().toString());
        assertEquals(0xFFEF3737, tv.getCurrentTextColor());
    }

    @Test
    public void leftImageCardShowsTheDurationInSecondsAsMinutes() {
        View view = LayoutInflater.from(activity).inflate(R.layout.smart_info_item_left_img, null);
        LeftImgRightTxtHolder holder = new LeftImgRightTxtHolder(view, NewsCardItem.TYPE_LEFT_IMG_RIGHT_TXT, new SmartInfoPage(), null);
        // 95 seconds is 1 minute 35 seconds, shown zero-padded as mm:ss.
        holder.onBindViewHolder(new Gson().fromJson("{\"title\":\"t\",\"videoDuration\":95}", InfoStreamNewsBean.class), 0);
        assertEquals("01:35", ((TextView) view.findViewById(R.id.tvPlayDur)).getText().toString());
    }

    @Test
    public void favouriteDaysFollowTheLocalCalendar() {
        TimeZone saved = TimeZone.getDefault();
        // A fixed zone makes the day boundaries deterministic; the saved zone is restored in
        // finally so other tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            Calendar c = Calendar.getInstance();
            c.set(2026, Calendar.DECEMBER, 15, 1, 0);
            long now = c.getTimeInMillis();
            c.set(2026, Calendar.DECEMBER, 14, 23, 0);
            // The two times are two hours apart but fall on either side of midnight, so the result
            // is one day.
            assertEquals(1, FavUtils.getDiffDays(now, c.getTimeInMillis()));
            c.set(2026, Calendar.DECEMBER, 15, 0, 10);
            // The two times are fifty minutes apart on the same calendar day, so the result is
            // zero.
            assertEquals(0, FavUtils.getDiffDays(now, c.getTimeInMillis()));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
