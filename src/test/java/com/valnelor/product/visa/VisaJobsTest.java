package com.valnelor.product.visa;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.tool.others.MyAESCrypt;
import com.valnelor.tool.others.SharedPrefUtils;
import com.google.gson.Gson;
import org.json.JSONObject;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Visas and passports: search (VisaMain), results, a product, and on to the order. */
@RunWith(AppTestRunner.class)
public class VisaJobsTest {
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Returns a new driver whose top activity is wherever the deep link led after its redirect.
     */
    private AppDriver open(String url) throws Exception {
        AppDriver driver = new AppDriver();
        driver.startRedirect(url);
        return driver;
    }

    /**
     * Collects the texts found in the window's view tree, starting at the decor view, as a list
     * for the contains checks below.
     */
    private static List<String> texts(Activity a) {
        return AppDriver.visibleTexts(a.getWindow().getDecorView());
    }

    /**
     * Signs a member in the way the login-by-code screen (MBRVerifyNumberActivity) does: the
     * stand-in's account login and code login, then the member keys and session kept in "cusData".
     */
    public static void login() throws Exception {
        // Without startBackend this is null, the URLs below have no protocol and opening them
        // fails.
        String base = System.getProperty("valnelor.api.domain");
        // A two-step sign-in: accountLogin hands back an authKey, and loginByAuthCode takes that
        // key together with the fixed code.
        JSONObject key = post(base + "/5/auth/accountLogin", "{\"account\":\"amy@example.test\"}");
        JSONObject login = post(base + "/5/auth/loginByAuthCode", "{\"authKey\":\"" + key.getString("authKey") + "\",\"authCode\":\"246810\"}");
        // Every stored value is AES-encrypted with the crypt key string from the app's resources,
        // never stored as plain text.
        String crypt = ApplicationController.getAppContext().getString(R.string.app_crypt_key);
        MyAESCrypt aes = new MyAESCrypt();
        SharedPrefUtils.SharedPref cusData = SharedPrefUtils.getSharedPref("cusData");
        for (String k : new String[]{"custNo", "cUserId", "role", "encodeRole"}) {
            cusData.set(k, aes.encrypt(crypt, login.getString(k)));
        }
        // The session and its signature go into one preference as a Gson-serialised map of their
        // encrypted values.
        java.util.HashMap<String, String> member = new java.util.HashMap<>();
        member.put("session", aes.encrypt(crypt, login.getString("session")));
        member.put("sessionSign", aes.encrypt(crypt, login.getString("sessionSign")));
        cusData.set("member", new Gson().toJson(member));
        // Confirms the app now reports a member, so a later order button proceeds as a signed-in
        // user.
        assertTrue(ApplicationController.getInstance().isMember());
    }

    /**
     * Posts body as UTF-8 JSON and parses the whole reply as one JSON object; a status of 400 or
     * above makes getInputStream throw, which fails the calling test.
     */
    static JSONObject post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        // Must be set before getOutputStream, or writing the body is refused.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void visaSearchResultsAndProduct() throws Exception {
        AppDriver driver = open("ezapp://visa");
        Activity main = driver.top();
        assertTrue("top is " + main, main instanceof VisaMainActivity);
        System.out.println("MAIN " + texts(main));
        AppDriver.tap(main.findViewById(R.id.visa_main_visa));
        driver.settle();
        Activity results = driver.top();
        assertTrue("top is " + results, results instanceof VisaResultActivity);
        System.out.println("RESULTS " + texts(results));
        // the first tab (Japan) lists only the Japanese visas
        assertTrue(texts(results).contains("日本工作假期簽證代辦"));
        assertTrue(!texts(results).contains("韓國觀光簽證代辦"));
        // Position 0 opens the first Japanese visa, which the next intent's check expects to be
        // VISA-JP-01.
        RecyclerView list = results.findViewById(R.id.visa_result_recycler_view);
        AppDriver.tap(list.findViewHolderForAdapterPosition(0).itemView);
        driver.settle();
        Activity prod = driver.top();
        assertTrue("top is " + prod, prod instanceof VisaPassportProdActivity);
        System.out.println("PROD " + texts(prod));
        // Signing in only after the product page has loaded, so the order button is the first step
        // that meets a member.
        login();
        AppDriver.tap(prod.findViewById(R.id.pass_prod_order_button));
        driver.settle();
        Activity confirm = driver.top();
        System.out.println("CONFIRM " + confirm + " " + texts(confirm));
        assertTrue("top is " + confirm, confirm instanceof VisaOrderConfirmActivity);
        // The check box is ticked before confirming; the next intent asserted is the one
        // confirmButton starts.
        AppDriver.tap(confirm.findViewById(R.id.checkImage));
        AppDriver.tap(confirm.findViewById(R.id.confirmButton));
        // the order goes on to the contact screen with the product, its date and the count
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(VisaOrderContactActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("VISA-JP-01", next.getStringExtra("prodNo"));
        assertEquals(1, next.getIntExtra("qty", 0));
    }

