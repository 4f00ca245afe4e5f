package com.valnelor.vacation.frn;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.tool.SeekBar;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.GetDeviceStatus;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.tool.common.TrackerEvent;
import com.valnelor.tool.common.VersionDetect;
import com.valnelor.tool.dialog.ListviewMultiDialogFragment;
import com.valnelor.vacation.frn.model.FRNFilterDataModel;
import com.valnelor.vacation.frn.model.FRNFilterModel;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Filter screen for overseas tours. Receives "data" (available options) and "filterModel" (current
 * choices) as intent extras and returns the edited filterModel with RESULT_OK.
 */
public class FRNFilterActivity extends EzActivity implements ListviewMultiDialogFragment.OnHeadlineSelectedListener{
    private FRNFilterModel filterModel;
    private VersionDetect versionDetect;
    private FRNFilterDataModel dataModel = null;
    private LinearLayout weekenll;
    private TextView dayTv;
    private TextView airlineTv;
    private boolean[] chooseDay;
    private boolean[] chooseAir;
    private String[] dayRange;
    private String[] trackDayRange;
    private String[] airline;

    /**
     * Callback from ListviewMultiDialogFragment; the type string is the tag given in
     * showDialogFragment, so only "day" and "airline" are handled and any other type is ignored.
     */
    @Override
    public void selectItem(boolean[] selectedItem,String type) {
        if(type.equals("day")){
            this.chooseDay = selectedItem;
            // The day label uses trackDayRange ("5天"), not dayRange, so the per-day trip counts
            // shown in the dialog do not appear in the summary text.
            String result = getResult(this.trackDayRange, this.chooseDay);
            setTextView(dayTv, result);
        }else if(type.equals("airline")){
            this.chooseAir = selectedItem;
            String result = getResult(this.airline,this.chooseAir);
            setTextView(airlineTv, result);
        }
    }

    /**
     * Joins the selected entries with three spaces each; data and choose must be index-aligned and
     * data at least as long as choose. Returns "" when nothing is selected.
     */
    private String getResult(String[] data, boolean[] choose){
        String result ="";
        for(int i=0;i<choose.length;i++){
            if(choose[i]){
                result += data[i] + "   ";
            }
        }
        return result;
    }

