package com.valnelor.product.ticket.order;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valnelor.R;
import com.valnelor.product.PassengerFormFragment;
import com.valnelor.product.ticket.model.DynamicUnit;
import com.valnelor.tool.others.InputDynamicFieldView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util2.ColorResolver;

public class DynamicFieldFragment extends PassengerFormFragment {

    public View rootView;
    public LayoutInflater mInflater;

    public LinearLayout fieldContainer;
    public ArrayList<EditText> inputFields;

    public boolean isRequiredData;
    public TextView titleView;
    public ArrayList<DynamicUnit> dynamicUnits;
    public int passengerId;
    public String ticketNm = "";
    public String displayBy;
    public String gender = "";
    public DynamicFieldListener listener;
    public ColorResolver colorResolver = new ColorResolver();
    public boolean isUpdate = false;

    public interface DynamicFieldListener {
        void setLastEditText(EditText editText);

        void setDirty(boolean set);

        int generateViewId();

        void showConfirmDialog(String title, String message);

        void submitUnits(ArrayList<DynamicUnit> dynamicUnits, String ticketNm, boolean isUpdate, String passengerName);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (DynamicFieldListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dynamicUnits = (ArrayList<DynamicUnit>) getArguments().getSerializable("dynamicDataList");
        ticketNm = getArguments().getString("ticketName", "");
        isRequiredData = getArguments().getBoolean("hasRequired", false);

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mInflater = inflater;


        rootView = inflater.inflate(R.layout.dynamic_ticket_fragment, container, false);
        bindViews();

        buildDynamicFields();

        // This runs after buildDynamicFields because displayBy may be set only there; a null value
        // here would throw.
        switch (displayBy) {
            case "order":
            case "tktPart": {
                titleView.setText(ticketNm);
                break;
            }
            case "tktPart_passenger": {
                if (ticketNm.isEmpty()) {
                    titleView.setText("旅客" + passengerId);

                } else {
                    titleView.setText("旅客" + passengerId + "　" + ticketNm);
                }
                break;
            }

        }


        return rootView;
    }

