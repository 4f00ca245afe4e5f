package com.valnelor.product.vacation.traveltw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.product.vacation.common.model.passengerDetail.PassengerDetail;
import com.valnelor.product.vacation.traveltw.model.TWBookingModel;
import com.valnelor.product.vacation.traveltw.model.TWPassengerModel;
import com.valnelor.product.vacation.traveltw.model.TWTravelerDataModel;

import java.util.ArrayList;
import java.util.HashMap;

import app.dialog2.BookingActions;
import app.dialog2.ListChoiceDialog;
import app.passenger.PassengerChecker;
import app.util2.BitmapHelper;
import app.util2.UiUtil;

/**
 * Collects one PassengerInfoFragment per traveler. Fragments are tagged "a0", "a1", ... in list
 * order, and every lookup relies on that tag scheme.
 */
public class TWPassengerActivity extends BaseActivity implements PassengerInfoFragment.PassengerListener, ListChoiceDialog.OnItemPickedListener {
    public static final String EXTRA_IS_ONE_ROOM = "isOneRoom";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_BOOKING = "booking";
    public static final String EXTRA_TRAVELER = "traveler";
    public static final String EXTRA_CUSTOMER_LIST = "customerList";
    public static final String EXTRA_PASSENGER_DETAILS = "pDetails";
    public static final String EXTRA_EXPENSE_MODELS = "expenseModels";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_PASSENGER_DETAIL_LIST = "passengerDetailList";
    public static final String EXTRA_PKGTW_ORDER_CUSTOMER_LIST = "pkgtwOrderCustomerList";
    public static final String EXTRA_IS_HAVE_TRIP_CONTACT = "isHaveTripContact";
    public static final String EXTRA_ROOM_INDEX = "roomIndex";
    private static final String KEY_PKGTW_ORDER_CUSTOMER = "pkgtwOrderCustomerInfo";
    private static final String TAG_MEAL = "meal";

