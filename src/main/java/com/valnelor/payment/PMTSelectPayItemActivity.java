package com.valnelor.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.common.BaseActivity;
import com.valnelor.payment.model.PaymentStep1DataModel;

import app.logging.PaymentTracker;
import app.util2.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 付款商品清單點選Activity
 */
public class PMTSelectPayItemActivity extends BaseActivity {

    public LinearLayout itemContainer;
    public TextView confirmButton;

    /**
     * Source rows from the "orderProds" extra. Each index here matches the same index in
     * chooseList and disableMustPayList.
     */
    public ArrayList<PaymentStep1DataModel.PaymentOrderModel.OrderProd> orderProdList;

    /**
     * Per-row selection flags, read from the "payList" extra and returned as "paylist". They must
     * have at least as many entries as orderProdList, because each row reads its flag by index.
     */
    public ArrayList<Boolean> chooseList;

    /**
     * Holds each row's must-pay flag. It is rebuilt on every setItemContainer call, so its indexes
     * always follow orderProdList.
     */
    public ArrayList<Boolean> disableMustPayList;
    public boolean isAllowPart = false;

    public String h5Type;

    @Override
    public void initToolbarWithTitle(String title, String tag) {
        super.initToolbarWithTitle(title, tag);
        /*返回*/
        toolbar.getEzBackIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                PaymentTracker.sendEvent("log_info_back", "motoinput_html5", h5Type);
            }
        });
    }

    public final void init() {
        itemContainer = findViewById(R.id.ll_item_container);
        confirmButton = findViewById(R.id.tv_confirm);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        // Unchecked casts: both extras must have been put as ArrayList instances of the stated
        // element types.
        orderProdList = (ArrayList<PaymentStep1DataModel.PaymentOrderModel.OrderProd>) getIntent().getSerializableExtra("orderProds");
        chooseList = (ArrayList<Boolean>) getIntent().getSerializableExtra("payList");
        isAllowPart = getIntent().getBooleanExtra("isAllowPart", false);
        h5Type = getIntent().getStringExtra("h5Type");
        // Created before setItemContainer, which only appends to it.
        disableMustPayList = new ArrayList<>();
        init();
        initToolbar("選擇付款商品");

        // With no product list, no rows are built, but the confirm button is still wired below.
        if (orderProdList != null) {
            setItemContainer();
        }

        setupConfirmButton();
    }

    public final void setItemContainer() {
        // Clearing views and flags together keeps a rebuild from duplicating rows or shifting
        // indexes.
        itemContainer.removeAllViews();
        disableMustPayList.clear();
        for (int index = 0; index < orderProdList.size(); index++) {
            final PaymentStep1DataModel.PaymentOrderModel.OrderProd item = orderProdList.get(index);
            disableMustPayList.add(item.getIsMustPay());

            View view = getLayoutInflater().inflate(R.layout.item_choose_item, itemContainer, false);
            TextView nameTextView = view.findViewById(R.id.tv_name);
            TextView travelTextView = view.findViewById(R.id.tv_travel);
            TextView detailTextView = view.findViewById(R.id.tv_detail);
            TextView mustPayTextView = view.findViewById(R.id.tv_mustpay);
            LinearLayout amountLayoutView = view.findViewById(R.id.ll_price);

            TextView amountTextView = (TextView) amountLayoutView.getChildAt(0);
            TextView partTextView = (TextView) amountLayoutView.getChildAt(1);
            TextView orderTextView = (TextView) amountLayoutView.getChildAt(2);
            TextView needTextView = (TextView) amountLayoutView.getChildAt(3);

            if (item.getIsMustPay()) {
                mustPayTextView.setVisibility(View.VISIBLE);
            } else {
                mustPayTextView.setVisibility(View.GONE);
            }

            ImageView chooseImage = view.findViewById(R.id.iv_choose);
            // The row index is stored on the image. The click handler and updateCheckState read it
            // back to address chooseList.
            chooseImage.setTag(index);
            //初始挑選狀態
            updateCheckState(chooseImage, chooseList.get(index));

            nameTextView.setText(item.getCustName());
            travelTextView.setText(new DateUtil().convertDateFormat(item.getFromDt(), "yyyyMMdd", "yyyy-MM-dd"));
            detailTextView.setText(item.getProdDesc());

            setAmountText(amountTextView, item.getAmt());
            setAmountText(partTextView, item.getPartPaymentAmt());
            setAmountText(orderTextView, item.getSalesAmt());
            setAmountText(needTextView, item.getInNeedAmt());

            // Without part payment, the part labels in both rows and the part amount are hidden.
            // The amount text is still set above.
            if (!isAllowPart) {
                LinearLayout partLayout = view.findViewById(R.id.ll_part);
                LinearLayout orderLayout = view.findViewById(R.id.ll_order);
                partLayout.findViewWithTag("part").setVisibility(View.GONE);
                orderLayout.findViewWithTag("part").setVisibility(View.GONE);
                partTextView.setVisibility(View.GONE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read from the tag rather than the loop variable, so the handler always
                    // addresses this row's slot.
                    int index = (int) chooseImage.getTag();

                    //檢查是否帶有必付商品
                    if (disableMustPayList.get(index)) {
                        // Must-pay rows cannot be deselected: a click always forces them back to
                        // selected.
                        updateCheckState(chooseImage, true);
                    } else {
                        updateCheckState(chooseImage, !chooseList.get(index));
                    }
                }
            });
            itemContainer.addView(view);
        }
    }

    public final void setupConfirmButton(){
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least one row must be selected; otherwise an alert is shown and the screen
                // stays open.
                if (chooseList.contains(true)) {
                    // The launching intent is reused, so the caller gets its own extras back, with
                    // "payList" replaced by the new choice.
                    Intent intent = getIntent();
                    intent.putExtra("payList", chooseList);
                    setResult(RESULT_OK, intent);
                    // The logging below still runs, because finish() only schedules the close.
                    finish();

                    ArrayList<HashMap<String, String>> selectList = new ArrayList<>();

                    for(int i=0; i<orderProdList.size(); i++) {
                        if(chooseList.get(i)) {
                            PaymentStep1DataModel.PaymentOrderModel.OrderProd item = orderProdList.get(i);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("seqno", item.getProdSeqno());
                            // The logged amount is the in-need amount, not getAmt(). With 1200 it
                            // is stored as the string "1200".
                            map.put("amount", item.getInNeedAmt()+"" );
                            map.put("name", item.getProdDesc());
                            selectList.add(map);
                        }
                    }

                    HashMap<String, String> tag = new HashMap<>();
                    // Logged as the list's toString, shaped like "[{seqno=..., amount=1200,
                    // name=...}]". Key order inside each map is not fixed.
                    tag.put("payInfo", selectList.toString());

                    PaymentTracker.sendEventWithParams("log_info_confirm", "motoinput_html5", tag, h5Type);
                } else {
                    showAlert2("請選擇付款商品", null, null);
                }
            }
        });
    }

    public final void updateCheckState(ImageView image, boolean check) {
        if (check) {
            image.setImageResource(R.drawable.ic_checkbox_circle_selected);
        } else {
            image.setImageResource(R.drawable.ic_checkbox_circle);
        }
        // Updates the flag at the index stored on the image, keeping the icon and chooseList in
        // step.
        chooseList.set((int) image.getTag(), check);
    }

    public final void setAmountText(TextView textView, int num) {
        // Zero shows the "- -" placeholder, so a zero amount is never printed as a number.
        if (num != 0) {
            textView.setText(formatObject(num));
        } else {
            textView.setText("- -");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is logged here, but super still handles the key, so the screen closes normally.
            PaymentTracker.sendEvent("log_info_back", "motoinput_html5", h5Type);
        }
        return super.onKeyDown(keyCode, event);
    }
}
