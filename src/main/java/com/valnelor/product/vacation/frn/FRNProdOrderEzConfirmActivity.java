package com.valnelor.product.vacation.frn;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valnelor.R;
import com.valnelor.common.apiclient.VacationUrlBuilder;
import com.valnelor.payment.b2ecoupon.model.B2eCheckModel;
import com.valnelor.payment.b2ecoupon.model.DiscountCodesModel;
import com.valnelor.payment.b2ecoupon.model.DiscountModel;
import com.valnelor.product.OrderConfirmActivity;
import com.valnelor.product.vacation.common.model.roomFinalPriceModel.Customer;
import com.valnelor.product.vacation.common.model.roomFinalPriceModel.Product;
import com.valnelor.product.vacation.common.model.roomFinalPriceModel.Room;
import com.valnelor.product.vacation.frn.model.FRNBookingEzModel;
import com.valnelor.product.vacation.frn.model.FRNFinalPriceEzModel;
import com.valnelor.product.vacation.frn.model.eztraffichotelinfo.EzRoom;
import com.valnelor.product.vacation.frn.model.eztraffichotelinfo.Traffic;
import com.valnelor.product.vacation.frn.model.eztraffichotelinfo.TrafficHotel;
import com.valnelor.product.vacation.frn.model.roomFianlPrice.EzCustomer;
import com.valnelor.tool.dialog.model.OrderDetail;
import com.valnelor.tool.event.TrackerEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util2.BitmapHelper;
import app.util2.DateUtil;
import util.NetworkUtil;
import app.dialog2.ListChoiceDialog;
import app.discount.ui.DiscountFragment;

/**
 * Order confirmation for a self-run package: loads the product, takes traffic and room choices,
 * prices them, checks B2E discounts, then hands a booking to the contact screen.
 */
public class FRNProdOrderEzConfirmActivity extends OrderConfirmActivity implements DiscountFragment.DiscountListener, ListChoiceDialog.OnItemPickedListener, FRNProdOrderEzHotelFragment.EzHotelListener {

    public ScrollView scrollView;
    public TextView prodNameText;
    public TextView departDateText;
    public LinearLayout depositLayout;
    public TextView depositText;

    /**
     * Api's activityName
     */
    private static final String PRODUCT_DETAIL = "ezTraveler";
    /**
     * Callback names passed to createCallback and matched in onApiResponse to route each response.
     */
    private static final String ROOM_FINAL_PRICE = "roomFinalPrice";

    public String prodNo;
    public String depart;
    public int deposit;

    public TrafficHotel trafficHotel;
    public FRNProdOrderEzHotelFragment hotelFragment;
    public TrafficDetailFragment trafficFragment;
    public ArrayList productList;
    public HashMap defDataMap;
    public EzRoom airRoom;
    public int trafficDiffPrice;

    public int totalPrice;
    public int qty;
    public String htlCrowdNo;

    public FRNFinalPriceEzModel finalPriceModel;

    public FRNBookingEzModel bookingModel;

    public String apiUrl;
    /**
     * -1 means no traffic chosen yet; the first product-detail response sets it to 0 unless a
     * restored value is already present.
     */
    public int trafficSelectIndex = -1;

    public VacationUrlBuilder urlBuilder;

    @Override
    public void onDiscountAccepted() {
        if (hotelFragment != null) {
            hotelFragment.refreshCoupon();
        }
    }

    @Override
    public void onDiscountCleared() {
        // Clearing a discount zeroes pendingIndex, which goPay later stores as the discount price.
        if (bottomSheetFragment != null) {
            discountCode = null;
            pendingIndex = 0;
            bottomSheetFragment.resetToFinalPrice();
        }
    }

    @Override
    public void onTrafficChanged(boolean enabled) {
        bottomSheetFragment.setOkEnabled(enabled);
    }

