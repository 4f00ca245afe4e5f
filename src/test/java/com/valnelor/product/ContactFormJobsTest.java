/*
 * Exercises the two forms that the order contact screens open: the receipt title form and the
 * postal address form. Each form is first started alone with the extras its caller passes, and
 * both are then opened from the visa order contact screen. A confirm with missing or invalid input
 * must show a dialog and keep the form open. Valid input must finish the form with a result intent
 * carrying the entered values. The last test checks the round trip: the contact screen stores the
 * returned address in its booking model and shows the returned title.
 */
package com.valnelor.product;

import com.valnelor.AppDriver;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.valnelor.R;
import com.valnelor.member.order.model.ReceiptModel;
import com.valnelor.payment.PayTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order's receipt title and postal address, opened as the order contact screens open them. */
@RunWith(AppTestRunner.class)
public class ContactFormJobsTest extends PayTestBase {

    /** The receipt screen's fields: name label, name, tax id label, tax id, clear, confirm. */
    private static ViewGroup receiptFields(OrderContactReceiptActivity screen) {
        // The receipt fields are reached by position. The content view's first child is the form,
        // and the form's last child holds the fields.
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup fields = (ViewGroup) form.getChildAt(form.getChildCount() - 1);
        // That last child may be a ScrollView; unwrapping it lets callers index the fields
        // directly: 1 is the name, 3 the tax id and 5 the confirm button.
        return fields instanceof android.widget.ScrollView ? (ViewGroup) fields.getChildAt(0) : fields;
    }

