/*
 * Builds one passenger's booking form and turns its inputs into a request map and a
 * PassengerDetail. The setup methods fill the index, title, condition types and itinerary that
 * onCreateView and bindViews then read; onCreateView binds views, wires listeners, restores a
 * saved detail and builds the default ticket list, which TWExpenseActivity can later replace
 * through onActivityResult. The host activity, cast in onAttach, gets data requests, meal picks,
 * contact changes, and finally either the saved passenger or the gathered errors from
 * collectCustomerData or collectHsrTravelerData. Choices live in shared fields: sexCode,
 * babySpareCode, foreignerCode, mealIndex, ticketNames, ticketMaps, totalPrice and the contact
 * toggle's tag.
 */
package com.valnelor.product.vacation.traveltw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.member.model.MBRDataModel;
import com.valnelor.product.PassengerFormFragment;
import com.valnelor.product.vacation.common.model.passengerDetail.PassengerDetail;
import com.valnelor.product.vacation.common.model.passengerDetail.TicketProduct;
import com.valnelor.product.vacation.traveltw.model.TWBookingModel;
import com.valnelor.product.vacation.traveltw.model.TWPassengerModel;
import com.valnelor.product.vacation.traveltw.model.TWTravelerDataModel;
import com.valnelor.tool.others.SwitchTextWatcher;

import app.util2.ColorResolver;
import app.util2.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Passenger form fragment for domestic-travel bookings; one instance per passenger, configured by
 * a setup method before onCreateView runs, and reporting back through PassengerListener.
 */
public class PassengerInfoFragment extends PassengerFormFragment {

    public String title;
    public View rootView;

    // UI references
    public TextView titleView;
    public LinearLayout nameLayout, genderOptions, idLayout, birthdayLayout, mealLayout;
    public LinearLayout ticketSection, expenseButton, mealButton, ticketContainer;
    public LinearLayout contactSection, mainContactToggle, mainContactLayout;
    public LinearLayout babySection, babySpareOptions;

    // Color helper (created in onCreateView)
    public ColorResolver colorResolver;
    public LinearLayout hsrSection, nationalityOptions;


    public EditText yearInput, monthInput, dayInput;
    public TextView mealText;

    public ImageView contactIcon;
    public TextView contactLabel;
    public View contactHint;

    /**
     * Position of the chosen meal; setMeal and fillFromDetail set it, and both submit paths pass
     * it with mealCodes when reading the food restriction.
     */
    public int mealIndex;

    /**
     * Set by setupCustomer or setupHotelInfo to values such as TAXI, BUS, CAR or GRP;
     * setupHsrTraveler leaves it null.
     */
    public String productType;

    /**
     * Read from the host intent in onCreateView; its dates feed the age checks at submit, so a
     * missing extra makes submit throw.
     */
    public TWBookingModel booking;
    public TWTravelerDataModel travelerData;
    public TWPassengerModel.PkgtwOrderHotelInfo hotelInfo;
    /**
     * Non-null only for HSR forms; it decides the baby, HSR and contact sections and marks the
     * form for collectHsrTravelerData.
     */
    public TWPassengerModel.HsrTraveler traveler;
    public int passengerIndex;
    /**
     * conditionType comes from odtCond1Type or cond2Type and conditionType3 only from
     * setupHotelInfo; sexCode holds the chosen gender tag.
     */
    public String conditionType, conditionType3, sexCode;
    public String babySpareCode;
    /**
     * Entries in the five-field Ä-joined form; collectTicketItems adds one ticketMaps entry
     * alongside each name it builds.
     */
    public ArrayList<String> ticketNames;
    public ArrayList<HashMap> ticketMaps;
    /**
     * One map reused across submits, so each collect method overwrites or removes keys rather than
     * starting empty.
     */
    public HashMap requestParams;
    /**
     * Sum of chosen ticket prices; restored from the detail, summed by collectTicketItems, or
     * re-summed in onActivityResult.
     */
    public int totalPrice = 0;

