package com.valnelor.product.vacation.fxh.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorModel {

    public String type;
    public String title;
    public String message;
    public Button btn;

    public class Button{
        public String type;
        public String text;
        public String url;
    }


    public ErrorModel(Object fxhError) throws JSONException {
        // Parses the text form of fxhError, so a String or a JSONObject both work; text that is
        // not a JSON object throws JSONException to the caller.
        JSONObject object = new JSONObject(fxhError.toString());
        if(object.has("error")){
            JSONObject error = object.getJSONObject("error");
            if(error.has("title")){
                title = error.getString("title");
            }
            if(error.has("message")){
                message = error.getString("message");
            }
            // When btn is present, all of type, text and url must be present or getString throws;
            // a missing btn leaves btn null.
            if(error.has("btn")){
                JSONObject btnObject = (JSONObject) error.get("btn");
                btn = new Button();
                btn.type = btnObject.getString("type");
                btn.text = btnObject.getString("text");
                btn.url = btnObject.getString("url");
            }
        }
    }


}
