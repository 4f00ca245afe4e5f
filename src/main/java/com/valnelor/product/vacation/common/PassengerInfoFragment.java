/*
 * Runs one traveler's passenger form: views are found by id and by fixed child positions inside
 * rootView, filled from a member record (fillFromDataModel) or a saved PassengerDetail
 * (restoreFromDetail), and read back into a new PassengerDetail by buildPassengerDetail. Own-pay
 * and ticket choices live in two parallel pairs of lists, Ä-separated display strings in
 * othsItemNames and tktsItemNames beside raw product maps in othsProductList and tktsProductList.
 * FRNExpenseActivity edits each pair and onActivityResult swaps in its reply. Totals are
 * recomputed from the display strings after every change, and selection state is kept in view
 * tags, formValues and mealIndex.
 */
package com.valnelor.product.vacation.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.member.model.MBRDataModel;
import com.valnelor.product.PassengerFormFragment;
import com.valnelor.product.vacation.common.model.passengerDetail.PassengerDetail;
import com.valnelor.product.vacation.common.model.passengerDetail.TicketProduct;
import com.valnelor.product.vacation.frn.FRNExpenseActivity;
import com.valnelor.product.vacation.frn.model.FRNTravelerDataModel;
import com.valnelor.tool.others.SwitchTextWatcher;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.ColorResolver;

/**
 * Passenger detail form.
 *
 * <p>Sections: auto-chosen, Chinese/English names, sex, ID, birthday, meal,
 * own-pay options (OTHS), tickets (TKTS), and special-request toggle.
 */
public class PassengerInfoFragment extends PassengerFormFragment implements TextWatcher {

    /**
     * Implemented by the host Activity; the calls made here pass travelerIndex, or the fragment
     * tag with mealIndex, to say which form they come from.
     */
    public interface PassengerInfoListener {
        void onDataRequested();

        void onMealSelectClicked(String tag, int mealIndex);

        void onMainContactShown(int travelerIndex);

        void onNameChanged(String nameData, String nameN);

        void onPassengerChanged(HashMap formData, boolean isFilled, PassengerDetail detail);

        void onSpecialRequestToggled(boolean isOpen, int travelerIndex);
    }

    public PassengerInfoListener listener;
    /**
     * Raw map of form values; the shown code writes only "sex", seeded with "" in onCreate and
     * replaced by setSexSelection.
     */
    public HashMap formValues;
    public View rootView;

    public TextView sectionTitle;
    public TextView headerTitle;
    public TextView mealSelectText;

    public LinearLayout chineseNameLayout;
    public LinearLayout englishNameLayout;
    public LinearLayout sexOptionsLayout;
    public LinearLayout personIdLayout;
    public LinearLayout birthdayLayout;
    public LinearLayout othsSectionLayout;
    public LinearLayout othsRowLayout;
    public LinearLayout othsListLayout;
    public LinearLayout tktsSectionLayout;
    public LinearLayout tktsRowLayout;
    public LinearLayout tktsListLayout;
    public LinearLayout extraRowLayout;
    public LinearLayout specialRequestToggle;
    public ImageView specialRequestIcon;
    public TextView specialRequestLabel;
    public LinearLayout mainContactLayout;
    public View specialRequestHint;
    public EditText birthYearEdit;
    public EditText birthMonthEdit;
    public EditText birthDayEdit;

