package com.valnelor.product.vacation.frn;

import android.content.Intent;
import android.view.View;

import com.valnelor.R;
import com.valnelor.product.vacation.common.PassengerInfoFragment;
import com.valnelor.product.vacation.common.model.passengerDetail.PassengerDetail;
import com.valnelor.product.vacation.frn.model.FRNFinalPriceModel;
import com.valnelor.product.vacation.frn.model.FRNTravelerDataModel;
import com.valnelor.product.vacation.frn.model.RoomFinalPriceModel;
import com.valnelor.tool.event.TrackerEvent;
import com.google.gson.Gson;

import app.dialog2.ListChoiceDialog;
import app.passenger.PassengerChecker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Collects every passenger fragment's form for one room, validates the set as a whole, and returns
 * the customer maps and passenger details to the caller.
 */
@SuppressWarnings("unchecked")
public class FRNPassengerActivity extends FrnTravelerActivity
        implements PassengerInfoFragment.PassengerInfoListener, ListChoiceDialog.OnItemPickedListener {

    public ArrayList<HashMap> customers;
    public ArrayList<PassengerDetail> passengerDetails;
    public FRNFinalPriceModel.VdrRoom room;
    public boolean needsAlert = false;
    public boolean hasTripContact = false;
    public String passengerTag;
    public int mealIndex;

    @Override
    public void initData() {
        room = (FRNFinalPriceModel.VdrRoom) getIntent().getSerializableExtra("room");
        travelerDataMap = (HashMap) getIntent().getSerializableExtra("expenseModels");
        passengerDetails = (ArrayList<PassengerDetail>) getIntent().getSerializableExtra("pDetails");
        initToolbar(room.getHtlNumName());
    }

    @Override
    public void initViews() {
        showLoadingDialog();
        int size = room.getOrderProducts().size();
        ArrayList<String> ages = new ArrayList<>();
        for (int i = 0; i < size; ++i) {
            RoomFinalPriceModel.OrderProduct orderProduct = room.getOrderProducts().get(i);
            String tag = "passenger" + i;
            FrnTravelerFragment travelerFragment = (FrnTravelerFragment) getSupportFragmentManager().findFragmentByTag(tag);
            if (travelerFragment == null) travelerFragment = new FrnTravelerFragment();
            FRNTravelerDataModel travelerData = null;
            if (travelerDataMap != null) {
                Gson gson = new Gson();
                String json = gson.toJson(travelerDataMap.get(orderProduct.getCondTypesKey()));
                travelerData = parseTravelerData(json, orderProduct.getShowTypes());
            }
            String cond2Type = orderProduct.getCond2Type();
            String cond3Type = orderProduct.getCond3Type();
            // Each order product must add exactly one age label here; if a cond2Type/cond3Type
            // pair matches no branch, ages.get(i) later reads the wrong entry or goes out of
            // range.
            if ("391".equals(cond2Type))
                ages.add("ADULT");
            else if ("393".equals(cond2Type) && "251".equals(cond3Type))
                ages.add("CHILD");
            else if ("393".equals(cond2Type) && "252".equals(cond3Type))
                ages.add("CHILD_NOBED");
            else if ("394".equals(cond2Type))
                ages.add("INFANT");
            // Saved details are indexed by passenger position, so a non-empty list must have at
            // least as many entries as there are order products.
            if (passengerDetails == null || passengerDetails.size() == 0)
                travelerFragment.setupTraveler(i + 1, ages.get(i), travelerData, null, orderProduct.getName());
            else
                travelerFragment.setupTraveler(i + 1, ages.get(i), travelerData, passengerDetails.get(i), orderProduct.getName());
            // Each fragment is tagged "passenger" plus its index, and the submit, contact and meal
            // handlers look fragments up by that tag, so the tag scheme must stay in step with
            // currentIndex.
            if (!travelerFragment.isAdded()) getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_vacation_booking_traveler_content, travelerFragment, tag).commitAllowingStateLoss();
            // currentIndex ends equal to the number of fragments added; the submit loop and
            // onDataRequested both count against it.
            ++currentIndex;
        }
    }

    @Override
    public void initListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /*
                 * 重置參數
                 */
                selectedIndex = currentIndex;
                // The loop stops calling further fragments as soon as travelerCount is no longer
                // zero.
                travelerCount = 0;
                FRNPassengerActivity.this.customers = new ArrayList<>();
                FRNPassengerActivity.this.passengerDetails = new ArrayList<>();
                // Each fragment reports back through onPassengerChanged, which counts
                // selectedIndex down from currentIndex; validation runs only once every fragment
                // has answered.
                for (int i = 0; i < currentIndex; ++i) {
                    if (travelerCount == 0) {
                        String tag = "passenger" + i;
                        FrnTravelerFragment fra = (FrnTravelerFragment) getSupportFragmentManager()
                                .findFragmentByTag(tag);
                        fra.submitOrder();
                    }
                }
            }
        });
    }

    @Override
    public void refreshAfterResult() {
        Intent data = new Intent();
        // This result always reports room 0.
        data.putExtra("roomIndex", 0);
        data.putExtra("orderCustomers", customers);
        data.putExtra("pDetails", passengerDetails);
        setResult(RESULT_OK, data);
        finish();
    }

    public final void validateAndSubmit() {
        PassengerChecker checker = new PassengerChecker();
        checker.setHasError(false);
        checker.setErrorMessage("");
        // Passengers are rejected as duplicates when their "personId" values match.
        checker.checkDuplicatePersonId(customers, new String[]{"personId"});

        if (checker.hasError()) {
            showMessage("請確認資料正確", checker.getErrorMessage());
        } else if (!hasTripContact) {
            showMessage("請確認資料正確", "此行程必須要有一位行程中聯絡人");
        } else {
            if (needsAlert) {
                Intent intent = new Intent(this, FRNPassengerAlertActivity.class);
                intent.putExtra("type", "new");
                intent.putExtra("orderCustomers", customers);
                activityLauncher.launch(intent);
            } else
                refreshAfterResult();
            // Cleared only on the success path, so an error alert leaves the flag set for the next
            // submit.
            needsAlert = false;
        }
    }

    /*
     * PassengerInfoFragment.PassengerInfoListener
     */
    @Override
    public void onPassengerChanged(HashMap p, boolean needsAlert, PassengerDetail pd) {
        // Once any passenger asks for the alert, later passengers cannot clear it again.
        if (!this.needsAlert) this.needsAlert = needsAlert;
        customers.add(p);
        passengerDetails.add(pd);
        --selectedIndex;
        // With 3 fragments, selectedIndex goes 3, 2, 1, 0, and validation runs on the third
        // callback.
        if (selectedIndex == 0) validateAndSubmit();
    }

    @Override
    public void onSpecialRequestToggled(boolean checked, int index) {
        hasTripContact = checked;
        // The index arrives 1-based; the fragment tags are 0-based.
        int position = index - 1;
        for (int i = 0; i < currentIndex; ++i) {
            String tag = "passenger" + i;
            PassengerInfoFragment fragment = (FrnTravelerFragment) getSupportFragmentManager().findFragmentByTag(tag);
            // Checking one passenger's trip-contact box disables it on every other passenger;
            // unchecking enables it again on all of them.
            if (checked) {
                if (i != position) fragment.disableSpecialRequest();
            } else fragment.setupSpecialRequest();
        }
    }

    @Override
    public void onMainContactShown(int position) {
        hasTripContact = true;
        dietIndex = position;
    }

    @Override
    public void onMealSelectClicked(String tag, int index) {
        passengerTag = tag;
        mealIndex = index;
        ListChoiceDialog dialog = new ListChoiceDialog();
        dialog.setArgs("飲食限制", foodOptions, mealIndex, "meal");
        dialog.show(getSupportFragmentManager(), "meal");
    }

    @Override
    public void onItemPicked(int index, String tag) {
        if (tag.equals("meal")) {
            mealIndex = index;
            PassengerInfoFragment fragment = (FrnTravelerFragment) getSupportFragmentManager().findFragmentByTag(passengerTag);
            fragment.setMealSelection(foodOptions[mealIndex], mealIndex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackerEvent.sendScreen(this, "國外旅遊平台旅客資料");
    }

    @Override
    public void onDataRequested() {
        ++foodIndex;
        // The view is revealed, and the saved trip contact is reapplied, only after every fragment
        // has asked for its data.
        if (foodIndex == currentIndex) {
            scrollView.setVisibility(View.VISIBLE);
            if (hasTripContact) {
                onSpecialRequestToggled(true, dietIndex);
            }
            dismissLoadingDelayed();
        }
    }

}
