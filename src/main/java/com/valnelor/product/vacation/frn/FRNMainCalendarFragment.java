package com.valnelor.product.vacation.frn;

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

public class FRNMainCalendarFragment extends Fragment{
    private final int CALENDAR_DISMISS_MILLISECOND = 300;
    private OnHeadlineSelectedListener mCallback;

    public TextView selectInDate;
    private TextView selectOutDate;
    private LinearLayout go;
    private LinearLayout back;
    private Calendar checkDate;
    private VersionDetect versionDetect;

    final Calendar nextYear = Calendar.getInstance();
    final Calendar lastYear = Calendar.getInstance();
    HTCalendarDialog theDialog;
    CalendarPickerView calendar;
    int calendarClickNum ;

    //儲存日期
    SaveCalendarDate scd ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The selectable window runs from today+3 (lastYear) to today+181 (nextYear). These values
        // are fixed at creation and are not refreshed when the day changes.
        nextYear.add(Calendar.DAY_OF_YEAR, 181);
        lastYear.add(Calendar.DAY_OF_YEAR, 3);
        calendar = (CalendarPickerView) getActivity().findViewById(R.id.calendar_view);
    }

    /**
     * Fills both text views from the shared StaticAllValue dates. When no start exists, it seeds
     * start = today+3 and end = start+26, so the default range spans 26 days.
     */
    public void load(){
        Calendar cal ;
        if(StaticAllValue.selectStartDate == null) {
            cal  = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_YEAR,3);
            StaticAllValue.selectStartDate = cal.getTime();

            cal.add(Calendar.DAY_OF_YEAR, 26);
            StaticAllValue.selectEndDate = cal.getTime();
        }

        scd = new SaveCalendarDate();
        scd.start   = StaticAllValue.selectStartDate;
        scd.end     = StaticAllValue.selectEndDate;

        // The Taiwan locale with a full weekday yields a suffix such as "(星期一)". Removing "星期"
        // leaves just the weekday character in the brackets.
        DateFormat CustomerDateFormat = new SimpleDateFormat("yyyy-MM-dd(EEEEE)", java.util.Locale.TAIWAN);
        String dateStart = CustomerDateFormat.format(scd.start);
        String dateEnd = CustomerDateFormat.format(scd.end);
        selectInDate.setText(dateStart.replace("星期",""));
        selectOutDate.setText(dateEnd.replace("星期", ""));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState ) {
        View calendarClickView  = inflater.inflate(R.layout.fragment_frn_calendar_click, container, false);

        versionDetect = new VersionDetect();

        //日期顯示的TextView
        selectInDate = (TextView)   calendarClickView.findViewById(R.id.select_checkin_date);
        selectOutDate = (TextView)  calendarClickView.findViewById(R.id.select_checkout_date);

        //選擇日期的按鈕
        go = (LinearLayout) calendarClickView.findViewById(R.id.view_calendar_go_click);
        back = (LinearLayout)   calendarClickView.findViewById(R.id.view_calendar_back_click);

        //1.把儲存的日期填入文字框內
        //2.如果沒有資料，則以今天為基準，做初始化
        load();

        checkDate = Calendar.getInstance();

        //選擇日期，再離開的時候檢查，看有沒有KEY到錯誤的日期
        //如果不是今天日期，就從今天依偏好重置日期

        setDateOnClickListener(container, go, "go");
        setDateOnClickListener(container, back, "back");
        return calendarClickView;
    }

    private void setDateOnClickListener(final ViewGroup container, final LinearLayout actDatell, final String desc) {
        // Returning true consumes the whole gesture, so ACTION_UP reaches this listener and opens
        // the dialog. The gray background shows only while the finger is down.
        actDatell.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                checkSelectDate();

                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    actDatell.setBackgroundColor(versionDetect.getColor(getContext(), R.color.bg_gray));
                }else if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    actDatell.setBackgroundColor(Color.WHITE);
                    clickCalendar(container, desc);
                }else if(motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
                    actDatell.setBackgroundColor(Color.WHITE);
                }
                return true;
            }
        });
    }

    /**
     * Checks whether the calendar day has changed since checkDate was taken. Date.toString() gives
     * "EEE MMM dd HH:mm:ss zzz yyyy", so tokens 1, 2 and 5 are month, day of month and year; time
     * of day is ignored. It runs on every touch event of either button.
     */
    private void checkSelectDate(){
        Calendar today = Calendar.getInstance();
        String[] todayStr = today.getTime().toString().split(" ");
        String[] checkDateStr = checkDate.getTime().toString().split(" ");
        if(todayStr[1].equals(checkDateStr[1]) &&
                todayStr[2].equals(checkDateStr[2]) &&
                todayStr[5].equals(checkDateStr[5])){
        }else{
            // On a new day the stored range is rebuilt from today: start at today+3 and end 26
            // days later, at today+29. The same offsets as the defaults in load() are used, and
            // the host is told through the callback.
            checkDate = Calendar.getInstance();
            today.add(Calendar.DAY_OF_YEAR,3);
            Date newStartDate =   today.getTime();
            today.add(Calendar.DAY_OF_YEAR,26);
            Date newEndDate = today.getTime();
            mCallback.selectCalendarDate(newStartDate,newEndDate);
        }
    }

    public void clickCalendar(final ViewGroup container, String type){
        // The click count is reset for each dialog, so it counts taps within this opening only.
        calendarClickNum = 0;
        ArrayList<Date> dates = new ArrayList<>();
        // "go" preselects the whole stored range. "back" preselects only the start, so the next
        // tap extends the range from there.
        if(type.equals("go")) {
            dates.add(scd.start);
            dates.add(scd.end);
        }else if(type.equals("back")) {
            dates.add(scd.start);
        }

        calendar = (CalendarPickerView) getActivity().getLayoutInflater().inflate(R.layout.fragment_ht_calendar, container, false);
        calendar.init(lastYear.getTime(), nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(dates)
                .setWord("最早", "最晚");
        calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date, int index) {
                // In RANGE mode, a single selected date means the first end of a range has just
                // been picked.
                calendarClickNum++;
                List<Date> selectRangDate = calendar.getSelectedDates();
                //如果只選一次，就是返回日期
                if(selectRangDate.toArray().length == 1){
                    theDialog.setTitle("選擇最晚出發日期");
                    theDialog.setTitleBackColor(versionDetect.getColor(getContext(), R.color.calendar_title_orange_bg));

                    //選日期時如果已有資料
                    if(scd!=null){
                        // Tapping the already stored start date as the second tap of this dialog
                        // picks a one-day range, with start equal to end, and closes the dialog.
                        if(date.getTime() == scd.start.getTime() && calendarClickNum ==2){
                            DateFormat CustomerDateFormat = new SimpleDateFormat("yyyy-MM-dd(EEEEE)", java.util.Locale.TAIWAN);
                            String txtDate = CustomerDateFormat.format(date);
                            selectInDate.setText(txtDate.replace("星期",""));
                            selectOutDate.setText(txtDate.replace("星期",""));
                            scd.start =  date;
                            scd.end = date;
                            mCallback.selectCalendarDate(scd.start,scd.end);
                            new dialogDismiss().execute();
                        }else{
                            scd.start =  date;
                        }
                    } else {
                        scd = new SaveCalendarDate();
                        scd.start =  date;
                    }
                }

                //有兩次或以上，才是算區間日期
                if(selectRangDate.toArray().length > 1){
                    DateFormat CustomerDateFormat = new SimpleDateFormat("yyyy-MM-dd(EEEEE)", java.util.Locale.TAIWAN);
                    scd = new SaveCalendarDate();
                    for(int k =0; k<selectRangDate.toArray().length; k++){
                        String txtDate = CustomerDateFormat.format(selectRangDate.toArray()[k]);
                        if (k==0){
                            selectInDate.setText(txtDate.replace("星期",""));
                            scd.start = (Date) selectRangDate.toArray()[k];
                        }
                        if (k==selectRangDate.toArray().length-1){
                            selectOutDate.setText(txtDate.replace("星期",""));
                            scd.end = (Date) selectRangDate.toArray()[k];
                        }
                    }
                    mCallback.selectCalendarDate(scd.start, scd.end);
                    new dialogDismiss().execute();
                }
            }

            @Override
            public void onDateUnselected(Date date) {
            }
        });
        theDialog = new HTCalendarDialog(getActivity(), R.style.CalendarDialog);
        if(type.equals("go")){
            theDialog.setTitle("請選擇最早出發日期");
            theDialog.setTitleBackColor(versionDetect.getColor(getContext(), R.color.calendar_title_green_bg));
        }else {
            theDialog.setTitle("請選擇最晚出發日期");
            theDialog.setTitleBackColor(versionDetect.getColor(getContext(), R.color.calendar_title_orange_bg));
        }
        theDialog.setCustomView(calendar);

        // The dialog is sized from the screen: 95% of the width and 80% of the height. For
        // example, 1080x1920 gives 1080-54 = 1026 by 1920-384 = 1536.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        Window dialogWindow = theDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width    = metrics.widthPixels - (metrics.widthPixels/20);
        lp.height   = metrics.heightPixels - (metrics.heightPixels/5);
        dialogWindow.setWindowAnimations(R.style.MapDialog);
        dialogWindow.setAttributes(lp);
        theDialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement OnHeadlineSelectedListener. Every date change is
            // reported through it, so attaching to any other context fails immediately.
            mCallback = (OnHeadlineSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    public interface OnHeadlineSelectedListener {
        public void selectCalendarDate(Date start,Date end);
    }

    /**
     * Has no background work. onPostExecute runs on the main thread, where the dialog is dismissed
     * after a 300 ms pause so the final selection stays visible briefly.
     */
    class dialogDismiss extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            return null;
        }
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            try{
                new Thread().sleep(300);
            } catch (InterruptedException e){
                theDialog.dismiss();
            }
            theDialog.dismiss();
        }
    }


    /**
     * Holds the range currently shown in the text views. A start can be set without an end until
     * the second tap completes the range.
     */
    class SaveCalendarDate{
        public Date start;
        public Date end;
    }
}