    /**
     * Sum of field 3 over othsItemNames, changed only by sumOthsPrices after its starting 0;
     * buildPassengerDetail copies it into the own-pay product.
     */
    public int ownPayTotal = 0;
    /**
     * Same as ownPayTotal, for tktsItemNames, computed by sumTktsPrices.
     */
    public int tktsTotal = 0;
    /**
     * Set by setTravelerData and read at click time, so onSpecialRequestToggled and
     * onMainContactShown always receive its latest value.
     */
    public int travelerIndex;
    /**
     * Raw product maps behind each section, sent to FRNExpenseActivity as "orderFrnProductList"
     * and replaced by the list it returns.
     */
    public ArrayList<HashMap> othsProductList;
    public ArrayList<HashMap> tktsProductList;
    /**
     * Display entries in the format built by buildItemNames; null until populateExpenseLists,
     * restoreFromDetail or onActivityResult assigns them.
     */
    public ArrayList<String> othsItemNames;
    public ArrayList<String> tktsItemNames;
    /**
     * The expense data that populateExpenseLists turns into lists, also sent unchanged to
     * FRNExpenseActivity from both section rows.
     */
    public FRNTravelerDataModel expenseModel;
    public PassengerDetail passengerDetail;
    /**
     * Index of the chosen meal; sent with onMealSelectClicked, updated by setMealSelection and
     * restoreFromDetail, and saved into the Meal by buildPassengerDetail.
     */
    public int mealIndex;
    public ColorResolver colorHelper;
    /** True until the first complete submit; the host shows its reminder for that one. */
    public boolean isFirstSubmit = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host Activity must implement PassengerInfoListener; every callback in this
            // fragment goes through this reference.
            listener = (PassengerInfoListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        colorHelper = new ColorResolver();
        formValues = new HashMap<>();
        formValues.put("sex", "");
        // Empty product lists exist before the view is built, so buildItemNames always receives a
        // list; only restoreFromDetail or onActivityResult can later assign null in their place.
        othsProductList = new ArrayList<>();
        tktsProductList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is used without being inflated here, so it must be set before onCreateView
        // runs.
        bindViews();
        // Listeners are attached after bindViews because they hang on the views it found.
        setupListeners();
        // Lists are built before restoreFromDetail so that a saved PassengerDetail overwrites the
        // freshly built lists and totals.
        populateExpenseLists();
        if (passengerDetail != null) {
            restoreFromDetail();
            // Runs after restoring because filling the name fields fires afterTextChanged, which
            // sets friendSelected to true.
            friendSelected = false;
        }
        return rootView;
    }

    public void bindViews() {
        // tagLayout, selfLayout, friendLayout and the four icon and label fields are not declared
        // in this class; they are filled here from this layout.
        tagLayout = (LinearLayout) rootView.findViewById(R.id.autoCheckListLayout);
        selfLayout = (LinearLayout) rootView.findViewById(R.id.autoManOptionLayout);
        friendLayout = (LinearLayout) rootView.findViewById(R.id.autoWomanOptionLayout);

        // Each auto-chosen option is a LinearLayout with its icon at child 0 and its label at
        // child 1; these pairs are what onAutoChosenSelected restyles.
        defaultIcon = (ImageView) selfLayout.getChildAt(0);
        nameLabel = (TextView) selfLayout.getChildAt(1);
        selectedIcon = (ImageView) friendLayout.getChildAt(0);
        valueLabel = (TextView) friendLayout.getChildAt(1);

        updateFriendVisibility();

        sectionTitle = (TextView) rootView.findViewById(R.id.fragmentTitle);
        headerTitle = (TextView) rootView.findViewById(R.id.mainTitle);
        headerTitle.setText(getString(R.string.passenger_detail));

        chineseNameLayout = (LinearLayout) rootView.findViewById(R.id.chineseLastAndFirstNameLayout);
        englishNameLayout = (LinearLayout) rootView.findViewById(R.id.englishLastAndFirstNameLayout);
        sexOptionsLayout = (LinearLayout) rootView.findViewById(R.id.sexSelectLayout);
        personIdLayout = (LinearLayout) rootView.findViewById(R.id.personIdLayout);
        birthdayLayout = (LinearLayout) rootView.findViewById(R.id.birthdayLayout);

        // The birthday fields sit at children 0, 2 and 4, with separators between them; changing
        // the layout order breaks these casts.
        birthYearEdit = (EditText) birthdayLayout.getChildAt(0);
        birthMonthEdit = (EditText) birthdayLayout.getChildAt(2);
        birthDayEdit = (EditText) birthdayLayout.getChildAt(4);
        mealSelectText = (TextView) rootView.findViewById(R.id.passengerMealSelect);

        birthYearEdit.setHint(ApplicationController.getInstance().getCurrentYear());

        othsSectionLayout = (LinearLayout) rootView.findViewById(R.id.passengerOthsSectionLayout);
        othsRowLayout = (LinearLayout) rootView.findViewById(R.id.passengerRadioAllListLayout);
        // The clickable row takes the tap, while its first child is the container fillItemList
        // rewrites; the ticket row below is built the same way.
        othsListLayout = (LinearLayout) othsRowLayout.getChildAt(0);

        tktsSectionLayout = (LinearLayout) rootView.findViewById(R.id.passengerTktsSectionLayout);
        tktsRowLayout = (LinearLayout) rootView.findViewById(R.id.passengerRadioTktsListLayout);
        tktsListLayout = (LinearLayout) tktsRowLayout.getChildAt(0);

        extraRowLayout = (LinearLayout) rootView.findViewById(R.id.specialRequestLayout);
        specialRequestToggle = (LinearLayout) rootView.findViewById(R.id.specialRequestRadio);
        mainContactLayout = (LinearLayout) rootView.findViewById(R.id.mainCountactLayout);
        // Icon at child 0 and label at child 1 of the toggle, restyled by
        // updateSpecialRequestState.
        specialRequestIcon = (ImageView) specialRequestToggle.getChildAt(0);
        specialRequestLabel = (TextView) specialRequestToggle.getChildAt(1);
        specialRequestHint = rootView.findViewById(R.id.specialRequestTipText);
    }

