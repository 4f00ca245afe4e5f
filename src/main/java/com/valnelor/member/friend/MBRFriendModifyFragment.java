package com.valnelor.member.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.ApiCallback;
import com.valnelor.common.apiclient.MemberUrlBuilder;
import com.valnelor.member.MemberFormFragment;
import com.valnelor.member.model.MBRFriendModel;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import util.ResourceHelper;
import app.util2.UiUtil;

/**
 * Form for editing or deleting an existing friend, loaded from the "friend_detail" intent extra of
 * the hosting activity.
 */
public class MBRFriendModifyFragment extends MemberFormFragment
        implements ApiCallback
{
    public TextView deleteButton;
    public TextView saveButton;
    public MBRFriendModel friendData;
    public MemberUrlBuilder requestParams;

    public MBRFriendModifyFragment()
    {
        this.requestParams = new MemberUrlBuilder();
    }

    /**
     * Sends only the seqno. The response comes back to onApiResponse under the "delete" message id
     * and is handled the same way as a save.
     */
    public void deleteFriend() {

        HashMap params = new HashMap();

        // friendData must be non-null here; it is set in onCreateView from the intent extra.
        params.put("seqno", this.friendData.seqno);
        this.apiClient.sendRequest(this.apiClient.getPostMethod(),
                                    this.apiClient.getModeOne(),
                                    this.requestParams.getFriendDeleteUrl(),
                                    this.apiClient.createCallback(this, "delete"),
                                    params);
    }

    public final HashMap buildFormMap()
    {
        hasError = false;
        errorMessage = "";
        englishNameErrors = 0;

        HashMap params = new HashMap();

        // The seqno identifies which record the server updates, so it has to go with every save.
        params.put("seqno", this.friendData.seqno);
        params.put("nameChnFirst", validateChineseName("chtFamilyName", this.chineseNameLayout));
        params.put("nameChnLast", validateChineseName("chtGivenName", this.chineseNameLayout));

        putNameFields(params);

        // An empty birthday is sent as "" rather than being checked against the birthday format.
        if (!isLayoutEmpty(this.phoneLayout)) {
            params.put("birthday", validateBirthday(this.phoneLayout, getString(R.string.BOOKING_BIRTHDAY_REGEX)));
        } else {
            params.put("birthday", "");
        }

        putNationality(params);

        if ((this.nameEdit != null) && (this.nameEdit.getText().toString().length() > 0)) {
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
     * Needs loadNationalities and loadPassportTypes to have run first, because it looks values up
     * in those lists.
     */
    public final void fillForm()
    {
        fillTwoFields(this.chineseNameLayout, this.friendData.nameChnFirst, this.friendData.nameChnLast);
        fillTwoFields(this.englishNameLayout, this.friendData.surname, this.friendData.forename);
        fillDateFields(this.friendData.birthday, this.phoneLayout);
        setNationality(this.friendData.nationality);
        this.nameEdit.setText(this.friendData.personId);
        setSex(this.friendData.sex);
        this.passportNo.setText(this.friendData.passportNo);
        fillDateFields(this.friendData.endPassDate, this.passportDateLayout);

        // Every match is checked, so the last match wins. Without a match, passportTypeIndex keeps
        // its previous value.
        for (int i = 0; i < this.passportTypeList.size(); i++) {
            if (Objects.equals(this.passportTypeList.get(i).getCode(), this.friendData.mtpType)) {
                this.passportTypeIndex = i;
            }
        }
        // Applied before mtpNo and its date are filled, so the selection cannot overwrite them
        // afterwards.
        onPassportTypeSelected(this.passportTypeIndex);
        this.mtpNo.setText(this.friendData.mtpNo);
        fillDateFields(this.friendData.endMtpDate, this.mtpDateLayout);
    }

    public final void initViews()
    {
        bindViews();
        initToolbar("編輯好友");
        this.nameEdit.setTextColor(new ResourceHelper().getColor(getActivity(), R.color.valnelor_lightgray));
        this.deleteButton = ((TextView)this.rootView.findViewById(R.id.menu_delete));
        this.saveButton = ((TextView)this.rootView.findViewById(R.id.menu_next));
        this.rootView.findViewById(R.id.menu_save).setVisibility(View.INVISIBLE);
    }

    public final void bindListeners() {

        setClickListeners();

        this.deleteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the Chinese name appears here, so it is blank when the friend has none.
                String content = "你確定要將「" + MBRFriendModifyFragment.this.friendData.nameChnFirst + MBRFriendModifyFragment.this.friendData.nameChnLast + "」從好友清單中刪除？";

                ((BaseActivity)MBRFriendModifyFragment.this.getActivity()).showDialog("刪除好友", content, null, null, null);
            }
        });
        this.saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                HashMap params = MBRFriendModifyFragment.this.buildFormMap();

                if (!MBRFriendModifyFragment.this.hasError) {

                    apiClient.sendRequest(apiClient.getPostMethod(),
                            apiClient.getModeOne(),
                            MBRFriendModifyFragment.this.requestParams.getFriendUpdateUrl(),
                            apiClient.createCallback(MBRFriendModifyFragment.this, "modify"),
                            params);

                } else {
                    ((BaseActivity) MBRFriendModifyFragment.this.getActivity()).showAlert2("請確認資料正確", MBRFriendModifyFragment.this.errorMessage, null);
                }
            }
        });
    }

    /**
     * Handles both "modify" and "delete" without looking at messageId. The network check comes
     * first, so when offline even a non-null result is ignored.
     */
    @Override
    public void onApiResponse(Object result, String messageId) throws Exception
    {

        int statusCode = 0;
        String statusMessage = "";

        if (getContext() == null)
            return;
        if (! new UiUtil().isNetworkAvailable(getActivity())) {
            statusMessage = "請檢查網路連線";
        }
        else if (result != null) {
            try {
                JSONObject jsonObj = (JSONObject)result;
                if (jsonObj.has("status"))
                    statusCode = jsonObj.getInt("status");
                if (jsonObj.has("message"))
                    statusMessage = jsonObj.getString("message");

                // A 200 from either request returns RESULT_OK (-1) with an empty intent, so the
                // caller cannot tell a delete from an update.
                if ((statusCode == 200) && (getActivity() != null)) {
                    Intent intentAfterFriendAdd = new Intent();

                    getActivity().setResult(Activity.RESULT_OK, intentAfterFriendAdd);
                    getActivity().finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {

            statusMessage = "修改或刪除好友資料失敗";
        }

        Toast.makeText(getContext().getApplicationContext(), statusMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.rootView = inflater.inflate(R.layout.page_mbr_friend_modify, container, false);
        // The intent extra is read before fillForm. A missing extra leaves friendData null and
        // fillForm then fails.
        this.friendData = ((MBRFriendModel)getActivity().getIntent().getSerializableExtra("friend_detail"));

        initViews();
        loadNationalities();
        loadPassportTypes();
        bindListeners();
        // Runs after loadPassportTypes, since the passport type lookup needs passportTypeList.
        fillForm();

        return this.rootView;
    }

    @Override
    public void onMenuClear()
    {
        fillTwoFields(this.chineseNameLayout, "", "");
        fillTwoFields(this.englishNameLayout, "", "");
        fillDateFields(null, this.phoneLayout);
        selectNationality(0);
        this.nameEdit.setText("");
        setSex("");
        this.passportNo.setText("");
        fillDateFields(null, this.passportDateLayout);
        onPassportTypeSelected(0);
        this.mtpNo.setText("");
        fillDateFields(null, this.mtpDateLayout);
    }
}
