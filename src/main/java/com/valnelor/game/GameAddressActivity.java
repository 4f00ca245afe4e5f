package com.valnelor.game;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.ActivityUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.tool.others.ZipCodeInfo;

import java.util.ArrayList;
import java.util.HashMap;

import picker.OptionsPicker;
import app.util2.UiUtil;

import org.json.JSONObject;

/**
 * Collects a prize recipient's name, phone and address, posts them for the prize id passed in the
 * "id" extra, and returns the server's echo of them as the "recipient" result extra.
 */
public class GameAddressActivity extends BaseActivity{
    private ScrollView scrollView;
    private TextView regionView;
    private TextView hintText;
    private TextView submitButton;
    private EditText nameInput;
    private EditText phoneInput;
    private EditText addressInput;
    private UiUtil dialogHelper;
    private RestApiClient apiClient;

    private String name;
    private String phone;
    private String district;
    private String fullAddress;
    /**
     * Last picker selection, reused so the picker reopens on the same city and area. Both start at
     * the first entry.
     */
    private int cityIndex = 0;
    private int areaIndex = 0;
    private void init(){
        scrollView=(ScrollView)findViewById(R.id.game_address_scrollView);
        regionView=(TextView)findViewById(R.id.game_address_region_textView);
        hintText=(TextView)findViewById(R.id.game_address_hint_textView);
        submitButton=(TextView)findViewById(R.id.game_address_submit_textView);
        nameInput=(EditText)findViewById(R.id.game_address_name_editText);
        phoneInput=(EditText)findViewById(R.id.game_address_phone_editText);
        addressInput=(EditText)findViewById(R.id.game_address_address_editText);
        // Lets a long address wrap onto several lines instead of scrolling sideways in one line.
        addressInput.setSingleLine(false);
        addressInput.setHorizontallyScrolling(false);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_address);
        dialogHelper = new UiUtil();
        initToolbar("收件資料");

