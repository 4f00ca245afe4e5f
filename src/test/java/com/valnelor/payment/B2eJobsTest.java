/*
 * Tests the employee subsidy payment on top of PayTestBase, which supplies sign-in, booking, the
 * pay page and direct backend calls. Each test books TKT-PRK-01 for two or three travellers, then
 * opens the claim screen from the pay page. One PaymentOptionFragment is filled per traveller,
 * each found by the tag b2ePassenger_ plus its index. The three-traveller claims go through
 * claimNeedingTheTextMessage, which stores the claim screen in the shared claim field. backToClaim
 * then relies on that field to hand the code page's answer back. Whether the order is paid is read
 * from the isNonPaid flag of /order/paymentinfo.
 */
package com.valnelor.payment;

import com.valnelor.AppDriver;
import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valnelor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An employee claims the company subsidy: wrong data opens the check page, right data pays; a large claim needs the text-message check or the staff review. */
@RunWith(AppTestRunner.class)
public class B2eJobsTest extends PayTestBase {

    /** Fills one traveller's form: employee, employee number, amount. */
    private void fill(PaymentOptionFragment form, String empId, String amount) {
        // Taps the first child of paymentTypeLayout, then types into the EditTexts tagged input
        // inside the employee-number and amount layouts. The fragment must already have its view.
        ViewGroup root = (ViewGroup) form.getView();
        AppDriver.tap(((ViewGroup) root.findViewById(R.id.paymentTypeLayout)).getChildAt(0));
        AppDriver.type(((EditText) root.findViewById(R.id.empIdLayout).findViewWithTag("input")), empId);
        AppDriver.type(((EditText) root.findViewById(R.id.amtLayout).findViewWithTag("input")), amount);
    }

    @Test
    public void employeeClaimsTheSubsidyAndTheOrderIsPaid() throws Exception {
        signIn("ben@example.test", "135790");
        String orderNo = book("TKT-PRK-01", 2);
        PMTNewMethodActivity pay = openPayPage(orderNo);
        assertTrue(texts(pay), texts(pay).contains("山海科技 補助款可申請"));
        confirmDialog(pay, "申請補助款");
        Activity info = driver.top();
        assertTrue("top is " + info, info instanceof PMTB2eInfoActivity);
        PMTB2eInfoActivity claim = (PMTB2eInfoActivity) info;

        // E1002 with 899 for each of two travellers is refused. The check page names the
        // mismatched employee number, and once it is closed the claim screen is back on top with
        // the order still unpaid.
        fill((PaymentOptionFragment) claim.getSupportFragmentManager().findFragmentByTag("b2ePassenger_0"), "E1002", "899");
        fill((PaymentOptionFragment) claim.getSupportFragmentManager().findFragmentByTag("b2ePassenger_1"), "E1002", "899");
        AppDriver.tap(claim.submitButton);
        until(() -> driver.top() instanceof PMTB2eInfoCheckActivity);
        Activity check = driver.top();
        assertTrue("top is " + check, check instanceof PMTB2eInfoCheckActivity);
        assertTrue(texts(check), texts(check).contains("資料有誤") && texts(check).contains("員工編號與公司資料不符"));
        AppDriver.tap(check.findViewById(R.id.close_button));
        driver.settle();
        assertTrue(driver.top() == claim);
        assertTrue(call("POST", "/order/paymentinfo/" + orderNo, "{}").get("isNonPaid").getAsBoolean());

        // The same two forms refilled with E1001 are accepted. The success dialog is confirmed,
        // the result page shows, and the order turns paid.
        fill((PaymentOptionFragment) claim.getSupportFragmentManager().findFragmentByTag("b2ePassenger_0"), "E1001", "899");
        fill((PaymentOptionFragment) claim.getSupportFragmentManager().findFragmentByTag("b2ePassenger_1"), "E1001", "899");
        AppDriver.tap(claim.submitButton);
        until(() -> dialogTexts(claim).contains("補助款扣款成功"));
        confirmDialog(claim, "補助款扣款成功");
        Activity result = driver.top();
        assertTrue("top is " + result, result instanceof PMTResultActivity);
        assertTrue(texts(result), texts(result).contains("補助款申請成功"));
        assertFalse(call("POST", "/order/paymentinfo/" + orderNo, "{}").get("isNonPaid").getAsBoolean());
    }

    /**
     * Set by claimNeedingTheTextMessage and read by backToClaim and the tests, so within a test
     * those reads must come after that call.
     */
    private PMTB2eInfoActivity claim;

