package com.valnelor.product.ticket.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valnelor.R;
import com.valnelor.common.JsonUtils;
import com.valnelor.common.apiclient.ApiHelper;
import com.valnelor.common.apiclient.MemberUrlBuilder;
import com.valnelor.member.model.MBRDataModel;
import com.valnelor.member.model.MBRFriendModel;
import com.valnelor.member.model.MBRMemberModel;
import com.valnelor.member.order.model.ReceiptModel;
import com.valnelor.payment.b2ecoupon.model.B2eCheckModel;
import com.valnelor.payment.b2ecoupon.model.DiscountCodesModel;
import com.valnelor.payment.b2ecoupon.model.DiscountModel;
import com.valnelor.product.BookingActivity;
import com.valnelor.product.OrderContactReceiptActivity;
import com.valnelor.product.PostInfoActivity;
import com.valnelor.product.ticket.model.DynamicUnit;
import com.valnelor.product.ticket.model.TicketBookingModel;
import com.valnelor.product.ticket.model.TicketChosenProject;
import com.valnelor.product.ticket.model.TicketOrderFormModel;
import com.valnelor.product.ticket.model.TicketProdModel;
import com.valnelor.tool.dialog.model.ListDialogModel;
import com.valnelor.tool.dialog.model.OrderDetail;
import com.valnelor.tool.event.ECommerceModel;
import com.valnelor.tool.event.TrackerEvent;
import com.valnelor.tool.others.EzFragmentStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.dialog2.BookingActions;
import app.dialog2.ListChoiceDialog;
import app.dialog2.OrderDetailBottomSheet;
import app.dialog2.WebViewDialog;
import app.discount.ui.DiscountFragment;
import app.util2.BitmapHelper;
import app.util2.ColorResolver;
import app.util2.DateUtil;
import app.util2.NumberFormatter;
import app.util2.UiUtil;

public class TicketOrderContactActivity extends BookingActivity implements ListChoiceDialog.OnItemPickedListener, BookingActions.ChoiceListener, DynamicFieldFragment.DynamicFieldListener, TicketContactProjectFragment.ProjectListener, OrderDetailBottomSheet.OnDialogButtonListener, WebViewDialog.OnWebDialogListener, DiscountFragment.DiscountListener, EzFragmentStatus {

