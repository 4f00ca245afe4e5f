package com.valnelor.game.catchcoin;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;

import app.logging.AnalyticsTracker;
import app.logging.FirebaseTracker;
import app.util2.UiUtil;
import app.util2.WebUrlBuilder;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.ActivityUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.common.webview.WebViewEventActivity;
import com.valnelor.game.catchcoin.GameObject.CheckPhoneModel;
import com.valnelor.game.model.Prize;
import com.valnelor.member.MBRCheckNumberActivity;
import com.valnelor.member.MBRResetNumberActivity;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Hosts the coin-catching game fragment and its "pop" dialog, and routes the dialog's actions to
 * the server. The check-phone, write-record and gift replies come back through onApiResponse
 * under those method names.
 */
public class CatchGameActivity extends BaseActivity implements
        CatchCoinFragment.GameListener, CatchGameDialog.GameDialogListener {


    public RestApiClient apiClient;
    public int screenWidth, screenHeight;
    public CatchCoinFragment gameFragment;
    public boolean recordSuccess;
    public boolean phoneVerified = false;
    public CheckPhoneModel checkPhoneModel = null;
    public String gameCode = "catchcoin";

    @Override
    public void sendGift() {
        logEvent("bonus");
        showLoadingDialog();
        HashMap request = new HashMap<>();
        apiClient.sendRequest(apiClient.getPostMethod(), apiClient.getModeOne(),
                new ActivityUrlBuilder().getLotteryPlayUrl(gameCode), apiClient.createCallback(this, "gift"), request);
    }

    @Override
    public void startGame() {

        // Play is gated on phone verification. checkPhone reports back as "checkPhone", and on
        // success that handler calls startGame again with phoneVerified set.
        if (!phoneVerified) {
            checkPhone();
        } else {
            AnalyticsTracker.trackEvent("game_play", gameCode);
            logEvent("play");
            CatchGameDialog dialog = (CatchGameDialog)
                    getSupportFragmentManager().findFragmentByTag("pop");
            // Dismissing triggers onDestroyView, which passes playRequested to onPopupClosed. That
            // in turn calls startGame again.
            if (dialog != null) {
                dialog.dismiss();
                // The flag is set after dismiss, so it only matters if onDestroyView runs later
                // than this call. If the view is torn down at once, onPopupClosed sees the old
                // value.
                dialog.setPlayRequested(true);
            }
            if (gameFragment != null) {
                gameFragment.startGame();
            }
        }
    }

    public final void checkPhone() {
        showLoadingDialog();
        apiClient.sendRequest(apiClient.getPostMethod(), apiClient.getModeOne(),
                new ActivityUrlBuilder().getGameCheckPhoneUrl(), apiClient.createCallback(this, "checkPhone"), null);
    }

    public final void logEvent(String action) {
        FirebaseTracker.logGaEvent(CatchGameActivity.this, "game", action, gameCode, null);
    }

    public final void openPhoneVerify() {

        // There is nothing to route on until a checkPhone reply has been parsed, so the call does
        // nothing before that.
        if (this.checkPhoneModel == null) {
            return;
        }
        Intent intent = new Intent(CatchGameActivity.this, MBRCheckNumberActivity.class);

        // An empty stored number opens the reset screen with isVerify=false. Otherwise the check
        // screen opens. Both carry the same extras.
        if (checkPhoneModel.getTel().isEmpty()) {
            intent = new Intent(CatchGameActivity.this, MBRResetNumberActivity.class);
            intent.putExtra("isVerify", false);
        }

        intent.putExtra("origin", "MOBILE");
        intent.putExtra("maskAuthInfo", checkPhoneModel.getTel());
        // backPage tells the member screen where to return. phoneVerified is only set again when
        // onNewIntent later receives a "phoneConfirm" extra.
        intent.putExtra("backPage", "catchGame");
        startActivity(intent);
    }

    public final void initGameFragment() {

        gameFragment = new CatchCoinFragment();
        Bundle gameBundle = new Bundle();
        // The fragment gets its size from the screen metrics, so readScreenSize must run before
        // this. onCreate keeps that order.
        gameBundle.putInt("screenWidth", screenWidth);
        gameBundle.putInt("screenHeight", screenHeight);
        gameBundle.putInt("statusHeight", getStatusBarHeight());
        gameFragment.setArguments(gameBundle);
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost of losing it on restore.
        getSupportFragmentManager().beginTransaction().
                add(R.id.catch_coin_game, gameFragment, "game").commitAllowingStateLoss();

    }

    @Override
    public void submitRecord(String nickName, String score) {
        showLoadingDialog();
        HashMap postData = new HashMap<>();
        postData.put("nickname", nickName);
        // The score is sent as the decimal string the dialog built from totalScore.
        postData.put("score", score);
        apiClient.sendRequest(apiClient.getPostMethod(), apiClient.getModeOne(),
                new ActivityUrlBuilder().getGameWriteRecordUrl(), apiClient.createCallback(CatchGameActivity.this, "writeRecord"), postData);

    }

    public final void readScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
    }

    @Override
    public void openRules() {
        Intent intent = new Intent(CatchGameActivity.this, WebViewEventActivity.class);
        intent.putExtra("url", new WebUrlBuilder().lotteryInfoUrl());
        intent.putExtra("parent", "actionbar");
        startActivity(intent);
    }

    @Override
    public void onRestartRequested() {
        // Reuses the dialog already under "pop" so no second copy is stacked. CatchGameDialog.show
        // re-shows it when its stored tag matches.
        CatchGameDialog dialog = (CatchGameDialog) getSupportFragmentManager().
                findFragmentByTag("pop");
        if (dialog == null) {
            dialog = new CatchGameDialog();
        }
        dialog.show(getSupportFragmentManager(), "pop");

    }

    @Override
    public void openLeaderBoard() {
        startActivity(new Intent(CatchGameActivity.this, CatchGameBoardActivity.class));
    }

    @Override
    public void onPopupClosed(boolean playRequested) {

        if (playRequested) {
            startGame();
        }
    }


    @Override
    public void onApiResponse(Object result, String method) throws Exception {
        super.onApiResponse(result, method);
        // This runs for every method, so each reply, including failures, ends the loading spinner.
        dismissLoadingDelayed();
        CatchGameDialog dialog = (CatchGameDialog)
                getSupportFragmentManager().findFragmentByTag("pop");

        // checkPhone reply: a null result means the request failed. Otherwise the JSON is parsed
        // into CheckPhoneModel.
        if ("checkPhone".equals(method)) { //驗證結果

            if (result != null) {

                Gson gson = new Gson();
                this.checkPhoneModel = gson.fromJson(result.toString(), CheckPhoneModel.class);
                // A successful reply goes straight into play. A failed one with an alert offers
                // "前往驗證". Confirming that comes back through onDialogResult and opens the
                // verification screen.
                this.phoneVerified = checkPhoneModel.getSuccess();

                if (phoneVerified) { //驗證成功

                    startGame();
                } else { //驗證失敗

                    if (checkPhoneModel != null && checkPhoneModel.getAlert() != null) {
                        showDialog(checkPhoneModel.getAlert().getTitle(), checkPhoneModel.getAlert().getMessage(),
                                "checkPhone", "前往驗證", "取消");
                    } else {
                        this.phoneVerified = false;
                    }
                }


            } else {

                // A null result is treated as a network error when the device is offline, and as a
                // generic error otherwise.
                if (!new UiUtil().isNetworkAvailable(CatchGameActivity.this)) {
                    showAlert2("網路錯誤", "網路連線錯誤，請重新嘗試", null);
                } else {
                    showAlert2("很抱歉", "發生了一點問題，請稍後再試", "我知道了");
                }
            }
        } else if ("writeRecord".equals(method)) {

            if (result != null) {

                // The write-record reply must contain an "alert" object with title and message.
                // Without one, getJSONObject throws out of this method.
                JSONObject obj = new JSONObject(result.toString()).getJSONObject("alert");
                String title = obj.getString("title");
                String message = obj.getString("message");
                if (obj.has("isSuccess")) {
                    // A missing isSuccess counts as failure. The dialog is only updated once the
                    // user confirms the alert, in onDialogResult.
                    recordSuccess = obj.getBoolean("isSuccess");
                } else {
                    recordSuccess = false;
                }
                showDialogWithCancel(title, message, "writeRecord", null, "cancelHide", false);
            } else {
                // When the request fails, the button's tag is set back to "record" so the player
                // can submit again.
                if (dialog != null) {
                    dialog.setRecordState(false);
                }
            }

        } else if ("gift".equals(method)) {

            String alertMsg;
            Prize gift;
            if (result != null) {

                AnalyticsTracker.trackEvent("game_play_result", result.toString());

                // Any reply containing the text "alert" is a refusal or error message, not a
                // prize. In both branches the gift button is re-armed with setGiftState(false).
                if (result.toString().contains("alert")) {
                    try {
                        JSONObject obj = new JSONObject(result.toString());
                        if (obj.has("alert")) {
                            JSONObject alertObj = obj.getJSONObject("alert");
                            alertMsg = alertObj.getString("message");
                            showAlert2(alertObj.getString("title"), alertMsg, null);
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                        alertMsg = this.getResources().getString(R.string.get_prize_error);
                        showAlert2(this.getResources().getString(R.string.catch_coin_alert1_title), alertMsg, null);
                    }
                    if (dialog != null) {
                        dialog.setGiftState(false);
                    }

                } else {
                    JSONObject obj = new JSONObject(result.toString());
                    gift = null;
                    // A reply with no "prize" object, or one that parses to null, shows the
                    // prize-error alert. The button only locks when a prize was actually decoded.
                    if (obj.has("prize")) {
                        Gson gson = new Gson();
                        gift = gson.fromJson(obj.getJSONObject("prize").toString(), Prize.class);
                    }
                    if (gift == null) {
                        showAlert2(this.getResources().getString(R.string.catch_coin_alert1_title),
                                this.getResources().getString(R.string.get_prize_error), null);
                    } else {
                        alertMsg = "詳細資訊可至會員中心的中獎紀錄查看喔";
                        showAlert2("恭喜！您獲得" + gift.name, alertMsg, null);
                    }

                    if (dialog != null) {
                        dialog.setGiftState(gift != null);
                    }

                }
            } else {
                if (dialog != null) {
                    dialog.setGiftState(false);
                }
                showAlert2(this.getResources().getString(R.string.catch_coin_alert1_title),
                        this.getResources().getString(R.string.get_prize_error), null);
            }
        }
    }


    @Override
    public void onGameOver(int[] counts, int[] values) {
        // Reuses or creates the "pop" dialog and loads the results before show. onCreateView reads
        // mode "gameOver" to draw the result panel.
        CatchGameDialog dialog = (CatchGameDialog)
                getSupportFragmentManager().findFragmentByTag("pop");

        if (dialog == null) {
            dialog = new CatchGameDialog();
        }
        dialog.setResult("gameOver", counts, values);
        dialog.show(getSupportFragmentManager(), "pop");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catch_game);
        apiClient = RestApiClient.getInstance();
        logEvent("enter");

        setTransparentStatusBar();
        // Shows the start dialog first, then measures the screen and adds the game fragment unless
        // one was restored.
        onRestartRequested();
        readScreenSize();
        gameFragment = (CatchCoinFragment) getSupportFragmentManager().findFragmentByTag("game");
        if (gameFragment == null) {
            initGameFragment();
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Back is handled here instead of closing the activity. It resets the game and brings the
        // dialog back.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            if (gameFragment != null) gameFragment.resetGame();
            onRestartRequested();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The member verification flow returns to this activity with "phoneConfirm". Any non-null
        // value marks the phone as verified without asking the server again.
        if (intent.getStringExtra("phoneConfirm") != null) {
            phoneVerified = true;
        }
    }

    @Override
    public void onDialogResult(boolean result, String method) {

        super.onDialogResult(result, method);
        // Only a confirmed write-record alert applies the saved recordSuccess to the dialog
        // button.
        if ("writeRecord".equals(method) && result) {
            CatchGameDialog dialog = (CatchGameDialog)
                    getSupportFragmentManager().findFragmentByTag("pop");
            if (dialog != null) {
                dialog.setRecordState(recordSuccess);
            }
        } else if ("checkPhone".equals(method) && result) {

            openPhoneVerify();
        }
    }


}
