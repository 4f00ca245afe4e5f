package com.valnelor.game.lottery;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.ActivityUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.common.webview.WebViewEventActivity;
import com.valnelor.game.GameReceiveActivity;
import com.valnelor.game.GiftDetailActivity;
import com.valnelor.game.GiftsListActivity;
import com.valnelor.game.GiftAdapter;
import com.valnelor.game.lottery.model.LotteryModel;
import com.valnelor.product.JsonUtils;
import com.valnelor.game.lottery.model.LotteryPlayModel;
import com.valnelor.game.model.ActivityAlert;
import com.valnelor.game.model.LotteryType;
import com.valnelor.game.model.Prize;
import com.valnelor.member.MBRCheckNumberActivity;
import com.valnelor.member.MBRResetNumberActivity;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import app.util2.ColorResolver;
import app.util2.ImageLoadCallback;
import app.util2.ImageLoader;
import app.util2.BitmapHelper;
import app.util2.UiUtil;
import app.util2.WebUrlBuilder;

import app.dialog2.PrizeDialogFragment;

import app.logging.AnalyticsTracker;

public class GameActivity extends BaseActivity implements PrizeDialogFragment.PrizeDialogListener, View.OnTouchListener, GiftAdapter.OnAdapterListener {
    public ScrollView scrollView;
    public ImageView arrowImage;
    public ImageView buttonImage;
    public ImageView pieImage;
    public ImageView bgImage;
    public ImageView coverImage;
    public ImageView hintImage;
    public LinearLayout prizesLayout;
    public RecyclerView prizeList;
    public ImageView leftButton;
    public ImageView rightButton;
    public LinearLayout registerLayout;
    public ImageView registerImage;
    public RelativeLayout bgLayout;
    public TextView highlightsText;

    public LotteryModel lotteryModel;

    public ActivityUrlBuilder activityUrlBuilder;
    public RestApiClient apiClient;
    public ColorResolver drawableLoader;
    public String lotteryName;
    public int baseRotation = 3600;// base spin angle in degrees before the random sector offset
    public int rotateCount = 0;
    public int playTimes = 0;
    public String phoneNumber;
    public SharedPreferences introPrefs;
    public boolean confirmShowing = false;
    public Map<String, Integer> viewIds = new HashMap<String, Integer>();
    public Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    public int pendingLoads = 0;
    public int failedLoads = 0;
    public Bitmap[] rotateFrames;

