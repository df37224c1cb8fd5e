/*
 * Cursor-backed list adapter that adds multiple-choice selection to SimpleCursorAdapter rows,
 * forwarding selection, action-mode and scroll calls to one SsMultiChoiceAdapterHelper. Unlike a
 * plain base adapter, its helper maps positions to row ids, so selection follows the cursor's id
 * column rather than list positions. Row content comes from getViewImpl, which by default is
 * SimpleCursorAdapter's own binding; getView then ensures each row holds a check box before
 * handing it to the helper.
 */
package ssui.ui.widget;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SimpleCursorAdapter;

import com.ssui.ui.internal.widget.ScrollCallback;

import java.util.Set;

public abstract class SsMultiChoiceSimpleCursorAdapter extends SimpleCursorAdapter implements ActionMode.Callback, SsMultiChoiceAdapter, ScrollCallback {

    /**
     * The anonymous helper subclass turns a list position into getItemId(position), which for a
     * SimpleCursorAdapter is the cursor's _id column, so a checked row stays checked when its
     * position shifts.
     */
    private SsMultiChoiceAdapterHelper helper = new SsMultiChoiceAdapterHelper(this) {
        @Override
        protected long positionToSelectionHandle(int position) {
            return SsMultiChoiceSimpleCursorAdapter.this.getItemId(position);
        }
    };

    public SsMultiChoiceSimpleCursorAdapter(Bundle savedInstanceState, Context context, int layout, Cursor c, String[] from, int[] to,
            int flags) {
        // The cursor and column mapping are set up first; the selection restore follows.
        super(context, layout, c, from, to, flags);
        helper.restoreSelectionFromSavedInstanceState(savedInstanceState);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        View result = getViewImpl(position, view, parent);
        // The tag is read before wrapping so it can be put back on the view that is finally
        // returned.
        Object tag = result.getTag();
        // A view with this id must be an SsCheckBox or the cast throws ClassCastException; rows
        // that already have one are not wrapped again.
        SsCheckBox multiChoiceView = (SsCheckBox) result.findViewById(android.R.id.checkbox);
        if (multiChoiceView == null) {
            result = helper.addMultichoiceView(result,getMode());
        }
        if(tag != null){
            result.setTag(tag);
        }
        return helper.getView(position,result, getMode());
    }

    /**
     * Defaults to SimpleCursorAdapter's row inflation and column binding; subclasses may override
     * to build rows differently.
     */
    protected View getViewImpl(int position, View view, ViewGroup parent) {
        return super.getView(position, view, parent);
    }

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

    /**
     * An int argument selects this overload and a long selects the row-id override above, so
     * callers holding a row id in an int must cast it to long to reach that one.
     */
    public void setItemChecked(int position, boolean isChecked) {
        helper.setItemChecked(position,isChecked);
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
