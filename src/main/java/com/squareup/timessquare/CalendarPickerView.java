/*
 * Shows a vertical list with one row per month and keeps the chosen days in one sorted list of
 * midnight Dates. init resets all state and builds the month list. The FluentInitializer it
 * returns then sets the mode, preselected days and range words, so those calls must come after
 * init. Each tap goes through applyTap, which changes the selection by mode. The adapter then
 * rebuilds every month row from that list, and the listener hears the change.
 */
package com.squareup.timessquare;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The app's month calendar: a scrolling list of months between a first and a last date, where the
 * user picks one day or a range. Each day can carry a name (holidays, from the date-name JSON,
 * keyed yyyyMMdd) and, for product calendars, the words of that day's entry in the calendar JSON;
 * a product calendar only lets the days it lists be chosen.
 */
public class CalendarPickerView extends ListView {

  /**
   * init always puts the mode back to SINGLE, so a mode chosen with inMode must be set again after
   * each init.
   */
  public enum SelectionMode {
    /** One day. */
    SINGLE,
    /** One day, picked as the return of a trip: it is reported as the second pick. */
    SINGLEBACK,
    /** Any number of separate days. */
    MULTIPLE,
    /** A first and a last day and every day between. */
    RANGE
  }

  public interface OnDateSelectedListener {
    /** index is 1 for the first pick of a range (or a single day), 2 for the last. */
    void onDateSelected(Date date, int index);

    /**
     * Called only in MULTIPLE mode, when a tap removes a chosen day; every other tap reports
     * onDateSelected.
     */
    void onDateUnselected(Date date);
  }

  /**
   * Cell colors for a chosen day or range end, days inside a range, normal text, days that cannot
   * be chosen, and the Sunday and Saturday columns.
   */
  private static final int COLOR_SELECTED = Color.rgb(0xFF, 0x7A, 0x45);
  private static final int COLOR_IN_RANGE = Color.rgb(0xFF, 0xE3, 0xD6);
  private static final int COLOR_TEXT = Color.rgb(0x33, 0x33, 0x33);
  private static final int COLOR_DISABLED = Color.rgb(0xC8, 0xC8, 0xC8);
  private static final int COLOR_WEEKEND = Color.rgb(0xE5, 0x39, 0x35);

  /**
   * A day key is a four-digit year, a two-digit month and a two-digit day with no separators; both
   * the date-name JSON and the calendar entries are looked up in this form.
   */
  private final SimpleDateFormat keyFormat = new SimpleDateFormat("yyyyMMdd", Locale.TAIWAN);
  private final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年 M月", Locale.TAIWAN);
  private final MonthAdapter adapter = new MonthAdapter();
  /**
   * Holds the first day of each shown month, one list row each.
   */
  private final List<Calendar> months = new ArrayList<>();
  /**
   * Every Date here comes from dayOf, so it is midnight local time, and Date.equals and contains
   * match any tap on the same day.
   */
  private final ArrayList<Date> selectedDates = new ArrayList<>();
  /**
   * Empty means there is no product calendar, and then every day between minDay and maxDay can be
   * chosen.
   */
  private final HashMap<String, CalendarList.CalendarData> calendarData = new HashMap<>();

  private JSONObject dateNames;
  private Calendar minDay;
  private Calendar maxDay;
  /**
   * Set once in init, so the today mark stays on that day until init runs again.
   */
  private Calendar today;
  private SelectionMode selectionMode = SelectionMode.SINGLE;
  private String startWord;
  private String endWord;
  /** In RANGE mode: true once the last day was picked, so the next tap starts a new range. */
  private boolean rangeComplete;
  private OnDateSelectedListener listener;

