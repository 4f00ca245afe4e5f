package com.valnelor.product.vacation.frt;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnelor.R;
import com.valnelor.hoteltw.HTCalendarDialog;
import com.valnelor.tool.common.StaticAllValue;
import com.valnelor.tool.common.VersionDetect;
import com.squareup.timessquare.CalendarPickerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date-range picker for the departure window. The host activity must implement
 * OnHeadlineSelectedListener, and selectInDate/selectOutDate are only set once onCreateView has
 * run.
 */
public class FRTMainCalendarFragment extends Fragment {

    Date beginDate, endDate;
    public TextView selectInDate;
    private LinearLayout go, back;
    private TextView selectOutDate;

    HTCalendarDialog theDialog;
    CalendarPickerView calendar;
    private VersionDetect versionDetect;
    private Calendar checkDate;
    int calendarClickNum;
    Date pendingStart;
    final Calendar nextYear = Calendar.getInstance();//行事曆年份結束
    final Calendar lastYear = Calendar.getInstance();//行事曆年份開始

    private OnHeadlineSelectedListener mCallback;

    private final int CALENDAR_DISMISS_MILLISECOND = 300;
    SaveCalendarDate scd;
    /****
     * 各類型
     * *****/
    private String activityType = "";

    public FRTMainCalendarFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looks up a picker in the activity layout; clickCalendar replaces this reference with a
        // freshly inflated picker on every open.
        calendar = (CalendarPickerView) getActivity().findViewById(R.id.calendar_view);
        // getArguments() must be non-null and carry "type", or this line throws.
        activityType = getArguments().getString("type");
        if ("lnr".equals(activityType))//郵輪
        {
            // For "lnr" the range runs from tomorrow to 549 days ahead; otherwise it runs from
            // today to 366 days ahead.
            nextYear.add(Calendar.DAY_OF_YEAR, 549);
            lastYear.add(Calendar.DAY_OF_YEAR, 1);
        } else {
            nextYear.add(Calendar.DAY_OF_YEAR, 366);
            lastYear.add(Calendar.DAY_OF_YEAR, 0);
        }
    }

    /**
     * Fills in a default window when none is stored: start is today + 2 days and end is start + 27
     * days, so if today is the 1st, the window is the 3rd to the 30th. The dates are kept in the
     * shared StaticAllValue fields.
     */
    public void load() {
        if (StaticAllValue.selectStartDate == null) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_YEAR, 2);
            StaticAllValue.selectStartDate = cal.getTime();
            cal.add(Calendar.DAY_OF_YEAR, 27);
            StaticAllValue.selectEndDate = cal.getTime();
        }
        scd = new SaveCalendarDate();
        scd.start = StaticAllValue.selectStartDate;
        scd.end = StaticAllValue.selectEndDate;

        DateFormat CustomerDateFormat;//客戶顯示

        CustomerDateFormat = new SimpleDateFormat("yyyy-MM-dd(EEEEE)", Locale.TAIWAN);
        String dateStart, dateEnd;
        dateStart = CustomerDateFormat.format(scd.start);
        dateEnd = CustomerDateFormat.format(scd.end);
        // Locale.TAIWAN renders the weekday with a "星期" prefix, which is removed here, leaving
        // e.g. "2024-05-03(五)".
        selectInDate.setText(dateStart.replace("星期", ""));
        selectOutDate.setText(dateEnd.replace("星期", ""));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        //初始化版本
        final View calendarClickView = inflater.inflate(R.layout.fragment_frn_calendar_click, container, false);
        versionDetect = new VersionDetect();
        selectInDate = (TextView) calendarClickView.findViewById(R.id.select_checkin_date);
        selectOutDate = (TextView) calendarClickView.findViewById(R.id.select_checkout_date);
        go = (LinearLayout) calendarClickView.findViewById(R.id.view_calendar_go_click);
        back = (LinearLayout) calendarClickView.findViewById(R.id.view_calendar_back_click);
        // load() writes to selectInDate and selectOutDate, so it has to come after the
        // findViewById calls above.
        load();
        // Records the day the view was built; checkSelectDate compares it with today's date.
        checkDate = Calendar.getInstance();

        setDateOnClickListener(container, go, "go");//行事曆點擊
        setDateOnClickListener(container, back, "back");//行事曆點擊

        return calendarClickView;
    }

    //行事曆
    private void setDateOnClickListener(final ViewGroup container, final LinearLayout actDatell,
                                        final String desc) {
        actDatell.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Runs on every touch event, not only on ACTION_UP, so a day change is caught
                // before the picker opens.
                checkSelectDate();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    actDatell.setBackgroundColor(versionDetect.getColor(getContext(), R.color.bg_gray));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    actDatell.setBackgroundColor(Color.WHITE);
                    //跳出行事曆
                    clickCalendar(container, desc);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    actDatell.setBackgroundColor(Color.WHITE);
                }
                // Returning true consumes the whole gesture, which is what lets ACTION_UP and
                // ACTION_CANCEL arrive here.
                return true;
            }

        });
    }

    /**
     * If the calendar day has changed since checkDate was set, resets checkDate and pushes a new
     * default window (today + 2, today + 29) to the host. Date.toString() splits into month, day
     * of month and year at indexes 1, 2 and 5.
     */
    private void checkSelectDate() {
        Calendar today = Calendar.getInstance();
        String todayStr[] = today.getTime().toString().split(" ");
        String checkDateStr[] = checkDate.getTime().toString().split(" ");
        boolean todayStrCompare = todayStr[1].equals(checkDateStr[1]) && todayStr[2].equals
                (checkDateStr[2]) && todayStr[5].equals(checkDateStr[5]);

        if (!todayStrCompare) {//判斷日期已經過了
            checkDate = Calendar.getInstance();
            today.add(Calendar.DAY_OF_YEAR, 2);//重新載入
            Date newStartDate = today.getTime();
            today.add(Calendar.DAY_OF_YEAR, 27);//重新載入
            Date newEndDate = today.getTime();

            mCallback.selectCalendarDate(newStartDate, newEndDate);

        }
    }

    //行事曆
    public void clickCalendar(final ViewGroup container, final String type) {
        // The click count restarts on each open; tapping the start date a second time (count 2)
        // picks a one-day window.
        calendarClickNum = 0;
        pendingStart = scd.start;
        ArrayList<Date> dates = new ArrayList<Date>();

        // "go" preselects the whole stored range, while "back" preselects only the start date, so
        // the next tap sets the end.
        if (type.equals("go")) {
            dates.add(scd.start);
            dates.add(scd.end);
        } else if (type.equals("back")) {
            dates.add(scd.start);
        }
        calendar = (CalendarPickerView) getActivity().getLayoutInflater().inflate(
                R.layout.fragment_ht_calendar, container, false);
        // The selectable window is lastYear..nextYear from onCreate. RANGE mode makes
        // getSelectedDates return every day between the two taps, both ends included.
        calendar.init(lastYear.getTime(), nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(dates)
                .setWord("最早", "最晚");

        /****日期設定*****/
        calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {

            public void onDateSelected(Date date, int index) {
                calendarClickNum++;//點擊次數
                List<Date> selectRangDate = calendar.getSelectedDates();//選取日期陣列
                // One selected day means only the start has been chosen. The title then asks for
                // the latest date.
                if (selectRangDate.toArray().length == 1) {
                    theDialog.setTitle("選擇最晚出發日期");
                    theDialog.setTitleBackColor(versionDetect.getColor(getContext(), R.color
                            .calendar_title_orange_bg));
                    //防呆設計

                    if (scd != null) {
                        // Compares by millisecond value. Only the second tap on the same start day
                        // ends the selection as a single-day range.
                        if (date.getTime() == pendingStart.getTime() && calendarClickNum == 2) {
                            //選擇同一天不卡跳出狀態
                            DateFormat CustomerDateFormat;//客戶顯示
                            CustomerDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.TAIWAN);
                            CustomerDateFormat.format(date);
                            scd.start = date;
                            scd.end = date;
                            mCallback.selectCalendarDate(scd.start, scd.end);
                            // Closes the dialog through the background task so the selection stays
                            // visible briefly first.
                            new dialogDismiss().execute();
                        } else {
                            pendingStart = date;
                        }

                    } else {
                        scd = new SaveCalendarDate();
                        scd.start = date;
                    }
                }
                //比較長度防呆
                else if (selectRangDate.toArray().length > 1) {
                    // The size of the list counts days, ends included, so a span of up to 31 days
                    // is accepted. With 32 or more, the toast is shown and nothing is stored.
                    if (selectRangDate.toArray().length < 32) {//選取天數未超過三十一天
                        //array陣列第一筆出發日期
                        //array陣列最後一筆回程日期
                        DateFormat CustomerDateFormat;//客戶顯示
                        CustomerDateFormat = new SimpleDateFormat("yyyy-MM-dd(EEEEE)", Locale.TAIWAN);
                        scd = new SaveCalendarDate();
                        // The first element is the start date and the last is the end; days in
                        // between are skipped.
                        for (int k = 0; k < selectRangDate.toArray().length; k++) {
                            String txtDate = CustomerDateFormat.format(selectRangDate
                                    .toArray()[k]);
                            if (k == 0) {
                                selectInDate.setText(txtDate.replace("星期", ""));
                                scd.start = (Date) selectRangDate.toArray()[k];
                            }
                            if (k == selectRangDate.toArray().length - 1) {
                                selectOutDate.setText(txtDate.replace("星期", ""));
                                scd.end = (Date) selectRangDate.toArray()[k];
                            }
                        }
                        mCallback.selectCalendarDate(scd.start, scd.end);
                        new dialogDismiss().execute();
                    } else {//防呆設計
                        Toast.makeText(getActivity(), "出發區間最多請以31日為限", Toast.LENGTH_SHORT)
                                .show();}


                }
                // Sets the title after the update: the orange "latest" prompt while only one day
                // is selected, or the green "earliest" prompt after a span that was too long.
                if (selectRangDate.toArray().length == 1) {
                    theDialog.setTitle("請選擇最晚出發日期");
                    theDialog.setTitleBackColor(versionDetect.getColor(getContext(), R.color
                            .calendar_title_orange_bg));
                } else if (selectRangDate.toArray().length >= 32) {
                    theDialog.setTitle("請選擇最早出發日期");
                    theDialog.setTitleBackColor(versionDetect.getColor(getContext(), R.color
                            .calendar_title_green_bg));
                }
            }

            public void onDateUnselected(Date date) {
            }

        });

        // A new dialog is made on every open, and theDialog always points to the latest one, which
        // the listener above and dialogDismiss both use.
        theDialog = new HTCalendarDialog(getActivity(), R.style.CalendarDialog);
        if (type.equals("go")) {
            theDialog.setTitle("請選擇最早出發日期");
            theDialog.setTitleBackColor(versionDetect.getColor(getContext(), R.color.calendar_title_green_bg));
        } else {
            theDialog.setTitle("請選擇最晚出發日期");
            theDialog.setTitleBackColor(versionDetect.getColor(getContext(), R.color.calendar_title_orange_bg));
        }
        theDialog.setCustomView(calendar);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Window dialogWindow = theDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // The dialog is 95% of the screen width and 80% of its height, e.g. 1080x1920 gives
        // 1026x1536.
        lp.width = metrics.widthPixels - (metrics.widthPixels / 20); // 宽度
        lp.height = metrics.heightPixels - (metrics.heightPixels / 5); // 高度
        dialogWindow.setWindowAnimations(R.style.MapDialog);
        dialogWindow.setAttributes(lp);
        theDialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // Fails fast if the host activity does not implement the callback, because
            // checkSelectDate and the date listener call it without a null check.
            mCallback = (OnHeadlineSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * doInBackground does nothing, so onPostExecute runs on the main thread. The sleep there
     * pauses the UI for CALENDAR_DISMISS_MILLISECOND (300 ms) before dismissing.
     */
    class dialogDismiss extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            try {
                Thread t = new Thread();
                // sleep is static; it pauses the current thread, not t.
                t.sleep(CALENDAR_DISMISS_MILLISECOND);
            } catch (InterruptedException e) {
                theDialog.dismiss();
            }

            theDialog.dismiss();
        }
    }

    /**
     * Holds the chosen range. end can be null after a single tap taken while scd was null.
     */
    class SaveCalendarDate {
        public Date start;
        public Date end;
    }

    // Container Activity must implement this interface
    public interface OnHeadlineSelectedListener {
        void selectCalendarDate(Date inDate, Date outDate);
    }

}
