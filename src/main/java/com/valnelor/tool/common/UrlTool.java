/*
 * Turns incoming app-scheme or web links into Android Intents for the app's screens, and records
 * the ad-attribution parameters those links carry. resolveIntent is the hub. It rewrites known web
 * hosts with normalizeUrl and reads the query with parseParams and parseQueryParams. It then saves
 * alliance and campaign ids into the "adIdData" shared preference through saveAdIdParams,
 * saveCampaignIds and saveMetaData. Finally it tests the link against path keys with
 * matchesUrlPattern or matchesExactPath in a fixed order, where the first match wins. openUrl
 * routes app-scheme links through resolveIntent and asks before sending any other link to an
 * outside viewer; the remaining helpers append utm query text chosen by a Line value and share
 * plain text.
 */
package com.valnelor.tool.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.ad.common.AdMainActivity;
import com.valnelor.common.webview.WebViewEventActivity;
import com.valnelor.common.webview.WebViewFaqActivity;
import com.valnelor.common.webview.WebViewInsuranceActivity;
import com.valnelor.common.webview.WebViewMemberActivity;
import com.valnelor.common.webview.WebViewStoreActivity;
import com.valnelor.game.GiftDetailActivity;
import com.valnelor.game.GiftsListActivity;
import com.valnelor.game.catchcoin.CatchGameActivity;
import com.valnelor.game.lottery.GameActivity;
import com.valnelor.game.luckydraw.GameLotteryOnceActivity;
import com.valnelor.game.redEnvelope.RedEnvelopeMainActivity;
import com.valnelor.home.EzHomeBottomNavigationActivity;
import com.valnelor.member.MBRCollectionActivity;
import com.valnelor.member.MBRCouponMainActivity;
import com.valnelor.member.MBRElectronicDocActivity;
import com.valnelor.member.MBRLevelActivity;
import com.valnelor.member.esunBank.MBREsunBankActivity;
import com.valnelor.member.login.MBRMarketingLoginActivity;
import com.valnelor.member.order.MBROrderDetailActivity;
import com.valnelor.payment.PMTNewMethodActivity;
import com.valnelor.product.sight.AttractionDetailActivity;
import com.valnelor.product.ticket.TicketMainActivity;
import com.valnelor.product.ticket.prod.TicketProdActivity;
import com.valnelor.product.ticket.result.TicketResultsActivity;
import com.valnelor.product.ticketHsr.TicketHsrMainActivity;
import com.valnelor.product.ticketHsr.TicketHsrResultActivity;
import com.valnelor.product.vacation.frn.FRNMainActivity;
import com.valnelor.product.vacation.frn.FRNProdActivity;
import com.valnelor.product.vacation.frn.FRNResultsActivity;
import com.valnelor.product.vacation.frt.FRTMainActivity;
import com.valnelor.product.vacation.frt.FRTProdActivity;
import com.valnelor.product.vacation.frt.FRTResultsActivity;
import com.valnelor.product.vacation.fxh.FXHWebViewActivity;
import com.valnelor.product.vacation.liner.LNRMainIndexActivity;
import com.valnelor.product.vacation.traveltw.TWMainActivity;
import com.valnelor.product.vacation.traveltw.TWProdActivity;
import com.valnelor.product.vacation.traveltw.TWResultsActivity;
import com.valnelor.product.visa.PassportResultActivity;
import com.valnelor.product.visa.VisaMainActivity;
import com.valnelor.product.visa.VisaPassportProdActivity;
import com.valnelor.product.visa.VisaResultActivity;
import com.valnelor.tool.others.Log;
import com.valnelor.tool.others.MyAESCrypt;
import com.valnelor.tool.others.SharedPrefUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

import app.util2.DateUtil;
import app.util2.UrlPaths;
import app.util2.WebUrlBuilder;

import app.logging.AnalyticsTracker;

import link.QueryUrlBuilder;

import router.IntentAdapter;

/**
 * 轉換URL與其他功能
 */

public class UrlTool {
    /**
     * UrlTool declares no fields of its own, so an instance carries no state from one call to the
     * next.
     */
    public UrlTool() {
    }

