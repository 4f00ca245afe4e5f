package com.valnelor.common.apiclient;

import android.os.Handler;
import android.os.Message;

import com.valnelor.common.ApplicationController;
import com.valnelor.common.BaseActivity;
import com.valnelor.member.MBRMainFragment;
import com.valnelor.product.vacation.fxh.model.ErrorModel;
import com.valnelor.tool.others.Log;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Runs on the main looper. It clears the pending flag, handles login errors globally and forwards
 * everything else to the ApiCallback.
 */
public class ResultMessageHandler implements Handler.Callback {
    public final MainThreadCallback callback;
    public final String result;
    public final Object response;

    public ResultMessageHandler(MainThreadCallback callback, String result, Object response) {
        this.callback = callback;
        this.result = result;
        this.response = response;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Cleared before any other step, so even an early return or an exception leaves the client
        // not pending.
        RestApiClient.setRequestPending(callback.client, false);
        try {
            if (this.callback.apiCallback == null) {
                Log.e("RestApiIndicator:", "iApiView is null.");
                return false;
            }
            String result = this.result;
            // 65535 is char -1, the "no match" value that falls through to the default branch.
            char resultType = 65535;
            // String switch lowered to hashCode checks. The equals calls guard against hash
            // collisions.
            int hashCode = result.hashCode();
            if (hashCode != -1867169789) {
                if (hashCode == 1843485230 && result.equals("network")) {
                    resultType = 1;
                }
            } else if (result.equals("success")) {
                resultType = 0;
            }
            switch (resultType) {
                case 0:
                case 1:
                    // The substring test is a cheap prefilter, and the error type is confirmed
                    // after parsing.
                    if (this.response == null || !this.response.toString().contains("loginError")) {
                        this.callback.apiCallback.onApiResponse(this.response, this.callback.tag);
                        break;
                    } else {
                        // A login error logs the member out and shows the server's dialog
                        JSONObject responseJson = new JSONObject(this.response.toString());
                        // Throws if the JSON has no "error" field. The catch below then returns
                        // false and the callback is never called.
                        ErrorModel errorModel = new Gson().fromJson(responseJson.getString("error"), ErrorModel.class);
                        if ("loginError".equals(errorModel.type)) {
                            MBRMainFragment memberFragment = new MBRMainFragment();
                            // Only members are logged out on the server, but local login state is
                            // cleared in every case.
                            if (ApplicationController.getInstance().isMember()) {
                                memberFragment.requestLogout(RestApiClient.getInstance(), "loginError");
                            }
                            memberFragment.clearLoginState(ApplicationController.getCurrentActivity());
                            ((BaseActivity) ApplicationController.getCurrentActivity()).showDialogWithCancel(errorModel.title, errorModel.message, errorModel.type + errorModel.btn.type + "Ä" + errorModel.btn.url, errorModel.btn.text, "cancelHide", false);
                            break;
                        } else {
                            this.callback.apiCallback.onApiResponse(this.response, this.callback.tag);
                            break;
                        }
                    }
                default:
                    this.callback.apiCallback.onApiResponse(this.response, this.callback.tag);
                    break;
            }
            return true;
        } catch (Exception e) {
            Log.e("getJson exception", "something wrong.");
            e.printStackTrace();
            return false;
        }
    }
}