    /**
     * Assumes a product detail has loaded and trafficSelectIndex points into getTraffics();
     * otherwise this throws.
     */
    @Override
    public void goPay() {
        bookingModel.prodNo = prodNo;
        bookingModel.prodNm = trafficHotel.getProdName();
        bookingModel.depDate = trafficHotel.getDepDate();
        bookingModel.backDate = trafficHotel.getBackDate();
        bookingModel.totalPrice = totalPrice;

        bookingModel.ptkGroupNo = trafficHotel.getTraffics().get(trafficSelectIndex).getPtkGroupNo();
        bookingModel.htlCrowdNo = htlCrowdNo;

        bookingModel.origin = getIntent().getStringExtra("origin");
        bookingModel.dest = getIntent().getStringExtra("dest");

        Intent intent = new Intent(FRNProdOrderEzConfirmActivity.this, FRNOrderContactEzActivity.class);
        if (b2eCheck != null) {
            if (b2eCheck.getBusinessType() != null) {
                intent.putExtra("businessType", b2eCheck.getBusinessType());
            }
            intent.putExtra("showDiscountPrice", b2eCheck.getCanUseDiscount());
        }
        if (discountCode != null) {
            // Discount parameters are attached only while a code is selected.
            bookingModel.discountInfo = pendingParams;
        } else {
            bookingModel.discountInfo = null;
        }

        intent.putExtra("prodType", trafficHotel.getProdType());
        intent.putExtra("finalPriceModel", finalPriceModel);
        intent.putExtra("booking", bookingModel);

        // save discount price to orderDetail
        orderDetail.setDiscountPrice(pendingIndex);
        intent.putExtra("orderDetail", orderDetail);
        startActivity(intent);
    }

