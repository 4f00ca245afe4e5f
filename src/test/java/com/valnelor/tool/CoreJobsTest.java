package com.valnelor.tool;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.common.EzShizueActivity;
import com.valnelor.common.WelcomeActivity;
import com.valnelor.home.EzHomeBottomNavigationActivity;
import com.valnelor.home.SearchPlaceHomeActivity;
import com.valnelor.tool.common.UrlTool;
import com.valnelor.tool.others.MyAESCrypt;
import com.valnelor.tool.others.SharedPrefUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's router, its API client against the backend stand-in, and the debug domain switch. */
@RunWith(AppTestRunner.class)
public class CoreJobsTest {
    private BackendStandIn backend;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private String target(String url) {
        return new UrlTool().resolveIntent(url, app, null).getComponent().getClassName();
    }

    @Test
    public void ezappLinksOpenTheirScreens() {
        String[][] routes = {
                {"ezapp://vacation", "com.valnelor.product.vacation.frn.FRNMainActivity"},
                {"ezapp://vacation/introduction/FRN-TYO-01", "com.valnelor.product.vacation.frn.FRNProdActivity"},
                {"ezapp://fit", "com.valnelor.product.vacation.frt.FRTMainActivity"},
                {"ezapp://trip", "com.valnelor.product.vacation.traveltw.TWMainActivity"},
                {"ezapp://activity/detail/TKT-ZOO-01", "com.valnelor.product.ticket.prod.TicketProdActivity"},
                {"ezapp://activity/thsrc/index", "com.valnelor.product.ticketHsr.TicketHsrMainActivity"},
                {"ezapp://visa/results", "com.valnelor.product.visa.VisaResultActivity"},
                {"ezapp://member/level", "com.valnelor.member.login.MBRMarketingLoginActivity"},
                {"ezapp://home", EzHomeBottomNavigationActivity.class.getName()},
                {"ezapp://insurance", "com.valnelor.common.webview.WebViewInsuranceActivity"},
                {"ezapp://vacation/keywords", "com.valnelor.product.vacation.frn.FRNResultsActivity"},
                {"ezapp://vacation/p/FRN-TYO-01", "com.valnelor.product.vacation.frn.FRNProdActivity"},
                {"ezapp://vacation/cruise", "com.valnelor.product.vacation.liner.LNRMainIndexActivity"},
                {"ezapp://fit/keywords", "com.valnelor.product.vacation.frt.FRTResultsActivity"},
                {"ezapp://fit/introduction/FRT-01", "com.valnelor.product.vacation.frt.FRTProdActivity"},
                {"ezapp://trip/keywords", "com.valnelor.product.vacation.traveltw.TWResultsActivity"},
                {"ezapp://trip/p/TW-HUN-01", "com.valnelor.product.vacation.traveltw.TWProdActivity"},
                {"ezapp://trip/project/P1", "com.valnelor.product.vacation.traveltw.TWResultsActivity"},
                {"ezapp://trip/combine/C1", "com.valnelor.product.vacation.traveltw.TWResultsActivity"},
                {"ezapp://activity/thsrc/results", "com.valnelor.product.ticketHsr.TicketHsrResultActivity"},
                {"ezapp://game/web/xmas", "com.valnelor.common.webview.WebViewEventActivity"},
                {"ezapp://event/fwebview/E1", "com.valnelor.common.webview.WebViewEventActivity"},
                {"ezapp://visa/passport/results", "com.valnelor.product.visa.PassportResultActivity"},
                {"ezapp://visa/detail/VISA-JP-01", "com.valnelor.product.visa.VisaPassportProdActivity"}};
        for (String[] r : routes) {
            assertEquals(r[0], r[1], target(r[0]));
        }
        assertEquals("/vacation/frn/ezdetail/FRN-TYO-01", new UrlTool().resolveIntent("ezapp://vacation/introduction/FRN-TYO-01", app, null).getStringExtra("apiUrl"));
    }

    @Test
    public void unknownLinkShowsTheToast() {
        assertNull(new UrlTool().resolveIntent("ezapp://no/such/screen", app, null));
        assertEquals("OOPS! 無法辨識的內容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherLinkAsksBeforeLeaving() throws Exception {
        AppDriver driver = new AppDriver();
        driver.start(new Intent(app, WelcomeActivity.class));
        new UrlTool().openUrl(driver.top(), "https://www.example.test/news");
        AppDriver.idle(300);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppDriver.visibleTexts(dialog).toString(), AppDriver.visibleTexts(dialog).contains("即將離開樂旅 app 開啟手機瀏覽器，繼續前往？"));
    }

