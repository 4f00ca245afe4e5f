package com.valnelor.product.vacation.common;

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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.valnelor.R;
import com.valnelor.member.model.MBRDataModel;
import com.valnelor.member.model.MBRFriendModel;
import com.valnelor.member.model.MBRMemberModel;
import com.valnelor.member.order.model.ReceiptModel;
import com.valnelor.product.BookingActivity;
import com.valnelor.product.OrderContactReceiptActivity;
import com.valnelor.product.vacation.common.model.VacationBookingModel;
import com.valnelor.product.vacation.common.model.passengerDetail.PassengerDetail;
import com.valnelor.product.vacation.frn.RelationFragment;
import com.valnelor.product.vacation.frn.RoomOptionFragment;
import com.valnelor.product.vacation.frn.model.FRNTravelerDataModel;
import com.valnelor.tool.dialog.model.OrderDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog2.ListChoiceDialog;
import app.dialog2.OrderDetailBottomSheet;
import app.passenger.PassengerChecker;
import app.util2.BitmapHelper;
import util.ResourceHelper;
import app.util2.UiUtil;

public class VacationOrderActivity extends BookingActivity
        implements ListChoiceDialog.OnItemPickedListener,
        RelationFragment.OnRelationSelectedListener,
        RoomOptionFragment.OnRoomOptionSelectedListener,
        RoomProductFragment.OnRoomSelectedListener,
        PassengerChecker.CheckListener,
        OrderDetailBottomSheet.OnDialogButtonListener {

    // ==========================================================================
    // Field declarations
    // ==========================================================================

    // ── Emergency / contact fields ─────────────────────────────────────────────
    public LinearLayout emergencyLayout;

    public ReceiptModel receiptModel;
    public String[] contactTimeOptions = {
            "09:00-12:00",
            "12:00-14:00",
            "14:00-18:00",
            "18:00-22:00",
            "以上時間內皆可"
    };
    public int contactTimeIndex = 0;

    // ── Traveler data ──────────────────────────────────────────────────────────
    public HashMap<String, FRNTravelerDataModel> travelerMap;
    public String onlyOneContantCustomer;
    public ArrayList<HashMap>[] orderCustomers;
    public ArrayList<PassengerDetail>[] pDetails;
    public HashMap orderData;

    // ── Booking form views ─────────────────────────────────────────────────────
    public LinearLayout rootContainer;
    public LinearLayout productLayout;
    public LinearLayout contactTypeOneLayout;
    public LinearLayout contactTypeTwoLayout;
    public LinearLayout contactTimeLayout;
    public LinearLayout contactSummaryLayout;
    public ImageView contactTypeOneIcon;
    public ImageView contactTypeTwoIcon;
    public TextView contactTypeOneText;
    public TextView contactTypeTwoText;
    public TextView contactSummaryText;
    public TextView titleText;
    public TextView subtitleText;
    public TextView descriptionText;

    public EditText remarkInput;

    public boolean contactFilled;

    // ── Bottom sheet / pricing ─────────────────────────────────────────────────
    public OrderDetailBottomSheet bottomSheet;
    public OrderDetail orderDetail = new OrderDetail();
    public HashMap<Integer, Integer> roomPriceMap = new HashMap<>();

    // ── Result launchers ───────────────────────────────────────────────────────
    public ActivityResultLauncher roomResultLauncher;
    public ActivityResultLauncher receiptLauncher;

    public VacationOrderActivity() {
        // Launchers must be registered before the activity reaches STARTED, so this is done in the
        // constructor rather than in onCreate.
        roomResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> handleActivityResult(result));
    }

    // ==========================================================================
    // onRelationPicked
    // ==========================================================================

    @Override
    public void onRelationPicked(String[] labels, int selectedIndex) {
        ListChoiceDialog dialog = new ListChoiceDialog();
        dialog.setArgs("關係", labels, selectedIndex, "relationship");
        dialog.show(getSupportFragmentManager(), "relationship");
    }

    // ==========================================================================
    // onItemPicked
    // ==========================================================================

    @Override
    public void onItemPicked(int selectedIndex, String tag) {
    }

    // ==========================================================================
    // finish
    // ==========================================================================

    @Override
    public void finish() {
        // Back first collapses an expanded bottom sheet. The activity only finishes when the sheet
        // is already collapsed or was never created.
        if (bottomSheet != null) {
            if (bottomSheet.isExpanded()) {
                bottomSheet.hideSheet();
            } else {
                super.finish();
            }
        } else {
            super.finish();
        }
    }

    // ==========================================================================
    // loadOrderDetail
    // ==========================================================================

    public void loadOrderDetail() {
        // Without the extra, orderDetail keeps the empty instance made at field creation.
        if (getIntent().hasExtra("orderDetail")) {
            orderDetail = (OrderDetail) getIntent().getSerializableExtra("orderDetail");
            // finalPrice has the discount taken off once here. The total shown later adds room
            // prices on top of this reduced value. For example, 10000 - 1500 gives 8500.
            orderDetail.setFinalPrice(orderDetail.getFinalPrice() - orderDetail.getDiscountPrice());
        }
    }

    // ==========================================================================
    // onCountSelected
    // ==========================================================================

    @Override
    public void onCountSelected(int count) {
    }

    // ==========================================================================
    // handleActivityResult
    // ==========================================================================

    private void handleActivityResult(ActivityResult result) {
        if (result.getData() != null) {
            // The room index defaults to 0 when the extra is missing, so such a result overwrites
            // room 0's entries. It must lie inside the bounds of orderCustomers and pDetails.
            int roomId = result.getData().getIntExtra("roomIndex", 0);
            orderCustomers[roomId] = (ArrayList<HashMap>) result.getData()
                    .getSerializableExtra("orderCustomers");
            pDetails[roomId] = (ArrayList<PassengerDetail>) result.getData()
                    .getSerializableExtra("pDetails");

            // onlyOneContantCustomer holds the room index, as a string, of the one room that
            // supplies the trip contact. A result may change it only while no room holds it or
            // when it comes from that same room, so another room can never take it over.
            if (onlyOneContantCustomer == null
                    || ("" + roomId).equals(onlyOneContantCustomer)) {
                // The owning room is cleared first and claimed again only if its result still
                // reports a trip contact. For example, room "2" sending isHaveTripContact=false
                // releases the slot.
                onlyOneContantCustomer = null;
                if (result.getData().getBooleanExtra("isHaveTripContact", false)) {
                    onlyOneContantCustomer = "" + roomId;
                }
            }

            // Room fragments are found by the tag "hotel" followed by the room index, and only the
            // matching fragment's price is refreshed.
            String fragTag = "hotel" + roomId;
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragTag);
            if (fragment != null) {
                RoomProductFragment roomFragment = (RoomProductFragment) fragment;
                roomFragment.setPassengerDetails(pDetails[roomId]);
                roomPriceMap.put(roomId, roomFragment.getTotalPrice());
            }

            // The ticket price is the sum over every room recorded so far, not just the one
            // returned. With rooms 0→3000 and 1→4500, it shows 7500 and the total is finalPrice +
            // 7500.
            int totalPrice = 0;
            for (Integer price : roomPriceMap.values()) {
                totalPrice += price;
            }
            // bottomSheet is only set when the sheet container exists, so this line assumes
            // setupBottomSheet found it.
            bottomSheet.setTicketPrice(totalPrice);
            bottomSheet.setTotalPrice(orderDetail.getFinalPrice() + totalPrice);
        }
    }

    // ==========================================================================
    // onContactTimeClick
    // ==========================================================================

    private void onContactTimeClick(View view) {
        // The model comes from getBookingModel, which returns null here. resetReceipt dereferences
        // it, so a subclass must supply a model.
        resetReceipt(getBookingModel());
    }

    // ==========================================================================
    // handleFriendResult
    // ==========================================================================

    @Override
    public void handleFriendResult(Intent data) {
        super.handleFriendResult(data);
        // The friend extra is read as an MBRFriendModel, and the name is written as first name
        // followed by last name with no separator.
        MBRDataModel traveler = (MBRFriendModel) data.getExtras()
                .getSerializable("friend_detail");

        emergencyNameInput.setText(traveler.nameChnFirst + traveler.nameChnLast);
        emergencyPhoneInput.setText("");
        emergencyRelationInput.setText("");

        // Picking a friend turns off self-contact. The colours and icons of both options are
        // swapped to match.
        selfContactChecked = false;
        ResourceHelper resourceHelper = new ResourceHelper();
        firstOptionLabel.setTextColor(resourceHelper.getColor(this, R.color.passenger_form_fragment_color));
        secondOptionIcon.setImageResource(R.drawable.xml_circle_select);
        secondOptionLabel.setTextColor(resourceHelper.getColor(this, R.color.pmt_new_method_activity_color_00db));
        firstOptionIcon.setImageResource(R.drawable.xml_circle_no_select);
    }

    // ==========================================================================
    // onVersionCheck
    // ==========================================================================

    @Override
    public void onDialogResult(boolean isUpToDate, String versionKey) {
        super.onDialogResult(isUpToDate, versionKey);
        if ("ezVersion".equals(versionKey)) {
        }
    }

    // ==========================================================================
    // onDuplicate
    // ==========================================================================

    @Override
    public void onDuplicate(ArrayList<String> roomIndexes, String data) {
    }

    // ==========================================================================
    // onOptionsSelected
    // ==========================================================================

    @Override
    public void onOptionsSelected(String travelerName, String relationship) {
    }

    // ==========================================================================
    // onOkClick
    // ==========================================================================

    @Override
    public void onOkClick() {
    }

    // ==========================================================================
    // onCreate
    // ==========================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. orderDetail must be loaded before setupBottomSheet passes it in the
        // arguments, and init must bind the views before setupClickListeners attaches listeners to
        // them.
        loadOrderDetail();
        initToolbar("旅客資料");
        init();
        setupBottomSheet();
        onSetupComplete();
        setupClickListeners();
        new UiUtil().attachKeyboardDismiss(this, rootContainer);
    }

    // ==========================================================================
    // setupBottomSheet
    // ==========================================================================

    public final void setupBottomSheet() {
        FrameLayout sheetContainer = (FrameLayout) findViewById(R.id.sheetContainer);
        if (sheetContainer != null) {
            bottomSheet = new OrderDetailBottomSheet();

            // This defaults to true when the caller does not pass the flag.
            boolean loginMode = getIntent().getBooleanExtra("showDiscountPrice", true);

            Bundle args = new Bundle();
            args.putSerializable("orderDetail", orderDetail);
            args.putBoolean("showDiscountPrice", loginMode);
            args.putString("btnName", "送訂單");
            bottomSheet.setArguments(args);

            // State loss is allowed, so the sheet may be missing after a restore if this commit
            // ran after state was saved.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.sheetContainer, bottomSheet, "bottomSheetFragment")
                    .commitAllowingStateLoss();
            sheetContainer.setVisibility(View.VISIBLE);
        }
    }

    // ==========================================================================
    // setupClickListeners
    // ==========================================================================

    public void setupClickListeners() {
        contactTypeTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListChoiceDialog dialog = new ListChoiceDialog();
                dialog.setArgs("接聽電話時間", contactTimeOptions, contactTimeIndex, "time");
                dialog.show(getSupportFragmentManager(), "time");
            }
        });

        contactTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (receiptLauncher != null) {
                    Intent intent = new Intent(VacationOrderActivity.this, OrderContactReceiptActivity.class);
                    // The member's own receipt title is pre-filled only when the member is the
                    // contact and no receipt title or id has been entered yet. Otherwise the
                    // current receipt, which may be null, is passed through.
                    if (selfContactChecked && member != null) {
                        if (receiptModel == null
                                || (TextUtils.isEmpty(receiptModel.titleName) && TextUtils.isEmpty(receiptModel.titleId))) {
                            // Pre-fill the receipt with the member's own title
                            ReceiptModel prefilled = new ReceiptModel();
                            prefilled.titleId = member.titleId;
                            prefilled.titleName = member.titleNm;
                            intent.putExtra("receipt", prefilled);
                        } else {
                            intent.putExtra("receipt", receiptModel);
                        }
                    } else {
                        intent.putExtra("receipt", receiptModel);
                    }
                    receiptLauncher.launch(intent);
                }
            }
        });

        contactSummaryLayout.setOnClickListener(this::onContactTimeClick);
    }

    // ==========================================================================
    // init
    // ==========================================================================

    public void init() {
        rootContainer = (LinearLayout) findViewById(R.id.rootContainer);
        productLayout = (LinearLayout) findViewById(R.id.productLayout);
        selfContactLayout = (LinearLayout) findViewById(R.id.rightRoot);
        friendContactLayout = (LinearLayout) findViewById(R.id.leftRoot);
        firstOptionIcon = (ImageView) findViewById(R.id.right);
        // The option labels are taken as the second child of each layout, so the layout order must
        // keep the icon or other view at index 0 and the text at index 1.
        firstOptionLabel = (TextView) selfContactLayout.getChildAt(1);
        secondOptionIcon = (ImageView) findViewById(R.id.left_0e3a);
        secondOptionLabel = (TextView) friendContactLayout.getChildAt(1);
        // These calls come after the option views are bound because they use them.
        refreshVisibility();
        bindContactClicks();
        contactTypeOneLayout = (LinearLayout) findViewById(R.id.contactTypeOneLayout);
        contactTypeTwoLayout = (LinearLayout) findViewById(R.id.contactTypeTwoLayout);
        // Each contact type layout is expected to hold its icon at child 0 and its text at child
        // 1.
        contactTypeOneIcon = (ImageView) contactTypeOneLayout.getChildAt(0);
        contactTypeOneText = (TextView) contactTypeOneLayout.getChildAt(1);
        contactTypeTwoIcon = (ImageView) contactTypeTwoLayout.getChildAt(0);
        contactTypeTwoText = (TextView) contactTypeTwoLayout.getChildAt(1);
        contactTimeLayout = (LinearLayout) findViewById(R.id.contactTimeLayout);
        contactSummaryText = (TextView) findViewById(R.id.contactSummaryText);
        contactSummaryLayout = (LinearLayout) findViewById(R.id.contactSummaryLayout);
        emergencyNameInput = (EditText) findViewById(R.id.editText_0e40);
        emergencyPhoneInput = (EditText) findViewById(R.id.checkedId);
        emergencyRelationInput = (EditText) findViewById(R.id.emergencyRelationInput);
        remarkInput = (EditText) findViewById(R.id.remarkInput_0e36);
        titleText = (TextView) findViewById(R.id.titleText_0e50);
        subtitleText = (TextView) findViewById(R.id.subtitleText);
        descriptionText = (TextView) findViewById(R.id.descriptionText);
        emergencyLayout = (LinearLayout) findViewById(R.id.emergencyLayout);
    }

    // ==========================================================================
    // showEmergencyFragment
    // ==========================================================================

    public void showEmergencyFragment() {
        RelationFragment fragment = new RelationFragment();
        getSupportFragmentManager().beginTransaction()
                .add(emergencyLayout.getId(), fragment, "emergencyFg")
                .commitAllowingStateLoss();
    }

    // ==========================================================================
    // onResume
    // ==========================================================================

    @Override
    public void onResume() {
        super.onResume();
        // A booking still running when the user returns brings the loading dialog back.
        if (bookingInProgress) {
            showLoadingDialog();
        }
    }

    // ==========================================================================
    // onDestroy
    // ==========================================================================

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drawables under the root container are unbound after the superclass teardown.
        new BitmapHelper().unbindDrawables(findViewById(R.id.rootContainer));
        System.gc();
    }

    // ==========================================================================
    // clearSelection
    // ==========================================================================

    @Override
    public void clearSelection() {
        RelationFragment fragment = (RelationFragment) getSupportFragmentManager()
                .findFragmentByTag("emergencyFg");
        if (fragment != null) {
            fragment.copyInputs(emergencyNameInput, emergencyPhoneInput);
        }
    }

    // ==========================================================================
    // showTripContact
    // ==========================================================================

    /**
     * 顯示兩行摘要文字並顯示可清除的區塊。
     */
    public void showTripContact(String title, String detail) {
        // contactFilled tracks whether a trip contact summary is shown. resetReceipt sets it back
        // to false.
        contactFilled = true;
        contactSummaryText.setText(title + "\n" + detail);
        contactSummaryText.setTextColor(getResources().getColor(R.color.bg_color_res));
        contactSummaryLayout.setVisibility(View.VISIBLE);
    }

    // ==========================================================================
    // showTravelerDataError
    // ==========================================================================

    /**
     * 顯示旅客資料未完整的提示。
     */
    public void showTravelerDataError(String missingTravelers) {
        showAlert2(missingTravelers, "請填寫旅客資料", getString(R.string.red_envelope_history_activity_text_0025));
    }

    // ==========================================================================
    // resetReceipt
    // ==========================================================================

    public void resetReceipt(VacationBookingModel model) {
        // Clearing the receipt also blanks the company name and id on the booking model, and hides
        // the summary row.
        contactFilled = false;
        model.companyName = "";
        model.companyId = "";
        ReceiptModel emptyReceipt = new ReceiptModel();
        receiptModel = emptyReceipt;
        emptyReceipt.titleId = "";
        emptyReceipt.titleName = "";
        contactSummaryText.setText(R.string.vacation_order_activity_text);
        contactSummaryText.setTextColor(getResources().getColor(R.color.pmt_new_method_activity_color_00ca));
        contactSummaryLayout.setVisibility(View.GONE);
    }

    // ==========================================================================
    // fillContactInfo
    // ==========================================================================

    public void fillContactInfo(VacationBookingModel model) {
        // Recipient fields come from the three contact inputs, each with its own check (name,
        // phone, e-mail), as the other contact forms read them. The third input is stored as the
        // email.
        model.recipeName = readSecondInput(emergencyNameInput);
        model.recipeTel = readThirdInput(emergencyPhoneInput);
        model.recipeEmail = readFirstInput(emergencyRelationInput);
        RelationFragment fragment = (RelationFragment) getSupportFragmentManager()
                .findFragmentByTag("emergencyFg");
        // Emergency contact fields are only filled while the emergency fragment is attached.
        // Otherwise they keep their previous values.
        if (fragment != null) {
            model.emgName = validateContactName(fragment.getFirstInput());
            model.emgMobile = validateContactPhone(fragment.getSecondInput());
            model.emgRelat = validateContactRelation(fragment.getRelationValue());
        }
        // Concatenating with an empty string turns the editable text into a String before
        // trimming.
        model.remark = ("" + remarkInput.getText()).trim();
    }

    // ==========================================================================
    // onDataResult
    // ==========================================================================

    @Override
    public void onApiResponse(Object response, String action) throws Exception {
        super.onApiResponse(response, action);
        switch (action) {
            case "expense":
                // A null expense response skips parsing, but the ready callbacks and the loading
                // dismissal still run.
                if (response != null) {
                    parseTravelers(response);
                }
                onTravelersParsed();
                onBookingReady();
                dismissLoadingDelayed();
                break;
            case "customer":
                if (response != null) {
                    // The customer response becomes the member. The name input gets the Chinese
                    // first and last name, and the third input gets email1.
                    member = JsonUtils.fromJson(response.toString(), MBRMemberModel.class);
                    emergencyNameInput.setText(member.nameChnFirst + member.nameChnLast);
                    emergencyPhoneInput.setText("");
                    emergencyRelationInput.setText(member.email1);
                } else {
                    Toast.makeText(getApplicationContext(), "沒有會員資料", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * 解析訂單的 expense JSON，填充 {@link #travelerMap}。
     */
    public void parseTravelers(Object responseData) {
        // The map is always replaced, so it is left empty on a null response and partly filled if
        // a JSONException stops parsing midway.
        travelerMap = new HashMap<>();
        if (responseData != null) {
            try {
                // The response must be a JSONObject. Each key maps to one traveler parsed from its
                // value.
                JSONObject jsonObject = (JSONObject) responseData;
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next().toString();
                    FRNTravelerDataModel model = JsonUtils.fromJson(
                            jsonObject.get(key).toString(), FRNTravelerDataModel.class);
                    travelerMap.put(key, model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * travelerMap 解析完成後呼叫。
     */
    public void onTravelersParsed() {
    }

    /**
     * 旅客資料準備完畢後呼叫。
     */
    public void onBookingReady() {
    }

    public void onSetupComplete() {
    }

    public VacationBookingModel getBookingModel() {
        return null;
    }

}
