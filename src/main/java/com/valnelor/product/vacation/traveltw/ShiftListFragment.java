/*
 * Shows one leg of a high-speed rail timetable, outbound or return depending on the isGO argument,
 * as a list of train rows with one check mark that the user can move. onCreateView reads the
 * arguments, then bindViews finds the views, fills the date and time texts and builds the rows,
 * and setupListeners wires the clicks. setScheduleData later rebuilds the list for new data and
 * resets the selection. buildResultMap turns selectedTrainIndex into the chosen train or a
 * no-train marker. Date, previous/next time and return-row taps go to the host activity through
 * ShiftResponseListener.
 */
package com.valnelor.product.vacation.traveltw;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util2.DateUtil;
import util.ResourceHelper;

import com.valnelor.product.vacation.traveltw.model.TWTrafficHSRShiftModel;

import java.util.HashMap;

// 高鐵時刻表頁面碎片，負責顯示列車清單與控制日期或時間調整
public class ShiftListFragment extends Fragment {

    /**
     * The host activity must implement this, since onAttach casts it to the listener. Each
     * callback passes isGo so the host knows which leg was touched.
     */
    public interface ShiftResponseListener {
        void onDateCardClicked(boolean isGo);
        void onTrainSelectionChanged(boolean isGo);
        void onTimeAdjusted(String time, boolean isGo);
    }

    public ShiftResponseListener listener;

    public TWTrafficHSRShiftModel scheduleModel;
    /**
     * The icon now shown as checked, either a train row's check icon or the no-train row's first
     * child. Click handlers compare it by identity to ignore a second tap on the same row.
     */
    public ImageView selectedCheckIcon;
    public boolean isGo;
    public int selectedTrainIndex;
    public View rootView;
    public TextView goLabel;
    public TextView returnLabel;
    public LayoutInflater layoutInflater;
    public String date;
    public String time;
    public LinearLayout trainListContainer;
    public LinearLayout dateRow;
    public LinearLayout returnDateRow;
    public LinearLayout noTrainRow;
    public TextView previousTimeText;
    public TextView nextTimeText;
    /**
     * Shared by formatTime and updateDateText to convert between the stored and displayed
     * patterns.
     */
    public DateUtil formatter = new DateUtil();

    public ShiftListFragment() {
        isGo =  true;
        // -2 means nothing is selected, -1 means the "no train" row was chosen, and 0 or more is a
        // train position.
        selectedTrainIndex = -2;// 預設沒有選車
    }

    /**
     * Reads HHmm and writes HH:mm, so "0830" becomes "08:30".
     */
    public final String formatTime(String time) {
        return formatter.convertDateFormat(time, "HHmm", "HH:mm");
    }