    /**
     * 依據廣告來源準備相關資料，記錄在sharedPref，並且塞入預設事件參數
     */
    public final void saveAdIdParams(Context context, HashMap<String, String> ezappData) {
        // getInstance returns the app-wide analytics object, so the default event parameters set
        // below apply to every event logged after this call, not just to this link.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        //Save to shared preference;
        SharedPrefUtils.SharedPref adIdData = SharedPrefUtils.getSharedPref("adIdData");

        // Old ids and old default parameters are cleared first. A link that carries only some of
        // the three ids therefore drops the ones left by an earlier link instead of mixing with
        // them.
        adIdData.remove("AllianceID");
        adIdData.remove("SID");
        adIdData.remove("OUID");
        mFirebaseAnalytics.setDefaultEventParameters(null);

        Bundle params = new Bundle();
        // Stored ids are encrypted with a key read from a string resource, while the analytics
        // bundle receives the plain values.
        MyAESCrypt myAESCrypt = new MyAESCrypt();
        String allianceID = "";
        String sid = "";

        // TextUtils.isEmpty treats a missing key (null) and an empty value alike, so in both cases
        // nothing is stored for that id.
        if (!TextUtils.isEmpty(ezappData.get("AllianceID"))) {
            allianceID = ezappData.get("AllianceID");
            adIdData.set("AllianceID", myAESCrypt.encrypt(context.getResources().getString(R.string.url_tool_text), allianceID));
            params.putString("allianceid", allianceID);
        }
        if (!TextUtils.isEmpty(ezappData.get("SID"))) {
            sid = ezappData.get("SID");
            adIdData.set("SID", myAESCrypt.encrypt(context.getResources().getString(R.string.url_tool_text), sid));
            params.putString("sid", sid);
        }
        if (!TextUtils.isEmpty(ezappData.get("OUID"))) {
            adIdData.set("OUID", myAESCrypt.encrypt(context.getResources().getString(R.string.url_tool_text), ezappData.get("OUID")));
            params.putString("ouid", ezappData.get("OUID"));
        }

        // timeLimit is rewritten on every call, even when no id was present. It is set to the
        // current moment plus 30 calendar days, formatted as "yyyyMMdd HH:mm:ss".
        Calendar calendar30 = Calendar.getInstance();
        calendar30.add(Calendar.DATE, 30);
        adIdData.set("timeLimit", new DateUtil().formatDate(calendar30.getTime(), "yyyyMMdd HH:mm:ss"));

        // When no id was present the bundle is empty, so no default parameters remain after the
        // earlier clear.
        mFirebaseAnalytics.setDefaultEventParameters(params);

        // saveMetaData only runs when an AllianceID arrived. Without one, the previously stored
        // meta entries are left as they were.
        if (!"".equals(allianceID)) {
            saveMetaData(allianceID, sid, ezappData);
        }

        // Runs last, after the stored ids and the new default parameters are already in place.
        AnalyticsTracker.logVisit();
    }

    /**
     * 紀錄廣告id
     */
    public final void saveCampaignIds(HashMap<String, String> ezappData) {
        //Save to shared preference;
        SharedPrefUtils.SharedPref adIdData = SharedPrefUtils.getSharedPref("adIdData");
        // Uses the same clear-then-set order as saveAdIdParams, but these ids are stored as plain
        // text rather than encrypted.
        adIdData.remove("bid");
        adIdData.remove("cid");
        adIdData.remove("did");

        if (!TextUtils.isEmpty(ezappData.get("bid"))) {
            adIdData.set("bid", ezappData.get("bid"));
        }
        if (!TextUtils.isEmpty(ezappData.get("cid"))) {
            adIdData.set("cid", ezappData.get("cid"));
        }
        if (!TextUtils.isEmpty(ezappData.get("did"))) {
            adIdData.set("did", ezappData.get("did"));
        }
    }

    /**
     * 驗證https等網址，並且將網址轉換成特定格式
     */
    public final String normalizeUrl(String url) {

        // Links that are not web links, such as ones already in an app scheme, are returned
        // unchanged. The "http" test alone also covers "https" links.
        if (url.startsWith("https") || url.startsWith("http")) {
            UrlPaths urlPaths = new UrlPaths();
            String target = null;
            if (url.contains(urlPaths.vacationPkgfrnHost())) {
                target = url.replaceFirst(urlPaths.vacationPkgfrnHost(), "vacation");
            } else if (url.contains(urlPaths.vacationFitHost())) {
                target = url.replaceFirst(urlPaths.vacationFitHost(), "fit");
            } else if (url.contains(urlPaths.tripDomesticHost())) {
                target = url.replaceFirst(urlPaths.tripDomesticHost(), "trip");
            } else if (url.contains(urlPaths.activityHost())) {
                target = url.replaceFirst(urlPaths.activityHost(), "activity");
            }
            // The scheme is switched to ezapp so that the app-scheme patterns in resolveIntent can
            // match the link. Links on other hosts keep their web scheme and so can only reach the
            // branches that test with contains.
            if (target != null) {
                if (url.startsWith("https"))
                    url = target.replace("https", "ezapp");
                else if (url.startsWith("http"))
                    url = target.replace("http", "ezapp");
            }
        }
        return url;
    }

    /**
     * 驗證是否是app的scheme
     */
    public final boolean isEzappScheme(String url) {
        // Only the start of the string is checked; parseParams uses this test to decide whether to
        // swap the scheme before parsing.
        return url.startsWith("ezapp") || url.startsWith("ezwsapp") || url.startsWith("ezitapp");
    }

    /**
     * 獲取URL上的所有參數
     */
    public HashMap<String, String> parseParams(String url) {
        HashMap<String, String> ezappData = new HashMap<>();
        HttpUrl uri = null;

        // HTML-escaped ampersands are unescaped so that such links still split into separate query
        // parameters.
        String eUrl = url.replace("&amp;", "&");

        if (isEzappScheme(eUrl)) {
            //It is ezapp uri.
            uri = HttpUrl.parse(eUrl.replace("ezapp", "http").replace("ezwsapp", "http").replace("ezitapp", "http"));
        } else {
            //It is http(s) uri.
            uri = HttpUrl.parse(eUrl);
        }

        if (uri != null) {
            String name, value;
            for (int i = 0; i < uri.querySize(); i++) {
                name = uri.queryParameterName(i);
                value = uri.queryParameterValue(i);

                // Parameters with no value or an empty value are dropped, and a repeated name has
                // its values joined with commas in order. For example "?a=1&a=&a=2" gives a="1,2".
                // HttpUrl has already percent-decoded the values.
                if (value != null && !value.equals("")) {
                    if (ezappData.get(name) != null) {
                        ezappData.put(name, ezappData.get(name) + "," + value);
                    } else {
                        ezappData.put(name, value);
                    }
                }
            }
        }
        return ezappData;
    }

