package com.valnelor.product.vacation.frn;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valnelor.common.apiclient.VacationUrlBuilder;
import com.valnelor.payment.b2ecoupon.model.B2eCheckModel;
import com.valnelor.payment.b2ecoupon.model.DiscountCodesModel;
import com.valnelor.payment.b2ecoupon.model.DiscountModel;
import com.valnelor.product.OrderConfirmActivity;
import com.valnelor.product.vacation.common.model.roomFinalPriceModel.Customer;
import com.valnelor.product.vacation.common.model.roomFinalPriceModel.Product;
import com.valnelor.product.vacation.common.model.roomFinalPriceModel.Room;
import com.valnelor.product.vacation.frn.model.FRNBookingModel;
import com.valnelor.product.vacation.frn.model.FRNFinalPriceModel;
import com.valnelor.product.vacation.frn.model.RoomFinalPriceModel;
import com.valnelor.product.vacation.frn.model.prodinfo.AirInfoGroup;
import com.valnelor.product.vacation.frn.model.prodinfodetail.HtlInfo;
import com.valnelor.product.vacation.frn.model.roomFianlPrice.VDRCustomer;
import com.valnelor.tool.dialog.model.Item;
import com.valnelor.tool.dialog.model.OrderDetail;
import com.valnelor.tool.event.TrackerEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.discount.ui.DiscountFragment;
import app.dialog2.UrlDialogFragment;
import app.util2.BitmapHelper;
import app.util2.ColorResolver;
import app.util2.DateUtil;
import app.util2.UiUtil;

public class FRNProdOrderConfirmActivity extends OrderConfirmActivity implements DiscountFragment.DiscountListener {
	private ArrayList<HtlInfo> htlInfos;
	private ArrayList<AirInfoGroup> airInfoGroups;
	
	private Button hotelInfoButton;
	private Button airInfoButton;
	private String hotelInfoUrl;
	
	private int totalPrice;
	private String prodName;
	private String saleDate;
	private String backDate;
	private String prodId;
	private String vendNo;
	private String pfProdNo;
	private String pfGProdNo;
	private String airInfoHint;
	
	private TextView prodNameText;
	private TextView depDateText;
	private LinearLayout personSelectLayout;
	private LinearLayout peopleContainer;
	private LinearLayout discountLayout;
	private FRNBookingModel bookingModel;
	private LinearLayout depositLayout;
	private TextView depositText;
	
	private int personCount = 0;
	private int allotQty = 0;
	private ArrayList<Integer> personNoList = new ArrayList<Integer>();
	
	private String oddAlertMsg;
	private FRNFinalPriceModel finalPriceModel;
	private HashMap conditionAnswers;
	private LinearLayout htlInfoLayout;
	private ScrollView contentScroll;
	
