package com.valnelor.product.vacation.traveltw;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.ApiRequestParams;
import com.valnelor.common.apiclient.MemberUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.common.webview.WebViewStringToHtmlActivity;
import com.valnelor.member.model.LikeModel;
import com.valnelor.product.vacation.traveltw.model.prodinfo.TwProdInfo;
import com.valnelor.tool.common.HtmlEntityDecode;
import com.valnelor.tool.common.UrlTool;
import com.valnelor.tool.event.ECommerceModel;
import com.valnelor.tool.event.TrackerEvent;
import com.valnelor.tool.others.LineUpdateTool;
import com.valnelor.tool.others.ReloadFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import app.passenger.CalendarFragment;
import app.dialog2.OperatingInfoDialog;
import app.slider.PhotoSliderFragment;
import app.util2.BitmapHelper;
import app.util2.ColorResolver;
import app.util2.DeviceUtil;
import app.util2.ImageLoadCallback;
import app.util2.ImageLoader;
import app.util2.SearchDateUtil;
import app.util2.UiUtil;
import app.util2.UrlPaths;

/**
 * 台湾行程
 *
 */
public class TWProdActivity extends BaseActivity implements
        ReloadFragment.ReloadApi,
        PhotoSliderFragment.SliderListener{
    public LinearLayout contentLayout;
    public TWProdScrollView scrollView;
    public LinearLayout tabBarLayout;
    public TextView tabTitle1,tabTitle2,tabTitle3;
    public LinearLayout calendarLayout;
    public TextView tabPrice1,tabPrice2,tabPrice3;
    public LinearLayout priceLayout;
    public ViewPager2 viewPager = null;
    public View headerView;
    public TextView originalPriceText,priceText,productNoText,titleText;
    public TextView subtitleText,appOnlyText,manLimitText;
    public LinearLayout promotionLayout;
    public TextView promotionText,discountText;
    public Button orderButton;
    public LinearLayout railwayLayout;
    public TwProdInfo prodInfo;
    public FrameLayout sliderContainer,reloadContainer;
    public PhotoSliderFragment sliderFragment;
    public ReloadFragment reloadFragment;
    public ColorResolver resourceTool;
    public int viewportWidth;
    public String prodNo,departDate,qsa,fullStatus;
    public String eventProdNo,ltype,originCity,destName;//For tracking use
    public static int dateRequestCode = 0;
    public static int orderRequestCode = 2;
    public String shareUrl;
    public HashMap favorObj;
    public LineUpdateTool lineUpdateTool;
    public RestApiClient apiClient;


    @Override
    public void onSessionExpired() {
        super.onSessionExpired();
    }

    @Override
    public void onDialogVisibilityChanged(boolean isOpen) {
        super.onDialogVisibilityChanged(isOpen);
        // Once a dialog closes, a pending line-update popup is shown and the loading indicator is
        // dismissed.
        if (!isOpen && lineUpdateTool != null) {
            lineUpdateTool.showLineUpdatePopup();
            dismissLoadingDelayed();
        }
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        goToOrderConfirm();
    }

    /** The order button asks for the login with "loginForOrder", whose hook this is. */
    @Override
    public void onOrderLogin() {
        goToOrderConfirm();
    }

    @Override
    public void onCollectionLogin() {
        super.onCollectionLogin();
        toggleCollection();
    }

    @Override
    public void initToolbarWithTitle(String title, String memo) {
        super.initToolbarWithTitle( title,  memo);
        toolbar.setElevation(0);
        scrollView.setToolBarTitle("商品詳情","");
        Drawable d = resourceTool.getDrawable(this,
                R.drawable.shape_oval_white_op75);
        Drawable itemD = resourceTool.getDrawable(this,
                R.drawable.selector_gray_item_bg);
        itemD.setAlpha(0);

        toolbar.setBackground(d);
        toolbar.setMenuStyle(toolbar.getTagFavorOff(),toolbar.getTagShare());
        // The scroll effect receives the content, slider, tab bar, header and toolbar views. It
        // therefore needs init() and initTabs() to have run first.
        scrollView.setTopScrollEffect( contentLayout, sliderContainer, this,tabBarLayout,headerView, true,toolbar);
        // Both menu buttons stay hidden until the detail response shows there is a share URL or
        // favourite data.
        toolbar.getEzMenuRight().setVisibility(View.GONE);
        toolbar.getEzMenuLeft().setVisibility(View.GONE);
        toolbar.getEzMenuRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(shareUrl)) {
                    UrlTool urlTool = new UrlTool();
                    String shareText = urlTool.appendUtmParamFor(UrlTool.Line.GRP, shareUrl);
                    urlTool.shareText(titleText.getText().toString(), shareText, "分享此行程", TWProdActivity.this);

                }

            }
        });
        toolbar.getEzMenuLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ApplicationController.getInstance().isMember()) {
                    toggleCollection();
                } else {
                    requireLogin("loginForCollection");
                }

            }
        });
    }

    public final void loadProdDetail() {
        showLoadingDialog();
        ApiRequestParams reqPrams = new ApiRequestParams();
        apiClient.sendRequest(apiClient.getGetWithCookieMethod(),
                apiClient.getModeOne(), reqPrams.getApiHost() + getIntent().getStringExtra("apiUrl"), apiClient.createCallback(this,"detail"), null);
    }

    /**
     * 取得商品行事曆
     * */
    public final void loadCalendar() {
        ApiRequestParams reqPrams = new ApiRequestParams();
        apiClient.sendRequest(apiClient.getGetWithCookieMethod(),
                apiClient.getModeZero(), reqPrams.getCalendarUrl(prodNo), apiClient.createCallback(this,"calendar"), null);
    }

    @Override
    public void onApiResponse(Object result, String tag) throws Exception {
        super.onApiResponse(result, tag);
        if (tag.equals("detail")) {
            if (result != null) {
                prodInfo = gson.fromJson(result.toString(), TwProdInfo.class);
                if (prodInfo.getLineUpdate() != null) {
                    lineUpdateTool = new LineUpdateTool(this, prodInfo.getLineUpdate());
                    // The line-update notice is raised only when the update check is not due and
                    // the user is not flagged as a guest. needNoticeLineUpdate makes the final
                    // decision.
                    if(!ApplicationController.getInstance().isUpdateCheckDue() && !SearchDateUtil.guestFlag) {
                        if (lineUpdateTool.needNoticeLineUpdate()) {
                            ApplicationController.getInstance().notifyDialogState();
                        }
                    }
                    // When the update popup's cancel action is "back", rendering stops here and
                    // the page is left unfilled. onDialogResult then closes the activity once the
                    // user answers the popup.
                    if ("back".equals(prodInfo.getLineUpdate().getPopup().getCancelAction())) {
                        //關閉頁面不繼續了
                        return;
                    }
                }
                prodNo = prodInfo.getProdNo();
                if (!TextUtils.isEmpty(prodInfo.getShareUrl())) {
                    shareUrl = prodInfo.getShareUrl();
                    toolbar.getEzMenuRight().setVisibility(View.VISIBLE);
                }

                // The response is searched as plain text for the key before it is parsed again as
                // JSON. If the text is absent, the favourite button stays hidden and favorObj
                // keeps its previous value.
                if (result.toString().contains("getFavorObj")) {
                    JSONObject temp = new JSONObject(result.toString());
                    favorObj = new Gson().fromJson(temp.getJSONObject("getFavorObj").toString(),
                            new TypeToken<HashMap<String, String>>() {
                            }.getType());
                    // The tag stored on the left menu view is the single record of favourite
                    // state. toggleCollection and the "collectionProd" response both read it to
                    // decide what to do next.
                    if (prodInfo.getFavorStatus()) {
                        toolbar.getEzMenuLeft().setTag(toolbar.getTagFavorOn());
                    } else {
                        toolbar.getEzMenuLeft().setTag(toolbar.getTagFavorOff());
                    }
                    toolbar.setImageResource(toolbar.getEzMenuLeft(),toolbar.getIconIsBlack());
                    toolbar.getEzMenuLeft().setVisibility(View.VISIBLE);
                } else {
                    toolbar.getEzMenuLeft().setVisibility(View.GONE);
                }

                // For trip types containing "ODT", the second tab and its price label both read
                // "售價" instead of their layout text.
                if(prodInfo.getTripType().contains("ODT")){
                    tabTitle2.setText("售價");
                    tabPrice2.setText("售價");
                }

                if (prodInfo.getImageUrls() != null) {
                    showImageSlider((ArrayList<String>) prodInfo.getImageUrls());
                }

                productNoText.setText("商編 " + prodInfo.getProdNoDesc());
                titleText.setText(prodInfo.getTitle());
                if (prodInfo.getSubtitle() != null ) {
                    subtitleText.setText(prodInfo.getSubtitle());
                } else {
                    subtitleText.setVisibility(View.GONE);
                }
                if (prodInfo.getAppOnly() != null && !"".equals(prodInfo.getAppOnly())) {
                    appOnlyText.setVisibility(View.VISIBLE);
                    appOnlyText.setText(prodInfo.getAppOnly());
                } else {
                    appOnlyText.setVisibility(View.GONE);
                }
                // The price block is shown only when the reference price is positive. The
                // struck-through original price appears only when the reference price is also
                // higher than the ezPrice. For example, a reference of 5000 with an ezPrice of
                // 4200 shows both values, while a reference of 4200 with an ezPrice of 4200 shows
                // only 4200.
                if (prodInfo.getReferencePrice() > 0) {
                    priceText.setText(formatObject(prodInfo.getEzPrice()));
                    if (prodInfo.getReferencePrice() > 0 && prodInfo.getReferencePrice() > prodInfo.getEzPrice()) {
                        findViewById(R.id.tw_price_rl).setVisibility(View.VISIBLE);
                        originalPriceText.setText(formatObject(prodInfo.getReferencePrice()));
                        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        findViewById(R.id.tw_price_rl).setVisibility(View.GONE);
                    }
                } else {
                    ((LinearLayout) priceText.getParent()).setVisibility(View.GONE);
                }
                // Taxi and car products carry no group minimum or seat count, so the limit line is
                // hidden for them. Every other type, including a null type, shows the manLimit and
                // allotQty values.
                if(prodInfo.getProdType()!=null && (prodInfo.getProdType().equals("TAXI") || prodInfo.getProdType().equals("CAR"))) {
                    manLimitText.setVisibility(View.GONE);
                } else{
                    manLimitText.setText(ColorResolver.fromHtml(prodInfo.getManLimit() + "人成行<br>可報名人數 <font color='#FF8B00'>" + prodInfo.getAllotQty() + "</font>人"));
                }

                // The railway view is looked up here, not in init(). showIntroSection reads its
                // visibility, so this lookup must run before the intro section is shown further
                // down.
                railwayLayout = findViewById(R.id.tw_rail_card);

                if(prodInfo.getProdType()!=null && prodInfo.getProdType().equals("RAILWAY")){
                    railwayLayout.setVisibility(View.VISIBLE);
                }else{
                    railwayLayout.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(prodInfo.getPromotionMsg())) {
                    promotionText.setText(prodInfo.getPromotionMsg());
                    promotionText.setVisibility(View.VISIBLE);
                    // Child 1 of the promotion layout is treated as the "more" indicator. It is
                    // shown, and the row made clickable, only when there is a description to open.
                    if (!TextUtils.isEmpty(prodInfo.getPromotionDesc())) {
                        promotionLayout.getChildAt(1).setVisibility(View.VISIBLE);
                        promotionLayout.setClickable(true);
                        setupPromotionClick(prodInfo.getPromotionDesc());
                    } else {
                        promotionLayout.getChildAt(1).setVisibility(View.GONE);
                        promotionLayout.setClickable(false);
                    }
                }
                if (!TextUtils.isEmpty(prodInfo.getDiscountMsg())) {
                    discountText.setText(prodInfo.getDiscountMsg());
                    discountText.setVisibility(View.VISIBLE);
                }
                // The whole promotion row is hidden only when both the promotion message and the
                // discount message are empty.
                if (TextUtils.isEmpty(prodInfo.getPromotionMsg())
                        && TextUtils.isEmpty(prodInfo.getDiscountMsg())) {
                    promotionLayout.setVisibility(View.GONE);
                } else {
                    promotionLayout.setVisibility(View.VISIBLE);
                }

                // The calendar is created and its data fetched only when a sale date exists.
                // Without a sale date, departDate keeps its earlier value, and ordering needs a
                // non-empty departDate.
                if (!TextUtils.isEmpty(prodInfo.getSaleDt())) {
                    showCalendarFragment(prodInfo.getSaleDt(), prodInfo.getBackDt());
                    loadCalendar();
                    departDate = prodInfo.getSaleDt();
                }

                if (prodInfo.getIntroInfo() != null) {
                    showIntroSection(prodInfo.getIntroInfo());
                }

                fullStatus = prodInfo.getFullStatus();
                // Only "NONE" and "ABOUT_FULL" leave the order button active. Any other status
                // greys the button out. Its text then comes from orderStatusDesc when that is
                // present, otherwise from the known status codes. An unknown code keeps the
                // button's previous text.
                if ("NONE".equals(fullStatus) ||  "ABOUT_FULL".equals(fullStatus)) {
                    orderButton.setBackgroundResource(R.drawable.selector_main_action_bg);
                    orderButton.setClickable(true);
                    if ("NONE".equals(fullStatus)) {
                        orderButton.setText("訂購");
                    } else {
                        orderButton.setText("已成團");
                    }
                } else {
                    orderButton.setBackgroundResource(R.color.C05);
                    orderButton.setClickable(false);
                    if (prodInfo.getOrderStatusDesc() != null)
                        orderButton.setText(prodInfo.getOrderStatusDesc());
                    else if ("TEMPFULL".equals(fullStatus)) {
                        orderButton.setText("暫滿");
                    } else if ("END".equals(fullStatus)) {
                        orderButton.setText("結團");
                    } else if ("SOON".equals(fullStatus)) {
                        orderButton.setText("即將開賣");
                    }
                }
                // A new adapter and a new page-change callback are attached on every detail load.
                // A date change therefore registers one more callback each time.
                TWProdPagerAdapter adpater = new TWProdPagerAdapter(this,prodInfo);
                viewPager.setAdapter(adpater);
                viewPager.setCurrentItem(0);
                viewPager.setOffscreenPageLimit(2); //ViewPage 預加載
                viewPager.registerOnPageChangeCallback(new PageChangeListener());
                Animation fadeIn = AnimationUtils.loadAnimation(getApplication(),R.anim.slide_in_from_right);
                viewPager.startAnimation(fadeIn);

                // The height is measured after a one-second delay, so that the first tab's
                // children have been laid out. Measuring earlier would return zero heights.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDelayed();
                        int height = measureChildrenHeight(R.id.tab1);
                        scrollToContent(height);
                    }
                }, 1000);


                scrollView.setUpdateOffset();

                // The tracking block runs only when the raw response contains "ecommerce". The
                // "availability" field copies the order button text, so this block must run after
                // the button text is set above.
                if(result.toString().contains("ecommerce")){
                    JSONObject ecommerce = new JSONObject(result.toString());
                    ECommerceModel ecommerceModel=new Gson().fromJson(ecommerce.get("ecommerce").toString(), ECommerceModel.class);
                    ltype = ecommerceModel.ltype;
                    eventProdNo = ecommerceModel.getProdNo();
                    ecommerceModel.put("prodNo", eventProdNo);
                    ecommerceModel.put("prodName",prodInfo.getTitle());
                    ecommerceModel.put("price",prodInfo.getEzPrice());
                    if (prodInfo.getImageUrls() != null && !prodInfo.getImageUrls().isEmpty()) {
                        ecommerceModel.put("prodImg",prodInfo.getImageUrls().get(0));
                    }
                    ecommerceModel.put("startdate"  ,prodInfo.getSaleDt());
                    ecommerceModel.put("enddate" ,prodInfo.getBackDt());
                    ecommerceModel.put("url",prodInfo.getShareUrl());
                    String[] shareParts = TextUtils.isEmpty(prodInfo.getShareUrl()) ? new String[0] : prodInfo.getShareUrl().split("introduction/");
                    ecommerceModel.put("appLink", "ezapp://" + new UrlPaths().getTripIntroductionPath() + (shareParts.length > 1 ? shareParts[1] : ""));
                    originCity = ecommerceModel.originName;
                    destName = TextUtils.join("/", ecommerceModel.destListName);
                    ecommerceModel.put("origin",originCity);
                    ecommerceModel.put("dest",destName);
                    ecommerceModel.put("availability",orderButton.getText().toString());

                    TrackerEvent.trackProductView(this,ecommerceModel);
                }
            } else {
                // A null detail result replaces the whole body with the reload view.
                showErrorState();
                dismissLoadingDelayed();
            }

        } else if (tag.equals("calendar")) {
            if (result != null) {
                CalendarFragment calendarFragment = (CalendarFragment) getSupportFragmentManager().findFragmentByTag("date");
                if (calendarFragment != null) {
                    calendarFragment.bindDateClick(result.toString());
                }
            }
        } else if (tag.contains("collectionProd")) {
            String text;
            // The failure text is chosen from the tag before the toggle. The tag therefore still
            // describes the state the user tried to leave.
            if (toolbar.getEzMenuLeft()!=null && toolbar.getEzMenuLeft().getTag().equals(toolbar.getTagFavorOn())) {
                text = "取消失敗";
            } else {
                text = "收藏失敗";
            }
            // The tag is flipped only when the server returned a body. A null result leaves the
            // icon unchanged and shows the failure text.
            if (result != null) {
                LikeModel likeModel = new Gson().fromJson(result.toString(), LikeModel.class);
                if (likeModel != null && !TextUtils.isEmpty(likeModel.getTitle()))
                    text = likeModel.getTitle();
                if(toolbar.getEzMenuLeft()!=null){
                if (toolbar.getEzMenuLeft().getTag().equals(toolbar.getTagFavorOn())) {
                    toolbar.getEzMenuLeft().setTag(toolbar.getTagFavorOff());
                } else {
                    toolbar.getEzMenuLeft().setTag(toolbar.getTagFavorOn());
                }
                    toolbar.setImageResource(toolbar.getEzMenuLeft(),toolbar.getIconIsBlack());
                }
            }
            showMessage(text);
            dismissLoadingDelayed();
        }
    }

    /**
     * The current tag selects the request. "On" sends a DELETE with collectionId as a header,
     * while "off" POSTs the favorObj map itself. Both requests need favorObj to have been parsed
     * from the detail response.
     */
    public final void toggleCollection() {
        showLoadingDialog();

        MemberUrlBuilder mb = new MemberUrlBuilder();
        if (toolbar.getEzMenuLeft().getTag().equals(toolbar.getTagFavorOn())) {
            HashMap headers = new HashMap<>();
            headers.put("collectionId", favorObj.get("collectionId"));
            apiClient.sendRequest(apiClient.getDeleteMethod(),
                    apiClient.getModeOne(), mb.getLikeUrl(), apiClient.createCallback(this,"collectionProd"), headers);
        } else {
            apiClient.sendRequest(apiClient.getPostMethod(),
                    apiClient.getModeOne(), mb.getLikeUrl(), apiClient.createCallback(this,"collectionProd"), favorObj);
        }
    }

    /**
     * 抓取當天商品資訊詳細資料.
     *
     * */
    public final void loadDetailByDates(String departDate, String qsa) {
        showLoadingDialog();
        ApiRequestParams reqPrams = new ApiRequestParams();
        apiClient.sendRequest(apiClient.getGetWithCookieMethod(),
                apiClient.getModeOne(), reqPrams.getDetailUrl(prodNo, departDate, qsa), apiClient.createCallback(this,"detail"), null);
    }

    /**
     * The tab height is the sum of the children's current heights, plus the tab's vertical
     * padding, plus one tab-bar height. For example, children of 200 and 300, padding of 10 and
     * 10, and a bar of 48 give 568. The result is 0 when the tab view is not found in the pager.
     */
    public int measureChildrenHeight(int tabId) {
        View tabView = viewPager.findViewById(tabId);
        int tabBarHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        int contentHeight = 0;

        if(tabView != null){

            for (int index = 0; index < ((ViewGroup) tabView).getChildCount(); index++) {
                View child = ((ViewGroup) tabView).getChildAt(index);
                contentHeight += child.getHeight();
            }
            contentHeight = contentHeight + tabView.getPaddingTop() + tabView.getPaddingBottom() + tabBarHeight;
        }

        return contentHeight;
    }


    @Override
    public void reload(String type) {

    }

    @Override
    public void onSliderPositionChanged(int position) {

    }

    public class PageChangeListener extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            int height = 0;
            // Each selected page colours its own title and price labels and leaves the other two
            // grey. The pager is then resized to that page's content height.
            switch (position) {
                case 0:
                    setTabColors(tabTitle1, tabTitle2, tabTitle3);
                    setTabColors(tabPrice1, tabPrice2, tabPrice3);
                    height = measureChildrenHeight(R.id.tab1);
                    break;
                case 1:
                    setTabColors(tabTitle2, tabTitle1, tabTitle3);
                    setTabColors(tabPrice2, tabPrice1, tabPrice3);
                    height = measureChildrenHeight(R.id.tab2);
                    break;
                case 2:
                    setTabColors(tabTitle3, tabTitle1, tabTitle2);
                    setTabColors(tabPrice3, tabPrice1, tabPrice2);
                    height = measureChildrenHeight(R.id.tab3);
                    break;
            }
            scrollToContent(height);
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            // The calendar and price strips slide with the pager by one tab width per page. With a
            // width of 360, position 1 and an offset of 0.5, they move to x = 540.
            float indicatorMarginLeft = viewportWidth * (position + positionOffset);
            calendarLayout.setX(indicatorMarginLeft);
            priceLayout.setX(indicatorMarginLeft);
        }
        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }
    }

    public class TabClickListener implements View.OnClickListener {
        public int tabIndex = 0;

        public TabClickListener(int index) {
            this.tabIndex = index;
        }

        @Override
        public void onClick(View v) {
            switch (tabIndex) {
                case 0:
                    viewPager.setCurrentItem(0);
                    break;
                case 1:
                    viewPager.setCurrentItem(1);
                    break;
                case 2:
                    viewPager.setCurrentItem(2);
                    break;
            }
        }
    }
    /**
     * 開啟訂購確認頁
     */
    public final void goToOrderConfirm() {

        // Ordering needs both a product number and a departure date. Without either, the error
        // view is shown instead.
        if (!TextUtils.isEmpty(prodNo) && !TextUtils.isEmpty(departDate)) {
            UiUtil uiUtil = new UiUtil();
            if (uiUtil.ensureNetworkEnabled(this)) {
                Intent orderIntent = new Intent(this, TWOrderConfirmActivity.class);
                orderIntent.putExtra("prodNo", prodNo);
                orderIntent.putExtra("eventProdNo", eventProdNo);
                orderIntent.putExtra("depart", departDate);
                orderIntent.putExtra("enddate", prodInfo.getBackDt());
                orderIntent.putExtra("origin", originCity);
                orderIntent.putExtra("dest", destName);
                orderIntent.putExtra("ltype", ltype);
                startActivityForResult(orderIntent, orderRequestCode);
            }
        } else {
            showErrorState();
        }

    }

    public final void init() {
        contentLayout = (LinearLayout) findViewById(R.id.tw_prod_content_floor);
        scrollView = (TWProdScrollView) findViewById(R.id.tw_prod_scroll);
        viewPager = (ViewPager2) findViewById(R.id.tab_view_pager2);
        headerView = (View) findViewById(R.id.tw_prod_header);
        originalPriceText = (TextView) findViewById(R.id.tw_original_price);
        priceText = (TextView) findViewById(R.id.tw_price);
        productNoText = (TextView) findViewById(R.id.tw_prod_no);
        titleText = (TextView) findViewById(R.id.prod_title_text);
        subtitleText = (TextView) findViewById(R.id.prod_subtitle_text);
        appOnlyText = (TextView) findViewById(R.id.prod_app_only_text);
        manLimitText = (TextView) findViewById(R.id.prod_limit_text);
        promotionLayout = (LinearLayout) findViewById(R.id.prod_promotion_layout);
        promotionText = (TextView) findViewById(R.id.prod_promotion_text);
        discountText = (TextView) findViewById(R.id.discount_text);
        orderButton = (Button) findViewById(R.id.book_button);
        sliderContainer = findViewById(R.id.tw_photo_slider);
        RelativeLayout promotionWrapLayout = (RelativeLayout) findViewById(R.id.prod_promotion_wrap);
    }

    public final void showIntroSection(TwProdInfo.IntroInfo introInfo) {
        RelativeLayout introLayoutWrap = (RelativeLayout) findViewById(R.id.tw_intro_wrap);
        introLayoutWrap.setVisibility(View.VISIBLE);
        final LinearLayout introLayout = (LinearLayout) findViewById(R.id.tw_intro_card);

        // When the railway card is visible, its margins are reset to zero so that it sits directly
        // above the intro card.
        if(railwayLayout.getVisibility() == View.VISIBLE){
            final LinearLayout.LayoutParams railwayLayoutParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            railwayLayoutParam.setMargins(0,0,0,0);
            railwayLayout.setLayoutParams(railwayLayoutParam);
        }

        final ImageView introImage = (ImageView) findViewById(R.id.tw_intro_card_image);



        new ImageLoader(this, new ImageLoadCallback() {
            @Override
            public void getImgSuccess(String key, Boolean isSuccess) {

            }

            @Override
            public void getImgBitmap(Bitmap bitmap, String key, Boolean success) {
                // The intro card is shown only after its image has loaded. A failed load hides the
                // card.
                if (success) {
                    introLayout.setVisibility(View.VISIBLE);
                    introImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    introImage.setImageBitmap(bitmap);
                } else {
                    introLayout.setVisibility(View.GONE);
                }
            }

        }).load(introInfo.getIntroImage(), "twIntro");

        introLayout.setOnClickListener(view -> openIntroDetail(introInfo, view));

    }

    private void openIntroDetail(TwProdInfo.IntroInfo introInfo, View view) {
        HtmlEntityDecode decoder = new HtmlEntityDecode();
        // Content containing images or tables opens in a web view. Plain text is shown in a
        // dialog.
        if (decoder.hasImageOrTable(introInfo.getIntro())) {
            Intent introIntent = new Intent(this, WebViewStringToHtmlActivity.class);
            introIntent.putExtra("htmlData", introInfo.getIntro());
            introIntent.putExtra("title", introInfo.getIntroTitle());
            startActivity(introIntent);
        } else {
            OperatingInfoDialog operatingInfoDialog = new OperatingInfoDialog();
            operatingInfoDialog.setArgs(introInfo.getIntroTitle(), introInfo.getIntro());
            operatingInfoDialog.show(getSupportFragmentManager(), "twIntro");
        }
    }

    /**
     * 已有輪播時更新圖片，否則新增{@link PhotoSliderFragment}
     */
    public final void showImageSlider(ArrayList<String> imageUrls) {
        int statusBarHeight = getStatusBarHeight();
        // The container is made taller by the status bar height once, when the slider is first
        // created. The slider therefore reaches up under the status bar.
        if (sliderFragment == null) {
            sliderContainer.getLayoutParams().height = sliderContainer.getLayoutParams().height + statusBarHeight;
            sliderContainer.requestLayout();
        }

        // The fragment is created once. Later loads only replace the photos and pass the new
        // container size.
        if (sliderFragment == null) {
            sliderFragment = new PhotoSliderFragment();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("photoUrls", imageUrls);
            bundle.putLong("sliderTime", 3000);
            bundle.putInt("image_height", sliderContainer.getLayoutParams().height);
            bundle.putInt("image_width", sliderContainer.getLayoutParams().width);
            sliderFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .add(sliderContainer.getId(), sliderFragment, "slider").commitAllowingStateLoss();
        }else {
            sliderFragment.updatePhotos(imageUrls, "layout",
                    sliderContainer.getLayoutParams().height , sliderContainer.getLayoutParams().width);
        }
    }


    /**
     * The first view gets the selected colour, and the other two get the unselected colour.
     */
    public final void setTabColors(TextView titleView, TextView priceView1, TextView priceView2) {
        titleView.setTextColor(resourceTool.getColor(this,
                R.color.E00));
        priceView1.setTextColor(resourceTool.getColor(this,
                R.color.G00));
        priceView2.setTextColor(resourceTool.getColor(this,
                R.color.G00));
    }


    public final void setupOrderButton() {
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(prodNo) || TextUtils.isEmpty(departDate)) {
                    showErrorState();
                    return;
                }
                // With a line-update notice pending, the order click raises that notice and logs
                // it instead of ordering. Otherwise the login prompt is shown, and onLoginSuccess
                // then continues to the order page.
                if (lineUpdateTool != null) {
                    ApplicationController.getInstance().notifyDialogState();
                    TrackerEvent.trackCustomEvent(TWProdActivity.this, "behavior", "update", lineUpdateTool.getLineUpdate().getLineType() + "_order_updated");
                } else {
                    requireLogin("loginForOrder");
                }
            }
        });
    }

    public final void setupPromotionClick(final String promotionDesc) {

        promotionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HtmlEntityDecode decoder = new HtmlEntityDecode();
                if (decoder.hasImageOrTable(promotionDesc)) {
                    Intent promotionDetailIntent = new Intent(TWProdActivity.this, WebViewStringToHtmlActivity.class);
                    promotionDetailIntent.putExtra("htmlData", promotionDesc);
                    promotionDetailIntent.putExtra("title", "行程特色");
                    startActivity(promotionDetailIntent);
                } else {
                    showAlert2("優惠專案", decoder.toTextWithNewlines(promotionDesc), null);
                }
            }
        });
    }

    public final void showCalendarFragment(String departDate, String backDate) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The "date" tag keeps a single calendar. On later loads, the existing fragment only
        // receives the new dates.
        CalendarFragment calendarFragment = (CalendarFragment) fm.findFragmentByTag("date");
        if (calendarFragment == null) {
            calendarFragment = new CalendarFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("index", dateRequestCode);
            bundle.putString("parentType", "activity");
            bundle.putString("prodType", "travelTwProd");
            bundle.putString("saleDt", departDate);
            bundle.putString("backDt", backDate);
            calendarFragment.setArguments(bundle);
            transaction.add(R.id.calendar_frame, calendarFragment, "date");
            transaction.commitAllowingStateLoss();
        } else {
            calendarFragment.showDates(departDate, backDate);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 returns a photo position from the slider's viewer and syncs the slider to
        // it.
        if (requestCode == 1 && data != null) {
            int newPosition = data.getIntExtra("image_position", 0);
            sliderFragment.setCurrentPosition(newPosition);
        } else if (requestCode == orderRequestCode && resultCode == RESULT_OK) {
            // After a completed order, this page restarts itself without animation, so that stock
            // and status are fetched again.
            Intent intent = getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);

        } else if(data != null && resultCode == RESULT_OK && requestCode == dateRequestCode){

            // A date pick may also switch the product number. The qsa value is cleared, so the new
            // date is loaded without the original query.
            departDate = data.getStringExtra("first");
            if(data.getStringExtra("prodNo") != null){
                prodNo = data.getStringExtra("prodNo");
            }
            qsa = null;
            loadDetailByDates(departDate,qsa);

            // Selecting a new date resets the tab colours to the first tab.
            setTabColors(tabTitle1,tabTitle2,tabTitle3);
            setTabColors(tabPrice1,tabPrice2,tabPrice3);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tw_prod);
        resourceTool = new ColorResolver();
        apiClient = RestApiClient.getInstance();
        prodNo = getIntent().getStringExtra("prodNo");
        departDate = getIntent().getStringExtra("depDate");
        qsa = getIntent().getStringExtra("qsa");


        init();
        initReloadFragment();
        initTabs();

        // An "apiUrl" extra takes priority over the product and date extras for the first load.
        if (getIntent().getStringExtra("apiUrl") != null) {
            loadProdDetail();
        } else {
            loadDetailByDates(departDate, qsa);
        }

        setupOrderButton();
        // the toolbar's scroll effect needs the views of init() and initTabs()
        initToolbar("");
        
        onReset();
        
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        new BitmapHelper().recycleViewTree(findViewById(R.id.tw_prod_body));
        System.gc();
        // The shared search dates are cleared only when the caller asked for it with
        // "isClearDate".
        if (getIntent().getBooleanExtra("isClearDate", false)) {
            SearchDateUtil.departureDate = null;
            SearchDateUtil.returnDate = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes this activity directly.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        scrollView.setShouldUpdateOffset();
    }


    @Override
    public void onStart() {
        super.onStart();
        scrollView.setScrollChanged(scrollView.alpha);
    }

    /**
     * 更新ViewPager2的高度.
     *
     * @param height tab內容高度
     */
    public void scrollToContent(int height) {

        // The same height is applied twice, once almost at once and again after 300 ms. The second
        // pass covers content that settles later. One pixel is added to the height, so a height of
        // 568 becomes 569, and a missing tab gives 1.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.height = height+1;
                viewPager.setLayoutParams(params);
            }
        }, 300);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.height = height+1;
                viewPager.setLayoutParams(params);
            }
        }, 1);
    }

    /**
     * The error view hides the body, detaches the scroll effect, and gives the toolbar a plain
     * white style. It then shows the "wifi" reload type when there is no network, or "oops"
     * otherwise.
     */
    public final void showErrorState() {
        findViewById(R.id.tw_prod_body).setVisibility(View.GONE);
        scrollView.setOnScrollChangedListener(null);
        scrollView.setToolBarTitle("商品詳情", "");
        Drawable d = resourceTool.getDrawable(this,
                android.R.color.white);
        toolbar.setBackground(d);
        toolbar.setImageResource(toolbar.getEzBackIcon(),true);
        toolbar.setMenuStyle("","");
        toolbar.getEzTitle().setText("商品詳情");
        DeviceUtil.setStatusBarStyle(getWindow(),  new ColorResolver().getColor(this,R.color.C2E),false);
        if (!new UiUtil().isNetworkConnected(getBaseContext())) {
            reloadFragment.setType("wifi", false);
        } else {
            reloadFragment.setType("oops", false);
        }
        reloadContainer.setVisibility(View.VISIBLE);



    }

    @Override
    public void onResult(String tag, String result) {
        super.onResult(tag, result);
        // Only results from the line-update popup are handled here. A cancel action of "back"
        // closes the page, which matches the early return in the detail handling.
        if (lineUpdateTool != null && lineUpdateTool.getFragmentTag().equals(tag)) {
            lineUpdateTool.saveSharePrefData(result);
            lineUpdateTool.setBtnLogEvent(result);
            if ("back".equals(lineUpdateTool.getLineUpdate().getPopup().getCancelAction())) {
                finish();
            }
        }
    }

    /**
     * The reload fragment is attached at startup but kept hidden. showErrorState only changes its
     * type and shows it.
     */
    public final void initReloadFragment() {
        reloadContainer = (FrameLayout) findViewById(R.id.reload_container);
        reloadFragment = new ReloadFragment();
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        reloadFragment.setType("oops", true);
        tx.replace(reloadContainer.getId(), reloadFragment
                , "reload").commitAllowingStateLoss();
        reloadContainer.setVisibility(View.GONE);

    }

    public final void initTabs() {
        tabBarLayout = (LinearLayout) findViewById(R.id.tw_tabs_bar);
        tabTitle1 = (TextView) findViewById(R.id.tab1_text);
        tabTitle2 = (TextView) findViewById(R.id.tab2_text);
        tabTitle3 = (TextView) findViewById(R.id.tab3_text);
        calendarLayout = (LinearLayout) findViewById(R.id.calendar_tabs);
        tabTitle1.setOnClickListener(new TabClickListener(0));
        tabTitle2.setOnClickListener(new TabClickListener(1));
        tabTitle3.setOnClickListener(new TabClickListener(2));

        tabPrice1 = (TextView) findViewById(R.id.tab1_price_text);
        tabPrice2 = (TextView) findViewById(R.id.tab2_price_text);
        tabPrice3 = (TextView) findViewById(R.id.tab3_price_text);
        priceLayout = (LinearLayout) findViewById(R.id.price_tabs);
        tabPrice1.setOnClickListener(new TabClickListener(0));
        tabPrice2.setOnClickListener(new TabClickListener(1));
        tabPrice3.setOnClickListener(new TabClickListener(2));
        // The strip width can only be read after the first layout. The listener removes itself, so
        // it runs once.
        tabTitle1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //以分頁標題寬度設定日期與價格外層Tabs的寬度.
                tabTitle1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                tabPrice1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Every tab is assumed to be as wide as the first title. The strip offsets in
                // onPageScrolled depend on this width.
                viewportWidth = tabTitle1.getWidth();

                calendarLayout.getLayoutParams().width = viewportWidth;
                priceLayout.getLayoutParams().width = viewportWidth;
                calendarLayout.requestLayout();
                priceLayout.requestLayout();
            }
        });
    }






    }
