/*
 * Subclass screens share this flow. After their layout is set they show the sheet and bind the
 * rows with initLayoutStates. The sheet's next button reaches onOkClick, which is empty here.
 * proceedAfterCheck gates on the agree check and then passes through onContractAgreed and
 * checkDiscountThenPay to goPay; each of these is an overridable hook. Together, agreed, the check
 * image and the sheet's ok-selected mark let a press made before agreeing resume once the box is
 * checked.
 */
package com.valnelor.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valnelor.R;

import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.MemberUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.common.webview.WebViewActivity;
import com.valnelor.payment.b2ecoupon.model.B2eCheckModel;
import com.valnelor.tool.dialog.DynamicMessageDialogFragment;
import com.valnelor.tool.dialog.model.Item;
import com.valnelor.tool.dialog.model.OrderDetail;

import java.util.ArrayList;
import java.util.HashMap;

import app.dialog2.OrderDetailBottomSheet;

/**
 * Base of the order-confirm screens of the product lines: the order-detail bottom sheet with its
 * next-step button, the discount (B2E) check of the order, whose reply comes back to the screen's
 * onApiResponse under "b2e", the chosen discount code, and the agreement rows (contract and order
 * notes, each holding its page url in its tag) with the agree check that must be set before the
 * order goes on to goPay.
 */
public class OrderConfirmActivity extends BaseActivity implements OrderDetailBottomSheet.OnDialogButtonListener {
    /**
     * Null until showBottomSheet runs, which is why every use checks it.
     */
    public OrderDetailBottomSheet bottomSheetFragment;
    /**
     * Passed to the sheet as an argument when the sheet is created.
     */
    public OrderDetail orderDetail;
    public B2eCheckModel b2eCheck;
    public RestApiClient apiRequester = RestApiClient.getInstance();

    /** The chosen discount code (null when none) and the amount it saves (0 when none). */
    public String discountCode;
    public int pendingIndex;
    /** The "discount" part of the last discount check: price, products and conditionAnswers. */
    public HashMap<String, Object> pendingParams = new HashMap<>();
    /** The whole body of the last discount check, handed to the discount screens as prodsInfo. */
    public HashMap<String, Object> savedParams = new HashMap<>();

    /** The contract row and the order-notes row; their tags hold the urls of the pages they open. */
    public LinearLayout contractLayout;
    public LinearLayout dialogLayout;
    public ImageView checkImage;
    public Button confirmButton;
    /**
     * Flipped only by the check image's click listener and cleared by resetCheckStates.
     */
    public boolean agreed;

