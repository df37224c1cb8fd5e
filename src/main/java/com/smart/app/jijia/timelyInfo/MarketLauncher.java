/*
 * Opens this app's review page in a vendor app store chosen by distribution channel. createHandler
 * takes a lowercase channel name, checks it against MarketConfig.markets through
 * isSupportedMarket, and returns one of four private MarketHandler implementations or null.
 * Callers are expected to check isAvailable, which tests the store app's installed version code,
 * before calling launchComment with the same Activity. Each handler builds a store URI from the
 * activity's package name and pins the intent to that store's package.
 */
package com.smart.app.jijia.timelyInfo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.smart.app.jijia.timelyInfo.utils.CommonUtils2;

public class MarketLauncher {

    /**
     * Handles OPPO stores, which may be installed under either of two package names; both are
     * gated on version code 84000 before the oaps comment URI is used.
     */
    private static final class OppoMarket implements MarketHandler {

        @Override
        public boolean launchComment(Activity activity) {
            String packageName = activity.getPackageName();
            String commentUri = "oaps://mk/developer/comment?pkg=" + packageName;
            // The first package is tried first; if it qualifies but starting it throws, false is
            // returned without falling back to the second package.
            if (CommonUtils2.getVersionCode(activity, "com.oppo.market") >= 84000) {
                return startMarketIntent(activity, Uri.parse(commentUri), "com.oppo.market");
            }
            return CommonUtils2.getVersionCode(activity, "com.heytap.market") >= 84000 && startMarketIntent(activity, Uri.parse(commentUri), "com.heytap.market");
        }

        @Override
        public boolean isAvailable(Activity activity) {
            // Either package at version 84000 or above counts, matching the two branches of
            // launchComment.
            return CommonUtils2.getVersionCode(activity, "com.heytap.market") >= 84000 || CommonUtils2.getVersionCode(activity, "com.oppo.market") >= 84000;
        }

        /**
         * Starts the store pinned to marketPackage with request code 100, so any result comes back
         * to the activity's onActivityResult; a thrown exception is printed and reported as false.
         */
        private boolean startMarketIntent(Activity activity, Uri uri, String marketPackage) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setPackage(marketPackage);
                intent.setData(uri);
                activity.startActivityForResult(intent, 100);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    private static final class VivoMarket implements MarketHandler {

        @Override
        public boolean launchComment(Activity activity) {
            String commentUri = "market://details?id=" + activity.getPackageName() + "&th_name=need_comment";
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(commentUri));
            intent.setPackage("com.bbk.appstore");
            // Unlike the OPPO path, exceptions from startActivity are not caught here, so true is
            // returned only if the launch did not throw.
            activity.startActivity(intent);
            return true;
        }

        @Override
        public boolean isAvailable(Activity activity) {
            return CommonUtils2.getVersionCode(activity, "com.bbk.appstore") >= 5020;
        }
    }

    private static final class XiaomiMarket implements MarketHandler {

        @Override
        public boolean launchComment(Activity activity) {
            String commentUri = "market://details?id=" + activity.getPackageName();
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(commentUri));
            intent.setPackage("com.xiaomi.market");
            activity.startActivity(intent);
            return true;
        }

        @Override
        public boolean isAvailable(Activity activity) {
            // A threshold of 1 accepts any positive version code reported for the store package.
            return CommonUtils2.getVersionCode(activity, "com.xiaomi.market") >= 1;
        }
    }

    private static final class HuaweiMarket implements MarketHandler {

        @Override
        public boolean launchComment(Activity activity) {
            String commentUri = "market://details?id=" + activity.getPackageName() + "&th_name=" + activity.getPackageName();
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(commentUri));
            intent.setPackage("com.huawei.appmarket");
            activity.startActivity(intent);
            return true;
        }

        @Override
        public boolean isAvailable(Activity activity) {
            return CommonUtils2.getVersionCode(activity, "com.huawei.appmarket") >= 1;
        }
    }

    public interface MarketHandler {
        boolean isAvailable(Activity activity);

        boolean launchComment(Activity activity);
    }

    private static boolean isSupportedMarket(String channel) {
        // Matching is exact and case-sensitive, so a channel of "OPPO" or null yields false; a
        // recognized channel also needs its AppMarket value listed in MarketConfig.markets.
        return ("oppo".equals(channel) && isMarketInstalled(AppMarket.OPPO)) || ("vivo".equals(channel) && isMarketInstalled(AppMarket.VIVO)) || (("xiaomi".equals(channel) && isMarketInstalled(AppMarket.XiaoMi)) || ("huawei".equals(channel) && isMarketInstalled(AppMarket.HuaWei)));
    }

    @Nullable
    public static MarketHandler createHandler(String channel) {
        // Unknown channels and ones whose market is not configured return null here; the later
        // xiaomi check means any other string still ends in null.
        if (!isSupportedMarket(channel)) {
            return null;
        }
        if ("oppo".equals(channel)) {
            return new OppoMarket();
        }
        if ("vivo".equals(channel)) {
            return new VivoMarket();
        }
        if ("huawei".equals(channel)) {
            return new HuaweiMarket();
        }
        if (!"xiaomi".equals(channel)) {
            return null;
        }
        return new XiaomiMarket();
    }

    // Whether the given market is in the configured market list.
    private static boolean isMarketInstalled(AppMarket appMarket) {
        return CommonUtils2.arrayContains(MarketConfig.markets, appMarket.getValue());
    }
}
