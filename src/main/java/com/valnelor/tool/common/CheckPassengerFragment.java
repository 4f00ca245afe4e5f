package com.valnelor.tool.common;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Validation helper for passenger forms. Each getter reads one field, returns the cleaned value
 * (or "" when it is rejected) and records failures in isHaveError and errorString instead of
 * throwing. The caller decides what to do once all fields have been read.
 */
public class CheckPassengerFragment extends Fragment{
	private CheckCustomerInfo checkCustomINfos;//檢查旅客資訊
	private FormatDate formatDate;
	protected String fragmentType = "";
	/**
	 * Once set, this flag is never cleared here, so the caller must reset it before validating a
	 * new form.
	 */
	protected boolean isHaveError = false;
	/**
	 * Once set, later calls still return the cleaned name but skip its checks, so only one
	 * Chinese-name message is added however many passengers are read. The caller must reset it
	 * between forms.
	 */
	protected boolean isPassengerChName = false;
	/**
	 * Same one-message latch as isPassengerChName, but for the English name.
	 */
	protected boolean isPassengerEngName = false;
	/**
	 * Messages are appended one per line, in the order the getters are called.
	 */
	protected String errorString = "";
	private String format = "yyyy-MM-dd";

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
		//init
		checkCustomINfos = new CheckCustomerInfo();
		formatDate = new FormatDate();
		
	}
	/////////////////中文姓名///////////////
	protected String getPassengerChName(EditText editChName){
		// Every space is removed, not just the edges, so "王 小明" is checked and returned as "王小明".
		String chName = editChName.getText().toString().trim().replace(" ", ""); //去空白
		String customerStr = "";
		// The field label differs only for the "tw" form type. Any other value, including "", uses
		// the "中文" label.
		if (fragmentType.equals("tw")) {
			customerStr = "旅客";
		}else{
			customerStr = "旅客中文"; 
		}
		//check ch name
		if (!isPassengerChName) {
			if(chName.equals("")){ //未填寫
				isHaveError = true;
				isPassengerChName = true;
				 errorString = errorString + "請填寫"+customerStr+"姓名\n";
				chName = "";
			}else if(!checkCustomINfos.isChineseOrEng(chName)){
				isHaveError = true;
				isPassengerChName = true;
				errorString = errorString + "請確認"+customerStr+"姓名\n";
				chName = "";
			} 
		}
		return chName;
	}

	/////////////////中文姓名 (外籍旅客需為英文)///////////////
	protected String getPassengerChName(EditText editChName, boolean isPassportName){
		String chName = editChName.getText().toString().trim().replace(" ", ""); //去空白
		//check ch name
		if (!isPassengerChName) {
			if(chName.equals("")){ //未填寫
				isHaveError = true;
				isPassengerChName = true;
				 errorString = errorString + "請填寫旅客姓名\n";
				return "";
			}else if(!checkCustomINfos.isEng(chName)&&isPassportName){
				isHaveError = true;
				isPassengerChName = true;
				errorString = errorString + "請確認旅客姓名\n";
				return "";
			}else if(!checkCustomINfos.isChinese(chName) && !isPassportName){
				isHaveError = true;
				isPassengerChName = true;
				errorString = errorString + "請確認旅客姓名\n";
				return "";
			}
		}
		// Only passport-style names are upper-cased, and only after they pass validation.
		if (isPassportName) {
			chName = chName.toUpperCase();
		}
		return chName;
	}
	
	////////////////////EngLishName////////////////
	protected String getPassengerEnName(EditText editEnName){
		// No trim() is needed because replace removes every space anyway. The result is
		// upper-cased before isEng runs.
		String engName = editEnName.getText().toString().replace(" ", "").toUpperCase(); //去空白
		//check eng name
		if (!isPassengerEngName) {
			if(engName.equals("")){ //未填寫
				isHaveError = true;
				isPassengerEngName = true;
				errorString = errorString + "請填寫旅客英文姓名\n";
				return "";
			}else if(!checkCustomINfos.isEng(engName)){
				isHaveError = true;
				isPassengerEngName = true;
				errorString = errorString + "請確認旅客英文姓名\n";
				return "";
			} 
		}
		return engName;
	}
	
	////////////EngLishName/////////////////////////////
	protected String getPassengerEnName(EditText editEnName, boolean isPassportName){
		String engName = editEnName.getText().toString().replace(" ", "").toUpperCase(); //去空白
		//check eng name
		if (!isPassengerEngName) {
			if(engName.equals("")){ //未填寫
				isHaveError = true;
				isPassengerEngName = true;
				errorString = errorString + "請填寫旅客英文姓名\n";
				return "";
			}else if(isPassportName && (engName.length() == 1)){ //姓一碼的時候，要求要填成OO
				isHaveError = true;
				isPassengerEngName = true;
				errorString = errorString + "若英文姓只有一個字母，例如姓O，則請填OO\n";
				return "";
			}else if(!checkCustomINfos.isEng(engName)){
				isHaveError = true;
				isPassengerEngName = true;
				errorString = errorString + "請確認旅客英文姓名\n";
				return "";
			} 
		}
		return engName;
	}
	
	/////////////性別///////////////////
	protected String getPassengerSex(String sexStr){
		String sex = sexStr;
		// An empty selection is an error, and the value is returned unchanged either way.
		if(sex.equals("")){ 
			isHaveError = true;
			errorString = errorString + "請選擇性別\n";
			sex = "";
		}
		return sex;
	}
	
	//////////////飲食限制//////////////////////
	protected void getPassengerMeal(String mealStr){
		String meal = mealStr;
		if(meal.equals("")){ 
			isHaveError = true;
			errorString = errorString + "請選擇飲食限制\n";
		}
	}
	
	//////////////飲食限制//////////////////////
	protected String getPermitType(TextView selectDrinkText, int selectDrink){
		// The index must be 0 to 5. The text check and the lookup are independent, so the code is
		// returned even when the text is empty.
		String[] otherPassportType = {"0","8","2","Z02","4","9"};
		
		if(selectDrinkText.getText().toString().trim().replace(" ", "").equals("")){ 
			isHaveError = true;
			errorString = errorString + "請選擇飲食限制\n";
		}
		return otherPassportType[selectDrink];
	}
	
	
	protected String getPermitType(TextView selectDrinkText, int selectDrink, String[] otherPassportType){
		if(selectDrinkText.getText().toString().trim().replace(" ", "").equals("")){ 
			isHaveError = true;
			errorString = errorString + "請選擇飲食限制\n";
		}
		
		// selectDrink must be a valid index into the array passed in.
		return otherPassportType[selectDrink];
	}
	
	///////////////////身分證號////////////////////
	protected String getPassengerIdNo(LinearLayout linearId){
		String customerStr = "";
		if (fragmentType.equals("tw")) {
			customerStr = "身分證\n";
		}else{
			customerStr = "身分證號\n"; 
		}
		
		//check id
		EditText editId = (EditText) linearId.getChildAt(1);
		String id = editId.getText().toString().trim().replace(" ", "").toUpperCase();
		if(id.equals("")){ 
			isHaveError = true;
			errorString = errorString + "請填寫"+customerStr;
			id = "";
		}else if(!id.equals("")&&!checkCustomINfos.isIdNo(id)){
			isHaveError = true;
			errorString = errorString + "請確認"+customerStr;
			id = "";
		}
		return id;
	}
	
	////////////////原始出生年月日///////////////////
	private String getOriginBirthday(LinearLayout linearBirthday){
		String birthday = "";
		try{
			birthday = birthday + String.format("%04d",Integer.parseInt(((EditText) linearBirthday.getChildAt(0)).getText().toString().trim()))+"-";
			birthday = birthday + String.format("%02d",Integer.parseInt(((EditText) linearBirthday.getChildAt(2)).getText().toString().trim()))+"-";
			birthday = birthday + String.format("%02d", Integer.parseInt(((EditText) linearBirthday.getChildAt(4)).getText().toString().trim()));
		}catch(Exception e){
			isHaveError = true;
			errorString = errorString + "請填寫出生日期\n";
			return "";
		}
		
		if (!checkCustomINfos.isValidDate(birthday, format)) {
			isHaveError = true;
			errorString = errorString + "請確認出生日期\n";
			birthday = "";
		}
		return birthday;
	}
	
	//////////////CHILD, CHILD_NOBED, INFANT, ADULT/////////////////////////
	protected String getPassengerBirthday(LinearLayout linearBirthday, String childPassenger, String modalDepDate){
		int allowUpLimit = 0; //成人、小孩允許年齡上限
		int ageDiff = 0; //嬰兒年齡上限
		int allowDownLimit = 0; //小孩允許年齡下限
		
		String birthday = getOriginBirthday(linearBirthday);
		
		if(!birthday.equals("")){
				if (childPassenger.equals("ADULT")) {
					allowUpLimit = 12;
					try {
						int age = checkCustomINfos.getAge(birthday, modalDepDate, format);
						if (age<allowUpLimit) { //小於允許的年紀
							isHaveError = true;
							errorString = errorString + "年齡非成人，成人年齡應為：12歲(含)以上《以出發日為基準》\n";
						}
					} catch (Exception e) {
						isHaveError = true;
						errorString = errorString + "請確認出生日期\n";
						return "";
					}
				}else if (childPassenger.equals("CHILD")||childPassenger.equals("CHILD_NOBED")) {
					allowUpLimit = 12;
					allowDownLimit = 2;
					try {
						int age = checkCustomINfos.getAge(birthday, modalDepDate, format);
						// A child must be at least 2 and under 12. An age of 12 fails, while an
						// age of 2 passes.
						if (age>=allowUpLimit||age < allowDownLimit) { //小於允許的年紀大於允許年紀，用出發日期來算
							isHaveError = true;
							errorString = errorString + "年齡非孩童，孩童年齡應為：2歲(含)～12歲(不含)《以出發日為基準》\n";
						}
					} catch (Exception e) {
						isHaveError = true;
						errorString = errorString + "請確認出生日期\n";
						return "";
					}
				}else if (childPassenger.equals("INFANT")) {
					ageDiff = 2;
					try {
						int age = checkCustomINfos.getAge(birthday, modalDepDate, format);
						// An infant must be under 2, so an age of 2 or more fails.
						if (age>=ageDiff) { //大於允許的年紀，用出發日期來算
							isHaveError = true;
							errorString = errorString + "年齡非嬰兒，嬰兒年齡應為：2歲(不含)以下《以最後一個出發日為基準》\n";
						}
					} catch (Exception e) {
						isHaveError = true;
						errorString = errorString + "請確認出生日期\n";
						return "";
					}
				} 
				birthday = formatDate.StringToTWTime(birthday, format); //轉為民國年
				
		}
		return birthday;
	}
	
	
	/**
	 * Same rules as the String overload, keyed by numeric type codes. This overload adds SENIOR
	 * (65 or older), and an unknown code skips the age check.
	 */
	protected String getPassengerBirthday(LinearLayout linearBirthday, int childPassenger, String modalDepDate){
		int allowUpLimit = 0; //成人、小孩允許年齡上限
		int ageDiff = 0; //嬰兒年齡上限
		int allowDownLimit = 0; //小孩允許年齡下限
		int SENIOR = 17;
		int CHILD =3; 
		int INFANT = 4;
		int ADULT = 1;
		
		String birthday = getOriginBirthday(linearBirthday);
		
		if(!birthday.equals("")){
				if (childPassenger==ADULT) {
					allowUpLimit = 12;
					try {
						int age = checkCustomINfos.getAge(birthday, modalDepDate, format);
						if (age<allowUpLimit) { //小於允許的年紀
							isHaveError = true;
							errorString = errorString + "年齡非成人，成人年齡應為：12歲(含)以上《以出發日為基準》\n";
						}
					} catch (Exception e) {
						isHaveError = true;
						errorString = errorString + "請確認出生日期\n";
						return "";
					}
				}else if (childPassenger==SENIOR) {
					allowUpLimit = 65;
					try {
						int age = checkCustomINfos.getAge(birthday, modalDepDate, format);
						if (age<allowUpLimit) { //小於允許的年紀
							isHaveError = true;
							errorString = errorString + "年齡非資深公民，資深公民年齡應為：65歲(含)以上《以出發日為基準》\n";
						}
					} catch (Exception e) {
						isHaveError = true;
						errorString = errorString + "請確認出生日期\n";
						return "";
					}
				}else if (childPassenger==CHILD) {
					allowUpLimit = 12;
					allowDownLimit = 2;
					try {
						int age = checkCustomINfos.getAge(birthday, modalDepDate, format);
						if (age>=allowUpLimit||age < allowDownLimit) { //小於允許的年紀大於允許年紀，用出發日期來算
							isHaveError = true;
							errorString = errorString + "年齡非孩童，孩童年齡應為：2歲(含)～12歲(不含)《以出發日為基準》\n";
						}
					} catch (Exception e) {
						isHaveError = true;
						errorString = errorString + "請確認出生日期\n";
						return "";
					}
				}else if (childPassenger==INFANT) {
					ageDiff = 2;
					try {
						int age = checkCustomINfos.getAge(birthday, modalDepDate, format);
						if (age>=ageDiff) { //大於允許的年紀，用出發日期來算
							isHaveError = true;
							errorString = errorString + "年齡非嬰兒，嬰兒年齡應為：2歲(不含)以下《以最後一個出發日為基準》\n";
						}
					} catch (Exception e) {
						isHaveError = true;
						errorString = errorString + "請確認出生日期\n";
						return "";
					}
				} 
				birthday = formatDate.StringToTWTime(birthday, format); //轉為民國年
		}
		return birthday;
	}
	
	
	
	// 回傳西元年格式，不轉民國年
	protected String getPassengerBirthday(LinearLayout linearBirthday, int ticketTypeSelect, int ticketTypeSubSelect, String modalDepDate){
		int allowUpLimit = 0; 
		int allowDownLimit = 0; 
		
		int SENIOR = 17;
		int ADULT = 1;
		int CHILD = 3; 
		int INFANT = 4;
		int WITH_BED = 1;
		int NO_BED = 2;
		
		String birthday = getOriginBirthday(linearBirthday);
		
		if(!birthday.equals("")){
				if (ticketTypeSelect==ADULT) {
					allowUpLimit = 12;
					try {
						int age = checkCustomINfos.getAge(birthday, modalDepDate, format);
						if (age<allowUpLimit) { //小於允許的年紀
							isHaveError = true;
							errorString = errorString + "年齡非成人，成人年齡應為：12歲(含)以上《以出發日為基準》\n";
						}
					} catch (Exception e) {
						isHaveError = true;
						errorString = errorString + "請確認出生日期\n";
						birthday = "";
					}
				}else if (ticketTypeSelect==SENIOR) {
					allowUpLimit = 65;
					try {
						int age = checkCustomINfos.getAge(birthday, modalDepDate, format);
						if (age<allowUpLimit) { //小於允許的年紀
							isHaveError = true;
							errorString = errorString + "年齡非資深公民，資深公民年齡應為：65歲(含)以上《以出發日為基準》\n";
						}
					} catch (Exception e) {
						isHaveError = true;
						errorString = errorString + "請確認出生日期\n";
						birthday = "";
					}
				}else if (ticketTypeSelect==CHILD && ticketTypeSubSelect!=NO_BED) {
					allowUpLimit = 12;
					allowDownLimit = 2;
					try {
						int age = checkCustomINfos.getAge(birthday, modalDepDate, format);
						if (age>=allowUpLimit||age < allowDownLimit) { //小於允許的年紀大於允許年紀，用出發日期來算
							isHaveError = true;
							errorString = errorString + "年齡非孩童，孩童年齡應為：2歲(含)～12歲(不含)《以出發日為基準》\n";
						}
					} catch (Exception e) {
						isHaveError = true;
						errorString = errorString + "請確認出生日期\n";
						birthday = "";
					}
				}else if (ticketTypeSelect==CHILD && ticketTypeSubSelect==NO_BED) {
					// A child without a bed has a narrower range: at least 2 and under 6.
					allowUpLimit = 6;
					allowDownLimit = 2;
					try {
						int age = checkCustomINfos.getAge(birthday, modalDepDate, format);
						if (age>=allowUpLimit||age < allowDownLimit) { //大於允許的年紀，用出發日期來算
							isHaveError = true;
							errorString = errorString + "年齡非孩童不佔床，孩童年齡應為：2歲(含)～6歲(不含)《以出發日為基準》\n";
						}
					} catch (Exception e) {
						isHaveError = true;
						errorString = errorString + "請確認出生日期\n";
						birthday = "";
					}
				} else if (ticketTypeSelect==INFANT && ticketTypeSubSelect==WITH_BED) {
					int yearStandard = 0; 
					int monStandard = 6;
					allowDownLimit = 2;
					try {
						//需滿6個月且未滿2歲
						if (!checkCustomINfos.getAgeBigBoolean(birthday, modalDepDate, format, yearStandard, monStandard)
								|| checkCustomINfos.getAge(birthday, modalDepDate, format) >= allowDownLimit) {
							isHaveError = true;
							errorString = errorString + "年齡非嬰兒佔床，嬰兒年齡應為：6個月(含)~兩歲(不含)以下《以最後一個出發日為基準》\n";
						}
					} catch (Exception e) {
						isHaveError = true;
						errorString = errorString + "請確認出生日期\n";
						birthday = "";
					}
				}else if (ticketTypeSelect==INFANT && ticketTypeSubSelect==NO_BED) {
					allowDownLimit = 2;	
					try {
						int age = checkCustomINfos.getAge(birthday, modalDepDate, format);
						if (age >= allowDownLimit) { //大於允許的年紀，用出發日期來算
							isHaveError = true;
							errorString = errorString + "年齡非嬰兒不佔床，嬰兒年齡應為：2歲(不含)以下《以最後一個出發日為基準》\n";
						}
					} catch (Exception e) {
						isHaveError = true;
						errorString = errorString + "請確認出生日期\n";
						birthday = "";
					}
				}
		}
		return birthday;
	}
	
	
	
	// 回傳西元年格式，不轉民國年
	protected String getPassengerBirthdayFrnEz(LinearLayout linearBirthday, int ticketTypeSelect, int ticketTypeSubSelect, String modalDepDate){
		int allowUpLimit = 0; 
		int allowDownLimit = 0; 
		
		int SENIOR = 17;
		int ADULT = 1;
		int CHILD = 3; 
		int INFANT = 4;
		int WITH_BED = 1;
		int NO_BED = 2;
		
		String birthday = getOriginBirthday(linearBirthday);
		
		if(!birthday.equals("")){
				if (ticketTypeSelect==ADULT) {
					allowUpLimit = 12;
					try {
						int age = checkCustomINfos.getAge(birthday, modalDepDate, format);
						if (age<allowUpLimit) { //小於允許的年紀
							isHaveError = true;
							errorString = errorString + "年齡非成人，成人年齡應為：12歲(含)以上《以出發日為基準》\n";
						}
					} catch (Exception e) {
						isHaveError = true;
						errorString = errorString + "請確認出生日期\n";
						birthday = "";
					}
				}else if (ticketTypeSelect==SENIOR) {
					allowUpLimit = 65;
					try {
						int age = checkCustomINfos.getAge(birthday, modalDepDate, format);
						if (age<allowUpLimit) { //小於允許的年紀
							isHaveError = true;
							errorString = errorString + "年齡非資深公民，資深公民年齡應為：65歲(含)以上《以出發日為基準》\n";
						}
					} catch (Exception e) {
						isHaveError = true;
						errorString = errorString + "請確認出生日期\n";
						birthday = "";
					}
				}else if (ticketTypeSelect==CHILD) {
					allowUpLimit = 12;
					allowDownLimit = 2;
					try {
						int age = checkCustomINfos.getAge(birthday, modalDepDate, format);
						if (age>=allowUpLimit||age < allowDownLimit) { //小於允許的年紀大於允許年紀，用出發日期來算
							isHaveError = true;
							errorString = errorString + "年齡非孩童，孩童年齡應為：2歲(含)～12歲(不含)《以出發日為基準》\n";
						}
					} catch (Exception e) {
						isHaveError = true;
						errorString = errorString + "請確認出生日期\n";
						birthday = "";
					}
				}else if (ticketTypeSelect==INFANT && ticketTypeSubSelect==WITH_BED) {
					int yearStandard = 0; 
					int monStandard = 6;
					allowDownLimit = 2;
					try {
						//需滿6個月且未滿2歲
						if (!checkCustomINfos.getAgeBigBoolean(birthday, modalDepDate, format, yearStandard, monStandard)
								|| checkCustomINfos.getAge(birthday, modalDepDate, format) >= allowDownLimit) {
							isHaveError = true;
							errorString = errorString + "年齡非嬰兒佔床，嬰兒年齡應為：6個月(含)~兩歲(不含)以下《以最後一個出發日為基準》\n";
						}
					} catch (Exception e) {
						isHaveError = true;
						errorString = errorString + "請確認出生日期\n";
						birthday = "";
					}
				}else if (ticketTypeSelect==INFANT && ticketTypeSubSelect==NO_BED) {
					allowDownLimit = 2;	
					try {
						int age = checkCustomINfos.getAge(birthday, modalDepDate, format);
						if (age >= allowDownLimit) { //大於允許的年紀，用出發日期來算
							isHaveError = true;
							errorString = errorString + "年齡非嬰兒不佔床，嬰兒年齡應為：2歲(不含)以下《以最後一個出發日為基準》\n";
						}
					} catch (Exception e) {
						isHaveError = true;
						errorString = errorString + "請確認出生日期\n";
						birthday = "";
					}
				}
		}
		return birthday;
	}
	
	
	/**
	 * With isLicense, an ADULT must be a driver aged 20 or more instead of 12 or more. "CHILDREN"
	 * uses a 6-to-under-12 range, which differs from "CHILD" in the other overloads. Any other
	 * name skips the age check.
	 */
	protected String getPassengerBirthday(LinearLayout linearBirthday, String childPassenger, String modalDepDate, boolean isLicense){
		int allowUpLimit = 0; //成人、小孩允許年齡上限
		int allowDownLimit = 0; //小孩允許年齡下限
		
		String birthday = getOriginBirthday(linearBirthday);
		
		if(!birthday.equals("")){
				if (childPassenger.equals("ADULT") && (!isLicense)) {
					allowUpLimit = 12;
					try {
						int age = checkCustomINfos.getAge(birthday, modalDepDate, format);
						if (age<allowUpLimit) { //小於允許的年紀
							isHaveError = true;
							errorString = errorString + "年齡非成人，成人年齡應為：12歲(含)以上《以出發日為基準》\n";
						}
					} catch (Exception e) {
						isHaveError = true;
						errorString = errorString + "請確認出生日期\n";
						return "";
					}
				}else if (childPassenger.equals("ADULT") && (isLicense)) {
					allowUpLimit = 20;
					try {
						int age = checkCustomINfos.getAge(birthday, modalDepDate, format);
						if (age<allowUpLimit) { //小於允許的年紀
							isHaveError = true;
							errorString = errorString + "駕駛年齡應為：20歲(含)以上《以出發日為基準》\n";
						}
					} catch (Exception e) {
						isHaveError = true;
						errorString = errorString + "請確認出生日期\n";
						return "";
					}
				}else if (childPassenger.equals("CHILDREN")) {
					allowUpLimit = 12;
					allowDownLimit = 6;
					try {
						int age = checkCustomINfos.getAge(birthday, modalDepDate, format);
						if (age>=allowUpLimit||age < allowDownLimit) { //小於允許的年紀大於允許年紀，用出發日期來算
							isHaveError = true;
							errorString = errorString + "年齡非孩童，孩童年齡應為：6歲(含)～12歲(不含)《以出發日為基準》\n";
						}
					} catch (Exception e) {
						isHaveError = true;
						errorString = errorString + "請確認出生日期\n";
						return "";
					}
				}else if (childPassenger.equals("SENIOR")) {
					allowDownLimit = 65;
					try {
						int age = checkCustomINfos.getAge(birthday, modalDepDate, format);
						if (age<allowDownLimit) { //小於允許的年紀，用出發日期來算
							isHaveError = true;
							errorString = errorString + "年齡非資深公民，資深公民年齡應為：65歲(含)以上《以出發日為基準》\n";
						}
					} catch (Exception e) {
						isHaveError = true;
						errorString = errorString + "請確認出生日期\n";
						return "";
					}
				} 
				birthday = formatDate.StringToTWTime(birthday, format); //轉為民國年
				
		}
		return birthday;
	}
	
	/**
	 * tagList and typeList are read in parallel by index. Only entries 0 (outbound) and 1 (return)
	 * are checked, and any further entries are ignored. Both legs measure age at the outbound date
	 * go.
	 */
	protected String getPassengerBirthday(LinearLayout linearBirthday, ArrayList<String> tagList, ArrayList<String> typeList, String go, String nationality){
		String birth = getOriginBirthday(linearBirthday);
		
		if(!birth.equals("")){
			boolean isTW = false;
			// Only the exact string "TW" counts as domestic.
			if(nationality.equals("TW"))
				isTW = true;
			
			for(int i = 0; i < tagList.size(); i++){
				if(i == 0){
					checkBirthAndTkt(birth, go, tagList.get(i), typeList.get(i), "去程", isTW);
				}else if(i == 1){
					//回程也以去程日期計算年齡
					checkBirthAndTkt(birth, go, tagList.get(i), typeList.get(i), "回程", isTW);
				}
			}
			
			birth = formatDate.StringToTWTime(birth, format); //轉為民國年
		}
		
		return birth;
	}
	
	/**
	 * Checks run in priority order. Foreign passengers are checked against the islander ticket
	 * type and then the senior tags, and they skip the age checks entirely. For everyone else, an
	 * age under 2 wins over any tag rule, so a one-year-old with a child tag gets only the infant
	 * message.
	 */
	private void checkBirthAndTkt(String birth, String go, String tag, String type, String goOrBackStr, boolean isTW){
		if(!isTW && type.contains("ISLANDER")){
			isHaveError = true;
			errorString = errorString +"外國籍旅客"+ goOrBackStr +"票種不能選購離島居民票。【離島居民票】只適用於在離島當地設籍的國民，外籍人士不適用；若同行者有外籍人士，請分開訂購\n";
		}else if(!isTW && (tag.equals("senior") || tag.equals("residentSenior") || tag.equals("discountSenior") || tag.equals("offpeakSenior") || tag.equals("residentOffpeakSenior"))){
			isHaveError = true;
			errorString = errorString +"外國籍旅客"+ goOrBackStr +"票種不能為敬老票。敬老票限中華民國國籍 65歲以上之資深公民搭乘\n";
		}else{
			try {
				if (checkCustomINfos.getAge(birth, go, format)<2) { //小於允許的年紀
					isHaveError = true;
					errorString = errorString +"2歲以下，"+ goOrBackStr +"票種為嬰兒票請於機場購買\n";
				}else if(tag.equals("child") || tag.equals("discountChild") || tag.equals("offpeakChild") || tag.equals("residentOffpeakChild")){
					// The under-2 case was already caught above, so in practice only an age of 12
					// or more reaches this message.
					if (checkCustomINfos.getAge(birth, go, format)>=12 || checkCustomINfos.getAge(birth, go, format) < 2) {
						isHaveError = true;
						errorString = errorString +"12歲(含)以上，"+ goOrBackStr +"票種不能選購兒童票\n";
					}
				}else if(tag.equals("senior") || tag.equals("residentSenior") || tag.equals("discountSenior") || tag.equals("offpeakSenior") || tag.equals("residentOffpeakSenior")){
					if (checkCustomINfos.getAge(birth, go, format)<65) {
						isHaveError = true;
						errorString = errorString +"65歲(不含)以下，"+ goOrBackStr +"票種不能選購敬老票\n";
					}
				}
			} catch(Exception e){
				isHaveError = true;
				errorString = errorString + "請確認出生日期\n";
			}
		}
	}
	
	//////////////////護照號碼/////////////////////
	protected String getPassportNo(LinearLayout linearPassport){
		// The passport number is returned trimmed but not checked, so an empty value is allowed.
		EditText editPassport = (EditText) linearPassport.getChildAt(1);
		return editPassport.getText().toString().trim();
	}
	
	//////////////////護照有效/////////////////////
	protected String getPassportDate(LinearLayout linearPassportDate){
		String passportDate = "";
		try{
			passportDate = passportDate + String.format("%04d",Integer.parseInt(((EditText) linearPassportDate.getChildAt(0)).getText().toString().trim()))+"-";
			passportDate = passportDate + String.format("%02d",Integer.parseInt(((EditText) linearPassportDate.getChildAt(2)).getText().toString().trim()))+"-";
			passportDate = passportDate + String.format("%02d", Integer.parseInt(((EditText) linearPassportDate.getChildAt(4)).getText().toString().trim()));
		}catch(Exception e){
			// Unlike the birthday, an unparsable passport date returns "" without an error, which
			// leaves the field optional.
			return "";
		}
		
		//check date
		if (!checkCustomINfos.isValidDate(passportDate, format)) {
			isHaveError = true;
			errorString = errorString + "請確認護照日期\n";
			passportDate = "";
		}else{
			// Only a valid date is converted with StringToTWTime. An invalid date is returned as
			// "".
			passportDate = formatDate.StringToTWTime(passportDate, format);
		}
		return passportDate;
	}
	
	////////////////其他證件類型//////////////////
	protected String getPermitType(int selectOtherPassport){
		String[] otherPassportType = {"NON_HK_MA","TAIWAN","HOME_RETURN"};
		
		String otherPassport = "";
		// -1 means nothing is selected. Otherwise the index must be 0 to 2.
		if(selectOtherPassport != -1){ //-1 為未選擇
			otherPassport = otherPassportType[selectOtherPassport];
		}
		return otherPassport;
	}
	
	
	///////////////其他證件號碼////////////////////
	protected String getPermitNo(LinearLayout linearOtherPassortNumber){
		EditText editOtherPassport = (EditText) linearOtherPassortNumber.getChildAt(1);
		return editOtherPassport.getText().toString().trim();
	}
	
	///////////////其他證件有效////////////////////
	protected String getPermitDate(LinearLayout linearOtherPassortDate){
		String otherPassportDate = "";
		try{
			otherPassportDate = otherPassportDate + String.format("%04d",Integer.parseInt(((EditText) linearOtherPassortDate.getChildAt(0)).getText().toString().trim()))+"-";
			otherPassportDate = otherPassportDate + String.format("%02d",Integer.parseInt(((EditText) linearOtherPassortDate.getChildAt(2)).getText().toString().trim()))+"-";
			otherPassportDate = otherPassportDate + String.format("%02d", Integer.parseInt(((EditText) linearOtherPassortDate.getChildAt(4)).getText().toString().trim()));
		}catch(Exception e){
			return "";
		}
		
		//check date
		if (!checkCustomINfos.isValidDate(otherPassportDate, format)) {
			isHaveError = true;
			errorString = errorString + "請確認其他證照日期\n";
			otherPassportDate = "";
		}else{
			otherPassportDate = formatDate.StringToTWTime(otherPassportDate, format);
		}
		return otherPassportDate;
	}
	
	//////////////聯絡電話///////////////////////
	protected String getPassengerPhoneNumber(LinearLayout linearPhone){
		//check phone
		EditText editPhone = (EditText) linearPhone.getChildAt(1);
		String phone = editPhone.getText().toString().trim().replace(" ", "");
		if(phone.equals("")){ 
			isHaveError = true;
			errorString = errorString + "請填寫聯絡電話\n";
			phone = "";
		}else if(!phone.equals("")&&!checkCustomINfos.isNumber(phone)){
			isHaveError = true;
			errorString = errorString + "請確認聯絡電話\n";
			phone = "";
		}
		return phone;
	}
	
	//////////////行程中聯絡人電話///////////////////////
	protected String getTWPassengerTripPhone(LinearLayout linearTripPhone, String personId){
		// The value is not trimmed, but all spaces are removed. It is returned even when invalid,
		// so callers must check isHaveError.
		String tripPhone = ((EditText) linearTripPhone.getChildAt(1)).getText().toString().replace(" ", ""); //去空白
	
		if(tripPhone.equals("")){ //未填寫
			isHaveError = true;
			errorString = errorString + "請填寫行程中聯絡人電話\n";
		}else{
			// The mobile rule applies only when personId is one letter followed by nine digits.
			// The phone must then be "09" plus eight digits, for example 0900000000. Other IDs
			// accept any non-empty phone.
			if(personId.matches("^[A-Za-z]{1}[0-9]{9}$")){
				if(!tripPhone.matches("^[0][9][0-9]{8}")){ //非09開頭的手機號碼
					isHaveError = true;
					errorString = errorString + "請確認行程中聯絡人電話\n";
				}}
		}
		return tripPhone;
	}
	

}
