package com.valnelor.product.vacation.frt;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnelor.R;
import com.valnelor.apiclient.IApiView;
import com.valnelor.apiclient.RestApiIndicator;
import com.valnelor.apiclient.RestVacationFrtServiceAPI;
import com.valnelor.hoteltw.HTMainConditionSingleActivity;
import com.valnelor.hoteltw.model.NameCodeModel;
import com.valnelor.tool.NetworkUtil;
import com.valnelor.tool.common.CacheDateSearch;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.GetDeviceStatus;
import app.util2.ReduceOutOfMemory;
import com.valnelor.tool.common.StaticAllValue;
import com.valnelor.tool.common.TrackerEvent;
import com.valnelor.tool.common.VersionDetect;
import com.valnelor.tool.dialog.ConfirmDialogFragment;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Search screen for free-independent-travel packages. Option lists come from two API calls ("line"
 * and "travel"), or from cached files when those are fresh. The selected codes are built into a
 * results URL.
 */
public class FRTMainActivity extends EzActivity implements FRTMainCalendarFragment.OnHeadlineSelectedListener, ConfirmDialogFragment.OnHeadlineSelectedListener, IApiView {

    private final int LINE = 1;
    private final int CITY = 2;
    private final int DAY = 3;
    private final int BUDGET = 4;

    private RestApiIndicator restApiIndicator;

    private CacheDateSearch cds;
    private final Handler handler = new Handler();
    private int index;
    private String l2Id = "";
    private boolean settings = false;
    private Runnable runnable;

    private ArrayList lineOption;
    private ArrayList cityOption;
    private ArrayList dayOption;
    private ArrayList priceOption;
    private HashMap<String, ArrayList<NameCodeModel>> cityChlidString;
    private ArrayList<NameCodeModel> cityParentString;
    //used to save user select data
    private int trLine = -1;
    private int trCity = -1;

    private String cityFromCode;
    private String lineCode;
    private String cityCode;
    private String dayCode;
    private String budgetCode;

    private LinearLayout localCity;
    private TextView linetv;
    private TextView citytv;
    private TextView daytv;
    private TextView budgettv;
    private Button searchbtn;
    private String beginDate;
    private String endDate;