    /**
     * Parses the same way as parseParams, except that a repeated name keeps only its last
     * non-empty value: "?a=1&a=2" gives a="2". resolveIntent uses it for the ad and campaign ids,
     * where a single value is needed.
     */
    public HashMap<String, String> parseQueryParams(String url) {
        HashMap<String, String> ezappData = new HashMap();
        HttpUrl uri = null;

        String eUrl = url.replace("&amp;", "&");

        if (isEzappScheme(eUrl)) {
            uri = HttpUrl.parse(eUrl.replace("ezapp", "http").replace("ezwsapp", "http").replace("ezitapp", "http"));
        } else {
            uri = HttpUrl.parse(eUrl);
        }

        if (uri != null) {
            for (int i = 0; i < uri.querySize(); i++) {
                String name = uri.queryParameterName(i);
                String value = uri.queryParameterValue(i);

                if (value != null && !value.equals("")) {
                    ezappData.put(name, value);
                }
            }
        }

        return ezappData;
    }

    /**
     * Returns the text before the first "?", or the whole string when there is none. For example
     * "abc?x=1" gives "abc" and "?x=1" gives "".
     */
    public final String stripQuery(String url) {
        String[] split = url.split("\\?");

        return split[0];
    }

    /**
     * Every cruise link opens the same index screen with a fixed title extra; the context is used
     * only to build the intent.
     */
    public final Intent createLinerIntent(Context context) {
        Intent intent = null;

        intent = new Intent(context, LNRMainIndexActivity.class);
        intent.putExtra("title", "全球遊輪");

        return intent;
    }

