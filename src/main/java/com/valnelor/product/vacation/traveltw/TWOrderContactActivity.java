package com.valnelor.product.vacation.traveltw;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.dialog2.BookingActions;
import app.dialog2.ListChoiceDialog;
import app.dialog2.OrderDetailBottomSheet;
import app.passenger.PassengerChecker;
import app.util2.BitmapHelper;
import app.util2.ColorResolver;
import app.util2.UiUtil;

import com.valnelor.R;
import com.valnelor.common.apiclient.ApiRequestParams;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.common.apiclient.StoreUrlBuilder;
import com.valnelor.member.model.MBRFriendModel;
import com.valnelor.member.model.MBRMemberModel;
import com.valnelor.member.order.model.ReceiptModel;
import com.valnelor.product.BookingActivity;
import com.valnelor.product.OrderContactReceiptActivity;
import com.valnelor.product.PostInfoActivity;
import com.valnelor.product.vacation.common.model.passengerDetail.PassengerDetail;
import com.valnelor.product.vacation.frn.RoomOptionFragment;
import com.valnelor.product.vacation.traveltw.model.StoreModel;
import com.valnelor.product.vacation.traveltw.model.TWBookingModel;
import com.valnelor.product.vacation.traveltw.model.TWPassengerModel;
import com.valnelor.product.vacation.traveltw.model.TWTravelerDataModel;
import com.valnelor.tool.dialog.model.ListDialogModel;
import com.valnelor.tool.dialog.model.OrderDetail;
import com.valnelor.tool.event.ECommerceModel;
import com.valnelor.tool.event.TrackerEvent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TWOrderContactActivity extends BookingActivity implements ListChoiceDialog.OnItemPickedListener, RoomOptionFragment.OnRoomOptionSelectedListener, TWPassengerHotelFragment.TWPassengerHotelListener, PassengerChecker.CheckListener, OrderDetailBottomSheet.OnDialogButtonListener, BookingActions.ChoiceListener {

    public TWBookingModel booking;
    public HashMap discountInfo;
    public ArrayList<TWPassengerModel> passengers;
    public String orderType;

    public LinearLayout rootLayout;
    public LinearLayout passengerContainer;
    public LinearLayout appointmentLayout;
    public TextView appointmentTimeText;
    public LinearLayout storeOptionLayout;
    public LinearLayout timeOptionLayout;
    public LinearLayout appointmentCarLayout;
    public LinearLayout postOptionLayout;
    public LinearLayout memberOptionLayout;
    public LinearLayout storeIconLayout;
    public LinearLayout storeInfoLayout;

    public ImageView postIcon;
    public ImageView timeIcon;
    public TextView postText;
    public TextView timeText;
    public ImageView storeArrowIcon;
    public TextView storeArrowText;
    public TextView storeNameText;
    public LinearLayout receiptOptionLayout;
    public LinearLayout receiptInfoLayout;
    public TextView receiptText;
    public LinearLayout defaultNoteLayout;
    public TextView noticeText;
    public LinearLayout noteContainer;
    public EditText remarkEdit;
    public TextView remarkCountText;
    public TextView remarkHintText;
    public TextView remarkTipText;

    public TextView storeText;
    public ImageView storeIcon;
    public StoreModel storeModel;
    public ReceiptModel receipt;

    public ArrayList<HashMap>[] customerLists;
    public HashMap<String, TWTravelerDataModel> expenseModels;
    public ArrayList<PassengerDetail>[] passengerDetailLists;

    public OrderDetailBottomSheet bottomSheet;
    public OrderDetail orderDetail;
    public boolean storesLoaded = false;
    public boolean expensesLoaded = false;
    public HashMap bookingParams;

    public String[] contactTimeSlots = {"09:00-12:00", "12:00-14:00", "14:00-18:00", "18:00-22:00", "以上時間內皆可"};
    public String[] appointmentTimeLabels = {"上午 08:00", "上午 09:00", "上午 10:00", "上午 11:00", "下午 12:00", "下午 01:00", "下午 02:00", "下午 03:00", "下午 04:00", "下午 05:00"};
    public String[] appointmentTimeCodes = {"0800", "0900", "1000", "1100", "1200", "1300", "1400", "1500", "1600", "1700"};
    public String[] carTimeLabels = {"上午 08:00", "上午 09:00", "上午 10:00", "上午 11:00", "下午 12:00", "下午 01:00", "下午 02:00", "下午 03:00", "下午 04:00", "下午 05:00", "下午 06:00", "下午 07:00", "下午 08:00"};
    public String[] carTimeCodes = {"0800", "0900", "1000", "1100", "1200", "1300", "1400", "1500", "1600", "1700", "1800", "1900", "2000"};

    public int storeIndex = 0;
    public int appointmentIndex = 0;
    public int contactTimeIndex = 0;
    public boolean hasCompanyTitle;
    public int passengerCount = 0;

    public final void setupClickListeners() {
        appointmentTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListChoiceDialog dialog = new ListChoiceDialog();
                if (getOrderType(TWOrderContactActivity.this).equals("CAR")) {
                    dialog.setArgs("預約時段", getCarTimeLabels(TWOrderContactActivity.this), getAppointmentIndex(TWOrderContactActivity.this), "reserve");
                    dialog.show(getSupportFragmentManager(), "reserve");
                } else {
                    dialog.setArgs("預約時段", getAppointmentLabels(TWOrderContactActivity.this), getAppointmentIndex(TWOrderContactActivity.this), "reserve");
                    dialog.show(getSupportFragmentManager(), "reserve");
                }
            }
        });

        storeOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectedOption(TWOrderContactActivity.this, getStoreIcon(TWOrderContactActivity.this), getStoreText(TWOrderContactActivity.this));
                hideSelectedOption(TWOrderContactActivity.this, getTimeIcon(TWOrderContactActivity.this), getTimeText(TWOrderContactActivity.this));
                getBooking(TWOrderContactActivity.this).related = "EMAIL_SMS";
            }
        });

        timeOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListChoiceDialog dialog = new ListChoiceDialog();
                dialog.setCancelable(false);
                dialog.setArgs("接聽電話時間", getContactTimeSlots(TWOrderContactActivity.this), getContactTimeIndex(TWOrderContactActivity.this), "time");
                dialog.show(getSupportFragmentManager(), "time");
            }
        });

        postOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TWOrderContactActivity.this, PostInfoActivity.class);
                intent.putExtra("name", getRemarkEdit(TWOrderContactActivity.this).getText().toString());
                intent.putExtra("zipCd", getBooking(TWOrderContactActivity.this).postZipCode);
                intent.putExtra("address", getBooking(TWOrderContactActivity.this).postAddr);
                intent.putExtra("isMemberClicked", isFromMember(TWOrderContactActivity.this));
                startActivityForResult(intent, 4);
            }
        });

        memberOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getStoreModel(TWOrderContactActivity.this) != null) {
                    showStorePickerAction(TWOrderContactActivity.this);
                } else {
                    loadStoresAction(TWOrderContactActivity.this);
                }
            }
        });

        receiptOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TWOrderContactActivity.this, OrderContactReceiptActivity.class);

                // Prefill the receipt title from the member profile when nothing has been entered yet
                if (isFromMemberCopy(TWOrderContactActivity.this) && getMemberForReceipt(TWOrderContactActivity.this) != null) {
                    if (getReceipt(TWOrderContactActivity.this) == null ||
                            (TextUtils.isEmpty(getReceipt(TWOrderContactActivity.this).titleName) && TextUtils.isEmpty(getReceipt(TWOrderContactActivity.this).titleId))) {
                        ReceiptModel receipt = new ReceiptModel();
                        receipt.titleId = getMemberForTitle(TWOrderContactActivity.this).titleId;
                        receipt.titleName = getMemberForName(TWOrderContactActivity.this).titleNm;
                        intent.putExtra("receipt", receipt);
                    } else {
                        intent.putExtra("receipt", getReceipt(TWOrderContactActivity.this));
                    }
                } else {
                    intent.putExtra("receipt", getReceipt(TWOrderContactActivity.this));
                }

                startActivityForResult(intent, 2);
            }
        });

        receiptInfoLayout.setOnClickListener(view -> onClearReceiptClicked(view));
    }

    private void onClearReceiptClicked(View view) {
        this.resetReceipt();
    }

    public final void addPassengerFragments() {
        // The arrays are sized to the passenger list, with one slot per room indexed by roomIndex;
        // slots stay null until that room returns a result.
        this.customerLists = new ArrayList[this.passengers.size()];
        this.passengerDetailLists = new ArrayList[this.passengers.size()];
        this.passengerContainer.removeAllViews();

        for (int index = 0; index < this.passengers.size(); index++) {
            String tag = "passenger" + index;
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            // A fragment with the same tag that already exists, for example one restored by the
            // system, is kept and not added twice; its travelers are then not counted in
            // passengerCount.
            if (fragmentManager.findFragmentByTag(tag) == null) {
                Fragment fragment = new TWPassengerHotelFragment();
                Bundle args = new Bundle();
                String hotelName = this.getIntent().getStringExtra("hotelName");

                // Only the first room gets a hotel name, taken from the intent extra and otherwise
                // from the product name.
                if (index == 0) {
                    if (!TextUtils.isEmpty(hotelName)) {
                        args.putString("hotelName", this.getIntent().getStringExtra("hotelName"));
                    } else {
                        args.putString("hotelName", this.booking.prodNm);
                    }
                }

                args.putInt("roomIndex", index);
                args.putString("orderType", this.orderType);
                args.putSerializable("passenger", this.passengers.get(index));
                args.putBoolean("isHsrVact", this.booking.isHsrVact);
                fragment.setArguments(args);
                fragmentManager.beginTransaction().add(this.passengerContainer.getId(), fragment, tag).commitAllowingStateLoss();

                // passengerCount feeds prodQty in trackOrderEvent; HSR travelers take priority
                // over the customer list when both exist.
                if (this.passengers.get(index).getTraveler() != null) {
                    this.passengerCount += this.passengers.get(index).getTraveler().size();
                } else if (this.passengers.get(index).getCustomerList() != null) {
                    this.passengerCount += this.passengers.get(index).getCustomerList().size();
                }
            }
        }

        // This null check comes after passengers.size() has already been called above, so the
        // method requires a non-null list; onCreate only calls it with a non-empty one.
        if (this.passengers != null && this.passengers.size() > 0) {
            this.passengerContainer.setVisibility(View.VISIBLE);
        } else {
            this.passengerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Both fields are cleared first so that a retry from the error dialog starts a fresh load and
     * the initial-load check waits for the new result.
     */
    public final void loadExpenses() {
        this.expenseModels = null;
        this.expensesLoaded = false;
        boolean connected = new UiUtil().isNetworkConnected(this.getBaseContext());

        if (!connected) {
            this.showDialog("網路錯誤", "網路連線錯誤，請重新嘗試", "ExpenseApi", "確認", "取消");
        } else {
            this.showLoadingDialog();
            ApiRequestParams params = new ApiRequestParams();
            String method = this.apiClient.getGetMethod();
            int mode = this.apiClient.getModeOne();
            apiClient.sendRequest(method, mode, params.getExpenseUrl(this.booking.prodNo, this.booking.depDate, this.booking.isHsrVact), this.apiClient.createCallback(this, "expense"), null);
        }
    }

    public final void loadStores() {
        StoreUrlBuilder urlBuilder = new StoreUrlBuilder();
        RestApiClient apiClient = this.apiClient;
        apiClient.sendRequest(apiClient.getGetMethod(), this.apiClient.getModeOne(), urlBuilder.getStoresByDateUrl(this.booking.depDate), this.apiClient.createCallback(this, "store"), null);
    }

    public final void resetReceipt() {
        this.hasCompanyTitle = false;
        this.booking.companyName = "";
        this.booking.companyId = "";
        this.receipt = new ReceiptModel();
        this.receipt.titleId = "";
        this.receipt.titleName = "";
        this.receiptText.setText(R.string.vacation_order_activity_text);
        this.receiptText.setTextColor(this.getResources().getColor(R.color.pmt_new_method_activity_color_00ca));
        this.receiptInfoLayout.setVisibility(View.GONE);
    }

    /**
     * Pickup method is validated for normal orders, and the appointment time for TAXI and CAR.
     */
    public final void collectFormData() {
        this.booking.recipeName = this.readTextField(this.emergencyNameInput);
        this.booking.recipeTel = this.readThirdInput(this.emergencyPhoneInput);
        this.booking.recipeEmail = this.readFirstInput(this.emergencyRelationInput);

        if (!this.orderType.equals("TAXI") && !this.orderType.equals("CAR")) {
            this.validatePickupMethod(this.booking.takeType);
        } else {
            this.validateTimeSlot(this.booking.appointmentTime);
        }

        // A GRP non-package order takes its remark from the note fragment, which calls
        // onOptionsSelected; other orders read the remark field directly.
        if (this.orderType.equals("GRP") && !this.booking.isPf) {
            RoomOptionFragment fragment = (RoomOptionFragment) this.getSupportFragmentManager().findFragmentByTag("note");

            if (fragment != null) {
                fragment.submitSelection();
            }
        } else {
            this.booking.remark = (this.remarkEdit.getText() + "").trim();
        }
    }

    /**
     * Traveler keys and date keys are sorted so that days and travelers are added in a stable
     * order; JSON object key order is not guaranteed.
     */
    public final void parseExpenseModels(Object response) {
        // A null response leaves expenseModels null, and onRoomSelected passes that null on.
        if (response != null) {
            try {
                this.expenseModels = new HashMap();
                JSONObject root = (JSONObject) response;
                Iterator<?> travelerKeys = root.keys();
                List<String> travelerIds = new ArrayList<>();

                while (travelerKeys.hasNext()) {
                    travelerIds.add((String) travelerKeys.next());
                }

                Collections.sort(travelerIds);

                for (String travelerId : travelerIds) {
                    TWTravelerDataModel expense = new TWTravelerDataModel(travelerId);
                    JSONObject days = new JSONObject(root.get(travelerId).toString());
                    Iterator<?> dayKeys = days.keys();
                    List<String> dateKeys = new ArrayList<>();

                    while (dayKeys.hasNext()) {
                        dateKeys.add((String) dayKeys.next());
                    }

                    Collections.sort(dateKeys);

                    for (int dateIndex = 0; dateIndex < dateKeys.size(); dateIndex++) {
                        String date = dateKeys.get(dateIndex);
                        TWTravelerDataModel.DayModel dayModel = new TWTravelerDataModel.DayModel(date);
                        JSONArray array = new JSONArray(days.get(date).toString());

                        // A bad item is skipped with its own catch so that the rest of the day
                        // survives; a structural error aborts the whole parse, and the error
                        // dialog then offers a retry through the "ExpenseApi" tag.
                        for (int itemIndex = 0; itemIndex < array.length(); itemIndex++) {
                            try {
                                Gson gson = new Gson();
                                TWTravelerDataModel.DayObjectModel item = gson.fromJson(array.get(itemIndex).toString(), TWTravelerDataModel.DayObjectModel.class);
                                dayModel.getDayObjectModels().add(item);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        expense.getDayModels().add(dayModel);
                    }

                    this.expenseModels.put(travelerId, expense);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                this.showDialog("網路錯誤", "網路連線錯誤，請重新嘗試", "ExpenseApi", "確認", "取消");
            }
        }
    }

    /**
     * Builds the order request body. TAXI and CAR send appointmentTime and no orderTake; GRP also
     * sends htlCrowdNo; HSR orders nest travelers under hsrOrderInfo.
     */
    public final HashMap buildOrderParams() {
        HashMap params = new HashMap();
        params.put("remark", this.booking.remark);
        params.put("related", this.booking.related);
        HashMap product = new HashMap();
        product.put("prodNo", this.booking.prodNo);
        product.put("depdate", this.booking.depDate);

        if (!this.orderType.equals("TAXI") && !this.orderType.equals("CAR")) {
            if (this.orderType.equals("GRP")) {
                product.put("htlCrowdNo", this.booking.htlCrowdNo);
            }
        } else {
            product.put("appointmentTime", this.booking.appointmentTime);
        }

        params.put("pkgtwOrderProdInfo", product);

        if (this.booking.isHsrVact) {
            HashMap value = new HashMap();
            value.put("travelerInfo", this.booking.customerList);
            value.put("productId", this.booking.productId);
            value.put("hsrInfo", this.booking.hsrInfo);

            // needRoomIsY wins when both needRoom values are set; only one of them is ever sent.
            if (this.booking.needRoomIsY != null) {
                value.put("needRoomIsY", this.booking.needRoomIsY);
            } else if (this.booking.needRoomIsN != null) {
                value.put("needRoomIsN", this.booking.needRoomIsN);
            }

            params.put("hsrOrderInfo", value);
        } else {
            params.put("pkgtwOrderCustomerList", this.booking.customerList);
            params.put("pkgtwOrderTrafficInfoList", this.booking.pkgtwOrderTrafficInfoList);
        }

        HashMap contact = new HashMap();
        contact.put("name", this.booking.recipeName);
        contact.put("mobile", this.booking.recipeTel);
        contact.put("email", this.booking.recipeEmail);
        params.put("mainContact", contact);

        if (!this.orderType.equals("TAXI") && !this.orderType.equals("CAR")) {
            HashMap take = new HashMap();
            take.put("takeType", this.booking.takeType);

            // takeType must be non-null here, or equals throws; resetBookingFields sets it to ""
            // at startup.
            if (this.booking.takeType.equals("POST")) {
                take.put("postZipCode", this.booking.postZipCode);
                take.put("postAddr", this.booking.postAddr);
            } else {
                take.put("takeStore", this.booking.takeStore);
            }

            params.put("orderTake", take);
        }

        HashMap receiptInfo = new HashMap();
        // The receipt is always electronic; a company title is added only after showReceiptTitle
        // has set hasCompanyTitle.
        receiptInfo.put("isEReceipt", Boolean.TRUE);

        if (this.hasCompanyTitle) {
            receiptInfo.put("titleName", this.booking.companyName);
            receiptInfo.put("titleId", this.booking.companyId);
        }

        params.put("orderReceipt", receiptInfo);
        params.put("mobileInfo", this.buildPromoParams());

        if (this.discountInfo != null && this.discountInfo.size() > 0) {
            params.put("discountInfo", this.discountInfo);
        }

        String businessType = this.getIntent().getStringExtra("businessType");

        if (businessType != null) {
            params.put("businessType", businessType);
        }

        return params;
    }

    /**
     * The orderSubmitting guard blocks double submits; it is reset here only when the device is
     * offline.
     */
    public final void submitBooking() {
        if (this.orderSubmitting) {
            return;
        }

        this.orderSubmitting = true;
        boolean connected = new UiUtil().isNetworkConnected(this.getBaseContext());

        if (!connected) {
            this.showAlert2(this.getResources().getString(R.string.red_envelope_history_activity_text_0130), this.getResources().getString(R.string.red_envelope_history_activity_text_012f), null);
            this.orderSubmitting = false;
            this.bookingInProgress = false;
        } else {
            this.setLoadingVisible(true);
            this.showLoadingDialog();
            ApiRequestParams params = new ApiRequestParams();
            String method = this.apiClient.getPostMethod();
            int mode = this.apiClient.getModeOne();
            apiClient.sendRequest(method, mode, params.getBookingUrl(this.orderType, this.booking.isHsrVact), this.apiClient.createCallback(this, "booking"), this.bookingParams);
        }
    }

    public final void trackOrderEvent() {
        ECommerceModel eCommerceModel = new ECommerceModel();
        eCommerceModel.put("ltype", this.booking.ltype);
        eCommerceModel.put("prodNo", this.booking.eventProdNo);
        eCommerceModel.put("prodName", this.booking.prodNm);
        eCommerceModel.put("product_price", this.booking.productPrice);
        eCommerceModel.put("price", this.booking.totalPrice);
        eCommerceModel.put("prodQty", this.passengerCount);
        eCommerceModel.put("origin", this.booking.origin);
        eCommerceModel.put("dest", this.booking.dest);
        eCommerceModel.put("startdate", this.booking.depDate);
        eCommerceModel.put("enddate", this.booking.backDate);
        eCommerceModel.put("availability", "訂購");
        TrackerEvent.trackOrderForm(this, eCommerceModel);
    }

    public final void updateNoticeText() {
        boolean packageOrder;

        // GRP/GRT orders that are not packages keep the hotel notice set in init.
        switch (this.orderType) {
            case "CAR":
                this.noticeText.setText("我們將為您轉達，實際服務依租車公司提供為準，恕不保證請見諒。");
                break;
            case "GRP":
            case "GRT":
                packageOrder = this.booking != null && this.booking.isPf;

                if (packageOrder) {
                    this.noticeText.setText("我們將為您轉達，實際服務以飯店現場安排與航空公司提供為準，恕不保證請見諒。");
                }
                break;
            default:
                this.noticeText.setText("我們將為您轉達，實際服務以現場安排提供為準，恕不保證請見諒。");
                break;
        }
    }

    public final void setupBottomSheet() {
        FrameLayout sheetContainer = this.findViewById(R.id.layout_order_detail_bottom_sheet);

        if (sheetContainer != null) {
            this.bottomSheet = new OrderDetailBottomSheet();
            boolean showDiscountPrice = this.getIntent().getBooleanExtra("showDiscountPrice", true);
            Bundle args = new Bundle();
            args.putSerializable("orderDetail", this.orderDetail);
            args.putBoolean("showDiscountPrice", showDiscountPrice);
            args.putString("btnName", "送訂單");
            this.bottomSheet.setArguments(args);
            this.getSupportFragmentManager().beginTransaction().add(R.id.layout_order_detail_bottom_sheet, this.bottomSheet, "bottomSheetFragment").commitAllowingStateLoss();
            sheetContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back and finish first collapse an expanded order sheet; a second call then leaves the
     * screen.
     */
    @Override
    public void finish() {
        // An expanded order detail sheet is collapsed first instead of leaving the screen
        if (this.bottomSheet != null) {
            if (this.bottomSheet.isExpanded()) {
                this.bottomSheet.hideSheet();
            } else {
                super.finish();
            }
        } else {
            super.finish();
        }
    }

    public final void resetBookingFields() {
        this.booking.appointmentTime = "";
        this.booking.related = "EMAIL_SMS";
        this.booking.takeType = "";
    }

    @Override
    public void onOkClick() {
        if (this.orderSubmitting) {
            return;
        }

        this.booking.customerList = new ArrayList();
        String emptyDialogTitle = "";

        // Rooms are merged in order; the first room with no saved list empties the merged list and
        // records its title, so the empty-data alert names that room.
        for (int index = 0; index < this.customerLists.length; index++) {
            ArrayList customerList = this.customerLists[index];

            if (this.customerLists[index] == null) {
                emptyDialogTitle = this.passengers.get(index).getTitle();
                this.booking.customerList.clear();
                break;
            }

            this.booking.customerList.addAll(customerList);
        }

        ArrayList<HashMap> innerCustomers = new ArrayList();

        // Non-HSR entries wrap the person under "pkgtwOrderCustomerInfo", so the inner maps are
        // unwrapped before the duplicate ID check; HSR entries are checked directly by
        // "identityNo".
        if (!this.booking.isHsrVact) {
            for (int index = 0; index < this.booking.customerList.size(); index++) {
                HashMap customWrapper = (HashMap) this.booking.customerList.get(index);
                HashMap customInfo = (HashMap) customWrapper.get("pkgtwOrderCustomerInfo");
                innerCustomers.add(customInfo);
            }
        }

        PassengerChecker checker = new PassengerChecker();
        checker.setListener(this);
        checker.setHasError(false);
        checker.setErrorMessage("");

        // The checker reports duplicates through onDuplicate, which runs before the hasError check
        // below decides whether to stop.
        if (this.booking.isHsrVact) {
            checker.checkDuplicatePersonId(this.booking.customerList, new String[]{"identityNo"});
        } else {
            checker.checkDuplicatePersonId(innerCustomers, new String[]{"personId"});
        }

        // This empty check comes after the duplicate check, so an empty list always ends in the
        // "fill in traveler data" alert.
        if (this.booking.customerList == null || this.booking.customerList.size() == 0) {
            this.showAlert2(emptyDialogTitle, "請填寫旅客資料", this.getString(R.string.red_envelope_history_activity_text_0025));
            return;
        }

        if (checker.hasError()) {
            return;
        }

        if (!this.booking.isHaveTripContact) {
            this.showAlert2("請確認資料正確", "此行程必須要有一位行程中聯絡人", null);
            return;
        }

        if (this.booking.customerList.size() != 0) {
            // bookingInProgress is set before the form is validated so that onResume shows the
            // loading dialog again while a request is pending; it is cleared when validation
            // fails.
            this.bookingInProgress = true;
            this.resetErrorState();
            this.collectFormData();
            // The remark is limited to 1000 characters, the same limit given to the remark counter
            // in init.
            this.validateLimitedLength(this.booking.remark, 1000);
            this.bookingParams = this.buildOrderParams();

            if (!this.hasError()) {
                this.submitBooking();
            } else {
                this.bookingInProgress = false;
                this.showConfirmation(this.getErrorMessage());
            }
        }
    }

    public final void showReceiptTitle(String name, String id) {
        this.receiptText.setText(name + "\n" + id);
        this.receiptText.setTextColor(this.getResources().getColor(R.color.bg_color_res));
        this.receiptInfoLayout.setVisibility(View.VISIBLE);
        this.hasCompanyTitle = true;
    }

    public final void setupLayoutsByType() {
        this.updateNoticeText();

        if (!this.orderType.equals("TAXI") && !this.orderType.equals("CAR")) {
            this.appointmentLayout.setVisibility(View.GONE);
        } else {
            this.appointmentCarLayout.setVisibility(View.GONE);
        }

        if (this.orderType.equals("GRP") && (this.booking == null || !this.booking.isPf)) {
            this.defaultNoteLayout.setVisibility(View.GONE);
            this.noteContainer.setVisibility(View.VISIBLE);
            Fragment noteFragment = new RoomOptionFragment();
            Bundle noteArgs = new Bundle();
            noteArgs.putString("type", "tw");
            noteFragment.setArguments(noteArgs);
            if (this.getSupportFragmentManager().findFragmentByTag("note") == null)
                this.getSupportFragmentManager().beginTransaction().add(this.noteContainer.getId(), noteFragment, "note").commitAllowingStateLoss();
        } else {
            this.defaultNoteLayout.setVisibility(View.VISIBLE);
            this.noteContainer.setVisibility(View.GONE);
        }
    }

    public final void init() {
        this.rootLayout = this.findViewById(R.id.activity_order_contact_tw);
        this.passengerContainer = this.findViewById(R.id.passengers);
        this.selfContactLayout = this.findViewById(R.id.myself);
        this.friendContactLayout = this.findViewById(R.id.friend);
        this.firstOptionIcon = this.findViewById(R.id.cb_myself);
        this.firstOptionLabel = (TextView) this.selfContactLayout.getChildAt(1);
        this.secondOptionIcon = this.findViewById(R.id.cb_friend);
        this.secondOptionLabel = (TextView) this.friendContactLayout.getChildAt(1);
        this.refreshVisibility();
        this.bindContactClicks();
        this.appointmentLayout = this.findViewById(R.id.appointment_layout);
        this.appointmentTimeText = this.findViewById(R.id.appointment_time);
        this.storeOptionLayout = this.findViewById(R.id.option_store);
        this.timeOptionLayout = this.findViewById(R.id.option_time);
        this.storeIcon = (ImageView) this.storeOptionLayout.getChildAt(0);
        this.storeText = (TextView) this.storeOptionLayout.getChildAt(1);
        this.timeIcon = (ImageView) this.timeOptionLayout.getChildAt(0);
        this.timeText = (TextView) this.timeOptionLayout.getChildAt(1);
        this.appointmentCarLayout = this.findViewById(R.id.appointment_layout_car);
        this.postOptionLayout = this.findViewById(R.id.option_post);
        this.memberOptionLayout = this.findViewById(R.id.option_member);
        this.storeIconLayout = this.findViewById(R.id.store_icon_layout);
        this.storeInfoLayout = this.findViewById(R.id.store_info_layout);
        this.postIcon = (ImageView) this.postOptionLayout.getChildAt(0);
        this.postText = (TextView) this.postOptionLayout.getChildAt(1);
        this.storeArrowIcon = (ImageView) this.storeIconLayout.getChildAt(0);
        this.storeArrowText = (TextView) this.storeIconLayout.getChildAt(1);
        this.storeNameText = (TextView) this.storeInfoLayout.getChildAt(1);
        this.receiptOptionLayout = this.findViewById(R.id.option_receipt);
        this.receiptText = this.findViewById(R.id.receipt);
        this.receiptInfoLayout = this.findViewById(R.id.receipt_info_layout);
        this.emergencyNameInput = this.findViewById(R.id.emergency_name);
        this.emergencyPhoneInput = this.findViewById(R.id.emergency_phone);
        this.emergencyRelationInput = this.findViewById(R.id.emergency_relation);
        this.defaultNoteLayout = this.findViewById(R.id.default_note_layout);
        this.remarkEdit = this.findViewById(R.id.remark);
        this.noticeText = this.findViewById(R.id.notice_text);
        this.noticeText.setText("我們將為您轉達，實際服務依飯店提供為準，恕不保證請見諒。");
        this.noteContainer = this.findViewById(R.id.llNoteContainer);
        this.remarkCountText = this.findViewById(R.id.count);
        this.remarkHintText = this.findViewById(R.id.title);
        this.remarkTipText = this.findViewById(R.id.tip);
        this.bindCharCounter(this.remarkEdit, this.remarkCountText, this.remarkTipText, this.remarkHintText, this, 1000);
    }

    @Override
    public void onOptionsSelected(String selectedOptions, String note) {
        // A newline is added only when both the selected options and the note are non-empty. For
        // example, "A" and "" give "A".
        String divider = !selectedOptions.equals("") && !note.equals("") ? "\n" : "";
        this.booking.remark = selectedOptions + divider + note;
    }

    @Override
    public void handleFriendResult(Intent data) {
        super.handleFriendResult(data);
        MBRFriendModel friend = (MBRFriendModel) data.getExtras().getSerializable("friend_detail");
        this.emergencyNameInput.setText(friend.nameChnFirst + friend.nameChnLast);
        this.emergencyPhoneInput.setText("");
        this.emergencyRelationInput.setText("");
        this.selfContactChecked = false;
        ColorResolver resolver = new ColorResolver();
        this.firstOptionLabel.setTextColor(resolver.getColor(this, R.color.passenger_form_fragment_color));
        this.secondOptionIcon.setImageResource(R.drawable.xml_circle_select);
        this.secondOptionLabel.setTextColor(resolver.getColor(this, R.color.pmt_new_method_activity_color_00db));
        this.firstOptionIcon.setImageResource(R.drawable.xml_circle_no_select);
    }

    public static void hideSelectedOption(TWOrderContactActivity activity, ImageView icon, TextView text) {
        activity.markOptionUnselected(icon, text);
    }

    public static void showSelectedOption(TWOrderContactActivity activity, ImageView icon, TextView text) {
        activity.markOptionSelected(icon, text);
    }

    public static EditText getRemarkEdit(TWOrderContactActivity activity) {
        // This returns the emergency name input, not the remark field, and the postal screen's
        // "name" extra comes from it.
        return activity.emergencyNameInput;
    }

    public static boolean isFromMember(TWOrderContactActivity activity) {
        return activity.selfContactChecked;
    }

    public static boolean isFromMemberCopy(TWOrderContactActivity activity) {
        return activity.selfContactChecked;
    }

    public static MBRMemberModel getMemberForReceipt(TWOrderContactActivity activity) {
        return activity.member;
    }

    public static MBRMemberModel getMemberForTitle(TWOrderContactActivity activity) {
        return activity.member;
    }

    public static MBRMemberModel getMemberForName(TWOrderContactActivity activity) {
        return activity.member;
    }

    public static TWBookingModel getBooking(TWOrderContactActivity activity) {
        return activity.booking;
    }

    public static String[] getAppointmentLabels(TWOrderContactActivity activity) {
        return activity.appointmentTimeLabels;
    }

    public static String getOrderType(TWOrderContactActivity activity) {
        return activity.orderType;
    }

    public static ImageView getStoreIcon(TWOrderContactActivity activity) {
        return activity.storeIcon;
    }

    public static ImageView getTimeIcon(TWOrderContactActivity activity) {
        return activity.timeIcon;
    }

    public static ReceiptModel getReceipt(TWOrderContactActivity activity) {
        return activity.receipt;
    }

    public static int getAppointmentIndex(TWOrderContactActivity activity) {
        return activity.appointmentIndex;
    }

    public static TextView getStoreText(TWOrderContactActivity activity) {
        return activity.storeText;
    }

    public static TextView getTimeText(TWOrderContactActivity activity) {
        return activity.timeText;
    }

    public static int getContactTimeIndex(TWOrderContactActivity activity) {
        return activity.contactTimeIndex;
    }

    public static String[] getContactTimeSlots(TWOrderContactActivity activity) {
        return activity.contactTimeSlots;
    }

    public static String[] getCarTimeLabels(TWOrderContactActivity activity) {
        return activity.carTimeLabels;
    }

    public static StoreModel getStoreModel(TWOrderContactActivity activity) {
        return activity.storeModel;
    }

    public static void loadStoresAction(TWOrderContactActivity activity) {
        activity.loadStores();
    }

    public static void showStorePickerAction(TWOrderContactActivity activity) {
        activity.showStorePicker();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_tw_order_contact);
        this.booking = (TWBookingModel) this.getIntent().getSerializableExtra("booking");
        this.orderType = this.getIntent().getStringExtra("type");
        this.discountInfo = (HashMap) this.getIntent().getSerializableExtra("discountInfo");
        this.orderDetail = (OrderDetail) this.getIntent().getSerializableExtra("orderDetail");

        if (this.orderDetail == null) {
            this.orderDetail = new OrderDetail();
        } else {
            // The final price is stored net of discount. For example, 5000 with a 500 discount
            // becomes 4500, and ticket prices are added on top of this value later.
            this.orderDetail.setFinalPrice(this.orderDetail.getFinalPrice() - this.orderDetail.getDiscountPrice());
        }

        this.passengers = (ArrayList) this.getIntent().getSerializableExtra("passengers");
        this.initToolbar("填寫訂單");
        this.init();
        this.setupBottomSheet();

        if (this.passengers != null && !this.passengers.isEmpty()) {
            this.addPassengerFragments();

            if (this.passengers.get(0).getCustomerList() != null) {
                if (!this.passengers.get(0).getCustomerList().isEmpty()) {
                    // The first customer's price in the first room is used as the tracked product
                    // price.
                    TWPassengerModel.PkgtwOrderCustomerList customer = (TWPassengerModel.PkgtwOrderCustomerList) this.passengers.get(0).getCustomerList().get(0);
                    this.booking.productPrice = customer.price;
                }
            }
        }

        this.setupLayoutsByType();
        this.setupClickListeners();
        // The store list is loaded at startup as well as on demand; this first response only sets
        // up the post option, and only later responses open the picker.
        this.loadStores();
        this.loadExpenses();
        // The booking fields are reset after the layout setup so that takeType, related and
        // appointmentTime always start from known values.
        this.resetBookingFields();
        this.resetReceipt();
        this.trackOrderEvent();
        new UiUtil().attachKeyboardDismiss(this, this.rootLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        new BitmapHelper().recycleViewTree(this.findViewById(R.id.activity_order_contact_tw));
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.bookingInProgress) {
            this.showLoadingDialog();
        }
    }

    @Override
    public void onDialogResult(boolean confirmed, String tag) {
        super.onDialogResult(confirmed, tag);

        if ("ezVersion".equals(tag)) {
            return;
        } else if ("ExpenseApi".equals(tag)) {
            if (confirmed) {
                this.loadExpenses();
            } else {
                this.finish();
            }
        }
    }

    @Override
    public void onApiResponse(Object response, String tag) throws Exception {
        super.onApiResponse(response, tag);

        // The initial load completes once both the expense and the store responses have arrived
        if ("expense".equals(tag)) {
            this.parseExpenseModels(response);
            this.expensesLoaded = true;

            if (this.storesLoaded) {
                this.onInitialDataLoaded();
            }
        } else if ("customer".equals(tag)) {
            if (response != null) {
                this.member = this.gson.fromJson(response.toString(), MBRMemberModel.class);
                this.emergencyNameInput.setText(this.member.nameChnFirst + this.member.nameChnLast);
                this.emergencyPhoneInput.setText("");
                this.emergencyRelationInput.setText(this.member.email1);
            } else {
                Toast.makeText(this.getApplicationContext(), "沒有會員資料", Toast.LENGTH_LONG).show();
            }
        } else if ("store".equals(tag)) {
            // Posting is hidden when the store response disallows it; nothing in this method shows
            // it again later.
            if (response != null) {
                this.storeModel = this.gson.fromJson(response.toString(), StoreModel.class);

                if (!this.storeModel.getCanPost()) {
                    this.postOptionLayout.setVisibility(View.GONE);
                }

                // A store response after the initial load comes from a user request, so show the picker
                if (this.storesLoaded) {
                    this.showStorePicker();
                }
            } else if (this.storesLoaded) {
                this.showAlert2("沒有資料", "", null);
                this.markOptionUnselected(this.storeArrowIcon, this.storeArrowText);
                this.storeInfoLayout.setVisibility(View.GONE);
                this.booking.takeType = "";
            }

            // storesLoaded is set after the picker check, so the first response never opens the
            // picker and every later one, from a user tap, does.
            this.storesLoaded = true;

            if (this.expensesLoaded) {
                this.onInitialDataLoaded();
            }
        }
    }

    /** The expense and the store answers of the start are both in: the loading dialog closes. */
    public final void onInitialDataLoaded() {
        this.dismissLoadingDelayed();
    }

    public final void showStorePicker() {
        BookingActions actions = new BookingActions("門市取件", this.storeModel.getStores(), this.storeIndex, "store");
        actions.setCancelable(false);
        actions.show(this.getSupportFragmentManager(), "store");
    }

    @Override
    public void onDuplicate(ArrayList<String> duplicateList, String tag) {
        if ("personId".equals(tag)) {
            // Only the first duplicated ID is reported. Each room adds at most one line, for the
            // first traveler who matches, for example "【room】\n旅客2".
            String personId = duplicateList.get(0);
            String message = "";

            // This assumes every room list is filled in, which onOkClick has checked before the
            // duplicate check is run; a null entry here would throw.
            for (int roomIndex = 0; roomIndex < this.customerLists.length; roomIndex++) {
                ArrayList currentList = this.customerLists[roomIndex];
                TWPassengerModel passenger = this.passengers.get(roomIndex);

                for (int personIndex = 0; personIndex < currentList.size(); personIndex++) {
                    String currentPersonId;

                    if (this.booking.isHsrVact) {
                        HashMap customerItem = (HashMap) currentList.get(personIndex);
                        Object identityNo = customerItem.get("identityNo");
                        // A missing ID key makes toString throw, so every entry must carry
                        // identityNo (HSR) or personId (non-HSR).
                        currentPersonId = identityNo.toString();
                    } else {
                        HashMap wrappedCustomer = (HashMap) ((HashMap) currentList.get(personIndex)).get("pkgtwOrderCustomerInfo");
                        Object value = wrappedCustomer.get("personId");
                        currentPersonId = value.toString();
                    }

                    if (personId.equals(currentPersonId)) {
                        String roomLabel = "【" + passenger.getTitle() + "】";

                        if (!"".equals(message)) {
                            roomLabel = "\n\n" + roomLabel;
                        }

                        message = message + roomLabel + "\n旅客" + (personIndex + 1);
                        break;
                    }
                }
            }

            if (!"".equals(message)) {
                this.showAlert2("旅客身分證重複", message, this.getString(R.string.red_envelope_history_activity_text_0025));
            }
        }
    }

    /** The store picked in the BookingActions list is handled like a list-dialog pick. */
    @Override
    public void onSelected(int index, String type) {
        onItemPicked(index, type);
    }

    @Override
    public void onItemPicked(int index, String type) {
        if (type.equals("store")) {
            this.storeIndex = index;
            this.markOptionUnselected(this.postIcon, this.postText);
            this.markOptionSelected(this.storeArrowIcon, this.storeArrowText);
            this.booking.takeType = "STORE";
            ListDialogModel store = (ListDialogModel) this.storeModel.getStores().get(this.storeIndex);
            String label = store.getName();

            // Names longer than 6 characters are cut to 5 characters plus "...". For example, an
            // 8-character name shows its first 5 characters followed by "...".
            if (store.getName().length() > 6) {
                label = store.getName().substring(0, 5) + "...";
            }

            this.storeInfoLayout.setVisibility(View.VISIBLE);
            this.storeNameText.setText(label);
            this.booking.takeStore = store.getCode();
        } else if (type.equals("time")) {
            this.markOptionUnselected(this.storeIcon, this.storeText);
            this.markOptionSelected(this.timeIcon, this.timeText);
            this.contactTimeIndex = index;
            this.booking.related = this.phoneTimeSlotCode(this.contactTimeIndex);
        } else {
            // Any tag other than "store" or "time" is treated as the appointment picker
            // ("reserve"); CAR uses the 13-slot car table and other types use the 10-slot table,
            // so the index must come from the list that was shown.
            this.appointmentIndex = index;

            if (this.orderType.equals("CAR")) {
                // Label and code arrays are parallel by index, so any edit to one must keep the
                // other the same length and order.
                this.appointmentTimeText.setText(this.carTimeLabels[this.appointmentIndex]);
                this.booking.appointmentTime = this.carTimeCodes[this.appointmentIndex];
            } else {
                this.appointmentTimeText.setText(this.appointmentTimeLabels[this.appointmentIndex]);
                this.booking.appointmentTime = this.appointmentTimeCodes[this.appointmentIndex];
            }
        }
    }

    @Override
    public void onRoomSelected(int roomIndex) {
        Intent intent = new Intent(this, TWPassengerActivity.class);
        intent.putExtra("roomIndex", roomIndex);
        intent.putExtra("type", this.orderType);
        intent.putExtra("booking", this.booking);
        intent.putExtra("pDetails", this.passengerDetailLists[roomIndex]);
        intent.putExtra("isOneRoom", this.passengers.size() == 1);
        intent.putExtra("title", this.passengers.get(roomIndex).getTitle());

        if (this.booking.isHsrVact) {
            intent.putExtra("traveler", this.passengers.get(roomIndex).getTraveler());
        } else if (this.orderType.equals("GRP")) {
            intent.putExtra("customerList", this.passengers.get(roomIndex).getCustomerList());
        } else {
            intent.putExtra("customerList", this.passengers.get(roomIndex).getCustomerList());
        }

        intent.putExtra("expenseModels", this.expenseModels);
        this.startActivityForResult(intent, 2001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Room results return with request code 2001 and are handled whatever the result code; the
        // other requests are ignored when cancelled (result code 0) or when no data comes back.
        if (requestCode == 2001) {
            if (resultCode == RESULT_OK && data != null) {
                // The room index defaults to -1 when missing, and using it as an array index would
                // then throw, so callers must always send it back.
                int roomIndex = data.getIntExtra("roomIndex", -1);
                data.getExtras().getSerializable("booking");

                // A room's customer list is replaced only when the result carries one; otherwise
                // the earlier entry, or null, stays and later blocks submission in onOkClick.
                if (data.getExtras().getSerializable("pkgtwOrderCustomerList") != null) {
                    ArrayList customerList = (ArrayList) data.getExtras().getSerializable("pkgtwOrderCustomerList");
                    this.customerLists[roomIndex] = customerList;
                }

                if (data.getSerializableExtra("passengerDetailList") != null) {
                    ArrayList passengerDetailList = (ArrayList) data.getSerializableExtra("passengerDetailList");
                    this.passengerDetailLists[roomIndex] = passengerDetailList;
                    // Fragments are looked up by the "passenger" + index tag set in
                    // addPassengerFragments, so those tags must stay in step.
                    TWPassengerHotelFragment fragment = (TWPassengerHotelFragment) this.getSupportFragmentManager().findFragmentByTag("passenger" + roomIndex);
                    fragment.showPassengers(this.passengerDetailLists[roomIndex]);

                    // Add the ticket prices of all chosen extras to the order total
                    if (this.expenseModels != null && this.expenseModels.size() > 0 && this.bottomSheet != null) {
                        int ticketPrice = 0;

                        // The ticket total is recomputed over every room, not only the returned
                        // one, so a room edited again is never counted twice. Example: two rooms
                        // with tickets of 300 and 500 give 800, added to the final price.
                        for (int sectionIndex = 0; sectionIndex < this.passengerDetailLists.length; sectionIndex++) {
                            if (this.passengerDetailLists[sectionIndex] != null) {
                                for (int personIndex = 0; personIndex < this.passengerDetailLists[sectionIndex].size(); personIndex++) {
                                    if (this.passengerDetailLists[sectionIndex].get(personIndex).getTicketProd() != null) {
                                        ticketPrice = ticketPrice + this.passengerDetailLists[sectionIndex].get(personIndex).getTicketProd().getTotalPrice();
                                    }
                                }
                            }
                        }

                        this.bottomSheet.setTicketPrice(ticketPrice);
                        // orderDetail's final price already has the discount subtracted in
                        // onCreate, so the ticket total is added on top of the discounted price.
                        this.bottomSheet.setTotalPrice(this.orderDetail.getFinalPrice() + ticketPrice);
                    }
                }

                // The trip-contact flag is overwritten by each returned room and defaults to
                // false, so the last room saved decides whether onOkClick lets the order through.
                this.booking.isHaveTripContact = data.getBooleanExtra("isHaveTripContact", false);
            }
        } else {
            if (resultCode == RESULT_CANCELED || data == null) {
                return;
            }

            if (requestCode == 2) {
                ReceiptModel receiptModel = (ReceiptModel) data.getSerializableExtra("receipt");
                this.receipt = receiptModel;

                // A null receipt, or one with both title fields empty, clears the company title so
                // that buildOrderParams sends no titleName or titleId.
                if (this.receipt == null || "".equals(this.receipt.titleName) && "".equals(this.receipt.titleId)) {
                    this.resetReceipt();
                } else {
                    this.showReceiptTitle(this.receipt.titleName, this.receipt.titleId);
                    this.booking.companyName = this.receipt.titleName;
                    this.booking.companyId = this.receipt.titleId;
                }
            } else if (requestCode == 4) {
                this.markOptionSelected(this.postIcon, this.postText);
                this.markOptionUnselected(this.storeArrowIcon, this.storeArrowText);
                this.storeInfoLayout.setVisibility(View.GONE);
                // Choosing postal delivery resets the store choice to the first entry, so the
                // store picker opens at index 0 next time.
                this.storeIndex = 0;
                this.booking.takeType = "POST";
                String zipCode = data.getStringExtra("zipCode");
                String address = data.getStringExtra("address");
                this.booking.postZipCode = zipCode;
                this.booking.postAddr = address;
            }
        }
    }

    @Override
    public void trackSuccess(ECommerceModel eCommerceModel, int success) {
        super.trackSuccess(eCommerceModel, success);
        eCommerceModel.put("prodNo", this.booking.eventProdNo);
        eCommerceModel.put("prodName", this.booking.prodNm);
        eCommerceModel.put("product_price", this.booking.productPrice);
        eCommerceModel.put("price", this.booking.totalPrice);

        if (this.booking.pkgtwOrderCustomerList != null) {
            eCommerceModel.put("prodQty", this.booking.pkgtwOrderCustomerList.size());
        } else if (this.booking.travelerInfo != null) {
            eCommerceModel.put("prodQty", this.booking.travelerInfo.size());
        }

        eCommerceModel.put("origin", this.booking.origin);
        eCommerceModel.put("dest", this.booking.dest);
        eCommerceModel.put("startdate", this.booking.depDate);
        eCommerceModel.put("enddate", this.booking.backDate);
        eCommerceModel.put("availability", "訂購");
        TrackerEvent.trackAddToCartWithDefaults(this.getBaseContext(), eCommerceModel);
    }
}