    @Override
    public void decide(boolean isOk, String type) {
        String net = "net";
        if (isOk && type.equals(net)) {
            settings = true;
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.guide_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onResume() {
        super.onResume();
        TrackerEvent.viewTracker(this, "國外自由行 - 搜尋");

        // This runs only after decide() sent the user to system settings and no options are loaded
        // yet. It polls every 2 seconds, and index starts at 1. When the network is back it
        // reloads the options. Once index reaches 10, about 18 seconds in, it stops waiting and
        // drops the loading dialog.
        if (settings && lineOption == null) {
            index = 1;
            showFlipLoadingDialog();

            runnable = new Runnable() {
                @Override
                public void run() {
                    if (settings && NetworkUtil.netWorkStatusCode != 0) {
                        settings = false;
                        checkSearchDate();
                    } else {
                        if (settings) {
                            // The check uses == 10, so it only works because index starts at 1 and
                            // goes up by exactly one per tick.
                            if (index == 10) {
                                settings = false;
                                dismissFlipLoadingDialog();
                            }
                        }

                    }
                    index++;
                    // The runnable reposts itself even after settings is cleared. onPause is the
                    // only place that removes it.
                    handler.postDelayed(this, 2000);
                }

            };
            handler.postDelayed(runnable, 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the polling runnable so it does not keep posting while the screen is hidden.
        // runnable may still be null if polling never started.
        handler.removeCallbacks(runnable);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frt_main);

        cds = new CacheDateSearch(this);
        restApiIndicator = new RestApiIndicator(this);
        this.init();

        // The default range starts 2 days from today and ends 27 days after that. For example, if
        // today is the 1st, the range is the 3rd to the 30th. These dates are written to shared
        // static fields, which the calendar fragment reads.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, 2);
        StaticAllValue.selectStartDate = (Date) cal.getTime();
        cal.add(Calendar.DAY_OF_YEAR, 27 + 0);
        StaticAllValue.selectEndDate = (Date) cal.getTime();

        // The URL parameters use the yyyyMMdd format, for example 20240305.
        DateFormat CustomerDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.TAIWAN);
        beginDate = CustomerDateFormat.format(StaticAllValue.selectStartDate);
        endDate = CustomerDateFormat.format(StaticAllValue.selectEndDate);

        // localCity is already bound by init() at this point, so the departure city can be marked.
        // TPE is the default.
        this.requestQueryAddCityFrom("TPE");
        dayCode = "ALL";
        budgetCode = "ALL";
        lineCode = "";
        cityCode = "";
        l2Id = "";

        // This has to run after the default codes above are set. initData(), which it may call,
        // overwrites lineCode, l2Id and cityCode.
        checkSearchDate();

        this.setClick();

        setAd();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        FRTMainCalendarFragment fragment = new FRTMainCalendarFragment();
        // Supply type as an argument.
        Bundle bundle = new Bundle();
        bundle.putString("type", "frt");
        fragment.setArguments(bundle);
        ft.add(R.id.date_layout_fragment, fragment, "date");
        // commitAllowingStateLoss lets the fragment add go through even if the state has already
        // been saved. The fragment is tagged "date" so loadDate can find it later.
        ft.commitAllowingStateLoss();
    }

    /**
     * The "ad" extra controls the bottom banner. A null value hides the banner. An empty string
     * shows the default picture. Any other value is loaded as an image URI, and the default
     * picture is used if loading fails.
     */
    private void setAd() {
        String image = getIntent().getStringExtra("ad");

        final LinearLayout adLayout = (LinearLayout) findViewById(R.id.index_bottom_layout);
        final ImageView ad = (ImageView) findViewById(R.id.index_bottom_img);

        if (image != null) {
            adLayout.setVisibility(View.VISIBLE);
            //url exist
            if (!image.equals("")) {
                //set image
                ImageLoader mImageLoader = ImageLoader.getInstance();

                mImageLoader.loadImage(image, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        //set default pic
                        ad.setImageBitmap(new ReduceOutOfMemory().getBitmap(R.drawable.ic_mountain));
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);

                        ad.setImageBitmap(loadedImage);
                    }
                });

            } else {
                //set default pic
                ad.setImageBitmap(new ReduceOutOfMemory().getBitmap(R.drawable.ic_mountain));
            }
        } else {
            //no ad
            adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the two cached JSON files only when both exist, the cache date check says no search is
     * needed, and both files parse. Any other case goes to the API.
     */
    private void checkSearchDate() {
        SharedPreferences preferences = getSharedPreferences("searchDateInfo", MODE_PRIVATE);
        String setSearch = preferences.getString("FRTSearchDate", null);
        String savePath = cds.getSavePath();
        File fileLine = new File(savePath, "frtLine.txt");
        File fileTravel = new File(savePath, "frtTravel.txt");
        boolean isFileLineExist = false;
        boolean isFileTravelExist = false;

        if (fileLine.exists()) {
            isFileLineExist = true;
        } else {
            isFileLineExist = false;
        }

        if (fileTravel.exists()) {
            isFileTravelExist = true;
        } else {
            isFileTravelExist = false;
        }

        // The 1 and the key are passed to CacheDateSearch as they are. Its rule for how stale the
        // cache may get lives there.
        boolean isNeedSearch = cds.isNeedSearch(1, "FRTSearchDate", setSearch);

        if (isFileLineExist && isFileTravelExist && !isNeedSearch) {
            JSONArray jsonLine = (JSONArray) cds.readFileToJson("frtLine.txt","JSONArray");
            JSONArray jsonTravel = (JSONArray) cds.readFileToJson("frtTravel.txt","JSONArray");
            if (jsonLine != null && jsonTravel != null) {
                loadTravelLine(jsonLine);
                loadTravelOption(jsonTravel);
                initData();
            } else {
                callApi();
            }
        } else {
            callApi();
        }
    }

    /**
     * Sends both option requests together. getJson only closes the loading dialog when the
     * "travel" reply comes back. With no network, this clears settings so the resume polling
     * stops.
     */
    private void callApi() {
        boolean isHaveNet;
        GetDeviceStatus gt = new GetDeviceStatus();
        isHaveNet = gt.checkNetStatus(this);

        if (isHaveNet) {
            showFlipLoadingDialog();
            //setOption
            RestVacationFrtServiceAPI api = new RestVacationFrtServiceAPI();

            restApiIndicator.sendApiRequest(1,
                    restApiIndicator.useGet(),
                    restApiIndicator.getJsonArrayType(),
                    api.getLineOptions(),
                    restApiIndicator.getRestApiCallback("line"),
                    null);

            restApiIndicator.sendApiRequest(1,
                    restApiIndicator.useGet(),
                    restApiIndicator.getJsonArrayType(),
                    api.getTravelOptions(),
                    restApiIndicator.getRestApiCallback("travel"),
                    null);
        } else {
            settings = false;
        }

    }

    /**
     * Each reply is written to the cache before it is parsed. For a "line" reply, a null value is
     * skipped silently. For a "travel" reply, a null value shows a toast, but the dialog is closed
     * either way.
     */
    @Override
    public void getJson(Object json, String apiName) {
        //下拉列表資料接收
        if (apiName.equals("line")) {
            if (json != null) {
                cds.writeJsonToFile(json, "frtLine.txt");
                loadTravelLine((JSONArray) json);
            }
        } else if (apiName.equals("travel")) {
            if (json != null) {
                cds.writeJsonToFile(json, "frtTravel.txt");
                loadTravelOption((JSONArray) json);
                // initData needs cityOption, so it runs only after "travel" arrives. It does not
                // depend on the "line" reply.
                initData();
            } else {
                Toast.makeText(this, "暫無資料，請稍候再試", Toast.LENGTH_SHORT).show();
            }
            dismissFlipLoadingDialog();
        }

    }

    /**
     * Picks the starting line and destination. When trCity is set, it uses the first option
     * matching trLine and trCity. If nothing matches, model ends up as the last option scanned.
     * When trCity is not set, it uses the first option. An empty cityOption throws an exception
     * here.
     */
    private void initData() {
        FRNTravelOptionModel model = null;
        if (trCity != -1) {
            for (int i = 0; i < cityOption.size(); i++) {
                model = (FRNTravelOptionModel) cityOption.get(i);
                if (model.l1Id.equals("" + trLine) && model.l3Id.equals("" + trCity)) {
                    break;
                }
            }
        } else {
            model = (FRNTravelOptionModel) cityOption.get(0);
        }

        setListTextView(linetv, model.l1Name);
        lineCode = model.l1Id;
        l2Id = model.l2Id;
        citytv.setText(model.l2Name + " : " + model.l3Name);
        cityCode = model.l3Id;

    }

    /**
     * Groups the options for one line into parents (l2) and their children (l3). Children are
     * added to the list kept for their own parent. The child map is keyed by l2Name, while
     * parents keep l2Id as cd.
     */
    private void getPartTravelData(String travelLine) {
        cityParentString = new ArrayList<NameCodeModel>();
        cityChlidString = new HashMap<String, ArrayList<NameCodeModel>>();
        ArrayList<String> tempCityParentList = new ArrayList<String>();
        ArrayList<NameCodeModel> tempCityChlidList = new ArrayList<NameCodeModel>();

        if (cityOption != null) {
            FRNTravelOptionModel frn;
            for (int i = 0; i < cityOption.size(); i++) {
                frn = (FRNTravelOptionModel) cityOption.get(i);

                if (travelLine.equals(frn.l1Id)) {
                    if (!tempCityParentList.contains(frn.l2Id)) {
                        NameCodeModel parent = new NameCodeModel();
                        parent.cd = frn.l2Id;
                        parent.name = frn.l2Name;
                        cityParentString.add(parent);
                        tempCityParentList.add(frn.l2Id);
                        tempCityChlidList = new ArrayList<NameCodeModel>();
                        NameCodeModel child = new NameCodeModel();
                        child.cd = frn.l3Id;
                        child.name = frn.l3Name;
                        tempCityChlidList.add(child);

                    } else {
                        tempCityChlidList = cityChlidString.get(frn.l2Name);
                        NameCodeModel child = new NameCodeModel();
                        child.cd = frn.l3Id;
                        child.name = frn.l3Name;
                        tempCityChlidList.add(child);

                    }
                    // This put runs once per matching entry. It replaces the entry with the same
                    // list object, so the last put holds the full group.
                    cityChlidString.put(frn.l2Name, tempCityChlidList);
                }
            }
        }

    }

    @Override
    public void selectCalendarDate(Date start, Date end) {
        StaticAllValue.selectStartDate = start;
        StaticAllValue.selectEndDate = end;
        this.loadDate(StaticAllValue.selectStartDate, StaticAllValue.selectEndDate);
    }

    /**
     * Asks the "date" fragment to refresh, then updates the URL dates. It assumes the fragment was
     * added in onCreate.
     */
    public void loadDate(Date start, Date end) {
        FRTMainCalendarFragment mm = (FRTMainCalendarFragment) getSupportFragmentManager().findFragmentByTag("date");
        mm.load();

        DateFormat CustomerDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.TAIWAN);
        beginDate = CustomerDateFormat.format(start);
        endDate = CustomerDateFormat.format(end);
    }

