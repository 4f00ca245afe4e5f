package com.valnelor.tool.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

//資料處理相關類別
public class CacheDateSearch {
	private Context context;
	
	public CacheDateSearch(Context context){
		this.context = context;
	}
	
	
	/**
	 * Builds the folder under the public notifications directory and creates it on first use. The
	 * mkdirs result is not checked, so later file access fails if the folder cannot be made.
	 */
	public String getSavePath(){
    	String save_path = Environment.getExternalStoragePublicDirectory(
    	        Environment.DIRECTORY_NOTIFICATIONS).toString();
        // Create the storage directory if it does not exist
        File mediaStorageDir = new File(save_path+"/易遊網");
        if (!mediaStorageDir.isDirectory()) {
            mediaStorageDir.mkdirs();
        }
        
        return mediaStorageDir.getPath();
    }
	
	/**
	 * 
	 * @param forDate 比較次數（單位：天）
	 * @param typeKey Shared Prefence Key值（判斷哪個階段）
	 * @param savedDate 此key值有存入date值
	 * @return 此key值(typeKey)需不需要call webservice
	 */
	public boolean isNeedSearch(int forDate,String typeKey,String savedDate){
		boolean needSearch = false;
		FormatDate formatDate = new FormatDate();
		
		// The stamp is stored in the SEARCH_DATE preferences file under typeKey, in yyyyMMdd form,
		// so the next call can compare whole days.
		SharedPreferences pref = context.getSharedPreferences(StaticAllValue.SEARCH_DATE, Context.MODE_PRIVATE);
		Calendar calendar = Calendar.getInstance();
		Date currentDate = calendar.getTime();
		
		
		if(savedDate != null){
			// savedDate holds only a day, so it parses to midnight. The difference is truncated to
			// whole days: saved 20240101 and checked the next day at 23:00 gives 1 day.
			Date clickDate = formatDate.StringToDate(savedDate,"yyyyMMdd");
			long diff = currentDate.getTime() - clickDate.getTime();
			long diffDate = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
			
			/*計算是否已達到指定天數*/
			if(diffDate >= forDate){
				pref.edit().putString(typeKey, formatDate.DateToString(currentDate.getTime(), "yyyyMMdd")).commit();
				needSearch = true;
			}
		}else{ 
			pref.edit().putString(typeKey, formatDate.DateToString(currentDate.getTime(), "yyyyMMdd")).commit();
			needSearch = true;
		}
		return needSearch;
	}
	
	/**
	 * Overwrites any existing file of the same name with the UTF-8 text of jsonObj. Errors are
	 * only printed, so callers cannot tell that the write failed.
	 */
	public void writeJsonToFile(Object jsonObj,String fileName) {	
		try {
        	File file = new File(getSavePath(),fileName);
			FileOutputStream fOut = new FileOutputStream(file);
			OutputStreamWriter osw = new OutputStreamWriter(fOut, "UTF-8");
			BufferedWriter bw = new BufferedWriter(osw);
			bw.write(jsonObj.toString());
			bw.close();
			fOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * Returns null when the file is missing or unreadable, the text is not valid JSON, or objType
	 * is neither "JSONArray" nor "JSONObject".
	 */
	public Object readFileToJson(String fileName,String objType){
        Object obj = null;
        try
        {
            String filePath = getSavePath()+"/"+fileName;
            FileReader fr=new FileReader(filePath);
            BufferedReader br = new BufferedReader(fr);
            String strLine = "";
            String jsonStr = "";
            //Read through the file until reach the end
            while ((strLine = br.readLine()) != null) {
                // readLine drops line breaks. This is harmless for JSON, but breaks inside string
                // values are lost.
                jsonStr += strLine;
            }
            br.close();
            if(objType.equals("JSONArray")){
            	obj = new JSONArray(jsonStr);
            }else if(objType.equals("JSONObject")){
            	obj = new JSONObject(jsonStr);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return obj;
    }
	
}
