package com.valnelor.member.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.MemberUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.member.model.MBRSocialLogin;
import com.valnelor.tool.others.HexConverter;
import com.valnelor.tool.others.MyAESCrypt;
import com.valnelor.tool.others.SharedPrefUtils;
import com.google.gson.Gson;

import app.util2.UiUtil;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.HashMap;

import javax.crypto.Cipher;

/**
 * Binds a social login to an existing member account by submitting the bind token from the intent
 * with the account and RSA-encrypted password.
 */
public class MBRSocialBindAccount extends BaseActivity {

	private UiUtil activityHelper;
	private LinearLayout loginButton;
	private EditText passwordInput;
	private EditText accountInput;
	private ImageView passwordToggle;
	private TextView loginLabel;
	private ProgressBar loadingBar;
	private RestApiClient apiClient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social_bind_account);

		apiClient = RestApiClient.getInstance();
		activityHelper = new UiUtil();
		activityHelper.attachKeyboardDismiss(this, findViewById(R.id.root_view));
		init();
		setupListeners();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void init() {
		loginButton = (LinearLayout) findViewById(R.id.sync_mbr_login_button);
		loginLabel = (TextView) findViewById(R.id.sync_mbr_login_label);
		passwordToggle = (ImageView) findViewById(R.id.mbr_password_toggle);
		accountInput = (EditText) findViewById(R.id.mbr_email_input);
		passwordInput = (EditText) findViewById(R.id.mbr_password_input);
		loadingBar = (ProgressBar) findViewById(R.id.sync_mbr_login_loading);

		onReset();
	}

	private boolean attemptLogin() {
		String usernameValue = accountInput.getText().toString();
		String passwordValue = passwordInput.getText().toString();
		String errorMessage = "";

		if (usernameValue.length() == 0) {
			errorMessage += "請輸入帳號\n";
		}

		if (passwordValue == null || passwordValue.length() == 0) {
			errorMessage += "請輸入密碼\n";
		}

		// Encryption runs before the error check, so an empty password is still encrypted; only a
		// null result from a failure is reported separately.
		String finalPassword = encryptPassword(passwordValue);

		if (errorMessage != null && errorMessage.length() > 0) {
			showAlert2("登入失敗", errorMessage, null);
		} else if (finalPassword == null) {
			showAlert2("登入失敗", "", null);
		} else {
			showLoading();
			submitBind(finalPassword);
		}

		// The result is always false and callers ignore it.
		return false;
	}

	private void submitBind(String password) {
		HashMap params = new HashMap();
		params.put("bindToken", getIntent().getStringExtra("bindToken"));
		params.put("account",accountInput.getText().toString());
		params.put("pass", password);
		apiClient.sendRequest(apiClient.getPostMethod(), apiClient.getModeOne(), new MemberUrlBuilder().getNewSocialBindUrl(), apiClient.createCallback(this, "bind"), params);
	}

	/**
	 * Builds an RSA public key from the hex modulus in the "pubKey" extra and the exponent 0x10001
	 * (65537), encrypts with PKCS#1 v1.5 padding and returns hex. Returns null on any failure,
	 * including a missing extra.
	 */
	private String encryptPassword(String password) {
		try {
			String key = getIntent().getStringExtra("pubKey");
			String exponent = "10001";
			BigInteger m = new BigInteger(exponent, 16);
			BigInteger n = new BigInteger(key, 16);
			RSAPublicKeySpec spec = new RSAPublicKeySpec(n, m);
			KeyFactory factory = KeyFactory.getInstance("RSA");
			PublicKey publicKey = factory.generatePublic(spec);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// getBytes uses the platform default charset.
			byte[] b_encode = cipher.doFinal(password.getBytes());
			HexConverter hexConverter = new HexConverter();
			return hexConverter.toHexString(b_encode);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}


	@Override
	public void initToolbarWithTitle(String title, String subTitle) {
		super.initToolbarWithTitle(title, subTitle);

		toolbar.setElevation(0);

		toolbar.getEzBackIcon().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				activityHelper.hideKeyboard(MBRSocialBindAccount.this);
				finish();
			}
		});

		toolbar.setMenuText("忘記密碼");
		toolbar.getEzMenuText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MBRSocialBindAccount.this, MBRJoinToActivity.class);
				intent.putExtra("func", "FORGOT_PASS");
				startActivity(intent);
			}
		});
	}

	private void setupListeners() {
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				attemptLogin();
			}
		});

		setupPasswordToggle(passwordInput, passwordToggle);
	}

	private void setupPasswordToggle(final EditText input, final ImageView toggleIcon) {
		toggleIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("CLOSE".equals((String) v.getTag())) {
					v.setTag("OPEN");
					((ImageView) v).setImageResource(R.drawable.mbr_eye_open);
					input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					v.setTag("CLOSE");
					((ImageView) v).setImageResource(R.drawable.mbr_eye_close);
					input.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}

				// Changing the transformation method resets the cursor, so it is moved back to the
				// end of the text.
				input.setSelection(input.getText().length());
			}
		});
	}

	private void gotoMarketingLogin() {
		Intent intent = new Intent(this, MBRMarketingLoginActivity.class);
		// CLEAR_TOP with SINGLE_TOP brings an existing login screen to the front and removes the
		// activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("confirm", "success");
		startActivity(intent);
	}

	@Override
	public void onApiResponse(Object nameValuePairs, String name) throws Exception {
		super.onApiResponse(nameValuePairs, name);

		if ("bind".equals(name)) {
			if (nameValuePairs != null) {
				MBRSocialLogin objLogin =  new Gson().fromJson(nameValuePairs.toString(), MBRSocialLogin.class);
				if (objLogin.status!=null&&objLogin.status.equals("SUCCESS")) {
					SharedPrefUtils.SharedPref sharedPref = SharedPrefUtils.getSharedPref("cusData");
					// Stored customer data is cleared first so fields from a previous login are
					// never mixed with the new values.
					sharedPref.clear();

					MyAESCrypt myAesCrypt = new MyAESCrypt();
					sharedPref.set("custNo", myAesCrypt.encrypt(getResources().getString(R.string.ezaes_key), objLogin.custNo));
					sharedPref.set("cUserId", myAesCrypt.encrypt(getResources().getString(R.string.ezaes_key), objLogin.cUserId));
					sharedPref.set("role", myAesCrypt.encrypt(getResources().getString(R.string.ezaes_key), objLogin.role));
					sharedPref.set("encodeRole", myAesCrypt.encrypt(getResources().getString(R.string.ezaes_key), objLogin.encodeRole));
					// The session and its signature are stored together only when the server
					// returns a session.
					if (objLogin.session != null) {
						HashMap map2 = new HashMap();
						map2.put("session", myAesCrypt.encrypt(getResources().getString(R.string.ezaes_key), objLogin.session));
						map2.put("sessionSign", myAesCrypt.encrypt(getResources().getString(R.string.ezaes_key), objLogin.sessionSign));
						sharedPref.set("member", gson.toJson(map2));
					}

					ApplicationController.getInstance().onLoginSuccess();

					if(objLogin.socialPic!=null){
						//儲存大頭貼
						SharedPreferences prefs = getSharedPreferences("profile", MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();
						// substring(4) throws if custNo is shorter than four characters and
						// requires custNo to be non-null whenever socialPic is present.
						editor.putString(objLogin.custNo.substring(4)+"social", objLogin.socialPic);
						editor.commit();
					}


					gotoMarketingLogin();
				} else {
					if (objLogin.message != null && objLogin.message.length() > 0) {
						// Server messages are shown with an OK button, other failures without one.
						showAlert2("登入失敗", objLogin.message, "確定");
					} else {
						showAlert2("登入失敗", "", null);
					}

				}
			} else {
				UiUtil uiUtil = new UiUtil();
				// A null response is reported as a network problem only when no connection exists.
				if (!uiUtil.isNetworkConnected(getBaseContext())) {

					Toast.makeText(getApplicationContext(), getString(R.string.there_is_no_network_check_switch), Toast.LENGTH_SHORT).show();
				} else {
					showAlert2("登入失敗", "", null);
				}
			}

			// Runs after every bind response, whether it succeeded or failed.
			hideLoading2();
		}
	}

	private void showLoading() {
		loadingBar.setVisibility(View.VISIBLE);
		loginLabel.setText("登入中");
	}

	private void hideLoading2() {
		loadingBar.clearAnimation();
		loadingBar.setVisibility(View.GONE);
		loginLabel.setText("登入");
	}


}