	private FrameLayout hotelSelectFrame;
	private String hotelName;
	private String prodSubtype;
	private VacationUrlBuilder apiUrls;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frnprod_order_confrim);
		
		bookingModel = new FRNBookingModel();
		apiUrls = new VacationUrlBuilder();
		
		initToolbar("訂單資訊確認");
		
		init();
		
		// A deposit of 0 or below, or none at all, keeps the deposit row hidden.
		int deposit = getIntent().getIntExtra("deposit", 0);
		if(deposit > 0) {
			depositLayout.setVisibility(View.VISIBLE);
			depositText.setText(formatObject(deposit));
		}
		
		showBottomSheet();
		loadProductData();
		bindListeners();
	}
	
	/**
	 *
	 * 初始化元件
	 */
	private void init(){
		totalPrice = 0;
		contentScroll = findViewById(R.id.contentScrollView);
		
		prodNameText = findViewById(R.id.prodNameText);
		depDateText = findViewById(R.id.depDateText);
		
		depositLayout = findViewById(R.id.depositLayout);
		depositText = findViewById(R.id.depositText);
		
		airInfoButton = findViewById(R.id.btnAirInfo);
		hotelInfoButton = findViewById(R.id.btnHotelInfo);
		htlInfoLayout = findViewById(R.id.htlInfoLayout);
		discountLayout = findViewById(R.id.discountLayout);
		personSelectLayout = findViewById(R.id.personSelectLayout);
		hotelSelectFrame = findViewById(R.id.hotelSelectFrame);
		
		peopleContainer = findViewById(R.id.peopleContainer);
		dialogLayout = findViewById(R.id.dialogLayout);
		contractLayout = findViewById(R.id.contractLayout);
		confirmButton = findViewById(R.id.confirmButton);
	}
	
	/**
	 * 當商品載入失敗，要告知使用者
	 */
	private void showLoadError() {
		showDialog(getString(R.string.alert_title_give_up), getString(R.string.vacation_load_fail_msg),
				"checkApi", getString(R.string.retry), getString(R.string.not_waiting));
		checkNetworkAndOpen(null);
	}
	
	/**
	 * 綁定按鈕事件
	 */
	private void bindListeners(){
		airInfoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view){
				if(airInfoGroups != null){
					boolean hasSegments = false;
					for(AirInfoGroup airInfoGroup : airInfoGroups){
						// The detail page only opens when at least one group has an outbound or
						// return segment; otherwise the simple dialog says no flight is included.
						if(airInfoGroup.getGoSegments().size() != 0 || airInfoGroup.getReturnSegments().size() != 0){
							hasSegments = true;
							break;
						}
					}
					
					if(hasSegments){
						Intent intentDetail = new Intent(FRNProdOrderConfirmActivity.this, FRNProdOrderConfirmDetailActivity.class);
						intentDetail.putExtra("title", prodName);
						intentDetail.putExtra("saleDate", saleDate);
						intentDetail.putExtra("backDate", backDate);
						intentDetail.putExtra("airInfoHint", airInfoHint);
						intentDetail.putExtra("airInfoGroups", airInfoGroups);
						intentDetail.putExtra("hotelName", hotelName);
						startActivity(intentDetail);
					}else{
						showFlightInfo(true);
					}
				}else{
					// A null list means the product response had no airInfoGroups.
					showFlightInfo(false);
				}
			}
		});
		
		hotelInfoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UrlDialogFragment urlDialogFragment = new UrlDialogFragment();
				urlDialogFragment.setUrl(hotelInfoUrl);
				urlDialogFragment.show(getSupportFragmentManager(), "roomrule");
			}
		});
		
		personSelectLayout.setOnClickListener(hotelSelectClickListener);
		hotelSelectFrame.setOnClickListener(hotelSelectClickListener);
	}
	
	View.OnClickListener hotelSelectClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(FRNProdOrderConfirmActivity.this, FRNProdOrderHotelSelectActivity.class);
			intent.putExtra("allotQty", allotQty);
			intent.putExtra("htlInfoList", htlInfos);
			intent.putExtra("personNoList", personNoList);
			intent.putExtra("hotelName", hotelName);
			// Request code 1 is handled in onActivityResult, which takes back the new per-room
			// counts.
			startActivityForResult(intent, 1);
		}
	};
	
	@Override
	public void updateCheckImage(boolean checked) {
		if(checked){
			checkImage.setImageResource(R.drawable.icon_img_checkbox_cp);
			// Checking the box after OK was already pressed carries the order on without a second
			// tap.
			if (bottomSheetFragment.isOkSelected()){
				proceedAfterCheck(oddPeople);
			}
		}else{
			checkImage.setImageResource(R.drawable.icon_img_checkbox_ck);
			// Unchecking cancels a pending OK, so the order does not go ahead without agreement.
			if(bottomSheetFragment.isOkSelected()){
				bottomSheetFragment.setOkSelected(false);
			}
		}
	}
	
	boolean oddPeople = false;
	@Override
	public void onOkClick() {
		if(!new UiUtil().isNetworkConnected(getBaseContext())){
			showAlert2(getResources().getString(R.string.no_network),
					getResources().getString(R.string.please_check_network),null);
		}else{
			// 防止沒有選擇人數就送出
			if(personCount==0){
				showAlert2("請選擇旅客入住人數", "提醒您，需選擇正確佔床人數",null);
			}else{
				proceedAfterCheck(oddPeople);
			}
		}
	}
	
	// 組成訂單資訊並前往聯絡人頁
	@Override
	public void goPay() {
		bookingModel.totalPrice = totalPrice;
		bookingModel.prodNm = prodName;
		bookingModel.vendNo = vendNo;
		bookingModel.pfProdNo = pfProdNo;
		bookingModel.pfGProdNo = pfGProdNo;
		bookingModel.origin = getIntent().getStringExtra("origin");
		bookingModel.dest = getIntent().getStringExtra("dest");
		
		Intent intent = new Intent(FRNProdOrderConfirmActivity.this, FRNOrderContactActivity.class);
		if (b2eCheck != null) {
			if(b2eCheck.getBusinessType() != null) {
				intent.putExtra("businessType", b2eCheck.getBusinessType());
			}
			intent.putExtra("showDiscountPrice", b2eCheck.getCanUseDiscount());
		}
		
		// Discount params go into the booking only while a code is chosen.
		if (discountCode != null) {
			bookingModel.discountInfo = pendingParams;
		}
		
		intent.putExtra("booking", bookingModel);
		intent.putExtra("finalPriceModel", finalPriceModel);
		// pendingIndex holds the amount the chosen discount code saves, and is 0 when there is no
		// code.
		orderDetail.setDiscountPrice(pendingIndex);
		intent.putExtra("orderDetail", orderDetail);
		startActivity(intent);
	}
	
	@Override
	public void onContractAgreed() {
		// 顯示單數人數的提醒
		showDialog("提醒您", oddAlertMsg, "oddPeople",null, null);
	}
	
	/**
	 * 透過API取得商品資料
	 */
	private void loadProductData() {
		contentScroll.setVisibility(View.GONE);
		showLoadingDialog();
		
		String id = getIntent().getStringExtra("pfProdNo");
		String gid = getIntent().getStringExtra("vendNo");
		
		String apiUrl = getIntent().getStringExtra("apiUrl");
		// A relative apiUrl in the intent takes priority over the URL built from the product
		// numbers.
		String url = apiUrl != null ? apiUrls.getBaseUrl() + apiUrl : apiUrls.buildTravelerUrl(id, gid);
		
		apiRequester.sendRequest(apiRequester.getGetWithCookieMethod(),
				apiRequester.getModeOne(),
				url,
				apiRequester.createCallback(FRNProdOrderConfirmActivity.this,"travel"),
				null);
	}
	
	/**
	 * 處理API回應
	 */
	@Override
	public void onApiResponse(Object response, String tag) throws Exception {
		super.onApiResponse(response, tag);
		if("travel".equals(tag)){
			if(response!=null) {
				try {
					JSONObject r = (JSONObject) response;
					// All keys read with getString or getInt here are required; if any is missing,
					// a JSONException sends the user to the retry dialog.
					vendNo = r.getString("vendNo");
					pfProdNo = r.getString("pfProdNo");
					pfGProdNo = r.getString("pfGProdNo");
					prodName = r.getString("prodNm");
					saleDate = r.getString("saleDt");
					prodId = r.getString("prodNo");
					backDate = r.getString("backDate");
					allotQty = r.getInt("allotQty");
					oddAlertMsg = r.getString("oddAlertMsg");
					hotelName = r.getString("hotelName");
					// hotelInfoUrl and prodSubtype keep their earlier values when these keys are
					// missing, including across a reload after "checkApi".
					if(r.has("hotelInfoUrl")){
						hotelInfoUrl = r.getString("hotelInfoUrl");
					}
					if(r.has("prodSubtype")){
						prodSubtype = r.getString("prodSubtype");
					}
					
					if(TextUtils.isEmpty(hotelInfoUrl)) {
						hotelInfoButton.setVisibility(View.GONE);
					}
					
					if (r.has("conditionAnswers")) {
						conditionAnswers = new Gson().fromJson(r.getJSONObject("conditionAnswers").toString(),
								new TypeToken<HashMap<String, Object>>(){}.getType());
					} else {
						conditionAnswers = null;
					}
					
					bookingModel.depDate = saleDate;
					bookingModel.retDate = backDate;
					
					prodNameText.setText(prodName);
					depDateText.setText(new DateUtil().convertDateFormat(saleDate,"yyyyMMdd","yyyy-MM-dd(EEEEE)"));
					if(r.has("airInfoHint")){
						airInfoHint = r.getString("airInfoHint");
					}
					if(r.has("airInfoGroups")){
						airInfoGroups = new Gson().fromJson(r.get("airInfoGroups").toString(),  new TypeToken<ArrayList<AirInfoGroup>>() {}.getType());
					}
					
					if(r.has("htlInfos")) {
						htlInfoLayout.setVisibility(View.VISIBLE);
						JSONArray htlInfoList = r.getJSONArray("htlInfos");
						htlInfos = new ArrayList<>();
						for(int i = 0; i < htlInfoList.length(); i++){
							HtlInfo htlInfo= new Gson().fromJson(htlInfoList.get(i).toString(), HtlInfo.class);
							htlInfos.add(htlInfo);
						}
						
					} else {
						htlInfoLayout.setVisibility(View.GONE);
					}
					
					if (r.has("contract")) {
						String contractValue = r.getString("contract");
						contractLayout.setTag(contractValue);
					} else {
						contractLayout.setVisibility(View.GONE);
					}
					
					if (r.has("odInfo")) {
						String odInfoValue = r.getString("odInfo");
						dialogLayout.setTag(odInfoValue);
					} else {
						dialogLayout.setVisibility(View.GONE);
					}

					contentScroll.setVisibility(View.VISIBLE);
					
					// When at least one unit can be sold, one or two travellers are picked by
					// default (one if only one unit is left), and prices are fetched at once.
					if(allotQty != 0){
						if(allotQty < 2){
							selectPersonCount(1);
						}else{
							selectPersonCount(2);
						}
					}else{
						
						ColorResolver colorResolver = new ColorResolver();
						TextView personTv = (TextView) personSelectLayout.getChildAt(0);
						personTv.setText(getResources().getString(R.string.hotel_residents_not_select));
						personTv.setTextColor(colorResolver.getColor(this, R.color.kob_wire));
						personSelectLayout.getChildAt(1).setVisibility(View.GONE);
						personSelectLayout.setOnClickListener(null);
						showPersonSelected(false);
						
						bottomSheetFragment.setOkEnabled(false);
					}
					
					dismissLoadingDelayed();
					
				} catch (JSONException e) {
					e.printStackTrace();
					showLoadError();
				}
				// This runs even after a JSON error, so the layout states are set up whatever
				// happened in parsing.
				initLayoutStates();
			} else {
				showLoadError();
			}
		} else if("roomFinalPrice".equals(tag)){
			if(response!=null){
				finalPriceModel = new Gson().fromJson(response.toString(), FRNFinalPriceModel.class);
				// An odd head count makes proceedAfterCheck route through the odd-people reminder
				// dialog, whose OK then leads to checkDiscountThenPay.
				oddPeople = finalPriceModel.getTotalPeople() % 2 != 0;
				// Only the first room is read; the request always sends exactly one room, so index
				// 0 is the whole booking.
				fillPeopleViews(((FRNFinalPriceModel.VdrRoom) finalPriceModel.getRooms().get(0)).getPeopleList());
				
				int originalPrice = finalPriceModel.getTotalPrice();
				int promoPrice = finalPriceModel.getTotalPromoPrice();
				// The promo amount is added, not subtracted, so the backend is expected to send it
				// as a signed value; e.g. 20000 plus -1500 gives 18500.
				totalPrice = originalPrice + promoPrice;
				
				String title = "旅客" + finalPriceModel.getTotalPeople() + "位";
				orderDetail = new OrderDetail();
				orderDetail.setTitle(title);
				orderDetail.setTotalPriceDesc(finalPriceModel.getTotalPriceDesc());
				orderDetail.setFinalPrice(totalPrice);
				orderDetail.setSubtotal(originalPrice);
				orderDetail.setPromoPrice(promoPrice);
				orderDetail.setDiffPrice(0);
				orderDetail.setShowTrafficPrice(false);
				bottomSheetFragment.bindOrderDetail(orderDetail);
				
				// The discount lookup must follow the price, because requestDiscount sends
				// totalPrice as both the order and product price.
				requestDiscount(); // 送出優惠代號查詢
				
			} else {
				dismissLoadingDelayed();
				showPersonSelected(false);
				
				showAlert2(getString(R.string.alert_title_give_up),
						getString(R.string.vacation_load_fail_msg), getString(R.string.hint_confirm));
			}
		}else if("b2e".equals(tag)){
			if(response != null) {
				Type type = new TypeToken<B2eCheckModel>(){}.getType();
				b2eCheck = new Gson().fromJson(response.toString(), type);
				// The fragment is looked up by the "coupon" tag so repeated price checks update
				// one fragment instead of adding another.
				DiscountFragment discountFragment = (DiscountFragment) getSupportFragmentManager().findFragmentByTag("coupon");
				if(discountFragment == null){
					discountFragment = new DiscountFragment();
					Bundle args = new Bundle();
					args.putParcelable("b2eCheckModel", b2eCheck);
					args.putString("line", "vacation");
					args.putSerializable("discount",(Serializable)pendingParams );
					args.putSerializable("prodsInfo",(Serializable)savedParams );
					discountFragment.setArguments(args);

					getSupportFragmentManager().beginTransaction()
							.add(R.id.discount_fragment_container, discountFragment, "coupon")
							.commitAllowingStateLoss();
				} else {
					discountFragment.updateCheckModel(b2eCheck);
					discountFragment.setProdsInfo(pendingParams, savedParams);
				}

				// Showing the discount area also hides person selection; the failure branch resets
				// the selection.
				showPersonSelected(true);
				if(bottomSheetFragment != null){
					orderDetail.setPromoDesc(b2eCheck.getPromoDesc());
					bottomSheetFragment.showPromoHint(b2eCheck.getPromoDesc());
					bottomSheetFragment.setDiscountVisible(b2eCheck.getCanUseDiscount());
				}
			} else {
				showPersonSelected(false);
				// On failure the person label is blanked, and the cleared selection means OK is
				// blocked until the user picks again.
				TextView personTv = (TextView) personSelectLayout.getChildAt(0);
				personTv.setText("");
				showAlert2(getString(R.string.alert_title_give_up),
						getString(R.string.vacation_load_fail_msg), getString(R.string.hint_confirm));
			}
			dismissLoadingDelayed();
		}
	}
	
	@Override
	public void finish(){
		if (bottomSheetFragment != null) {
			if (bottomSheetFragment.isExpanded()) {
				bottomSheetFragment.hideSheet();
			} else {
				super.finish();
			}
		}else{
			super.finish();
		}
	}
	
	private void requestDiscount() {
		
		HashMap product = new HashMap(),params=new HashMap();
		pendingParams = new HashMap();
		
		// Both dates go from yyyyMMdd to a +0800 timestamp for the discount service; hh is the
		// 12-hour field, so midnight reads as 12.
		String fromDt = new DateUtil().convertDateFormat(saleDate,"yyyyMMdd","yyyy-MM-dd hh:mm:ss+0800");
		String endDt = new DateUtil().convertDateFormat(backDate,"yyyyMMdd","yyyy-MM-dd hh:mm:ss+0800");
		
		pendingParams.put("price", totalPrice);
		ArrayList<HashMap> prods = new ArrayList<HashMap>();
		product.put("prodNo", prodId);
		product.put("prodSeqno", "1");
		product.put("price", totalPrice);
		product.put("fromDt", fromDt);
		product.put("endDt", endDt);
		// The vendor key is the vendor number and product number joined by a slash, e.g.
		// "V01/P123".
		product.put("vdrNo", vendNo+"/"+pfProdNo);
		
		prods.add(product);
		pendingParams.put("products",prods);
		// conditionAnswers can be null when the product response had none.
		pendingParams.put("conditionAnswers", conditionAnswers);
		params.put("discount",pendingParams);
		
		sendB2eRequest("vacation", params, false);
	}
	
	/**
	 * 依入住人數查詢房價
	 */
	private void requestRoomFinalPrice(){
		
		showLoadingDialog();
		
		HashMap params = new HashMap();
		ArrayList<Customer> customers = new ArrayList<>();
		// personNoList and htlInfos are matched by index, so the list must not be longer than
		// htlInfos; rooms with a count of 0 are left out of the request.
		for(int i=0; i<personNoList.size();i++){
			int qty = personNoList.get(i);
			if(qty!=0){
				VDRCustomer customer = new VDRCustomer();
				customer.setQty(qty);
				customer.setEzPrice(htlInfos.get(i).getEzPrice());
				customer.setCond2Type(htlInfos.get(i).getCond2Type());
				customer.setCond3Type(htlInfos.get(i).getCond3Type());
				customer.setB2eDiffPrice(htlInfos.get(i).getB2eDiffPrice());
				customer.setDiscount(htlInfos.get(i).getDiscount());
				customers.add(customer);
			}
		}
		
		Room room = new Room();
		room.setCustomers(customers);
		
		ArrayList<Room> rooms = new ArrayList<>();
		rooms.add(room);
		
		Product product = new Product();
		product.setRooms(rooms);
		// The hotel number comes from the first entry only and must parse as an integer, or a
		// NumberFormatException is thrown.
		product.setHtlNum(Integer.parseInt(htlInfos.get(0).getHtlNum()));
		product.setHtlNumName(htlInfos.get(0).getHtlNumName());
		
		ArrayList<Product> products = new ArrayList<>();
		products.add(product);
		
		params.put("products",products);
		
		if (prodSubtype != null) {
			params.put("prodSubtype", prodSubtype);
		}
		
		apiRequester.sendRequest(apiRequester.getPostMethod(),
				apiRequester.getModeOne(),
				apiUrls.buildRoomFinalPriceUrl(vendNo, pfGProdNo, pfProdNo, saleDate),
				apiRequester.createCallback(FRNProdOrderConfirmActivity.this,"roomFinalPrice"),
				params);
	}
	
	/**
	 * This adds to personNoList without clearing it, so it relies on the list being empty, as it
	 * is on first load or after showPersonSelected(false).
	 */
	private void selectPersonCount(int person){
		personCount = person;
		
		personNoList.add(person);

		requestRoomFinalPrice();
	}
	
	/**
	 * 填入各人數項目
	 */
	private void fillPeopleViews(ArrayList<RoomFinalPriceModel.People> peopleList) {
		personSelectLayout.setVisibility(View.GONE);
		
		peopleContainer.removeAllViews();
		for(int i=0; i<peopleList.size(); i++) {
			RoomFinalPriceModel.People people = (RoomFinalPriceModel.People) ((FRNFinalPriceModel.VdrRoom) finalPriceModel.getRooms().get(0)).getPeopleList().get(i);
			View peopleView = LayoutInflater.from(FRNProdOrderConfirmActivity.this).inflate(R.layout.item_people_select, peopleContainer, false);
			TextView nameText = peopleView.findViewById(R.id.nameText);
			TextView	qtyText = peopleView.findViewById(R.id.qtyText);
			
			nameText.setText(people.getName());
			qtyText.setText(people.getQty() + " 人");
			
			peopleContainer.addView(peopleView);
		}
	}
	
	/**
	 * 切換人數選擇與優惠區塊的顯示
	 */
	private void showPersonSelected(boolean isCePersonSelect){
		if(isCePersonSelect){
			personSelectLayout.setVisibility(View.GONE);
			discountLayout.setVisibility(View.VISIBLE);
		}else{
			personSelectLayout.setVisibility(View.VISIBLE);
			discountLayout.setVisibility(View.GONE);
			
			personCount = 0;
			personNoList.clear();
		}
	}
	
	private void showFlightInfo(boolean hasFlight){
		ArrayList<Item> airInfoList = new ArrayList<>();
		airInfoList.add(new Item("出發日期", depDateText.getText().toString()));
		airInfoList.add(new Item("住宿飯店", hotelName));
		
		if(hasFlight){
			airInfoList.add(new Item("參考航班", "本商品<font color='#FF8B00'>不含機票</font>，將於當地集合出發。如有訂購機票需求請旅客自行購票，謝謝。"));
		}
		showItemsDialog("住宿與航班", null, getResources().getString(R.string.hint_close), airInfoList);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK && data != null){
			if (requestCode == 1) {
				// Selection is cleared first, then replaced by the returned counts before prices
				// are fetched again.
				showPersonSelected(false);
				personCount = data.getIntExtra("personNum", 0);
				// The returned list replaces the field, so its order must still match htlInfos.
				personNoList = (ArrayList<Integer>) data.getSerializableExtra("personNoList");
				
				requestRoomFinalPrice(); // 重新查詢房價
				
			} else if (requestCode == 9) { // 優惠代號頁回傳結果
				DiscountModel discountModel = (DiscountModel) data.getParcelableExtra("discountList");
				DiscountCodesModel discountCodesModel = (DiscountCodesModel) data.getSerializableExtra("discount");
				if(discountCodesModel != null && !TextUtils.isEmpty(discountCodesModel.getDiscountCode())) {
					discountCode = discountCodesModel.getDiscountCode();
					pendingIndex = discountCodesModel.getTotalSave(); // 優惠代號金額
				} else {
					discountCode = null;
					pendingIndex = 0;
				}
				
				if(bottomSheetFragment != null){
					if(TextUtils.isEmpty(discountCode)){
						bottomSheetFragment.resetToFinalPrice();
					} else {
						bottomSheetFragment.setPrices(discountCodesModel.getDiscountPrice(),discountCodesModel.getTotalSave());
					}
				}
				
				if(getSupportFragmentManager().findFragmentByTag("coupon") != null) {
					DiscountFragment discountFragment = (DiscountFragment) getSupportFragmentManager().findFragmentByTag("coupon");
					
					if(discountModel != null) {
						discountFragment.setDiscount(discountModel);
					}
					
					// A result without a discount model clears the shown discount, as an empty one does.
					if(discountCodesModel != null) {
						discountFragment.showDiscount(discountCodesModel.getProjName(), discountCodesModel.getTotalSave());
						discountFragment.setSelectedCode(discountCodesModel.getDiscountCode());
					} else {
						discountFragment.clearDiscount();
					}
				}
			}
		}
	}
	
	@Override
	public void onDiscountCleared() {
		if(bottomSheetFragment != null) {
			discountCode = null;
			pendingIndex = 0;
			bottomSheetFragment.resetToFinalPrice();
		}
	}
	
	@Override
	public void onDiscountAccepted() {
		if(getSupportFragmentManager().findFragmentByTag("coupon") != null) {
			DiscountFragment discountFragment = (DiscountFragment) getSupportFragmentManager().findFragmentByTag("coupon");
			discountFragment.openDiscountSelect();
		}
	}
	
	@Override
	public void onDialogResult(boolean isOk, String tag) {
		super.onDialogResult(isOk, tag);
		// The version dialog is handled by the parent class alone.
		if("ezVersion".equals(tag)) {
			return;
		} else if("checkApi".equals(tag)){
			if(isOk){
				loadProductData();
			} else{
				finish();
			}
		} else if("oddPeople".equals(tag) && isOk){
			checkDiscountThenPay();
		} else if (isOk && "RELOAD".equals(tag)) {
			Intent intent = new Intent(this, FRNProdActivity.class);
			// CLEAR_TOP with SINGLE_TOP goes back to an existing product page in the stack instead
			// of stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		BitmapHelper bitmapHelper = new BitmapHelper();
		// Bitmaps in the content tree are recycled after super.onDestroy, when the views are no
		// longer drawn.
		bitmapHelper.recycleViewTree(findViewById(R.id.contentScrollView));
		
		System.gc();
	}
	
	@Override
	 public void onResume(){
		super.onResume();
		TrackerEvent.sendScreen(this, "國外旅遊平台訂單資訊確認");
	}
	
}
