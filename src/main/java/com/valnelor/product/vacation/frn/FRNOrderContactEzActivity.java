package com.valnelor.product.vacation.frn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentManager;

import app.passenger.PassengerChecker;
import app.util2.UiUtil;
import com.valnelor.R;
import com.valnelor.common.apiclient.VacationUrlBuilder;
import com.valnelor.member.order.model.ReceiptModel;
import com.valnelor.product.vacation.common.RoomProductFragment;
import com.valnelor.product.vacation.common.VacationOrderActivity;
import com.valnelor.product.vacation.common.model.VacationBookingModel;
import com.valnelor.product.vacation.frn.model.FRNBookingEzModel;
import com.valnelor.product.vacation.frn.model.FRNFinalPriceEzModel;
import com.valnelor.product.vacation.frn.model.RoomFinalPriceModel;
import com.valnelor.tool.event.ECommerceModel;
import com.valnelor.tool.event.TrackerEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Order-contact screen for the FRN product line. Products whose prodNo contains "FRT" get a note
 * fragment and no emergency contact; other products get the emergency contact and the bed-type
 * choice.
 */
public class FRNOrderContactEzActivity extends VacationOrderActivity {

    public FRNBookingEzModel booking;
    public FRNFinalPriceEzModel finalPriceModel;
    public LinearLayout roomTypeLayout;
    public LinearLayout singleBedLayout;
    public LinearLayout doubleBedLayout;
    public LinearLayout noteLayout;
    public LinearLayout noteFragmentContainer;
    public ImageView singleBedIcon;
    public TextView singleBedLabel;
    public ImageView doubleBedIcon;
    public TextView doubleBedLabel;
    public int productQuantity = 0;
    public String prodType;