    /**
     * Add hotelFragment to detailLayout
     */
    public final void addHotelFragment() {
        // Traffic price and quantity are read every time this is called, but the fragment itself
        // is only created once.
        if (trafficHotel.getTraffics() != null) {
            trafficDiffPrice = trafficHotel.getTraffics().get(trafficSelectIndex).getPrice();
            qty = trafficHotel.getTraffics().get(trafficSelectIndex).getQty();
        }

        if (hotelFragment == null) {
            hotelFragment = new FRNProdOrderEzHotelFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("hotelGroupList", (ArrayList<? extends Parcelable>) trafficHotel.getHotelGroups());
            boolean haveTrafficDetail = false;
            // Traffic details count only when a traffic list exists and the selected entry's
            // quantity is nonzero.
            if (trafficHotel.getTraffics() != null && qty != 0) {
                haveTrafficDetail = true;
            }
            bundle.putBoolean("hasTraffics", haveTrafficDetail);
            bundle.putInt("qty", qty);
            bundle.putString("prodType", trafficHotel.getProdType());
            if (airRoom != null) {
                // Set only for AIRPLN products, the only case in which airRoom is parsed.
                bundle.putInt("airPlanPrice", airRoom.getPrice());
            }
            hotelFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.detail_container, hotelFragment, "frnProdOrderEzHotel").commitAllowingStateLoss();
        }
    }

    /**
     * Add trafficFragment to detailLayout
     */
    public final void addTrafficFragment() {
        if (trafficFragment == null) {
            trafficFragment = new TrafficDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("trafficList", (ArrayList<? extends Parcelable>) trafficHotel.getTraffics());
            bundle.putInt("trafficSelectIndex", trafficSelectIndex);
            bundle.putString("prodNo", prodNo);
            trafficFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.detail_container, trafficFragment, "frnProdOrderEzTraffic").commitAllowingStateLoss();
        }
    }

    /**
     * API Request
     */
    public final void fetchProductDetail() {
        scrollView.setVisibility(View.GONE);
        showLoadingDialog();
        // An explicit apiUrl from the intent takes priority over the URL built from prodNo and
        // depart.
        apiRequester.sendRequest(apiRequester.getGetWithCookieMethod(), apiRequester.getModeOne(), apiUrl != null ? urlBuilder.getBaseUrl() + apiUrl : urlBuilder.buildEzTravelerUrl(prodNo, depart), apiRequester.createCallback(this, PRODUCT_DETAIL), null);
    }

    /**
     * Request B2E discount check
     */
    public final void requestDiscountCheck() {
        HashMap data = new HashMap();
        pendingParams = new HashMap();

        // Dates are converted to a fixed +0800 offset timestamp for the discount request.
        String sDate = new DateUtil().convertDateFormat(trafficHotel.getDepDate(), "yyyyMMdd", "yyyy-MM-dd hh:mm:ss+0800");
        String eDate = new DateUtil().convertDateFormat(trafficHotel.getBackDate(), "yyyyMMdd", "yyyy-MM-dd hh:mm:ss+0800");

        // Both the whole order and its single product line carry the same totalPrice, so it must
        // already reflect the latest final-price response.
        pendingParams.put("price", totalPrice);
        //products
        ArrayList productsList = new ArrayList();
        HashMap product = new HashMap();
        product.put("prodNo", prodNo);
        product.put("prodSeqno", "1");
        product.put("price", totalPrice);
        product.put("fromDt", sDate);
        product.put("endDt", eDate);
        productsList.add(product);
        pendingParams.put("products", productsList);

        if (trafficHotel != null && trafficHotel.getConditionAnswers() != null) {
            pendingParams.put("conditionAnswers", trafficHotel.getConditionAnswers());
        }

        data.put("discount", pendingParams);

        // The response comes back to onApiResponse under the name "b2e".
        sendB2eRequest("vacation", data, false);
    }

    /**
     * 取得含有費用細節的最終價格
     */
    public final void requestRoomFinalPrice() {
        showLoadingDialog();

        HashMap data = new HashMap();
        data.put("trafficDiffPrice", trafficDiffPrice);
        if (productList != null) {
            data.put("products", productList);
        }
        // AIRPLN uses the product name. Other types use the hotel group whose index is the first
        // key in defDataMap; an empty map sends no name.
        if ("AIRPLN".equals(trafficHotel.getProdType())){
            data.put("name", trafficHotel.getProdName());
        } else {
            if (defDataMap != null && defDataMap.size() != 0) {
                // Keys are parsed as integers, so a non-numeric key throws NumberFormatException.
                int key = Integer.parseInt(defDataMap.keySet().iterator().next().toString());
                data.put("name", trafficHotel.getHotelGroups().get(key).getName());
            }
        }
        data.put("prodType", trafficHotel.getProdType() != null ? trafficHotel.getProdType() : "");

        apiRequester.sendRequest(apiRequester.getPostMethod(), apiRequester.getModeOne(), urlBuilder.buildRoomFinalPriceUrl(null, null, prodNo, depart), apiRequester.createCallback(this, ROOM_FINAL_PRICE), data);
    }

    @Override
    public void onOkClick() {
        NetworkUtil networkUtil = new NetworkUtil();
        if (!networkUtil.isNetworkConnected(getBaseContext())) {
            showAlert2(getResources().getString(R.string.dialog_title_error), getResources().getString(R.string.api_connect_error_content), null);
        } else if (finalPriceModel != null) {
            proceedAfterCheck(false);
        } else if ("AIRPLN".equals(trafficHotel.getProdType())) {
            showAlert2("提醒", "請選擇數量", null);
        } else {
            showAlert2("提醒", "請選擇房型及數量", null);
        }
    }

    /**
     * Drops the current pricing and room choices so the user must pick again. Assumes
     * hotelFragment exists.
     */
    public final void resetRoomSelection() {
        finalPriceModel = null;
        hotelFragment.resetPrice(null);
        if (defDataMap != null) {
            defDataMap.clear();
            hotelFragment.setDefDataMap(defDataMap);
        }
    }

    public final void bindProductInfo() {
        prodNameText.setText(trafficHotel.getProdName());
        departDateText.setText(new DateUtil().convertDateFormat(trafficHotel.getDepDate(), "yyyyMMdd", "yyyy-MM-dd(EEEEE)"));
        // The deposit row stays hidden unless a positive deposit was passed in.
        if (deposit > 0) {
            depositLayout.setVisibility(View.VISIBLE);
            depositText.setText(formatObject(deposit));
        }


        if (trafficHotel.getContract() != null) {
            String contractUrl = trafficHotel.getContract();
            // The URL is stored in the view tag for later opening; a missing contract hides the
            // row.
            contractLayout.setTag(contractUrl);
        } else {
            contractLayout.setVisibility(View.GONE);
        }

        if (trafficHotel.getOdInfo() != null) {
            if ("SKI".equals(trafficHotel.getProdType())) {
                // Assumes the second child of dialogLayout is a TextView.
                TextView textView = (TextView) dialogLayout.getChildAt(1);
                textView.setText("我已閱讀  訂購須知(含個資聲明)\n及滑雪商品注意事項");
            }
            String odInfoUrl = trafficHotel.getOdInfo();
            dialogLayout.setTag(odInfoUrl);
        } else {
            dialogLayout.setVisibility(View.GONE);
        }

        initLayoutStates();
    }

    public final void showLoadError() {
        showAlert2(getString(R.string.frn_prod_order_trip_error), getString(R.string.frn_prod_order_trip_error_content), getString(R.string.frn_prod_support));
    }

    @Override
    public void onApiResponse(Object result, String tag) throws Exception {
        super.onApiResponse(result, tag);
        if (tag.equals(PRODUCT_DETAIL)) {
            if (result != null) {
                Gson gson = new Gson();
                // The response is parsed twice: once as a whole into TrafficHotel, and for AIRPLN
                // the first entry of airPlanTicket["1"] also becomes airRoom.
                trafficHotel = gson.fromJson(result.toString(), TrafficHotel.class);
                if ("AIRPLN".equals(trafficHotel.getProdType())) {
                    JSONObject jsonObject = (JSONObject) result;
                    jsonObject = jsonObject.getJSONObject("airPlanTicket");
                    JSONArray jsonArray = jsonObject.getJSONArray("1");

                    airRoom = new Gson().fromJson(jsonArray.get(0).toString(), EzRoom.class);

                }
                bindProductInfo();
                // A restored selection is kept; only the first load defaults to the first traffic.
                if (trafficSelectIndex == -1) {
                    trafficSelectIndex = 0;
                }
                if (trafficHotel != null && trafficHotel.getTraffics() != null) {
                    for (Traffic traffic : trafficHotel.getTraffics()) {
                        // The traffic fragment is added if at least one traffic has any go or
                        // return segment; checking stops at the first match.
                        if (!(traffic.getGoSegments().size() == 0 && traffic.getReturnSegments().size() == 0)) {
                            addTrafficFragment();
                            break;
                        }
                    }
                }
                // The hotel fragment comes after the traffic fragment, so it is stacked below it
                // in detail_container.
                addHotelFragment();
                scrollView.setVisibility(View.VISIBLE);

                hideLoadingDialog();
                if (trafficHotel.getMessage() != null) {
                    showAlert2(trafficHotel.getMessage(), "", null);
                }
            } else {
                hideLoadingDialog();
                scrollView.setVisibility(View.GONE);
                checkNetworkAndOpen(null);
                Resources resources = getResources();
                showDialog(resources.getString(R.string.frn_prod_order_trip_error), resources.getString(R.string.frn_prod_order_trip_error_content), "checkApi", resources.getString(R.string.frn_prod_retry), resources.getString(R.string.frn_prod_ok));
            }
        } else if (tag.equals(ROOM_FINAL_PRICE)) {
            if (result != null) {
                finalPriceModel = new Gson().fromJson(result.toString(), FRNFinalPriceEzModel.class);
                if (hotelFragment != null) {
                    hotelFragment.updatePrice(finalPriceModel, qty);
                    //更新組合 price
                    totalPrice = finalPriceModel.getTotalPrice() + finalPriceModel.getTotalDiffPrice() + finalPriceModel.getTotalPromoPrice();


                }
                String people = "旅客" + finalPriceModel.getTotalPeople() + "位";
                // A fresh OrderDetail replaces any earlier one, which drops a previously set promo
                // description and discount price.
                orderDetail = new OrderDetail();
                orderDetail.setTitle(people);
                orderDetail.setTotalPriceDesc(finalPriceModel.getTotalPriceDesc());
                orderDetail.setFinalPrice(totalPrice);
                orderDetail.setSubtotal(finalPriceModel.getTotalPrice());
                orderDetail.setDiffPrice(finalPriceModel.getTotalDiffPrice());
                orderDetail.setPromoPrice(finalPriceModel.getTotalPromoPrice());
                orderDetail.setShowPromoPriceWhen0(false);

                bottomSheetFragment.bindOrderDetail(orderDetail);

                // The loading dialog stays up through this chain and is hidden when the "b2e"
                // response arrives.
                requestDiscountCheck();

            } else {
                hideLoadingDialog();
                resetRoomSelection();
                showLoadError();
            }
        } else if (tag.equals("b2e")) {
            hideLoadingDialog();
            if (result != null) {
                Gson gson = new Gson();
                Type type = new TypeToken<B2eCheckModel>() {
                }.getType();
                b2eCheck = gson.fromJson(result.toString(), type);
                if (bottomSheetFragment != null) {
                    orderDetail.setPromoDesc(b2eCheck.getPromoDesc());
                    bottomSheetFragment.showPromoHint(b2eCheck.getPromoDesc());
                    bottomSheetFragment.setDiscountVisible(b2eCheck.getCanUseDiscount());
                }

            } else {
                // A failed discount check also discards the priced selection, so the user cannot
                // proceed on a stale price.
                resetRoomSelection();
                showLoadError();
            }
            if (hotelFragment != null && b2eCheck != null) {
                hotelFragment.showCoupon(b2eCheck, pendingParams, savedParams, "vacation");
            }
        }
    }

    @Override
    public void finish() {
        // Back first collapses an expanded bottom sheet, and only a second back closes the screen.
        if (bottomSheetFragment != null) {
            if (bottomSheetFragment.isExpanded()) {
                bottomSheetFragment.hideSheet();
            } else {
                super.finish();
            }
        } else {
            super.finish();
        }
    }

    public final void init() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        prodNameText = (TextView) findViewById(R.id.frn_prod_order_trip_product_name_text);
        departDateText = (TextView) findViewById(R.id.frn_prod_order_depart_date_text);
        // dialogLayout, contractLayout and confirmButton are fields of OrderConfirmActivity that
        // get bound here.
        dialogLayout = findViewById(R.id.frn_prod_header_od_info_layout);
        contractLayout = findViewById(R.id.frn_prod_header_contract_layout);
        confirmButton = findViewById(R.id.frn_prod_order_next_button);
        depositLayout = findViewById(R.id.frn_prod_order_price_deposit_layout);
        depositText = findViewById(R.id.frn_prod_order_price_deposit_text);
    }

    @Override
    public void onItemPicked(int item, String tag) {
        // Builds a single-customer, single-room product from airRoom for AIRPLN quantity picks.
        // The item is a zero-based position, so quantity is item + 1.
        EzCustomer customer = new EzCustomer();
        customer.setCond1Type(airRoom.getCond1TypeStr());
        customer.setCond2Type(airRoom.getCond2TypeStr());
        customer.setCond3Type(airRoom.getCond3TypeStr());
        customer.setPrice(airRoom.getPrice());
        customer.setQty(item + 1);
        ArrayList<Customer> customers = new ArrayList<>();
        customers.add(customer);
        com.valnelor.product.vacation.frn.model.roomFianlPrice.EzRoom room = new com.valnelor.product.vacation.frn.model.roomFianlPrice.EzRoom();
        room.setCustomers(customers);
        room.setRoomBreak(101);
        ArrayList<Room> rooms = new ArrayList<>();
        rooms.add(room);
        Product product1 = new Product();
        // Throws NumberFormatException if airRoom's htlNum is not numeric.
        product1.setHtlNum(Integer.parseInt(airRoom.getHtlNum()));
        product1.setHtlNumName("成人票");
        product1.setRooms(rooms);
        productList = new ArrayList<>();
        productList.add(product1);

        // Always uses the first hotel group's crowd number, so at least one group must exist.
        htlCrowdNo = trafficHotel.getHotelGroups().get(0).getHtlCrowdNo();

        requestRoomFinalPrice();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Code 1 is traffic selection: switching traffic changes quantity and price, so room
            // pricing is reset.
            if (requestCode == 1) {
                int selectIndex = data.getIntExtra("traffic", 0);
                if (selectIndex != trafficSelectIndex) {
                    trafficSelectIndex = selectIndex;
                    trafficDiffPrice = trafficHotel.getTraffics().get(trafficSelectIndex).getPrice();
                    qty = trafficHotel.getTraffics().get(trafficSelectIndex).getQty();
                    if (trafficFragment != null) {
                        trafficFragment.setSelectIndex(trafficSelectIndex);
                    }
                    if (hotelFragment != null) {
                        hotelFragment.setQty(qty);
                        resetRoomSelection();
                    }
                }

            } else if (requestCode == 2) {
                htlCrowdNo = data.getStringExtra("htlCrowdNo");
                defDataMap = (HashMap) data.getExtras().getSerializable("defDataMap");
                productList = (ArrayList<Product>) data.getSerializableExtra("products");

                trafficDiffPrice = trafficHotel.getTraffics().get(trafficSelectIndex).getPrice();
                qty = trafficHotel.getTraffics().get(trafficSelectIndex).getQty();

                hotelFragment.setDefDataMap(defDataMap);

                requestRoomFinalPrice();
            } else if (requestCode == 9) {
                DiscountModel discountModel = data.getParcelableExtra("discountList");
                DiscountCodesModel discountCodesModel = (DiscountCodesModel) data.getSerializableExtra("discount");

                if (discountCodesModel != null && !TextUtils.isEmpty(discountCodesModel.getDiscountCode())) {
                    discountCode = discountCodesModel.getDiscountCode();
                    pendingIndex = discountCodesModel.getTotalSave();
                } else {
                    discountCode = null;
                    pendingIndex = 0;
                }

                if (bottomSheetFragment != null) {
                    if (TextUtils.isEmpty(discountCode)) {
                        bottomSheetFragment.resetToFinalPrice();
                    } else {
                        bottomSheetFragment.setPrices(discountCodesModel.getDiscountPrice(), discountCodesModel.getTotalSave());
                    }
                }

                if (getSupportFragmentManager().findFragmentByTag("coupon") != null) {
                    DiscountFragment discountFragment = (DiscountFragment) getSupportFragmentManager().findFragmentByTag("coupon");
                    if (discountModel != null) {
                        discountFragment.setDiscount(discountModel);
                    }
                    // A result without a discount model clears the shown discount, as an empty one does.
                    if (discountCodesModel != null) {
                        discountFragment.showDiscount(discountCodesModel.getProjName(), discountCodesModel.getTotalSave());
                        discountFragment.setSelectedCode(discountCodesModel.getDiscountCode());
                    } else {
                        discountFragment.clearDiscount();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_frn_prod_order_ez_confirm);

        //Initialize
        urlBuilder = new VacationUrlBuilder();
        bookingModel = new FRNBookingEzModel();
        totalPrice = 0;

        Intent intent = getIntent();
        prodNo = intent.getStringExtra("prodNo");
        depart = intent.getStringExtra("depart");
        apiUrl = intent.getStringExtra("apiUrl");
        deposit = getIntent().getIntExtra("deposit", 0);

        initToolbar("訂單資訊確認");

        showBottomSheet();

        // after the sheet: adding it rebinds the base's rows by the common layout's ids
        init();

        fetchProductDetail();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        new BitmapHelper().recycleViewTree(findViewById(R.id.scrollView));
        System.gc();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores only the product and traffic index; pricing and fragments' state come from the
        // fragments themselves and a fresh load.
        trafficHotel = savedInstanceState.getParcelable("trafficHotelModel");
        trafficSelectIndex = savedInstanceState.getInt("trafficSelectIndex");
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackerEvent.sendScreen(this, "國外旅遊自營訂單資訊確認");
        // Fragments may be recreated by the system, so the fields are rebound to them by tag.
        Fragment hotelFragment = getSupportFragmentManager().findFragmentByTag("frnProdOrderEzHotel");
        if (hotelFragment != null) {
            this.hotelFragment = (FRNProdOrderEzHotelFragment) hotelFragment;
        }
        Fragment trafficFragment = getSupportFragmentManager().findFragmentByTag("frnProdOrderEzTraffic");
        if (trafficFragment != null) {
            this.trafficFragment = (TrafficDetailFragment) trafficFragment;
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so both values are in the bundle that gets saved.
        outState.putParcelable("trafficHotelModel", trafficHotel);
        outState.putInt("trafficSelectIndex", trafficSelectIndex);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDialogResult(boolean result, String model) {
        super.onDialogResult(result, model);
        // "ezVersion" is handled wholly by the base class.
        if ("ezVersion".equals(model)) {
            return;
        }
        if ("checkApi".equals(model)) {
            if (result) {
                fetchProductDetail();
            } else {
                finish();
            }
        }
        // RELOAD returns to the existing FRNProdActivity, clearing screens above it rather than
        // stacking a new copy.
        if ((result) && ("RELOAD".equals(model))) {
            Intent intent = new Intent(FRNProdOrderEzConfirmActivity.this, FRNProdActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

    }
}
