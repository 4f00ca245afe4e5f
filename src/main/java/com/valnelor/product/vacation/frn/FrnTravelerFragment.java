package com.valnelor.product.vacation.frn;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valnelor.R;
import com.valnelor.product.vacation.common.PassengerInfoFragment;
import com.valnelor.product.vacation.common.model.passengerDetail.PassengerDetail;
import com.valnelor.product.vacation.frn.model.FRNBookingModel;
import com.valnelor.product.vacation.frn.model.FRNTravelerDataModel;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.DateUtil;

public class FrnTravelerFragment extends PassengerInfoFragment {
    // ui
    public String travelerTitle;

    // data model
    public FRNBookingModel booking;

    public String ageType;

    /**
     * Collects this traveler's data; unlike the vsas version, the product list is sent under
     * orderFrnTktProduct.
     */
    public void submitOrder() {
        hasError = false;
        errorMessage = "";
        nameError = false;

        PassengerDetail model = buildPassengerDetail();

        // 嬰兒用回程日
        String leaveDate = booking.depDate;
        // ageType must be set by setupTraveler before submit, or this call throws.
        if (ageType.equals("INFANT") && booking.retDate != null) {
            leaveDate = booking.retDate;
        }

        String departDate = new DateUtil().convertDateFormat(leaveDate, "yyyyMMdd", "yyyy-MM-dd");
        String birthdayString = validatePassengerAge(birthdayLayout, ageType, departDate, "frn");
        if (!birthdayString.equals("")) {
            // The birthday string is assumed to be yyyy-MM-dd, split into year, month and day.
            model.setBirthdayYYYY(birthdayString.substring(0, 4));
            model.setBirthdayMM(birthdayString.substring(5, 7));
            model.setBirthdayDD(birthdayString.substring(8, 10));
        }

        // set all input data
        formValues.put("foodType", readFoodRestriction(mealSelectText, mealIndex));

        ArrayList<HashMap> list = new ArrayList<>();
        for (HashMap map: othsProductList) {
            list.add(map);
        }
        for (HashMap map: tktsProductList) {
            list.add(map);
        }
        formValues.put("orderFrnTktProduct", list);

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
            isFirstSubmit = false;
        } else {
            listener.onNameChanged("請確認資料正確 - 旅客 " + travelerIndex, errorMessage);
        }
    }

    public void setupTraveler(int travelerIndex, String type, FRNTravelerDataModel model, PassengerDetail detailModel, String prodCode) {
        setTravelerData(travelerIndex, model, detailModel);

        ageType = type;

        // Uses the field set by setTravelerData rather than the parameter with the same name.
        travelerTitle = "旅客 " + this.travelerIndex + " - " + prodCode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frn_traveler_fragment, container, false);
        // The layout is inflated before calling super so that the base class can bind views on
        // rootView.
        super.onCreateView(inflater, container, savedInstanceState);

        Intent intent = getActivity().getIntent();
        booking = (FRNBookingModel) intent.getSerializableExtra("booking");

        sectionTitle.setText(travelerTitle);

        return  rootView;
    }

    @Override
    public void addProductEntries(FRNTravelerDataModel.ItemModel model, ArrayList<HashMap> _list) {
        HashMap map = new HashMap();
        map.put("partNo", model.getPartNo());
        map.put("choiceType", model.getChoiceType());
        map.put("cond1Type", model.getCond1Type());
        // Only this traveler type adds part and price types to each product entry.
        map.put("partType", model.getPartType());  // FRN only
        map.put("priceType", model.getPriceType());  // FRN only
        _list.add(map);
    }

    @Override
    public void setupListeners() {
        super.setupListeners();
        // Only adults get the special request row.
        if (ageType.equals("ADULT")) {
            extraRowLayout.setVisibility(View.VISIBLE);
            setupSpecialRequest();
        } else {
            extraRowLayout.setVisibility(View.GONE);
        }
    }
}
