/*
 * Drives the discount-code screens for a signed-in member against the test backend. A code typed
 * into the order's discount list is either rejected or claimed. A claimed code is offered only on
 * orders that meet its minimum. A chosen code comes back to the caller and lowers the ticket
 * order's total all the way to the pay page. select builds the intent extras the order flow sends,
 * usable lays out the first page's list so its rows exist as children, and buttons walks a
 * window's view tree for shown buttons.
 */
package com.valnelor.payment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.payment.b2ecoupon.DiscountPopupActivity;
import com.valnelor.payment.b2ecoupon.DiscountSelectActivity;
import com.valnelor.payment.b2ecoupon.model.DiscountCodesModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A member keys in a discount code on the order's discount list; a known code is claimed, opened in the pop-up and used for the order. */
@RunWith(AppTestRunner.class)
public class DiscountJobsTest extends PayTestBase {

    /**
     * Collects, depth first and in child order, every Button under v whose isShown is true, so a
     * hidden button or one inside a hidden parent is left out. A ViewGroup is both checked and
     * descended into. The result is an empty list, not null, when nothing matches.
     */
    private static java.util.List<Button> buttons(View v) {
        java.util.List<Button> out = new java.util.ArrayList<>();
        if (v instanceof Button && v.isShown()) {
            out.add((Button) v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.addAll(buttons(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The order's discount list, with the extras DiscountFragment.openDiscountSelect gives it for a ticket order of the amount. */
    private DiscountSelectActivity select(int amount) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscountSelectActivity.class);
        // The amount goes inside the "discount" map and decides whether a code's minimum is met:
        // 120 stays under TRAVEL200's 1,000 minimum, while 1200 meets it.
        intent.putExtra("line", "ticket");
        HashMap<String, Object> order = new HashMap<>();
        order.put("amount", amount);
        intent.putExtra("discount", order);
        HashMap<String, Object> prods = new HashMap<>();
        prods.put("prodNo", "TKT-PRK-01");
        intent.putExtra("prodsInfo", prods);
        // driver.start launches the screen from the intent; the cast holds because the intent
        // names DiscountSelectActivity.
        return (DiscountSelectActivity) driver.start(intent);
    }

    /** The codes the order can use, laid out on the list's first page. */
    private RecyclerView usable(DiscountSelectActivity select) throws Exception {
        // Page 0 of the activity's pager adapter holds the codes the order can use; its fragment
        // must already have a view, or getView gives null and the lookup throws.
        RecyclerView list = select.adapter.getFragment(0).getView().findViewById(R.id.mbr_discount_list);
        // Rows read before the adapter is set would be missing, so the layout below waits on it.
        until(() -> list.getAdapter() != null);
        // A RecyclerView creates child views only for rows it lays out, so without this measure
        // and layout pass getChildAt finds nothing; rows past 4000 pixels of height would still be
        // absent.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    @Test
    public void keyedInCodeIsClaimedAndChosenForTheOrder() throws Exception {
        // Codes are claimed to this member's account, so each test signs in as the same member
        // first.
        signIn("amy@example.test", "246810");
        DiscountSelectActivity small = select(120);
        EditText code = small.findViewById(R.id.discount_add_edit_text);

        // An unknown code brings up the "查無此折扣碼" dialog; confirmDialog dismisses it so the next
        // dialog check cannot match the old text.
        AppDriver.type(code, "NOSUCH1");
        AppDriver.tap(small.findViewById(R.id.discount_add_button));
        until(() -> dialogTexts(small).contains("查無此折扣碼"));
        assertTrue(dialogTexts(small), dialogTexts(small).contains("查無此折扣碼"));
        confirmDialog(small, "查無此折扣碼");

        // TRAVEL200 (滿 1,000 元可用) is claimed, but refused on an order of 120: not among the codes it can use
        AppDriver.type(code, "travel200");
        // The code is typed in lower case but the dialog names TRAVEL200, so the claim matches
        // regardless of case and reports the stored form.
        AppDriver.tap(small.findViewById(R.id.discount_add_button));
        until(() -> dialogTexts(small).contains("已領取折扣碼 TRAVEL200"));
        // The claim dialog also carries "此訂單不適用": the claim succeeds even though an order of 120
        // cannot use the code.
        assertTrue(dialogTexts(small), dialogTexts(small).contains("此訂單不適用"));
        confirmDialog(small, "已領取折扣碼 TRAVEL200");
        // The claimed code's row text "門票折 200" must be absent from the list of usable codes.
        assertTrue(AppDriver.visibleTexts(usable(small)).toString(), !AppDriver.visibleTexts(usable(small)).contains("門票折 200"));

        // on an order of 1,200 the claimed code is in the list of codes the order can use: the user opens it, reads it in the pop-up and uses it
        DiscountSelectActivity select = select(1200);
        RecyclerView list = usable(select);
        View row = null;
        // Scans every laid-out row; if several show the text, the last one wins, and row stays
        // null when none does so the assert reports the visible texts.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.visibleTexts(list.getChildAt(i)).contains("門票折 200")) {
                row = list.getChildAt(i).findViewById(R.id.discount_row_ll);
            }
        }
        assertTrue("code not listed: " + AppDriver.visibleTexts(list), row != null);
        // Tapping the row's discount_row_ll opens the code's details, which must be a
        // DiscountPopupActivity on top after settle.
        AppDriver.tap(row);
        driver.settle();
        Activity popup = driver.top();
        assertTrue("top is " + popup, popup instanceof DiscountPopupActivity);
        assertTrue(texts(popup), texts(popup).contains("折抵 200 元"));
        Button use = null;
        // Keeps the last shown button whose text is exactly "使用"; use stays null if the pop-up has
        // none.
        for (Button b : buttons(popup.getWindow().getDecorView())) {
            use = "使用".equals(b.getText().toString()) ? b : use;
        }
        AppDriver.tap(use);
        // Idle and settle let the pop-up's choice reach the list screen before its result intent
        // is read.
        AppDriver.idle(500);
        driver.settle();
        // The chosen code comes back as a Serializable DiscountCodesModel under "discount" in the
        // list screen's result intent, not the pop-up's.
        DiscountCodesModel chosen = (DiscountCodesModel) shadowOf(select).getResultIntent().getSerializableExtra("discount");
        assertEquals("TRAVEL200", chosen.getDiscountCode());
    }

    /** An amount-off code (TWD) shows its minimum-price text as is, with no 折 after it. */
    @Test
    public void amountCodeShowsItsMinimumPriceAsIs() throws Exception {
        signIn("amy@example.test", "246810");
        // Claims the code straight through the member API, so the list already holds it without
        // the typing steps.
        call("POST", "/5/member/discount/claim", "{\"discountCode\":\"TRAVEL200\"}");
        RecyclerView list = usable(select(1200));
        java.util.List<String> row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Keeps the texts of the last row showing "門票折 200"; row stays null when no row does.
            row = AppDriver.visibleTexts(list.getChildAt(i)).contains("門票折 200") ? AppDriver.visibleTexts(list.getChildAt(i)) : row;
        }
        // The minimum reads "滿 1,000 元可用", a comma-grouped amount with nothing added after it.
        assertTrue("" + row, row != null && row.contains("滿 1,000 元可用"));
    }

    /** A code chosen on the ticket order form lowers its total; the order is booked and paid at the lowered amount. */
    @Test
    public void chosenCodeLowersTheAmountToPay() throws Exception {
        signIn("amy@example.test", "246810");
        call("POST", "/5/member/discount/claim", "{\"discountCode\":\"TRAVEL200\"}");
        Activity prod = driver.start(new com.valnelor.tool.common.UrlTool().resolveIntent("ezapp://activity/detail/TKT-MUS-01", RuntimeEnvironment.getApplication(), null));
        AppDriver.tap(prod.findViewById(R.id.prod_item_all_view));
        driver.settle();
        Activity project = driver.top();
        // Picks the first time slot, then taps the first quantity row's plus three times below.
        AppDriver.tap(((android.view.ViewGroup) project.findViewById(R.id.prod_time_flow_layout)).getChildAt(0));
        View plus = ((android.view.ViewGroup) project.findViewById(R.id.project_qty_content)).getChildAt(0).findViewById(R.id.plus_btn);
        AppDriver.tap(plus);
        AppDriver.tap(plus);
        AppDriver.tap(plus); // 3 x 350: the order reaches the code's 1,000
        // The OK returns the slot and quantity to the product page, whose order bar then starts
        // the order.
        AppDriver.tap(project.findViewById(R.id.project_ok_button));
        driver.settle();
        AppDriver.tap(prod.findViewById(R.id.order_bottom_ok_btn));
        // Both conditions must hold: the contact form is on top and its groupManual view is
        // present.
        until(() -> driver.top() instanceof com.valnelor.product.ticket.order.TicketOrderContactActivity && driver.top().findViewById(R.id.groupManual) != null);
        Activity form = driver.top();
        // 1,050 is 3 × 350 before any discount.
        assertTrue(texts(form), texts(form).contains("1,050"));

        AppDriver.tap(form.findViewById(R.id.groupManual));
        driver.settle();
        DiscountSelectActivity select = (DiscountSelectActivity) driver.top();
        RecyclerView list = select.adapter.getFragment(0).getView().findViewById(R.id.mbr_discount_list);
        // Unlike usable, this also waits for at least one item, since the rows must exist before
        // the layout pass.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.visibleTexts(list.getChildAt(i)).contains("門票折 200")) {
                // Here the row's discount_other_ll is tapped, and the form shows the discount
                // after settle with no pop-up step.
                AppDriver.tap(list.getChildAt(i).findViewById(R.id.discount_other_ll));
            }
        }
        driver.settle();
        // 1,050 − 200 = 850, and the "-200" line must also be on the form.
        assertTrue(texts(form), texts(form).contains("850") && texts(form).contains("-200"));

        AppDriver.type(((EditText) form.findViewById(R.id.et_pilot_contact_name)), "王小明");
        AppDriver.type(((EditText) form.findViewById(R.id.et_pilot_contact_phone)), "0912345678");
        AppDriver.type(((EditText) form.findViewById(R.id.et_customer_contact_email)), "ming@example.com");
        AppDriver.tap(form.findViewById(R.id.order_bottom_ok_btn));
        AppDriver.idle(300);
        // Submitting brings up the "webViewDialog" notice; its tvCancel is tapped and the flow
        // moves on to the pay page.
        AppDriver.tap(((androidx.fragment.app.FragmentActivity) form).getSupportFragmentManager().findFragmentByTag("webViewDialog").getView().findViewById(R.id.tvCancel));
        until(() -> driver.top() instanceof PMTNewMethodActivity && !texts(driver.top()).isEmpty());
        PMTNewMethodActivity pay = (PMTNewMethodActivity) driver.top();
        // The pay page fills in its amount later, so the test waits for 850 before checking that
        // the undiscounted 1,050 is gone.
        until(() -> texts(pay).contains("850"));
        assertTrue(texts(pay), texts(pay).contains("850") && !texts(pay).contains("1,050"));
    }
}