    public final String[] mealOptions = {"無", "全素食", "不吃牛肉", "不吃豬肉"};
    private final String EZ_VERSION = "ezVersion";
    public String travelType;
    public ArrayList<TWPassengerModel.PkgtwOrderCustomerList> customerList;
    public ArrayList<TWPassengerModel.HsrTraveler> hsrTravelers;
    public ArrayList<PassengerDetail> savedDetails;
    public HashMap<String, TWTravelerDataModel> expenseModels;
    public TWBookingModel booking;
    public ArrayList<HashMap> customerInfos;
    public ArrayList<PassengerDetail> passengerDetails;
    public int passengerCount;
    public RestApiClient apiClient;
    public int readyCount = 0;
    public int tripContactIndex = 0;
    public String mealFragmentTag;
    public int mealIndex;
    public ScrollView scrollView;
    public boolean isOneRoom;
    /**
     * Fragments not yet saved in the current submit. finishWithResult runs when this reaches 0.
     */
    public int pendingCount;
    /**
     * Incremented by every showMessage call. A nonzero value stops collection from the remaining
     * fragments.
     */
    public int failedCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twpassenger);
        apiClient = RestApiClient.getInstance();
        passengerDetails = new ArrayList<>();
        passengerCount = 0;
        readIntentExtras();
        init();
        loadPassengers();
        new UiUtil().attachKeyboardDismiss(this, findViewById(R.id.llRoot));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        apiClient.cancelPendingCallbacks();
        BitmapHelper bp = new BitmapHelper();
        bp.recycleViewTree(scrollView);
        System.gc();
    }

    public final void loadPassengers() {
        showLoadingDialog();
        // HSR bookings use the traveler list. Every other booking uses customerList, which is the
        // only list read from the intent in that case.
        if (booking.isHsrVact && hsrTravelers != null) {
            for (int i = 0; i < hsrTravelers.size(); i++) {
                String profile = hsrTravelers.get(i).profile;
                String tag = "a" + i;
                PassengerInfoFragment f = findOrCreatePassengerFragment(tag);
                // A missing or empty map passes null to the fragment instead of an expense model.
                if (expenseModels != null && expenseModels.size() != 0) {
                    f.setupHsrTraveler(i + 1, hsrTravelers.get(i), expenseModels.get(profile));
                } else {
                    f.setupHsrTraveler(i + 1, hsrTravelers.get(i), null);
                }
                // Saved details are read by index, so a non-empty list must be at least as long as
                // the traveler list.
                f.setPassengerDetail(savedDetails != null && savedDetails.size() != 0 ? savedDetails.get(i) : null);
                // Position i+1 is the passenger number shown and reported back through
                // setContactEnabled.
                if (!f.isAdded()) {
                    getSupportFragmentManager().beginTransaction().add(R.id.llPassengerRoot, f, tag).commitAllowingStateLoss();
                }
                passengerCount++;
            }
        } else {
            // GRP bookings pass hotel info per customer. Other types use setupCustomer.
            if (travelType.equals("GRP")) {
                for (int i = 0; i < customerList.size(); i++) {
                    TWPassengerModel.PkgtwOrderCustomerList customer = customerList.get(i);
                    TWPassengerModel.PkgtwOrderHotelInfo hotelInfo = customer.pkgtwOrderHotelInfo;
                    String key = customer.condTypesKey;
                    String tag = "a" + i;
                    PassengerInfoFragment f = findOrCreatePassengerFragment(tag);
                    if (expenseModels != null && expenseModels.size() != 0) {
                        f.setupHotelInfo(i + 1, customer.name, hotelInfo, travelType, expenseModels.get(key));
                    } else {
                        f.setupHotelInfo(i + 1, customer.name, hotelInfo, travelType, null);
                    }
                    f.setPassengerDetail(savedDetails != null && savedDetails.size() != 0 ? savedDetails.get(i) : null);

                    if (!f.isAdded()) {
                        getSupportFragmentManager().beginTransaction().add(R.id.llPassengerRoot, f, tag).commitAllowingStateLoss();
                    }
                    passengerCount++;
                }
            } else {
                for (int i = 0; i < customerList.size(); i++) {
                    String tag = "a" + i;
                    String key = customerList.get(i).condTypesKey;
                    PassengerInfoFragment f = findOrCreatePassengerFragment(tag);
                    if (expenseModels != null && expenseModels.size() != 0) {
                        f.setupCustomer(i + 1, customerList.get(i), travelType,
                                expenseModels.get(key));
                    } else {
                        f.setupCustomer(i + 1, customerList.get(i), travelType, null);
                    }

                    f.setPassengerDetail(savedDetails != null && savedDetails.size() != 0 ? savedDetails.get(i) : null);

                    if (!f.isAdded()) {
                        getSupportFragmentManager().beginTransaction().add(R.id.llPassengerRoot, f, tag).commitAllowingStateLoss();
                    }
                    passengerCount++;
                }
            }
        }
    }

    private PassengerInfoFragment findOrCreatePassengerFragment(String tag) {
        PassengerInfoFragment f = (PassengerInfoFragment) getSupportFragmentManager().findFragmentByTag(tag);
        return f != null ? f : new PassengerInfoFragment();
    }

    public final void readIntentExtras() {
        isOneRoom = getIntent().getBooleanExtra(EXTRA_IS_ONE_ROOM, false);
        travelType = getIntent().getStringExtra(EXTRA_TYPE);
        booking = (TWBookingModel) getIntent().getSerializableExtra(EXTRA_BOOKING);
        if (booking.isHsrVact) {
            hsrTravelers = (ArrayList<TWPassengerModel.HsrTraveler>) getIntent().getSerializableExtra(EXTRA_TRAVELER);
        } else {
            customerList = (ArrayList<TWPassengerModel.PkgtwOrderCustomerList>) getIntent().getSerializableExtra(EXTRA_CUSTOMER_LIST);
        }
        savedDetails = (ArrayList<PassengerDetail>) getIntent().getSerializableExtra(EXTRA_PASSENGER_DETAILS);
        expenseModels = (HashMap<String, TWTravelerDataModel>) getIntent().getSerializableExtra(EXTRA_EXPENSE_MODELS);
        initToolbar(getIntent().getStringExtra(EXTRA_TITLE));
    }

    public final void init() {
        scrollView = ((ScrollView) findViewById(R.id.scrollView));
        Button mTravelerSubmit = (Button) findViewById(R.id.travelerSubmit);
        mTravelerSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each submit starts from a full pending count and empty result lists, so results
                // from an earlier attempt are discarded.
                pendingCount = passengerCount;
                failedCount = 0;
                customerInfos = new ArrayList<>();
                passengerDetails = new ArrayList<>();
                // 逐一收集各旅客資料，出現錯誤後不再繼續
                for (int i = 0; i < passengerCount; i++) {
                    // Once a fragment reports an error through showMessage, later fragments are
                    // skipped. pendingCount then never reaches 0, so no result is returned for
                    // this attempt.
                    if (failedCount == 0) {
                        String tag = "a" + i;
                        PassengerInfoFragment f = (PassengerInfoFragment) getSupportFragmentManager().findFragmentByTag(tag);
                        if (booking.isHsrVact) {
                            f.collectHsrTravelerData();
                        } else {
                            f.collectCustomerData();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void loadContact(int index) {
        tripContactIndex = index;
    }


    public final void finishWithResult() {
        // Non-HSR data nests the person under KEY_PKGTW_ORDER_CUSTOMER, so those entries are
        // unwrapped before the duplicate-ID check.
        ArrayList<HashMap> prepareCheck = new ArrayList<>();
        if (!booking.isHsrVact) {
            for (int i = 0; i < customerInfos.size(); i++) {
                prepareCheck.add((HashMap) customerInfos.get(i).get(KEY_PKGTW_ORDER_CUSTOMER));
            }
        }
        PassengerChecker checker = new PassengerChecker();
        checker.setHasError(false);
        checker.setErrorMessage("");
        if(booking.isHsrVact) {
            checker.checkDuplicatePersonId(customerInfos, new String[]{"identityNo"});
        } else {
            checker.checkDuplicatePersonId(prepareCheck, new String[]{"personId"});
        }

        if (checker.hasError()) {
            showMessage("請確認資料正確", checker.getErrorMessage());
        } else {
            // A single-room booking cannot finish without a trip contact.
            if (isOneRoom && !booking.isHaveTripContact) {
                showMessage("請確認資料正確", "此行程必須要有一位行程中聯絡人");
            } else {
                // The starting intent is reused, so its original extras go back to the caller
                // along with the results.
                Intent output = getIntent();
                output.putExtra(EXTRA_PASSENGER_DETAIL_LIST, passengerDetails);
                output.putExtra(EXTRA_PKGTW_ORDER_CUSTOMER_LIST, customerInfos);
                output.putExtra(EXTRA_IS_HAVE_TRIP_CONTACT, booking.isHaveTripContact);
                // The caller's room index is echoed back. It is -1 if none was given.
                output.putExtra(EXTRA_ROOM_INDEX, getIntent().getIntExtra(EXTRA_ROOM_INDEX, -1));
                setResult(RESULT_OK, output);
                finish();
            }
        }
    }

    @Override
    public void showMessage(String title, String msg) {
        // Every alert shown through this method counts as a failure and halts the remaining
        // collection loop.
        failedCount++;
        showAlert2(title, msg, null);
    }

    @Override
    public void setContactEnabled(boolean has_contact, int position) {
        booking.isHaveTripContact = has_contact;
        // The position is 1-based as set in loadPassengers, while the tag index is 0-based.
        int p = position - 1;
        for (int i = 0; i < passengerCount; i++) {
            String tag = "a" + i;
            PassengerInfoFragment f = (PassengerInfoFragment) getSupportFragmentManager().findFragmentByTag(tag);
            // With a contact chosen, every other fragment's contact option is disabled. Without
            // one, every fragment's toggle is reset.
            if (has_contact) {
                if (i != p) {
                    f.disableContact();
                }
            } else {
                f.setContactToggle();
            }
        }
    }

    @Override
    public void onDialogResult(boolean isSuccess, String key) {
        super.onDialogResult(isSuccess, key);
        if (EZ_VERSION.equals(key)) {

        }
    }

    @Override
    public void pickMeal(String tag, int index) {
        mealFragmentTag = tag;
        mealIndex = index;
        ListChoiceDialog dialog = new ListChoiceDialog();
        dialog.setArgs("飲食限制", mealOptions, mealIndex, TAG_MEAL);
        dialog.show(getSupportFragmentManager(), TAG_MEAL);

    }

    @Override
    public void onItemPicked(int id, String args) {
        // Only the meal dialog's result is handled. The chosen index is also remembered as the
        // default for the next pickMeal.
        if (args.equals(TAG_MEAL)) {
            mealIndex = id;
            PassengerInfoFragment f = (PassengerInfoFragment) getSupportFragmentManager().findFragmentByTag(mealFragmentTag);
            f.setMeal(mealOptions[mealIndex], mealIndex);
        }
    }

    @Override
    public void savePassenger(HashMap data, PassengerDetail detail) {
        customerInfos.add(data);
        passengerDetails.add(detail);
        // The result is returned only after every fragment has saved.
        pendingCount--;
        if (pendingCount == 0) {
            finishWithResult();
        }
    }

    @Override
    public void requestData() {
        // Fragments report readiness one by one. The list is shown and the stored contact applied
        // only after the last one does.
        readyCount++;
        if (readyCount == passengerCount) {
            scrollView.setVisibility(View.VISIBLE);
            if (booking.isHaveTripContact) {
                setContactEnabled(true, tripContactIndex);
            }
            dismissLoadingDelayed();
        }
    }

}
