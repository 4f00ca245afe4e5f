package com.valnelor.product.vacation.frn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnelor.R;
import com.valnelor.apiclient.IApiView;
import com.valnelor.apiclient.RestApiIndicator;
import com.valnelor.apiclient.RestVacationFrnServiceAPI;
import com.valnelor.common.OrderDeatailModel;
import com.valnelor.common.apiclient.ApiCallback;
import com.valnelor.common.apiclient.MemberUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.hoteltw.HTOrderContactAssistActivity;
import com.valnelor.hoteltw.HTOrderContactReceiptActivity;
import com.valnelor.hoteltw.ReceiptModel;
import com.valnelor.member.model.MBRMemberModel;
import com.valnelor.payment.PMTNewMethodActivity;
import com.valnelor.payment.PMTResultActivity;
import com.valnelor.tool.Log;
import com.valnelor.tool.NetworkUtil;
import com.valnelor.tool.common.CheckContactActivity;
import com.valnelor.tool.common.GetAppInfo;
import com.valnelor.tool.common.GetDeviceStatus;
import app.util2.ReduceOutOfMemory;
import com.valnelor.tool.common.TrackerEvent;
import com.valnelor.tool.dialog.AlertMessageDialogFragment;
import com.valnelor.tool.dialog.ConfirmDialogFragment;
import com.valnelor.tool.dialog.ListviewDialogFragment;
import com.valnelor.product.vacation.frn.model.FRNBookingModel;
import com.valnelor.product.vacation.frn.model.FRNFinalPriceModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Contact step of a foreign-travel booking. It gathers the contact person, notification method,
 * receipt and service place into the FRNBookingModel passed in as the "booking" extra, takes the
 * travellers of the priced room from FRNPassengerActivity, then posts
 * it to the booking API. The booking reply is routed to payment or to a result screen.
 */
public class FRNOrderContactActivity extends CheckContactActivity implements IApiView,ApiCallback,ConfirmDialogFragment.OnHeadlineSelectedListener,ListviewDialogFragment.OnHeadlineSelectedListener{

	/**
	 * Used as request codes for startActivityForResult and matched in onActivityResult. FRIEND is
	 * never used as a request code here.
	 */
	private final int FRIEND = 1;
	private final int RECEIPT = 2;
	private final int ASSIST = 3;
	private final int PASSENGER = 4;

	private RestApiIndicator restApiIndicator;
	/**
	 * Set while a booking is being prepared or sent, so onResume can show the loading dialog again
	 * after the activity comes back to the foreground.
	 */
	private boolean isApiDoing = false;

	private LinearLayout allView;
	private LinearLayout smsClick;
	private LinearLayout phoneClick;
	private TextView clearMemberText;

	private ImageView smsCheckbox;
	private ImageView phoneCheckbox;
	private TextView smstv;
	private TextView phonetv;

	private LinearLayout noReceiptClick;
	private LinearLayout receiptClick;
	
	private ImageView noReceiptCheckbox;
	private ImageView receiptCheckbox;
	private TextView noReceipttv;
	private TextView receipttv;

	private LinearLayout tpeClick;
	private LinearLayout kaoClick;

	private ImageView tpeCheckbox;
	private ImageView kaoCheckbox;
	private TextView tpetv;
	private TextView kaotv;

	private EditText name;
	private EditText phone;
	private EditText mail;
	private TextView txtAssist;
	private Button btn;

	private HashMap member;

	private FRNBookingModel bookingModel;
	private ReceiptModel receiptModel;
	private boolean haveReceipt;

	/**
	 * Index into phoneTimeString and the preselected row in the time dialog. It must stay within
	 * 0..4.
	 */
	private int phoneTimeIndex = 0;
	private String[] phoneTimeString = { "09:00-12:00", "12:00-14:00", "14:00-18:00", "18:00-22:00", "以上時間內皆可" };

	/**
	 * Guards the booking button and goBooking against sending twice. It is cleared only on paths
	 * that leave the user on this screen: cancelled confirm, no network, or a FAIL status.
	 */
	private boolean doubleClick = false;

