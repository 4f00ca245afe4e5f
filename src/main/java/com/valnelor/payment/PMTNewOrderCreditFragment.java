package com.valnelor.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.common.apiclient.MemberUrlBuilder;
import com.valnelor.common.webview.WebViewActivity;
import com.valnelor.product.IdValidator;

import app.logging.AnalyticsTracker;
import app.logging.PaymentTracker;
import util.ResourceHelper;

import java.util.Calendar;

/**
 * Credit-card entry panel for a new order. Validation getters record problems in hasError and
 * errorMessage instead of throwing, so one pass can collect every message.
 */
public class PMTNewOrderCreditFragment extends Fragment {

    public EditText holderNameInput;
    public EditText idNumberInput;
    public EditText birthInput;
    public EditText checkCodeInput;
    public EditText cardNumberInput;
    public EditText expiryInput;

    public ConstraintLayout cardInfoLayout;
    public ConstraintLayout esunLayout;
    public LinearLayout inputLayout;
    public TextView clearButton;

    public ImageView esunIcon;
    public ImageView normalIcon;

    public TextView esunTitle;
    public TextView normalTitle;
    public ImageView cardBrandIcon;

    public TextView payerInfoText;
    public String bankInfoUrl;

    public TextView promoLink;

    public LinearLayout optionGroup;
    public LinearLayout payChoiceLayout;
    public TextView insOrderNote;
    public TextView errorText;

    public CreditFragmentListener listener;
    public MemberUrlBuilder apiClient;
    public IdValidator validator;
    public ResourceHelper resourceHelper;

    public String payChoice = "N";
    public boolean esunEnabled;
    public String lastCardNo = "";
    public boolean hasError;
    public String errorMessage;
    public View esunDivider;

    public interface CreditFragmentListener {
        void onCardNumberEntered(String cardNo);
        void onApiClientReady(MemberUrlBuilder builder);
    }


    public enum Type {
        NORMAL,
        ESUN,
        ERROR
    }


    /**
     * The hosting activity must implement CreditFragmentListener; any other host fails at attach
     * time with ClassCastException.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof CreditFragmentListener) {
            listener = (CreditFragmentListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }
    /**
     * Requires non-null arguments. bindViews must run before setupPromoClick, because
     * setupPromoClick walks optionGroup, which bindViews assigns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pmt_neworder_credit, container, false);
        validator = new IdValidator();
        resourceHelper = new ResourceHelper();
        apiClient = new MemberUrlBuilder();
        bankInfoUrl = getArguments().getString("bankInfoUrl");
        bindViews(view);
        addTextWatchers();
        setupPromoClick(view);
        listener.onApiClientReady(apiClient);
        return view;
    }

    /**
     * The promo link opens the bank page only when bankInfoUrl is non-empty, so taps do nothing
     * until a URL is supplied.
     */
    public final void setupPromoClick(final View rootView) {
        promoLink = (TextView) rootView.findViewById(R.id.promo_link);
        promoLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bankInfoUrl != null && bankInfoUrl.length() > 0) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("parent", "creditcard");
                    intent.putExtra("title", "信用卡特惠");
                    intent.putExtra("url", bankInfoUrl);
                    PMTNewOrderCreditFragment.this.startActivity(intent);
                    if (PMTNewOrderCreditFragment.this.getArguments() != null)
                        PaymentTracker.sendEvent("log_main_bank", "motoinput_html5", PMTNewOrderCreditFragment.this.getArguments().getString("h5Type"));

