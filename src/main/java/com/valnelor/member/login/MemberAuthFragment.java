package com.valnelor.member.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.ApiCallback;
import com.valnelor.common.apiclient.MemberUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.common.webview.WebViewMemberActivity;
import com.valnelor.home.StatusBarFragment;
import com.valnelor.member.model.MBRAuthInfoModel;
import com.valnelor.member.model.MBRCheckLoginModel;
import com.valnelor.member.model.MBRValidateAuthCodeModel;
import com.valnelor.tool.others.EzToolbar;
import com.valnelor.tool.others.HexConverter;
import com.valnelor.tool.others.MyAESCrypt;
import com.valnelor.tool.others.SharedPrefUtils;
import com.google.gson.Gson;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.HashMap;

import javax.crypto.Cipher;

import org.json.JSONObject;

import app.util2.ColorResolver;
import app.util2.UiUtil;
import app.util2.WebUrlBuilder;

public class MemberAuthFragment extends StatusBarFragment implements ApiCallback {
    public MemberUrlBuilder apiEndpoints;
    public UiUtil keyboardHelper;
    public RestApiClient apiClient;
    public BaseActivity hostActivity;
    public ColorResolver resourceHelper = new ColorResolver();

    public EzToolbar toolbar;

    public LinearLayout nextButton, step1Layout, helpLayout, authCodeLayout, resetPasswordLayout;
    public TextView nextButtonText, titleText, descriptionText, resendText;

    public EditText accountInput, passwordInput, authCodeInput, newPasswordInput, confirmPasswordInput;
    public ImageView passwordToggle, newPasswordToggle, confirmPasswordToggle;
    public FrameLayout hintFrame;
    public String funcType = "";
    public String sourceType;
    /**
     * Despite its name, true means at least one check failed. Requests are sent only while this
     * stays false.
     */
    public boolean isValid = false;
    /**
     * Checks append their messages with newlines, so several failures show together. The
     * password-mismatch case replaces the text instead.
     */
    public String errorMsg = "";
    public boolean isSend = true;
    public String verifiedAuthCode = "";
    public String authToken = "";
    public String maskAuthInfo = "";


