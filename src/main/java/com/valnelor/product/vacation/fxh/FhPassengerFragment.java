package com.valnelor.product.vacation.fxh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util2.UiUtil;
import app.util2.WebUrlBuilder;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.common.webview.WebViewEventActivity;
import com.valnelor.member.model.MBRDataModel;
import com.valnelor.product.PassengerFormFragment;
import com.valnelor.product.vacation.fxh.model.FHBookingModel;
import com.valnelor.product.vacation.fxh.model.LuggageModel;
import com.valnelor.tool.others.SwitchTextWatcher;

import java.util.HashMap;

public class FhPassengerFragment extends PassengerFormFragment implements TextWatcher {

	public BookingCallback callback;
	public View rootView;
	public TextView titleView;

	public String displayTitle;
	public String paxType;
	public String nationality;
	public int paxIndex;
	public int permitTypeIndex;
	public TextView roomTypeLabel;

	public LinearLayout headerLayout, roomTypeLayout, permitNoLayout, permitLimitLayout, birthdayLayout;
	public LinearLayout chineseNameLayout, englishNameLayout, genderLayout, roomSeqLayout, roomContactLayout, foreignInfoLayout, nationalityLayout;
	public LinearLayout outwardLuggageLayout, returnLuggageLayout, passportNumberLayout, passportLimitLayout;
	public TextView permitTypeLabel;
	public LinearLayout toggleLayout, toggleContentLayout;
	public boolean luggageExpanded = false;
	public boolean roomContactSelected = false;
	public HashMap<String,HashMap<String,Object>> roomContactMaps;
	public LuggageModel outwardLuggage = null, returnLuggage = null;
	public String roomKey = "";
	public FHBookingModel booking;
	public HashMap bookingData;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }

	/**
	 * Any edit to a name field marks the form as changed by hand.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		friendSelected = true;
	}

	/**
	 * nationalityLayout may be null, but roomTypeLabel is written regardless.
	 */
	public void setNationality(String nationalityKey, String nationalityValue){
		if(nationalityLayout!=null)
			((TextView)nationalityLayout.getChildAt(0)).setText(nationalityKey+"  "+nationalityValue);
		roomTypeLabel.setText(nationalityKey+"  "+nationalityValue);
		this.nationality = nationalityKey;
	}

	public void setPermitType(String permitTypeValue, int index){
		permitTypeLabel.setText(permitTypeValue);
		this.permitTypeIndex = index;
	}

	public void setLuggage(LuggageModel luggage,String were){
		TextView outwardLabel = (TextView)outwardLuggageLayout.getChildAt(1);
		TextView returnLabel = (TextView)returnLuggageLayout.getChildAt(1);

		// Any value other than "luggageBack" is taken as the outward leg.
		if("luggageBack".equals(were)){
			returnLuggage = luggage;
			returnLabel.setText(returnLuggage.description);
		}else{
			outwardLuggage = luggage;
			outwardLabel.setText(outwardLuggage.description);
		}

		// Oversized luggage notice for anything above 30 kg
		if((outwardLuggage!=null && outwardLuggage.weight > 30 ) || (returnLuggage!=null && returnLuggage.weight > 30 ))
			rootView.findViewById(R.id.llBigLuggageBTN).setVisibility(View.VISIBLE);
		else
			rootView.findViewById(R.id.llBigLuggageBTN).setVisibility(View.GONE);
	}

	/**
	 * Only the passenger holding the named room and currently marked as its contact is cleared;
	 * others keep their state.
	 */
	public void clearRoomContact(String notThisKey){
		if(roomKey.equals(notThisKey) && roomContactSelected){
			roomContactSelected = false;
			setItemUnchecked((LinearLayout) roomContactLayout);
		}
	}

	public void setRoomContactMaps(HashMap<String,HashMap<String,Object>> maps){
		roomContactMaps = maps;
	}

	public final void findViews(){
		headerLayout = (LinearLayout)rootView.findViewById(R.id.header);
		selfLayout = (LinearLayout)rootView.findViewById(R.id.llSelfInputBTN);
		friendLayout = (LinearLayout)rootView.findViewById(R.id.llMBSelectBTN);

		defaultIcon = (ImageView) selfLayout.getChildAt(0);
		nameLabel = (TextView) selfLayout.getChildAt(1);
		selectedIcon = (ImageView) friendLayout.getChildAt(0);
		valueLabel = (TextView) friendLayout.getChildAt(1);

		updateFriendVisibility();

		titleView = rootView.findViewById(R.id.tvPeasonTitle);
		chineseNameLayout = rootView.findViewById(R.id.llPaxChineseName);
		englishNameLayout = rootView.findViewById(R.id.llPaxEnglishNameTMP);
		genderLayout = rootView.findViewById(R.id.llPaxSexSelectBTN);
		birthdayLayout = rootView.findViewById(R.id.llPaxBirthday);

		roomTypeLayout = rootView.findViewById(R.id.llPaxRoomTypeSelect);
		roomTypeLabel = (TextView) roomTypeLayout.getChildAt(0);

		permitTypeLabel = rootView.findViewById(R.id.llPaxCarTypeSelectBTN);
		permitNoLayout = rootView.findViewById(R.id.llPaxPermitNumbViewBTN);
		permitLimitLayout = rootView.findViewById(R.id.llPaxPermitLimitSelectBTN);
		toggleLayout = rootView.findViewById(R.id.llAdditionServiceToggleBTN);

		toggleContentLayout = rootView.findViewById(R.id.llAdditionServiceRoomShow);
		toggleContentLayout.setVisibility(View.GONE);

		// The remark is shown only for arrival bookings with non-empty remark text.
		if(booking!=null && booking.arrivalsCn == true){
			TextView remarkView = (TextView)rootView.findViewById(R.id.tvAdditionServiceRoomDes);
			if(booking.arrCnCustRemark != null && booking.arrCnCustRemark.length() !=0){
				remarkView.setText(booking.arrCnCustRemark);
				remarkView.setVisibility(View.VISIBLE);
			}
		}

		foreignInfoLayout = rootView.findViewById(R.id.llForeignInfoLayout);
		nationalityLayout = rootView.findViewById(R.id.llForeignNationalityBTN);
		passportNumberLayout = rootView.findViewById(R.id.llPaxPassportNumberViewBTN);
		passportLimitLayout = rootView.findViewById(R.id.llPaxPassportLimitSelectBTN);

		// Passport fields appear only for "TF" bookings, matching the "TF" branch in
		// collectPassengerData.
		if("TF".equals(booking.flightGds)){
			foreignInfoLayout.setVisibility(View.VISIBLE);
		}else{
			foreignInfoLayout.setVisibility(View.GONE);
		}

		outwardLuggageLayout = rootView.findViewById(R.id.llOutwardLuggageBTN);
		returnLuggageLayout = rootView.findViewById(R.id.llReturnLuggageBTN);
		roomSeqLayout = rootView.findViewById(R.id.llRoomSelectBTN);
		LinearLayout highFloorLayout = rootView.findViewById(R.id.llPaxHighFloor);
		roomContactLayout = rootView.findViewById(R.id.llRoomContactBTN);
		// Infants and children do not get the high-floor option.
		if("INFANT".equals(paxType) || "CHILD".equals(paxType)){
			highFloorLayout.setVisibility(View.GONE);
		}


		if(!booking.arrivalsCn)rootView.findViewById(R.id.llPaxInfoArrivalBTN).setVisibility(View.GONE);




		setupNameInputs(birthdayLayout);
		setupNameInputs(permitLimitLayout);
		setupNameInputs(passportLimitLayout);
	}

	// Year / month / day fields: jump to the next field after 4 and 2 digits
	public final void setupNameInputs(LinearLayout layout){
		EditText tmpInputLast =  ((EditText)layout.getChildAt(0));
		EditText tmpRealFamilyName = (EditText)layout.getChildAt(2);
		EditText tmpInputFirst = ((EditText)layout.getChildAt(4));

		SwitchTextWatcher tmpExchange1 = new SwitchTextWatcher(tmpInputLast,tmpRealFamilyName,4);
		SwitchTextWatcher tmpExchange2 = new SwitchTextWatcher(tmpRealFamilyName,tmpInputFirst,2);

		((EditText)layout.getChildAt(0)).addTextChangedListener(tmpExchange1);
		((EditText)layout.getChildAt(2)).addTextChangedListener(tmpExchange2);

		((EditText)layout.getChildAt(0)).setHint(ApplicationController.getInstance().getCurrentYear());
	}

	/**
	 * Must run before findViews, which reads booking and paxType.
	 */
	public final void readArguments(){
		bookingData = new HashMap();
		bookingData.put("sex", "");
		productType = "fh";
		booking = (FHBookingModel)getActivity().getIntent().getSerializableExtra("booking");

		paxIndex = getArguments().getInt("index");
		paxType = getArguments().getString("title");
		// For index 2 and "ADULT" the title reads "旅客2 成人票".
		displayTitle = "旅客"+paxIndex+" "+getPaxTypeLabel(paxType);
		roomContactMaps = (HashMap<String,HashMap<String,Object>>)getArguments().getSerializable("roomSeqQtyContactMaps");

	}

	public final void setListeners(){
		setupClickListeners();

		View.OnClickListener nationalityListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				callback.pickNationality(getTag(), nationality);
			}
		};

		roomTypeLayout.setOnClickListener(nationalityListener);
		nationalityLayout.setOnClickListener(nationalityListener);


		toggleLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ImageView tmpButton = (ImageView)toggleLayout.getChildAt(0);
				if(!luggageExpanded){
					tmpButton.setBackgroundResource(R.drawable.arrow_up);
					luggageExpanded = true;
					toggleContentLayout.setVisibility(View.VISIBLE);
				}else{
					tmpButton.setBackgroundResource(R.drawable.arrow_down);
					luggageExpanded = false;
					toggleContentLayout.setVisibility(View.GONE);
				}
			}
		});

		for(int i=0;i<genderLayout.getChildCount();i++){
			LinearLayout tmpOption = (LinearLayout)genderLayout.getChildAt(i);
			tmpOption.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					setOptionSelected(genderLayout, "sex", v.getTag().toString());
				}
			});
		}

		// Only the first roomQty room options are made visible; the layout must hold at least that
		// many.
		for(int i=0;i<booking.roomQty;i++){
			LinearLayout tmpRoom = (LinearLayout)roomSeqLayout.getChildAt(i);
			tmpRoom.setVisibility(View.VISIBLE);

			// With a single room every passenger goes into it automatically
			if(booking.roomQty == 1){
				setItemChecked(tmpRoom);
				boolean needUpdate = false;
				roomKey = "room1";
				if(!"INFANT".equals(paxType)){ needUpdate = true;
					HashMap<String,Object> tmpRoomData = roomContactMaps.get(roomKey);
					tmpRoomData.put("roomSeqQty",(int)tmpRoomData.get("roomSeqQty")+1);
				}

				// When there is one room and one adult, that adult becomes the room contact
				// without a click.
				if("ADULT".equals(paxType) && booking.adultQty == 1){
					setItemChecked(roomContactLayout);
					setRoomContact(roomKey);
				}

				if(needUpdate)callback.updateRoomSeqQty(roomContactMaps,getTag());
			}

			tmpRoom.setOnClickListener(new View.OnClickListener(){

				// Infants take no bed, so they are not counted in a room's occupancy
				@Override
				public void onClick(View v) {

					// The clicked option's tag is the room number, so tag "2" maps to the key
					// "room2" in roomContactMaps.
					String nowRoomSeqIndex = v.getTag().toString();
					String nowRoomKey = "room"+nowRoomSeqIndex;
					boolean needUpdate = false;

					// An empty roomKey means this passenger holds no room yet, so only the target
					// room's count can rise; no other room is decremented.
					if("".equals(roomKey)){
						HashMap<String,Object> tmpRoomData = roomContactMaps.get(nowRoomKey);
						int roomSeqQty = (int)tmpRoomData.get("roomSeqQty");

						if("INFANT".equals(paxType)){
							selectRoomSeq(nowRoomSeqIndex,nowRoomKey);
						}else if(roomSeqQty >= booking.guessCounts){
							showRoomFullToast(nowRoomSeqIndex);
						}else{ needUpdate = true;
							tmpRoomData.put("roomSeqQty",roomSeqQty+1);
							roomContactMaps.put(nowRoomKey,tmpRoomData);
							roomKey = nowRoomKey;
							setOptionSelected(roomSeqLayout,"roomSeq",nowRoomSeqIndex);
						}
					}else if(!roomKey.equals(nowRoomKey)){
						HashMap<String,Object> tmpRoomData = roomContactMaps.get(nowRoomKey);
						int roomSeqQty = (int)tmpRoomData.get("roomSeqQty");
						if("INFANT".equals(paxType)){
							selectRoomSeq(nowRoomSeqIndex,nowRoomKey);

						}else if(roomSeqQty >= booking.guessCounts){
							showRoomFullToast(nowRoomSeqIndex);
						}else{  needUpdate = true;
							tmpRoomData.put("roomSeqQty",roomSeqQty+1);
							roomContactMaps.put(nowRoomKey,tmpRoomData);

							tmpRoomData = roomContactMaps.get(roomKey);
							tmpRoomData.put("roomSeqQty",(int)tmpRoomData.get("roomSeqQty")-1);
							roomContactMaps.put(roomKey,tmpRoomData);

							setOptionSelected(roomSeqLayout,"roomSeq",nowRoomSeqIndex);
							// This runs before roomKey is reassigned so the contact flag is
							// cleared on the room being left, not the new one.
							resetRoomContact(roomKey);
							roomKey = nowRoomKey;
						}
					}else{
						if("INFANT".equals(paxType)){
							setItemUnchecked((LinearLayout) v);
							roomKey = "";
						}else{ needUpdate = true;
							HashMap<String,Object> tmpRoomData = roomContactMaps.get(roomKey);
							int qty = (int)tmpRoomData.get("roomSeqQty") - 1;

							if(qty>=0){
								tmpRoomData.put("roomSeqQty",qty);
								roomContactMaps.put(roomKey,tmpRoomData);
								setItemUnchecked((LinearLayout) v);
								resetRoomContact(roomKey);
								roomKey = "";
							}
						}
					}
					// The host is told only when a count changed, which never happens for infant
					// clicks.
					if(needUpdate)callback.updateRoomSeqQty(roomContactMaps,getTag());
				}

				private void selectRoomSeq(String nowRoomSeqIndex,String nowRoomKey) {
					setOptionSelected(roomSeqLayout,"roomSeq",nowRoomSeqIndex);
					roomKey = nowRoomKey;
				}

				private void showRoomFullToast(String rooSeqIndex) {
					Toast.makeText(getActivity().getApplicationContext(),
							"客房"+rooSeqIndex+" "+"人數已滿",
							Toast.LENGTH_SHORT).show();
				}
			});
		}

		roomContactLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// A room must be chosen first, because the contact flag is stored on that room's
				// entry in roomContactMaps.
				if(!"".equals(roomKey)){
					if(!roomContactSelected){
						setRoomContact(roomKey);
						callback.chooseRoomContact(getTag(),roomKey);
					}else{
						resetRoomContact(roomKey);
					}
				}else{
					Toast.makeText(getActivity().getApplicationContext(),
							"請先選擇入住房型", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Writes the flag into the shared map entry as well as the checkbox, so the host sees the same
	 * state.
	 */
	public final void setRoomContact(String theKey) {
		setItemChecked((LinearLayout) roomContactLayout);
		roomContactSelected = true;

		HashMap<String,Object> tmpRoomData = roomContactMaps.get(theKey);
		tmpRoomData.put("isRoomContact",roomContactSelected);
		roomContactMaps.put(theKey,tmpRoomData);
	}

	/**
	 * Does nothing unless this passenger is the contact, so a plain room change does not overwrite
	 * another passenger's flag.
	 */
	public final void resetRoomContact(String theKey){
		if(roomContactSelected){
			roomContactSelected = false;
			setItemUnchecked((LinearLayout) roomContactLayout);
			HashMap<String,Object> tmpRoomData = roomContactMaps.get(theKey);
			tmpRoomData.put("isRoomContact",roomContactSelected);
			roomContactMaps.put(theKey,tmpRoomData);
		}
	}

	public final String getPaxTypeLabel(String paxType){
		String title = "";
		if("ADULT".equals(paxType))title = "成人票";
		if("CHILD".equals(paxType))title = "兒童票";
		if("INFANT".equals(paxType))title = "嬰兒票";
		return title;
	}

	public final void setOptionSelected(View container, String key,String value){
		LinearLayout optionsContainer = (LinearLayout)container;
		for(int i=0;i<optionsContainer.getChildCount();i++){
			LinearLayout tmpOption = (LinearLayout)optionsContainer.getChildAt(i);
			ImageView tmpIcon = (ImageView)tmpOption.getChildAt(0);
			TextView tmpValue = (TextView)tmpOption.getChildAt(1);

			if(tmpOption.getTag().toString().equals(value))
				setSelectedStyle(tmpIcon,tmpValue);
			else
				setUnselectedStyle(tmpIcon,tmpValue);
		}
		// Choosing a gender counts as a manual change, like typing a name.
		if("sex".equals(key))friendSelected = true;
		bookingData.put(key,value);
	}

	public final void setItemUnchecked(LinearLayout layout){
		ImageView tmpIcon = (ImageView)layout.getChildAt(0);
		TextView tmpValue = (TextView)layout.getChildAt(1);
		setUnselectedStyle(tmpIcon, tmpValue);
	}
	public final void setItemChecked(LinearLayout layout){
		ImageView tmpIcon = (ImageView)layout.getChildAt(0);
		TextView tmpValue = (TextView)layout.getChildAt(1);
		setSelectedStyle(tmpIcon, tmpValue);
	}

	public final void setBirthday(String birthday){
		EditText year =  ((EditText)birthdayLayout.getChildAt(0));
		EditText month =  ((EditText)birthdayLayout.getChildAt(2));
		EditText day =  ((EditText)birthdayLayout.getChildAt(4));

		// Birthdays are expected as yyyyMMdd, for example "19850312" gives 1985, 03, 12; shorter
		// text clears all three fields.
		if(birthday==null || birthday.length()<8){
			year.setText("");
			month.setText("");
			day.setText("");
		}else{
			year.setText(birthday.substring(0, 4));
			month.setText(birthday.substring(4, 6));
			day.setText(birthday.substring(6,8));
		}
	}

	/**
	 * Spaces are removed before the text is shown; the watcher is added after setText so filling
	 * does not set the changed flag.
	 */
	public final void setChineseName(String chneseNameLast, String chineseNameFirst){
		EditText last =  ((EditText)chineseNameLayout.getChildAt(2));
		EditText first =  ((EditText)chineseNameLayout.getChildAt(4));

		last.setText(chneseNameLast.replace(" ", ""));
		first.setText(chineseNameFirst.replace(" ", ""));

		last.addTextChangedListener(this);
		first.addTextChangedListener(this);
	}

	public final void setEnglishName(String engLastName, String engFirstName){
		EditText last =  ((EditText)englishNameLayout.getChildAt(2));
		EditText first =  ((EditText)englishNameLayout.getChildAt(4));

		last.setText(engLastName.replace(" ", ""));
		first.setText(engFirstName.replace(" ", ""));

		last.addTextChangedListener(this);
		first.addTextChangedListener(this);
	}

	public final void setSex(String sex){
		if("MALE".equals(sex))
			setOptionSelected(genderLayout, "sex", "MALE");
		else if("FEMALE".equals(sex))
			setOptionSelected(genderLayout, "sex", "FEMALE");
		else
			setOptionSelected(genderLayout, "sex", "");
	}

	private void openWebPage(View v){
		Intent intent = new Intent(getActivity(), WebViewEventActivity.class);
		intent.putExtra("url", new WebUrlBuilder().baggageInfoUrl());
		intent.putExtra("parent", "actionbar");
		startActivity(intent);
	}

	/**
	 * The host activity must implement BookingCallback, or attaching fails with
	 * ClassCastException.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		try {
			callback = (BookingCallback) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
		}
	}

	/**
	 * The order matters: arguments feed findViews, and the views must exist before listeners are
	 * set.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.pax_form_layout,container, false);

		readArguments();
		findViews();
		setListeners();

		titleView.setText(displayTitle);
		// -1 and an empty string mark permit type and nationality as not yet chosen.
		permitTypeIndex = -1;
		nationality = "";

		new UiUtil().attachKeyboardDismiss(getActivity(), headerLayout);

		return rootView;
	}

	public void setupLuggageViews(){
		if(!"ADULT".equals(paxType) && !"CHILD".equals(paxType))
			rootView.findViewById(R.id.llLuggageLayout).setVisibility(View.GONE);
		else{
			rootView.findViewById(R.id.llLuggageLayout).setVisibility(View.VISIBLE);

			rootView.findViewById(R.id.ivHelp).setOnClickListener(v -> openWebPage(v));

			outwardLuggageLayout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// -1 tells the picker no luggage option is chosen yet.
					int weightIndex = -1;
					if(outwardLuggage!=null)weightIndex = outwardLuggage.seqNo;
					callback.pickLuggage(getTag(),"luggageGo",weightIndex);
				}
			});

			returnLuggageLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int weightIndex = -1;
					if (returnLuggage != null) weightIndex = returnLuggage.seqNo;
					callback.pickLuggage(getTag(), "luggageBack", weightIndex);
				}
			});
		}
	}

	public void collectPassengerData() {
		hasError = false;
		errorMessage = "";
		nameError = false;

		bookingData.put("paxNo", String.valueOf(paxIndex));
		bookingData.put("paxType", paxType);
		if(checkNamesPair(	(EditText) chineseNameLayout.getChildAt(2),
							(EditText) chineseNameLayout.getChildAt(4))){
			bookingData.put("chtFamilyName", readTrimmedText((EditText) chineseNameLayout.getChildAt(2)));
			bookingData.put("chtGivenName", readTrimmedText((EditText) chineseNameLayout.getChildAt(4)));
		}
        bookingData.put("familyName", readEnglishNameStrict((EditText) englishNameLayout.getChildAt(2), true));
        bookingData.put("givenName", readEnglishNameStrict((EditText) englishNameLayout.getChildAt(4), false));
		requireGender(bookingData.get("sex").toString());
		// Dates carry a 6-character time (" HH:mm") that is cut off here
        String validDate = booking.depDate.substring(0, booking.depDate.length()-6);
		// Infant age is checked against the return date when there is one, since the infant must
		// still qualify on that date.
		if(paxType.equals("INFANT") && booking.retDate!=null)
			validDate = booking.retDate.substring(0, booking.retDate.length()-6);

		validDate = validatePassengerAge(birthdayLayout, paxType, validDate, "flightFRN");
		// The validated date is stored with a fixed midnight time and +0800 offset.
		if(!TextUtils.isEmpty(validDate)) bookingData.put("birthday", validDate+"T00:00:00+0800");

		// Arrival data is collected only when the arrival section is expanded, so its fields are
		// ignored while collapsed.
		if(booking.arrivalsCn && luggageExpanded){
			bookingData.put("nationality", requireNationality(nationality));
			bookingData.put("permitType", codeForIndex(permitTypeIndex));
			bookingData.put("permitNo", readCertNo(permitNoLayout));

			String tmpLimit = readPassportExpiry(permitLimitLayout, booking.depDate, booking.retDate);
			bookingData.put("permitLimitDate", tmpLimit+"T00:00:00+0800");
		}
		// For "TF" the nationality set here replaces any value written by the arrival block above.
		if("TF".equals(booking.flightGds)){
			String departDate = null, returnDate = null;
			bookingData.put("nationality", requireNationality(nationality));
			bookingData.put("passportNumber", readPassportNumber(passportNumberLayout));

			if(booking.depDate!=null)
				departDate = booking.depDate.substring(0, booking.depDate.length()-6);
			if(booking.retDate!=null)
				returnDate = booking.retDate.substring(0, booking.retDate.length()-6);

			String passportLimitDate = readPassportValidity(passportLimitLayout, departDate, returnDate);
			bookingData.put("passportLimitDate", passportLimitDate+"T00:00:00+0800");

			// Infants carry no luggage options, matching setupLuggageViews hiding the section for
			// them.
			if(!"INFANT".equals(paxType)){
				bookingData.put("outwardLuggageOptions", getLuggageSeqNo(outwardLuggage, "luggageGo"));
				bookingData.put("returnLuggageOptions", getLuggageSeqNo(returnLuggage, "luggageBack"));
			}
		}
		bookingData.put("roomSeqNo", parseRoomIndex(roomKey));

		if(roomContactSelected){
			checkHostAge(birthdayLayout, booking.hotelCheckIn);
		}
		// Only adults can be sent as room contact; other types always report false.
		if("ADULT".equals(paxType)){ bookingData.put("roomContact", roomContactSelected);
		}else{ bookingData.put("roomContact", false);
		}

		if(!hasError){
			// The luggage price sums the price of each leg that has luggage chosen.
			int totalLuggagePrice = 0;
			if(outwardLuggage != null)
				totalLuggagePrice += outwardLuggage.price;
			if(returnLuggage != null)
				totalLuggagePrice += returnLuggage.price;
			// The friend flag is reset after each submit so the next edit is tracked from scratch.
			callback.submitBooking(bookingData,totalLuggagePrice,friendSelected); friendSelected = false;
		}else{
			callback.showMessage("請確認資料正確 - 旅客 "+paxIndex, errorMessage);
		}
	}

	public interface BookingCallback {
		public void showMessage(String title, String message);
		public void pickNationality(String passportIndex, String nationality);
		public void pickLuggage(String index, String where, int weightIndex);
		public void submitBooking(HashMap bookingData,int price,boolean friendSelected);
		public void chooseRoomContact(String  index, String roomKey);
		public void updateRoomSeqQty(HashMap<String, HashMap<String, Object>> roomContactMaps, String passengerIndex);
	}

	@Override
	public void fillFromDataModel(MBRDataModel dataModel, Intent inData) {
		super.fillFromDataModel(dataModel, inData);

		setChineseName(dataModel.nameChnFirst, dataModel.nameChnLast);
		setEnglishName(dataModel.surname, dataModel.forename);
		setSex(dataModel.sex);
		setBirthday(dataModel.birthday);
	}
}
