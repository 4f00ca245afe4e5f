package com.valnelor.product.vacation.frn;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.valnelor.R;
import com.valnelor.product.vacation.common.PassengerInfoFragment;
import com.valnelor.product.vacation.common.model.passengerDetail.PassengerDetail;
import com.valnelor.product.vacation.common.model.passengerDetail.TicketProduct;
import com.valnelor.product.vacation.frn.model.FRNBookingEzModel;
import com.valnelor.product.vacation.frn.model.FRNFinalPriceEzModel;
import com.valnelor.product.vacation.frn.model.FRNTravelerDataModel;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.DateUtil;

/**
 * fill in some passenger data for the order
 */

public class VsasTravelerFragment extends PassengerInfoFragment {
    // ui
    public LinearLayout visaLayout, vsasListLayout, expenseButtonLayout;

    public String travelerTitle;
    public int cond2Type, cond3Type;

    //data model
    public FRNBookingEzModel booking;
    public FRNFinalPriceEzModel.OrderFrnHtlProduct orderProduct;
    public int totalPrice = 0;
    public ArrayList<HashMap> prodList;
    public ArrayList<String> prodNameList;

    /**
     * Collects this traveler's form data and either sends it to the listener or shows an error
     * naming the traveler number.
     */
    public void submitVsasOrder() {
        // Error state is reset each submit so a previous failure does not block this one.
        hasError = false;
        errorMessage = "";
        nameError = false;

        PassengerDetail model = buildPassengerDetail();

        // deal birthdayLayout
        String departDate = new DateUtil().convertDateFormat(booking.depDate, "yyyyMMdd", "yyyy-MM-dd");
        String birthdayString = validateAgeByCode(birthdayLayout, cond2Type, cond3Type, departDate);
        if (!birthdayString.equals("")) {
            // The birthday string is assumed to be yyyy-MM-dd: characters 0-4 are the year, 5-7
            // the month and 8-10 the day.
            model.setBirthdayYYYY(birthdayString.substring(0, 4));
            model.setBirthdayMM(birthdayString.substring(5, 7));
            model.setBirthdayDD(birthdayString.substring(8, 10));
        }

        // 加入其它資料
        formValues.put("foodType", readFoodRestriction(mealSelectText, mealIndex));

        formValues.put("orderFrnHtlProduct", orderProduct.getHashMap());

        // Other products, then tickets, then visa products are merged into one list sent as
        // orderFrnTktProductList.
        ArrayList<HashMap> list = new ArrayList<>();
        for (HashMap map: othsProductList) {
            list.add(map);
        }
        for (HashMap map: tktsProductList) {
            list.add(map);
        }
        for (HashMap map: prodList) {
            list.add(map);
        }
        formValues.put("orderFrnTktProductList", list);

        // data model
        TicketProduct customerModel = new TicketProduct();
        customerModel.setProdList(prodList);
        customerModel.setProdNameList(prodNameList);
        customerModel.setTotalPrice(totalPrice);
        model.setVisaProd(customerModel);

        // The contact number is only sent when the special request section is marked DONE and the
        // number is not empty.
        if (specialRequestToggle.getTag().toString().equals("DONE")) {
            String mainContactString = readContactPhone(mainContactLayout);
            if (!mainContactString.equals("")) {
                formValues.put("ordCont2YN", "Y");
                formValues.put("ordTelMobile", mainContactString);
                model.setMainCountact(mainContactString);
            }
        }
        model.putPassengerDataIn(formValues);

        if (!hasError) {
            listener.onPassengerChanged(formValues, isFirstSubmit, model);
            // Only the first successful submit is reported as first.
            isFirstSubmit = false;
        } else {
            listener.onNameChanged("請確認資料正確 - 旅客 " + travelerIndex, errorMessage);
        }
    }

