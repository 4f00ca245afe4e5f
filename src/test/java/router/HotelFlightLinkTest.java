/*
 * Checks that a hotel deep link and the home screen's flight tile each end in H5Container with the
 * page URL it should load. Every test starts its own BackendStandIn and puts its address in the
 * valnelor.api.domain system property before any screen starts. The server stops after the test.
 */
package router;

import android.app.Activity;
import android.content.Intent;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.common.WelcomeActivity;
import com.valnelor.home.EzHomeBottomNavigationActivity;
import com.valnelor.shanghai.hybrid.H5Container;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Hotel and flight links open the page that IntentAdapter gives, in the web container. */
@RunWith(AppTestRunner.class)
public class HotelFlightLinkTest {
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the server pick a free port, so the tests never need a fixed one. A new
        // instance per test also means no orders or other data carry over from an earlier test.
        backend = BackendStandIn.start(0);
        // This must be set before the driver starts any activity, because the app's requests are
        // meant to reach the server started above.
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        // Releases the port and the server's threads, so the next test's server starts clean.
        backend.stop();
    }

    @Test
    public void pushHotelLinkOpensHotelPage() throws Exception {
        // startRedirect returns the activity left on top once the link has been handled.
        Activity top = new AppDriver().startRedirect("ezapp://hotel/tw/taipei?checkin=20270105");
        assertTrue("top is " + top, top instanceof H5Container);
        assertEquals("https://hotel.booking.example/tw/taipei?checkin=20270105",
                top.getIntent().getStringExtra("load url"));
    }

    @Test
    public void homeFlightTileOpensFlightPage() throws Exception {
        AppDriver driver = new AppDriver();
        driver.start(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        // The cast relies on the welcome screen having handed over to the home screen by the time
        // start returns; any other screen makes it throw.
        EzHomeBottomNavigationActivity home = (EzHomeBottomNavigationActivity) driver.top();
        AppDriver.tap(home.findViewById(R.id.inter_train_btn));
        // The tap only starts the next activity; settle lets it come up, so that top() reports the
        // container and not the home screen.
        driver.settle();
        Activity top = driver.top();
        assertTrue("top is " + top, top instanceof H5Container);
        assertEquals("https://flight.booking.example/", top.getIntent().getStringExtra("load url"));
        // Besides the URL, the text 機票 must show in the container's view tree, which proves the
        // page's views were built.
        assertTrue(AppDriver.visibleTexts(top.getWindow().getDecorView()).contains("機票"));
    }
}