    /**
     * Only stores values: expenseModel and passengerDetail are read when onCreateView builds the
     * lists and restores the form, so setting them afterwards redraws nothing, while travelerIndex
     * is read at each click.
     */
    public void setTravelerData(int index, FRNTravelerDataModel model, PassengerDetail detail) {
        travelerIndex = index;
        expenseModel = model;
        passengerDetail = detail;
    }

    public void fillItemList(LinearLayout parent, ArrayList<String> items) {
        // Removing every child first makes each call redraw the list from scratch, so repeated
        // results never stack rows; items itself must not be null, since items.size() would throw.
        parent.removeAllViews();
        // An empty selection shows a grey "請選擇" placeholder instead of leaving the row blank.
        if (items.size() == 0) {
            TextView tv = new TextView(getActivity());
            tv.setTextColor(colorHelper.getColor(getContext(), R.color.color_c7c7c7));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setText("請選擇");
            parent.addView(tv);
        } else {
            for (int i = 0; i < items.size(); i++) {
                // Entries must hold at least three "Ä"-separated fields, or components[2] throws
                // ArrayIndexOutOfBoundsException.
                String[] components = items.get(i).split("Ä");
                TextView tv = new TextView(getActivity());
                tv.setMaxLines(1);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setTextColor(colorHelper.getColor(getContext(), R.color.color_333333));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv.setText(components[2]);
                // Only rows after the first get top padding, so the list starts flush with its
                // container.
                if (i != 0) {
                    tv.setPadding(0, (int) ApplicationController.getInstance().getResources().getDimension(R.dimen.margin_8), 0, 0);
                }
                parent.addView(tv);
            }
        }
    }

    /**
     * Any value other than "MALE" or "FEMALE", such as "" from onCreate, clears every option. A
     * null sex throws.
     */
    public final void selectSex(String sex) {
        if (sex.equals("MALE")) {
            setSexSelection("MALE");
        } else if (sex.equals("FEMALE")) {
            setSexSelection("FEMALE");
        } else {
            setSexSelection("");
        }
    }

    public void addProductEntries(FRNTravelerDataModel.ItemModel itemModel, ArrayList<HashMap> productList) {
    }

