/*
 * login posts the account, the password, "G" as os and the stored push token. The answer returns
 * to onApiResponse under API_LOGIN. A null answer reports a network failure to the listener, a
 * status other than SUCCESS shows the error, and success runs storeLogin and then
 * ApplicationController.onLoginSuccess. showConfirmNotice then chooses between requestHomeInfo and
 * onLoginFinished. The listener is fixed at construction.
 */
package com.valnelor.member.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.common.apiclient.ApiCallback;
import com.valnelor.common.apiclient.MemberUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.member.model.MBRSocialLogin;
import com.valnelor.tool.others.MyAESCrypt;
import com.valnelor.tool.others.SharedPrefUtils;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Account and password login. On success the member keys and the session pair are stored
 * encrypted in "cusData", the app is told of the login, and the screen either shows the contact
 * confirm notice (showConfirmNotice, through requestHomeInfo) or finishes the login.
 */
public class LoginPresenter implements ApiCallback {

    /**
     * The login screens that use this presenter.
     */
    public interface OpenGiftListener {
        void logTestGroup(String testGroup);

        void onLoginFinished(boolean success, String failType);

        void showLoginError(String title, String message);

        void requestHomeInfo();
    }

    /**
     * Tag of the login request; onApiResponse ignores answers with any other tag.
     */
    public static final String API_LOGIN = "accountLogin";

    public final OpenGiftListener listener;
    /**
     * Set to false before login to skip the home info step and finish at once.
     */
    public boolean showConfirmNotice = true;
    public final RestApiClient apiClient = RestApiClient.getInstance();

    public LoginPresenter(OpenGiftListener listener) {
        this.listener = listener;
    }

    /**
     * Sends the account and password, with the push token kept in the given preferences so the
     * server can bind this device to the member.
     */
    public void login(String account, String password, SharedPreferences deviceTokenPrefs) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        params.put("os", "G");
        // A null preferences object or a missing token leaves deviceToken out of the request.
        String pushToken = deviceTokenPrefs == null ? null : deviceTokenPrefs.getString("pushToken", null);
        if (pushToken != null) {
            params.put("deviceToken", pushToken);
        }
        apiClient.sendRequest(apiClient.getPostMethod(), apiClient.getModeOne(),
                new MemberUrlBuilder().getAccountLoginUrl(), apiClient.createCallback(this, API_LOGIN), params);
    }

    @Override
    public void onApiResponse(Object response, String tag) throws Exception {
        if (!API_LOGIN.equals(tag)) {
            return;
        }
        if (response == null) {
            listener.onLoginFinished(false, "networkErr");
            return;
        }
        // Gson gives null for an empty answer, which is handled like a failed status with no
        // message.
        MBRSocialLogin login = new Gson().fromJson(response.toString(), MBRSocialLogin.class);
        if (login == null || !"SUCCESS".equals(login.status)) {
            listener.showLoginError("登入錯誤", login == null ? null : login.message);
            return;
        }
        // Order matters here: cusData is rewritten before onLoginSuccess runs and before the
        // listener is called.
        storeLogin(login);
        ApplicationController.getInstance().onLoginSuccess();
        if (showConfirmNotice) {
            listener.requestHomeInfo();
        } else {
            listener.onLoginFinished(true, "");
        }
    }

    /**
     * Replaces whatever the previous account left in "cusData".
     */
    private void storeLogin(MBRSocialLogin login) {
        // Uses the application context, so storing does not depend on the screen that started the
        // login.
        Context context = ApplicationController.getInstance();
        Resources resources = context.getResources();
        String key = resources.getString(R.string.ezaes_key);
        MyAESCrypt crypt = new MyAESCrypt();
        SharedPrefUtils.SharedPref cusData = SharedPrefUtils.getSharedPref("cusData");
        // Clearing first drops every key of a previous account, including member when this answer
        // has no session.
        cusData.clear();
        cusData.set("custNo", crypt.encrypt(key, login.custNo));
        cusData.set("cUserId", crypt.encrypt(key, login.cUserId));
        cusData.set("role", crypt.encrypt(key, login.role));
        cusData.set("encodeRole", crypt.encrypt(key, login.encodeRole));
        // Without a session nothing is written for member, so after the clear above that key is
        // absent.
        if (login.session != null) {
            HashMap<String, String> member = new HashMap<>();
            member.put("session", crypt.encrypt(key, login.session));
            member.put("sessionSign", crypt.encrypt(key, login.sessionSign));
            // The session pair is encrypted one value at a time and saved as a single JSON object
            // string under member.
            cusData.set("member", new Gson().toJson(member));
        }
        // Only numbers longer than four characters qualify, so the key has at least one character
        // before "social". For example, custNo "AB123456" stores the picture under "3456social" in
        // the profile preferences, written in the background by apply.
        if (login.custNo != null && login.custNo.length() > 4) {
            context.getSharedPreferences("profile", Context.MODE_PRIVATE).edit()
                    .putString(login.custNo.substring(4) + "social", login.socialPic).apply();
        }
    }
}
