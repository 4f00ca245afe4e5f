package com.valnelor.member;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnelor.R;
import com.valnelor.apiclient.IApiView;
import com.valnelor.apiclient.RestApiIndicator;
import com.valnelor.apiclient.RestMemberServiceAPI;
import com.valnelor.tool.NetworkUtil;
import com.valnelor.tool.common.GetDeviceStatus;
import com.valnelor.tool.dialog.AlertMessageDialogFragment;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MBRModifyPwFragment extends Fragment implements IApiView {

    private RestApiIndicator restApiIndicator;
    private View rootView;
    private LinearLayout allView;

    private TextView pwOld;
    private TextView pwNew;
    private TextView pwConfirm;
    private int errorCount;
    private String errorString;


    /**
     * Shows the result of the password change as a toast.
     *
     * @param json    the json
     * @param apiName the api name
     */
    @Override
    public void getJson(Object json, String apiName) {

        String message;

        if (json != null) {
            try {
                JSONObject jsonObject = (JSONObject) json;

                // Status codes 0 to -4 each map to their own message; any other code falls to the
                // default, and a missing or non-integer "status" lands in the JSONException
                // branch, so every path ends with a message set.
                switch (jsonObject.getInt("status")) {
                    case 0:
                        message = "修改密碼成功";
                        break;
                    case -1:
                        message = "找不到會員資料";
                        break;
                    case -2:
                        message = "舊密碼輸入錯誤";
                        break;
                    case -3:
                        message = "新密碼格式錯誤";
                        break;
                    case -4:
                        message = "更新密碼失敗";
                        break;
                    default:
                        message = "更新密碼失敗";
                        break;
                }

            } catch (JSONException e) {
                message = "更新密碼失敗";
                e.printStackTrace();
            }

        } else if (NetworkUtil.netWorkStatusCode == 0) {
            message = "請檢查網路連線";
        } else {
            message = "更新密碼失敗";
        }

        // The response can arrive after the fragment is detached, when getActivity() is null, so
        // the toast is skipped rather than shown without a context.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.clean_all, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.clean_all) {

            // Clearing only empties the three fields; errorCount and errorString are reset by
            // checkError on the next press, so no validation state is left stale.
            pwOld.setText("");
            pwNew.setText("");
            pwConfirm.setText("");

            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        restApiIndicator = new RestApiIndicator(this);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mbr_modifypw,
                container, false);

        allView = (LinearLayout) rootView.findViewById(R.id.mbr_modify_pw_allview);
        Button okBtn = (Button) rootView.findViewById(R.id.mbr_modify_pw_btn);

        pwOld = (TextView) rootView.findViewById(R.id.mbr_modify_pw_old);
        pwNew = (TextView) rootView.findViewById(R.id.mbr_modify_pw_new);
        pwConfirm = (TextView) rootView.findViewById(R.id.mbr_modify_pw_confirm);


        final RestMemberServiceAPI api = new RestMemberServiceAPI();


        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkError must run first because it rebuilds errorCount and errorString on
                // every press; the request is sent only when no rule failed.
                checkError();
                if (errorCount == 0) {

                    restApiIndicator.sendApiRequest(1, restApiIndicator.usePost(),
                            restApiIndicator.getJsonObjectType(), api.modifyPwd(),
                            restApiIndicator.getRestApiCallback("pwd"), getPw());

                } else {
                    showAlertDialog("請確認正確資料", errorString);
                }


            }
        });

        GetDeviceStatus getDeviceStatus = new GetDeviceStatus();
        getDeviceStatus.touchToHideKeyoard(getActivity(), allView);

        return rootView;
    }

    public void showAlertDialog(String title, String context) {

        AlertMessageDialogFragment fm = new AlertMessageDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("context", context);
        fm.setArguments(bundle);
        fm.show(getFragmentManager(), "ab");
    }

    private void checkError() {
        // Both counters are reset here so errors from a previous press never add up. Example: with
        // an empty new password and a filled confirmation, two errors are counted, the empty field
        // and the mismatch.
        errorCount = 0;
        errorString = "";

        String strOldPw = pwOld.getText().toString();
        String strNewPw = pwNew.getText().toString();
        String strConfirmPw = pwConfirm.getText().toString();


        if (strOldPw.equals("")) {
            errorCount++;
            errorString += "請填寫舊密碼\n";
        }
        if (strNewPw.equals("")) {
            errorCount++;
            errorString += "請填寫新密碼\n";
        }


        // This mismatch check runs even when both passwords are empty; two empty strings match, so
        // only the "new password empty" error shows in that case.
        if (!strConfirmPw.equals(strNewPw)) {
            errorCount++;
            errorString += "二次輸入密碼不相符\n";

        }

    }


    private HashMap getPw() {
        // The map from getCustomerMap carries the customer fields, and this method adds the old
        // and new passwords under the keys the request sends.
        HashMap pw = restApiIndicator.getCustomerMap(getContext());
        pw.put("memPawd", pwOld.getText().toString());
        pw.put("password", pwNew.getText().toString());


        return pw;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy can run without onCreate having set the indicator, so it is checked for null
        // before shutting down.
        if (restApiIndicator != null)
            restApiIndicator.onDestroy();
    }


}