    /**
     * The common confirm layout (fragment containers, agreement rows, agree check, next button);
     * screens with their own layout set it after this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This triggers onContentChanged. A subclass that sets its own layout later triggers it
        // again, so the views are bound to the final layout.
        setContentView(R.layout.activity_order_confirm);
    }

    /** Binds the agreement rows, the agree check and the next button of whichever layout is set. */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // findViewById returns null for a view the current layout lacks. Later code checks each of
        // these for null.
        dialogLayout = findViewById(R.id.dialogLayout);
        contractLayout = findViewById(R.id.contractLayout);
        checkImage = findViewById(R.id.checkImage);
        confirmButton = findViewById(R.id.confirmButton);
    }

    /**
     * Puts the order-detail sheet over the bottom of the screen, with the current orderDetail (an
     * empty one until the screen has prices).
     */
    public void showBottomSheet() {
        // A new container with a generated id gives the fragment a view id that is unique in the
        // hierarchy. Each call adds another container and another sheet.
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        // addContentView lays the container over the existing layout at full size.
        addContentView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (orderDetail == null) {
            orderDetail = new OrderDetail();
        }
        bottomSheetFragment = new OrderDetailBottomSheet();
        Bundle args = new Bundle();
        args.putSerializable("orderDetail", orderDetail);
        bottomSheetFragment.setArguments(args);
        // commitAllowingStateLoss does not throw after onSaveInstanceState, but the sheet may then
        // be missing after a restore.
        getSupportFragmentManager().beginTransaction()
                .add(container.getId(), bottomSheetFragment, "bottomSheetFragment")
                .commitAllowingStateLoss();
    }

    /**
     * Asks whether the order may use discount codes (and a company subsidy) for the product line
     * ("trip", "vacation", "visa", ...); params hold the "discount" part of the order.
     */
    public void sendB2eRequest(String line, HashMap params, boolean showLoading) {
        // The loading dialog is only opened here, not closed.
        if (showLoading) {
            showLoadingDialog();
        }
        // Stores the same map object, not a copy, so later changes by the caller show up in
        // savedParams.
        savedParams = params;
        RestApiClient apiClient = RestApiClient.getInstance();
        String url = new MemberUrlBuilder().getBookingCheckUrl(line);
        // The "b2e" tag is what the callback reports the reply under.
        apiClient.sendRequest(apiClient.getPostMethod(), apiClient.getModeOne(), url,
                apiClient.createCallback(this, "b2e"), params);
    }

    /** The sheet's next-step button; each screen goes on to its own next step. */
    @Override
    public void onOkClick() {
    }

    /**
     * Makes the contract and order-notes rows open their pages (the url in their tag) and the
     * agree check toggle, starting unchecked. Rows the screen hid stay hidden.
     */
    public void initLayoutStates() {
        View.OnClickListener openPage = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row with no tag does nothing when clicked.
                if (v.getTag() != null) {
                    Intent intent = new Intent(OrderConfirmActivity.this, WebViewActivity.class);
                    intent.putExtra("url", v.getTag().toString());
                    startActivity(intent);
                }
            }
        };
        if (contractLayout != null) {
            contractLayout.setOnClickListener(openPage);
        }
        if (dialogLayout != null) {
            dialogLayout.setOnClickListener(openPage);
        }
        if (checkImage != null) {
            checkImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    agreed = !agreed;
                    updateCheckImage(agreed);
                }
            });
        }
        // Calling this again clears an earlier agreement too.
        resetCheckStates();
    }

    /** Clears the agree check (e.g. when the selection changed). */
    public void resetCheckStates() {
        agreed = false;
        if (checkImage != null) {
            // icon_img_checkbox_ck is the unchecked look and icon_img_checkbox_cp the checked one.
            checkImage.setImageResource(R.drawable.icon_img_checkbox_ck);
        }
    }

    /** Shows the agree check; checking it after the next-step button was pressed goes on. */
    public void updateCheckImage(boolean checked) {
        if (checkImage == null) {
            return;
        }
        if (checked) {
            checkImage.setImageResource(R.drawable.icon_img_checkbox_cp);
            // isOkSelected is true when next was pressed while unchecked, since proceedAfterCheck
            // marks it. Checking the box then goes on at once with oddPeople false, straight to
            // checkDiscountThenPay.
            if (bottomSheetFragment != null && bottomSheetFragment.isOkSelected()) {
                proceedAfterCheck(false);
            }
        } else {
            checkImage.setImageResource(R.drawable.icon_img_checkbox_ck);
            if (bottomSheetFragment != null && bottomSheetFragment.isOkSelected()) {
                // Unchecking drops the pending press, so a later check waits for a new press of
                // next.
                bottomSheetFragment.setOkSelected(false);
            }
        }
    }

    /**
     * Goes on with the order once the agree check is set (when the screen shows one): with an odd
     * number of travellers through onContractAgreed, else straight to checkDiscountThenPay.
     */
    public void proceedAfterCheck(boolean oddPeople) {
        // A screen without a check image skips this gate.
        if (checkImage != null && !agreed) {
            if (bottomSheetFragment != null) {
                // Remembers the press so that updateCheckImage can resume it after the box is
                // checked.
                bottomSheetFragment.setOkSelected(true);
            }
            showAlert2("提醒", "請先閱讀並勾選同意訂購須知", null);
            return;
        }
        if (bottomSheetFragment != null) {
            // Cleared before going on, so a later check does not run the chain a second time.
            bottomSheetFragment.setOkSelected(false);
        }
        if (oddPeople) {
            onContractAgreed();
        } else {
            checkDiscountThenPay();
        }
    }

    /** The agreement is set and the order has an odd number of travellers; screens may remind first. */
    public void onContractAgreed() {
        checkDiscountThenPay();
    }

    /** The last step before payment, after the checks; goes on to goPay. */
    public void checkDiscountThenPay() {
        goPay();
    }

    /** The order's next step (the contact screen); each screen builds its own order. */
    public void goPay() {
    }

    /** The discount panel's selection may open: screens open their discount-select screen here. */
    public void onDiscountAccepted() {
    }

    /**
     * Shows a titled list of items (title and HTML content each) under the given fragment tag. The
     * dialog closes with its own close button, which keeps its layout's text (closeText is not
     * applied).
     */
    public void showItemsDialog(String title, String tag, String closeText, ArrayList<Item> items) {
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> contents = new ArrayList<>();
        // items must not be null. titles and contents stay paired by index.
        for (Item item : items) {
            titles.add(item.getTitle());
            contents.add(item.getContent());
        }
        DynamicMessageDialogFragment dialog = new DynamicMessageDialogFragment().newInstance();
        dialog.loadMessageData(title, titles, contents);
        dialog.show(getSupportFragmentManager(), tag != null ? tag : "itemsDialog");
    }
}
