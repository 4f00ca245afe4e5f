package com.valnelor.tool;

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

/**
 *  主要以sp 判斷日期 來暫存到device
 *  如果需要在寫入file
 *
 * */
public class CacheDateSearch {


    public static final String SEARCH_DATE = "searchDateInfo";
    private Context context;


    public CacheDateSearch(Context c_) {
        context = c_;
    }


    /**
     * 建立暫存路徑
     * @return 暫存資料夾路徑
     */
    public String getSavePath(){

        // The cache folder lives under the public notifications directory on external storage, so
        // it survives app data clears and needs storage permission to write.
        String dirPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_NOTIFICATIONS).toString();

       File dir = new File(dirPath + "/TripCache");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }

        return dir.getPath();
    }


    /**
     * 判斷是否要去搜尋 以及儲存搜尋日期
     * @param dateRange  日期區間
     * @param keyName  sp內容key 因為會有很多天數不定 所以需要當key
     * @param dataSpDate  已經儲存在sp的日期  如果=null 就是還沒去搜尋過
     * @return true=需要搜尋
     */
    public boolean isNeedSearch(int dateRange , String keyName , String dataSpDate){
        boolean isNeed = false;
        SharedPreferences pref = context.getSharedPreferences(SEARCH_DATE, Context.MODE_PRIVATE);
        Calendar ca = Calendar.getInstance();
        Date todayDate = ca.getTime();

       if(dataSpDate != null){
           Date pDate = FormatDate.StringToDate(dataSpDate, "yyyyMMdd");
            // Difference in milliseconds truncated to whole days, so 47 hours since the stored
            // date counts as 1 day; the stored date itself has no time part, so it reads as
            // midnight.
            long getTime = todayDate.getTime() - pDate.getTime();
            long days = TimeUnit.DAYS.convert(getTime, TimeUnit.MILLISECONDS);

            // Due once the stored date is at least dateRange days old; with dateRange 0 every call
            // searches.
            if(days >= dateRange){
                // Recording today before the search runs means a failed search still waits another
                // dateRange days.
                dataSpDate = FormatDate.DateToString(todayDate.getTime(), "yyyyMMdd");
                pref.edit().putString(keyName, dataSpDate).commit();
                isNeed = true;
            }else{
                isNeed = false;
            }
        }else{
            dataSpDate = FormatDate.DateToString(todayDate.getTime(), "yyyyMMdd");
            pref.edit().putString(keyName, dataSpDate).commit();
            isNeed = true;
        }


        return isNeed;
    }



    /**
     *  用來寫一些 長期儲存資料 寫到file內
     * */
    public void writeJsonToFile(Object jsonData,String fileName) {
        FileOutputStream fos;
        OutputStreamWriter osw;
        BufferedWriter bw;

        try {
            File fileDir = new File(getSavePath(), fileName);
            fos = new FileOutputStream(fileDir);
            osw = new OutputStreamWriter(fos, "UTF-8");
            bw = new BufferedWriter(osw);

            bw.write(jsonData.toString());
            bw.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 讀取已儲存的file內容
     * @param fileName 檔名
     * @param jsonType 為了確定題要回傳啥 所以要給 類別
     * @return JSONArray 或 JSONObject, 類別不符或失敗時為null
     */
    public Object readFileToJson(String fileName , String jsonType){
        Object obj = null;
        String filePath = "";
        BufferedReader br;
        String jsonStr = "";
        FileReader fr;
        try {

            filePath = getSavePath() + "/" + fileName;
            fr = new FileReader(filePath);
            br = new BufferedReader(fr);

            String strLine;
            while( ( strLine = br.readLine()) != null ) {
                // Lines are joined without their line breaks, which JSON parsing tolerates.
                jsonStr = jsonStr + strLine;
            }
            br.close();

           // Any jsonType other than these two exact strings leaves the result null even when the
           // file reads fine.
           if(jsonType.equals("JSONArray")){
               obj = new JSONArray(jsonStr);
           }else if(jsonType.equals("JSONObject")){
               obj = new JSONObject(jsonStr);
           }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

}
