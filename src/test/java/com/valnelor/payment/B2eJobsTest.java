package com.valnelor.payment;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valnelor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** An employee claims the company subsidy for an order: wrong data opens the check page, right data pays the order. */
@RunWith(RobolectricTestRunner.class)
public class B2eJobsTest extends PayTestBase {

    /** Fills one traveller's form: employee, employee number, amount. */
    private void fill(PaymentOptionFragment form, String empId, String amount) {
        ViewGroup root = (ViewGroup) form.getView();
        ((ViewGroup) root.findViewById(R.id.paymentTypeLayout)).getChildAt(0).performClick();
        ((EditText) root.findViewById(R.id.empIdLayout).findViewWithTag("input")).setText(empId);
        ((EditText) root.findViewById(R.id.amtLayout).findViewWithTag("input")).setText(amount);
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

        fill((PaymentOptionFragment) claim.getSupportFragmentManager().findFragmentByTag("b2ePassenger_0"), "E1002", "899");
        fill((PaymentOptionFragment) claim.getSupportFragmentManager().findFragmentByTag("b2ePassenger_1"), "E1002", "899");
        claim.submitButton.performClick();
        until(() -> driver.top() instanceof PMTB2eInfoCheckActivity);
        Activity check = driver.top();
        assertTrue("top is " + check, check instanceof PMTB2eInfoCheckActivity);
        assertTrue(texts(check), texts(check).contains("資料有誤"));
        check.findViewById(R.id.close_button).performClick();
        driver.settle();
        assertTrue(driver.top() == claim);
        assertTrue(call("POST", "/order/paymentinfo/" + orderNo, "{}").get("isNonPaid").getAsBoolean());

        fill((PaymentOptionFragment) claim.getSupportFragmentManager().findFragmentByTag("b2ePassenger_0"), "E1001", "899");
        fill((PaymentOptionFragment) claim.getSupportFragmentManager().findFragmentByTag("b2ePassenger_1"), "E1001", "899");
        claim.submitButton.performClick();
        until(() -> dialogTexts(claim).contains("補助款扣款成功"));
        confirmDialog(claim, "補助款扣款成功");
        Activity result = driver.top();
        assertTrue("top is " + result, result instanceof PMTResultActivity);
        assertTrue(texts(result), texts(result).contains("補助款申請成功"));
        assertFalse(call("POST", "/order/paymentinfo/" + orderNo, "{}").get("isNonPaid").getAsBoolean());
    }
}
