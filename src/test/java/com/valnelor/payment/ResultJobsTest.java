package com.valnelor.payment;

import android.app.Activity;
import android.content.Intent;

import com.valnelor.R;
import com.valnelor.home.EzHomeBottomNavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The text result BookingActivity opens for an order that failed. */
@RunWith(RobolectricTestRunner.class)
public class ResultJobsTest extends PayTestBase {

    @Test
    public void failedOrderShowsItsTextResultAndLeadsHome() throws Exception {
        // BookingActivity, for a booking answered FAIL_ALWAYS
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PMTTextResultActivity.class);
        intent.putExtra("result", "orderFail");
        intent.putExtra("title", "訂購失敗");
        intent.putExtra("message", "名額不足，請選擇其他日期");
        Activity result = driver.start(intent);
        assertTrue(texts(result), texts(result).contains("訂購結果"));
        assertTrue(texts(result), texts(result).contains("名額不足，請選擇其他日期"));
        result.findViewById(R.id.tv_phone).performClick();
        driver.settle();
        assertTrue(dialogTexts((PMTTextResultActivity) result), dialogTexts((PMTTextResultActivity) result).contains("撥打付費電話"));
        result.findViewById(R.id.tv_home).performClick();
        Intent home = shadowOf(result).getNextStartedActivity();
        assertEquals(EzHomeBottomNavigationActivity.class.getName(), home.getComponent().getClassName());
    }
}
