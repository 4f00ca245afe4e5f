package com.valnelor.hoteltw;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.valnelor.R;
import com.valnelor.apiclient.IApiView;
import com.valnelor.apiclient.RestApiIndicator;
import com.valnelor.apiclient.RestMemberServiceAPI;
import com.valnelor.member.model.MBRMemberModel;
import com.valnelor.tool.ZipCodeInfo;
import com.valnelor.tool.common.CheckCustomerInfo;
import com.valnelor.tool.common.GetDeviceStatus;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Screen for receipt title details (name, company id, zip code, address). Each exit returns the
 * details as the "receipt" extra with result code 2.
 */
public class HTOrderContactReceiptActivity extends FragmentActivity implements IApiView {

	/* list UI variables */
	private LinearLayout allView;
	private TextView zipSelect;
	private EditText address, companyName, companyId;
	private Button btn;
	private TextView addrHint;
	
	/* variables for zipcode - city*/
	private int cityNum = 0;
	private int areaNum = 0;

	/* for data errors and error count */
	private String errorString;
	/**
	 * errorCount and errorString are reset only by the OK button; getCompanyId adds to them on
	 * every call.
	 */
	private int errorCount;
	
	/* the instance of class for data controller*/
	private GetDeviceStatus getDeviceStatus;
	private RestApiIndicator restApiIndicator;
	
