package com.valnelor.product.vacation.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.common.searchPlace.model.Item;
import com.valnelor.product.vacation.frn.FrnResultAdapter;
import com.valnelor.product.vacation.frn.model.FRNFilterDataModel;
import com.valnelor.product.vacation.frn.model.FRNResultModel;
import com.valnelor.product.vacation.frn.model.VacationFilterModel;
import com.valnelor.tool.dialog.model.ListDialogModel;
import com.valnelor.tool.others.ReloadFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;


import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dialog2.BookingActions;
import app.util2.BitmapHelper;
import app.util2.ColorResolver;
import app.util2.DateUtil;
import app.util2.ImageLoadCallback;
import app.util2.ImageLoader;
import util.ResultCache;
import app.util2.UiUtil;

public class VacationResultActivity extends BaseActivity implements ReloadFragment.ReloadApi, BookingActions.ChoiceListener {
    public String apiUrl;

    public Bitmap headerBitmap;

    public HashMap<Integer, String> sortOptions;

    public ColorResolver themeHelper;

    public RestApiClient apiClient;

    public Intent launchIntent;

    public boolean pendingDepartureLoad;

    public LinearLayout tab1Layout;

    public String promoCheckin;

    public String promoCheckout;

    public String searchType;

    public String destinationJson;

    public Item regionItem;

    public Item keywordItem;

    public RecyclerView resultList;

    public TextView destinationView;

    public TextView departureView;

    public TextView keywordLabelView;

    public EditText keywordEdit;

    public ArrayList<ListDialogModel> departureList;

    public LinearLayout tab2Layout;

    public FrameLayout reloadContainer;

    public ReloadFragment reloadFragment;

    public DateUtil dateFormatter;

    public LinearLayout tab3Layout;

    public LinearLayout optionPanel;

    public LinearLayout optionList;

    public FrameLayout tab3Panel;

    public FrameLayout tab2Panel;

    public FrameLayout overlayLayout;

    public Button sortPriceButton;

    public Button sortDateButton;

    public Button sortRelationButton;

    public Button sortPromoButton;

    public View searchBarView;

    public SearchParams searchParams;

    public String shareUrl;

    public UiUtil keyboardHelper;

    public boolean isInitialized = false;

    public int defaultSortIndex = 4;

    public int sortIndex = 4;

    public int airlineFilterCount = 0;

    public int dateFilterCount = 0;

    public String savedCity = null;

    public String savedTravelCode = null;

    public String savedKeywords = null;

    public boolean isRequesting = false;

    public boolean hasMorePages = true;

    public int scrollOffset = 0;

    public ArrayList<FRNResultModel> resultModels = new ArrayList<>();

