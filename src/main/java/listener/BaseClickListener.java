/*
 * Adapts View.OnClickListener so subclasses implement only onClicked, which onClick forwards each
 * click to unchanged.
 */
package listener;

import android.view.View;

/**
 * Click listener that subclasses implement through onClicked.
 */
public abstract class BaseClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        onClicked(v);
    }

    protected abstract void onClicked(View v);
}
