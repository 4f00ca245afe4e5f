package com.squareup.timessquare;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarList {

    private ArrayList<CalendarData> calendarList = new ArrayList<>();

    /**
     * Parses a JSON array of objects into CalendarData entries, in array order.
     */
    public CalendarList(String jsonStr){
        // A JSONException anywhere stops parsing: entries added before the bad element stay in the
        // list and the rest are dropped, with no error reaching the caller.
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            for(int i=0; i<jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                CalendarData calendarData = new CalendarData();

                // Optional keys are copied only when present, so absent ones leave the field null.
                if(jsonObject.has("prodNo")){calendarData.setProdNo(jsonObject.getString("prodNo"));}
                if(jsonObject.has("date")){calendarData.setDate(jsonObject.getString("date"));}
                if(jsonObject.has("placeholder")){calendarData.setPlaceholder(jsonObject.getString("placeholder"));}
                if(jsonObject.has("display")){calendarData.setDisplay(jsonObject.getString("display"));}
                if(jsonObject.has("remark")){calendarData.setRemark(jsonObject.getString("remark"));}

                // Without a "texts" key, getTexts() returns null rather than an empty list.
                if(jsonObject.has("texts")){
                    ArrayList<Texts> textsArrayList = new ArrayList<>();
                    // The value is read as a string and parsed again, so "texts" may be either an
                    // inner array or a string that holds JSON array text.
                    JSONArray textsArray = new JSONArray(jsonObject.getString("texts"));
                    for(int j=0; j<textsArray.length(); j++){
                        JSONObject textsObject = textsArray.getJSONObject(j);
                        Texts texts = new Texts();
                        // Unlike the outer keys, "word" and "color" are required; missing either
                        // throws and ends all parsing.
                        texts.setWord(textsObject.getString("word"));
                        texts.setColor(textsObject.getString("color"));

                        textsArrayList.add(texts);
                    }
                    calendarData.setTexts(textsArrayList);
                }

                calendarList.add(calendarData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list, so changes by the caller show in this object.
     */
    public ArrayList<CalendarData> getList(){
        return calendarList;
    }

    /**
     * Inner, non-static class, so instances are created through a CalendarList instance.
     */
    public class CalendarData{
        private String prodNo;
        private String date;
        private String placeholder;
        private String display;
        private String remark;
        private ArrayList<Texts> texts;

        public String getDate() {
            return date;
        }

        public String getDisplay() {
            return display;
        }

        public String getPlaceholder() {
            return placeholder;
        }

        public String getProdNo() {
            return prodNo;
        }

        public String getRemark() {
            return remark;
        }

        public ArrayList<Texts> getTexts() {
            return texts;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public void setPlaceholder(String placeholder) {
            this.placeholder = placeholder;
        }

        public void setProdNo(String prodNo) {
            this.prodNo = prodNo;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setTexts(ArrayList<Texts> texts) {
            this.texts = texts;
        }
    }

    public class Texts{
        private String word;

        private String color;

        public String getColor() {
            return color;
        }

        public String getWord() {
            return word;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }

}