    public int departureIndex = 0;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_vacation_result);
        apiClient = RestApiClient.getInstance();
        themeHelper = new ColorResolver();
        dateFormatter = new DateUtil();
        keyboardHelper = new UiUtil();
        initSearchParams();
        bindViews();
        initReloadFragment();
        initToolbar("");
    }

    /**
     * The shared ResultCache is cleared only when this screen was opened with an apiUrl.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (apiUrl != null) {
            ResultCache.cachedResult = null;
            ResultCache.cachedFilter = null;
        }
        new BitmapHelper().recycleViews(findViewById(R.id.vacationResultLayout));
        System.gc();
    }

    public final void bindViews() {

        overlayLayout         = findViewById(R.id.overlayLayout);
        optionPanel           = findViewById(R.id.optionPanel);
        optionList            = findViewById(R.id.option_list);
        tab2Panel             = findViewById(R.id.tab2Panel);
        sortRelationButton    = findViewById(R.id.tab2SortRelation);
        sortPromoButton       = findViewById(R.id.tab2SortPromo);
        tab3Panel             = findViewById(R.id.tab3Panel);
        sortPriceButton       = findViewById(R.id.tab3SortPrice);
        sortDateButton        = findViewById(R.id.tab3SortDate);
        searchBarView         = findViewById(R.id.searchBar);
        tab1Layout            = findViewById(R.id.tab1Layout);
        tab2Layout            = findViewById(R.id.tab2Layout);
        tab3Layout            = findViewById(R.id.tab3Layout);
        resultList            = findViewById(R.id.resultList);

        tab1Layout.setTag("tab1");
        tab2Layout.setTag("tab2");
        tab3Layout.setTag("tab3");
        setFirstTabLabel();



        // RecyclerView
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        resultList.setHasFixedSize(true);
        resultList.setLayoutManager(layoutManager);
        resultList.setItemAnimator(new DefaultItemAnimator());

        final LinearLayoutManager scrollManager = (LinearLayoutManager) resultList.getLayoutManager();

        resultList.addOnScrollListener(
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // scrollOffset adds up every dy, so it tracks the total scroll since the last
                    // reset; resetAndSearch sets it back to 0.
                    scrollOffset += dy;
                    int visibleItemCount = scrollManager.getChildCount();
                    int totalItemCount = scrollManager.getItemCount();
                    int pastVisiblesItems = scrollManager.findFirstVisibleItemPosition();

                    // Load the next page once the end of the list is reached
                    if (!isRequesting && resultModels != null && resultModels.size() > 0 && hasMorePages) {
                        // Triggers one item before the end. For example, 5 visible items with the
                        // first at position 14 give 19, which is at least 20 - 1 for a 20-item
                        // list, so the next page loads. isRequesting stops the same page being
                        // requested twice.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount - 1) {
                            loadNextPage();
                        }
                    }
                }
            }
        );

    }

    public final void initReloadFragment() {
        reloadContainer = findViewById(R.id.reloadBar);
        reloadFragment = new ReloadFragment();

        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        reloadFragment.setType("wifi", true);
        trans.replace(reloadContainer.getId(), reloadFragment, "reload").commitAllowingStateLoss();
    }

    @Override
    public void initToolbarWithTitle(String title, String rightTitle) {
        super.initToolbarWithTitle(title, rightTitle);
        toolbar.setElevation(0.0F);
    }

    public final void initSearchParams() {
        launchIntent = getIntent();
        apiUrl = launchIntent.getStringExtra("apiUrl");
        // Defaults to defaultSortIndex (4, promotion) when the intent has no "optionIndex".
        sortIndex = launchIntent.getIntExtra("optionIndex", defaultSortIndex);

        searchType = launchIntent.getStringExtra("type") != null ? launchIntent.getStringExtra("type") : VacationLine.frn.name();

        searchParams = new SearchParams();
        searchParams.city = launchIntent.getStringExtra("city");
        searchParams.travelCode = launchIntent.getStringExtra("travelCode");
        searchParams.checkin = launchIntent.getStringExtra("checkin");
        searchParams.checkout = launchIntent.getStringExtra("checkout");
        searchParams.availableOnly = launchIntent.getStringExtra("availableOnly");
        searchParams.keywordSearch = launchIntent.getStringExtra("keywordSearch");

        // A non-empty "keywords" extra forces the keyword layout. Otherwise cruise maps to general
        // and other types are used as the layout name.
        if (!TextUtils.isEmpty(launchIntent.getStringExtra("keywords"))) {
            searchParams.keywords = launchIntent.getStringExtra("keywords");
            searchParams.layoutType = VacationResultActivity.LayoutType.keyword.name();
        } else {
            searchParams.layoutType = VacationLine.cruise.name().equals(searchType)
                                          ? VacationResultActivity.LayoutType.general.name()
                                          : searchType;
        }

        // Without an explicit "vacationLine", cruise stays cruise and every other type falls back
        // to frn.
        if (launchIntent.getStringExtra("vacationLine") != null) {
            searchParams.vacationLine = launchIntent.getStringExtra("vacationLine");
        } else {
            searchParams.vacationLine = VacationLine.cruise.name().equals(searchType)
                                            ? VacationLine.cruise.name()
                                            : VacationLine.frn.name();
        }
    }

    public void initSortOptions() {
        sortOptions = new HashMap<>();
        sortOptions.put(0, "PRICE:ASC");
        sortOptions.put(1, "TRAVEL_DAY:ASC");
        sortOptions.put(2, "DEP_DATE:ASC");
        sortOptions.put(3, "RELATION:DESC");
        sortOptions.put(4, "PROMO:DESC");
    }

    /**
     * Looks up a sort string such as "PRICE:ASC" and returns its key. Strings not in the map,
     * including keys removed for the current layout, fall back to the layout's default: 0 for
     * topic, 3 for keyword, otherwise defaultSortIndex.
     */
    public Integer getSortIndex(String sort) {
        for (Integer key : sortOptions.keySet()) {
            if (sortOptions.get(key).equals(sort)) {
                return key;
            }
        }
        if (LayoutType.topic.name().equals(searchParams.layoutType)) {
            return 0;
        }
        if (LayoutType.keyword.name().equals(searchParams.layoutType)) {
            return 3;
        }
        return defaultSortIndex;
    }

    /**
     * Must stay in step with initSortOptions and setFirstTabLabel: indices 0 to 4 map to the same
     * fields. Any other index gives an empty field.
     */
    public String getSortCode() {
        switch (sortIndex) {
            case 0:
                return "PRICE";
            case 1:
                return "TRAVEL_DAY";
            case 2:
                return "DEP_DATE";
            case 3:
                return "RELATION";
            case 4:
                return "PROMO";
            default:
                return "";
        }
    }

    /**
     * An empty name, or the no-preference option, shows the whole-country label instead.
     */
    public String normalizeCity(String name) {
        switch (name) {
            case "台北(桃園/松山)":
                name = "台北";
                break;
            case "":
            case "不限":
                name = "台灣";
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * Both dates must be present and in yyyyMMdd format; if either is missing, a placeholder label
     * is shown, worded for the keyword layout or the others.
     */
    public String getDateRangeText() {
        String text;
        if (searchParams.checkin != null && searchParams.checkout != null) {
            DateUtil dateUtil = new DateUtil();
            Date checkinDate = dateUtil.parse(searchParams.checkin, "yyyyMMdd");
            Date checkoutDate = dateUtil.parse(searchParams.checkout, "yyyyMMdd");
            DateFormat format = new SimpleDateFormat("M月d日", Locale.TAIWAN);
            text = format.format(checkinDate) + " - " + format.format(checkoutDate);
        } else {
            text = LayoutType.keyword.name().equals(searchParams.layoutType) ? "旅遊天數" : "日期天數";
        }
        return text;
    }

    public void setFirstTabLabel() {
        TextView tab1Text = (TextView) tab1Layout.getChildAt(0);

        switch (sortIndex) {
            case 0:
                tab1Text.setText("最低價格");
                break;
            case 1:
                tab1Text.setText("天數");
                break;
            case 2:
                tab1Text.setText("出發日");
                break;
            case 3:
                tab1Text.setText("相關性");
                break;
            case 4:
                tab1Text.setText("易遊推薦");
                break;
            default:
                tab1Text.setText("最低價格");
        }
    }

    public void bindToolbar() {
        toolbar.getEzBackIcon().setOnClickListener(v -> handleBack(v));

        if (departureView != null) {
            departureView.setOnClickListener(view -> {
                if (VacationLine.cruise.name().equals(searchParams.vacationLine)) {
                    openCruiseDeparturePicker();
                } else {
                    openDeparturePicker();
                }
            });
        }

        if (destinationView != null) {
            destinationView.setTag("");
            destinationView.setOnClickListener(view -> {
                if (VacationLine.cruise.name().equals(searchParams.vacationLine)) {
                    openCruiseDestinationPicker();
                } else {
                    openDestinationPicker();
                }
            });
        }

        toolbar.setMenuStyle("", toolbar.getTagShare());
        toolbar.getEzMenuRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick();
            }
        });
    }

    public void bindOptionClicks() {
        overlayLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Tab tags hold the open state: "tab1" is closed and "tab1Click" is open.
                    // Cutting to four characters turns either one back into "tab1".
                    String currentTag = tab1Layout.getTag().toString().substring(0, 4);
                    tab1Layout.setTag(currentTag);
                    updateTabIndicator(tab1Layout, false);
                    hideOptionPanel();

                    if (resultModels.size() == 0) {
                        dismissLoadingSafely();
                    }
                }
                return false;
            }
        });

        // Only even children get a listener, because odd children are dividers; each option's tag
        // must parse as an integer sort index.
        for (int i = 0; i < optionList.getChildCount(); i++) {
            if (i % 2 == 0) {
                optionList.getChildAt(i).setOnClickListener(new OptionClickListener());
            }
        }
    }

    public class OptionClickListener implements View.OnClickListener {

        public OptionClickListener() {
        }

        @Override
        public void onClick(View option) {
            // Choosing the sort already in use only closes the panel and does not search again.
            int index = Integer.parseInt(option.getTag().toString());
            if (index != sortIndex) {
                sortIndex = index;

                String optionName = ((TextView) option).getText().toString();
                TextView tab1Text = (TextView) tab1Layout.getChildAt(0);
                tab1Text.setText(optionName);

                resetAndSearch(false);
            }

            tab1Layout.setTag("tab1");
            updateTabIndicator(tab1Layout, false);
            hideOptionPanel();
        }

    }

    public void bindTabClicks() {
        View.OnClickListener defaultListener = new View.OnClickListener() {
            public void onClick(View v) {
                keyboardHelper.hideKeyboard(VacationResultActivity.this);
                dismissPopups();

                closeTab3();
                closeTab2();

                if (tab1Layout.getTag().toString().equals("tab1")) {
                    tab1Layout.setTag("tab1Click");
                    updateTabHighlight(tab1Layout, false);
                    showOptionPanel();
                } else {
                    String currentTag = tab1Layout.getTag().toString().substring(0, 4);
                    tab1Layout.setTag(currentTag);
                    updateTabIndicator(tab1Layout, false);
                    hideOptionPanel();

                    if (resultModels.size() == 0) {
                        dismissLoadingSafely();
                    }
                }
            }
        };

        tab1Layout.setOnClickListener(defaultListener);

        tab2Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                keyboardHelper.hideKeyboard(VacationResultActivity.this);
                String currentTag = tab2Layout.getTag().toString();

                // Tab 2 and tab 3 each have two closed tags, "tabN" and "tabNModel", and matching
                // open tags with "Click" added. Opening one tab closes tab 1 and the other tab,
                // and the caret shows orange or primary depending on whether filters are active.
                if (currentTag.equals("tab2Click") || currentTag.equals("tab2ModelClick")) {
                    closeTab2();

                    if (resultModels.size() == 0) {
                        dismissLoadingSafely();
                    }
                } else {
                    dismissPopups();

                    if (tab1Layout.getTag().toString().equals("tab1Click")) {
                        tab1Layout.setTag("tab1");
                        updateTabIndicator(tab1Layout, false);
                    }
                    hideOptionPanel();

                    if (currentTag.equals("tab2")) {
                        tab2Layout.setTag("tab2Click");
                    } else if (currentTag.equals("tab2Model")) {
                        tab2Layout.setTag("tab2ModelClick");
                    }
                    updateTabHighlight(tab2Layout, (dateFilterCount != 0));
                    showTab2Panel();

                    // currentTag holds tab 2's own tag here, so these tab 3 branches never match;
                    // closeTab3 below is what actually resets tab 3.
                    if (currentTag.equals("tab3Click")) {
                        tab3Layout.setTag("tab3");
                    } else if (currentTag.equals("tab3ModelClick")) {
                        tab3Layout.setTag("tab3Model");
                    }
                    updateTabIndicator(tab3Layout, (airlineFilterCount != 0));
                    closeTab3();
                }
            }
        });

        tab3Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                keyboardHelper.hideKeyboard(VacationResultActivity.this);
                String currentTag = tab3Layout.getTag().toString();
                if (currentTag.equals("tab3Click") || currentTag.equals("tab3ModelClick")) {
                    closeTab3();
                    if (resultModels.size() == 0) {
                        dismissLoadingSafely();
                    }
                } else {
                    dismissPopups();
                    if (tab1Layout.getTag().toString().equals("tab1Click")) {
                        tab1Layout.setTag("tab1");
                        updateTabIndicator(tab1Layout, false);
                    }
                    hideOptionPanel();
                    // As in the tab 2 listener, currentTag is tab 3's tag, so only closeTab2
                    // resets tab 2.
                    if (currentTag.equals("tab2Click")) {
                        tab2Layout.setTag("tab2");
                    } else if (currentTag.equals("tab2ModelClick")) {
                        tab2Layout.setTag("tab2Model");
                    }
                    updateTabIndicator(tab2Layout, (dateFilterCount != 0));
                    closeTab2();

                    if (currentTag.equals("tab3")) {
                        tab3Layout.setTag("tab3Click");
                    } else if (currentTag.equals("tab3Model")) {
                        tab3Layout.setTag("tab3ModelClick");
                    }
                    updateTabHighlight(tab3Layout, (airlineFilterCount != 0));
                    showTab3Panel();
                }
            }
        });
    }

    /**
     * Back closes whichever filter panel is open, tab 3 first, and only finishes the activity when
     * neither is open. onKeyDown repeats the same order for the hardware back key.
     */
    private void handleBack(View v) {
        String currentTab2Tag = tab2Layout.getTag().toString();
        String currentTab3Tag = tab3Layout.getTag().toString();

        if (currentTab3Tag.equals("tab3Click") || currentTab3Tag.equals("tab3ModelClick")) {
            closeTab3();
            if (resultModels.size() == 0) {
                dismissLoadingSafely();
            }
        } else if (currentTab2Tag.equals("tab2Click") || currentTab2Tag.equals("tab2ModelClick")) {
            closeTab2();

            if (resultModels.size() == 0) {
                dismissLoadingSafely();
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String currentTab2Tag = tab2Layout.getTag().toString();
            String currentTab3Tag = tab3Layout.getTag().toString();

            if (currentTab3Tag.equals("tab3Click") || currentTab3Tag.equals("tab3ModelClick")) {
                closeTab3();
                if (resultModels.size() == 0) {
                    dismissLoadingSafely();
                }
            } else if (currentTab2Tag.equals("tab2Click") || currentTab2Tag.equals("tab2ModelClick")) {
                closeTab2();
                if (resultModels.size() == 0) {
                    dismissLoadingSafely();
                }
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * departureIndex stays at its last value, 0 at first, when the city code is not in the list. A
     * picker requested before the list had loaded opens here, just once.
     */
    public void loadDepartures(JSONArray array) {
        departureList = gson.fromJson(array.toString(), new TypeToken<ArrayList<ListDialogModel>>() {}.getType());
        String city = searchParams.city;
        if (city != null && !"".equals(city)) {
            findDepartureIndex();
            departureView.setText(normalizeCity(departureList.get(departureIndex).getName()));
        } else {
            departureView.setText(normalizeCity(""));
        }
        if (pendingDepartureLoad) {
            pendingDepartureLoad = false;
            showListDialog("出發地", departureList, departureIndex, "vacationDeparture");
        }
    }

    public void findDepartureIndex() {
        for (int i = 0; i < departureList.size(); i++) {
            if (searchParams.city != null && searchParams.city.equals(departureList.get(i).getCode())) {
                departureIndex = i;
                break;
            }
        }
    }

    public void onShareClick() {
    }

    /**
     * The share menu appears only for a non-empty shareUrl.
     */
    public void parseShareUrl(JSONObject object) throws JSONException {
        if (object.has("shareUrl")) {
            shareUrl = object.getString("shareUrl");
            if (shareUrl != null && shareUrl.length() > 0) {
                setShareMenuVisible(true);
            } else {
                setShareMenuVisible(false);
            }
        } else {
            setShareMenuVisible(false);
        }
    }

    public void setSearchViewsClickable(boolean enabled) {
        destinationView.setClickable(enabled);
        departureView.setClickable(enabled);
    }

    public void setShareMenuVisible(boolean visible) {
        if (toolbar.getEzMenuRight() != null) {
            toolbar.getEzMenuRight().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Children of optionList alternate between option and divider: even indices are tappable
     * options, odd ones are separators, so each option is shown or hidden together with the
     * divider after it. The sort index is forced here and overrides any "optionIndex" from the
     * intent: keyword searches use 3 (relevance), topic searches use 0 (price), and others use the
     * default of 4.
     */
    public void updateOptionVisibility() {
        if (LayoutType.keyword.name().equals(searchParams.layoutType)) {
            sortIndex = 3;
            optionList.getChildAt(0).setVisibility(View.VISIBLE);
            optionList.getChildAt(1).setVisibility(View.VISIBLE);
            TextView tab1Text = (TextView) tab1Layout.getChildAt(0);
            tab1Text.setText("相關性");
            optionList.getChildAt(2).setVisibility(View.GONE);
            optionList.getChildAt(3).setVisibility(View.GONE);
            if (sortOptions.containsKey(4)) {
                sortOptions.remove(4);
            }


        } else if (LayoutType.topic.name().equals(searchParams.layoutType)) {
            sortIndex = 0;
            TextView tab1Text = (TextView) tab1Layout.getChildAt(0);
            tab1Text.setText("最低價格");
            optionList.getChildAt(0).setVisibility(View.GONE);
            optionList.getChildAt(1).setVisibility(View.GONE);
            if (sortOptions.containsKey(3)) {
                sortOptions.remove(3);
            }
            optionList.getChildAt(2).setVisibility(View.GONE);
            optionList.getChildAt(3).setVisibility(View.GONE);
            if (sortOptions.containsKey(4)) {
                sortOptions.remove(4);
            }
        } else {
            sortIndex = defaultSortIndex;
            optionList.getChildAt(0).setVisibility(View.GONE);
            optionList.getChildAt(1).setVisibility(View.GONE);
            optionList.getChildAt(2).setVisibility(View.VISIBLE);
            optionList.getChildAt(3).setVisibility(View.VISIBLE);
        }
    }

    public void showOptionPanel() {
        for (int i = 0; i < optionList.getChildCount(); i++) {
            if (i % 2 == 0) {
                TextView option = ((TextView) optionList.getChildAt(i));
                int optionIndex = Integer.parseInt(option.getTag().toString());
                if (sortIndex == optionIndex) {
                    option.setTextColor(themeHelper.getColor(getBaseContext(), R.color.ezFontOrange));
                } else {
                    option.setTextColor(themeHelper.getColor(getBaseContext(), R.color.ezFontPrimary));
                }
            }
        }

        overlayLayout.setVisibility(View.VISIBLE);
        overlayLayout.requestFocus();
        overlayLayout.setClickable(true);

        optionPanel.setVisibility(View.VISIBLE);
        optionPanel.setAlpha(0f);
        optionPanel.setTranslationY(-300f);
        optionPanel.animate().alpha(1f).translationY(0f).setDuration(300).setListener(null);
    }

    public void hideOptionPanel() {
        overlayLayout.setVisibility(View.GONE);

        optionPanel.setVisibility(View.GONE);
    }

    public void showFilterPanel() {
    }

    public void showTab2Panel() {
        tab2Panel.setVisibility(View.VISIBLE);
        tab2Panel.setAlpha(0f);
        tab2Panel.setTranslationY(-2000f);
        tab2Panel.animate().alpha(1f).translationY(0f).setDuration(300).setListener(null);

        hideTab2Panel();
    }

    public void hideTab2Panel() {
    }

    public void closeTab2() {
        String currentTab2Tag = tab2Layout.getTag().toString();

        if (currentTab2Tag.equals("tab2Click")) {
            tab2Layout.setTag("tab2");
        } else if (currentTab2Tag.equals("tab2ModelClick")) {
            tab2Layout.setTag("tab2Model");
        }

        updateTabIndicator(tab2Layout, (dateFilterCount != 0));
        tab2Panel.setVisibility(View.GONE);
        hideTab2Panel();
    }

    public void showTab3Panel() {
        tab3Panel.setVisibility(View.VISIBLE);
        tab3Panel.setAlpha(0f);
        tab3Panel.setTranslationY(-2000f);
        tab3Panel.animate().alpha(1f).translationY(0f).setDuration(300).setListener(null);

        hideTab3Panel();
    }

    public void hideTab3Panel() {
    }

    public void closeTab3() {
        String currentTab3Tag = tab3Layout.getTag().toString();

        if (currentTab3Tag.equals("tab3Click")) {
            tab3Layout.setTag("tab3");
        } else if (currentTab3Tag.equals("tab3ModelClick")) {
            tab3Layout.setTag("tab3Model");
        }

        updateTabIndicator(tab3Layout, (airlineFilterCount != 0));
        tab3Panel.setVisibility(View.GONE);
        hideTab3Panel();
    }

    public void updateTabIndicator(LinearLayout tab, boolean active) {
        if (active) {
            setTabStyle(tab, R.color.colorPrimary, R.mipmap.caret);
        } else {
            setTabStyle(tab, R.color.colorPrimary, R.mipmap.caret_gray);
        }
    }

    public void updateTabHighlight(LinearLayout tab, boolean active) {
        if (active) {
            setTabStyle(tab, R.color.ezFontOrange, R.mipmap.caret_orange);
        } else {
            setTabStyle(tab, R.color.ezFontOrange, R.mipmap.caret_invert);
        }
    }

    public final void setTabStyle(LinearLayout tab, int textColorRes, int icon) {
        TextView tabText = ((TextView) tab.getChildAt(0));
        tabText.setTextColor(themeHelper.getColor(getBaseContext(), textColorRes));

        ImageView tabImg = ((ImageView) tab.getChildAt(1));
        tabImg.setImageDrawable(themeHelper.getDrawable(getBaseContext(), icon));
    }

    /**
     * Resetting the page to 1 and clearing the results must come before loadNextPage, or new
     * results would be added to the old list. Tabs and search views stay unclickable until they
     * are re-enabled outside this method.
     */
    public void resetAndSearch(boolean clearFilters) {
        resetSearchState();
        hasMorePages = true;
        scrollOffset = 0;



        if (clearFilters) {
            updateTabIndicator(tab2Layout, false);
            updateTabIndicator(tab3Layout, false);
            showFilterPanel();
        }

        restoreTabs();
        loadNextPage();
    }

    public void loadNextPage() {
    }

    public void resetSearchState() {
        if (searchParams != null) {
            searchParams.page = 1;
        }
        resultModels.clear();

        setShareMenuVisible(false);
        setSearchViewsClickable(false);
        tab1Layout.setClickable(false);
        tab2Layout.setClickable(false);
        tab3Layout.setClickable(false);
    }

    public final void restoreTabs() {
        if (optionPanel.getVisibility() != View.GONE) {
            tab1Layout.setTag("tab1");
            updateTabIndicator(tab1Layout, false);
            hideOptionPanel();
        }

        if (tab2Panel.getVisibility() != View.GONE) {
            closeTab2();
        }

        if (tab3Panel.getVisibility() != View.GONE) {
            closeTab3();
        }
    }

    public void clearFilters() {
        dateFilterCount = 0;
        airlineFilterCount = 0;
        searchParams.travelDays = "";
        searchParams.sightChosen = "";
        searchParams.airlines = "";
        searchParams.dayOfWeek = "";
        searchParams.sightCodes = "";
    }

    /**
     * Each chosen index adds one comma-separated value and bumps dateFilterCount. travelDays must
     * already be "" (see clearFilters) or the equals call throws, and that exception, like an
     * index out of range, is caught and ends the loop partway through.
     */
    public void applyTravelDays(VacationFilterModel model, ArrayList<FRNFilterDataModel.TravelDay> list) {
        try {
            for (Integer index : model.travelDay) {
                String value = list.get(index).value;
                if (searchParams.travelDays.equals("")) {
                    searchParams.travelDays = searchParams.travelDays + value;
                } else {
                    searchParams.travelDays = searchParams.travelDays + "," + value;
                }
                dateFilterCount++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyAvailableOnly(VacationFilterModel model) {
        searchParams.availableOnly = model.availableOnly;
    }

    /**
     * Days are numbered from 1: array slot i becomes i + 1, so with slots 0 and 2 set the result
     * is "1,3" and the count rises by 2.
     */
    public void applyDayOfWeek(VacationFilterModel model) {
        try {
            boolean[] dayOfWeek = model.dayOfWeek;
            for (int i = 0; i < dayOfWeek.length; i++) {
                if (dayOfWeek[i]) {
                    if (searchParams.dayOfWeek.equals("")) {
                        searchParams.dayOfWeek = searchParams.dayOfWeek + (i + 1);
                    } else {
                        searchParams.dayOfWeek = searchParams.dayOfWeek + "," + (i + 1);
                    }
                    dateFilterCount++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyDates(VacationFilterModel model) {
        searchParams.checkin = model.checkin;
        searchParams.checkout = model.checkout;
    }

    public void applyAirlines(VacationFilterModel model, ArrayList<FRNFilterDataModel.SingleItem> list) {
        try {
            for (Integer index : model.airline) {
                int position = index;
                if (searchParams.airlines.equals("")) {
                    searchParams.airlines = searchParams.airlines + list.get(position).code;
                } else {
                    searchParams.airlines = searchParams.airlines + "," + list.get(position).code;
                }
                airlineFilterCount++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sights are matched by name but sent by value. The count added is the number of chosen names,
     * including any with no match in the list, and it goes into airlineFilterCount so that tab 3's
     * caret reflects sight filters too.
     */
    public void applySights(VacationFilterModel model, ArrayList<FRNFilterDataModel.Sight> list) {
        try {
            for (int i = 0; i < list.size(); i++) {
                FRNFilterDataModel.Sight sight = list.get(i);
                if (model.sightChosens.contains(sight.name)) {
                    if ("".equals(searchParams.sightCodes)) {
                        searchParams.sightCodes = searchParams.sightCodes + sight.value;
                    } else {
                        searchParams.sightCodes = searchParams.sightCodes + "," + sight.value;
                    }
                }
            }
            airlineFilterCount += model.sightChosens.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only once the reload fragment exists. The "wifi" type, and any other, simply retries
     * the next page.
     */
    @Override
    public void reload(String tag) {
        if (reloadFragment != null) {
            if ("data".equals(tag)) {
                finish();
            } else if ("filter".equals(tag)) {
                resetAndSearch(true);
            } else {
                loadNextPage();
            }
        }
    }

    /**
     * initSortOptions rebuilds the full five-entry map, because updateOptionVisibility removes
     * keys 3 and 4 for some layouts; a later updateOptionVisibility call strips them again.
     */
    public void refreshSearch() {
        clearSavedParams();
        initSortOptions();
        resetAndSearch(true);
    }

    public final void clearSavedParams() {
        savedCity = null;
        savedTravelCode = null;
        savedKeywords = null;
        headerBitmap = null;
    }

    /**
     * A keyword search whose promo date range differs from the current checkin or checkout first
     * asks the user through the "promoDate" dialog; the search then resumes in onDialogResult. In
     * every other case the search starts at once.
     */
    public final void checkPromoDate(String layoutType, String cityName) {

        // Offer to switch to the recommended date range of a keyword search
        if (
            VacationResultActivity.LayoutType.keyword.name().equals(layoutType) &&
                (
                    (!TextUtils.isEmpty(promoCheckin) && !promoCheckin.equals(searchParams.checkin)) ||
                        (!TextUtils.isEmpty(promoCheckout) && !promoCheckout.equals(searchParams.checkout))
                )
        ) {
            showDialog(
                "提醒您",
                "【" +
                    cityName +
                    "】最佳查詢日期區間為 " +
                    dateFormatter.convertFormat(promoCheckin, "yyyyMMdd", "yyyy-MM-dd") +
                    " 至 " +
                    dateFormatter.convertFormat(promoCheckout, "yyyyMMdd", "yyyy-MM-dd") +
                    "，是否為您調整？",
                "promoDate",
                null,
                "取消"
            );
        } else {
            updateOptionVisibility();
            refreshSearch();
            onFilterDone();
        }
    }

    /**
     * The search runs whichever button is chosen; only "yes" swaps in the promo dates first.
     * updateOptionVisibility must come before refreshSearch because it sets sortIndex for the new
     * layout.
     */
    @Override
    public void onDialogResult(boolean isYes, String type) {
        super.onDialogResult(isYes, type);
        switch (type) {
            case "promoDate":
                if (isYes) {
                    searchParams.checkin = promoCheckin;
                    searchParams.checkout = promoCheckout;
                }
                updateOptionVisibility();
                refreshSearch();
                onFilterDone();
                break;
        }
    }

    public void onFilterDone() {

    }

    public Bitmap getHeaderBitmap(String type) {
        switch (type) {
            case "header":
                return headerBitmap;



            default:
                return null;
        }
    }

    public void loadHeaderImage(String imageUrl, String imageType) {
        if (imageUrl != null && imageUrl.length() > 0) {
            ImageLoadCallback imageCallback = new ImageLoadCallback() {
                @Override
                public void getImgBitmap(Bitmap bitmap, String type, Boolean progress) {
                    // Only bitmaps delivered with progress true are applied.
                    if (progress) {
                        applyHeaderBitmap(type, bitmap);
                    }
                }

                @Override
                public void getImgSuccess(String type, Boolean progress) {
                }
            };

            ImageLoader imageLoader = new ImageLoader(this, imageCallback);
            if ("header".equals(imageType)) {
                // Header images load resized to 400 by 400; other types load at full size with a
                // logo placeholder.
                imageLoader.loadResized(imageUrl, imageType, 400, 400);
            } else {
                imageLoader.load(imageUrl, imageType);
                imageLoader.setPlaceholder(R.mipmap.else_img_logo_horizontal);
            }
        } else if (resultList.getAdapter() != null) {
            headerBitmap = null;
            RecyclerView.Adapter adapter = resultList.getAdapter();
            if (adapter instanceof VacationResultRecyclerAdapter) {
                ((VacationResultRecyclerAdapter) adapter).setHeaderImage(headerBitmap);
                adapter.notifyDataSetChanged();
            } else if (adapter instanceof FrnResultAdapter) {
                ((FrnResultAdapter) adapter).setHeaderImage(headerBitmap);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void applyHeaderBitmap(String type, Bitmap bitmap) {
        switch (type) {
            case "header":
                headerBitmap = bitmap;

                if (resultList.getAdapter() != null) {
                    RecyclerView.Adapter adapter = resultList.getAdapter();
                    if (adapter instanceof VacationResultRecyclerAdapter) {
                        ((VacationResultRecyclerAdapter) adapter).setHeaderImage(headerBitmap);
                        adapter.notifyDataSetChanged();
                    } else if (adapter instanceof FrnResultAdapter) {
                        ((FrnResultAdapter) adapter).setHeaderImage(headerBitmap);
                        adapter.notifyDataSetChanged();
                    }
                }

                break;



            default:
        }
    }

    public void bindCruiseSearchViews() {
        switchToolbarMode("twoSearchPlaceView");
        departureView = findViewById(R.id.twoSearchDeparture);
        destinationView = findViewById(R.id.twoSearchDestination);
        // The tag holds the region item as JSON, or "null" when no region is set, so the picker
        // can reopen with the current choice.
        destinationView.setTag(gson.toJson(regionItem));
    }

    public void bindFrnSearchViews() {
        switchToolbarMode("threeSearchPlaceView");
        departureView = findViewById(R.id.threeSearchDeparture);
        destinationView = findViewById(R.id.threeSearchDestination);
        keywordEdit = findViewById(R.id.threeSearchKeywordEdit);
        keywordLabelView = findViewById(R.id.threeSearchKeywordLabel);
        keywordEdit.setFocusableInTouchMode(true);
        keywordEdit.clearFocus();
        destinationView.setTag(gson.toJson(regionItem));

        keywordLabelView.setVisibility(View.VISIBLE);
        keywordEdit.setVisibility(View.GONE);
    }

    public void showKeywordEdit() {
        keyboardHelper.hideKeyboard(this);

        searchBarView.setVisibility(View.GONE);

        if (keywordEdit != null) {
            keywordEdit.setText(searchParams.keywords == null ? "" : searchParams.keywords);
            keywordLabelView.setText(keywordEdit.getText().toString());
            keywordEdit.clearFocus();

            keywordLabelView.setVisibility(View.VISIBLE);
            keywordEdit.setVisibility(View.GONE);
        }
    }

    public void showListDialog(String title, ArrayList<ListDialogModel> list, int selected, String type) {
        new BookingActions(title, list, selected, type).show(getSupportFragmentManager(), type);
    }

    /**
     * The reload type tells reload() what to do next: "data" with no filters finishes the
     * activity, while "filter" clears the filters and searches again.
     */
    public void showReloadView() {
        resultList.setVisibility(View.GONE);
        reloadContainer.setVisibility(View.VISIBLE);
        setShareMenuVisible(false);
        if (reloadFragment != null) {
            if (dateFilterCount == 0 && airlineFilterCount == 0) {
                reloadFragment.setType("data", true);
            } else {
                reloadFragment.setType("filter", true);
            }
        }
    }

    public void showNoWifi() {
        setSearchViewsClickable(false);
        setShareMenuVisible(false);
        tab1Layout.setClickable(false);
        tab2Layout.setClickable(false);
        tab3Layout.setClickable(false);
        resultList.setVisibility(View.GONE);
        reloadContainer.setVisibility(View.VISIBLE);
        reloadFragment.setType("wifi", true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            destinationJson = data.getStringExtra("destination");
            Item item = new Gson().fromJson(destinationJson, Item.class);
            boolean isDisplayForKeyword = false;
            boolean needsRefresh = true;

            // Request 321 replaces the whole destination: both cached picker items are dropped,
            // and a code differing from the current travelCode clears any keyword so the new
            // region is searched on its own.
            if (requestCode == 321) {
                keywordItem = null;
                regionItem = null;

                if (item.getCode() != null && !item.getCode().equals(searchParams.travelCode)) {
                    searchParams.keywordSearch = "";
                    searchParams.keywords = "";
                    isDisplayForKeyword = true;
                } else if (LayoutType.keyword.name().equals(item.getType()) && item.getQueryStr() != null) {
                    // A keyword item only triggers a new search when its query string is empty or
                    // differs from the current keywordSearch; picking the same keyword again
                    // updates the fields without refreshing.
                    if (TextUtils.isEmpty(item.getQueryStr()) || !item.getQueryStr().equals(searchParams.keywordSearch)) {
                        isDisplayForKeyword = true;
                    }
                    searchParams.keywordSearch = item.getQueryStr();
                    searchParams.keywords = item.getKeywords();
                } else {
                    searchParams.keywordSearch = "";
                    searchParams.keywords = "";
                }

                promoCheckin = item.getDepDateFrom();
                promoCheckout = item.getDepDateTo();

                // Nothing is re-searched unless the destination or keyword actually changed;
                // checkPromoDate then either asks about the promo dates or runs the search
                // directly.
                if (isDisplayForKeyword) {
                    destinationView.setText(item.getName());
                    destinationView.setTag(destinationJson);
                    searchParams.travelCode = item.getCode();

                    if (item.getType() != null) {
                        // Cruise items map to the general layout because LayoutType has no cruise
                        // value; any other item type is used as the layout name as it stands.
                        searchParams.layoutType = VacationLine.cruise.name().equals(item.getType())
                                                      ? LayoutType.general.name()
                                                      : item.getType();
                    }

                    checkPromoDate(searchParams.layoutType, item.getName());
                }
            } else if (requestCode == 322) {
                if (item.getHotKeyword() != null) {
                    Item previousKeywordItem = keywordItem;
                    Item newKeywordItem = new Gson().fromJson(item.getHotKeyword().toString(), Item.class);
                    // Keyword items are compared by their Gson JSON form, so any field change
                    // counts as a new keyword, and a first pick (no previous item) always counts
                    // as changed.
                    isDisplayForKeyword = previousKeywordItem == null || !gson.toJson(previousKeywordItem).equals(gson.toJson(newKeywordItem));
                    keywordItem = newKeywordItem;

                    keywordEdit.setText(newKeywordItem.getName() != null ? keywordItem.getName() : "");
                    keywordLabelView.setText(keywordEdit.getText().toString());
                    searchParams.layoutType = LayoutType.keyword.name();
                    searchParams.keywordSearch = keywordItem.getQueryStr() != null
                                         ? keywordItem.getQueryStr()
                                         : "";
                    searchParams.keywords = keywordItem.getName() != null
                                                ? keywordItem.getName()
                                                : "";

                    promoCheckin = keywordItem.getDepDateFrom();
                    promoCheckout = keywordItem.getDepDateTo();
                } else {
                    // With no keyword data, a refresh is needed only if the edit box held text,
                    // since clearing an already empty keyword changes nothing.
                    isDisplayForKeyword = !keywordEdit.getText().toString().isEmpty();
                    keywordItem = null;

                    searchParams.keywordSearch = "";
                    searchParams.keywords = "";
                    keywordEdit.setText("");
                    keywordLabelView.setText("");
                }

                if (item.getDestination() != null) {
                    regionItem = new Gson().fromJson(item.getDestination().toString(), Item.class);
                    searchParams.layoutType = VacationLine.cruise.name().equals(regionItem.getType())
                                                  ? LayoutType.general.name()
                                                  : regionItem.getType();

                    destinationView.setText(regionItem.getName() != null ? regionItem.getName() : "");
                    // When a keyword came along with the region, the tag holds only the region
                    // JSON rather than the combined result, so the destination picker reopens on
                    // the region alone.
                    if (item.getHotKeyword() != null) {
                        destinationView.setTag(item.getDestination().toString());
                    } else {
                        destinationView.setTag(destinationJson);
                    }

                    // A changed region code always forces a refresh; otherwise the keyword
                    // comparison alone decides.
                    if (regionItem.getCode() != null && !regionItem.getCode().equals(searchParams.travelCode)) {
                        searchParams.travelCode = regionItem.getCode();
                    } else {
                        needsRefresh = isDisplayForKeyword;
                    }
                } else {
                    regionItem = null;
                    searchParams.travelCode = "";
                    destinationView.setTag("");
                    needsRefresh = isDisplayForKeyword;
                }

                // The layout is picked again here because the keyword edit box has the final say:
                // any text there means a keyword layout, whatever the region type set above.
                if (needsRefresh) {
                    if (keywordEdit == null || TextUtils.isEmpty(keywordEdit.getText().toString())) {
                        if (regionItem != null) {
                            searchParams.layoutType = regionItem.getType();
                        } else {
                            searchParams.layoutType = LayoutType.general.name();
                        }
                    } else {
                        searchParams.layoutType = LayoutType.keyword.name();
                    }

                    checkPromoDate(searchParams.layoutType, item.getName());
                }
            }
        }
    }

    public void openDestinationPicker() {
    }

    public void openDeparturePicker() {
    }

    public void openCruiseDestinationPicker() {
    }

    public void openCruiseDeparturePicker() {
    }

    @Override
    public void onSelected(int index, String type) {
    }

    public class SearchParams {
        public String city;
        public String travelCode;
        public String keywords;
        public String checkin;
        public String checkout;
        public String availableOnly;
        public String extraParam;
        public String vacationLine;
        public String layoutType;
        public String travelDays;
        public String airlines;
        public String dayOfWeek;
        public String sightChosen;
        public String sightCodes;
        public String extraOption;
        public String keywordSearch;
        public int page = 1;
    }

    public enum LayoutType {
        general, topic, keyword;
    }



    public enum VacationLine {
        frn, frt, cruise
    }
}
