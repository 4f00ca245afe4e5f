/*
 * Robolectric tests of the app's link router, its session-expired alert, a linked three-wheel
 * options picker and HTML-to-text decoding, each run with a fresh BackendStandIn whose URL is set
 * as valnelor.api.domain. Two tests check routing through UrlTool: an unrecognised ezapp link
 * leaves a toast with home on top, and an outside https link asks for confirmation before firing
 * an ACTION_VIEW intent. The session test puts an encrypted member session in the cusData
 * preferences, brings the member tab back to the front, and follows the alert to the login screen.
 * The picker tests build an OptionsPicker over three bare WheelViews through linkedPicker and read
 * the third wheel's current item.
 */
package com.valnelor.tool;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.common.WelcomeActivity;
import com.valnelor.home.EzHomeBottomNavigationActivity;
import com.valnelor.tool.common.UrlTool;
import com.valnelor.tool.others.MyAESCrypt;
import com.valnelor.tool.others.SharedPrefUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Links through the app's router (UrlTool), and the session-expired alert of the API client. */
@RunWith(AppTestRunner.class)
public class CoreJobsTest {
    private BackendStandIn backend;
    /**
     * The Robolectric application, taken when the test instance is built and shared by the
     * preference, string and view code below.
     */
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

    @Test
    public void unknownLinkShowsTheToast() throws Exception {
        // startRedirect opens the link and returns the activity on top afterwards, which is
        // expected to be home.
        Activity home = new AppDriver().startRedirect("ezapp://no/such/screen");
        assertEquals("OOPS! 無法辨識的內容", ShadowToast.getTextOfLatestToast());
        assertTrue("top is " + home, home instanceof EzHomeBottomNavigationActivity);
    }

