/*
 * Plays the one-time lucky draw from its push route, then follows the member's prize list to the
 * prize's detail. The draw's result is read from the dialog tagged alert. After the draw, the same
 * button reads 已參加 and is disabled. The prize row is found by its title, and the click goes to the
 * row that holds the listener.
 */
package com.valnelor.game;

import android.widget.TextView;

import com.valnelor.AppDriver;
import com.valnelor.game.luckydraw.GameLotteryOnceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The lucky draw from its push route: one draw wins a prize, the button then closes, the prize is listed. */
@RunWith(AppTestRunner.class)
public class LuckyDrawJobsTest extends GameTestBase {
    @Test
    public void oneDrawWinsAndCloses() throws Exception {
        openAsMember("ezapp://game/luckydraw/newyear");
        assertTrue("top is " + top(), top() instanceof GameLotteryOnceActivity);
        assertTrue(screen(), screen().contains("新年抽好禮") && screen().contains("每位會員可抽一次"));
        // One tap runs the whole draw; the prize is shown right away in the alert dialog.
        click(withText(top().getWindow().getDecorView(), "抽獎"));
        assertTrue(AppDriver.visibleTexts(dialog("alert")).contains("旅遊金 100 元"));
        // After the draw the button's text changes, so it is found by its new text before its
        // disabled state is checked.
        TextView button = (TextView) withText(top().getWindow().getDecorView(), "已參加");
        assertFalse(button.isEnabled());

        // the member's prizes list the one won; a prize opens
        click(withText(top().getWindow().getDecorView(), "我的獎品"));
        assertTrue("top is " + top(), top() instanceof GiftsListActivity);
        assertTrue(screen(), screen().contains("旅遊金 100 元"));
        // The title's TextView has no listener of its own, so the click goes to the list row above
        // it.
        click(clickableWithText("旅遊金 100 元"));
        assertTrue("top is " + top(), top() instanceof GiftDetailActivity);
        assertTrue(screen(), screen().contains("旅遊金 100 元"));
    }
}
