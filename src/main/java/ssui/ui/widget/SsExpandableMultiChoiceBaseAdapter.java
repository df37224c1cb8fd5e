/*
 * Adds multi-choice checking to an expandable list adapter. Subclasses build plain group and child
 * views in the two abstract Impl methods. When such a view has no view with id
 * android.R.id.checkbox, the helper is asked to add its multichoice view, and the helper then
 * binds the result. Selection state, action-mode handling, saving and click listeners are all
 * delegated to one helper created with this adapter. The constructor restores selection from the
 * given bundle and save writes it back.
 */
package ssui.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.Set;

public abstract class SsExpandableMultiChoiceBaseAdapter extends BaseExpandableListAdapter implements ActionMode.Callback, SsExpandableMultiChoiceAdapter {
    /**
     * Field initializers run before the constructor body, so the helper already exists when the
     * saved selection is restored.
     */
    private SsExpandableMultiChoiceAdapterHelper helper = new SsExpandableMultiChoiceAdapterHelper(this);

    public SsExpandableMultiChoiceBaseAdapter(Bundle savedInstanceState) {
        helper.restoreSelectionFromSavedInstanceState(savedInstanceState);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        View childView = getChildViewImpl(groupPosition, childPosition, isLastChild, convertView, parent);

        // The tag is read before any wrapping so that a tag set by getChildViewImpl, such as a
        // view holder, can be put back on whatever view addMultichoiceView returns.
        Object tag = childView.getTag();
        SsCheckBox checkBox = (SsCheckBox)childView.findViewById(android.R.id.checkbox);
        if (checkBox == null) {
            // The true argument marks this as a child view; getGroupView passes false for the same
            // call.
            childView = helper.addMultichoiceView(childView,true);
        }
        if (tag != null) {
            childView.setTag(tag);
        }
        // The helper does the final binding for this position, and its returned view is what the
        // list shows.
        return helper.getChildView(groupPosition, childPosition, isLastChild, childView);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View group = getGroupViewImpl(groupPosition, isExpanded, convertView, parent);

        // Same tag-keeping and checkbox-adding steps as for children, but flagged false as a
        // group.
        Object tag = group.getTag();
        SsCheckBox checkBox = (SsCheckBox)group.findViewById(android.R.id.checkbox);
        if (checkBox == null) {
            group = helper.addMultichoiceView(group,false);
        }
        if (tag != null) {
            group.setTag(tag);
        }
        return helper.getGroupView(groupPosition, isExpanded, group);
    }

    @Override
    public void enterMultiChoiceMode() {
        helper.enterMultiChoiceMode();
    }

    public void finishActionMode() {
        helper.finishActionMode();
    }

    @Override
    public int getCheckedChildCount(int groupPosition) {
        return helper.getCheckedChildCount(groupPosition);
    }

    @Override
    public void getCheckedChildIndex(int groupPosition, Set<Integer> outIndex) {
        helper.getCheckedChildIndex(groupPosition, outIndex);
    }

    protected Context getContext() {
        return helper.getContext();
    }

    @Override
    public boolean hasItemSelected() {
        return helper.hasItemSelected();
    }

    /**
     * Every child reports itself checkable whatever its id; subclasses can override this to
     * exclude some.
     */
    @Override
    public boolean isChildCheckable(long id) {
        return true;
    }

    @Override
    public boolean isChildChecked(long id) {
        return helper.isChildChecked(id);
    }

    @Override
    public boolean isGroupCheckable(int groupPosition) {
        // Every group is likewise checkable unless a subclass overrides this.
        return true;
    }

    @Override
    public boolean isGroupChecked(int position) {
        return helper.isGroupChecked(position);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        helper.onDestroyActionMode();
    }

    @Override
    public void save(Bundle savedInstanceState) {
        helper.save(savedInstanceState);
    }

    @Override
    public void setAdapterView(SsExpandableListView listView) {
        helper.setAdapterView(listView);
    }

    @Override
    public void setChildChecked(long id, boolean checked) {
        helper.setChildChecked(id, checked);
    }

    @Override
    public void setGroupChecked(int groupPosition, boolean checked) {
        helper.setGroupChecked(groupPosition, checked);
    }

    @Override
    public void setOnChildClickListener(SsExpandableListView.OnChildClickListener l) {
        helper.setOnChildClickListener(l);
    }

    @Override
    public void setOnGroupClickListener(SsExpandableListView.OnGroupClickListener l) {
        helper.setOnGroupClickListener(l);
    }

    /**
     * The returned view must not be null, since getChildView calls getTag and findViewById on it
     * directly.
     */
    protected abstract View getChildViewImpl(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent);

    protected abstract View getGroupViewImpl(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent);
}