    /**
     * Handles the result of the receipt screen. A returned receipt with a non-empty title name or
     * title id is saved and copied onto the booking. Any other outcome, including a null receipt,
     * re-applies the current booking to the form.
     */
    public ActivityResultCallback<ActivityResult> receiptResultCallback = new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {

            if (result.getData() != null) {
                receiptModel = (ReceiptModel) result.getData().getSerializableExtra("receipt");

                // Either field being non-empty is enough, so a receipt with only a title id still
                // updates the company.
                if (receiptModel != null && (!"".equals(receiptModel.titleName) || !"".equals(receiptModel.titleId))) {
                    showTripContact(receiptModel.titleName, receiptModel.titleId);
                    booking.companyName = receiptModel.titleName;
                    booking.companyId = receiptModel.titleId;
                } else {
                    resetReceipt(booking);
                }

            }
        }
    };


    @Override
    public VacationBookingModel getBookingModel() {
        return booking;
    }


    @Override
    public void setupClickListeners() {
        super.setupClickListeners();

        contactTypeOneLayout.setOnClickListener(v -> {
            markOptionSelected(contactTypeOneIcon, contactTypeOneText);
            markOptionUnselected(contactTypeTwoIcon, contactTypeTwoText);
            booking.related = "EMAIL_SMS";
        });

        // The layout tag tracks selection state as "NONE" or "DONE". Tapping the selected option
        // again clears bookCont to "". Selecting one bed option always resets the other option's
        // tag so that at most one stays "DONE".
        singleBedLayout.setOnClickListener(v -> {
            // getTag() must already hold a value, presumably set in the layout, or this line
            // throws on the first tap.
            if (singleBedLayout.getTag().toString().equals("NONE")) {
                singleBedLayout.setTag("DONE");
                doubleBedLayout.setTag("NONE");
                markOptionSelected(singleBedIcon, singleBedLabel);
                markOptionUnselected(doubleBedIcon, doubleBedLabel);
                booking.bookCont = "一張床";
            } else {
                singleBedLayout.setTag("NONE");
                markOptionUnselected(singleBedIcon, singleBedLabel);
                booking.bookCont = "";
            }
        });

        doubleBedLayout.setOnClickListener(v -> {
            if (doubleBedLayout.getTag().toString().equals("NONE")) {
                doubleBedLayout.setTag("DONE");
                singleBedLayout.setTag("NONE");
                markOptionSelected(doubleBedIcon, doubleBedLabel);
                markOptionUnselected(singleBedIcon, singleBedLabel);
                booking.bookCont = "兩張床";
            } else {
                doubleBedLayout.setTag("NONE");
                markOptionUnselected(doubleBedIcon, doubleBedLabel);
                booking.bookCont = "";
            }
        });
    }

    @Override
    public void onBookingReady() {

        ECommerceModel cem = new ECommerceModel();

        try {

            // Product numbers starting with "FRT" are tracked as fit. Everything else, including a
            // null booking or prodNo, is tracked as vacation/frn.
            if (booking != null && booking.prodNo != null && booking.prodNo.startsWith("FRT")) {
                cem.put("ltype", TrackerEvent.EventType.fit.toString());
            } else {
                cem.put("ltype", TrackerEvent.EventType.vacation.toString() + "/frn");
            }
            // A null booking passes the check above but throws here. The catch block below only
            // logs it, so no tracking event is sent.
            cem.put("prodNo", booking.prodNo);
            cem.put("prodName", booking.prodNm);
            cem.put("price", booking.totalPrice);
            cem.put("prodQty", productQuantity);
            cem.put("origin", booking.origin);
            cem.put("dest", booking.dest);
            cem.put("startdate", booking.depDate);
            cem.put("enddate", booking.backDate);
            cem.put("availability", "訂購");

            // Add product_price info
            if (finalPriceModel.getRooms() != null && !finalPriceModel.getRooms().isEmpty()) {
                // The price is taken only from the first product of the first room. If either list
                // is empty, productPrice keeps its earlier value.
                if (finalPriceModel.getRooms().get(0).getOrderFrnHtlProduct() != null && !finalPriceModel.getRooms().get(0).getOrderFrnHtlProduct().isEmpty()) {
                    booking.productPrice = finalPriceModel.getRooms().get(0).getOrderFrnHtlProduct().get(0).getPrice();
                }
            }
            cem.put("product_price", booking.productPrice);

            TrackerEvent.trackOrderForm(this, cem);

        } catch (Exception ex) {

            ex.printStackTrace();
        }

    }

    @Override
    public void onOkClick() {

        // Ignores taps while a booking request is already in flight.
        if (orderSubmitting) return;

        // Collect travelers from loaded rooms
        booking.orderCustomers = new ArrayList<>();
        String missingRoomName = "";

        // Travelers are gathered room by room. The first room with no traveler data stops the loop
        // and empties the list, so nothing is submitted and that room's name is reported to the
        // user.
        for (int k = 0; k < orderCustomers.length; k++) {

            ArrayList<HashMap> customers = orderCustomers[k];

            if (orderCustomers[k] != null) {
                booking.orderCustomers.addAll(customers);
            } else {
                missingRoomName = finalPriceModel.getRooms().get(k).getHtlNumName();
                booking.orderCustomers.clear();
                break;
            }
        }

        // The list can also be empty when every room is present but holds no travelers. In that
        // case missingRoomName is still "".
        if (booking.orderCustomers.size() != 0) {


            // Check for duplicate person IDs across all rooms
            PassengerChecker checker = new PassengerChecker();
            // The checker reports duplicates back through onDuplicate on this activity. Its error
            // state is reset before every run so an earlier failure does not carry over.
            checker.setListener(this);
            checker.setHasError(false);
            checker.setErrorMessage("");
            checker.checkDuplicatePersonId(booking.orderCustomers, new String[]{"personId"});

            if (checker.hasError() == false) {


                // Validate trip contact
                if (onlyOneContantCustomer == null) {

                    // A trip contact is required before booking, and the user is told so if none
                    // has been chosen.
                    showAlert2("請確認資料正確", "此行程必須要有一位行程中聯絡人", null);
                    return;
                }

                // Send booking request
                resetErrorState();
                fillContactInfo(booking);


                // This condition matches setupNoteSection, so the "note" fragment exists here
                // whenever this branch runs. submitSelection presumably writes bookCont and remark
                // back through onOptionsSelected.
                if (booking.prodNo.contains("FRT") && !"AIRPLN".equals(prodType)) {

                    RoomOptionFragment fragment = (RoomOptionFragment) getSupportFragmentManager().findFragmentByTag("note");
                    fragment.submitSelection();
                }

                // 1000 matches the character counter limit bound in init.
                validateLimitedLength(booking.remark, 1000);

                if (hasError() == true) {

                    // Clears the in-progress flag so the user can correct the remark and submit
                    // again.
                    this.bookingInProgress = false;

                    showConfirmation(getErrorMessage());

                } else {

                    // The request body is built after the note fragment has pushed its values, so
                    // it carries the final bookCont and remark.
                    orderData = buildBookingParams();
                    sendBookingRequest();
                }


            }
        } else {


            showTravelerDataError(missingRoomName);
        }
    }

    @Override
    public void trackSuccess(ECommerceModel eCommerceModel, int success) {

        super.trackSuccess(eCommerceModel, success);

        eCommerceModel.put("prodNo", booking.prodNo);
        eCommerceModel.put("prodName", booking.prodNm);
        eCommerceModel.put("product_price", booking.productPrice);
        eCommerceModel.put("price", booking.totalPrice);
        // The quantity here is the number of travelers submitted. onBookingReady uses the number
        // of room products instead.
        eCommerceModel.put("prodQty", booking.orderCustomers.size());
        eCommerceModel.put("origin", booking.origin);
        eCommerceModel.put("dest", booking.dest);
        eCommerceModel.put("startdate", booking.depDate);
        eCommerceModel.put("enddate", booking.backDate);
        eCommerceModel.put("availability", "訂購");

        TrackerEvent.trackAddToCartWithDefaults(this.getBaseContext(), eCommerceModel);
    }

    @Override
    public void onDuplicate(ArrayList<String> duplicates, String field) {

        // Only the first duplicate ID is reported. For each room, the first traveler holding that
        // ID is listed with a 1-based position. For example, a duplicate ID in room 1 traveler 2
        // and room 2 traveler 1 lists both rooms, separated by a blank line.
        if ("personId".equals(field)) {

            String personIdValue = duplicates.get(0);

            String errorMsg = "";
            for (int i = 0; i < orderCustomers.length; i++) {

                // This assumes every room has data and that orderCustomers lines up index for index
                // with getRooms(). onOkClick only runs the duplicate check after confirming no
                // room entry is null.
                ArrayList<HashMap> customers = orderCustomers[i];

                RoomFinalPriceModel.Room room = finalPriceModel.getRooms().get(i);

                for (int j = 0; j < customers.size(); j++) {

                    HashMap<String, String> customerMap = customers.get(j);

                    if (personIdValue.equals(customerMap.get("personId"))) {
                        String roomPrefix = "【" + room.getHtlNumName() + "】";
                        errorMsg += ("".equals(errorMsg)) ? roomPrefix : ("\n\n" + roomPrefix);
                        errorMsg += "\n旅客" + (j + 1);
                        break;
                    }
                }
            }

            if (!"".equals(errorMsg)) {
                showAlert2("旅客身分證重複", errorMsg, getString(R.string.apptext_ok));
            }

        }
    }

    @Override
    public void init() {
        super.init();

        roomTypeLayout = findViewById(R.id.layout_roomType);
        singleBedLayout = findViewById(R.id.layout_single);
        doubleBedLayout = findViewById(R.id.layout_double);
        // These lines rely on the layout structure: child 0 of each bed layout must be an
        // ImageView and child 1 a TextView.
        singleBedIcon = (ImageView) singleBedLayout.getChildAt(0);
        singleBedLabel = (TextView) singleBedLayout.getChildAt(1);
        doubleBedIcon = (ImageView) doubleBedLayout.getChildAt(0);
        doubleBedLabel = (TextView) doubleBedLayout.getChildAt(1);
        noteLayout = findViewById(R.id.layout_rule);
        noteFragmentContainer = findViewById(R.id.fragment_room);
        bindCharCounter(remarkInput, titleText, descriptionText, subtitleText, this, 1000);
    }

    @Override
    public void onOptionsSelected(String bookCont, String remark) {

        booking.remark = remark;
        booking.bookCont = bookCont;
    }

    /**
     * Builds the booking POST body. bookCont is sent only when a bed type or note option was
     * chosen. Emergency contact fields are included only for non-FRT products, matching the
     * visibility set in onCreate.
     */
    public final HashMap buildBookingParams() {

        HashMap map = new HashMap<>();
        map.put("remark", booking.remark);

        if (!booking.bookCont.equals("")) {
            map.put("bookCont", booking.bookCont);
        }

        map.put("related", booking.related);

        HashMap orderFrnProdInfoMap = new HashMap<>();
        orderFrnProdInfoMap.put("prodNo", booking.prodNo);
        orderFrnProdInfoMap.put("depDate", booking.depDate);
        orderFrnProdInfoMap.put("ptkGroupNo", booking.ptkGroupNo);
        orderFrnProdInfoMap.put("htlCrowdNo", booking.htlCrowdNo);
        map.put("orderFrnProdInfo", orderFrnProdInfoMap);
        map.put("orderCustomers", booking.orderCustomers);

        HashMap mainContactMap = new HashMap<>();
        mainContactMap.put("name", booking.recipeName);
        mainContactMap.put("mobile", booking.recipeTel);
        mainContactMap.put("email", booking.recipeEmail);

        if (!booking.prodNo.contains("FRT")) {

            mainContactMap.put("emgName", booking.emgName);
            mainContactMap.put("emgMobile", booking.emgMobile);
            mainContactMap.put("emgRelat", booking.emgRelat);
        }

        map.put("mainContact", mainContactMap);
        HashMap orderReceiptMap = new HashMap<>();
        // The receipt is always electronic. The company title is attached only when contactFilled
        // is set.
        orderReceiptMap.put("isEReceipt", true);

        if (contactFilled) {

            orderReceiptMap.put("titleName", booking.companyName);
            orderReceiptMap.put("titleId", booking.companyId);
        }

        map.put("orderReceipt", orderReceiptMap);
        map.put("mobileInfo", buildPromoParams());

        if (booking.discountInfo != null && booking.discountInfo.size() > 0) {

            map.put("discountInfo", booking.discountInfo);
        }

        // businessType is forwarded only when the launching intent supplied it.
        String businessType = getIntent().getStringExtra("businessType");

        if (businessType != null) {

            map.put("businessType", businessType);
        }

        return map;
    }


    @Override
    public void onItemPicked(int position, String pickerType) {
        // Picking a contact time switches the contact method away from "EMAIL_SMS" to the code for
        // the chosen time slot.
        if (pickerType.equals("time")) {
            markOptionUnselected(contactTypeOneIcon, contactTypeOneText);
            markOptionSelected(contactTypeTwoIcon, contactTypeTwoText);
            contactTimeIndex = position;
            booking.related = phoneTimeSlotCode(position);
        } else if (pickerType.equals("relationship")) {
            RelationFragment fragment = (RelationFragment) getSupportFragmentManager().findFragmentByTag("emergencyFg");
            if (fragment != null)
                fragment.setSelectedIndex(position);
        }
    }

    public void sendBookingRequest() {
        // This guard is set before the network check and reset on the offline path. On the online
        // path it stays set until the "booking" callback clears it.
        if (orderSubmitting) return;
        orderSubmitting = true;

        if (new UiUtil().isNetworkConnected(this.getBaseContext())) {
            bookingInProgress = true;
            setLoadingVisible(true);
            showLoadingDialog();

            VacationUrlBuilder builder = new VacationUrlBuilder();

            apiClient.sendRequest(
                    apiClient.getPostMethod(),
                    apiClient.getModeOne(),
                    builder.getEzBookingUrl(),
                    apiClient.createCallback(this, "booking"),
                    orderData
            );

        } else {

            showAlert2(getResources().getString(R.string.apptext_attention),
                    getResources().getString(R.string.apptext_data_connection_is_not_available),
                    null);

            orderSubmitting = false;
            bookingInProgress = false;
        }
    }

    public final void setupNoteSection() {
        // FRT products other than "AIRPLN" use a RoomOptionFragment tagged "note" in place of the
        // static note layout. onOkClick looks the fragment up by that tag.
        if (booking.prodNo.contains("FRT") && !"AIRPLN".equals(prodType)) {
            getResources().getDimensionPixelSize(R.dimen.dim24);
            getResources().getDimensionPixelSize(R.dimen.dim5);

            noteLayout.setVisibility(View.GONE);

            RoomOptionFragment fg = new RoomOptionFragment();
            Bundle args = new Bundle();
            args.putString("type", "frt");
            fg.setArguments(args);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(noteFragmentContainer.getId(), fg, "note")
                    .commitAllowingStateLoss();

        } else {

            noteFragmentContainer.setVisibility(View.GONE);

            // 如果是機票時，隱藏「房間種類」欄位
            if ("AIRPLN".equals(prodType)) {
                singleBedLayout.setVisibility(View.GONE);
                doubleBedLayout.setVisibility(View.GONE);
                roomTypeLayout.setVisibility(View.GONE);
                findViewById(R.id.layout_room_type_label).setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onCountSelected(int position) {
        Intent passengerDetailsIntent = new Intent(this, FRNPassengerEzActivity.class);
        // The passenger screen is given this room's data and any saved traveler details, plus
        // expense models when they exist. Its result comes back through roomResultLauncher.
        passengerDetailsIntent.putExtra("room", (Serializable) finalPriceModel.getRooms().get(position));
        passengerDetailsIntent.putExtra("pDetails", pDetails[position]);
        passengerDetailsIntent.putExtra("isOneRoom", finalPriceModel.getRooms().size() == 1);
        passengerDetailsIntent.putExtra("prodType", prodType);
        passengerDetailsIntent.putExtra("booking", booking);
        passengerDetailsIntent.putExtra("roomIndex", position);
        passengerDetailsIntent.putExtra("isHaveTripContact", onlyOneContantCustomer != null);
        if (travelerMap != null && travelerMap.size() != 0) {
            passengerDetailsIntent.putExtra("expenseModels", travelerMap);
        }
        roomResultLauncher.launch(passengerDetailsIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, presumably so the base class can find its
        // views while it initialises.
        setContentView(R.layout.activity_frn_order_contact_ez);


        super.onCreate(savedInstanceState);

        prodType = getIntent().getStringExtra("prodType");
        // The booking extra must be present, because the fields are written right away. related
        // and bookCont are reset to their defaults for every new screen.
        booking = (FRNBookingEzModel) getIntent().getSerializableExtra("booking");
        booking.related = "EMAIL_SMS";
        booking.bookCont = "";
        contactTimeIndex = 0;

        setupNoteSection();

        if (!booking.prodNo.contains("FRT")) {
            showEmergencyFragment();
            emergencyLayout.setVisibility(View.VISIBLE);
        }else{
            emergencyLayout.setVisibility(View.GONE);
        }

        resetReceipt(booking);

        // The receipt launcher is registered during onCreate, which is required before the
        // activity is started.
        receiptLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), receiptResultCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackerEvent.sendScreen(this, "國外旅遊自營聯絡人資料");
    }

    @Override
    public void onTravelersParsed() {
        // Create room fragments
        orderCustomers = new ArrayList[finalPriceModel.getRooms().size()];
        pDetails = new ArrayList[finalPriceModel.getRooms().size()];
        productQuantity = 0;

        for (int i = 0; i < finalPriceModel.getRooms().size(); i++) {

            String fragmentTag = "hotel" + i;
            FragmentManager fragmentManager = getSupportFragmentManager();

            // Fragments already restored under a tag such as "hotel0" are not added again. Their
            // products are also not counted in productQuantity.
            if (fragmentManager.findFragmentByTag(fragmentTag) == null) {
                FRNFinalPriceEzModel.EzRoom room = finalPriceModel.getRooms().get(i);
                RoomProductFragment fragment = new RoomProductFragment();

                productQuantity += room.getOrderFrnHtlProduct().size();

                Bundle args = new Bundle();
                args.putInt("roomIndex", i);
                args.putSerializable("product", room.getOrderFrnHtlProduct());
                args.putString("hotelRoom", room.getHtlNumName());
                args.putString("prodType", prodType);

                // The hotel name is passed only to the first room's fragment.
                if (i == 0) {
                    args.putString("hotelName", finalPriceModel.getName());
                }

                fragment.setArguments(args);
                fragmentManager.beginTransaction()
                        .add(productLayout.getId(), fragment, fragmentTag)
                        .commitAllowingStateLoss();
                productLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSetupComplete() {
        // Fetch expense models
        showLoadingDialog();

        VacationUrlBuilder builder = new VacationUrlBuilder();

        apiClient.sendRequest(
                apiClient.getGetMethod(),
                apiClient.getModeOne(),
                builder.buildEzExpenseUrl(booking.prodNo, booking.depDate),
                apiClient.createCallback(this, "expense"),
                null
        );
    }

    @Override
    public void loadOrderDetail() {
        super.loadOrderDetail();
        // Reloads the product type, price model and booking from the launching intent. These
        // replace any values held before this call.
        prodType = getIntent().getStringExtra("prodType");
        finalPriceModel = (FRNFinalPriceEzModel) getIntent().getSerializableExtra("finalPriceModel");
        booking = (FRNBookingEzModel) getIntent().getSerializableExtra("booking");
    }
}
