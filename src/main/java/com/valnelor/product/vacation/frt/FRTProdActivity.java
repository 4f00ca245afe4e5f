package com.valnelor.product.vacation.frt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.common.CalendarActivity;
import com.valnelor.common.apiclient.FreeTravelApiClient;
import com.valnelor.product.sight.AttractionDetailActivity;
import com.valnelor.product.vacation.common.VacationDetailActivity;
import com.valnelor.product.vacation.frn.FRNProdOrderEzConfirmActivity;
import com.valnelor.product.vacation.frn.model.prodinfo.OperatingInfo;
import com.valnelor.product.vacation.frt.model.FRTDetailModel;
import com.valnelor.tool.common.UrlTool;
import com.valnelor.tool.event.TrackerEvent;
import com.valnelor.tool.others.LineUpdateTool;
import com.google.gson.Gson;

import frt.ui.ProdPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.NumberFormatter;
import app.util2.UiUtil;

/**
 * Product detail screen for one free-travel package. Loads the detail once, then the other
 * departure dates, and drives the order button from the loaded model.
 */
public class FRTProdActivity extends VacationDetailActivity implements EpRecommandFragment.OnEpRecommandClickListener, PromoProductFragment.OnPromoProductClickListener, FlightInfoFragment.OnFlightInfoListener {
    public int count = 0;
    public boolean needRefresh = false;
    public FRTDetailModel model;
    public String saleDate;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The chosen departure date is kept here so a calendar pick can replace it before the
        // reload.
        saleDate = getIntent().getStringExtra("saleDt");
        String prodNo = getIntent().getStringExtra("prodNo");

        setPageIdsByType("frt");
        // An "apiUrl" extra takes precedence: the detail is then fetched from that path under the
        // client base URL, and prodNo and saleDt are not used.
        if (getIntent().getStringExtra("apiUrl") != null) {
            onDataLoaded();
        } else {
            loadProduct(prodNo, saleDate);
        }

