package app.memories.callback;

public interface SelectionListener {
  /**
   * Fired on each selection change, with whether a selection is going on, how many items are
   * selected, and whether the list should redraw.
   */
  void onSelectionChanged(boolean isSelecting, int count, boolean notifyDataSetChanged);
}