        init();
        bindListeners();
        dialogHelper.attachKeyboardDismiss(this, scrollView);
    }


    private void bindListeners(){
        regionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogHelper.hideKeyboard(GameAddressActivity.this);
                showZipPicker();
            }
        });
        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the address hides the hint shown after a picker selection, so the
                // hint never sits beside text the user has changed.
                hintText.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every space is stripped, not just the ends, so a field holding only spaces
                // counts as empty. Inner spaces the user typed are also removed from what gets
                // sent.
                name = nameInput.getText().toString().trim().replace(" ", "");
                phone = phoneInput.getText().toString().trim().replace(" ", "");
                district=regionView.getText().toString().trim().replace(" ", "");
                fullAddress = addressInput.getText().toString().trim().replace(" ", "");
                String mes = "";
                if (name.equals("")) {
                    mes = mes + "請填寫 收件人姓名" + "\n";
                }
                if (phone.equals("")) {
                    mes = mes + "請填寫 聯絡電話" + "\n";
                }
                if (district.equals("")) {
                    mes = mes + GameAddressActivity.this.getResources().getString(R.string.hint_region_textview) + "\n";
                }
                if (fullAddress.equals("")) {
                    mes = mes + GameAddressActivity.this.getResources().getString(R.string.hint_address_edittext);
                }
                // All missing fields are reported together in one alert. Sending only goes ahead
                // after the confirmation dialog tagged "address" is answered.
                if (mes.length() > 0) {
                    showAlert2(GameAddressActivity.this.getResources().getString(R.string.dialogTitle_attention),
                            mes, null);
                } else {
                    showDialog("請確認資料正確，送出後即無法更改。", "", "address", null, null);
                }
            }
        });

    }

    public void showZipPicker(){
        ZipCodeInfo zipCodeInfo=new ZipCodeInfo();
        // The area list is indexed by city first, so index1 must be used on both lists.
        final ArrayList<String> cityList=(ArrayList)zipCodeInfo.getCityInfo();
        final ArrayList<ArrayList<String>> areaList=(ArrayList)zipCodeInfo.getAreaInfo();
        OptionsPicker picker = new OptionsPicker(this);
        picker.setPicker(cityList,areaList,true);
        picker.setSelectOptions(cityIndex,areaIndex);
        picker.setCyclic(true,false,false);
        picker.setOnOptionsSelectListener(new OptionsPicker.OnSelectListener() {
            @Override
            public void onOptionsSelect(int index1, int index2, int index3) {
                cityIndex=index1;
                areaIndex=index2;
                String city=cityList.get(index1);
                // each area entry holds two space-separated parts
                String[] parts=areaList.get(index1).get(index2).split(" ");
                String zip=parts[0];
                String area=parts[1];
                regionView.setText(area);
                // The address field is pre-filled with city and zip so the user only types the
                // rest. The district goes into regionView and is joined back in when the request
                // is sent.
                addressInput.setText(city+zip);
                addressInput.setSelection(addressInput.getText().length());
                addressInput.requestFocus();
                dialogHelper.showKeyboard(GameAddressActivity.this, addressInput);
                // The hint echoes the pre-filled text followed by a prompt to enter the full
                // address.
                hintText.setHint(addressInput.getText()+"請輸入完整地址");
                hintText.setVisibility(View.VISIBLE);
            }
        });
        picker.show();
    }

    @Override
    public void initToolbarWithTitle(String title, String categoryText) {
        super.initToolbarWithTitle(title, categoryText);
        // The toolbar menu text becomes a "clear" action that resets every field and hides the
        // hint. The saved picker indices are kept.
        toolbar.setMenuText("清除");
        toolbar.getEzMenuText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameInput.setText("");
                phoneInput.setText("");
                regionView.setText("");
                addressInput.setText("");
                hintText.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onApiResponse(Object result, String functionName) throws Exception{
        super.onApiResponse(result, functionName);
        dismissLoadingDelayed();
        // A null result and a body that fails to parse both show the same connection-failure
        // alert.
        if(result!=null){
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                // Builds name, phone and addr as lines in that order, each only if the key is
                // present. The caller shows this text below its recipient labels.
                String recipient="";
                if (jsonObject.has("name")) {
                    recipient=recipient+jsonObject.getString("name")+"\n";
                }
                if (jsonObject.has("phone")) {
                    recipient=recipient+jsonObject.getString("phone")+"\n";
                }
                if (jsonObject.has("addr")) {
                    recipient=recipient+jsonObject.getString("addr");
                }
                Intent intent = new Intent();
                intent.putExtra("recipient",recipient);
                GameAddressActivity.this.setResult(RESULT_OK, intent);
                finish();
            } catch (Exception e) {
                showAlert2(GameAddressActivity.this.getResources().getString(R.string.dialogTitle_system),
                        GameAddressActivity.this.getResources().getString(R.string.dialogMes_connectFail), null);
            }
        }else {
            showAlert2(GameAddressActivity.this.getResources().getString(R.string.dialogTitle_system),
                    GameAddressActivity.this.getResources().getString(R.string.dialogMes_connectFail), null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(apiClient!=null){
            // Drops callbacks still pending on this activity so a late reply cannot reach a
            // destroyed screen.
            apiClient.cancelPendingCallbacks();
        }
    }

    @Override
    public void onDialogResult(boolean isSuccess, String functionName) {
        super.onDialogResult(isSuccess,functionName);
        // Callbacks for "ezVersion" also arrive here and must not trigger a submit.
        if("ezVersion".equals(functionName)) return;
        if(isSuccess){
            showLoadingDialog();
            apiClient = RestApiClient.getInstance();
            ActivityUrlBuilder urlbuilder=new ActivityUrlBuilder();
            String id = getIntent().getStringExtra("id");
            String funcName="address";
            HashMap data = new HashMap();
            data.put("name",name);
            data.put("phone",phone);
            // The server gets district and the typed address joined with no separator. Because the
            // picker pre-fills city and zip, the stored address reads district, city, zip, then
            // street.
            data.put("addr",district+fullAddress);
            // The reply comes back through onApiResponse as "address".
            apiClient.sendRequest(apiClient.getPostMethod(),apiClient.getModeOne(),urlbuilder.getPrizeRecipientUrl(id),apiClient.createCallback(this,funcName),data);

        }
    }
}
