package com.valnelor.product.vacation.fxh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.valnelor.R;
import com.valnelor.common.apiclient.MemberUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.member.friend.MBRFriendListActivity;
import com.valnelor.member.model.MBRFriendModel;
import com.valnelor.member.model.MBRMemberModel;
import com.valnelor.member.order.model.ReceiptModel;
import com.valnelor.product.OrderContactReceiptActivity;
import com.valnelor.product.PassengerFormFragment;
import com.google.gson.Gson;

import java.util.HashMap;

import app.passenger.PassengerChecker;
import util.ResourceHelper;

/**
 * Contact form that toggles between the logged-in member and a chosen friend, and also holds
 * invoice title data. The host must implement OnContactListener.
 */
public class OrderContactFragment extends PassengerFormFragment implements View.OnClickListener {

    public interface OnContactListener {
        void onReceiptToggled(boolean hasChanged);
    }

    public OnContactListener contactListener;

    public ImageView memberCheckIcon;      // 會員圖示（只做顯示切換）
    public TextView memberLabel;           // 會員文字
    public ImageView friendCheckIcon;      // 朋友圖示
    public TextView friendLabel;           // 朋友文字
    public boolean memberSelected = false; // 目前選了會員還是朋友欄
    public EditText nameInput;         // 姓名
    public EditText mobileInput;       // 手機號碼
    public EditText emailInput;        // 電子郵件
    public RestApiClient apiClient;
    public ResourceHelper colorHelper;
    public MBRMemberModel member;  // 會員資料

    public LinearLayout receiptArea;         // 發票抬頭區塊
    public LinearLayout receiptDetailLayout; // 發票抬頭底下顯示的資料
    public TextView receiptTitleText;        // 發票抬頭文字
    public ReceiptModel receipt;   // 發票抬頭資料
    public FXHOrderContactActivity activity;

