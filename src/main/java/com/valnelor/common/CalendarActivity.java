package com.valnelor.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnelor.product.vacation.traveltw.model.prodinfo.CalendarData;
import com.valnelor.tool.others.ReadDataFromFile;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.timessquare.CalendarPickerView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import app.util2.BitmapHelper;
import app.util2.DateUtil;
import app.util2.SearchDateUtil;

public class CalendarActivity extends BaseActivity {
    public String productType;
    public String tripType;
    public String calendarJson;
    public ArrayList<CalendarData> calendarDataList;
    public boolean blockDate;
    public int selectedIndex = 0;
    public JSONObject json = null;

    public enum CalendarType { GO, BACK }

    /**
     * GO writes the departure text and also clears the return header and strips the return
     * subtitle back to its label. Subtitle text is "label[ name]": the part before the first space
     * is kept as the label and the date name is appended.
     */
    public final void updateDateView(CalendarType type, Date date, String sysLoc) {
        TextView date_top;
        TextView date_bottom;
        if(type == CalendarType.BACK){
            date_top = (TextView) findViewById(R.id.date_backup_go);
            date_bottom = (TextView) findViewById(R.id.date_bottom_s);
        }else {  // CalendarType.GO
            date_top = (TextView) findViewById(R.id.date_backup_back);
            date_bottom = (TextView) findViewById(R.id.date_bottom_k);

            TextView day = (TextView) findViewById(R.id.date_backup_go);
            day.setText("");
            TextView back_bottom = (TextView) findViewById(R.id.date_bottom_s);
            back_bottom.setText(back_bottom.getText().toString().split(" ")[0]);
        }

        // In Locale.TAIWAN, "EEEEE" gives the one-character weekday, which is why it follows the
        // literal 週.
        String go_day = new SimpleDateFormat("MM月dd日 週EEEEE", Locale.TAIWAN).format(date);
        date_top.setText(go_day);

        String gDate = date_bottom.getText().toString().split(" ")[0];
        if (sysLoc != null) {
            gDate += " " + sysLoc;
        }
        date_bottom.setText(gDate);
    }

    public final String getStartLabel() {
        String label = "";

        if (productType.contains("Round") || productType.equals("tktHsrROUND")){
            label = "去程";
        } else if (productType.contains("hotel")){
            label = "入住";
        } else if (productType.equals("frn")){
            label = "最早";
        } else if (productType.equals("frt")){
            label = "最早";
        } else if (productType.equals("lnr")){
            label = "最早";
        }

        return label;
    }

    public final String getEndLabel() {
        String label = "";

        if (productType.contains("Round") || productType.equals("tktHsrROUND")){
            label = "回程";
        } else if (productType.contains("hotel")){
            label = "退房";
        } else if (productType.equals("frn")){
            label = "最晚";
        } else if (productType.equals("frt")){
            label = "最晚";
        } else if (productType.equals("lnr")){
            label = "最晚";
        }

        return label;
    }

    /**
     * 0 means no length check is applied. frt allows 31 days, hotels 15 days (14 nights), and
     * tktHsrROUND takes its limit from the caller.
     */
    public final int getLimit() {
        int limit = 0;

        switch (productType) {
            case "frt":
                limit = 32;  // from 1 to 31
                break;
            case "hotelFrn":
            case "hotelTw":
                limit = 16;
                break;
            case "tktHsrROUND":
                limit = getIntent().getIntExtra("limit", 0);
                break;
        }
        return limit;
    }

    /**
     * A plain round-trip style "go" pick starts with both saved dates, and only if both exist.
     * Otherwise it starts with the departure date, plus the return date only for travelTw and
     * tktHsrROUND.
     */
    public final ArrayList<Date> getInitialSelection() {
        ArrayList<Date> dates = new ArrayList<>();

        if (tripType.equals("go") && !productType.contains("travelTw") && !productType.contains("travelFrn")
                && !productType.contains("ticket") && !productType.equals("tktHsrSINGLE") && !productType.equals("tktHsrProd")) {
            if (SearchDateUtil.departureDate != null && SearchDateUtil.returnDate != null) {
                dates.add(SearchDateUtil.departureDate);
                dates.add(SearchDateUtil.returnDate);
            }
        } else {
            if (SearchDateUtil.departureDate != null) {
                dates.add(SearchDateUtil.departureDate);
            }
            if (productType.equals("travelTw") || productType.equals("tktHsrROUND")) {
                if (SearchDateUtil.returnDate != null) {
                    dates.add(SearchDateUtil.returnDate);
                }
            }
        }
        return dates;
    }

