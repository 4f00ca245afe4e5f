/*
 * Builds one form field in code and reads its value back. setDataType must come before init, while
 * setCombolist may come any time before a tap. init clears the view and lays out a title row, an
 * optional description and an input chosen by the input style. getStringFromField later finds the
 * input by its type and child positions, so the child order built here has to stay as it is. A
 * choice field opens a list dialog on tap and shows the answer only when the host calls
 * setSelectItem.
 */
package com.valnelor.tool.others;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.dialog2.ListChoiceDialog;

/**
 * One field of a dynamic order form (the fields the server asks for): a title with its required
 * mark, an optional description, and the input, whose kind is the input style:
 * <ul>
 * <li>1: a line of text;</li>
 * <li>2: a number (phone, amount);</li>
 * <li>3: a choice from a list: a row whose first child shows the choice; a tap opens a
 * {@link ListChoiceDialog} tagged "&lt;fragment tag&gt;_dynamicDropdown_&lt;position&gt;", whose
 * answer the host passes back through {@link #setSelectItem(int)};</li>
 * <li>4: a date: year, month and day fields at children 0, 2 and 4 of a row;</li>
 * <li>5: a time: hour and minute fields at children 0 and 2 of a row.</li>
 * </ul>
 */
public class InputDynamicFieldView extends LinearLayout {

    public static final int STYLE_TEXT = 1;
    public static final int STYLE_NUMBER = 2;
    public static final int STYLE_CHOICE = 3;
    public static final int STYLE_DATE = 4;
    public static final int STYLE_TIME = 5;

    /**
     * Read only inside init, so it must be set before init to affect the mark.
     */
    private String dataType;
    private int inputStyle;
    private TextView titleView;
    private View fieldView;
    /**
     * Empty until setCombolist is called, and a tap on the choice row does nothing while it is
     * empty.
     */
    private String[] combolist = new String[0];
    /**
     * -1 means nothing is chosen. The value is passed to the dialog as its current selection.
     */
    private int selectedIndex = -1;
    private String placeholder;

