package com.valnelor.product.vacation.frn;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util2.ColorResolver;
import app.util2.DateUtil;
import app.util2.SearchDateUtil;

import com.valnelor.R;
import com.valnelor.common.CalendarActivity;
import com.valnelor.product.vacation.common.FilterBaseFragment;
import com.valnelor.product.vacation.frn.model.FRNFilterDataModel;
import com.valnelor.product.vacation.frn.model.VacationFilterModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class FrnFilterFragment extends FilterBaseFragment {

    // 根版面
    public View rootView;
    public LayoutInflater layoutInflater;

    // 從 Activity 注入進來的狀態。
    public String checkinText;
    public String checkoutText;
    public ArrayList<Integer> chooseDayArray;

    public String prodType;
    public String layoutType;

    // 旅遊天數資料與按鈕文字
    public ArrayList<FRNFilterDataModel.TravelDay> travelDayArray;
    public String[] travelDayText;

    // 協助解析日期
    public DateUtil dateResolver;
    public boolean canChangeDate = true;

    // 出發區間區塊
    public LinearLayout departureLayout;
    public LinearLayout departureLayout_CntrView;
    public Date startDate;
    public Date endDate;
    public TextView startDateView;
    public TextView endDateView;
    public TextView departureTitleView;
    public TextView clearAllDateBtnView;
    public LinearLayout startDateExLayoutView;
    public LinearLayout endDateExLayoutView;
    public LinearLayout dateRangeView;

    // 旅遊天數區塊
    public LinearLayout travelDaysLayout;
    public DateFormat apiDateFormat;
    public TextView travelDaysTitleView;
    public TextView clearTravelDaysBtnView;
    public ConstraintLayout travelDayConstraintLayout;
    public Flow travelDayFlow;
    public boolean[] selectedFlags;

    // 出發星期區塊
    public LinearLayout departureWeekLayout;
    public LinearLayout dayOfWeekBtnsLayout;
    public TextView clearDayOfWeekBtnView;
    public boolean[] selectedWeekFlags;
    public boolean[] dayOfWeekArray;

    // 狀態區塊
    public LinearLayout statusLayout;
    public Switch availableSwitch;
    public Switch grpStatusSwitch;
    public LinearLayout grpStatusLayout;

    public HashMap<String, String> spec;

    /**
     * setDateString runs on each call, so the text always reflects the current startDate and
     * endDate.
     */
    public String getCheckin() {
        setDateString();
        return checkinText;
    }

    public String getCheckout() {
        setDateString();
        return checkoutText;
    }

    /**
     * This resets dates, travel days and weekdays, but not the switches.
     */
    public void resetFilters() {
        clearDates();
        unselectAll(travelDayConstraintLayout);
        clearDayOfWeek();
    }

    /**
     * 重新設定查詢條件並刷新畫面
     * */
    public void setFilterData(HashMap<String, String> spec, ArrayList<FRNFilterDataModel.TravelDay> travelDays,
            ArrayList<Integer> chooseDayArray, boolean[] dayOfWeekArray) {
        // prodType and layoutType are read from the new spec before bindData uses them, so spec
        // must not be null.
        this.spec = spec;
        prodType = spec.get("prodType");
        layoutType = spec.get("layoutType");
        travelDayArray = travelDays;
        this.chooseDayArray = chooseDayArray;
        this.dayOfWeekArray = dayOfWeekArray;
        bindData();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutInflater = inflater;
        rootView = inflater.inflate(
                R.layout.filter_air,
                container,
                false
        );

        // 解析日期字串用
        dateResolver = new DateUtil();
        // 傳給 API 用的格式
        apiDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.TAIWAN);

        // Arguments must be loaded before bindViews, because bindViews reads prodType to decide
        // whether the date clear button is shown. This load, bind and initialize order is required
        // because bindData and setListener use views created by bindViews and initDepartureLayout.
        loadArguments();



        bindViews();
        initDepartureLayout();
        bindData();
        setListener();

        return rootView;
    }

    public final void initDepartureLayout() {
        LayoutInflater inflater = layoutInflater;
        View departureRowView = inflater.inflate(R.layout.row_departure_date, null, false);

        startDateView = departureRowView.findViewById(R.id.departStartDateView);
        endDateView = departureRowView.findViewById(R.id.departureEndDateView);
        startDateExLayoutView = departureRowView.findViewById(R.id.departureStartExpandLayoutView);
        endDateExLayoutView = departureRowView.findViewById(R.id.departureEndExpandLayoutView);
        dateRangeView = departureRowView.findViewById(R.id.dateRange);


        // 綁定所有跟 UI 相關的事件處理
        setListener();

        // 加入出發日期列
        departureLayout_CntrView.addView(departureRowView);
    }

    /**
     * 接收參數（查詢條件、日期、玩法等）
     * */
    public final void loadArguments() {
        Bundle bundle = getArguments();
        // getArguments() must hold a "dataMap" entry. A missing bundle or map throws here or at
        // spec.get, while canChangeDate defaults to true.
        spec = (HashMap<String, String>) bundle.getSerializable("dataMap");

        travelDayArray = (ArrayList<FRNFilterDataModel.TravelDay>) bundle.getSerializable("travelDays");
        chooseDayArray = bundle.getIntegerArrayList("chooseDaysArray");
        dayOfWeekArray = bundle.getBooleanArray("chooseWeekArray");
        canChangeDate = bundle.getBoolean("canChangeDate", true);

        prodType = spec.get("prodType");
        layoutType = spec.get("layoutType");
    }

    /**
     * 綁定畫面元件
     * */
    public final void bindViews() {

        // 出發區間
        departureLayout = (LinearLayout)rootView.findViewById(R.id.travelDateSection);
        departureLayout_CntrView = departureLayout.findViewById(R.id.departureLayout_CntrView);
        departureTitleView = departureLayout.findViewById(R.id.sectionTitle);
        departureTitleView.setText("出發區間");
        clearAllDateBtnView = departureLayout.findViewById(R.id.sectionClearBtnView);
        // Only "travelTw" products can clear the departure dates. For other types the button stays
        // in the layout but is invisible.
        if (!"travelTw".equals(prodType))clearAllDateBtnView.setVisibility(View.INVISIBLE);


        // 旅遊天數
        travelDaysLayout = (LinearLayout)rootView.findViewById(R.id.travelDaySection);
        travelDaysTitleView = travelDaysLayout.findViewById(R.id.sectionTitle);
        travelDaysTitleView.setText("旅遊天數");
        clearTravelDaysBtnView = travelDaysLayout.findViewById(R.id.sectionClearBtnView);
        travelDayConstraintLayout = travelDaysLayout.findViewById(R.id.section_content_layout);
        travelDayFlow = travelDaysLayout.findViewById(R.id.sectionFlowLayoutView);

        // 出發星期
        departureWeekLayout = (LinearLayout)rootView.findViewById(R.id.departureWeekSection);
        dayOfWeekBtnsLayout = departureWeekLayout.findViewById(R.id.sectionWeekBtnsLayout);
        clearDayOfWeekBtnView = departureWeekLayout.findViewById(R.id.sectionClearBtnView);
        TextView departWeekTitleView = departureWeekLayout.findViewById(R.id.sectionTitle);
        departWeekTitleView.setText("出發星期");

        // 狀態
        statusLayout = (LinearLayout)rootView.findViewById(R.id.statusSection);
        grpStatusLayout = statusLayout.findViewById(R.id.grpStatusLayout);
        TextView statusTitleView = statusLayout.findViewById(R.id.sectionTitle);
        statusTitleView.setText("報名狀況");
        TextView statusSectionClearBtnView = statusLayout.findViewById(R.id.sectionClearBtnView);
        // 狀態區塊隱藏清除按鈕
        statusSectionClearBtnView.setVisibility(View.INVISIBLE);
        // 僅顯示可預訂
        availableSwitch = statusLayout.findViewById(R.id.availableOnlySwitch);
        // 是否成團
        grpStatusSwitch = statusLayout.findViewById(R.id.grpStatusSwitch);

    }

    public final void setListener() {

        // 點擊日期區間開啟日曆
        dateRangeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), CalendarActivity.class);
                if (startDate != null && endDate != null) {
                    // 這一段是要判斷搜尋日期有沒有過期
                    if (!SearchDateUtil.validateSearchDate(prodType, startDate)) {

                        startDate = SearchDateUtil.departureDate;
                        endDate = SearchDateUtil.returnDate;
                        setDateText(startDateView, startDate);
                        setDateText(endDateView, endDate);
                    }




                } else {

                    // The "isBlockDate" extra is sent only when no complete date range is chosen
                    // yet.
                    i.putExtra("isBlockDate", false);
                }

                i.putExtra("prodType", prodType);
                i.putExtra("type" , "go");
                // Request code 4 must match the case in onActivityResult, where the chosen range
                // is read back.
                startActivityForResult(i, 4);
            }
        });


        // ---- 出發星期 ----
        for (int i = 0; i <dayOfWeekBtnsLayout.getChildCount(); i++) {
            TextView weekBtn = (TextView) dayOfWeekBtnsLayout.getChildAt(i);
            // 週一  ~ 週日
            weekBtn.setTag(i);
            weekBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    if (selectedWeekFlags[index]) {
                        selectedWeekFlags[index] = false;
                    } else {
                        selectedWeekFlags[index] = true;
                    }
                    refreshDayOfWeekColor(index, weekBtn, selectedWeekFlags[index]);
                }
            });
        }


        clearAllDateBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDates();
            }
        });

        clearTravelDaysBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unselectAll(travelDayConstraintLayout);
            }
        });
        clearDayOfWeekBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDayOfWeek();
            }
        });

    }

    /**
     * 把資料填到畫面上
     * */
    public final void bindData() {
        // selectedFlags has one entry per travel-day button, in travelDayArray order.
        // getSelectedTravelDay and applyFilterModel index it by the position of each id in
        // travelDayFlow, so the Flow must reference exactly one button per TravelDay, in the same
        // order.
        selectedFlags = toBooleanArray(chooseDayArray, travelDayArray.size());
        travelDayText = new String[travelDayArray.size()];
        for (int i = 0; i < travelDayArray.size(); i++) {
            FRNFilterDataModel.TravelDay travelDay = travelDayArray.get(i);
            travelDayText[i] = travelDay.text;
        }


        // A missing "checkin" shows "不限" and clears both the field and SearchDateUtil. The date
        // string is parsed with the same yyyyMMdd pattern that apiDateFormat writes, so a value
        // written by setDateString reads back unchanged.
        if (spec.get("checkin") == null) {
            setDateText(startDateView);
            startDate = null;
            SearchDateUtil.departureDate = null;
        } else {
            startDate = dateResolver.parseDate(spec.get("checkin"), "yyyyMMdd");
            SearchDateUtil.departureDate = startDate;
            setDateText(startDateView, startDate);
            // formatDate creates a CalendarActivity only to call getDateName, so it depends on
            // that method not needing the activity to be started.
            setDateExLabelText(startDateExLayoutView, this.formatDate(SearchDateUtil.departureDate));

        }

        if (spec.get("checkout") == null) {
            setDateText(endDateView);
            endDate = null;
            SearchDateUtil.returnDate = null;
        } else {
            endDate = dateResolver.parseDate(spec.get("checkout"), "yyyyMMdd");
            SearchDateUtil.returnDate = endDate;
            setDateText(endDateView, endDate);
            setDateExLabelText(endDateExLayoutView, formatDate(SearchDateUtil.returnDate));

        }

        // 判斷出發日要不要讓人點
        if (!canChangeDate) {
            setTextColorRes(startDateView, R.color.text_color_gray);
            setTextColorRes(endDateView, R.color.text_color_gray);
        } else {
            setTextColorRes(startDateView, R.color.text_color_dark_purple);
            setTextColorRes(endDateView, R.color.text_color_dark_purple);
        }


        bindChips(travelDayConstraintLayout, travelDayFlow, travelDayText);
        applySelection(travelDayConstraintLayout, travelDayFlow, selectedFlags);
        if(travelDayText.length != 0) {
            travelDaysLayout.setVisibility(View.VISIBLE);
        }else{
            travelDaysLayout.setVisibility(View.GONE);
        }

        // 顯示星期幾
        if ("travelTw".equals(prodType)) {
            departureWeekLayout.setVisibility(View.GONE);
        } else {

            // The week selection is edited on a copy, so the dayOfWeekArray passed in stays
            // unchanged until applyFilterModel writes the result into the model.
            selectedWeekFlags = Arrays.copyOf(dayOfWeekArray, dayOfWeekArray.length);
            // The week section is shown only when spec has "weekend" set to "true" and prodType is
            // not "travelTw".
            boolean weekend = "true".equals(spec.get("weekend"));
            if (weekend) {
                departureWeekLayout.setVisibility(View.VISIBLE);

                int count = dayOfWeekBtnsLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    TextView btn = (TextView)dayOfWeekBtnsLayout.getChildAt(i);
                    // selectedWeekFlags is indexed by child position, so dayOfWeekArray must have
                    // at least as many entries as there are week buttons.
                    refreshDayOfWeekColor(i, btn, selectedWeekFlags[i]);

                }
            } else {
                departureWeekLayout.setVisibility(View.GONE);
            }
        }



        // 僅顯示可預訂
        if ("true".equals(spec.get("availableOnly"))) {
            availableSwitch.setChecked(true);
        } else {
            availableSwitch.setChecked(false);
        }

        // 是否成團
        if ("02".equals(spec.get("grpStatus"))) {
            grpStatusSwitch.setChecked(true);
        } else {
            grpStatusSwitch.setChecked(false);
        }

        // 如果是 frn ，則要額外顯示成團與否
        if ("frn".equals(prodType)) {
            grpStatusLayout.setVisibility(View.VISIBLE);
            grpStatusSwitch.setVisibility(View.VISIBLE);
        } else {
            grpStatusLayout.setVisibility(View.GONE);
            grpStatusSwitch.setVisibility(View.GONE);

        }

        // 如果是 frt 的關鍵字版面，則隱藏出發區間與狀態
        if ("frt".equals(prodType) && "keyword".equals(layoutType)) {
            // 出發區間
            departureLayout.setVisibility(View.GONE);
            // 狀態
            statusLayout.setVisibility(View.GONE);
        } else {
            departureLayout.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.VISIBLE);
        }

        dateRangeView.setClickable(canChangeDate);

    }

    public final void clearDates() {

        setDateText(startDateView);
        setDateText(endDateView);
        startDate = null;
        endDate = null;
        SearchDateUtil.departureDate = null;
        SearchDateUtil.returnDate = null;
    }

    public void clearDayOfWeek() {
        for (int i = 0; i < dayOfWeekBtnsLayout.getChildCount(); i++) {
            // The loop runs over the button count, so selectedWeekFlags must be at least that
            // long. It is null for "travelTw" unless an earlier bind set it.
            selectedWeekFlags[i] = false;
            TextView weekBtn = (TextView)dayOfWeekBtnsLayout.getChildAt(i);
            refreshDayOfWeekColor(i, weekBtn, selectedWeekFlags[i]);
        }
    }

    // 星期按鈕外觀同步：首尾圓角與顏色會依選取狀態切換。
    public void refreshDayOfWeekColor(int btnIndex, TextView btn, boolean selected) {
        if (selected) {
            if (btnIndex == 0) {
                btn.setBackgroundResource(R.drawable.btn_left_corner_on);
                btn.setTextColor(new ColorResolver().getColor(getActivity(), R.color.colorWhite));
            } else if (btnIndex == (dayOfWeekBtnsLayout.getChildCount() - 1)) {
                btn.setBackgroundResource(R.drawable.btn_right_corner_on);
                btn.setTextColor(new ColorResolver().getColor(getActivity(), R.color.colorWhite));
            } else {
                setBtnColors(btn, R.color.colorMainText, R.color.colorWhite);
            }
        } else {
            if (btnIndex == 0) {
                btn.setBackgroundResource(R.drawable.btn_left_corner_off);
                btn.setTextColor(new ColorResolver().getColor(getActivity(), R.color.colorCyan));
            } else if (btnIndex == (dayOfWeekBtnsLayout.getChildCount() - 1)) {
                btn.setBackgroundResource(R.drawable.btn_right_corner_off);
                btn.setTextColor(new ColorResolver().getColor(getActivity(), R.color.colorCyan));
            } else {
                setBtnColors(btn, R.color.colorWhite, R.color.colorCyan);
            }
        }
    }

    public final void setBtnColors(TextView btn, int backgroundColorRes, int textColorRes) {
        btn.setBackgroundColor(new ColorResolver().getColor(getActivity(), backgroundColorRes));
        btn.setTextColor(new ColorResolver().getColor(getActivity(), textColorRes));
    }

    /**
     * 把日期以「M月d日 週X」的格式顯示在日期欄。
     * @param dateLabelView 日期欄
     * @param date  Date
     */
    public final void setDateText(TextView dateLabelView, Date date) {
        // EE in the Taiwan locale gives names like 星期一, shortened here to 週一. A date such as
        // 2024-03-05 would show as "3月5日 週二".
        dateLabelView.setText(new SimpleDateFormat("M月d日 EE", Locale.TAIWAN).format(date)
                .replace("星期", "週"));
    }

    /**
     * 把日期欄恢復成「不限」。
     * @param dateLabel 要變回「不限」的日期欄。
     */
    public final void setDateText(TextView dateLabel) {
        dateLabel.setText("不限");
    }

    public void setDateExLabelText (LinearLayout exLayout, String dayOfWeek) {
        // The extra label must be the second child of the expand layout.
        TextView extraLabel = (TextView) exLayout.getChildAt(1);
        if (dayOfWeek != null && dayOfWeek.length() > 0) {
            extraLabel.setText(dayOfWeek);
            extraLabel.setVisibility(View.VISIBLE);
        } else {
            extraLabel.setText("");
            extraLabel.setVisibility(View.GONE);
        }

    }

    /**
     * 依「目前已勾選的旅遊天數」回傳一串代碼，供查詢 API 使用。
     * @return  選中天數的代碼；都沒選則為空列表。
     */
    public ArrayList<String> getSelectedTravelDay() {
        ArrayList<String> actualTravelDay = new ArrayList<>();
        // 走訪這個 Flow 管理的每一顆旅遊天數按鈕 id。
        for (int i = 0; i < travelDayFlow.getReferencedIds().length; i++) {
            int id = travelDayFlow.getReferencedIds()[i];
            View v = travelDayConstraintLayout.findViewById(id);
            // Each travel-day button keeps its selected state as a Boolean tag. This loop copies
            // those tags back into selectedFlags before reading them, so a button with no Boolean
            // tag fails the cast.
            selectedFlags[i] = (boolean)v.getTag();
            if (selectedFlags[i]) {
                actualTravelDay.add(travelDayArray.get(i).value);
            }

        }
        return actualTravelDay;
    }

    /**
     * 取得日期的附加名稱，顯示在日期欄下方。
     * @param date  指定日期
     * @return  日期名稱
     */
    public String formatDate(Date date) {
        CalendarActivity calendarActivity2 = new CalendarActivity();
        return calendarActivity2.getDateName(getActivity(), date);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, for example when the calendar is closed without a choice, leaves the
        // current dates as they are.
        if (data != null) {
            Date firstDate;
            Date lastDate;
            switch (requestCode) {
                case 4:

                    firstDate = (Date) data.getSerializableExtra("firstDate");
                    lastDate = (Date) data.getSerializableExtra("lastDate");
                    startDate = firstDate;
                    endDate = lastDate;
                    // The chosen dates are also written to the static SearchDateUtil fields, so
                    // other screens that read them see the same range. clearDates and bindData
                    // keep those fields in step with startDate and endDate.
                    SearchDateUtil.departureDate = firstDate;
                    SearchDateUtil.returnDate = lastDate;

                    String firstChinese = data.getStringExtra("firstName");
                    String lastChinese = data.getStringExtra("lastName");

                    setDateText(startDateView, SearchDateUtil.departureDate);
                    setDateText(endDateView, SearchDateUtil.returnDate);

                    // The extra labels use the names returned by the calendar. A null or empty
                    // name hides the label.
                    setDateExLabelText(startDateExLayoutView, firstChinese);
                    setDateExLabelText(endDateExLayoutView, lastChinese);

                    setTextColorRes(startDateView, R.color.text_color_dark_purple);
                    setTextColorRes(endDateView, R.color.text_color_dark_purple);
                    break;
            }
        }
    }


    public final void setTextColorRes(TextView textView, int colorRes) {
        textView.setTextColor(new ColorResolver().getColor(getActivity(), colorRes));
    }

    /**
     * 直接修改 Model
     * @param filterModel 要填入篩選條件的 Model
     */
    public VacationFilterModel fillFilterModel (VacationFilterModel filterModel) {
        applyFilterModel(filterModel);
        return filterModel;
    }

    public final void applyFilterModel(VacationFilterModel filterModel) {

        VacationFilterModel temp = filterModel;
        setDateString();
        temp.checkin = checkinText;
        temp.checkout = checkoutText;
        temp.travelDay.clear();
        // 走訪這個 Flow 管理的每一顆旅遊天數按鈕 id。
        for (int i = 0; i < travelDayFlow.getReferencedIds().length; i++) {
            int id = travelDayFlow.getReferencedIds()[i];
            View v = travelDayConstraintLayout.findViewById(id);
            selectedFlags[i] = (boolean)v.getTag();
            if (selectedFlags[i]) {
                // This stores the button position, not TravelDay.value. getSelectedTravelDay
                // returns the value codes instead, so the two outputs are not interchangeable.
                temp.travelDay.add(i);
            }
        }
        // This copies selectedWeekFlags.length entries, so temp.dayOfWeek must be at least that
        // long. selectedWeekFlags is only set in bindData outside "travelTw", so for "travelTw" it
        // stays null unless an earlier bind set it.
        if (selectedWeekFlags != null) {
            System.arraycopy(selectedWeekFlags, 0, temp.dayOfWeek, 0, selectedWeekFlags.length);
        }

        if (availableSwitch.isChecked()) {
            temp.availableOnly = "true";
        } else {
            temp.availableOnly = "false";
        }

        // 成團狀態
        if (grpStatusSwitch.isChecked()) {
            temp.grpStatus = "02";
        } else {
            temp.grpStatus = "";
        }

    }

    /**
     * A null date gives a null text, so callers can send "no limit". Otherwise the date is
     * formatted as yyyyMMdd, for example 20240305.
     */
    public final void setDateString() {
        if (startDate == null) {
            checkinText = null;
        } else {
            checkinText = apiDateFormat.format(startDate);
        }
        if (endDate == null) {
            checkoutText = null;
        } else {
            checkoutText = apiDateFormat.format(endDate);
        }
    }

    public boolean isAvailableOnly(){
        return availableSwitch.isChecked();
    }
}
