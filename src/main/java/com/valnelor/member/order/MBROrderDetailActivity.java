/*
 * Shows one order's details. onCreate reads the order keys from the intent, binds the fixed views
 * and calls loadOrder, whose reply comes back to onApiResponse with the tag "orderDetail"; that
 * handler parses the body into the order model, checks ownership and, for an owned order, fills
 * the header rows and rebuilds the fragment sections, link rows, downloads and NPS block. The
 * fields order, aesOrderNo, orderNo, selectedItem, registerCode and registerRetry are shared
 * state: click handlers and later callbacks read whatever the last load or callback stored. Event
 * registration and download checks arrive from child fragments through the listener interfaces,
 * and dialog buttons come back through onDialogResult keyed by tag.
 */
package com.valnelor.member.order;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.ApiCallback2;
import com.valnelor.common.apiclient.DownloadCheckService;
import com.valnelor.common.apiclient.OrderUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.common.apiclient.RetrofitClient;
import com.valnelor.common.webview.WebViewEventActivity;
import com.valnelor.common.webview.WebViewMemberActivity;
import com.valnelor.common.webview.WebViewStringToHtmlActivity;
import com.valnelor.common.webview.WebViewTicketActivity;
import com.valnelor.member.order.model.CheckOrderOwnerShip;
import com.valnelor.member.order.model.MBROrderDetailModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import app.order.detail.OrderDetailSectionFragment;
import app.order.detail.OrderProdFragment;
import app.order.detail.ThsrcInfoFragment;

import app.util2.BitmapHelper;
import app.util2.ColorResolver;
import app.util2.DateUtil;
import app.util2.UiUtil;
import app.util2.WebUrlBuilder;

import retrofit2.Call;
import retrofit2.Response;

/**
 *順便處理訂單的資訊的排列整理，
 */
public class MBROrderDetailActivity extends BaseActivity implements ActivityInfoFragment.ActivityRegisterListener, OrderDetailFragment.ItemActionListener, OrderDetailNpsFragment.DetailNpsListener {

    /**
     * Shared client used for both the order and register requests; onDestroy cancels its pending
     * callbacks so handleResult is not called on a destroyed activity.
     */
    public RestApiClient apiClient;
    public RelativeLayout mainLayout; //全部的內容

    //活動
    public LinearLayout announcementLayout;
    /**
     * Filled, and its row made clickable, only when the announcement has both text and a url.
     */
    public TextView announcementText;

    public ImageView statusIcon; //狀況icon
    public TextView statusText; //狀況text

    public TextView dateView;//第一欄日期

    /**
     * The whole row view is kept, not just its content view, so an empty value can hide the row
     * together with its title; the phone and fax rows work the same way.
     */
    public View salesPersonRow;//第二欄聯絡人
    public TextView salesPersonView;
    public View salesPhoneRow;//第三欄電話
    public TextView salesPhoneView;
    public View salesFaxRow;//第四欄傳真
    public TextView salesFaxView;

    /**
     * Hidden when the order amount is 0, shown with the formatted amount otherwise.
     */
    public LinearLayout amountLayout;
    public TextView amountView;

    /**
     * Made visible only when the paid amount is above 0 and btnStatus is "PAY".
     */
    public TextView paidAmountView;//已付金額

    //電子機票
    public LinearLayout flightSeatLayout;
    /**
     * Holds the cancel-download fragments; addDownloadList clears it on every successful load
     * before adding.
     */
    public LinearLayout downloadLayout;

    //nps
    public LinearLayout npsLayout;

    //按鈕
    public Button payButton;

    /**
     * Scrolled to the bottom by onNpsAnswered.
     */
    public ScrollView scrollView;

    /**
     * Encrypted order key; when present it is preferred over orderNo for loading, and it is
     * replaced by the server's value once the order loads.
     */
    public String aesOrderNo = null;//服務端
    /**
     * Plain order number, taken from the intent first and overwritten by the server's value on a
     * successful load; viewers and product fragments receive it next to aesOrderNo.
     */
    public String orderNo;

    /**
     * Null until the first reply parses; addInfoFragments, addCustomerLinks, addNps and the click
     * handlers read it without a check, so they rely on an order already being set.
     */
    public MBROrderDetailModel order;
    /**
     * Chooses the loading style in loadOrder, so it must be set before onCreate runs loadOrder to
     * have any effect on the first load.
     */
    public boolean fromMember;//from order page = false, from member page = true
    /**
     * Kept so the "downloadBack" dialog result can reopen the last checked or alerted item; it
     * stays null until onCheckItem or onAlertItem runs.
     */
    public MBROrderDetailModel.Item selectedItem;//file download callback

    /**
     * Stored so a "registerError" retry can resend the same code with the same retry flag.
     */
    public String registerCode;
    /**
     * When true, register(String, boolean) waits before sending; onDialogResult passes it back
     * unchanged.
     */
    public boolean registerRetry;

    /**
     * Called after onCreate, it changes only later loads, such as the reload in onLoginSuccess.
     */
    public void setFromMember(boolean fromMember) {
        this.fromMember = fromMember;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        WebUrlBuilder webUrlBuilder = new WebUrlBuilder();
        // Kept in a field so loadOrder, register and onDestroy all work with the same client
        // instance.
        apiClient = RestApiClient.getInstance();

        // Either extra may be missing; loadOrder falls back from aesOrderNo to orderNo, so at
        // least one must be supplied for a load to mean anything.
        aesOrderNo = getIntent().getStringExtra("aesOrderNo");
        orderNo = getIntent().getStringExtra("orderNo");

        // Runs before init and loadOrder, so the toolbar menu setup in initToolbarWithTitle sees
        // only the aesOrderNo from the intent.
        initToolbar("訂單內容");
        // Views must be bound before loadOrder, because the response handler writes straight into
        // these fields.
        init();
        loadOrder();
        setupViews();

        //監聽看要不要自動隱 keyboard, by main layout
        View mainLayout = findViewById(R.id.orderDetailLayout);
        // The view passed here is a local that shadows the mainLayout field and holds the outer
        // orderDetailLayout, not the hidden content container.
        new UiUtil().attachKeyboardDismiss(MBROrderDetailActivity.this, mainLayout);
    }