    public final void setSubtitle(String t_top_c, String t_bottom_c) {
        TextView date_top = (TextView) findViewById(R.id.date_bottom_k);
        TextView date_bottom = (TextView) findViewById(R.id.date_bottom_s);
        LinearLayout bottom_k = (LinearLayout) findViewById(R.id.bottom_k);

        // A null or empty argument leaves the current text as it is; an empty bottom subtitle also
        // hides the return-date block, while INVISIBLE still keeps its space in the layout.
        if (t_top_c != null && t_top_c.length() > 0) {
            date_top.setText(t_top_c);
        }
        if (t_bottom_c != null && t_bottom_c.length() > 0) {
            date_bottom.setText(t_bottom_c);

            bottom_k.setVisibility(LinearLayout.VISIBLE);
        }else {
            bottom_k.setVisibility(LinearLayout.INVISIBLE);
        }
    }

    public final void setToolbarTitles(String title_c, String title_s, String title_k) {
        toolbar.getEzTitle().setText(title_c);
        setSubtitle(title_s, title_k);
    }

    @Override
    public void initToolbarWithTitle(String title, String message) {
        super.initToolbarWithTitle(title, message);
        toolbar.setElevation(0);

        String title_c;
        String title_s = "";
        String title_k = "";

        // Order matters: the broader contains() checks such as "Round" and "hotel" are tested
        // before the narrower ones, and equals("tktHsrProd") must come before contains("tktHsr").
        if(productType.contains("Round")){
            title_c = "出發日期";
            title_s = "去程日期";
            title_k = "回程日期";

        }else if(productType.contains("hotel")){
            title_c = "住房日期";
            title_s = "入住日期";
            title_k = "退房日期";

        }else if(productType.contains("travelTwProd") || productType.contains("travelFrnProd") ){
            title_c = "其他出發日期";

        }else if(productType.contains("ticket")){
            title_c = "選擇日期";

        }else if (productType.equals("tktHsrProd")) {
            title_c = "商品使用日期";

        }else if(productType.contains("tktHsr")){
            title_c = "選擇日期";
            title_s = "出發日期";
            title_k = "回程日期";

        }else if(productType.contains("puyumaProd")){
            title_c = "乘車日期";
            title_s = "去程日期";
            title_k = "回程日期";

        }else if(productType.contains("ThirdOne") || productType.contains("ThirdTwo")){
            title_c = "出發日期";
            title_s = "去程日期";
            title_k = "回程日期";

        }else if(productType.contains("OneWay")){
            title_c = "出發日期";
            title_s = "出發日期";

        }else if(productType.contains("travelTw")){
            title_c = "出發區間";
            title_s = "最早出發日";
            title_k = "最晚出發日";

        }else if(productType.contains("visa")){
            title_c = "使用日期";
        }else{
            title_c = "出發區間";
            title_s = "最早出發日";
            title_k = "最晚出發日";
        }

        setToolbarTitles(title_c, title_s, title_k);
    }

