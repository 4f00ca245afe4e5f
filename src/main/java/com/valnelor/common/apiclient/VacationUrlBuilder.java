package com.valnelor.common.apiclient;

import com.valnelor.product.vacation.common.VacationResultActivity;
import com.valnelor.tool.others.EzEncodeTool;

import java.net.URLEncoder;

/**
 * Builds relative paths for the vacation API, each prefixed with basePath; callers join them to a
 * host elsewhere.
 */
public class VacationUrlBuilder extends ApiClientBase {
    public String basePath = "/6";

    public VacationUrlBuilder(){

    }

    public String buildKeywordsUrl(String layoutType, String keyword){
        String pre_cruise = "";
        String encKeywords = "";

        // Only the "lnr" layout adds the cruise segment, e.g.
        // "/6/vacation/frn/options/cruise/keywords?keyword=...".
        if("lnr".equals(layoutType)) {
            pre_cruise = "cruise/";
        }
        // If encoding throws, encKeywords stays "" and the URL still ends in "?keyword=" with no
        // value.
        try {
            encKeywords = EzEncodeTool.encodeUriComponent(keyword);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return basePath + "/vacation/frn/options/" + pre_cruise + "keywords" + "?keyword="+encKeywords;
    }

    /**
     * Mutates params: a keyword layout clears travelCode and a present sightChosen is replaced by
     * its encoded form, so calling twice with the same params encodes sightChosen twice.
     */
    public String buildResultsUrl(VacationResultActivity.SearchParams params, String rankBy) {
        String encKeywordsUrl = "";
        String url = "/vacation/frn/results";
        // Keyword searches use a different path and never carry a travel code segment.
        if("keyword".equals(params.layoutType)) {
            url = "/vacation/frn/keywords";
            params.travelCode = "";
        }

        if (hasText(params.city)) {
            url += "/" + params.city;
        }

        if (hasText(params.travelCode)) {
            url += "/" + params.travelCode;
        }

        // Every later parameter begins with "&", so the "?&" left when the first one follows "?"
        // is collapsed at the end.
        url += "?";
        if("keyword".equals(params.layoutType)) {
            if(hasText(params.keywordSearch)) {
                // keywordSearch is appended raw, without a leading "&" and without encoding, so it
                // must already be a well-formed query fragment.
                url += params.keywordSearch;
            }

            if(hasText(params.keywords)) {
                try {
                    encKeywordsUrl = EzEncodeTool.encodeUriComponent(params.keywords);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                url += "&keywords=" + encKeywordsUrl;
            }
        }

        if (hasText(params.checkin)) {
            url += "&dateFrom=" + params.checkin;
        }

        if (hasText(params.checkout)) {
            url += "&dateTo=" + params.checkout;
        }

        if (hasText(params.availableOnly)) {
            url += "&availableOnly=" + params.availableOnly;
        }

        // PROMO and RELATION sort descending and every other key ascending, e.g. "PRICE" becomes
        // "PRICE:ASC".
        if (hasText(rankBy)) {
            if (rankBy.equals("PROMO") || rankBy.equals("RELATION")) {
                rankBy += ":DESC";
            } else {
                rankBy += ":ASC";
            }

            url += "&rankBy=" + rankBy;
        }

        if (hasText(params.travelDays)) {
            url += "&dayRanges=" + params.travelDays;
        }

        // The value is sent as priceRange despite the field name; it is form-encoded as UTF-8,
        // unlike the raw fields around it.
        if (hasText(params.sightChosen)) {
            try {
                params.sightChosen = URLEncoder.encode(params.sightChosen, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            url += "&priceRange=" + params.sightChosen;
        }

        if (hasText(params.airlines)) {
            url += "&airlines=" + params.airlines;
        }

        if (hasText(params.dayOfWeek)) {
            url += "&dayOfWeeks=" + params.dayOfWeek;
        }

        if (hasText(params.extraParam)) {
            url += "&grpStatus=" + params.extraParam;
        }

        if(hasText(params.sightCodes)) {
            url += "&sights=" + params.sightCodes;
        }

        if(hasText(params.extraOption)) {
            url += "&filterSubtypes=" + params.extraOption;
        }

        // These three are always appended, so a null field is sent as the literal text "null".
        url += "&vacationLine=" + params.vacationLine;
        url += "&layoutType=" + params.layoutType;
        url += "&page=" + params.page;

        // Example: city "TYO" with page 1 gives
        // "/6/vacation/frn/results/TYO?vacationLine=...&layoutType=...&page=1".
        return basePath + url.replace("?&", "?");
    }

    public String buildCalendarUrl(String productId, String priceUnit) {
        String url;
        // Without a price unit the path has one fewer segment, not an empty one.
        if (hasText(priceUnit)) {
            url = basePath + "/vacation/frn/calendar/" + priceUnit + "/" + productId;
        } else {
            url = basePath + "/vacation/frn/calendar/" + productId;
        }

        return url;
    }

    /**
     * Joins the present age values with ":"; if ageBs is missing the result keeps a trailing ":",
     * and if all are missing the path has an empty segment ("roomFinalPrice//flag").
     */
    public String buildRoomFinalPriceUrl(String ageb, String ageCs, String ageBs, String priceFlag) {
        String ages = "";

        if (ageb != null && ageb.length() > 0) {
            ages += ageb + ":";
        }
        if (ageCs != null && ageCs.length() > 0) {
            ages += ageCs + ":";
        }
        if (ageBs != null && ageBs.length() > 0) {
            ages += ageBs;
        }

        return basePath + "/vacation/frn/roomFinalPrice/" + ages + "/" + priceFlag;
    }

    public String buildEzTravelerUrl(String priceFlag, String singlePrice) {
        return basePath + "/vacation/frn/eztraveler/" + priceFlag + "/" + singlePrice;
    }

    public String buildTravelerUrl(String productId, String priceFlag) {
        return basePath + "/vacation/frn/traveler/" + priceFlag + "/" + productId;
    }

    /**
     * A country selects the p_detail or detail route by subtype; with no country the ezdetail
     * route is used and upcode adds an optional segment.
     */
    public String buildDetailUrl(String country, String travelCode, String subtype, String upcode) {
        String url = "";
        if (hasText(country)) {
            if (hasText(subtype)) {
                //地接
                url = basePath + "/vacation/frn/p_detail/" + country + "/" + subtype;
            } else {
                //GTIT
                url = basePath + "/vacation/frn/detail/" + country + "/" + travelCode;
            }
        } else {
            if (hasText(upcode)) {
                //數位出版 有分類
                url = basePath + "/vacation/frn/ezdetail/" + travelCode + "/" + upcode;
            } else {
                //數位出版
                url = basePath + "/vacation/frn/ezdetail/" + travelCode;
            }
        }

        return url;
    }

    /**
     * True only for a non-null, non-empty string; whitespace counts as text.
     */
    public final boolean hasText(String text) {
        return (!"".equals(text) && null != text);
    }

    public String getBookingUrl() {
        return basePath + "/vacation/frn/booking";
    }

    public String getEzBookingUrl() {
        return basePath + "/vacation/frn/ezbooking";
    }

    public String getTeamOptionsUrl() {
        return basePath + "/vacation/frn/s/L3cDGZWZNxQpr07Wg2cP7fGINX2yYcCY/frn_team_options.json";
    }

    public String getBaseUrl() {
        return basePath;
    }

    public String getCruiseIndexUrl() {
        return basePath + "/vacation/frn/s/L3cDGZWZNxQpr07Wg2cP7fGINX2yYcCY/cruise_index.json";
    }

    public String getCruiseTravelOptionsUrl() {
        return basePath + "/vacation/frn/s/L3cDGZWZNxQpr07Wg2cP7fGINX2yYcCY/cruise_travel_options.json";
    }

    public String getVacancyReportUrl() {
        return basePath + "/vacation/frn/vacancyReport";
    }

    public String buildExpenseUrl(String priceFlag, String depart_id, String area_id, String airline_id){
        return basePath + "/vacation/frn/expense/" + priceFlag + "/" + depart_id + "/" + area_id + "/" + airline_id;
    }

    public String buildEzExpenseUrl(String priceFlag, String upcode){
        return basePath + "/vacation/frn/ezexpense/" + priceFlag + "/" + upcode;
    }

    public String getHotOptionsUrl() {
        return basePath + "/vacation/frn/s/L3cDGZWZNxQpr07Wg2cP7fGINX2yYcCY/frn_hot_options.json";
    }
}
