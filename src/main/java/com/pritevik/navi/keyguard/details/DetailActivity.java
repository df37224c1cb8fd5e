/*
 * Reads the current wallpaper from KeyguardWallpaperManager and shows its caption title in a plain
 * TextView. Only a caption whose link state is URL gets a click handler. That handler records the
 * caption in CarouselManager and then opens BrowserActivity with the link as the intent's data.
 */
package com.pritevik.navi.keyguard.details;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pritevik.navi.keyguard.KeyguardWallpaperManager;
import com.pritevik.navi.keyguard.carousel.CarouselManager;
import com.pritevik.storylocker.entity.Caption;
import com.pritevik.storylocker.entity.Wallpaper;

/** The current wallpaper's caption; a caption with a link opens it in BrowserActivity. */
public class DetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        Wallpaper wallpaper = KeyguardWallpaperManager.getCurrentWallpaper();
        // A missing wallpaper or caption leaves the title empty and the view unclickable.
        final Caption caption = wallpaper == null ? null : wallpaper.getCaption();
        title.setText(caption == null ? null : caption.getTitle());
        if (caption != null && caption.getLinkState() == Caption.LinkState.URL) {
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caption is stored before the browser starts, so CarouselManager already
                    // holds it as the opened one when the page loads.
                    CarouselManager.getInstance().setCaption(caption);
                    startActivity(new Intent(DetailActivity.this, BrowserActivity.class)
                            .setData(Uri.parse(caption.getLink())));
                }
            });
        }
        setContentView(title);
    }
}
