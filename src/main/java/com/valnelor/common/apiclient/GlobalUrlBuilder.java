package com.valnelor.common.apiclient;

import com.valnelor.tool.others.EzEncodeTool;

import java.util.HashMap;

public class GlobalUrlBuilder extends ApiClientBase {
    /**
     * If encoding throws, the keyword becomes empty rather than failing.
     */
    public String getKeywordsUrl(String keyword) {
        String encodedKeyword = "";
        try {
            encodedKeyword = EzEncodeTool.encodeUriComponent(keyword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "/1/global/options/keywords?keyword=" + encodedKeyword;
    }

    /**
     * The order of the query parameters follows HashMap iteration and is not stable. Values are
     * not encoded, and an empty map gives "/4/index".
     */
    public String getIndexUrl(HashMap<String, String> params) {
        if (params.size() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("/4/index?");
            boolean first = true;
            for (String key : params.keySet()) {
                if (!first) {
                    sb.append("&");
                }
                first = false;
                sb.append(key);
                sb.append("=");
                sb.append(params.get(key));
            }
            return sb.toString();
        }
        return "/4/index";
    }

    public String getConversionUrl() {
        return "/1/conversion";
    }

    public String getConversionBonusUrl() {
        return "/1/conversion/bonus";
    }

    public String getHomePageJsonUrl() {
        return "/1/hp/s/L3cDGZWZNxQpr07Wg2cP7fGINX2yYcCY/index.json";
    }

    public String getMarketingUrl() {
        return "/1/marketing";
    }
}
