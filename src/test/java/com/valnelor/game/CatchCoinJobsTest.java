/*
 * Plays the catch-coin game from its push route as a signed-in member, with a fake accelerometer
 * driving the catcher. The sensor is registered before the game opens, a tilt moves the catcher,
 * and frames then run until the result dialog "pop" comes back. The recorded score is then
 * expected on the leader board under the player's nickname.
 */
package com.valnelor.game;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.game.catchcoin.CatchGameActivity;
import com.valnelor.game.catchcoin.CatchGameBoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Catch-coin from its push route: a one-minute game played by tilting, its catches on the result panel, the leader board. */
@RunWith(AppTestRunner.class)
public class CatchCoinJobsTest extends GameTestBase {
    @Test
    public void gameScoreReachesLeaderBoard() throws Exception {
        // The accelerometer is added to the shadow sensor manager before the game opens, so that
        // the game finds a sensor to listen to.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor tilt = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(tilt);
        openAsMember("ezapp://game/catchcoin");
        assertTrue("top is " + top(), top() instanceof CatchGameActivity);
        click(dialog("pop").findViewById(R.id.btn_start));
        // the player tilts the phone to the right: the catcher runs left
        View pig = ((ViewGroup) top().findViewById(R.id.pig_layer)).getChildAt(0);
        float before = pig.getX();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(tilt)
                .setValues(new float[]{6f, 0f, 9.8f}).setTimestamp(1).build());
        // A tilt with positive x must move the catcher to a smaller x.
        assertTrue(pig.getX() + " from " + before, pig.getX() < before);
        // the coins fall for a minute, then the result panel shows what was caught
        for (int s = 0; s < 70 && dialog("pop") == null; s++) {
            frames(1000);
        }
        String result = String.join("|", AppDriver.visibleTexts(dialog("pop")));
        // The result must list at least one catch in the form "count X number", with the number
        // not zero.
        assertTrue(result, result.matches(".*\\d+ X [1-9]\\d*.*"));
        // The nickname is kept so the leader board can be checked for it afterwards.
        String nickname = ((android.widget.TextView) dialog("pop").findViewById(R.id.nick_name)).getText().toString();
        click(dialog("pop").findViewById(R.id.record_or_gift_btn));
        assertTrue(AppDriver.visibleTexts(dialog("writeRecord")).contains("登錄成功"));
        click(dialog("writeRecord").findViewById(R.id.okBtn));
        click(dialog("pop").findViewById(R.id.leader_board_link_btn));
        assertTrue(top() instanceof CatchGameBoardActivity);
        assertTrue(screen(), screen().contains("旅行小狗") && screen().contains(nickname));
    }
}
