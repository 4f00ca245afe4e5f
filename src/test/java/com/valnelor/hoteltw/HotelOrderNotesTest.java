/*
 * Opens the assistance note and receipt screens directly, with the extras the contact screens
 * pass, and checks what each hands back as its activity result. The note screen must prefill its
 * text, trim what is typed and finish with RESULT_OK. The receipt screen must refuse a form that
 * lacks a zip code and an address and has a rejected company number; it shows an alert and stays
 * open. Once those fields are fixed, it returns result code 2 with the filled ReceiptModel. A
 * backend is started for each test and stopped after it.
 */
package com.valnelor.hoteltw;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valnelor.AppDriver;
import com.valnelor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The booking's assistance note and receipt screens, as the order contact screens open them. */
@RunWith(AppTestRunner.class)
public class HotelOrderNotesTest {
    private BackendStandIn backend;
    private final AppDriver driver = new AppDriver();

    @Before
    public void startBackend() throws Exception {
        // The loading dialog's flip animation never ends: frames run only as the driver lets time pass.
        ShadowChoreographer.setPaused(true);
        // Started before each test's activity launch and stopped again in @After, so neither test
        // sees the other's backend.
        backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void assistNoteComesBackTrimmed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HTOrderContactAssistActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("assist", "高樓層");
        Activity assist = driver.start(intent);
        EditText edit = assist.findViewById(R.id.ht_order_contact_assist_edit);
        // The note passed in under "assist" must already be in the edit box when the screen opens.
        assertEquals("高樓層", edit.getText().toString());
        // Typed with spaces at both ends to show the trimming; the inner text, including the
        // full-width comma, is kept as typed.
        AppDriver.type(edit, "  高樓層，禁菸房  ");
        AppDriver.tap(assist.findViewById(R.id.ht_order_contact_assist_ok_btn));
        // The result code and the result intent are read from the shadow after OK; isFinishing
        // confirms the screen closed itself.
        assertEquals(Activity.RESULT_OK, shadowOf(assist).getResultCode());
        assertEquals("高樓層，禁菸房", shadowOf(assist).getResultIntent().getStringExtra("assist"));
        assertTrue(assist.isFinishing());
    }

    @Test
    public void receiptNeedsZipAndAddressThenReturnsIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HTOrderContactReceiptActivity.class);
        intent.putExtra("type", 1);
        // An empty ReceiptModel is passed in, so every field starts blank.
        intent.putExtra("receipt", new ReceiptModel());
        Activity receipt = driver.start(intent);
        AppDriver.type(((EditText) receipt.findViewById(R.id.order_contact_receipt_company_name)), "樂旅科技");
        AppDriver.type(((EditText) receipt.findViewById(R.id.order_contact_receipt_company_no)), "12345678");
        AppDriver.tap(receipt.findViewById(R.id.order_contact_contact_ok_btn));
        // The refusal appears as a plain Dialog rather than an AlertDialog. Its text, in
        // ft_ticket_select_context, names every problem at once: zip, address and company number.
        Dialog alert = ShadowDialog.getLatestDialog();
        String message = ((TextView) alert.findViewById(R.id.ft_ticket_select_context)).getText().toString();
        assertTrue(message, message.contains("請選擇郵遞區號") && message.contains("請填寫地址") && message.contains("統一編號"));
        // After the refusal the screen must stay open for the user to correct the form.
        assertFalse(receipt.isFinishing());

        // A second company number replaces the first. The zip is then picked by the positive
        // button of the zip dialog, and 200 ms lets the pick take effect.
        AppDriver.type(((EditText) receipt.findViewById(R.id.order_contact_receipt_company_no)), "04595257");
        AppDriver.tap(receipt.findViewById(R.id.ht_order_contact_receipt_select_zip));
        AppDriver.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        AppDriver.idle(200);
        EditText address = receipt.findViewById(R.id.ht_order_contact_receipt_address);
        // append rather than type keeps whatever the zip pick already put in the address box,
        // which is why the check below only needs the address to end with the typed street.
        address.append("中正路1號");
        AppDriver.tap(receipt.findViewById(R.id.order_contact_contact_ok_btn));
        // On success this screen returns result code 2 rather than RESULT_OK.
        assertEquals(2, shadowOf(receipt).getResultCode());
        ReceiptModel back = (ReceiptModel) shadowOf(receipt).getResultIntent().getSerializableExtra("receipt");
        assertEquals("樂旅科技", back.titleName);
        assertEquals("04595257", back.titleId);
        // The test never chooses a particular zip, so the zip is only checked for being non-empty.
        assertFalse(back.titleZipCode.isEmpty());
        assertTrue(back.titleAddr, back.titleAddr.endsWith("中正路1號"));
    }
}
