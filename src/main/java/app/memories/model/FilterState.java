/*
 * Holds whether filtering is on and which preset date Range applies; both stay changeable through
 * setters after construction.
 */
package app.memories.model;

import java.util.ArrayList;
import java.util.Calendar;

public class FilterState {

  public enum Season {
    WINTER, SPRING, SUMMER, AUTUMN
  }

  public enum Range {
    ALL, LAST_WEEK, LAST_MONTH, LAST_YEAR
  }

  private Range range;
  /**
   * Switched by setEnabled separately from range, so a range can be kept while filtering is off.
   */
  private boolean enabled;

  public FilterState(boolean enabled, ArrayList<Season> seasons, Calendar from, Calendar to,
      Range range) {
    this.enabled = enabled;
    this.range = range;
  }

  public Range getRange() {
    return range;
  }

  public void setRange(Range range) {
    this.range = range;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
