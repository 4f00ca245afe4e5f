package com.valnelor.home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.ad.common.AdActivity;
import com.valnelor.common.ad.model.Item;
import com.valnelor.common.ad.tool.ItemJsonParser;
import com.valnelor.common.apiclient.ApiCallback;
import com.valnelor.common.apiclient.ApiCallback2;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.common.apiclient.GlobalUrlBuilder;
import com.valnelor.common.apiclient.HomeService;
import com.valnelor.common.apiclient.MemberUrlBuilder;
import com.valnelor.common.apiclient.RetrofitClient;
import com.valnelor.common.webview.WebViewEventActivity;
import com.valnelor.home.model.HomeIndexModel;
import com.valnelor.member.PromotionPlanFragment;
import com.valnelor.member.model.MBRPromotionPlanModel;
import com.valnelor.product.model.LineUpdate;
import com.valnelor.tool.common.UrlTool;
import com.valnelor.tool.event.TrackerEvent;
import com.valnelor.tool.others.AnimationLoadingFragment;
import com.valnelor.tool.others.CustomReactScrollView;
import com.valnelor.tool.others.SharedPrefUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.dialog2.PopUpAdDialog;
import app.logging.PaymentTracker;
import app.util2.BannerSlider;
import app.util2.DateUtil;
import app.util2.ImageLoadCallback;
import app.util2.ImageLoader;
import app.util2.MarketingAdStore;
import app.util2.ResourceHelper;
import app.util2.SearchDateUtil;
import app.util2.UiUtil;
import app.util2.UrlPaths;
import app.util2.WebUrlBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class HomeFragment extends StatusBarFragment implements View.OnTouchListener, ApiCallback {

    public Gson gson;
    public int headerHeight, navMargin, bannerHeight, listSpacing, expandedHeight, padding;
    public ImageView bannerImage, logoImage, iconView, moreIcon, adImage, adLinkIcon;
    public View headerCover, contentView, bottomView, selectedNavTab, stickyHeader;
    public LinearLayout scrollContainer, navContainer, anchorLayout, alertBar;
    public BannerSlider topAdCarousel;
    public LinearLayout collapsedBar, searchContainer, searchBox;
    public TextView memberText, adTitle;
    public RestApiClient dataRepository;
    public RelativeLayout headerContainer, defaultBanner;
    public LineUpdate.FastGuideAlert fastGuideAlert;
    public AnimationLoadingFragment loadingFragment;
    public FrameLayout loadingFrame, promotionFrame;
    public CardView adCard;
    public ApplicationController appController = ApplicationController.getInstance();
    public View rootView;
    public ArrayList<View> navItems;
    public ResourceHelper resourceHelper;
    public Map<Integer, Integer> scrollOffsets;

    public OnLoginListener loginListener;

    public GlobalUrlBuilder requestBuilder = new GlobalUrlBuilder();
    public boolean isScrollingUp = true;
    public AnimatorSet heightAnimator = new AnimatorSet();
    public int animDuration = 300;
    public boolean isBarHidden = false;
    public ArrayList<HomeIndexModel.HomeLineAd> popUpList;
    public Map<String, HomeIndexModel.HomeLineAd> popupAds; //判斷目前是否已有popUpAd
    public CustomReactScrollView mainScrollView;
    public int scrollY = 0;
    public boolean hasMarketingAd = false;
    public boolean adDataLoaded = false;

    public boolean isTitleColored = false;
    public int selectedNavIndex = -1; //選擇點選在是哪個index，若沒有點選NavBar則為-1，才可以點選TabBar之功能
    public String currentAdTag = ""; // 記錄目前廣告的code

    public String searchPlaceholder = null;

    public int screenWidth = 0;
    public float screenScale = 1;

    public enum PromotionPlanStatus {NO_DATA, VALID, INVALID}

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PaymentTracker.sendRaw("home", "首頁", "app-home");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement OnLoginListener, because the member text click
            // relies on it.
            loginListener = (OnLoginListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement MBRMainFragment.OnLoginListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        gson = new Gson();
        SharedPrefUtils.SharedPref sharedPref = SharedPrefUtils.getSharedPref("lineUpdates");
        String fastGuideAlertString = sharedPref.getString("fastGuideAlert");
        if (!TextUtils.isEmpty(fastGuideAlertString)) {
            fastGuideAlert = gson.fromJson(fastGuideAlertString, LineUpdate.FastGuideAlert.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sc_fr_home, container, false);
        dataRepository = RestApiClient.getInstance();

        resourceHelper = new ResourceHelper(); //init 資源管理的類別
        getActivity().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.home_icon);
        headerHeight = getActivity().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.mbr_appbar_height);
        getActivity().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.header_logo_height);
        getActivity().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.header_search_height);
        navMargin = getActivity().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.header_navbarMargin);
        bannerHeight = getActivity().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.header_bannerHeight);
        listSpacing = getActivity().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.header_listSpacing);
        expandedHeight = getActivity().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.header_expandedHeight);
        getActivity().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.header_listHeight);
        padding = getActivity().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.home_page_padding);
        int defaultWidth = getActivity().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.header_defaultWidth);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // screenScale maps design widths to the device. For example, a 1080 px screen over a 360
        // px default width gives 3.0, which is used to scale the banner heights in initViews.
        screenScale = (float) screenWidth / defaultWidth;

        initViews();
        loadHomeIndex();
        loadMarketingAd();
        setupScrollListener();

        // The status bar inset is applied after a delay, presumably once the decor view reports a
        // visible frame. adjustStatusBarHeight skips when top is 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                applyStatusBar();
            }
        }, 200);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog state is re-notified only while popups are pending, and not when an update
        // check is due or in guest mode.
        if (popupAds != null && popupAds.size() != 0) {
            if (!appController.isUpdateCheckDue() && !SearchDateUtil.guestFlag) {
                appController.notifyDialogState();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (topAdCarousel != null) {
            topAdCarousel.pauseAutoCycle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (topAdCarousel != null) {
            topAdCarousel.resumeAutoCycle();
        }
        updatePromotionPlanView();
    }

    /**
     * The ad request is retried only when it has not loaded yet and the network is up.
     */
    public void loadAdIfNetworkAvailable() {
        if (!adDataLoaded) {
            if (new UiUtil().isNetworkAvailable(getActivity())) {
                showLoadingAnimation();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            PaymentTracker.sendRaw("home", "首頁", "app-home");
        }
    }

    public void updatePromotionPlanView() {
        switch (getPromotionPlanStatus()) {
            case VALID:
                showPromotionPlan();
                break;
            case INVALID:
                SharedPrefUtils.clear("promotionPlan");
                promotionFrame.setVisibility(View.GONE);
                loadPromotionPlan();
                break;
            case NO_DATA:
                promotionFrame.setVisibility(View.GONE); // 回應無promotionPlan，不發呼叫api
                updateAdBannerVisibility();
                break;
        }
    }

    public void closeDiscountDialog() {
        // Only discount popups, marked with the "Å" suffix, are reported when closed.
        if (!currentAdTag.contains("Å" + "discount")) {
            return;
        }
        PopUpAdDialog adDialog = (PopUpAdDialog) getChildFragmentManager().findFragmentByTag(currentAdTag);
        if (adDialog != null && adDialog.getDialog() != null) {
            adDialog.callPopUpApi(true);
        }
    }

    /**
     * request result位置
     *
     * @throws Exception data轉型錯誤或某參數在restApi取得null時會發生
     */
    @Override
    public void onApiResponse(Object result, String code) throws Exception {
        // Whatever the result, the loading animation stops when ad data returns. The branch then
        // continues below to process the data.
        if ("adData".equals(code) && loadingFragment != null) {
            loadingFragment.stopAnimation();
            loadingFrame.setVisibility(View.GONE);
        } else if ("promotionPlan".equals(code)) {
            // A null result means the request failed. Returning keeps any cached plan and
            // batchTime untouched.
            if (result == null) {
                return; //請求異常，不處理
            }
            SharedPrefUtils.SharedPref sp = SharedPrefUtils.getSharedPref("promotionPlan");
            MBRPromotionPlanModel planModel = gson.fromJson(result.toString(), MBRPromotionPlanModel.class);
            if (planModel.getPromotionPlan() != null) {
                // The plan JSON is written only when present, but batchTime is always written. An
                // empty answer therefore leaves the NO_DATA state until batchTime.
                sp.set("promotionPlanJson", gson.toJson(planModel.getPromotionPlan()));
            }
            sp.set("batchTime", planModel.getBatchTime());
            if (getPromotionPlanStatus() == PromotionPlanStatus.VALID) {
                showPromotionPlan();
            } else {
                updateAdBannerVisibility();
            }
            return;
        }

        if (result != null) {
            switch (code) {
                case "adData":
                    //抓廣告
                    try {
                        // The flag is set before parsing, so a parse failure still counts as
                        // loaded for updateAdBannerVisibility.
                        adDataLoaded = true;
                        JSONObject jsonObject = new JSONObject(result.toString());
                        if (jsonObject.has("items")) {
                            Map<String, Object> stringObjectMap = new HashMap<>();

                            ItemJsonParser itemJsonParser = new ItemJsonParser();
                            ArrayList<Item> itemAdList = itemJsonParser.parseItems(jsonObject);

                            LinearLayout container = (LinearLayout) rootView.findViewById(R.id.bannerLayout); //廣告放置區
                            stringObjectMap.put("itemList", itemAdList);
                            stringObjectMap.put("gaTitle", jsonObject.has("gaTitle") ? jsonObject.get("gaTitle") : "首頁");
                            stringObjectMap.put("style", "home");
                            ((AdActivity) getActivity()).showAd(stringObjectMap, container, true, false, true, getChildFragmentManager());
                        }

                        if (jsonObject.has("topAd")) {
                            Type topAdsType = new TypeToken<ArrayList<HomeIndexModel.HomeTextAd>>() {
                            }.getType();
                            ArrayList<HomeIndexModel.HomeTextAd> topText = gson.fromJson(jsonObject.getJSONArray("topAd").toString(), topAdsType);
                            if (topText != null && topText.size() != 0) {
                                topAdCarousel.setAds(topText, "首頁");
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    updateAdBannerVisibility();
                    break;
                case "index":
                    //app首頁設定抓取
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        if (jsonObject.has("popUps")) {
                            Type popupAdsType = new TypeToken<ArrayList<HomeIndexModel.HomeLineAd>>() {
                            }.getType();
                            popUpList = gson.fromJson(jsonObject.getJSONArray("popUps").toString(), popupAdsType);
                            jsonObject.remove("popUps");

                            if (popUpList != null && popUpList.size() > 0) { // 如果有popUps參數則顯示popUpAd
                                popupAds = new LinkedHashMap<>();
                                SharedPrefUtils.SharedPref sp = SharedPrefUtils.getSharedPref("popAd");
                                for (HomeIndexModel.HomeLineAd popAd : popUpList) { //可以用在紀錄該廣告ID看使用者不要重複顯示
                                    // An ad id defaults to unseen (true), and a stored false marks
                                    // it as already shown.
                                    if (!sp.getBoolean(popAd.id, true)) {
                                        //若false，表示此廣告已看過
                                        continue;
                                    }

                                    DateUtil dateUtil = new DateUtil();
                                    if (!dateUtil.isWithinRange(popAd.startTime, popAd.endTime)) {
                                        //不在顯示期間內，則不顯示
                                        continue;
                                    }
                                    popupAds.put(popAd.id, popAd);
                                }
                            }
                        }
                        if (!appController.isUpdateCheckDue() && !SearchDateUtil.guestFlag) {
                            appController.notifyDialogState();
                        }

                        if (jsonObject.has("marketingUpdateKey")) {
                            String updateKey = jsonObject.getString("marketingUpdateKey");
                            MarketingAdStore adStore = new MarketingAdStore(getActivity());
                            if (updateKey != null && updateKey.length() > 0) {
                                // A changed key drops the cached marketing ad and reloads it. An
                                // empty or missing key leaves the cache as is.
                                if (!adStore.getUpdateKey().equals(updateKey)) { //不相等
                                    adStore.clear(); //清空資料儲存
                                    loadMarketingAd(); //重新取得新資料後更新資料顯示
                                }
                            }
                        }
                        if (jsonObject.has("serviceInfo")) {
                            ((EzHomeBottomNavigationActivity) getActivity()).applyOnlineTimeConfig(jsonObject.getJSONObject("serviceInfo"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } else {
            // A failed ad request falls back to the promotion plan or the default banner, so the
            // area is not left blank.
            if ("adData".equals(code)) {
                if (getPromotionPlanStatus() == PromotionPlanStatus.VALID) {
                    showPromotionPlan();
                } else {
                    updateAdBannerVisibility();
                }
            }
            if (!new UiUtil().isNetworkAvailable(getActivity())) {//抓到的空值 且網路沒連線
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void applyStatusBar() {
        super.applyStatusBar();
        adjustStatusBarHeight();
    }

    public boolean showFastGuideAlert() {
        if (fastGuideAlert != null) {
            // The alert is shown only when the app version meets the supported version, a URL
            // exists and the URL has not expired. A null start time is passed so that only the
            // expiry time is checked.
            if (appController.versionToInt(appController.getVersionName()) >= appController.versionToInt(fastGuideAlert.getSupportVersion())
                    && !TextUtils.isEmpty(fastGuideAlert.getUrl())
                    && new DateUtil().isWithinRange(null, fastGuideAlert.getUrlExpiryTime())) {
                ((BaseActivity) getActivity()).showAlertDialog(fastGuideAlert.getTitle(), fastGuideAlert.getMessage(),
                        "fastGuide", "前往", null, false, "fastGuide");
                return true;
            }
        }
        return false;
    }

    public void clearFastGuideAlert() {
        appController.removeFastGuideAlert();
        fastGuideAlert = null;
    }

    public void dismissPopUpAdDialog() {
        DialogFragment adDialog = (PopUpAdDialog) getChildFragmentManager().findFragmentByTag(currentAdTag);
        if (adDialog != null && adDialog.getDialog() != null && adDialog.getDialog().isShowing()) {
            adDialog.dismiss();
        }
    }

    public void openFastGuideUrl() {
        if (fastGuideAlert != null) {
            UrlTool urlTool = new UrlTool();
            Intent intent = urlTool.resolveIntent(fastGuideAlert.getUrl(), getActivity(), null);
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    public void onStatusBarReset() {
        if (mainScrollView != null) {
            mainScrollView.fullScroll(ScrollView.FOCUS_UP);
        }
    }

    public final void initViews() {
        // 初始化圖片與文字
        defaultBanner = (RelativeLayout) rootView.findViewById(R.id.home_default_banner);
        memberText = (TextView) rootView.findViewById(R.id.home_member_text);
        adCard = (CardView) rootView.findViewById(R.id.home_marketing_card);
        adImage = (ImageView) rootView.findViewById(R.id.home_marketing_image);
        adTitle = (TextView) rootView.findViewById(R.id.home_marketing_title);
        adLinkIcon = (ImageView) rootView.findViewById(R.id.home_marketing_link);

        initNavItems();

        collapsedBar = (LinearLayout) rootView.findViewById(R.id.search_collapsed_bar);
        searchContainer = (LinearLayout) rootView.findViewById(R.id.search_container);
        searchBox = (LinearLayout) rootView.findViewById(R.id.search_box);
        logoImage = (ImageView) rootView.findViewById(R.id.top_logo);
        iconView = (ImageView) rootView.findViewById(R.id.top_icon);
        moreIcon = (ImageView) rootView.findViewById(R.id.top_more);
        headerCover = rootView.findViewById(R.id.top_cover);
        contentView = rootView.findViewById(R.id.top_content);
        bottomView = rootView.findViewById(R.id.search_bottom);
        headerContainer = (RelativeLayout) rootView.findViewById(R.id.home_header);
        bannerImage = (ImageView) rootView.findViewById(R.id.home_header_banner);
        stickyHeader = rootView.findViewById(R.id.search_sticky_header);

        // 依螢幕寬度縮放header與banner高度
        int headerContainerHeight = (int) (getActivity().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.banner_slider_height) * screenScale);
        headerContainer.getLayoutParams().height = headerContainerHeight;
        headerContainer.requestLayout();
        bannerImage.getLayoutParams().height = (int) (bannerHeight * screenScale);
        bannerImage.requestLayout();

        // 初始化按鈕事件
        bindNavButtons();
        bindHeaderButtons();

        topAdCarousel = new BannerSlider(getActivity(), rootView);
        topAdCarousel.setContainerHeight(headerContainerHeight);

        alertBar = (LinearLayout) rootView.findViewById(R.id.home_alert_bar);
        scrollContainer = (LinearLayout) rootView.findViewById(R.id.bannerContainer);
        anchorLayout = (LinearLayout) rootView.findViewById(R.id.bannerNavAnchor);
        loadingFrame = (FrameLayout) rootView.findViewById(R.id.home_loading_frame);
        promotionFrame = (FrameLayout) rootView.findViewById(R.id.promotion_plan_frame);
    }

    public final void initNavItems() {
        // 收集按鈕會用到的資源id
        navItems = new ArrayList<>();
        navItems.add(rootView.findViewById(R.id.inter_train_btn));
        navItems.add(rootView.findViewById(R.id.okinawa_btn));

        navItems.add(rootView.findViewById(R.id.visual_train_btn));
        navItems.add(rootView.findViewById(R.id.hsrForPomotion_btn));

        LinearLayout movingLayout = (LinearLayout) rootView.findViewById(R.id.moveLayoutWithWeb);
        // The three arrays are parallel and the loop assumes exactly 8 entries in each. An entry
        // in moveTitle2 that is not empty shows as a badge.
        String[] moveTitle = new String[]{"高鐵國旅聯票", "環島之星", "高鐵假期", "郵輪式列車", "機加酒", "遊輪", "護照簽證", "國外旅遊"};
        String[] moveTitle2 = new String[]{"NEW", "", "", "", "", "", "", ""};
        int[] moveIcon = new int[]{R.drawable.mbr_home_navbar_trt, R.drawable.mbr_home_navbar_lifespring, R.drawable.mbr_home_navbar_hsrvact,
                R.drawable.mbr_home_navbar_cruisestrain, R.drawable.mbr_home_navbar_exhib2green, R.drawable.mbr_home_navbar_cruise,
                R.drawable.mbr_home_navbar_visa, R.drawable.mbr_home_navbar_go_overseas};

        for (int i = 0; i < 8; i++) {
            View moveWebView = getLayoutInflater().inflate(R.layout.mbr_home_nav_item, movingLayout, false);
            LinearLayout outsideLayout = moveWebView.findViewById(R.id.navbar_controller);
            ImageView img = (ImageView) moveWebView.findViewById(R.id.navbar_image);
            TextView title = (TextView) moveWebView.findViewById(R.id.navbar_title);
            TextView title2 = (TextView) moveWebView.findViewById(R.id.navbar_title2);
            if (!TextUtils.isEmpty(moveTitle2[i])) {
                title2.setText(moveTitle2[i]);
                title2.setVisibility(View.VISIBLE);
            }
            // Only the first and last inflated items get an outer margin, so the row is inset at
            // both ends.
            if (i == 0) {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                param.setMargins(navMargin, 0, 0, 0);
                outsideLayout.setLayoutParams(param);
            } else if (i == 7) {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                param.setMargins(0, 0, navMargin, 0);
                outsideLayout.setLayoutParams(param);
            }
            img.setImageDrawable(resourceHelper.getDrawable(getContext(), moveIcon[i]));
            title.setText(moveTitle[i]);
            movingLayout.addView(moveWebView);
            navItems.add(moveWebView);
        }
        // These four are appended after the 8 inflated items, which puts them at indices 12 to 15
        // in the order used by bindNavButtons.
        navItems.add(rootView.findViewById(R.id.flight_btn));
        navItems.add(rootView.findViewById(R.id.hotel_btn));
        navItems.add(rootView.findViewById(R.id.ticket_btn));
        navItems.add(rootView.findViewById(R.id.trip_btn));

        for (View navItem : navItems) {
            navItem.setOnTouchListener(this);//按鈕變暗效果
        }

        setupScrollIndicator(movingLayout);
    }

    public void attachNavBar(FrameLayout navBar, Map<Integer, Integer> scrollOffsets) {
        this.scrollOffsets = scrollOffsets;
        navContainer = (LinearLayout) navBar.findViewById(R.id.nav_items_container);
        FrameLayout scrollToTop = navBar.findViewById(R.id.nav_go_top);
        bindNavTabs();
        scrollToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        scrollContainer.addView(navBar);
        mainScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                scrollY = mainScrollView.getScrollY();

                boolean isScrollReachBottom = mainScrollView.getScrollY() >= (mainScrollView.getChildAt(0).getHeight() - mainScrollView.getHeight());

                if (selectedNavTab != null) {//當navBar有選擇過
                    // The selection clears once the scroll lands exactly on the tab's target. It
                    // also clears at the bottom, where a target below the maximum scroll can never
                    // be reached.
                    if (selectedNavIndex == scrollY || isScrollReachBottom) {//判斷目前點選狀態是否為目標點選項
                        selectedNavIndex = -1;
                        isTitleColored = false;
                    } else if (!isTitleColored) {
                        ((TextView) selectedNavTab).setTextColor(resourceHelper.getColor(getContext(), R.color.nav_btn_text_color));
                        selectedNavTab = null; // 松開TabBar選項
                    }
                }
            }
        });
    }

    public void removePopupAd(String id) {
        // Once the activity is finishing or destroyed, pending popups are dropped rather than
        // queued for display.
        if (getActivity().isFinishing() || getActivity().isDestroyed()) {
            if (popupAds != null) {
                popupAds.clear();
            }
            return;
        }
        if (popupAds != null && id != null) {
            // The id may carry the "Å" suffix added in showHomeAd, so only the part before "Å" is
            // used as the key.
            if (popupAds.containsKey(id.split("Å")[0])) {
                popupAds.remove(id.split("Å")[0]);
                // Notifying while ads remain lets the next queued popup be shown.
                if (popupAds.size() != 0) {
                    appController.notifyDialogState();
                }
            }
        }
    }

    // navBar按鈕滑動滾動條
    public final void setupScrollIndicator(LinearLayout destinationView) {
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) rootView.findViewById(R.id.movingRail);
        LinearLayout inside = (LinearLayout) rootView.findViewById(R.id.moveBar);
        View movingView = inside.getChildAt(0);
        horizontalScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                double difff = destinationView.getWidth() - horizontalScrollView.getWidth();
                // The indicator is hidden when the nav items fit without scrolling. The listener
                // removes itself after the first layout, so later width changes are not
                // re-checked.
                if (difff <= 0) {
                    inside.setVisibility(View.GONE);
                } else {
                    inside.setVisibility(View.VISIBLE);
                }
                horizontalScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        horizontalScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The indicator slides in proportion to scroll progress. For example, with a track
                // 100 wide and a thumb 30 wide, container is 70. A scrollX of 50 out of a
                // hostScroll of 200 gives padding floor(50/200*70) = 17.
                double container = inside.getWidth() - movingView.getWidth();
                double hostScroll = destinationView.getWidth() - horizontalScrollView.getWidth();
                // When the content fits, hostScroll is 0 or less, so padding is not changed and
                // division by zero is avoided.
                if (hostScroll > 0) {
                    double result = scrollX / hostScroll * container;
                    inside.setPadding((int) Math.floor(result), 0, 0, 0);
                }
            }
        });
    }

    //Nav Item 按鈕變透明
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Animation startAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.active);
        Animation stopAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.inactive);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // fillAfter keeps the pressed view dimmed until UP or CANCEL plays the restore
            // animation.
            startAnimation.setFillAfter(true);
            v.startAnimation(startAnimation);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.startAnimation(stopAnimation);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.startAnimation(stopAnimation);
        }
        // Returning false lets the click listener still receive the event after the dimming
        // animation runs.
        return false;
    }

    // button setup
    public final void bindHeaderButtons() {
        searchBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TrackerEvent.sendEvent(getActivity().getApplication(), "home", "click", "home");

                Intent searchIntent = new Intent(getActivity().getApplicationContext(), SearchPlaceHomeActivity.class);
                searchIntent.putExtra("placeholder", searchPlaceholder);
                startActivity(searchIntent);
            }
        });
        memberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appController.isMember()) {
                    loginListener.openMemberCenter();
                } else {
                    loginListener.requestLogin("loginForMember");
                }
            }
        });
    }

    public final void bindNavButtons() {
        UrlPaths urlPaths = new UrlPaths();
        UrlTool urlTool = new UrlTool();
        HashMap<String, String> extraFields = new HashMap<>();

        // Indices 0 to 3 are the fixed buttons, 4 to 11 are the inflated nav items, and 12 to 15
        // are the appended top buttons. This ordering must stay in step with initNavItems.
        bindNavTrack(navItems.get(0), n2.ProductUrls.getFlightUrl(), "機票", "nav_flight");
        // The same product is reachable from both a nav item and a top button. The top button also
        // sends its own tracking label.
        bindTrackedClick(navItems.get(12), n2.ProductUrls.getFlightUrl(), "機票", "nav_flight", "top_flight");

        bindNavTrack(navItems.get(1), n2.ProductUrls.getHotelUrl(), "訂房", "nav_hotel");
        bindTrackedClick(navItems.get(13), n2.ProductUrls.getHotelUrl(), "訂房", "nav_hotel", "top_hotel");

        Intent ticketIntent = urlTool.resolveIntent("ezapp://" + urlPaths.activityPath(), getContext(), null);
        // extraFields is shared and cleared before each binding. Its entries are copied into the
        // intent when the binding is made, so clearing it afterwards does not affect intents
        // already bound.
        extraFields.clear();
        bindNavIntent(navItems.get(2), ticketIntent, "nav_ticket", extraFields);
        bindIntentClick(navItems.get(14), ticketIntent, "nav_ticket", "top_ticket", extraFields);

        Intent tripIntent = urlTool.resolveIntent("ezapp://" + urlPaths.tripPath(), getContext(), null);
        extraFields.clear();
        extraFields.put("title", "國內旅遊");
        bindNavIntent(navItems.get(3), tripIntent, "nav_trip", extraFields);
        bindIntentClick(navItems.get(15), tripIntent, "nav_trip", "top_trip", extraFields);

        Intent rxtIntent = urlTool.resolveIntent("ezapp://" + urlPaths.activityThsrcPath(), getContext(), null);
        extraFields.clear();
        bindNavIntent(navItems.get(4), rxtIntent, "nav_rxt", extraFields);

        Intent formosaIntent = new Intent(getActivity(), WebViewEventActivity.class);
        WebUrlBuilder tagUrl = new WebUrlBuilder();
        formosaIntent.putExtra("url", tagUrl.formosaUrl());
        formosaIntent.putExtra("parent", "actionbar");
        extraFields.clear();
        bindNavIntent(navItems.get(5), formosaIntent, "nav_formosa", extraFields);

        Intent hsrvactIntent = new Intent(getActivity(), WebViewEventActivity.class);
        hsrvactIntent.putExtra("url", tagUrl.hsrVactUrl());
        hsrvactIntent.putExtra("parent", "actionbar");
        extraFields.clear();
        bindNavIntent(navItems.get(6), hsrvactIntent, "nav_hsrvact", extraFields);

        Intent cruisestrainIntent = urlTool.resolveIntent("ezapp://" + urlPaths.tripProjectPath() + "PRM0000002286", getContext(), null);
        extraFields.clear();
        bindNavIntent(navItems.get(7), cruisestrainIntent, "nav_cruisestrain", extraFields);

        Intent g9Intent = urlTool.resolveIntent("ezapp://" + urlPaths.packagesPath(), getContext(), null);
        extraFields.clear();
        bindNavIntent(navItems.get(8), g9Intent, "nav_g9", extraFields);

        Intent cruiseIntent = urlTool.resolveIntent("ezapp://" + urlPaths.cruisePath(), getContext(), null);
        extraFields.clear();
        extraFields.put("title", "遊輪");
        bindNavIntent(navItems.get(9), cruiseIntent, "nav_cruise", extraFields);

        Intent visaIntent = urlTool.resolveIntent("ezapp://" + urlPaths.visaIndexPath(), getContext(), null);
        extraFields.clear();
        bindNavIntent(navItems.get(10), visaIntent, "nav_visa", extraFields);

        Intent vacationIntent = urlTool.resolveIntent("ezapp://" + urlPaths.vacationPath(), getContext(), null);
        extraFields.clear();
        bindNavIntent(navItems.get(11), vacationIntent, "nav_vacation", extraFields);
    }

    public final void bindNavIntent(View view, Intent intent, String navPart, HashMap<String, String> extraFields) {
        bindIntentClick(view, intent, navPart, null, extraFields);
    }

    public final void bindNavTrack(View view, String url, String webTitle, String navPart) {
        bindTrackedClick(view, url, webTitle, navPart, null);
    }

    public final void bindTrackedClick(View view, String url, String webTitle, String navPart, String appPart) {
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TrackerEvent.sendEvent(getActivity().getApplication(), "home", "click", navPart);
                if (!TextUtils.isEmpty(appPart)) {
                    TrackerEvent.sendEvent(getActivity().getApplication(), "home", "click", appPart);
                }
                Intent intent = k2.WebIntentBuilder.create(url, webTitle);
                startActivity(intent);
            }
        });
    }

    public final void bindIntentClick(View view, Intent intent, String navPart, String appPart, HashMap<String, String> extraFields) {
        // A null intent, meaning the URL did not resolve, still gets a listener that does nothing,
        // so the touch handler's dimming has no effect beyond that.
        if (intent == null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            // Extras are put into the intent once, at bind time. The same Intent instance is
            // reused on every click.
            for (String key : extraFields.keySet()) {
                intent.putExtra(key, extraFields.get(key));
            }
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    TrackerEvent.sendEvent(getActivity().getApplication(), "home", "click", navPart);
                    if (!TextUtils.isEmpty(appPart)) {
                        TrackerEvent.sendEvent(getActivity().getApplication(), "home", "click", appPart);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            });
        }
    }

    public void adjustStatusBarHeight() {
        Rect rectangle = new Rect();

        if (getActivity() == null) {
            return;
        }

        Window window = getActivity().getWindow();

        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);

        // rectangle.top gives the status bar height. A value of 0 means the frame is not ready
        // yet, so the spacer keeps its layout height.
        if (rectangle.top != 0) {//沒所謂 只要取rectangle.top >0 即可知道
            View statusBar = rootView.findViewById(R.id.statusbar_transparent_area);
            ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
            layoutParams.height = rectangle.top;
            statusBar.setLayoutParams(layoutParams);
        }
    }

    public void bindNavTabs() {
        if (navContainer != null) {//會不知道為啥是null所以保險一下
            for (int i = 0; i < navContainer.getChildCount(); i++) {
                // The tab views alternate with spacer children, so only even children are tabs.
                // Child i maps to offset index i/2; for example, child 4 maps to index 2.
                if (i % 2 == 0) {
                    int index = i / 2;
                    navContainer.getChildAt(i).setOnClickListener(view -> selectNavTab(index, view));
                }
            }
        }
    }

    private void selectNavTab(int index, View view) {
        int viewHeight = rootView.findViewById(R.id.scroll_container).getHeight();
        // The scroll target for tab index is its stored offset plus the anchor height, minus the
        // scroll container's height, plus the header height. For example, offset 500, anchor 80,
        // container 600 and header 56 gives a target of 36. scrollOffsets must hold every index
        // that bindNavTabs assigns, or unboxing the null from get() throws.
        int y = scrollOffsets.get(index) + anchorLayout.getHeight() - viewHeight + headerHeight;

        if (mainScrollView != null) {
            if (selectedNavTab != null) {//當navBar有選擇過
                if (view != selectedNavTab) {//判斷目前按鈕是否同目前選項
                    ((TextView) selectedNavTab).setTextColor(resourceHelper.getColor(getContext(), R.color.nav_btn_text_color));
                    isTitleColored = true;
                } else {
                    isTitleColored = false;
                }
            } else {
                isTitleColored = true;
            }
            selectedNavTab = view;
            // The target Y is stored so the scroll listener in attachNavBar can tell when
            // smoothScrollTo has arrived and reset selectedNavIndex to -1.
            selectedNavIndex = y;
            ((TextView) view).setTextColor(resourceHelper.getColor(getContext(), R.color.nav_btn_text_click));
            mainScrollView.smoothScrollTo(0, y);
        }
    }

    public void loadMarketingAd() {
        MarketingAdStore adStore = new MarketingAdStore(getActivity());
        if (adStore.hasData()) {
            hasMarketingAd = adStore.isShowAtHome();
            String linkUrl = adStore.getUrl();
            adStore.getUpdateKey();
            String title = adStore.getTitle();
            boolean isActive = adStore.isActive();
            String imgUrl = adStore.getImage();
            if (isActive && hasMarketingAd) {
                hasMarketingAd = true;
                adCard.setVisibility(View.VISIBLE);
                adTitle.setText(title);
                // adStore.getImage is assumed to be non-null here, and an empty string skips
                // loading.
                if (imgUrl.length() > 0) {
                    new ImageLoader(getContext()).loadInto(imgUrl, adImage, "homeAd", ImageLoader.Companion.defaultOptions());
                }
                if (linkUrl != null && linkUrl.length() > 0) {
                    adLinkIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UrlTool urlTool = new UrlTool();
                            Intent adIntent = urlTool.resolveIntent(linkUrl, getContext(), null);
                            if (adIntent != null) {
                                startActivity(adIntent);
                            }
                        }
                    });
                } else {
                    adLinkIcon.setVisibility(View.GONE);
                }
            } else {
                hasMarketingAd = false;
            }
        }
    }

    public final void setupScrollListener() {
        mainScrollView = rootView.findViewById(R.id.nav_bar_layout);

        mainScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                scrollY = mainScrollView.getScrollY();
                int navbarHeightNow = searchContainer.getHeight();
                searchContainer.getHeight();

                // Once the header is collapsed and the page is scrolled past the bottom of
                // headerContainer, scrolling further needs no header change, so the listener
                // returns early.
                if (scrollY > (headerContainer.getHeight() + headerContainer.getY()) && isBarHidden) {
                    return;//當收縮header則不執行向上收縮之方法
                }

                // The threshold is the live height of searchContainer, so it changes while the
                // header animates.
                if (scrollY >= (navbarHeightNow + 0)) { //向上滑動
                    // Three flags must all agree before the header collapses: the direction, no
                    // running animation, and the bar being open. This stops overlapping
                    // AnimatorSets from fighting over the same layout params.
                    if (isScrollingUp && !heightAnimator.isRunning() && !isBarHidden) {//當能夠向上滾動且無animation執行,且目前header狀態為打開
                        isScrollingUp = false;
                        animateHeaderCollapse(searchBox, expandedHeight, listSpacing, screenWidth, screenWidth - padding, true);
                    }
                } else if (scrollY < (navbarHeightNow + 0)) {//向下滑動
                    if (!isScrollingUp && !heightAnimator.isRunning() && isBarHidden) {//當無法向向上滾動且無animation執行,且目前header狀態為收縮
                        isScrollingUp = true;
                        animateHeaderCollapse(searchBox, listSpacing, expandedHeight, screenWidth - padding, screenWidth, false);
                    }
                }
            }
        });
    }

    public final void animateHeaderCollapse(View view, int heightInFrom, int heightInTo, int widthInFrom, int widthInTo, boolean isTopScroll) {
        heightAnimator = new AnimatorSet();

        ValueAnimator heightAnimation = ValueAnimator.ofInt(heightInFrom, heightInTo).setDuration(animDuration);
        ValueAnimator sizeAnimation = ValueAnimator.ofInt(widthInFrom, widthInTo).setDuration(animDuration);

        heightAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int value = (int) animator.getAnimatedValue();
                view.getLayoutParams().height = value;
                view.requestLayout();


                contentView.getLayoutParams().height = headerHeight - ((expandedHeight - value) / 4);
                // The bottom view shrinks one pixel per pixel of search-box shrink, while the
                // content view above shrinks at a quarter of that rate. With expandedHeight 100
                // and value 60, content loses 10 and bottom loses 40.
                bottomView.getLayoutParams().height = headerHeight - ((expandedHeight - value) / 1);
                contentView.requestLayout();
                bottomView.requestLayout();
            }
        });
        sizeAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                searchContainer.getLayoutParams().width = value;
                searchContainer.requestLayout();
            }
        });

        heightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (isTopScroll) {
                    headerCover.setVisibility(View.VISIBLE);
                    logoImage.setVisibility(View.GONE);
                    iconView.setVisibility(View.GONE);
                    moreIcon.setVisibility(View.GONE);
                    collapsedBar.setVisibility(View.VISIBLE);
                } else {
                    bottomView.setVisibility(View.GONE);
                    stickyHeader.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // isBarHidden changes only at the end, so both scroll checks treat a running
                // animation as still in its old state.
                isBarHidden = isTopScroll;
                if (!isTopScroll) {//僅在回復正常時才會執行
                    headerCover.setVisibility(View.GONE);
                    logoImage.setVisibility(View.VISIBLE);
                    iconView.setVisibility(View.VISIBLE);
                    moreIcon.setVisibility(View.VISIBLE);
                    collapsedBar.setVisibility(View.GONE);
                } else {
                    stickyHeader.setVisibility(View.VISIBLE);
                    bottomView.setVisibility(View.VISIBLE);
                }

                int navbarHeightNow = searchBox.getHeight();

                // When an animation ends, the scroll position may have crossed the threshold while
                // it ran. Because the listener skips while heightAnimator is running, this
                // re-check is the only way to catch that and animate in the other direction.
                if (scrollY >= navbarHeightNow + 0) {
                    if (!isBarHidden) {
                        isScrollingUp = false;
                        animateHeaderCollapse(searchBox, expandedHeight, listSpacing, screenWidth, screenWidth - padding, true);
                    }
                } else if (scrollY < navbarHeightNow + 0) {
                    if (isBarHidden) {
                        isScrollingUp = true;
                        animateHeaderCollapse(searchBox, listSpacing, expandedHeight, screenWidth - padding, screenWidth, false);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        heightAnimator.play(heightAnimation).with(sizeAnimation);
        heightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        heightAnimator.start();
    }

    public final void showLoadingAnimation() {
        if (loadingFragment != null) {
            loadingFragment.playAnimation();
        } else {
            loadingFragment = new AnimationLoadingFragment();
            getActivity().getSupportFragmentManager().beginTransaction().add(loadingFrame.getId(), loadingFragment).commitAllowingStateLoss();
        }
        loadingFrame.setVisibility(View.VISIBLE);
        // request ad data
        String adDataUrl = requestBuilder.getHomePageJsonUrl();
        dataRepository.sendRequest(dataRepository.getGetMethod(), dataRepository.getModeOne(), adDataUrl, dataRepository.createCallback(this, "adData"), null);
    }

    public final void loadTopAd() {
        RetrofitClient rf = RetrofitClient.Companion.getInstance();
        Call<JsonObject> request = rf.create(HomeService.class).getHomeAlert();
        request.enqueue(new ApiCallback2<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                super.onResponse(call, response);
                // The alert bar is hidden only when a 200 response lacks text or url. A failed
                // request leaves its current visibility.
                if (response.isSuccessful() && response.code() == 200) {
                    if (response.body() != null) {
                        JsonObject jo = response.body();
                        String text = jo.has("text") ? jo.get("text").getAsString() : "";
                        String url = jo.has("url") ? jo.get("url").getAsString() : "";
                        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(url)) {
                            showAlertBar(text, url);
                        } else {
                            alertBar.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }


    public final void showAlertBar(String text, String url) {
        if (text != null && text.length() > 0) {
            alertBar.setVisibility(View.VISIBLE);
            // The alert text view is expected to be the second child of alertBar.
            TextView alertText = (TextView) alertBar.getChildAt(1);
            alertText.setText(text);
            alertBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity().getApplication(), WebViewEventActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("parent", "actionbar");
                    intent.putExtra("title", "");
                    startActivity(intent);
                }
            });
        }
    }

    public void showHomeAd() {
        SharedPrefUtils.SharedPref sp = SharedPrefUtils.getSharedPref("appSet");
        boolean isShowHomeAd = sp.getBoolean("isShowHomeAd", true);
        if (!isShowHomeAd) {
            // 不顯示廣告
            return;
        }

        if (popupAds != null && popupAds.size() != 0) {

            // Only the first entry is shown. LinkedHashMap keeps the popUps order from the server,
            // so that first entry is the first unseen ad in range.
            currentAdTag = (String) popupAds.keySet().toArray()[0];

            final HomeIndexModel.HomeLineAd ad = popupAds.get(currentAdTag);

            if (!TextUtils.isEmpty(ad.type)) {
                // Ads with a type get a "Å"-suffixed tag. closeDiscountDialog looks for that
                // suffix, and removePopupAd strips everything after "Å" to get back the map key.
                currentAdTag += "Å" + "discount";
            }

            if (ad.image != null) {
                ImageLoader il = new ImageLoader(getContext(), new ImageLoadCallback() {
                    @Override
                    public void getImgSuccess(String tag, Boolean isLoadSuccess) {
                    }

                    @Override
                    public void getImgBitmap(Bitmap img, String tag, Boolean isLoadSuccess) {
                        // isAdded guards against the image arriving after the fragment has
                        // detached, when getResources and the child manager are unusable.
                        if (isLoadSuccess && isAdded()) {
                            Drawable dImg = new BitmapDrawable(getResources(), img);
                            showAdDialog(dImg, currentAdTag, ad);
                        }
                    }
                });
                il.loadBitmap(ad.image, currentAdTag);
                il.setDefaultImage(R.drawable.mbr_home_banner_bg);
            } else {
                showAdDialog(null, currentAdTag, ad);
            }

            TrackerEvent.sendEvent(getContext(), "首頁", "首頁_廣告", currentAdTag + " - 彈出");
        }
    }

    public final PromotionPlanStatus getPromotionPlanStatus() {
        SharedPrefUtils.SharedPref sp = SharedPrefUtils.getSharedPref("promotionPlan");
        String json = sp.getString("promotionPlanJson");
        long batchTime = sp.getLong("batchTime", 0);

        // A missing plan with no batch time counts as INVALID, which triggers a fetch. Any stored
        // batchTime earlier than now is also INVALID, even when JSON is stored. The default 0 is
        // always in the past, so this check also covers a missing batchTime.
        if ((json.isEmpty() && batchTime == 0) || System.currentTimeMillis() > batchTime) return PromotionPlanStatus.INVALID;
        // Reached only when batchTime is still in the future but no plan JSON was stored. This
        // means the server answered with no plan, and updatePromotionPlanView will not call the
        // API again until batchTime passes.
        if (json.isEmpty()) return PromotionPlanStatus.NO_DATA;

        return PromotionPlanStatus.VALID;
    }

    public final void loadHomeIndex() {
        HashMap<String, String> ezappData = new HashMap<>();
        if (getActivity() != null) {
            ezappData = getActivity().getIntent().hasExtra("ezappData") ? (HashMap<String, String>) getActivity().getIntent().getSerializableExtra("ezappData") : new HashMap<>();
        }

        String url = requestBuilder.getIndexUrl(ezappData);
        // call api index
        dataRepository.sendRequest(dataRepository.getGetMethod(), dataRepository.getModeOne(), url, dataRepository.createCallback(this, "index"), null);
        // showLoadingAnimation also fires the adData request, so the index, ad and top alert
        // requests run in parallel.
        showLoadingAnimation();
        loadTopAd();
    }

    public final void loadPromotionPlan() {
        Map<String, Object> requestData = new HashMap<>();
        SharedPrefUtils.SharedPref spFirstInstall = SharedPrefUtils.getSharedPref("appFirstInstall");
        requestData.put("gotFirstBonus", spFirstInstall.getBoolean("isNew", false));
        SharedPrefUtils.SharedPref spPromotionPlan = SharedPrefUtils.getSharedPref("promotionPlan");
        requestData.put("batchTime", spPromotionPlan.getLong("batchTime", 0));
        MemberUrlBuilder memberUrlBuilder = new MemberUrlBuilder();
        dataRepository.sendRequest(dataRepository.getPostMethod(), dataRepository.getModeOne(), memberUrlBuilder.getPromotionPlanUrl(),
                dataRepository.createCallback(this, "promotionPlan"), requestData);
    }

    public final void showAdDialog(Drawable img, String code, HomeIndexModel.HomeLineAd ad) {
        PopUpAdDialog popUpAdDialog = (PopUpAdDialog) getChildFragmentManager().findFragmentByTag(code);
        // An existing dialog with this tag is reused, so the same ad is not stacked twice.
        if (popUpAdDialog == null) {
            popUpAdDialog = new PopUpAdDialog();
        }
        popUpAdDialog.setAdData(img, ad);
        popUpAdDialog.show(getChildFragmentManager(), code);
    }

    public final void updateAdBannerVisibility() {
        // The default banner shows only when no promotion plan is visible and the user is either
        // not a member or has neither ad data nor a marketing ad.
        if (promotionFrame.getVisibility() == View.GONE && (!appController.isMember() || (!adDataLoaded && !hasMarketingAd))) {
            defaultBanner.setVisibility(View.VISIBLE);
        } else {
            defaultBanner.setVisibility(View.GONE);
        }
    }

    public final void showPromotionPlan() {
        SharedPrefUtils.SharedPref sp = SharedPrefUtils.getSharedPref("promotionPlan");
        String json = sp.getString("promotionPlanJson");
        MBRPromotionPlanModel.PromotionPlan promotionPlan = gson.fromJson(json, MBRPromotionPlanModel.PromotionPlan.class);
        PromotionPlanFragment promotionPlanFragment = (PromotionPlanFragment) getChildFragmentManager().findFragmentByTag("homePromotionPlan");
        if (promotionPlanFragment == null) {
            promotionPlanFragment = new PromotionPlanFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("promotionPlan", promotionPlan);
            promotionPlanFragment.setArguments(arguments);
            // This is committed immediately, so the tag lookup finds the fragment on the next
            // call. The state-loss variant lets it run after onSaveInstanceState.
            getChildFragmentManager().beginTransaction().add(promotionFrame.getId(), promotionPlanFragment, "homePromotionPlan").commitNowAllowingStateLoss();
        } else {
            promotionPlanFragment.bindPromotionPlan(promotionPlan);
        }

        promotionFrame.setVisibility(View.VISIBLE);
        defaultBanner.setVisibility(View.GONE);
    }

    public interface OnLoginListener {
        void requestLogin(String loadPage);

        void openMemberCenter();
    }
}
