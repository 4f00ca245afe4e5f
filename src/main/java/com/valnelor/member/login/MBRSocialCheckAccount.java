package com.valnelor.member.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.MemberUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.member.model.MBRSocialLogin;
import com.valnelor.tool.others.MyAESCrypt;
import com.valnelor.tool.others.SharedPrefUtils;
import com.google.gson.Gson;

import app.util2.UiUtil;

import java.util.HashMap;

/**
 * Lets a social login either create a new member from the bind token or go to the bind screen for
 * an existing account.
 */
public class MBRSocialCheckAccount extends BaseActivity {

    private String bindToken;
    private Button addSocialButton;
    private Button bindAccountButton;

    private RestApiClient apiClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_check_account);

        apiClient = RestApiClient.getInstance();
        // The bind token and public key are passed on from this activity's intent; the public key
        // is read again when the bind screen opens.
        bindToken = getIntent().getStringExtra("bindToken");

        init();
        setupListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initToolbarWithTitle(String title, String subTitle) {
        super.initToolbarWithTitle(title, subTitle);
        toolbar.setElevation(0);
    }

    private void init() {
        addSocialButton = (Button) findViewById(R.id.add_social_button);
        bindAccountButton = (Button) findViewById(R.id.goto_bind_account);

        onReset();
    }

    private void setupListeners() {
        addSocialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSocialAdd();
            }
        });

        bindAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MBRSocialCheckAccount.this, MBRSocialBindAccount.class);
                intent.putExtra("bindToken", bindToken);
                intent.putExtra("pubKey", getIntent().getStringExtra("pubKey"));
                startActivity(intent);
            }
        });
    }

    private void submitSocialAdd() {
        // The dialog is dismissed in onApiResponse once the "socialAdd" response arrives.
        showLoadingDialog();

        HashMap params = new HashMap();
        params.put("bindToken", bindToken);
        apiClient.sendRequest(apiClient.getPostMethod(),apiClient.getModeOne(),
                new MemberUrlBuilder().getNewSocialAddUrl(),
                apiClient.createCallback(this, "socialAdd"), params);
    }

    private void gotoMarketingLogin() {
        Intent intent = new Intent(MBRSocialCheckAccount.this, MBRMarketingLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("confirm", "success");
        startActivity(intent);
    }

    @Override
    public void onApiResponse(Object nameValuePairs, String name) throws Exception {
        super.onApiResponse(nameValuePairs, name);

        if("socialAdd".equals(name)){
            if(nameValuePairs != null){
                MBRSocialLogin objLogin =  new Gson().fromJson(nameValuePairs.toString(), MBRSocialLogin.class);
                if(objLogin.status!=null&&objLogin.status.equals("SUCCESS")){
                    SharedPrefUtils.SharedPref sharedPref =  SharedPrefUtils.getSharedPref("cusData");
                    // Cleared before writing, so no field from an earlier login remains.
                    sharedPref.clear();
                    MyAESCrypt myAesCrypt = new MyAESCrypt();

                    sharedPref.set("custNo", myAesCrypt.encrypt(getResources().getString(R.string.ezaes_key), objLogin.custNo));
                    sharedPref.set("cUserId", myAesCrypt.encrypt(getResources().getString(R.string.ezaes_key), objLogin.cUserId));
                    sharedPref.set("role", myAesCrypt.encrypt(getResources().getString(R.string.ezaes_key), objLogin.role));
                    sharedPref.set("encodeRole", myAesCrypt.encrypt(getResources().getString(R.string.ezaes_key), objLogin.encodeRole));
                    if(objLogin.session!=null){
                        HashMap memberData = new HashMap();
                        memberData.put("session", myAesCrypt.encrypt(getResources().getString(R.string.ezaes_key), objLogin.session));
                        memberData.put("sessionSign", myAesCrypt.encrypt(getResources().getString(R.string.ezaes_key), objLogin.sessionSign));

                        sharedPref.set("member", gson.toJson(memberData));
                    }
                    ApplicationController.getInstance().onLoginSuccess();

                    if(objLogin.socialPic!=null){
                        //儲存大頭貼
                        SharedPreferences prefs = getSharedPreferences("profile", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        // substring(4) throws if custNo is shorter than four characters; custNo
                        // must be present whenever socialPic is.
                        editor.putString(objLogin.custNo.substring(4)+"social", objLogin.socialPic);
                        editor.commit();
                    }

                    gotoMarketingLogin();
                }else{
                    if(objLogin.message!=null&&objLogin.message.length()>0){
                        showAlert2("登入失敗", objLogin.message,"確定");
                    }else{
                        showAlert2("登入失敗", "",null);
                    }

                }
            }else{
                UiUtil uiUtil=new UiUtil();
                // A null response counts as a network problem only when the device is offline.
                if(!uiUtil.isNetworkConnected(getBaseContext())) {

                    Toast.makeText(getApplicationContext(), getString(R.string.there_is_no_network_check_switch), Toast.LENGTH_SHORT).show();
                }else{
                    showAlert2("登入失敗", "",null);
                }
            }
            // Runs for every socialAdd response, on both success and failure.
            dismissLoadingDelayed();
        }
    }

}
