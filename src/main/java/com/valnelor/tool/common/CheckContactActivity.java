package com.valnelor.tool.common;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnelor.R;

import java.util.Date;

/**
 * Base screen for contact forms. Each getter appends a message to errorString and sets isHaveError
 * instead of stopping, so one pass gathers every error. The flags are never reset here, so a
 * subclass clears them before revalidating.
 */
public class CheckContactActivity extends EzActivity{
	/*提供檢查聯絡人的Object*/
	private CheckCustomerInfo checkCustomerInfo;
	/*提供輕鬆顯示顏色的Object*/
	private VersionDetect versionDetect;
	
	
	/*判斷是否有錯誤訊息*/
	protected boolean isHaveError = false;
	/*判斷是否需要檢查持護照姓名*/
	protected boolean isPassengerChName = false;
	/*錯誤訊息*/
	protected String errorString = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		checkCustomerInfo = new CheckCustomerInfo();
		versionDetect = new VersionDetect();
		
	}
	
	
	

	protected String getContactName(EditText contactName){
		// The replace removes every space, not just the ends, so a name like "Tai Ming" is checked
		// as "TaiMing".
		String contactNamestr = contactName.getText().toString().trim().replace(" ", "");
		if(contactNamestr.equals("")){
			isHaveError = true;
			errorString += "請填寫聯絡人"+"\n";
			contactNamestr = "";
		}else{
			if(!checkCustomerInfo.isChineseOrEng(contactNamestr)){
				isHaveError = true;
				errorString += "請確認聯絡人"+"\n";
				contactNamestr = "";
			}
		}
		return contactNamestr;
	}
	
	protected String getContactPhone(EditText contactPhone){
		String contactPhonestr = contactPhone.getText().toString().trim().replace(" ", "");
		if(contactPhonestr.equals("")){
			isHaveError = true;
			errorString += "請填寫聯絡電話"+"\n";
			contactPhonestr = "";
		}
		
		return contactPhonestr;
	}
	
	protected String getContactMail(EditText contactMail){
		String contactMailstr = contactMail.getText().toString().trim().replace(" ", "");
		if(contactMailstr.equals("")){
			isHaveError = true;
			errorString += "請填寫e-mail"+"\n";
			contactMailstr = "";
		}else
		{
			if(!checkCustomerInfo.isMail(contactMailstr)){
				isHaveError = true;
				errorString += "請確認e-mail"+"\n";
				contactMailstr = "";
			}				
		}
		return contactMailstr;
	}
	
	protected void getContactTakeType(String takeTypestr){
		if(takeTypestr.equals("")){
			isHaveError = true;
			errorString += "請選擇取件方式"+"\n";
		}
	}
	
	protected void getContactServicePlace(String ServicePlacestr){
		if(ServicePlacestr.equals("")){
			isHaveError = true;
			errorString += "請選擇服務地區"+"\n";
		}
	}

	protected void getContactAppointmentTime(String AppointmentTime){
		if(AppointmentTime.equals("")){
			isHaveError = true;
			errorString += "請選擇預約時段"+"\n";
		}
	}
	
	/**
	 * Maps a spinner position to a server code. An index outside 0..4 gives "", and
	 * getphoneTimeIndex must stay the exact inverse.
	 */
	protected String getPhoneSelectTime(int phoneTimeIndex){
		String phoneSelectTime = "";
		switch (phoneTimeIndex) {
		case 0:
			phoneSelectTime = "PHONE_09_12";
			break;
		case 1:
			phoneSelectTime = "PHONE_12_14";
			break;
		case 2:
			phoneSelectTime = "PHONE_14_18";
			break;
		case 3:
			phoneSelectTime = "PHONE_18_22";
			break;
		case 4:
			phoneSelectTime = "PHONE_ANY_TIME";
			break;
		default:
			break;			
		}
		return phoneSelectTime;
	}
	
	/**
	 * An unknown or empty code falls back to index 0, which is the same result as PHONE_09_12.
	 */
	protected int getphoneTimeIndex(String phoneSelectTime){
		int phoneTimeIndex =0;
		if (phoneSelectTime.equals("PHONE_09_12")) {
			phoneTimeIndex = 0;
		}else if (phoneSelectTime.equals("PHONE_12_14")) {
			phoneTimeIndex = 1;
		}else if (phoneSelectTime.equals("PHONE_14_18")) {
			phoneTimeIndex = 2;
		}else if (phoneSelectTime.equals("PHONE_18_22")) {
			phoneTimeIndex = 3;
		}else if (phoneSelectTime.equals("PHONE_ANY_TIME")) {
			phoneTimeIndex = 4;
		}
		return phoneTimeIndex;
	}
	
	/**
	 * FamilyName picks between the surname and given-name messages. Both branches also set
	 * isPassengerChName so callers can tell that the name fields failed.
	 */
	protected String getCheckinName(EditText getStr,boolean FamilyName){
		String checkinName = getStr.getText().toString().trim().replace(" ", "");
		String errNon = "請填寫住宿代表人姓\n";
		String errCheck = "請確認住宿代表人姓\n";
		if(!FamilyName){
			errNon = "請填寫住宿代表人名\n";
			errCheck = "請確認住宿代表人名\n";
		}
			
		if(checkinName.equals("")){
			isHaveError = true;
			isPassengerChName = true;
			errorString += errNon;
			checkinName = "";
		}else{
			if(!checkCustomerInfo.isChineseOrEng(checkinName)){
				isPassengerChName = true;
				isHaveError = true;
				errorString += errCheck;
				checkinName = "";
			}
		}
		return checkinName;
	}
	
	/*取得住宿代表人身分證*/
	protected String getCheckinIdNo(EditText checkinId){
		// Upper-cased so that a lowercase leading letter still passes the ID check.
		String checkinIdNo = checkinId.getText().toString().trim().replace(" ", "").toUpperCase();
		
		if(checkinIdNo.equals("")){
			isHaveError = true;
			errorString += "請填寫身分證號\n";
			checkinIdNo = "";
		}else{
			if(!checkCustomerInfo.isIdNo(checkinIdNo)){
				isHaveError = true;
				errorString += "請確認身分證號\n";
				checkinIdNo = "";
			}
		}
		
		return checkinIdNo;
	}
	
	/**
	 * Returns "" on any failure. A non-numeric field or an empty field throws in parseInt and is
	 * reported as missing. Padding turns 1990/3/5 into 19900305 before validation.
	 */
	protected String getCheckinBirthday(EditText getYear,EditText getMon,EditText getDay){		
		/*Format Date*/
		FormatDate formatDate = new FormatDate();
		
		/*生日*/
		String checkinBirthday = "";
		
		try{
	        /*get checkinBirthday from three views, zero-padded to yyyyMMdd*/
	        checkinBirthday += String.format("%04d", Integer.parseInt(getYear.getText().toString().trim()));
	        checkinBirthday += String.format("%02d", Integer.parseInt(getMon.getText().toString().trim()));
	        checkinBirthday += String.format("%02d", Integer.parseInt(getDay.getText().toString().trim()));
		}catch(Exception e){
			isHaveError = true;
			errorString += "請填寫出生日期\n";
			return "";
		}
        
        String dateformat = "yyyyMMdd";
        // minimum age
        int ageLimit = 18;
        String currentDate = formatDate.DateToString(new Date().getTime(), dateformat);
        
    	// Validity is checked first so that getAge only ever sees a real calendar date.
    	if(!checkCustomerInfo.isValidDate(checkinBirthday,dateformat)){
			isHaveError = true;
			errorString += "請確認出生日期\n";
			checkinBirthday = "";
		}else{				
			try{
				/*check the minimum age of the contractor*/
				if(checkCustomerInfo.getAge(checkinBirthday, currentDate,dateformat) < ageLimit){
					isHaveError = true;
					errorString += "住宿代表人需超過18歲\n";
					return "";	
				}
			}catch(Exception e){
				isHaveError = true;
				errorString += "請確認出生日期\n";
				return "";	
			}			
			// Parsing and formatting with the same pattern returns the same yyyyMMdd text.
			checkinBirthday = formatDate.StringToTWTime(checkinBirthday, dateformat);			
		}
		return checkinBirthday;
	}
	
	protected void setPress(ImageView img,TextView tv){
		img.setBackgroundResource(R.drawable.ic_check_green);
		tv.setTextColor(versionDetect.getColor(this, R.color.ez_dark_gray));
	}

	protected void setNonPress(ImageView img,TextView tv){
		img.setBackgroundResource(R.drawable.ic_check_gray);
		tv.setTextColor(versionDetect.getColor(this, R.color.ez_hint_gray));	
	}
	
	
}
