package com.valnelor.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.PaymentUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.payment.model.PaymentStep1DataModel;

import app.util2.BitmapHelper;
import app.util2.ColorResolver;
import app.util2.DateUtil;
import app.util2.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment eMoney 折抵頁面
 */

public class PMTEMoneyDiscountActivity extends BaseActivity {

    public UiUtil dialogHelper;
    public LinearLayout rootLayout;
    public TextView detailText, confirmButton, remainText;
    public int totalPoints, usedPoints = 0;

    public ArrayList<Boolean> checkedList = new ArrayList<>();

    public String latelyEmoneyText = "", latelyEmoneyDate = "";
    public View productContainer;
    public int exchangeRate, basicNeed;
    public RestApiClient apiClient;
    public HashMap<String, Integer> emoneyList = new HashMap<>();
    public ArrayList<HashMap> sslPaymentProducts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pmt_activity_emoney_discount);
        dialogHelper = new UiUtil();
        apiClient = RestApiClient.getInstance();
        // The map arrives keyed by product sequence number and seeds each row's input;
        // addProductRows unboxes every lookup, so each product passed in "orderProds" needs an
        // entry here or the screen throws on open.
        emoneyList = (HashMap<String, Integer>) getIntent().getSerializableExtra("emoneylist");
        sslPaymentProducts = (ArrayList<HashMap>) getIntent().getSerializableExtra("sslPaymentProducts");

        totalPoints = 0;
        exchangeRate = 1;
        basicNeed = 1;

        initToolbar("eMoney折抵");

        // The quota reply lands later in onApiResponse, so totalPoints, exchangeRate and basicNeed
        // hold the placeholder values 0, 1 and 1 while the rows below are built.
        requestEmoneyData();

        // Views must be bound before addProductRows, because the text watchers call validatePoints
        // and showSummary, which read productContainer, detailText and remainText.
        init();
        addProductRows();
        setupConfirmButton();

        dialogHelper.attachKeyboardDismiss(this, rootLayout);
    }

    public final void init() {
        rootLayout = findViewById(R.id.pmt_emoney_layout);
        productContainer = findViewById(R.id.pmt_emoney_layout_product);
        detailText = findViewById(R.id.pmt_emoney_text_detail);
        confirmButton = findViewById(R.id.pmt_emoney_text_confirm);
        remainText = findViewById(R.id.pmt_emoney_text_remain);
    }

    /**
     * Builds one row per ordered product, in order, so row i, checkedList index i and the watcher
     * index i all refer to the same product.
     */
    public final void addProductRows() {
        ArrayList<PaymentStep1DataModel.PaymentOrderModel.OrderProd> user_info =
                (ArrayList<PaymentStep1DataModel.PaymentOrderModel.OrderProd>) getIntent().getSerializableExtra("orderProds");
        LinearLayout container = (LinearLayout) productContainer;

        for (int i = 0; i < user_info.size(); i++) {
            PaymentStep1DataModel.PaymentOrderModel.OrderProd order = user_info.get(i);
            View row = getLayoutInflater().inflate(R.layout.pmt_product_emoney_row, container, false);

            TextView catText = row.findViewById(R.id.pmt_emoney_text_category);
            TextView nameText = row.findViewById(R.id.pmt_emoney_text_name);
            TextView moneyText = row.findViewById(R.id.pmt_emoney_text_money);
            TextView statusText = row.findViewById(R.id.pmt_emoney_text_status);
            EditText pointEditText = row.findViewById(R.id.pmt_emoney_edittext);

            catText.setText(order.getProdDesc());

            // The tag carries the product sequence number; validatePoints reads it back as the key
            // for emoneyList.
            pointEditText.setTag(order.getProdSeqno());
            int prevEmoney = emoneyList.get(order.getProdSeqno());
            if (prevEmoney > 0) {
                // Setting text here fires no watcher yet because addAmountWatcher is attached
                // further down, so restored values are not checked against the caps.
                pointEditText.setText(prevEmoney + "");
            }
            // Adds to the field, not a local, so the first summary after loading shows the points
            // left after the restored entries.
            usedPoints += prevEmoney;
            checkedList.add(false);

            int moneyLine = order.getInNeedAmt();
            // A matching "amount" entry replaces the order's in-need amount as the cap for this
            // row; the first match wins, and a missing list or no match keeps getInNeedAmt.
            if (sslPaymentProducts != null) {//若是sslPaymentProduct含有這商品的final需付金額,要判斷,若沒則用原本的就好,UI要顯示先
                for (HashMap<String, Object> prod : sslPaymentProducts) {
                    if (prod.get("amount") != null && prod.get("prodSeqno") != null &&
                            prod.get("prodSeqno").toString().equals(order.getProdSeqno())) {
                        moneyLine = Integer.parseInt(prod.get("amount").toString());
                        break;
                    }
                }
            }
            addAmountWatcher(pointEditText, moneyLine, i);

            nameText.setText(order.getCustName());
            moneyText.setText(formatObject(moneyLine));

            statusText.setVisibility(View.GONE);
            pointEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pointEditText.requestFocus();
                    pointEditText.setSelectAllOnFocus(true);
                    dialogHelper.showKeyboard(PMTEMoneyDiscountActivity.this,
                            pointEditText);
                }
            });

            // Inserting at index i keeps the child order equal to the order list, which
            // validatePoints relies on when it walks the children.
            container.addView(row, i);
        }
    }

    /**
     * Rebuilds emoneyList from every row, with an empty field stored as 0, and returns true only
     * when the summed points exceed totalPoints. The remaining figure shown is clamped to "0"
     * rather than going negative.
     */
    public final Boolean validatePoints() {
        emoneyList.clear();
        LinearLayout container = (LinearLayout) productContainer;
        // This local hides the usedPoints field, which is left unchanged here.
        int usedPoints = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            LinearLayout layout = (LinearLayout) container.getChildAt(i);
            EditText pointEditText = layout.findViewById(R.id.pmt_emoney_edittext);
            String input = pointEditText.getText().toString().trim();
            if (!input.equals("")) {
                // The field is parsed as a whole int; any text that is not a plain integer throws
                // NumberFormatException.
                usedPoints += Integer.parseInt(input);
                emoneyList.put(pointEditText.getTag().toString(), Integer.parseInt(input));
            } else {
                emoneyList.put(pointEditText.getTag().toString(), 0);
            }
        }
        if (usedPoints <= totalPoints) {
            showSummary(Integer.toString(totalPoints - usedPoints));
            return false;
        } else {
            showSummary("0");
            return true;
        }
    }

    /**
     * The check divides points by exchangeRate with integer division: with a rate of 10 and a cap
     * of 500, 5009 gives 500 and is kept, while 5010 gives 501 and is cleared.
     */
    public final void addAmountWatcher(final EditText editText, final int moneyLine, final int index) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                boolean outMoneyLine = false;
                boolean outTotalPoints = false;
                if (!s.toString().equals("")) {
                    if ((Integer.parseInt(s.toString()) / exchangeRate) > moneyLine) {
                        // Clearing the editable re-enters afterTextChanged with empty text, which
                        // recalculates the totals without touching checkedList, so the row's
                        // exceed flag stays true until a valid value is typed.
                        s.clear();
                        checkedList.set(index, true);
                        outMoneyLine = true;
                    } else {
                        checkedList.set(index, false);
                    }
                }

                // Called on every edit, including empty text, so emoneyList and the summary always
                // match what the fields hold.
                outTotalPoints = validatePoints();

                if (outMoneyLine && outTotalPoints) {
                    showAlert("請確認資料正確",
                            "eMoney折抵金額超過商品應付金額\n" +
                                    "eMoney折抵點數超過現有點數");
                } else if (outMoneyLine) {
                    showAlert("請確認資料正確",
                            "eMoney折抵金額超過商品應付金額");
                } else if (outTotalPoints) {
                    showAlert("請確認資料正確",
                            "eMoney折抵點數超過現有點數");
                }
            }
        });
    }

    public final void setupConfirmButton() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a clean validateAmounts result returns data; emoneyList holds the state
                // from the last text change, keyed by product sequence number.
                if (validateAmounts()) {
                    Intent intent = new Intent();
                    intent.putExtra("emoneylist", emoneyList);
                    intent.putExtra("exchangeRate", exchangeRate);
                    setResult(Activity.RESULT_OK, intent);
                    // Force keyboard dismiss before finishing the activity.
                    new UiUtil().hideKeyboardFromFocus(PMTEMoneyDiscountActivity.this);
                    finish();
                }
            }
        });
    }


    /**
     * Gathers every rule failure into one alert instead of stopping at the first. The rules are:
     * each non-zero entry must be a multiple of exchangeRate, no row may be flagged over its cap,
     * the total must not exceed totalPoints, and a non-zero total must be at least basicNeed.
     */
    public final Boolean validateAmounts() {
        int totalEmoney = 0;
        String alertMessage = null;

        for (String category : emoneyList.keySet()) {
            if (emoneyList.get(category) != 0) {
                totalEmoney += emoneyList.get(category);
                if (emoneyList.get(category) % exchangeRate != 0) {
                    alertMessage = "eMoney點數請輸入" + exchangeRate + "的倍數";
                }
            }
        }

        for (Boolean exceedOrNot : checkedList) {
            if (exceedOrNot) {
                if (alertMessage == null) {
                    alertMessage = "eMoney折抵金額超過商品應付金額";
                } else {
                    alertMessage += "\neMoney折抵金額超過商品應付金額";
                }
                // One message covers any number of over-cap rows.
                break;
            }
        }

        if (totalEmoney > totalPoints) {
            if (alertMessage == null) {
                alertMessage = "eMoney折抵點數超過現有點數";
            } else {
                alertMessage += "\neMoney折抵點數超過現有點數";
            }
        }

        // A total of 0 passes, so leaving every field empty is accepted as using no eMoney.
        if (basicNeed > totalEmoney && totalEmoney > 0) {
            if (alertMessage == null) {
                alertMessage = "eMoney總折抵點數需滿" + basicNeed + "點以上";
            } else {
                alertMessage += "\neMoney總折抵點數需滿" + basicNeed + "點以上";
            }
        }


        if (alertMessage != null) {
            showAlert("提醒您", alertMessage);
            return false;
        } else {

            return true;
        }

    }

    public final void showAlert(String title, String message) {
        showDialog(title, message, null, getString(R.string.ReserveConfirmAlert), "cancelHide");
    }

    /**
     * The red spans are found by fixed offsets into detailString. 4 is the length of "其中有 " and 5
     * is the length of " 點將於 ", so editing either literal means updating these numbers.
     */
    public final void showSummary(String pointsLeft) {
        String messageCmp = " 到期\n" + "(" + exchangeRate + "點=1元，累積滿" + basicNeed + "點以上即可開始抵用)";
        String pointsLeftText = formatObject(pointsLeft);
        String detailString = "其中有 " + latelyEmoneyText + " 點將於 " + latelyEmoneyDate + messageCmp;
        Spannable spannableString = new SpannableStringBuilder(detailString);
        int redTextColor = new ColorResolver().resolveColor(this, R.color.red);
        ForegroundColorSpan colorEmoney = new ForegroundColorSpan(redTextColor);
        ForegroundColorSpan colorDate = new ForegroundColorSpan(redTextColor);
        int emoneyStart = 4;
        int emoneyEnd = emoneyStart + latelyEmoneyText.length();
        int dateStart = emoneyEnd + 5;
        int dateEnd = dateStart + latelyEmoneyDate.length();
        spannableString.setSpan(colorEmoney, emoneyStart, emoneyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorDate, dateStart, dateEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        detailText.setText(spannableString);
        remainText.setText(pointsLeftText);
    }


    public final void requestEmoneyData() {

        HashMap params = new HashMap<>();
        PaymentUrlBuilder builder = new PaymentUrlBuilder();
        apiClient.sendRequest(apiClient.getPostMethod(), apiClient.getModeOne(), builder.getEmoneyQuotaUrl(), apiClient.createCallback(this, "emoney"), params);

    }

    @Override
    public void onApiResponse(Object result, String tag) throws Exception {
        super.onApiResponse(result, tag);

        if (result != null) {
            try {
                JSONObject jsonObject = (JSONObject) result;
                // Any field that fails to parse stops the try block, so later fields keep their
                // earlier values, and the summary below is still drawn.
                totalPoints = Integer.parseInt(jsonObject.getString("emoney"));
                if (jsonObject.has("exchangeRate")) {
                    exchangeRate = jsonObject.getInt("exchangeRate");
                }

                if (jsonObject.has("basicNeed")) {
                    basicNeed = jsonObject.getInt("basicNeed");
                }

                if (jsonObject.has("latelyEmoney")) {
                    latelyEmoneyText = formatObject(jsonObject.getString("latelyEmoney"));
                } else {
                    latelyEmoneyText = "";
                }
                if (jsonObject.has("latelyEmoneyDt")) {
                    latelyEmoneyDate = new DateUtil().convertDateFormat(jsonObject.getString("latelyEmoneyDt"), "yyyyMMdd", "yyyy/MM/dd");
                } else {
                    latelyEmoneyDate = "";
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            //totalPoints:有幾點
            //totalPoints-usedPoints:剩幾點(顯示損紅那裏)
            showSummary(Integer.toString(totalPoints - usedPoints));

            //totalPoints < basicNeed
            if (totalPoints < basicNeed) {
                showAlert("提醒您",
                        "每筆消費點數折抵金額須滿 " + basicNeed + " 點以上，方可使用 eMoney 點數折抵消費。");
            }
        } else {
            // With no result the user is told to retry later, and totalPoints is reset so that
            // every non-zero entry fails the total check.
            totalPoints = 0;
            showAlert("暫時無法取得eMoney，請稍候再試", "");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        apiClient.cancelPendingCallbacks();
        new BitmapHelper().recycleViewTree(rootLayout);
        System.gc();
    }

    @Override
    public void onDialogResult(boolean isSuccess, String tag) {
        super.onDialogResult(isSuccess, tag);
        // Results tagged "ezVersion" are ignored and never close this screen.
        if ("ezVersion".equals(tag)) {
            return;
        }

        if (isSuccess) {
            if (totalPoints < basicNeed) {
                finish();
            }
        }
    }

}
