package app.memories.callback;

public interface SelectionListener {
  /**
   * Fired on each selection change; startAction and changedFromInner are flags whose meaning is
   * set by callers.
   */
  void onSelectionChanged(boolean startAction, int size, boolean changedFromInner);
}