    public void setupViews() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        new UiUtil().hideKeyboardFromFocus(this);

        // Cancelled before the view tree is recycled, so a late response cannot touch views whose
        // bitmaps are already released.
        apiClient.cancelPendingCallbacks();
        // Looked up again by id, giving the same container the mainLayout field holds, and passed
        // to recycleViewTree.
        View view = findViewById(R.id.mainLayout);
        new BitmapHelper().recycleViewTree(view);
        System.gc();
    }

    /**
     * Binds every view field from activity_order_detail, so it must run after setContentView. The
     * four info rows share one row layout with title and content children; their fixed titles are
     * set here once, and only the content views are kept for onApiResponse to fill.
     */
    private void init() {
        mainLayout = findViewById(R.id.mainLayout);
        // Hidden until an owned order loads; only the success branch of handleResult makes it
        // visible again, so ownership dialogs and errors leave it hidden.
        mainLayout.setVisibility(View.GONE);

        announcementLayout = findViewById(R.id.announcementLayout);
        announcementText = findViewById(R.id.announcementText);

        statusIcon = findViewById(R.id.statusIcon);
        statusText = findViewById(R.id.statusText);

        // Title and content are looked up inside the row, because the same ids repeat in every row
        // and an activity-wide lookup would return only the first match.
        View dateRow = findViewById(R.id.firstRow);//日期
        TextView dateTitle = dateRow.findViewById(R.id.title);
        dateTitle.setText("訂購日期");
        dateView = dateRow.findViewById(R.id.content);

        salesPersonRow = findViewById(R.id.personRow);//第二欄聯絡人
        TextView persontitle = salesPersonRow.findViewById(R.id.title);
        persontitle.setText("客服人員");
        salesPersonView = salesPersonRow.findViewById(R.id.content);

        salesPhoneRow = findViewById(R.id.phoneRow);//第三欄電話
        TextView phoneTitle = salesPhoneRow.findViewById(R.id.title);
        phoneTitle.setText("聯絡電話");
        salesPhoneView = salesPhoneRow.findViewById(R.id.content);

        salesFaxRow = findViewById(R.id.faxRow);//第四欄傳真
        TextView faxTitle = salesFaxRow.findViewById(R.id.title);
        faxTitle.setText("傳　　真");
        salesFaxView = salesFaxRow.findViewById(R.id.content);

        amountView = findViewById(R.id.amountView);
        amountLayout = findViewById(R.id.amountLayout);
        paidAmountView = findViewById(R.id.paidAmountView);

        flightSeatLayout = findViewById(R.id.flightSeatLayout);
        downloadLayout = findViewById(R.id.downloadLayout);

        npsLayout = findViewById(R.id.npsLayout);

        payButton = findViewById(R.id.payButton);

        scrollView = findViewById(R.id.mainScrollLayout);
    }

    /**
     * Called only from the announcement click listener, which is set only when the announcement
     * text and url are both non-empty.
     */
    private void openAnnouncement(View view){
        Intent intent = new Intent(this, WebViewEventActivity.class);
        // order is read when the row is clicked, not when the listener is set, so a reload that
        // replaces order also changes the url opened.
        intent.putExtra("url", order.getAnnouncement().getUrl());
        intent.putExtra("parent", "actionbar");
        startActivity(intent);
    }

    /**
     * Opens the message screen keyed by aesOrderNo, which after a load holds the server's key; the
     * toolbar button that calls it is wired in initToolbarWithTitle only when aesOrderNo is
     * non-null at that moment.
     */
    private void openMessage(View view){
        Intent intent = new Intent(this, MBROrderMessageActivity.class);
        intent.putExtra("orderNo", aesOrderNo);
        startActivity(intent);
    }

    /**
     * Passes the traveller list from order as the detail extra and the row's current label as
     * title, so the next screen is titled like the link that opened it.
     */
    private void openCustInfo(TextView title, View view){
        Intent intent = new Intent(this, MBROrderDetailCustActivity.class);
        intent.putExtra("title", title.getText().toString());
        intent.putExtra("detail", order.getCustInfos());
        startActivity(intent);
    }

    /**
     * Sends only aesOrderNo and the label; no receipt data from order is passed along.
     */
    private void openReceiptInfo(TextView title, View view){
        Intent intent = new Intent(this, MBROrderReceiptInfoActivity.class);
        intent.putExtra("aesOrderNo", aesOrderNo);
        intent.putExtra("title", title.getText().toString());
        startActivity(intent);
    }

    /**
     * Opens the snapshot url in the ticket viewer with both order keys; openSnapHtml covers orders
     * that have only a snapshot picture url.
     */
    private void openTicket(View view){
        Intent intent = new Intent(this, WebViewTicketActivity.class);
        intent.putExtra("url", order.getSnapshot().getUrl());
        intent.putExtra("title", order.getSnapshot().getTitle());
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("aesOrderNo", aesOrderNo);
        startActivity(intent);
    }

    /**
     * Hands getSnapPicUrl to the string-to-HTML viewer under the htmlData key; addCustomerLinks
     * wires it only when no snapshot url exists.
     */
    private void openSnapHtml(TextView title, View view){
        Intent intent = new Intent(this, WebViewStringToHtmlActivity.class);
        intent.putExtra("htmlData", order.getSnapPicUrl());
        intent.putExtra("title", title.getText().toString());
        startActivity(intent);
    }

    /**
     * The click listener is attached only when the contract url is non-empty, so url is never
     * empty here.
     */
    private void openFrnContract(MBROrderDetailModel.Announcement announcement, String title, View view){
        Intent intent = new Intent(this, WebViewTicketActivity.class);
        intent.putExtra("url", announcement.getUrl());
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * The share link opens in the member web view rather than the ticket viewer used for the
     * contract; the title already has its fallback from addCustomerLinks.
     */
    private void openShareAnnouncement(MBROrderDetailModel.Announcement announcement, String title, View view){
        Intent intent = new Intent(this, WebViewMemberActivity.class);
        intent.putExtra("url", announcement.getUrl());
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public void onCheckItem(final MBROrderDetailModel.Item detail) {
        // Saved before the check request so the "downloadBack" dialog can reopen this item later.
        selectedItem = detail;

        // The check body carries the item url and the encrypted order key.
        HashMap<Object, Object> params = new HashMap();
        params.put("url", detail.getUrl());
        params.put("orderNo", aesOrderNo);
        // Goes through RetrofitClient with its own ApiCallback2 rather than apiClient, so the
        // result arrives in these callbacks and never in onApiResponse. This check never shows the
        // loading dialog, so neither outcome has one to close.
        Call<JsonObject> request = RetrofitClient.Companion.getRetrofit().create(DownloadCheckService.class).checkDownload(params);
        request.enqueue(new ApiCallback2<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                super.onFailure(call, t);

                showAlert2(getString(R.string.ticketDownloadfailed), getString(R.string.checkNetwork), null);
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                super.onResponse(call, response);

                // Only a 200 opens the viewer; any other status is ignored with no message, and
                // only network failures show an alert.
                if(response.isSuccessful() && response.code() == 200) { //has data

                    try {
                        // The Gson body is re-parsed through its string form into org.json; a
                        // parse error is caught and only logged, so nothing opens.
                        JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                        boolean isPdf = false;
                        // A missing contentType is treated as non-PDF; only the exact string "pdf"
                        // sets the flag.
                        if(jsonObject.has("contentType"))
                            isPdf = "pdf".equals(jsonObject.getString("contentType"));

                        // The viewer receives the item's own title and url; the check answer
                        // contributes only the isPdf flag.
                        Intent intent = new Intent(MBROrderDetailActivity.this, WebViewTicketActivity.class);
                        intent.putExtra("orderNo", orderNo);
                        intent.putExtra("aesOrderNo", aesOrderNo);
                        intent.putExtra("title", detail.getTitle());
                        intent.putExtra("url", detail.getUrl());
                        intent.putExtra("isPdf", isPdf);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });

    }

    /**
     * Listener method of ActivityInfoFragment.ActivityRegisterListener. The code and flag are
     * stored before sending, so a failure dialog can resend them. Example: retry true shows the
     * loading dialog at once and sends after 750 ms, while retry false sends immediately; both
     * paths end in register(), whose reply comes back as "register".
     */
    @Override
    public void register(String registerCode, boolean retry) {
        showLoadingDialog();
        this.registerCode = registerCode;
        this.registerRetry = retry;
        if(retry) {
            // Handler() with no looper binds to the calling thread's looper, so this must be
            // called on a thread that has one, such as the UI thread.
            new Handler().postDelayed(() -> register(), 750);
        } else {
            register();
        }
    }

    /**
     * Shows the order's own alert through the one-button dialog; does nothing before an order is
     * parsed or when the order has no alert.
     */
    public void showAlert(){
        if(order != null && order.getAlert() != null){
            showAlertDialog(order.getAlert().getTitle(), order.getAlert().getMessage(), null);
        }
    }

    /**
     * Uses the stored registerCode, so register(String, boolean) must have been called first.
     */
    public final void register() {
        // The code goes only into getEventRegisterUrl and the parameter map is empty; the reply
        // reaches onApiResponse under the tag "register".
        OrderUrlBuilder builder = new OrderUrlBuilder();
        apiClient.sendRequest(apiClient.getPostMethod(), apiClient.getModeOne(), builder.getEventRegisterUrl(registerCode), apiClient.createCallback(this, "register"), new HashMap<>());
    }

    @Override
    public void initToolbarWithTitle(String titleBold, String titleNormal) {
        super.initToolbarWithTitle(titleBold, titleNormal);
        // Menu items are set up but left hidden; handleResult shows the message button and, when a
        // share url exists, the share button once the order loads.
        if(aesOrderNo != null) {
            toolbar.setMenuStyle(toolbar.getTagMessage(),toolbar.getTagOrderShare());
            toolbar.getEzMenuLeft().setVisibility(View.GONE);
            toolbar.getEzMenuRight().setVisibility(View.GONE);
            // openMessage reads aesOrderNo at click time, so after a load the button uses the
            // server's key.
            toolbar.getEzMenuLeft().setOnClickListener(v -> openMessage(v));
        }
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();

        // Reloads after login so the ownership check runs again under the new account.
        loadOrder();
    }

    public void loadOrder() {
        // A member-page launch passes a page name to showLoadingWithArgs; any other launch uses
        // the plain loading dialog.
        if (fromMember) {
            Bundle bundle = new Bundle();
            bundle.putString("page", "MBROrderBaseActivity");
            showLoadingWithArgs(bundle);
        } else {
            showLoadingDialog();
        }

        //如果 server 有傳回的話，優先用，不然退而求其次用傳進來的 orderNo
        String orderKey = aesOrderNo;
        // An empty aesOrderNo counts as missing, the same as null. If both are missing, orderKey
        // stays null.
        if(orderKey == null || "".equals(orderKey))
            orderKey = orderNo;

        OrderUrlBuilder builder = new OrderUrlBuilder();
        // Example: aesOrderNo null and orderNo "A1" request getPaymentInfoUrl("A1"); the reply
        // returns to onApiResponse as "orderDetail".
        apiClient.sendRequest(apiClient.getPostMethod(), apiClient.getModeOne(), builder.getPaymentInfoUrl(orderKey), apiClient.createCallback(this, "orderDetail"), new HashMap<>());
    }

    /**
     * Delegates with isShowCancel false, for a layout that holds only download items and has to be
     * emptied first.
     */
    public final void addDownloadList(LinearLayout layout, ArrayList<MBROrderDetailModel.Item> downloadsCancel) {
        addDownloadFragments(layout, downloadsCancel, false);
    }

    /**
     * Adds one OrderDetailFragment per item to layout, typed "download" with the item as its
     * serializable argument; isShowCancel only decides whether earlier children survive. Example:
     * canFlightSeat true with two downloads leaves flightSeatLayout with the seat fragment
     * followed by two download fragments.
     */
    public final void addDownloadFragments(LinearLayout layout, ArrayList<MBROrderDetailModel.Item> downloads, boolean isShowCancel) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Existing views are kept when isShowCancel is true, so downloads are appended after the
        // flight seat fragment that addFlightSeat has just added to the same layout.
        if (layout.getChildCount() != 0 && !isShowCancel) {
            layout.removeAllViews();
        }

        // An empty list returns before the layout is made visible, so it keeps whatever visibility
        // it had.
        if (downloads == null || downloads.size() == 0) {
            return;
        }

        layout.setVisibility(View.VISIBLE);

        // Each item gets its own transaction, committed in list order; like most fragments in this
        // class they share the tag "anytag", while the NPS fragment uses "nps".
        for (int i = 0; i < downloads.size(); i++) {

            Bundle arguments;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = new OrderDetailFragment();
            arguments = new Bundle();
            arguments.putSerializable("detail", downloads.get(i));//item info, title, url
            arguments.putString("type", "download");
            fragment.setArguments(arguments);
            // commitAllowingStateLoss lets this run from a network callback after the state has
            // been saved; the cost is that the fragment can be lost if the activity is then
            // restored.
            fragmentTransaction.add(layout.getId(), fragment, "anytag").commitAllowingStateLoss();
        }
    }

    /**
     * One callback for both apiClient requests, told apart by the tag given to createCallback:
     * "orderDetail" from loadOrder and "register" from register().
     */
    @Override
    public void onApiResponse(Object response, String method) throws Exception {
        super.onApiResponse(response, method);

        if ("orderDetail".equals(method)) {
            // Both toolbar buttons are hidden on every order response; they are shown again only
            // on the success path below.
            toolbar.getEzMenuRight().setVisibility(View.GONE);//toolbar 分享按鈕
            toolbar.getEzMenuLeft().setVisibility(View.GONE);//toolbar 訊息

            if(response != null) {//has order detail content
                Gson gson = new Gson();
                // The field is replaced before the ownership check runs, so it holds the new order
                // even when the page stays hidden.
                order = gson.fromJson(response.toString(), MBROrderDetailModel.class);
                // Example: a non-owner whose role is "b2v" uppercases to "B2V" and goes to the
                // oops screen, while a role such as "X1" reaches one of the account prompts.
                CheckOrderOwnerShip chkOwnerShip = order.getCheckOrderOwnerShip();

                // Ownership is assumed when the server sends no check object.
                if (chkOwnerShip != null && !chkOwnerShip.isOrderOwner()) {

                    // A non-owner with an empty role, or with role B2V in any letter case, gets
                    // the generic oops screen instead of a switch-account prompt.
                    if (!chkOwnerShip.getRole().isEmpty() && !"B2V".equals(chkOwnerShip.getRole().toUpperCase())) {
                        //不是自己的單要更換帳號登入看看
                        if (chkOwnerShip.isCustOrder()) {
                            // The tag is handled in onDialogResult, which opens the member tab and
                            // finishes this screen.
                            showDialogWithCancel("這不是您的訂單\n要更換帳號來查看此訂單嗎？", null, "notYourCustOrder", null, "cancelHide", false);//tag
                        } else {
                            // Guest-order prompt, chosen when isCustOrder is false; both prompt
                            // tags lead to the same action in onDialogResult.
                            showDialogWithCancel("這是訪客訂單\n您現在登入中，請先登出以繼續查看", null, "notYourVisitorOrder", null, "cancelHide", false);//tag
                        }
                        // The loading dialog is hidden here for both prompts, while mainLayout
                        // stays gone as init left it.
                        hideLoadingDialog();
                    } else {
                        checkNetworkAndOpen("oops");
                    }
                } else {
                    //是自己的單
                    if (order.getOrderNo() != null) {//資料填充上去，沒有 dialog
                        // The server's values replace the intent extras, so later calls such as
                        // the message screen and retries use the server's keys.
                        aesOrderNo = order.getAesOrderNo();
                        orderNo = order.getOrderNo();

                        initToolbar("訂單 " + orderNo);
                        toolbar.getEzMenuLeft().setVisibility(View.VISIBLE);//訊息

                        //狀態 icon
                        int statusImageId = 0;

                        // A null status becomes "" so the switch does not throw; unknown values
                        // leave the id at 0.
                        switch((order.getTitleStatus() == null ? "" : order.getTitleStatus()))
                        {
                            // 0 stands for no icon, since Android never assigns 0 as a resource
                            // id. Example: "OK" picks the check icon and shows the order title,
                            // while "DONE" matches no case and keeps 0.
                            case "CLOCK":
                                statusImageId = R.mipmap.dclock2;
                                break;
                            case "CANCEL":
                                statusImageId = R.mipmap.s_cancel;
                                break;
                            case "ALERT":
                                statusImageId = R.mipmap.exclamationmark;
                                break;
                            case "OK":
                                statusImageId = R.mipmap.s_check;
                                break;
                        }

                        // An unknown status hides the icon and shows the order number instead of
                        // the title.
                        if(statusImageId != 0) {
                            statusIcon.setImageResource(statusImageId);
                            statusText.setText(order.getTitle());
                        } else {
                            statusIcon.setVisibility(View.GONE);
                            statusText.setText(order.getOrderNo());
                        }

                        // Converts a server date such as "20240315" into "2024-03-15" followed by
                        // the full weekday name in the default locale.
                        dateView.setText(new DateUtil().convertDateFormat(order.getOrderDt(), "yyyyMMdd", "yyyy-MM-dd(EEEEE)"));

                        //處理 Sales Man / Tel / Fax
                        if (!TextUtils.isEmpty(order.getSaleManNm())) {
                            salesPersonView.setText(order.getSaleManNm());
                        } else {
                            // Each contact row hides as a whole when its value is null or empty,
                            // which TextUtils.isEmpty treats alike.
                            salesPersonRow.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(order.getSaleTel())) {
                            // The extension is appended only when present, e.g. tel "02-1234" with
                            // ext "56" becomes "02-1234 分機 56".
                            salesPhoneView.setText(order.getSaleTel() + ((!TextUtils.isEmpty(order.getSaleExtNo()) ? (" 分機 " + order.getSaleExtNo()) : "")));
                        } else {
                            salesPhoneRow.setVisibility(View.GONE);
                        }

                        //傳真
                        if (!TextUtils.isEmpty(order.getSaleFax())) {
                            salesFaxView.setText(order.getSaleFax());
                        } else {
                            salesFaxRow.setVisibility(View.GONE);
                        }

                        //總金額
                        if(order.getAmt() == 0) {
                            amountLayout.setVisibility(View.GONE);
                        } else {
                            amountLayout.setVisibility(View.VISIBLE);
                            // Example: 12500 is boxed and formatted by formatObject; an amount of
                            // exactly 0 took the branch above and hid the block.
                            amountView.setText(formatObject(Integer.valueOf(order.getAmt())));
                        }

                        //已付金額
                        if (order.getHaveAmt() > 0 && "PAY".equals(order.getBtnStatus())) {
                            // Example: haveAmt 3000 with status "PAY" shows the paid line with
                            // 3000 formatted by formatObject, while haveAmt 3000 with "NONE"
                            // leaves the view at its layout visibility.
                            paidAmountView.setText("已付金額 " + formatObject(Integer.valueOf(order.getHaveAmt())) + " 元");
                            paidAmountView.setVisibility(View.VISIBLE);
                        }

                        //活動頁面區
                        if (order.getAnnouncement() != null) {
                            // The row needs both text and a url; either empty hides it, as does a
                            // missing announcement in the outer else.
                            if (TextUtils.isEmpty(order.getAnnouncement().getText())
                                    || TextUtils.isEmpty(order.getAnnouncement().getUrl())) {
                                announcementLayout.setVisibility(View.GONE);
                            } else {
                                announcementLayout.setVisibility(View.VISIBLE);
                                announcementText.setText(order.getAnnouncement().getText());
                                announcementLayout.setOnClickListener(view -> openAnnouncement(view));
                            }
                        } else {
                            announcementLayout.setVisibility(View.GONE);
                        }

                        // Each helper below fills its own container, except that addFlightSeat and
                        // addDownloadFragments share flightSeatLayout.
                        addInfoFragments();

                        // Must run before addDownloadFragments on the same layout: this clears the
                        // layout, and the downloads are then appended after the seat fragment when
                        // canFlightSeat is true.
                        addFlightSeat(flightSeatLayout, order.canFlightSeat());
                        addDownloadFragments(flightSeatLayout, order.getDownloads(), order.canFlightSeat());//電子機票
                        addCustomerLinks();
                        // isShowCancel is false here, so this layout is cleared each time before
                        // the cancel downloads are added.
                        addDownloadList(downloadLayout, order.getDownloadsCancel());//取消下載

                        // canReply is a public field read directly; the NPS block is added only
                        // when replying is allowed.
                        if(order.getNps() != null && order.getNps().canReply){
                            addNps();
                        } else {
                            npsLayout.setVisibility(View.GONE);
                        }

                        // Shows the server alert only after the page is filled, so the dialog
                        // appears over the loaded content.
                        showAlert();
                        // Loading closes only after every section has been queued and the alert
                        // shown.
                        hideLoadingDialog();

                        mainLayout.setVisibility(View.VISIBLE);
                    } else {
                        // Reached when the parsed order has no order number: loading closes and
                        // the oops screen opens while mainLayout stays hidden.
                        hideLoadingDialog();
                        checkNetworkAndOpen("oops");
                    }

                }

            } else {
                // A null response goes to the oops screen; showAlert then does nothing unless an
                // earlier order is still held.
                checkNetworkAndOpen("oops");
                showAlert();
            }
        } else if("register".equals(method)) {
            // Any body without "alert" is treated as a failure and offers a retry, the same as a
            // null body.
            if(response != null) { //有內容就判斷，沒有就預設訊息框
                // The register reply is read with org.json from the body's string form, not with
                // Gson.
                JSONObject jsonObject = new JSONObject(response.toString());
                if(jsonObject.has("alert")) {
                    // The server's alert title and message are shown as given, whatever outcome
                    // they report.
                    JSONObject alert = jsonObject.getJSONObject("alert");
                    // getString throws if title or message is missing; handleResult declares the
                    // exception, so the loading dialog below is then not hidden.
                    showAlert2(alert.getString("title"), alert.getString("message"), null);
                } else {
                    // Example: a body {} has no alert, so the retry dialog opens with tag
                    // "registerError"; its positive button resends through onDialogResult.
                    showDialog(getString(R.string.registerFailed), getString(R.string.checkNetwork), "registerError", "重試", null);
                }
            } else {
                showDialog(getString(R.string.registerFailed), getString(R.string.checkNetwork), "registerError", "重試", null);
            }
            // Closes the loading dialog opened by register(String, boolean) once the result dialog
            // is queued.
            hideLoadingDialog();
        }
    }

    /**
     * Adds at most one OrderDetailFragment typed "flightSeat"; when canFlightSeat is false the
     * layout ends empty and keeps its current visibility.
     */
    public final void addFlightSeat(LinearLayout layout, boolean canFlightSeat){
        // The layout is always cleared, even when the seat fragment is not wanted, so stale
        // fragments from an earlier load do not stay.
        if(layout.getChildCount() != 0) {
            layout.removeAllViews();
        }

        if(canFlightSeat){
            layout.setVisibility(View.VISIBLE);
        } else {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = new OrderDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putString("type", "flightSeat");
        // Read after onApiResponse has replaced aesOrderNo, so the fragment gets the server's key.
        arguments.putString("aesOrderNo", aesOrderNo);
        fragment.setArguments(arguments);
        fragmentTransaction.add(layout.getId(), fragment, "anytag").commitAllowingStateLoss();
    }

    //nps layout
    public final void addNps() {
        // The caller checks that getNps() is non-null and canReply is true. The fragment receives
        // the NPS title, the server's encrypted key under "orderNo" and the raw order date.
        npsLayout.setVisibility(View.VISIBLE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment fragment = new OrderDetailNpsFragment();
        Bundle arguments = new Bundle();
        arguments.putString("title", order.getNps().title);
        arguments.putString("orderNo", order.getAesOrderNo());
        arguments.putString("orderDt", order.getOrderDt());

        fragment.setArguments(arguments);
        fragmentTransaction.add(npsLayout.getId(), fragment, "nps").commitAllowingStateLoss();
    }

    //各種訂單內容的 fragment
    public final void addInfoFragments() {
        // Rebuilds the info container from order in a fixed sequence: activity info, products,
        // thsrcInfos, trafficInfos, hotelInfos, air tickets, LCC text, visa requirements,
        // hsrcsInfos and mail. Each non-empty part adds its fragments in that order.
        LinearLayout infoFragmentLayout = findViewById(R.id.infoFragmentLayout);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction;
        Bundle arguments;

        // Activity info, hsrcsInfos and mail are handed over as JSON strings made by this Gson
        // instance; the rest go as serializable or parcelable arguments, or as the plain LCC
        // string.
        Gson gson = new Gson();

        // Removes views left from an earlier load, for example after loadOrder runs again on
        // login.
        if (infoFragmentLayout.getChildCount() != 0) {
            infoFragmentLayout.removeAllViews();
        }

        //action activity info
        if(order.getActivityInfo() != null){
            fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = new ActivityInfoFragment();
            arguments = new Bundle();
            arguments.putString("detail", gson.toJson(order.getActivityInfo()));
            arguments.putString("type", "activityInfo");
            fragment.setArguments(arguments);
            fragmentTransaction.add(infoFragmentLayout.getId(), fragment, "anytag").commitAllowingStateLoss();
        }

        // One fragment is added per product, in list order; the fragment order follows the order
        // of these blocks.
        if (order.getOrderProds() != null && order.getOrderProds().size() != 0) {
            for (int i = 0; i < order.getOrderProds().size(); i++) {
                MBROrderDetailModel.OrderProd orderProd = order.getOrderProds().get(i);

                fragmentTransaction = fragmentManager.beginTransaction();
                Fragment fragment = new OrderProdFragment();
                arguments = new Bundle();
                arguments.putSerializable("orderProd", orderProd);
                arguments.putString("orderNo", orderNo);
                // Every product fragment gets the same payStatus, true only when btnStatus is
                // exactly "PAY".
                arguments.putBoolean("payStatus", "PAY".equals(order.getBtnStatus()));
                fragment.setArguments(arguments);
                fragmentTransaction.add(infoFragmentLayout.getId(), fragment, "anytag").commitAllowingStateLoss();
            }
        }

        //高鐵的，證號等，只有一個
        if (order.getThsrcInfos() != null && order.getThsrcInfos().size() != 0) {
            // All thsrcInfos go to one fragment as a list, unlike air tickets, which get one
            // fragment per entry.
            fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = new ThsrcInfoFragment();
            arguments = new Bundle();
            arguments.putSerializable("thsrcInfos", order.getThsrcInfos());
            fragment.setArguments(arguments);
            fragmentTransaction.add(infoFragmentLayout.getId(), fragment, "anytag").commitAllowingStateLoss();
        }

        //交通訂位資
        if (order.getTrafficInfos() != null && order.getTrafficInfos().size() != 0) {
            fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = new OrderDetailSectionFragment();
            arguments = new Bundle();
            arguments.putSerializable("detail", order.getTrafficInfos());
            arguments.putString("type", "trafficInfos");
            fragment.setArguments(arguments);
            fragmentTransaction.add(infoFragmentLayout.getId(), fragment, "anytag").commitAllowingStateLoss();
        }

        //飯店訂位資訊
        if (order.getHotelInfos() != null && order.getHotelInfos().size() != 0) {
            fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = new OrderDetailSectionFragment();
            arguments = new Bundle();
            arguments.putSerializable("detail", order.getHotelInfos());
            arguments.putString("type", "hotelInfos");
            fragment.setArguments(arguments);
            fragmentTransaction.add(infoFragmentLayout.getId(), fragment, "anytag").commitAllowingStateLoss();
        }

        //機票資訊
        if (order.getAirTicketInfos() != null && order.getAirTicketInfos().size() != 0) {

            // Example: three air ticket entries add three section fragments, each holding one
            // element.
            for (int i = 0; i < order.getAirTicketInfos().size(); i++) {
                fragmentTransaction = fragmentManager.beginTransaction();
                Fragment fragment = new OrderDetailSectionFragment();
                arguments = new Bundle();
                // The cast throws ClassCastException if an element is not Parcelable.
                arguments.putParcelable("detail", (Parcelable) order.getAirTicketInfos().get(i));
                arguments.putString("type", "airTicketInfos");
                fragment.setArguments(arguments);
                fragmentTransaction.add(infoFragmentLayout.getId(), fragment, "anytag").commitAllowingStateLoss();
            }

        }

        //LCC
        if (!TextUtils.isEmpty(order.getLccBookingInfo())) {
            // A null or empty LCC string skips this block.
            fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = new OrderDetailFragment();
            arguments = new Bundle();
            arguments.putString("lcc", order.getLccBookingInfo());
            arguments.putString("type", "lcc");
            fragment.setArguments(arguments);
            fragmentTransaction.add(infoFragmentLayout.getId(), fragment, "anytag").commitAllowingStateLoss();
        }

        //visa needs
        if (order.getVisaRequires() != null && order.getVisaRequires().size() > 0) {
            // Visa requirements go to one section fragment as the whole list.
            fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = new OrderDetailSectionFragment();
            arguments = new Bundle();
            arguments.putSerializable("detail", order.getVisaRequires());
            arguments.putString("type", "visaRequires");
            fragment.setArguments(arguments);
            fragmentTransaction.add(infoFragmentLayout.getId(), fragment, "anytag").commitAllowingStateLoss();
        }

        // Reuses ActivityInfoFragment with a different type, passing the data as a JSON string as
        // the activity info block does.
        if (order.getHsrcsInfos()!= null){
            fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = new ActivityInfoFragment();
            arguments = new Bundle();
            arguments.putString("detail", gson.toJson(order.getHsrcsInfos()));
            arguments.putString("type", "hsrcsInfos");
            fragment.setArguments(arguments);
            fragmentTransaction.add(infoFragmentLayout.getId(), fragment, "anytag").commitAllowingStateLoss();
        }


        if (order.getMail() != null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = new OrderDetailFragment();
            arguments = new Bundle();
            arguments.putString("detail", gson.toJson(order.getMail()));
            arguments.putString("type", "mail");
            // orderId comes from order rather than the orderNo field; after a successful load both
            // hold the same value.
            arguments.putString("orderId", order.getOrderNo());
            fragment.setArguments(arguments);
            fragmentTransaction.add(infoFragmentLayout.getId(), fragment, "anytag").commitAllowingStateLoss();
        }
    }

    //條件顯示 member info, receipt, snapshot ticket, FrnContract
    public final void addCustomerLinks() {
        // Reveals link rows already present in the layout rather than inflating new ones; each
        // shown row gets a click handler on its buttonLayout and has its barButton hidden. The
        // snapshot row opens either openTicket or openSnapHtml, never both. When no row qualifies
        // the container keeps its layout visibility.
        LinearLayout customerLinksLayout = findViewById(R.id.customerLinksLayout);
        View itemLayout;
        LinearLayout button;
        TextView titleView;
        String title;

        // Each link row is shown only when its data exists; the container is made visible by
        // whichever row comes first.
        if (order.getCustInfos() != null && order.getCustInfos().size() != 0) {
            customerLinksLayout.setVisibility(View.VISIBLE);

            itemLayout = findViewById(R.id.customerInfoView);
            itemLayout.setVisibility(View.VISIBLE);
            button = itemLayout.findViewById(R.id.buttonLayout);
            titleView = itemLayout.findViewById(R.id.title);
            titleView.setText("旅客明細");
            itemLayout.findViewById(R.id.barButton).setVisibility(View.GONE);
            itemLayout.findViewById(R.id.newLabel).setVisibility(View.GONE);
            // A final copy for the lambda, because titleView is reassigned for each later row; the
            // receipt, snapshot and contract rows do the same.
            TextView custTitleView = titleView;
            button.setOnClickListener(v -> openCustInfo(custTitleView, v));
        }

        // isHaveReceipt alone decides the receipt row; no receipt data is needed here because
        // openReceiptInfo sends only the order key.
        if (order.isHaveReceipt()) {//有帳單
            customerLinksLayout.setVisibility(View.VISIBLE);

            itemLayout = findViewById(R.id.receiptView);
            itemLayout.setVisibility(View.VISIBLE);
            button = itemLayout.findViewById(R.id.buttonLayout);
            titleView = itemLayout.findViewById(R.id.title);
            title = "帳單收據";
            titleView.setText(title);
            itemLayout.findViewById(R.id.barButton).setVisibility(View.GONE);
            TextView receiptTitleView = titleView;
            button.setOnClickListener(v -> openReceiptInfo(receiptTitleView, v));
        }

        // A snapshot url takes precedence; the picture url is used only when the snapshot is
        // missing or has no url.
        if (order.getSnapshot() != null && !TextUtils.isEmpty(order.getSnapshot().getUrl())) {
            customerLinksLayout.setVisibility(View.VISIBLE);

            itemLayout = findViewById(R.id.snapshotView);
            itemLayout.setVisibility(View.VISIBLE);
            button = itemLayout.findViewById(R.id.buttonLayout);
            titleView = itemLayout.findViewById(R.id.title);
            title = "訂單快照";
            titleView.setText(title);
            itemLayout.findViewById(R.id.barButton).setVisibility(View.GONE);
            // The snapshot row's title view is not passed on; openTicket takes its title from the
            // snapshot itself.
            button.setOnClickListener(v -> openTicket(v));
        } else if (!TextUtils.isEmpty(order.getSnapPicUrl())) {
            customerLinksLayout.setVisibility(View.VISIBLE);

            itemLayout = findViewById(R.id.snapshotView);
            itemLayout.setVisibility(View.VISIBLE);
            button = itemLayout.findViewById(R.id.buttonLayout);
            titleView = itemLayout.findViewById(R.id.title);
            title = "訂單快照";
            titleView.setText(title);
            itemLayout.findViewById(R.id.barButton).setVisibility(View.GONE);

            TextView snapTitleView = titleView;
            button.setOnClickListener(v -> openSnapHtml(snapTitleView, v));
        }

        // The contract row appears whenever the object exists, even with no title or url.
        if (order.getFrnContract() != null) { //國外團體旅遊定型化契約書
            customerLinksLayout.setVisibility(View.VISIBLE);

            MBROrderDetailModel.Announcement announcement= order.getFrnContract();
            itemLayout = findViewById(R.id.frnContractView);
            itemLayout.setVisibility(View.VISIBLE);
            button = itemLayout.findViewById(R.id.buttonLayout);
            titleView = itemLayout.findViewById(R.id.title);
            // Falls back to a fixed title when the server sends none.
            title = !TextUtils.isEmpty(announcement.getTitle()) ? announcement.getTitle() : "國外團體旅遊定型化契約書";
            titleView.setText(title);
            itemLayout.findViewById(R.id.barButton).setVisibility(View.GONE);
            // Without a url the row is shown but has no click action.
            if (!TextUtils.isEmpty(announcement.getUrl())){
                String frnTitle = title;
                button.setOnClickListener(v -> openFrnContract(announcement, frnTitle, v));
            }
        }

        // Both menu buttons were hidden at the start of onApiResponse, so the share button shows
        // only when this order has a share url.
        if(order.getShareButton() != null){//toolbar 分享按鈕
            MBROrderDetailModel.Announcement shareButton = order.getShareButton();
            // Example: a share object with no title but a url shows the button and passes the
            // fixed fallback as the share screen title.
            String title1 = !TextUtils.isEmpty(shareButton.getTitle()) ? shareButton.getTitle() : "分享訂單";
            // The share button stays hidden when the url is empty, even if a title is given.
            if (!TextUtils.isEmpty(shareButton.getUrl())) {
                toolbar.getEzMenuRight().setVisibility(View.VISIBLE);
                toolbar.getEzMenuRight().setOnClickListener(v -> openShareAnnouncement(shareButton, title1, v));
            }
        }
    }

    /**
     * Reads order.getBtnStatus() at call time and changes only the pay button and, for "NONE", the
     * payment instruction view; it loads nothing itself.
     */
    public void updatePayButton() {
        // Safe to call before the order loads; unknown statuses leave the button unchanged.
        if (order == null || order.getBtnStatus() == null) {
            return;
        }
        //根據 btnStatus 處理 case
        switch (order.getBtnStatus()) {
            // Example: "NONE" hides the button and the payment instruction; "NOT" keeps the button
            // visible with the not-payable text and color.
            case "PAY":
                payButton.setText("立即付款");
                payButton.setBackgroundColor(new ColorResolver().getColor(MBROrderDetailActivity.this, R.color.detailBtnPayColor));
                break;
            case "NONE":
                payButton.setVisibility(View.GONE);
                findViewById(R.id.paymentInstruction).setVisibility(View.GONE);
                break;
            case "NOT":
                payButton.setText("目前無法付款");
                payButton.setBackgroundColor(new ColorResolver().getColor(MBROrderDetailActivity.this, R.color.detailBtnNotColor));
                // Stops clicks while the button stays visible, showing the reason text.
                payButton.setClickable(false);
                break;
        }
    }

    /**
     * Wraps showDialog with fixed fourth and fifth arguments; a null tag, as showAlert passes,
     * matches none of the branches in onDialogResult.
     */
    public void showAlertDialog(String title, String msg, String tag){
        showDialog(title, msg, tag, "我知道了", "cancelHide");
    }

    /**
     * Only records the item; no request is sent, so a later "downloadBack" answer can open it.
     */
    @Override
    public void onAlertItem(MBROrderDetailModel.Item detail) {
        selectedItem = detail;
    }

    /**
     * Posts on the main looper explicitly, unlike register's Handler(), so it does not depend on
     * which thread calls it.
     */
    @Override
    public void onNpsAnswered() {
        //走到最後
        (new Handler(Looper.getMainLooper())).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }, 100L);
    }

    /**
     * Every branch requires the positive button; a negative answer on any tag does nothing here
     * beyond super.
     */
    @Override
    public void onDialogResult(boolean btnPositive, String tag) {
        super.onDialogResult(btnPositive, tag);

        if(btnPositive && "back".equals(tag)){
            openHome();
        } else if(btnPositive && "registerError".equals(tag)){
            // Resends with the stored retry flag, so a retry started from a retry is delayed
            // again.
            register(registerCode, registerRetry);
        } else if(btnPositive && "downloadBack".equals(tag)){
            // Reopens the saved item in the ticket viewer with the current order keys, without
            // repeating the download check, so no isPdf extra is set.
            Intent intent = new Intent(MBROrderDetailActivity.this, WebViewTicketActivity.class);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("aesOrderNo", aesOrderNo);
            // selectedItem is set only by onCheckItem or onAlertItem; if this tag arrives before
            // either runs, the call throws NullPointerException.
            intent.putExtra("title", selectedItem.getTitle());
            intent.putExtra("url", selectedItem.getUrl());
            startActivity(intent);
        } else if(btnPositive && ("notYourCustOrder".equals(tag) || "notYourVisitorOrder".equals(tag))) {//open home & member tab
            openHomeTab("btnMember");
            // Closes this screen so pressing back after switching accounts does not return to an
            // order the user cannot view.
            finish();
        }
    }
}