    public void setupVsasTraveler(int travelerIndex, FRNFinalPriceEzModel.OrderFrnHtlProduct product, FRNTravelerDataModel model, PassengerDetail detailModel, String prodType) {
        setTravelerData(travelerIndex, model, detailModel);

        // Both condition types must be integer strings or parseInt throws.
        cond2Type = Integer.parseInt(product.getCond2Type());
        cond3Type = Integer.parseInt(product.getCond3Type());
        orderProduct = product;
        if ("AIRPLN".equals(prodType)) { // no item name
            travelerTitle = "旅客 " + travelerIndex;
        } else {
            travelerTitle = "旅客 " + travelerIndex + " - " + product.getName();
        }
    }

    /**
     * Each name is split on "Ä" and its fourth field is taken as an integer price; e.g. prices 500
     * and 300 give a total of 800.
     */
    public final void computeTotalPrice() {
        totalPrice = 0;
        for (int i = 0; i < prodNameList.size(); i++) {
            String aProdName = prodNameList.get(i);
            String[] stringArray = aProdName.split("Ä");
            String price = stringArray[3];
            totalPrice += Integer.parseInt(price);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Request code 101 matches the expense screen started from the expense button.
            if (requestCode == 101) {
                prodNameList = data.getStringArrayListExtra("allDataName");
                prodList = (ArrayList<HashMap>) data.getSerializableExtra("orderFrnProductList");
                fillItemList(vsasListLayout, prodNameList);
                computeTotalPrice();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prodList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frn_traveler_vsas_fragment, container, false);
        // The layout is inflated before calling super so that the base class can bind views on
        // rootView.
        super.onCreateView(inflater, container, savedInstanceState);

        Intent intent = getActivity().getIntent();
        booking = (FRNBookingEzModel) intent.getSerializableExtra("booking");

        // travelerTitle must be set by setupVsasTraveler before the view is created.
        sectionTitle.setText(travelerTitle);

        return  rootView;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // ui
        visaLayout = (LinearLayout) rootView.findViewById(R.id.visa_layout);
        expenseButtonLayout = (LinearLayout) rootView.findViewById(R.id.expense_button_layout);
        // The item list is expected as the first child of the expense button layout.
        vsasListLayout = (LinearLayout) expenseButtonLayout.getChildAt(0);
    }

    @Override
    public void addProductEntries(FRNTravelerDataModel.ItemModel model, ArrayList<HashMap> _list) {
        HashMap map = new HashMap();
        map.put("partNo", model.getPartNo());
        map.put("choiceType", model.getChoiceType());
        map.put("cond1Type", model.getCond1Type());
        _list.add(map);
    }

    @Override
    public void setupListeners() {
        super.setupListeners();
        expenseButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent activityIntent = new Intent(getActivity(), FRNExpenseActivity.class);
                activityIntent.putExtra("returnData", prodNameList);
                activityIntent.putExtra("orderFrnProductList", prodList);
                activityIntent.putExtra("expenseModel", expenseModel);

                activityIntent.putExtra("type", "vsas");
                startActivityForResult(activityIntent, 101);
            }
        });

        // Special requests are only offered when cond2Type is 1 or 17.
        if (cond2Type == 1 || cond2Type == 17) {
            extraRowLayout.setVisibility(View.VISIBLE);
            setupSpecialRequest();
        } else {
            extraRowLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void restoreFromDetail() {
        super.restoreFromDetail();

        // The detail must have a visa product, or getProdList throws.
        prodList = passengerDetail.getVisaProd().getProdList();
        prodNameList = passengerDetail.getVisaProd().getProdNameList();
        if (prodNameList != null) {
            fillItemList(vsasListLayout, prodNameList);
            computeTotalPrice();
        }
    }

    @Override
    public void populateExpenseLists() {
        super.populateExpenseLists();
        if (expenseModel != null) {
            if (expenseModel.getVsas() != null) {
                prodNameList = buildItemNames(expenseModel.getVsas(), prodList);
                // A single entry of type "0" hides the visa section and leaves the total unset.
                if (expenseModel.getVsas().size() == 1 && expenseModel.getVsas().get(0).getType().equals("0")) {
                    visaLayout.setVisibility(View.GONE);
                } else {
                    fillItemList(vsasListLayout, prodNameList);
                    computeTotalPrice();
                }
            } else {
                visaLayout.setVisibility(View.GONE);
            }
        } else {
            visaLayout.setVisibility(View.GONE);
        }
    }

}
