package com.valnelor.game.catchcoin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.tool.others.ReadDataFromFile;

import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's popup. It has a main panel (play, rules, leaderboard) and a result panel (score,
 * nickname, record/gift). The mode passed to setResult decides which one shows. The button tags
 * act as a small state machine.
 */
public class CatchGameDialog extends DialogFragment implements View.OnClickListener,
        View.OnTouchListener {

    public LinearLayout cardLayout, mainPanel, resultPanel;
    public ImageView playButton, recordOrGiftButton,
            playAgainButton, leaderboardButton, leaderboardLinkButton,
            rulesButton;
    public TextView backOrExitButton, shuffleButton, nickNameText, prize1Text, prize2Text, prize3Text,
            prize4Text;
    public LinearLayout scoreDigitsLayout;
    public String nickName;
    public int[] prizeCounts, prizeValues;
    public String mode, fragmentTag;
    public boolean playRequested = false;
    public int totalScore;
    public Random random;
    public JSONArray firstNames, secondNames;
    public int[] digitImageIds = {
            R.drawable.digit_0,
            R.drawable.digit_1,
            R.drawable.digit_2,
            R.drawable.digit_3,
            R.drawable.digit_4,
            R.drawable.digit_5,
            R.drawable.digit_6,
            R.drawable.digit_7,
            R.drawable.digit_8,
            R.drawable.digit_9
    };

    public HashMap<String, Integer> digitImages = new HashMap<>();
    public SharedPreferences prefs;
    public GameDialogListener listener;
    public boolean backPressed = false;

    /**
     * Back only counts when the same dialog saw both DOWN and UP. An UP without a matching DOWN,
     * carried over from a previous screen, is ignored.
     */
    public DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

                backPressed = true;
            }

            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {

                if (backPressed) {
                    handleBackOrExit();
                    backPressed = false;
                    return true;
                } else {
                    backPressed = false;
                }
            }

            return false;
        }
    };

    public final void initDigitImages() {

        // Maps each character that String.format("%,d") can produce, digits and the comma, to its
        // drawable for populateResult.
        for (int i = 0; i < 10; i++) {
            digitImages.put("" + i, digitImageIds[i]);
        }
        digitImages.put(",", R.drawable.digit_comma);
    }

    public final void handleBackOrExit() {
        String actionLabel = (String) backOrExitButton.getTag();

        // "返回" means the result panel is showing: go back to the main panel and keep the nickname.
        // "退出" closes the whole activity.
        if ("返回".equals(actionLabel)) {

            setActionLabel("退出");
            showMainPanel();
            saveNickname();
        } else if ("退出".equals(actionLabel)) {
            getActivity().finish();
        }

    }

    /**
     * After a gift is sent the button shows the gift image and loses its press animation. A failed
     * send sets the tag back to "gift" so it can be tried again.
     */
    public void setGiftState(boolean sent) {

        if (sent) {
            recordOrGiftButton.setImageResource(R.drawable.gift_display);
            recordOrGiftButton.setOnTouchListener(null);
        } else {
            recordOrGiftButton.setTag("gift");
        }
    }

    public void setRecordState(boolean success) {

        // A successful record turns the same button into the gift button. Tag flow: record →
        // recorded → gift → gifted.
        if (success) {
            recordOrGiftButton.setImageResource(R.drawable.send_record_sucess);
            recordOrGiftButton.setTag("gift");
        } else {
            recordOrGiftButton.setTag("record");
        }
    }

    public void setResult(String mode, int[] counts, int[] values) {

        this.mode = mode;
        this.prizeCounts = counts;
        this.prizeValues = values;
    }

    public final void showResultPanel() {
        mainPanel.setVisibility(View.GONE);
        resultPanel.setVisibility(View.VISIBLE);
    }

    public final void showMainPanel() {
        mainPanel.setVisibility(View.VISIBLE);
        resultPanel.setVisibility(View.GONE);
    }

    public final void setActionLabel(String label) {
        backOrExitButton.setTag(label);
        backOrExitButton.setText(label);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement GameDialogListener. Otherwise attaching fails at
            // once.
            listener = (GameDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnCatchGameDialogListener");
        }
    }

    @Override
    public void onClick(View v) {

        if (v.equals(recordOrGiftButton)) {

            String tag = (String) v.getTag();
            if (tag != null) {
                if ("record".equals(tag)) {
                    // The tag changes right away so a second tap cannot resend while the request
                    // is pending. The activity sets it back when the request fails.
                    listener.submitRecord(nickName, "" + totalScore);
                    recordOrGiftButton.setTag("recorded");
                } else if ("gift".equals(tag)) {
                    listener.sendGift();
                    recordOrGiftButton.setTag("gifted");
                }
            }

        } else if (v.equals(leaderboardButton) || v.equals(leaderboardLinkButton)) {
            listener.openLeaderBoard();
        } else if (v.equals(rulesButton)) {
            listener.openRules();
        } else if (v.equals(shuffleButton)) {
            randomizeNickname();
        } else if (v.equals(playButton) || v.equals(playAgainButton)) {
            listener.startGame();
        } else {
            // Any other clickable view, in practice backOrExitButton, acts as back/exit.
            handleBackOrExit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CatchTransDialog);
        random = new Random();
        prefs = getActivity().getSharedPreferences("catchGame", Context.MODE_PRIVATE);
        // A saved nickname carries over between rounds. An empty one makes populateResult pick a
        // random name.
        nickName = prefs.getString("nickName", "");
        initDigitImages();
        JSONObject nickNameSource = new ReadDataFromFile(getActivity()).
                readJSONObjectFromFile(R.raw.first_second_name);
        try {
            firstNames = nickNameSource.getJSONArray("first");
            secondNames = nickNameSource.getJSONArray("second");
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Back handling uses the dialog's own key listener, since the activity's onKeyUp does not
        // see keys while the dialog has focus.
        getDialog().setOnKeyListener(keyListener);
        View view = inflater.inflate(R.layout.catch_coin_game_dialog, container, false);

        cardLayout = (LinearLayout) view.findViewById(R.id.card);
        mainPanel = (LinearLayout) view.findViewById(R.id.main_panel);
        resultPanel = (LinearLayout) view.findViewById(R.id.result_panel);
        playButton = (ImageView) view.findViewById(R.id.btn_start);
        rulesButton = (ImageView) view.findViewById(R.id.rules_btn);

        leaderboardButton = (ImageView) view.findViewById(R.id.leader_board_btn);

        prize1Text = (TextView) view.findViewById(R.id.prize1);
        prize3Text = (TextView) view.findViewById(R.id.prize3);
        prize2Text = (TextView) view.findViewById(R.id.prize2);
        prize4Text = (TextView) view.findViewById(R.id.prize4);
        scoreDigitsLayout = (LinearLayout) view.findViewById(R.id.score_digits_layout);
        nickNameText = (TextView) view.findViewById(R.id.nick_name);
        shuffleButton = (TextView) view.findViewById(R.id.shuffle_nickname_btn);
        recordOrGiftButton = (ImageView) view.findViewById(R.id.record_or_gift_btn);
        recordOrGiftButton.setTag("record");
        playAgainButton = (ImageView) view.findViewById(R.id.play_again_btn);
        leaderboardLinkButton = (ImageView) view.findViewById(R.id.leader_board_link_btn);
        backOrExitButton = (TextView) view.findViewById(R.id.back_btn);

        playButton.setOnTouchListener(this);
        rulesButton.setOnTouchListener(this);
        leaderboardButton.setOnTouchListener(this);
        leaderboardLinkButton.setOnTouchListener(this);
        recordOrGiftButton.setOnTouchListener(this);
        playAgainButton.setOnTouchListener(this);

        String actionLabel;
        // In "gameOver" mode setResult must have been called first. populateResult indexes prize
        // arrays 0–3.
        if ("gameOver".equals(mode)) {
            populateResult();
            bindResultClicks();
            showResultPanel();
            actionLabel = "返回";
        } else {

            showMainPanel();
            actionLabel = "退出";
        }
        setActionLabel(actionLabel);

        backOrExitButton.setOnClickListener(this);
        leaderboardButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        rulesButton.setOnClickListener(this);

        sizeCard();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    public final void bindResultClicks() {
        recordOrGiftButton.setOnClickListener(this);
        playAgainButton.setOnClickListener(this);
        leaderboardLinkButton.setOnClickListener(this);
        shuffleButton.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // The nickname is only saved when the result panel was showing, which is where it can be
        // changed.
        if (resultPanel.getVisibility() == View.VISIBLE) {
            saveNickname();
        }

        // Tells the activity whether Play closed this dialog, then clears the flag so a later
        // close does not start a game.
        listener.onPopupClosed(playRequested);
        if (playRequested) playRequested = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        Animation forward = AnimationUtils.loadAnimation(getActivity(), R.anim.forward);
        Animation backward = AnimationUtils.loadAnimation(getActivity(), R.anim.backward);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            forward.setFillAfter(true);
            v.startAnimation(forward);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.startAnimation(backward);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.startAnimation(backward);
        }
        // Returning false lets the click listener still fire after the press animation.
        return false;
    }


    public void setPlayRequested(boolean val) {
        this.playRequested = val;
    }

    public final void sizeCard() {

        // The card is 4/5 of the screen width with a 295:485 aspect ratio. For example, 1080 px
        // wide gives 864 × 1420.
        int width = (ApplicationController.getInstance()
                .getResources().getDisplayMetrics().widthPixels * 4) / 5;
        int height = (width * 485) / 295;
        int bottomMargin = ApplicationController.getInstance()
                .getResources().getDimensionPixelOffset(R.dimen.box_margin);

        LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(width, height);
        cardLp.setMargins(0, 0, 0, bottomMargin);
        cardLayout.setLayoutParams(cardLp);

    }

    @Override
    public void show(FragmentManager fm, String tag) {

        try {
            FragmentTransaction ft = fm.beginTransaction();
            // Once added under this tag, later calls only show the existing fragment. This avoids
            // adding it twice. IllegalStateException is caught and printed.
            if (fragmentTag != null && fragmentTag.equals(tag)) ft.show(CatchGameDialog.this).commitAllowingStateLoss();
            else {
                ft.add(CatchGameDialog.this, tag);
                ft.commitAllowingStateLoss();
            }
            fragmentTag = tag;

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }


    public final void populateResult() {

        if ("".equals(nickName)) {
            randomizeNickname();
        } else {
            nickNameText.setText(nickName);
        }

        prize1Text.setText(prizeValues[0] + " X " + prizeCounts[0]);
        prize3Text.setText(prizeValues[2] + " X " + prizeCounts[2]);
        prize2Text.setText(prizeValues[1] + " X " + prizeCounts[1]);
        prize4Text.setText(prizeValues[3] + " X " + prizeCounts[3]);
        totalScore = 0;
        for (int i = 0; i < prizeCounts.length; i++) {
            totalScore += prizeCounts[i] * prizeValues[i];
        }
        // Negative totals are clamped to 0.
        if (totalScore < 0) totalScore = 0;
        // The pattern "%,d " adds a trailing space that trim removes from the loop bound. For
        // example, 12345 becomes "12,345", six characters each mapped to an image. Grouping
        // uses Locale.US, so only ASCII digits and the comma appear, all of which are in
        // digitImages.
        String formattedNumber = String.format(Locale.US, "%,d ", totalScore);
        scoreDigitsLayout.removeAllViews();
        for (int i = 0; i < formattedNumber.trim().length(); i++) {
            char number = formattedNumber.charAt(i);
            ImageView img = new ImageView(getActivity());
            img.setImageResource(digitImages.get(Character.toString(number)));
            scoreDigitsLayout.addView(img);
        }
    }

    public final void randomizeNickname() {
        try {
            // Picks one random entry from each of the first- and second-name lists and joins them.
            int firstState = random.nextInt(firstNames.length());
            int secondState = random.nextInt(secondNames.length());
            nickName = firstNames.getString(firstState) + secondNames.getString(secondState);
            nickNameText.setText(nickName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void saveNickname() {
        // commit writes synchronously, so the name is stored before the dialog goes away.
        prefs.edit().putString("nickName", nickName).commit();

    }

    public interface GameDialogListener {
        void sendGift();

        void startGame();

        void submitRecord(String nickName, String score);

        void openRules();

        void openLeaderBoard();

        void onPopupClosed(boolean playRequested);
    }


}