    private void setTextView(TextView tv,String text){
        // An empty selection shows "不限" in hint gray; otherwise the trailing separator spaces are
        // trimmed and the text turns green.
        if(text.equals("")) {
            tv.setText("不限");
            tv.setTextColor(versionDetect.getColor(this, R.color.ez_hint_gray));
        }else {
            tv.setText(text.trim());
            tv.setTextColor(versionDetect.getColor(this, R.color.ez_green));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.clean_all, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        boolean flag;
        if(item.getItemId() == android.R.id.home){
            finish();
            flag = true;
        }else {
            // After resetting, the item still falls through to the superclass handler so the
            // returned flag comes from EzActivity.
            if(item.getItemId() == R.id.clean_all){
                clearAll();
            }
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    /**
     * Resets every filter to its default. A fresh FRNFilterModel must come first, because the seek
     * bar, weekday chips and choice arrays are all rebuilt from it.
     */
    private void clearAll(){
        filterModel = new FRNFilterModel();
        // Null bounds make setPriceSeekBar fall back to the full 0..40 range.
        setPriceSeekBar(null,null);
        clearWeeken();
        chooseDay = initBoolean(filterModel.travelDay, dataModel.days.size());
        chooseAir = initBoolean(filterModel.airline, dataModel.airlines.size());
        initString();
        setTextView(dayTv,"");
        setTextView(airlineTv,"");
    }

    private void clearWeeken(){
        for (int i = 0; i < weekenll.getChildCount(); i++) {
            final TextView roomTypetv = (TextView) weekenll.getChildAt(i);
            setView(roomTypetv, R.color.ez_white, R.color.ez_hint_gray);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frn_filter);

        versionDetect = new VersionDetect();

        // Both extras are required: init and setPriceSeekBar read dataModel and filterModel
        // without null checks.
        dataModel = (FRNFilterDataModel) getIntent().getSerializableExtra("data");
        filterModel = (FRNFilterModel) getIntent().getSerializableExtra("filterModel");

        // init must run before the text views are filled, because it builds chooseDay, chooseAir
        // and the label arrays that getResult reads.
        init();//初始化
        setPriceSeekBar(filterModel.minPrice, filterModel.maxPrice);
        String result = getResult(this.trackDayRange, this.chooseDay);
        setTextView(dayTv, result);
        result = getResult(this.airline,this.chooseAir);
        setTextView(airlineTv, result);
        setClick();

        new GetDeviceStatus().touchToHideKeyoard(FRNFilterActivity.this, findViewById(R.id.frn_filter_allview));
    }

    /**
     * Weekday chips are indexed by child position, so the layout must hold exactly as many
     * children as filterModel.dayOfWeek has entries (seven, matching the names in setTrackStirng).
     */
    private void setClick(){
        for (int i = 0; i < weekenll.getChildCount(); i++) {
            final TextView roomTypetv = (TextView) weekenll.getChildAt(i);
            if(filterModel.dayOfWeek[i]){
                setView(roomTypetv, R.color.bg_click_green, R.color.ez_white);
            }
            // The index is stored in the tag so the shared listener can find its dayOfWeek slot.
            roomTypetv.setTag(i);
            roomTypetv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag();
                    if (filterModel.dayOfWeek[index]) {
                        filterModel.dayOfWeek[index] = false;
                        setView(roomTypetv, R.color.ez_white, R.color.ez_hint_gray);
                    } else {
                        filterModel.dayOfWeek[index] = true;
                        setView(roomTypetv, R.color.bg_click_green, R.color.ez_white);
                    }
                }
            });
        }

        dayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogFragment("天數", dayRange, chooseDay, "day");
            }
        });

        airlineTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogFragment("航空公司",airline, chooseAir, "airline");
            }
        });

        Button filterbtn = (Button)findViewById(R.id.frn_filter_btn);
        filterbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking reads the chooseDay and chooseAir arrays, and setDayandAirline copies
                // them into filterModel as index lists before the model is returned.
                setTrackStirng();
                setDayandAirline();
                Intent intent = new Intent();
                intent.putExtra("filterModel", filterModel);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    /**
     * Stores selected positions, not names, so they index into dataModel.days and
     * dataModel.airlines; initBoolean reads them back the same way.
     */
    private void setDayandAirline(){
        filterModel.travelDay.clear();
        filterModel.airline.clear();
        for(int i=0;i<chooseDay.length;i++){
            if(chooseDay[i]) filterModel.travelDay.add(i);
        }
        for(int i=0;i<chooseAir.length;i++){
            if(chooseAir[i]) filterModel.airline.add(i);
        }
    }

    /**
     * Sends one analytics event per filter. Price is tracked only when the range differs from the
     * default 0..40, and is converted to money as step * interval + min; e.g. interval 1000 and
     * min 0 turn steps 2..40 into "2000-40000+".
     */
    private void setTrackStirng(){
        String priceRange;
        if(filterModel.minPrice != 0 || filterModel.maxPrice != 40){
            priceRange = (filterModel.minPrice * dataModel.price.interval + dataModel.price.min) + "-" +
                    (filterModel.maxPrice * dataModel.price.interval + dataModel.price.min);

            if(filterModel.maxPrice == 40){
                priceRange += "+";
            }
        }else {
            priceRange = "";
        }
        setTrackEvent("國外旅遊_篩選_價格範圍", priceRange);
        String dayOfWeekString[] = {"週一","週二","週三","週四","週五","週六","週日"};
        String dayOfWeek = getString(dayOfWeekString, filterModel.dayOfWeek);
        setTrackEvent("國外旅遊_篩選_出發星期", dayOfWeek);
        setTrackEvent("國外旅遊_篩選_天數",getString(trackDayRange,this.chooseDay));
        setTrackEvent("國外旅遊_篩選_航空公司", getString(airline, this.chooseAir));
    }

    private String getString(String[] dataStr, boolean[] dataBool){
        String joined ="";
        for(int i=0;i<dataBool.length;i++){
            if(dataBool[i]){
                if(joined.equals("")){
                    joined +=dataStr[i];
                }else {
                    joined +="," +dataStr[i];
                }
            }
        }
        return joined;
    }


    /**
     * Empty labels are skipped, so filters left at their defaults send no event.
     */
    private void setTrackEvent(String event, String label){
        if(!label.equals("")) {
            TrackerEvent.eventTracker(this, "國外旅遊", event, label);
        }
    }

    private void setView(TextView tv, int background, int text){
        tv.setBackgroundColor(versionDetect.getColor(this, background));
        tv.setTextColor(versionDetect.getColor(this, text));
    }

    /**
     * The fragment tag equals the type, which selectItem later receives to tell the dialogs apart.
     */
    private void showDialogFragment(String title, String[] message, boolean[] chooseArray, String type){
        ListviewMultiDialogFragment newFragment = new ListviewMultiDialogFragment();
        newFragment.setCancelable(true);
        newFragment.loadMessageData(title, message, null,chooseArray, type);
        newFragment.show(getSupportFragmentManager(), type);
    }

    //设置价格柱状图
    private void setPriceChart(final int padding) {
        final LinearLayout slider = (LinearLayout) findViewById(R.id.frn_filter_price_slider);
        final LinearLayout chart = (LinearLayout) findViewById(R.id.frn_filter_price_chart);
        final TextView roomstv = (TextView) findViewById(R.id.frn_filter_price_rooms);
        chart.setPadding(padding, 0,padding, 0);

        if (dataModel != null) {
            // Posted so slider.getHeight() is measured before it is used for the bottom margin.
            slider.post(new Runnable() {
                @Override
                public void run() {
                    int rooms = 0;
                    int yMax = dataModel.price.yMax;
                    ArrayList<Integer> chartline = dataModel.price.statistic;
                    // Bars are created only once. Later calls, such as from clearAll, just recolor
                    // every bar as selected and show the overall total, which matches the full
                    // range after a reset.
                    if (chart.getChildCount() == 0) {
                        final int margin_bottom = slider.getHeight() / 2;
                        final int chart_height = ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.zeplin_min_button_height);
                        //价格分布线
                        for (int i = 0; i < chartline.size(); i++) {
                            int num = chartline.get(i);
                            double ratio = (double) num / (double) yMax;
                            int height = (int) ((double) chart_height * ratio);

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height, 1);
                            params.setMargins(0, 0, 0, margin_bottom);
                            View placehView = new View(getBaseContext());
                            // The count is kept in the tag; the seek bar listener parses it back
                            // to recompute the room total.
                            placehView.setTag(num + "");
                            if(i >= filterModel.minPrice && i < filterModel.maxPrice){
                                placehView.setBackgroundColor(versionDetect.getColor(getBaseContext(), R.color.ez_light_gray));
                                rooms += num;
                            }else {
                                placehView.setBackgroundColor(versionDetect.getColor(getBaseContext(), R.color.ez_hint_gray));
                            }
                            placehView.setLayoutParams(params);
                            chart.addView(placehView);
                        }
                        roomstv.setText(rooms + "個");
                    }else{
                        for (int i = 0; i < chart.getChildCount(); i++) {
                            View childView = chart.getChildAt(i);
                            childView.setBackgroundColor(versionDetect.getColor(getBaseContext(), R.color.ez_light_gray));
                        }
                        roomstv.setText(dataModel.price.total + "個");
                    }
                }
            });
        }else{
            chart.setVisibility(View.GONE);
        }
    }

    //设置价格滑动选择器
    private void setPriceSeekBar(Integer minValue, Integer maxValue){
        final LinearLayout slider = (LinearLayout) findViewById(R.id.frn_filter_price_slider);
        final LinearLayout chart = (LinearLayout) findViewById(R.id.frn_filter_price_chart);
        final TextView minPricetv = (TextView) findViewById(R.id.frn_filter_min_price);
        final TextView maxPricetv = (TextView) findViewById(R.id.frn_filter_max_price);
        final TextView roomstv = (TextView) findViewById(R.id.frn_filter_price_rooms);

        SeekBar<Integer> seekBar = new SeekBar<>(SeekBar.SeekBarType.RANGE, 0, 40,FRNFilterActivity.this);
        if (minValue != null && maxValue != null) {
            filterModel.minPrice = minValue;
            filterModel.maxPrice = maxValue;
            setPriceTvText(minPricetv, maxPricetv, minValue, maxValue);
            seekBar.setSelectedMinValue(minValue);
            seekBar.setSelectedMaxValue(maxValue);
        } else {
            filterModel.minPrice = 0;
            filterModel.maxPrice = 40;
            setPriceTvText(minPricetv, maxPricetv,filterModel.minPrice, filterModel.maxPrice);
        }
        seekBar.setNotifyWhileDragging(true);
        seekBar.setOnRangeSeekBarChangeListener(new SeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(com.valnelor.tool.others.SeekBar<?> seekBar,
                                                    Integer min, Integer max) {
                setPriceTvText(minPricetv, maxPricetv, min, max);

                int rooms = 0;
                // Only the bound that changed since the last callback is handled. It is compared
                // with filterModel, which is updated at the end of each branch.
                if (filterModel.minPrice.intValue() != min.intValue()) {
                    //游标左侧
                    for (int i = 0; i < min; i++) {
                        View preView = chart.getChildAt(i);
                        preView.setBackgroundColor(versionDetect.getColor(getBaseContext(), R.color.ez_hint_gray));
                    }
                    //游标左侧到右侧
                    for (int i = min; i < max; i++) {
                        View postView = chart.getChildAt(i);
                        postView.setBackgroundColor(versionDetect.getColor(getBaseContext(), R.color.ez_light_gray));
                        rooms = rooms + Integer.parseInt(postView.getTag().toString());
                    }

                    filterModel.minPrice = min;
                    roomstv.setText(rooms + "個");
                } else if (filterModel.maxPrice.intValue() != max.intValue()) {
                    //游标中间
                    for (int i = min; i < max; i++) {
                        View preView = chart.getChildAt(i);
                        preView.setBackgroundColor(versionDetect.getColor(getBaseContext(), R.color.ez_light_gray));
                        rooms = rooms + Integer.parseInt(preView.getTag().toString());
                    }
                    //游标中间到右侧
                    for (int i = max; i < 40; i++) {
                        View postView = chart.getChildAt(i);
                        postView.setBackgroundColor(versionDetect.getColor(getBaseContext(), R.color.ez_hint_gray));
                    }

                    filterModel.maxPrice = max;
                    roomstv.setText(rooms + "個");
                }
            }
        });
        slider.removeAllViews();
        slider.addView(seekBar);
        setPriceChart((int) seekBar.padding);
    }

    /**
     * Converts steps to prices as step * interval + min with thousands separators; e.g. step 3,
     * interval 500, min 1000 gives "2,500".
     */
    private void setPriceTvText(TextView mintv, TextView maxtv, Integer minValue, Integer maxValue){
        int interval = dataModel.price.interval;
        int min = dataModel.price.min;
        mintv.setText(String.format("%,d", minValue * interval + min));
        if (maxValue == 40) {
            maxtv.setText(String.format("%,d", maxValue * interval + min) + "+");
        } else {
            maxtv.setText(String.format("%,d", maxValue * interval + min));
        }
    }


    /**
     * Converts stored index lists into a selection mask. Each index must be less than size, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    private boolean[] initBoolean(ArrayList<Integer> chooseArray,int size){
        boolean[] choose =new boolean[size];
        Arrays.fill(choose, false);
        for(int i=0;i<chooseArray.size();i++){
            choose[chooseArray.get(i)] = true;
        }
        return choose;
    }


    /**
     * Builds dialog labels with trip counts ("5天 (12個行程)"), plain labels for tracking and
     * summaries, and airline names. A day missing from numOfDays shows 0.
     */
    private void initString(){
        this.dayRange = new String[dataModel.days.size()];
        this.trackDayRange = new String[dataModel.days.size()];
        for (int i = 0; i < dataModel.days.size(); i++) {
            String dayCount = dataModel.days.get(i);
            String lineNum = dataModel.numOfDays.get(dayCount);
            if(lineNum == null) lineNum = "0";
            dayRange[i] = dayCount + "天" + " (" + lineNum + "個行程)";
            trackDayRange[i] = dayCount + "天";
        }
        airline = new String[dataModel.airlines.size()];
        for (int i = 0; i < dataModel.airlines.size(); i++) {
            airline[i] = dataModel.airlines.get(i).name;
        }

    }

    private void init(){
        this.weekenll = (LinearLayout) findViewById(R.id.frn_filter_weeken_layout);
        this.dayTv = (TextView) findViewById(R.id.frn_filter_day);
        this.airlineTv = (TextView) findViewById(R.id.frn_filter_airline);

        this.chooseDay = initBoolean(filterModel.travelDay, dataModel.days.size());
        this.chooseAir = initBoolean(filterModel.airline, dataModel.airlines.size());
        initString();
    }


    @Override
    public void onResume() {
        super.onResume();
        TrackerEvent.viewTracker(this,"國外團旅 - 篩選");
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        new ReduceOutOfMemory().unbindDrawables(findViewById(R.id.frn_filter_allview));
        System.gc();
    }
}
