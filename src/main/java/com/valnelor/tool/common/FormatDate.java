package com.valnelor.tool.common;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

//資料處理相關類別
public class FormatDate {
	/**
	 * Returns "" on null, empty or unparsable input. When the output format has a weekday (EEEEE),
	 * the "星期" prefix is stripped so only the day character remains.
	 */
	public String getDateFormat(String datestr,String fromFormate, String toFormate){
		String displaydt="";
		if (datestr != null && datestr.length() > 0) {
			SimpleDateFormat getSdf = new SimpleDateFormat(fromFormate, Locale.TAIWAN);
			SimpleDateFormat displaySdf = new SimpleDateFormat(toFormate, Locale.TAIWAN);
			try {
				Date dt = getSdf.parse(datestr);
				displaydt = displaySdf.format(dt);
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if(toFormate.indexOf("EEEEE")!=-1)
				displaydt = displaydt.replace("星期", "");
		}
		return displaydt;
	}
	
	/**
	 * Returns null on null, empty or unparsable input. Callers that use the result directly must
	 * handle that.
	 */
	public Date StringToDate(String datestr,String fromFormate){
		Date dt = null;
		if (datestr != null && datestr.length() > 0) {
			SimpleDateFormat getSdf = new SimpleDateFormat(fromFormate, Locale.TAIWAN);
			try {
				dt = getSdf.parse(datestr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return dt;
	}
	
	public String DateToString(long datestr,String fromFormate){
		CharSequence dateString = DateFormat.format(fromFormate, new Date(datestr));
		return dateString.toString();
	}
	
	/**
	 * Round-trips through the same pattern. Unparsable input comes back unchanged.
	 */
	public String StringToTWTime(String fromDate, String format){
		SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.TAIWAN);
        try {
            Date formatDate = dateFormat.parse(fromDate);
            fromDate = dateFormat.format(formatDate);                   
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return fromDate;	
	}
		
}
