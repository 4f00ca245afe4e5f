/*
 * Builds free-travel API paths as strings and inherits the domain handling of ApiClientBase, so an
 * instance can also send them. buildVacationUrl does the main work: it adds path segments and then
 * passes the non-empty query values through append.
 */
package com.valnelor.common.apiclient;

import com.valnelor.product.vacation.common.VacationResultActivity;
import com.valnelor.tool.others.EzEncodeTool;

/**
 * Paths of the free-travel (flight and hotel package) API under /6/vacation/frt. Callers join
 * them to the API domain through RestApiClient.
 */
public class FreeTravelApiClient extends ApiClientBase {
    /**
     * A public mutable field: changing it moves every path this class builds.
     */
    public String basePath = "/6";

    /**
     * Prefix of the apiUrl paths that the server hands the app (e.g. the next page of results).
     */
    public String getBaseUrl() {
        return basePath;
    }

    public String getFrtOptionsUrl() {
        return basePath + "/vacation/frt/options";
    }

    /**
     * The result list: departure city and destination, keywords, dates, days, sort, hotel areas and product name, and the
     * page. Empty values are left out; text values are URI-encoded.
     */
    public String buildVacationUrl(VacationResultActivity.SearchParams params, String sortCode, String htlAreaCodes, String prodName) {
        StringBuilder url = new StringBuilder(basePath + "/vacation/frt/results");
        // travelCode is only used when a city is present, and neither value is encoded.
        if (hasText(params.city)) {
            url.append('/').append(params.city);
            if (hasText(params.travelCode)) {
                url.append('/').append(params.travelCode);
            }
        }
        // Every append writes a leading '&', so the first value follows '?' as "?&", which the
        // final replace turns into "?".
        url.append('?');
        append(url, "keywords", params.keywords);
        append(url, "dateFrom", params.checkin);
        append(url, "dateTo", params.checkout);
        append(url, "availableOnly", params.availableOnly);
        append(url, "dayRanges", params.travelDays);
        append(url, "airlines", params.airlines);
        append(url, "rankBy", sortCode);
        append(url, "htlAreas", htlAreaCodes);
        append(url, "prodNm", prodName);
        append(url, "vacationLine", params.vacationLine);
        append(url, "layoutType", params.layoutType);
        // page comes from an int and is never empty, so the query always holds at least page: city
        // "TPE", keyword "k" and page 2 give "/6/vacation/frt/results/TPE?keywords=k&page=2".
        append(url, "page", String.valueOf(params.page));
        return url.toString().replace("?&", "?");
    }

    public String getProductDetailUrl(String prodNo, String saleDate) {
        // saleDate is appended unencoded, and only when it is non-empty.
        return basePath + "/vacation/frt/detail/" + prodNo + (hasText(saleDate) ? "?saleDate=" + saleDate : "");
    }

    public String getOtherDatesUrl(String pfProdNo) {
        return basePath + "/vacation/frt/otherDates/" + pfProdNo;
    }

    /**
     * The hotel group detail of a reference number, which is URI-encoded into the path.
     */
    public String encodeRefNo(String refNo) {
        return basePath + "/vacation/frt/hotelGroup/" + encode(refNo);
    }

    private void append(StringBuilder url, String key, String value) {
        if (hasText(value)) {
            url.append('&').append(key).append('=').append(encode(value));
        }
    }

    /**
     * Falls back to the raw value if the encoding tool throws, so a URL is always produced.
     */
    private String encode(String value) {
        try {
            return EzEncodeTool.encodeUriComponent(value);
        } catch (Exception e) {
            return value;
        }
    }

    private boolean hasText(String text) {
        return text != null && !text.isEmpty();
    }
}