    public InputDynamicFieldView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** Where the form is shown ("order" keeps the space of an optional field's mark). */
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Builds the field.
     *
     * @param isRequiredData whether the form has required fields (an optional field then keeps
     *                       its mark's space, so the titles line up)
     * @param isRequired     whether this field is required
     * @param fragmentTag    tag of the form's fragment, for the choice dialog's tag
     * @param position       the field's position in the form
     */
    public void init(boolean isRequiredData, boolean isRequired, String title, String desc,
                     String placeholder, int inputStyle, final String fragmentTag, final int position) {
        // Clears earlier children so that init can rebuild the same view.
        removeAllViews();
        this.inputStyle = inputStyle;
        // Stored before the switch because buildChoice reads this field, not a parameter.
        this.placeholder = placeholder;
        setPadding(0, dp(8), 0, dp(8));

        LinearLayout titleRow = new LinearLayout(getContext());
        titleRow.setOrientation(HORIZONTAL);
        TextView mark = new TextView(getContext());
        mark.setText("*");
        mark.setTextColor(0xFFE53935);
        // INVISIBLE keeps the mark's width so the title lines up with required ones, while GONE
        // drops the width.
        if (isRequired) {
            mark.setVisibility(VISIBLE);
        } else if ("order".equals(dataType) || isRequiredData) {
            mark.setVisibility(INVISIBLE);
        } else {
            mark.setVisibility(GONE);
        }
        titleView = new TextView(getContext());
        titleView.setText(title);
        titleRow.addView(mark);
        titleRow.addView(titleView);
        addView(titleRow);

        if (!TextUtils.isEmpty(desc)) {
            TextView descView = new TextView(getContext());
            descView.setText(desc);
            addView(descView);
        }

        switch (inputStyle) {
            case STYLE_CHOICE:
                fieldView = buildChoice(fragmentTag, position);
                break;
            case STYLE_DATE:
                // Five parts give inputs at children 0, 2 and 4 with lengths 4, 2 and 2. The hints
                // double as format labels.
                fieldView = buildRow(new String[]{"YYYY", "-", "MM", "-", "DD"}, new int[]{4, 2, 2});
                break;
            case STYLE_TIME:
                fieldView = buildRow(new String[]{"HH", ":", "mm"}, new int[]{2, 2});
                break;
            case STYLE_NUMBER: {
                EditText edit = newEdit(placeholder);
                // The decimal flag lets amounts take a decimal point.
                edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                fieldView = edit;
                break;
            }
            case STYLE_TEXT:
            // Any unknown style also becomes a line of text.
            default: {
                EditText edit = newEdit(placeholder);
                edit.setInputType(InputType.TYPE_CLASS_TEXT);
                fieldView = edit;
                break;
            }
        }
        // Added last, so the input is always the final child.
        addView(fieldView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private EditText newEdit(String hint) {
        EditText edit = new EditText(getContext());
        edit.setHint(hint);
        edit.setSingleLine(true);
        return edit;
    }

    /** Fields separated by fixed texts: even children are inputs of the given lengths. */
    private LinearLayout buildRow(String[] parts, int[] lengths) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int field = 0;
        for (int i = 0; i < parts.length; i++) {
            // Even indices are inputs and odd ones separators. The lengths array needs one entry
            // per input, and field counts inputs separately from i.
            if (i % 2 == 0) {
                EditText edit = newEdit(parts[i]);
                edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(lengths[field++])});
                edit.setGravity(Gravity.CENTER);
                // Weight 1 with zero width gives every input in a row the same width.
                row.addView(edit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            } else {
                TextView sep = new TextView(getContext());
                sep.setText(parts[i]);
                sep.setPadding(dp(4), 0, dp(4), 0);
                row.addView(sep);
            }
        }
        return row;
    }

    private LinearLayout buildChoice(final String fragmentTag, final int position) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setPadding(0, dp(10), 0, dp(10));
        TextView choice = new TextView(getContext());
        choice.setHint(placeholder);
        row.addView(choice, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView arrow = new TextView(getContext());
        arrow.setText("▼");
        row.addView(arrow);
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog needs a FragmentActivity's fragment manager. With any other context,
                // or with no options, the tap does nothing.
                if (!(getContext() instanceof FragmentActivity) || combolist.length == 0) {
                    return;
                }
                // Built at tap time from the form's tag and position, for example
                // "order_dynamicDropdown_3", so the host can tell which field an answer belongs
                // to.
                String tag = fragmentTag + "_dynamicDropdown_" + position;
                ListChoiceDialog dialog = new ListChoiceDialog();
                // The field's title becomes the dialog's title, and the current index its
                // selection.
                dialog.setArgs(titleView.getText().toString(), combolist, selectedIndex, tag);
                dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), tag);
            }
        });
        return row;
    }

    /** The options of a choice field. */
    public void setCombolist(String[] combolist) {
        this.combolist = combolist == null ? new String[0] : combolist;
    }

    /** Shows the option at the index as the choice. */
    public void setSelectItem(int index) {
        // Ignored for non-choice fields and for an index outside the options, which leaves the
        // shown choice unchanged.
        if (inputStyle != STYLE_CHOICE || index < 0 || index >= combolist.length) {
            return;
        }
        // Kept so the next opening of the dialog receives it as the current selection.
        selectedIndex = index;
        ((TextView) ((LinearLayout) fieldView).getChildAt(0)).setText(combolist[index]);
    }

    /** Input type of a text or number field. */
    public void setInputType(int type) {
        if (fieldView instanceof EditText) {
            EditText edit = (EditText) fieldView;
            // A type with no class bits gets the text class added; TYPE_TEXT_FLAG_CAP_CHARACTERS
            // alone, for example, becomes a capitalised text field. Row fields ignore the call.
            if ((type & InputType.TYPE_MASK_CLASS) == 0) {
                type |= InputType.TYPE_CLASS_TEXT;
            }
            edit.setInputType(type);
        }
    }

    /** The input: an EditText (styles 1, 2) or the row of the choice, date or time. */
    public View getFieldView() {
        return fieldView;
    }

    public int getInputStyle() {
        return inputStyle;
    }

    public String getTitleFromField() {
        return titleView == null ? "" : titleView.getText().toString();
    }

    /** What was typed or chosen, trimmed; the parts of a date or time joined; "" when empty. */
    public String getStringFromField() {
        if (fieldView instanceof EditText) {
            return ((EditText) fieldView).getText().toString().trim();
        }
        if (fieldView instanceof LinearLayout) {
            LinearLayout row = (LinearLayout) fieldView;
            // Reads the shown choice. The placeholder is only a hint, so an unchosen field gives
            // "".
            if (inputStyle == STYLE_CHOICE) {
                return ((TextView) row.getChildAt(0)).getText().toString().trim();
            }
            StringBuilder sb = new StringBuilder();
            // Steps over the separators. A date of 2024, 05 and 09 gives "20240509", and a time of
            // 09 and 30 gives "0930". Blank parts simply drop out.
            for (int i = 0; i < row.getChildCount(); i += 2) {
                sb.append(((TextView) row.getChildAt(i)).getText().toString().trim());
            }
            return sb.toString();
        }
        // Reached before init, when there is no input yet.
        return "";
    }
}
