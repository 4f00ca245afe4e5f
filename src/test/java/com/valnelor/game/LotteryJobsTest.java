package com.valnelor.game;

import android.view.View;
import android.widget.TextView;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.game.lottery.GameActivity;
import com.valnelor.game.lottery.GameIntroActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The lottery from its push route: play, see the prize dialog, open the prize, redeem it */
@RunWith(AppTestRunner.class)
public class LotteryJobsTest extends GameTestBase {
    @Test
    public void lotteryPrizeOpensAndRedeems() throws Exception {
        openAsMember("ezapp://game/lottery/spring");
        // the first visit shows the game's tips, which the member turns off
        assertTrue("top is " + top(), top() instanceof GameIntroActivity);
        withText(top().getWindow().getDecorView(), "不再顯示").performClick();
        click(withText(top().getWindow().getDecorView(), "開始遊戲"));
        assertTrue("top is " + top(), top() instanceof GameActivity);
        assertTrue(screen(), screen().contains("每位會員可轉 2 次"));
        View wheel = top().findViewById(R.id.game_lottery_image_btn);
        for (int i = 0; i < 50 && !wheel.hasOnClickListeners(); i++) {
            AppDriver.idle(200); // the wheel's three images load before it turns
        }
        click(wheel);
        click(dialog("gameRotate").findViewById(R.id.okBtn));
        frames(7000); // the wheel spins 6 s
        settle();
        View dialog = dialog("gift");
        assertTrue(AppDriver.visibleTexts(dialog).contains("旅遊金 100 元"));
        click(dialog.findViewById(R.id.id_bteofjuh));
        assertTrue(screen(), screen().contains("EZ100SPRING"));
        click(R.id.gift_detail_coupon_textView);
        click(dialog("coupon").findViewById(R.id.okBtn));
        assertEquals("已兌換", ((TextView) top().findViewById(R.id.gift_detail_coupon_textView)).getText().toString());

    }
}
