/*
 * Opens tables of ezapp links through UrlTool.openUrl and checks which activity each one starts,
 * then resolves https links of the app's own hosts through resolveIntent. Each test gets its own
 * BackendStandIn at valnelor.api.domain. opens() boots the app from WelcomeActivity once per table
 * and opens every link from whatever screen is on top. As a result, a table's links run in order,
 * each from the stack the one before left. memberLinksOpenTheirScreens logs in first, so
 * member/level and game/giftlist reach member screens there but the login screen in
 * pageLinksOpenTheirScreens.
 */
package router;

import android.app.Application;
import android.content.Intent;

import com.valnelor.AppDriver;
import com.valnelor.AppTestRunner;
import com.valnelor.common.WelcomeActivity;
import com.valnelor.product.visa.VisaJobsTest;
import com.valnelor.tool.common.UrlTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;

/** Every kind of UrlTool route opens its screen, as a banner or pop-up of the home screen opens a link (UrlTool.openUrl). */
@RunWith(AppTestRunner.class)
public class UrlRoutesTest {
    /**
     * These are package prefixes that keep the tables short: P + "visa.VisaMainActivity" is
     * com.valnelor.product.visa.VisaMainActivity.
     */
    private static final String P = "com.valnelor.product.", W = "com.valnelor.common.webview.", M = "com.valnelor.member.";
    /**
     * HOME is expected where a link returns to the home screen, and LOGIN where a member link is
     * opened with no member logged in.
     */
    private static final String HOME = "com.valnelor.home.EzHomeBottomNavigationActivity", LOGIN = M + "login.MBRMarketingLoginActivity";
    private BackendStandIn backend;
    /**
     * The Robolectric application serves as the Context both for the start intent and for
     * resolveIntent.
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

    /** Opens each link from the screen on top, as the home screen's banners do, and checks the screen it opened. */
    private void opens(String[][] routes) throws Exception {
        // One driver serves the whole table, so its stack grows or is cleared as each link is
        // opened.
        AppDriver driver = new AppDriver();
        driver.start(new Intent(app, WelcomeActivity.class));
        for (String[] r : routes) {
            // The screen a link starts should sit at index below, even if it then opens its own
            // screen on top. For example, with only home on the stack, below is 1: a link that
            // starts X, which then opens an intro, leaves 3 screens and index 1 is checked. If the
            // link clears the task down to home, the size is 1, and min(1, 0) checks index 0.
            int below = driver.stack.size();
            // The link is opened from the current top, as the home screen's banners and pop-ups
            // open theirs.
            new UrlTool().openUrl(driver.top(), r[0]);
            try {
                driver.settle();
            } catch (RuntimeException e) {
                // Rethrowing with the link as the message shows which table row made the screen
                // fail to start.
                throw new AssertionError(r[0], e);
            }
            // the screen started first (a screen may open its own intro on top; home clears the task)
            assertEquals(r[0], r[1], driver.stack.get(Math.min(below, driver.stack.size() - 1)).get().getClass().getName());
        }
    }

    @Test
    public void tourLinksOpenTheirScreens() throws Exception {
        // Results, keywords and product links of a line share one screen each. For example, both
        // vacation/results and vacation/keywords reach FRNResultsActivity, and introduction and p
        // links reach FRNProdActivity.
        opens(new String[][]{
                {"ezapp://vacation", P + "vacation.frn.FRNMainActivity"},
                {"ezapp://vacation/results/SEL?availableOnly=true", P + "vacation.frn.FRNResultsActivity"},
                {"ezapp://vacation/keywords", P + "vacation.frn.FRNResultsActivity"},
                {"ezapp://vacation/introduction/VDR0000101", P + "vacation.frn.FRNProdActivity"},
                {"ezapp://vacation/p/FRN-TYO-01", P + "vacation.frn.FRNProdActivity"},
                {"ezapp://vacation/cruise", P + "vacation.liner.LNRMainIndexActivity"},
                {"ezapp://fit", P + "vacation.frt.FRTMainActivity"},
                {"ezapp://fit/results/TPE/TYO", P + "vacation.frt.FRTResultsActivity"},
                {"ezapp://fit/keywords?keyword=東京", P + "vacation.frt.FRTResultsActivity"},
                {"ezapp://fit/introduction/FRT-TYO-01", P + "vacation.frt.FRTProdActivity"},
                {"ezapp://trip", P + "vacation.traveltw.TWMainActivity"},
                {"ezapp://trip/keywords?keyword=花蓮", P + "vacation.traveltw.TWResultsActivity"},
                {"ezapp://trip/introduction/TW-HUN-01", P + "vacation.traveltw.TWProdActivity"},
                {"ezapp://trip/p/TW-HUN-01", P + "vacation.traveltw.TWProdActivity"},
                {"ezapp://trip/project/P1", P + "vacation.traveltw.TWResultsActivity"},
                {"ezapp://trip/combine/C1", P + "vacation.traveltw.TWResultsActivity"}});
    }