        // The click listener is attached before any data arrives. Until refreshDateSection runs,
        // the button tag may not yet be set, and the listener reads the tag as a boolean.
        setupOrderButton();
    }

    @Override
    public void onDataLoaded() {
        showLoadingDialog();
        if (new UiUtil().isNetworkAvailable(this)) {
            FreeTravelApiClient client = new FreeTravelApiClient();
            apiClient.sendRequest(
                    apiClient.getGetWithCookieMethod(),
                    apiClient.getModeOne(),
                    client.getBaseUrl() + getIntent().getStringExtra("apiUrl"),
                    apiClient.createCallback(this, "detail"),
                    null);
        } else {
            // Offline: the page is cleared to a bare state, with no scroll restore and no banner,
            // before the network prompt is shown. onApiResponse does the same when the response is
            // null.
            setNeedScrollRestore(false);
            resetToolbar();
            bannerLayout.setVisibility(View.GONE);
            checkNetworkAndOpen(null);
        }
    }

    public final void loadProduct(String prodNo, String saleDate) {
        showLoadingDialog();
        if (new UiUtil().isNetworkAvailable(this)) {
            FreeTravelApiClient client = new FreeTravelApiClient();
            apiClient.sendRequest(
                    apiClient.getGetWithCookieMethod(),
                    apiClient.getModeOne(),
                    client.getProductDetailUrl(prodNo, saleDate),
                    apiClient.createCallback(this, "detail"),
                    null);
        } else {
            setNeedScrollRestore(false);
            resetToolbar();
            bannerLayout.setVisibility(View.GONE);
            checkNetworkAndOpen(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        TrackerEvent.sendScreen(this, "國外自由行商品頁");
    }

    @Override
    public void onPromoProductClicked(String url) {
        pauseSlider();
        Intent intent = new UrlTool().resolveIntent(url, this, null);
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onApiResponse(Object response, String type) {
        super.onApiResponse(response, type);

        // Only the "detail" response is handled here. The "otherDates" response is left to the
        // superclass.
        if (type.equals("detail")) {
            if (response != null) {
                setNeedScrollRestore(true);
                model = new Gson().fromJson(response.toString(), FRTDetailModel.class);
                // The number of flight groups sets how many onFlightInfoUpdated calls must arrive
                // before the pager is refreshed.
                count = model.getAirInfoGroups().size();
                handleLineUpdate(model.getLineUpdate());
                loadOtherDates(model.getPfProdNo());
                showImageSlider(model.getImgUrls());

                // An empty hotel map replaces a missing one, so code reading hotel info later gets
                // an empty map instead of null.
                if (model.getHotelInfo() == null) {
                    model.setHotelInfo(new HashMap<>());
                }

                // Operating-info sections with no items are dropped, so that only non-empty
                // sections are shown.
                if (model.getOperatingInfo().size() > 0) {
                    ArrayList<OperatingInfo> infos = new ArrayList<>();
                    for (OperatingInfo info : model.getOperatingInfo()) {
                        if (info.getItems().size() > 0) {
                            infos.add(info);
                        }
                    }
                    model.setOperatingInfo(infos);
                }

                // Order matters: bindDetail fills the header and the order button from the cleaned
                // model, and only then is a new pager adapter built from that same model.
                bindDetail();
                setupPager();
                trackProductEvent(model.getEcommerce(), model);
            } else {
                setNeedScrollRestore(false);
                resetToolbar();
                bannerLayout.setVisibility(View.GONE);
                checkNetworkAndOpen(null);
            }
        }
    }

    @Override
    public void onFlightInfoUpdated(boolean needRefresh) {
        // counts down the flight groups; acts once the last one has reported
        count--;
        // needRefresh is sticky. Once any group reports true, it stays true for the rest of this
        // activity's life, because nothing here resets it.
        if (needRefresh)
            this.needRefresh = needRefresh;

        // Example: with 3 groups, count goes 3 to 2, 1, 0, and only the third report reaches this
        // branch. If any report asked for a refresh, refreshCurrent is skipped.
        if (count == 0) {
            if (viewPager != null && !this.needRefresh) {
                ProdPagerAdapter adapter = (ProdPagerAdapter) viewPager.getAdapter();
                adapter.refreshCurrent();
            }
        }
    }

    @Override
    public void onRefreshData() {
        if (new UiUtil().ensureNetworkEnabled(this)) {
            pauseSlider();
            Intent intent = new Intent(this, FRNProdOrderEzConfirmActivity.class);
            intent.putExtra("prodNo", model.getPfProdNo());
            intent.putExtra("depart", model.getSaleDt());
            intent.putExtra("origin", model.getEcommerce().getOriginName());
            intent.putExtra("dest", getDestNames());
            startActivity(intent);
        }
    }

    /**
     * The button tag records whether a click orders (true) or opens the calendar (false). The
     * first matching branch wins, so the full status is checked before the order-status text and
     * the date-area visibility.
     */
    @Override
    public void refreshDateSection() {
        if (model == null) {
            orderBtn.setBackgroundColor(Color.parseColor("#e5cccccc"));
            orderBtn.setEnabled(false);
            orderBtn.setTag(false);
        } else if ("NONE".equals(model.getFullStatus())) {
            orderBtn.setBackgroundResource(R.drawable.history_action_selector);
            orderBtn.setEnabled(true);
            orderBtn.setTag(true);
            orderBtn.setText("訂購");
        } else if (model.getOrderStatusDesc() != null) {
            orderBtn.setBackgroundColor(Color.parseColor("#e5cccccc"));
            orderBtn.setEnabled(false);
            orderBtn.setTag(false);
            orderBtn.setText(model.getOrderStatusDesc());
        } else if (dateLayout == null || dateLayout.getVisibility() == View.GONE) {
            orderBtn.setBackgroundColor(Color.parseColor("#e5cccccc"));
            orderBtn.setText("額滿");
            orderBtn.setEnabled(false);
            orderBtn.setTag(false);
            findViewById(R.id.area_date).setVisibility(View.GONE);
        } else {
            orderBtn.setBackgroundResource(R.drawable.history_action_selector);
            orderBtn.setEnabled(true);
            // The button is enabled but tagged false, so a click opens the calendar to pick
            // another departure date.
            orderBtn.setTag(false);
            orderBtn.setText("其他出發日");
        }
    }

    @Override
    public void initToolbarWithTitle(String title, String subtitle) {
        super.initToolbarWithTitle(title, subtitle);

        toolbar.getEzMenuRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs both a loaded model and a non-empty share URL. Otherwise the tap
                // does nothing.
                if (getDetailModel(FRTProdActivity.this) != null && !TextUtils.isEmpty(getDetailModel(FRTProdActivity.this).getShareUrl())) {
                    UrlTool utool = new UrlTool();
                    String link = utool.appendUtmParamFor(UrlTool.Line.FRT, getDetailModel(FRTProdActivity.this).getShareUrl());
                    String activityTitle = getDetailModel(FRTProdActivity.this).getProdNm();
                    String subject = "分享此行程";
                    utool.shareText(activityTitle, link, subject, FRTProdActivity.this);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null && resultCode == RESULT_OK) {
            // Request 0 is the calendar started from openCalendar. The chosen date and product
            // number reload the whole page.
            if (requestCode == 0)  { // date picked in the calendar
                saleDate = data.getStringExtra("first");
                loadProduct(data.getStringExtra("prodNo"), saleDate);
                updateTabColors(tab1, tab2, tab3);
                updateTabColors(utab1, utab2, utab3);
            }

            // Request 1 returns the image position viewed elsewhere. The slider resumes at that
            // page with a 3000 ms interval.
            if (requestCode == 1 && resultCode == RESULT_OK) {
                setSliderInterval(3000L);
                setSliderPage(data.getIntExtra("image_position", 0));
            }
        }
    }

    @Override
    public void onRecommandClicked(String placeId) {
        pauseSlider();
        Intent intent = new Intent(this, AttractionDetailActivity.class);
        intent.putExtra("placeId", placeId);
        startActivity(intent);
    }

    public final void loadOtherDates(String pfProdNo) {
        FreeTravelApiClient client = new FreeTravelApiClient();
        apiClient.sendRequest(
                apiClient.getGetWithCookieMethod(),
                apiClient.getModeZero(),
                client.getOtherDatesUrl(pfProdNo),
                apiClient.createCallback(this, "otherDates"),
                null);
    }

    public final void openCalendar() {
        // The calendar opens only after the other-dates response has arrived.
        if (getOtherDates() != null) {
            pauseSlider();
            Intent intent = new Intent(this, CalendarActivity.class);
            intent.putExtra("prodType", "travelFrnProd");
            intent.putExtra("type", "go");
            intent.putExtra("calendar", getOtherDates().toString());
            startActivityForResult(intent, 0);
        }
    }

    public static FRTDetailModel getDetailModel(FRTProdActivity activity) {
        return activity.model;
    }

    public static LineUpdateTool getLineUpdateToolFor(FRTProdActivity frtProdActivity) {
        return frtProdActivity.getLineUpdateTool();
    }

    public static LineUpdateTool getLineUpdateToolForUpdate(FRTProdActivity frtProdActivity) {
        return frtProdActivity.getLineUpdateTool();
    }

    public static AppCompatButton getOrderButton(FRTProdActivity activity) {
        return activity.orderBtn;
    }

    public static void openCalendarFor(FRTProdActivity frtProdActivity) {
        frtProdActivity.openCalendar();
    }

    public static void openLoginFor(FRTProdActivity frtProdActivity, String mode) {
        frtProdActivity.requireLogin(mode);
    }

    /**
     * A fresh adapter and a fresh page listener are added on every load. A later date change
     * therefore stacks another listener on the same pager.
     */
    public void setupPager() {
        ProdPagerAdapter adapter = new ProdPagerAdapter(getSupportFragmentManager(), model);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new PageChangeListener());

        Animation animation = AnimationUtils.loadAnimation(getApplication(), R.anim.slide_in_from_right);
        viewPager.startAnimation(animation);

        final Handler handler = new Handler();
        // The pager height is measured 1000 ms later, giving the intro area time to lay out before
        // its children's height is read.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDelayed();
                int height = measureChildrenHeight(R.id.area_intro);
                adjustPagerHeightDelayed(height);
            }
        }, 1000);
    }

    public final void bindDetail() {
        bindProductDetail(model, "travelFrnProd");
        TextView prodNo = (TextView) findViewById(R.id.prod_text_no);
        if (!TextUtils.isEmpty(model.getPfProdNo())) {
            prodNo.setText(model.getPfProdNo());
        }
        // For TEMPFULL or END the price is hidden. The "額滿" text is set on a hidden view, so it is
        // not seen.
        if (model.getFullStatus().equals("TEMPFULL") || model.getFullStatus().equals("END")) {
            priceLowTv.setVisibility(View.GONE);
            priceLowTv.setText("額滿");
        } else {
            priceLowTv.setVisibility(View.VISIBLE);
            priceLowTv.setText(new NumberFormatter().formatNumber(model.getEzPrice()));
        }
        priceOriginTv.setVisibility(View.GONE);
        priceDiscountTv.setVisibility(View.GONE);
        if ("AIRPLN".equals(model.getProdType())) {
            tab1.setText("交通");
            utab1.setText("交通");
        }

        // refreshDateSection runs after the price and prod-no views are filled, and before the tab
        // titles are settled.
        refreshDateSection();
        if ("AIRPLN".equals(model.getProdType())) {
            tab1.setText("交通");
            utab1.setText("交通");
        } else {
            tab1.setText("交通住宿");
            utab1.setText("交通住宿");
        }
        tab2.setText("行程/體驗");
        utab2.setText("行程/體驗");
        tab3.setText("介紹/售價");
        utab3.setText("介紹/售價");
        scrollView.setUpdateOffset();
    }

    public final void setupOrderButton() {
        orderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is set by refreshDateSection. False means pick another date, and true
                // means place an order.
                boolean canOrder = (boolean) getOrderButton(FRTProdActivity.this).getTag();
                if (!canOrder) {
                    openCalendarFor(FRTProdActivity.this);
                } else {
                    // A pending line update takes priority. The dialog is shown and tracked
                    // instead of going to login for the order.
                    if (getLineUpdateToolFor(FRTProdActivity.this) != null) {
                        ApplicationController.getInstance().notifyDialogState();
                        TrackerEvent.trackCustomEvent(FRTProdActivity.this, "behavior", "update", getLineUpdateToolForUpdate(FRTProdActivity.this).getLineUpdate().getLineType() + "_order_updated");
                    } else if (getDetailModel(FRTProdActivity.this) != null) {
                        openLoginFor(FRTProdActivity.this, "loginForOrder");
                    }
                }
            }
        });
    }
}