    /** The order's contact: the traveller's form, the contact and a pick-up store; the order goes in, on to payment. */
    @Test
    public void contactAndTravellerBookOnToPayment() throws Exception {
        login();
        AppDriver driver = new AppDriver();
        // LocalDate's toString gives yyyy-MM-dd; stripping the hyphens leaves yyyyMMdd, the same
        // form TripJobsTest.day makes, thirty days ahead.
        Activity contact = driver.start(new Intent(RuntimeEnvironment.getApplication(), VisaOrderContactActivity.class)
                .putExtra("prodNo", "VISA-JP-01").putExtra("docType", "visa").putExtra("qty", 1)
                .putExtra("fromDt", java.time.LocalDate.now().plusDays(30).toString().replace("-", ""))
                .putExtra("ecommerce", new com.valnelor.tool.event.ECommerceModel()));
        // The fragment tagged passengerNo1 holds the first traveller's form; children 2 and 4 of
        // each name row are cast to the surname and given-name fields, so these indexes follow the
        // included layout's order.
        View form = ((androidx.fragment.app.FragmentActivity) contact).getSupportFragmentManager().findFragmentByTag("passengerNo1").getView();
        android.view.ViewGroup ch = form.findViewById(R.id.include_passenger_name_chinese);
        AppDriver.type(((android.widget.EditText) ch.getChildAt(2)), "王");
        AppDriver.type(((android.widget.EditText) ch.getChildAt(4)), "大明");
        android.view.ViewGroup en = form.findViewById(R.id.include_passenger_name_english);
        AppDriver.type(((android.widget.EditText) en.getChildAt(2)), "WANG");
        AppDriver.type(((android.widget.EditText) en.getChildAt(4)), "DAMING");
        AppDriver.tap(((android.view.ViewGroup) form.findViewById(R.id.include_passenger_sex)).getChildAt(0));
        android.view.ViewGroup birthday = form.findViewById(R.id.include_passenger_birthday);
        AppDriver.type(((android.widget.EditText) birthday.getChildAt(0)), "1990");
        AppDriver.type(((android.widget.EditText) birthday.getChildAt(2)), "05");
        AppDriver.type(((android.widget.EditText) birthday.getChildAt(4)), "01");
        AppDriver.type(((android.widget.EditText) contact.findViewById(R.id.visa_order_contact_name_edittext)), "王大明");
        AppDriver.type(((android.widget.EditText) contact.findViewById(R.id.visa_order_contact_phone_edittext)), "0912345678");
        AppDriver.type(((android.widget.EditText) contact.findViewById(R.id.visa_order_contact_relation_edittext)), "amy@example.test");
        // The store picker shows as a dialog tagged "store"; idling lets it appear before its
        // first row is clicked through a view built by its adapter.
        AppDriver.tap(contact.findViewById(R.id.visa_order_contact_store_layout));
        AppDriver.idle(300);
        androidx.fragment.app.DialogFragment stores = (androidx.fragment.app.DialogFragment)
                ((androidx.fragment.app.FragmentActivity) contact).getSupportFragmentManager().findFragmentByTag("store");
        android.widget.ListView rows = stores.getView().findViewById(R.id.dialogList);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        AppDriver.idle(300);
        AppDriver.tap(contact.findViewById(R.id.visa_order_contact_ok_btn));
        driver.settle();
        System.out.println("AFTER BOOK " + driver.top() + " " + texts(driver.top()));
        assertTrue("top is " + driver.top(), driver.top() instanceof com.valnelor.payment.PMTNewMethodActivity);
    }

    /** The order's confirm page keeps its product when Android recreates it (a turn of the phone). */
    @Test
    public void orderConfirmKeepsItsProductWhenRecreated() throws Exception {
        login();
        // The deep link opens the product page directly with its doc_type, skipping search and
        // results.
        AppDriver driver = open("ezapp://visa/detail/VISA-JP-01?doc_type=visa");
        AppDriver.tap(driver.top().findViewById(R.id.pass_prod_order_button));
        driver.settle();
        assertTrue("top is " + driver.top(), driver.top() instanceof VisaOrderConfirmActivity);
        // Android ends the page and starts it again from its saved state
        Activity again = driver.recreateTop();
        AppDriver.idle(500);
        // The texts list is the failure message, so a miss shows what the recreated page did
        // display.
        assertTrue(texts(again).toString(), texts(again).contains("日本工作假期簽證代辦"));
    }
}