    @Test
    public void receiptTitleNeedsNameAndAValidTaxId() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderContactReceiptActivity.class);
        // An empty ReceiptModel starts the form blank.
        intent.putExtra("receipt", new ReceiptModel());
        OrderContactReceiptActivity screen = (OrderContactReceiptActivity) driver.start(intent);
        ViewGroup fields = receiptFields(screen);
        EditText name = (EditText) fields.getChildAt(1);
        EditText taxId = (EditText) fields.getChildAt(3);
        Button confirm = (Button) fields.getChildAt(5);

        // 04595258 fails the company id check and the name is empty, so one confirm must report
        // both problems at once and keep the screen open.
        AppDriver.type(taxId, "04595258");
        AppDriver.tap(confirm);
        driver.settle();
        assertTrue(dialogTexts(screen), dialogTexts(screen).contains("請填寫 公司抬頭"));
        assertTrue(dialogTexts(screen), dialogTexts(screen).contains("請確認 統一編號"));
        assertFalse(screen.isFinishing());

        AppDriver.type(name, "山海旅行社");
        // 04595257 passes the company id check (see IdValidatorTest), so with a name filled in,
        // the confirm finishes the form.
        AppDriver.type(taxId, "04595257");
        AppDriver.tap(confirm);
        assertTrue(screen.isFinishing());
        // The filled ReceiptModel comes back under the same receipt key it was passed in under.
        ReceiptModel receipt = (ReceiptModel) shadowOf(screen).getResultIntent().getSerializableExtra("receipt");
        assertEquals("04595257", receipt.titleId);
        assertEquals("山海旅行社", receipt.titleName);
    }

    @Test
    public void postalAddressNeedsZipAndAddress() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostInfoActivity.class);
        intent.putExtra("name", "林小美");
        intent.putExtra("zipCd", "");
        intent.putExtra("address", "");
        // With an empty zip, an empty address and isMemberClicked false, the form starts blank, so
        // the first confirm must show the message for both fields being missing.
        intent.putExtra("isMemberClicked", false);
        androidx.fragment.app.FragmentActivity screen = (androidx.fragment.app.FragmentActivity) driver.start(intent);
        assertTrue(texts(screen), texts(screen).contains("林小美"));
        Button confirm = screen.findViewById(R.id.post_info_comfirn);
        AppDriver.tap(confirm);
        driver.settle();
        assertTrue(dialogTexts(screen), dialogTexts(screen).contains(screen.getString(R.string.POST_INFO_ERROR_MESSAGE_FOR_BLANK_OF_BOTH)));

        // the zip code comes from the city and area picker, which also starts the address
        AppDriver.tap(screen.findViewById(R.id.post_info_zip_code));
        // Tapping the zip field opens an AlertDialog picker. Accepting its current choice fills
        // the zip and starts the address with the city and area.
        android.app.AlertDialog picker = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        AppDriver.tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        driver.settle();
        String zip = ((android.widget.TextView) screen.findViewById(R.id.post_info_zip_code)).getText().toString();
        EditText address = screen.findViewById(R.id.post_info_address);
        String cityArea = address.getText().toString();
        // Any three-digit zip is accepted, because the test takes whatever the picker's current
        // choice yields.
        assertTrue(zip, zip.matches("\\d{3}"));
        // The street part is typed with spaces. The expected result below has none, so the form
        // must strip them: "X 重慶南路一段 1 號" comes back as "X重慶南路一段1號".
        AppDriver.type(address, cityArea + " 重慶南路一段 1 號");
        AppDriver.tap(confirm);
        assertTrue(screen.isFinishing());
        assertEquals(zip, shadowOf(screen).getResultIntent().getStringExtra("zipCode"));
        assertEquals(cityArea + "重慶南路一段1號", shadowOf(screen).getResultIntent().getStringExtra("address"));
    }

    /** The visa order's contact screen opens both forms and takes back what they give: the address into the order, the title onto the screen. */
    @Test
    public void contactScreenTakesBackTheAddressAndTheReceiptTitle() throws Exception {
        // The visa contact screen is given a product, a quantity, an ECommerceModel and a
        // departure date 30 days ahead as yyyyMMdd, made from LocalDate's ISO text with its dashes
        // removed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.valnelor.product.visa.VisaOrderContactActivity.class)
                .putExtra("prodNo", "VISA-JP-01").putExtra("docType", "visa").putExtra("qty", 1)
                .putExtra("fromDt", java.time.LocalDate.now().plusDays(30).toString().replace("-", ""))
                .putExtra("ecommerce", new com.valnelor.tool.event.ECommerceModel());
        com.valnelor.product.visa.VisaOrderContactActivity contact = (com.valnelor.product.visa.VisaOrderContactActivity) driver.start(intent);
        // The post row opens PostInfoActivity. The test fills it as
        // postalAddressNeedsZipAndAddress does, but without spaces.
        AppDriver.tap(contact.findViewById(R.id.visa_order_contact_post_layout));
        driver.settle();
        PostInfoActivity post = (PostInfoActivity) driver.top();
        AppDriver.tap(post.findViewById(R.id.post_info_zip_code));
        AppDriver.tap(((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        driver.settle();
        EditText address = post.findViewById(R.id.post_info_address);
        AppDriver.type(address, address.getText() + "重慶南路一段1號");
        AppDriver.tap(post.findViewById(R.id.post_info_comfirn));
        // The dialog texts serve as the failure message, so a refused address shows why the form
        // stayed open.
        assertTrue(dialogTexts(post), post.isFinishing());
        // Settling delivers the form's result to the contact screen, which must switch its take
        // type to POST and keep the address.
        driver.settle();
        assertEquals("POST", contact.getBookingModel().getTakeType());
        assertEquals(address.getText().toString(), contact.getBookingModel().getPostAddr());

        // The title row opens the receipt form, whose fields are found by the same positions as in
        // receiptFields.
        AppDriver.tap(contact.findViewById(R.id.visa_order_contact_invoice_info_title_linearlayout));
        driver.settle();
        OrderContactReceiptActivity receipt = (OrderContactReceiptActivity) driver.top();
        ViewGroup fields = receiptFields(receipt);
        AppDriver.type(((EditText) fields.getChildAt(1)), "山海旅行社");
        AppDriver.type(((EditText) fields.getChildAt(3)), "04595257");
        AppDriver.tap(fields.getChildAt(5));
        driver.settle();
        // After the result comes back, the title text view must show both the company name and the
        // tax id.
        String shown = ((android.widget.TextView) contact.findViewById(R.id.visa_order_contact_invoice_info_title_textview)).getText().toString();
        assertTrue(shown, shown.contains("山海旅行社") && shown.contains("04595257"));
    }
}
