package com.squareup.timessquare;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Cell layout whose drawable state carries calendar flags, so state-list drawables can style
 * selectable, highlighted and range cells.
 */
public class CalendarCellLayout extends LinearLayout {

  private static final int[] STATE_SELECTABLE = {R.attr.state_selectable };
  private static final int[] STATE_HIGHLIGHTED = { R.attr.state_highlighted };

  private static final int[] STATE_RANGE_FIRST = { R.attr.state_range_first };
  private static final int[] STATE_RANGE_MIDDLE = {R.attr.state_range_middle };
  private static final int[] STATE_RANGE_LAST = { R.attr.state_range_last };

  private static final int[] STATE_SELECTABLETWO = {R.attr.state_range_selectedtwo };

  private boolean  isSelectableTwo = false;
  private boolean isSelectable = false;
  private boolean isHighlighted = false;

  private MonthCellDescriptor.RangeState rangeState = MonthCellDescriptor.RangeState.NONE;

  public CalendarCellLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Extra space of 5 covers every state merged here: at most three flags plus one range state, so
   * four are used.
   */
  @Override public int[] onCreateDrawableState(int extraSpace) {
    // Reserve room for the custom states merged below.
    final int[] drawableState = super.onCreateDrawableState(extraSpace + 5);

    if (isSelectable) {
      LinearLayout.mergeDrawableStates(drawableState, STATE_SELECTABLE);
    }

    if (isSelectableTwo) {
      LinearLayout.mergeDrawableStates(drawableState, STATE_SELECTABLETWO);
    }

    if (isHighlighted) {
      LinearLayout.mergeDrawableStates(drawableState, STATE_HIGHLIGHTED);
    }

    // Range states are exclusive; NONE merges nothing, so a cell outside a range gets only the
    // boolean flags.
    if (rangeState == MonthCellDescriptor.RangeState.FIRST) {
      LinearLayout.mergeDrawableStates(drawableState, STATE_RANGE_FIRST);
    } else if (rangeState == MonthCellDescriptor.RangeState.MIDDLE) {
      LinearLayout.mergeDrawableStates(drawableState, STATE_RANGE_MIDDLE);
    } else if (rangeState == MonthCellDescriptor.RangeState.LAST) {
      LinearLayout.mergeDrawableStates(drawableState, STATE_RANGE_LAST);
    }

    return drawableState;
  }

  /**
   * Each setter refreshes the drawable state, or a changed flag would not show until something
   * else triggers a refresh.
   */
  public void setHighlighted(boolean highlighted) {
    isHighlighted = highlighted;
    refreshDrawableState();
  }

  public void setRangeState(MonthCellDescriptor.RangeState rangeState) {
    this.rangeState = rangeState;
    refreshDrawableState();
  }

  public void setSelectable(boolean selectable) {
    isSelectable = selectable;
    refreshDrawableState();
  }

  public void setSelectedTwo(boolean selectable) {
    isSelectableTwo = selectable;
    refreshDrawableState();
  }
}