    public View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_member_auth, container, false);
        keyboardHelper = new UiUtil();

        keyboardHelper.attachKeyboardDismiss(getActivity(), rootView.findViewById(R.id.main));
        apiClient = RestApiClient.getInstance();
        apiEndpoints = new MemberUrlBuilder();
        hostActivity = (BaseActivity) getActivity();

        initToolbar();
        adjustForKeyboard();
        bindViews();
        bindListeners();
        addTextWatchers();

        // 依據 funcType 更換文字
        setupForMode();

        return rootView;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            funcType = getArguments().getString("func");
            sourceType = getArguments().getString("type");
        }
    }

    /**
     * Back behaviour depends on the button tag. On the first step it leaves the screen, asking
     * first if registration fields are filled. From reset-password it returns to the code step.
     * From the code step it returns to the input step.
     */
    public void handleBack() {
        keyboardHelper.hideKeyboardFromFocus(getActivity());
        String tag = nextButton.getTag().toString();

        if ("NEXT".equals(tag)) {
            if ("REG".equals(funcType)) {

                if ((accountInput != null && accountInput.getText().length() > 0) ||
                        (passwordInput != null && passwordInput.getText().length() > 0)) {
                    hostActivity.showDialog("返回後註冊將中斷，是否確認返回？", "", "joinToBack", "確認", "取消");
                } else {
                    hostActivity.finish();
                }
            } else {
                hostActivity.finish();
            }
        } else if ("ResetPW".equals(tag)) {
            // showAuthCodeStep sets the same tag again afterwards.
            nextButton.setTag("FINISH");
            showAuthCodeStep();
        } else {
            showInputStep();
        }

    }

    public final void bindViews() {
        // layout
        step1Layout = (LinearLayout) rootView.findViewById(R.id.step1_layout);
        helpLayout = (LinearLayout) rootView.findViewById(R.id.help_layout);
        hintFrame = (FrameLayout) rootView.findViewById(R.id.hint_frame);

        // Text
        titleText = (TextView) rootView.findViewById(R.id.title_text);
        descriptionText = (TextView) rootView.findViewById(R.id.description_text);

        // Edit Text
        accountInput = (EditText) rootView.findViewById(R.id.account_input);
        passwordInput = (EditText) rootView.findViewById(R.id.password_input);
        passwordToggle = (ImageView) rootView.findViewById(R.id.password_toggle);
        passwordInput.setTypeface(Typeface.DEFAULT);

        authCodeLayout = (LinearLayout) rootView.findViewById(R.id.authcode_layout);
        authCodeInput = (EditText) rootView.findViewById(R.id.edit_authcode);
        resendText = (TextView) rootView.findViewById(R.id.text_resend);

        nextButton = (LinearLayout) rootView.findViewById(R.id.next_btn);
        nextButtonText = (TextView) rootView.findViewById(R.id.btn_text);

        resetPasswordLayout = (LinearLayout) rootView.findViewById(R.id.reset_password_layout);
        newPasswordInput = (EditText) rootView.findViewById(R.id.new_password_input);
        newPasswordToggle = (ImageView) rootView.findViewById(R.id.new_password_toggle);
        confirmPasswordInput = (EditText) rootView.findViewById(R.id.confirm_password_input);
        confirmPasswordToggle = (ImageView) rootView.findViewById(R.id.confirm_password_toggle);
    }



    public final void initToolbar() {
        toolbar = rootView.findViewById(R.id.toolbar_mb1);
        toolbar.init();
        toolbar.setElevation(0);

        toolbar.getEzBackIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
    }

    /**
     * Sets the grey background height to the top of the visible window frame, which is the status
     * bar height. This is measured once when the view is created.
     */
    public final void adjustForKeyboard() {
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //狀態列高度
        int rectTop = rect.top;

        View view = rootView.findViewById(R.id.grey_background);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = rectTop;
        view.setLayoutParams(params);

    }

    public final void setupForMode() {

        if ("REG".equals(funcType)) {
            titleText.setText("快速註冊");
            descriptionText.setText("輸入手機號碼或 e-mail 以獲取驗證碼。");
            nextButton.setBackground(resourceHelper.getDrawable(hostActivity, R.drawable.clickkable_button));
            nextButton.setTag("NEXT");
            nextButtonText.setText("下一步，獲取驗證碼");
            hintFrame.setVisibility(View.VISIBLE);
            helpLayout.setVisibility(View.VISIBLE);
            accountInput.setHint("台灣手機門號 或 e-mail");

        } else if ("FORGOT_PASS".equals(funcType)) {
            titleText.setText("重設密碼");

            descriptionText.setText("請輸入您想要重設密碼的帳號，\n如註冊信箱已無法使用請聯絡客服。");
            nextButton.setBackground(resourceHelper.getDrawable(hostActivity, R.drawable.clickkable_button));
            nextButton.setTag("NEXT");
            nextButtonText.setText("下一步，獲取驗證碼");
            hintFrame.setVisibility(View.GONE);
            helpLayout.setVisibility(View.GONE);
            accountInput.setHint("email / 身分證 / 台灣手機門號");
            // This assumes arguments exist in this mode. Without them, this line throws.
            if (getArguments().getString("account") != null) {
                accountInput.setText(getArguments().getString("account"));
            }

        } else if ("CHG_PASS".equals(funcType)) {
            titleText.setText("重設密碼");

            descriptionText.setText("點選按鈕後，發送驗證碼至您的信箱或手機\n回填後即可重新設定密碼。");
            nextButton.setBackground(resourceHelper.getDrawable(hostActivity, R.drawable.clickkable_button));
            nextButton.setTag("NEXT");
            nextButtonText.setText("發送驗證碼");
            step1Layout.setVisibility(View.GONE);

        } else if ("UNCUST_ORDER".equals(funcType)) {
            titleText.setText("訪客訂單查詢");

            descriptionText.setText("請輸入 e-mail，如您已是會員請登入後查詢。");
            nextButton.setBackground(resourceHelper.getDrawable(hostActivity, R.drawable.clickkable_button));
            nextButton.setTag("NEXT");
            nextButtonText.setText("下一步，獲取驗證碼");
            hintFrame.setVisibility(View.VISIBLE);
            helpLayout.setVisibility(View.GONE);
            accountInput.setHint("e-mail");
            // Clearing the filters removes any input limits set in the layout, because this field
            // holds an e-mail in this mode.
            accountInput.setFilters(new InputFilter[]{});
            // The e-mail is shown unmasked even if the layout masks this field.
            accountInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordInput.setVisibility(View.GONE);
            passwordToggle.setVisibility(View.GONE);
        }

        // On API 25 and lower the keyboard state is set explicitly. It is hidden when there is no
        // input row, and shown otherwise.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            if (step1Layout.getVisibility() == LinearLayout.GONE) {
                hostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            } else {
                hostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            }
        }
    }

    public final void bindListeners() {

        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String openCloseTag = view.getTag().toString();
                togglePasswordVisibility(openCloseTag, passwordToggle, passwordInput);
            }
        });

        newPasswordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String openCloseTag = view.getTag().toString();
                togglePasswordVisibility(openCloseTag, newPasswordToggle, newPasswordInput);
            }
        });

        confirmPasswordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String openCloseTag = view.getTag().toString();
                togglePasswordVisibility(openCloseTag, confirmPasswordToggle, confirmPasswordInput);

            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyboardHelper.hideKeyboardFromFocus(hostActivity);

                String tag = view.getTag().toString();
                if ("NEXT".equals(tag)) {
                    // Without this flag set, tapping NEXT again during the 60-second cooldown only
                    // shows the code step again and does not send a new request.
                    if (isSend) {
                        // Registration first fetches a key and checks the account. The auth code
                        // is requested only after checkLogin returns status 200.
                        if ("REG".equals(funcType)) {
                            requestKeyGen();
                        } else {
                            requestAuthCode();
                        }
                    } else {
                        step1Layout.setVisibility(View.GONE);
                        authCodeLayout.setVisibility(View.VISIBLE);

                        authCodeInput.setText("");
                        nextButton.setBackground(resourceHelper.getDrawable(hostActivity, R.drawable.unclickable_button));
                        nextButton.setTag("WAIT");
                        updateStepText();
                    }
                } else if ("WAIT".equals(tag)) {
                    // 等待輸入驗證碼
                } else if ("FINISH".equals(tag)) {
                    if ("REG".equals(funcType)) {
                        createAccount();
                    } else if ("UNCUST_ORDER".equals(funcType) || "FORGOT_PASS".equals(funcType) || "CHG_PASS".equals(funcType)) {
                        validateAuthCode();
                    }
                } else if ("ResetPW".equals(tag)) {
                    resetPassword();
                }
            }
        });

        // 重新發送驗證碼
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tag = view.getTag().toString();
                // Resending works only after the countdown sets the tag to "SEND". While the tag
                // is "WAIT", taps do nothing.
                if ("SEND".equals(tag)) {
                    requestAuthCode();
                }
            }
        });

        // 會員條款
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(hostActivity, WebViewMemberActivity.class);
                final WebUrlBuilder urlBuilder = new WebUrlBuilder();
                intent.putExtra("url", urlBuilder.statementUrl());
                intent.putExtra("parent", "mbr");
                intent.putExtra("title", "會員約定事項");
                startActivity(intent);
            }
        });

    }


    public final void showAuthCodeStep() {
        step1Layout.setVisibility(View.GONE);
        resetPasswordLayout.setVisibility(View.GONE);
        authCodeLayout.setVisibility(View.VISIBLE);

        updateStepText();
        nextButton.setTag("FINISH");
    }


    /**
     * The tag describes the current state. "OPEN" switches the field to masked and sets the tag to
     * "CLOSE". Any other value, including null, unmasks the field.
     */
    public final void togglePasswordVisibility(String openCloseTag, ImageView imageView, EditText editText) {
        if (openCloseTag != null && "OPEN".equals(openCloseTag)) {
            imageView.setTag("CLOSE");
            imageView.setImageDrawable(resourceHelper.getDrawable(hostActivity, R.drawable.hidepw));
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            imageView.setTag("OPEN");
            imageView.setImageDrawable(resourceHelper.getDrawable(hostActivity, R.drawable.showpw));
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Changing the transformation method resets the cursor, so it is moved back to the end of
        // the text.
        editText.setSelection(editText.getText().length());
    }


    public void showInputStep() {
        // The token from the last send is kept while the cooldown runs, so going back and forward
        // again can reuse the already-sent code.
        if (isSend)
            authToken = "";

        // setupForMode reads getArguments() in FORGOT_PASS mode, so failures are caught here so
        // that going back cannot crash.
        try {
            step1Layout.setVisibility(View.VISIBLE);
            authCodeLayout.setVisibility(View.GONE);
            resetPasswordLayout.setVisibility(View.GONE);
            authCodeInput.setText("");
            setupForMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public final void updateStepText() {

        if ("REG".equals(funcType)) {
            //註冊 - 第二階段
            titleText.setText(getResources().getString(R.string.reg_send_step2_title));
            descriptionText.setText("請於10分鐘內完成驗證。提醒您，請勿將驗證碼轉發或告知他人以保障資料安全。");
            nextButtonText.setText("完成註冊，進入示範旅行平台");

        } else if ("FORGOT_PASS".equals(funcType) || "CHG_PASS".equals(funcType)) {
            //重設密碼
            titleText.setText(getResources().getString(R.string.reg_send_step2_title));
            descriptionText.setText("驗證碼已發送至 " + maskAuthInfo + "\n請於10分鐘內輸入驗證碼。");
            nextButtonText.setText("下一步");

        } else if ("UNCUST_ORDER".equals(funcType)) {
            //訪客訂單查詢
            titleText.setText(getResources().getString(R.string.reg_send_step2_title));
            descriptionText.setText("請於10分鐘內完成驗證。提醒您，請勿將驗證碼轉發或告知他人以保障資料安全。");
            nextButtonText.setText("查詢訂單");
        }
    }


    public final void addTextWatchers() {
        authCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The button tag drives the state. "WAIT" becomes "FINISH" once a code is typed,
                // and emptying the field goes back to "WAIT". On the first step ("NEXT") a
                // non-empty code never changes the tag.
                if (!"NEXT".equals(nextButton.getTag().toString()) && authCodeInput.getText().length() > 0) {
                    nextButton.setBackground(resourceHelper.getDrawable(hostActivity, R.drawable.clickkable_button));
                    if (nextButton.getTag().toString().equals("WAIT")) {
                        nextButton.setTag("FINISH");
                    }

                } else if (authCodeInput.getText().length() == 0) {
                    nextButton.setBackground(resourceHelper.getDrawable(hostActivity, R.drawable.unclickable_button));
                    nextButton.setTag("WAIT");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Editing the account means a new code must be requested, so the next tap on NEXT
                // sends again instead of just reopening the code step.
                isSend = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                isSend = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /**
     * Starts a 60-second resend cooldown with one tick per second. Any previous timer is cancelled
     * first, so only one timer updates the label.
     */
    public final void startCountDown() {
        resendText.setText("60 秒後重新發送");
        resendText.setTextColor(resourceHelper.getColor(hostActivity, R.color.main_text_grey));
        resendText.setTypeface(null, Typeface.NORMAL);
        resendText.setTag("WAIT");

        isSend = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The timer can outlive the screen, so ticks are skipped once the host is
                // finishing.
                if (hostActivity.isFinishing() || resendText == null) {
                    return;
                }
                // The cast binds before the division, so the long is truncated to int and then
                // divided. At 59,400 ms left this shows 59 seconds.
                int secondsLeft = (int) millisUntilFinished / 1000;
                // The final tick can report less than one second left. It is skipped so "0" is
                // never shown before onFinish sets the resend text.
                if (secondsLeft > 0) {
                    resendText.setText(secondsLeft + " 秒後重新發送");
                }
            }

            @Override
            public void onFinish() {
                resendText.setText("重新發送驗證碼");
                resendText.setTag("SEND");
                resendText.setTextColor(resourceHelper.getColor(hostActivity, R.color.main_text_blue));
                resendText.setTypeface(null, Typeface.BOLD);
                countDownTimer.cancel();
                isSend = true;
            }

        }.start();
    }

    public CountDownTimer countDownTimer;

    @Override
    public void onApiResponse(final Object response, final String tag) throws Exception {
        // Responses are routed by the tag given to createCallback. A null response means the
        // request failed, and each branch closes the loading dialog and alerts the user.
        if ("keyGen".equals(tag)) {
            if (response != null) {
                JSONObject obj = new JSONObject(response.toString());
                String hash = "";
                String pubKey = "";
                // Missing fields fall back to empty strings. An empty pubKey then cannot be parsed
                // as a modulus, and "opt" is sent as null.
                if (obj.has("hash")) {
                    hash = obj.getString("hash");
                }

                if (obj.has("pubKey")) {
                    pubKey = obj.getString("pubKey");
                }
                checkLogin(hash, pubKey);

            } else {
                hostActivity.dismissLoadingDelayed();
                hostActivity.showAlert2("檢核帳號失敗，請稍後再試", null, "確認");
            }
        } else if ("checkLogin".equals(tag)) {
            if (response != null) {
                Gson gson = new Gson();
                MBRCheckLoginModel checkModel = gson.fromJson(response.toString(), MBRCheckLoginModel.class);
                if ("200".equals(checkModel.getStatus())) { //帳號可以申請
                    requestAuthCode();
                } else if ("2".equals(checkModel.getStatus())) {
                    hostActivity.dismissLoadingDelayed();
                    hostActivity.showDialog(checkModel.getStatusValue(), null, "checkAccount", "繼續", "取消");
                } else {  // 不能申請帳號
                    hostActivity.dismissLoadingDelayed();
                    hostActivity.showAlert2(checkModel.getStatusValue(), null, "確認");
                }
            } else {
                hostActivity.dismissLoadingDelayed();
                hostActivity.showAlert2("檢核帳號失敗，請稍後再試", null, "確認");
            }


        } else if ("authCode".equals(tag)) {
            if (response != null) {
                Gson gson = new Gson();
                MBRAuthInfoModel model = gson.fromJson(response.toString(), MBRAuthInfoModel.class);
                // On success the server message is stored as the auth key, which later requests
                // send as authKey.
                if ("000".equals(model.getStatus())) {   // 成功
                    authToken = model.getMessage();
                    maskAuthInfo = model.getMaskAuthInfo();
                    startCountDown();

                    step1Layout.setVisibility(View.GONE);
                    authCodeLayout.setVisibility(View.VISIBLE);

                    authCodeInput.setText("");
                    nextButton.setBackground(resourceHelper.getDrawable(hostActivity, R.drawable.unclickable_button));
                    nextButton.setTag("WAIT");
                    updateStepText();

                } else {  //失敗
                    String errorMsg = model.getMessage();
                    // The wait time is appended only when the server gives one. "002" gives the
                    // wait in seconds and "003" gives it in minutes.
                    if ((model.getRemaining() != null) && (model.getRemaining().length() > 0)) {
                        if ("002".equals(model.getStatus())) {
                            errorMsg += "，請" + model.getRemaining() + "秒後再重發";
                        } else if ("003".equals(model.getStatus())) {
                            errorMsg += "，請" + model.getRemaining() + "分後再重發";
                        }
                    }
                    hostActivity.showAlert2("獲取驗證失敗", errorMsg, "確認");
                }

            } else {
                hostActivity.showAlert2("獲取驗證失敗", null, "確認");
            }
            // The dialog is dismissed after every outcome of this branch, including REG, whose
            // dialog has been open since the keyGen request.
            hostActivity.dismissLoadingDelayed();
        } else if ("create".equals(tag)) {
            if (response != null) {
                JSONObject respObj = new JSONObject(response.toString());
                if ("200".equals(respObj.getString("status"))) {
                    // Status 200 without custNo is still treated as a failure, and the server's
                    // statusValue is shown.
                    if (respObj.has("custNo")) {//成功註冊
                        Intent resultIntent = new Intent();
                        // The typed credentials are returned to the caller, so the host activity
                        // receives the plain password.
                        resultIntent.putExtra("account", accountInput.getText().toString());
                        resultIntent.putExtra("password", passwordInput.getText().toString());
                        hostActivity.setResult(Activity.RESULT_OK, resultIntent);
                        hostActivity.finish();

                    } else {
                        hostActivity.showAlert2(respObj.getString("statusValue"), null, "確認");
                    }
                } else {
                    hostActivity.showAlert2(respObj.getString("statusValue"), null, "確認");
                }
            } else {
                hostActivity.showAlert2("註冊失敗,請稍後再試。", "", "確認");
            }
            hostActivity.dismissLoadingDelayed();
        } else if ("resetPassword".equals(tag)) {
            if (response != null) {
                JSONObject respObj = new JSONObject(response.toString());

                if (respObj.has("status") && "200".equals(respObj.getString("status"))) {
                    String msg = respObj.has("message") ? respObj.getString("message") : "密碼已更新成功。";
                    // The "resetPassword" dialog result is handled by the host activity.
                    hostActivity.showDialog(msg, "", "resetPassword", "確認", "cancelHide");
                } else {
                    String errorMsg = respObj.has("message") ? respObj.getString("message") : null;
                    hostActivity.showAlert2("驗證失敗", errorMsg, "確認");
                }
            } else {
                hostActivity.showAlert2("驗證失敗", null, "確認");
            }
            hostActivity.dismissLoadingDelayed();
        } else if ("validateAuthCode".equals(tag)) {
            if (response != null) {
                Gson gson = new Gson();
                MBRValidateAuthCodeModel authObj = gson.fromJson(response.toString(), MBRValidateAuthCodeModel.class);
                if (authObj.isSuccess()) {
                    // The session values are AES-encrypted with the app string resource before
                    // being stored under "visitor" in cusData. This happens in every mode where
                    // validation succeeds.
                    SharedPrefUtils.SharedPref sp = SharedPrefUtils.getSharedPref("cusData");

                    HashMap<String, String> session = new HashMap<>();
                    session.put("session", new MyAESCrypt().encrypt(getResources().getString(R.string.shared_pw), authObj.getSession()));
                    session.put("sessionSign", new MyAESCrypt().encrypt(getResources().getString(R.string.shared_pw), authObj.getSessionSign()));
                    sp.set("visitor", new Gson().toJson(session));
                    if ("UNCUST_ORDER".equals(funcType)) {
                        Intent resultIntent = new Intent();

                        // H5 callers receive the raw session pair and their callback name. Other
                        // callers receive only the e-mail.
                        if ("H5".equals(sourceType)) {
                            if (getArguments() != null) {
                                resultIntent.putExtra("callbackTagName", getArguments().getString("callbackTagName"));
                            }
                            resultIntent.putExtra("SESSION", authObj.getSession());
                            resultIntent.putExtra("SESSION_SIGN", authObj.getSessionSign());
                        } else {
                            resultIntent.putExtra("email", authObj.getEmail());
                        }

                        hostActivity.setResult(Activity.RESULT_OK, resultIntent);
                        hostActivity.finish();
                    } else if ("FORGOT_PASS".equals(funcType) || "CHG_PASS".equals(funcType)) {
                        showResetPasswordStep();
                    }

                } else {
                    hostActivity.showAlert2("驗證失敗", authObj.getMessage(), "確認");
                }
            } else {
                hostActivity.showAlert2("驗證失敗", null, "確認");
            }
            hostActivity.dismissLoadingDelayed();
        }
    }


    public final void showResetPasswordStep() {

        nextButton.setTag("ResetPW");
        nextButtonText.setText("確認");

        titleText.setText("設定新密碼");
        descriptionText.setText("請輸入" + maskAuthInfo + "的新密碼，密碼長度為 6~12碼，可為英文大小寫、數字。");
        step1Layout.setVisibility(View.GONE);
        authCodeLayout.setVisibility(View.GONE);
        resetPasswordLayout.setVisibility(View.VISIBLE);
        // The verified code is copied here before the code field can be cleared, because
        // resetPassword sends this copy and not the live field.
        verifiedAuthCode = authCodeInput.getText().toString();
        newPasswordInput.setText("");
        confirmPasswordInput.setText("");
        // Passing "OPEN" always leaves both new-password fields masked, whatever their earlier
        // toggle state.
        togglePasswordVisibility("OPEN", newPasswordToggle, newPasswordInput);
        togglePasswordVisibility("OPEN", confirmPasswordToggle, confirmPasswordInput);


    }

    public final void requestKeyGen() {
        // Both flags are reset first because resolveAuthType and checkPassword only ever set the
        // flag to true and append to the message.
        this.isValid = false;
        this.errorMsg = "";
        // The returned type is ignored here. The call runs only for its validation side effects,
        // and checkLogin resolves the type again later.
        resolveAuthType(accountInput.getText().toString());
        checkPassword(passwordInput.getText().toString());
        // The key request goes out only when both the account check and the password check passed.
        if (!this.isValid) {
            apiClient.sendRequest(apiClient.getGetMethod(), apiClient.getModeOne(), apiEndpoints.getKeyGenUrl(),
                    apiClient.createCallback(this, "keyGen"), null);
            hostActivity.showLoadingDialog();
        } else {
            hostActivity.showAlert2("資料有誤", this.errorMsg, "確認");
        }

    }


    public void requestAuthCode() {

        // Without this reset, an error left by an earlier attempt would block this request.
        this.isValid = false;
        this.errorMsg = "";

        HashMap<String, String> data = new HashMap<>();
        data.put("func", funcType);

        // CHG_PASS sends an empty authInfo with type email. The account field is hidden in this
        // mode, so the account is not read or validated here.
        if (("CHG_PASS").equals(funcType)) {
            data.put("type", "email");
            data.put("authInfo", "");
        } else {
            String type = resolveAuthType(accountInput.getText().toString());
            data.put("type", type);
            data.put("authInfo", accountInput.getText().toString());

            if ("UNCUST_ORDER".equals(funcType)) {
                data.put("email", accountInput.getText().toString());
            }
        }

        // For CHG_PASS nothing sets the flag, so the request is always sent.
        if (!this.isValid) {
            apiClient.sendRequest(apiClient.getPostMethod(), apiClient.getModeOne(), apiEndpoints.getSendAuthCodeUrl(),
                    apiClient.createCallback(this, "authCode"), data);
            // In REG mode the loading dialog is already showing from requestKeyGen, so it is not
            // shown a second time.
            if (!"REG".equals(funcType)) {
                hostActivity.showLoadingDialog();
            }

        } else {
            hostActivity.showAlert2(this.errorMsg, null, "確認");
        }
    }

    public final void validateAuthCode() {
        HashMap<String, String> data = new HashMap<>();
        data.put("authKey", authToken);
        data.put("authCode", authCodeInput.getText().toString());
        if ("UNCUST_ORDER".equals(funcType)) {
            data.put("email", accountInput.getText().toString());
        }
        apiClient.sendRequest(apiClient.getPostMethod(), apiClient.getModeOne(), apiEndpoints.getValidateAuthCodeUrl(),
                apiClient.createCallback(this, "validateAuthCode"), data);
        hostActivity.showLoadingDialog();

    }

    public final void createAccount() {
        HashMap<String, String> data = new HashMap<>();
        data.put("account", accountInput.getText().toString());
        data.put("memPawd", passwordInput.getText().toString());
        data.put("authKey", authToken);
        data.put("authCode", authCodeInput.getText().toString());
        data.put("device", "G");
        data.put("origin", resolveOrigin(accountInput.getText().toString()));

        apiClient.sendRequest(apiClient.getPostMethod(), apiClient.getModeOne(), apiEndpoints.getCreateMemberUrl(),
                apiClient.createCallback(this, "create"), data);
        hostActivity.showLoadingDialog();
    }


    public final void resetPassword() {
        this.isValid = false;
        this.errorMsg = "";

        checkNewPasswords(newPasswordInput.getText().toString(), confirmPasswordInput.getText().toString());

        if (!this.isValid) {
            HashMap<String, String> data = new HashMap<>();
            data.put("authKey", authToken);
            data.put("authCode", verifiedAuthCode);
            data.put("memberPW", newPasswordInput.getText().toString());
            data.put("confirmedMemberPW", confirmPasswordInput.getText().toString());
            data.put("func", funcType);
            if ("CHG_PASS".equals(funcType)) {
                // In CHG_PASS the account field is not used. The origin comes from the masked
                // contact info returned when the code was sent, and that masked text may match no
                // pattern and give an empty string.
                data.put("origin", resolveOrigin(maskAuthInfo));
            } else
                data.put("origin", resolveOrigin(accountInput.getText().toString()));
            apiClient.sendRequest(apiClient.getPostMethod(), apiClient.getModeOne(), apiEndpoints.getResetPasswordUrl(),
                    apiClient.createCallback(this, "resetPassword"), data);
            hostActivity.showLoadingDialog();
        } else {
            hostActivity.showAlert2(this.errorMsg, null, "確認");
        }
    }

    public final void checkLogin(String hash, String encryptedPw) {
        String account = accountInput.getText().toString();
        String authType = resolveAuthType(account);

        HashMap<String, String> map = new HashMap<>();
        map.put("type", authType);
        map.put("hash", hash);
        // The pubKey value from the keyGen response is used as the RSA modulus, and the account
        // text is what gets encrypted.
        map.put("opt", encryptWithRsa(encryptedPw, account));


        apiClient.sendRequest(apiClient.getPostMethod(), apiClient.getModeOne(), apiEndpoints.getCheckLoginAccountUrl(),
                apiClient.createCallback(this, "checkLogin"), map);
    }


    /**
     * Returns the account type for the request ("mobile", "email", "personId", or "orderNo"). On
     * invalid input it returns an empty string, sets isValid to true, and appends a message.
     */
    public final String resolveAuthType(String value) {
        String errorTip;
        if ("FORGOT_PASS".equals(funcType)) {
            errorTip = "email / 身分證 / 台灣手機門號";
        } else if ("UNCUST_ORDER".equals(funcType)) {
            errorTip = "e-mail";
        } else {
            errorTip = "台灣手機門號 或 e-mail";
        }

        if (value == null || value.length() == 0) {
            this.isValid = true;
            this.errorMsg += "請填寫 " + errorTip + "\n";
        } else if (!value.matches("^[a-zA-Z0-9._%+-@]+$")) {
            this.isValid = true;
            this.errorMsg += "請確認 " + errorTip + "\n";
        } else {
            if ("UNCUST_ORDER".equals(funcType)) {
                if (!isEmail(value)) {

                    this.isValid = true;
                    this.errorMsg += "請確認 " + errorTip + "\n";
                }
                // In UNCUST_ORDER mode the result is "orderNo" even when the e-mail check fails.
                // The caller learns about the failure only through isValid.
                return "orderNo";

            } else if ("REG".equals(funcType) || !value.matches("^[a-zA-Z]+[0-9]{9}")) {
                if (isMobile(value)) {
                    return "mobile";
                } else if (isEmail(value)) {
                    return "email";
                } else {
                    this.isValid = true;
                    this.errorMsg += "請確認 " + errorTip + "\n";
                }
            } else {
                return "personId";
            }
        }
        return "";
    }


    /**
     * Both fields must have 6 to 12 ASCII letters or digits and must match each other. A length or
     * character failure is reported before a mismatch is checked.
     */
    public final void checkNewPasswords(String newPw, String confirmedPw) {

        if (newPw == null || newPw.length() == 0 || confirmedPw == null || confirmedPw.length() == 0) {
            this.isValid = true;
            this.errorMsg += ("請填寫 新密碼" + "\n");
        } else if (newPw.matches("^[a-zA-Z0-9]{6,12}$") && confirmedPw.matches("^[a-zA-Z0-9]{6,12}$")) {
            if (!newPw.equals(confirmedPw)) {
                this.isValid = true;
                // This assignment replaces any earlier text rather than appending to it.
                this.errorMsg = ("第一次密碼與第二次密碼不同");
            }
        } else {
            this.isValid = true;
            this.errorMsg += ("請確認 新密碼" + "\n");
        }
    }

    public final void checkPassword(String password) {

        if (password == null || password.length() == 0) {
            this.isValid = true;
            this.errorMsg += "請填寫 密碼 6~12碼可為英文大小寫、數字" + "\n";
        } else if (!password.matches("^[a-zA-Z0-9]{6,12}$")) {
            this.isValid = true;
            this.errorMsg += "請確認 密碼 6~12碼可為英文大小寫、數字" + "\n";
        }
    }


    public final boolean isEmail(String value) {
        if (value != null) {
            if (value.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                return true;
            }
        }
        return false;
    }


    public final boolean isMobile(String value) {

        // Accepts exactly ten digits starting with 09, for example 0912345678.
        if (value != null && value.matches("^09[0-9]{8}$"))
            return true;
        else
            return false;
    }


    /********************************** RSA **********************************/
    public String encryptWithRsa(String password, String account) {

        // Hexadecimal exponent string. For example, "10001" in base 16 gives 65537.
        String publicKeyExponent = "10001";
        BigInteger biExp = new BigInteger(publicKeyExponent, 16);
        // The first argument is parsed as a hexadecimal RSA modulus, and the second argument's
        // bytes are what gets encrypted. Together with exponent 0x10001 (65537), this builds the
        // public key.
        BigInteger biMod = new BigInteger(password, 16);


        String encryptedPassword = null;
        try {
            /* Setup the public key */
            RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(biMod, biExp);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);

            /* Setup the cipher */
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            /* Encrypt the plaintext */
            byte[] plainTextBytes = account.getBytes();

            byte[] cipherText = cipher.doFinal(plainTextBytes);

            /* Convert to hex */
            encryptedPassword = new HexConverter().toHexString(cipherText);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when any step in the try block throws, for example when the modulus string
        // is not valid hex. The caller puts that return value into the "opt" field as it is.
        return encryptedPassword;
    }


    /**
     * 信箱: EMAIL
     * 手機門號: MOBILE
     * 身分証: ID
     */
    public final String resolveOrigin(String value) {
        if (value.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
            return "EMAIL";
        } else if (value.matches("^[0-9]+$") && value.matches("^09[0-9]{8}$")) {
            return "MOBILE";
        } else if (value.matches("^[a-zA-Z]+[0-9]{9}")) {
            return "ID";
        } else return "";
    }
}
