/*
 * Runs a ticket product through its screens against the test backend. The product page's location
 * rows open a place page with a map, a description sheet and a photo wall. A dated order goes
 * through the calendar, the project picker, the traveller form and store pickup to the payment
 * page, whose order is then fetched from the backend. Two more tests recreate the product page and
 * host the photo slider alone. Each test starts its own backend and sets its URL as the
 * valnelor.api.domain system property; teardown removes the maps module and the stored member.
 */
package com.valnelor.product.ticket;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.valnelor.photowall.PhotowallActivity;
import com.valnelor.AppDriver;
import com.valnelor.MapDevice;
import com.valnelor.R;
import com.valnelor.common.CalendarActivity;
import com.valnelor.payment.PMTNewMethodActivity;
import com.valnelor.product.ticket.order.TicketOrderContactActivity;
import com.valnelor.product.ticket.order.TicketPassengerActivity;
import com.valnelor.product.ticket.order.TicketPassengerAlertActivity;
import com.valnelor.product.ticket.prod.TicketLocationActivity;
import com.valnelor.tool.common.UrlTool;
import com.valnelor.tool.others.SharedPrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import com.valnelor.ShadowPlayServices;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.dialog2.WebViewDialog;
import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A ticket product's locations and photos, its date calendar, and the travellers and pickup of its order. */
@RunWith(AppTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class TicketProdJobsTest {
    /**
     * A new instance is started before each test and stopped after it.
     */
    private BackendStandIn backend;
    private final AppDriver driver = new AppDriver();

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() throws Exception {
        // Runs after every test, including those that never install a map device.
        MapDevice.removeMapsModule();
        // The member stored by the order test is removed so that later tests do not see it.
        SharedPrefUtils.getSharedPref(SharedPrefUtils.CUSTOMER_DATA).remove("member");
        backend.stop();
    }

    /**
     * Opens a screen from an app deep link, resolved by UrlTool into the intent the app would
     * start.
     */
    private Activity open(String url) throws Exception {
        return driver.start(new UrlTool().resolveIntent(url, RuntimeEnvironment.getApplication(), null));
    }

    /**
     * Gives the "context" argument of the fragment tagged "alert", or an empty string when there
     * is none, so an assertion message can print it either way.
     */
    private static String alert(Activity a) {
        Fragment f = ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("alert");
        return f == null ? "" : f.getArguments().getString("context");
    }

    @Test
    public void locationsListOpensAPlaceAndItsPhotoWall() throws Exception {
        Activity prod = open("ezapp://activity/detail/TKT-MUS-01");
        AppDriver.idle(500); // frames run: the window lays the product out
        // The product's location rows; row index 1 is the garden place opened below.
        ViewGroup rows = prod.findViewById(R.id.ticket_prod_location_content);
        List<String> texts = AppDriver.visibleTexts(rows);
        assertTrue(texts.toString(), texts.contains("國立故宮博物院") && texts.contains("至善園"));
        // The maps device is installed after the product page is up and before the place page,
        // whose map is the one checked.
        MapDevice device = new MapDevice().asMapsModule();
        AppDriver.tap(rows.getChildAt(1));
        driver.settle();
        Activity place = driver.top();
        assertTrue("top " + place, place instanceof TicketLocationActivity);
        texts = AppDriver.visibleTexts(place.getWindow().getDecorView());
        // the landmark's title and its description sheet, and its map marks it
        assertTrue(texts.toString(), texts.contains("至善園") && texts.contains("說明"));
        // Waits on device.handed before reading titles, which must hold exactly one marker named
        // after the place.
        AppDriver.until(() -> device.handed);
        assertEquals(java.util.Arrays.asList("至善園"), device.titles());

        // 說明 opens the description sheet over the page: its title and close, the place's address; the close hides it
        AppDriver.tap(place.findViewById(R.id.ezMenuText));
        AppDriver.idle(500);
        // The sheet is the fragment tagged "descBottomSheet"; its view must exist after the idle,
        // or getView gives null.
        View sheet = ((FragmentActivity) place).getSupportFragmentManager().findFragmentByTag("descBottomSheet").getView();
        TextView title = sheet.findViewById(R.id.bottom_sheet_title);
        AppDriver.requireShown(title);
        assertEquals("說明", title.getText().toString());
        // Window positions: the sheet's top must equal the toolbar's top plus its height, so a
        // toolbar at y 60 and 150 tall puts the sheet at y 210.
        int[] bar = new int[2], top = new int[2];
        place.findViewById(R.id.ez_toolbar).getLocationInWindow(bar);
        sheet.findViewById(R.id.bottom_sheet).getLocationInWindow(top);
        assertEquals("the sheet lies over the page, under the toolbar", bar[1] + place.findViewById(R.id.ez_toolbar).getHeight(), top[1]);
        WebView address = sheet.findViewById(R.id.fragment_sub_html_content_WebView);
        // The address is loaded into the WebView as HTML data, read back from the shadow's last
        // loadDataWithBaseURL call.
        assertTrue(shadowOf(address).getLastLoadDataWithBaseURL().data.contains("台北市士林區至善路二段221號"));
        AppDriver.tap(sheet.findViewById(R.id.bottom_sheet_close_img));
        AppDriver.idle(500);
        // Once the sheet is closed, its close text "關閉" must no longer be among the page's texts.
        assertFalse(AppDriver.texts(place), AppDriver.texts(place).contains("關閉"));

        // the second photo of the place opens the photo wall at it
        ViewGroup photos = ((FragmentActivity) place).getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.photo_content_ll);
        // Fragment "0" holds the photos; each child of photo_content_ll wraps an image, so child
        // 1's first child is the second photo.
        AppDriver.tap(((ViewGroup) photos.getChildAt(1)).getChildAt(0));
        // The tap only records a start request; it is read here and then started by hand to check
        // the photo wall.
        Intent wall = shadowOf(place).getNextStartedActivity();
        assertEquals(PhotowallActivity.class.getName(), wall.getComponent().getClassName());
        // The "Array" extra holds both photos; the wall then opens on the second one, counted as
        // "2/2".
        assertEquals(2, wall.getStringArrayListExtra("Array").size());
        Activity photowall = driver.start(wall);
        assertTrue(AppDriver.visibleTexts(photowall.getWindow().getDecorView()).toString(),
                AppDriver.visibleTexts(photowall.getWindow().getDecorView()).contains("2/2"));
    }

    @Test
    public void datedTicketWithTravellersAndStorePickupGoesToPayment() throws Exception {
        // the date comes from the product's calendar: only its dates are offered
        Activity prod = open("ezapp://activity/detail/TKT-PRK-01");
        AppDriver.tap(prod.findViewById(R.id.calendar_layout));
        Intent calendar = shadowOf(prod).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
        java.time.LocalDate day = java.time.LocalDate.now().plusDays(33); // data/products.json: TKT-PRK-01 in 26 and 33 days
        String date = day.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        assertTrue(calendar.getStringExtra("calendar"), calendar.getStringExtra("calendar").contains(date));
        // The calendar screen is never run: its result is fed back with the day as yyyyMMdd under
        // "first", and the product page must show it as yyyy年MM月dd日.
        shadowOf(prod).receiveResult(calendar, Activity.RESULT_OK, new Intent().putExtra("first", date));
        AppDriver.idle(300);
        assertTrue(AppDriver.visibleTexts(prod.getWindow().getDecorView()).contains(
                day.format(java.time.format.DateTimeFormatter.ofPattern("yyyy年MM月dd日"))));

        AppDriver.tap(prod.findViewById(R.id.prod_item_all_view));
        driver.settle();
        Activity project = driver.top();
        AppDriver.tap(((ViewGroup) project.findViewById(R.id.prod_time_flow_layout)).getChildAt(0));
        AppDriver.tap(((ViewGroup) project.findViewById(R.id.project_qty_content)).getChildAt(0).findViewById(R.id.plus_btn));
        AppDriver.tap(project.findViewById(R.id.project_ok_button));
        // The picker's result is handed to the product page by hand, with the picker's own start
        // intent standing as the request.
        shadowOf(prod).receiveResult(project.getIntent(), Activity.RESULT_OK, shadowOf(project).getResultIntent());
        // A member with custNo C0001 is stored before the order tap; the contact form must then be
        // the next started activity.
        SharedPrefUtils.set(SharedPrefUtils.CUSTOMER_DATA, "member", "{\"custNo\":\"C0001\"}");
        AppDriver.tap(prod.findViewById(R.id.order_bottom_ok_btn));
        AppDriver.idle(1500);
        Intent contact = shadowOf(prod).getNextStartedActivity();
        assertEquals(TicketOrderContactActivity.class.getName(), contact.getComponent().getClassName());
        Activity form = driver.start(contact);
        AppDriver.idle(1500);

        // the traveller's English name is required: left empty the form says so, then it is checked
        AppDriver.tap(((FragmentActivity) form).getSupportFragmentManager().findFragmentByTag("TKT-PRK-01-A").getView()
                .findViewById(R.id.hotel_room_click_view));
        // The traveller fragment is tagged by the project code TKT-PRK-01-A; tapping its click
        // view starts TicketPassengerActivity.
        Intent passengers = shadowOf(form).getNextStartedActivity();
        assertEquals(TicketPassengerActivity.class.getName(), passengers.getComponent().getClassName());
        Activity traveller = driver.start(passengers);
        AppDriver.tap(traveller.findViewById(R.id.ticket_passenger_btn));
        AppDriver.idle(300);
        // Submitting with the name fields empty gives the alert "請填寫 英文姓名".
        assertTrue(alert(traveller), alert(traveller).contains("請填寫 英文姓名"));
        // The dynamic field fragment is found by its tag as written, and its fields by view tag.
        View fields = ((FragmentActivity) traveller).getSupportFragmentManager().findFragmentByTag("dynamicÄ1").getView();
        AppDriver.type(((EditText) fields.findViewWithTag("eh_family_name")), "Wang");
        AppDriver.type(((EditText) fields.findViewWithTag("eh_name")), "Xiaoming");
        AppDriver.tap(traveller.findViewById(R.id.ticket_passenger_btn));
        Intent check = shadowOf(traveller).getNextStartedActivity();
        assertEquals(TicketPassengerAlertActivity.class.getName(), check.getComponent().getClassName());
        Activity names = driver.start(check);
        List<String> shown = AppDriver.visibleTexts(names.getWindow().getDecorView());
        // The check screen shows the names typed as Wang and Xiaoming in upper case.
        assertTrue(shown.toString(), shown.contains("WANG") && shown.contains("XIAOMING"));
        AppDriver.tap(names.findViewById(R.id.title));
        // Results travel back by hand: the check's result finishes the traveller screen, whose own
        // result marks the traveller "已填寫" on the form.
        shadowOf(traveller).receiveResult(check, Activity.RESULT_OK, shadowOf(names).getResultIntent());
        assertTrue(traveller.isFinishing());
        shadowOf(form).receiveResult(passengers, Activity.RESULT_OK, shadowOf(traveller).getResultIntent());
        assertTrue(AppDriver.visibleTexts(form.getWindow().getDecorView()).contains("已填寫"));

        // the contact, then the pickup: without a store the form asks for one
        AppDriver.type(((EditText) form.findViewById(R.id.et_pilot_contact_name)), "王小明");
        AppDriver.type(((EditText) form.findViewById(R.id.et_pilot_contact_phone)), "0912345678");
        AppDriver.type(((EditText) form.findViewById(R.id.et_customer_contact_email)), "ming@example.com");
        AppDriver.tap(form.findViewById(R.id.order_bottom_ok_btn));
        AppDriver.idle(300);
        // Without a pickup store the submit raises the "請選擇 取件方式" alert; the first row of the
        // "store" dialog is then picked.
        assertTrue(alert(form), alert(form).contains("請選擇 取件方式"));
        AppDriver.tap(form.findViewById(R.id.layout_tk_pickup_store));
        AppDriver.idle(300);
        ListView stores = ((FragmentActivity) form).getSupportFragmentManager().findFragmentByTag("store").getView().findViewById(R.id.dialogList);
        // performItemClick needs the row's view, which exists only after the dialog has laid out
        // its list.
        stores.performItemClick(stores.getChildAt(0), 0, 0);
        AppDriver.idle(300);
        AppDriver.tap(form.findViewById(R.id.order_bottom_ok_btn));
        AppDriver.idle(300);
        WebViewDialog notice = (WebViewDialog) ((FragmentActivity) form).getSupportFragmentManager().findFragmentByTag("webViewDialog");
        // The notice is closed with tvCancel, and after idling the pay page must be the next
        // started activity.
        AppDriver.tap(notice.getView().findViewById(R.id.tvCancel));
        AppDriver.idle(1500);
        Intent pay = shadowOf(form).getNextStartedActivity();
        assertEquals(PMTNewMethodActivity.class.getName(), pay.getComponent().getClassName());
        // Reads the booked order straight from the backend's payment info path, keyed by the pay
        // intent's aesOrderNo, and checks that it names the product.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "/order/paymentinfo/" + pay.getStringExtra("aesOrderNo")).openConnection();
        c.setRequestMethod("POST");
        String order = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(order, order.contains("劍湖山樂園一日券"));
    }

    /** The product page's order bar is shown again when Android recreates the page (a turn of the phone). */
    @Test
    public void orderBarSurvivesRecreation() throws Exception {
        new MapDevice().asMapsModule();
        Activity prod = open("ezapp://activity/detail/TKT-ZOO-01");
        AppDriver.idle(500);
        // The button text before recreation is what the page must show again after recreateTop
        // rebuilds it.
        String ok = ((TextView) prod.findViewById(R.id.order_bottom_ok_btn)).getText().toString();
        // Android ends the page and starts it again from its saved state
        Activity again = driver.recreateTop();
        AppDriver.idle(500);
        assertEquals(ok, ((TextView) again.findViewById(R.id.order_bottom_ok_btn)).getText().toString());
    }

    /** A page that follows the photos through the top-level SliderListener alone. */
    public static class SliderHost extends FragmentActivity implements app.slider.SliderListener {
        /**
         * Page indexes in the order the slider reports them.
         */
        final List<Integer> shown = new java.util.ArrayList<>();
        @Override
        public void onSliderPositionChanged(int index) {
            shown.add(index);
        }
    }

    /** The product photo slider tells its page which photo is shown when it turns. */
    @Test
    public void sliderTellsTheTopLevelListenerOfThePageShown() {
        // The host is a bare FragmentActivity set up by Robolectric, so the only listener the
        // slider can reach is the activity itself.
        SliderHost host = org.robolectric.Robolectric.buildActivity(SliderHost.class).setup().get();
        app.slider.PhotoSliderFragment slider = new app.slider.PhotoSliderFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putStringArrayList("photoUrls", new java.util.ArrayList<>(java.util.Arrays.asList(
                backend.baseUrl() + "/zoo1.jpg", backend.baseUrl() + "/zoo2.jpg")));
        slider.setArguments(args);
        // commitNow attaches the slider at once, so setPosition acts on a created fragment.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, slider).commitNow();
        slider.setPosition(1);
        AppDriver.idle(100);
        // Exactly one report of 1 must arrive; an extra report at attach time would make the list
        // longer and fail.
        assertEquals(java.util.Arrays.asList(1), host.shown);
    }
}