	//menu for clear all data
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.clean_all, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.clean_all:
            	address.setText("");
            	companyName.setText("");
            	companyId.setText("");
            	zipSelect.setText("");
            	addrHint.setVisibility(View.GONE);
                return true;
            case android.R.id.home:
            	// The up button returns the current fields without running the OK button checks.
            	ReceiptModel model = getReceiptModel();
            	backActivityForResult(model);
            	finish();
            	return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
	/***
	 * Get the company id, recording an error if it is not valid
	 * 
	 */
    private String getCompanyId() {
    	// An empty id is allowed; only a non-empty id is checked and can record an error.
    	String errorIdStr;
    	String companyIdStr = companyId.getText().toString().trim();
		if (companyIdStr.length() > 0) {
			CheckCustomerInfo check = new CheckCustomerInfo();
			if (!check.isCompanyId(companyIdStr)) {
				errorCount++;
				errorIdStr = "請確認統一編號\n";
				errorString += errorIdStr;
			}
		}
		return companyIdStr;
	}
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ht_order_contact_receipt);
		
		getDeviceStatus = new GetDeviceStatus();
		restApiIndicator = new RestApiIndicator(this);
		init();
		setClick();
		
		int type = getIntent().getIntExtra("type", 1);
		switch (type) {
			case 1:
				getActionBar().setLogo(R.drawable.ic_logo_bed);
				break;
			case 2:
				getActionBar().setLogo(R.drawable.ic_logo_plane);
				break;
			case 3:
				getActionBar().setLogo(R.drawable.ic_logo_pass);
				break;
			case 4:
				getActionBar().setLogo(R.drawable.ic_logo_hotel);
				break;
			case 5:
				getActionBar().setLogo(R.drawable.ic_logo_bus);
				break;
			case 6:
				getActionBar().setLogo(R.drawable.ic_logo_ucar);
				break;
			case 7:
				getActionBar().setLogo(R.drawable.ic_logo_ticket);
				break;
			case 8:
				getActionBar().setLogo(R.drawable.ic_logo_twplane);
				break;
			
			default:
				break;
		}
		
		ReceiptModel model = (ReceiptModel) getIntent().getSerializableExtra("receipt");
		// The member's stored data is loaded only when no receipt was passed in or all four of its
		// fields are empty; otherwise the passed-in receipt is shown.
		if (model == null || (model.titleAddr.equals("") && model.titleName.equals("") && model.titleId.equals("") && model.titleZipCode.equals(""))) {
			getMemberDataToShow();
		} else {
			setValue(model);
		}
		
		getDeviceStatus.touchToHideKeyoard(this, allView);
	}
    

    @Override
    public void getJson(Object jsonObject, String info) {
    	// A null reply leaves the fields as they are.
    	if (jsonObject == null) {
    		return;
    	}
        MBRMemberModel model = new Gson().fromJson(jsonObject.toString(), MBRMemberModel.class);
        companyName.setText(model.titleNm);
        companyId.setText(model.titleId);
        zipSelect.setText(model.zipCdCon);
        address.setText(model.addrCont);
    }
    
    /***
     * Access api service 
     * 
     */
    private void getMemberDataToShow() {
    	RestMemberServiceAPI memberApi = new RestMemberServiceAPI();
        restApiIndicator.sendApiRequest(1, restApiIndicator.usePost(), restApiIndicator.getJsonObjectType(), memberApi.getCustomer(), restApiIndicator.getRestApiCallback("customer"), restApiIndicator.getCustomerMap(getBaseContext()));
    }
    
    /***
     * Set data to show
     * 
     * @param model
     */
    private void setValue(ReceiptModel model) {
    	companyName.setText(model.titleName);
    	companyId.setText(model.titleId);
    	zipSelect.setText(model.titleZipCode);
    	address.setText(model.titleAddr);
    }
    
    /***
     * Set up the data to keep and return intent
     * 
     * @return receipt model - ReceiptModel
     */
    private ReceiptModel getReceiptModel() {
    	ReceiptModel model = new ReceiptModel();
    	model.titleName = companyName.getText().toString().trim();
    	model.titleId = getCompanyId();
    	// All spaces are removed, not only those at the ends, so an address typed with spaces
    	// comes back without them.
    	model.titleZipCode = zipSelect.getText().toString().trim().replace(" ", "");
    	model.titleAddr = address.getText().toString().trim().replace(" ", "");

    	return model;
    }
    
    /***
     * OnClick
     * 
     */
	private void setClick() {
		//show area zip picker
		zipSelect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getDeviceStatus.hideSoftKeyboard(HTOrderContactReceiptActivity.this);
				showDialog();
			}
		});
		
		address.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit to the address hides the full-address hint shown after a zip pick.
				addrHint.setVisibility(View.GONE);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		//check info and back to order activity
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				errorCount = 0;
				errorString = "";
				ReceiptModel model = getReceiptModel();
				
				// The zip code and the address are required; a bad company id also blocks the
				// return, since getReceiptModel has added its error by now.
				if (model.titleZipCode.equals("")) {
					errorCount++;
					errorString += "請選擇郵遞區號\n";
				}
				
				if (model.titleAddr.equals("")) {
					errorCount++;
					errorString += "請填寫地址\n";
				}
				
				if (errorCount == 0) {
					backActivityForResult(model);
				} else {
					showAlertDialog("請確認資料正確", errorString);
				}
			}
		});
	}
	
	/***
	 * back to order activity and put the receipt data
	 * 
	 * @param model ReceiptModel to put in intent
	 */
	private void backActivityForResult(ReceiptModel model) {
		Intent intent = new Intent();
		intent.putExtra("receipt", model);
		// Result code 2 is used, not RESULT_OK, so the caller must check for 2.
		setResult(2, intent);
		HTOrderContactReceiptActivity.this.finish();
	}
	
	/***
	 * Initialize variables for the UI in HTOrderContactReceiptActivity
	 * 
	 */
	private void init() {
		allView = (LinearLayout) findViewById(R.id.order_contact_receipt_allview);
		zipSelect = (TextView) findViewById(R.id.ht_order_contact_receipt_select_zip);
		address = (EditText) findViewById(R.id.ht_order_contact_receipt_address);
		addrHint = (TextView) findViewById(R.id.ht_order_contact_addr_hint);
		companyName = (EditText) findViewById(R.id.order_contact_receipt_company_name);
		companyId = (EditText) findViewById(R.id.order_contact_receipt_company_no);
		btn = (Button) findViewById(R.id.order_contact_contact_ok_btn);
		
		// Makes the address field wrap onto several lines instead of scrolling sideways.
		address.setSingleLine(false);
		address.setHorizontallyScrolling(false);
	}
	
	/***
	 * show the dialog to select zip
	 * 
	 */
	public void showDialog() {
		ZipCodeInfo zipInfo = new ZipCodeInfo();
		final ArrayList<String> cityInfo = zipInfo.getCityInfo();
		final ArrayList<ArrayList<String>> areaInfo = zipInfo.getAreaInfo();
		
	    OptionsPickerView pvOptions = new OptionsPickerView(this);

        //set data
      	pvOptions.setPicker(cityInfo, areaInfo, true);
      	
      	//set last data selected
      	pvOptions.setSelectOptions(cityNum, areaNum);

      	//only the city column is cyclic
      	pvOptions.setCyclic(true, false, false);

      	// set click event listener
      	pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
 
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				cityNum = options1;
				areaNum = option2;
				String cityName = cityInfo.get(options1);
			    String areaEntry = areaInfo.get(options1).get(option2);
			    // Each area entry must hold a name and a zip code split by a space; the name goes
			    // into the address and the code into the zip field. An entry with no space throws
			    // here.
			    String[] areaParts = areaEntry.split(" ");
			    String areaName = areaParts[0];
			    String zipCode = areaParts[1];
			    zipSelect.setText(zipCode);
			    // The address field is replaced with city plus area name, and typing continues
			    // after it.
			    address.setText(cityName + areaName);
			    address.setSelection(address.getText().length());
			    address.requestFocus();
			    getDeviceStatus.showSoftKeyboard(HTOrderContactReceiptActivity.this, address);
			    addrHint.setHint(address.getText() + "請輸入完整地址");
			    addrHint.setVisibility(View.VISIBLE);
			}
      	});

      	pvOptions.show();
	}
	
	/***
	 * Show custom dialog
	 * 
	 * @param title The title string in dialog
	 * @param context The context string in dialog
	 */
	public void showAlertDialog(String title, String context) {
        final Dialog dialog = new Dialog(this, 0);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alert_message_layout);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();           
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int mScreenWidth = displayMetrics.widthPixels; 
        // The dialog is the screen width less max_space.
        int mDialogWidth = mScreenWidth - getResources().getDimensionPixelSize(R.dimen.max_space); 
        int mHeightPixels = displayMetrics.heightPixels;
        // Worked out but never set on params; only the width is applied.
        int mDialogHeight = mHeightPixels * 2/3;
        params.width = mDialogWidth; 
        dialog.getWindow().setAttributes(params);
        
        TextView txtTitle = (TextView) dialog.findViewById(R.id.ft_ticket_select_title);
        TextView txtContext = (TextView) dialog.findViewById(R.id.ft_ticket_select_context);
        Button btnConfirm = (Button) dialog.findViewById(R.id.ft_ticket_select_confirm);
        txtTitle.setText(title);
        txtContext.setText(context);
        
        btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
        dialog.show();
    }
	
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Back returns the current fields without the OK button checks, the same as the up button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ReceiptModel model = getReceiptModel();
			backActivityForResult(model);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        restApiIndicator.onDestroy();
        ReduceOutOfMemory release = new ReduceOutOfMemory();
        // Frees drawables under the main layout after the API helper is shut down.
        release.unbindDrawables(findViewById(R.id.activity_ht_receipt_mainLayout));
        System.gc();
    }

}