    // Contact listener for main contact actions
    public PassengerListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frm_pkg_passenger, container, false);
        colorResolver = new ColorResolver();
        // Created fresh on every onCreateView, so a recreated view drops earlier tickets and
        // request keys except what fillFromDetail restores.
        ticketMaps = new ArrayList<HashMap>();
        requestParams = new HashMap();
        sexCode = "";
        // This sets the parent's productType field, which this class's own field hides, so the
        // productType read in bindViews and collectCustomerData is unchanged.
        super.productType = "tw";
        Intent mainIntent = getActivity().getIntent();
        booking = (TWBookingModel) mainIntent.getSerializableExtra("booking");

        bindViews();
        setListeners();

        // Restoring runs after bindViews and setListeners because it writes into the bound views
        // and relies on the contact toggle tag and listener being in place.
        if (passengerDetail != null) {
            fillFromDetail();
        }

        if (travelerData != null) {
            // A restored detail already carries its chosen tickets and total. Only a fresh form
            // builds the default list from the itinerary, which also fills ticketMaps and
            // totalPrice.
            if (passengerDetail != null && passengerDetail.getTicketProd() != null) {
                totalPrice = passengerDetail.getTicketProd().getTotalPrice();
            } else {
                ticketNames = collectTicketItems();
                showTicketList(ticketNames);
            }
        } else {
            ticketSection.setVisibility(View.GONE);
        }

        titleView.setText(title);
        return rootView;
    }

    public final void bindViews() {
        tagLayout = (LinearLayout) rootView.findViewById(R.id.frm_psg_auto_tag);
        selfLayout = (LinearLayout) rootView.findViewById(R.id.frm_psg_self);
        friendLayout = (LinearLayout) rootView.findViewById(R.id.frm_psg_other);
        // Each auto-fill row is an icon at child 0 and a label at child 1; a different layout
        // order makes these casts throw.
        defaultIcon = (ImageView) selfLayout.getChildAt(0);
        nameLabel = (TextView) selfLayout.getChildAt(1);
        selectedIcon = (ImageView) friendLayout.getChildAt(0);
        valueLabel = (TextView) friendLayout.getChildAt(1);
        updateFriendVisibility();

        titleView = (TextView) rootView.findViewById(R.id.frm_psg_head_title);
        nameLayout = (LinearLayout) rootView.findViewById(R.id.ll_frm_psg_form);
        genderOptions = (LinearLayout) rootView.findViewById(R.id.frm_psg_sex);
        idLayout = (LinearLayout) rootView.findViewById(R.id.frm_psg_id);
        birthdayLayout = (LinearLayout) rootView.findViewById(R.id.frm_psg_birth_ll);
        // The birthday row alternates inputs and separators, so year, month and day sit at even
        // child indices 0, 2 and 4.
        yearInput = (EditText) birthdayLayout.getChildAt(0);
        monthInput = (EditText) birthdayLayout.getChildAt(2);
        dayInput = (EditText) birthdayLayout.getChildAt(4);
        mealLayout = (LinearLayout) rootView.findViewById(R.id.frm_pkg_psg_meal);

        mealText = (TextView) rootView.findViewById(R.id.frm_pkg_psg_meal_txt);

        mealButton = (LinearLayout) rootView.findViewById(R.id.frm_pkg_psg_meal_btn);
        // Car and taxi products never show the meal row; the submit path matches this by skipping
        // foodType for them.
        if ("CAR".equals(productType) || "TAXI".equals(productType)) {
            mealLayout.setVisibility(View.GONE);
        }
        // The year input shows the current year as its hint.
        yearInput.setHint(ApplicationController.getInstance().getCurrentYear());
        ticketSection = (LinearLayout) rootView.findViewById(R.id.frm_psg_ticket_ll);
        expenseButton = (LinearLayout) rootView.findViewById(R.id.frm_psg_tkt_btn);
        ticketContainer = (LinearLayout) rootView.findViewById(R.id.frm_psg_tkt_prod_ll);

        // Contact section
        contactSection = (LinearLayout) rootView.findViewById(R.id.frm_psg_contact);
        mainContactToggle = (LinearLayout) rootView.findViewById(R.id.frm_psg_main_contact);
        mainContactLayout = (LinearLayout) rootView.findViewById(R.id.ll_frm_psg_contact);
        // The contact toggle follows the same icon-then-label child order as the auto-fill rows.
        contactIcon = (ImageView) mainContactToggle.getChildAt(0);
        contactLabel = (TextView) mainContactToggle.getChildAt(1);
        contactHint = rootView.findViewById(R.id.frm_psg_contact_notice);

        babySection = (LinearLayout) rootView.findViewById(R.id.frm_psg_baby);
        babySpareOptions = (LinearLayout) rootView.findViewById(R.id.frm_pkg_psg_baby_fml);
        // bindViews reads traveler, productType and conditionType, so the setup method must be
        // called before the view is created.
        if (traveler != null) {
            // HSR forms always hide the baby section; other forms keep it only when conditionType
            // is "4" and conditionType3 is "2".
            babySection.setVisibility(View.GONE);
        } else if (!(traveler == null) || "4".equals(conditionType) && "2".equals(conditionType3)) {

        } else {
            babySection.setVisibility(View.GONE);
        }

        hsrSection = (LinearLayout) rootView.findViewById(R.id.frm_psg_hsr_ll);
        nationalityOptions = (LinearLayout) rootView.findViewById(R.id.frm_psg_national);
        // The HSR block is shown only for travelers set through setupHsrTraveler; it is otherwise
        // left at its layout visibility.
        if (traveler != null) {
            hsrSection.setVisibility(View.VISIBLE);
        }
    }

    public final ArrayList<String> collectTicketItems() {
        ArrayList<String> result = new ArrayList<String>();
        // The total is reset before summing, so calling this again recomputes it rather than
        // adding to the previous total.
        totalPrice = 0;
        // travelerData must be non-null; onCreateView checks it before calling, and entries follow
        // the itinerary's day and object order.
        ArrayList<TWTravelerDataModel.DayModel> days = travelerData.getDayModels();
        for (int d = 0; d < days.size(); d++) {
            TWTravelerDataModel.DayModel dayModel = days.get(d);
            ArrayList<TWTravelerDataModel.DayObjectModel> objects = dayModel.getDayObjectModels();
            for (int o = 0; o < objects.size(); o++) {
                TWTravelerDataModel.DayObjectModel obj = objects.get(o);
                ArrayList<TWTravelerDataModel.ItemModel> items = obj.getItems();
                // getType must be non-null, since equals is called on it.
                String type = obj.getType();
                // Only types "1", "5" and "2" add tickets; objects of any other type are skipped
                // and add nothing to the total.
                if (type.equals("1") || type.equals("5")) {
                    // The first field is the object's position within its own day, so entries from
                    // different days can share leading numbers; the day sequence field tells them
                    // apart.
                    for (int i = 0; i < items.size(); i++) {
                        // Each entry is five fields joined by "Ä": object index, item index, part
                        // name, day sequence, price. showTicketList reads field 2 and
                        // onActivityResult parses field 4, so the order must stay fixed. For
                        // example, "3Ä0ÄNameÄ2Ä500" adds 500 to the total.
                        result.add(o + "Ä" + i + "Ä" + items.get(i).getPartNm() + "Ä" + items.get(i).getDaySeq() + "Ä" + items.get(i).getPrice());
                        addTicketItemToMap(items.get(i));
                        totalPrice += items.get(i).getPrice();
                    }
                } else if (type.equals("2")) {
                    // Type "2" books only its first item, so an object of this type with an empty
                    // item list throws here.
                    result.add(o + "Ä0Ä" + items.get(0).getPartNm() + "Ä" + items.get(0).getDaySeq() + "Ä" + items.get(0).getPrice());
                    // ticketMaps is appended to and never cleared here, so the caller must start
                    // from an empty list, as onCreateView does.
                    addTicketItemToMap(items.get(0));
                    totalPrice += items.get(0).getPrice();
                }
            }
        }
        return result;
    }

    /**
     * Keeps the four keys sent per ticket as ordAddExpInfoList; the name and price live only in
     * the matching string entry.
     */
    public final void addTicketItemToMap(TWTravelerDataModel.ItemModel item) {
        HashMap m = new HashMap();
        m.put("daySeq", item.getDaySeq());
        m.put("partNo", item.getPartNo());
        m.put("cond1Type", item.getCond1Type());
        m.put("timeSeq", item.getTimeSeq());
        ticketMaps.add(m);
    }

    /**
     * The host activity must implement PassengerListener; any other context fails fast with a
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (PassengerListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Data is requested only after the activity exists, so the listener can reach the views
        // bound in onCreateView.
        listener.requestData();
    }

    /**
     * Must run before onCreateView; customer and productType must be non-null, since fields and
     * equals are used on them directly.
     */
    public void setupCustomer(int index, TWPassengerModel.PkgtwOrderCustomerList customer, String productType, TWTravelerDataModel travelerData) {
        passengerIndex = index;
        this.conditionType = customer.odtCond1Type;
        this.productType = productType;
        // Vehicle products title each form by vehicle number; other products use the passenger
        // number and add the customer name when one is present.
        if (productType.equals("TAXI") || productType.equals("BUS")) {
            // For example, index 2 with TAXI gives the title 第 2 車旅客.
            title = "第 " + index + " 車旅客";
        } else if (productType.equals("CAR")) {
            title = "第 " + index + " 車旅客/駕駛者";
        } else if (TextUtils.isEmpty(customer.name)) {
            title = "旅客 " + index;
        } else {
            title = "旅客 " + index + " - " + customer.name;
        }
        this.travelerData = travelerData;
    }

    /**
     * A GRP form must be set up this way, because collectCustomerData sends hotelInfo for GRP and
     * only this method sets it; the title always carries the hotel name.
     */
    public void setupHotelInfo(int index, String hotelName, TWPassengerModel.PkgtwOrderHotelInfo hotelInfo, String productType, TWTravelerDataModel travelerData) {
        passengerIndex = index;
        this.hotelInfo = hotelInfo;
        this.conditionType = hotelInfo.getCond2Type();
        this.conditionType3 = hotelInfo.getCond3Type();
        this.productType = productType;
        title = "旅客 " + index + " - " + hotelName;
        this.travelerData = travelerData;
    }

    /**
     * Leaves productType and the condition types untouched, so this form relies on traveler checks
     * and is submitted with collectHsrTravelerData.
     */
    public void setupHsrTraveler(int index, TWPassengerModel.HsrTraveler traveler, TWTravelerDataModel travelerData) {
        passengerIndex = index;
        this.traveler = traveler;
        this.travelerData = travelerData;
        // With a null traveler the title is left unchanged and may stay null.
        if (traveler != null) {
            title = "旅客 " + index;
            if (traveler.name != null && traveler.name.length() > 0)
                title += " - " + traveler.name;
        }
    }

    public final void showTicketList(ArrayList<String> items) {
        // Rebuilds the container on every call, so rows never pile up; each entry needs at least
        // three Ä-separated fields, or parts[2] throws.
        ticketContainer.removeAllViews();
        // An empty list shows a single grey placeholder in place of tickets, so the container is
        // never left blank.
        if (items.size() != 0) {
            int i = 0;
            while (i < items.size()) {
                String[] parts = items.get(i).split("Ä");
                TextView ticketItem = new TextView(getActivity());
                ticketItem.setMaxLines(1);
                ticketItem.setEllipsize(TextUtils.TruncateAt.END);
                // colorResolver is created in onCreateView, so this method works only once the
                // view exists.
                ticketItem.setTextColor(colorResolver.getColor(getContext(), R.color.black));
                ticketItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                ticketItem.setText(parts[2]);
                // Every row except the first gets top padding as spacing between rows.
                if (i != 0) {
                    Resources res = ApplicationController.getInstance().getResources();
                    // getDimension gives pixels as a float, and the cast drops the fraction.
                    int marginTop = (int) res.getDimension(R.dimen.size_8dp);
                    ticketItem.setPadding(0, marginTop, 0, 0);
                }
                ticketContainer.addView(ticketItem);
                i++;
            }
        } else {
            TextView ticketItem = new TextView(getActivity());
            ticketItem.setTextColor(colorResolver.getColor(getContext(), R.color.hintGray));
            ticketItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            ticketItem.setText("選購");
            ticketContainer.addView(ticketItem);
        }
    }

    /**
     * A null gender goes on as the empty string, the no-choice value of sexCode.
     */
    public final void setSex(String sex) {
        if (sex != null) {
            selectSex(sex);
        } else {
            selectSex("");
        }
    }

    /**
     * The auto-fill choice is kept as the tag "M" or "F" on tagLayout. Any view other than
     * selfLayout counts as the second option.
     */
    public final void selectGender(View target) {
        // After each call exactly one of the two auto-fill options carries the selected style.
        if (target.getId() == selfLayout.getId()) {
            tagLayout.setTag("M");
            setSelectedStyle(defaultIcon, nameLabel);
            setUnselectedStyle(selectedIcon, valueLabel);
        } else {
            tagLayout.setTag("F");
            setSelectedStyle(selectedIcon, valueLabel);
            setUnselectedStyle(defaultIcon, nameLabel);
        }
    }

    public final void selectSex(String targetTag) {
        for (int i = 0; i < genderOptions.getChildCount(); i++) {
            LinearLayout option = (LinearLayout) genderOptions.getChildAt(i);
            ImageView icon = (ImageView) option.getChildAt(0);
            TextView label = (TextView) option.getChildAt(1);
            // Every option must carry a tag, or toString throws. A tag matching none of the
            // options leaves them all unselected, and sexCode still takes the given value.
            if (option.getTag().toString().equals(targetTag)) {
                setSelectedStyle(icon, label);
            } else {
                setUnselectedStyle(icon, label);
            }
        }
        // sexCode is the gender that gets submitted; an empty string means no choice has been
        // made.
        sexCode = targetTag;
    }

    /**
     * index is a child position inside layout, and the child there must be an EditText.
     */
    public final void setEditText(LinearLayout layout, int index, String text) {
        EditText field = (EditText) layout.getChildAt(index);
        field.setText(text);
    }

    public void setContactToggle() {
        // The toggle's starting tag must come from the layout, since the click handler reads it
        // before anything here sets it.
        setUnselectedStyle(contactIcon, contactLabel);
        mainContactToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle's tag records its state: "NONE" means collapsed and "DONE" means
                // expanded. Both submit paths read this tag to decide whether to read a main
                // contact.
                if (mainContactToggle.getTag().toString().equals("NONE")) {
                    listener.setContactEnabled(true, passengerIndex);
                    mainContactLayout.setVisibility(View.VISIBLE);
                    mainContactToggle.setTag("DONE");
                    contactHint.setVisibility(View.GONE);
                    // Child 1 of the contact layout is the phone input that gets focus.
                    EditText input = (EditText) mainContactLayout.getChildAt(1);
                    input.requestFocus();
                    // toggleSoftInput flips the keyboard's current state, so it opens the keyboard
                    // only when it was hidden.
                    InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    setSelectedStyle(contactIcon, contactLabel);
                } else {
                    listener.setContactEnabled(false, passengerIndex);
                    mainContactLayout.setVisibility(View.GONE);
                    mainContactToggle.setTag("NONE");
                    contactHint.setVisibility(View.VISIBLE);
                    setUnselectedStyle(contactIcon, contactLabel);
                }
            }
        });
    }

    /**
     * Unlike selectSex, a tag matching no option leaves babySpareName and babySpareCode at their
     * previous values.
     */
    public final void selectBabySpare(String targetTag) {
        for (int i = 0; i < babySpareOptions.getChildCount(); i++) {
            LinearLayout option = (LinearLayout) babySpareOptions.getChildAt(i);
            ImageView icon = (ImageView) option.getChildAt(0);
            TextView label;
            // The first baby-spare option holds its label directly; later options wrap the label
            // in a nested layout.
            if (i == 0) {
                label = (TextView) option.getChildAt(1);
            } else {
                LinearLayout inner = (LinearLayout) option.getChildAt(1);
                label = (TextView) inner.getChildAt(0);
            }

            if (option.getTag().toString().equals(targetTag)) {
                setSelectedStyle(icon, label);
                // The display name is kept because submit validates the name, while babySpareCode
                // is what gets saved in the detail.
                babySpareName = label.getText().toString();
                babySpareCode = targetTag;
            } else {
                setUnselectedStyle(icon, label);
            }
        }

    }

    public String babySpareName;

    /**
     * foreignerCode takes the tag even when no option matches; collectHsrTravelerData passes it to
     * the ID, gender and nationality checks.
     */
    public final void selectForeigner(String targetTag) {
        for (int i = 0; i < nationalityOptions.getChildCount(); i++) {
            LinearLayout option = (LinearLayout) nationalityOptions.getChildAt(i);
            ImageView icon = (ImageView) option.getChildAt(0);
            TextView label = (TextView) option.getChildAt(1);
            if (option.getTag().toString().equals(targetTag)) {
                setSelectedStyle(icon, label);
            } else {
                setUnselectedStyle(icon, label);
            }
        }
        foreignerCode = targetTag;
    }

    /**
     * Fills the ID input at child 1 of idLayout, the same position fillFromDetail writes through
     * setEditText.
     */
    public final void setPersonId(String id) {
        EditText field = (EditText) idLayout.getChildAt(1);
        field.setText(id);
    }

    public final void setBirthday(String birthday) {
        // The value is expected in yyyyMMdd form. For example, "19900215" gives 1990 / 02 / 15.
        // Anything shorter than 8 characters clears all three fields.
        if (birthday == null || birthday.length() < 8) {
            yearInput.setText("");
            monthInput.setText("");
            dayInput.setText("");
        } else {
            yearInput.setText(birthday.substring(0, 4));
            monthInput.setText(birthday.substring(4, 6));
            dayInput.setText(birthday.substring(6, 8));
        }
    }

    /**
     * Sets the shown name and mealIndex together, so the index read at submit matches what the
     * user sees.
     */
    public void setMeal(String mealName, int index) {
        mealText.setText(mealName);
        mealIndex = index;
    }

    /**
     * A previously saved detail, set before onCreateView so it can be restored; null for a new
     * form.
     */
    public PassengerDetail passengerDetail;

    public void setPassengerDetail(PassengerDetail detail) {
        passengerDetail = detail;
    }

    /**
     * Locks the contact option. The click listener is removed so the greyed toggle cannot be
     * expanded again.
     */
    public void disableContact() {
        // The locked state also sets the tag to NONE, so neither submit path reads a main contact
        // from this form afterwards.
        applyContactState(FLAG_CONTACT_LOCKED);
        mainContactToggle.setOnClickListener(null);
    }

    /**
     * Only applyContactState reads these; callers pass one of the three.
     */
    protected static final int FLAG_CONTACT_ENABLED = 11;
    protected static final int FLAG_CONTACT_DISABLED = 12;
    protected static final int FLAG_CONTACT_LOCKED = 13;

    /**
     * Contact display modes; any other value leaves the views unchanged.
     */
    public final void applyContactState(int mode) {
        switch (mode) {
            case FLAG_CONTACT_ENABLED:
                mainContactLayout.setVisibility(View.VISIBLE);
                mainContactToggle.setTag("DONE");
                contactHint.setVisibility(View.GONE);
                setSelectedStyle(contactIcon, contactLabel);
                break;
            case FLAG_CONTACT_DISABLED:
                mainContactLayout.setVisibility(View.GONE);
                mainContactToggle.setTag("NONE");
                contactHint.setVisibility(View.VISIBLE);
                setUnselectedStyle(contactIcon, contactLabel);
                break;
            // Unlike the disabled case, this one swaps the icon background and greys the label
            // directly instead of applying the unselected style.
            case FLAG_CONTACT_LOCKED:
                mainContactLayout.setVisibility(View.GONE);
                mainContactToggle.setTag("NONE");
                contactHint.setVisibility(View.VISIBLE);
                contactIcon.setBackgroundResource(R.drawable.ck_noc);
                contactLabel.setTextColor(colorResolver.getColor(getContext(), R.color.textGrayish));
                break;
        }
    }

    /**
     * Needs passengerDetail non-null and the views bound, and calls the listener for a saved
     * contact, so onAttach must already have run.
     */
    public void fillFromDetail() {
        if (passengerDetail.getAutoChosen() != null) {
            // Any non-null value other than "M" selects the second option.
            if ("M".equals(passengerDetail.getAutoChosen())) {
                selectGender(selfLayout);
            } else {
                selectGender(friendLayout);
            }
        }

        // setNames throws on null names, so a restored detail must hold both name parts.
        setNames(passengerDetail.getNameChnFirst(), passengerDetail.getNameChnLast());
        setSex(passengerDetail.getSex());
        if (passengerDetail.getIsForeigner() != null) {
            selectForeigner(passengerDetail.getIsForeigner());
        }
        if (passengerDetail.getBabySpare() != null) {
            selectBabySpare(passengerDetail.getBabySpare());
        }

        setEditText(idLayout, 1, passengerDetail.getPersonId());
        yearInput.setText(passengerDetail.getBirthdayYYYY());
        monthInput.setText(passengerDetail.getBirthdayMM());
        dayInput.setText(passengerDetail.getBirthdayDD());

        // Assumes a restored detail always carries a Meal object.
        mealIndex = passengerDetail.getMeal().getMealIndex();
        mealText.setText(passengerDetail.getMeal().getMealSelect());

        if (passengerDetail.getTicketProd() != null) {
            // These replace the lists onCreateView created, and onCreateView then keeps the
            // detail's total instead of rebuilding tickets.
            ticketMaps = passengerDetail.getTicketProd().getProdList();
            ticketNames = passengerDetail.getTicketProd().getProdNameList();
            if (ticketMaps != null) {
                showTicketList(ticketNames);
            }
        }

        // A saved main contact reopens the contact block and tells the listener which passenger
        // holds it.
        if (!(passengerDetail.getMainCountact() == null || passengerDetail.getMainCountact().length() == 0)) {
            listener.loadContact(passengerIndex);
            // The enabled state sets the DONE tag, so the restored number is read again on the
            // next submit.
            applyContactState(FLAG_CONTACT_ENABLED);
            // The phone input is child 1 of the contact layout, the same one the toggle focuses.
            EditText phone = (EditText) mainContactLayout.getChildAt(1);
            phone.setText(passengerDetail.getMainCountact());
        }
    }

    /**
     * Must run after bindViews, since every listener here attaches to a bound view.
     */
    public final void setListeners() {
        setupClickListeners();
        mealButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getTag here is the fragment's own tag, so the host receives the fragment's
                // identifier together with the current mealIndex.
                listener.pickMeal(getTag(), mealIndex);
            }
        });
        expenseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TWExpenseActivity.class);
                // The current names and maps go out so the expense screen starts from the present
                // choice; its result replaces both lists.
                intent.putExtra("allDataName", ticketNames);
                intent.putExtra("ordAddExpInfoList", ticketMaps);
                intent.putExtra("expenseModel", travelerData);
                // Request code 2 must match the check in onActivityResult.
                intent.putExtra("type", getActivity().getIntent().getStringExtra("type"));
                startActivityForResult(intent, 2);
            }
        });

        for (int i = 0; i < genderOptions.getChildCount(); i++) {
            LinearLayout option = (LinearLayout) genderOptions.getChildAt(i);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each option passes its own tag, so option tags double as the gender codes
                    // kept in sexCode.
                    selectSex(v.getTag().toString());
                }
            });
        }

        // Typing 4 year digits moves focus to the month input, and 2 month digits moves it to the
        // day input.
        SwitchTextWatcher yearWatcher = new SwitchTextWatcher(yearInput, monthInput, 4);
        SwitchTextWatcher monthWatcher = new SwitchTextWatcher(monthInput, dayInput, 2);
        yearInput.addTextChangedListener(yearWatcher);
        monthInput.addTextChangedListener(monthWatcher);

        // Main-contact option is offered only for certain traveler profiles or condition types
        if ((traveler != null && ("1".equals(traveler.profile) || "3".equals(traveler.profile) || "4".equals(traveler.profile)))
                || (traveler == null && ("1".equals(conditionType) || "17".equals(conditionType)))) {
            // For example, an HSR traveler with profile "3" gets the contact section, while a
            // non-HSR form with conditionType "4" does not.
            contactSection.setVisibility(View.VISIBLE);
            setContactToggle();
        } else {
            contactSection.setVisibility(View.GONE);
        }

        for (int i = 0; i < babySpareOptions.getChildCount(); i++) {
            LinearLayout option = (LinearLayout) babySpareOptions.getChildAt(i);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectBabySpare(v.getTag().toString());
                }
            });
        }

        for (int i = 0; i < nationalityOptions.getChildCount(); i++) {
            final LinearLayout option = (LinearLayout) nationalityOptions.getChildAt(i);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectForeigner(v.getTag().toString());
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // A cancelled screen or missing data leaves tickets and total as they were.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 2) {
                // Both lists are replaced wholesale by what the expense screen returns, so tickets
                // removed there are removed here too.
                ticketNames = data.getStringArrayListExtra("allDataName");
                ticketMaps = (ArrayList<HashMap>) data.getSerializableExtra("ordAddExpInfoList");
                showTicketList(ticketNames);
                totalPrice = 0;
                // For returned entries priced 500 and 300 the total becomes 800.
                for (int i = 0; i < ticketNames.size(); i++) {
                    String[] parts = ticketNames.get(i).split("Ä");
                    // Rebuilds the total from field 4 of each returned entry, because the returned
                    // list replaces the one collectTicketItems summed. A non-numeric or missing
                    // price field throws here.
                    totalPrice += Integer.parseInt(parts[4]);
                }
            }
        }
    }

    @Override
    public void fillFromDataModel(MBRDataModel dataModel, Intent intent) {
        super.fillFromDataModel(dataModel, intent);
        setNames(dataModel.nameChnFirst, dataModel.nameChnLast);
        setSex(dataModel.sex);
        setPersonId(dataModel.personId);
        setBirthday(dataModel.birthday);
    }

    public final void setNames(String first, String last) {
        // First and last name inputs sit at child positions 2 and 4 of nameLayout, the positions
        // both submit paths also read.
        EditText firstName = (EditText) nameLayout.getChildAt(2);
        EditText lastName = (EditText) nameLayout.getChildAt(4);
        // Spaces are stripped from both names. Null names are not handled and would throw.
        first = first.replace(" ", "");
        last = last.replace(" ", "");
        firstName.setText(first);
        lastName.setText(last);
    }

    /**
     * Resets the error state, rebuilds personData and a fresh PassengerDetail from the views, then
     * either saves or reports; validators such as checkNamesPair and requireGender add to hasError
     * and errorMessage as they run.
     */
    public void collectCustomerData() {
        hasError = false;
        errorMessage = "";
        PassengerDetail result = new PassengerDetail();

        // Group products send hotel info; other products send the condition type.
        if (!"GRP".equals(productType)) {
            requestParams.put("odtCond1Type", conditionType);
        } else {
            // A GRP form set up through setupCustomer has a null hotelInfo and throws here.
            requestParams.put("pkgtwOrderHotelInfo", hotelInfo.getHashMap());
        }

        HashMap personData = new HashMap();
        // A tag never set gives null, which is stored as no auto-fill choice.
        String tag = tagLayout.getTag() != null ? (String) tagLayout.getTag() : null;
        result.setAutoChosen(tag);

        EditText firstName = (EditText) nameLayout.getChildAt(2);
        EditText lastName = (EditText) nameLayout.getChildAt(4);
        // Names are stored and sent only when the pair passes; otherwise both keys are left out of
        // personData.
        if (checkNamesPair(firstName, lastName)) {
            result.setNameChnFirst(readTrimmedText(firstName));
            result.setNameChnLast(readTrimmedText(lastName));
            personData.put("nameChnFirst", result.getNameChnFirst());
            personData.put("nameChnLast", result.getNameChnLast());
        }

        String gender = sexCode;
        // requireGender receives sexCode, which stays the empty string until a gender option is
        // chosen or restored.
        String genderCode = requireGender(gender);
        result.setSex(genderCode);
        personData.put("sex", result.getSex());

        String personId = readIdNumber(idLayout);
        result.setPersonId(personId);
        personData.put("personId", personId);

        // booking.depDate is converted from yyyyMMdd to yyyy-MM-dd before the age check.
        String travelDate = new DateUtil().convertDateFormat(booking.depDate, "yyyyMMdd", "yyyy-MM-dd");
        String birthday;
        if (!"GRP".equals(productType)) {
            // Non-GRP forms judge the age by conditionType alone; GRP forms pass both condition
            // types, the pair setupHotelInfo fills.
            birthday = validateAgeByTicket(birthdayLayout, conditionType, travelDate);
        } else {
            birthday = validateAgeByType(birthdayLayout, conditionType, conditionType3, travelDate);
        }
        // The empty-birthday check comes after this put, so an empty birthday is sent as just the
        // time suffix.
        personData.put("birthday", birthday + "T00:00:00+0800");
        if (!birthday.equals("")) {
            result.setBirthdayYYYY(birthday.substring(0, 4));
            // The validated birthday is in yyyy-MM-dd form, so the month and day are taken from
            // offsets 5 and 8.
            result.setBirthdayMM(birthday.substring(5, 7));
            result.setBirthdayDD(birthday.substring(8, 10));
        }

        // The toggle must carry a tag from the layout even when the contact section is hidden,
        // because this reads it unconditionally.
        tag = mainContactToggle.getTag().toString();
        if (tag.equals("DONE")) {
            // An empty result means no contact number, and then no contact keys are added.
            String countact = readPassportNo(mainContactLayout, personId);
            if (!countact.equals("")) {
                personData.put("cont2Yn", "Y");
                personData.put("telMobile", countact);
                result.setMainCountact(countact);
            }
        }

        // Uses the same condition pair that makes the baby section visible in bindViews.
        if ("4".equals(conditionType) && "2".equals(conditionType3)) {
            result.setBabySpare(babySpareCode);
            // The display name is validated, and whatever the check returns is sent as babySpare.
            String babyFood = requireInfantSupplies(babySpareName);
            personData.put("babySpare", babyFood);
        }

        // productType must be non-null here, or the equals call throws.
        if (!"CAR".equals(productType) && !productType.equals("TAXI")) {
            String foodType = readFoodRestrictionFrom(mealText, mealIndex, mealCodes);
            personData.put("foodType", foodType);
            // getMeal is used without a null check, so a new PassengerDetail must already hold a
            // Meal.
            PassengerDetail.Meal mealInfo = result.getMeal();
            mealInfo.setMealSelect(mealText.getText().toString());
            mealInfo.setMealIndex(mealIndex);
            result.setMeal(mealInfo);
        }

        requestParams.put("pkgtwOrderCustomerInfo", personData);

        // Removed first so a form whose tickets were cleared does not resend the list from an
        // earlier submit.
        requestParams.remove("ordAddExpInfoList");
        if (ticketMaps != null && ticketMaps.size() > 0) {
            requestParams.put("ordAddExpInfoList", ticketMaps);
            TicketProduct ticketProduct = new TicketProduct();
            ticketProduct.setProdList(ticketMaps);
            ticketProduct.setProdNameList(ticketNames);
            ticketProduct.setTotalPrice(totalPrice);
            result.setTicketProd(ticketProduct);
        }

        // Validators collect problems in hasError and errorMessage, so data is saved only when
        // every check passes. Otherwise all messages are shown together.
        if (!hasError) {
            listener.savePassenger(requestParams, result);
        } else {
            // For passenger 2 the header ends with " - 旅客 2".
            String header = "請確認資料正確" + " - 旅客 " + passengerIndex;
            listener.showMessage(header, errorMessage);
        }
    }

    /**
     * Unlike collectCustomerData, this writes every field straight into requestParams with no
     * nested personData map, so each key replaces the value from an earlier submit.
     */
    public void collectHsrTravelerData() {
        PassengerDetail result = new PassengerDetail();
        hasError = false;
        errorMessage = "";

        // Used only for forms set through setupHsrTraveler; a null traveler throws here.
        requestParams.put("travelId", traveler.travelId);
        // The profile also drives the age check and the nationality check further down.
        requestParams.put("profile", traveler.profile);
        String tag = tagLayout.getTag() != null ? (String) tagLayout.getTag() : null;
        result.setAutoChosen(tag);

        EditText firstName = (EditText) nameLayout.getChildAt(2);
        EditText lastName = (EditText) nameLayout.getChildAt(4);
        if (checkNamesPair(firstName, lastName)) {
            result.setNameChnFirst(readTrimmedText(firstName));
            result.setNameChnLast(readTrimmedText(lastName));
            // The last-name key takes the first-name field and the first-name key takes the
            // last-name field.
            requestParams.put("lastName", result.getNameChnFirst());
            requestParams.put("firstName", result.getNameChnLast());
        }

        // The ID check depends on the nationality choice, and a null foreignerCode is passed on
        // unchanged.
        String personId = readIdNumberByType(idLayout, foreignerCode);
        requestParams.put("identityNo", personId);
        result.setPersonId(personId);

        String gender = sexCode;
        // The detail keeps the raw tag while the request gets the code readGender derives, unlike
        // collectCustomerData, which stores the derived code in both.
        result.setSex(gender);
        String genderCode = readGender(gender, personId, foreignerCode);
        requestParams.put("sex", genderCode);

        // Both HSR dates are converted from yyyyMMdd to yyyy-MM-dd for the age check.
        String travelDate = new DateUtil().convertDateFormat(booking.hsrDeaprtureDate, "yyyyMMdd", "yyyy-MM-dd");
        String returnDate = new DateUtil().convertDateFormat(booking.hsrReturnDate, "yyyyMMdd", "yyyy-MM-dd");
        String birthday = validateTicketAge(birthdayLayout, traveler.profile, travelDate, returnDate);
        // The request gets the birthday back in yyyyMMdd, while the detail keeps the split parts
        // of the yyyy-MM-dd value.
        requestParams.put("birthday", new DateUtil().convertDateFormat(birthday, "yyyy-MM-dd", "yyyyMMdd"));
        if (!birthday.equals("")) {
            result.setBirthdayYYYY(birthday.substring(0, 4));
            result.setBirthdayMM(birthday.substring(5, 7));
            result.setBirthdayDD(birthday.substring(8, 10));
        }

        tag = mainContactToggle.getTag().toString();
        // Removed first because these keys sit directly in requestParams; without this, a contact
        // turned off since the last submit would still be sent.
        requestParams.remove("cont2Yn");
        requestParams.remove("telMobile");
        if (tag.equals("DONE")) {
            String countact = readPassportNo(mainContactLayout, personId);
            if (!countact.equals("")) {
                requestParams.put("cont2Yn", "Y");
                requestParams.put("telMobile", countact);
                result.setMainCountact(countact);
            }
        }

        // Nationality
        String isForeigner = validateNationality(foreignerCode, traveler.profile);
        // The validated value is both sent and stored, so a restored form reselects it through
        // selectForeigner.
        requestParams.put("isForeigner", isForeigner);
        result.setIsForeigner(isForeigner);

        // Unlike collectCustomerData, no product type skips the meal here, so every HSR form sends
        // foodType.
        String foodType = readFoodRestrictionFrom(mealText, mealIndex, mealCodes);
        requestParams.put("foodType", foodType);
        PassengerDetail.Meal mealInfo = result.getMeal();
        mealInfo.setMealSelect(mealText.getText().toString());
        mealInfo.setMealIndex(mealIndex);
        result.setMeal(mealInfo);

        // Removed first for the same reason as in collectCustomerData: a cleared ticket list must
        // not resend an earlier one.
        requestParams.remove("ordAddExpInfoList");
        if (ticketMaps != null && ticketMaps.size() > 0) {
            requestParams.put("ordAddExpInfoList", ticketMaps);
            TicketProduct ticketProduct = new TicketProduct();
            ticketProduct.setProdList(ticketMaps);
            ticketProduct.setProdNameList(ticketNames);
            ticketProduct.setTotalPrice(totalPrice);
            result.setTicketProd(ticketProduct);
        }

        if (!hasError) {
            listener.savePassenger(requestParams, result);
        } else {
            // The header names the passenger number, so each form's errors can be told apart.
            String header = "請確認資料正確" + " - 旅客 " + passengerIndex;
            listener.showMessage(header, errorMessage);
        }
    }

    /**
     * Tag of the chosen nationality option; null until one is picked or restored.
     */
    public String foreignerCode;
    /**
     * Meal codes are indexed by mealIndex when the food restriction is read.
     */
    public final String[] mealCodes = {"0", "8", "2", "Z02"};

    /**
     * Implemented by the host activity; every call passes data out of this form or asks the host
     * to act on it.
     */
    public interface PassengerListener {
        /**
         * Called only when every check passed, with the finished request map and detail.
         */
        void savePassenger(HashMap requestData, PassengerDetail detail);

        /**
         * Called when a check failed, with the passenger header and the gathered messages.
         */
        void showMessage(String title, String body);

        /**
         * Told when the contact block of the passenger at index opens (true) or closes (false).
         */
        void setContactEnabled(boolean shouldLoad, int index);

        /**
         * Called while restoring a detail that holds a saved main contact.
         */
        void loadContact(int index);

        /**
         * Receives the fragment's tag and the current meal position.
         */
        void pickMeal(String tag, int selectedIndex);

        /**
         * Called from onActivityCreated, once the views exist.
         */
        void requestData();
    }
}