    public ArrayList<String> buildItemNames(ArrayList<FRNTravelerDataModel.ObjectModel> objectModels, ArrayList<HashMap> productList) {
        // Example: groups [type "1": A 500, B 800] and [type "2": C 300, D 400] give "0Ä0ÄAÄ500",
        // "0Ä1ÄBÄ800" and "1Ä0ÄCÄ300", and D gets no entry. A group whose type is null throws on
        // equals.
        ArrayList<String> itemNames = new ArrayList<>();
        for (int i = 0; i < objectModels.size(); i++) {
            FRNTravelerDataModel.ObjectModel objectModel = objectModels.get(i);
            ArrayList<FRNTravelerDataModel.ItemModel> items = objectModel.getItems();
            // Type "0" items are added to the product list but get no display entry, type "1"
            // lists every item, and type "2" lists only its first item. Other types are skipped.
            if (objectModel.getType().equals("0")) {
                for (int j = 0; j < items.size(); j++) {
                    addProductEntries(items.get(j), productList);
                }
            } else if (objectModel.getType().equals("1")) {
                for (int j = 0; j < items.size(); j++) {
                    // Each entry is "objectIndexÄitemIndexÄpartNmÄprice"; fillItemList shows field
                    // 2 and the sum methods parse field 3, so the field order must not change.
                    itemNames.add(i + "Ä" + j + "Ä" + items.get(j).getPartNm() + "Ä" + items.get(j).getPrice());
                    addProductEntries(items.get(j), productList);
                }
            } else if (objectModel.getType().equals("2")) {
                // Type "2" assumes at least one item; an empty item list throws here.
                itemNames.add(i + "Ä" + 0 + "Ä" + items.get(0).getPartNm() + "Ä" + items.get(0).getPrice());
                addProductEntries(items.get(0), productList);
            }
        }
        return itemNames;
    }

    public final void setSexSelection(String sex) {
        // Restyles every option so that those whose tag equals sex look selected; with "" none
        // matches, all look unselected and "" is stored.
        for (int i = 0; i < sexOptionsLayout.getChildCount(); i++) {
            LinearLayout option = (LinearLayout) sexOptionsLayout.getChildAt(i);
            ImageView iconImage = (ImageView) option.getChildAt(0);
            TextView label = (TextView) option.getChildAt(1);
            // Each option's tag is matched against the value, so the layout tags must be exactly
            // "MALE" and "FEMALE".
            if (option.getTag().toString().equals(sex)) {
                setSelectedStyle(iconImage, label);
            } else {
                setUnselectedStyle(iconImage, label);
            }
        }
        formValues.put("sex", sex);
    }

    public void sumOthsPrices() {
        ownPayTotal = 0;
        for (int i = 0; i < othsItemNames.size(); i++) {
            // Field 3 of each entry is the price and must parse as an int, or
            // NumberFormatException is thrown. Example: "0Ä1ÄRoomÄ1500" and "1Ä0ÄTourÄ300" give
            // 1800.
            ownPayTotal += Integer.parseInt(othsItemNames.get(i).split("Ä")[3]);
        }
    }

    public void sumTktsPrices() {
        // Same parsing as sumOthsPrices; resetting to 0 first makes each call count only the
        // current list, and a null tktsItemNames throws.
        tktsTotal = 0;
        for (int i = 0; i < tktsItemNames.size(); i++) {
            tktsTotal += Integer.parseInt(tktsItemNames.get(i).split("Ä")[3]);
        }
    }

    public final void onAutoChosenSelected(View view) {
        // Any view other than selfLayout selects "F", not only friendLayout; the tag written here
        // is what buildPassengerDetail stores as autoChosen.
        if (view.getId() == selfLayout.getId()) {
            tagLayout.setTag("M");
            setSelectedStyle(defaultIcon, nameLabel);
            setUnselectedStyle(selectedIcon, valueLabel);
        } else {
            tagLayout.setTag("F");
            setSelectedStyle(selectedIcon, valueLabel);
            setUnselectedStyle(defaultIcon, nameLabel);
        }
    }