    public final void setupCalendar() {
        FrameLayout calendar = (FrameLayout) findViewById(R.id.mCalendar);
        ReadDataFromFile readData = new ReadDataFromFile(this);
        JSONObject dateNameJson = readData.readJSONObjectFromFile(R.raw.date_name);

        // Only flightFrn with a "date" extra gets a product date, which feeds the default start
        // date; for all other types it is null.
        final Date productDate = "flightFrn".equals(productType) && getIntent().hasExtra("date") ? new DateUtil().parseDate(getIntent().getStringExtra("date"), "yyyyMMdd") : null;

        Date defaultStart;
        // Explicit "beginDate" and "endDate" extras take priority over the defaults derived from
        // product type.
        if (getIntent().hasExtra("beginDate")) {
            defaultStart = new DateUtil().parseDate(getIntent().getStringExtra("beginDate"), "yyyyMMdd");
        } else {
            defaultStart = SearchDateUtil.getDefaultStartDate(productType, tripType, productDate, calendarDataList);
        }

        final Date defaultEnd;
        if(getIntent().hasExtra("endDate")){
            defaultEnd = new DateUtil().parseDate(getIntent().getStringExtra("endDate"), "yyyyMMdd");
        }else{
            defaultEnd = SearchDateUtil.getDefaultEndDate(productType, tripType, calendarDataList);
        }

        final ArrayList<Date> selected_dates = getInitialSelection();
        final String startLabel = getStartLabel();
        final String endLabel = getEndLabel();
        final int limit = getLimit();

        final CalendarPickerView calendarView = (CalendarPickerView) getLayoutInflater().inflate(R.layout.content_calender, calendar, false);
        final LinearLayout bottom = (LinearLayout) findViewById(R.id.calendar_bottom);
        final LinearLayout date_layout_bottom = (LinearLayout) findViewById(R.id.date_layout_bottom);

        if(productType.contains("travelTwProd") || productType.contains("travelFrnProd") || productType.contains("ticket") || productType.equals("visa") || productType.equals("tktHsrSINGLE") || productType.equals("tktHsrProd") ){
            date_layout_bottom.setVisibility(View.GONE);
        }

        // Checked before the "Prod" branch, so a type matching both gets SINGLE mode without
        // calendarJson.
        if(productType.contains("OneWay") || productType.equals("visa") || productType.equals("tktHsrSINGLE")) {
            calendarView.init(productType, defaultStart, defaultEnd, dateNameJson)
                    .inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDates(selected_dates);

        }else if(productType.contains("Prod") || productType.contains("ticket") || productType.equals("tktHsrProd") ){
            if(tripType.equals("back") && "puyumaProd".equals(productType)) {
                calendarView.init(productType, defaultStart, defaultEnd, dateNameJson, calendarJson)
                        .inMode(CalendarPickerView.SelectionMode.SINGLEBACK).withSelectedDates(selected_dates);

            }else {
                calendarView.init(productType, defaultStart, defaultEnd, dateNameJson, calendarJson)
                        .inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDates(selected_dates);
            }
        } else {
            // For a travelTw return pick, the calendar starts at the chosen departure date so the
            // return cannot fall before it.
            if (productType.contains("travelTw") && tripType.equals("back")) {
                if (SearchDateUtil.departureDate != null) {
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.setTime(SearchDateUtil.departureDate);
                    defaultStart = calendar1.getTime();
                }
            }

            // When blockDate is false, no previous selection is passed to a RANGE picker, but the
            // header still shows it through updateDateView further down.
            if(!blockDate) {
                calendarView.init(productType, defaultStart, defaultEnd, dateNameJson)
                        .inMode(CalendarPickerView.SelectionMode.RANGE).setWord(startLabel, endLabel);
            }else {
                calendarView.init(productType, defaultStart, defaultEnd, dateNameJson)
                        .inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(selected_dates).setWord(startLabel, endLabel);
            }
        }

        if(productType.contains("hotel")){
            // Child 0 of the bottom bar is the confirm label and child 1 is the nights counter;
            // the listeners below rely on this order.
            TextView calendar_date = (TextView) bottom.getChildAt(0);
            calendar_date.setText("完成");
            List<Date> selectedDates = calendarView.getSelectedDates();

            if (selectedDates.toArray().length > 2) {
                // A range of n days is n - 1 nights. The count is shown only when more than two
                // days are pre-selected, so a single-night stay shows no count on open.
                String night = "( 共" + (selectedDates.toArray().length - 1 ) + "晚 )";
                TextView nightsView = (TextView) bottom.getChildAt(1);
                nightsView.setVisibility(View.VISIBLE);
                nightsView.setText(night);
            }
        }

        // Two initial dates fill both the departure and return header; the GO update runs first
        // because it also clears the return text.
        if(selected_dates.size() == 2 ) {
            updateDateView(CalendarType.GO, selected_dates.get(0), null);
            updateDateView(CalendarType.BACK, selected_dates.get(1), null);
        }else if (selected_dates.size() == 1 ) {
            updateDateView(CalendarType.GO, selected_dates.get(0), null);
        }

        final int maxCount = limit;
        calendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date, int index) {
                List<Date> dateSelection = calendarView.getSelectedDates();
                List<String> dateSelectionName = calendarView.getSelectedDateNames();

                selectedIndex = index;

                if(productType.contains("Round")){
                    // selectedIndex == 2 is treated as the return-date click even when the picker
                    // reports only one selected date, for example when the same day is both
                    // departure and return.
                    if (dateSelection.toArray().length > 1 || selectedIndex == 2) {
                        // The name shown comes from the last selected date, because in range mode
                        // the list runs from departure to return.
                        updateDateView(CalendarType.BACK, date, dateSelectionName.get(dateSelectionName.size()-1));
                    } else {
                        updateDateView(CalendarType.GO, date, dateSelectionName.get(0));
                    }

                }else if(productType.contains("hotel")) {
                TextView calendar_date = (TextView) bottom.getChildAt(1);

                    if (dateSelection.toArray().length > 1) {
                        // The selection list counts every day in the range, nights plus one, so
                        // length < maxCount allows at most maxCount - 1 days. For hotels, limit 16
                        // allows 15 days, which is 14 nights, hence the message shows maxCount -
                        // 2.
                        if(dateSelection.toArray().length < maxCount) {
                            calendar_date.setVisibility(View.VISIBLE);

                            String night = "( 共" + (dateSelection.toArray().length - 1 ) + "晚 )";
                            calendar_date.setText(night);
                            updateDateView(CalendarType.BACK, date, dateSelectionName.get(dateSelectionName.size()-1));
                        }else {
                            //可入住天數限制
                            calendar_date.setVisibility(View.GONE);
                            // Reselecting the first date restarts the range from check-in,
                            // dropping the over-long checkout choice.
                            calendarView.selectDate(dateSelection.get(0), true);

                            showAlert2("", "入住退房區間最多請以" + (maxCount - 2) + "晚為限", "確定");
                        }
                    } else {
                        calendar_date.setVisibility(View.GONE);
                        updateDateView(CalendarType.GO, date, dateSelectionName.get(0));
                    }

                }else if(productType.equals("frn") || productType.equals("lnr")) {
                    if (dateSelection.toArray().length > 1 || selectedIndex == 2) {
                        updateDateView(CalendarType.BACK, date, dateSelectionName.get(dateSelectionName.size()-1));
                    } else {
                        updateDateView(CalendarType.GO, date, dateSelectionName.get(0));
                    }

                }else if(productType.equals("frt")){
                    if (dateSelection.toArray().length > 1 || selectedIndex == 2) {
                        // Same rule for "frt": limit 32 allows at most 31 selected days, and the
                        // message reports maxCount - 1 = 31 days.
                        if(dateSelection.toArray().length < maxCount) {
                            updateDateView(CalendarType.BACK, date, dateSelectionName.get(dateSelectionName.size()-1));
                        }else {
                            showAlert2("出發區間最多請以" + (maxCount - 1) + "日為限", null, "確定");
                        }
                    } else {
                        updateDateView(CalendarType.GO, date, dateSelectionName.get(0));
                    }

                }else if(productType.equals("travelTw")){
                    if (dateSelection.toArray().length > 1 || selectedIndex == 2) {
                        updateDateView(CalendarType.BACK, date, dateSelectionName.get(dateSelectionName.size()-1));
                    } else {
                        updateDateView(CalendarType.GO, date, dateSelectionName.get(0));
                    }

                }else if (productType.equals("tktHsrROUND")){
                    if (dateSelection.toArray().length > 1 || selectedIndex == 2) {
                        // The tktHsrROUND limit comes from the "limit" extra; if that extra is
                        // absent it is 0, so every range with two or more days is rejected.
                        if(dateSelection.toArray().length < maxCount) {
                            updateDateView(CalendarType.BACK, date, dateSelectionName.get(dateSelectionName.size()-1));
                        }else {
                            showAlert2("去回日期不可超過 " + (maxCount - 1) + " 天", null, "確認");

                            // Clears the picker and blanks the return-date views so the screen
                            // does not keep showing a rejected return date.
                            calendarView.resetSelections();
                            TextView date_bottom_k = (TextView) findViewById(R.id.date_backup_back);
                            date_bottom_k.setText("");
                            TextView date_bottom = (TextView) findViewById(R.id.date_bottom_k);
                            date_bottom.setText(date_bottom.getText().toString().split(" ")[0]);
                        }
                    } else {
                        updateDateView(CalendarType.GO, date, dateSelectionName.get(0));
                    }

                } else {
                    updateDateView(CalendarType.GO, date, dateSelectionName.get(0));
                }
            }

