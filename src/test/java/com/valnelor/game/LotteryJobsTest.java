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

/** The lottery from its push route: play, see the prize dialog, open the prize, redeem or claim it */
@RunWith(AppTestRunner.class)
public class LotteryJobsTest extends GameTestBase {
    /** Opens the lottery, turns its tips off, spins the wheel once: the prize dialog. */
    private View spin(String lottery, String highlights) throws Exception {
        openAsMember("ezapp://game/lottery/" + lottery);
        // the first visit shows the game's tips, which the member turns off
        assertTrue("top is " + top(), top() instanceof GameIntroActivity);
        // The checkbox is ticked before the game starts so the tips stay off.
        AppDriver.tap(withText(top().getWindow().getDecorView(), "不再顯示"));
        click(withText(top().getWindow().getDecorView(), "開始遊戲"));
        assertTrue("top is " + top(), top() instanceof GameActivity);
        // highlights is the play count each lottery shows, which checks that the right lottery
        // opened.
        assertTrue(screen(), screen().contains(highlights));
        View wheel = top().findViewById(R.id.game_lottery_image_btn);
        AppDriver.until(wheel::hasOnClickListeners); // the wheel's three images load before it turns
        click(wheel);
        // The spin only starts after the confirmation dialog tagged gameRotate is accepted.
        click(dialog("gameRotate").findViewById(R.id.okBtn));
        // 7000 ms is longer than the spin, so the wheel has stopped and the prize dialog is due
        // before settle.
        frames(7000); // the wheel spins 6 s
        settle();
        // This is null if no dialog is tagged gift, and the callers' next lookups then fail.
        return dialog("gift");
    }

    @Test
    public void lotteryPrizeOpensAndRedeems() throws Exception {
        View dialog = spin("spring", "每位會員可轉 2 次");
        // the prizes to win, each row with its own prize
        androidx.recyclerview.widget.RecyclerView prizes = top().findViewById(R.id.game_prizes_list);
        // Each row's visible texts are joined with "|": the prize title, then its description,
        // read from the view holders at positions 0 and 1.
        assertEquals("旅遊金 100 元|下次訂購可折抵 100 元", String.join("|", AppDriver.visibleTexts(prizes.findViewHolderForAdapterPosition(0).itemView)));
        assertEquals("旅行保溫瓶|500ml 不鏽鋼保溫瓶", String.join("|", AppDriver.visibleTexts(prizes.findViewHolderForAdapterPosition(1).itemView)));
        assertTrue(AppDriver.visibleTexts(dialog).contains("旅遊金 100 元"));
        // This dialog button leads to the prize's detail screen, which shows the coupon code.
        click(dialog.findViewById(R.id.id_bteofjuh));
        assertTrue(screen(), screen().contains("EZ100SPRING"));
        // Tapping the coupon field asks for confirmation first; only after OK does the field read
        // 已兌換.
        click(R.id.gift_detail_coupon_textView);
        click(dialog("coupon").findViewById(R.id.okBtn));
        assertEquals("已兌換", ((TextView) top().findViewById(R.id.gift_detail_coupon_textView)).getText().toString());
    }

    /** A taxed prize opens the claim form, which asks for the winner's data and sends it. */
    @Test
    public void taxedPrizeIsClaimedOnItsForm() throws Exception {
        View dialog = spin("summer", "每位會員可轉 1 次");
        assertTrue(AppDriver.visibleTexts(dialog).contains("平板電腦一台"));
        click(dialog.findViewById(R.id.id_bteofjuh));
        // A taxed prize goes to the claim form instead of the detail screen that the coupon prize
        // opens.
        assertTrue("top is " + top(), top() instanceof GameReceiveActivity);
        assertTrue(screen(), screen().contains("平板電腦一台") && screen().contains("2.中獎者身分證字號 3.中獎者地址。"));
        type(R.id.nameInput, "林小美");
        type(R.id.phoneInput, "0912000001");
        type(R.id.addressInput, "台北市中山路1號");
        // The note field takes the ID number, which the form's instructions list as item 2.
        type(R.id.noteInput, "A123456789");
        click(R.id.game_receive_submit);
        // The form reports success in a dialog, not on a new screen.
        assertTrue(AppDriver.dialogTexts(top()), AppDriver.dialogTexts(top()).contains("領獎資料已送出"));
    }
}