  public CalendarPickerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setDivider(null);
    setAdapter(adapter);
  }

  public FluentInitializer init(Date minDate, Date maxDate) {
    return init(null, minDate, maxDate, null, null);
  }

  public FluentInitializer init(String productType, Date minDate, Date maxDate, JSONObject dateNameJson) {
    return init(productType, minDate, maxDate, dateNameJson, null);
  }

  /**
   * Shows the months from minDate to maxDate (both days included). calendarJson, when given, is
   * the product's list of days that can be booked.
   */
  public FluentInitializer init(String productType, Date minDate, Date maxDate, JSONObject dateNameJson,
      String calendarJson) {
    // Equal dates are allowed and show a single month.
    if (minDate == null || maxDate == null) {
      throw new IllegalArgumentException("minDate and maxDate must be non-null.");
    }
    if (minDate.after(maxDate)) {
      throw new IllegalArgumentException("minDate must be before maxDate.");
    }
    this.dateNames = dateNameJson;
    this.minDay = dayOf(minDate);
    this.maxDay = dayOf(maxDate);
    this.today = dayOf(new Date());
    // Everything set by an earlier init or FluentInitializer is reset here, so the view can be
    // reused for a new search.
    selectionMode = SelectionMode.SINGLE;
    selectedDates.clear();
    rangeComplete = false;
    startWord = null;
    endWord = null;

    calendarData.clear();
    // An empty string counts as no product calendar. Entries without a date are dropped, and a
    // later entry for the same day replaces an earlier one.
    if (calendarJson != null && calendarJson.length() > 0) {
      for (CalendarList.CalendarData data : new CalendarList(calendarJson).getList()) {
        if (data.getDate() != null) {
          calendarData.put(data.getDate(), data);
        }
      }
    }

    months.clear();
    // Walks the first days of months. With minDay on the 20th of one month and maxDay on the 3rd
    // of the month two later, it adds three months, because each first day is not after maxDay.
    Calendar month = (Calendar) minDay.clone();
    month.set(Calendar.DAY_OF_MONTH, 1);
    while (!month.after(maxDay)) {
      months.add((Calendar) month.clone());
      month.add(Calendar.MONTH, 1);
    }
    adapter.notifyDataSetChanged();
    // Each call returns a new initializer, which has no state of its own and changes this view
    // directly.
    return new FluentInitializer();
  }

  public class FluentInitializer {

    public FluentInitializer inMode(SelectionMode mode) {
      // The current selection is kept. withSelectedDates reads the mode, so call inMode before it.
      selectionMode = mode;
      adapter.notifyDataSetChanged();
      return this;
    }

    /** Preselects the days; in RANGE mode the first and last given day and all between. */
    public FluentInitializer withSelectedDates(Collection<Date> dates) {
      // Days outside the shown months, or missing from the product calendar, are dropped without
      // notice.
      selectedDates.clear();
      rangeComplete = false;
      if (dates != null && !dates.isEmpty()) {
        ArrayList<Date> sorted = new ArrayList<>();
        for (Date date : dates) {
          if (date != null && isSelectable(dayOf(date))) {
            sorted.add(dayOf(date).getTime());
          }
        }
        Collections.sort(sorted);
        if (!sorted.isEmpty()) {
          if (selectionMode == SelectionMode.RANGE) {
            // Every day between the earliest and latest is added, whether or not the product
            // calendar lists it. A single valid day makes an open range, which the next tap on or
            // after it completes.
            fillRange(sorted.get(0), sorted.get(sorted.size() - 1));
            rangeComplete = sorted.size() > 1;
          } else if (selectionMode == SelectionMode.MULTIPLE) {
            selectedDates.addAll(sorted);
          } else {
            selectedDates.add(sorted.get(0));
          }
          scrollToDate(sorted.get(0));
        }
      }
      adapter.notifyDataSetChanged();
      return this;
    }

    /** Words shown under the first and last day of a range, e.g. 去程 and 回程. */
    public FluentInitializer setWord(String start, String end) {
      startWord = start;
      endWord = end;
      adapter.notifyDataSetChanged();
      return this;
    }
  }

  public void setOnDateSelectedListener(OnDateSelectedListener listener) {
    this.listener = listener;
  }

  /** The chosen days in order; for a range every day from the first to the last. */
  public List<Date> getSelectedDates() {
    // Returns a copy, so callers cannot change the selection through it.
    return new ArrayList<>(selectedDates);
  }

  /** The name of each chosen day (holiday name, "" when it has none), in the same order. */
  public List<String> getSelectedDateNames() {
    ArrayList<String> names = new ArrayList<>();
    for (Date date : selectedDates) {
      names.add(nameOf(date));
    }
    return names;
  }

  /** Chooses the day as a tap would, without telling the listener; a range restarts from it. */
  public boolean selectDate(Date date, boolean smoothScroll) {
    // For a day that cannot be chosen, returns false and changes nothing. In RANGE mode the day
    // completes an open range when it falls on or after the range's first day, as applyTap
    // decides.
    Calendar day = dayOf(date);
    if (!isSelectable(day)) {
      return false;
    }
    applyTap(day.getTime());
    // Even when smoothScroll is true, the list jumps to the month through setSelection.
    if (smoothScroll) {
      scrollToDate(day.getTime());
    }
    adapter.notifyDataSetChanged();
    return true;
  }

  public void resetSelections() {
    selectedDates.clear();
    rangeComplete = false;
    adapter.notifyDataSetChanged();
  }

  /** Returns the pick index: 1 for a first or single day, 2 for the last day of a range. */
  private int applyTap(Date day) {
    // Example in RANGE mode: tapping the 10th gives [10] and returns 1. Tapping the 14th then
    // fills the 10th to the 14th and returns 2. The next tap, or any tap before the 10th, starts
    // over and returns 1. Tapping the 10th again while the range is open makes a one-day range and
    // returns 2.
    switch (selectionMode) {
      case RANGE:
        if (selectedDates.isEmpty() || rangeComplete || day.before(selectedDates.get(0))) {
          selectedDates.clear();
          selectedDates.add(day);
          rangeComplete = false;
          return 1;
        }
        fillRange(selectedDates.get(0), day);
        rangeComplete = true;
        return 2;
      case MULTIPLE:
        // Tapping a chosen day removes it and returns 0. Otherwise the day is added, the list is
        // sorted again, and the new count is returned, so a third chosen day returns 3.
        if (selectedDates.remove(day)) {
          return 0;
        }
        selectedDates.add(day);
        Collections.sort(selectedDates);
        return selectedDates.size();
      case SINGLEBACK:
        selectedDates.clear();
        selectedDates.add(day);
        return 2;
      case SINGLE:
      default:
        selectedDates.clear();
        selectedDates.add(day);
        return 1;
    }
  }

  /**
   * Replaces the selection with every day from first to last inclusive; a first day on the 28th of
   * a 30-day month and a last day on the 2nd gives five days. If last is before first, the
   * selection is left empty.
   */
  private void fillRange(Date first, Date last) {
    selectedDates.clear();
    Calendar cursor = dayOf(first);
    Calendar end = dayOf(last);
    while (!cursor.after(end)) {
      selectedDates.add(cursor.getTime());
      cursor.add(Calendar.DAY_OF_MONTH, 1);
    }
  }

  private void onDayTapped(Date day) {
    // Read before applyTap, because the tap may remove the day.
    boolean wasSelected = selectedDates.contains(day);
    int index = applyTap(day);
    adapter.notifyDataSetChanged();
    if (listener == null) {
      return;
    }
    // In MULTIPLE mode a result of 0 always means the day was removed, and only then is
    // onDateUnselected called.
    if (index == 0 && wasSelected) {
      listener.onDateUnselected(day);
    } else {
      listener.onDateSelected(day, index);
    }
  }

  private void scrollToDate(Date date) {
    Calendar day = dayOf(date);
    for (int i = 0; i < months.size(); i++) {
      Calendar month = months.get(i);
      if (month.get(Calendar.YEAR) == day.get(Calendar.YEAR) && month.get(Calendar.MONTH) == day.get(Calendar.MONTH)) {
        setSelection(i);
        return;
      }
    }
  }

  private boolean isSelectable(Calendar day) {
    if (day.before(minDay) || day.after(maxDay)) {
      return false;
    }
    // A product calendar offers only the days it lists.
    return calendarData.isEmpty() || calendarData.containsKey(keyFormat.format(day.getTime()));
  }

  /**
   * Returns "" when there are no names, the day has no key, or the key's value is not an object.
   */
  private String nameOf(Date date) {
    String key = keyFormat.format(date);
    if (dateNames != null && dateNames.has(key)) {
      JSONObject entry = dateNames.optJSONObject(key);
      if (entry != null) {
        return entry.optString("name", "");
      }
    }
    return "";
  }

  /** The second line of a day: the range word, else the product entry's words, else the day name. */
  private String wordOf(Date date, MonthCellDescriptor.RangeState rangeState) {
    if (selectionMode == SelectionMode.RANGE && startWord != null && rangeState == MonthCellDescriptor.RangeState.FIRST) {
      return startWord;
    }
    if (selectionMode == SelectionMode.RANGE && endWord != null && rangeState == MonthCellDescriptor.RangeState.LAST) {
      return endWord;
    }
    CalendarList.CalendarData data = calendarData.get(keyFormat.format(date));
    if (data != null) {
      // display wins over the first text word; with neither, the holiday name is used.
      if (data.getDisplay() != null) {
        return data.getDisplay();
      }
      if (data.getTexts() != null && !data.getTexts().isEmpty()) {
        return data.getTexts().get(0).getWord();
      }
    }
    return nameOf(date);
  }

  /**
   * Uses the default time zone, so on a device in another zone the same Date can fall on a
   * different day.
   */
  private static Calendar dayOf(Date date) {
    Calendar day = Calendar.getInstance();
    day.setTime(date);
    day.set(Calendar.HOUR_OF_DAY, 0);
    day.set(Calendar.MINUTE, 0);
    day.set(Calendar.SECOND, 0);
    day.set(Calendar.MILLISECOND, 0);
    return day;
  }

  private MonthCellDescriptor describe(Calendar day, Calendar month) {
    Date date = day.getTime();
    // Leading and trailing cells of a month grid belong to the previous or next month, and they
    // are never shown as chosen or choosable.
    boolean currentMonth = day.get(Calendar.MONTH) == month.get(Calendar.MONTH);
    boolean selected = currentMonth && selectedDates.contains(date);
    MonthCellDescriptor.RangeState rangeState = MonthCellDescriptor.RangeState.NONE;
    // With two or more days the ends are FIRST and LAST and the days between are MIDDLE; a single
    // day of an open range is FIRST.
    if (selected && selectionMode == SelectionMode.RANGE && selectedDates.size() > 1) {
      if (date.equals(selectedDates.get(0))) {
        rangeState = MonthCellDescriptor.RangeState.FIRST;
      } else if (date.equals(selectedDates.get(selectedDates.size() - 1))) {
        rangeState = MonthCellDescriptor.RangeState.LAST;
      } else {
        rangeState = MonthCellDescriptor.RangeState.MIDDLE;
      }
    } else if (selected && selectionMode == SelectionMode.RANGE && rangeComplete) {
      // A range whose first and last day are the same day.
      rangeState = MonthCellDescriptor.RangeState.LAST;
    } else if (selected && selectionMode == SelectionMode.RANGE) {
      rangeState = MonthCellDescriptor.RangeState.FIRST;
    }
    return new MonthCellDescriptor(date, currentMonth, currentMonth && isSelectable(day), selected,
        day.equals(today), day.get(Calendar.DAY_OF_MONTH), rangeState);
  }

  /**
   * Builds every month row anew without using convertView, so each notifyDataSetChanged redraws
   * all cells from the current state.
   */
  private class MonthAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return months.size();
    }

    @Override
    public Object getItem(int position) {
      return months.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      Context context = parent.getContext();
      Calendar month = months.get(position);
      LinearLayout monthView = new LinearLayout(context);
      monthView.setOrientation(LinearLayout.VERTICAL);
      int padding = dp(context, 8);
      monthView.setPadding(padding, padding, padding, padding);

      TextView title = new TextView(context);
      title.setText(monthFormat.format(month.getTime()));
      title.setGravity(Gravity.CENTER);
      title.setTextColor(COLOR_TEXT);
      title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
      title.setPadding(0, padding, 0, padding);
      monthView.addView(title);

      // Weeks start on Sunday; the grid begins with the Sunday on or before the 1st.
      Calendar cursor = (Calendar) month.clone();
      // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so if the 1st is a Wednesday (4) the cursor
      // moves back 3 days.
      cursor.add(Calendar.DAY_OF_MONTH, 1 - cursor.get(Calendar.DAY_OF_WEEK));
      // Adds whole weeks until the cursor leaves the month; a 30-day month that starts on a
      // Saturday needs six rows.
      do {
        LinearLayout week = new LinearLayout(context);
        week.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 7; i++) {
          // Columns 0 and 6 are Sunday and Saturday. Each cell takes an equal share of the width
          // and 52dp of height.
          week.addView(cellView(context, describe(cursor, month), i == 0 || i == 6),
              new LinearLayout.LayoutParams(0, dp(context, 52), 1));
          cursor.add(Calendar.DAY_OF_MONTH, 1);
        }
        monthView.addView(week);
      } while (cursor.get(Calendar.MONTH) == month.get(Calendar.MONTH));
      return monthView;
    }

    private View cellView(Context context, final MonthCellDescriptor cell, boolean weekend) {
      CalendarCellLayout cellLayout = new CalendarCellLayout(context, null);
      cellLayout.setOrientation(LinearLayout.VERTICAL);
      cellLayout.setGravity(Gravity.CENTER);
      // Days of other months become empty cells with no text and no click handler.
      if (!cell.isCurrentMonth()) {
        return cellLayout;
      }
      cellLayout.setSelectable(cell.isSelectable());
      cellLayout.setHighlighted(cell.isToday());
      cellLayout.setRangeState(cell.getRangeState());
      cellLayout.setSelectedTwo(cell.getRangeState() == MonthCellDescriptor.RangeState.LAST);

      TextView dayText = new TextView(context);
      dayText.setText(String.valueOf(cell.getValue()));
      dayText.setGravity(Gravity.CENTER);
      dayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
      TextView wordText = new TextView(context);
      wordText.setText(wordOf(cell.getDate(), cell.getRangeState()));
      wordText.setGravity(Gravity.CENTER);
      wordText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
      wordText.setSingleLine(true);
      cellLayout.addView(dayText);
      cellLayout.addView(wordText);

      // COLOR_DISABLED takes priority over COLOR_WEEKEND. A chosen day then overrides both: white
      // text on COLOR_SELECTED, or normal text on COLOR_IN_RANGE for middle days.
      int textColor = !cell.isSelectable() ? COLOR_DISABLED : weekend ? COLOR_WEEKEND : COLOR_TEXT;
      if (cell.isSelected()) {
        boolean middle = cell.getRangeState() == MonthCellDescriptor.RangeState.MIDDLE;
        cellLayout.setBackgroundColor(middle ? COLOR_IN_RANGE : COLOR_SELECTED);
        textColor = middle ? COLOR_TEXT : Color.WHITE;
      }
      dayText.setTextColor(textColor);
      wordText.setTextColor(textColor);

      // Only choosable cells react to taps, so onDayTapped never receives an out-of-range or
      // unlisted day.
      if (cell.isSelectable()) {
        cellLayout.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            onDayTapped(cell.getDate());
          }
        });
      }
      return cellLayout;
    }
  }

  /**
   * The pixel value is truncated: 52dp at density 2.625 is 136.5px and becomes 136.
   */
  private static int dp(Context context, int value) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
        context.getResources().getDisplayMetrics());
  }
}
