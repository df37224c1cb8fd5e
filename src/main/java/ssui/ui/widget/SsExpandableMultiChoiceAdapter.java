/*
 * Declares the selection operations of an expandable multi-choice adapter: children are addressed
 * by a packed long id and groups by their position.
 */
package ssui.ui.widget;

import android.os.Bundle;

import java.util.Set;

/** An expandable adapter whose groups and children can be checked in an action mode; a child's id is its packed position. */
public interface SsExpandableMultiChoiceAdapter {
    void enterMultiChoiceMode();

    int getCheckedChildCount(int groupPosition);

    /**
     * Fills the caller's set instead of returning one; the helper's version adds child indexes
     * without clearing it first.
     */
    void getCheckedChildIndex(int groupPosition, Set<Integer> outIndex);

    boolean hasItemSelected();

    boolean isChildCheckable(long id);

    boolean isChildChecked(long id);

    boolean isGroupCheckable(int groupPosition);

    boolean isGroupChecked(int position);

    void save(Bundle savedInstanceState);

    /**
     * In the helper, binding replaces the list's click and long-click listeners, so callers must
     * register their own through the two setters below.
     */
    void setAdapterView(SsExpandableListView listView);

    void setChildChecked(long id, boolean checked);

    void setGroupChecked(int groupPosition, boolean checked);

    void setOnChildClickListener(SsExpandableListView.OnChildClickListener l);

    void setOnGroupClickListener(SsExpandableListView.OnGroupClickListener l);
}