    public View.OnClickListener pieClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (lotteryModel != null) {
                confirmRotate();
            }
        }
    };

    @Override
    public void close() {

    }

    @Override
    public void onPrizeConfirmed(Prize prize, String giftOrigin) {
        Intent intent = new Intent(this, GameReceiveActivity.class);
        intent.putExtra("prize", prize);
        intent.putExtra("type", giftOrigin);
        startActivity(intent);
    }

    @Override
    public void onHeightMeasured(int height) {
        if(height != 0) {
            if(lotteryModel.prizes.size() != 0) {
                // The list height is the measured height of one row times the number of prizes, so
                // the list inside the scroll view shows every row without scrolling itself.
                // Example: 120 px × 4 prizes gives 480 px.
                int prizeListHeight = height * lotteryModel.prizes.size();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, prizeListHeight);
                prizeList.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onCodeSelected(String code) {
        Intent intent = new Intent(this, GiftDetailActivity.class);
        intent.putExtra("id",code);
        startActivity(intent);
    }

    public final void reloadLottery(){
        loadLotteryInfo();
    }

    public final void playLottery() {
        AnalyticsTracker.trackEvent("game_play", lotteryName);
        apiClient.sendRequest(apiClient.getPostMethod(), apiClient.getModeOne(), activityUrlBuilder.getLotteryPlayUrl(lotteryName), apiClient.createCallback(GameActivity.this, "gift"), new HashMap<>());
    }

    @Override
    public void onApiResponse(Object result, String tag) throws Exception{
        super.onApiResponse(result, tag);
        if(tag.equals("info")){
            if (result != null) {
                lotteryModel =  JsonUtils.fromJson(result.toString(), LotteryModel.class);
                AnalyticsTracker.trackEvent("game_enter", result.toString());

                if (lotteryModel.lottery != null && lotteryModel.lottery.name != null && lotteryModel.lottery.name.length() != 0) {
                    playTimes = lotteryModel.play.times;
                    // With no plays left, the button still accepts taps. The images are loaded
                    // below and show the closed wheel.
                    if (playTimes <= 0) {
                        buttonImage.setOnClickListener(pieClickListener);
                        buttonImage.setOnTouchListener(this);
                    } else {
                        // When plays remain, the three wheel frames are reloaded and the button
                        // stays disabled until all of them arrive. rotateCount is reset to 0 here,
                        // so the check below always loads the other images on this path.
                        if (rotateCount < 3) {
                            rotateCount = 0;
                            rotateFrames = new Bitmap[3];
                            buttonImage.setOnClickListener(null);
                            buttonImage.setOnTouchListener(null);
                            loadLotteryImage(0, lotteryModel.lottery.name + "_btn", buttonImage, -1);
                            loadLotteryImage(1, lotteryModel.lottery.name + "_pie", pieImage, -1);
                            loadLotteryImage(2, lotteryModel.lottery.name + "_arrow", arrowImage, -1);
                        }
                    }
                    // rotateCount equal to 3 means the wheel frames are already loaded. In that
                    // case the rest of the page setup is skipped and only the loading dialog is
                    // closed.
                    if (rotateCount != 3) {
                        loadLotteryImages();
                    } else {
                        dismissLoadingDelayed();
                        return;
                    }

                    if ("UNVERIFIED".equals(lotteryModel.status)) {
                        showAlertOrVerify(lotteryModel.alert, tag);
                    } else if (lotteryModel.alert != null) {
                        showAlertMessage(lotteryModel.alert);
                    } else {
                        showIntroIfNeeded(lotteryModel.lottery.name);
                    }
                    if(lotteryModel.title != null && lotteryModel.title.length() > 0) {
                        toolbar.getEzTitle().setText(lotteryModel.title);
                    }

                    highlightsText.setText(lotteryModel.lottery.highlights);
                    try {
                        if (lotteryModel.prizes != null && lotteryModel.prizes.size() > 0) {
                            prizesLayout.setVisibility(View.VISIBLE);
                            GiftAdapter giftAdapter = new GiftAdapter(this, lotteryModel.prizes);
                            prizeList.setAdapter(giftAdapter);
                        } else {
                            LinearLayout parentLayout = (LinearLayout) prizeList.getParent();
                            parentLayout.setVisibility(View.GONE);
                            prizesLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LinearLayout parentLayout = (LinearLayout) prizeList.getParent();
                        parentLayout.setVisibility(View.GONE);
                    }
                    setupListeners();
                    // The loading dialog stays up for a further second so the queued image loads
                    // have time to start before it closes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDelayed();
                        }
                    }, 1000);
                } else {
                    dismissLoadingDelayed();
                    prizesLayout.setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.game_scroll_view).setVisibility(View.GONE);
                checkNetworkAndOpen("game");
            }
        }else if(tag.equals("gift")){
            if (result != null) {
                AnalyticsTracker.trackEvent("game_play_result", result.toString());
                LotteryPlayModel playModel =  JsonUtils.fromJson(result.toString(), LotteryPlayModel.class);
                if ("SUCCESS".equals(playModel.getStatus())) {
                    playPrizeAnimation(playModel);

                } else {
                    if ("UNVERIFIED".equals(playModel.getStatus())) {
                        showAlertOrVerify(playModel.getAlert(), tag);
                    } else {
                        showAlertMessage(playModel.getAlert());
                    }
                    buttonImage.setAlpha(1.0f);
                    buttonImage.setOnTouchListener(this);
                }
            } else {
                showAlert2(getResources().getString(R.string.game_lottery_play_error_title),getResources().getString(R.string.game_lottery_play_error_message), null);
                buttonImage.setAlpha(1.0f);
            }
        }
    }

    /**
     * Loading state is reset before each fetch, so images from an earlier response cannot be
     * applied to the new one.
     */
    public final void loadLotteryInfo() {
        rotateCount = 0;
        bitmapCache.clear();
        viewIds.clear();
        showLoadingDialog();
        apiClient.sendRequest(apiClient.getPostMethod(), apiClient.getModeOne(), activityUrlBuilder.getLotteryUrl(lotteryName), apiClient.createCallback(GameActivity.this, "info"), new HashMap<>());
    }

    public final void showIntroTips(final String typeName)
    {
        String tipsImageKey = lotteryModel.lottery.name + "_tips";
        WebUrlBuilder urlBuilder = new WebUrlBuilder();
        String imageUrl = urlBuilder.gameImageUrl(tipsImageKey);
        if (!"".equals(imageUrl)) {
            ImageLoader tipsImageLoader = new ImageLoader(this, new ImageLoadCallback() {
                @Override
                public void getImgBitmap(Bitmap bitmap, String imgKey, Boolean isComplete) {
                    if (isComplete) {
                        GameActivity.this.scrollView.smoothScrollTo(0, 0);
                        Intent intent = new Intent(GameActivity.this, GameIntroActivity.class);
                        intent.putExtra("typeName", typeName);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        // The tips image is passed as PNG bytes inside the Intent, since a Bitmap
                        // cannot be put in an extra directly. A large image adds to the Intent's
                        // size.
                        intent.putExtra("tipsBitmap", stream.toByteArray());
                        startActivityForResult(intent, 0);
                    }
                }

                @Override
                public void getImgSuccess(String imgKey, Boolean isSuccess) {
                }
            });
            tipsImageLoader.setImageMode(-1);

            tipsImageLoader.loadImage(imageUrl, "tips");
        }
    }

    public final void showAlertOrVerify(ActivityAlert alert, String tag)
    {
        if (alert != null) {
            phoneNumber = alert.getTel();
            String type = "confirm_" + tag;
            String cancelBtn = "info".equals(tag) ? "回上頁" : null;

            showDialogWithCancel(alert.getTitle(), alert.getMessage(), type, "前往驗證", cancelBtn, false);
        } else {
            showAlertMessage(null);
        }
    }

    public void openGiftsList(){
        Intent intent = new Intent(this, GiftsListActivity.class);
        startActivity(intent);

    }

    public final void init(){
        scrollView = findViewById(R.id.game_scroll_view);
        arrowImage = findViewById(R.id.game_lottery_image_arrow);
        buttonImage = findViewById(R.id.game_lottery_image_btn);
        pieImage = findViewById(R.id.game_lottery_image_pie);
        bgImage = findViewById(R.id.game_lottery_image_bg);
        coverImage = findViewById(R.id.game_lottery_cover_image);
        hintImage = findViewById(R.id.game_lottery_hint_image);
        prizeList = findViewById(R.id.game_prizes_list);
        prizeList.setLayoutManager(new LinearLayoutManager(this));
        prizeList.setFocusable(false);
        prizesLayout = findViewById(R.id.game_prizes_layout);
        leftButton = findViewById(R.id.game_lottery_left_button);
        bgLayout = findViewById(R.id.game_image_layout);
        highlightsText = findViewById(R.id.game_lottery_highlights_text);
        rightButton = findViewById(R.id.game_lottery_right_button);
        registerLayout = findViewById(R.id.game_lottery_register_layout);
        registerImage = findViewById(R.id.game_lottery_register_image);
    }

    public final void setupListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtil util = new UiUtil();
                boolean isNetworkConnect = util.isNetworkConnected(getBaseContext());
                if(!isNetworkConnect){
                    GameActivity.this.showAlert2(getResources().getString(R.string.no_network_title),getResources().getString(R.string.no_network_message),null);
                }else if(!TextUtils.isEmpty(lotteryModel.lottery.infoUrl)){
                    Intent intent = new Intent(GameActivity.this, WebViewEventActivity.class);
                    intent.putExtra("url", lotteryModel.lottery.infoUrl);
                    intent.putExtra("parent", "actionbar");
                    startActivity(intent);
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGiftsList();
            }
        });
    }

    public final void loadLotteryImage(final int order, String fileName, final ImageView view, final int type){
        WebUrlBuilder urlBuilder = new WebUrlBuilder();
        String imageUrl = urlBuilder.gameImageUrl(fileName);
        if(!"".equals(imageUrl)){
            pendingLoads++;
            // Frames for the spinning wheel use order 0 to 2 and are keyed "rotate_<order>", which
            // the callback parses back into an index into rotateFrames. Every other image uses
            // order -1 and is keyed by its file name, mapped to the id of the view that will show
            // it.
            final String requestedFileName = (order != -1) ? "rotate_" + order : fileName;
            if (order == -1) {
                viewIds.put(requestedFileName, view.getId());
            }
            ImageLoader imageLoader = new ImageLoader(this, new ImageLoadCallback(){
                @Override
                public void getImgBitmap(Bitmap bitmap, String filename, Boolean loadSuccess) {
                    // pendingLoads goes down only on success, and failures are counted separately.
                    // When every load has finished and none succeeded, pendingLoads minus
                    // failedLoads reaches zero or less and the fallback below runs.
                    if (loadSuccess) {
                        pendingLoads--;
                    } else {
                        failedLoads++;
                    }

                    // The rotate_ index must be 0 to 2, the size of the rotateFrames array made
                    // for each reload. rotateFrames is null until playTimes > 0 takes that path.
                    if (loadSuccess && filename.contains("rotate_") && bitmap != null) {
                        int r = Integer.parseInt(filename.replace("rotate_", ""));

                        rotateCount++;
                        rotateFrames[r] = bitmap;
                    } else if (loadSuccess && bitmap != null) {

                        bitmapCache.put(filename, bitmap);
                    }

                    // While loads are still outstanding, nothing is applied unless all of them
                    // failed. Then the wheel falls back to the bundled drawables, the counters
                    // reset, and the loading dialog closes.
                    if (pendingLoads > 0 && rotateCount == 0 && bitmapCache.isEmpty()) {
                        if ((pendingLoads - failedLoads) <= 0) {
                            failedLoads = 0;
                            pendingLoads = 0;
                            arrowImage.setImageDrawable(null);
                            pieImage.setImageDrawable(drawableLoader.getDrawable(getBaseContext(), R.drawable.pie_pic));
                            buttonImage.setImageDrawable(drawableLoader.getDrawable(getBaseContext(), R.drawable.button_pic));
                            dismissLoadingDelayed();
                        }
                    } else if ((pendingLoads - failedLoads) <= 0) {
                        // This runs once every load has finished. The wheel frames are applied and
                        // the button is enabled only when all three arrived and plays remain. With
                        // no plays left, the closed wheel is shown instead.
                        if (rotateCount == 3 && playTimes > 0) {
                            buttonImage.setImageBitmap(rotateFrames[0]);
                            pieImage.setImageBitmap(rotateFrames[1]);
                            arrowImage.setImageBitmap(rotateFrames[2]);
                            buttonImage.setOnTouchListener(GameActivity.this);
                            buttonImage.setOnClickListener(pieClickListener);
                        } else if(playTimes <= 0) {
                            showClosedState(lotteryModel.lottery.name);
                        }
                        String headerColorString = lotteryModel.lottery.titleBgColor;
                        if(headerColorString == null || headerColorString.length() == 0){
                            headerColorString = "#5B4C85";
                        }
                        // subtracting 0x1000000 from an RGB value makes it an opaque ARGB color
                        registerLayout.setBackgroundColor(Integer.parseInt(headerColorString.replace("#", ""), 16) - 16777216);
                        if (lotteryModel.lottery.bgColor != null && lotteryModel.lottery.bgColor.length() > 0) {
                            bgLayout.setBackgroundColor(Integer.parseInt(lotteryModel.lottery.bgColor.replace("#", ""), 16) - 16777216);
                        }
                        if (lotteryModel.lottery.textColor != null && lotteryModel.lottery.textColor.length() > 0) {
                            highlightsText.setTextColor(Integer.parseInt(lotteryModel.lottery.textColor.replace("#", ""), 16) - 16777216);
                        }
                        // Cached images are put into their views only after all loads are done, so
                        // the page changes in one step. The cache is then cleared, so a later call
                        // finds nothing left to apply.
                        for (String key : bitmapCache.keySet()) {
                            // Every cached key must have a matching entry in viewIds, put there
                            // when the load was queued. A missing entry would unbox null and
                            // throw.
                            ImageView targetView = (ImageView)findViewById(viewIds.get(key));
                            if (targetView != null) {
                                targetView.setImageBitmap(bitmapCache.get(key));
                                targetView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                if (key.contains("_cover")) {
                                    targetView.setScaleType(ImageView.ScaleType.FIT_XY);
                                }
                            }
                        }
                        bitmapCache.clear();
                        pendingLoads -= failedLoads;
                        failedLoads = 0;
                    }
                }

                @Override
                public void getImgSuccess(String filename, Boolean success) {
                }
            });
            imageLoader.setImageMode(-1);
            imageLoader.loadImage(imageUrl, requestedFileName);
        }

    }

    public final void showRegister(LotteryModel.Register register){
        registerLayout.setVisibility(View.VISIBLE);
        registerImage.setVisibility(View.VISIBLE);
        if(playTimes == 0){
            loadLotteryImage(-1, lotteryModel.lottery.name + "_register_close", registerImage, 1);
        }else{
            loadLotteryImage(-1, lotteryModel.lottery.name + "_register_show", registerImage, 1);
        }
        registerImage.setOnClickListener(null);
    }

    public final void loadLotteryImages(){
        loadLotteryImage(-1, lotteryModel.lottery.name + "_left_btn", leftButton, 2);
        loadLotteryImage(-1, lotteryModel.lottery.name + "_right_btn", rightButton, 3);

        showRegister(lotteryModel.lottery.register);
        try
        {
            loadLotteryImage(-1, lotteryModel.lottery.name + "_bg", bgImage, -1);
            if (lotteryModel.play.times > 0) {
                coverImage.setVisibility(View.VISIBLE);
                hintImage.setVisibility(View.GONE);
                loadLotteryImage(-1, lotteryModel.lottery.name + "_cover", coverImage, -1);
            } else {
                hintImage.setVisibility(View.GONE);
                coverImage.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void showAlertMessage(ActivityAlert alert){
        if (alert != null) {
            showAlert2(alert.getTitle(), alert.getMessage(), null);
        } else {
            showAlert2(getString(R.string.game_lottery_play_error_title), getString(R.string.game_lottery_play_error_message), null);
        }
    }

    public final void showIntroIfNeeded(String typeName){
        // The intro shows until GameIntroActivity sends back a result that stores true for this
        // lottery type.
        boolean needShow = !introPrefs.getBoolean("watchIntro" + typeName, false);
        if (needShow) {
            showIntroTips(typeName);
        }
    }

    public final void showClosedState(String name) {
        // The closed wheel is loaded into buttonImage's view id, and buttonImage is then hidden. A
        // cached copy goes to pieImage directly.
        if (bitmapCache.get(name + "_pie_close") == null) {
            loadLotteryImage(-1, lotteryModel.lottery.name + "_pie_close", buttonImage, -1);
        } else {
            pieImage.setImageBitmap(bitmapCache.get(name + "_pie_close"));
        }
        buttonImage.setVisibility(View.GONE);
        arrowImage.setVisibility(View.GONE);
        this.pieImage.clearAnimation();
    }

    public final void confirmRotate(){
        pieImage.clearAnimation();
        // This flag blocks a second confirm dialog from repeated taps. It is cleared when the
        // "gameRotate" result arrives.
        if (!confirmShowing) {
            confirmShowing = true;
            showDialogWithCancel("轉轉樂", "即將轉動轉轉樂，確定要繼續嗎？", "gameRotate", null, null, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if ((resultCode == Activity.RESULT_OK) && (data != null))
        {
            boolean acceptNotify = data.getBooleanExtra("set", false);
            if (acceptNotify) {
                introPrefs.edit().putBoolean("openNotify", true).commit();
            }

            String typeName = data.getStringExtra("typeName");
            boolean needShow = data.getBooleanExtra("isLoader", false);
            if (typeName != null) {
                // The stored value comes from the returned "isLoader" extra and is false when that
                // extra is absent.
                introPrefs.edit().putBoolean("watchIntro" + typeName, needShow).commit();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        activityUrlBuilder = new ActivityUrlBuilder();
        apiClient = RestApiClient.getInstance();
        lotteryName = getIntent().getStringExtra("name");
        introPrefs = getSharedPreferences("gameIntro", MODE_PRIVATE);
        drawableLoader = new ColorResolver();
        onReset();
        initToolbar("");
        init();
        reloadLottery();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        BitmapHelper helper = new BitmapHelper();
        helper.recycleViewTree(findViewById(R.id.game_scroll_view));

        // Bitmaps under the scroll view are recycled after the activity is destroyed, followed by
        // a request for garbage collection.
        System.gc();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);


        String phoneConfirm = intent.getStringExtra("phoneConfirm");
        // A returned phone confirmation reloads the lottery, so the verification status is fetched
        // again.
        if (phoneConfirm != null) {
            reloadLottery();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Animation pressAnimation = AnimationUtils.loadAnimation(this, R.anim.button_pressed);
        Animation releaseAnimation = AnimationUtils.loadAnimation(this, R.anim.button_released);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressAnimation.setFillAfter(true);
            v.startAnimation(pressAnimation);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.startAnimation(releaseAnimation);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.startAnimation(releaseAnimation);
        }

        // Returning false lets the click listener still receive the tap after the press animation.
        return false;
    }

    public final void playPrizeAnimation(final LotteryPlayModel playModel) {
        // The prize dialog needs a prize and a type that LotteryType knows about. Without them an
        // error is shown and the button is restored.
        if (playModel.getPrize() == null || playModel.getType() == null || !(LotteryType.names.contains(playModel.getType()))) {
            showAlert2(getResources().getString(R.string.game_lottery_play_error_title),getResources().getString(R.string.game_lottery_play_error_message), null);
            buttonImage.setAlpha(1.0f);
            return;
        }

        Random rand = new Random();

        // Every spin is the base rotation plus one of eight 45-degree sectors (0 to 315) plus 23
        // degrees, so the pie stops near a sector's middle, not on a boundary. Example: with 3600
        // and nextInt returning 2, the end angle is 3600 + 90 + 23 = 3713 degrees. The stop
        // position is random and is not tied to the prize the server returned.
        float toDegrees = baseRotation + rand.nextInt(8) * 45 + 23.0f;
        // Pivots relative to the view at 0.5f on both axes rotate the pie about
        // its own centre.
        RotateAnimation spinAnimation = new RotateAnimation(0.0f, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setInterpolator(new SpinInterpolator());
        // Fill-after keeps the pie at its final angle after the animation ends. A later
        // clearAnimation on pieImage snaps it back to zero.
        spinAnimation.setFillAfter(true);
        spinAnimation.setFillEnabled(true);
        spinAnimation.setDuration(6000);
        spinAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {

                // There is a 750 ms pause after the spin before the prize dialog opens. The dialog
                // is skipped if the activity is finishing, because a fragment transaction there
                // could fail. The button is enabled again here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonImage.setOnClickListener(pieClickListener);
                        buttonImage.setOnTouchListener(GameActivity.this);
                        PrizeDialogFragment prizeDialog = new PrizeDialogFragment();
                        prizeDialog.setPrize(playModel.getPrize());
                        prizeDialog.setType(playModel.getType());
                        if (!isFinishing()) {
                            prizeDialog.show(getSupportFragmentManager(), "gift");
                        }

                        // After 100 ms the lottery info is reloaded, which refreshes the remaining
                        // play count and the wheel images.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                buttonImage.setAlpha(1.0f);
                                loadLotteryInfo();
                            }
                        }, 100);
                    }
                }, 750);

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationStart(Animation arg0) {
                // The button is cleared and dimmed while the wheel spins, so a second play cannot
                // start mid-animation.
                buttonImage.setOnClickListener(null);
                buttonImage.setAlpha(0.75f);
            }
        });
        pieImage.startAnimation(spinAnimation);
    }

    @Override
    public void onDialogResult(boolean result, String tag) {
        super.onDialogResult(result, tag);
        // Both "confirm_info" and "confirm_gift" come from showAlertOrVerify. Cancelling from the
        // info response leaves the page, while cancelling after a play keeps it open.
        if (tag.contains("confirm")) {
            if (result) {
                Intent intentCheckNumber = new Intent(this, MBRCheckNumberActivity.class);
                // An empty phone number opens the reset-number screen instead of check-number.
                // phoneNumber is set only in showAlertOrVerify, so it is null if no alert was
                // shown.
                if (this.phoneNumber.isEmpty()) {
                    intentCheckNumber = new Intent(this, MBRResetNumberActivity.class);
                    intentCheckNumber.putExtra("isVerify", false);
                }
                intentCheckNumber.putExtra("origin", "MOBILE");
                intentCheckNumber.putExtra("maskAuthInfo", this.phoneNumber);
                intentCheckNumber.putExtra("backPage", "game");
                startActivity(intentCheckNumber);
            }
            else if (tag.contains("info")) {
                finish();
            }
        }
        if ("gameRotate".equals(tag)) {
            confirmShowing = false;
            if (result) {
                UiUtil util = new UiUtil();
                boolean isNetworkConnect = util.isNetworkConnected(getBaseContext());
                if(!isNetworkConnect){
                    showAlert2(getResources().getString(R.string.no_network_title),getResources().getString(R.string.no_network_message),null);
                }else{
                    // The button is dimmed and stops taking touches until the play result comes
                    // back. The failure paths in onApiResponse restore the alpha.
                    buttonImage.setAlpha(0.75f);
                    buttonImage.setOnTouchListener(null);
                    playLottery();
                }
            }
        }
    }

    /**
     * This easing is used for the pie spin. Below 0.3 it follows a cosine ease-in, and above that
     * a 1 - (1 - t)^2.2 ease-out toward 1. The two curves do not meet at 0.3: the first gives
     * about 0.21 and the second about 0.54, so the speed jumps there.
     */
    public class SpinInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float inputFlt) {
            // At t = 0 the cosine branch gives cos(pi)/2 + 0.5 = 0, and the other branch gives
            // exactly 1 at t = 1, so the animation starts at 0 degrees and ends at toDegrees.
            if (inputFlt < 0.3f) {
                return (float)(Math.cos(Math.PI * (inputFlt + 1.0f)) / 2.0) + 0.5f;
            }
            return (float)(1.0 - Math.pow(1.0f - inputFlt, 2.2f));
        }
    }
}
