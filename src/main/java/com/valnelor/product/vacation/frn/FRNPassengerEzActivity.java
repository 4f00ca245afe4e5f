package com.valnelor.product.vacation.frn;

import android.content.Intent;
import android.view.View;

import com.valnelor.R;
import com.valnelor.product.vacation.common.PassengerInfoFragment;
import com.valnelor.product.vacation.common.model.passengerDetail.PassengerDetail;
import com.valnelor.product.vacation.frn.model.FRNFinalPriceEzModel;
import com.valnelor.product.vacation.frn.model.FRNTravelerDataModel;
import com.valnelor.tool.event.TrackerEvent;
import com.google.gson.Gson;

import app.dialog2.ListChoiceDialog;
import app.passenger.PassengerChecker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Room-level passenger form for the self-operated product: like the platform screen, but it keeps
 * the room index and the trip-contact flag from the caller and passes both back.
 */
@SuppressWarnings("unchecked")
public class FRNPassengerEzActivity extends FrnTravelerActivity
        implements PassengerInfoFragment.PassengerInfoListener, ListChoiceDialog.OnItemPickedListener {

    public ArrayList<HashMap> customers;
    public ArrayList<PassengerDetail> passengerDetails;
    public FRNFinalPriceEzModel.EzRoom room;
    public boolean needsAlert = false;
    public boolean isOneRoom;
    public boolean hasTripContact;
    public String prodType;
    public String passengerTag;
    public int mealIndex;
    public int roomIndex;

    @Override
    public void initData() {
        room = (FRNFinalPriceEzModel.EzRoom) getIntent().getSerializableExtra("room");
        passengerDetails = (ArrayList<PassengerDetail>) getIntent().getSerializableExtra("pDetails");
        travelerDataMap = (HashMap) getIntent().getSerializableExtra("expenseModels");
        isOneRoom = getIntent().getBooleanExtra("isOneRoom", false);
        prodType = getIntent().getStringExtra("prodType");
        roomIndex = getIntent().getIntExtra("roomIndex", 0);
        // Carries the trip-contact state across rooms, so a contact already chosen in another room
        // can satisfy the check.
        hasTripContact = getIntent().getBooleanExtra("isHaveTripContact", false);
        initToolbar(room.getHtlNumName());
    }

    @Override
    public void initViews() {
        showLoadingDialog();
        int size = room.getOrderFrnHtlProduct().size();
        for (int i = 0; i < size; ++i) {
            FRNFinalPriceEzModel.OrderFrnHtlProduct orderFrnHtlProduct = room.getOrderFrnHtlProduct().get(i);
            String tag = "passenger" + i;
            VsasTravelerFragment vsasTravelerFragment = (VsasTravelerFragment) getSupportFragmentManager().findFragmentByTag(tag);
            if (vsasTravelerFragment == null) vsasTravelerFragment = new VsasTravelerFragment();
            FRNTravelerDataModel travelerData = null;
            if (travelerDataMap != null) {
                Gson gson = new Gson();
                String json = gson.toJson(travelerDataMap.get(orderFrnHtlProduct.getCondTypesKey()));
                travelerData = parseTravelerData(json, orderFrnHtlProduct.getShowTypes());
            }
            // Saved details are indexed by passenger position, so a non-empty list must cover
            // every product in the room.
            if (passengerDetails == null || passengerDetails.size() == 0)
                vsasTravelerFragment.setupVsasTraveler(i + 1, orderFrnHtlProduct, travelerData, null, prodType);
            else
                vsasTravelerFragment.setupVsasTraveler(i + 1, orderFrnHtlProduct, travelerData, passengerDetails.get(i), prodType);
            // Fragments are tagged "passenger" plus their index; every lookup in this class
            // depends on that tag scheme.
            if (!vsasTravelerFragment.isAdded()) getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_vacation_booking_traveler_content, vsasTravelerFragment, tag).commitAllowingStateLoss();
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
                travelerCount = 0;
                FRNPassengerEzActivity.this.customers = new ArrayList<>();
                FRNPassengerEzActivity.this.passengerDetails = new ArrayList<>();
                // Fragments answer one by one through onPassengerChanged; validation waits until
                // selectedIndex reaches zero.
                for (int i = 0; i < currentIndex; ++i) {
                    if (travelerCount == 0) {
                        String tag = "passenger" + i;
                        VsasTravelerFragment fragment = (VsasTravelerFragment) getSupportFragmentManager().findFragmentByTag(tag);
                        fragment.submitVsasOrder();
                    }
                }
            }
        });
    }

    @Override
    public void refreshAfterResult() {
        Intent data = new Intent();
        // Returns the room index the caller sent, so the result lands on the right room.
        data.putExtra("roomIndex", roomIndex);
        data.putExtra("orderCustomers", customers);
        data.putExtra("pDetails", passengerDetails);
        // Returns the trip-contact flag so the next room's screen starts from it.
        data.putExtra("isHaveTripContact", hasTripContact);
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
        } else if (isOneRoom && !hasTripContact) {
            showMessage("請確認資料正確", "此行程必須要有一位行程中聯絡人");
        } else {
            if (needsAlert) {
                Intent intent = new Intent(this, FRNPassengerAlertActivity.class);
                intent.putExtra("type", "ez");
                intent.putExtra("orderCustomers", customers);
                activityLauncher.launch(intent);
            } else
                refreshAfterResult();
            // Cleared only once validation passes.
            needsAlert = false;
        }
    }

    /*
     * PassengerInfoFragment.PassengerInfoListener
     */
    @Override
    public void onPassengerChanged(HashMap p, boolean needsAlert, PassengerDetail pd) {
        // Any single passenger needing the alert keeps it on for the whole submit.
        if (!this.needsAlert) this.needsAlert = needsAlert;
        customers.add(p);
        passengerDetails.add(pd);
        --selectedIndex;
        if (selectedIndex == 0) {
            validateAndSubmit();
        }
    }

    @Override
    public void onSpecialRequestToggled(boolean checked, int index) {
        hasTripContact = checked;
        // The index arrives 1-based; the fragment tags are 0-based.
        int position = index - 1;
        for (int i = 0; i < currentIndex; ++i) {
            String tag = "passenger" + i;
            PassengerInfoFragment fragment = (VsasTravelerFragment) getSupportFragmentManager().findFragmentByTag(tag);
            if (checked) {
                if (i != position) fragment.disableSpecialRequest();
            } else fragment.setupSpecialRequest();
        }
    }

    @Override
    public void onMainContactShown(int position) {
        // Unlike the platform screen, this does not set hasTripContact, which comes from the
        // intent or from toggles.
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
            PassengerInfoFragment fragment = (VsasTravelerFragment) getSupportFragmentManager().findFragmentByTag(passengerTag);
            fragment.setMealSelection(foodOptions[mealIndex], mealIndex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackerEvent.sendScreen(this, "國外旅遊自營旅客資料");
    }

    @Override
    public void onDataRequested() {
        ++foodIndex;
        // Waits until every fragment has asked for data, then shows the form and reapplies the
        // saved contact.
        if (foodIndex == currentIndex) {
            scrollView.setVisibility(View.VISIBLE);
            if (hasTripContact) {
                onSpecialRequestToggled(true, dietIndex);
            }
            dismissLoadingDelayed();
        }
    }

    @Override
    public void onDialogResult(boolean which, String tag) {
        super.onDialogResult(which, tag);
        // Results tagged "ezVersion" are handled by the parent alone; any other dialog either
        // reloads or closes this screen.
        if ("ezVersion".equals(tag)) return;
        if (which)
            onRefresh();
        else finish();
    }

}
