package com.valnelor.game;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.game.lottery.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The lottery from its push route: play, see the prize dialog, open the prize and redeem it. */
@RunWith(RobolectricTestRunner.class)
public class LotteryJobsTest extends GameTestBase {
    @Test
    public void lotteryPrizeOpensAndRedeems() throws Exception {
        Activity game = openAsMember("ezapp://game/lottery/spring");
        System.out.println("TOP " + game + " TEXTS " + screen());
        assertTrue("top is " + game, game instanceof GameActivity);
        assertTrue(screen(), screen().contains("每位會員可轉 2 次"));
        click(R.id.game_lottery_image_btn);
        ShadowLooper.idleMainLooper(7000, TimeUnit.MILLISECONDS); // the wheel spins 6 s
        settle();
        View dialog = dialog("gift");
        System.out.println("DIALOG " + (dialog == null ? null : AppDriver.visibleTexts(dialog)));
        assertTrue(AppDriver.visibleTexts(dialog).contains("旅遊金 100 元"));
        click(dialog.findViewById(R.id.id_bteofjuh));
        System.out.println("DETAIL " + top() + " " + screen());
        assertTrue(screen(), screen().contains("EZ100SPRING"));
        click(R.id.gift_detail_coupon_textView);
        click(dialog("coupon").findViewById(R.id.okBtn));
        System.out.println("REDEEMED " + screen());
        assertEquals("已兌換", ((TextView) top().findViewById(R.id.gift_detail_coupon_textView)).getText().toString());
    }
}
