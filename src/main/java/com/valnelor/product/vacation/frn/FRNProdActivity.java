package com.valnelor.product.vacation.frn;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.common.CalendarActivity;
import com.valnelor.common.apiclient.VacationUrlBuilder;
import com.valnelor.product.vacation.common.VacancyReportActivity;
import com.valnelor.product.vacation.common.VacationDetailActivity;
import com.valnelor.product.vacation.frn.model.FRNDetailModel;
import com.valnelor.product.vacation.frn.model.prodinfo.OperatingInfo;
import com.valnelor.tool.common.UrlTool;
import com.valnelor.tool.event.TrackerEvent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.NumberFormatter;
import app.util2.UiUtil;

/**
 * Product page for one package tour. The whole page is driven by detailModel, which stays null
 * until the "detail" response arrives, so each path that reads it must handle that case.
 */
public class FRNProdActivity extends VacationDetailActivity implements FlightInfoFragment.OnFlightInfoListener {

    public FRNDetailModel detailModel;
    public String saleDate;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back clears popups and finishes straight away and never reaches the superclass handler,
        // so any back handling in the base class is skipped here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            pauseSlider();
            FRNProdActivity.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        showLoadingDialog();
        // Used when the intent carries a ready-made API path; the path is appended to the base URL
        // as given. Both this and fetchDetail send their reply to the same "detail" tag.
        if (new UiUtil().isNetworkAvailable(this)) {
            VacationUrlBuilder urlBuilder = new VacationUrlBuilder();
            apiClient.sendRequest(apiClient.getGetWithCookieMethod(), apiClient.getModeOne(), urlBuilder.getBaseUrl() + getIntent().getStringExtra("apiUrl"), apiClient.createCallback(this, "detail"), null);
        } else {
            setNeedScrollRestore(false);
            resetToolbar();
            bannerLayout.setVisibility(View.GONE);
            checkNetworkAndOpen(null);
        }
    }

    @Override
    public void refreshDateSection() {

        // The order button's tag picks its click action: 100 order, 101 choose another date, 102
        // vacancy notice, -1 do nothing. Every branch below must set a tag, or the click handler
        // reads a stale one.
        if (detailModel == null) {
            orderBtn.setBackgroundColor(Color.parseColor("#e5cccccc"));
            orderBtn.setEnabled(false);
            orderBtn.setTag(-1);
            return;

        } else if (detailModel.getVacancyReport() != null) {

            orderBtn.setEnabled(true);
            orderBtn.setBackgroundResource(R.drawable.backgroud_blue);
            orderBtn.setTag(102);
            orderBtn.setText("有位通知");

        } else if ("NONE".equals(detailModel.getFullStatus())) {

            orderBtn.setBackgroundResource(R.drawable.backgroud_blue);
            orderBtn.setEnabled(true);
            orderBtn.setTag(100);
            orderBtn.setText("訂購");

        } else if (detailModel.getOrderStatusDesc() != null) {

            orderBtn.setBackgroundColor(Color.parseColor("#f3cccccc"));
            orderBtn.setEnabled(false);
            orderBtn.setTag(-1);
            orderBtn.setText(detailModel.getOrderStatusDesc());

        } else {

            // With no other departure dates shown, the button stays disabled and shows the full or
            // closed state; otherwise it offers to switch dates.
            if (dateLayout == null || dateLayout.getVisibility() == View.GONE) {
                orderBtn.setBackgroundColor(Color.parseColor("#f3cccccc"));
                orderBtn.setEnabled(false);
                orderBtn.setTag(-1);

                if ("TEMPFULL".equals(detailModel.getFullStatus())) {
                    orderBtn.setText("暫滿");
                } else {
                    orderBtn.setText("關團");
                }

            } else {
                orderBtn.setBackgroundResource(R.drawable.backgroud_blue);
                orderBtn.setEnabled(true);
                orderBtn.setTag(101);
                orderBtn.setText("其他出發日");
            }
        }
        orderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A missing tag counts as -1, so the switch matches no case and nothing happens.
                int tag = -1;
                if (orderBtn.getTag() != null) {
                    tag = (int) orderBtn.getTag();
                }

                switch (tag) {
                    case 102://有位通知
                        Intent intent = new Intent(FRNProdActivity.this, VacancyReportActivity.class);

                        HashMap<String, Object> data = new HashMap<String, Object>();
                        data.put("prodNm", detailModel.getProdNm());
                        data.put("vacancyReport", detailModel.getVacancyReport());
                        data.put("pfProdNo", detailModel.getPfProdNo());
                        data.put("saleDt", detailModel.getSaleDt());
                        data.put("vendNo", detailModel.getVendNo());

                        intent.putExtra("prodModel", data);
                        startActivity(intent);
                        break;

                    case 101://切換日期
                        openCalendarPage();
                        break;

                    case 100://訂購
                        FRNProdActivity lineBotProdActivity = FRNProdActivity.this;
                        // Ordering only goes ahead when a line-update tool exists; otherwise the
                        // user is asked to log in first.
                        if (lineBotProdActivity.getLineUpdateTool() != null) {
                            ApplicationController.getInstance().notifyDialogState();
                            TrackerEvent.trackCustomEvent(FRNProdActivity.this, "behavior", "update", lineBotProdActivity.getLineUpdateTool().getLineUpdate().getLineType() + "_order_updated");
                        } else {
                            lineBotProdActivity.requireLogin("loginForOrder");
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onDialogVisibilityChanged(boolean isDialogVisible) {
        super.onDialogVisibilityChanged(isDialogVisible);
        // The line-update popup waits until the current dialog has closed, so two dialogs never
        // show at once.
        if (!isDialogVisible && getLineUpdateTool() != null) {
            getLineUpdateTool().showLineUpdatePopup();
            dismissLoadingDelayed();
        }
    }

    @Override
    public void onRefreshData() {

        UiUtil helper = new UiUtil();
        if (helper.ensureNetworkEnabled(this)) {
            pauseSlider();
            Intent intent = null;
            // A null vendNo sends the user to the in-house confirm page, keyed by prodNo and
            // departure date; otherwise the vendor confirm page is keyed by pfProdNo and vendNo.
            // Request code 2 makes onActivityResult reload this page.
            if (detailModel.getVendNo() == null) {
                intent = new Intent(this, FRNProdOrderEzConfirmActivity.class);
                intent.putExtra("prodNo", detailModel.getPfProdNo());
                intent.putExtra("depart", detailModel.getSaleDt());

            } else {
                intent = new Intent(this, FRNProdOrderConfirmActivity.class);
                intent.putExtra("pfProdNo", detailModel.getPfProdNo());
                intent.putExtra("vendNo", detailModel.getVendNo());
            }

            intent.putExtra("deposit", detailModel.getDeposit());
            intent.putExtra("origin", detailModel.getEcommerce().getOriginName());
            intent.putExtra("dest", getDestNames());
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void initToolbarWithTitle(String title, String buttonLink) {
        super.initToolbarWithTitle(title, buttonLink);

        toolbar.getEzMenuRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailModel != null && !TextUtils.isEmpty(detailModel.getShareUrl())) {
                    UrlTool urlTool = new UrlTool();

                    String fullUrl;
                    // The share link gets UTM parameters for the vendor line when vendNo is set,
                    // and for the FRN line otherwise. Nothing is shared until a share URL has
                    // loaded.
                    if (detailModel.getVendNo() != null) {
                        fullUrl = urlTool.appendUtmParamFor(UrlTool.Line.VDR, detailModel.getShareUrl());
                    } else {
                        fullUrl = urlTool.appendUtmParamFor(UrlTool.Line.FRN, detailModel.getShareUrl());
                    }
                    urlTool.shareText(detailModel.getProdNm(), fullUrl, "分享此行程", FRNProdActivity.this);
                }
            }
        });
    }

    @Override
    public void onApiResponse(Object response, String tag) {
        super.onApiResponse(response, tag);

        // Only the "detail" reply is handled here. A null body is treated like having no network.
        if (tag.equals("detail")) {

            if (response != null) {
                setNeedScrollRestore(true);
                detailModel = new Gson().fromJson(response.toString(), FRNDetailModel.class);
                handleLineUpdate(detailModel.getLineUpdate());
                // The calendar is looked up by the group product number when there is one, and by
                // the single product number otherwise.
                fetchOtherDates(detailModel.getPfGProdNo() != null ? detailModel.getPfGProdNo() : detailModel.getPfProdNo(),
                                detailModel.getVendNo());
                showImageSlider(detailModel.getImgUrls());

                // An empty map replaces a null hotel map, so later readers need no null check.
                if (detailModel.getHotelInfo() == null) {
                    detailModel.setHotelInfo(new HashMap<>());
                }

                // Operating-info groups that have no items are dropped, so no empty section is
                // drawn.
                if (detailModel.getOperatingInfo().size() > 0) {
                    ArrayList<OperatingInfo> debt = new ArrayList<>();

                    for (OperatingInfo item : detailModel.getOperatingInfo()) {
                        if (item.getItems().size() > 0) {
                            debt.add(item);
                        }
                    }
                    detailModel.setOperatingInfo(debt);
                }

                // bindProductInfo calls refreshDateSection, so the order button is set only after
                // the model is ready.
                bindProductInfo();
                setupPager();
                trackProductEvent(detailModel.getEcommerce(), detailModel);

            } else {
                setNeedScrollRestore(false);
                resetToolbar();
                bannerLayout.setVisibility(View.GONE);
                checkNetworkAndOpen(null);
            }

        }
    }

    public void setupPager() {

        FRNProdPagerAdapter pagerAdapter = new FRNProdPagerAdapter(getSupportFragmentManager(), detailModel);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        Animation fadeAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.fade_anim);
        viewPager.startAnimation(fadeAnim);

        // Waits one second so the pager's pages can lay out before the tallest day view is
        // measured to size the pager.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dismissLoadingDelayed();
                int maxHeight = measureChildrenHeight(R.id.layout_prod_day);
                adjustPagerHeightDelayed(maxHeight);
            }
        }, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 2 (confirm page) returns OK: the page reopens itself with no animation, so
        // everything loads fresh.
        if (requestCode == 2 && resultCode == RESULT_OK) {//重新載入本頁
            Intent intent = getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        } else if (data != null && resultCode == RESULT_OK) {

            // Request 0 is the calendar. The chosen date is in "first", and the tabs are reset for
            // the new product data.
            if (requestCode == 0) {//接收日期
                saleDate = data.getStringExtra("first");
                fetchDetail(data.getStringExtra("vendNo"), data.getStringExtra("prodNo"), null, saleDate);
                updateTabColors(tab1, tab2, tab3);
                updateTabColors(utab1, utab2, utab3);
            }

            if (requestCode == 1 && resultCode == RESULT_OK) {
                setSliderInterval(3000);
                setSliderPage(data.getIntExtra("image_position", 0));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        saleDate = getIntent().getStringExtra("saleDt");
        String prodNo = getIntent().getStringExtra("pfProdNo");
        String vendNo = getIntent().getStringExtra("vendNo");
        String gProdNo = getIntent().getStringExtra("pfGProdNo");

        setPageIdsByType("frn");

        // An "apiUrl" extra takes priority over the separate id extras.
        if (getIntent().getStringExtra("apiUrl") != null) {
            onDataLoaded();

        } else {
            fetchDetail(vendNo, prodNo, gProdNo, saleDate);
        }
    }

    public final void fetchDetail(String vendNo, String fromProdNo, String fromGProdNo, String fromSaleDt) {

        showLoadingDialog();
        if (new UiUtil().isNetworkAvailable(this)) {
            VacationUrlBuilder urlBuilder = new VacationUrlBuilder();
            apiClient.sendRequest(apiClient.getGetWithCookieMethod(), apiClient.getModeOne(), urlBuilder.buildDetailUrl(vendNo, fromProdNo, fromGProdNo, fromSaleDt), apiClient.createCallback(this, "detail"), null);
        } else {
            setNeedScrollRestore(false);
            resetToolbar();
            bannerLayout.setVisibility(View.GONE);
            checkNetworkAndOpen(null);
        }
    }

    public final void fetchOtherDates(String fromProdNo, String fromVendNo) {
        VacationUrlBuilder urlBuilder = new VacationUrlBuilder();
        apiClient.sendRequest(apiClient.getGetWithCookieMethod(), apiClient.getModeZero(), urlBuilder.buildCalendarUrl(fromProdNo, fromVendNo), apiClient.createCallback(this, "otherDates"), null);
    }

    public final void bindProductInfo() {
        bindProductDetail(detailModel, "travelFrnProd");

        // The struck-through price is shown only when strikePrice is above zero; null or zero
        // hides both price labels.
        if (detailModel.getStrikePrice() != null && detailModel.getStrikePrice() > 0) {

            priceOriginTv.setVisibility(View.VISIBLE);
            priceDiscountTv.setVisibility(View.VISIBLE);
            priceDiscountTv.setText(new NumberFormatter().formatNumber(detailModel.getStrikePrice().toString()));
            priceDiscountTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        } else {
            priceOriginTv.setVisibility(View.GONE);
            priceDiscountTv.setVisibility(View.GONE);
        }

        TextView line = (TextView) findViewById(R.id.tv_venderNoLine);
        // Shows "vendNo / pfProdNo", or only pfProdNo when there is no vendor.
        if (detailModel.getVendNo() == null) {
            line.setText(detailModel.getPfProdNo());
        } else {
            line.setText(detailModel.getVendNo() + " / " + detailModel.getPfProdNo());
        }

        refreshDateSection();
        scrollView.setUpdateOffset();
    }


    public final void openCalendarPage() {

        // Does nothing until the other-dates reply has arrived.
        if (getOtherDates() != null) {
            pauseSlider();
            Intent intent = new Intent(FRNProdActivity.this, CalendarActivity.class);
            intent.putExtra("prodType", "travelFrnProd");
            intent.putExtra("type", "go");
            intent.putExtra("calendar", getOtherDates().toString());
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackerEvent.sendScreen(this, "國外旅遊商品頁");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isNeedScrollRestore()) {
            scrollView.setScrollChanged(scrollView.alpha);
        }
    }

    @Override
    public void onFlightInfoUpdated(boolean addPartVisible) {
        // The schedule notice is shown only when the add-on part is hidden.
        if (viewPager != null && !addPartVisible) {
            ((FRNProdPagerAdapter) viewPager.getAdapter()).showScheduleNotice();
        }
    }

    @Override
    public void onResult(String tag, String jsonString) {
        super.onResult(tag, jsonString);

        if (getLineUpdateTool() != null && getLineUpdateTool().getFragmentTag().equals(tag)) {
            getLineUpdateTool().saveSharePrefData(jsonString);
            getLineUpdateTool().setBtnLogEvent(jsonString);
            // A popup cancel action of "back" closes the page.
            if ("back".equals(getLineUpdateTool().getLineUpdate().getPopup().getCancelAction())) {
                finish();
            }
        }
    }
}
