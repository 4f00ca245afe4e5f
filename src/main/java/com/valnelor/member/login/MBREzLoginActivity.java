package com.valnelor.member.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.util2.BitmapHelper;
import app.util2.UiUtil;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.MemberUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.member.model.MBRHomeInfoModel;
import com.valnelor.member.model.MBRSocialLogin;
import com.valnelor.tool.others.HexConverter;
import com.valnelor.tool.others.MyAESCrypt;
import com.valnelor.tool.others.SharedPrefUtils;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.HashMap;

import javax.crypto.Cipher;

public class MBREzLoginActivity extends BaseActivity implements LoginPresenter.OpenGiftListener {

    public boolean showConfirmNotice = true;

    public UiUtil loadingHelper;
    public LoginPresenter loginPresenter;
    public RestApiClient apiClient;

    public TextView titleText;
    public TextView subtitleText;
    public TextView loginButton;
    public EditText passwordInput;
    public ImageView passwordToggle;
    public LinearLayout loginLayout;
    public ProgressBar progressBar;
    public boolean loginInProgress = false;

    public final void navigateToMarketingLogin() {
        Intent intent = new Intent(this, MBRMarketingLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("confirm", "success");
        startActivity(intent);
    }

    public final void attemptLogin() {
        loadingHelper.hideKeyboardFromFocus(this);

        // Two flows share this button: binding a social login to an existing account, and plain
        // password login. The bind flow does not check or set loginInProgress, so repeated taps
        // can send repeated bind requests.
        if ("socialBind".equals(getIntent().getStringExtra("type"))) {
            // Social login bind flow
            String password = passwordInput.getText().toString().trim();
            try {
                String pubKey = getIntent().getStringExtra("pubKey");
                // The public exponent is fixed at 0x10001 (65537); only the modulus comes from the
                // "pubKey" extra, read as hex.
                BigInteger publicExponent = new BigInteger("10001", 16);
                // A null or non-hex "pubKey" throws here, and the catch below turns that into the
                // generic failure alert.
                BigInteger modulus = new BigInteger(pubKey, 16);
                RSAPublicKeySpec keySpec = new RSAPublicKeySpec(modulus, publicExponent);
                PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                // getBytes() uses the platform default charset, so non-ASCII passwords depend on
                // the device encoding.
                byte[] encrypted = cipher.doFinal(password.getBytes());
                // The server receives the ciphertext as a hex string, e.g. a 2048-bit key gives
                // 256 bytes, which is 512 hex characters.
                String encryptedHex = new HexConverter().toHexString(encrypted);

                HashMap<String, Object> bindParams = new HashMap<>();
                bindParams.put("bindToken", getIntent().getStringExtra("bindToken"));
                bindParams.put("pass", encryptedHex);
                apiClient.sendRequest(
                        apiClient.getPostMethod(),
                        apiClient.getModeOne(),
                        new MemberUrlBuilder().getCheckSocialLoginUrl(),
                        apiClient.createCallback(this, "bind"),
                        bindParams);
                // The loading dialog is shown only after the request is queued; handleApiResponse
                // dismisses it for the "bind" callback.
                showLoadingDialog();
            } catch (Exception e) {
                e.printStackTrace();
                showAlert2("登入失敗", "", null);
            }
        } else {
            // Normal login flow
            if (loginInProgress) return;

            String account = getIntent().getStringExtra("account");
            String password = passwordInput.getText().toString().trim();

            try {
                // The account is URL-encoded before it is handed to the presenter, so the
                // presenter receives an already-escaped value.
                account = URLEncoder.encode(account, "utf-8");
            } catch (UnsupportedEncodingException e) {
                // This fallback escapes "%" first, so the "%" signs added for the brackets are not
                // escaped a second time.
                account = account.replace("%", "%25").replace("]", "%5d").replace("[", "%5b");
                e.printStackTrace();
            }

            // This emptiness check runs after encoding, but encoding an empty string still yields
            // an empty string.
            if (account.length() == 0) {
                Toast.makeText(getApplicationContext(), "請輸入帳號", Toast.LENGTH_SHORT).show();
            } else if (password.length() == 0) {
                Toast.makeText(getApplicationContext(), "請輸入密碼", Toast.LENGTH_SHORT).show();
            } else {
                loginInProgress = true;
                progressBar.setVisibility(View.VISIBLE);
                loginButton.setText("登入中");
                // The device-token preferences are passed along so the presenter can read them for
                // the login request.
                loginPresenter.login(account, password, getSharedPreferences("newDeviceToken", MODE_PRIVATE));
            }
        }
    }

    /**
     * This signs out of both Facebook and the Google sign-in client before closing the screen, so
     * a half-finished social login does not persist. The back key and the toolbar back icon both
     * route here.
     */
    public final void signOutAndExit() {
        LoginManager.getInstance().logOut();
        SignInClient signInClient = ApplicationController.getInstance().getSignInClient();
        if (null != signInClient) {
            signInClient.signOut();
        }
        finish();
    }

    public final void initListeners() {
        setupPasswordToggle(passwordInput, passwordToggle);

        loginLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                attemptLogin();
            }
        });
    }

    public final void setupPasswordToggle(final EditText editText, final ImageView toggleIcon) {
        toggleIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The icon's tag holds the visibility state. Any tag other than "CLOSE", including
                // none, is treated as hidden, so the first tap reveals the password.
                if ("CLOSE".equals((String) v.getTag())) {
                    v.setTag("OPEN");
                    ((ImageView) v).setImageResource(R.drawable.ezmobile_7_icon_check3x);
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    v.setTag("CLOSE");
                    ((ImageView) v).setImageResource(R.drawable.ezmobile_7_icon_check3x_2);
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method resets the cursor, so it is moved back to the
                // end of the text.
                editText.setSelection(editText.getText().length());
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    attemptLogin();
                }
                // Returning false lets the IME go on with its default handling after login is
                // attempted.
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void afterTextChanged(Editable s) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button background reflects whether any password text has been entered.
                if (s.length() != 0) {
                    loginLayout.setBackgroundResource(R.drawable.ezmobile_rx_6_shape_rect_dddddd2_11c5);
                } else {
                    loginLayout.setBackgroundResource(R.drawable.ezmobile_rx_4_shape_rect_f5f5f5_11c4);
                }
            }
        });
    }

    @Override
    public void logTestGroup(String group) {
        // Only these three group names are logged to Facebook app events; any other group is
        // ignored.
        if (group.equals("ezapp") || group.equals("mtest") || group.equals("test777")) {
            Bundle params = new Bundle();
            AppEventsLogger appLogger = AppEventsLogger.newLogger(this);
            params.putString("id", group);
            appLogger.logEvent("TestGroup", params);
        }
    }

    @Override
    public void initToolbarWithTitle(String leftTitle, String rightTitle) {
        super.initToolbarWithTitle(leftTitle, rightTitle);
        toolbar.setElevation(0f);
        toolbar.getEzBackIcon().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loadingHelper.hideKeyboardFromFocus(MBREzLoginActivity.this);
                signOutAndExit();
            }
        });
        // "Forgot password" reopens MBRJoinToActivity in FORGOT_PASS mode, carrying the same
        // account.
        toolbar.setMenuText("忘記密碼");
        toolbar.getEzMenuText().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent goJoinTo = new Intent(v.getContext(), MBRJoinToActivity.class);
                goJoinTo.putExtra("func", "FORGOT_PASS");
                goJoinTo.putExtra("account", getIntent().getStringExtra("account"));
                startActivity(goJoinTo);
            }
        });
    }

    @Override
    public void showLoginError(String networkErrMsg, String failureMsg) {
        loginInProgress = false;
        // Every failure path clears the password and restores the button, so the user has to
        // retype the password.
        passwordInput.setText("");
        progressBar.setVisibility(View.GONE);
        loginButton.setText("登入");
        // With no failure message, a generic wrong-credentials alert is shown instead of
        // networkErrMsg.
        if (failureMsg == null || failureMsg.length() <= 0) {
            showAlert2("登入錯誤", "帳號密碼有誤", null);
        } else {
            showAlert2(networkErrMsg, failureMsg, null);
        }
    }

    @Override
    public void onApiResponse(Object result, String callbackName) throws Exception {
        super.onApiResponse(result, callbackName);

        if ("bind".equals(callbackName)) {
            // A "bind" response always dismisses the loading dialog, whether or not it has a
            // result.
            dismissLoadingDelayed();

            if (result != null) {
                MBRSocialLogin loginModel = new Gson().fromJson(result.toString(), MBRSocialLogin.class);
                switch (loginModel.status) {
                    case "SUCCESS":
                        SharedPrefUtils.SharedPref cusData = SharedPrefUtils.getSharedPref("cusData");
                        // Old customer data is cleared before the new values are written, so no
                        // fields from a previous login remain.
                        cusData.clear();
                        MyAESCrypt crypt = new MyAESCrypt();
                        // Each stored field is AES-encrypted with the custEncodeKey resource
                        // string.
                        cusData.set("custNo", crypt.encrypt(getResources().getString(R.string.custEncodeKey), loginModel.custNo));
                        cusData.set("cUserId", crypt.encrypt(getResources().getString(R.string.custEncodeKey), loginModel.cUserId));
                        cusData.set("role", crypt.encrypt(getResources().getString(R.string.custEncodeKey), loginModel.role));
                        cusData.set("encodeRole", crypt.encrypt(getResources().getString(R.string.custEncodeKey), loginModel.encodeRole));
                        // Session data is written only when the server returns a session;
                        // sessionSign is then stored with it.
                        if (null != loginModel.session) {
                            HashMap<String, String> member = new HashMap<>();
                            member.put("session", crypt.encrypt(getResources().getString(R.string.custEncodeKey), loginModel.session));
                            member.put("sessionSign", crypt.encrypt(getResources().getString(R.string.custEncodeKey), loginModel.sessionSign));
                            cusData.set("member", gson.toJson(member));
                        }
                        // Social profile
                        SharedPreferences.Editor profileEditor = getSharedPreferences("profile", Context.MODE_PRIVATE).edit();
                        // The profile key drops the first four characters of custNo. A custNo
                        // shorter than 4 characters throws here.
                        String socialKey = loginModel.custNo.substring(4) + "social";
                        profileEditor.putString(socialKey, loginModel.socialPic);
                        // commit() writes synchronously, so the picture is saved before
                        // navigation.
                        profileEditor.commit();

                        ApplicationController.getInstance().onLoginSuccess();
                        navigateToMarketingLogin();
                        break;
                    default:
                        if (loginModel.message != null) {
                            showAlert2("登入失敗", loginModel.message, null);
                        } else {
                            showAlert2("登入失敗", "", null);
                        }
                        break;
                }
            } else if (!new UiUtil().isNetworkConnected(getBaseContext())) {
                Toast.makeText(getApplicationContext(), getString(R.string.noNetwork), Toast.LENGTH_SHORT).show();
            } else {
                showAlert2("登入失敗", "", null);
            }
        } else if ("homeInfo".equals(callbackName) && result != null) {
            MBRHomeInfoModel homeInfo = gson.fromJson(result.toString(), MBRHomeInfoModel.class);
            Intent confirmIntent = new Intent(this, MBRLoginConfirmNoticeActivity.class);
            confirmIntent.putExtra("homeInfoModel", homeInfo);
            startActivity(confirmIntent);
        }
    }

    public final void init() {
        titleText = findViewById(R.id.textvw_signintitle);
        subtitleText = findViewById(R.id.textvw_signintext);
        loginButton = findViewById(R.id.btn_signin);
        passwordInput = findViewById(R.id.edittext_password);
        passwordInput.setTypeface(Typeface.DEFAULT);
        passwordToggle = findViewById(R.id.img_password_check);
        loginLayout = findViewById(R.id.layout_sign_in);
        progressBar = findViewById(R.id.progress_sitelogin);

        // onReset runs before the texts below are set, so these text values are not overwritten by
        // it.
        onReset();

        if ("socialBind".equals(getIntent().getStringExtra("type"))) {
            titleText.setText("您已經有帳號了！");
            subtitleText.setText("e-mail信箱(" + getIntent().getStringExtra("bindEmail") + ")已存在，請輸入原註冊帳號(身分證)密碼後登入");
        } else {
            titleText.setText("密碼登入");
            subtitleText.setText("會員帳號\n" + getIntent().getStringExtra("account"));
            // Focus goes to the password field only in the plain login flow.
            passwordInput.requestFocus();
        }
    }

    /**
     * LoginPresenter.OpenGiftListener — called with the login result.
     */
    @Override
    public void onLoginFinished(boolean success, String navigationHint) {
        loginInProgress = false;
        if (success) {
            navigateToMarketingLogin();
        } else {
            passwordInput.setText("");
            progressBar.setVisibility(View.GONE);
            loginButton.setText("登入");
            // "networkErr" is the only hint that is told apart; every other failure shows the
            // wrong-credentials alert.
            if ("networkErr".equals(navigationHint)) {
                showAlert2(getString(R.string.networkErrMsg), getString(R.string.networkErrMsg2), null);
            } else {
                showAlert2("登入錯誤", "帳號密碼有誤", null);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature is called after super.onCreate but before setContentView, which is
        // the required order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ezlogin);

        loadingHelper = new UiUtil();
        loadingHelper.attachKeyboardDismiss(this, findViewById(R.id.ezlogin_root));

        loginPresenter = new LoginPresenter(this);
        apiClient = RestApiClient.getInstance();

        showConfirmNotice = getIntent().getBooleanExtra("showConfirmNotice", true);
        // The presenter receives the flag before init and listeners run, so any login it triggers
        // sees the same value.
        loginPresenter.showConfirmNotice = showConfirmNotice;

        init();
        initListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bitmaps in the view tree are recycled, and pending API callbacks are cancelled, so no
        // response reaches a destroyed activity.
        View rootView = findViewById(R.id.ezlogin_root);
        new BitmapHelper().recycleViewTree(rootView);
        if (null != apiClient) {
            apiClient.cancelPendingCallbacks();
        }
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back signs out of the social providers instead of only finishing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            signOutAndExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * LoginPresenter.OpenGiftListener — triggers home info request.
     */
    @Override
    public void requestHomeInfo() {
        MemberUrlBuilder urlBuilder = new MemberUrlBuilder();
        apiClient.sendRequest(
                apiClient.getPostMethod(),
                apiClient.getModeOne(),
                urlBuilder.getHomeInfoUrl(),
                apiClient.createCallback(this, "homeInfo"),
                null);
    }
}