    @Test
    public void ticketSightAndVisaLinksOpenTheirScreens() throws Exception {
        opens(new String[][]{
                {"ezapp://activity", P + "ticket.TicketMainActivity"},
                {"ezapp://activity/results?q=親子", P + "ticket.result.TicketResultsActivity"},
                {"ezapp://activity/detail/TKT-ZOO-01", P + "ticket.prod.TicketProdActivity"},
                {"ezapp://activity/thsrc/index", P + "ticketHsr.TicketHsrMainActivity"},
                {"ezapp://activity/thsrc/results", P + "ticketHsr.TicketHsrResultActivity"},
                {"ezapp://sight/P001", P + "sight.AttractionDetailActivity"},
                {"ezapp://visa", P + "visa.VisaMainActivity"},
                {"ezapp://visa/results", P + "visa.VisaResultActivity"},
                {"ezapp://visa/passport/results", P + "visa.PassportResultActivity"},
                {"ezapp://visa/detail/VISA-JP-01", P + "visa.VisaPassportProdActivity"}});
    }

    @Test
    public void pageLinksOpenTheirScreens() throws Exception {
        // These run with no member logged in, so member/level and game/giftlist are expected to
        // stop at LOGIN.
        opens(new String[][]{
                {"ezapp://branches", W + "WebViewStoreActivity"},
                {"ezapp://faq", W + "WebViewFaqActivity"},
                {"ezapp://insurance", W + "WebViewInsuranceActivity"},
                {"ezapp://esun/apply", W + "WebViewMemberActivity"},
                {"ezapp://packages", P + "vacation.fxh.FXHWebViewActivity"},
                {"ezapp://wp.me/p1", W + "WebViewEventActivity"},
                {"ezapp://game/web/xmas", W + "WebViewEventActivity"},
                {"ezapp://event/webview/www.tourapp.example/event/winter", W + "WebViewEventActivity"},
                {"ezapp://event/fwebview/www.tourapp.example/event/E1", W + "WebViewEventActivity"},
                {"ezapp://event/ad/summer-sale", "com.valnelor.common.ad.common.AdMainActivity"},
                {"ezapp://flight", "com.valnelor.shanghai.hybrid.H5Container"}, // a hotel link: HotelFlightLinkTest
                {"ezapp://member/level", LOGIN},
                {"ezapp://game/giftlist", LOGIN},
                {"ezapp://home", HOME}});
    }

    @Test
    public void memberLinksOpenTheirScreens() throws Exception {
        // This must run before opens(), so that every member link below finds a logged-in member.
        // member/orderPage and member itself are expected to end at HOME.
        VisaJobsTest.login();
        opens(new String[][]{
                {"ezapp://member/evoucher", M + "MBRElectronicDocActivity"},
                {"ezapp://member/discount", M + "MBRCouponMainActivity"},
                {"ezapp://member/like", M + "MBRCollectionActivity"},
                {"ezapp://member/paymentInfo/ORD202612130001", M + "order.MBROrderDetailActivity"},
                {"ezapp://member/level", M + "MBRLevelActivity"},
                {"ezapp://member/esun", M + "esunBank.MBREsunBankActivity"},
                {"ezapp://member/esun/cardlink", M + "esunBank.MBREsunBankActivity"},
                {"ezapp://member/payPage/A1", "com.valnelor.payment.PMTNewMethodActivity"},
                {"ezapp://game/lottery/spring", "com.valnelor.game.lottery.GameActivity"},
                {"ezapp://game/giftlist", "com.valnelor.game.GiftsListActivity"},
                {"ezapp://game/gift/1", "com.valnelor.game.GiftDetailActivity"},
                {"ezapp://game/redenvelope", "com.valnelor.game.redEnvelope.RedEnvelopeMainActivity"},
                {"ezapp://game/luckydraw/newyear", "com.valnelor.game.luckydraw.GameLotteryOnceActivity"},
                {"ezapp://game/catchcoin", "com.valnelor.game.catchcoin.CatchGameActivity"},
                {"ezapp://member/orderPage", HOME},
                {"ezapp://member", HOME}});
    }

    /** A page of the app's own web hosts, opened from a web page, opens in the app. */
    @Test
    public void webLinksOfTheAppsHostsOpenInTheApp() {
        // Only resolveIntent is called here, so no activity starts, and neither the driver nor
        // settle is needed.
        String[][] links = {
                {"https://vacation.tourapp.example/introduction/VDR0000101", P + "vacation.frn.FRNProdActivity"},
                {"https://fit.tourapp.example/introduction/FRT-TYO-01", P + "vacation.frt.FRTProdActivity"},
                {"https://trip.tourapp.example/introduction/TW-HUN-01", P + "vacation.traveltw.TWProdActivity"},
                {"https://activity.tourapp.example/detail/TKT-ZOO-01", P + "ticket.prod.TicketProdActivity"},
                {"https://hotel.booking.example/tw/taipei", "com.valnelor.shanghai.hybrid.H5Container"}};
        for (String[] l : links) {
            // The third argument "h5" marks the link as opened from a web page. Only the class
            // name of the intent's component is compared.
            assertEquals(l[0], l[1], new UrlTool().resolveIntent(l[0], app, "h5").getComponent().getClassName());
        }
        // With a null third argument, the ezapp introduction link keeps its product number in the
        // apiUrl extra: FRN-TYO-01 gives "/vacation/frn/ezdetail/FRN-TYO-01".
        assertEquals("/vacation/frn/ezdetail/FRN-TYO-01", new UrlTool().resolveIntent("ezapp://vacation/introduction/FRN-TYO-01", app, null).getStringExtra("apiUrl"));
    }
}
