/*
 * Keeps the set of checked row handles of a flat AdapterView and runs the contextual action mode
 * around it. After setAdapterView the helper receives every item click and long press, and
 * forwards clicks to the listener from setOnItemClickListener only outside multi-choice mode. The
 * owner must be a BaseAdapter that also implements SsMultiChoiceAdapter and ActionMode.Callback,
 * since the helper casts it to both, and its rows must pass through getView here so their check
 * boxes follow the set. The static save, restore and rowWithCheckBox are shared with the
 * expandable helper.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

/**
 * The selection of a multi-choice adapter: a long press starts the action mode and checks the
 * row, clicks then toggle rows, and the action mode's end clears the selection. Rows are kept by
 * their selection handle (the position, or the row id for cursor adapters).
 */
public class SsMultiChoiceAdapterHelper implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final String BUNDLE_KEY = "ss_multichoice_checked";
    private final BaseAdapter mOwner;
    private final Set<Long> mChecked = new HashSet<>();
    private AdapterView<? super BaseAdapter> mAdapterView;
    private AdapterView.OnItemClickListener mItemClickListener;
    private ActionMode mActionMode;
    private boolean mStarted;

    public SsMultiChoiceAdapterHelper(BaseAdapter owner) {
        mOwner = owner;
    }

    /**
     * Maps a position to the stored key, e.g. row 4 to 4 here; subclasses may override it, so
     * every lookup by position must go through it to stay consistent.
     */
    protected long positionToSelectionHandle(int position) {
        return position;
    }

    public void restoreSelectionFromSavedInstanceState(Bundle bundle) {
        restore(bundle, BUNDLE_KEY, mChecked);
    }

    public void save(Bundle bundle) {
        save(bundle, BUNDLE_KEY, mChecked);
    }

    /** Adds the checked ids that bundle keeps under key to checked. */
    static void restore(Bundle bundle, String key, Set<Long> checked) {
        // A null bundle or a missing key changes nothing, and ids are added to what the set
        // already holds.
        long[] ids = bundle == null ? null : bundle.getLongArray(key);
        if (ids != null) {
            for (long id : ids) checked.add(id);
        }
    }

    /** Keeps the checked ids in bundle under key. */
    static void save(Bundle bundle, String key, Set<Long> checked) {
        // Bundle stores long arrays rather than sets, so the set is copied out; order does not
        // matter because restore puts the ids back into a set.
        long[] ids = new long[checked.size()];
        int i = 0;
        for (long id : checked) ids[i++] = id;
        bundle.putLongArray(key, ids);
    }

    /**
     * The mode argument is ignored; every row gets the same wrapper.
     */
    public View addMultichoiceView(View view, int mode) {
        return rowWithCheckBox(view);
    }

    /** Puts the row beside a check box with the id android.R.id.checkbox. */
    static View rowWithCheckBox(View view) {
        LinearLayout row = new LinearLayout(view.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 gives the row all the space left beside the box.
        row.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        SsCheckBox box = new SsCheckBox(view.getContext());
        box.setId(android.R.id.checkbox);
        // The box is neither focusable nor clickable, so the list still gets the row's click and
        // long press and the helper alone sets its state.
        box.setFocusable(false);
        box.setClickable(false);
        row.addView(box);
        return row;
    }

    /** Shows the check box in multi-choice mode only, checked as the row is. */
    public View getView(int position, View view, int mode) {
        // Only views built by rowWithCheckBox have the box; other views come back unchanged.
        SsCheckBox box = (SsCheckBox) view.findViewById(android.R.id.checkbox);
        if (box != null) {
            boolean checkable = mStarted && ((SsMultiChoiceAdapter) mOwner).isItemCheckable(position);
            box.setVisibility(checkable ? View.VISIBLE : View.GONE);
            // The checked state is set even when the box is hidden, so a recycled row never shows
            // the previous row's tick.
            box.setChecked(mChecked.contains(positionToSelectionHandle(position)));
        }
        return view;
    }

    public Context getContext() {
        return mAdapterView == null ? null : mAdapterView.getContext();
    }

    /**
     * Overwrites the view's own listeners; a listener set later directly on the view would bypass
     * selection handling.
     */
    public void setAdapterView(AdapterView<? super BaseAdapter> adapterView) {
        mAdapterView = adapterView;
        adapterView.setOnItemClickListener(this);
        adapterView.setOnItemLongClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Changes only the set, with no redraw or title update; use setItemCheckedWithUpdate when the
     * change should show.
     */
    public void setItemChecked(long handle, boolean isChecked) {
        if (isChecked) mChecked.add(handle);
        else mChecked.remove(handle);
    }

    /**
     * A call with an int argument picks this overload and maps the position through
     * positionToSelectionHandle, while a long argument is taken as a handle already.
     */
    public void setItemChecked(int position, boolean isChecked) {
        setItemChecked(positionToSelectionHandle(position), isChecked);
    }

    public void setItemCheckedWithUpdate(long handle, boolean isChecked) {
        setItemChecked(handle, isChecked);
        updateActionMode();
        mOwner.notifyDataSetChanged();
    }

    public boolean isChecked(long handle) {
        return mChecked.contains(handle);
    }

    public int getCheckedItemCount() {
        return mChecked.size();
    }

    /**
     * Returns a copy, so callers can change it without touching the selection.
     */
    public Set<Long> getCheckedItems() {
        return new HashSet<>(mChecked);
    }

    public boolean isActionModeStarted() {
        return mStarted;
    }

    /**
     * Calling again does nothing; with no bound view the mode counts as started but no action mode
     * exists.
     */
    public void enterMultiChoiceMode() {
        if (mStarted) return;
        mStarted = true;
        if (mAdapterView != null) {
            mActionMode = mAdapterView.startActionMode((ActionMode.Callback) mOwner);
        }
        updateActionMode();
        mOwner.notifyDataSetChanged();
    }

    /**
     * The title is the number of checked rows.
     */
    public void updateActionMode() {
        if (mActionMode != null) {
            mActionMode.setTitle(String.valueOf(mChecked.size()));
            mActionMode.invalidate();
        }
    }

    /**
     * With an action mode this only finishes it and leaves the clearing to its destruction
     * handling; without one it clears directly if started.
     */
    public void finishActionMode() {
        if (mActionMode != null) mActionMode.finish();
        else if (mStarted) onDestroyActionMode();
    }

    /**
     * The selection is dropped rather than kept for a later session, and the redraw hides every
     * box.
     */
    public void onDestroyActionMode() {
        mStarted = false;
        mActionMode = null;
        mChecked.clear();
        mOwner.notifyDataSetChanged();
    }

    /**
     * Always reports the scroll as not consumed.
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    private int adapterPosition(AdapterView<?> parent, int position) {
        // Subtracts header rows, so with 1 header a click on list position 3 maps to adapter
        // position 2, and a click on the header itself becomes negative.
        return parent instanceof ListView ? position - ((ListView) parent).getHeaderViewsCount() : position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int pos = adapterPosition(parent, position);
        if (!mStarted) {
            // Forwards the raw list position, not the header-adjusted one, so the outer listener
            // gets the same arguments the view sent.
            if (mItemClickListener != null) mItemClickListener.onItemClick(parent, view, position, id);
            return;
        }
        // Headers, footers and non-checkable rows are ignored in multi-choice mode, and such
        // clicks are not forwarded either.
        if (pos < 0 || pos >= mOwner.getCount() || !((SsMultiChoiceAdapter) mOwner).isItemCheckable(pos)) return;
        long handle = positionToSelectionHandle(pos);
        setItemCheckedWithUpdate(handle, !mChecked.contains(handle));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int pos = adapterPosition(parent, position);
        // Returning false while already selecting or for a header or footer lets the view handle
        // the press normally.
        if (mStarted || pos < 0 || pos >= mOwner.getCount()) return false;
        // The row is checked without a refresh; enterMultiChoiceMode then starts the mode, sets
        // the title to 1 and redraws once.
        setItemChecked(positionToSelectionHandle(pos), true);
        enterMultiChoiceMode();
        return true;
    }
}
