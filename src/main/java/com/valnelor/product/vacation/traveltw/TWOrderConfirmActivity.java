package com.valnelor.product.vacation.traveltw;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.common.apiclient.ApiRequestParams;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.payment.b2ecoupon.model.B2eCheckModel;
import com.valnelor.payment.b2ecoupon.model.DiscountCodesModel;
import com.valnelor.payment.b2ecoupon.model.DiscountModel;
import com.valnelor.product.OrderConfirmActivity;
import com.valnelor.product.vacation.frn.model.eztraffichotelinfo.EzRoom;
import com.valnelor.product.vacation.traveltw.model.HSRDataModel;
import com.valnelor.product.vacation.traveltw.model.TWBookingModel;
import com.valnelor.product.vacation.traveltw.model.TWDiscountModel;
import com.valnelor.product.vacation.traveltw.model.TWHsrPeopleSelectData;
import com.valnelor.product.vacation.traveltw.model.TWODTPriceInfoModel;
import com.valnelor.product.vacation.traveltw.model.TWTrafficHSRVirtModel;
import com.valnelor.product.vacation.traveltw.model.TwHsrPriceCountModel;
import com.valnelor.product.vacation.traveltw.model.TwHsrShiftInfo;
import com.valnelor.product.vacation.traveltw.model.confirminfo.HotelGroup;
import com.valnelor.product.vacation.traveltw.model.confirminfo.HsrCityOption;
import com.valnelor.product.vacation.traveltw.model.confirminfo.Option;
import com.valnelor.product.vacation.traveltw.model.confirminfo.PriceInfo;
import com.valnelor.product.vacation.traveltw.model.confirminfo.Room;
import com.valnelor.product.vacation.traveltw.model.confirminfo.SubOption;
import com.valnelor.product.vacation.traveltw.model.confirminfo.TWHsrHotelInfoRoomModel;
import com.valnelor.product.vacation.traveltw.model.confirminfo.TWHsrRoomsItem;
import com.valnelor.product.vacation.traveltw.model.confirminfo.TWHsrStationInfo;
import com.valnelor.product.vacation.traveltw.model.confirminfo.Traffic;
import com.valnelor.product.vacation.traveltw.model.confirminfo.TwConfirmInfo;
import com.valnelor.tool.dialog.model.OrderDetail;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.dialog2.BookingActions;
import app.dialog2.ListChoiceDialog;
import app.dialog2.UrlDialogFragment;
import app.discount.ui.DiscountFragment;
import app.util2.ColorResolver;
import app.util2.DateUtil;
import app.util2.UiUtil;
import app.util2.WebUrlBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TWOrderConfirmActivity extends OrderConfirmActivity implements
        PriceSummaryFragment.PriceSummaryListener,
        HotelDiscountFragment.HotelSelectListener,
        HsrBookingFragment.HsrResetListener,
        ListChoiceDialog.OnItemPickedListener,
        DiscountFragment.DiscountListener {

    public enum PROD {GRT, GRP, ODT, UNKNOWN}

    public ArrayList<TWODTPriceInfoModel> odtPriceInfos;

    public int trafficQty = 0, finalPrice, adultTrafficDiffPrice, childTrafficDiffPrice;
    public int[] trafficSelectedIndexes; // 各交通項目目前選擇的方案index
    public int odtAdultCount = 0;

    public TwConfirmInfo confirmInfo;


    public HashMap<String, Integer> adultPriceMap, childPriceMap; // 差價/兒童差價, key:交通項目index
    public HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> roomSelection; // key: rooms的index
    public int selectedDepIndex = -1;
    public String depDate, prodNo;
    public TWBookingModel bookingModel;
    public HsrBookingFragment hsrTicketFragment; // 右側訂房資訊
    public HotelDiscountFragment hotelFragment; // 右側訂房資訊
    public PriceSummaryFragment priceInfoFragment; // 右側訂房資訊
    public TWDiscountModel discountModel;
    public TWHsrPeopleSelectData hotelPeopleSelectData = new TWHsrPeopleSelectData();
    public ArrayList<TwHsrShiftInfo> hsrShiftInfos;
    public TwHsrPriceCountModel hsrPriceCount;
    public HotelGroup hotelGroup;

    public ColorResolver resourceHelper; // 處理顏色

    public ArrayList<HashMap> hotelPeopleList = new ArrayList<HashMap>(); // 飯店來的資料
    public ArrayList<HashMap> hsrTrafficList = null; // HSR路線
    public ArrayList needRoomList = null; // 幾人幾間

    public String hsrChooseString = null;
    public ApiRequestParams apiUrls; // api參數

    public ArrayList<ArrayList<HashMap>> trafficInfoGroups; // 每個交通項目的各段資料
    public TextView prodNameText, departDateText, depCityText, rtnCityText, depTimeText, rtnTimeText;

    public LinearLayout contentLayout, hsrTripRow,
            trafficContainer, hsrCityRow, ticketSectionLayout, hsrDepRow, peopleRow, roomListLayout, roomInfoLayout;
    public View hotelDivider;
    public TextView tripPeopleLabel, noticeButton, hsrDepCityText, hotelEmptyText; //飯店部分

    public TextView hotelNameText;
    public String[] hsrDepartureCities = new String[0];


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tw_ordercheck);
        apiUrls = new ApiRequestParams();
        resourceHelper = new ColorResolver();
        confirmInfo = new TwConfirmInfo();
        apiRequester = RestApiClient.getInstance();
        adultPriceMap = new HashMap<>();
        childPriceMap = new HashMap<>();
        bookingModel = new TWBookingModel();
        trafficInfoGroups = new ArrayList<>();
        prodNo = getIntent().getStringExtra("prodNo");
        depDate = getIntent().getStringExtra("depart");

        init();
        showBottomSheet();
        loadConfirmInfo();
        initToolbar("訂單資訊確認");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The room page returns here through a new intent carrying requestCode 3 instead of
        // through onActivityResult. Price differences are summed first because
        // requestGroupRoomPrice sends them.
        if (intent.getIntExtra("requestCode", -1) == 3) {
            roomSelection = (HashMap<Integer, HashMap<Integer, ArrayList<Integer>>>) intent.getSerializableExtra("defData");
            hotelGroup = (HotelGroup) intent.getParcelableExtra("hotelData");
            sumDiffPrices();
            requestGroupRoomPrice();
        }
    }
    public final void init() {
        contentLayout = (LinearLayout) findViewById(R.id.contentLayout); // 左側主要Layout
        prodNameText = (TextView) findViewById(R.id.prodNameText); // 商品名稱
        departDateText = (TextView) findViewById(R.id.departDateText); // 出發日期
        trafficContainer = (LinearLayout) findViewById(R.id.trafficContainer); // 交通方式外層容器
        hsrCityRow = (LinearLayout) findViewById(R.id.hsrCityRow); // 高鐵選方案範圍
        ticketSectionLayout = (LinearLayout) findViewById(R.id.layoutTicketSection);

        depCityText = (TextView) hsrCityRow.findViewById(R.id.depCityText);
        rtnCityText = (TextView) hsrCityRow.findViewById(R.id.rtnCityText);
        depTimeText = (TextView) hsrCityRow.findViewById(R.id.depTimeText);
        rtnTimeText = (TextView) hsrCityRow.findViewById(R.id.rtnTimeText);

        dialogLayout = (LinearLayout) findViewById(R.id.dialogLayout);
        contractLayout = (LinearLayout) findViewById(R.id.contractLayout);
        confirmButton = (Button) findViewById(R.id.confirmButton);

        hsrDepRow = (LinearLayout) findViewById(R.id.depRow);
        peopleRow = (LinearLayout) findViewById(R.id.tripRow);
        roomListLayout = (LinearLayout) findViewById(R.id.roomListLayout);
        hotelDivider = findViewById(R.id.hotelDivider);
        roomInfoLayout = (LinearLayout) findViewById(R.id.roomInfoLayout);
        hotelNameText = (TextView) findViewById(R.id.hotelNameText);
        tripPeopleLabel = (TextView) findViewById(R.id.tripPeopleLabel);
        noticeButton = (TextView) findViewById(R.id.bookingNoticeButton);
        hsrDepCityText = (TextView) findViewById(R.id.hsrDepCityText);
        hotelEmptyText = (TextView) findViewById(R.id.selectTripAndPeopleText);
        hsrTripRow = (LinearLayout) findViewById(R.id.hsrTripRow);
    }
    /**
     * The content stays hidden until a "200" reply fills it.
     */
    public final void loadConfirmInfo() {
        contentLayout.setVisibility(View.GONE);
        showLoadingDialog();
        apiRequester.sendRequest(apiRequester.getGetWithCookieMethod(), apiRequester.getModeOne(), apiUrls.getTrafficUrl(prodNo, depDate), apiRequester.createCallback(this, "traffic"), null);
    }

    @Override
    public void onApiResponse(Object response, String tag) throws Exception {
        super.onApiResponse(response, tag);
        Gson gson = new Gson();
        if (tag.equals("traffic")) { // 交通工具資料
            if (response != null) {
                confirmInfo = gson.fromJson(response.toString(), TwConfirmInfo.class);
                // Only a "200" status fills the page. Any other status shows the server's title
                // and message, and the dialog's "CLOSE" tag ends the activity.
                if ("200".equals(confirmInfo.getStatus())) {
                    prodNameText.setText(confirmInfo.getProdName());
                    DateUtil dateUtil = new DateUtil();
                    departDateText.setText(dateUtil.convertDateFormat(confirmInfo.getDepdate(), "yyyyMMdd", "yyyy-MM-dd(EEEEE)"));
                    showContractAndOdInfo();
                    // Modes are checked in a fixed order: the isHsrVact flag first, then the
                    // virtual HSR product type, then plain traffic handled by trip type.
                    if (confirmInfo.getIsHsrVact()) {
                        setupHsrMode();
                    } else if ("HSRVIRT_VACATION".equals(confirmInfo.getProdType())) {
                        setupVirtHsrMode();
                        addHotelFragment();
                    } else {
                        renderTrafficList();
                        setupHsrCityRow();
                        switch (confirmInfo.getTripType()) { // 訂房資訊Fragment, 根據類型不同而有所不同
                            case GRT:
                            case GRP:
                                addHotelFragment();
                                break;
                            case ODT:
                                addPriceInfoFragment();
                                break;
                        }
                    }
                    contentLayout.setVisibility(View.VISIBLE);
                } else { // 200以外的訊息, 彈出對話框顯示文字內容
                    showDialogWithCancel(confirmInfo.getTitle(), confirmInfo.getMessage(), "CLOSE", null, "cancelHide", false);
                }
                dismissLoadingDelayed();
            } else {
                // Confirming the "checkApi" dialog retries the load, and cancelling closes the
                // page. See onDialogResult.
                showDialog(getString(R.string.msg_apiError_title), getString(R.string.msg_checkNetwork_content), "checkApi", getString(R.string.confirm), getString(R.string.cancel));
                checkNetworkAndOpen(null);
            }
        } else if (tag.equals("grpRoomFinalPrice")) { // 回來的訂房後總值
            if (response != null) {
                bookingModel.discountStr = response.toString();
                discountModel = gson.fromJson(response.toString(), TWDiscountModel.class);
                hotelFragment.setData(discountModel, roomSelection, trafficQty, hotelGroup);
                computeFinalPrice(discountModel);
                String title = "旅客" + discountModel.getTotalPeople() + "位";
                orderDetail = new OrderDetail();
                orderDetail.setTitle(title);
                orderDetail.setTotalPriceDesc(discountModel.getTotalPriceDesc());
                orderDetail.setFinalPrice(finalPrice);
                orderDetail.setSubtotal(discountModel.getTotalPrice());
                orderDetail.setDiffPrice(discountModel.getTotalDiffPrice());
                orderDetail.setPromoPrice(discountModel.getTotalPromoPrice());
                bottomSheetFragment.bindOrderDetail(orderDetail);
                // Every price response ends by calling requestTripDiscount. The "b2e" reply then
                // shows coupons against the new finalPrice.
                requestTripDiscount();
            } else {
                dismissLoadingDelayed();
                showAlert2("網路異常", "網路發生問題，請確認您的網路連線並重新選擇！", null);
            }
        } else if (tag.equals("discount")) { // 回來的優惠後總值
            if (response != null) {
                bookingModel.discountStr = response.toString();
                discountModel = gson.fromJson(response.toString(), TWDiscountModel.class);
                int totalPeople = discountModel.getTotalPeople();
                int totalPrice = discountModel.getTotalPrice();
                int totalDiffPrice = discountModel.getTotalDiffPrice();
                int totalPromoPrice = discountModel.getTotalPromoPrice();//促案總價
                String totalPriceDesc = discountModel.getTotalPriceDesc();
                priceInfoFragment.setPriceData(odtPriceInfos, totalPeople, trafficQty);
                computeFinalPrice(discountModel);
                String title = "";
                if (confirmInfo.getProdType().equals("TAXI") || confirmInfo.getProdType().equals("CAR"))
                    title = "總車輛數" + discountModel.getTotalPeople() + "輛";
                else
                    title = "旅客" + discountModel.getTotalPeople() + "位";
                orderDetail = new OrderDetail();
                orderDetail.setTitle(title);
                orderDetail.setTotalPriceDesc(totalPriceDesc);
                orderDetail.setFinalPrice(finalPrice);
                orderDetail.setSubtotal(totalPrice);
                orderDetail.setDiffPrice(totalDiffPrice);
                orderDetail.setPromoPrice(totalPromoPrice);
                bottomSheetFragment.bindOrderDetail(orderDetail);
                requestTripDiscount();
            } else {
                dismissLoadingDelayed();
                showAlert2("網路異常", "網路發生問題，請確認您的網路連線並重新選擇！", null);
            }
        } else if (tag.equals("hsr")) {
            if (response != null) {
                Type type = new TypeToken<List<Traffic>>() {
                }.getType();
                List<Traffic> traffics = gson.fromJson(response.toString(), type);
                confirmInfo.setTraffics(traffics);
            } else { // 無值
                confirmInfo.setTraffics(null);
            }
            // renderTrafficList is rerun here and updatePriceMaps appends to trafficInfoGroups.
            // The room selection is then dropped because trafficQty may have changed.
            renderTrafficList();
            roomSelection = null;
            if (hotelFragment != null) {
                hotelFragment.setTrafficQty(trafficQty);
                hotelFragment.resetDiscountView(null);
            }
            dismissLoadingDelayed();
        } else if (tag.equals("b2e")) {
            dismissLoadingDelayed();
            if (response != null) {
                Type type = new TypeToken<B2eCheckModel>() {}.getType();
                b2eCheck = new Gson().fromJson(response.toString(), type);
                if (confirmInfo.getIsHsrVact()){
                    if (hsrTicketFragment != null) {
                        hsrTicketFragment.showCoupon(b2eCheck, "trip", pendingParams, savedParams); // 秀折價卷資料
                    }

                }
                else {
                    switch (confirmInfo.getTripType()) {
                        case GRP:
                        case GRT:
                            if (hotelFragment != null) {
                                hotelFragment.showCoupon(b2eCheck, "trip", pendingParams, savedParams); // 秀折價卷資料
                            }
                            break;
                        case ODT:
                            if (priceInfoFragment != null) {
                                priceInfoFragment.showCoupon(b2eCheck, "trip", pendingParams, savedParams);
                            }
                            break;
                    }
                }
                // 有折價卷，秀出文字
                if (bottomSheetFragment != null) {
                    orderDetail.setPromoDesc(b2eCheck.getPromoDesc());
                    bottomSheetFragment.showPromoHint(b2eCheck.getPromoDesc());
                    bottomSheetFragment.setDiscountVisible(b2eCheck.getCanUseDiscount());
                }
            } else {
                if (confirmInfo.getIsHsrVact()) {
                    hsrPriceCount = null;
                    if (hsrTicketFragment != null) {
                        hsrTicketFragment.resetShiftSelection();
                    }
                } else {
                    switch (confirmInfo.getTripType()) {
                        case GRP:
                        case GRT:
                            roomSelection = null;
                            if (hotelFragment != null) {
                                hotelFragment.resetDiscountView(null); // 重置折價卷UI
                            }
                            break;
                        case ODT:
                            if (priceInfoFragment != null) {
                                priceInfoFragment.showEmptyPrices(null);
                            }
                            break;
                    }
                }
                showAlert2(getString(R.string.msg_apiError_title), getString(R.string.msg_checkNetwork_content), getString(R.string.understand));
            }
        } else if ("HsrPriceCount".equals(tag)) {
            hsrPriceCount = null;
            String title = "請稍候再試", message = "發生了一些問題";

            // A successful count replaces finalPrice directly, without the discount-model sum. It
            // then goes on to the coupon check just like the other price responses.
            if (response != null) {
                JSONObject json = new JSONObject(response.toString());
                hsrPriceCount = new Gson().fromJson(json.toString(), TwHsrPriceCountModel.class);
                if (hsrPriceCount.getStatus() && hsrPriceCount.getData() != null) {
                    int totalPeople = hsrPriceCount.getData().getTotalPeople();
                    int totalPrice = hsrPriceCount.getData().getTotalPrice();
                    String totalPriceDesc = hsrPriceCount.getData().getTotalPriceDesc();
                    finalPrice = totalPrice;

                    title = "旅客" + totalPeople + "位";
                    orderDetail = new OrderDetail();
                    orderDetail.setTitle(title);
                    orderDetail.setTotalPriceDesc(totalPriceDesc);
                    orderDetail.setFinalPrice(finalPrice);
                    orderDetail.setSubtotal(totalPrice);
                    orderDetail.setShowTrafficPrice(false);
                    bottomSheetFragment.bindOrderDetail(orderDetail);
                    requestTripDiscount();
                } else {
                    dismissLoadingDelayed();
                    if (hsrPriceCount.getMessage() != null && hsrPriceCount.getMessage().length() > 0) {
                        message = hsrPriceCount.getMessage();
                    }
                    if (hsrPriceCount.getTitle() != null && hsrPriceCount.getTitle().length() > 0) {
                        title = hsrPriceCount.getTitle();
                    }
                    showAlert2(title, message, "確認");
                    hsrTicketFragment.resetShiftSelection();
                }
            } else {
                dismissLoadingDelayed();
                UiUtil u = new UiUtil();
                if (!u.isNetworkConnected(getBaseContext())) {
                    showAlert2("沒有網路", "請檢查您的手機網路是否正常\n或稍後再試", null);
                } else {
                    showAlert2("發生了一些問題", "請稍候再試", null);
                }
                hsrTicketFragment.resetShiftSelection();
            }
        }
    }

    // 文字敘述，這邊是秀出或隱藏.
    public final void showContractAndOdInfo() {
        if (confirmInfo.getContract() != null && !confirmInfo.getContract().isEmpty()) {
            String contract = confirmInfo.getContract();
            contractLayout.setTag(contract);
        } else contractLayout.setVisibility(View.GONE);

        if (confirmInfo.getOdInfo() != null && !confirmInfo.getOdInfo().isEmpty()) {
            String odInfo = confirmInfo.getOdInfo();
            dialogLayout.setTag(odInfo);
        } else dialogLayout.setVisibility(View.GONE);

        initLayoutStates(); // 初始化,判斷Layout是否可見
    }
    public final void addHotelFragment() {
        // An API reply can arrive after onDestroy, so no fragment is added then.
        if (destroyed) return;
        // Each right-side fragment is created once. Later calls reuse it through setters.
        if (hotelFragment == null) {
            hotelFragment = new HotelDiscountFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("hotelGroup", (ArrayList) confirmInfo.getHotelGroups());
            bundle.putInt("trafficQty", trafficQty);
            bundle.putBoolean("isTrafficLimit", confirmInfo.isTrafficLimit());
            hotelFragment.setArguments(bundle);
            // This is committed allowing state loss because it runs from a network callback,
            // possibly after the activity state has been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.rightContentLayout, hotelFragment, "hotel").commitAllowingStateLoss();
        }
    }
    public final void renderTrafficList() {
        if (trafficContainer != null) trafficContainer.removeAllViews(); // 先清空
        trafficQty = 0;
        adultPriceMap.clear();
        childPriceMap.clear();

        if (confirmInfo.getTrafficInfoHint() != null) {
            TextView tvNoTripTip = (TextView) findViewById(R.id.noTripTip);
            tvNoTripTip.setText(confirmInfo.getTrafficInfoHint());
        }
        List<Traffic> traffics = confirmInfo.getTraffics();
        if (traffics == null || traffics.size() == 0) {
            TextView tv = new TextView(this);
            if (confirmInfo.getProdType() != null && confirmInfo.getProdType().contains("HSR")) {
                tv.setText("無交通班次可選擇，請修改上方條件重新查詢");
            }else {
                tv.setText("可售數量不足，請選擇其他出團日期");
            }
            ColorResolver crh = new ColorResolver();
            tv.setTextColor(crh.getColor(this, R.color.harmonyRed)); //卡關原因文字樣色
            tv.setMinHeight(getResources().getDimensionPixelSize(R.dimen.eight_hundred_dp));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.setMargins(0, getResources().getDimensionPixelSize(R.dimen.sixty_five_dp), 0, getResources().getDimensionPixelSize(R.dimen.sixty_five_dp));
            tv.setLayoutParams(ll);
            trafficContainer.addView(tv);
        } else {

            int i = 0;
            trafficSelectedIndexes = new int[traffics.size()];

            while (i < traffics.size()) {
                int viewIndex = i;
                Traffic traffic = traffics.get(i);
                List<SubOption> subOptions = traffic.getSubOptions();
                final List<SubOption> itemList = subOptions; // 可更換的方案

                int subOptionsCount = subOptions.size();

                int pressIndex = traffic.getDefaultIndex();
                // Each item starts on the plan the server marks as default. The chosen index is
                // kept per item so the traffic selection page can open on the current plan and
                // onActivityResult can tell whether it changed.
                trafficSelectedIndexes[i] = pressIndex;
                SubOption selectedSubOption = subOptions.get(pressIndex);

                View trafficItemView = this.getLayoutInflater().inflate(R.layout.hsr_traffic_cust_container, trafficContainer, false);
                View divider = trafficItemView.findViewById(R.id.divider);
                LinearLayout vOptionsContainer = (LinearLayout) trafficItemView.findViewById(R.id.hsr_traffic_cust_option_container);
                TextView diffState = (TextView) trafficItemView.findViewById(R.id.hsr_traffic_diff_price_prompt);
                ImageView indicator = (ImageView) trafficItemView.findViewById(R.id.hsr_diff_price_indicator);

                if (i == 0) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }

                final int firstDay;
                // This is a one-element array so the click listener created below can read the
                // value after the loop has finished setting it.
                final boolean[] isDaySame = new boolean[1];

                isDaySame[0] = true;

                List<Option> options = selectedSubOption.getOptions();

                // Every selected plan must have at least one option, because the first option's
                // day is read without a size check.
                firstDay = options.get(0).getDay();

                boolean optionHasDiff = false;

                for (int j = 0; j < options.size(); j++) {
                    Option option = options.get(j);
                    View itemView = this.getLayoutInflater().inflate(R.layout.hsr_traffic_cust_option_item, vOptionsContainer, false);
                    View topDivider = itemView.findViewById(R.id.top_divider);
                    View bottomDivider = itemView.findViewById(R.id.bottom_divider);
                    TextView tvDay = (TextView) itemView.findViewById(R.id.day);

                    TextView tvContent = (TextView) itemView.findViewById(R.id.content);
                    // 根據不同的產品類型做不同設置
                    if (confirmInfo.getTripType() == PROD.GRP || confirmInfo.getTripType() == PROD.GRT) {
                        //行程type
                        tvDay.setText("第" + option.getDay() + "天");
                        // Once a differing day is seen, every later option gets a top divider
                        // instead of a bottom one, which visually separates the days.
                        if (option.getDay() != firstDay) isDaySame[0] = false;
                        if (j == 0) {
                            topDivider.setVisibility(View.GONE);
                            bottomDivider.setVisibility(View.GONE);
                        } else if (!isDaySame[0]) {
                            topDivider.setVisibility(View.VISIBLE);
                            bottomDivider.setVisibility(View.GONE);
                        } else {
                            topDivider.setVisibility(View.GONE);
                            bottomDivider.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tvDay.setVisibility(View.GONE);
                        topDivider.setVisibility(View.GONE);
                        if (j == 0) {
                            bottomDivider.setVisibility(View.GONE);
                        } else {
                            bottomDivider.setVisibility(View.VISIBLE);
                        }
                    }

                    if (option.getPrice() != 0) {
                        optionHasDiff = true;
                    }

                    String description = buildOptionText(option);
                    tvContent.setText(description);

                    vOptionsContainer.addView(itemView);
                }

                updateTrafficBadge(diffState, indicator, optionHasDiff, subOptionsCount);
                // Price maps and trafficInfoGroups are appended in item order. saveTrafficOptions
                // later replaces entries by the same index, so this order must match the view
                // order.
                updatePriceMaps(options, viewIndex);
                saveTrafficOptions(options, true, -1);

                // Items with a single plan and no price difference get no click listener, so they
                // cannot be opened.
                if (optionHasDiff || subOptionsCount > 1) {
                    final int tmpIndex = i;
                    trafficItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(TWOrderConfirmActivity.this, TWTrafficActivity.class);
                            if (confirmInfo.getTripType() == PROD.ODT) {
                                intent.putExtra("prodType", confirmInfo.getProdType());
                            }
                            // A day is passed only when every option in the plan falls on the same
                            // day.
                            if (isDaySame[0] && (confirmInfo.getTripType() == PROD.GRP || confirmInfo.getTripType() == PROD.GRT)) {
                                intent.putExtra("day", firstDay);
                            }
                            // The anonymous class captures itemList and tmpIndex, so each listener
                            // opens its own item's plans.
                            intent.putParcelableArrayListExtra("itemModels", (ArrayList<? extends Parcelable>) itemList);
                            intent.putExtra("pressIndex", trafficSelectedIndexes[tmpIndex]);
                            intent.putExtra("viewIndex", tmpIndex);
                            startActivityForResult(intent, 1);
                        }
                    });
                }
                trafficContainer.addView(trafficItemView);
                i++;
            }
        }
    }

    /**
     * Keeps one adult and one child price-difference entry per traffic item and narrows trafficQty
     * to the smallest option quantity seen. The key is the item's position, so each item keeps
     * its own entry and a reselection of that item replaces it.
     */
    public final void updatePriceMaps(List<Option> options, int viewIndex) {
        // 10000 is only a starting bound for Math.min, so any real option quantity replaces it. An
        // item with no options would leave 10000 as its minimum.
        int price = 0, minQty = 10000, childPrice = 0;
        for (Option option : options) {
            price += option.getPrice();
            childPrice += option.getChildPrice();
            minQty = Math.min(option.getQty(), minQty);
        }

        String mapKey = viewIndex + ""; // 以交通項目的index做key
        adultPriceMap.put(mapKey, price);
        childPriceMap.put(mapKey, childPrice);

        // A trafficQty of 0 means no limit has been set yet. Within one pass the value can only fall.
        // For example, items with minimum quantities 8, 5 and 12 leave trafficQty at 5.
        // renderTrafficList and a plan reselection reset it to 0 and go through every item again.
        if (trafficQty == 0) {
            trafficQty = minQty;
        } else {
            trafficQty = Math.min(trafficQty, minQty);
        }
    }

    public final void saveTrafficOptions(List<Option> options, boolean append, int index) {
        ArrayList<HashMap> info = new ArrayList<HashMap>(); // 一個交通項目內各Option的資料
        for (int i = 0; i < options.size(); i++) {
            Option o = options.get(i);
            HashMap item = new HashMap();
            item.put("crowdNo", o.getCrowdNo());
            item.put("daySeq", o.getDaySeq());
            item.put("partNo", o.getPartNo());
            item.put("cond1Type", o.getCond1Type());
            item.put("placeFrom", o.getPlaceFrom());
            item.put("placeTo", o.getPlaceTo());
            info.add(item);
        }
        // append is used while building the list. Replacing requires index to already exist in
        // trafficInfoGroups, otherwise set throws.
        if (append) {
            trafficInfoGroups.add(info);
        } else {
            trafficInfoGroups.set(index, info);
        }
    }

    /**
     * This builds two lines. The first is name and schedule, and the second is from and to, with
     * times reformatted from HHmm to HH:mm when present. For example, "0930" becomes "09:30".
     */
    public final String buildOptionText(Option option) {
        StringBuilder sb = new StringBuilder();
        DateUtil du = new DateUtil();

        sb.append(option.getName() + " " + option.getSchedule() + "\n");
        sb.append(option.getFromTitle());
        if (option.getDepTime() != null) {
            sb.append(du.convertDateFormat(option.getDepTime(), "HHmm", "HH:mm"));
        }
        sb.append(" - " + option.getToTitle());
        if (option.getArrTime() != null) {
            sb.append(du.convertDateFormat(option.getArrTime(), "HHmm", "HH:mm"));
        }

        return sb.toString();
    }
    // 顯示"有差價"或"更換"的提示
    public final void updateTrafficBadge(TextView tv, ImageView icon, boolean hasDiff, int count) {
        ColorResolver crh = new ColorResolver();
        if (hasDiff) { // 有差價icon + 有差價文字
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.vec_sub_exclamation);
            tv.setVisibility(View.VISIBLE);
            tv.setText("有差價");
            tv.setTextColor(crh.getColor(this, R.color.harmonyRed));
        } else if (count > 1) { // 更換 icon + 更換文字
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.ic_exchange_alt_solid);
            tv.setVisibility(View.VISIBLE);
            tv.setText("更換");
            tv.setTextColor(crh.getColor(this, R.color.lightBlueTitle));
        } else {
            icon.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemPicked(int position, String tag) {
        // Picking the same departure again does nothing. A new departure clears the HSR price. The
        // return side always uses the first return departure.
        if ("hsrDep".equals(tag) && selectedDepIndex != position) {
            selectedDepIndex = position;
            hsrDepCityText.setText(((TWHsrStationInfo.Departure) confirmInfo.getHsrStationInfo().getOutwardDeparture().get(selectedDepIndex)).getDepartureCity());
            hsrDepCityText.setTextColor(resourceHelper.getColor(this, R.color.harmonyBlue));
            hsrPriceCount = null;
            if (hsrTicketFragment != null) {
                // Outward departures are indexed by selectedDepIndex, so that list must hold the
                // picked position.
                hsrTicketFragment.setDepartures((TWHsrStationInfo.Departure) confirmInfo.getHsrStationInfo().getOutwardDeparture().get(selectedDepIndex),
                        (TWHsrStationInfo.Departure) confirmInfo.getHsrStationInfo().getReturnDeparture().get(0));
            }
        } else if ("vehicle".equals(tag)) {
            if (priceInfoFragment != null) {
                priceInfoFragment.setSelectedVehicle(position);
            }
        }
    }

    // 加總各交通項目的大人/兒童差價
    public final void sumDiffPrices() {
        adultTrafficDiffPrice = 0;
        childTrafficDiffPrice = 0;
        // The sum covers every key stored. Each traffic item position keeps one entry, which a
        // reselection of that item replaces.
        for (String key : adultPriceMap.keySet()) {
            adultTrafficDiffPrice += adultPriceMap.get(key);
        }
        for (String key : childPriceMap.keySet()) {
            childTrafficDiffPrice += childPriceMap.get(key);
        }
    }

    /**
     * The virtual product number, when present, replaces prodNo in the coupon request. The price
     * is the finalPrice worked out by the latest price response.
     */
    public final void requestTripDiscount() {
        HashMap params = new HashMap();
        pendingParams = new HashMap();
        DateUtil dateUtil = new DateUtil();
        // Dates are sent with a fixed +0800 offset. The pattern uses hh, which is the 12-hour hour
        // field.
        String out = dateUtil.convertDateFormat(depDate, "yyyyMMdd", "yyyy-MM-dd hh:mm:ss+0800");
        String back = dateUtil.convertDateFormat(confirmInfo.getBackdate(), "yyyyMMdd", "yyyy-MM-dd hh:mm:ss+0800");
        ArrayList list = new ArrayList();
        HashMap product = new HashMap();

        if (confirmInfo != null && !TextUtils.isEmpty(confirmInfo.getProdNoVirt())){
            product.put("prodNo", confirmInfo.getProdNoVirt());
        }else{
            product.put("prodNo", prodNo);
        }
        product.put("prodSeqno", "1");
        product.put("price", finalPrice);
        product.put("fromDt", out);
        product.put("endDt", back);
        list.add(product);

        pendingParams.put("products", list);
        pendingParams.put("price", finalPrice);
        // Condition answers are attached only when there is at least one.
        if (confirmInfo.getConditionAnswers() != null && confirmInfo.getConditionAnswers().size() > 0) {
            pendingParams.put("conditionAnswers", confirmInfo.getConditionAnswers());
        }
        params.put("discount", pendingParams);

        sendB2eRequest("trip", params, false);
    }

    // 從訂房頁回來，向後端請求價格(抓出優惠折扣)
    public final void requestGroupRoomPrice() {
        showLoadingDialog();
        HashMap params = new HashMap();
        params.put("adultTrafficDiffPrice", adultTrafficDiffPrice);
        params.put("childTrafficDiffPrice", childTrafficDiffPrice);
        params.put("name", hotelGroup.getName());
        ArrayList products = new ArrayList();

        for (int i = 0; i < hotelGroup.getRooms().size(); i++) {
            // roomSelection is keyed by the hotelGroup room index. Each inner map is keyed 0 to
            // size-1, one key per booked room. qtyList is indexed by room item, and null entries
            // mean that item was not chosen.
            HashMap<Integer, ArrayList<Integer>> map = roomSelection.get(i);
            ArrayList rooms = new ArrayList();

            // Room types with no selection are left out of products entirely.
            if (map != null) {
                for (int j = 0; j < map.size(); j++) {
                    ArrayList<Integer> qtyList = map.get(j);
                    ArrayList customers = new ArrayList();
                    for (int k = 0; k < ((Room) hotelGroup.getRooms().get(i)).getItems().size(); k++) {
                        if (qtyList.get(k) != null) {
                            EzRoom selectedItem = (EzRoom) ((Room) hotelGroup.getRooms().get(i)).getItems().get(k);
                            HashMap map1 = new HashMap();
                            map1.put("price", selectedItem.getPrice());
                            map1.put("cond2Type", selectedItem.getCond2TypeStr());
                            map1.put("cond3Type", selectedItem.getCond3TypeStr());
                            map1.put("name", selectedItem.getName());
                            map1.put("qty", qtyList.get(k));
                            map1.put("b2eDiffPrice", selectedItem.getB2eDiffPrice());
                            customers.add(map1);
                        }
                    }
                    HashMap rule2Rooms = new HashMap();
                    rule2Rooms.put("customers", customers);
                    rooms.add(rule2Rooms);
                }
                HashMap rule1Rooms = new HashMap();
                rule1Rooms.put("htlNum", ((Room) hotelGroup.getRooms().get(i)).getHtlNum());
                rule1Rooms.put("htlNumName", ((Room) hotelGroup.getRooms().get(i)).getHtlNumName());
                rule1Rooms.put("rooms", rooms);
                products.add(rule1Rooms);
            }
        }
        params.put("products", products);
        apiRequester.sendRequest(apiRequester.getPostMethod(), apiRequester.getModeOne(),
                apiUrls.getGroupRoomPriceUrl(prodNo, depDate), apiRequester.createCallback(this, "grpRoomFinalPrice"), params);
    }



    @Override
    public void finish() {
        // Back first collapses an expanded bottom sheet. Only a second back actually finishes.
        if (bottomSheetFragment != null) {
            if (bottomSheetFragment.isExpanded()) {
                bottomSheetFragment.hideSheet();
                return;
            }
        }
        super.finish();
    }

    public boolean destroyed = false;

    @Override
    public void goPay() {
        bookingModel.prodNo = prodNo;
        bookingModel.eventProdNo = getIntent().getStringExtra("eventProdNo");
        bookingModel.depDate = depDate;
        bookingModel.backDate = getIntent().getStringExtra("enddate");
        bookingModel.totalPrice = finalPrice;
        bookingModel.prodNm = confirmInfo.getProdName();
        bookingModel.isPf = confirmInfo.getIsPf();

        bookingModel.origin = getIntent().getStringExtra("origin");
        bookingModel.dest = getIntent().getStringExtra("dest");
        bookingModel.ltype = getIntent().getStringExtra("ltype");
        fillTrafficInfoList(); // 交通資料

        Intent intent = new Intent(TWOrderConfirmActivity.this, TWOrderContactActivity.class);
        if (b2eCheck != null) {
            if (b2eCheck.getBusinessType() != null) {
                intent.putExtra("businessType", b2eCheck.getBusinessType());
            }
            intent.putExtra("showDiscountPrice", b2eCheck.getCanUseDiscount());
        }
        // The discount info is attached only when a code is chosen. The saved amount in
        // pendingIndex is always sent, and it is 0 without a code.
        if (discountCode != null) {
            intent.putExtra("discountInfo", pendingParams);
        }
        intent.putExtra("discountPrice", pendingIndex);
        bookingModel.isHsrVact = confirmInfo.getIsHsrVact();
        if (confirmInfo.getIsHsrVact()) {
            intent.putExtra("type", "GRP");
            bookingModel.hsrInfo = hsrTrafficList;
            bookingModel.productId = confirmInfo.getProductId();
            switch (confirmInfo.getTripType()) {
                case GRP:
                case ODT:
                    bookingModel.needRoomIsN = needRoomList;
                    break;
                case GRT:
                    bookingModel.needRoomIsY = needRoomList;
                    break;
            }
            // The HSR path needs a fetched price with data. onOkClick makes sure of this before
            // proceeding.
            intent.putExtra("passengers", hsrPriceCount.getData().getPassengers());
            intent.putExtra("hotelName", confirmInfo.getHotelInfo().getName());
        } else {
            if (confirmInfo.getTripType() == PROD.GRP || confirmInfo.getTripType() == PROD.GRT) {
                // An empty crowd number is sent when no hotel group was returned, but hotelGroup
                // is still read for the name below.
                bookingModel.htlCrowdNo = hotelGroup != null ? hotelGroup.getHtlCrowdNo() : "";
                intent.putExtra("type", "GRP");
                intent.putExtra("passengers", discountModel.getPassengers());
                intent.putExtra("hotelName", hotelGroup.getName());
            } else if (confirmInfo.getTripType() == PROD.ODT) {
                intent.putExtra("type", confirmInfo.getProdType());
                intent.putExtra("model", odtPriceInfos);
                intent.putExtra("passengers", discountModel.getPassengers());
            }
        }
        intent.putExtra("booking", bookingModel);
        orderDetail.setDiscountPrice(pendingIndex);
        intent.putExtra("orderDetail", orderDetail);
        startActivity(intent);
    }

    @Override
    public void onDiscountCleared() {
        if (bottomSheetFragment != null) {
            discountCode = null;
            pendingIndex = 0;
            bottomSheetFragment.resetToFinalPrice();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        if (requestCode == 1) { // 從交通方式選擇的Return
            int pressIndex = data.getIntExtra("pressIndex", 0);
            int viewIndex = data.getIntExtra("viewIndex", 0);

            // Nothing is redrawn or reset when the user picks the plan that is already selected.
            // This keeps the current room or vehicle selection and its prices.
            if (pressIndex != trafficSelectedIndexes[viewIndex]) {
                trafficSelectedIndexes[viewIndex] = pressIndex;

                // The item's row is found by viewIndex. This relies on trafficContainer children
                // being in the same order as confirmInfo.getTraffics(), which renderTrafficList
                // guarantees by adding one view per traffic in order.
                List<Option> options = confirmInfo.getTraffics().get(viewIndex).getSubOptions().get(pressIndex).getOptions();

                LinearLayout vOptionsContainer = (LinearLayout) trafficContainer.getChildAt(viewIndex).findViewById(R.id.hsr_traffic_cust_option_container);
                TextView diffState = (TextView) trafficContainer.getChildAt(viewIndex).findViewById(R.id.hsr_traffic_diff_price_prompt);
                ImageView indicator = (ImageView) trafficContainer.getChildAt(viewIndex).findViewById(R.id.hsr_diff_price_indicator);

                vOptionsContainer.removeAllViews();

                boolean optionHasDiff = false;
                int firstDay = options.get(0).getDay();
                boolean isDaySame = true;

                for (int i = 0; i < options.size(); i++) {
                    Option option = options.get(i);
                    if (option.getDay() != firstDay) {
                        isDaySame = false;
                    }
                    View itemView = this.getLayoutInflater().inflate(R.layout.hsr_traffic_cust_option_item, vOptionsContainer, false);
                    View topDivider = itemView.findViewById(R.id.top_divider);
                    View bottomDivider = itemView.findViewById(R.id.bottom_divider);
                    TextView tvDay = (TextView) itemView.findViewById(R.id.day);
                    TextView tvContent = (TextView) itemView.findViewById(R.id.content);

                    if (confirmInfo.getTripType() == PROD.ODT) {
                        tvDay.setVisibility(View.GONE);
                        topDivider.setVisibility(View.GONE);
                        if (i == 0) {
                            bottomDivider.setVisibility(View.GONE);
                        } else {
                            bottomDivider.setVisibility(View.VISIBLE);
                        }
                    } else if (confirmInfo.getTripType() == PROD.GRP || confirmInfo.getTripType() == PROD.GRT) {
                        //行程type
                        tvDay.setText("第" + option.getDay() + "天");
                        if (i == 0) {
                            topDivider.setVisibility(View.GONE);
                            bottomDivider.setVisibility(View.GONE);
                        } else if (!isDaySame) {
                            topDivider.setVisibility(View.VISIBLE);
                            bottomDivider.setVisibility(View.GONE);
                        } else {
                            topDivider.setVisibility(View.GONE);
                            bottomDivider.setVisibility(View.VISIBLE);
                        }
                    }

                    if (option.getPrice() != 0) {
                        optionHasDiff = true;
                    }

                    String description = buildOptionText(option);
                    tvContent.setText(description);

                    vOptionsContainer.addView(itemView);
                }

                // This is fixed at 2 so the badge shows "更換" instead of being hidden when the new
                // plan has no price difference. Only items with more than one plan or a price
                // difference were made clickable, so the item stays marked as changeable.
                int optionsSize = 2;
                updateTrafficBadge(diffState, indicator, optionHasDiff, optionsSize);
                trafficQty = 0;
                for (int t = 0; t < trafficSelectedIndexes.length; t++) {
                    updatePriceMaps(confirmInfo.getTraffics().get(t).getSubOptions().get(trafficSelectedIndexes[t]).getOptions(), t);
                }
                saveTrafficOptions(options, false, viewIndex);

                // A plan change alters trafficQty and the price differences. The room selection
                // and discount shown for GRP/GRT, and the vehicle prices for ODT, are cleared so
                // the user must choose again against the new values.
                if (confirmInfo.getTripType() == PROD.GRP || confirmInfo.getTripType() == PROD.GRT) {
                    if (confirmInfo.getHotelGroups() != null && confirmInfo.getHotelGroups().size() != 0) {
                        discountModel = null;
                        if (hotelFragment != null) {
                            hotelFragment.setTrafficQty(trafficQty);
                            hotelFragment.resetDiscountView(discountModel);
                        }
                    }
                    roomSelection = null;
                } else if (confirmInfo.getTripType() == PROD.ODT) {
                    // Clearing odtPriceInfos and odtAdultCount makes onOkClick block the next step
                    // until vehicles are picked again.
                    odtPriceInfos = null;
                    odtAdultCount = 0;
                    if (priceInfoFragment != null) {
                        priceInfoFragment.setTrafficQty(trafficQty);
                        priceInfoFragment.showEmptyPrices(odtPriceInfos);
                    }
                }
            }
        } else if (requestCode == 2) { // 行程條件頁
            // The groups are cleared before the new HSR query. The "hsr" response rebuilds them
            // through renderTrafficList.
            trafficInfoGroups.clear();
            depCityText.setText(data.getStringExtra("depCity"));
            rtnCityText.setText(data.getStringExtra("rtnCity"));
            depTimeText.setText(data.getStringExtra("depTime"));
            rtnTimeText.setText(data.getStringExtra("rtnTime"));

            // This code is kept when no city option name matches the displayed text.
            String depCityCode = "105";
            String rtnCityCode = "105";

            for (int i = 0; i < confirmInfo.getHsrCityOptions().size(); i++) {
                HsrCityOption hsrCityOption = (HsrCityOption) confirmInfo.getHsrCityOptions().get(i);
                if (hsrCityOption.getName().equals(depCityText.getText().toString()))
                    depCityCode = hsrCityOption.getCd();
                if (hsrCityOption.getName().equals(rtnCityText.getText().toString()))
                    rtnCityCode = hsrCityOption.getCd();
            }

            String depTime = data.getStringExtra("depTime");
            String rtnTime = data.getStringExtra("rtnTime");
            // This turns a range such as "08:00 - 12:00" into "0800 ~ 1200" for the query.
            String tempTime1 = depTime.replace(":", "");
            String tempTime2 = tempTime1.replace("-", "~");
            String tempTime3 = rtnTime.replace(":", "");
            String tempTime4 = tempTime3.replace("-", "~");


            showLoadingDialog();
            apiRequester.sendRequest(apiRequester.getGetMethod(), apiRequester.getModeZero(),
                    apiUrls.getHsrTrafficUrl(prodNo, depDate,
                            depCityCode, rtnCityCode,
                            tempTime2,
                            tempTime4),
                    apiRequester.createCallback(this, "hsr"), null);
        } else if (requestCode == 4) { // 自由行選車
            odtPriceInfos = data.getParcelableArrayListExtra("model");
            sumDiffPrices();
            requestOdtDiscount();
        } else if (requestCode == 5) { // 飯店人數回來
            TWHsrPeopleSelectData parceData = (TWHsrPeopleSelectData) data.getSerializableExtra("selectData");
            // The comparison uses reference equality. A returned selection is applied only when it
            // is a different, non-null defData object.
            if (parceData != null && parceData.getDefData() != hotelPeopleSelectData.getDefData() && parceData.getDefData() != null) { // 若人數沒改變, 就不更換UI
                hotelPeopleList = (ArrayList<HashMap>) data.getSerializableExtra("hotelPeopleArr");
                hotelPeopleSelectData = parceData;
                renderHotelRooms();
                computeHsrPeople();
            }
        } else if (requestCode == 6) { // 高鐵班次回來
            hsrShiftInfos = (ArrayList<TwHsrShiftInfo>) data.getSerializableExtra("hsrShiftInfo");
            if (hsrShiftInfos != null) {
                hsrTicketFragment.showShifts(hsrShiftInfos);
                requestHsrPrice();
            }
        } else if (requestCode == 9) { // 從折價卷回來的 (資料處理)
            DiscountModel discountList = (DiscountModel) data.getParcelableExtra("discountList");
            DiscountCodesModel selectedData = (DiscountCodesModel) data.getSerializableExtra("discount");
            // An empty or missing code clears the discount and resets the sheet prices.
            if (selectedData != null && !TextUtils.isEmpty(selectedData.getDiscountCode())) {
                discountCode = selectedData.getDiscountCode();
                pendingIndex = selectedData.getTotalSave();
            } else {
                discountCode = null;
                pendingIndex = 0;
            }
            if (bottomSheetFragment != null) {
                if (TextUtils.isEmpty(discountCode)) {
                    bottomSheetFragment.resetToFinalPrice();
                } else {
                    bottomSheetFragment.setPrices(selectedData.getDiscountPrice(), selectedData.getTotalSave());
                }
            }
            // The coupon fragment is updated only if it is shown and a selection came back.
            if (getSupportFragmentManager().findFragmentByTag("coupon") != null && selectedData != null){
                DiscountFragment discountFragment = (DiscountFragment) getSupportFragmentManager().findFragmentByTag("coupon");
                if (discountList != null){
                    discountFragment.setDiscount(discountList); // 將總優惠資料設進去
                }
                discountFragment.showDiscount(selectedData.getProjName(), selectedData.getTotalSave()); // 顯示狀態
                discountFragment.setSelectedCode(selectedData.getDiscountCode());
            }
        } else if (requestCode == 7) { // 高鐵去回程選擇回來
            TWTrafficHSRVirtModel.Train outwardData = (TWTrafficHSRVirtModel.Train) data.getSerializableExtra("goTrain");
            TWTrafficHSRVirtModel.Train returnData = (TWTrafficHSRVirtModel.Train) data.getSerializableExtra("backTrain");
            hsrChooseString = data.getStringExtra("chooseString"); // 右邊顯示的時段文字
            setHsrTrains(outwardData, returnData);
            showHsrTrainInfo(outwardData, returnData);
        }
    }
    public final void showHsrTrainInfo(TWTrafficHSRVirtModel.Train outwardData, TWTrafficHSRVirtModel.Train returnData) {
        LinearLayout container = (LinearLayout) findViewById(R.id.hsr_traffic_cust_container);

        View hsrTrafficCustItemView = this.getLayoutInflater().inflate(R.layout.hsr_traffic_cust_vitem, container, false);
        LinearLayout go = (LinearLayout) hsrTrafficCustItemView.findViewById(R.id.time1);
        LinearLayout back = (LinearLayout) hsrTrafficCustItemView.findViewById(R.id.time2);
        hsrTrafficCustItemView.findViewById(R.id.day1).setVisibility(View.GONE);
        hsrTrafficCustItemView.findViewById(R.id.day2).setVisibility(View.GONE);
        // "有差價" is added as HTML so it can be colored.
        StringBuffer sb = new StringBuffer();

        sb.append(outwardData.getName() + " " + outwardData.getSchedule());
        if (outwardData.getPrice() != 0) {
            sb.append("&emsp;<font color='#FF8B00'>有差價</font>");
        }

        TextView titleText1 = (TextView) go.getChildAt(0);
        ColorResolver h = new ColorResolver();
        titleText1.setText(h.fromHtml(sb.toString()));

        TextView scheduleText1 = (TextView) go.getChildAt(1);
        scheduleText1.setText(outwardData.getFromTitle() + " " + outwardData.getDepTime() + " - " + outwardData.getToTitle() + " " + outwardData.getArrTime());

        StringBuffer sb2 = new StringBuffer();

        sb2.append(returnData.getName() + " " + returnData.getSchedule());
        if (returnData.getPrice() != 0) {
            sb2.append("&emsp;<font color='#FF8B00'>有差價</font>");
        }

        TextView titleText2 = (TextView) back.getChildAt(0);
        ColorResolver h2 = new ColorResolver();
        titleText2.setText(h2.fromHtml(sb2.toString()));

        TextView scheduleText2 = (TextView) back.getChildAt(1);
        scheduleText2.setText(returnData.getFromTitle() + " " + returnData.getDepTime() + " - " + returnData.getToTitle() + " " + returnData.getArrTime());

        // The container keeps a single train summary and replaces the previous one.
        container.removeAllViews();
        container.addView(hsrTrafficCustItemView);

        // New trains change the price differences, so any room selection and discount for GRP/GRT
        // are cleared.
        if (confirmInfo.getTripType() == PROD.GRP || confirmInfo.getTripType() == PROD.GRT) {
            if (confirmInfo.getHotelGroups() != null && confirmInfo.getHotelGroups().size() != 0) {
                discountModel = null;
                if (hotelFragment != null) {
                    hotelFragment.setTrafficQty(trafficQty);
                    hotelFragment.resetDiscountView(discountModel);
                }
            }
            roomSelection = null;
        }
    }

    public final void setHsrTrains(TWTrafficHSRVirtModel.Train outwardData, TWTrafficHSRVirtModel.Train returnData) {
        ArrayList<HashMap> info = new ArrayList<HashMap>(); // 去回程的傳入資料
        HashMap tempMap = new HashMap();
        tempMap.put("placeFrom", outwardData.getPlaceFrom());
        tempMap.put("placeTo", outwardData.getPlaceTo());
        tempMap.put("cond1Type", outwardData.getCond1Type());
        tempMap.put("partNo", outwardData.getPartNo());
        tempMap.put("daySeq", outwardData.getDaySeq());

        HashMap tempMapReturn = new HashMap();
        tempMapReturn.put("placeFrom", returnData.getPlaceFrom());
        tempMapReturn.put("placeTo", returnData.getPlaceTo());
        tempMapReturn.put("cond1Type", returnData.getCond1Type());
        tempMapReturn.put("partNo", returnData.getPartNo());
        tempMapReturn.put("daySeq", returnData.getDaySeq());

        info.add(tempMap);
        info.add(tempMapReturn);
        // The virtual HSR product holds exactly one group made of the outward and return legs, so
        // any earlier group is dropped.
        trafficInfoGroups.clear(); // 新增時要清空，只可以有一個物件
        trafficInfoGroups.add(info);

        // adultPriceMap,childPriceMap 去程差價及回程差價
        adultPriceMap.put("0", outwardData.getPrice() + returnData.getPrice());
        childPriceMap.put("0", outwardData.getChildPrice() + returnData.getChildPrice());
    }
    public final void requestOdtDiscount() {
        showLoadingDialog();
        HashMap map = new HashMap();
        map.put("adultTrafficDiffPrice", adultTrafficDiffPrice);
        map.put("childTrafficDiffPrice", childTrafficDiffPrice);
        ArrayList customers = new ArrayList();

        // odtAdultCount is reset and recounted here. Only type 1 and type 17 entries count toward
        // it, and zero-quantity entries are skipped both here and in the request body.
        odtAdultCount = 0;
        for (int i = 0; i < odtPriceInfos.size(); i++) {
            TWODTPriceInfoModel model = odtPriceInfos.get(i);
            List<PriceInfo> priceInfo = model.getPriceInfo();
            List<Integer> peopleCountList = model.getPeopleCount();
            for (int j = 0; j < priceInfo.size(); j++) {
                // peopleCount is indexed in step with priceInfo, so both lists must be the same
                // length.
                if (peopleCountList.get(j) != 0) { //as long as it's not 0
                    PriceInfo selectedItem = priceInfo.get(j);

                    //算旅客的數量
                    int type = selectedItem.getOdtCond1Type();
                    if (type == 1 || type == 17) {
                        odtAdultCount += peopleCountList.get(j);
                    }

                    HashMap map1 = new HashMap();
                    map1.put("odtCond1Type", type);
                    map1.put("price", selectedItem.getPrice());
                    map1.put("b2eDiffPrice", selectedItem.getB2eDiffPrice());
                    map1.put("qty", peopleCountList.get(j));
                    customers.add(map1);
                }
            }
        }
        map.put("customers", customers);

        apiRequester.sendRequest(apiRequester.getPostMethod(), apiRequester.getModeOne(),
                apiUrls.getOdtDiscountUrl(prodNo, depDate), apiRequester.createCallback(this, "discount"), map);
    }
    // 將各組交通資料攤平存入訂單
    public final void fillTrafficInfoList() {
        // The list is rebuilt on every call, so calling this repeatedly from canOpenSelector and
        // goPay never duplicates entries.
        bookingModel.pkgtwOrderTrafficInfoList = new ArrayList<>();

        for (int i = 0; i < trafficInfoGroups.size(); i++) {
            ArrayList<HashMap> infoGroup = trafficInfoGroups.get(i);
            for (int j = 0; j < infoGroup.size(); j++) {
                bookingModel.pkgtwOrderTrafficInfoList.add(infoGroup.get(j));
            }
        }
    }
    public final void renderHotelRooms() {
        roomListLayout.removeAllViews(); // 先清空
        for (int i = 0; i < confirmInfo.getHotelInfo().getRooms().size(); i++) {
            // defData follows the same layout as roomSelection: hotel room index, then booked room
            // number from 0, then quantity per item.
            HashMap<Integer, ArrayList<Integer>> defData = (HashMap) hotelPeopleSelectData.getDefData().get(i);
            if (defData != null) {
                for (int j = 0; j < defData.size(); j++) {
                    ArrayList<Integer> qtyList = defData.get(j);
                    View container = this.getLayoutInflater().inflate(R.layout.hotel_room_item, roomListLayout, false);
                    TextView tvRoomNum = (TextView) container.findViewById(R.id.roomNumberText);
                    LinearLayout itemLayout = (LinearLayout) container.findViewById(R.id.roomTypeLayout);

                    TWHsrHotelInfoRoomModel room = (TWHsrHotelInfoRoomModel) confirmInfo.getHotelInfo().getRooms().get(i);
                    if (confirmInfo.getTripType() == PROD.GRT) {
                        tvRoomNum.setText(room.getName() + " -" + "第" + (j + 1) + "間");
                    } else {
                        tvRoomNum.setText(room.getName() + " -" + "第" + (j + 1) + "行程");
                    }

                    for (int k = 0; k < room.getItems().size(); k++) {
                        // Items with a quantity of 0 or less are not listed. qtyList entries must
                        // not be null here, because they are unboxed for the comparison.
                        if (qtyList.get(k) > 0) {
                            View roomItem = this.getLayoutInflater().inflate(R.layout.room_type_item, itemLayout, false);
                            TextView tvRoomType = (TextView) roomItem.findViewById(R.id.roomTypeText);
                            TextView tvRoomQty = (TextView) roomItem.findViewById(R.id.roomNumText);

                            tvRoomType.setText(((TWHsrRoomsItem) room.getItems().get(k)).getName());
                            tvRoomQty.setText(qtyList.get(k) + " 人");
                            itemLayout.addView(roomItem);
                        }
                    }

                    roomListLayout.addView(container);
                }
            }
        }
        // The hotel name and divider appear only if at least one room row was added.
        if (roomListLayout.getChildCount() > 0) {
            hotelNameText.setText(confirmInfo.getHotelInfo().getName());
            hotelDivider.setVisibility(View.VISIBLE);
        } else {
            hotelNameText.setText("");
            hotelDivider.setVisibility(View.GONE);
        }
    }

    public final void setupHsrMode() {
        ticketSectionLayout.setVisibility(View.GONE);
        hsrDepRow.setVisibility(View.VISIBLE); // 出發地

        setupHotelRow();

        hsrDepRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getHsrDepartureCities(TWOrderConfirmActivity.this) != null
                        && getHsrDepartureCities(TWOrderConfirmActivity.this).length > 0) {
                    ListChoiceDialog picker = new ListChoiceDialog();
                    picker.setCancelable(true);
                    picker.setArgs("去程出發地", getHsrDepartureCities(TWOrderConfirmActivity.this),
                            getSelectedDepIndex(TWOrderConfirmActivity.this), "hsrDep");
                    picker.show(TWOrderConfirmActivity.this.getSupportFragmentManager(), "hsrDep");
                }
            }
        });
        hsrDepCityText.setText("");
        if (confirmInfo.getHsrStationInfo() != null && confirmInfo.getHsrStationInfo().getOutwardDeparture() != null) {
            hsrDepartureCities = new String[confirmInfo.getHsrStationInfo().getOutwardDeparture().size()];
            for (int i = 0; i < confirmInfo.getHsrStationInfo().getOutwardDeparture().size(); i++) {
                hsrDepartureCities[i] = ((TWHsrStationInfo.Departure) confirmInfo.getHsrStationInfo().getOutwardDeparture().get(i)).getDepartureCity();
            }
        }

        if (hsrTicketFragment == null) {
            hsrTicketFragment = new HsrBookingFragment(); // 右側HSR
            Bundle bundle = new Bundle();
            bundle.putString("depDate", confirmInfo.getDepdate());
            bundle.putString("backDate", confirmInfo.getBackdate());
            bundle.putString("tripType", confirmInfo.getOriginTripType());
            hsrTicketFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.rightContentLayout, hsrTicketFragment, "hsrTicketOrderInfo").commitAllowingStateLoss();
        }
    }

    /**
     * This shows the booking notice page in a dialog.
     */
    private void showBookingNotice(View v) {
        UrlDialogFragment dialog = new UrlDialogFragment();
        dialog.setUrl(new WebUrlBuilder().htInfoGrtHsrUrl());
        dialog.show(getSupportFragmentManager(), "訂房注意事項");
    }
    @Override
    public void onOkClick() {
        if (confirmInfo == null) return;
        if (confirmInfo.getIsHsrVact()) {
            // A passenger list from the HSR price is what lets this mode continue. Otherwise the
            // first missing step is reported in order: departure, then people, then tickets.
            if (hsrPriceCount == null || hsrPriceCount.getData() == null || hsrPriceCount.getData().getPassengers() == null || hsrPriceCount.getData().getPassengers().size() <= 0) {
                if (selectedDepIndex == -1) {
                    showAlert2("提醒", "請選擇去程出發地", null);
                } else if (hotelPeopleList == null || hotelPeopleList.size() == 0) {
                    if (confirmInfo.getTripType() == PROD.GRT) {
                        showAlert2("提醒", "請先選擇房型與人數", null);
                    } else {
                        showAlert2("提醒", "請先選擇行程與人數", null);
                    }
                } else {
                    showAlert2("提醒", "請先選擇高鐵車票", null);
                }
            } else {
                proceedAfterCheck(false);
            }
        } else if ("HSRVIRT_VACATION".equals(confirmInfo.getProdType())) { // HSR 高鐵+自由行
            if (trafficInfoGroups.size() == 0) {
                showAlert2("提醒", "請先選擇高鐵車票", null);
            } else if (roomSelection == null || roomSelection.size() <= 0) {
                showAlert2("提醒", "請選擇房型與人數", null);
            } else {
                proceedAfterCheck(false);
            }
        } else { // 不是HSR
            switch (confirmInfo.getTripType()) {
                case GRP:
                case GRT:
                    // An empty traffic list gets its own message before the room check.
                    if (confirmInfo.getTraffics() == null || confirmInfo.getTraffics().size() == 0) { // 無交通班次時，提示不同訊息
                        showAlert2("請修改條件","無適用班次，請修改乘車條件或選擇其他出團日期", null);
                    } else if (roomSelection == null || roomSelection.size() <= 0) {
                        showAlert2("提醒", "請選擇房型及數量", null);
                    } else {
                        proceedAfterCheck(false);
                    }
                    break;
                case ODT:
                    // ODT needs at least one adult or vehicle, counted by requestOdtDiscount.
                    if (odtAdultCount == 0) {
                        if (confirmInfo.getProdType().equals("TAXI") || confirmInfo.getProdType().equals("CAR"))
                            showAlert2("請確認車輛數", "必須至少一台車輛", null);
                        else
                            showAlert2("請確認報名人數", "必須至少一位大人", null);
                    } else {
                        proceedAfterCheck(false); // 直接下一步
                    }
                    break;
            }
        }
    }
    // 行程與人數
    public final void setupHotelRow() {
        peopleRow.setVisibility(View.VISIBLE);
        if (confirmInfo != null && confirmInfo.getHotelInfo() != null && confirmInfo.getHotelInfo().getRooms() != null && confirmInfo.getHotelInfo().getRooms().size() > 0) {
            roomInfoLayout.setVisibility(View.VISIBLE);
            hotelEmptyText.setVisibility(View.GONE);
        } else {
            roomInfoLayout.setVisibility(View.GONE);
            hotelEmptyText.setVisibility(View.VISIBLE);
        }
        View.OnClickListener noticeClick = this::showBookingNotice;
        // Trip types other than GRP and ODT show the notice. GRP shows it with the "行程與人數" label,
        // and ODT hides it.
        if (confirmInfo.getTripType()!=PROD.GRP && confirmInfo.getTripType() != PROD.ODT) {
            noticeButton.setVisibility(View.VISIBLE);
            noticeButton.setOnClickListener(noticeClick);
        } else {
            tripPeopleLabel.setText("行程與人數");
            if (confirmInfo.getTripType() == PROD.GRP) {
                noticeButton.setVisibility(View.VISIBLE);
                noticeButton.setOnClickListener(noticeClick);
            } else {
                noticeButton.setVisibility(View.GONE);
            }
        }

        View.OnClickListener peopleClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TwConfirmInfo info = getConfirmInfo(TWOrderConfirmActivity.this);
                if (info != null && info.getHotelInfo() != null) {
                    Intent intent = new Intent(TWOrderConfirmActivity.this, TWPeopleSelectActivity.class);
                    intent.putExtra("hsrHotelInfoModel", info.getHotelInfo());
                    // GRP and ODT are both treated as "GRP" by the people page. Other types pass
                    // the original trip type.
                    if (info.getTripType() == PROD.GRP || info.getTripType() == PROD.ODT) {
                        intent.putExtra("travelType", "GRP");
                    } else {
                        intent.putExtra("travelType", info.getOriginTripType());
                    }
                    intent.putExtra("isHsr", true);
                    intent.putExtra("selectData", getHotelPeopleSelectData(TWOrderConfirmActivity.this));
                    intent.putExtra("isTrafficLimit", info.isTrafficLimit());
                    TWOrderConfirmActivity.this.startActivityForResult(intent, 5);
                }
            }
        };
        peopleRow.setOnClickListener(peopleClick);
    }
    /**
     * This totals people across all hotel rooms. For GRT the five categories are summed
     * separately, for example adults 2 + 1 across two rooms gives 3.
     */
    public final void computeHsrPeople() {
        int totalPeople = 0;
        HashMap<String, Integer> peopleCounts = new HashMap<>();
        if (confirmInfo.getTripType() == PROD.GRT) {
            peopleCounts.put(HSRDataModel.PeopleType.KID_BED.toString(), 0);
            peopleCounts.put(HSRDataModel.PeopleType.KID_NO_BED.toString(), 0);
            peopleCounts.put(HSRDataModel.PeopleType.KID_ADD.toString(), 0);
            peopleCounts.put(HSRDataModel.PeopleType.ADULT.toString(), 0);
            peopleCounts.put(HSRDataModel.PeopleType.ADULT_ADD.toString(), 0);
        } else {
            peopleCounts.put(HSRDataModel.PeopleType.ADULT.toString(), 0);
            peopleCounts.put(HSRDataModel.PeopleType.KID.toString(), 0);
        }

        // Each entry must hold a "person" count and a "data" map with a count for every type
        // listed above. A missing key fails the parse.
        for (HashMap map : hotelPeopleList) {
            HashMap dataMap = (HashMap) map.get("data");
            int qty = Integer.parseInt(map.get("person").toString());
            totalPeople += qty;
            if (confirmInfo.getTripType() == PROD.GRT) {
                peopleCounts.put(HSRDataModel.PeopleType.KID_BED.toString(),
                        peopleCounts.get(HSRDataModel.PeopleType.KID_BED.toString()) + Integer.parseInt(dataMap.get(HSRDataModel.PeopleType.KID_BED.toString()).toString()));
                peopleCounts.put(HSRDataModel.PeopleType.KID_NO_BED.toString(),
                        peopleCounts.get(HSRDataModel.PeopleType.KID_NO_BED.toString()) + Integer.parseInt(dataMap.get(HSRDataModel.PeopleType.KID_NO_BED.toString()).toString()));
                peopleCounts.put(HSRDataModel.PeopleType.KID_ADD.toString(),
                        peopleCounts.get(HSRDataModel.PeopleType.KID_ADD.toString()) + Integer.parseInt(dataMap.get(HSRDataModel.PeopleType.KID_ADD.toString()).toString()));
                peopleCounts.put(HSRDataModel.PeopleType.ADULT.toString(),
                        peopleCounts.get(HSRDataModel.PeopleType.ADULT.toString()) + Integer.parseInt(dataMap.get(HSRDataModel.PeopleType.ADULT.toString()).toString()));
                peopleCounts.put(HSRDataModel.PeopleType.ADULT_ADD.toString(),
                        peopleCounts.get(HSRDataModel.PeopleType.ADULT_ADD.toString()) + Integer.parseInt(dataMap.get(HSRDataModel.PeopleType.ADULT_ADD.toString()).toString()));
            } else {
                peopleCounts.put(HSRDataModel.PeopleType.ADULT.toString(),
                        peopleCounts.get(HSRDataModel.PeopleType.ADULT.toString()) + Integer.parseInt(dataMap.get(HSRDataModel.PeopleType.ADULT.toString()).toString()));
                peopleCounts.put(HSRDataModel.PeopleType.KID.toString(),
                        peopleCounts.get(HSRDataModel.PeopleType.KID.toString()) + Integer.parseInt(dataMap.get(HSRDataModel.PeopleType.KID.toString()).toString()));
            }
        }

        // Any change in people invalidates the fetched HSR price, and the fragment drops its shift
        // choice.
        hsrPriceCount = null;
        if (hsrTicketFragment != null) {
            hsrTicketFragment.setTrafficQty(totalPeople);
            hsrTicketFragment.setPeopleCounts(peopleCounts);
            hsrTicketFragment.resetShiftSelection();
        }
    }
    public final void setupVirtHsrMode() {
        ticketSectionLayout.setVisibility(View.GONE);


        hsrTripRow.setVisibility(View.VISIBLE); // 點擊「高鐵去回程」
        hsrTripRow.setOnClickListener(v -> {
            openHsrVirtSelect(v); // 前往TWHSRVirtSelectActivity
        });
    }

    // 前往 TWHSRVirtSelectActivity
    private void openHsrVirtSelect(View v) {
        Intent intent = new Intent(TWOrderConfirmActivity.this, TWHSRVirtSelectActivity.class);
        intent.putExtra("depDate", confirmInfo.getDepdate());
        intent.putExtra("backDate", confirmInfo.getBackdate());
        intent.putExtra("prodNo", prodNo);
        intent.putParcelableArrayListExtra("cityOptions",
                (ArrayList<? extends Parcelable>) confirmInfo.getHsrCityOptions());
        intent.putExtra("chooseString", hsrChooseString);
        startActivityForResult(intent, 7);
    }

    public final void setupHsrCityRow() {
        // Only HSR_EZ and HSR_VACATION show the city row, and both cities start at the first
        // option. That list must therefore not be empty.
        if (confirmInfo.getProdType().equals("HSR_EZ") || confirmInfo.getProdType().equals("HSR_VACATION")) { // 出發地
            hsrCityRow.setVisibility(View.VISIBLE);

            TextView changeCity = (TextView) hsrCityRow.findViewById(R.id.hsr_city_change);
            depCityText.setText(((HsrCityOption) confirmInfo.getHsrCityOptions().get(0)).getName());
            rtnCityText.setText(((HsrCityOption) confirmInfo.getHsrCityOptions().get(0)).getName());

            if (confirmInfo.getProdType().equals("HSR_EZ")) {
                rtnCityText.setTextColor(resourceHelper.getColor(this, R.color.harmonyBlue));
            } else {
                rtnCityText.setTextColor(resourceHelper.getColor(this, R.color.hsrcolor));
            }
            changeCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String depTime = getDepTimeText(TWOrderConfirmActivity.this).getText().toString();
                    String rtnTime = getRtnTimeText(TWOrderConfirmActivity.this).getText().toString();

                    // "不限" is sent on as the whole day, "00:00 - 23:59".
                    if (depTime.equals("不限")) depTime = "00:00 - 23:59";
                    if (rtnTime.equals("不限")) rtnTime = "00:00 - 23:59";

                    Intent intent = new Intent(TWOrderConfirmActivity.this, TWGRPFixActivity.class);

                    intent.putExtra("prodType", getConfirmInfo(TWOrderConfirmActivity.this).getProdType());
                    intent.putParcelableArrayListExtra("hsrCityOptions",
                            (ArrayList<? extends Parcelable>) getConfirmInfo(TWOrderConfirmActivity.this).getHsrCityOptions());
                    intent.putExtra("depCity", getDepCityText(TWOrderConfirmActivity.this).getText());
                    intent.putExtra("rtnCity", getRtnCityText(TWOrderConfirmActivity.this).getText());
                    intent.putExtra("depTime", depTime);
                    intent.putExtra("rtnTime", rtnTime);
                    TWOrderConfirmActivity.this.startActivityForResult(intent, 2);
                }
            });
        } else {
            hsrCityRow.setVisibility(View.GONE);
        }
    }

    public final void addPriceInfoFragment() {
        // The confirmInfo and trafficQty handed over are the values at creation time. Later
        // changes reach the fragment through setTrafficQty.
        if (priceInfoFragment == null) {
            priceInfoFragment = new PriceSummaryFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("confirmInfoModel", confirmInfo);
            bundle.putInt("trafficQty", trafficQty);
            priceInfoFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.rightContentLayout, priceInfoFragment, "priceinfo").commitAllowingStateLoss();
        }
    }

    @Override
    public void onDialogResult(boolean b, String tag) {
        super.onDialogResult(b, tag);
        if ("checkApi".equals(tag)) {
            if (b) {
                loadConfirmInfo();
            } else {
                finish();
            }
        }
        // "RELOAD" returns RESULT_OK to the caller before closing.
        if (b && "RELOAD".equals(tag)) {
            setResult(RESULT_OK);
            finish();
        }
        if (b && "CLOSE".equals(tag)) {
            finish();
        }
    }

    public final void requestHsrPrice() {
        showLoadingDialog();
        HashMap params = new HashMap();
        params.put("productId", confirmInfo.getProductId());
        params.put("prodNo", prodNo);
        if (hsrShiftInfos != null) {
            ArrayList<HashMap> outTrafficInfos = new ArrayList();
            for (int i = 0; i < hsrShiftInfos.size(); i++) {
                HashMap hsrTrafficListMap = new HashMap();
                hsrTrafficListMap.putAll(hsrShiftInfos.get(i).hsrTrafficCount);
                hsrTrafficListMap.put("station", hsrShiftInfos.get(i).station);
                hsrTrafficListMap.put("date", hsrShiftInfos.get(i).date);
                hsrTrafficListMap.put("class", hsrShiftInfos.get(i).carTypeClass);
                hsrTrafficListMap.put("trainNo", hsrShiftInfos.get(i).trainNo);
                outTrafficInfos.add(hsrTrafficListMap);
            }
            hsrTrafficList = outTrafficInfos;
            params.put("hsrTraffic", hsrTrafficList);

            // This assumes at least two shifts. Index 0 gives the outward date and index 1 gives
            // the return date.
            if (hsrShiftInfos.get(0) != null) {
                bookingModel.hsrDeaprtureDate = hsrShiftInfos.get(0).date;
            }
            if (hsrShiftInfos.get(1) != null) {
                bookingModel.hsrReturnDate = hsrShiftInfos.get(1).date;
            }
        }


        if (hotelPeopleList != null) {
            ArrayList<HashMap> roomMapList = new ArrayList<>();
            for (HashMap map : hotelPeopleList) {
                HashMap dataMap = (HashMap) map.get("data");
                HashMap hsrPeopleList = new HashMap();
                if (confirmInfo != null) {
                    if (confirmInfo.getHotelInfo() != null) {
                        hsrPeopleList.put("hotelId", confirmInfo.getHotelInfo().getId());
                    }
                    hsrPeopleList.put("occupyDay", confirmInfo.getDepdate());
                }
                hsrPeopleList.put("roomId", map.get("roomId"));

                // GRT sends the five bed and add-on counts and goes under needRoomIsY. GRP/ODT
                // send only adult and kid counts under needRoomIsN. goPay stores needRoomList in
                // the matching field.
                if (confirmInfo.getTripType() == PROD.GRT) {
                    hsrPeopleList.put(HSRDataModel.PeopleType.KID_BED.getCountStr(), Integer.parseInt(dataMap.get(HSRDataModel.PeopleType.KID_BED.toString()).toString()));
                    hsrPeopleList.put(HSRDataModel.PeopleType.KID_NO_BED.getCountStr(), Integer.parseInt(dataMap.get(HSRDataModel.PeopleType.KID_NO_BED.toString()).toString()));
                    hsrPeopleList.put(HSRDataModel.PeopleType.KID_ADD.getCountStr(), Integer.parseInt(dataMap.get(HSRDataModel.PeopleType.KID_ADD.toString()).toString()));
                    hsrPeopleList.put(HSRDataModel.PeopleType.ADULT.getCountStr(), Integer.parseInt(dataMap.get(HSRDataModel.PeopleType.ADULT.toString()).toString()));
                    hsrPeopleList.put(HSRDataModel.PeopleType.ADULT_ADD.getCountStr(), Integer.parseInt(dataMap.get(HSRDataModel.PeopleType.ADULT_ADD.toString()).toString()));
                } else {
                    hsrPeopleList.put(HSRDataModel.PeopleType.ADULT.getCountStr(), Integer.parseInt(dataMap.get(HSRDataModel.PeopleType.ADULT.toString()).toString()));
                    hsrPeopleList.put(HSRDataModel.PeopleType.KID.getCountStr(), Integer.parseInt(dataMap.get(HSRDataModel.PeopleType.KID.toString()).toString()));
                }
                roomMapList.add(hsrPeopleList);
            }

            needRoomList = roomMapList;
            if (confirmInfo.getTripType() == PROD.GRT) {
                params.put("needRoomIsY", needRoomList);
            } else if (confirmInfo.getTripType() == PROD.GRP || confirmInfo.getTripType() == PROD.ODT) {
                params.put("needRoomIsN", needRoomList);
            }
        }
        apiRequester.sendRequest(apiRequester.getPostMethod(), apiRequester.getModeOne(),
                apiUrls.getHsrPriceUrl(), apiRequester.createCallback(this, "HsrPriceCount"), params);
    }


    /**
     * This refreshes the coupon view of whichever fragment is active for the current mode.
     */
    @Override
    public void onDiscountAccepted() {
        if (confirmInfo.getIsHsrVact()) {
            if (hsrTicketFragment != null) {
                hsrTicketFragment.refreshCoupon();
            }
        } else {
            switch (confirmInfo.getTripType()) {
                case GRP:
                case GRT:
                    if (hotelFragment != null) {
                        hotelFragment.refreshCouponFragment();
                    }
                    break;
                case ODT:
                    if (priceInfoFragment != null) {
                        priceInfoFragment.refreshCoupon();
                    }
                    break;
            }
        }
    }
    /**
     * This is a gate before opening the coupon selector, and it shows its own alert when it
     * refuses. HSR vacations always pass, and the trafficNum check is skipped for them.
     */
    @Override
    public boolean canOpenSelector() {
        if (confirmInfo.getIsHsrVact()) { // 高鐵
            return true;
        } else if ("HSRVIRT_VACATION".equals(confirmInfo.getProdType())) {
            if (trafficInfoGroups.size() == 0) {
                showAlert2("提醒", "請先選擇高鐵車票", null);
                return false;
            }
        } else { // 其他
            // A trafficQty of 0 means no traffic item contributed a quantity, or the smallest
            // quantity was 0.
            if (trafficQty == 0) {
                showAlert2("提醒", "請先選擇交通工具！", null);
                return false;
            }
        }

        fillTrafficInfoList();

        // This check applies only when trafficNum is zero or more. A negative trafficNum skips it.
        // The flattened option count must equal the server's expected count. For example, two
        // items with 2 options each give 4.
        if (!confirmInfo.getIsHsrVact() && confirmInfo.getTrafficNum() >=0 &&
                confirmInfo.getTrafficNum() != bookingModel.pkgtwOrderTrafficInfoList.size()) {
            showAlert2("提醒", "交通工具零件個數異常，請稍後再試", null);
            return false;
        }
        return true;
    }


    @Override
    public void onHsrReset() {
        resetCheckStates();
        if (bottomSheetFragment != null) {
            bottomSheetFragment.resetViews();
        }
    }

    /**
     * A new vehicle list triggers a fresh ODT price and discount request.
     */
    @Override
    public void onVehicleListChanged(ArrayList<TWODTPriceInfoModel> newList) {
        odtPriceInfos = newList;
        sumDiffPrices();
        requestOdtDiscount();
    }

    /**
     * The total sent on is list price plus traffic difference plus promotion amount. For example,
     * 12000 + 600 + (-500) gives 12100. The promotion total is added, not subtracted, so any
     * deduction must already arrive from the server as a negative value.
     */
    public final void computeFinalPrice(TWDiscountModel model) {
        finalPrice = model.getTotalPrice() + model.getTotalDiffPrice() + model.getTotalPromoPrice();
    }

    /**
     * These static accessors let anonymous listeners read the activity's current fields at click
     * time instead of at creation time.
     */
    public static TwConfirmInfo getConfirmInfo(TWOrderConfirmActivity twOrderConfirmActivity) {
        return twOrderConfirmActivity.confirmInfo;
    }

    public static TextView getDepCityText(TWOrderConfirmActivity twOrderConfirmActivity) {
        return twOrderConfirmActivity.depCityText;
    }

    public static TextView getDepTimeText(TWOrderConfirmActivity twOrderConfirmActivity) {
        return twOrderConfirmActivity.depTimeText;
    }

    public static String[] getHsrDepartureCities(TWOrderConfirmActivity twOrderConfirmActivity) {
        return twOrderConfirmActivity.hsrDepartureCities;
    }

    public static int getSelectedDepIndex(TWOrderConfirmActivity twOrderConfirmActivity) {
        return twOrderConfirmActivity.selectedDepIndex;
    }

    public static TWHsrPeopleSelectData getHotelPeopleSelectData(TWOrderConfirmActivity twOrderConfirmActivity) {
        return twOrderConfirmActivity.hotelPeopleSelectData;
    }

    public static TextView getRtnCityText(TWOrderConfirmActivity twOrderConfirmActivity) {
        return twOrderConfirmActivity.rtnCityText;
    }

    public static TextView getRtnTimeText(TWOrderConfirmActivity twOrderConfirmActivity) {
        return twOrderConfirmActivity.rtnTimeText;
    }

    public static int[] getTrafficSelectedIndexes(TWOrderConfirmActivity twOrderConfirmActivity) {
        return twOrderConfirmActivity.trafficSelectedIndexes;
    }
}
