/*
 * Tracks which children of an expandable list are checked and runs the contextual action mode
 * around that selection. Once setAdapterView binds the list, this helper receives every child
 * click, group click and long press; outside multi-choice mode clicks go on to the listeners given
 * through setOnChildClickListener and setOnGroupClickListener. The owner adapter supplies child
 * counts and checkability, serves as the ActionMode callback, and must pass its rows through
 * getChildView and getGroupView so their check boxes follow mChecked. Every change to the set
 * updates the action mode title with the count and asks the owner to redraw.
 */
package ssui.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import java.util.HashSet;
import java.util.Set;

/**
 * The selection of an expandable multi-choice adapter: a long press starts the action mode and
 * checks the child (or the whole group), clicks then toggle, and the action mode's end clears the
 * selection. Children are kept by their packed position; a group is checked when all its
 * checkable children are.
 */
public class SsExpandableMultiChoiceAdapterHelper implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener, AdapterView.OnItemLongClickListener {
    /**
     * The checked packed ids are stored under this key, in the same long-array format the flat
     * helper's save and restore use.
     */
    private static final String BUNDLE_KEY = "ss_expandable_multichoice_checked";
    private final SsExpandableMultiChoiceBaseAdapter mOwner;
    /**
     * Only child ids are stored; a group's state is always worked out from its children, so a
     * group without checkable children never reads as checked.
     */
    private final Set<Long> mChecked = new HashSet<>();
    private SsExpandableListView mListView;
    private ExpandableListView.OnChildClickListener mChildClickListener;
    private ExpandableListView.OnGroupClickListener mGroupClickListener;
    private ActionMode mActionMode;
    /**
     * True from enterMultiChoiceMode until onDestroyActionMode, even when no list is bound and
     * mActionMode stays null; it decides whether clicks toggle or pass through.
     */
    private boolean mStarted;

    public SsExpandableMultiChoiceAdapterHelper(SsExpandableMultiChoiceBaseAdapter owner) {
        mOwner = owner;
    }

    /**
     * Packs group and child into one long that getPackedPositionGroup and getPackedPositionChild
     * split back; the selection therefore follows positions, not the items at them.
     */
    private static long childId(int group, int child) {
        return ExpandableListView.getPackedPositionForChild(group, child);
    }

    /**
     * Merges the saved ids into the current set without clearing it, and a null bundle or missing
     * key changes nothing; mStarted is not restored, so boxes stay hidden until multi-choice mode
     * is entered again.
     */
    public void restoreSelectionFromSavedInstanceState(Bundle bundle) {
        SsMultiChoiceAdapterHelper.restore(bundle, BUNDLE_KEY, mChecked);
    }

    public void save(Bundle bundle) {
        SsMultiChoiceAdapterHelper.save(bundle, BUNDLE_KEY, mChecked);
    }

    /**
     * The child flag is ignored: groups and children get the same check box wrapper.
     */
    public View addMultichoiceView(View view, boolean child) {
        return SsMultiChoiceAdapterHelper.rowWithCheckBox(view);
    }

    /**
     * The box is shown only while started and for a checkable row, but its checked state is always
     * set so a recycled view never keeps an old tick; rows without the box are returned untouched.
     */
    private View showBox(View view, boolean checkable, boolean checked) {
        SsCheckBox box = (SsCheckBox) view.findViewById(android.R.id.checkbox);
        if (box != null) {
            box.setVisibility(mStarted && checkable ? View.VISIBLE : View.GONE);
            box.setChecked(checked);
        }
        return view;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view) {
        long id = childId(groupPosition, childPosition);
        return showBox(view, mOwner.isChildCheckable(id), mChecked.contains(id));
    }

