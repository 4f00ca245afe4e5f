package com.squareup.timessquare;

import java.util.Date;

/**
 * One day cell of a month grid: its date, whether it belongs to the month shown, can be chosen,
 * is chosen, is today, and where it stands in a chosen range.
 */
public class MonthCellDescriptor {

  public enum RangeState {
    NONE, FIRST, MIDDLE, LAST
  }

  private final Date date;
  private final int value;
  private final boolean isCurrentMonth;
  private final boolean isSelectable;
  private final boolean isToday;
  private final boolean isSelected;
  private final RangeState rangeState;

  MonthCellDescriptor(Date date, boolean currentMonth, boolean selectable, boolean selected,
      boolean today, int value, RangeState rangeState) {
    this.date = date;
    this.isCurrentMonth = currentMonth;
    this.isSelectable = selectable;
    this.isSelected = selected;
    this.isToday = today;
    this.value = value;
    this.rangeState = rangeState;
  }

  public Date getDate() {
    return date;
  }

  public boolean isCurrentMonth() {
    return isCurrentMonth;
  }

  public boolean isSelectable() {
    return isSelectable;
  }

  public boolean isSelected() {
    return isSelected;
  }

  public boolean isToday() {
    return isToday;
  }

  public int getValue() {
    return value;
  }

  public RangeState getRangeState() {
    return rangeState;
  }
}