    static void until(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            AppDriver.idle(100);
        }
    }

    private SearchPlaceHomeActivity searchFor(String keyword) {
        SearchPlaceHomeActivity search = Robolectric.buildActivity(SearchPlaceHomeActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.placeInfor)).setText(keyword);
        return search;
    }

    @Test
    public void apiCallShowsLoadingThenTheAnswer() {
        SearchPlaceHomeActivity search = searchFor("故宮");
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_frame_layout).getVisibility());
        until(() -> search.findViewById(R.id.search_frame_layout).getVisibility() == View.GONE);
        assertEquals(View.GONE, search.findViewById(R.id.search_frame_layout).getVisibility());
        assertTrue(AppDriver.visibleTexts(search.findViewById(R.id.result_box)).toString(),
                AppDriver.visibleTexts(search.findViewById(R.id.result_box)).contains("故宮博物院門票"));
    }

    @Test
    public void failedApiCallShowsTheErrorView() {
        backend.stop();
        SearchPlaceHomeActivity search = searchFor("故宮");
        until(() -> search.findViewById(R.id.search_frame_layout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, search.findViewById(R.id.reloadContainer).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.result_box).getVisibility());
    }

    @Test
    public void debugScreenSwitchesTheApiDomain() {
        System.setProperty("valnelor.api.domain", "http://127.0.0.1:9");
        EzShizueActivity debug = Robolectric.buildActivity(EzShizueActivity.class, new Intent(app, EzShizueActivity.class)).setup().get();
        ((EditText) debug.findViewById(R.id.shizue_domain_edittext)).setText(backend.baseUrl());
        debug.findViewById(R.id.shizue_domain_open).performClick();
        assertEquals("目前 domain: " + backend.baseUrl(), ((TextView) debug.findViewById(R.id.shizue_domain_current_text)).getText().toString());
        SearchPlaceHomeActivity search = searchFor("故宮");
        until(() -> search.findViewById(R.id.search_frame_layout).getVisibility() == View.GONE);
        assertTrue(AppDriver.visibleTexts(search.findViewById(R.id.result_box)).contains("故宮博物院門票"));
        debug.findViewById(R.id.shizue_domain_reset).performClick();
        assertEquals("目前 domain: http://127.0.0.1:9", ((TextView) debug.findViewById(R.id.shizue_domain_current_text)).getText().toString());
    }

    @Test
    public void expiredSessionShowsItsAlertAndLeadsToLogin() throws Exception {
        // a member's stored session that the backend no longer knows
        String key = app.getString(R.string.aes_key_pwd);
        MyAESCrypt crypt = new MyAESCrypt();
        SharedPrefUtils.SharedPref cusData = SharedPrefUtils.getSharedPref("cusData");
        for (String[] f : new String[][]{{"custNo", "C0001"}, {"cUserId", "U0001"}, {"role", "B2C"}}) {
            cusData.set(f[0], crypt.encrypt(key, f[1]));
        }
        cusData.set("member", "{\"session\":\"" + crypt.encrypt(key, "S0LD") + "\",\"sessionSign\":\"" + crypt.encrypt(key, "0") + "\"}");
        AppDriver driver = new AppDriver();
        driver.start(new Intent(app, WelcomeActivity.class));
        EzHomeBottomNavigationActivity home = (EzHomeBottomNavigationActivity) driver.top();
        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(R.id.item_home_member);
        // the member comes back to the app: the member tab reloads the member's data (its first resume runs before the tab is current)
        driver.stack.stream().filter(c -> c.get() == home).findFirst().get().pause().resume();
        until(() -> ShadowDialog.getLatestDialog() != null && AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登入已逾時，請重新登入"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppDriver.visibleTexts(dialog).toString(), AppDriver.visibleTexts(dialog).contains("登入已逾時，請重新登入"));
        assertFalse(ApplicationController.getInstance().isMember());
        dialog.findViewById(R.id.okBtn).performClick();
        driver.settle();
        assertEquals("com.valnelor.member.login.MBRMarketingLoginActivity", driver.top().getClass().getName());
    }
}
