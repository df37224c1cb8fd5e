/*
 * Declares the selection operations of a flat multi-choice adapter: rows are addressed by a long
 * id, and checkability is asked by position.
 */
package ssui.ui.widget;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.Set;

/** An adapter whose rows can be checked in an action mode. */
public interface SsMultiChoiceAdapter {
    int getMode();

    void setItemChecked(long itemId, boolean isChecked);

    /**
     * In the helper, the plain setter only changes the set, while this variant also updates the
     * action mode title and redraws.
     */
    void setItemCheckedWithUpdate(long itemId, boolean isChecked);

    void setAdapterView(AdapterView<? super BaseAdapter> adapterView);

    void updateActionModeMenu();

    boolean isChecked(long itemId);

    int getCheckedItemCount();

    void enterMultiChoiceMode();

    void setOnItemClickListener(AdapterView.OnItemClickListener listener);

    Set<Long> getCheckedItems();

    boolean isEnterMultiChoice();

    void save(Bundle bundle);

    /**
     * The helper casts its owner adapter to this interface to ask this, so owners must implement
     * it.
     */
    boolean isItemCheckable(int position);
}