    /**
     * A group's box shows isGroupChecked, i.e. whether all its checkable children are checked.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View view) {
        return showBox(view, mOwner.isGroupCheckable(groupPosition), isGroupChecked(groupPosition));
    }

    public Context getContext() {
        return mListView == null ? null : mListView.getContext();
    }

    /**
     * Overwrites the list's own listeners; listeners later set directly on the list would bypass
     * selection handling.
     */
    public void setAdapterView(SsExpandableListView listView) {
        mListView = listView;
        listView.setOnChildClickListener(this);
        listView.setOnGroupClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    public void setOnChildClickListener(ExpandableListView.OnChildClickListener l) {
        mChildClickListener = l;
    }

    public void setOnGroupClickListener(ExpandableListView.OnGroupClickListener l) {
        mGroupClickListener = l;
    }

    public boolean hasItemSelected() {
        return !mChecked.isEmpty();
    }

    public boolean isChildChecked(long id) {
        return mChecked.contains(id);
    }

    /**
     * Scans every checked id, so the cost grows with the whole selection, not with the group.
     */
    public int getCheckedChildCount(int groupPosition) {
        Set<Integer> index = new HashSet<>();
        getCheckedChildIndex(groupPosition, index);
        return index.size();
    }

    /**
     * Adds to outIndex without clearing it, so a reused set keeps indexes from earlier calls.
     */
    public void getCheckedChildIndex(int groupPosition, Set<Integer> outIndex) {
        for (long id : mChecked) {
            if (ExpandableListView.getPackedPositionGroup(id) == groupPosition) {
                outIndex.add(ExpandableListView.getPackedPositionChild(id));
            }
        }
    }

    /**
     * True only if the group has at least one checkable child and all of them are checked: with 3
     * checkable children and 2 checked it returns false at the first unchecked one, and with none
     * checkable it returns false.
     */
    public boolean isGroupChecked(int position) {
        boolean any = false;
        for (int c = 0; c < mOwner.getChildrenCount(position); c++) {
            long id = childId(position, c);
            if (mOwner.isChildCheckable(id)) {
                if (!mChecked.contains(id)) return false;
                any = true;
            }
        }
        return any;
    }

    /**
     * Changes the set without any refresh; callers follow it with updated() or with
     * enterMultiChoiceMode, which refreshes.
     */
    private void check(long id, boolean checked) {
        if (checked) mChecked.add(id);
        else mChecked.remove(id);
    }

    public void setChildChecked(long id, boolean checked) {
        check(id, checked);
        updated();
    }

    /**
     * Only checkable children change, and the refresh runs once after the loop, not once per
     * child.
     */
    public void setGroupChecked(int groupPosition, boolean checked) {
        for (int c = 0; c < mOwner.getChildrenCount(groupPosition); c++) {
            long id = childId(groupPosition, c);
            if (mOwner.isChildCheckable(id)) check(id, checked);
        }
        updated();
    }

    /**
     * The title is the total count across all groups.
     */
    private void updated() {
        if (mActionMode != null) {
            mActionMode.setTitle(String.valueOf(mChecked.size()));
            mActionMode.invalidate();
        }
        mOwner.notifyDataSetChanged();
    }

    /**
     * Calling again does nothing; with no bound list the mode still counts as started but no
     * action mode exists, which is why finishActionMode falls back to clearing directly.
     */
    public void enterMultiChoiceMode() {
        if (mStarted) return;
        mStarted = true;
        if (mListView != null) {
            mActionMode = mListView.startActionMode(mOwner);
        }
        updated();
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
     * Back to normal mode: the selection is dropped rather than kept for a later session, and the
     * redraw hides every box.
     */
    public void onDestroyActionMode() {
        mStarted = false;
        mActionMode = null;
        mChecked.clear();
        mOwner.notifyDataSetChanged();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Outside multi-choice mode the click is forwarded; with no listener it returns false so
        // the list does its default handling.
        if (!mStarted) {
            return mChildClickListener != null && mChildClickListener.onChildClick(parent, v, groupPosition, childPosition, id);
        }
        long handle = childId(groupPosition, childPosition);
        // Only checkable children toggle, but the click is consumed either way, so a non-checkable
        // child neither opens nor gets forwarded.
        if (mOwner.isChildCheckable(handle)) setChildChecked(handle, !mChecked.contains(handle));
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (!mStarted) {
            return mGroupClickListener != null && mGroupClickListener.onGroupClick(parent, v, groupPosition, id);
        }
        // A partly checked group reads as unchecked, so its click checks every checkable child,
        // while a fully checked group is cleared; returning true also stops the list from
        // expanding or collapsing it.
        if (mOwner.isGroupCheckable(groupPosition)) setGroupChecked(groupPosition, !isGroupChecked(groupPosition));
        return true;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // While already selecting or before a list is bound it returns false, so the list handles
        // the press normally.
        if (mStarted || mListView == null) return false;
        // The flat position counts headers and expanded children; getExpandableListPosition turns
        // it into a packed position, and a header or footer gives the null type that ends in the
        // final branch.
        long packed = mListView.getExpandableListPosition(position);
        int group = ExpandableListView.getPackedPositionGroup(packed);
        int type = ExpandableListView.getPackedPositionType(packed);
        if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            // Uses check rather than setChildChecked, so the one refresh comes from
            // enterMultiChoiceMode after the action mode exists and its title can be set.
            check(childId(group, ExpandableListView.getPackedPositionChild(packed)), true);
        } else if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
            setGroupChecked(group, true);
        } else {
            return false;
        }
        enterMultiChoiceMode();
        return true;
    }
}
