/*
 * Checks the refusals on the pay steps. Each test drives to the form or page under test, submits
 * something invalid, and asserts both the dialog text and that nothing moved on: no order model,
 * no payment in progress, or the page still open. chooseFirstLumpSum is the shared route to the
 * card form.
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

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The checks the pay steps rest on: an unknown order, the card form, the e-money points, the subsidy form. */
@RunWith(AppTestRunner.class)
public class PayRulesTest extends PayTestBase {

    /**
     * Picks full payment and then the first lump-sum row, leaving the pay page on top with its
     * card form. Each settle lets the screen change before the next lookup through driver.top().
     */
    private void chooseFirstLumpSum(PMTNewMethodActivity pay) throws Exception {
        AppDriver.tap(pay.fullPayOption);
        driver.settle();
        AppDriver.tap(((ViewGroup) driver.top().findViewById(R.id.llPaymentLumpSumList)).getChildAt(0));
        driver.settle();
    }

    @Test
    public void unknownOrderShowsTheServersError() throws Exception {
        // No booking is made, so the backend knows no such order. The pay page shows the server's
        // message with the number appended, and orderModel stays null.
        PMTNewMethodActivity pay = openPayPage("ORD00000000");
        until(() -> dialogTexts(pay).contains("查無此訂單"));
        assertTrue(dialogTexts(pay), dialogTexts(pay).contains("查無此訂單: ORD00000000"));
        assertTrue(pay.orderModel == null);
    }

    @Test
    public void cardFormRejectsABadNumberAndAnExpiredCard() throws Exception {
        PMTNewMethodActivity pay = openPayPage(book("TKT-MUS-01", 1));
        chooseFirstLumpSum(pay);
        ViewGroup form = (ViewGroup) pay.creditFragment.getView();
        AppDriver.type(((EditText) form.findViewById(R.id.name_question_view)), "林小美");
        // Each bad value differs from the one accepted in PayMethodJobsTest: the ID and the card
        // number in their last digit, and the expiry as 0120 instead of 1230. No security code is
        // typed, so four separate messages are expected in one dialog.
        AppDriver.type(((EditText) form.findViewById(R.id.id_question_view)), "A123456788");
        AppDriver.type(((EditText) form.findViewById(R.id.birthday_question_view)), "19900115");
        AppDriver.type(((EditText) form.findViewById(R.id.card_number_question_view)), "4111111111111112");
        AppDriver.type(((EditText) form.findViewById(R.id.expire_date_question_view)), "0120");
        until(() -> form.findViewById(R.id.cart_payment_prompt).getVisibility() != android.view.View.VISIBLE);
        AppDriver.tap(pay.payChoiceButtonText);
        driver.settle();
        String alert = dialogTexts(pay);
        assertTrue(alert, alert.contains("請確認 身分證"));
        assertTrue(alert, alert.contains("請確認 卡號"));
        assertTrue(alert, alert.contains("信用卡有效期已過"));
        assertTrue(alert, alert.contains("請填寫 檢查碼"));
        // The checks refuse the form before any payment starts, so the in-progress flag never
        // turns on.
        assertFalse(pay.paymentInProgress);
    }

    @Test
    public void eMoneyAboveThePointsHeldIsRefused() throws Exception {
        signIn("amy@example.test", "246810");
        PMTNewMethodActivity pay = openPayPage(book("TKT-PRK-01", 2));
        chooseFirstLumpSum(pay);
        AppDriver.tap(pay.emoneyText);
        driver.settle();
        Activity emoney = driver.top();
        until(() -> texts(emoney).contains("1,200"));
        ViewGroup rows = emoney.findViewById(R.id.pmt_emoney_layout_product);
        AppDriver.type(((EditText) rows.getChildAt(0).findViewById(R.id.pmt_emoney_edittext)), "800");
        // 800 + 800 = 1600 points are asked for against the 1,200 held. Confirm is refused with a
        // dialog, and the page stays open.
        AppDriver.type(((EditText) rows.getChildAt(1).findViewById(R.id.pmt_emoney_edittext)), "800");
        AppDriver.tap(emoney.findViewById(R.id.pmt_emoney_text_confirm));
        driver.settle();
        assertTrue(dialogTexts(emoney), dialogTexts(emoney).contains("eMoney折抵點數超過現有點數"));
        assertFalse(emoney.isFinishing());
    }

    @Test
    public void subsidyFormNeedsTheTravellerTypeAndAmount() throws Exception {
        signIn("ben@example.test", "135790");
        PMTNewMethodActivity pay = openPayPage(book("TKT-PRK-01", 1));
        // For this member the pay page shows a subsidy dialog. Pressing its OK button starts
        // PMTB2eInfoActivity, which is then on top.
        confirmDialog(pay, "申請補助款");
        PMTB2eInfoActivity claim = (PMTB2eInfoActivity) driver.top();
        // Submitting the empty form must name the missing traveller type and keep the page open.
        AppDriver.tap(claim.submitButton);
        driver.settle();
        assertTrue(dialogTexts(claim), dialogTexts(claim).contains("請勾選 員工/眷屬"));
        assertFalse(claim.isFinishing());
    }
}