    /** A claim of 3 x 899 (from the employer's otpFrom on): the check page, its code sent to the booker's mobile, the code page. */
    private PMTB2eVerifyNumberActivity claimNeedingTheTextMessage(String orderNo) throws Exception {
        confirmDialog(openPayPage(orderNo), "申請補助款");
        claim = (PMTB2eInfoActivity) driver.top();
        for (int i = 0; i < 3; i++) {
            fill((PaymentOptionFragment) claim.getSupportFragmentManager().findFragmentByTag("b2ePassenger_" + i), "E1001", "899");
        }
        AppDriver.tap(claim.submitButton);
        // The claim totals 3 x 899 = 2697. The wait ends once the claim screen has started its
        // next activity, which must be the check page showing the masked mobile number.
        until(() -> shadowOf(claim).peekNextStartedActivity() != null);
        Activity check = driver.top();
        assertTrue("top is " + check, check instanceof PMTB2eCheckNumberActivity);
        assertTrue(texts(check), texts(check).contains("目前的手機號碼 09***02"));
        AppDriver.tap(check.findViewById(R.id.register_btn));
        until(() -> shadowOf(check).peekNextStartedActivity() != null);
        assertTrue(dialogTexts(check), driver.top() instanceof PMTB2eVerifyNumberActivity);
        PMTB2eVerifyNumberActivity verify = (PMTB2eVerifyNumberActivity) driver.top();
        assertTrue(texts(verify), texts(verify).contains("驗證碼已發送至 09***02"));
        return verify;
    }

    /** CLEAR_TOP | SINGLE_TOP: Android hands the intent the code page starts to the claim screen under the check pages. */
    private android.content.Intent backToClaim(Activity verify) throws Exception {
        // Polls up to 100 times, idling 100 each time, for the code page to start its next
        // activity. getNextStartedActivity then takes that intent off the queue.
        for (int i = 0; i < 100 && shadowOf(verify).peekNextStartedActivity() == null; i++) {
            com.valnelor.AppDriver.idle(100);
        }
        android.content.Intent back = shadowOf(verify).getNextStartedActivity();
        assertEquals(PMTB2eInfoActivity.class.getName(), back.getComponent().getClassName());
        // The intent is delivered by hand through newIntent to the stack entry whose activity is
        // the claim. This way the claim screen receives the extras the code page set, as it would
        // through onNewIntent.
        driver.stack.stream().filter(c -> c.get() == claim).findFirst().get().newIntent(back);
        return back;
    }

    @Test
    public void largeClaimIsPaidAfterTheTextMessageCheck() throws Exception {
        signIn("ben@example.test", "135790");
        String orderNo = book("TKT-PRK-01", 3);
        PMTB2eVerifyNumberActivity verify = claimNeedingTheTextMessage(orderNo);
        // 000000 is refused with the wrong-code and failed-verification dialog, which is confirmed
        // before the right code is typed.
        AppDriver.type(verify.verificationEt, "000000");
        AppDriver.tap(verify.registerBtn);
        until(() -> dialogTexts(verify).contains("驗證碼錯誤"));
        assertTrue(dialogTexts(verify), dialogTexts(verify).contains("驗證失敗"));
        confirmDialog(verify, "驗證碼錯誤");

        AppDriver.type(verify.verificationEt, "135790"); // ben's code (members.json)
        AppDriver.tap(verify.registerBtn);
        // The intent back carries isOTPok true. The claim then completes the payment, and the
        // order is paid.
        assertTrue(backToClaim(verify).getBooleanExtra("isOTPok", false));
        until(() -> dialogTexts(claim).contains("補助款扣款成功"));
        confirmDialog(claim, "補助款扣款成功");
        Activity result = driver.top();
        assertTrue("top is " + result, result instanceof PMTResultActivity);
        assertFalse(call("POST", "/order/paymentinfo/" + orderNo, "{}").get("isNonPaid").getAsBoolean());
    }

    @Test
    public void claimWithoutTheCodeGoesToTheStaffReview() throws Exception {
        signIn("ben@example.test", "135790");
        String orderNo = book("TKT-PRK-01", 3);
        PMTB2eVerifyNumberActivity verify = claimNeedingTheTextMessage(orderNo);
        // otherMsgTv skips the code, so the intent back carries isGuestAgree and the claim moves
        // to the review page. Its inc view leads to a result that promises a review of 2697, three
        // claims of 899. The order stays unpaid.
        AppDriver.tap(verify.otherMsgTv);
        assertTrue(backToClaim(verify).getBooleanExtra("isGuestAgree", false));
        until(() -> shadowOf(claim).peekNextStartedActivity() != null);
        Activity review = driver.top();
        assertTrue("top is " + review, review instanceof PMTB2eHumanResultActivity);
        assertTrue(texts(review), texts(review).contains("補助款申請已送出") && texts(review).contains("審核中"));
        AppDriver.tap(review.findViewById(R.id.inc));
        driver.settle();
        Activity result = driver.top();
        assertTrue("top is " + result, result instanceof PMTResultActivity);
        assertTrue(texts(result), texts(result).contains("專員審核補助款 2697 元後將為您扣抵"));
        assertTrue(call("POST", "/order/paymentinfo/" + orderNo, "{}").get("isNonPaid").getAsBoolean());
    }
}
