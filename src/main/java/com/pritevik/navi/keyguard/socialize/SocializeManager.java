/*
 * Builds a plain-text ACTION_SEND intent from the current wallpaper's caption, with the title as
 * subject and the link as text, and opens a chooser for it.
 */
package com.pritevik.navi.keyguard.socialize;

import android.content.Context;
import android.content.Intent;

import com.pritevik.navi.keyguard.KeyguardWallpaperManager;
import com.pritevik.storylocker.entity.Caption;
import com.pritevik.storylocker.entity.Wallpaper;

/** Shares the current wallpaper's web page with the app the user picks. */
public final class SocializeManager {
    private SocializeManager() {
    }

    public static void shareWebpage(Context ctx) {
        Wallpaper wallpaper = KeyguardWallpaperManager.getCurrentWallpaper();
        Caption caption = wallpaper == null ? null : wallpaper.getCaption();
        // Nothing is shared when there is no wallpaper or no caption, or when the caption's link
        // state is anything other than URL.
        if (caption == null || caption.getLinkState() != Caption.LinkState.URL) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, caption.getTitle())
                .putExtra(Intent.EXTRA_TEXT, caption.getLink());
        // FLAG_ACTIVITY_NEW_TASK lets the chooser start from a context that is not an activity;
        // the caption title also serves as the chooser's title.
        ctx.startActivity(Intent.createChooser(send, caption.getTitle()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
