package com.valnelor.member.order;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.NotificationUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.member.order.model.CheckOrderOwnerShip;
import com.valnelor.member.order.model.MBROrderMessageModel;
import com.valnelor.tool.others.BadgeHandle;

import app.order.detail.OrderMessagePresenter;
import app.util2.BitmapHelper;
import app.util2.ImageLoadCallback;
import app.util2.ImageLoader;
import util.SearchDates;
import app.util2.UiUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one order's customer-service messages. The order comes from the "orderNo" extra and
 * the message list is reloaded on every resume and on each "BROADCAST_MEMBER_MESSAGE" broadcast.
 */
public class MBROrderMessageActivity extends BaseActivity implements
        OrderMessageFragment.MessageClickCallback {

    public ImageView productImage;
    public TextView productName, saleInfo, orderDate, sendButton;
    public EditText messageInput;
    public ProgressBar sendProgress;
    public RelativeLayout contentLayout;
    public ScrollView scrollView;
    public LinearLayout messageList, emptyLayout;

    public OrderMessagePresenter messageSender;
    public MBROrderMessageModel orderModel;

    public RestApiClient apiClient;
    public boolean firstResume;

    public String orderNo, currentOrderNo = "";

    public ActivityResultLauncher<String[]> permissionLauncher;

    /**
     * Any denied permission counts as not granted. The rationale flag stays true if any key still
     * allows a rationale, so the settings dialog only shows when every requested permission was
     * denied with "don't ask again".
     */
    private void handlePermissionResult(Map<String, Boolean> result) {
        boolean isGranted = !result.containsValue(false);
        boolean isRationale = true;
        for (String key: result.keySet()) {
            isRationale = shouldShowRequestPermissionRationale(key);
            if(isRationale){
                break;
            }
        }

        if (isGranted) {
            callSupport();
        } else if (!isRationale) {
            //拒絕且勾選
            showPermissionDialog("phonePermission");
        } else {
            //拒絕不勾選
            showPermissionToast("phonePermission");
        }
    }

    /**
     * The launcher is registered in the constructor because registerForActivityResult must run
     * before the activity reaches STARTED.
     */
    public MBROrderMessageActivity() {
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
            this::handlePermissionResult);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mbr_order_message);

        apiClient = RestApiClient.getInstance();
        orderNo = getIntent().getStringExtra("orderNo");
        messageSender = new OrderMessagePresenter(this, orderNo);
        firstResume = true;

        init();
        setupListeners();
        // The status request here only runs when the activity was opened with both "msgId" and
        // "token" extras. The message list itself is fetched in onResume.
        loadMessage();

        // 接收廣播
        registerReceiver(messageReceiver, new IntentFilter("BROADCAST_MEMBER_MESSAGE"));
    }

    public final void init() {

        productImage = findViewById(R.id.productImage);
        productName = findViewById(R.id.productName);
        saleInfo = findViewById(R.id.saleInfo);
        orderDate = findViewById(R.id.orderDate);
        messageInput = findViewById(R.id.messageInput);
        sendButton = findViewById(R.id.sendButton);
        sendProgress = findViewById(R.id.sendProgress);

        contentLayout = findViewById(R.id.contentLayout);
        contentLayout.setVisibility(View.INVISIBLE);
        scrollView = findViewById(R.id.scrollView);
        messageList = findViewById(R.id.messageList);
        emptyLayout = findViewById(R.id.emptyLayout);

        initToolbar("客服訊息");
    }

    @Override
    public void initToolbarWithTitle(String mainTitle, String subTitle) {
        super.initToolbarWithTitle(mainTitle, subTitle);
        toolbar.setMenuStyle("", toolbar.getTagPhone());

        toolbar.getEzMenuRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fixed number is used until the order model has loaded. After that the sale
                // phone is shown, and the salesperson line is added only when an extension exists.
                String phoneStr = "(02)555-0123", tipStr = "", dialogStr;
                if (orderModel != null) {
                    phoneStr = orderModel.getSaleTel();
                    if (orderModel.getSaleExt() != null) {
                        tipStr = "\n客服人員 " + orderModel.getSaleMan() + " 分機" + orderModel.getSaleExt();
                    }
                }
                dialogStr = "撥打付費電話 " + phoneStr + "，為能更快速服務，與客服人員洽詢時請提示您的訂單編號。" + tipStr;
                showDialog("訂單編號 " + currentOrderNo, dialogStr, "phone", "撥打", null);
            }
        });
    }

    public final void setupListeners() {
        // 客服訊息回傳
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Whitespace-only input is ignored. While a send is in flight, the input is
                // swapped for the progress bar until the "sendMsg" response restores it.
                String message = messageInput.getText().toString().trim();
                if (!message.equals("")) {
                    messageSender.sendMessage(message);

                    messageInput.setVisibility(View.INVISIBLE);
                    sendProgress.setVisibility(View.VISIBLE);
                }
            }
        });

        // 客服訊息確定按鈕
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is hidden whenever the field is empty, so an empty send can only
                // come from whitespace.
                if (s.length() > 0) {
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    sendButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 點畫面失焦
        emptyLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onMessageClick();
                // Returning false lets the touch keep going to other handlers after the keyboard
                // is dismissed.
                return false;
            }
        });

        // 點客服訊息自動捲到底部
        messageInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The scroll is delayed 150 ms so the keyboard has time to resize the layout
                    // before scrolling to the bottom.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, scrollView.getChildAt(0).getHeight());
                        }
                    }, 150);
                }
            }
        });
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect rect = new Rect();
                MBROrderMessageActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // The visible frame's bottom is the top edge of the keyboard. A zero gap means the
                // keyboard has closed, so focus is dropped to match.
                int screenHeight = MBROrderMessageActivity.this.getWindow().getDecorView().getRootView().getHeight();
                int keypadHeight = screenHeight - rect.bottom;
                if (keypadHeight == 0) {
                    messageInput.clearFocus();
                }

            }
        });
    }

    public final void loadMessage() {
        String msgId = getIntent().getStringExtra("msgId");
        String jwt = getIntent().getStringExtra("token");
        if (msgId != null && jwt != null) {
            HashMap<String, Serializable> map = new HashMap<>();
            map = apiClient.addMessageInfo(map, msgId, jwt, "READ");
            NotificationUrlBuilder urlBuilder = new NotificationUrlBuilder();
            apiClient.sendRequest(apiClient.getPostMethod(), apiClient.getModeOne(), urlBuilder.getNotificationStatusUrl(),
                    apiClient.createCallback(this, "status"), map);
        }
    }

    /**
     * Fragments are appended to messageList in the order added. commitAllowingStateLoss avoids a
     * crash when a response arrives after state was saved.
     */
    public final void addMessageFragment(MBROrderMessageModel.Message message, String msgItemTag) {

        Fragment fragment = new OrderMessageFragment();
        Bundle b = new Bundle();
        b.putSerializable("message", message);
        fragment.setArguments(b);

        getSupportFragmentManager().beginTransaction()
                .add(messageList.getId(), fragment, msgItemTag)
                .commitAllowingStateLoss();
    }

    @Override
    public void onMessageClick() {
        new UiUtil().hideKeyboardFromFocus(this);
        messageInput.clearFocus();
    }

    public final void confirmLeave() {
        String item = messageInput.getText().toString().trim();
        if (item.length() > 0) {
            showDialog("確定返回上一頁？", "如果返回上一頁，您所輸入的文字將遺失。您仍要返回上一頁嗎？", "back", null, null);
        } else {
            finish();
        }
    }

    public final void markAsRead(String orderNo) {
        if (ApplicationController.getInstance().isMember()) {

            HashMap<String, String> item = new HashMap<>();
            item.put("msgNo", orderNo);
            item.put("msgType", "ORDMSG");
            ArrayList<HashMap<String, String>> markAsRead = new ArrayList<>();
            markAsRead.add(item);
            HashMap<String, Serializable> map = new HashMap<>();
            map.put("markAsRead", markAsRead);

            NotificationUrlBuilder urlBuilder = new NotificationUrlBuilder();
            apiClient.sendRequest(apiClient.getPostMethod(), apiClient.getModeOne(), urlBuilder.getMarkAsReadUrl(),
                    apiClient.createCallback(this, "markAsRead"), map);
        }
    }

    @Override
    public void onApiResponse(Object response, String params) throws Exception {
        super.onApiResponse(response, params);

        // On "allMsg", a non-owner with a non-empty role other than B2V (case-insensitive) is
        // offered an account switch or a logout. Any other non-owner gets the error page. An
        // owner's order fills the screen.
        if (params.equals("allMsg")) {
            if (response != null) {
                // 拿到json 轉成MBROrderMessageModel 物件
                orderModel = gson.fromJson(response.toString(), MBROrderMessageModel.class);
                CheckOrderOwnerShip checkOrderEx = orderModel.getCheckOrderOwnerShip();
                if (checkOrderEx != null && !checkOrderEx.isOrderOwner()) {
                    // getRole() is dereferenced without a check, so a non-owner response is
                    // expected to carry a role.
                    if (!checkOrderEx.getRole().isEmpty() && !"B2V".equals(checkOrderEx.getRole().toUpperCase())) {
                        if (checkOrderEx.isCustOrder()) {
                            showDialogWithCancel("這不是您的訂單\n要更換帳號來查看此訂單嗎？", null, "notYourCustOrder", null, "cancelHide", false);
                        } else {
                            showDialogWithCancel("這是訪客訂單\n您現在登入中，請先登出以繼續查看", null, "notYourVisitorOrder", null, "cancelHide", false);
                        }
                        dismissLoadingDelayed();
                    } else {
                        contentLayout.setVisibility(View.GONE);
                        checkNetworkAndOpen("oops");
                    }
                } else if (orderModel.getOrderNo() != null) {

                    markAsRead(orderModel.getOrderNo());

                    // The toolbar title is set only on the first load. currentOrderNo then stays
                    // fixed for the dialog and for unread cleanup.
                    if (currentOrderNo.isEmpty()) {
                        currentOrderNo = orderModel.getOrderNo();
                        initToolbar("訂單 " + currentOrderNo);
                    }
                    productName.setText(orderModel.getProdNm());
                    String link = "客服人員  " + orderModel.getSaleMan() + " " + orderModel.getSaleTel();
                    if (orderModel.getSaleExt() != null) {
                        link += " 分機" + orderModel.getSaleExt();
                    }
                    saleInfo.setText(link);
                    orderDate.setText("訂購日期  " + orderModel.getOrderDt());

                    if (orderModel.getPic() != null) {
                        ImageLoader imageLoader = new ImageLoader(this, new ImageLoadCallback() {
                            @Override
                            public void getImgBitmap(Bitmap bitmap, String imageUrl, Boolean isLoad) {
                                if (isLoad) {
                                    productImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    productImage.setImageBitmap(bitmap);
                                }
                            }

                            @Override
                            public void getImgSuccess(String src, Boolean isLoad) {
                            }
                        });
                        imageLoader.load(orderModel.getPic(), "allMsgImg");
                        imageLoader.setErrorImage(R.drawable.image_error);
                    }

                    if (orderModel.getMessages().size() > 0) {
                        // Existing fragments and views are cleared before re-adding fragments. The
                        // tags "msg0", "msg1", … repeat on each reload.
                        FragmentTransaction removal = getSupportFragmentManager().beginTransaction();
                        for (Fragment old : getSupportFragmentManager().getFragments()) {
                            if (old.getId() == messageList.getId()) {
                                removal.remove(old);
                            }
                        }
                        removal.commitAllowingStateLoss();
                        messageList.removeAllViews();
                        emptyLayout.setVisibility(View.GONE);

                        for (int index = 0; index < orderModel.getMessages().size(); index++) {

                            String msgItemTag = "msg" + index;
                            addMessageFragment(orderModel.getMessage(index), msgItemTag);

                        }
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    // The content stays invisible until this runs 300 ms later, so the user never
                    // sees the list before it is scrolled to the bottom.
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            contentLayout.setVisibility(View.VISIBLE);
                        }
                    }, 300);

                    dismissLoadingDelayed();
                }
            } else {
                contentLayout.setVisibility(View.GONE);
                checkNetworkAndOpen("oops");
            }
        } else if (params.equals("sendMsg")) { // 客服訊息發送結果
            messageInput.setVisibility(View.VISIBLE);
            sendProgress.setVisibility(View.GONE);
            if (response != null) {
                JSONObject jsonObject = (JSONObject) response;
                try {
                    String sendStatus = jsonObject.getString("sendStatus");
                    if(sendStatus.equals("success")) {
                        // The sent text is read back from the input field, which must not be
                        // cleared before the response arrives.
                        String body = messageInput.getText().toString();
                        String successTime = "- -";
                        try {
                            // A missing "successTime" keeps the "- -" placeholder rather than
                            // failing the whole send.
                            successTime = jsonObject.getString("successTime");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if(!body.equals("")){
                            MBROrderMessageModel.Message message = new MBROrderMessageModel.Message(body, successTime, "ECUSER");
                            addMessageFragment(message, "success");
                            emptyLayout.setVisibility(View.GONE);
                        }
                        messageInput.setText("");
                        scrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                contentLayout.setVisibility(View.VISIBLE);
                            }
                        }, 100);
                    } else {
                        showAlert2("訊息發送失敗",
                                "資料送出過程中有斷線或通訊不良等原因，請檢查你的網路設定，然後再試一次。", null);

                    }
                } catch (JSONException e) {
                    // A malformed send response triggers a full reload, so whatever the server
                    // stored gets shown.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "網路不穩，請稍候再試或請聯絡客服為您服務", Toast.LENGTH_LONG).show();
                    showLoadingDialog();
                    messageSender.fetchAllMessages();
                }
            } else {
                showAlert2("訊息發送失敗",
                        "資料送出過程中有斷線或通訊不良等原因，請檢查你的網路設定，然後再試一次。", null);
            }
        } else if (params.equals("markAsRead")) {
            try {
                if (response != null) {
                    JSONObject jObjParam = (JSONObject) response;
                    // Badge cleanup only runs when the server reports at least one updated record
                    // and the local unread store still holds this order.
                    if (jObjParam.getInt("update") >= 1) {
                        BadgeHandle b = new BadgeHandle();
                        String notifyStr = b.getUnread(this.getBaseContext());

                        if (notifyStr != null) {
                            JSONObject jObjStore = new JSONObject(notifyStr);
                            if (jObjStore.has(currentOrderNo)) {
                                // 清除記錄
                                jObjStore.remove(currentOrderNo);
                                b.setUnreadCount(jObjStore);

                                // 更新所有的圖示數量
                                ShortcutBadger.applyCount(getApplicationContext(), SearchDates.selectedIndex);

                                // 將更新過的數值保留
                                b.setUnread(this.getBaseContext(), jObjStore.toString());

                                // When the stored count reaches zero, the local unread data is
                                // deleted and the server-side dot is cleared as well.
                                if (SearchDates.selectedIndex == 0) {
                                    b.deleteUnread(this.getBaseContext());

                                    NotificationUrlBuilder urlBuilder = new NotificationUrlBuilder();
                                    apiClient.sendRequest(apiClient.getPostMethod(),
                                            apiClient.getModeOne(),
                                            urlBuilder.getDotClearUrl(),
                                            apiClient.createCallback(this, "dotClear"),
                                            new HashMap<String, Serializable>());
                                }
                            }
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (params.equals("dotClear")) {
        }
    }

    @Override
    public void onDialogResult(boolean isP, String Params) {
        super.onDialogResult(isP, Params);

        if (isP && "phone".equals(Params)) {
            callSupport();
        } else if (isP && "back".equals(Params)) {
            finish();
        } else if (isP && ("notYourCustOrder".equals(Params) || "notYourVisitorOrder".equals(Params))) {
            openHomeTab("btnMember");
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 解除廣播
        unregisterReceiver(messageReceiver);
        apiClient.cancelPendingCallbacks();
        BitmapHelper bitmapHelper = new BitmapHelper();
        bitmapHelper.recycleViewTree(contentLayout);
        // The bitmaps under contentLayout are recycled after super.onDestroy, once nothing will
        // draw them again.
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmLeave();
            // Back is consumed so that unsent text triggers a confirmation first.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences.Editor editor = this.getSharedPreferences("MBROrderMessageActivity", MODE_PRIVATE).edit();
        // Clearing this on pause and writing it again on resume means the stored orderNo is only
        // present while the screen is in the foreground.
        editor.clear().commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume fetches without a network check. Later resumes check connectivity first
        // and show an alert instead of fetching when offline.
        if (firstResume) {
            showLoadingDialog();
            messageSender.fetchAllMessages();
            firstResume = false;
        } else {
            UiUtil uiUtil = new UiUtil();
            boolean isNetworkConnected = uiUtil.isNetworkConnected(getBaseContext());
            if (!isNetworkConnected) {
                showAlert2("目前沒有網路", "請檢查你的裝置網路是否正常或稍後再試", null);
            } else {
                showLoadingDialog();
                messageSender.fetchAllMessages();
            }
        }
        SharedPreferences.Editor editor = this.getSharedPreferences("MBROrderMessageActivity", MODE_PRIVATE).edit();
        editor.putString("orderNo", orderNo);
        editor.commit();
    }

    public final void callSupport() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // 開啟權限
            permissionLauncher.launch(new String[] { Manifest.permission.CALL_PHONE });
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL);
        // The fallback number is dialled until the order model has loaded. The comma after the
        // number makes the dialler pause before sending the extension digits.
        String tel = "tel:(02)555-0123";
        if (orderModel != null) {
            tel = "tel:" + orderModel.getSaleTel();
            if (orderModel.getSaleExt() != null) {
                tel += "," + orderModel.getSaleExt();
            }
        }
        intent.setData(Uri.parse(tel));
        startActivity(intent);
    }

    public BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // 收到廣播後重新取得訊息
            showLoadingDialog();
            // Both the list and the read status are refreshed. The status call only goes out when
            // the activity's own intent has the msgId and token extras.
            messageSender.fetchAllMessages();
            loadMessage();
        }
    };
}
