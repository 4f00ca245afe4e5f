/*
 * Opens the red envelope game from its push route and follows its coins through one exchange.
 * Today's envelope adds 30 coins. The affordable gift is exchanged, a delivery address is entered
 * through the region picker and the address form, and then the coin history shows both the
 * envelope and the exchange. The main screen is kept in a variable because other screens cover it
 * until back returns to it.
 */
package com.valnelor.game;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.game.redEnvelope.RedEnvelopeHistoryActivity;
import com.valnelor.game.redEnvelope.RedEnvelopeMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertTrue;

/**
 * Red envelopes from their push route: today's envelope of coins opens, the coins buy a gift, the
 * gift asks for its delivery address, and the coin history lists both.
 */
@RunWith(AppTestRunner.class)
public class RedEnvelopeJobsTest extends GameTestBase {
    @Test
    public void envelopeCoinsBuyGiftThatIsDelivered() throws Exception {
        openAsMember("ezapp://game/redenvelope");
        // The reference is kept because the gift list and coin total are looked up on this screen
        // after other screens have been on top.
        RedEnvelopeMainActivity main = (RedEnvelopeMainActivity) top();
        assertTrue(AppDriver.visibleTexts(dialog("openGift")).contains("虎幣30枚"));
        click(dialog("openGift").findViewById(R.id.ok_btn));
        assertTrue(screen(), screen().contains("30") && screen().contains("虎幣不足")); // 30 coins buy the 20-coin gift only

        // The first shown 兌換 is the one gift the coins can buy; the others show 虎幣不足 instead.
        click(withText(main.findViewById(R.id.gift_list_rv), "兌換"));
        // Confirming the record dialog completes the exchange and opens the gift's detail, which
        // names the gift.
        click(dialog("record").findViewById(R.id.okBtn));
        assertTrue(screen(), screen().contains("旅行保溫瓶"));
        click(R.id.gift_detail_recipient_layout);
        type(R.id.game_address_name_editText, "林小美");
        type(R.id.game_address_phone_editText, "0912000001");
        click(R.id.game_address_region_textView);
        // The region picker is an AlertDialog; its positive button accepts whatever region is
        // selected by default.
        AppDriver.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        settle();
        // Choosing a region fills the address field, so the street is appended to that text
        // instead of replacing it.
        type(R.id.game_address_address_editText, top().<android.widget.EditText>findViewById(R.id.game_address_address_editText).getText() + "中山路1號");
        click(R.id.game_address_submit_textView);
        click(dialog("address").findViewById(R.id.okBtn));
        // The detail shows the recipient's name and phone on two lines.
        assertTrue(screen(), screen().contains("林小美\n0912000001"));

        top().onBackPressed(); // back to the envelopes, whose coin total opens the history
        settle();
        // main is the top screen again, so its coin total is clicked to open the history.
        click(main.findViewById(R.id.total_coin));
        assertTrue(top() instanceof RedEnvelopeHistoryActivity);
        assertTrue(screen(), screen().contains("每日紅包") && screen().contains("兌換 旅行保溫瓶"));
    }
}