            @Override
            public void onDateUnselected(Date date) {
            }
        });
        calendar.addView(calendarView);

        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Date> dateSelection = calendarView.getSelectedDates();
                List<String> dateSelectionName = calendarView.getSelectedDateNames();

                // With nothing selected, finishWithResult is never reached, which keeps its get(0)
                // calls safe.
                if (dateSelection.toArray().length == 0) {
                    showAlert2("", "請選擇日期", "確認");

                } else if(productType.contains("Round")) {
                    if (dateSelection.toArray().length > 1 || selectedIndex == 2) {
                        finishWithResult(dateSelection, dateSelectionName);

                    } else if (productType.contains("flight") && dateSelection.toArray().length < 2) {
                        showAlert2("", "請選擇回程日期", "確認");
                    }

                } else if(productType.contains("hotel")) {
                    if (dateSelection.toArray().length > 1) {
                        if(dateSelection.toArray().length < maxCount) {
                            finishWithResult(dateSelection, dateSelectionName);

                        }else {
                            //可入住天數限制
                            Toast.makeText(getApplicationContext(), "入住退房區間最多請以" + (maxCount - 2) + "晚為限", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        showAlert2("", "請選擇退房日期", "確認");
                    }

                } else if(productType.equals("frn") || productType.equals("lnr")) {
                    if (dateSelection.toArray().length > 1 || selectedIndex == 2) {
                        finishWithResult(dateSelection, dateSelectionName);

                    } else {
                        showAlert2("", "請選擇最晚出發日期", "確認");
                    }

                } else if(productType.equals("frt")){
                    if (dateSelection.toArray().length > 1 || selectedIndex == 2) {
                        if(dateSelection.toArray().length < maxCount) {
                            finishWithResult(dateSelection, dateSelectionName);

                        }else {
                            Toast.makeText(getApplicationContext(), "出發區間最多請以" + (maxCount - 1) + "日為限", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        showAlert2("", "請選擇最晚出發日期", "確認");
                    }

                }else if("travelTw".equals(productType) && dateSelection.toArray().length < 2 && selectedIndex < 2){
                    showAlert2("", "請選擇最晚出發日期", "確認");

                }else if (productType.equals("tktHsrROUND")){
                    if (dateSelection.toArray().length > 1 || selectedIndex == 2) {
                        if(dateSelection.toArray().length < maxCount) {
                            finishWithResult(dateSelection, dateSelectionName);

                        }else {
                            Toast.makeText(getApplicationContext(), "去回日期不可超過 " + (maxCount - 1) + " 天", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        showAlert2("", "請選擇日期", "確認");
                    }

                } else {
                    finishWithResult(dateSelection, dateSelectionName);
                }
            }
        });
    }

    /**
     * The first and last selected dates become the range; with a single selected date both "first"
     * and "last" carry that same day. Also writes them back into the static SearchDateUtil fields
     * so the next calendar opens with this selection.
     */
    public final void finishWithResult(List<Date> dates, List<String> names) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.TAIWAN);
        String strGo= sdf.format(dates.get(0));
        SearchDateUtil.departureDate = dates.get(0);
        String strBack = sdf.format(dates.get(dates.toArray().length - 1));
        SearchDateUtil.returnDate = dates.get(dates.toArray().length - 1);

        // Reuses the launching intent, so every incoming extra (prodType, calendar JSON, limit and
        // so on) is returned to the caller along with the result keys.
        Intent resultIntent = getIntent();
        resultIntent.putExtra("first", strGo);
        resultIntent.putExtra("last", strBack);
        resultIntent.putExtra("firstName", names.get(0));
        resultIntent.putExtra("lastName", names.get(names.size() -1));
        resultIntent.putExtra("firstDate", SearchDateUtil.departureDate);
        resultIntent.putExtra("lastDate", SearchDateUtil.returnDate);

        switch (productType) {
            case "travelTw":
                resultIntent.putExtra("type", tripType);
                break;
            case "tktHsrSINGLE":
            case "tktHsrROUND":
                resultIntent.putExtra("prodType", productType);
                break;
            case "travelTwProd":
                CalendarData data1 = findCalendarData(strGo);
                resultIntent.putExtra("prodNo", data1.getProdNo());
                break;
            case "travelFrnProd":
                CalendarData data2 = findCalendarData(strGo);
                resultIntent.putExtra("prodNo", data2.getProdNo());
                resultIntent.putExtra("vendNo", data2.getVendNo());
                break;
            case "puyumaProd":
                CalendarData data3 = findCalendarData(strGo);
                resultIntent.putExtra("qty", data3.getQty());
                break;
        }

        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Matches on the yyyyMMdd string; when no entry matches it falls back to the first entry, so
     * an empty list throws IndexOutOfBoundsException and a null list throws NullPointerException.
     */
    public final CalendarData findCalendarData(String date) {
        CalendarData target = null;
        for (int i = 0; i < calendarDataList.size(); i++) {
            CalendarData temp = calendarDataList.get(i);
            if (date.equals(temp.getDate())) {
                target = temp;
                break;
            }
        }

        //沒選到的日期就導回第一筆
        if (target == null)
            target = calendarDataList.get(0);

        return target;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_calendar);

        Intent intent = getIntent();
        productType = intent.getStringExtra("prodType");
        tripType = intent.getStringExtra("type");
        calendarJson = intent.getStringExtra("calendar");
        // Defaults to true, so unless the caller passes false the RANGE calendar is pre-filled
        // with the previous selection from SearchDateUtil.
        blockDate = intent.getBooleanExtra("isBlockDate", true);
        Gson gson = new Gson();

        Type listType = new TypeToken<List<CalendarData>>(){}.getType();
        // Gson returns null for a null or empty "calendar" extra, so calendarDataList can be null;
        // findCalendarData and getDefaultStartDate then depend on the product types that read it
        // always receiving calendar data.
        calendarDataList = gson.fromJson(calendarJson, listType);


        // productType comes straight from the "prodType" extra with no null check; a switch on a
        // null String throws NullPointerException here, before the try around setupCalendar, so
        // the caller must always supply it.
        switch (productType) {
            case "tktHsrROUND":
                int limit = getLimit();
                initToolbarWithTitle("", "去回日期不可超過 " + (limit - 1) + " 天");
                break;

            case "tktHsrSINGLE":
            case "visa":
            case "tktHsrProd":
                initToolbarWithTitle("", "");
                break;

            default:
                initToolbarWithTitle("", "所有出發到達時間均為當地日期");
                break;
        }

        // Setup failures from parsing, inflating or missing data close the screen with a toast
        // instead of crashing; the earlier steps in onCreate are not covered by this try.
        try {
            setupCalendar();

        } catch (Exception x) {
            x.printStackTrace();
            Toast.makeText(getApplicationContext(), "很抱歉! 發生了一點問題，請稍後再試", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        BitmapHelper bh = new BitmapHelper();
        View view = findViewById(R.id.calendar_view);
        bh.recycleViewTree(view);
        // Runs after the view tree is recycled so the released bitmaps can be collected.
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns null for a null date, and an empty string when the date has no entry or the lookup
     * fails. The JSON file is read once and kept in json.
     */
    public String getDateName (Activity activity, Date date) {
        if (date == null) return null;

        ReadDataFromFile readData = new ReadDataFromFile(activity);

        if (json == null) {
            json = readData.readJSONObjectFromFile(R.raw.date_name);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.TAIWAN);
        String daycode = sdf.format(date);
        String sysName = "";

        try {
            // Keys are yyyyMMdd strings, such as 20240101 for 1 January 2024.
            if (json.has(daycode)) {
                JSONObject sysObj = json.getJSONObject(daycode);
                sysName = sysObj.getString("name");
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return sysName;
    }
}
