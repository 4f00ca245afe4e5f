package com.valnelor.payment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.payment.b2ecoupon.DiscountSelectActivity;
import com.valnelor.payment.b2ecoupon.model.DiscountCodesModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A member keys in a discount code on the order's discount list; a known code is claimed and comes back to the order. */
@RunWith(RobolectricTestRunner.class)
public class DiscountJobsTest extends PayTestBase {

    @Test
    public void keyedInCodeIsClaimedAndChosenForTheOrder() throws Exception {
        signIn("amy@example.test", "246810");
        // the extras DiscountFragment.openDiscountSelect gives it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscountSelectActivity.class);
        intent.putExtra("line", "ticket");
        intent.putExtra("discount", new HashMap<String, Object>());
        HashMap<String, Object> prods = new HashMap<>();
        prods.put("prodNo", "TKT-PRK-01");
        intent.putExtra("prodsInfo", prods);
        DiscountSelectActivity select = (DiscountSelectActivity) driver.start(intent);
        EditText code = select.findViewById(R.id.discount_add_edit_text);

        code.setText("NOSUCH1");
        select.findViewById(R.id.discount_add_button).performClick();
        until(() -> dialogTexts(select).contains("查無此折扣碼"));
        assertTrue(dialogTexts(select), dialogTexts(select).contains("查無此折扣碼"));
        confirmDialog(select, "查無此折扣碼");

        code.setText("travel200");
        select.findViewById(R.id.discount_add_button).performClick();
        until(() -> dialogTexts(select).contains("已領取折扣碼 TRAVEL200"));
        confirmDialog(select, "已領取折扣碼 TRAVEL200");
        // the claimed code is in the list of codes the order can use: the user taps its "使用"
        RecyclerView list = select.adapter.getFragment(0).getView().findViewById(R.id.mbr_discount_list);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View use = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.visibleTexts(list.getChildAt(i)).contains("使用")) {
                use = list.getChildAt(i).findViewById(R.id.discount_other_ll);
            }
        }
        assertTrue("no code to use: " + AppDriver.visibleTexts(list), use != null);
        use.performClick();
        DiscountCodesModel chosen = (DiscountCodesModel) shadowOf(select).getResultIntent().getSerializableExtra("discount");
        assertEquals("TRAVEL200", chosen.getDiscountCode());
    }
}