    public ColorResolver colorUtil = new ColorResolver();
    public UiUtil networkHelper = new UiUtil();
    public HashMap requestParams = new HashMap<>();
    public Map dynamicDataMap = new HashMap<>();
    public ArrayList orderUnitList = new ArrayList<>();
    public ArrayList enNameMapList = new ArrayList<>();
    public ArrayList<EditText> editTextList = new ArrayList<>();
    public EditText remarkInput;
    public LinearLayout ticketFormContainer;
    public LinearLayout orderFormContainer;
    public LinearLayout postOptionLayout;
    public LinearLayout storeOptionLayout;
    public LinearLayout storeRowLayout;
    public LinearLayout storeNameLayout;
    public LinearLayout receiptLayout;
    public LinearLayout receiptInfoLayout;
    public LinearLayout storeSection;
    public LinearLayout noticeLayout;
    public ImageView postIcon;
    public ImageView storeIcon;
    public ImageView agreeIcon;
    public TextView postLabel;
    public TextView storeLabel;
    public TextView storeNameText;
    public TextView remarkLimitText;
    public TextView remarkCountText;
    public TextView remarkHintText;
    public TextView receiptText;
    public TextView remarkDescText;
    public B2eCheckModel b2eCheckModel;
    public DiscountCodesModel selectedDiscountCodes;
    public ReceiptModel receiptModel;
    public TicketOrderFormModel orderFormModel;
    public FrameLayout couponContainer;
    public OrderDetail orderDetail;
    public TicketBookingModel booking;
    public ScrollView scrollView;
    public LinearLayout rootLayout;
    public int selectedStoreIndex = 0;
    public boolean hasCompanyReceipt;
    public boolean discountEnabled;
    public boolean passengerAlertRequired = false;
    public int pendingFragmentCount;
    public int fragmentIdCounter = 0;
    public MBRMemberModel memberModel;
    public OrderDetailBottomSheet bottomSheet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pd_ticket_rsv_contact);
        initToolbar("訂單資訊確認");
        booking = (TicketBookingModel) getIntent().getSerializableExtra("bookingModel");
        pendingFragmentCount = 0;
        init();
        showPriceSummary();
        bindClickListeners();
        requestOrderForm();
        clearReceiptInfo();
        showBottomSheet();
    }

    public final void init() {
        rootLayout = findViewById(R.id.layout_rsv_contact);
        scrollView = findViewById(R.id.sv_rsv_contact);

        networkHelper.attachKeyboardDismiss(this, rootLayout);

        // member info
        emergencyNameInput = findViewById(R.id.et_pilot_contact_name);
        emergencyPhoneInput = findViewById(R.id.et_pilot_contact_phone);
        emergencyRelationInput = findViewById(R.id.et_customer_contact_email);
        selfContactLayout = findViewById(R.id.layout_pilot_contact_selfcheck_1);
        friendContactLayout = findViewById(R.id.layout_pilot_contact_selfcheck_2);
        firstOptionIcon = findViewById(R.id.layout_pilot_contact_selfcheck_icon_1);
        firstOptionLabel = (TextView) selfContactLayout.getChildAt(1);
        secondOptionIcon = findViewById(R.id.layout_pilot_contact_selfcheck_icon_2);
        secondOptionLabel = (TextView) friendContactLayout.getChildAt(1);
        refreshVisibility();
        bindContactClicks();
        // pickup methods
        postOptionLayout = findViewById(R.id.layout_tk_pickup_post);
        storeOptionLayout = findViewById(R.id.layout_tk_pickup_store);
        storeRowLayout = findViewById(R.id.layout_rsv_contact_store);
        storeNameLayout = findViewById(R.id.layout_rsv_contact_store_result);
        postIcon = (ImageView) postOptionLayout.getChildAt(0);
        postLabel = (TextView) postOptionLayout.getChildAt(1);
        storeIcon = (ImageView) storeRowLayout.getChildAt(0);
        storeLabel = (TextView) storeRowLayout.getChildAt(1);
        storeNameText = (TextView) storeNameLayout.getChildAt(1);
        // e-receipt
        receiptLayout = findViewById(R.id.layout_rsv_contact_share_receipt);
        receiptText = findViewById(R.id.tv_rsv_contact_share_receipt);
        receiptInfoLayout = findViewById(R.id.layout_rsv_contact_hasshare_receipt);
        // remark
        remarkInput = findViewById(R.id.et_rsv_contact_remark);
        remarkCountText = findViewById(R.id.tv_rsv_contact_remark_edt_count);
        remarkHintText = findViewById(R.id.tv_rsv_contact_remark_hint);
        remarkLimitText = findViewById(R.id.tv_rsv_contact_remark_limit);
        bindCharCounter(remarkInput, remarkCountText, remarkLimitText, remarkHintText, this, 1000);
        remarkDescText = findViewById(R.id.tv_rsv_contact_desc);
        ticketFormContainer = findViewById(R.id.layout_rsv_contact_ticket_info);
        orderFormContainer = findViewById(R.id.layout_rsv_contact_order_info);
        couponContainer = findViewById(R.id.layout_rsv_contact_coupon);
        noticeLayout = findViewById(R.id.layout_rsv_contact_notice);
        agreeIcon = (ImageView) noticeLayout.getChildAt(0);
    }

    @Override
    public void handleFriendResult(Intent data) {
        super.handleFriendResult(data);
        MBRDataModel friend = (MBRFriendModel) data.getExtras().getSerializable("friend_detail");
        emergencyNameInput.setText(friend.nameChnFirst + friend.nameChnLast);
        emergencyPhoneInput.setText("");
        // Choosing a friend fills in only the name and clears the other fields. The contact is
        // then marked as not self.
        emergencyRelationInput.setText("");
        selfContactChecked = false;
        firstOptionLabel.setTextColor(colorUtil.resolveColor(this, R.color.color_mbr_input_text));
        secondOptionIcon.setImageResource(R.drawable.rb_l_check);
        secondOptionLabel.setTextColor(colorUtil.resolveColor(this, R.color.color_mbr_input_lable));
        firstOptionIcon.setImageResource(R.drawable.rb_l);
    }

    public final void bindClickListeners() {
        receiptLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TicketOrderContactActivity.this, OrderContactReceiptActivity.class);
                // For a member contact who has no title yet, the receipt screen is pre-filled with
                // the member's saved title. Otherwise the current receipt is passed as it is.
                if (TicketOrderContactActivity.this.selfContactChecked && memberModel != null && ((receiptModel == null) || (TextUtils.isEmpty(receiptModel.titleName) && TextUtils.isEmpty(receiptModel.titleId)))) {
                    ReceiptModel temp = new ReceiptModel();
                    temp.titleId = memberModel.titleId;
                    temp.titleName = memberModel.titleNm;
                    intent.putExtra("receipt", temp);
                } else intent.putExtra("receipt", receiptModel);
                startActivityForResult(intent, 3);
            }
        });
        receiptInfoLayout.setOnClickListener(this::onReceiptResetClick);
        postOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markOptionSelected(postIcon, postLabel);
                markOptionUnselected(storeIcon, storeLabel);
                storeNameLayout.setVisibility(View.GONE);
                // Choosing postal pickup resets the store choice back to the first store.
                selectedStoreIndex = 0;

                Intent intent = new Intent(TicketOrderContactActivity.this, PostInfoActivity.class);
                intent.putExtra("name", TicketOrderContactActivity.this.emergencyNameInput.getText().toString());
                intent.putExtra("zipCd", TicketOrderContactActivity.this.booking.postZipCode);
                intent.putExtra("address", TicketOrderContactActivity.this.booking.postAddr);
                intent.putExtra("isMemberClicked", TicketOrderContactActivity.this.selfContactChecked);

                TicketOrderContactActivity.this.startActivityForResult(intent, 2);
                // takeType is set at launch. A canceled result (request 2, code 0) clears it back
                // to "".
                TicketOrderContactActivity.this.booking.takeType = "POST";
            }
        });
        storeOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markOptionUnselected(postIcon, postLabel);
                markOptionSelected(storeIcon, storeLabel);

                // The dialog is non-cancelable, so the user has to pick a store. The result
                // arrives in onItemPicked with tag "store".
                BookingActions dialog = new BookingActions("門市取件", orderFormModel.stores, selectedStoreIndex, "store");
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(), "store");
            }
        });
        noticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TicketOrderContactActivity.this.showNoticeDialog();
            }
        });
    }

    private void onReceiptResetClick(View view) {
        clearReceiptInfo();
    }

    public final void requestOrderForm() {
        boolean isNetworkConnected = new UiUtil().isNetworkConnected(getBaseContext());
        if (isNetworkConnected == false) {
            showAlert2(
                    this.getResources().getString(R.string.title_method),
                    this.getResources().getString(R.string.msg_method),
                    null);
        } else {
            showLoadingDialog();
            HashMap params = new HashMap();
            params.put("requestFrom", "APP");
            params.put("selectedInfo", booking.checkOrderMap);
            ApiHelper apiHelper = new ApiHelper();
            apiClient.sendRequest(
                    apiClient.getPostMethod(),
                    apiClient.getModeOne(),
                    apiHelper.getOrderFormUrl(),
                    apiClient.createCallback(this, "TkOrderFormData"),
                    params);
        }
    }

    public final void requestB2eCheck() {
        HashMap params = new HashMap<>();
        if (orderFormModel.discount == null) params.put("discount", new HashMap<>());
        else params.put("discount", orderFormModel.discount);
        MemberUrlBuilder builder = new MemberUrlBuilder();
        String url = builder.getBookingCheckUrl("ticket");
        apiClient.sendRequest(
                apiClient.getPostMethod(),
                apiClient.getModeOne(),
                url,
                apiClient.createCallback(this, "b2e"),
                params
        );
    }

    public final void buildProjectFragments(HashMap<String, TicketOrderFormModel.ProjectDynamic> ticketMap) {
        ticketFormContainer.removeAllViews();
        FragmentTransaction removeOld = getSupportFragmentManager().beginTransaction();
        for (Fragment oldFragment : getSupportFragmentManager().getFragments()) {
            if (oldFragment instanceof TicketContactProjectFragment) removeOld.remove(oldFragment);
        }
        removeOld.commitAllowingStateLoss();
        for (int i = 0; i < booking.projectList.size(); i++) {
            TicketProdModel.Project project = booking.projectList.get(i);
            String projectNo = project.getItemNo();
            Bundle args = new Bundle();

            if (ticketMap != null && ticketMap.containsKey(project.getItemNo())) {
                TicketOrderFormModel.ProjectDynamic dynamicDay = ticketMap.get(project.getItemNo());
                // This assumes every project key in ticketMap also appears in chosenProjectsMap.
                // Otherwise getSkus runs on null.
                ArrayList<TicketProdModel.Project.Sku> skuList = booking.chosenProjectsMap.get(project.getItemNo()).getSkus();

                args.putBoolean("hasRequired", dynamicDay.hasRequired);
                if (skuList != null && skuList.size() != 0) {
                    ArrayList<ArrayList<DynamicUnit>> unitGroups = new ArrayList<>();
                    ArrayList<String> ticketNames = new ArrayList<>();

                    for (int j = 0; j < skuList.size(); j++) {
                        TicketProdModel.Project.Sku sku = skuList.get(j);
                        int qty = 0;
                        // A SKU with no entry in the qty map counts as quantity 0 and gets no
                        // passenger forms.
                        if (booking.chosenProjectsMap.get(project.getItemNo()).getChosenQtyMap().get(sku.getSkuNo()) != null)
                            qty = booking.chosenProjectsMap.get(project.getItemNo()).getChosenQtyMap().get(sku.getSkuNo());

                        if (qty > 0) {
                            if (dynamicDay.tktPart_passenger != null && dynamicDay.tktPart_passenger.size() != 0) {
                                // Passenger sequence numbers restart at 1 for each SKU, not for
                                // each project. For example, two adult tickets and one child
                                // ticket give seqs 1, 2 and then 1, each tagged with its own
                                // skuNo.
                                Integer passengerSeq = 1;
                                for (int l = 0; l < qty; l++) {
                                    ArrayList<DynamicUnit> copyUnits = new ArrayList<>();
                                    for (DynamicUnit unit : dynamicDay.tktPart_passenger) {
                                        // Each passenger gets fresh copies of the template units,
                                        // so filling in one passenger never changes another
                                        // passenger or the shared template.
                                        DynamicUnit copy = unit.clone_2();
                                        copy.setDefault();
                                        copy.setSeq(passengerSeq);
                                        copy.setSkuNo(sku.getSkuNo());
                                        copyUnits.add(copy);
                                    }
                                    unitGroups.add(copyUnits);
                                    if (sku.getName() != null) {
                                        ticketNames.add(sku.getName());
                                    } else {
                                        ticketNames.add("");
                                    }
                                    passengerSeq++;
                                }

                                if (ticketFormContainer.getVisibility() == View.GONE) {
                                    ticketFormContainer.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    if (dynamicDay.tktPart != null && dynamicDay.tktPart.size() != 0) {
                        ArrayList<DynamicUnit> copyUnits = new ArrayList<>();
                        for (DynamicUnit unit : dynamicDay.tktPart) {
                            DynamicUnit copy = unit.clone_2();
                            copy.setDefault();
                            copyUnits.add(copy);
                        }
                        unitGroups.add(copyUnits);
                        // The order-level part of a project is added after all the passenger
                        // groups, so it is always the last entry in defaultList and
                        // ticketNameList.
                        ticketNames.add("必要資訊");
                        if (ticketFormContainer.getVisibility() == View.GONE) {
                            ticketFormContainer.setVisibility(View.VISIBLE);
                        }
                    }

                    if (!unitGroups.isEmpty()) {
                        HashMap payload = new HashMap();
                        payload.put("ticketNameList", ticketNames);
                        payload.put("defaultList", unitGroups);
                        // Only projects that produced at least one group get an entry.
                        // onProjectClick and onOkClick both skip projects that have no entry
                        // here.
                        this.dynamicDataMap.put(projectNo, payload);
                    }
                }
                // This counts one pending fragment for each project found in ticketMap, even when
                // it has no SKUs. onFragmentCreated counts these back down to zero before it
                // resets the scroll.
                pendingFragmentCount++;
            }

            TicketContactProjectFragment fragment = new TicketContactProjectFragment();
            fragment.setEzFragmentStatusLister(this);
            if (i == 0) {
                args.putString("prodName", booking.prodName);
            }
            args.putString("projectName", project.getItemName());
            args.putInt("projectIndex", i);
            args.putBoolean("hasDynamic", dynamicDataMap.containsKey(projectNo));
            fragment.setArguments(args);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(ticketFormContainer.getId(), fragment, projectNo)
                    .commitAllowingStateLoss();
            // When only one project is chosen, only the first entry of projectList gets a
            // fragment. This assumes that single chosen project is the first in projectList.
            if (booking.chosenProjectsMap.size() == 1) {
                break;
            }
        }
    }

    // notify fragment operation finished to update UI
    @Override
    public void onFragmentCreated(@Nullable String tag) {
        // Each project fragment that carried dynamic data, plus the order-level dynamic fragment,
        // adds one to pendingFragmentCount before it is added. The view scrolls back to the top
        // only when the last of them reports in. A fragment that reports without having been
        // counted pushes the counter below zero, and then the scroll never happens.
        if (--pendingFragmentCount == 0) {
            scrollView.scrollTo(0, 0);
        }
    }

    @Override
    public void onProjectClick(String projectNo, boolean required, int projectOrder) {
        if (!dynamicDataMap.isEmpty()) {
            if (dynamicDataMap.containsKey(projectNo)) {
                Intent intent = new Intent(this, TicketPassengerActivity.class);
                intent.putExtra("projectNo", projectNo);
                HashMap data = (HashMap) this.dynamicDataMap.get(projectNo);
                intent.putExtra("defaultList", ((ArrayList<ArrayList<DynamicUnit>>) data.get("defaultList")));
                intent.putExtra("ticketNameList", (ArrayList<String>) data.get("ticketNameList"));
                intent.putExtra("hasRequired", required);
                intent.putExtra("prodName", booking.prodName);
                intent.putExtra("projectName", booking.projectList.get(projectOrder).getItemName());
                startActivityForResult(intent, 5);
            }
        }
    }

    @Override
    public void setLastEditText(EditText editText) {
        editTextList.add(editText);
        DynamicFieldFragment fragment = (DynamicFieldFragment) getSupportFragmentManager().findFragmentByTag("orderÄdynamic");
        if (fragment != null) {
            if (editText != null) {
                fragment.linkNextFocus(editText, null);
            }
        }
    }

    public final void fillContactInfo() {
        booking.name = readSecondInput(emergencyNameInput);
        booking.mobile = readThirdInput(emergencyPhoneInput);
        booking.email = readFirstInput(emergencyRelationInput);
        validatePickupMethod(booking.takeType);
    }

    public final void validateAndSubmit() {
        // The remark is limited to 1000 characters, the same limit the counter in init enforces.
        validateLimitedLength(booking.remark, 1000);
        if (hasError()) {
            orderSubmitting = false;
            showAlert3("請確認資料正確 - 訂單聯絡人", getErrorMessage());
            return;
        }

        // The terms must be accepted first. onActionSelected with true calls validateAndSubmit
        // again while a submit is pending.
        if (!discountEnabled) {
            showNoticeDialog();
        } else {
            // The reminder appears only when no code is chosen and the check response lists at
            // least one valid code. Choosing "下次再說" falls through to submitBooking in
            // onDialogResult.
            if (selectedDiscountCodes == null && (b2eCheckModel != null && b2eCheckModel.getDiscountList() != null && b2eCheckModel.getDiscountList().getValid() != null && b2eCheckModel.getDiscountList().getValid().size() > 0)) {
                showDialog("不使用折扣碼嗎", "提醒您，目前還有折扣碼尚未使用，請注意使用期限。", "discount", "使用", "下次再說");
            } else {
                submitBooking();
            }
        }
    }

    public final void submitBooking() {
        // bookingInProgress stays true from the moment the request is sent. Only showConfirmDialog
        // shown here clears it, which blocks repeat booking calls.
        if (bookingInProgress) return;
        // If a passenger form was changed, the English-name alert screen (request 6) is shown
        // first. Its OK result clears the flag and calls submitBooking again.
        if (passengerAlertRequired) {
            orderSubmitting = false;
            Intent intent = new Intent(this, TicketPassengerAlertActivity.class);
            intent.putExtra("enNameList", enNameMapList);
            startActivityForResult(intent, 6);
        } else {
            boolean isNetworkConnected = new UiUtil().isNetworkConnected(getBaseContext());
            if (isNetworkConnected == false) {
                showAlert2(
                        this.getResources().getString(R.string.title_method),
                        this.getResources().getString(R.string.msg_method),
                        null);
                orderSubmitting = false;
            } else {
                setLoadingVisible(true);
                showLoadingDialog();
                bookingInProgress = true;
                ApiHelper apiHelper = new ApiHelper();
                apiClient.sendRequest(
                        apiClient.getPostMethod(),
                        apiClient.getModeOne(),
                        apiHelper.getBookingUrl(),
                        apiClient.createCallback(this, "booking"),
                        requestParams);
            }
        }
    }

    @Override
    public void submitUnits(ArrayList<DynamicUnit> units, String projectNo, boolean enNameOnly, String projectName) {
        for (DynamicUnit unit : units) {
            orderUnitList.add(unit.getOrderMap());
            if ("enname".equals(unit.getType())) {
                HashMap enNameMap = new HashMap();
                enNameMap.put("title", projectName);
                if (unit.getContent() != null) {
                    // An English-name unit is expected to hold the family name at index 0 and the
                    // given name at index 1.
                    enNameMap.put("familyName", unit.getContent().get(0));
                    enNameMap.put("givenName", unit.getContent().get(1));
                }
                this.enNameMapList.add(enNameMap);
            }
        }
        // dfInfo is put only when units exist. An entry left from an earlier request is not
        // removed when the list is empty.
        if (!orderUnitList.isEmpty()) {
            requestParams.put("dfInfo", this.orderUnitList);
        }
        validateAndSubmit();
    }

    @SuppressLint("SetTextI18n")
    public final void showPriceSummary() {
        LinearLayout linearLayout = this.findViewById(R.id.layout_rsv_contact_info);
        linearLayout.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        int sitePrice = 0;
        for (int i = 0; i < this.booking.projectList.size(); i++) {
            TicketProdModel.Project project = this.booking.projectList.get(i);
            if (this.booking.chosenProjectsMap.containsKey(project.getItemNo())) {
                TicketChosenProject cp = this.booking.chosenProjectsMap.get(project.getItemNo());
                String time;
                if (cp.getTime() != null) {
                    time = cp.getTime();
                } else {
                    // A missing time is treated like "ALL", so the time row is hidden.
                    time = "ALL";
                }
                View view = layoutInflater.inflate(R.layout.pd_list_item_ticket_rsv_contact_project, null, false);
                LinearLayout skuLayout = view.findViewById(R.id.layout_ticket_project);
                TextView prjNm = view.findViewById(R.id.tv_ticket_project_name);
                TextView prjDate = view.findViewById(R.id.tv_ticket_project_date);
                TextView prjTime = view.findViewById(R.id.tv_ticket_project_time);
                prjNm.setText(project.getItemName());
                if (i == 0)
                {
                    ((LinearLayout.LayoutParams) prjNm.getLayoutParams()).setMargins(0, 0, 0, 0);
                }

                // A date of "ALL", in any case, or a null date means the ticket is not tied to a
                // date, so the date row is hidden. Other dates are expected as yyyyMMdd and are
                // shown as yyyy-MM-dd.
                if (cp.getChosenDate() == null || "ALL".equals(cp.getChosenDate().toUpperCase(Locale.ROOT))) {
                    prjDate.setVisibility(View.GONE);
                } else {
                    DateUtil util = new DateUtil();
                    prjDate.setText("使用日期 " + util.formatMillis(util.parseDate(cp.getChosenDate(), "yyyyMMdd").getTime(), "yyyy-MM-dd"));
                }

                if (time.isEmpty() || time.toUpperCase().equals("ALL"))
                    prjTime.setVisibility(View.GONE);
                else
                    prjTime.setText(time);


                if (cp.getSkus() != null) {
                    for (int j = 0; j < cp.getSkus().size(); j++) {
                        TicketProdModel.Project.Sku sku = cp.getSkus().get(j);
                        if (cp.getChosenQtyMap() != null) {
                            if (cp.getChosenQtyMap().containsKey(sku.getSkuNo())) {
                                // SKUs chosen with quantity 0 get no row.
                                if (Integer.valueOf(0).equals(cp.getChosenQtyMap().get(sku.getSkuNo())))
                                    continue;
                                View v = layoutInflater.inflate(R.layout.pd_list_item_ticket_rsv_contact, null, false);
                                TextView skuName = v.findViewById(R.id.tv_ticket_list_product_name);
                                TextView skuQty = v.findViewById(R.id.tv_ticket_list_adult_qty);
                                TextView skuPrice = v.findViewById(R.id.tv_ticket_list_adult_price);

                                skuPrice.setTextColor(colorUtil.resolveColor(this, R.color.color_ticket_dark));
                                if (sku.getName() == null || sku.getName().toUpperCase().equals("ALL"))
                                    skuName.setText("份數");
                                else
                                    skuName.setText(sku.getName());
                                // This line reads the quantity directly. The null check below only
                                // guards the price, and a key that is present but null displays as
                                // "null 份".
                                skuQty.setText(String.valueOf(cp.getChosenQtyMap().get(sku.getSkuNo())) + " 份");
                                int qty = 0;
                                if (cp.getChosenQtyMap().get(sku.getSkuNo()) != null) {
                                    qty = cp.getChosenQtyMap().get(sku.getSkuNo());
                                }
                                int price = 0;
                                if (sku.getSitePrice() != null) {
                                    price = sku.getSitePrice() * qty;
                                    // product_price for tracking is the unit price of the first
                                    // priced SKU shown, not a total. Line totals are unit price
                                    // times quantity, for example 350 × 2 = 700.
                                    if (sitePrice == 0) sitePrice = sku.getSitePrice();
                                }
                                skuPrice.setText(new NumberFormatter().formatNumber(price));
                                skuLayout.addView(v);
                            }
                        }
                    }
                }
                linearLayout.addView(view);
            }
        }
        // tracking data
        this.booking.eCommerceModel.put("product_price", sitePrice);
        this.booking.eCommerceModel.ltype = TrackerEvent.EventType.coupon.toString();
        this.booking.eCommerceModel.put("price", this.booking.amount);
        this.booking.eCommerceModel.put("prodQty", booking.totalQty);
        TrackerEvent.trackOrderForm(this, this.booking.eCommerceModel);
    }

    @Override
    public void setDirty(boolean b) {
        passengerAlertRequired = b;
    }

    @Override
    public void showConfirmDialog(String title, String errorMsg) {
        orderSubmitting = false;
        bookingInProgress = false;
        showAlert2(title, errorMsg, null);
    }

    @Override
    public void onOkClick() {
        // This guard stops a double submission. Every path that aborts or fails must set
        // orderSubmitting back to false, or the button stays dead until onPause.
        if (orderSubmitting == true) {
            return;
        }
        orderSubmitting = true;
        clearErrors();
        // fillContactInfo must run before buildBookingParams, because mainContact is read from the
        // booking fields it fills in.
        fillContactInfo();
        buildBookingParams();
        orderUnitList.clear();
        enNameMapList.clear();
        // This rebuilds dfInfo from scratch on each tap, after clearing the lists, so a second
        // submit does not send the units twice.
        for (int i = 0; i < booking.projectList.size(); i++) {
            TicketProdModel.Project project = booking.projectList.get(i);
            TicketContactProjectFragment fragment = (TicketContactProjectFragment) getSupportFragmentManager().findFragmentByTag(project.getItemNo());
            if (fragment != null) {
                if (!fragment.isRequirementMet()) {
                    showAlert2(fragment.getProjectName(), "請填寫旅客資料", getResources().getString(R.string.alert_ok));
                    orderSubmitting = false;
                    return;
                } else {
                    if (dynamicDataMap.containsKey(project.getItemNo())) {
                        HashMap data = (HashMap) this.dynamicDataMap.get(project.getItemNo());
                        ArrayList<ArrayList<DynamicUnit>> list = (ArrayList<ArrayList<DynamicUnit>>) data.get("defaultList");
                        for (int j = 0; j < list.size(); j++) {
                            ArrayList<DynamicUnit> units = list.get(j);
                            for (DynamicUnit unit : units) {
                                orderUnitList.add(unit.getOrderMap());
                            }
                        }
                    }
                }
            }
        }
        // When the order-level fragment exists, it gathers its own fields and calls submitUnits,
        // which appends them and then validates. Otherwise this validates directly with the
        // project units only.
        DynamicFieldFragment df = (DynamicFieldFragment) getSupportFragmentManager().findFragmentByTag("orderÄdynamic");
        if (df != null) {
            df.collectAndSubmit();
        } else {
            if (!orderUnitList.isEmpty()) {
                requestParams.put("dfInfo", this.orderUnitList);
            }
            validateAndSubmit();
        }
    }

    @Override
    public int generateViewId() {
        // View IDs are handed out in sequence from 1 and are unique only within this activity
        // instance.
        this.fragmentIdCounter++;
        return this.fragmentIdCounter;
    }

    @Override
    public void trackSuccess(ECommerceModel model, int success) {
        super.trackSuccess(model, success);
        model.put("prodName", booking.eCommerceModel.get("prodName"));
        model.put("prodNo", booking.eCommerceModel.get("prodNo"));
        model.put("country", booking.eCommerceModel.get("country"));
        model.put("city", booking.eCommerceModel.get("city"));
        model.put("product_price", booking.eCommerceModel.get("product_price"));
        model.put("product_type", booking.eCommerceModel.get("product_type"));
        model.put("prodQty", booking.totalQty);
        model.put("price", booking.amount);
        TrackerEvent.trackAddToCartWithDefaults(getBaseContext(), model);
    }

    @Override
    public void onApiResponse(Object result, String tag) throws Exception {
        super.onApiResponse(result, tag);
        if ("customer".equals(tag)) {
            if (result != null) {
                memberModel = JsonUtils.fromJson(result.toString(), MBRMemberModel.class);
                emergencyNameInput.setText(memberModel.nameChnFirst + memberModel.nameChnLast);
                emergencyPhoneInput.setText("");
                emergencyRelationInput.setText(memberModel.email1);
            }
        } else if ("TkOrderFormData".equals(tag)) {
            if (result != null) {
                // A fresh form resets the passenger-alert flag. The b2e check is sent before the
                // fragments are built, and its response uses orderFormModel.discount.
                passengerAlertRequired = false;
                orderFormModel = JsonUtils.fromJson(result.toString(), TicketOrderFormModel.class);
                requestB2eCheck();
                if (orderFormModel.item != null && orderFormModel.item.containsKey(booking.prodNo)) {
                    HashMap<String, TicketOrderFormModel.ProjectDynamic> data = orderFormModel.item.get(booking.prodNo);
                    buildProjectFragments(data);
                }

                if (orderFormModel.order != null && !orderFormModel.order.isEmpty()) {
                    orderFormContainer.removeAllViews();
                    orderFormContainer.setVisibility(View.VISIBLE);
                    DynamicFieldFragment dynamicFragment = (DynamicFieldFragment) getSupportFragmentManager().findFragmentByTag("orderÄdynamic");
                    if (dynamicFragment == null) {
                        dynamicFragment = new DynamicFieldFragment();
                        dynamicFragment.setEzFragmentStatusLister(this);
                        pendingFragmentCount++;
                        Bundle args = new Bundle();
                        args.putSerializable("dynamicDataList", orderFormModel.order);
                        args.putString("ticketName", "訂單資訊");
                        dynamicFragment.setArguments(args);
                        getSupportFragmentManager()
                                .beginTransaction()
                                .add(orderFormContainer.getId(), dynamicFragment, "orderÄdynamic")
                                .commitAllowingStateLoss();
                    }
                }
                // The separators at the top appear only when at least one dynamic section became
                // visible.
                if (ticketFormContainer.getVisibility() == View.VISIBLE || orderFormContainer.getVisibility() == View.VISIBLE) {
                    findViewById(R.id.rect_rsv_contact_top_0).setVisibility(View.VISIBLE);
                    findViewById(R.id.rect_rsv_contact_top_1).setVisibility(View.VISIBLE);
                }

                storeSection = findViewById(R.id.layout_rsv_contact_pick_up);
                // With no stores, the pickup section is hidden and takeType is set to "NONE".
                // Otherwise the user has to choose, and takeType starts empty.
                if (orderFormModel.stores == null || orderFormModel.stores.isEmpty()) {
                    storeSection.setVisibility(View.GONE);
                    booking.takeType = "NONE";
                } else {
                    booking.takeType = "";
                }

                if (orderFormModel.remarkDesc != null && orderFormModel.remarkDesc.length() > 0) {
                    remarkDescText.setText(orderFormModel.remarkDesc);
                    remarkDescText.setVisibility(View.VISIBLE);
                } else {
                    remarkDescText.setVisibility(View.GONE);
                }

            } else {
                showDialogWithCancel(getString(R.string.book_contact_error_alert_title), getString(R.string.book_contact_error_alert_msg), "dynamicFail",
                        getString(R.string.apiComm_reload), getString(R.string.disp_cancel), false);
                dismissLoadingDelayed();
            }
        } else if ("b2e".equals(tag)) {
            if (result != null) {
                Type type = new TypeToken<B2eCheckModel>() {
                }.getType();
                b2eCheckModel = new Gson().fromJson(result.toString(), type);
                // The coupon fragment is created once and then updated on later checks, so a retry
                // does not add a second copy.
                if (b2eCheckModel.getCanUseDiscount()) {
                    couponContainer.setVisibility(View.VISIBLE);
                    DiscountFragment dt = (DiscountFragment) getSupportFragmentManager().findFragmentByTag("coupon");
                    if (dt == null) {
                        dt = new DiscountFragment();
                        Bundle args = new Bundle();
                        args.putParcelable("b2eCheckModel", b2eCheckModel);
                        args.putString("line", "ticket");
                        args.putSerializable("discount", orderFormModel.discount);
                        dt.setArguments(args);
                        getSupportFragmentManager().beginTransaction().add(couponContainer.getId(), dt, "coupon").commitAllowingStateLoss();
                    } else {
                        dt.updateCheckModel(b2eCheckModel);
                    }
                    // This assumes showBottomSheet has already created orderDetail and
                    // bottomSheet. The checks are only sent after onCreate calls it.
                    orderDetail.setDiscountPrice(0);
                    bottomSheet.bindOrderDetail(orderDetail);
                    bottomSheet.setDiscountVisible(true);
                }
            } else {
                showDialog(
                        getString(R.string.book_contact_error_alert_title),
                        getString(R.string.book_contact_error_alert_msg),
                        "checkApi",
                        getString(R.string.apiComm_reload),
                        getString(R.string.disp_cancel)
                );
            }
            dismissLoadingDelayed();
        }
    }

    /** A BookingActions choice (the pickup store) comes back like a list choice. */
    @Override
    public void onSelected(int isBasicLevel, String type) {
        onItemPicked(isBasicLevel, type);
    }

    @Override
    public void onItemPicked(int position, String tag) {
        if ("store".equals(tag)) {
            selectedStoreIndex = position;
            ListDialogModel choice = orderFormModel.stores.get(position);
            String label = choice.getName();
            // Names longer than 6 characters are cut to their first 5 plus "...". For example,
            // "ABCDEFG" becomes "ABCDE...". The full name is still sent in takeStore.
            if (label.length() > 6)
                label = label.substring(0, 5) + "...";
            storeNameLayout.setVisibility(View.VISIBLE);
            storeNameText.setText(label);
            HashMap selection = new HashMap();
            selection.put("name", choice.getName());
            selection.put("code", choice.getCode());
            booking.takeStore = selection;
            booking.takeType = "STORE";
        } else if (tag != null && tag.contains("dynamicDropdown")) {
            // Dropdown tags are split on "_". Part 0 is the fragment tag and part 2 is the index
            // of the field passed to selectItemAt.
            String[] split = tag.split("_");
            DynamicFieldFragment fragment = (DynamicFieldFragment) getSupportFragmentManager().findFragmentByTag(split[0]);
            if (fragment != null) {
                fragment.setSelectItemAt(position, Integer.valueOf(split[2]));
            }
        }
    }

    @Override
    public void onActionSelected(boolean result, int position) {
        discountEnabled = result;
        if (result) {
            agreeIcon.setImageResource(R.drawable.img_notice_check);
            if (orderSubmitting) {
                validateAndSubmit();
            }
        } else {
            orderSubmitting = false;
            agreeIcon.setImageResource(R.drawable.img_notice_ucheck);
        }
    }

    public final void buildBookingParams() {
        HashMap mainContact = new HashMap();
        mainContact.put("name", booking.name);
        mainContact.put("mobile", booking.mobile);
        mainContact.put("email", booking.email);
        requestParams.put("mainContact", mainContact);

        // Concatenating with "" turns the Editable into a String and trims it before it is sent.
        booking.remark = ("" + remarkInput.getText()).trim();
        requestParams.put("remark", booking.remark);
        requestParams.put("related", booking.related);
        ArrayList selectedList = new ArrayList();
        selectedList.add(booking.checkOrderMap);
        requestParams.put("selectedInfoList", selectedList);
        HashMap receiptMap = new HashMap();
        // The receipt is always sent as electronic. The company title and ID are added only after
        // a title has been chosen.
        receiptMap.put("isEReceipt", Boolean.valueOf(true));
        if (hasCompanyReceipt) {
            receiptMap.put("titleName", booking.companyName);
            receiptMap.put("titleId", booking.companyId);
        }
        requestParams.put("orderReceipt", receiptMap);
        // take
        HashMap takeMap = new HashMap();
        takeMap.put("takeType", booking.takeType);

        // Postal pickup sends the zip code and address. Any other type sends the selected store,
        // which may be null if none was picked.
        if ("POST".equals(booking.takeType)) {
            takeMap.put("postZipCode", booking.postZipCode);
            takeMap.put("postAddr", booking.postAddr);
        } else {
            takeMap.put("takeStore", booking.takeStore);
        }
        // With "NONE", meaning the form has no stores, orderTake is left out of the request
        // entirely.
        if (!"NONE".equals(booking.takeType)) {
            requestParams.put("orderTake", takeMap);
        }
        if (selectedDiscountCodes != null) {
            HashMap discountMap = new HashMap<>();
            discountMap.put("discountCode", selectedDiscountCodes.getDiscountCode());
            discountMap.put("requestFrom", "APP");
            requestParams.put("discountInfo", discountMap);
        }
        HashMap mobileInfo = buildPromoParams();
        requestParams.put("mobileInfo", mobileInfo);
    }

    public final void showNoticeDialog() {
        if (orderFormModel != null && orderFormModel.odInfo != null && !orderFormModel.odInfo.isEmpty()) {
            WebViewDialog dialog = new WebViewDialog();
            dialog.setUrlArgs(orderFormModel.odInfo, 0, false);
            dialog.show(getSupportFragmentManager(), "webViewDialog");
        }
    }

    public final void showReceiptTitle(String name, String id) {
        receiptText.setText(name + "\n" + id);
        receiptText.setTextColor(getResources().getColor(R.color.color_rsv_dark));
        receiptInfoLayout.setVisibility(View.VISIBLE);
        hasCompanyReceipt = true;
    }

    public final void clearReceiptInfo() {
        hasCompanyReceipt = false;
        booking.companyName = "";
        booking.companyId = "";
        receiptModel = new ReceiptModel();
        receiptModel.titleId = "";
        receiptModel.titleName = "";
        receiptText.setText(R.string.ticket_rsv_hint_share_receipt);
        receiptText.setTextColor(getResources().getColor(R.color.color_rsv_light));
        receiptInfoLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 9 && resultCode == RESULT_OK) {
            // A null result carries no discount, so the current selection is kept.
            if (data == null) return;
            DiscountModel discountModel = data.getParcelableExtra("discountList");
            DiscountCodesModel discountCodesModel = (DiscountCodesModel) data.getSerializableExtra("discount");
            selectedDiscountCodes = discountCodesModel;
            if (getSupportFragmentManager().findFragmentByTag("coupon") != null) {
                DiscountFragment fragment = (DiscountFragment) getSupportFragmentManager().findFragmentByTag("coupon");
                if (discountModel != null) {
                    fragment.setDiscount(discountModel);
                }
                fragment.showDiscount(discountCodesModel.getProjName(), discountCodesModel.getTotalSave());
                fragment.setSelectedCode(discountCodesModel.getDiscountCode());
                orderDetail.setDiscountPrice(discountCodesModel.getTotalSave());
                // Final price equals amount minus total savings. For example, 1200 − 200 = 1000.
                orderDetail.setFinalPrice(booking.amount -discountCodesModel.getTotalSave());
                bottomSheet.bindOrderDetail(orderDetail);
            }
        } else if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                boolean isFilled = data.getBooleanExtra("alreadyFilled", false);
                String projectNo = data.getStringExtra("projectNo");
                ArrayList<String> ticketNameList = data.getStringArrayListExtra("ticketNameList");
                ArrayList<ArrayList<DynamicUnit>> units = (ArrayList<ArrayList<DynamicUnit>>) data.getSerializableExtra("defaultList");
                HashMap payload = new HashMap();
                payload.put("ticketNameList", ticketNameList);
                payload.put("defaultList", units);
                // The edited passenger groups replace the defaults, so later submits send the
                // user's entries.
                dynamicDataMap.put(projectNo, payload);
                TicketContactProjectFragment fragment = (TicketContactProjectFragment) getSupportFragmentManager().findFragmentByTag(projectNo);
                if (fragment != null) {
                    fragment.updateHintText(isFilled);
                }
            }
        } else if (requestCode == 6) {
            // The alert is cleared even when the user cancels, so the next submit goes straight to
            // booking.
            passengerAlertRequired = false;
            if (resultCode == RESULT_OK) {
                submitBooking();
            }
        } else {
            // A result code of 0 is RESULT_CANCELED. Only a canceled postal screen resets the
            // pickup choice.
            if (resultCode == RESULT_CANCELED) {
                if (requestCode == 2) {
                    markOptionUnselected(postIcon, postLabel);
                    markOptionUnselected(storeIcon, storeLabel);
                    storeNameLayout.setVisibility(View.GONE);
                    booking.takeType = "";
                }
            } else if (data == null) {
                return;
            } else if (requestCode == 2) {
                String code = data.getStringExtra("zipCode");
                String address = data.getStringExtra("address");
                booking.postZipCode = code;
                booking.postAddr = address;
            } else if (requestCode == 3) {
                receiptModel = (ReceiptModel) data.getSerializableExtra("receipt");
                // Empty title and ID mean "no company receipt", and the display is cleared.
                if (receiptModel == null || ("".equals(receiptModel.titleName) && "".equals(receiptModel.titleId))) {
                    clearReceiptInfo();
                } else {
                    showReceiptTitle(receiptModel.titleName, receiptModel.titleId);
                    booking.companyName = receiptModel.titleName;
                    booking.companyId = receiptModel.titleId;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        new BitmapHelper().recycleViewTree(rootLayout);
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen releases the submit guard, so the user can submit again on return.
        orderSubmitting = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loading dialog is shown again if a booking call is still running.
        if (bookingInProgress) showLoadingDialog();
    }

    @Override
    public void onDiscountCleared() {
        selectedDiscountCodes = null;
        orderDetail.setDiscountPrice(0);
        orderDetail.setFinalPrice(booking.amount);
        bottomSheet.bindOrderDetail(orderDetail);
    }

    @Override
    public void onDialogResult(boolean confirmed, String tag) {
        super.onDialogResult(confirmed, tag);
        if ("dynamicFail".equals(tag)) {
            if (confirmed) {
                requestOrderForm();
            } else {
                finish();
            }
        } else if ("checkApi".equals(tag)) {
            if (confirmed) {
                showLoadingDialog();
                requestB2eCheck();
            } else {
                finish();
            }
        } else if ("discount".equals(tag)) {
            // positive answer means the user wants to pick a discount code first
            if (confirmed) {
                DiscountFragment fragment = (DiscountFragment) getSupportFragmentManager().findFragmentByTag("coupon");
                if (fragment != null) {
                    // The submit is stopped here so the user can pick a code. Confirming the order
                    // again restarts it.
                    fragment.openDiscountSelect();
                    orderSubmitting = false;
                }
            } else if (orderSubmitting) {
                submitBooking();
            }
        }
    }

    public final void showBottomSheet() {
        final FrameLayout bottomSheetContainer = findViewById(R.id.layout_ticket_rsv_contact_payment);
        if (bottomSheetContainer == null) {
            return;
        }
        bottomSheet = new OrderDetailBottomSheet();
        Bundle args = new Bundle();
        orderDetail = new OrderDetail();
        orderDetail.setTitle("數量" + booking.totalQty + "份");
        orderDetail.setSubtotal(booking.amount);
        orderDetail.setFinalPrice(booking.amount);
        orderDetail.setShowTrafficPrice(false);

        args.putSerializable("orderDetail", orderDetail);
        args.putBoolean("showDiscountPrice", false);
        args.putString("btnName", "送訂單");
        bottomSheet.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(bottomSheetContainer.getId(), bottomSheet, "bottomSheetFragment").commitAllowingStateLoss();
        bottomSheetContainer.setVisibility(View.VISIBLE);
    }
}
