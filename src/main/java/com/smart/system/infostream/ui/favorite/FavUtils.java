/*
 * Groups a list of favorites by the local day each was saved. It walks the list, labels each
 * item's fav time as today, yesterday, a month-and-day date (this year) or a full date (other
 * years), and inserts a FavDateItem header before the first item of each new label. It also flags
 * the last item of each group through setLastFavOfDay. getDiffDays supplies the day difference in
 * the device's time zone.
 */
package com.smart.system.infostream.ui.favorite;

import android.text.format.DateFormat;

import com.smart.system.commonlib.DateUtils;
import com.smart.system.infostream.entity.InfoStreamNewsBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class FavUtils {

    /**
     * 86,400,000 ms, which still fits in an int before widening to long.
     */
    public static final long TIME_MILLS_OF_DAY = 1000 * 60 * 60 * 24;

    /**
     * Changes the given list in place by inserting headers and returns that same list; an empty
     * list comes back unchanged, with no headers.
     */
    public static List<InfoStreamNewsBean> insertFavDateItem(List<InfoStreamNewsBean> list) {
        long now = System.currentTimeMillis();
        // Each formatter is built lazily, at most once per call, and only when a date older than
        // yesterday needs it.
        SimpleDateFormat dateFormatSameYear = null;
        SimpleDateFormat dateFormatOtherYear = null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        int yearNow = calendar.get(Calendar.YEAR);

        String flagDate = null;
        String tempDate = null;
        InfoStreamNewsBean lastBean = null;

        // The index moves by hand because inserting a header shifts the current item one place
        // right; for example, at i = 0 the header goes to 0, the item moves to 1, and i jumps to
        // 2, the next original item.
        for (int i = 0; i <= list.size() - 1; ) {
            InfoStreamNewsBean item = list.get(i);
            long favTime = item.getFavDate();

            Date date = DateUtils.getDate(favTime);
            calendar.setTime(date);
            int favYear = calendar.get(Calendar.YEAR);
            int deltaDay = getDiffDays(now, favTime);
            // 根据与今天相差的天数决定日期标签
            if (deltaDay == 0) {
                tempDate = "今天";
            } else if (deltaDay == 1) {
                tempDate = "昨天";
            } else {
                if (favYear != yearNow) {
                    if (dateFormatOtherYear == null) {
                        Locale locale = Locale.getDefault();
                        // The pattern fits the locale's order and punctuation for year, full month
                        // name and day.
                        String pattern = DateFormat.getBestDateTimePattern(locale, "yMMMMd");
                        dateFormatOtherYear = new SimpleDateFormat(pattern, locale);
                    }
                    tempDate = dateFormatOtherYear.format(date);
                } else {
                    if (dateFormatSameYear == null) {
                        Locale locale = Locale.getDefault();
                        String pattern = DateFormat.getBestDateTimePattern(locale, "MMMMd");
                        dateFormatSameYear = new SimpleDateFormat(pattern, locale);
                    }
                    tempDate = dateFormatSameYear.format(date);
                }
            }
            // A new label starts a group, and adjacent items with equal labels share one header,
            // so the list must be ordered by date to get one header per day.
            if (!tempDate.equals(flagDate)) {
                flagDate = tempDate;
                list.add(i, new FavDateItem(flagDate));
                i = i + 2;
                if (lastBean != null) {
                    // The previous item was the final one of the group that just ended.
                    lastBean.setLastFavOfDay(true);
                }
            } else {
                i++;
            }
            lastBean = item;
        }
        // The final item closes the last day group.
        if (lastBean != null) {
            lastBean.setLastFavOfDay(true);
        }
        return list;
    }

    /**
     * The offset is looked up at each timestamp on its own, so daylight-saving shifts are applied
     * per instant; a fav time in the future gives a negative result, which falls through to the
     * formatted-date branch.
     */
    public static int getDiffDays(long now, long fav) {
        // Integer division floors to whole local days (the time-zone offset is added first). For
        // example, now = 1.5 days and fav = 0.9 days give 1 - 0 = 1, which is "yesterday".
        TimeZone tz = TimeZone.getDefault();
        long deltaNow = (now + tz.getOffset(now)) / TIME_MILLS_OF_DAY;
        long deltaFav = (fav + tz.getOffset(fav)) / TIME_MILLS_OF_DAY;
        return (int) (deltaNow - deltaFav);
    }

}
