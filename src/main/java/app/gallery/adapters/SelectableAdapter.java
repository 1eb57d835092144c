/*
 * Base for the selectable grids: selection mode and the selected ids are static, so every subclass
 * and instance shares one selection, and toggling or refreshing reports the new count to the
 * listener given at construction.
 */
package app.gallery.adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.memories.callback.SelectionListener;

import java.util.ArrayList;

public abstract class SelectableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static boolean selectionMode;
    /**
     * Null until the first toggle or clearSelection; isSelected and getSelectedIds treat null as
     * empty.
     */
    private static ArrayList<Integer> selectedIds;

    public static void setSelectionMode(boolean enabled) {
        selectionMode = enabled;
    }

    public static boolean isSelected(int id) {
        return selectedIds != null && selectedIds.contains(id);
    }

    public static void clearSelection() {
        // Replaces the list instead of emptying it, so a list returned earlier by getSelectedIds
        // keeps its old contents.
        selectedIds = new ArrayList<>();
    }

    public static ArrayList<Integer> getSelectedIds() {
        return selectedIds == null ? new ArrayList<>() : selectedIds;
    }

    public static boolean isSelectionMode() {
        return selectionMode;
    }

    public void toggleSelection(int id) {
        if (selectedIds == null)
            selectedIds = new ArrayList<>();

        // Integer.valueOf makes remove delete the value id instead of the element at index id.
        if (!selectedIds.contains(id))
            selectedIds.add(id);
        else
            selectedIds.remove(Integer.valueOf(id));

        // A toggle always reports selection mode as on, with the new count.
        selectionListener.onSelectionChanged(true,
            selectedIds.size(), false);
    }

    public void refreshSelection() {
        // Reports the current mode and count, then redraws every cell.
        selectionListener.onSelectionChanged(selectionMode,
                getSelectedIds().size(), false);

        super.notifyDataSetChanged();
    }

    private SelectionListener selectionListener;
    private Context context;

    public SelectableAdapter(SelectionListener listener, Context context) {
        this.selectionListener = listener;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