                    AnalyticsTracker.trackEvent("payment_bank", null);
                }
            }
        });
        // Every child of optionGroup must be a LinearLayout whose tag names its pay choice; the
        // tag string becomes payChoice.
        for (int i = 0; i < optionGroup.getChildCount(); ++i) {
            ((LinearLayout) optionGroup.getChildAt(i)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPayChoice(view.getTag().toString());
                }
            });
        }
    }

    /*View binding*/
    public final void bindViews(View view) {
        holderNameInput = (EditText) view.findViewById(R.id.name_question_view);
        idNumberInput = (EditText) view.findViewById(R.id.id_question_view);
        checkCodeInput = (EditText) view.findViewById(R.id.code_question_view);
        birthInput = (EditText) view.findViewById(R.id.birthday_question_view);

        cardInfoLayout = (ConstraintLayout) view.findViewById(R.id.card_info_layout);
        inputLayout = (LinearLayout) view.findViewById(R.id.input_layout);

        cardNumberInput = (EditText) view.findViewById(R.id.card_number_question_view);
        expiryInput = (EditText) view.findViewById(R.id.expire_date_question_view);

        clearButton = (TextView) view.findViewById(R.id.clear_card_no_view);

        esunLayout = (ConstraintLayout) view.findViewById(R.id.esun_info_layout);
        esunDivider = view.findViewById(R.id.esun_divider);


        errorText = (TextView) view.findViewById(R.id.cart_payment_prompt);
        cardBrandIcon = (ImageView) view.findViewById(R.id.cart_payment_type);

        payChoiceLayout = (LinearLayout) view.findViewById(R.id.convert_banks_layout);
        optionGroup = (LinearLayout) view.findViewById(R.id.convert_ways);

        esunTitle = (TextView) view.findViewById(R.id.esun_panel_title);
        esunIcon = (ImageView) view.findViewById(R.id.esun_panel_image);

        normalTitle = (TextView) view.findViewById(R.id.normal_panel_title);
        normalIcon = (ImageView) view.findViewById(R.id.normal_panel_image);

        // esunEnabled must be set before setCardInfoVisible, which reads it to choose between the
        // two panels.
        esunEnabled = getArguments().getBoolean("canUseEsun", false);

        setCardInfoVisible(getArguments().getBoolean("showCardInfo", true));

        birthInput.setHint(ApplicationController.getInstance().getCurrentYear() + " - 01 - 31");

        insOrderNote = (TextView)view.findViewById(R.id.bossbank_ins_prompt);
        if(getArguments().getBoolean("isInsOrder",false)) {
            insOrderNote.setVisibility(View.VISIBLE);
        }

        payerInfoText = (TextView) view.findViewById(R.id.linepay_payer_info);
        updatePayerInfoText(getArguments().getString("payChoice"));
    }

    /**
     * Marks only the child whose tag equals option as selected and clears the rest. payChoice is
     * stored even if no tag matches.
     */
    public final void selectPayChoice(String option) {
        for (int i = 0; i < optionGroup.getChildCount(); ++i) {
            LinearLayout optionView = (LinearLayout) optionGroup.getChildAt(i);
            ImageView image = ((ImageView) optionView.getChildAt(0));
            TextView text = ((TextView) optionView.getChildAt(1));
            if (optionView.getTag().toString().equals(option)) {
                setOptionSelected(image, text);
            } else {
                setOptionUnselected(image, text);
            }
        }
        payChoice = option;
    }


    /**
     * Resets only hasError, not errorMessage. Use clearErrors to reset the accumulated text.
     */
    public void clearInputs() {
        hasError = false;
        holderNameInput.setText("");
        idNumberInput.setText("");
        birthInput.setText("");
        checkCodeInput.setText("");
        cardNumberInput.setText("");
        expiryInput.setText("");
    }

    /**
     * Call before a round of getter validation; every getter appends to errorMessage rather than
     * replacing it.
     */
    public void clearErrors() {
        hasError = false;
        errorMessage = "";
    }

    public void fillHolderAndId(String lName, String fName, String idNo, String birth) {
        this.holderNameInput.setText(lName + fName);
        this.idNumberInput.setText(idNo);
        // A birth value shorter than 8 characters is treated as absent and clears the field.
        if (birth != null && birth.length() >= 8) {
            this.birthInput.setText(birth);
        } else {
            this.birthInput.setText("");
        }
        this.birthInput.clearFocus();
    }

    /**
     * Clears the card fields and re-runs setCardInfoVisible, which also resets both panel options
     * to unselected.
     */
    public void fillCardInfo(String payType, String bankUrl, boolean isShowCardInfo, boolean canUserEsun) {
        cardNumberInput.setText("");
        expiryInput.setText("");
        checkCodeInput.setText("");
        bankInfoUrl = bankUrl;
        esunEnabled = canUserEsun;
        updatePayerInfoText(payType);
        setCardInfoVisible(isShowCardInfo);
    }

    /**
     * An empty or null msg hides the promo text and also hides the pay choice options; a non-empty
     * msg leaves their visibility unchanged.
     */
    public void showPromoText(String msg) {
        if (!TextUtils.isEmpty(msg) && errorText != null) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(msg);
        } else if (errorText != null) {
            errorText.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(msg)) {
            setPayChoiceVisible(false);
        }
    }

    public void setPayChoiceVisible(boolean show) {
        if (show) {
            payChoiceLayout.setVisibility(View.VISIBLE);
            // Re-applies the stored payChoice so the highlighted option matches it when shown
            // again.
            selectPayChoice(payChoice);
        } else {
            payChoiceLayout.setVisibility(View.GONE);
        }
    }


    /**
     * A visible promo/prompt text counts as a validation error, and its text is appended to
     * errorMessage.
     */
    public void checkPromoError() {
        if (errorText.getVisibility() == View.VISIBLE) {
            hasError = true;
            errorMessage += errorText.getText().toString();
        }
    }

    /* TextWatchers */

    public final void addTextWatchers() {
        final TextWatcher customTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // formatInput rewrites the Editable, which fires this watcher again. It only stops
                // because formatInput skips the replace when nothing changes.
                formatInput(s, "birth");
            }
        };
        birthInput.addTextChangedListener(customTextWatcher);

        TextWatcher expireDateTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button follows whether the expiry field has any text.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
                formatInput(s, "cardDate");
            }
        };
        expiryInput.addTextChangedListener(expireDateTextWatcher);

        cardNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //change card type according to number input
                if (start == 0 && s.length() > 0 && cardBrandIcon != null) {
                    // The leading digit picks the icon: 3 shows the AE icon, 4 Visa, 5 Master; any
                    // other digit hides it.
                    switch (s.charAt(0)) {
                        case '3':
                            cardBrandIcon.setVisibility(View.VISIBLE);
                            cardBrandIcon.setImageDrawable(resourceHelper.getDrawable(getActivity().getBaseContext(), R.drawable.cart_payment_type_ae));
                            break;
                        case '4':
                            cardBrandIcon.setVisibility(View.VISIBLE);
                            cardBrandIcon.setImageDrawable(resourceHelper.getDrawable(getActivity().getBaseContext(), R.drawable.cart_payment_type_visa));
                            break;
                        case '5':
                            cardBrandIcon.setVisibility(View.VISIBLE);
                            cardBrandIcon.setImageDrawable(resourceHelper.getDrawable(getActivity().getBaseContext(), R.drawable.cart_payment_type_master));
                            break;
                        default:
                            cardBrandIcon.setVisibility(View.GONE);
                    }
                } else if (start == 0 && s.length() == 0 && cardBrandIcon != null) {
                    cardBrandIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Format first so onCardNumberChanged reads the separated text; it strips
                // non-digits itself.
                formatInput(s, "cardNo");
                onCardNumberChanged();
            }

        });
    }

    public final void setOptionUnselected(ImageView image, TextView text) {
        image.setBackgroundResource(R.drawable.payment_checkbox);
        image.setTag("nonPress");
        text.setTextColor(resourceHelper.getColor(getContext(), R.color.paymentNormal));
    }

    public final void setOptionSelected(ImageView image, TextView text) {
        image.setBackgroundResource(R.drawable.payment_checkbox_press);
        image.setTag("press");
        text.setTextColor(resourceHelper.getColor(getContext(), R.color.paymentPress));
    }

    /**
     * Both option marks are reset here, so after any call getSelectedType reports ERROR on the
     * ESUN path until the user taps an option.
     */
    public final void setCardInfoVisible(boolean show) {
        setOptionUnselected(normalIcon, normalTitle);
        setOptionUnselected(esunIcon, esunTitle);
        if (!show) {
            cardInfoLayout.setVisibility(View.GONE);
        } else {
            cardInfoLayout.setVisibility(View.VISIBLE);
            if (esunEnabled) {
                showEsunSection();
            } else {
                esunLayout.setVisibility(View.GONE);
                esunDivider.setVisibility(View.GONE);
                inputLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void showEsunSection() {
        esunLayout.setVisibility(View.VISIBLE);
        esunDivider.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.GONE);
        // The icon and the title of each option share the same effect, so tapping either selects
        // that option.
        esunIcon.setOnClickListener(this::onEsunOptionClick);
        esunTitle.setOnClickListener(this::onEsunTitleClick);
        normalIcon.setOnClickListener(this::onNormalOptionClick);
        normalTitle.setOnClickListener(this::onNormalTitleClick);
    }

    private void onEsunOptionClick(View v) {
        setOptionSelected(esunIcon, esunTitle);
        setOptionUnselected(normalIcon, normalTitle);
        inputLayout.setVisibility(View.GONE);
    }

    private void onEsunTitleClick(View v) {
        setOptionSelected(esunIcon, esunTitle);
        setOptionUnselected(normalIcon, normalTitle);
        inputLayout.setVisibility(View.GONE);
    }

    private void onNormalOptionClick(View v) {
        setOptionSelected(normalIcon, normalTitle);
        setOptionUnselected(esunIcon, esunTitle);
        inputLayout.setVisibility(View.VISIBLE);
    }

    private void onNormalTitleClick(View v) {
        setOptionSelected(normalIcon, normalTitle);
        setOptionUnselected(esunIcon, esunTitle);
        inputLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Keeps only the first 9 digits. The listener fires once per distinct 9-digit prefix, e.g.
     * typing the 10th to 16th digit of "1234 - 5678 - 9..." does not refire. Dropping below 9
     * digits clears the promo text.
     */
    public void onCardNumberChanged() {
        String previousCardNo = lastCardNo;
        String cardNuberOutput = cardNumberInput.getText().toString().replaceAll("\\D", "");

        lastCardNo = cardNuberOutput.length() >=  9 ? cardNuberOutput.substring(0, 9) : cardNuberOutput;

        // Comparing with the previous prefix prevents repeat callbacks while later digits are
        // typed.
        if (lastCardNo.length() == 9 && !previousCardNo.equals(lastCardNo)) {
            listener.onCardNumberEntered(lastCardNo);
        } else if (lastCardNo.length() < 9) {
            showPromoText("");
        }
    }

    /**
     * Selection is read from the image tags set by setOptionSelected ("press"). Without the ESUN
     * option the result is always NORMAL.
     */
    public Type getSelectedType() {
        if (esunEnabled) {
            if (normalIcon.getTag() == "press")
                return Type.NORMAL;
            else if (esunIcon.getTag() == "press")
                return Type.ESUN;
            else {
                hasError = true;
                errorMessage += "請選擇 玉山易遊卡或輸入卡號\n";
                return Type.ERROR;
            }
        } else {
            return Type.NORMAL;
        }
    }

    public final void updatePayerInfoText(String payChoice) {
        if ("LINE-PAY1".equals(payChoice)) {
            payerInfoText.setText("付款人資料");
        }
    }


    /* Getter */


    public String getCardNumber() {
        // Returns the 16 digits only when they pass validation; otherwise returns "" and appends a
        // message.
        boolean compliance = false;
        String cardNumberInputStr = cardNumberInput.getText().toString().replaceAll("\\D", "");

        if (cardNumberInputStr.equals("")) {
            hasError = true;
            errorMessage += "請填寫 卡號\n";
        } else if (cardNumberInputStr.length() != 16) {
            hasError = true;
            errorMessage += "請確認 卡號\n";
        } else if (!validator.isValidCardNumber(cardNumberInputStr)) {
            hasError = true;
            errorMessage += "請確認 卡號\n";
        } else {
            compliance = true;
        }
        return compliance ? cardNumberInputStr : "";
    }

    /**
     * Returns {yyyy, MM}. Entries stay null when the input is too short or fails to parse.
     */
    public String[] getExpiry() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentCentury = currentYear / 100;
        int inputYear = 0;
        int inputMonth = 0;

        String[] expireDate = new String[2];

        // formatInput inserts "/" only once a third digit is typed, so length >= 3 is taken to
        // mean both parts are present.
        if (expiryInput.getText().length() < 3) {
            hasError = true;
            errorMessage += "請確認 有效期\n";
        } else  {
            String expiryStr_year = expiryInput.getText().toString().split("/")[1].replace(" ", "");
            String expiryStr_month = expiryInput.getText().toString().split("/")[0].replace(" ", "");

            if (expiryStr_year.length() < 2) {
                hasError = true;
                errorMessage += "請確認 有效期：到期年應為2碼（例如：25）\n";
            } else {
                try {
                    // The two-digit year is placed in the current century, e.g. in 2025 the input
                    // "12/27" gives 2027 and month 12.
                    inputYear = currentCentury * 100 + Integer.parseInt(expiryStr_year);
                    inputMonth = Integer.parseInt(expiryStr_month);
                    expireDate[0] = String.format("%04d", inputYear);
                    expireDate[1] = String.format("%02d", inputMonth);
                } catch (Exception e) {
                    e.printStackTrace();
                    hasError = true;
                    errorMessage += "請確認 有效期\n";
                    return expireDate;
                }
                if (!validator.isValidDate(expireDate[0] + expireDate[1], "yyyyMM")) {
                    hasError = true;
                    errorMessage += "請確認 有效期\n";
                } else {

                    // currentMonth was shifted to 1-based so it compares directly with the typed
                    // month; a card expiring this month still passes.
                    if ((inputYear == currentYear && inputMonth < currentMonth ) || inputYear < currentYear) {
                        hasError = true;
                        errorMessage += "信用卡有效期已過\n";
                    }
                }
            }
        }

        return expireDate;
    }

    public String getHolderName() {
        String userName = holderNameInput.getText().toString().replace(" ", "");
        if (userName.equals("")) {
            hasError = true;
            errorMessage += "請填寫 持卡人\n";
            return "";
        } else {
            return userName;
        }
    }

    /**
     * Upper-cases the ID before validating. An invalid ID is still returned, with an error
     * recorded.
     */
    public String getIdNumber() {
        String idNum = idNumberInput.getText().toString().replace(" ", "").toUpperCase();
        if (idNum.equals("")) {
            hasError = true;
            errorMessage += "請填寫 身分證\n";
            return "";
        } else {
            if (!validator.isValidIdNumber(idNum)) {
                hasError = true;
                errorMessage += "請確認 身分證\n";
            }
            return idNum;
        }
    }

    /**
     * The check code must be exactly 3 digits after non-digits are removed; anything else returns
     * "".
     */
    public String getCheckCode() {
        String checkingCode = checkCodeInput.getText().toString().replaceAll("\\D", "");
        if (checkingCode.equals("")) {
            hasError = true;
            errorMessage += "請填寫 檢查碼\n";
            return "";
        } else {
            if (checkingCode.length() != 3) {
                hasError = true;
                errorMessage += "請確認 檢查碼\n";
                return "";
            } else {
                return checkingCode;
            }
        }
    }

    /**
     * Spaces are removed, so the formatted "1990 - 01 - 31" is checked as "1990-01-31" against
     * yyyy-MM-dd.
     */
    public String getBirthDate() {
        String birthStr = birthInput.getText().toString().replace(" ", "");
        if (birthStr.length() == 0) {
            hasError = true;
            errorMessage += "請填寫 出生日期\n";
            return "";
        } else {
            if (!validator.isValidDate(birthStr, "yyyy-MM-dd")) {
                hasError = true;
                errorMessage += "請確認 出生日期\n";
                return "";
            }
            return birthStr;
        }
    }

    public String getLastCardNo(){
        return lastCardNo;
    }

    public boolean hasErrors() {
        return hasError;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getPayChoice() {
        return payChoice;
    }
    /* Formatting (EditText) */

    public void formatInput (Editable s, String dataType) {
        String source = s.toString();
        String output = source.replaceAll("\\D", "");
        switch (dataType) {
            case "birth":
                output = output.replaceFirst("^(\\d{4})(?=\\d)", "$1 - ");
                // Past 7 characters ("yyyy - " plus digits) the month part exists, so the day
                // separator is added after its first two digits.
                if (output.length() > 7) {
                    output = output.split(" - ")[0] + " - " + output.split(" - ")[1].replaceFirst("(\\d{2})(?=\\d)", "$1 - ");
                }
                break;
            case "cardNo":
                output = output.replaceAll("(\\d{4})(?=\\d)", "$1 - ");
                break;
            case "cardDate":
                output = output.replaceFirst("^(\\d{2})(?=\\d)", "$1/");
                break;
        }
        // Replacing only on change ends the recursion caused by the watcher reacting to its own
        // edit.
        if (!source.equals(output)) {
            s.replace(0, source.length(), output);
        }
    }

}
