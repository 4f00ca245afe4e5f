package com.valnelor.tool;

import android.content.Context;

import com.valnelor.common.ApplicationController;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadDataFromFile {
    private FileInputStream in = null;
    private Context context_ ;
    private InputStream is ;

    public ReadDataFromFile(Context Activity_ ) {
        context_ = Activity_;
    }


    public String readDataFormFile(int scr_){
        StringBuffer data = new StringBuffer();

        try {
            is = ApplicationController.getInstance().getResources().openRawResource(scr_);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
            // Lines are joined without line breaks.
            for (String line = reader.readLine(); line != null; line = reader.readLine())
                data.append(line);
        } catch (Exception e) {
        }finally {
            try {
                                        // If openRawResource threw, is still refers to the
                                        // previous stream or null; the catch absorbs either.
                                        is.close();
                                    } catch (Exception e) {}
        }

        return data.toString();
    }

    public JSONObject readJSONObjectFromFile(String data){
        JSONObject obj = null;
        try{

            // Returns null when the text is not a JSON object.
            obj=new JSONObject(data.toString());

        }catch(JSONException e){
            e.printStackTrace();
        }
        return obj;
    }

    public JSONArray readJsonArrayFromFile(String scr_){
        JSONArray array=null;
        try {
            array=new JSONArray(scr_.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }
    public JSONObject readJSONObjectFromFile(int rawId){
        String dataStr = readDataFormFile(rawId);
        JSONObject obj = null;
        try{

            obj=new JSONObject(dataStr);

        }catch(JSONException e){
            e.printStackTrace();
        }
        return obj;
    }

    public JSONArray readJsonArrayFromFile(int rowId){
        String dataStr = readDataFormFile(rowId);
        JSONArray array=null;
        try {
            array=new JSONArray(dataStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

}
