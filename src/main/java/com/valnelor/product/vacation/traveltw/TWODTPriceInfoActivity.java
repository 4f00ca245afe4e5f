package com.valnelor.product.vacation.traveltw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.common.BaseActivity;
import com.valnelor.product.vacation.traveltw.model.TWODTPriceInfoModel;
import com.valnelor.product.vacation.traveltw.model.confirminfo.PriceInfo;
import com.valnelor.product.vacation.traveltw.model.confirminfo.TwConfirmInfo;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.BitmapHelper;

/**
 * Screen for choosing how many passengers of each age type to book. The result is returned to the
 * caller as a one-element "model" list.
 */
public class TWODTPriceInfoActivity extends BaseActivity {

    public LinearLayout passengerContainer;
    public Button confirmButton;
    public TwConfirmInfo confirmInfo;
    /**
     * Running count of non-type-4 passengers. It is checked against trafficQty when the traffic
     * limit applies, so it must move in step with every count change.
     */
    public int totalPeople = 0;
    public ArrayList<TWODTPriceInfoModel> models = new ArrayList<>();
    /**
     * Counts from an earlier visit to this screen. They are read by row index, so their order must
     * match confirmInfo's price list.
     */
    public ArrayList<TWODTPriceInfoModel> previousModels;
    public HashMap<String, String> ageTypeNames;
    public String errorMessage;
    public boolean hasError;
    /**
     * Maximum bookable seats, used only when confirmInfo.isTrafficLimit() is true. It defaults to
     * 0, which blocks any increase of a counted age type.
     */
    public int trafficQty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twodt_price_info);
        confirmInfo = getIntent().getParcelableExtra("data");
        // The extra is absent on the first visit. It stays null then and every row starts at 0.
        previousModels = (getIntent().hasExtra("model")) ? (ArrayList<TWODTPriceInfoModel>) getIntent().getSerializableExtra("model") : null;
        trafficQty = getIntent().getIntExtra("trafficQty", 0);
        init();
        // Must run before buildPassengerRows, which looks up row labels in this map.
        initAgeTypeNames();
        buildPassengerRows();
        bindConfirmButton();
        initToolbar("旅客人數");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BitmapHelper bp = new BitmapHelper();
        bp.recycleViewTree(findViewById(R.id.llPriceInfoRoot));
        System.gc();
    }

    public final void init() {
        passengerContainer = (LinearLayout) findViewById(R.id.passengerContainer);
        confirmButton = (Button) findViewById(R.id.confirmButton);
    }

    public final void initAgeTypeNames() {
        ageTypeNames = new HashMap<>();
        ageTypeNames.put("1", "滿12歲以上");
        ageTypeNames.put("17", "65歲(含)以上");
        ageTypeNames.put("3", "2 - 11歲 未滿12歲");
        ageTypeNames.put("4", "未滿2歲");
    }

    /**
     * Adds one row per PriceInfo. Row index i stays aligned with the PriceInfo index and with the
     * peopleCount index in validatePeopleCount.
     */
    public final void buildPassengerRows() {
        // Restored rows add back their counts below, so the total starts from zero.
        totalPeople = 0;
        TWODTPriceInfoModel twodtPriceInfoModel = new TWODTPriceInfoModel();
        twodtPriceInfoModel.setType(confirmInfo.getProdType());
        twodtPriceInfoModel.setPriceInfo((ArrayList<PriceInfo>) confirmInfo.getPriceInfo());

        // Only element 0 is ever read or replaced, so this method must not run twice on the same
        // activity.
        models.add(twodtPriceInfoModel);

        for (int i = 0; i < confirmInfo.getPriceInfo().size() ; i++) {
            View row = getLayoutInflater().inflate(R.layout.layout_twordt_price_info_item, passengerContainer, false);

            TextView tvTitle = ((TextView) row.findViewById(R.id.tvTitle));
            TextView  tvPrice = ((TextView) row.findViewById(R.id.tvPrice));
            TextView tvCount = ((TextView) row.findViewById(R.id.tvCount));
            TextView tvAgeType = ((TextView) row.findViewById(R.id.tvAgeType));
            ImageView incrementPeople = ((ImageView) row.findViewById(R.id.incrementPeople));
            ImageView decrementPeople = ((ImageView) row.findViewById(R.id.decrementPeople));

            PriceInfo priceInfo = confirmInfo.getPriceInfo().get(i);
            tvTitle.setText(priceInfo.getName());
            // Keys are stored as strings, so the int type is turned into a String. An unknown type
            // shows "(null)".
            tvAgeType.setText("("+ageTypeNames.get(priceInfo.getOdtCond1Type()+"")+")");
            if(tvPrice.getText().equals("")) {
                tvPrice.setText("0");
            } else {
                tvPrice.setText(formatObject(priceInfo.getPrice()));
            }
            if(previousModels != null) {
                setCountText((int) previousModels.get(0).getPeopleCount().get(i), tvCount);
                // Type 4 ("未滿2歲" in the map) does not count toward totalPeople, matching the +/-
                // handlers.
                if(priceInfo.getOdtCond1Type() != 4) {
                    totalPeople += (int) previousModels.get(0).getPeopleCount().get(i);
                }
            } else {
                setCountText(0, tvCount);
            }
            // The age type travels with the count view so the click handlers can tell type 4
            // apart.
            tvCount.setTag(priceInfo.getOdtCond1Type());
            bindDecreaseButton(decrementPeople, tvCount);
            bindIncreaseButton(incrementPeople, tvCount);
            passengerContainer.addView(row);
        }
    }

    public final void bindDecreaseButton(ImageView decrementPeople, final TextView tvCount) {
        decrementPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, at 0 this gives -1. The total is left unchanged and the count is
                // clamped back to 0.
                int count = Integer.parseInt(tvCount.getText().toString()) - 1;
                int ageType = (int) tvCount.getTag();
                // 非嬰兒
                if(count >= 0 && ageType != 4) {
                    totalPeople--;
                }
                count = Math.max(0, count);
                setCountText(count, tvCount);
            }
        });
    }

    public final void bindIncreaseButton(ImageView incrementPeople, final TextView tvCount) {
        incrementPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the int set in buildPassengerRows. The cast fails if it is ever
                // left unset.
                int ageType = (int) tvCount.getTag();
                // 確認商品可售總數
                if(ageType !=4 && confirmInfo.isTrafficLimit() && totalPeople >= trafficQty) {
                    showAlert2("可售數量不足", "您選擇的班次最多可報"+ trafficQty+"人，若超過"+trafficQty+"人請更換班次或出發日期", null);
                    return;
                }
                int count = Integer.parseInt(tvCount.getText().toString()) + 1;
                // 人數上限 10，且 ageType 不為 4 才計入總數
                if(count <= 10 && ageType !=4) {
                    totalPeople++;
                }
                count = Math.min(10, count);
                setCountText(count, tvCount);
            }
        });
    }

    public final void setCountText(int i, TextView tvCount) {
        tvCount.setText(i+"");
    }

    public final void bindConfirmButton() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset on every press because the checks below only append and only set the flag,
                // never clear it.
                errorMessage = "";
                hasError = false;
                validatePeopleCount();
                if(hasError) {
                    showAlert2("請確認報名人數", errorMessage, null);
                } else {
                    Intent returnIntent = new Intent();
                    // On success the caller gets the list with peopleCount updated by
                    // validatePeopleCount.
                    returnIntent.putParcelableArrayListExtra("model",  models);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }
        });
    }

    /**
     * Recomputes counts from the visible rows rather than from the running field. The local
     * totalPeople includes type 4.
     */
    public final void validatePeopleCount() {
        // 人數
        TWODTPriceInfoModel model = models.get(0);
        ArrayList<Integer> peopleCount = new ArrayList<>();
        int totalPeople = 0;
        int adult = 0;
        int elder = 0;
        int chd = 0;
        int inf = 0;
        // 計算人數 及 人員身份別
        for (int i = 0; i < passengerContainer.getChildCount(); i++) {
            TextView tvCount = (TextView)  passengerContainer.getChildAt(i).findViewById(R.id.tvCount);
            int count = Integer.parseInt(tvCount.getText().toString());
            peopleCount.add(count);

            // Child i of the container is assumed to be the row built from PriceInfo i.
            PriceInfo priceInfo = model.getPriceInfo().get(i);
            totalPeople += count;
            if (priceInfo.getOdtCond1Type() == 1) {
                // 成人
                adult = count;
            } else if (priceInfo.getOdtCond1Type() == 17) {
                // 老人
                elder = count;
            } else if (priceInfo.getOdtCond1Type() == 3) {
                // 小童
                chd = count;
            } else if (priceInfo.getOdtCond1Type() == 4) {
                // 嬰幼兒
                inf = count;
            }
        }
        model.setPeopleCount(peopleCount);
        models.set(0, model);

        // 尚未選擇任何旅客
        if(totalPeople == 0) {
            if (!hasError)
                hasError = true;
            errorMessage += "尚未增加旅遊人數";
        } else {
            checkAdultPresence(adult, elder, chd, inf);
        }
    }


    /**
     * At least one type 1 or type 17 passenger is required. Children and type 4 alone fail.
     */
    public final void checkAdultPresence(int adult, int elder, int chd, int inf) {
        boolean isError;
        String errorLevel;
        String errorMsg;

        // 確認有無大人在旅客當中
        if ((adult + elder) == 0) {
            errorLevel = "";
            isError = true;
            errorMsg = "至少一位大人同行" + "\n";
        } else {
            isError = false;
            errorLevel = "";
            errorMsg = "";
        }

        // Never clears an error that has already been raised.
        if (!hasError)
            hasError = isError;
        errorMessage += errorLevel + errorMsg;
    }
}