    @Test
    public void otherLinkAsksBeforeLeaving() throws Exception {
        AppDriver driver = new AppDriver();
        driver.start(new Intent(app, WelcomeActivity.class));
        new UrlTool().openUrl(driver.top(), "https://www.example.test/news");
        // Gives the confirmation dialog 300 ms to appear before the latest dialog is read.
        AppDriver.idle(300);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppDriver.visibleTexts(dialog).toString(), AppDriver.visibleTexts(dialog).contains("即將離開樂旅 app 開啟手機瀏覽器，繼續前往？"));
        // Confirming is what starts the browser intent; the intent is read from the shadow's list
        // of started activities.
        AppDriver.tap(dialog.findViewById(R.id.okBtn));
        Intent browser = shadowOf(driver.top()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.test/news", browser.getDataString());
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
        // The member JSON holds the session S0LD and sessionSign "0", each encrypted with the same
        // key.
        cusData.set("member", "{\"session\":\"" + crypt.encrypt(key, "S0LD") + "\",\"sessionSign\":\"" + crypt.encrypt(key, "0") + "\"}");
        AppDriver driver = new AppDriver();
        driver.start(new Intent(app, WelcomeActivity.class));
        // The cast fails if the launch did not end on the home screen.
        EzHomeBottomNavigationActivity home = (EzHomeBottomNavigationActivity) driver.top();
        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(R.id.item_home_member);
        // the member comes back to the app: the member tab reloads the member's data (its first resume runs before the tab is current)
        driver.stack.stream().filter(c -> c.get() == home).findFirst().get().pause().resume();
        // Waits until the latest dialog shows the session-expired text, since other dialogs may
        // come first.
        AppDriver.until(() -> ShadowDialog.getLatestDialog() != null && AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登入已逾時，請重新登入"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppDriver.visibleTexts(dialog).toString(), AppDriver.visibleTexts(dialog).contains("登入已逾時，請重新登入"));
        // By the time the alert shows, the member state has already been cleared.
        assertFalse(ApplicationController.getInstance().isMember());
        AppDriver.tap(dialog.findViewById(R.id.okBtn));
        // settle lets the login screen start after the tap, so it is on top when checked.
        driver.settle();
        assertEquals("com.valnelor.member.login.MBRMarketingLoginActivity", driver.top().getClass().getName());
    }

    /** A linked three-wheel picker set to new first and second options shows the third list of those two. */
    @Test
    public void linkedPickerSetToNewOptionsShowsTheirThirdList() {
        // Two areas per city with one road per area; setCurrentItems(1, 1, 0) picks 台中, then 南屯,
        // then roads[1][1][0], which is 公益路.
        java.util.ArrayList<java.util.ArrayList<String>> areas = new java.util.ArrayList<>(java.util.List.of(
                new java.util.ArrayList<>(java.util.List.of("中正", "大安")), new java.util.ArrayList<>(java.util.List.of("西屯", "南屯"))));
        java.util.ArrayList<java.util.ArrayList<java.util.ArrayList<String>>> roads = new java.util.ArrayList<>(java.util.List.of(
                new java.util.ArrayList<>(java.util.List.of(new java.util.ArrayList<>(java.util.List.of("重慶南路")), new java.util.ArrayList<>(java.util.List.of("敦化南路")))),
                new java.util.ArrayList<>(java.util.List.of(new java.util.ArrayList<>(java.util.List.of("市政路")), new java.util.ArrayList<>(java.util.List.of("公益路"))))));
        app.picker.OptionsPicker<String> picker = linkedPicker(areas, roads);
        picker.setCurrentItems(1, 1, 0);
        assertEquals("公益路", picker.options3Wheel.getAdapter().getItem(picker.options3Wheel.getCurrentItem()));
    }

    /** A linked picker with fewer third-level lists than first options reloads the last one when the first wheel is past them. */
    @Test
    public void linkedPickerPastTheLastThirdListUsesTheLastOne() {
        // Only one road list exists, for 台北; with the first wheel at 1 (台中), the third wheel falls
        // back to that last list and shows 重慶南路.
        java.util.ArrayList<java.util.ArrayList<String>> areas = new java.util.ArrayList<>(java.util.List.of(
                new java.util.ArrayList<>(java.util.List.of("中正")), new java.util.ArrayList<>(java.util.List.of("西屯"))));
        java.util.ArrayList<java.util.ArrayList<java.util.ArrayList<String>>> roads = new java.util.ArrayList<>(java.util.List.of(
                new java.util.ArrayList<>(java.util.List.of(new java.util.ArrayList<>(java.util.List.of("重慶南路"))))));
        app.picker.OptionsPicker<String> picker = linkedPicker(areas, roads);
        picker.setCurrentItems(1, 0, 0);
        assertEquals("重慶南路", picker.options3Wheel.getAdapter().getItem(picker.options3Wheel.getCurrentItem()));
    }

    /** Encoded less-than and greater-than signs in a text stay as text; only real tags are removed. */
    @Test
    public void encodedComparisonSignsStayInThePlainText() {
        // Two decoders are checked: the static one in this package and the common one; both drop
        // the <b> tags and turn &lt; and &gt; into < and >, and toTextWithNewlines also turns <br>
        // into a newline.
        assertEquals("1 < 2 且 3 > 2", HtmlEntityDecode.htmlToString("<b>1 &lt; 2</b> 且 3 &gt; 2"));
        assertEquals("1 < 2 且 3 > 2", new com.valnelor.tool.common.HtmlEntityDecode().toPlainText("<b>1 &lt; 2</b> 且 3 &gt; 2"));
        assertEquals("1 < 2\n3 > 2", new com.valnelor.tool.common.HtmlEntityDecode().toTextWithNewlines("1 &lt; 2<br>3 &gt; 2"));
    }

    /** A linked three-wheel picker of the cities 台北 and 台中 with the given areas and roads. */
    private app.picker.OptionsPicker<String> linkedPicker(java.util.ArrayList<java.util.ArrayList<String>> areas,
                                                       java.util.ArrayList<java.util.ArrayList<java.util.ArrayList<String>>> roads) {
        // The three WheelViews carry the pickerview library's ids options1, options2 and options3,
        // in that order, inside a plain LinearLayout built in code.
        android.widget.LinearLayout wheels = new android.widget.LinearLayout(app);
        for (int id : new int[]{com.bigkoo.pickerview.R.id.options1, com.bigkoo.pickerview.R.id.options2, com.bigkoo.pickerview.R.id.options3}) {
            com.bigkoo.pickerview.lib.WheelView wheel = new com.bigkoo.pickerview.lib.WheelView(app);
            wheel.setId(id);
            wheels.addView(wheel);
        }
        java.util.ArrayList<String> cities = new java.util.ArrayList<>(java.util.List.of("台北", "台中"));
        app.picker.OptionsPicker<String> picker = new app.picker.OptionsPicker<>(wheels);
        // The two cities line up with the two area lists; the road lists may be shorter, as in the
        // fallback test.
        picker.setPicker(cities, areas, roads, true);
        return picker;
    }
}
