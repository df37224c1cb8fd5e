/*
 * Abstract list adapter that adds multiple-choice selection to rows built by a subclass,
 * forwarding selection, action-mode and scroll calls to one SsMultiChoiceAdapterHelper created
 * around this adapter. The subclass builds each row in getViewImpl; getView then makes sure the
 * row holds a check box and passes it, with getMode, to the helper. The constructor's Bundle goes
 * to the helper's restore call and save hands a Bundle to the helper, linking saved selection
 * across instances.
 */
package ssui.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.ssui.ui.internal.widget.ScrollCallback;

import java.util.Set;

public abstract class SsMultiChoiceBaseAdapter extends BaseAdapter implements ActionMode.Callback, SsMultiChoiceAdapter, ScrollCallback {

    /**
     * Created during field initialisation, before the constructor body runs, so the restore call
     * in the constructor can already use it.
     */
    private SsMultiChoiceAdapterHelper helper = new SsMultiChoiceAdapterHelper(this);

    public SsMultiChoiceBaseAdapter(Bundle bundle) {
        helper.restoreSelectionFromSavedInstanceState(bundle);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // The tag is read before any wrapping so it can be put back on whatever view is finally
        // returned.
        View result = getViewImpl(position, view, parent);
        Object tag = result.getTag();
        // Any view with this id must be an SsCheckBox or the cast throws ClassCastException; a row
        // that already has one, such as a recycled row wrapped on an earlier call, is not wrapped
        // again.
        SsCheckBox multiChoiceView = (SsCheckBox) result.findViewById(android.R.id.checkbox);
        if (multiChoiceView == null) {
            result = helper.addMultichoiceView(result, getMode());
        }
        // Only a non-null tag is copied onto the returned view.
        if (tag != null) {
            result.setTag(tag);
        }
        return helper.getView(position, result, getMode());
    }

    protected abstract View getViewImpl(int position, View view, ViewGroup parent);

    /**
     * Returns 0 for every adapter; the value is passed to the helper on each getView call, so
     * overriding it changes what the helper receives when wrapping and binding rows.
     */
    @Override
    public int getMode() {
        return 0;
    }

    protected Context getContext() {
        return helper.getContext();
    }

    @Override
    public void setItemChecked(long itemId, boolean isChecked) {
        helper.setItemChecked(itemId,isChecked);
    }

    @Override
    public void setItemCheckedWithUpdate(long itemId, boolean isChecked) {
        helper.setItemCheckedWithUpdate(itemId,isChecked);
    }

    @Override
    public void setAdapterView(AdapterView<? super BaseAdapter> adapterView) {
        helper.setAdapterView(adapterView);
    }

    @Override
    public void updateActionModeMenu() {
        helper.updateActionMode();
    }

    @Override
    public boolean isChecked(long itemId) {
        return helper.isChecked(itemId);
    }

    @Override
    public int getCheckedItemCount() {
        return helper.getCheckedItemCount();
    }

    public void finishActionMode() {
        helper.finishActionMode();
    }

    @Override
    public void enterMultiChoiceMode() {
        helper.enterMultiChoiceMode();
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        helper.setOnItemClickListener(listener);
    }

    @Override
    public Set<Long> getCheckedItems() {
        return helper.getCheckedItems();
    }

    @Override
    public boolean isEnterMultiChoice() {
        return helper.isActionModeStarted();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return helper.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void save(Bundle bundle) {
        helper.save(bundle);
    }

    /**
     * Every position is reported as checkable; a subclass overrides this to exclude rows.
     */
    @Override
    public boolean isItemCheckable(int position) {
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        helper.onDestroyActionMode();
    }
}
