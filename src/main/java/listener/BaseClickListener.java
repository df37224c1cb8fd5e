package listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores a second click within 500 ms of the last one.
 */
public abstract class BaseClickListener implements View.OnClickListener {
    private long lastClick;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick == 0 || now - lastClick >= 500) {
            lastClick = now;
            onClicked(v);
        }
    }

    protected abstract void onClicked(View v);
}
