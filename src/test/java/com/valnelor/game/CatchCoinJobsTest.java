package com.valnelor.game;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.game.catchcoin.CatchGameActivity;
import com.valnelor.game.catchcoin.CatchGameBoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/** Catch-coin from its push route: a one-minute game, its score on the board, the leader board. */
@RunWith(RobolectricTestRunner.class)
public class CatchCoinJobsTest extends GameTestBase {
    @Test
    public void gameScoreReachesLeaderBoard() throws Exception {
        openAsMember("ezapp://game/catchcoin");
        assertTrue("top is " + top(), top() instanceof CatchGameActivity);
        click(dialog("pop").findViewById(R.id.btn_start));
        ShadowLooper.idleMainLooper(62, TimeUnit.SECONDS);
        settle();
        String nickname = ((android.widget.TextView) dialog("pop").findViewById(R.id.nick_name)).getText().toString();
        System.out.println("OVER " + AppDriver.visibleTexts(dialog("pop")));
        click(dialog("pop").findViewById(R.id.record_or_gift_btn));
        System.out.println("RECORD " + AppDriver.visibleTexts(dialog("writeRecord")));
        assertTrue(AppDriver.visibleTexts(dialog("writeRecord")).contains("登錄成功"));
        click(dialog("writeRecord").findViewById(R.id.okBtn));
        click(dialog("pop").findViewById(R.id.leader_board_link_btn));
        androidx.recyclerview.widget.RecyclerView board = top().findViewById(R.id.leader_board_list);
        board.requestLayout();
        System.out.println("BOARD " + top() + " " + screen() + " rows " + board.getChildCount() + "/" + board.getAdapter().getItemCount()
                + " h=" + board.getHeight() + " root=" + top().getWindow().getDecorView().getHeight());
        assertTrue(top() instanceof CatchGameBoardActivity);
        assertTrue(screen(), screen().contains("旅行小狗") && screen().contains(nickname));
    }
}