    // 發票抬頭
    public ActivityResultLauncher<Intent> receiptLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // A RESULT_OK with no data intent throws here. Any other result code leaves
                    // the current receipt unchanged.
                    receipt = (ReceiptModel) result.getData().getSerializableExtra("receipt");
                    // Either a non-empty id or a non-empty name counts as a receipt. The listener
                    // is called again inside showReceipt.
                    if (receipt != null && (!"".equals(receipt.titleId) || !"".equals(receipt.titleName))) {
                        contactListener.onReceiptToggled(true);
                        showReceipt(receipt.titleName, receipt.titleId);
                    }
                    else{
                        resetReceipt();
                    }
                }
            });

    public ActivityResultLauncher<Intent> friendLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onFriendResult);

    // 處理朋友資料
    private void onFriendResult(ActivityResult result) {
        Intent data = result.getData();
        // Backing out of the friend list returns no extras, and the form is left as it was.
        if (data == null || data.getExtras() == null) return;
        applyFriendIntent(data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            contactListener = (OnContactListener)context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnContactListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vacation_order_contact, container, false);

        bindViews(rootView);
        setupListeners();
        resetReceipt();
        return rootView;
    }

    public final void bindViews(View rootView) {
        // selfLayout and friendLayout are inherited fields. Child 0 of each must be the icon and
        // child 1 the label.
        selfLayout = rootView.findViewById(R.id.vacationOrderContactSelf);
        friendLayout = rootView.findViewById(R.id.vacationOrderContactFriend);

        memberCheckIcon = (ImageView) selfLayout.getChildAt(0);
        memberLabel = (TextView) selfLayout.getChildAt(1);
        friendCheckIcon = (ImageView) friendLayout.getChildAt(0);
        friendLabel = (TextView) friendLayout.getChildAt(1);

        updateFriendVisibility();

        // selectMember uses apiClient and colorHelper, which onCreate must already have set.
        // onCreate runs before onCreateView.
        if (appController.isMember()) {
            selectMember();
        }

        nameInput = rootView.findViewById(R.id.passengerEditText);
        mobileInput = rootView.findViewById(R.id.passengerCntPhone);
        emailInput = rootView.findViewById(R.id.passengerEmail);

        receiptArea = rootView.findViewById(R.id.vacationOrderContactInvoice);
        receiptTitleText = rootView.findViewById(R.id.vacationOrderContactInvoiceTitle);
        receiptDetailLayout = rootView.findViewById(R.id.vacationOrderContactInvoiceSubTitle);
    }

    public final void selectMember() {
        MemberUrlBuilder urlBuilder = new MemberUrlBuilder();
        memberSelected = true;
        memberCheckIcon.setImageResource(R.drawable.ez_checkbox_24x24_2);
        memberLabel.setTextColor(colorHelper.getColor(getContext(), R.color.colorTopGreen));
        friendCheckIcon.setImageResource(R.drawable.ez_checkbox_default_24x24);
        friendLabel.setTextColor(colorHelper.getColor(getContext(), R.color.colorGray));

        // The profile arrives asynchronously with tag "customer". Until then, member stays null
        // and the invoice prefill is skipped.
        apiClient.sendRequest(apiClient.getPostMethod(), apiClient.getModeOne(), urlBuilder.getProfileUrl(),
                apiClient.createCallback(this, "customer"), new HashMap<>());
    }

    public final void setupListeners() {
        selfLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectMember();
            }
        });

        friendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent friendIntent = new Intent(getActivity(), MBRFriendListActivity.class);
                friendIntent.putExtra("order", getTag());
                friendIntent.putExtra("setData", true);
                friendLauncher.launch(friendIntent);
            }
        });

        // Tapping the detail area clears the receipt. Tapping the title area opens the editor.
        receiptDetailLayout.setOnClickListener(this::onReceiptAreaClick);
        receiptArea.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.vacationOrderContactInvoice) {
            Intent intent = new Intent(activity, OrderContactReceiptActivity.class);

            // 如果有選會員（自己），且沒有發票資料 → 使用會員資料填入
            if (memberSelected && member != null && (receipt == null || (TextUtils.isEmpty(receipt.titleName) && TextUtils.isEmpty(receipt.titleId)))) {
                ReceiptModel receiptModel = new ReceiptModel();
                receiptModel.titleId = member.titleId;
                receiptModel.titleName = member.titleNm;
                intent.putExtra("receipt", receiptModel);
            } else {
                // 其他狀況使用原本的 receipt
                intent.putExtra("receipt", receipt);
            }

            receiptLauncher.launch(intent);
        }
    }

    private void onReceiptAreaClick(View view) {
        resetReceipt();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiClient = RestApiClient.getInstance();
        colorHelper = new ResourceHelper();
        activity = (FXHOrderContactActivity) getActivity();
    }

    /**
     * 處理好友選擇所帶回的資料
     * @param intent 來自其他畫面的資料
     */
    public final void applyFriendIntent(Intent intent){
        Bundle bundle = intent.getExtras();
        MBRFriendModel friend = (MBRFriendModel)bundle.getSerializable("friend_detail");
        // The friend's phone and email are not copied, so both fields are cleared for re-entry.
        nameInput.setText(friend.nameChnFirst + friend.nameChnLast);
        mobileInput.setText("");
        emailInput.setText("");
        memberSelected = false;
        friendCheckIcon.setImageResource(R.drawable.ez_checkbox_24x24_2);
        friendLabel.setTextColor(colorHelper.getColor(getContext(), R.color.colorTopGreen));
        memberCheckIcon.setImageResource(R.drawable.ez_checkbox_default_24x24);
        memberLabel.setTextColor(colorHelper.getColor(getContext(), R.color.colorGray));
    }
    /**取得會員資料*/
    @Override
    public void onApiResponse(Object memberObject, String tag) throws Exception {
        if (memberObject == null) {
            Toast.makeText(getContext().getApplicationContext(), "沒有資料", Toast.LENGTH_LONG).show();
            return;
        }

        // The payload is parsed as JSON from toString(). The phone is cleared, but email1 is
        // filled.
        member = new Gson().fromJson(memberObject.toString(), MBRMemberModel.class);

        nameInput.setText(member.nameChnFirst + member.nameChnLast);
        mobileInput.setText("");
        emailInput.setText(member.email1);
    }

    /**將聯絡人資料轉HashMap格式*/
    public HashMap collectContactFields(PassengerChecker checker) {
        HashMap map = new HashMap();
        map.put("name", checker.validateRequiredContactName(nameInput));
        map.put("mobile", checker.validateContactPhone(mobileInput));
        map.put("email", checker.validateEmail(emailInput));

        return map;
    }

    /** 將發票資料轉 HashMap */
    public HashMap receiptToMap() {
        HashMap map = new HashMap();
        // receipt is never null after onCreateView, because resetReceipt always sets an empty
        // model.
        map.put("titleName", receipt.titleName);
        map.put("titleId", receipt.titleId);
        return map;
    }

    /**
     * An empty model, rather than null, lets callers read fields without a null check. The
     * listener is told that no receipt is selected.
     */
    public final void resetReceipt() {
        this.receipt = new ReceiptModel();
        receipt.titleId = "";
        receipt.titleName = "";
        contactListener.onReceiptToggled(false);
        receiptTitleText.setText(R.string.vacationOrderContact_receiptTitle);
        receiptTitleText.setTextColor(getResources().getColor(R.color.colorValue));
        receiptDetailLayout.setVisibility(View.GONE);
    }

    /** 顯示發票資訊區塊 */
    public final void showReceipt(String title, String id) {
        // The name and id appear on two lines in one TextView.
        receiptTitleText.setText(title + "\n" + id);
        receiptTitleText.setTextColor(getResources().getColor(R.color.colorDarkGray));
        receiptDetailLayout.setVisibility(View.VISIBLE);
        contactListener.onReceiptToggled(true);
    }
}