	/**
	 * Result of the "no receipt" confirm dialog. Confirming books without a receipt. Cancelling
	 * resets both guards so the button works again.
	 */
	@Override
	public void decide(boolean b,String type){
		if(b){
			goBooking();
		}else{
			doubleClick = false;
			isApiDoing = false;
			Toast.makeText(this, "請按確認繼續訂購", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void selectItem(int index, String type){
		if(type.equals("time")){
			setNonPress(smsCheckbox,smstv);
			setPress(phoneCheckbox,phonetv);
			phoneTimeIndex = index;

			bookingModel.related = getPhoneSelectTime(phoneTimeIndex);
		}
	}

	/** The member's profile (the member API of the booking screens) arrives here as "customer". */
	@Override
	public void onApiResponse(Object response, String tag){
		getJson(response, tag);
	}

	@Override
	public void getJson(Object json,String apiName){
		if(apiName.equals("customer") ){
			if(json != null){

				MBRMemberModel memberModel = new Gson().fromJson(json.toString(), MBRMemberModel.class);

				name.setText(memberModel.nameChnFirst + memberModel.nameChnLast);
				phone.setText(memberModel.telMobile);
				mail.setText(memberModel.email1);
			}else{
				Toast.makeText(this, "沒有會員資料", Toast.LENGTH_LONG).show();
			}
		}else if(apiName.equals("booking") ){
			// Cleared before the reply is inspected, so a null or unknown status still leaves the
			// screen usable.
			isApiDoing = false;
			dismissFlipLoadingDialog();

			if(json != null){
				Log.e("json",json.toString());
				OrderDeatailModel orderModel = new OrderDeatailModel((JSONObject)json);

				// WAITING and FAIL_ALWAYS go to the result screen, BOOKED goes to payment, and
				// FAIL stays here with the server's message. Any other status does nothing, and
				// doubleClick stays set.
				if(orderModel.status.equals("WAITING")){
			    	TrackerEvent.eventTracker(this, "國外旅遊" , "國外旅遊_平台_訂單成立_商編" , bookingModel.vendNo + "/" + bookingModel.pfProdNo);
					Intent next = new Intent(this,PMTResultActivity.class);
					next.putExtra("parent", "frn");
					next.putExtra("result", "wait");
					next.putExtra("info", "國外旅遊平台");
					next.putExtra("orderModel", orderModel);
					startActivity(next);

				}else if(orderModel.status.equals("FAIL_ALWAYS")){
					Intent next = new Intent(this,PMTResultActivity.class);
					next.putExtra("parent", "frn");
					next.putExtra("result", "failAlways");
					next.putExtra("info", "國外旅遊平台");
					next.putExtra("orderModel", orderModel);
					startActivity(next);

				}else if(orderModel.status.equals("BOOKED")){
			    	TrackerEvent.eventTracker(this, "國外旅遊" , "國外旅遊_平台_訂單成立_商編" , bookingModel.vendNo + "/" + bookingModel.pfProdNo);
					// The booked order goes on to the pay page as the booking screens hand it on.
					Intent next = new Intent(this,PMTNewMethodActivity.class);
					next.putExtra("aesOrderNo", ((JSONObject)json).optString("aesOrderNo"));
					startActivity(next);
				}else if(orderModel.status.equals("FAIL")){
					showAlertDialog(orderModel.title,orderModel.message);
					doubleClick = false;
				}
			}else{
				// A null reply is treated as an unknown outcome and shown as an
				// unstable-connection result.
				Intent next = new Intent(this,PMTResultActivity.class);
				next.putExtra("parent", "frn");
				next.putExtra("result", "unstable");
				next.putExtra("titleNet", getResources().getString(R.string.booking_no_response_title));
				next.putExtra("contentNet", getResources().getString(R.string.booking_no_response_content));
				startActivity(next);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.guide_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isItemSelect = false;

		if(item.getItemId() == android.R.id.home)
		{
			finish();
			isItemSelect = true;
		}else{
			isItemSelect = super.onOptionsItemSelected(item);
		}

		return isItemSelect;
	}

	public void showAlertDialog(String title,String context) {
		AlertMessageDialogFragment fm = new AlertMessageDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("context", context);
		fm.setArguments(bundle);
		fm.show(getSupportFragmentManager(), "ab");
	}


	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if(resultCode == RESULT_CANCELED){
        	switch(requestCode){
            case RECEIPT:
            	receiptModel = (ReceiptModel) data.getSerializableExtra("receipt");

				if(receiptModel.titleZipCode.equals("") && receiptModel.titleAddr.equals("")){
	            	clickNoReceipt();
	            }
            	break;
        	}
        }else{
        	if(data != null){

        		switch(requestCode){
        		case RECEIPT:
        			receiptModel = (ReceiptModel) data.getSerializableExtra("receipt");

    				// A receipt is kept only when at least one of zip code and address is filled.
    				// Otherwise clickNoReceipt resets all receipt fields.
    				haveReceipt = true;
    				bookingModel.companyName = receiptModel.titleName;
    				bookingModel.companyId = receiptModel.titleId;
    				bookingModel.zipCode = receiptModel.titleZipCode;
    				bookingModel.address = receiptModel.titleAddr;

    				if(bookingModel.zipCode.equals("") && bookingModel.address.equals("")){
    	            	clickNoReceipt();
    	            }

				break;

        		case ASSIST:
        			String assist = data.getStringExtra("assist");
        			txtAssist.setText(assist);
        		break;

        		case PASSENGER:
        			bookingModel.pass = (ArrayList<HashMap>) data.getSerializableExtra("orderCustomers");
        			member = getMemberToBooking();
        			goBooking();
        		break;
        		}
        	}
        }

    }

	@Override
	public void onResume(){
		super.onResume();
		TrackerEvent.viewTracker(this, "國外旅遊平台 - 聯絡人資料");

		if(isApiDoing){
			showFlipLoadingDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_frn_order_contact_info);

		// Everything below writes into this model, so it must be present in the launching intent.
		bookingModel = (FRNBookingModel)getIntent().getSerializableExtra("booking");

		restApiIndicator = new RestApiIndicator(this);


		init();
		setClick();

		// Defaults must match the initial checkbox state: SMS selected, no service place, no
		// receipt.
		bookingModel.related = "EMAIL_SMS";
		bookingModel.servicePlace = "";

		clickNoReceipt();
		getMemberDataToShow();

		new GetDeviceStatus().touchToHideKeyoard(this, allView);

	}

	/**
	 * Clears all four receipt fields so an earlier receipt is not sent with the booking.
	 */
	private void clickNoReceipt(){
		haveReceipt = false;
		bookingModel.companyName = "";
		bookingModel.companyId = "";
		bookingModel.zipCode = "";
		bookingModel.address = "";

		setPress(noReceiptCheckbox,noReceipttv);
		setNonPress(receiptCheckbox,receipttv);
	}

	private void getMemberDataToShow(){
		RestApiClient apiClient = RestApiClient.getInstance();
		// Prefills the contact fields from the member profile. The reply arrives in onApiResponse as
		// "customer".
		apiClient.sendRequest(apiClient.getPostMethod(), apiClient.getModeOne(), new MemberUrlBuilder().getProfileUrl(),
				apiClient.createCallback(this, "customer"), new HashMap<String, String>());
	}


	private void setClick(){
		clearMemberText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				name.setText("");
				phone.setText("");
				mail.setText("");
			}
		});

		smsClick.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				setPress(smsCheckbox,smstv);
				setNonPress(phoneCheckbox,phonetv);

				bookingModel.related = "EMAIL_SMS";
			}
		});

		phoneClick.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ListviewDialogFragment fm = new ListviewDialogFragment();
				fm.loadMessageData("接聽電話時間",phoneTimeString,phoneTimeIndex,"time");
				fm.show(getSupportFragmentManager(), "time");
			}
		});

		noReceiptClick.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				clickNoReceipt();
			}
		});

		receiptClick.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The receipt box is ticked before the receipt screen returns. onActivityResult
				// can later revert it to "no receipt".
				setNonPress(noReceiptCheckbox,noReceipttv);
				setPress(receiptCheckbox,receipttv);

				Intent next = new Intent(FRNOrderContactActivity.this,HTOrderContactReceiptActivity.class);
				next.putExtra("type", 3);
				next.putExtra("receipt", receiptModel);
				startActivityForResult(next, RECEIPT);
			}
		});

		tpeClick.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				setPress(tpeCheckbox,tpetv);
				setNonPress(kaoCheckbox,kaotv);

				bookingModel.servicePlace = "TPE";
			}
		});

		kaoClick.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				setNonPress(tpeCheckbox,tpetv);
				setPress(kaoCheckbox,kaotv);

				// The Kaohsiung option sends "HKK" as its servicePlace code.
				bookingModel.servicePlace = "HKK";
			}
		});

		txtAssist.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent next = new Intent(FRNOrderContactActivity.this,HTOrderContactAssistActivity.class);
				String assistText = txtAssist.getText() + "";
				assistText = assistText.trim();

				next.putExtra("type", 3);
				next.putExtra("assist", assistText);
				startActivityForResult(next, ASSIST);
			}
		});

		btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!doubleClick){

					isApiDoing = true;
					// isHaveError and errorString belong to CheckContactActivity. They are reset
					// before each validation pass so that earlier errors do not carry over.
					isHaveError = false;
					errorString = ""; 	// 儲存所有欄位不正確的訊息
					getBookingData();		// 從view層把資料取到bookingModel裡



					// The request body is built before confirming, so the no-receipt confirm path
					// in decide sends this same map.
					member = getMemberToBooking();


					if(isHaveError == false){

						// Booking without a receipt needs explicit confirmation through decide.
						if(haveReceipt == false){
							ConfirmDialogFragment fm = new ConfirmDialogFragment();
							Bundle bundle = new Bundle();
							bundle.putString("title",getResources().getString(R.string.receipt_title_hint));
							bundle.putString("context",getResources().getString(R.string.receipt_content_hint));
							bundle.putString("type", "");
							fm.setArguments(bundle);
							fm.show(getSupportFragmentManager(), "ab");
						}else{
							goBooking();
						}
					}else{
						isApiDoing = false;
						showAlertDialog("請確認資料正確",errorString);
					}
				}
			}
		});
	}

	private void goBooking(){
		if(!doubleClick){
			// The travellers of the priced room are filled in on their own screen before the order is sent.
			if(bookingModel.pass == null){
				isApiDoing = false;
				Intent next = new Intent(this, FRNPassengerActivity.class);
				next.putExtra("booking", bookingModel);
				next.putExtra("room", ((FRNFinalPriceModel) getIntent().getSerializableExtra("finalPriceModel")).getRooms().get(0));
				startActivityForResult(next, PASSENGER);
				return;
			}
			doubleClick = true;
			// A status code of 0 from NetworkUtil is treated as no connection. No request is sent,
			// and a retry is allowed.
			if(NetworkUtil.netWorkStatusCode == 0){
				showAlertDialog("沒有連線", "請檢查你的網路設定，然後再試一次。");
				doubleClick = false;
				isApiDoing = false;

			}else{
				setBookingStatus(true);
				showFlipLoadingDialog();

				RestVacationFrnServiceAPI api = new RestVacationFrnServiceAPI();
				restApiIndicator.sendApiRequest(1 ,restApiIndicator.usePost(), restApiIndicator.getJsonObjectType(), api.booking(),restApiIndicator.getRestApiCallback("booking"), member);
			}
		}
	}

	/**
	 * Builds the booking request body. orderReceipt is included only when haveReceipt is true.
	 * storeId defaults to "" when no promo store is saved.
	 */
	private HashMap getMemberToBooking() {

		HashMap bookData = new HashMap();
		bookData.put("token", restApiIndicator.getCusData(getBaseContext(), "token"));
		bookData.put("remark", bookingModel.remark);
		bookData.put("related", bookingModel.related);
		bookData.put("servicePlace", bookingModel.servicePlace);
		bookData.put("pfProdNo", bookingModel.pfProdNo);
		bookData.put("vendNo", bookingModel.vendNo);
		bookData.put("orderNum", bookingModel.orderNum);

		HashMap mainContact = new HashMap();
		mainContact.put("name", bookingModel.recipeName);
		mainContact.put("mobile", bookingModel.recipeTel);
		mainContact.put("email", bookingModel.recipeEmail);
		bookData.put("mainContact", mainContact);

		if(haveReceipt){
			HashMap orderReceipt = new HashMap();
			orderReceipt.put("titleName", bookingModel.companyName);
			orderReceipt.put("titleId", bookingModel.companyId);
			orderReceipt.put("titleZipCode", bookingModel.zipCode);
			orderReceipt.put("titleAddr", bookingModel.address);
			bookData.put("orderReceipt", orderReceipt);
		}

		bookData.put("orderCusts", bookingModel.pass);
		bookData.put("orderProducts", bookingModel.room);

		SharedPreferences promoStore = getSharedPreferences("promoStore", MODE_PRIVATE);

		HashMap mobileInfo = new HashMap();
		mobileInfo.put("osType", "G");
		// Example value: model "Pixel 5", release "11" and app version "3.2" give "Pixel 5
		// 11(3.2)".
		mobileInfo.put("device", Build.MODEL + " " + Build.VERSION.RELEASE + "(" + new GetAppInfo().getVersionName(this) + ")");
		mobileInfo.put("storeId", promoStore.getString("storeId", ""));
		bookData.put("mobileInfo", mobileInfo);

		return bookData;
	}

	private void getBookingData(){
		bookingModel.recipeName = getContactName(name);
		bookingModel.recipeTel = getContactPhone(phone);
		bookingModel.recipeEmail = getContactMail(mail);
		// Validates the service place through the base class. Its return value is not stored.
		getContactServicePlace(bookingModel.servicePlace);
		bookingModel.remark = txtAssist.getText() + "";
		bookingModel.remark = bookingModel.remark.trim();
	}


	private void init(){
		allView = (LinearLayout)findViewById(R.id.frn_order_contact_allview);

		clearMemberText = (TextView)findViewById(R.id.order_contact_clear_click);

		smsClick = (LinearLayout)findViewById(R.id.order_contact_sms_click);
		phoneClick = (LinearLayout)findViewById(R.id.order_contact_phone_click);
		// Each option row is assumed to hold its check image at child 0 and its label at child 1.
		// A layout change breaks these casts.
		smsCheckbox = (ImageView)smsClick.getChildAt(0);
		smstv = (TextView)smsClick.getChildAt(1);
		phoneCheckbox = (ImageView)phoneClick.getChildAt(0);
		phonetv = (TextView)phoneClick.getChildAt(1);

		noReceiptClick = (LinearLayout)findViewById(R.id.order_contact_no_receipt_click);
		receiptClick = (LinearLayout)findViewById(R.id.order_contact_receipt_click);
		noReceiptCheckbox = (ImageView)noReceiptClick.getChildAt(0);
		noReceipttv = (TextView)noReceiptClick.getChildAt(1);
		receiptCheckbox = (ImageView)receiptClick.getChildAt(0);
		receipttv = (TextView)receiptClick.getChildAt(1);

		tpeClick = (LinearLayout)findViewById(R.id.order_contact_tpe_click);
		kaoClick = (LinearLayout)findViewById(R.id.order_contact_kao_click);
		tpeCheckbox = (ImageView)tpeClick.getChildAt(0);
		tpetv = (TextView)tpeClick.getChildAt(1);
		kaoCheckbox = (ImageView)kaoClick.getChildAt(0);
		kaotv = (TextView)kaoClick.getChildAt(1);

		name = (EditText)findViewById(R.id.order_contact_name);
		phone = (EditText)findViewById(R.id.order_contact_phone);
		mail = (EditText)findViewById(R.id.order_contact_mail);
		txtAssist = (TextView)findViewById(R.id.order_contact_assist);
		btn = (Button)findViewById(R.id.frn_order_contact_ok_btn);
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();

		restApiIndicator.onDestroy();


		/*************************\
		 *            釋放記憶體          *
		 ***************************/
		ReduceOutOfMemory ReduceOOM = new ReduceOutOfMemory();
		// Unbinds drawables to release bitmap memory as the screen is torn down.
		ReduceOOM.unbindDrawables(findViewById(R.id.frn_order_contact_relativelayout));
		System.gc();
	}
}
