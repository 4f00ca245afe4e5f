/*
 * Runs two flows on PayTestBase's driver. The first opens a search result list and binds rows
 * until one has a product image, then waits for that image to be cropped. The second pays a booked
 * order with e-money so its purchase event reaches three trackers. Robolectric shadows replace
 * FirebaseAnalytics, AppEventsLogger and the AppsFlyer class named below, and each appends one
 * line per event to the shared sent list, which the payment test clears and matches as exact
 * strings.
 */
package com.valnelor.sdk;

import com.valnelor.AppDriver;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valnelor.R;
import com.valnelor.payment.PMTNewMethodActivity;
import com.valnelor.payment.PayTestBase;
import com.valnelor.tool.common.UrlTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A screen's picture through the app's own ImageLoader, and a paid order's purchase event through the
 * app's trackers to Firebase, Facebook and AppsFlyer (their SDKs need Play services and their servers:
 * test stand-ins record what reaches them).
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {TrackerImageJobsTest.Firebase.class, TrackerImageJobsTest.Facebook.class, TrackerImageJobsTest.AppsFlyer.class})
public class TrackerImageJobsTest extends PayTestBase {
    // Static so the shadow classes, which Robolectric creates, can reach it; each line is the
    // tracker, the event name and a value, built as in each shadow.
    public static final List<String> sent = new ArrayList<>();

    @Implements(FirebaseAnalytics.class)
    public static class Firebase {
        @Implementation
        protected static FirebaseAnalytics getInstance(Context context) throws Exception {
            // getInstance is replaced so no Play services are touched: it calls the one-parameter
            // constructor with null, which works because that constructor's body is shadowed to an
            // empty one below.
            for (Constructor<?> c : FirebaseAnalytics.class.getDeclaredConstructors()) {
                if (c.getParameterCount() == 1) {
                    c.setAccessible(true);
                    return (FirebaseAnalytics) c.newInstance((Object) null);
                }
            }
            throw new IllegalStateException("no FirebaseAnalytics constructor");
        }

        @Implementation
        protected void __constructor__(com.google.android.gms.internal.measurement.zzef measurement) {
        }

        @Implementation
        protected void logEvent(String name, Bundle params) {
            // Records only the VALUE parameter, so the expected 'firebase purchase 700.0' means
            // the app puts a floating-point value there.
            sent.add("firebase " + name + " " + params.get(FirebaseAnalytics.Param.VALUE));
        }
    }

    @Implements(AppEventsLogger.class)
    public static class Facebook {
        /**
         * Empty, so building the logger reaches neither Facebook's SDK nor its server.
         */
        @Implementation
        protected void __constructor__(Context context, String appId, AccessToken token) {
        }

        @Implementation
        protected void logPurchase(BigDecimal amount, Currency currency, Bundle params) {
            // fb_content_id is read as a string; the expected '[TKT-MUS-01]' means its value wraps
            // the product code in brackets.
            sent.add("facebook purchase " + amount + " " + currency + " " + params.getString("fb_content_id"));
        }

        @Implementation
        protected void logEvent(String name, double value, Bundle params) {
            sent.add("facebook " + name + " " + value + " " + params.getString("fb_content_id"));
        }
    }

    // Shadowed by class name because the class lives inside AppsFlyer's library; isInAndroidSdk =
    // false tells Robolectric it is not an Android framework class.
    @Implements(className = "com.appsflyer.internal.AFb1vSDK", isInAndroidSdk = false)
    public static class AppsFlyer {
        @Implementation
        protected void logEvent(Context context, String name, Map<String, Object> values) {
            // af_revenue is printed as given, so the expected 700 with no decimal point means a
            // whole number is passed there.
            sent.add("appsflyer " + name + " " + values.get("af_revenue"));
        }
    }

    @Test
    public void ticketResultShowsTheProductPictureFromTheServer() throws Exception {
        Activity results = driver.start(new UrlTool().resolveIntent("ezapp://activity/results?q=親子", RuntimeEnvironment.getApplication(), null));
        RecyclerView list = results.findViewById(R.id.resultRv);
        ImageView image = null;
        // No upper bound: rows are created and bound one position at a time until a row layout
        // carries product_image, so the test relies on the list having such a row.
        for (int i = 0; image == null; i++) {
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(row, i);
            image = row.itemView.findViewById(R.id.product_image);
        }
        // Copied into an effectively final local so the lambda below can use it.
        ImageView picture = image;
        until(() -> picture.getScaleType() == ImageView.ScaleType.CENTER_CROP);
        // ProductImageLoadCallback crops a loaded picture; a failed load keeps the placeholder, fitted
        assertEquals(ImageView.ScaleType.CENTER_CROP, picture.getScaleType());
        assertTrue(picture.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void paidOrderReachesTheTrackers() throws Exception {
        sent.clear();
        signIn("amy@example.test", "246810");
        // book and openPayPage come from PayTestBase; two tickets of TKT-MUS-01 are booked.
        String orderNo = book("TKT-MUS-01", 2);
        PMTNewMethodActivity pay = openPayPage(orderNo);
        AppDriver.tap(pay.fullPayOption);
        driver.settle();
        AppDriver.tap(((ViewGroup) driver.top().findViewById(R.id.llPaymentLumpSumList)).getChildAt(0));
        driver.settle();
        AppDriver.tap(pay.emoneyText);
        driver.settle();
        Activity emoney = driver.top();
        // The e-money screen is ready once 1,200 appears in its texts; 350 is then typed into each
        // product row, and the 700 expected below matches 350 in each of two rows.
        until(() -> texts(emoney).contains("1,200"));
        ViewGroup rows = emoney.findViewById(R.id.pmt_emoney_layout_product);
        for (int i = 0; i < rows.getChildCount(); i++) {
            AppDriver.type(((EditText) rows.getChildAt(i).findViewById(R.id.pmt_emoney_edittext)), "350");
        }
        AppDriver.tap(emoney.findViewById(R.id.pmt_emoney_text_confirm));
        driver.settle();
        // Cleared again so that only events sent after the pay tap are checked, not those from
        // booking or the e-money screen.
        sent.clear();
        AppDriver.tap(pay.payChoiceButtonText);
        // The wait ends once the pay page's paymentInProgress flag is false, after which the
        // recorded events are read.
        until(() -> !pay.paymentInProgress);
        String events = sent.toString();
        assertTrue(events, sent.contains("firebase purchase 700.0"));
        assertTrue(events, sent.contains("facebook purchase 700.0 TWD [TKT-MUS-01]"));
        assertTrue(events, sent.contains("appsflyer af_purchase 700"));
    }
}
