/*
 * Shared setup for the payment tests. Each test gets its own BackendStandIn, and the app is
 * pointed at it through the valnelor.api.domain system property before any screen starts. call()
 * sends raw JSON requests, signIn() logs in and writes the session where the app reads it, book()
 * creates an order, and openPayPage() starts the pay page for it. until(), texts(), dialogTexts()
 * and confirmDialog() wrap AppDriver so that tests can wait for backend answers and read or press
 * what is on screen.
 */
package com.valnelor.payment;

import android.app.Activity;
import android.content.Intent;

import com.valnelor.AppDriver;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendStandIn;

/** The backend stand-in, an order booked in it, and the pay page opened as the booking screen opens it. */
public abstract class PayTestBase {
    /**
     * Started before every test and stopped after it, so no order or session carries over from one
     * test to the next.
     */
    protected BackendStandIn backend;
    protected final AppDriver driver = new AppDriver();
    /** The session of the member signed in with signIn: the stand-in calls of the test carry it, as the app's do. */
    private String session;

    @Before
    public void startBackend() throws Exception {
        // Every URL the tests use is built from baseUrl() after this start, never from a fixed
        // host or port.
        backend = BackendStandIn.start(0);
        // Set before the test's first screen starts, so the app's requests go to this backend.
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Sends a request to the stand-in as a screen of another area would, and returns its JSON answer. */
    protected JsonObject call(String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        // Null until signIn runs. JUnit makes a new test object for each test, so every test
        // starts signed out.
        if (session != null) {
            c.setRequestProperty("SESSION", session);
        }
        // A null body sends no output at all; the tests pass {} where a POST body is expected.
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Answers of 400 and above are read from the error stream, so error bodies still come back
        // as JSON for the test to inspect. A body that is not a JSON object makes the call throw.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * Signs a member in against the stand-in (the account, then the code it sent) and keeps
     * the session where the app's login screens keep it.
     */
    protected void signIn(String account, String code) throws Exception {
        // The first call returns an authKey. The second sends it back with the code and returns
        // the session and the member fields.
        String authKey = call("POST", "/5/auth/accountLogin", "{\"account\":\"" + account + "\"}").get("authKey").getAsString();
        JsonObject login = call("POST", "/5/auth/loginByAuthCode", "{\"authKey\":\"" + authKey + "\",\"authCode\":\"" + code + "\"}");
        session = login.get("session").getAsString();
        String key = RuntimeEnvironment.getApplication().getString(com.valnelor.R.string.aes_key_pwd); // the key RestApiClient reads them with
        com.valnelor.tool.others.MyAESCrypt crypt = new com.valnelor.tool.others.MyAESCrypt();
        com.valnelor.tool.others.SharedPrefUtils.SharedPref cusData = com.valnelor.tool.others.SharedPrefUtils.getSharedPref("cusData");
        // Each field is stored encrypted with the app's own key in the cusData preferences, so the
        // app's screens see this member as signed in.
        for (String field : new String[]{"custNo", "cUserId", "role", "encodeRole"}) {
            cusData.set(field, crypt.encrypt(key, login.get(field).getAsString()));
        }
        // The member entry is a small JSON object of the encrypted session and sessionSign, built
        // by string concatenation.
        cusData.set("member", "{\"session\":\"" + crypt.encrypt(key, login.get("session").getAsString())
                + "\",\"sessionSign\":\"" + crypt.encrypt(key, login.get("sessionSign").getAsString()) + "\"}");
    }

    /** Books qty of a product in the stand-in (the ticket order screen's booking) and returns the order number. */
    protected String book(String prodNo, int qty) throws Exception {
        // qty is written as a bare JSON number and prodNo as a string; only orderNo is read from
        // the answer.
        return call("POST", "/2/ticket/booking", "{\"prodNo\":\"" + prodNo + "\",\"qty\":" + qty + "}").get("orderNo").getAsString();
    }

    /** The pay page, started with the extras BookingActivity gives it after a booking. */
    protected PMTNewMethodActivity openPayPage(String orderNo) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PMTNewMethodActivity.class);
        intent.putExtra("aesOrderNo", orderNo);
        return (PMTNewMethodActivity) driver.start(intent);
    }

    /** Lets the app work (answers of the stand-in arrive on their own threads) until the condition holds, for at most 10 s. */
    protected void until(java.util.function.BooleanSupplier condition) throws Exception {
        AppDriver.until(condition);
        // The settle after the wait runs whatever the arriving answer posted, so the screen shows
        // it when the test reads it.
        driver.settle();
    }

    protected String dialogTexts(Activity a) {
        return AppDriver.dialogTexts(a);
    }

    /** Presses the OK button of the dialog that shows the text, as the user does. */
    protected void confirmDialog(androidx.fragment.app.FragmentActivity a, String text) throws Exception {
        // Only dialog fragments with a live dialog are searched. The first whose visible text
        // contains the string gets its okBtn pressed.
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null) {
                android.view.View root = ((androidx.fragment.app.DialogFragment) f).getDialog().getWindow().getDecorView();
                if (AppDriver.visibleTexts(root).toString().contains(text)) {
                    AppDriver.tap(root.findViewById(com.valnelor.R.id.okBtn));
                    driver.settle();
                    return;
                }
            }
        }
        // When nothing matches, the test fails with the texts of the dialogs that are showing.
        throw new AssertionError("no dialog shows " + text + ": " + dialogTexts(a));
    }

    protected String texts(Activity a) {
        return AppDriver.texts(a);
    }
}
