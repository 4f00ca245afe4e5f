package com.valnelor.product.vacation.frn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnelor.R;
import com.valnelor.apiclient.IApiView;
import com.valnelor.apiclient.RestApiIndicator;
import com.valnelor.apiclient.RestVacationFrnServiceAPI;
import com.valnelor.hoteltw.HTMainConditionSingleActivity;
import com.valnelor.hoteltw.model.NameCodeModel;
import com.valnelor.tool.common.CacheDateSearch;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.GetDeviceStatus;
import app.util2.ReduceOutOfMemory;
import com.valnelor.tool.common.StaticAllValue;
import com.valnelor.tool.common.TrackerEvent;
import com.valnelor.tool.common.VersionDetect;
import com.valnelor.product.vacation.frn.model.FRNTravelOptionModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class FRNMainConditionFragment extends Fragment implements IApiView {

    private View rootView;
    private Button searchBtn; //搜尋按鈕
    private LinearLayout localCity; //出發地點
    private TextView travelLine; //旅遊線
    private TextView travelCity; //目的地
    private LinearLayout checkRegistered; //報名狀態
    private String city;
    private String line;
    private  String destination;
    private String checkin; //入住日期
    private String checkout; //退房日期
    private String registeredStr;
    private ArrayList cityOption;
    private ArrayList lineOption;
    private ArrayList dayOption;
    private ArrayList priceOption;
    private HashMap<String, String> l1tol1cd;

    private final int TRAVEL_LINE = 0;
    private final int TRAVEL_CITY = 1;

    private RestApiIndicator restApiIndicator;
    private CacheDateSearch cds;

    //呼叫FRNResultsActivity的參數
    private String availableOnly;

    private int trLine = 1;
    private String grpStatus = "";

    private ArrayList<NameCodeModel> cityParentString;
    private HashMap<String, ArrayList<NameCodeModel>> cityChlidString;

    public void loadDate(Date startDate, Date endDate) {
        // Finds the calendar child added in onCreateView under the tag "date". It must already be
        // attached when this is called.
        FRNMainCalendarFragment mm = (FRNMainCalendarFragment) getChildFragmentManager().findFragmentByTag("date");
        mm.load();
        DateFormat CustomerDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.TAIWAN);
        checkin = CustomerDateFormat.format(startDate);
        checkout = CustomerDateFormat.format(endDate);
    }

    /**
     * 代入旅遊線查出對應的第一個目的地並顯示
     * @param vacationline :旅遊線代碼
     */
    private void setTravelCityOption(String vacationline) {
        for (int i=0; i<cityOption.size(); i++) {
            FRNTravelOptionModel frn = (FRNTravelOptionModel)cityOption.get(i);
            // Only the first destination of the chosen line is shown, replacing any earlier
            // destination choice.
            if (frn.l1Id.equals(vacationline)) {
                String result = frn.l2Name + ":" + frn.l3Name;
                travelCity.setText(result);
                destination = frn.l3Id; //目的地代碼
                break;
            }
        }
    }

    /**
     * 帶入拿到的旅遊線代碼，找出符合的目的地並分類
     * @param line: 旅遊線代碼
     */
    private void getPartTravelData(String line) {
        // Rebuilt on every call, so the picker only receives destinations for the given line.
        cityParentString  = new ArrayList<>();
        cityChlidString  = new HashMap<>();
        ArrayList<String> tempCityParentList = new ArrayList<>();
        ArrayList<NameCodeModel> tempCityChlidList = new ArrayList<>();
        if (cityOption != null) {
            for (int i=0; i<cityOption.size(); i++) {
                FRNTravelOptionModel frn = (FRNTravelOptionModel)cityOption.get(i);
                if (line.equals(frn.l1Id)) {
                    // The first time an l2Id is seen, a new parent entry and a new child list are
                    // started. Later rows add to the child list already kept for their own group.
                    if (!tempCityParentList.contains(frn.l2Id)) {
                        NameCodeModel a = new NameCodeModel();
                        a.cd = frn.l2Id;
                        a.name = frn.l2Name;
                        cityParentString.add(a);
                        tempCityParentList.add(frn.l2Id);
                        tempCityChlidList = new ArrayList<>();
                        NameCodeModel b = new NameCodeModel();
                        b.cd = frn.l3Id;
                        b.name = frn.l3Name;
                        tempCityChlidList.add(b);
                    }else {
                        tempCityChlidList = cityChlidString.get(frn.l2Name);
                        NameCodeModel b = new NameCodeModel();
                        b.cd = frn.l3Id;
                        b.name = frn.l3Name;
                        tempCityChlidList.add(b);
                    }
                    // Keyed by l2Name, not l2Id. The same list object is put again after each row,
                    // so the map always holds the growing list.
                    cityChlidString.put(frn.l2Name, tempCityChlidList);
                }
            }
        }
    }

    /**
     * 取得本地端存儲的data的查詢資料
     */
    public void checkSearchDate() {
        SharedPreferences preferences = getActivity().getSharedPreferences("searchDateInfo", Context.MODE_PRIVATE);
        String clientdate = preferences.getString("FRNSearchDate", null);
        String l = cds.getSavePath();
        File fileLine = new File(l, "frnLine.txt");
        File fileTravel = new File(l, "frnTravel.txt");
        boolean isFileLineExist = fileLine.exists();
        boolean isFileTravelExist = fileTravel.exists();

        boolean isNeedSearch = cds.isNeedSearch(1, "FRNSearchDate", clientdate);
        // Cache is used only when both files exist and CacheDateSearch says no refresh is due.
        // Otherwise both lists are fetched again.
        if (isFileLineExist && isFileTravelExist && !isNeedSearch) { //如果有Cache的資料，且不用重新search
            //read Cache data instead
            JSONArray jsonLine = (JSONArray) cds.readFileToJson("frnLine.txt", "JSONArray");
            JSONArray jsonTravel = (JSONArray) cds.readFileToJson("frnTravel.txt", "JSONArray");

            // A cache file that exists but does not parse falls back to the network.
            if (jsonLine == null || jsonTravel == null) {
                callApi();
            }else{
                loadTravelLine(jsonLine);
                loadTravelOption(jsonTravel);

                // initData() needs cityOption, so it must run after loadTravelOption().
                initData();
            }

        }else {
            callApi();
        }
    }

    /**
     * 呼叫Api
     */
    public void callApi() {
        GetDeviceStatus deviceStatus = new GetDeviceStatus();
        boolean isHaveNet = deviceStatus.checkNetStatus(getActivity());

        if (isHaveNet) {
            if (getActivity() != null) {
                ((EzActivity)getActivity()).showFlipLoadingDialog();
            }

            RestVacationFrnServiceAPI restVacationFrnServiceAPI = new RestVacationFrnServiceAPI();
            // Two independent requests, tagged "line" and "travel". getJson() tells them apart by
            // tag, and the results may arrive in either order.
            restApiIndicator.sendApiRequest(1, restApiIndicator.useGet(), restApiIndicator.getJsonArrayType(), restVacationFrnServiceAPI.getLineOptions(), restApiIndicator.getRestApiCallback("line"), null);
            restApiIndicator.sendApiRequest(1, restApiIndicator.useGet(), restApiIndicator.getJsonArrayType(), restVacationFrnServiceAPI.getTravelOptions(), restApiIndicator.getRestApiCallback("travel"), null);
        }else {
            // With no network, the host activity is told through settingsValue(false), and no
            // dialog is shown.
            myCallback.settingsValue(false);
        }
    }

    @Override
    public void getJson(Object jsonData, String tag) {
        // The loading dialog is dismissed only in the "travel" branch, whether or not data came
        // back.
        if (tag.equals("line")) {
            if (jsonData != null) {
                // Each response is written to the same file names that checkSearchDate() reads.
                cds.writeJsonToFile(jsonData, "frnLine.txt");
                loadTravelLine((JSONArray)jsonData);
            }
        }
        else if (tag.equals("travel")) {
            if (jsonData != null) {
                cds.writeJsonToFile(jsonData, "frnTravel.txt");
                loadTravelOption((JSONArray) jsonData);
                // The default line and destination are filled in only after the travel options
                // arrive.
                initData();
            }
            else {
                Toast.makeText(getActivity(), "暫無資料，請稍候再試", Toast.LENGTH_SHORT).show();
            }
            //Json解析完後移除dialog
            ((EzActivity)getActivity()).dismissFlipLoadingDialog();
        }
    }

    private void initData() {
        // If no row matches trLine, the loop leaves frn on the last row, so that row is shown. frn
        // stays null only when cityOption is empty.
        FRNTravelOptionModel  frn = null;
        for (int i=0 ; i<cityOption.size(); i++) {
            frn = (FRNTravelOptionModel) cityOption.get(i);
            // trLine is an int, so it is turned into a string before comparing with the l1Id
            // codes.
            if (frn.l1Id.equals(""+trLine)) {
                break;
            }
        }
        if (frn == null) {
            return;
        }

        line = frn.l1Id; //旅遊線代碼
        travelLine.setText(frn.l1Name);//旅遊線名稱
        destination = frn.l3Id; //目的地代碼
        travelCity.setText(frn.l2Name + " : "  + frn.l3Name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init() must run before requestQueryAddCity/Registered and setClick(), because those walk
        // the views it looks up.
        rootView = inflater.inflate(R.layout.fragment_frn_main_condition, container, false);
        cds = new CacheDateSearch(getActivity());
        restApiIndicator = new RestApiIndicator((IApiView) this);

        init();

        // yyyyMMdd gives an eight-digit year-month-day string, the form sent as checkin/checkout.
        DateFormat CustomerDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.TAIWAN);
        checkin = CustomerDateFormat.format(StaticAllValue.selectStartDate);
        checkout = CustomerDateFormat.format(StaticAllValue.selectEndDate);
        // The defaults are departure TPE and status NORMAL (availableOnly "true", no grpStatus).
        requestQueryAddCity("TPE");
        requestQueryAddRegistered("NORMAL");
        // Cleared before checkSearchDate(), which may refill them from cache synchronously or
        // later from the API.
        line = "";
        destination = "";
        checkSearchDate();

        setClick();
        setAd(rootView);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        FRNMainCalendarFragment fragment = new FRNMainCalendarFragment();
        // loadDate() looks this child fragment up by the tag "date", so the tag must stay in step
        // with it.
        ft.add(R.id.layout_fragment,fragment,"date") ;
        ft.commitAllowingStateLoss();

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null){
            // Results are ignored until both option lists have loaded.
            if(cityOption != null && lineOption!= null) {
                switch (requestCode) {
                    case TRAVEL_LINE:
                        if (data != null) {
                            NameCodeModel model = (NameCodeModel) data.getSerializableExtra("model");
                            line = model.cd; //旅遊線代碼
                            setListTextView(travelLine,model.name); //旅遊線名稱
                            setTravelCityOption(line);
                        }
                        break;
                    case TRAVEL_CITY:
                        if (data != null) {
                            NameCodeModel model = (NameCodeModel) data.getSerializableExtra("model");
                            // "title" holds the parent group name chosen in the picker. It is
                            // shown before the destination name.
                            String mTitle = data.getStringExtra("title");
                            destination = model.cd; //目的地代碼
                            String item = mTitle + " : " +  model.name;
                            setListTextView(travelCity,item);
                        }
                        break;
                    default:

                        break;
                }
            }
        }
    }

    private void setListTextView(TextView textView, String setString) {
        VersionDetect vd = new VersionDetect();

        textView.setText(setString);
        // "不限" (no limit) is shown in hint gray like an unset field; any other value is shown in
        // the normal dark color.
        if ("不限".equals(textView.getText())) {
            textView.setTextColor(vd.getColor(getActivity(), R.color.ez_hint_gray));
        }else{
            textView.setTextColor(vd.getColor(getActivity(), R.color.ez_very_dark_gray));
        }
    }

    private void setAd(View dummy) {
        // A null "ad" argument hides the banner. An empty string shows it with the fallback image.
        // Otherwise the URL is loaded, and the fallback is used if loading fails.
        final String image = getArguments().getString("ad");
        final LinearLayout adLayout = (LinearLayout) dummy.findViewById(R.id.index_bottom_layout);
        final ImageView ad = (ImageView) dummy.findViewById(R.id.index_bottom_img);
        if (image != null) {
            adLayout.setVisibility(View.VISIBLE);
            if (!image.equals("")) {
                ImageLoader.getInstance().loadImage(image, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        ad.setImageBitmap(new ReduceOutOfMemory().getBitmap(R.drawable.ic_mountain));
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        ad.setImageBitmap(loadedImage);
                    }
                });
            }
            else {
                ad.setImageBitmap(new ReduceOutOfMemory().getBitmap(R.drawable.ic_mountain));
            }
        }
        else {
            adLayout.setVisibility(View.GONE);
        }
    }

    private void requestQueryAddCity(String button) {
        VersionDetect vd = new VersionDetect();
        // Each child is expected to be a LinearLayout with an ImageView at index 0, a TextView at
        // index 1, and a tag holding the city code. The tagged child is checked and the rest are
        // unchecked.
        for(int i=0; i<localCity.getChildCount(); i++){
            LinearLayout childll = (LinearLayout)localCity.getChildAt(i);
            ImageView img = (ImageView) childll.getChildAt(0);
            TextView tv = (TextView) childll.getChildAt(1);
            if(childll.getTag().toString().equals(button)) {
                img.setBackgroundResource(R.drawable.ic_check_green);
                tv.setTextColor(vd.getColor(getActivity(), R.color.ez_very_dark_gray));
            }else{
                img.setBackgroundResource(R.drawable.ic_check_gray);
                tv.setTextColor(vd.getColor(getActivity(), R.color.ez_hint_gray));
            }
        }
        city = button;
    }
    private void requestQueryAddRegistered(String button) {
        VersionDetect vd = new VersionDetect();
        for(int i=0; i<checkRegistered.getChildCount(); i++){
            LinearLayout childll = (LinearLayout)checkRegistered.getChildAt(i);
            ImageView img = (ImageView) childll.getChildAt(0);
            TextView tv = (TextView) childll.getChildAt(1);
            if(childll.getTag().toString().equals(button)) {
                img.setBackgroundResource(R.drawable.ic_check_green);
                tv.setTextColor(vd.getColor(getActivity(), R.color.ez_very_dark_gray));
            }else{
                img.setBackgroundResource(R.drawable.ic_check_gray);
                tv.setTextColor(vd.getColor(getActivity(), R.color.ez_hint_gray));
            }
        }

        registeredStr = button;

        // ANY sends availableOnly "false". NORMAL and ALREADY both send "true", and ALREADY also
        // sets grpStatus to "02". An unknown tag leaves the previous values unchanged.
        if ("ANY".equals(registeredStr)) {
            availableOnly = "false";
            grpStatus = "";
        }else if ("NORMAL".equals(registeredStr)) {
            availableOnly = "true";
            grpStatus = "";
        }else if ("ALREADY".equals(registeredStr)) {
            availableOnly = "true";
            grpStatus = "02";
        }
    }

    private void setClick() {
        for(int i=0; i<localCity.getChildCount(); i++){
            LinearLayout childll = (LinearLayout)localCity.getChildAt(i);
                // Each child's own tag is passed on the tap, so the layout tags are the codes sent
                // to the results screen.
                childll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tag = v.getTag().toString();
                        requestQueryAddCity(tag);
                    }
                });
        }
        for(int i=0; i<checkRegistered.getChildCount(); i++){
            LinearLayout childll = (LinearLayout)checkRegistered.getChildAt(i);
                childll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tag = v.getTag().toString();
                        requestQueryAddRegistered(tag);
                    }
                });
        }
        travelLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lineOption != null) {
                    Intent mIntent = new Intent(getActivity(), HTMainConditionSingleActivity.class);
                    // Type 1 is the single-list picker and type 4 is the parent/child picker. The
                    // request codes TRAVEL_LINE and TRAVEL_CITY send the result back to
                    // onActivityResult.
                    mIntent.putExtra("type",1);
                    mIntent.putExtra("arrayData",lineOption);
                    mIntent.putExtra("title", "旅遊線:"+"frn");
                    startActivityForResult(mIntent, TRAVEL_LINE);
                }else {
                    callApi();
                }
            }
        });
        travelCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cityOption != null && lineOption != null) {
                    // The grouped lists are rebuilt for the current line just before opening the
                    // picker.
                    getPartTravelData(line);
                    Intent mIntent = new Intent(getActivity(), HTMainConditionSingleActivity.class);
                    mIntent.putExtra("type",4);
                    mIntent.putExtra("arrayDataParent",cityParentString);
                    mIntent.putExtra("arrayDataChild",cityChlidString);
                    mIntent.putExtra("title", "目的地:"+"frn");
                    startActivityForResult(mIntent, TRAVEL_CITY);
                }else {
                    callApi();
                }
            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only lineOption is checked because both option lists are loaded by the same
                // callApi() pair; until it is set, a tap refetches instead of searching.
                if (lineOption == null) { //因為資料是兩個資料同時回傳，所以只判斷其中一個
                    callApi();
                }
                else {
                    String cityName = "";
                    // Only TPE, TXG and KHH map to a display name; any other tag sends an empty
                    // cityName to the tracker.
                    if (city.equals("TPE")) {
                        cityName ="台北";
                    }
                    else if (city.equals("TXG")) {
                        cityName ="台中";
                    }
                    else if (city.equals("KHH")) {
                        cityName ="高雄";
                    }

                    TrackerEvent.eventTracker(getActivity(), "國外旅遊", "國外旅遊_搜尋_出發地", cityName);
                    TrackerEvent.eventTracker(getActivity(),"國外旅遊", "國外旅遊_搜尋_旅遊線", travelLine.getText().toString());
                    TrackerEvent.eventTracker(getActivity(), "國外旅遊", "國外旅遊_搜尋_目的地", travelCity.getText().toString());
                    TrackerEvent.eventTracker(getActivity(), "國外旅遊", "國外旅遊_搜尋_報名狀態", availableOnly);

                    goResultsActivity();
                }
            }
        });
    }

    private void goResultsActivity() {
        Intent intent = new Intent(getActivity(), FRNResultsActivity.class);
        intent.putExtra("checkin", checkin);
        intent.putExtra("checkout", checkout);
        intent.putExtra("city", city);

        if (l1tol1cd != null) {
            // The line is looked up from the chosen destination (l3Id to lineCd) rather than taken
            // from the line picker. If the destination has no entry, the extra is null.
            intent.putExtra("line", l1tol1cd.get(destination)); //將目的地丟進去找對應的旅遊線
        }
        else {
            intent.putExtra("line", line);
        }
        intent.putExtra("travelCode", destination);
        intent.putExtra("availableOnly", availableOnly);
        intent.putExtra("grpStatus", grpStatus);
        startActivity(intent);
    }

    private void init() {
        searchBtn = (Button) rootView.findViewById(R.id.frn_main_search);
        localCity = (LinearLayout) rootView.findViewById(R.id.frn_main_local_city);
        travelLine = (TextView) rootView.findViewById(R.id.frn_main_line);
        travelCity = (TextView) rootView.findViewById(R.id.frn_main_city_regions);
        checkRegistered = (LinearLayout) rootView.findViewById(R.id.frn_main_registered);
    }

    /**
     * 解析回傳的Json
     */
    private void loadTravelLine(JSONArray result) {
        lineOption = new ArrayList();
        if(result!=null) {
            for (int i = 0; i < result.length(); i++) {
                // A row missing l1Id or l1Name is skipped and the rest are still read.
                try {
                    NameCodeModel city = new NameCodeModel();
                    city.cd = result.getJSONObject(i).getString("l1Id");
                    city.name = result.getJSONObject(i).getString("l1Name");
                    lineOption.add(city);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void loadTravelOption(JSONArray result) {
        Type listType = new TypeToken<List<FRNTravelOptionModel>>(){}.getType();
        // Gson fills FRNTravelOptionModel by field name, so the JSON keys must match l1Id, l2Id,
        // l3Id, lineCd and the name fields.
        cityOption = new Gson().fromJson(result.toString(),listType);

        //用目的地去反查其應該對到的旅遊線
        l1tol1cd  = new HashMap<>();
        for (Object frn1 : cityOption) {
            FRNTravelOptionModel frn = (FRNTravelOptionModel)frn1;
            String key = frn.l3Id;
            String value = frn.lineCd;
            l1tol1cd.put(key,value);
        }
    }

    private void loadTravelDay() {
        dayOption = new ArrayList();
        String[] roomCh = {"不限","3天以下","4-5天","6-7天","8天以上"};
        String[] roomCd = {"0","1","2","3","4"};
        for(int i = 0 ; i < roomCd.length ; i++){
            NameCodeModel city = new NameCodeModel();
            city.cd=roomCd[i];
            city.name=roomCh[i];
            dayOption.add(city);
        }
    }

    private void loadTravelPrice() {
        priceOption = new ArrayList();
        String[] roomCh = {"不限","12,000以下","10,000-25,000","20,000-35,000","35,000以上"};
        String[] roomCd = {"0","1","2","3","4"};
        for(int i = 0 ; i < roomCd.length ; i++){
            NameCodeModel city = new NameCodeModel();
            city.cd=roomCd[i];
            city.name=roomCh[i];
            priceOption.add(city);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because onCreateView may not have run before onDestroy.
        if (restApiIndicator != null) {
            restApiIndicator.onDestroy();
        }
    }

    //for communicate with activity
    // Container Activity must implement this interface
    public interface OnHeadlineSelectedListener {
        public void settingsValue(boolean s);
    }

    private OnHeadlineSelectedListener myCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host activity must implement OnHeadlineSelectedListener; attaching to any other
            // context fails here.
            myCallback = (OnHeadlineSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

}
