/*
 * Tests that start H5Container through AppDriver and call its JavaScript bridge objects directly,
 * as the loaded page would, then check either the activity intent the container starts or the
 * script it evaluates back into its WebView. Each test gets its own BackendStandIn, whose base URL
 * is written to the system property valnelor.api.domain before the test body runs, and which is
 * stopped after it. The last test skips the container and builds WebViewStringToHtmlActivity with
 * Robolectric to check that the HTML and title from its extras reach the WebView and toolbar.
 */
package com.valnelor.home;

import android.content.Intent;
import android.webkit.WebView;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.common.MapActivity;
import com.valnelor.common.webview.WebViewStringToHtmlActivity;
import com.valnelor.shanghai.hybrid.H5Container;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bridge.DeviceBridge;
import app.bridge.MainBridge;
import app.bridge.MemberBridge;
import app.bridge.PaymentBridge;
import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hybrid web container of the flight and hotel pages and its JavaScript bridges; a product's text page. */
@RunWith(AppTestRunner.class)
public class HybridJobsTest {
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start(0);
        // Set before each test body starts any activity, so the property already holds this test's
        // backend URL when the app first runs.
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void bridgesOpenTheAppsScreens() throws Exception {
        AppDriver driver = new AppDriver();
        driver.start(k2.WebIntentBuilder.create("https://flight.tourapp.example/", "機票"));
        H5Container h5 = (H5Container) driver.top();
        WebView web = h5.webView;
        // Confirms the container loaded the given URL before any bridge is called on its WebView.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("https://flight.tourapp.example/"));

        ((DeviceBridge) shadowOf(web).getJavascriptInterface(DeviceBridge.pluginName))
                .mapPage("{\"latitude\":25.05,\"longitude\":121.52,\"title\":\"台北服務中心\"}");
        // mapPage takes the JSON coordinates and title; the title comes back as the titleName
        // extra of the started MapActivity intent.
        Intent map = shadowOf(h5).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("台北服務中心", map.getStringExtra("titleName"));

        ((MainBridge) shadowOf(web).getJavascriptInterface(MainBridge.jsObjectName))
                .openUrl("{\"openUrl\":\"ezapp://visa\",\"targetMode\":1}");
        // The main looper is idled before the next started activity is read, so work posted while
        // openUrl handles the ezapp link runs first.
        AppDriver.idle(200);
        assertEquals("com.valnelor.product.visa.VisaMainActivity", shadowOf(h5).getNextStartedActivity().getComponent().getClassName());

        ((MemberBridge) shadowOf(web).getJavascriptInterface(MemberBridge.tag)).login("{\"from\":\"flight\"}");
        Intent login = shadowOf(h5).getNextStartedActivity();
        assertEquals("com.valnelor.member.login.MBRMarketingLoginActivity", login.getComponent().getClassName());
        // The type extra loginForH5 is what the login intent carries when the login is asked for
        // by a web page.
        assertEquals("loginForH5", login.getStringExtra("type"));

        ((PaymentBridge) shadowOf(web).getJavascriptInterface(PaymentBridge.tag)).paymentPage("{\"aesOrderNo\":\"A1\",\"ltype\":\"flight\"}");
        Intent pay = shadowOf(h5).getNextStartedActivity();
        assertEquals("com.valnelor.payment.PMTNewMethodActivity", pay.getComponent().getClassName());
        assertEquals("A1", pay.getStringExtra("aesOrderNo"));
    }

    /** A bridge answers the page through its callback; the page's back closes the container. */
    @Test
    public void bridgeAnswersThePageAndBackClosesIt() throws Exception {
        AppDriver driver = new AppDriver();
        H5Container h5 = (H5Container) driver.start(k2.WebIntentBuilder.create("https://hotel.tourapp.example/", "訂房"));
        ((MemberBridge) shadowOf(h5.webView).getJavascriptInterface(MemberBridge.tag)).getLoginStatus("{\"callback_tagname\":\"status7\"}");
        AppDriver.idle(200);
        // The evaluated script is URL-decoded as UTF-8 before the checks, so the callback name,
        // the tagname and the platform value can be matched as plain text.
        String js = java.net.URLDecoder.decode(shadowOf(h5.webView).getLastEvaluatedJavascript(), "UTF-8");
        assertTrue(js, js.startsWith("javascript:__bridge_callback(") && js.contains("\"tagname\":\"status7\"") && js.contains("\"platform\":2"));
        ((MainBridge) shadowOf(h5.webView).getJavascriptInterface(MainBridge.jsObjectName)).backToLast("{}");
        AppDriver.idle(200);
        assertTrue(h5.isFinishing());
    }

    /** The discount list's codes come back to the page whole in its callback, a quote in a name escaped for the script. */
    @Test
    public void discountListReachesThePage() throws Exception {
        H5Container h5 = (H5Container) new AppDriver().start(k2.WebIntentBuilder.create("https://hotel.tourapp.example/", "訂房"));
        // The apostrophe in projName is there to show escaping: the Java literal "Let\\'s go"
        // matches the text Let\'s go in the evaluated script.
        com.valnelor.payment.b2ecoupon.model.DiscountCodesModel code = new com.google.gson.Gson().fromJson(
                "{\"discountCode\":\"TRAVEL200\",\"projName\":\"Let's go\"}", com.valnelor.payment.b2ecoupon.model.DiscountCodesModel.class);
        java.util.HashMap<String, com.valnelor.payment.b2ecoupon.model.DiscountCodesModel> list = new java.util.HashMap<>();
        list.put("TRAVEL200", code);
        // onActivityResult is called directly with request code 1021 and RESULT_OK, and the map is
        // keyed by discount code, as the container reads it from discountListHashMap.
        h5.onActivityResult(1021, android.app.Activity.RESULT_OK, new Intent().putExtra("callbackTagName", "disc1").putExtra("discountListHashMap", list));
        AppDriver.idle(200);
        // This script is checked without URL-decoding, unlike the login-status callback above.
        String js = shadowOf(h5.webView).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"tagname\":\"disc1\"") && js.contains("\"discountCode\":\"TRAVEL200\"") && js.contains("Let\\'s go"));
    }

    @Test
    public void productTextPageShowsItsHtml() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewStringToHtmlActivity.class)
                .putExtra("htmlData", "<p>行程特色</p>").putExtra("title", "行程介紹");
        WebViewStringToHtmlActivity page = Robolectric.buildActivity(WebViewStringToHtmlActivity.class, intent).setup().get();
        // The HTML extra must appear inside the data passed to loadDataWithBaseURL, not as a
        // loaded URL.
        assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains("<p>行程特色</p>"));
        assertEquals("行程介紹", page.toolbar.getEzTitle().getText().toString());
    }
}