    /**
     * 透過url安排對應的行程activity
     */
    public Intent resolveIntent(String url, Context context, String type) {

        // Returns null after showing a toast when the link is null or no branch accepts it.
        // Because matchesUrlPattern is a prefix test, a broad key tested above a narrower key that
        // starts with it would take that key's links, so a new narrower branch belongs above the
        // broader one.
        Intent intent = null;
        if (url == null) {
            // If showing the toast throws, the error is only printed and the method still returns
            // null.
            try {
                Toast.makeText(context.getApplicationContext(), "OOPS! 無法辨識的內容", Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
        Log.d("url parse", url);
        url = normalizeUrl(url);
        String[] pieces = url.split("/");

        HashMap<String, String> ezappData = parseParams(url);
        String activity = "";
        String proj = "";
        UrlPaths urlPaths = new UrlPaths();

        // Ad and campaign ids are saved as a side effect whenever the link text contains these
        // keys. This happens before routing, even when no screen ends up matching.
        if (url.contains("AllianceID=") || url.contains("SID=") || url.contains("OUID=")) {
            saveAdIdParams(context, parseQueryParams(url));
        }

        if (url.contains("bid=") || url.contains("cid=") || url.contains("did=")) {
            saveCampaignIds(parseQueryParams(url));
        }


        // Non-members following any member link are sent to login with the whole link as nextUrl.
        // Payment-info and order-list links also get type "loginForOrderList". The member branches
        // further down are therefore reached only by members.
        if (matchesUrlPattern(urlPaths.memberPath(), url) && !ApplicationController.getInstance().isMember()) { //會員相關網址但尚未登入
            //If not login, jump to login page with ezapp data.
            intent = new Intent(context, MBRMarketingLoginActivity.class);
            //付款授權查詢或訂單查詢，登入後轉往訂單查詢
            if (matchesUrlPattern(urlPaths.memberPaymentInfoPath(), url) || matchesUrlPattern(urlPaths.memberOrderListPath(), url)) {
                intent.putExtra("type", "loginForOrderList");
            }
            intent.putExtra("nextUrl", url);
        } else if (matchesUrlPattern(urlPaths.branchesPath(), url)) { //前往門市
            intent = new Intent(context, WebViewStoreActivity.class);
            intent.putExtra("url", new WebUrlBuilder().branchesUrl());
            intent.putExtra("parent", "actionbar");
        } else if (matchesExactPath(urlPaths.vacationPath(), url)) { //度假首頁
            intent = new Intent(context, FRNMainActivity.class);
        } else if (matchesUrlPattern(urlPaths.vacationResultsPath(), url)) { //檢視方案結果
            intent = new Intent(context, FRNResultsActivity.class);
            String path = url.split("://")[1];
            path = path.replace(urlPaths.vacationResultsPath(), "/vacation/frn/results/");
            intent.putExtra("apiUrl", path);
        } else if (matchesUrlPattern(urlPaths.vacationKeywordsPath(), url)) { //關鍵字檢視方案
            intent = new Intent(context, FRNResultsActivity.class);
            String path = url.split("://")[1];
            path = path.replace(urlPaths.vacationKeywordsPath(), "/vacation/frn/keywords");
            intent.putExtra("apiUrl", path);
        } else if (matchesUrlPattern(urlPaths.vacationIntroductionPath(), url)) { //行程說明
            // The product number is the third path segment without its query. A number containing
            // VDR in any letter case uses the detail API path; every other number uses ezdetail.
            String productno = stripQuery(pieces[4]);
            String prodUrl = "";
            intent = new Intent(context, FRNProdActivity.class);
            if (productno.toUpperCase().contains("VDR")) {
                prodUrl = url.split("://")[1].replace(urlPaths.vacationIntroductionPath(), "/vacation/frn/detail/");
            } else {
                prodUrl = url.split("://")[1].replace(urlPaths.vacationIntroductionPath(), "/vacation/frn/ezdetail/");
            }
            intent.putExtra("apiUrl", prodUrl);
            intent.putExtra("isClearDate", true);
        } else if (matchesUrlPattern(urlPaths.vacationPagePath(), url)) { //城市頁
            // Follows the same VDR split as the introduction branch, with p_detail in place of
            // detail for VDR products.
            String productno = stripQuery(pieces[4]);
            intent = new Intent(context, FRNProdActivity.class);
            String prodUrl = "";
            if (productno.toUpperCase().contains("VDR")) {
                prodUrl = url.split("://")[1].replace(urlPaths.vacationPagePath(), "/vacation/frn/p_detail/");
            } else {
                prodUrl = url.split("://")[1].replace(urlPaths.vacationPagePath(), "/vacation/frn/ezdetail/");
            }

            intent.putExtra("apiUrl", prodUrl);
            intent.putExtra("isClearDate", true);
        } else if (matchesExactPath(urlPaths.cruisePath(), url)) { //全球遊輪
            intent = createLinerIntent(context);
        } else if (matchesExactPath(urlPaths.fitPath(), url)) { //機+酒
            intent = new Intent(context, FRTMainActivity.class);
        } else if (matchesUrlPattern(urlPaths.fitResultsPath(), url)) { //機+酒檢視方案
            intent = new Intent(context, FRTResultsActivity.class);
            String path = url.split("://")[1];
            path = path.replace(urlPaths.fitResultsPath(), "/vacation/frt/travels"); // TODO: fit確認使用方案的api  是否對應/vacation/frt/keywords
            intent.putExtra("apiUrl", path);
        } else if (matchesUrlPattern(urlPaths.fitKeywordsPath(), url)) { //機+酒關鍵字搜尋
            intent = new Intent(context, FRTResultsActivity.class);
            String path = url.split("://")[1];
            path = path.replace(urlPaths.fitKeywordsPath(), "/vacation/frt/keywords");
            intent.putExtra("apiUrl", path);
        } else if (matchesUrlPattern(urlPaths.fitIntroductionPath(), url)) {
            intent = new Intent(context, FRTProdActivity.class);
            String path = url.split("://")[1];
            path = path.replace(urlPaths.fitIntroductionPath(), "/vacation/frt/detail/");
            intent.putExtra("apiUrl", path);
            intent.putExtra("isClearDate", true);
        } else if (matchesExactPath(urlPaths.tripPath(), url)) {
            intent = new Intent(context, TWMainActivity.class);
        } else if (matchesUrlPattern(urlPaths.tripKeywordsPath(), url)) {
            // trafficList comes from parseParams, so repeated values arrive comma-joined, and the
            // extra is null when the link has none.
            intent = new Intent(context, TWResultsActivity.class);
            String path = url.split("://")[1];
            path = path.replace(urlPaths.tripKeywordsPath(), "/vacation/tw/keywords");
            intent.putExtra("apiUrl", path);
            intent.putExtra("traffic", ezappData.get("trafficList"));
        } else if (matchesUrlPattern(urlPaths.tripIntroductionPath(), url)) {
            intent = new Intent(context, TWProdActivity.class);
            String path = url.split("://")[1];
            path = path.replace(urlPaths.tripIntroductionPath(), "/vacation/tw/detail/");
            intent.putExtra("apiUrl", path);
            intent.putExtra("isClearDate", true);
        } else if (matchesUrlPattern(urlPaths.tripPagePath(), url)) {
            intent = new Intent(context, TWProdActivity.class);
            String path = url.split("://")[1];
            path = path.replace(urlPaths.tripPagePath(), "/vacation/tw/p/");
            intent.putExtra("apiUrl", path);
            intent.putExtra("isClearDate", true);
        } else if (matchesUrlPattern(urlPaths.tripProjectPath(), url)) {
            // The project number is the third path segment without its query, sent both inside
            // apiUrl and on its own as projNo.
            proj = stripQuery(pieces[4]);
            intent = new Intent(context, TWResultsActivity.class);
            String path = url.split("://")[1];
            path = path.replace(urlPaths.tripProjectPath(), "/vacation/tw/project/");
            intent.putExtra("apiUrl", path);
            intent.putExtra("projNo", proj);
        } else if (matchesUrlPattern(urlPaths.tripCombinePath(), url)) {
            proj = stripQuery(pieces[4]);
            intent = new Intent(context, TWResultsActivity.class);
            String path = url.split("://")[1];
            path = path.replace(urlPaths.tripCombinePath(), "/vacation/tw/combine/");
            intent.putExtra("apiUrl", path);
            intent.putExtra("projNo", proj);
        } else if (matchesUrlPattern(urlPaths.activityListPath(), url)) {
            intent = new Intent(context, TicketResultsActivity.class);
            String path = url.split("://")[1];
            path = path.replace(urlPaths.activityListPath(), "/ticket/results");
            intent.putExtra("apiUrl", path);
        } else if (matchesUrlPattern(urlPaths.activityDetailPath(), url)) {
            intent = new Intent(context, TicketProdActivity.class);
            String path = url.split("://")[1];
            path = path.replace(urlPaths.activityDetailPath(), "/ticket/detail/");
            intent.putExtra("apiUrl", path);
        } else if (matchesUrlPattern(urlPaths.activityThsrcPath(), url)) {//高鐵
            intent = new Intent(context, TicketHsrMainActivity.class);
        } else if (matchesUrlPattern(urlPaths.activityThsrcListPath(), url)) {//高鐵結果列表
            intent = new Intent(context, TicketHsrResultActivity.class);
            // The whole parsed parameter map is passed on, since HashMap is Serializable and can
            // travel as an extra.
            intent.putExtra("ezappMap", ezappData);
        } else if (matchesUrlPattern(urlPaths.activityPath(), url)) {
            intent = new Intent(context, TicketMainActivity.class);
        } else if (matchesUrlPattern(urlPaths.sightPath(), url)) {
            // The place id is the second path segment, cut at "?".
            String placename = pieces[3];
            String[] split = placename.split("\\?");
            placename = split[0];
            intent = new Intent(context, AttractionDetailActivity.class);
            intent.putExtra("placeId", placename);
        } else if (matchesUrlPattern(urlPaths.packagesPath(), url)) {
            String apiUrl;
            apiUrl = url.split("://")[1];
            // The app key is replaced by a full web address, so apiUrl becomes an absolute https
            // link followed by the link's remaining path and query.
            apiUrl = apiUrl.replace(urlPaths.packagesPath(), "https://m.tourapp.example/app/view/1/packages");
            intent = new Intent(context, FXHWebViewActivity.class);
            intent.putExtra("url", apiUrl);
        } else if (matchesUrlPattern(urlPaths.wpMeHost(), url)) {
            String apiUrl;
            apiUrl = url.split("://")[1];
            // The link keeps its host and path but is given an http scheme and opens in the event
            // web view with an empty title.
            apiUrl = "http://" + apiUrl;
            intent = new Intent(context, WebViewEventActivity.class);
            intent.putExtra("url", apiUrl);
            intent.putExtra("parent", "actionbar");
            intent.putExtra("title", "");
        } else if (matchesUrlPattern(urlPaths.lotteryPath(), url)) { // 抽獎遊戲
            // The game and gift branches share one login gate. Non-members go to login with
            // nextUrl and showConfirmNotice set to false, while members get the game screen, some
            // of which take pieces[4] as their name or id.
            if (!ApplicationController.getInstance().isMember()) {
                intent = new Intent(context, MBRMarketingLoginActivity.class);
                intent.putExtra("nextUrl", url);
                intent.putExtra("showConfirmNotice", false);
            } else {
                activity = pieces[4];
                intent = new Intent(context, GameActivity.class);
                intent.putExtra("name", activity);
            }
        } else if (matchesUrlPattern(urlPaths.gameGiftListPath(), url)) { //兌換禮品列表
            if (!ApplicationController.getInstance().isMember()) {
                intent = new Intent(context, MBRMarketingLoginActivity.class);
                intent.putExtra("nextUrl", url);
                intent.putExtra("showConfirmNotice", false);
            } else {
                intent = new Intent(context, GiftsListActivity.class);
            }
        } else if (matchesUrlPattern(urlPaths.gameGiftPath(), url)) { //兌換禮品
            if (!ApplicationController.getInstance().isMember()) {
                intent = new Intent(context, MBRMarketingLoginActivity.class);
                intent.putExtra("nextUrl", url);
                intent.putExtra("showConfirmNotice", false);
            } else {
                activity = pieces[4];
                intent = new Intent(context, GiftDetailActivity.class);
                intent.putExtra("id", activity);
            }
        } else if (matchesUrlPattern(urlPaths.redEnvelopePath(), url)) { //搖紅包
            if (!ApplicationController.getInstance().isMember()) {
                intent = new Intent(context, MBRMarketingLoginActivity.class);
                intent.putExtra("nextUrl", url);
                intent.putExtra("showConfirmNotice", false);
            } else {
                intent = new Intent(context, RedEnvelopeMainActivity.class);
            }
        } else if (matchesUrlPattern(urlPaths.gameWebPath(), url)) {
            // The text after the key has its query dropped and is appended to a fixed web base
            // plus "/activity". A remainder of "/spring?x=1" gives the base followed by
            // "/activity/spring".
            String eventUrl = url.split(urlPaths.gameWebPath())[1];
            eventUrl = "https://m.tourapp.example/app/view/" + "1" + "/activity" + stripQuery(eventUrl);

            intent = new Intent(context, WebViewEventActivity.class);
            intent.putExtra("url", eventUrl);
            intent.putExtra("parent", "normal");
            intent.putExtra("title", "");
        } else if (matchesUrlPattern(urlPaths.gameLuckydrawPath(), url)) { //抽好禮
            if (!ApplicationController.getInstance().isMember()) {
                intent = new Intent(context, MBRMarketingLoginActivity.class);
                intent.putExtra("nextUrl", url);
                intent.putExtra("showConfirmNotice", false);
            } else {
                activity = pieces[4];
                intent = new Intent(context, GameLotteryOnceActivity.class);
                intent.putExtra("name", activity);
            }
        } else if (matchesUrlPattern(urlPaths.gameCatchcoinPath(), url)) { //接金幣遊戲
            if (!ApplicationController.getInstance().isMember()) {
                intent = new Intent(context, MBRMarketingLoginActivity.class);
                intent.putExtra("nextUrl", url);
                intent.putExtra("showConfirmNotice", false);
            } else {
                intent = new Intent(context, CatchGameActivity.class);
            }
        } else if (matchesUrlPattern(urlPaths.memberEVoucherListPath(), url)) { //電子票券列表
            intent = new Intent(context, MBRElectronicDocActivity.class);
        } else if (matchesUrlPattern(urlPaths.memberDiscountPath(), url)) { // 折價券
            intent = new Intent(context, MBRCouponMainActivity.class);
        } else if (matchesUrlPattern(urlPaths.memberLikePath(), url)) { // 心願單
            intent = new Intent(context, MBRCollectionActivity.class);
        } else if (matchesUrlPattern(urlPaths.memberOrderListPath(), url)) { // 會員-訂單查詢頁
            // NEW_TASK together with CLEAR_TASK removes the current task's activities, so the home
            // screen starts fresh on the order tab.
            intent = new Intent(context, EzHomeBottomNavigationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("tabType", "btnOrder");
        } else if (matchesUrlPattern(urlPaths.memberPaymentInfoPath(), url)) { // 會員-付款授權查詢頁
            // The order number is the third path segment with its query removed.
            activity = pieces[4];
            intent = new Intent(context, MBROrderDetailActivity.class);
            intent.putExtra("orderNo", stripQuery(activity));
        } else if (matchesExactPath(urlPaths.memberRootPath(), url)) { // 會員頁
            intent = new Intent(context, EzHomeBottomNavigationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("tabType", "btnMember");
        } else if (matchesExactPath(urlPaths.memberLevelPath(), url)) { //會員等級頁
            intent = new Intent(context, MBRLevelActivity.class);
        } else if (matchesExactPath(urlPaths.memberEsunPath(), url)) { // 玉山卡頁
            intent = new Intent(context, MBREsunBankActivity.class);
        } else if (matchesExactPath(urlPaths.memberEsunCardlinkPath(), url)) {
            // Opens the same screen as the branch above, with isFromSMS set to true.
            intent = new Intent(context, MBREsunBankActivity.class);
            intent.putExtra("isFromSMS", true);
        } else if (matchesUrlPattern(urlPaths.memberPayPagePath(), url)) { // 購買頁
            String aesOrderNo;
            // parent is set to "mbr" unless canBack is exactly "false", so a link without canBack
            // (null) also gets it. The encrypted order number is the third segment with its query
            // removed.
            activity = ezappData.get("canBack");
            aesOrderNo = pieces[4];
            aesOrderNo = stripQuery(aesOrderNo);
            intent = new Intent(context, PMTNewMethodActivity.class);
            if (!"false".equals(activity)) {
                intent.putExtra("parent", "mbr");
            }
            intent.putExtra("aesOrderNo", aesOrderNo);
        } else if (matchesUrlPattern(urlPaths.eventWebviewPath(), url)) { // 以網頁開啟活動頁(actionbar)
            // The text after the key is given an https scheme and opened only when isOwnWebHost
            // accepts its host. Any other host leaves intent null, which leads to the toast below.
            String eventUrl = url.split(urlPaths.eventWebviewPath())[1];
            eventUrl = "https://" + eventUrl;
            if (isOwnWebHost(eventUrl)) { // 只開啟本站網頁
                intent = new Intent(context, WebViewEventActivity.class);
                intent.putExtra("url", eventUrl);
                intent.putExtra("parent", "actionbar");
                intent.putExtra("title", "");
            }
        } else if (matchesUrlPattern(urlPaths.eventFWebviewPath(), url)) { // 以網頁開啟活動頁(normal)
            String eventUrl = url.split(urlPaths.eventFWebviewPath())[1];
            eventUrl = "https://" + eventUrl;
            if (isOwnWebHost(eventUrl)) { // 只開啟本站網頁
                intent = new Intent(context, WebViewEventActivity.class);
                intent.putExtra("url", eventUrl);
                intent.putExtra("parent", "normal");
                intent.putExtra("title", "");
            }
        } else if (matchesUrlPattern(urlPaths.eventAdPath(), url)) { // app廣告內容頁
            intent = new Intent(context, AdMainActivity.class);
            // The remainder after the key, with its query removed, is handed to the ad screen as
            // "more".
            String more = url.split(urlPaths.eventAdPath())[1];
            more = stripQuery(more);
            intent.putExtra("more", more);
        } else if (url.contains("//" + urlPaths.insurancePath())) { // 保險
            intent = new Intent(context, WebViewInsuranceActivity.class);
            intent.putExtra("parent", "actionbar");
            intent.putExtra("isZoomControls", false);
            intent.putExtra("url", "https://insurance.tourapp.example/");
        } else if (matchesUrlPattern(urlPaths.faqPath(), url)) {
            String eventUrl = new WebUrlBuilder().faqUrl();
            // The q value comes from parseParams, so it is already decoded, and repeated q values
            // arrive joined with commas.
            if (ezappData.get("q") != null) {
                eventUrl = eventUrl + "?q=" + ezappData.get("q");
            }
            intent = new Intent(context, WebViewFaqActivity.class);
            intent.putExtra("url", eventUrl);
            intent.putExtra("parent", "actionbar");
        } else if (matchesUrlPattern(urlPaths.esunApplyPath(), url)) { //申辦玉山信用卡
            String eventUrl = "https://www.tourapp.example/events/cobrandcard/index.html?from=APP_ANDROID";
            intent = new Intent(context, WebViewMemberActivity.class);
            intent.putExtra("url", eventUrl);
            intent.putExtra("parent", "actionbar");
        } else if (matchesExactPath(urlPaths.visaIndexPath(), url)) { //辦護照還是簽證
            intent = new Intent(context, VisaMainActivity.class);
        } else if (matchesUrlPattern(urlPaths.visaPassListPath(), url)) { //辦護照查詢結果
            intent = new Intent(context, PassportResultActivity.class);
        } else if (matchesUrlPattern(urlPaths.visaListPath(), url)) { //辦簽證查詢結果
            intent = new Intent(context, VisaResultActivity.class);
        } else if (matchesUrlPattern(urlPaths.visaProdPath(), url)) { //簽證產品
            intent = new Intent(context, VisaPassportProdActivity.class);
            // prodNo is the third path segment without its query. docType is null when the link
            // has no non-empty doc_type.
            String productno = pieces[4];
            productno = productno.split("\\?")[0];
            intent.putExtra("prodNo", productno);
            intent.putExtra("docType", ezappData.get("doc_type"));
        } else if (matchesUrlPattern(urlPaths.homePath(), url)) { //首頁
            intent = new Intent(context, EzHomeBottomNavigationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The parsed parameters are forwarded only when the link carried at least one
            // non-empty query value.
            if (ezappData.size() > 0) {
                intent.putExtra("ezappData", ezappData);
            }
        } else if (url.contains("//" + urlPaths.insurancePath())) { // 保險
            intent = new Intent(context, WebViewInsuranceActivity.class);
            intent.putExtra("parent", "actionbar");
            intent.putExtra("isZoomControls", false);
            intent.putExtra("url", "https://insurance.tourapp.example/");
        } else if (url.contains(urlPaths.hotelHost()) ||
                url.contains(urlPaths.flightHost())) { // 訂房、機票
            // Matches by contains, so web links on these hosts are caught even with an http
            // scheme. replace swaps every occurrence of the host text for the short prefix before
            // QueryUrlBuilder builds the query-form link handed to IntentAdapter.
            String urlContent = "";
            if (url.contains(urlPaths.hotelHost())) { // 訂房
                urlContent = url.replace(urlPaths.hotelHost(), "hotel/");
            } else if (url.contains(urlPaths.flightHost())) { // 訂機票
                urlContent = url.replace(urlPaths.flightHost(), "flight/tickets-");
            }

            QueryUrlBuilder url_builder = new QueryUrlBuilder();
            String queryFormUrl = url_builder.build(urlContent);

            intent = IntentAdapter.createIntent(queryFormUrl, "");
        } else if (matchesUrlPattern(urlPaths.hotelPath(), url) || matchesUrlPattern(urlPaths.flightPath(), url)) {
            QueryUrlBuilder url_builder = new QueryUrlBuilder();
            String queryFormUrl = url_builder.build(url);

            intent = IntentAdapter.createIntent(queryFormUrl, "");
        }

        // A single toast covers unmatched links and rejected web-view hosts alike; the caller must
        // handle the null return.
        if (intent == null) {
            try {
                Toast.makeText(context.getApplicationContext(), "OOPS! 無法辨識的內容", Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return intent;
    }

    /**
     * 開啟網頁連結
     *
     * @param context     上下文
     * @param redirectUrl 要開啟的連結
     */
    public void openUrl(Context context, String redirectUrl) {
        // The three app schemes are folded into ezapp. When the resolver returns null nothing is
        // started, since it has already shown its own toast.
        redirectUrl = redirectUrl.replace("ezwsapp", "ezapp").replace("ezitapp", "ezapp");
        if (redirectUrl.startsWith("ezapp://")) {
            Intent intent = resolveIntent(redirectUrl, context, "ad");
            if (intent != null) {
                context.startActivity(intent);
            }
        } else {
            try {
                // Any other link asks first through BaseActivity.showDialog, with an action tag
                // and the link packed into one string around a separator character.
                String url = "openUrlToWeb" + "Ä" + redirectUrl;
                BaseActivity baseActivity = (BaseActivity) context;
                baseActivity.showDialog("即將離開樂旅 app 開啟手機瀏覽器，繼續前往？", null, url, "前往", null);
            } catch (ClassCastException e) {
                e.printStackTrace();
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl)));
            }
        }
    }

    /**
     * 依聯盟廣告來源記錄來源、標籤、時間與期限
     *
     * @param allianceID 廣告識別id
     * @param sid        廣告子識別id
     * @param ezappData  其他廣告相關參數
     */
    public final void saveMetaData(String allianceID, String sid, HashMap<String, String> ezappData) {
        // All four meta entries are cleared on every call, so an AllianceID outside the accepted
        // set wipes the previous meta data.
        SharedPrefUtils.SharedPref adIdData = SharedPrefUtils.getSharedPref("adIdData");
        adIdData.remove("metaSource");
        adIdData.remove("metaTag");
        adIdData.remove("metaTime");
        adIdData.remove("metaLimit");

        // matches needs the whole string, so any three-digit id starting with 3 passes ("301" yes,
        // "3015" no). Also accepted are 202 with sid 8 and 411 with sid 1; "202" with sid "9"
        // fails and leaves the meta entries cleared.
        if (allianceID.matches("3[0-9]{2}") || ("202".equals(allianceID) && "8".equals(sid)) || ("411".equals(allianceID) && "1".equals(sid))) {
            // The source falls back from metaSource to utm_source and then to an empty string, so
            // metaSource is always written once the id is accepted.
            if (!TextUtils.isEmpty(ezappData.get("metaSource"))) {
                adIdData.set("metaSource", ezappData.get("metaSource"));
            } else if (!TextUtils.isEmpty(ezappData.get("utm_source"))) {
                adIdData.set("metaSource", ezappData.get("utm_source"));
            } else {
                adIdData.set("metaSource", "");
            }

            // Which query key supplies the tag depends on the alliance id. 301 and 303 each read
            // their own key, and every other accepted id reads "tag"; a missing value stores "".
            switch (allianceID) {
                case "301":
                    if (!TextUtils.isEmpty(ezappData.get("skyscanner_redirectid"))) {
                        adIdData.set("metaTag", ezappData.get("skyscanner_redirectid"));
                    } else {
                        adIdData.set("metaTag", "");
                    }
                    break;
                case "303":
                    if (!TextUtils.isEmpty(ezappData.get("refid"))) {
                        adIdData.set("metaTag", ezappData.get("refid"));
                    } else {
                        adIdData.set("metaTag", "");
                    }
                    break;
                default:
                    if (!TextUtils.isEmpty(ezappData.get("tag"))) {
                        adIdData.set("metaTag", ezappData.get("tag"));
                    } else {
                        adIdData.set("metaTag", "");
                    }
                    break;
            }

            // The current time in Unix seconds, integer-divided from milliseconds.
            adIdData.set("metaTime", Long.toString(System.currentTimeMillis() / 1000));

            Calendar expireDate = Calendar.getInstance();
            // Expiry is 7 days for 411, 30 minutes for 202 and 30 days for the 3xx ids, all in the
            // same format as timeLimit. Calling getInstance again in two of the cases only
            // re-reads the current time.
            switch (allianceID) {
                case "411":
                    expireDate = Calendar.getInstance();
                    expireDate.add(Calendar.DATE, 7);
                    adIdData.set("metaLimit", new DateUtil().formatDate(expireDate.getTime(), "yyyyMMdd HH:mm:ss"));
                    break;
                case "202":
                    expireDate.add(Calendar.MINUTE, 30);
                    adIdData.set("metaLimit", new DateUtil().formatDate(expireDate.getTime(), "yyyyMMdd HH:mm:ss"));
                    break;
                default:
                    expireDate = Calendar.getInstance();
                    expireDate.add(Calendar.DATE, 30);
                    adIdData.set("metaLimit", new DateUtil().formatDate(expireDate.getTime(), "yyyyMMdd HH:mm:ss"));
                    break;
            }
        }
    }

    /**
     * Selects the utm_medium text produced by utmQuery. PTW and FRTKEYWORD fall to the default
     * case and produce an empty string.
     */
    public enum Line {
        VDR,
        FRN,
        FRT,
        GRT,
        ODT,
        GRP,
        HTF,
        HTL,
        TKT,
        FRNKEYWORD,
        FRTKEYWORD,
        PTW
    }

    /**
     * Wraps one Line value so it can be turned into its utm query text.
     */
    public class UtmQuery {
        public Line line;

        public UtmQuery(Line line) {
            this.line = line;
        }

        /**
         * Simply delegates to the given object's utmQuery.
         */
        public static String buildQueryString(UtmQuery obj) {
            return obj.utmQuery();
        }

        /**
         * 判斷連結種類，記錄於utm_medium
         */
        public final String utmQuery() {
            // Several values share a medium: VDR, FRN and FRNKEYWORD give vacation, while ODT, GRP
            // and GRT give trip. A null line makes the switch throw NullPointerException.
            switch (line) {
                case VDR:
                case FRN:
                case FRNKEYWORD:
                    return "utm_source=app&utm_medium=vacation";
                case FRT:
                    return "utm_source=app&utm_medium=vacation_frt";
                case HTF:
                    return "utm_source=app&utm_medium=htf";
                case HTL:
                    return "utm_source=app&utm_medium=htl";
                case TKT:
                    return "utm_source=app&utm_medium=tkt";
                case ODT:
                case GRP:
                case GRT:
                    return "utm_source=app&utm_medium=trip";
                default:
                    return "";
            }
        }
    }

    /**
     * 分享文字
     */
    public void shareText(String subject, String text, String title, Context context) {
        // ACTION_SEND with text/plain, wrapped in a chooser so the user picks the target app under
        // the given title.
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(shareIntent, title));
    }

    /**
     * 附加url param，記錄來源類別
     */
    public String appendUtmParam(String url, Line line) {
        // "&" is used when the link already has a "?", otherwise "?". For example "…/p?id=1" with
        // FRT gives "…/p?id=1&utm_source=app&utm_medium=vacation_frt". A Line that maps to an
        // empty string leaves the link ending in a bare "?" or "&".
        if (url.contains("?")) {
            return url + "&" + UtmQuery.buildQueryString(new UtmQuery(line));
        } else {
            return url + "?" + UtmQuery.buildQueryString(new UtmQuery(line));
        }
    }

    /**
     * Produces the same result as appendUtmParam, with the arguments in the other order.
     */
    public String appendUtmParamFor(Line line, String url) {
        UtmQuery utmQuery = new UtmQuery(line);
        if (url.contains("?")) {
            return url + "&" + UtmQuery.buildQueryString(utmQuery);
        } else {
            return url + "?" + UtmQuery.buildQueryString(utmQuery);
        }
    }

    /**
     * 檢查url開頭是否符合指定key
     */
    public final boolean matchesUrlPattern(String key, String url) {
        Pattern pattern = Pattern.compile("(ezapp|ezitapp|ezwsapp)://" + key);
        return !(TextUtils.isEmpty(url)) && pattern.matcher(url).lookingAt();
    }

    /**
     * 檢查網址的主機是否為本站(tourapp.example 或其子網域)
     */
    public final boolean isOwnWebHost(String url) {
        // The host must equal the site domain or end with a dot plus that domain, so a host that
        // merely ends in the same letters without the dot is rejected. A link HttpUrl cannot parse
        // gives false.
        HttpUrl httpUrl = HttpUrl.parse(url);
        return httpUrl != null && (httpUrl.host().equals("tourapp.example") || httpUrl.host().endsWith(".tourapp.example"));
    }

    // 去掉query後，url須與指定key完全相同(可帶結尾斜線)
    public final boolean matchesExactPath(String key, String url) {
        url = stripQuery(url);
        Pattern pattern = Pattern.compile("(ezapp|ezitapp|ezwsapp)://" + key + "(/|)");
        return !(TextUtils.isEmpty(url)) && pattern.matcher(url).matches();
    }

}
