package com.valnelor.product.vacation.traveltw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.ApiRequestParams;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.product.vacation.traveltw.model.HSRDataModel;
import com.valnelor.product.vacation.traveltw.model.TWTrafficHSRShiftModel;
import com.valnelor.product.vacation.traveltw.model.TwHsrShiftInfo;
import com.valnelor.product.vacation.traveltw.model.confirminfo.TWHsrStationInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.dialog2.BookingActions;
import app.dialog2.ListChoiceDialog;
import app.util2.UiUtil;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class TWHSRShiftSelectActivity extends BaseActivity implements TicketCountDialog.OnCountConfirmListener,
        ShiftListFragment.ShiftResponseListener, ListChoiceDialog.OnItemPickedListener {
    public TextView goRouteText, backRouteText, ticketSummaryText, searchButtonText;
    public LinearLayout goClassLayout, backClassLayout, goShiftContainer, backShiftContainer;
    public Button confirmButton;
    public ArrayList<TwHsrShiftInfo> shiftInfos;

    public ShiftListFragment goShiftFragment, backShiftFragment;

    public TWHsrStationInfo.Departure goDeparture;
    public TWHsrStationInfo.Departure backDeparture;

    public RestApiClient restApiClient;
    // 日期列表
    public String[] dateName, dateSet, timeList;
    // 時間區間
    public final String[] timeArr = new String[]{"0600", "0700", "0800", "0900", "1000", "1100",
            "1200", "1300", "1400", "1500", "1600", "1700", "1800", "1900", "2000", "2100", "2200", "2300"};
    public String carClass = "";
    public String depDate, backDate;
    public int goTimeIndex, backTimeIndex;
    // 機票人數
    public int mCount = 0;
    public String tripType;

    public String mMessage = "";
    // 檢核未通過
    public boolean mCheck = false;
    // 人數
    public HashMap<String, Integer> mCountObj, memberObj;
    public String ticketCountText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tw_hsr_shift_select);

        restApiClient = RestApiClient.getInstance();

        goDeparture = getIntent().getParcelableExtra("goDeparture");
        backDeparture = getIntent().getParcelableExtra("backDeparture");
        depDate = getIntent().getStringExtra("depDate");
        backDate = getIntent().getStringExtra("backDate");
        memberObj = (HashMap<String, Integer>) getIntent().getSerializableExtra("peopleMap");
        tripType = getIntent().getStringExtra("tripType");
        goTimeIndex = 0;
        backTimeIndex = 0;
        init();
        buildDateAndTimeLabels();
        setupClickListeners();

        initToolbar("高鐵班次");
        shiftInfos = (ArrayList<TwHsrShiftInfo>) getIntent().getSerializableExtra("hsrShiftInfo");

        // A list passed back in from an earlier visit restores the counts and car class from its
        // first entry.
        if (shiftInfos != null) {
            mCountObj = shiftInfos.get(0).hsrTrafficCount;
            updateTicketSummary(mCountObj);
            // The car class is matched against the layout tag, so the tag values must equal the
            // stored carTypeClass strings.
            if (shiftInfos.get(0).carTypeClass.equals(goClassLayout.getTag().toString()))
                selectCarClass(goClassLayout, backClassLayout);
            else
                selectCarClass(backClassLayout, goClassLayout);
        } else {
            // An empty list keeps buildTrafficShiftInfos able to insert at positions 0 and 1.
            shiftInfos = new ArrayList<>();
            selectCarClass(goClassLayout, backClassLayout);
        }
    }

    public final void init() {
        goRouteText = findViewById(R.id.tw_hsr_ss_temp_tv1);
        backRouteText = findViewById(R.id.tw_hsr_ss_temp_tv2);
        ticketSummaryText = findViewById(R.id.tw_hsr_ss_temp_tv3);
        goClassLayout = findViewById(R.id.tw_hsr_ss_go_class_layout);
        backClassLayout = findViewById(R.id.tw_hsr_ss_back_class_layout);
        searchButtonText = findViewById(R.id.tw_hsr_ss_search_tv);
        goShiftContainer = findViewById(R.id.tw_hsr_ss_go_container);
        backShiftContainer = findViewById(R.id.tw_hsr_ss_back_container);
        confirmButton = findViewById(R.id.tw_hsr_ss_enter_btn);
        confirmButton.setVisibility(View.GONE);
        if (goDeparture != null && backDeparture != null) {
            String goRoute = goDeparture.getDepartureCity() + " - "
                    + goDeparture.getDestinationCity();
            // The return route ends at the outbound departure city.
            String backRoute = backDeparture.getDepartureCity() + " - "
                    + goDeparture.getDepartureCity();

            goRouteText.setText(goRoute);
            backRouteText.setText(backRoute);
        }

        mCountObj = new HashMap<>();
    }

    public final void buildDateAndTimeLabels() {

        // Seven selectable return dates, starting at backDate. For example, 20240101 gives
        // 20240101 through 20240107. If backDate fails to parse, both arrays stay full of nulls.
        dateName = new String[7];
        dateSet = new String[7];

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.TAIWAN);
        SimpleDateFormat sbf = new SimpleDateFormat("yyyy-MM-dd (EEEEE)", Locale.TAIWAN);


        try {
            calendar.setTime(sdf.parse(backDate));
            dateName[0] = sbf.format(calendar.getTime());
            dateSet[0] = sdf.format(calendar.getTime());

            for (int i = 1; i < dateName.length; i++) {
                calendar.add(Calendar.DATE, 1);

                dateName[i] = sbf.format(calendar.getTime());
                dateSet[i] = sdf.format(calendar.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        timeList = new String[timeArr.length];

        for (int i = 0; i < timeArr.length; i++) {
            // Turns "0600" into "06:00" for display.
            timeList[i] = timeArr[i].substring(0, 2) + ":" + timeArr[i].substring(2, 4);
        }

    }

    public final void setupClickListeners() {

        ticketSummaryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TicketCountDialog dialog = new TicketCountDialog();
                Bundle bundle = new Bundle();

                bundle.putSerializable("hsrTrafficCount", mCountObj);
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "ticket");
            }
        });

        goClassLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectCarClass(goClassLayout, backClassLayout);
            }
        });

        backClassLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectCarClass(backClassLayout, goClassLayout);
            }
        });

        searchButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String checkmessage = "";
                // A null count map only comes from onCountsConfirmed. It blocks the search before
                // either validator dereferences the map.
                if (mCountObj == null) {
                    mCheck = true;
                    mMessage = "請稍候再試";
                    checkmessage = "發生了一些問題";
                } else if ("GRT".equals(tripType)) {
                    validateAccommodationTickets();
                    checkmessage = "請確認購票數與住房人數";
                } else {
                    validateTrainTickets();
                    checkmessage = "請確認購票數與行程人數";
                }

                if (mCheck)
                    showAlert2(checkmessage, mMessage, "確認");
                else {
                    // 請求高鐵班次
                    requestShifts(true,true);
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (goShiftFragment != null && backShiftFragment != null) {
                    // 1.將機票資訊與去回程班次資訊帶到下一頁
                    buildTrafficShiftInfos();
                    if (mCheck)
                        showAlert2(mMessage, null, "確定");
                    else {
                        // The result intent carries the shift list back to the caller through
                        // setResult.
                        Intent intent = new Intent(TWHSRShiftSelectActivity.this,
                                TWOrderConfirmActivity.class);
                        intent.putExtra("hsrShiftInfo", shiftInfos);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
    }

    public final void requestShifts(boolean isGo, boolean isBack) {
        showLoadingDialog();
        HashMap<String, Object> hsrTrafficRoot = new HashMap<>();
        ArrayList<HashMap<String, Object>> hsrTraffic = new ArrayList<>();
        HashMap<String, Object> goObj = new HashMap<>();
        HashMap<String, Object> backObj = new HashMap<>();
        String tag = "HSRshift";

        // The outbound leg is added before the return leg. When both are requested, onApiResponse
        // relies on this order: element 0 goes to the outbound list and element 1 to the return
        // list.
        if (isGo) {
            ArrayList stationArr = new ArrayList();
            if (goDeparture != null) {
                stationArr.add(0, goDeparture.getDepartureCode());
                stationArr.add(1, goDeparture.getDestinationCode());
            }
            goObj.put("station", stationArr);
            goObj.put("date", depDate);
            goObj.put("time", timeArr[goTimeIndex]);
            goObj.put("person", mCount);
            goObj.put("class", carClass);
            hsrTraffic.add(goObj);
            // The tag is checked with contains("go") in onApiResponse to route the first result to
            // the outbound list. "Åback" does not contain "go", so a return-only request goes to
            // the return list.
            tag += "Ågo";
        }
        if (isBack) {
            ArrayList stationArr1 = new ArrayList();
            if (backDeparture != null && backDeparture != null && goDeparture != null) {
                stationArr1.add(0, backDeparture.getDepartureCode());
                stationArr1.add(1, goDeparture.getDepartureCode());
            }
            backObj.put("station", stationArr1);
            backObj.put("date", backDate);
            backObj.put("time", timeArr[backTimeIndex]);
            backObj.put("person", mCount);
            backObj.put("class", carClass);
            hsrTraffic.add(backObj);
            tag += "Åback";
        }
        hsrTrafficRoot.put("hsrTraffic", hsrTraffic);
        ApiRequestParams requestParams = new ApiRequestParams();

        restApiClient.sendRequest(restApiClient.getPostMethod(), restApiClient.getModeOne(),
                requestParams.getHsrShiftUrl(), restApiClient.createCallback(this, tag), hsrTrafficRoot);
    }

    @Override
    public void onCountsConfirmed(HashMap trafficCount) {
        this.mCountObj = trafficCount;
        updateTicketSummary(trafficCount);
    }

    /**
     * Resets mCheck and mMessage first. The search click reads both right afterwards to decide
     * between showing an alert and sending the request.
     */
    public final void validateAccommodationTickets() {
        // 確認購票數與住房人數相同
        mCheck = false;
        mMessage = "";

        //車票
        int ad_amount = mCountObj.get("adultCount") != null ? mCountObj.get("adultCount") : 0;
        int disabled_amount = mCountObj.get("disabledCount") != null ? mCountObj.get("disabledCount") : 0;
        int elder_amount = mCountObj.get("seniorCount") != null ? mCountObj.get("seniorCount") : 0;
        int child_amount = mCountObj.get("childCount") != null ? mCountObj.get("childCount") : 0;
        //住房人數
        int ad_room = memberObj != null && memberObj.get(HSRDataModel.PeopleType.ADULT.toString()) != null ? memberObj.get(HSRDataModel.PeopleType.ADULT.toString()) : 0;
        if (memberObj != null && memberObj.get(HSRDataModel.PeopleType.ADULT_ADD.toString()) != null)
            ad_room = ad_room + memberObj.get(HSRDataModel.PeopleType.ADULT_ADD.toString());

        int child_room = memberObj != null && memberObj.get(HSRDataModel.PeopleType.KID_BED.toString()) != null ? memberObj.get(HSRDataModel.PeopleType.KID_BED.toString()) : 0;

        if (memberObj != null && memberObj.get(HSRDataModel.PeopleType.KID_NO_BED.toString()) != null)
            child_room = child_room + memberObj.get(HSRDataModel.PeopleType.KID_NO_BED.toString());

        if (memberObj != null && memberObj.get(HSRDataModel.PeopleType.KID_ADD.toString()) != null)
            child_room = child_room + memberObj.get(HSRDataModel.PeopleType.KID_ADD.toString());

        // Adult, disabled and senior tickets are all counted as adults against the room's adult
        // total. Children are checked separately.
        if (ad_amount + disabled_amount + elder_amount + child_amount > 10) {
            mCheck = true;
            mMessage = "一次訂購最多十張車票\n";
        } else if ((ad_amount + disabled_amount + elder_amount) != ad_room) {
            mCheck = true;
            mMessage = "高鐵票成人票已選 " + (ad_amount + disabled_amount + elder_amount)
                    + " 張，不等於住房選購成人數 " + ad_room + " 人。\n";
        } else if ((child_room - child_amount) > 2) {
            mCheck = true;
            mMessage = "高鐵票孩童票最多 2 位孩童不購高鐵票（目前 "
                    + child_room + " 位），敬請加選孩童票。\n";
        } else if (child_amount > child_room) {
            mCheck = true;
            mMessage = "高鐵票孩童數量已選 " + child_amount + " 張，"
                    + "不可超過住房選購孩童人數 " + child_room + " 人\n";
        }
    }

    // 購票數與行程人數相同
    public final void validateTrainTickets() {

        mCheck = false;
        mMessage = "";

        int ad_amount = mCountObj.get("adultCount") != null ? mCountObj.get("adultCount") : 0;
        int disabled_amount = mCountObj.get("disabledCount") != null ? mCountObj.get("disabledCount") : 0;
        int elder_amount = mCountObj.get("seniorCount") != null ? mCountObj.get("seniorCount") : 0;
        int child_amount = mCountObj.get("childCount") != null ? mCountObj.get("childCount") : 0;
        int ticket_ad = memberObj != null && memberObj.get(HSRDataModel.PeopleType.ADULT.toString()) != null ? memberObj.get(HSRDataModel.PeopleType.ADULT.toString()) : 0;
        int ticket_child = memberObj != null && memberObj.get(HSRDataModel.PeopleType.KID.toString()) != null ? memberObj.get(HSRDataModel.PeopleType.KID.toString()) : 0;

        // Same ten-ticket cap as the accommodation check. Here, though, child tickets must equal
        // the itinerary's child count exactly.
        if (ad_amount + disabled_amount + elder_amount + child_amount > 10) {
            mCheck = true;
            mMessage = "一次訂購最多十張車票\n";
        } else if ((ad_amount + disabled_amount + elder_amount) != ticket_ad) {
            mCheck = true;
            mMessage = "高鐵票成人票已選 " + (ad_amount + disabled_amount + elder_amount)
                    + " 張，不等於行程選購成人數 " + ticket_ad + " 人。\n ";
        } else if (child_amount != ticket_child) {
            mCheck = true;
            mMessage = "高鐵票孩童數量已選 " + child_amount
                    + " 張，不等於行程選購孩童數 " + ticket_child + " 人\n";
        }
    }

    public final void updateTicketSummary(HashMap<String, Integer> selectedCountMap) {
        ticketCountText = "";
        String result = "";
        int total = 0;
        // Walks the ticket types in titleStr order and reads each count through the matching
        // countKey entry. The size() > i guard stops lookups once the map has fewer entries than
        // the current position.
        for (int i = 0; i < HSRDataModel.titleStr.length; i++) {
            int count = 0;
            if (selectedCountMap != null
                    && selectedCountMap.size() > i
                    && (count = selectedCountMap.get(HSRDataModel.countKey[i])) > 0) {
                if (result.length() > 0) {
                    result += "，";
                    ticketCountText += "，";
                }
                // Builds text such as "2" plus the first two characters of a title. For example,
                // two adults and one child produce two parts joined by "，".
                result += String.valueOf(count) + HSRDataModel.titleStr[i].substring(0, 2);
                // 全形，單位：位
                ticketCountText += HSRDataModel.titleStr[i].substring(0, 2) + String.valueOf(count) + "位";
                total = total + count;
            }
        }
        // mCount is the total number of tickets, sent as "person" in every shift request.
        mCount = total;

        // 車票數量改變時，清除選取班次
        if (!result.equals(ticketSummaryText.getText().toString())) {
            resetShiftSelection();
            ticketSummaryText.setText(result);
        }
    }

    /**
     * Dropping both fragment references makes the next response create fresh fragments in the
     * emptied containers.
     */
    public final void resetShiftSelection() {

        confirmButton.setVisibility(View.GONE);

        goShiftContainer.setVisibility(View.GONE);
        backShiftContainer.setVisibility(View.GONE);
        goShiftContainer.removeAllViews();
        backShiftContainer.removeAllViews();

        goShiftFragment = null;
        backShiftFragment = null;

        goTimeIndex = 0;
        backTimeIndex = 0;
    }

    public final void selectCarClass(LinearLayout selectedClassLayout, LinearLayout otherClassLayout) {

        // Switching to a different class clears the shift lists, because they were fetched for the
        // old class.
        if (!carClass.equals(selectedClassLayout.getTag().toString()))
            resetShiftSelection();

        carClass = selectedClassLayout.getTag().toString();
        ((ImageView) selectedClassLayout.getChildAt(0)).setImageResource(R.drawable.icon_tr_press);
        ((ImageView) otherClassLayout.getChildAt(0)).setImageResource(R.drawable.icon_tr_noly);
    }

    /**
     * Fills mCheck and mMessage. The confirm click reads them to decide between an alert and
     * finishing.
     */
    public final void buildTrafficShiftInfos() {
        mCheck = false;
        mMessage = "";
        shiftInfos.clear();
        TwHsrShiftInfo shiftInfo = new TwHsrShiftInfo();
        ArrayList stationArr = new ArrayList();
        // 去程車次路線
        if (goDeparture != null) {
            shiftInfo.depName = goDeparture.getDepartureCity();
            shiftInfo.backName = goDeparture.getDestinationCity();
            // 起站、迄站（高鐵）
            stationArr.add(0, goDeparture.getDepartureCode());
            stationArr.add(1, goDeparture.getDestinationCode());
        }
        shiftInfo.station = stationArr;
        // 車票類別
        shiftInfo.carTypeClass = carClass;
        // 出發日期
        shiftInfo.date = depDate;

        if (goShiftFragment != null && goShiftFragment.buildResultMap() != null) {
            // goShiftFragment.buildResultMap() 若null無法進行resultMap.get，會有錯誤
            HashMap<String, Object> resultMap = goShiftFragment.buildResultMap();

            // 車次代碼
            shiftInfo.trainNo = resultMap.get("trainNo") != null ? resultMap.get("trainNo").toString() : "";
            // 出發時間
            shiftInfo.depTime = resultMap.get("depTime") != null ? resultMap.get("depTime").toString() : "";
            // 抵達時間
            shiftInfo.destTime = resultMap.get("destTime") != null ? resultMap.get("destTime").toString() : "";

        } else {
            mMessage += "請選擇去程班次";
            mCheck = true;
        }

        // 高鐵機票人數
        shiftInfo.hsrTrafficCount = mCountObj;
        // The outbound entry is always inserted at position 0. Entries from earlier calls are
        // cleared first.
        shiftInfos.add(0, shiftInfo);

        TwHsrShiftInfo backShiftInfo = new TwHsrShiftInfo();
        ArrayList backStationArr = new ArrayList();
        // 回程車次路線
        if (backDeparture != null && backDeparture != null && goDeparture != null) {
            backShiftInfo.depName = backDeparture.getDepartureCity();
            backShiftInfo.backName = goDeparture.getDepartureCity();
            // 起站、迄站（高鐵）
            backStationArr.add(0, backDeparture.getDepartureCode());
            backStationArr.add(1, goDeparture.getDepartureCode());
        }
        backShiftInfo.station = backStationArr;
        // 車票類別
        backShiftInfo.carTypeClass = carClass;
        // 出發日期
        backShiftInfo.date = backDate;

        if (backShiftFragment != null && backShiftFragment.buildResultMap() != null) {
            // backShiftFragment.buildResultMap() 若null無法進行resultMap.get，會有錯誤
            HashMap<String, Object> resultMap2 = backShiftFragment.buildResultMap();
            // 車次代碼
            backShiftInfo.trainNo = resultMap2.get("trainNo") != null ? resultMap2.get("trainNo").toString() : "";
            // 出發時間
            backShiftInfo.depTime = resultMap2.get("depTime") != null ? resultMap2.get("depTime").toString() : "";
            // 抵達時間
            backShiftInfo.destTime = resultMap2.get("destTime") != null ? resultMap2.get("destTime").toString() : "";
            backShiftInfo.hsrTrafficCount = mCountObj;
            // The return entry is added at position 1 only when a return shift was chosen.
            shiftInfos.add(1, backShiftInfo);
        } else {
            // Joins the return message onto the outbound message with a newline when both are
            // missing.
            if (mMessage.length() > 0) mMessage = mMessage + "\n請選擇回程班次";
            else mMessage += "請選擇回程班次";

            mCheck = true;
        }
    }

    @Override
    public void onApiResponse(Object response, String api) throws Exception {

        // Both "go" and "back" requests carry an api tag starting with "HSRshift", so any other
        // tag, or a null body, is treated as a failure. The network check only chooses which alert
        // text to show.
        if (response == null || !api.contains("HSRshift")) {
            if (!new UiUtil().isNetworkConnected(getBaseContext()))
                showAlert2("沒有網路", "請檢查您的手機網路是否正常\n或稍後再試", null);
            else
                showAlert2("發生了一些問題", "請稍候再試", null);
        } else {
            JSONObject jsonObj = new JSONObject(response.toString());
            if (jsonObj.has("data") && jsonObj.getJSONArray("data").length() > 0) {

                Gson gson2 = new Gson();
                Type listType = new TypeToken<ArrayList<TWTrafficHSRShiftModel>>() {
                }.getType();
                ArrayList<TWTrafficHSRShiftModel> HSR_SHIFT_LIST =
                        gson2.fromJson(jsonObj.getJSONArray("data").toString(), listType);

                // When only one leg was requested, the single element goes to the outbound or
                // return list according to the api tag.
                if (HSR_SHIFT_LIST != null && HSR_SHIFT_LIST.get(0) != null) {
                    if (api.contains("go"))
                        showShiftFragment(true, HSR_SHIFT_LIST.get(0));
                    else
                        showShiftFragment(false, HSR_SHIFT_LIST.get(0));
                }

                // A second element only appears when both legs were requested. It always fills the
                // return list.
                if (HSR_SHIFT_LIST != null && HSR_SHIFT_LIST.size() > 1 && HSR_SHIFT_LIST.get(1) != null) {
                    showShiftFragment(false, HSR_SHIFT_LIST.get(1));
                }
            } else {
                showAlert2("發生了一些問題", "請稍候再試", null);
            }
        }

        dismissLoadingDelayed();
        // The confirm button is shown after any response, including an error alert. Its click
        // handler still does nothing unless both shift fragments exist.
        confirmButton.setVisibility(View.VISIBLE);
    }

    public final void showShiftFragment(boolean isGoSchedule, TWTrafficHSRShiftModel data) {
        if (isGoSchedule) {
            if (goShiftFragment == null) {
                goShiftFragment = new ShiftListFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", data);
                bundle.putSerializable("isGO", true);
                bundle.putSerializable("date", depDate);
                bundle.putSerializable("time", timeArr[goTimeIndex]);
                goShiftFragment.setArguments(bundle);
                // commitAllowingStateLoss lets the fragment be added even when the response
                // arrives after the activity state was saved.
                getSupportFragmentManager().beginTransaction().add(goShiftContainer.getId(), goShiftFragment, "goShifts").commitAllowingStateLoss();

                goShiftContainer.setVisibility(View.VISIBLE);

            } else {
                // An existing fragment is updated in place instead of a second one being added to
                // the container.
                goShiftFragment.setScheduleData(data, depDate, timeArr[goTimeIndex]);
            }
        } else {
            if (backShiftFragment == null) {
                backShiftFragment = new ShiftListFragment();

                Bundle bundle = new Bundle();
                bundle.putSerializable("data", data);
                bundle.putSerializable("isGO", false);
                bundle.putSerializable("date", backDate);
                bundle.putSerializable("time", timeArr[backTimeIndex]);
                backShiftFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().add(backShiftContainer.getId(), backShiftFragment, "backShifts").commitAllowingStateLoss();
                backShiftContainer.setVisibility(View.VISIBLE);
            } else {
                backShiftFragment.setScheduleData(data, backDate, timeArr[backTimeIndex]);
            }
        }
    }

    @Override
    public void onTrainSelectionChanged(boolean isChanged) {
        if (dateName != null && dateName.length > 0) {

            ListChoiceDialog dialog = new ListChoiceDialog();
            dialog.setCancelable(true);

            // The position of the current return date is passed as the initially selected date.
            dialog.setArgs("回程日期", dateName,Math.max(0, Arrays.asList(dateSet).indexOf(backDate)),"dateBack");
            dialog.show(getSupportFragmentManager(), "hsrDep");

        }
    }

    @Override
    public void onTimeAdjusted(String time, boolean isGo) {
        if (isGo) {
            // A time that is not in timeArr gives a negative index. The index is stored, but no
            // request is sent.
            int index = Arrays.binarySearch(timeArr, time);
            goTimeIndex = index;
            if (index >= 0) {
                if (goShiftFragment != null) {
                    goShiftFragment.setTime(timeArr[index]);
                }

                requestShifts(true,false);
            }
        } else {
            int index = Arrays.binarySearch(timeArr, time);
            backTimeIndex = index;
            if (index >= 0) {
                if (backShiftFragment != null) {
                    backShiftFragment.setTime(timeArr[index]);

                }
                requestShifts(false,true);
            }
        }
    }

    @Override
    public void onDateCardClicked(boolean isOut) {
        if (timeList != null && timeList.length > 0) {
            ListChoiceDialog dialog = new ListChoiceDialog();
            dialog.setCancelable(true);
            // Tags "timesDep" and "timesBack" are routed back through onItemPicked to the outbound
            // or return leg.
            if (isOut)
                dialog.setArgs("回程時間", timeList,goTimeIndex,"timesDep");
            else
                dialog.setArgs("回程時間", timeList,backTimeIndex,"timesBack");

            dialog.show(getSupportFragmentManager(), "hsrDep");

        }
    }


    @Override
    public void onItemPicked(int progress, String tag) {

        if ("timesDep".equals(tag)) {
            // progress indexes timeArr directly. This works because timeList is built one-to-one
            // from timeArr, so the positions shown in the dialog match.
            onTimeAdjusted(timeArr[progress], true);
        } else if ("timesBack".equals(tag)) {
            onTimeAdjusted(timeArr[progress], false);
        } else if ("dateBack".equals(tag)) {
            // dateSet holds yyyyMMdd values parallel to the dateName labels, so the picked
            // position maps straight to a request date.
            backDate = dateSet[progress];
            if (backShiftFragment != null)
                backShiftFragment.setDate(backDate);
            requestShifts(false,true);
        }


    }
}