    /**
     * Adds one train row and tags it with its list position; clicking it moves the check mark and
     * records that position.
     */
    public final void addTrainRow(TWTrafficHSRShiftModel.Train train, int index) {
        // Not attached on inflation; the container is passed only for layout params, and the row
        // is added at the addView call below.
        View rowView = layoutInflater.inflate(R.layout.item_tw_train_schedule, trainListContainer, false);

        TextView trainNumberText = (TextView) rowView.findViewById(R.id.train_no);
        TextView deptTimeText = (TextView) rowView.findViewById(R.id.dep_time);
        TextView destTimeText = (TextView) rowView.findViewById(R.id.dest_time);
        TextView durationText = (TextView) rowView.findViewById(R.id.duration);
        View divider = (View) rowView.findViewById(R.id.divider);
        ImageView checkIcon = (ImageView) rowView.findViewById(R.id.check);

        //設置車次編號、時間和行車時長

        trainNumberText.setText(train.number);
        deptTimeText.setText(formatTime(train.deptTime));
        destTimeText.setText(formatTime(train.destTime));
        durationText.setText(train.durationTime);

        //如果是清單中最後一條車次，就隱藏分隔線divider。
        if (index + 1 == scheduleModel.getTrain().size()) {
            // Uses scheduleModel's size, so that field must already hold the list being drawn;
            // with 5 trains only index 4 hides its divider.
            divider.setVisibility(View.GONE);
        }

        //設置車輛行資訊

        rowView.setTag(index);// 設置當前元素的索引值
        trainListContainer.addView(rowView); // 將車輛詳情添加至清單上
        checkIcon.setTag(index);// 對選定圖示做同樣的索引值標記

        // 檢查圖標是否是之前被選中的圖示
        rowView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each row is inflated separately, so this finds the check icon of the tapped row
                // only.
                ImageView selectedIcon = (ImageView) v.findViewById(R.id.check);

                // 點選的不是目前已選取的車次時才更新選取標記
                if (selectedIcon != selectedCheckIcon) {
                    selectedIcon.setImageResource(R.drawable.check_green);

                    // The old check is cleared, so only one row looks selected. Tapping the
                    // checked row again changes nothing, so a choice cannot be undone by tapping
                    // it.
                    if (selectedCheckIcon != null) selectedCheckIcon.setImageResource(R.drawable.radio_normal);

                    // 更新被選取的圖示，並記錄車次行程的對應索引值
                    selectedCheckIcon = selectedIcon;
                    // v is the row, whose tag is the list position, not the icon's tag.
                    selectedTrainIndex = Integer.parseInt(v.getTag().toString());
                }
            }
        });
    }

    /**
     * Arguments are read before bindViews, because it fills the list and labels from them. isGO
     * defaults to false, which means return trip.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         rootView = inflater.inflate(R.layout.fragment_tw_train_schedule, container, false);
        // Kept for addTrainRow, which setScheduleData can call after onCreateView returns.
        layoutInflater = inflater;

        //從參數包中取出高鐵車次表與查詢條件
        scheduleModel = (TWTrafficHSRShiftModel)getArguments().getSerializable("data");
        isGo = getArguments().getBoolean("isGO", false);
        // The date is parsed as yyyyMMdd in updateDateText and the time as HHmm in formatTime.
        date = getArguments().getString("date");
        time = getArguments().getString("time");

        bindViews();
        // Runs after bindViews because the listeners go onto the views bindViews looked up.
        setupListeners();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void bindViews(){

        //主視覺
        goLabel = (TextView) rootView.findViewById(R.id.go);//顯示去程標籤
        returnLabel = (TextView) rootView.findViewById(R.id.to);//顯示去程日期
        dateRow = (LinearLayout) rootView.findViewById(R.id.dateDepLayout);
        returnDateRow = (LinearLayout) rootView.findViewById(R.id.dateRetLayout);

        trainListContainer = (LinearLayout) rootView.findViewById(R.id.train_list);//列車清單
        noTrainRow = (LinearLayout) rootView.findViewById(R.id.noTrain);

        previousTimeText = (TextView) rootView.findViewById(R.id.beforeTime);//找出車次表之前的車次時間
        nextTimeText = (TextView) rootView.findViewById(R.id.afterTime);//找出車次表之後的車次時間


        //無車次選項的索引值為 -1
        noTrainRow.setTag(-1);


        // These must follow the lookups above, since they read the first child of dateRow and
        // returnDateRow.
        updateTimeText();
        updateDateText();

        //回程時改顯示回程標籤與回程日期列
        if (!isGo) {
            // On the return leg the first label is relabelled and the date moves to returnDateRow;
            // the outbound leg keeps the layout's label text.
            goLabel.setText("回程");
            returnLabel.setVisibility(View.GONE);
            returnDateRow.setVisibility(View.VISIBLE);
        } else {

            returnLabel.setVisibility(View.VISIBLE);
            returnDateRow.setVisibility(View.GONE);
        }
        // 如果scheduleModel存在且至少有一條車次，就把車次顯示在車次表上
        if (scheduleModel !=null && scheduleModel.getTrain() != null && scheduleModel.getTrain().size() > 0) {


            // The list is cleared first so rebuilding it does not keep old rows.
            trainListContainer.removeAllViews();//防止內容被重複渲染
            for(int i = 0; i < scheduleModel.getTrain().size(); i++){
                TWTrafficHSRShiftModel.Train train = scheduleModel.getTrain().get(i);
                addTrainRow(train, i);
            }

            trainListContainer.setVisibility(View.VISIBLE);
            noTrainRow.setVisibility(View.GONE);
        }
        // 沒有車次時顯示無車次選項
        else{
            trainListContainer.setVisibility(View.GONE);
            noTrainRow.setVisibility(View.VISIBLE);
        }

        //呼叫自定按鈕裝飾函式，來裝飾上下鄰班車次按鈕。
        if(scheduleModel != null){
            // The previous and next buttons are enabled only when the model gives a non-empty
            // time. With a null model they keep their layout state.
            setNavEnabled(previousTimeText, scheduleModel.getPreviousTime() != null && scheduleModel.getPreviousTime().length() > 0);
            setNavEnabled(nextTimeText, scheduleModel.getNextTime() != null && scheduleModel.getNextTime().length() > 0);
        }

    }

    /**
     * dateStr uses yyyyMMdd; the matching date text is redrawn at once.
     */
    public void setDate(String dateStr) {
        this.date = dateStr;
        updateDateText();
    }

    public final void updateDateText() {

        TextView text;
        // The return date text is the first child of returnDateRow. On the outbound leg the date
        // goes into returnLabel instead.
        TextView retDateTxt = (TextView)returnDateRow.getChildAt(0);
        // isGo picks the target: returnLabel on the outbound leg, the return row's text otherwise.
        if(isGo){
            text = returnLabel;
        }else{
            text = retDateTxt;
        }

        // Example: 20240105 becomes "2024-01-05 (" followed by the full weekday name and ")".
        String dateString = formatter.convertDateFormat(  this.date, "yyyyMMdd", "yyyy-MM-dd (EEEEE)");
        text.setText(dateString);
    }

    public void setTime(String time) {
        this.time = time;
        updateTimeText();
    }

    public final void updateTimeText() {

        // The time text is the first child of dateRow; a time of "1430" shows as "14:30".
        TextView text = (TextView)dateRow.getChildAt(0);
        text.setText(formatTime(this.time));
    }

    /**
     * A new schedule resets the selection to -2 and unchecks the no-train icon, so an earlier
     * position cannot point into the new list.
     */
    public void setScheduleData(TWTrafficHSRShiftModel model, String date, String time) {
        // scheduleModel is assigned before rows are added because addTrainRow reads its size to
        // hide the last divider.
        this.scheduleModel = model;
        this.date = date;
        this.time = time;

        // The old rows are about to be removed, so the stored icon would point at a row no longer
        // shown.
        selectedCheckIcon = null;
        selectedTrainIndex = -2;
        // This needs the views from bindViews, so it must not run before onCreateView. The first
        // child of noTrainRow is its check icon, as in its click handler.
        ImageView noTrainCheck = (ImageView) this.noTrainRow.getChildAt(0);
        if (noTrainCheck != null) {
            noTrainCheck.setImageResource(R.drawable.radio_normal);
        }


        // The stored date and time are not redrawn here; setDate and setTime refresh their texts.
        if (model != null && model.getTrain() != null && model.getTrain().size() > 0) {
            if(trainListContainer != null)    trainListContainer.removeAllViews();
            for (int i = 0; i < model.getTrain().size() ; i++){
                addTrainRow(model.getTrain().get(i), i);
            }
            trainListContainer.setVisibility(View.VISIBLE);
            noTrainRow.setVisibility(View.GONE);
        } else {
            trainListContainer.setVisibility(View.GONE);
            noTrainRow.setVisibility(View.VISIBLE);
        }

        if (model != null) {
            setNavEnabled(previousTimeText, model.getPreviousTime() != null && model.getPreviousTime().length() > 0);
            setNavEnabled(nextTimeText, model.getNextTime() != null && model.getNextTime().length() > 0);
        }
    }

    // 回傳選取的車次資料，尚未選擇時回傳 null
    public HashMap buildResultMap() {
        // Stays null while selectedTrainIndex is -2, so callers must handle a null result.
        HashMap<String, String> map = null;


        //若selectedTrainIndex > -1，就不會執行 if (selectedTrainIndex == -1) 這段程式碼。
        if (selectedTrainIndex >= 0) {
            map = new HashMap<>();
            // The position refers to the current scheduleModel; setScheduleData resets it to -2
            // whenever the model changes.
            map.put("trainNo", scheduleModel.getTrain().get(selectedTrainIndex).number);
            map.put("depTime", scheduleModel.getTrain().get(selectedTrainIndex).deptTime);
            map.put("destTime", scheduleModel.getTrain().get(selectedTrainIndex).destTime);
        }

        //選擇了無車次選項
        else if (selectedTrainIndex == -1) {
            map = new HashMap<>();
            // A trainNo of "-1" with empty times marks the no-train choice, matching the -1 tag on
            // noTrainRow.
            map.put("trainNo", "-1");
            map.put("depTime", "");
            map.put("destTime", "");
        }
        return map;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // Fails with ClassCastException when the host does not implement
            // ShiftResponseListener, so a wrong host is caught at attach time.
            listener = (ShiftResponseListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    public final void setupListeners() {
        dateRow.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // Only reports the tap; the host is expected to call setDate or setScheduleData
                // with the result.
                listener.onDateCardClicked(isGo);
            }
        });
        returnDateRow.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // A tap on the return date row reports onTrainSelectionChanged, not
                // onDateCardClicked.
                listener.onTrainSelectionChanged(isGo);
            }
        });
        previousTimeText.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){

                // The field time and the listener are updated only when the model gives a
                // non-empty time.
                if (scheduleModel == null) return;
                String t = scheduleModel.getPreviousTime();
                if (t != null && t.length() > 0) {
                    // The field is set before the callback so the fragment already holds the new
                    // time; the time text is not redrawn until setTime is called.
                    time = t;
                    listener.onTimeAdjusted(time, isGo);
                }
            }
        });
        nextTimeText.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){

                if (scheduleModel == null) return;
                String t = scheduleModel.getNextTime();
                if (t != null && t.length() > 0) {
                    time = t;
                    listener.onTimeAdjusted(time, isGo);
                }
            }
        });
        noTrainRow.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                ImageView view = (ImageView)((LinearLayout)v).getChildAt(0);
                // Choosing no train resets the icon of a train checked earlier, and the new icon
                // is stored in selectedCheckIcon.
                if (view != selectedCheckIcon) {
                    view.setImageResource(R.drawable.check_green);
                    if (selectedCheckIcon != null) selectedCheckIcon.setImageResource(R.drawable.radio_normal);
                    selectedCheckIcon = view;
                }else{
                    return;
                }
                // Reached only when the check moved. The -1 tag from bindViews sets
                // selectedTrainIndex to -1.
                selectedTrainIndex = Integer.parseInt(v.getTag().toString());
            }
        });
    }

    /**
     * Sets the look to match the state and turns clicks on or off, so disabled previous and next
     * buttons do not respond.
     */
    public final void setNavEnabled(TextView btn, Boolean enabled) {
        // A null Boolean would throw on unboxing; the callers here always pass a computed true or
        // false.
        if(enabled){
            btn.setBackgroundResource((R.drawable.round_frame));
            // getContext is used for colour lookup, so this runs only while the fragment is
            // attached.
            btn.setTextColor(new ResourceHelper().getColor(getContext(), R.color.train_list_enable));
            btn.setClickable(true);
            return;
        }
        btn.setBackgroundResource(R.drawable.round_bg_gray);
        btn.setTextColor(new ResourceHelper().getColor(getContext(), R.color.train_list_disable));
        btn.setClickable(false);
    }
}