    public final void buildDynamicFields() {
        inputFields = new ArrayList<>();
        for (int i = 0; i < dynamicUnits.size(); i++) {

            DynamicUnit unit = dynamicUnits.get(i);

            // displayBy is taken from the first unit when it was not set beforehand, and
            // onCreateView switches on it after this method runs, so the unit list must be
            // non-empty or displayBy must already be set.
            if (displayBy == null) {
                displayBy = unit.getDisplayBy();
            }

            // passengerId follows the last unit that has a sequence number; it is used in the
            // passenger title.
            if (unit.getSeq() != null) {
                passengerId = unit.getSeq();
            }

            final ArrayList<View> fieldList = new ArrayList<>();
            switch (unit.getType()) {
                case "chname_gender": {
                    LinearLayout groupLayout = new LinearLayout(getActivity());
                    // The name and gender views are grouped under one container so the submit loop
                    // finds them as a single child and reads names from child 0.
                    groupLayout.setOrientation(LinearLayout.VERTICAL);
                    groupLayout.setTag(unit.getType());

                    View viewName = mInflater.inflate(R.layout.layout_dynamic_ch_name_input, null, false);

                    updateRequiredMark(unit.isRequired(), viewName);

                    String label = "";
                    if (unit.getLabel() != null && unit.getLabel().length() > 0) {
                        label = unit.getLabel();
                    } else {
                        label = "中文姓名+性別";
                    }

                    TextView titleView = viewName.findViewById(R.id.dychn_name_title);

                    titleView.setText(label);

                    groupLayout.addView(viewName);

                    EditText familyNameField = viewName.findViewById(R.id.dychn_family_name),
                            nameField = viewName.findViewById(R.id.dychn_name);

                    fieldList.add(familyNameField);
                    fieldList.add(nameField);

                    registerInputField(familyNameField);
                    registerInputField(nameField);

                    View viewGender = mInflater.inflate(R.layout.layout_select_gender, null, false);

                    updateRequiredMark(unit.isRequired(), viewGender);
                    groupLayout.addView(viewGender);

                    final LinearLayout genderGroup = viewGender.findViewById(R.id.layout_gender_group);

                    for (int j = 0; j < genderGroup.getChildCount(); j++) {
                        LinearLayout genderLayout = (LinearLayout) genderGroup.getChildAt(j);
                        genderLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each gender option's tag, for example "MALE" or "FEMALE",
                                // selects that option and records the matching gender text.
                                updateGenderSelection(v.getTag().toString(), genderGroup);
                            }
                        });
                    }

                    fieldList.add(genderGroup);

                    fieldContainer.addView(groupLayout);
                    break;
                }
                case "chname": {
                    View viewName = mInflater.inflate(R.layout.layout_dynamic_ch_name_input, null, false);


                    updateRequiredMark(unit.isRequired(), viewName);

                    String label = "";
                    if (unit.getLabel() != null && unit.getLabel().length() > 0) {
                        label = unit.getLabel();


                    } else {
                        label = "中文姓名";
                    }

                    TextView titleView = viewName.findViewById(R.id.dychn_name_title);

                    titleView.setText(label);


                    EditText familyNameField = viewName.findViewById(R.id.dychn_family_name),
                            nameField = viewName.findViewById(R.id.dychn_name);
                    fieldList.add(familyNameField);
                    fieldList.add(nameField);

                    registerInputField(familyNameField);
                    registerInputField(nameField);

                    fieldContainer.addView(viewName);

                    break;
                }
                case "enname": {
                    View viewName = mInflater.inflate(R.layout.layout_dynamic_en_name_input, null, false);

                    updateRequiredMark(unit.isRequired(), viewName);

                    String label = "";
                    if (unit.getLabel() != null && unit.getLabel().length() > 0) {
                        label = unit.getLabel();
                    } else {
                        label = "英文姓名";
                    }

                    TextView titleView = viewName.findViewById(R.id.dyeng_name_title);

                    titleView.setText(label);

                    fieldContainer.addView(viewName);

                    EditText familyNameField = viewName.findViewById(R.id.dyeng_family_name),
                            nameField = viewName.findViewById(R.id.dyeng_name);

                    familyNameField.setOnFocusChangeListener(focusListener);
                    nameField.setOnFocusChangeListener(focusListener);

                    fieldList.add(familyNameField);
                    fieldList.add(nameField);

                    registerInputField(familyNameField);
                    registerInputField(nameField);

                    TextWatcher editTextWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            listener.setDirty(true);
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    };

                    familyNameField.addTextChangedListener(editTextWatcher);
                    nameField.addTextChangedListener(editTextWatcher);

