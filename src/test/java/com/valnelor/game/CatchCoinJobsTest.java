package com.valnelor.game;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.game.catchcoin.CatchGameActivity;
import com.valnelor.game.catchcoin.CatchGameBoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/** Catch-coin from its push route: a one-minute game, its score on the board, the leader board. */
@RunWith(AppTestRunner.class)
public class CatchCoinJobsTest extends GameTestBase {
    @Test
    public void gameScoreReachesLeaderBoard() throws Exception {
        openAsMember("ezapp://game/catchcoin");
        assertTrue("top is " + top(), top() instanceof CatchGameActivity);
        click(dialog("pop").findViewById(R.id.btn_start));
        ShadowLooper.idleMainLooper(62, TimeUnit.SECONDS);
        // the result panel shows when the backend has taken the score, on another thread
        for (int i = 0; i < 10 && dialog("pop") == null; i++) {
            settle();
        }
        String nickname = ((android.widget.TextView) dialog("pop").findViewById(R.id.nick_name)).getText().toString();
        click(dialog("pop").findViewById(R.id.record_or_gift_btn));
        assertTrue(AppDriver.visibleTexts(dialog("writeRecord")).contains("登錄成功"));
        click(dialog("writeRecord").findViewById(R.id.okBtn));
        click(dialog("pop").findViewById(R.id.leader_board_link_btn));
        assertTrue(top() instanceof CatchGameBoardActivity);
        assertTrue(screen(), screen().contains("旅行小狗") && screen().contains(nickname));
    }
}
