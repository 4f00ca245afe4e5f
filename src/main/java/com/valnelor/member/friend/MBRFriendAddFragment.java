package com.valnelor.member.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.ApiCallback;
import com.valnelor.common.apiclient.MemberUrlBuilder;
import com.valnelor.member.MemberFormFragment;
import com.valnelor.member.model.MBRFriendModel;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import util.ResourceHelper;
import app.util2.UiUtil;

/**
 * Form for creating a friend; on success it returns the new friend's Chinese names to the calling
 * activity as the "friendData" extra.
 */
public class MBRFriendAddFragment extends MemberFormFragment
        implements ApiCallback
{
    public LinearLayout layoutContainer;

    public Button submitButton;
    public MBRFriendModel friendModel;

    /**
     * The model exists from construction so that the submit click can fill it before any response
     * arrives.
     */
    public MBRFriendAddFragment() {

        this.friendModel = new MBRFriendModel();
    }

    /**
     * Resets the validation state, then collects every form field; the helper methods set
     * hasError and errorMessage when a field fails.
     */
    public final HashMap buildFormMap() {

        hasError = false;
        errorMessage = "";
        englishNameErrors = 0;

        HashMap params = new HashMap();

        params.put("nameChnFirst", validateChineseName("chtFamilyName", chineseNameLayout));
        params.put("nameChnLast", validateChineseName("chtGivenName", chineseNameLayout));

        putNameFields(params);

        // An empty birthday is sent as "" rather than being checked against the birthday format.
        if (!isLayoutEmpty(phoneLayout)) {
            params.put("birthday", validateBirthday(phoneLayout, getString(R.string.BOOKING_BIRTHDAY_REGEX)));
        } else {
            params.put("birthday", "");
        }

        putNationality(params);

        // The person ID is built from the typed text, nationality and sex; an empty field sends ""
        // instead.
        if (this.nameEdit != null && this.nameEdit.getText().toString().length() > 0) {
            params.put("personId", applyPassengerInput(this.nameEdit.getText().toString(), this.nationalityCode, this.sex));
        } else {
            params.put("personId", "");
        }
        putSex(params);

        putPassportFields(params);
        putMtpFields(params);

        return params;
    }

    /**
     * Copies only the two Chinese name parts; the other model fields stay unset. The map must
     * already hold both keys, otherwise toString throws.
     */
    public final void fillFriendModel(HashMap params) {
        this.friendModel.nameChnFirst = params.get("nameChnFirst").toString();
        this.friendModel.nameChnLast = params.get("nameChnLast").toString();
    }

    public final void initViews() {

        bindViews();
        initToolbar("新增好友");
        nameEdit.setTextColor(new ResourceHelper().getColor(getActivity(), R.color.valnelor_lightgray));

        this.layoutContainer = (LinearLayout) this.rootView.findViewById(R.id.layout_container);
        this.submitButton = (Button) this.rootView.findViewById(R.id.btn_submit);
        this.rootView.findViewById(R.id.menu_save).setVisibility(View.INVISIBLE);
    }

    public final void bindListeners()
    {
        setClickListeners();
        final MemberUrlBuilder urlBuilder = new MemberUrlBuilder();

        submitButton.setOnClickListener(new Button.OnClickListener()
        {
            @Override
            public void onClick(View view) {

                HashMap params = buildFormMap();
                // The model is filled before validation is checked, so it can hold invalid names
                // when no request is sent.
                fillFriendModel(params);

                if (!hasError)
                    apiClient.sendRequest(apiClient.getPostMethod(),
                            apiClient.getModeOne(),
                            urlBuilder.getFriendCreateUrl(),
                            apiClient.createCallback(MBRFriendAddFragment.this, "friend"),
                            params);
                else
                    ((BaseActivity)getActivity()).showAlert2("請確認資料正確", errorMessage, null);
            }
        });
    }

    /**
     * The toast always shows: the server message, "" if the body has none, the default failure
     * text for a null result while online, or a connection hint when offline.
     */
    @Override
    public void onApiResponse(Object result, String messageId) throws Exception
    {
        int statusCode = 0;
        String statusMessage = "新增好友資料失敗";

        if (result != null) {
            try {
                JSONObject jsonObj = (JSONObject)result;

                // Without a "status" key the code stays 0, so the activity is not closed.
                if (jsonObj.has("status"))
                    statusCode = jsonObj.getInt("status");
                statusMessage = jsonObj.has("message") ? jsonObj.getString("message") : "";

                // The getActivity check skips setResult when the fragment has already been
                // detached by the time the response arrives.
                if ((statusCode == 200) && (getActivity() != null)) {
                    Intent intentAfterFriendAdd = new Intent();
                    intentAfterFriendAdd.putExtra("friendData", this.friendModel);

                    getActivity().setResult(Activity.RESULT_OK, intentAfterFriendAdd);
                    getActivity().finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (getActivity() != null && ! new UiUtil().isNetworkAvailable(getActivity())) {

            statusMessage = "請檢查網路連線";
        }

        if (getContext() != null)
            Toast.makeText(getContext().getApplicationContext(), statusMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.rootView = inflater.inflate(R.layout.page_mbr_friend_add, container, false);

        initViews();
        loadNationalities();
        loadPassportTypes();
        bindListeners();

        // Selects the first passport type, so the passport-type dependent fields begin in a known
        // state.
        this.onPassportTypeSelected(0);

        // Runs after bindListeners and the passport type default, so nothing earlier overwrites
        // this empty value.
        this.sex = "";  // no sex selected by default

        (new UiUtil()).attachKeyboardDismiss(getActivity(), this.layoutContainer);

        return this.rootView;
    }

    @Override
    public void onMenuClear()
    {
        fillTwoFields(chineseNameLayout, "", "");
        fillTwoFields(englishNameLayout, "", "");
        fillDateFields(null, phoneLayout);
        selectNationality(0);
        nameEdit.setText("");
        setSex("");
        passportNo.setText("");
        fillDateFields(null, passportDateLayout);
        onPassportTypeSelected(0);
        mtpNo.setText("");
        fillDateFields(null, mtpDateLayout);
    }
}