                    break;
                }
                case "address": {
                    View viewName = mInflater.inflate(R.layout.layout_address_input, null, false);
                    updateRequiredMark(unit.isRequired(), viewName);

                    String label = "";
                    if (unit.getLabel() != null && unit.getLabel().length() > 0) {
                        label = unit.getLabel();
                    } else {
                        label = "郵遞區號, 地址";
                    }

                    TextView titleView = viewName.findViewById(R.id.address_title);
                    titleView.setText(label);

                    if (!TextUtils.isEmpty(unit.getDesc())) {
                        TextView descLabel = viewName.findViewById(R.id.label_description);
                        descLabel.setText(unit.getDesc());
                        descLabel.setVisibility(View.VISIBLE);
                    }

                    fieldContainer.addView(viewName);

                    EditText codeField = viewName.findViewById(R.id.address_code),
                            contentField = viewName.findViewById(R.id.address_content);

                    fieldList.add(codeField);
                    fieldList.add(contentField);

                    registerInputField(codeField);
                    registerInputField(contentField);

                    break;
                }
                case "customize":
                default: {
                    if ("dropdown".equals(unit.getFormat()) || "checkBox".equals(unit.getFormat())) {
                        InputDynamicFieldView fieldView = new InputDynamicFieldView(getActivity());
                        fieldView.setDataType(displayBy);
                        fieldView.init(isRequiredData, unit.isRequired(), unit.getLabel(), unit.getDesc(), unit.getPlaceholder(), 3, getTag(), i);
                        if (unit.getCombolist() != null) {
                            ArrayList<String> comboList = new ArrayList<>();

                            for (int j = 0; j < unit.getCombolist().size(); j++) {
                                String name = stripNumberPrefix(unit.getCombolist().get(j));
                                if (name.length() > 0)
                                    comboList.add(name);
                            }

                            if (comboList.size() != 0) {
                                // When every option strips to an empty string, the raw entries are
                                // shown instead so the list is never empty just because of
                                // stripping.
                                fieldView.setCombolist(comboList.toArray(new String[0]));
                            } else
                                fieldView.setCombolist(unit.getCombolist().toArray(new String[0]));

                        }
                        fieldContainer.addView(fieldView);
                        // For dropdown and checkbox views the value is read from the first child
                        // of the field view, which is expected to be a TextView.
                        fieldList.add((TextView) ((LinearLayout) fieldView.getFieldView()).getChildAt(0));
                    } else if ("time".equals(unit.getFormat())) {
                        InputDynamicFieldView fieldView = createFieldView(unit.getLabel(), unit, 5, i);
                        LinearLayout layout = (LinearLayout) fieldView.getFieldView();
                        // The time layout places hour and minute at children 0 and 2, with a
                        // separator at 1.
                        EditText hourField = (EditText) layout.getChildAt(0);
                        EditText minuteField = (EditText) layout.getChildAt(2);

                        fieldList.add(hourField);
                        fieldList.add(minuteField);

                        registerInputField(hourField);
                        registerInputField(minuteField);
                    } else if ("date".equals(unit.getFormat())) {
                        InputDynamicFieldView dychBirthTitle = createFieldView(unit.getLabel(), unit, 4, i);
                        addThreeFieldsTo(dychBirthTitle, fieldList);
                        registerChildFields(dychBirthTitle);
                    } else if ("number".equals(unit.getFormat())) {
                        InputDynamicFieldView dychBirthTitle = createFieldView(unit.getLabel(), unit, 2, i);
                        EditText field = (EditText) dychBirthTitle.getFieldView();
                        fieldList.add(field);
                        registerInputField(field);
                    } else {
                        InputDynamicFieldView dychBirthTitle = createFieldView(unit.getLabel(), unit, 1, i);
                        EditText field = (EditText) dychBirthTitle.getFieldView();
                        fieldList.add(field);
                        registerInputField(field);
                    }
                    break;
                }
                case "cellphone": {
                    String label = "";
                    if (unit.getLabel() != null && unit.getLabel().length() > 0) {
                        label = unit.getLabel();
                    } else {
                        label = "聯絡方式";
                    }

                    String placeholder = "請輸入手機";
                    if (unit.getPlaceholder() != null && !("").equals(unit.getPlaceholder())) {
                        placeholder = unit.getPlaceholder();
                    }


                    InputDynamicFieldView fieldView = new InputDynamicFieldView(getActivity());
                    fieldView.setDataType(displayBy);
                    fieldView.init(isRequiredData, unit.isRequired(), label, unit.getDesc(), placeholder, 2, getTag(), i);

                    fieldContainer.addView(fieldView);

                    EditText field = (EditText) fieldView.getFieldView();
                    // The phone field accepts at most 12 characters.
                    field.setFilters(new InputFilter[] {new InputFilter.LengthFilter(12)});
                    fieldList.add(field);

                    registerInputField(field);

                    break;
                }
                case "personId": {
                    String label = "";
                    if (unit.getLabel() != null && unit.getLabel().length() > 0) {
                        label = unit.getLabel();
                    } else {
                        label = "身分證字號";
                    }

                    String placeholder = "外籍人士請輸入護照號碼";
                    if (unit.getPlaceholder() != null && !("").equals(unit.getPlaceholder())) {
                        placeholder = unit.getPlaceholder();
                    }

                    InputDynamicFieldView fieldView = new InputDynamicFieldView(getActivity());
                    fieldView.setDataType(displayBy);
                    fieldView.init(isRequiredData, unit.isRequired(), label, unit.getDesc(), placeholder, 1, getTag(), i);
                    fieldView.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

                    fieldContainer.addView(fieldView);

                    EditText field = (EditText) fieldView.getFieldView();
                    fieldList.add(field);

                    registerInputField(field);
                    break;
                }
                case "birthday": {
                    String label = "";
                    if (unit.getLabel() != null && unit.getLabel().length() > 0) {
                        label = unit.getLabel();
                    } else {
                        label = "出生日期";
                    }

                    InputDynamicFieldView dychBirthTitle = createFieldView(label, unit, 4, i);
                    addThreeFieldsTo(dychBirthTitle, fieldList);
                    registerChildFields(dychBirthTitle);
                    break;
                }
                case "date": {
                    InputDynamicFieldView dateField = createFieldView(unit.getLabel(), unit, 4, i);
                    addThreeFieldsTo(dateField, fieldList);
                    registerChildFields(dateField);
                    break;
                }
            }

            if (!unit.getContent().isEmpty()) {
                ArrayList<String> content = new ArrayList<>();

                // Split stored values (yyyyMMdd / HH:mm) into the separate input fields
                if (!"birthday".equals(unit.getType()) && "date".equals(unit.getFormat())) {
                    // A date is split only when it is exactly eight characters, for example
                    // "20240131" becomes "2024", "01" and "31"; any other length leaves content
                    // empty, so no field is filled.
                    String dateString = unit.getContent().get(0);
                    if (dateString.length() == 8) {
                        content.add(dateString.substring(0, 4));
                        content.add(dateString.substring(4, 6));
                        content.add(dateString.substring(6, 8));
                    }
                } else if ("time".equals(unit.getFormat())) {
                    String timeString = unit.getContent().get(0);
                    // A time is split only when it is exactly five characters, for example "09:45"
                    // becomes "09" and "45", skipping the separator at index 2.
                    if (timeString.length() == 5) {
                        content.add(timeString.substring(0, 2));
                        content.add(timeString.substring(3, 5));
                    }
                } else if ("dropdown".equals(unit.getFormat()) || "checkBox".equals(unit.getFormat())) {
                    // Dropdown and checkbox content is shown without its number prefix so that it
                    // matches the stripped labels offered in the list.
                    content.add(stripNumberPrefix(unit.getContent().get(0)));
                } else {
                    content = unit.getContent();
                }

                for (int k = 0; k < content.size(); k++) {
                    // fieldList and content are matched by position, so the k-th stored value goes
                    // into the k-th view; more stored values than views would go past the end of
                    // fieldList.
                    View fieldView = fieldList.get(k);

                    if (fieldView instanceof EditText) {
                        ((EditText) fieldView).setText(content.get(k));
                    } else if (fieldView instanceof TextView) {
                        ((TextView) fieldView).setText(content.get(k));
                    } else if (fieldView instanceof LinearLayout) {
                        if ("chname_gender".equals(unit.getType())) {
                            LinearLayout genderGroup = (LinearLayout) fieldView;

                            switch (content.get(k)) {
                                case "男":
                                    updateGenderSelection("MALE", genderGroup);
                                    break;
                                case "女":
                                    updateGenderSelection("FEMALE", genderGroup);
                                    break;
                            }
                        }
                    }
                }
                // Filling fields from stored content fires the text watchers, which set the dirty
                // flag; clearing it afterwards means pre-filled values do not count as user edits.
                listener.setDirty(false);
            }
        }

        if (inputFields != null && inputFields.size() > 0) {
            // The last registered field is reported so the host can chain focus into the next
            // fragment; null is reported when this fragment has no text input.
            listener.setLastEditText(inputFields.get(inputFields.size() - 1));
        } else {
            listener.setLastEditText(null);
        }

    }

    public final void registerChildFields(InputDynamicFieldView view) {
        LinearLayout dob = (LinearLayout) view.getFieldView();
        // The date layout places year, month and day at children 0, 2 and 4, with separators
        // between them; any change to that layout breaks these casts.
        EditText dobYear = (EditText) dob.getChildAt(0);
        EditText dobMonth = (EditText) dob.getChildAt(2);
        EditText dobDate = (EditText) dob.getChildAt(4);

        registerInputField(dobYear);
        registerInputField(dobMonth);
        registerInputField(dobDate);
    }

    public final void registerInputField(EditText editText) {
        // Each field gets an id from the listener, so ids stay distinct across all passenger
        // fragments that share the same listener; linkNextFocus depends on these ids.
        int viewId = listener.generateViewId();

        editText.setId(viewId);
        inputFields.add(editText);
    }

    public final void addThreeFieldsTo(InputDynamicFieldView view, ArrayList<View> fieldList) {
        LinearLayout dob = (LinearLayout) view.getFieldView();
        EditText dobYear = (EditText) dob.getChildAt(0);
        EditText dobMonth = (EditText) dob.getChildAt(2);
        EditText dobDate = (EditText) dob.getChildAt(4);
        fieldList.add(dobYear);
        fieldList.add(dobMonth);
        fieldList.add(dobDate);
    }

    public final void updateGenderSelection(String type, LinearLayout genderGroup) {

        for (int i = 0; i < genderGroup.getChildCount(); i++) {
            LinearLayout genderLayout = (LinearLayout) genderGroup.getChildAt(i);
            ImageView btn = (ImageView) genderLayout.getChildAt(0);
            TextView label = (TextView) genderLayout.getChildAt(1);

            // Only the option whose tag equals type is highlighted and the rest are reset; any
            // type other than "MALE" records the female value.
            if (genderLayout.getTag().toString().equals(type)) {
                btn.setBackgroundResource(R.drawable.gender_selected);

                label.setTextColor(colorResolver.getColor(getContext(), R.color.red));
                if ("MALE".equals(type)) {
                    this.gender = "男";
                } else {
                    this.gender = "女";
                }
            } else {
                btn.setBackgroundResource(R.drawable.gender_group_button);
                label.setTextColor(colorResolver.getColor(getContext(), R.color.black_color));
            }
        }
    }

    public final InputDynamicFieldView createFieldView(String title, DynamicUnit unit, int inputStyle, int position) {
        InputDynamicFieldView fieldView = new InputDynamicFieldView(getActivity());
        fieldView.setDataType(displayBy);
        fieldView.init(isRequiredData, unit.isRequired(), title, unit.getDesc(), unit.getPlaceholder(), inputStyle, getTag(), position);
        fieldContainer.addView(fieldView);

        return fieldView;
    }

    // Optional fields keep the mark's space on order pages or when any field is required
    public final void updateRequiredMark(boolean isRequired, View view) {
        if (isRequired) {
            view.findViewById(R.id.label_required).setVisibility(View.VISIBLE);
        } else {
            // An optional field keeps the mark's space, hidden but still taking up room, so labels
            // line up with required ones; otherwise the mark is removed from the layout.
            if ("order".equals(displayBy) || isRequiredData) {
                view.findViewById(R.id.label_required).setVisibility(View.INVISIBLE);
            } else {
                view.findViewById(R.id.label_required).setVisibility(View.GONE);
            }
        }
    }

    // Removes a leading "<number>：" prefix from an option label
    public final String stripNumberPrefix(String label) {

        // The separator is the full-width colon, so "1：Adult" becomes "Adult", while a half-width
        // "1:" is left as it is.
        Pattern pattern = Pattern.compile("^\\d+：");
        Matcher matcher = pattern.matcher(label);

        label = matcher.replaceAll("");

        return label.trim();
    }

    public final ArrayList<String> emptyContent(int size) {
        ArrayList<String> contentList = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            contentList.add("");
        }
        return contentList;
    }

    public EditText getInputField(int label) {

        if (inputFields != null && inputFields.size() > 0) {
            // With a non-empty list, an index outside its range throws rather than returning null.
            return inputFields.get(label);
        }

        return null;
    }

    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        }
    };

    public void linkNextFocus(EditText lastEditText, DynamicFieldFragment nextFragment) {
        if (inputFields != null && inputFields.size() > 0) {
            for (int i = 0; i < inputFields.size(); i++) {
                EditText curEditText = inputFields.get(i);
                if (i < inputFields.size() - 1) {
                    EditText nextEditText = inputFields.get(i + 1);

                    if (nextEditText != null) {
                        curEditText.setNextFocusDownId(nextEditText.getId());
                    }
                } else {

                    // The last field of this fragment is linked to the first field of the next
                    // fragment, so keyboard focus moves on to the next passenger.
                    if (lastEditText != null && nextFragment != null) {
                        EditText nextEditText = nextFragment.getInputField(0);
                        if (nextEditText != null) {
                            lastEditText.setNextFocusDownId(nextEditText.getId());
                        }
                    }
                }
            }
        }

    }

    public final void addChNameValues(String label, ArrayList<String> content, EditText familyNameField, EditText nameField) {
        productType = "ticket";
        if (checkNames(label, familyNameField, nameField)) {
            content.add(readTrimmedText(familyNameField));
            content.add(readTrimmedText(nameField));
        }
    }

    public final void addNameValues(String unitType, String label, ArrayList<String> content, EditText familyNameField, EditText nameField) {

        if (unitType.contains("chname")) {

            String familyName = readRequiredText(label, familyNameField.getText().toString().trim());

            // The given name is read only when the family name passed the check, so an error on
            // the family name adds no content.
            if (!"".equals(familyName)) {
                String name = readRequiredText(label, nameField.getText().toString());

                content.add(familyName.toUpperCase());
                content.add(name.toUpperCase());
            }

        } else {
            String familyName = readEnglishSurname(label, familyNameField);

            if (!"".equals(familyName)) {
                String name = readEnglishSurname(label, nameField);

                content.add(familyName.toUpperCase());
                content.add(name.toUpperCase());
            }
        }
    }

    public void setSelectItemAt(int index, int position) {
        // position is the unit index passed to the field view at init, which is valid here only
        // because each unit adds one container child.
        InputDynamicFieldView fieldView = (InputDynamicFieldView) fieldContainer.getChildAt(position);
        fieldView.setSelectItem(index);
    }


    public void collectAndSubmit() {
        // The error state is reset first, because the read helpers record problems in errorMessage
        // and hasError during this pass, and that decides between submitting and showing the
        // dialog.
        errorMessage = "";
        hasError = false;
        isUpdate = false;

        ArrayList<DynamicUnit> submitData = new ArrayList<>();
        for (int i = 0; i < dynamicUnits.size(); i++) {
            // This assumes the container holds exactly one child per unit, in the same order as
            // dynamicUnits; the build loop adds one top-level view for each unit it handles.
            View view = fieldContainer.getChildAt(i);
            DynamicUnit unit = dynamicUnits.get(i);

            String label = "";
            ArrayList<String> content = new ArrayList<>();

            String familyName = "", name = "";

            String unitType = unit.getType();

            switch (unitType) {
                case "chname":
                    EditText chFamilyNameField = view.findViewWithTag("ch_family_name"),
                            chNameField = view.findViewWithTag("ch_name");
                    label = ((TextView) view.findViewById(R.id.dychn_name_title)).getText().toString();

                    familyName = chFamilyNameField.getText().toString().trim();
                    name = chNameField.getText().toString().trim();

                    // An optional name with only one part filled still submits that part and
                    // leaves the other empty; a required name, or one with both parts filled, goes
                    // through the full check.
                    if (!unit.isRequired() && (familyName.equals("") || name.equals(""))) {
                        if (familyName.equals("") && name.equals("")) {
                            content.addAll(emptyContent(2));
                        } else {
                            if (!familyName.equals("")) {
                                content.add(readRequiredText(label, familyName));
                                content.add("");
                                isUpdate = true;
                            } else {
                                content.add("");
                                content.add(readRequiredText(label, name));
                                isUpdate = true;
                            }
                        }
                    } else {
                        addChNameValues(label, content, chFamilyNameField, chNameField);
                        isUpdate = true;
                    }
                    unit.setContent(content);
                    break;

                case "enname":
                    EditText enFamilyNameField = view.findViewWithTag("eh_family_name"),
                            enNameField = view.findViewWithTag("eh_name");
                    label = ((TextView) view.findViewById(R.id.dyeng_name_title)).getText().toString();
                    familyName = enFamilyNameField.getText().toString().trim();
                    name = enNameField.getText().toString().trim();

                    if (!unit.isRequired() && (familyName.equals("") || name.equals(""))) {
                        if (familyName.equals("") && name.equals("")) {
                            content.addAll(emptyContent(2));

                        } else {
                            if (!familyName.equals("")) {

                                content.add(readEnglishSurname(label, enFamilyNameField));
                                content.add("");
                                isUpdate = true;
                            } else {
                                content.add("");
                                content.add(readEnglishSurname(label, enNameField));
                                isUpdate = true;
                            }
                        }
                    } else {
                        addNameValues(unit.getType(), label, content, enFamilyNameField, enNameField);
                        isUpdate = true;
                    }

                    unit.setContent(content);
                    break;
                case "chname_gender":

                    LinearLayout chNameGenderLayout = (LinearLayout) view;
                    LinearLayout namesLayout = (LinearLayout) chNameGenderLayout.getChildAt(0);
                    chFamilyNameField = namesLayout.findViewWithTag("ch_family_name");
                    chNameField = namesLayout.findViewWithTag("ch_name");
                    label = ((TextView) namesLayout.findViewById(R.id.dychn_name_title)).getText().toString();

                    familyName = chFamilyNameField.getText().toString().trim();
                    name = chNameField.getText().toString().trim();

                    // The gender value is appended as a third entry even when empty, so optional
                    // chname_gender content always holds three values.
                    if (!unit.isRequired() && (familyName.equals("") || name.equals("") || gender.equals(""))) {
                        if (familyName.equals("") && name.equals("")) {
                            content.addAll(emptyContent(2));
                        } else if (!familyName.equals("") && !name.equals("")) {
                            addChNameValues(label, content, chFamilyNameField, chNameField);
                            isUpdate = true;
                        } else {
                            if (!familyName.equals("")) {
                                content.add(readRequiredText("中文姓名", familyName));
                                content.add("");
                                isUpdate = true;
                            } else {
                                content.add("");
                                content.add(readRequiredText("中文姓名", name));
                                isUpdate = true;
                            }
                        }

                        if (!gender.equals("")) {
                            content.add(gender);
                            isUpdate = true;
                        } else {
                            content.add("");
                        }
                    } else {
                        addChNameValues(label, content, chFamilyNameField, chNameField);
                        content.add(requireSelection("性別", gender));
                        isUpdate = true;
                    }
                    unit.setContent(content);

                    break;

                case "address":

                    EditText addressCodeField = view.findViewWithTag("address_code"),
                            addressContentField = view.findViewWithTag("address_content");
                    label = ((TextView) view.findViewById(R.id.address_title)).getText().toString();
                    content = new ArrayList<>();
                    String addressCode = addressCodeField.getText().toString().trim();
                    String addressContent = addressContentField.getText().toString().trim();

                    // When required, or when both parts are present, code and address are checked
                    // together; an optional address with a single part keeps only that part.
                    if (unit.isRequired() || (!addressCode.equals("") && !addressContent.equals(""))) {
                        String[] addressData = readNumberAndCode(label, addressCode, addressContent);
                        content.add(addressData[0]);
                        content.add(addressData[1]);
                        isUpdate = true;
                    } else if (addressCode.equals("") && addressContent.equals("")) {
                        content.addAll(emptyContent(2));
                    } else if (!addressCode.equals("")) {
                        content.add(validateDecimal(label, addressCodeField.getText().toString()));
                        content.add("");
                        isUpdate = true;
                    } else {
                        content.add("");
                        content.add(readRequiredText(label, addressContentField.getText().toString()));
                        isUpdate = true;
                    }

                    unit.setContent(content);

                    break;
                case "personId":
                    InputDynamicFieldView idField = (InputDynamicFieldView) view;
                    content = new ArrayList<>();
                    if (!unit.isRequired() && "".equals(idField.getStringFromField())) {
                        unit.setContent(emptyContent(1));
                    } else {
                        content.add(readIdentityNo(idField.getTitleFromField(), idField.getStringFromField()));
                        unit.setContent(content);
                        isUpdate = true;
                    }
                    break;
                case "birthday":
                    InputDynamicFieldView dobField = (InputDynamicFieldView) view;

                    if (!unit.isRequired() && "".equals(dobField.getStringFromField())) {
                        unit.setContent(emptyContent(3));
                    } else {


                        String dateString = readBirthDate((LinearLayout) dobField.getFieldView(), dobField.getTitleFromField(), "dash");
                        if (dateString.length() != 0) {
                            content = new ArrayList<>();
                            // The "dash" format gives something like "1990-05-20", which is split
                            // into three entries in year, month and day order.
                            String[] dateValue = dateString.split("-");
                            for (int j = 0; j < dateValue.length; j++) {
                                content.add(dateValue[j]);
                            }
                            unit.setContent(content);
                            isUpdate = true;
                        }
                    }
                    break;
                case "customize":
                default:
                    InputDynamicFieldView fieldView = (InputDynamicFieldView) view;
                    String input = "";
                    if (!unit.isRequired() && "".equals(fieldView.getStringFromField())) {
                        unit.setContent(emptyContent(1));
                    } else {
                        if (fieldView.getInputStyle() == 4) {
                            String dateString = readDateFromFields(unit.getLabel(), (LinearLayout) fieldView.getFieldView());

                            if (dateString.length() != 0)
                                input = dateString.replace("-", "");
                        } else if (fieldView.getInputStyle() == 5) {
                            input = readTimeHHmm(unit.getLabel(), (LinearLayout) fieldView.getFieldView());

                        } else if (fieldView.getInputStyle() == 2) {

                            if ("cellphone".equals(unit.getType())) {
                                input = readTaiwanMobile(unit.getLabel(), fieldView.getStringFromField());
                            } else {
                                input = validateDecimal(unit.getLabel(), fieldView.getStringFromField());
                            }

                        } else if (fieldView.getInputStyle() == 3) {
                            String selected = requireSelection(unit.getLabel(), fieldView.getStringFromField());

                            // Map the displayed option back to its original, prefixed entry
                            for (String label2 : unit.getCombolist()) {
                                if (stripNumberPrefix(label2).equals(selected)) {
                                    input = label2;
                                    break;
                                }
                            }
                        } else {
                            input = readRequiredText(unit.getLabel(), fieldView.getStringFromField()).toUpperCase();
                        }

                        content = new ArrayList<>();
                        content.add(input);
                        unit.setContent(content);
                        isUpdate = true;

                    }
                    break;
            }
            submitData.add(unit);
        }


        // Units are updated in place even when validation fails; only the submit step waits for
        // hasError to be false.
        if (!hasError) {
            listener.submitUnits(submitData, ticketNm, isUpdate, titleView.getText().toString());
        } else {
            listener.showConfirmDialog("請確認資料正確 - " + titleView.getText(), errorMessage);
        }
    }

    public final void bindViews() {
        titleView = rootView.findViewById(R.id.passenger_title);
        fieldContainer = rootView.findViewById(R.id.ticket_field_container);
    }
}