    /**
     * Each child of localCity must be a LinearLayout with an ImageView at 0, a TextView at 1, and
     * its city code set as the tag. Only the child whose tag matches is shown as selected.
     */
    private void requestQueryAddCityFrom(String cityFrom) {
        VersionDetect versionDetect = new VersionDetect();
        for (int i = 0; i < localCity.getChildCount(); i++) {
            LinearLayout childll = (LinearLayout) localCity.getChildAt(i);
            ImageView img = (ImageView) childll.getChildAt(0);
            TextView tv = (TextView) childll.getChildAt(1);
            if (childll.getTag().toString().equals(cityFrom)) {
                img.setBackgroundResource(R.drawable.ic_check_green);
                tv.setTextColor(versionDetect.getColor(this, R.color.ez_very_dark_gray));
            } else {
                img.setBackgroundResource(R.drawable.ic_check_gray);
                tv.setTextColor(versionDetect.getColor(this, R.color.ez_hint_gray));
            }
        }
        cityFromCode = cityFrom;
    }

    private void setClick() {
        for (int i = 0; i < localCity.getChildCount(); i++) {
            LinearLayout childll = (LinearLayout) localCity.getChildAt(i);
            childll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestQueryAddCityFrom(view.getTag().toString());
                }
            });
        }

        linetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (lineOption != null) {
                    Intent intent = new Intent(FRTMainActivity.this, HTMainConditionSingleActivity.class);
                    intent.putExtra("type", LINE);
                    intent.putExtra("arrayData", lineOption);
                    intent.putExtra("title", "旅遊線:frt");
                    startActivityForResult(intent, LINE);
                } else {
                    callApi();
                }
            }
        });

        citytv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (cityOption != null && lineOption != null) {
                    getPartTravelData(lineCode);

                    Intent intent = new Intent(FRTMainActivity.this, HTMainConditionSingleActivity.class);
                    // The picker is opened with type BUDGET on purpose. The request code stays
                    // CITY, so the result is handled by the CITY branch.
                    intent.putExtra("type", BUDGET);// BUDGET = 4
                    intent.putExtra("arrayDataParent", cityParentString);
                    intent.putExtra("arrayDataChild", cityChlidString);
                    intent.putExtra("title", "目的地:frt");
                    startActivityForResult(intent, CITY);
                } else {
                    callApi();
                }
            }

        });

        daytv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The day and budget lists are fixed, so they are rebuilt on every click instead
                // of coming from the API.
                loadTravelDay();

                Intent intent = new Intent(FRTMainActivity.this, HTMainConditionSingleActivity.class);
                intent.putExtra("type", LINE);
                intent.putExtra("arrayData", dayOption);
                intent.putExtra("title", "旅遊天數:frt");
                startActivityForResult(intent, DAY);
            }
        });

        budgettv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                loadTravelPrice();

                Intent intent = new Intent(FRTMainActivity.this, HTMainConditionSingleActivity.class);
                intent.putExtra("type", LINE);
                intent.putExtra("arrayData", priceOption);
                intent.putExtra("title", "旅遊預算:frt");
                startActivityForResult(intent, BUDGET);
            }
        });

        searchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (lineOption == null) {
                    callApi();
                } else {
                    String cityName = "";
                    // Turns the departure code into a display name for tracking only. Codes not
                    // listed here are tracked as an empty string.
                    if (cityFromCode.equals("TPE")) {
                        cityName = "台北";
                    } else if (cityFromCode.equals("TXG")) {
                        cityName = "台中";
                    } else if (cityFromCode.equals("KHH")) {
                        cityName = "高雄";
                    }
                    TrackerEvent.eventTracker(FRTMainActivity.this, "國外自由行", "國外自由行_搜尋_出發地", cityName);
                    TrackerEvent.eventTracker(FRTMainActivity.this, "國外自由行", "國外自由行_搜尋_旅遊線", linetv.getText().toString());
                    TrackerEvent.eventTracker(FRTMainActivity.this, "國外自由行", "國外自由行_搜尋_目的地", citytv.getText().toString());
                    TrackerEvent.eventTracker(FRTMainActivity.this, "國外自由行", "國外自由行_搜尋_旅遊天數", daytv.getText().toString());
                    TrackerEvent.eventTracker(FRTMainActivity.this, "國外自由行", "國外自由行_搜尋_旅遊預算", budgettv.getText().toString());

                    goResultsActivity();
                }

            }
        });


    }

    private void goResultsActivity() {
        Intent intent = new Intent(FRTMainActivity.this, FRTResultsActivity.class);

        // The results screen searches by departure city, destination (the city, or its region
        // when no city is chosen) and dates (yyyyMMdd).
        intent.putExtra("city", cityFromCode);
        intent.putExtra("travelCode", cityCode != null && cityCode.length() > 0 ? cityCode : l2Id);
        intent.putExtra("checkin", beginDate);
        intent.putExtra("checkout", endDate);
        intent.putExtra("type", "frt");
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Results are ignored until both option lists have loaded. A null data, such as when
            // the picker is cancelled, changes nothing.
            if (cityOption != null && lineOption != null) {
                switch (requestCode) {
                    case LINE:
                        NameCodeModel model = (NameCodeModel) data.getSerializableExtra("model");
                        lineCode = model.cd;
                        setListTextView(linetv, model.name);

                        // After the line changes, the destination is reset to the first option on
                        // that line, so the city code always belongs to the chosen line.
                        setTravelCityOption(lineCode);

                        break;
                    case CITY:// CITY = 2
                        model = (NameCodeModel) data.getSerializableExtra("model");
                        String title = data.getStringExtra("title");

                        // The picker returns the parent's display name as "title". l2Id is found
                        // by matching that name against cityParentString. If no name matches, the
                        // previous l2Id is kept.
                        if (cityParentString != null) {
                            for (NameCodeModel tmp : cityParentString) {
                                if (tmp.name.compareTo(title) == 0) {
                                    l2Id = tmp.cd;
                                }
                            }
                            cityCode = model.cd;
                            String itemString = title + " : " + model.name;
                            setListTextView(citytv, itemString);
                        }

                        break;
                    case DAY:
                        model = (NameCodeModel) data.getSerializableExtra("model");
                        dayCode = model.cd;
                        setListTextView(daytv, model.name);
                        break;
                    case BUDGET:
                        model = (NameCodeModel) data.getSerializableExtra("model");
                        budgetCode = model.cd;
                        setListTextView(budgettv, model.name);
                        break;
                }
            }
        }
    }

    private void setListTextView(TextView tv, String text) {
        VersionDetect versionDetect = new VersionDetect();
        tv.setText(text);
        // The "不限" entry means no limit. It is shown in hint gray, and every other value in dark
        // gray.
        if ("不限".equals(tv.getText())) {
            tv.setTextColor(versionDetect.getColor(this, R.color.ez_hint_gray));
        } else {
            tv.setTextColor(versionDetect.getColor(this, R.color.ez_very_dark_gray));
        }
    }

    private void init() {
        localCity = (LinearLayout) findViewById(R.id.frt_main_local_city);
        linetv = (TextView) findViewById(R.id.frt_main_lines);
        citytv = (TextView) findViewById(R.id.frt_main_citys);
        daytv = (TextView) findViewById(R.id.frt_main_days);
        budgettv = (TextView) findViewById(R.id.frt_main_budgets);
        searchbtn = (Button) findViewById(R.id.frt_main_search);
    }

    private void loadTravelLine(JSONArray json) {

        lineOption = new ArrayList<NameCodeModel>();
        if (json != null) {
            for (int i = 0; i < json.length(); i++) {
                try {
                    NameCodeModel city = new NameCodeModel();
                    city.cd = json.getJSONObject(i).getString("l1Id");
                    city.name = json.getJSONObject(i).getString("l1Name");
                    lineOption.add(city);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Gson parses the whole array into FRNTravelOptionModel entries. json must not be null here.
     */
    private void loadTravelOption(JSONArray json) {

        Type listType = new TypeToken<List<FRNTravelOptionModel>>() {
        }.getType();
        cityOption = new Gson().fromJson(json.toString(), listType);
    }

    /**
     * Uses the first option whose l1Id matches. If none matches, the previous city text and codes
     * are kept.
     */
    private void setTravelCityOption(String travelLine) {
        FRNTravelOptionModel item;
        for (int i = 0; i < cityOption.size(); i++) {
            item = (FRNTravelOptionModel) cityOption.get(i);
            if (item.l1Id.equals(travelLine)) {
                l2Id = item.l2Id;
                String city = item.l2Name + ":" + item.l3Name;
                citytv.setText(city);
                cityCode = item.l3Id;

                break;
            }
        }
    }

    private void loadTravelDay() {
        dayOption = new ArrayList<NameCodeModel>();
        // The cd values are sent as the day= parameter. "0" is the no-limit entry.
        String[] roomCh = {"不限", "3天以下", "4-5天", "6-7天", "8天以上"};
        String[] roomCd = {"0", "3", "4", "6", "8"};
        for (int i = 0; i < roomCd.length; i++) {
            NameCodeModel city = new NameCodeModel();
            city.cd = roomCd[i];
            city.name = roomCh[i];
            dayOption.add(city);
        }
    }

    private void loadTravelPrice() {
        priceOption = new ArrayList<NameCodeModel>();
        // The cd values are sent as the budget= parameter. "0" is the no-limit entry. The label
        // and code arrays must stay the same length and in the same order.
        String[] roomCh = {"不限", "12,000以下", "10,000-25,000", "20,000-35,000", "35,000以上"};
        String[] roomCd = {"0", "1", "2", "3", "4"};
        for (int i = 0; i < roomCd.length; i++) {
            NameCodeModel city = new NameCodeModel();
            city.cd = roomCd[i];
            city.name = roomCh[i];
            priceOption.add(city);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        restApiIndicator.onDestroy();
        ReduceOutOfMemory ro = new ReduceOutOfMemory();
        ro.unbindDrawables(findViewById(R.id.frt_main_layout));
        System.gc();
        // The selected dates are shared static fields. They are cleared here so another screen
        // does not pick up this screen's dates.
        StaticAllValue.selectStartDate = null;
        StaticAllValue.selectEndDate = null;

    }
}