    public void setupSpecialRequest() {
        // The toggle starts in the unselected look; clicks decide by the tag, not by this styling.
        setUnselectedStyle(specialRequestIcon, specialRequestLabel);
        specialRequestToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes the toggle's tag starts as "NONE" (or "DONE") in the layout; with no tag
                // set, the first click throws.
                if (specialRequestToggle.getTag().toString().equals("NONE")) {
                    listener.onSpecialRequestToggled(true, travelerIndex);
                    updateSpecialRequestState(11);
                    // Child 1 of mainContactLayout is the contact EditText, the same child
                    // restoreFromDetail writes a saved contact into.
                    EditText mainContactEdit = (EditText) mainContactLayout.getChildAt(1);
                    mainContactEdit.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) mainContactEdit.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The field is focused before the keyboard is toggled so typing goes into the
                    // contact field.
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    // Closing hides the contact field but leaves its text unchanged.
                    listener.onSpecialRequestToggled(false, travelerIndex);
                    updateSpecialRequestState(12);
                }
            }
        });
    }

    /**
     * Mode 11 opens the main-contact field, 12 closes it, and 13 closes it with disabled styling.
     * The toggle tag "NONE"/"DONE" records the state the click handler reads.
     */
    public final void updateSpecialRequestState(int mode) {
        // A mode other than 11, 12 or 13 matches no case and changes nothing.
        switch (mode) {
            case 11:
                mainContactLayout.setVisibility(View.VISIBLE);
                specialRequestToggle.setTag("DONE");
                specialRequestHint.setVisibility(View.GONE);
                setSelectedStyle(specialRequestIcon, specialRequestLabel);
                break;
            case 12:
                mainContactLayout.setVisibility(View.GONE);
                specialRequestToggle.setTag("NONE");
                specialRequestHint.setVisibility(View.VISIBLE);
                setUnselectedStyle(specialRequestIcon, specialRequestLabel);
                break;
            case 13:
                mainContactLayout.setVisibility(View.GONE);
                specialRequestToggle.setTag("NONE");
                specialRequestHint.setVisibility(View.VISIBLE);
                // Unlike 12, the disabled look is set directly through the icon background and a
                // grey text colour rather than setUnselectedStyle, while the tag still becomes
                // "NONE".
                specialRequestIcon.setBackgroundResource(R.drawable.ic_passenger_specialwish_disable);
                specialRequestLabel.setTextColor(colorHelper.getColor(getContext(), R.color.color_cccccc));
                break;
        }
    }

    /**
     * Clearing the click listener after mode 13 keeps the disabled toggle from reopening.
     */
    public void disableSpecialRequest() {
        updateSpecialRequestState(13);
        specialRequestToggle.setOnClickListener(null);
    }

    /**
     * Only afterTextChanged acts; this method and onTextChanged exist because TextWatcher requires
     * them.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Any edit to a name field marks the form as changed by hand. fillChineseName and
     * fillEnglishName attach this watcher.
     */
    @Override
    public void afterTextChanged(Editable s) {
        friendSelected = true;
    }

    @Override
    public void fillFromDataModel(MBRDataModel data, Intent flightResult) {
        super.fillFromDataModel(data, flightResult);
        // nameChnFirst and surname go to child 2 of their layouts and nameChnLast and forename to
        // child 4, the children buildPassengerDetail reads back as the first and last names. Null
        // names or a null sex throw, while a null birthday clears the date.
        fillChineseName(data.nameChnFirst, data.nameChnLast);
        fillEnglishName(data.surname, data.forename);
        selectSex(data.sex);
        setChildText(personIdLayout, 1, data.personId);
        fillBirthday(data.birthday);
    }

    public final void fillBirthday(String birthday) {
        // Expects at least eight characters in yyyyMMdd order. Example: "19850312" gives 1985, 03
        // and 12. Anything shorter clears all three fields.
        if (birthday != null && birthday.length() >= 8) {
            // Characters past the eighth are ignored, so "19850312000000" fills the same as
            // "19850312".
            birthYearEdit.setText(birthday.substring(0, 4));
            birthMonthEdit.setText(birthday.substring(4, 6));
            birthDayEdit.setText(birthday.substring(6, 8));
        } else {
            birthYearEdit.setText("");
            birthMonthEdit.setText("");
            birthDayEdit.setText("");
        }
    }

    /**
     * The child at childIndex must be an EditText or the cast throws; personIdLayout is used with
     * child 1.
     */
    public final void setChildText(LinearLayout parent, int childIndex, String text) {
        ((EditText) parent.getChildAt(childIndex)).setText(text);
    }

    public final void fillChineseName(String lastName, String firstName) {
        EditText lastNameEdit = (EditText) chineseNameLayout.getChildAt(2);
        EditText firstNameEdit = (EditText) chineseNameLayout.getChildAt(4);
        // Every space is removed, not only those at the ends: "A B" becomes "AB". A null name
        // throws here.
        lastNameEdit.setText(lastName.replace(" ", ""));
        firstNameEdit.setText(firstName.replace(" ", ""));
        // Each call adds another watcher, so repeated fills stack listeners. setText runs before
        // attaching, so the fill itself is not seen as an edit.
        lastNameEdit.addTextChangedListener(this);
        firstNameEdit.addTextChangedListener(this);
    }

    public final void fillEnglishName(String lastName, String firstName) {
        EditText lastNameEdit = (EditText) englishNameLayout.getChildAt(2);
        EditText firstNameEdit = (EditText) englishNameLayout.getChildAt(4);
        // English names get the same space removal, so "VAN DER" is stored as "VANDER".
        lastNameEdit.setText(lastName.replace(" ", ""));
        firstNameEdit.setText(firstName.replace(" ", ""));
        lastNameEdit.addTextChangedListener(this);
        firstNameEdit.addTextChangedListener(this);
    }

    public void setupListeners() {
        setupClickListeners();

        mealSelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getTag() here is the Fragment's own tag, not a view tag, and goes to the host
                // with the current mealIndex.
                listener.onMealSelectClicked(getTag(), mealIndex);
            }
        });

        othsRowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FRNExpenseActivity.class);
                // The current display list goes out as "returnData" and the product list under the
                // key onActivityResult reads back, so both return as a pair.
                intent.putExtra("returnData", othsItemNames);
                intent.putExtra("orderFrnProductList", othsProductList);
                intent.putExtra("expenseModel", expenseModel);
                intent.putExtra("type", "oths");
                startActivityForResult(intent, 2);
            }
        });

        tktsRowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same launch as the own-pay row, with the ticket lists and type "tkts".
                Intent intent = new Intent(getActivity(), FRNExpenseActivity.class);
                intent.putExtra("returnData", tktsItemNames);
                intent.putExtra("orderFrnProductList", tktsProductList);
                intent.putExtra("expenseModel", expenseModel);
                intent.putExtra("type", "tkts");
                startActivityForResult(intent, 3);
            }
        });

        // Only options present at this point get a listener; each passes its own tag to
        // setSexSelection.
        for (int i = 0; i < sexOptionsLayout.getChildCount(); i++) {
            ((LinearLayout) sexOptionsLayout.getChildAt(i)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSexSelection(v.getTag().toString());
                }
            });
        }

        // Focus moves on when the year reaches 4 characters and the month reaches 2; the day field
        // has no watcher.
        SwitchTextWatcher yearWatcher = new SwitchTextWatcher(birthYearEdit, birthMonthEdit, 4);
        SwitchTextWatcher monthWatcher = new SwitchTextWatcher(birthMonthEdit, birthDayEdit, 2);
        birthYearEdit.addTextChangedListener(yearWatcher);
        birthMonthEdit.addTextChangedListener(monthWatcher);
    }

    public void restoreFromDetail() {
        // A null autoChosen leaves tagLayout untouched; any value other than "M", not only "F",
        // selects the friend option.
        if (passengerDetail.getAutoChosen() != null) {
            if ("M".equals(passengerDetail.getAutoChosen())) {
                onAutoChosenSelected(selfLayout);
            } else {
                onAutoChosenSelected(friendLayout);
            }
        }
        // The first-name getter is passed as lastName, so the stored values go back into the same
        // fields buildPassengerDetail read them from (children 2 and 4).
        fillChineseName(passengerDetail.getNameChnFirst(), passengerDetail.getNameChnLast());
        fillEnglishName(passengerDetail.getNameEngFirst(), passengerDetail.getNameEngLast());
        selectSex(passengerDetail.getSex());
        setChildText(personIdLayout, 1, passengerDetail.getPersonId());
        // The birthday parts are set directly rather than through fillBirthday's single yyyyMMdd
        // string.
        birthYearEdit.setText(passengerDetail.getBirthdayYYYY());
        birthMonthEdit.setText(passengerDetail.getBirthdayMM());
        birthDayEdit.setText(passengerDetail.getBirthdayDD());
        // Assumes the saved detail always carries a meal and own-pay product, while the ticket
        // product may be null.
        mealIndex = passengerDetail.getMeal().getMealIndex();
        mealSelectText.setText(passengerDetail.getMeal().getMealSelect());

        // The saved lists replace those populateExpenseLists built; when the saved name list is
        // null, the rows and ownPayTotal from that build stay on screen.
        othsProductList = passengerDetail.getOwnPayProd().getProdList();
        othsItemNames = passengerDetail.getOwnPayProd().getProdNameList();
        if (othsItemNames != null) {
            fillItemList(othsListLayout, othsItemNames);
            sumOthsPrices();
        }
        // With no saved ticket product, the ticket lists and total from populateExpenseLists are
        // kept.
        if (passengerDetail.getTicketProd() != null) {
            tktsProductList = passengerDetail.getTicketProd().getProdList();
            tktsItemNames = passengerDetail.getTicketProd().getProdNameList();
            if (tktsItemNames != null) {
                fillItemList(tktsListLayout, tktsItemNames);
                sumTktsPrices();
            }
        }
        // A saved non-empty main contact reopens the special-request area and tells the host,
        // keeping the toggle state consistent with the text.
        if (passengerDetail.getMainCountact() != null && passengerDetail.getMainCountact().length() != 0) {
            listener.onMainContactShown(travelerIndex);
            updateSpecialRequestState(11);
            ((EditText) mainContactLayout.getChildAt(1)).setText(passengerDetail.getMainCountact());
        }
    }

    public void populateExpenseLists() {
        // A null expenseModel hides both sections and leaves both name lists null.
        if (expenseModel != null) {
            // othsItemNames is left null when there is no data, and the sum and click paths read
            // it, so they depend on this section staying hidden.
            if (expenseModel.getOths() != null && expenseModel.getOths().size() > 0) {
                // Only a lone group is checked for hiding: types "0" and "1" give size 2, so the
                // section shows the type "1" entries, and a lone type "2" group shows its single
                // entry.
                othsItemNames = buildItemNames(expenseModel.getOths(), othsProductList);
                // A single type-"0" group yields no selectable entries, so the section is hidden,
                // and its total stays at the value set in onCreate.
                if (expenseModel.getOths().size() == 1
                        && ((FRNTravelerDataModel.ObjectModel) expenseModel.getOths().get(0)).getType().equals("0")) {
                    othsSectionLayout.setVisibility(View.GONE);
                } else {
                    fillItemList(othsListLayout, othsItemNames);
                    sumOthsPrices();
                }
            } else {
                othsSectionLayout.setVisibility(View.GONE);
            }

            // Tickets follow the same rules as the own-pay section above.
            if (expenseModel.getTkts() != null && expenseModel.getTkts().size() > 0) {
                tktsItemNames = buildItemNames(expenseModel.getTkts(), tktsProductList);
                if (expenseModel.getTkts().size() == 1
                        && ((FRNTravelerDataModel.ObjectModel) expenseModel.getTkts().get(0)).getType().equals("0")) {
                    tktsSectionLayout.setVisibility(View.GONE);
                } else {
                    fillItemList(tktsListLayout, tktsItemNames);
                    sumTktsPrices();
                }
            } else {
                tktsSectionLayout.setVisibility(View.GONE);
            }
        } else {
            othsSectionLayout.setVisibility(View.GONE);
            tktsSectionLayout.setVisibility(View.GONE);
        }
    }

    public PassengerDetail buildPassengerDetail() {
        // A new PassengerDetail is built on each call and passengerDetail itself is not changed,
        // so building does not alter what restoreFromDetail would restore.
        PassengerDetail detail = new PassengerDetail();
        // A null tag means no auto-chosen option was picked; onAutoChosenSelected sets "M" or "F".
        detail.setAutoChosen(tagLayout.getTag() != null ? (String) tagLayout.getTag() : null);
        // Chinese names are stored only when checkNamesPair accepts the pair; otherwise both stay
        // unset on the detail.
        if (checkNamesPair((EditText) chineseNameLayout.getChildAt(2), (EditText) chineseNameLayout.getChildAt(4))) {
            detail.setNameChnFirst(readTrimmedText((EditText) chineseNameLayout.getChildAt(2)));
            detail.setNameChnLast(readTrimmedText((EditText) chineseNameLayout.getChildAt(4)));
        }
        detail.setNameEngFirst(readEnglishName((EditText) englishNameLayout.getChildAt(2)));
        detail.setNameEngLast(readEnglishName((EditText) englishNameLayout.getChildAt(4)));
        // The "sex" key always exists, because onCreate seeds it with "" and setSexSelection
        // overwrites it, so toString() does not hit null.
        detail.setSex(requireGender(formValues.get("sex").toString()));
        detail.setPersonId(readIdNumber(personIdLayout));
        // The Meal comes from the new detail and is edited in place, so getMeal() on a new
        // PassengerDetail must not return null.
        PassengerDetail.Meal meal = detail.getMeal();
        meal.setMealSelect(mealSelectText.getText().toString());
        meal.setMealIndex(mealIndex);
        detail.setMeal(meal);

        // Both products are built even for hidden sections, so their name lists may be null and
        // their totals 0.
        TicketProduct othsProduct = new TicketProduct();
        othsProduct.setProdList(othsProductList);
        othsProduct.setProdNameList(othsItemNames);
        othsProduct.setTotalPrice(ownPayTotal);
        detail.setOwnPayProd(othsProduct);

        TicketProduct tktsProduct = new TicketProduct();
        tktsProduct.setProdList(tktsProductList);
        tktsProduct.setProdNameList(tktsItemNames);
        tktsProduct.setTotalPrice(tktsTotal);
        detail.setTicketProd(tktsProduct);

        return detail;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host is asked for data only once the Activity exists, and it is expected to call
        // setTravelerData before the view is built.
        listener.onDataRequested();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, for example from a cancelled screen, keeps the current selection. Request
        // codes 2 and 3 match the oths and tkts launches in setupListeners.
        if (data != null) {
            // resultCode is not checked: any non-null data with a matching request code replaces
            // the lists.
            if (requestCode == 2) {
                othsItemNames = data.getStringArrayListExtra("allDataName");
                // The returned list replaces the one handed to the expense screen, so the result
                // must also carry "orderFrnProductList".
                othsProductList = (ArrayList) data.getSerializableExtra("orderFrnProductList");
                fillItemList(othsListLayout, othsItemNames);
                sumOthsPrices();
            } else if (requestCode == 3) {
                tktsItemNames = data.getStringArrayListExtra("allDataName");
                tktsProductList = (ArrayList) data.getSerializableExtra("orderFrnProductList");
                fillItemList(tktsListLayout, tktsItemNames);
                sumTktsPrices();
            }
        }
    }

    public void setMealSelection(String meal, int mealIndex) {
        // Updates the label and mealIndex together; buildPassengerDetail reads both.
        mealSelectText.setText(meal);
        this.mealIndex = mealIndex;
    }
}
