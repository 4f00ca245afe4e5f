/*
 * Checks the form rules that the game screens rely on, each test starting one screen with the
 * extras its opener would pass. The address and claim forms are filled badly and must name each
 * faulty field in one alert and open no success dialog. The prize list, opened through its push
 * route as a member with no wins, must say there is no record.
 */
package com.valnelor.game;

import android.content.Intent;

import com.valnelor.AppDriver;
import com.valnelor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the game jobs rest on. */
@RunWith(AppTestRunner.class)
public class GameRulesTest extends GameTestBase {
    /** The delivery address form, as the prize detail opens it: every empty field is named, nothing is sent. */
    @Test
    public void emptyAddressFieldsAreNamed() throws Exception {
        Intent form = new Intent(RuntimeEnvironment.getApplication(), GameAddressActivity.class);
        form.putExtra("id", "W1");
        driver.start(form);
        // Only whitespace is entered, so the name must still count as empty, alongside the
        // untouched phone field.
        type(R.id.game_address_name_editText, "  ");
        click(R.id.game_address_submit_textView);
        List<String> alert = AppDriver.visibleTexts(dialog("alert"));
        String message = String.join("|", alert);
        assertTrue(message, message.contains("請填寫 收件人姓名\n請填寫 聯絡電話"));
        // No "address" dialog means nothing was sent.
        assertEquals(null, dialog("address"));
    }

    /** The prize claim form, as the prize dialog opens it: an empty name and a wrong ID number are named, nothing is sent. */
    @Test
    public void claimFormNamesWrongFields() throws Exception {
        com.valnelor.game.model.Prize prize = new com.valnelor.game.model.Prize();
        prize.name = "平板電腦一台";
        Intent form = new Intent(RuntimeEnvironment.getApplication(), GameReceiveActivity.class);
        form.putExtra("prize", prize);
        // Opened with the "TAX" type, which makes the ID number in noteInput subject to the check.
        form.putExtra("type", "TAX");
        driver.start(form);
        type(R.id.phoneInput, "0912000001");
        type(R.id.addressInput, "台北市中山路1號");
        // An ID number the form must reject as wrong.
        type(R.id.noteInput, "A123456788");
        click(R.id.game_receive_submit);
        String alert = AppDriver.dialogTexts(top());
        // The missing name and the rejected ID number are named on separate lines of one alert.
        assertTrue(alert, alert.contains("請填寫 姓名\n請確認 身分證號"));
        assertEquals(null, dialog("received"));
    }

    /** A member who has won nothing: the prizes list says there is no record. */
    @Test
    public void noPrizesSaysNoRecord() throws Exception {
        // The signed-in member has won nothing, so the list shows the no-record message.
        openAsMember("ezapp://game/giftlist");
        assertTrue("top is " + top(), top() instanceof GiftsListActivity);
        assertTrue(screen(), screen().contains("目前沒有紀錄"));
    }
}
