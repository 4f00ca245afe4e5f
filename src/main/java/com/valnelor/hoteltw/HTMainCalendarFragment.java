package com.valnelor.hoteltw;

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
 * Check-in and check-out picker: shows the current range and opens a range calendar dialog,
 * reporting each complete choice to the host activity.
 */
public class HTMainCalendarFragment extends Fragment {

    SaveCalendarDate scd;
    private Calendar nextYear, lastYear, checkDate;
    TextView selectInDate;
    private boolean isMainActivity;

    private final int CALENDAR_DISMISS_MILLISECOND = 300;
    private TextView selectOutDate;
    private LinearLayout go, back;
    private HTCalendarDialog theDialog;
    private CalendarPickerView calendar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        calendar = (CalendarPickerView) getActivity().findViewById(R.id.calendar_view);
    }

    public void load() {
        //init calnedar date
        nextYear = Calendar.getInstance();
        lastYear = Calendar.getInstance();

        // Selectable window runs from today up to 181 days ahead.
        nextYear.add(Calendar.DAY_OF_YEAR, 181);
        lastYear.add(Calendar.DAY_OF_YEAR, 0);

        // Falls back to today and tomorrow when no activity has set a range yet.
        if (StaticAllValue.selectStartDate == null) {
            Calendar today = Calendar.getInstance();
            StaticAllValue.selectStartDate = today.getTime();
            today.add(Calendar.DAY_OF_MONTH, 1);
            StaticAllValue.selectEndDate = today.getTime();
        }

        scd = new SaveCalendarDate();
        scd.start = StaticAllValue.selectStartDate;
        scd.end = StaticAllValue.selectEndDate;


        // Taiwan locale gives weekday names like "星期一"; stripping "星期" leaves the short form, e.g.
        // "2024-01-01(一)".
        DateFormat CustomerDateFormat = new SimpleDateFormat("yyyy-MM-dd(EEEEE)", Locale.TAIWAN);
        String dateStart = CustomerDateFormat.format(scd.start);
        String dateEnd = CustomerDateFormat.format(scd.end);

        selectInDate.setText(dateStart.replace("星期", ""));
        selectOutDate.setText(dateEnd.replace("星期", ""));
    }

    public void isMain(boolean isMainActivity) {
        this.isMainActivity = isMainActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View calendarClickView = inflater.inflate(R.layout.fragment_ht_calendar_click, container, false);
        //init ui
        selectInDate = (TextView) calendarClickView.findViewById(R.id.select_checkin_date);
        selectOutDate = (TextView) calendarClickView.findViewById(R.id.select_checkout_date);
        go = (LinearLayout) calendarClickView.findViewById(R.id.view_calendar_go_click);
        back = (LinearLayout) calendarClickView.findViewById(R.id.view_calendar_back_click);

        load();
        // Remembers the day the view was built so checkSelectDate can tell when the date has
        // rolled over.
        checkDate = Calendar.getInstance();

        setDateOnClickListener(container, go, "go");
        setDateOnClickListener(container, back, "back");


        return calendarClickView;
    }

    private void setDateOnClickListener(final ViewGroup container, final LinearLayout actDatll, final String desc) {
        actDatll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs on every touch event, so a screen left open past midnight resets a past
                // range before the picker opens.
                checkSelectDate();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    actDatll.setBackgroundColor(new VersionDetect().getColor(getContext(), R.color.bg_gray));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    actDatll.setBackgroundColor(Color.WHITE);
                    clickCalendar(container, desc);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    actDatll.setBackgroundColor(Color.WHITE);
                }
                return true;
            }
        });
    }

    private void checkSelectDate() {
        Calendar today = Calendar.getInstance();
        String[] todayStr = today.getTime().toString().split(" ");
        String[] checkDateStr = checkDate.getTime().toString().split(" ");
        // if date is not the someday, set start and end date to today and tomorrow
        if (!todayStr[1].equals(checkDateStr[1]) || !todayStr[2].equals(checkDateStr[2]) || !todayStr[5].equals(checkDateStr[5])) {
            // Only the main activity's instance resets the range; elsewhere stale dates are kept.
            if (isMainActivity) {
                checkDate = Calendar.getInstance();
                Date newStartDate = today.getTime();
                today.add(Calendar.DAY_OF_MONTH, 1);
                Date newEndDate = today.getTime();
                mCallback.selectCalendarDate(newStartDate, newEndDate);
            }
        }
    }

    public void clickCalendar(ViewGroup container, String type) {
        final VersionDetect versionDetect = new VersionDetect();

        final ArrayList<Date> dates = new ArrayList<>();
        // "go" preselects the whole range; "back" preselects only check-in, so the next tap picks
        // check-out.
        if (type.equals("go")) {
            dates.add(scd.start);
            dates.add(scd.end);
        } else if (type.equals("back")) {
            dates.add(scd.start);
        }

        calendar = (CalendarPickerView) getActivity().getLayoutInflater().inflate(R.layout.fragment_ht_calendar, container, false);
        calendar
                .init(lastYear.getTime(), nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.RANGE)
                .withSelectedDates(dates)
                .setWord("入住", "退房");

        calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date, int index) {
                List<Date> selectRangDate = calendar.getSelectedDates();
                // A range of n nights selects n+1 dates, so fewer than 9 dates means at most 7
                // nights, matching the toast.
                if (selectRangDate.toArray().length > 1) {
                    if (selectRangDate.toArray().length < 9) {
                        DateFormat CustomerDateFormat = new SimpleDateFormat("yyyy-MM-dd(EEEEE)", Locale.TAIWAN);

                        scd = new SaveCalendarDate();
                        for (int k = 0; k < selectRangDate.toArray().length; k++) {
                            String txtDate = CustomerDateFormat.format(selectRangDate.toArray()[k]);
                            if (k == 0) {
                                selectInDate.setText(txtDate.replace("星期", ""));
                                scd.start = (Date) selectRangDate.toArray()[k];
                            }
                            // The first and last selected dates become check-in and check-out. A
                            // two-date range sets both on k = 0 and k = 1.
                            if (k == selectRangDate.toArray().length - 1) {
                                selectOutDate.setText(txtDate.replace("星期", ""));
                                scd.end = (Date) selectRangDate.toArray()[k];
                            }
                        }
                        mCallback.selectCalendarDate(scd.start, scd.end);
                        new dialogDismiss().execute();
                    } else {
                        Toast.makeText(getActivity(), "入住退房區間最多請以7晚為限", Toast.LENGTH_SHORT).show();
                    }
                }
                // One selected date means the user is partway through, so the title asks for
                // check-out. An over-long range of 9 or more dates asks for check-in again.
                if (selectRangDate.toArray().length == 1) {
                    theDialog.setTitle("請選擇退房日期");
                    theDialog.setTitleBackColor(versionDetect.getColor(getContext(), R.color.calendar_title_orange_bg));
                } else if (selectRangDate.toArray().length >= 9) {
                    theDialog.setTitle("請選擇入住日期");
                    theDialog.setTitleBackColor(versionDetect.getColor(getContext(), R.color.calendar_title_green_bg));
                }
            }

            @Override
            public void onDateUnselected(Date date) {
            }
        });
        theDialog = new HTCalendarDialog(getActivity(), R.style.CalendarDialog);

        if (type.equals("go")) {
            theDialog.setTitle("請選擇入住日期");
            theDialog.setTitleBackColor(versionDetect.getColor(getContext(), R.color.calendar_title_green_bg));
        } else {
            theDialog.setTitle("請選擇退房日期");
            theDialog.setTitleBackColor(versionDetect.getColor(getContext(), R.color.calendar_title_orange_bg));
        }
        theDialog.setCustomView(calendar);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        Window dialogWindow = theDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setGravity(Gravity.CENTER);

        // The dialog is 95% of the screen width and 80% of its height; on a 1080x1920 screen that
        // gives 1026x1536.
        lp.width = dm.widthPixels - (dm.widthPixels / 20);
        lp.height = dm.heightPixels - (dm.heightPixels / 5);

        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.MapDialog);

        theDialog.show();
    }

    class dialogDismiss extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            try {
                new Thread();
                // Sleeps on the UI thread in onPostExecute, holding the chosen range visible for
                // 300 ms before closing; the dialog closes even if interrupted.
                Thread.sleep(CALENDAR_DISMISS_MILLISECOND);
            } catch (InterruptedException e) {
                theDialog.dismiss();
            }
            theDialog.dismiss();
        }
    }

    class SaveCalendarDate {
        public Date start;
        public Date end;
    }

    // This interface is used for callback the java method from activity
    private OnHeadlineSelectedListener mCallback;

    // Container Activity must implement this interface
    public interface OnHeadlineSelectedListener {
        void selectCalendarDate(Date start, Date end);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host must implement the listener; otherwise attaching fails at once with a named
            // ClassCastException rather than later on a date pick.
            mCallback = (OnHeadlineSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }
}
