package com.valnelor.member;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Transformers.BaseTransformer;
import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.ad.tool.AdScrollView;
import com.valnelor.common.apiclient.ApiCallback;
import com.valnelor.common.apiclient.MemberUrlBuilder;
import com.valnelor.common.apiclient.NotificationUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.common.webview.WebViewEventActivity;
import com.valnelor.common.webview.WebViewMemberActivity;
import com.valnelor.game.GiftsListActivity;
import com.valnelor.home.EzHomeBottomNavigationActivity;
import com.valnelor.home.StatusBarFragment;
import com.valnelor.member.emoney.MBREMoneyMainActivity;
import com.valnelor.member.esunBank.MBREsunBankActivity;
import com.valnelor.member.evaluation.MBREvaluationListActivity;
import com.valnelor.member.friend.MBRFriendListActivity;
import com.valnelor.member.model.HomeMemberModel;
import com.valnelor.member.model.HomeSlowDataModel;
import com.valnelor.member.model.MBRPromotionPlanModel;
import com.valnelor.member.news.MBRNewsActivity;
import com.valnelor.tool.event.TrackerEvent;
import com.valnelor.tool.others.Log;
import com.valnelor.tool.others.RoundedImageView;
import com.valnelor.tool.others.SharedPrefUtils;
import com.valnelor.tool.others.SliderVerticalTransformer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;

import app.util2.BitmapHelper;
import app.util2.ColorResolver;
import app.util2.DateUtil;
import app.util2.DeviceUtil;
import app.util2.ImageLoadCallback;
import app.util2.ImageLoader;
import app.util2.NumberFormatter;
import app.util2.SearchDateUtil;
import app.util2.UiUtil;
import app.util2.WebUrlBuilder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;

public class MBRMainFragment extends StatusBarFragment implements ApiCallback, View.OnClickListener, BaseSliderView.OnSliderClickListener{

    private static final String API_HOME = "memberHome";
    private static final String API_LATEST_NEWS = "latestnews";
    private static final String API_LOG_OUT = "logout";
    private static final String REMOVE_TOKEN = "removePush";
    private static final String API_HOME_SLOW = "homeSlowData";


    private static final String STR_LOGIN = "login";
    private static final String STR_LOGOUT = "logout";

    private static final int REQUEST_EZ_MBR_ACCOUNT = 1234;

    private static final String B2F = "b2f";
    private static final String B2B = "b2b";

    public AdScrollView scrollView;
    public Activity activity;
    public RoundedImageView avatarImage;
    public ImageView avatarEditIcon;
    public ImageView b2eIcon;
    public TextView greetingText;
    public LinearLayout levelLayout;
    public TextView memberLevelText;
    public TextView validityText;
    public PopupWindow popupMenu;
    public LinearLayout eMoneyLayout;
    public TextView eMoneyText;
    public TextView memberInfoText;
    public TextView eMoneyLabel;
    public TextView esunBankText;
    public BitmapHelper imageHelper;
    public RestApiClient apiClient;
    public LinearLayout orderLayout;
    public TextView friendListText;
    public TextView evaluationText;
    public ConstraintLayout giftsLayout;

    public CardView authCard;
    public TextView authText;

    public int statusRed = 0;
    public int statusGreen = 0;
    public int statusBlue = 0;
    public int statusBarAlpha;
    public boolean statusBarOpaque = false;

    public OnMainFragmentListener listener;
    public ApplicationController app = ApplicationController.getInstance();
    public ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onCameraResult);
    public ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionResult);
    public ActivityResultLauncher<Intent> galleryLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onGalleryResult);

    public LinearLayout newPrizeLayout;
    public View orderBadgeView;
    public TextView orderBadgeText;
    public RelativeLayout orderBadgeLayout;
    public LinearLayout headerLayout;
    public SliderLayout newsSlider;
    public String[] newsTitles;
    public boolean newsLoading = false;
    public View rootView;
    public LayoutInflater inflater;

    public LinearLayout memberLayout;

    public boolean memberRequestPending = false;
    public HomeMemberModel memberModel = null;
    public HomeSlowDataModel slowDataModel = null;

    public View overlayView;
    public LinearLayout houseLayout;
    public LinearLayout lineLayout;
    public LinearLayout benefitsLayout;
    public LinearLayout loginLayout;
    public LinearLayout headerBackground;
    public TextView loginPrompt;
    public ConstraintLayout b2bLayout;
    public LinearLayout memberInfoLayout;
    public FrameLayout promotionPlanContainer;

    public String userRole = "";

    public ImageView settingsIcon;

    public TextView infoHintText;

    public LinearLayout menuContainer;

    public LinearLayout memberCardLayout;

    public DeviceUtil statusBarHelper = new DeviceUtil();

    // ── Click Handlers ──────────────────────────────────────────────────────
    private void hideOverlay(){
        this.overlayView.setVisibility(View.GONE);
    }

    private void closePopup(View v){
        this.popupMenu.dismiss();
    }

    private void onCameraClicked(View v) {
        boolean cameraPermission = ContextCompat.checkSelfPermission(this.activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

        // Runtime permission checks apply from API 23 (M) up. Below that, the manifest grant is
        // enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(cameraPermission == false) {
                permissionLauncher.launch(new String[]{Manifest.permission.CAMERA});
            }else{
                openCamera();
            }
        }else{
            openCamera();
        }

        // Google Play 服務狀態
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int statusCode = apiAvailability.isGooglePlayServicesAvailable(this.activity.getBaseContext());
        // Missing, outdated or disabled Play services all show the update-required error dialog.
        // This check runs whether or not the camera opened.
        switch (statusCode) {
            case ConnectionResult.SERVICE_MISSING:
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
            case ConnectionResult.SERVICE_DISABLED:
                Dialog dialog = apiAvailability.getErrorDialog(this.activity, ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED, 0);
                dialog.show();
        }

        this.popupMenu.dismiss();
    }

    private void onGalleryClicked(View v) {
        openGallery();
        this.popupMenu.dismiss();
    }

    private void loadSocialAvatar(String imageUrl, View v) {
        ImageLoader imageLoader = new ImageLoader(this.activity, new ImageLoadCallback() {
            @Override
            public void getImgBitmap(Bitmap bitmap, String imgUrl, Boolean success) {
                if (success) {
                    saveAvatar(bitmap);
                } else {
                    avatarImage.setImageBitmap(imageHelper.decodeSampledResource(R.drawable.mbr_main_icon_profile));
                }
            }

            @Override
            public void getImgSuccess(String imgUrl, Boolean isCache) {
            }
        });
        imageLoader.loadImage(imageUrl, "mbr");
        imageLoader.setDefaultImage(R.drawable.mbr_main_icon_profile);
        this.popupMenu.dismiss();
    }

    private void onCameraResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            // ACTION_IMAGE_CAPTURE with no output URI returns only a thumbnail bitmap under the
            // "data" extra.
            Bitmap bitmap = (Bitmap) result.getData().getExtras().get("data");
            saveAvatar(bitmap);
        }
    }

    private void onPermissionResult(java.util.Map result) {
        // Granted only if no requested permission came back false. An empty result map also counts
        // as granted.
        boolean granted = result.containsValue(false) == false;
        boolean rationale = true;
        for (Object key : result.keySet()) {
            // Stops at the first permission whose rationale should still be shown. If none
            // qualify, rationale stays false, which is read as "don't ask again".
            rationale = shouldShowRequestPermissionRationale((String) key);
            if (rationale) break;
        }

        if (granted) {
            openCamera();
        } else if (rationale == false) {
            // 選了不再詢問
            Objects.requireNonNull((BaseActivity) getActivity()).showPermissionDialog("cameraPermission");
        } else {
            // 這次仍然拒絕
            Objects.requireNonNull((BaseActivity) getActivity()).showPermissionToast("cameraPermission");
        }
    }

    private void onGalleryResult(ActivityResult result) {
        try {
            InputStream imgStream = this.activity.getContentResolver().openInputStream(result.getData().getData());
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 8 decodes at 1/8 width and height; for example, 4000×3000 becomes
            // 500×375. This keeps the stored Base64 PNG small.
            options.inSampleSize = 8;
            Bitmap bitmap = BitmapFactory.decodeStream(imgStream, null, options);
            saveAvatar(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onAvatarClick(View v){
        showHeadPhotoMenu();
    }

    private void onEsunManageClick(View v){
        Intent intent = new Intent(activity, MBREsunBankActivity.class);
        startActivity(intent);
    }

    private void onEsunApplyClick(View v){
        Intent intentWv = new Intent(activity, WebViewMemberActivity.class);
        intentWv.putExtra("url", memberModel.esunBank.esunApplyUrl);
        intentWv.putExtra("parent", "actionbar");
        startActivity(intentWv);

        this.trackEvent("申辦玉山易遊卡");
    }

    private void fadeStatusBarOut(Window window, ValueAnimator animation) {
        statusBarAlpha = (int) animation.getAnimatedValue();
        applyStatusBarColor(activity);
        window.setStatusBarColor(Color.argb(statusBarAlpha, statusRed, statusGreen, statusBlue));
    }

    private void fadeStatusBarIn(Window window, ValueAnimator animation) {
        statusBarAlpha = (int) animation.getAnimatedValue();
        applyStatusBarColor(activity);
        window.setStatusBarColor(Color.argb(statusBarAlpha, statusRed, statusGreen, statusBlue));
    }

    /**
     * Once scrollY passes scrollThreshold, nothing changes, so fast flings beyond the header keep
     * the last state. The statusBarOpaque flag makes sure each crossing of opaqueThreshold starts
     * only one 400 ms fade, 255→0 or 0→255.
     */
    private void onScrollChanged(int scrollThreshold, int opaqueThreshold, Window window) {
        int scrollY = scrollView.getScrollY();

        if (scrollY > scrollThreshold) return;

        if (scrollY < opaqueThreshold && statusBarOpaque) {
            statusBarOpaque = false;
            ValueAnimator animator = ValueAnimator.ofInt(255, 0);
            animator.addUpdateListener(anim -> fadeStatusBarOut(window, anim));
            animator.setDuration(400).start();
        } else if (scrollY >= opaqueThreshold && !statusBarOpaque) {
            statusBarOpaque = true;
            ValueAnimator animator = ValueAnimator.ofInt(0, 255);
            animator.addUpdateListener(anim -> fadeStatusBarIn(window, anim));
            animator.setDuration(400).start();
        }
    }

    public void loadMemberHome() {
        // This guard stops a second memberHome request from going out while one is still in
        // flight. onResume can call this method repeatedly.
        if (!this.memberRequestPending) {
            this.memberRequestPending = true;

            Map<String, String> params = new HashMap<>();
            params.put("socialType", SharedPrefUtils.getString("cusData","socialType", "NORMAL"));

            apiClient.sendRequest(
                    apiClient.getPostMethod(),
                    apiClient.getModeOne(),
                    new MemberUrlBuilder().getHomeUrl(),
                    apiClient.createCallback(this, API_HOME),
                    params
            );

            // 不堵塞的讀取
            loadHomeSlowData();
        }
    }

    public void loadHomeSlowData(){
        apiClient.sendRequest(
                apiClient.getPostMethod(),
                apiClient.getModeOne(),
                new MemberUrlBuilder().getHomeSlowDataUrl(),
                apiClient.createCallback(this, API_HOME_SLOW),
                null
        );
    }

    public void requestLogout(RestApiClient apiClient, String type) {
        String newDeviceToken = SharedPrefUtils.getString("newDeviceToken", "pushToken", null);

        // The push token is unregistered only if one was stored, and it is sent as a one-element
        // JSON array.
        if(newDeviceToken != null) {
            List<String> deviceTokens = new ArrayList<>();
            deviceTokens.add(newDeviceToken);
            JSONArray jsonArr = new JSONArray(deviceTokens);
            Map<String, String> params = new HashMap<>();
            params.put("deviceTokens", jsonArr.toString());

            apiClient.sendRequest(
                    apiClient.getPostMethod(),
                    apiClient.getModeTwo(),
                    new NotificationUrlBuilder().getRemoveNotificationUrl(),
                    apiClient.createCallback(this, REMOVE_TOKEN),
                    params
            );
        }

        Map<String, String> params = new HashMap<>();
        params.put("type", type);

        apiClient.sendRequest(
                apiClient.getPostMethod(),
                apiClient.getModeTwo(),
                new MemberUrlBuilder().getLogoutUrl(),
                apiClient.createCallback(this, API_LOG_OUT),
                params
        );
    }

    public final void loadLatestNews() {
        newsLoading = true;
        apiClient.sendRequest(
                apiClient.getGetMethod(),
                apiClient.getModeZero(),
                new MemberUrlBuilder().getLatestNewsUrl(),
                apiClient.createCallback(this, API_LATEST_NEWS),
                null
        );
    }

    public final void loadNewsIfNeeded(){
        // News is requested only when no request is in flight and no titles have loaded. An empty
        // array from the server counts as nothing loaded, so the request is repeated on each call.
        if(newsLoading == false && (newsTitles == null || newsTitles.length == 0)){
            loadLatestNews();
        }
    }
    public int getStatusBarHeight() {
        Rect rect = new Rect();

        // This returns 0 when the fragment is detached. Callers treat 0 as unknown.
        if(getActivity() == null) return 0;

        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is launched only if some activity can handle image capture; otherwise the tap
        // does nothing.
        if (intent.resolveActivity(this.activity.getPackageManager()) != null) {
            cameraLauncher.launch(intent);
        }
    }

    public final void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        galleryLauncher.launch(intent);
    }

    // ── Init ────────────────────────────────────────────────────────────────

    public final void bindViews() {
        this.scrollView = (AdScrollView) rootView.findViewById(R.id.mbr_main_scrollView);

        // 需要 host activity 處理的事件透過 listener interface 交給 activity
        View staticView = rootView.findViewById(R.id.mbr_main_static_layout);
        this.listener.attachScrollView(this.scrollView, staticView);

        this.headerBackground = rootView.findViewById(R.id.mbr_main_header_background);
        this.memberInfoLayout = rootView.findViewById(R.id.mbr_main_header_userinfo);
        this.b2bLayout = rootView.findViewById(R.id.mbr_main_header_b2b_layout);
        this.memberCardLayout = rootView.findViewById(R.id.mbr_main_content_member_card);
        this.memberLayout = rootView.findViewById(R.id.mbr_main_group_member);
        this.avatarImage = rootView.findViewById(R.id.mbr_main_avatar);
        this.avatarEditIcon = rootView.findViewById(R.id.mbr_main_edit);
        this.b2eIcon = rootView.findViewById(R.id.mbr_main_b2a);
        this.greetingText = rootView.findViewById(R.id.mbr_main_greeting);
        this.levelLayout = rootView.findViewById(R.id.mbr_main_layout_level);
        this.memberLevelText = rootView.findViewById(R.id.mbr_main_memebr_level);
        this.validityText = rootView.findViewById(R.id.mbr_main_validity);
        this.eMoneyLayout = rootView.findViewById(R.id.mbr_main_layout_emoney);

        this.eMoneyText = rootView.findViewById(R.id.mbr_emoney_point);
        this.menuContainer = rootView.findViewById(R.id.mbr_main_group_menu);

        this.promotionPlanContainer = rootView.findViewById(R.id.mbr_main_group_promotion_plan);

        // 最新消息 header slider
        this.headerLayout = rootView.findViewById(R.id.mbr_main_header);
        this.newsSlider = rootView.findViewById(R.id.mbr_main_header_slider);
        this.newsSlider.setDuration(4000); // 每4秒切換一次
        this.newsSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);

        this.orderLayout = rootView.findViewById(R.id.mbr_main_group_order);
        this.memberInfoText = rootView.findViewById(R.id.mbr_info);
        this.friendListText = rootView.findViewById(R.id.mbr_friend_list);
        this.eMoneyLabel = rootView.findViewById(R.id.mbr_emoney_label);
        this.esunBankText = rootView.findViewById(R.id.mbr_sunbank);
        this.evaluationText = rootView.findViewById(R.id.mbr_evaluation);
        this.giftsLayout = rootView.findViewById(R.id.mbr_main_cl_new_prize);
        this.newPrizeLayout = rootView.findViewById(R.id.mbr_main_layout_new_prize);

        this.lineLayout = rootView.findViewById(R.id.mbr_main_group_line);
        this.benefitsLayout = rootView.findViewById(R.id.mbr_main_group_benefits);
        this.loginLayout = rootView.findViewById(R.id.mbr_main_group_already_login);


        this.infoHintText = rootView.findViewById(R.id.mbr_main_global_info);

        this.authCard = rootView.findViewById(R.id.mbr_main_group_authentication);
        this.authText = rootView.findViewById(R.id.mbr_main_group_authentication_text);

        this.overlayView = rootView.findViewById(R.id.mbr_main_overlay);

        this.loginPrompt = rootView.findViewById(R.id.mbr_login_text);

        this.houseLayout = rootView.findViewById(R.id.mbr_main_group_house);
        this.settingsIcon = rootView.findViewById(R.id.mbr_main_settings);

        // 設定按鈕往下內縮狀態列的高度
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The visible frame's top is 0 until the decor view has been laid out. The
                // listener keeps waiting until a positive height appears, then removes itself so
                // the margin is applied once.
                int statusBarHeight = getStatusBarHeight();

                if(statusBarHeight > 0){
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) settingsIcon.getLayoutParams();
                    params.setMargins(0, statusBarHeight, 0, 0);
                    settingsIcon.setLayoutParams(params);

                    // 移除監聽，避免連續執行
                    getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    public final void createPopupMenu() {
        View popupView = LayoutInflater.from(this.activity).inflate(R.layout.dialog_headphoto, null);

        TextView camera = popupView.findViewById(R.id.dialog_headphoto_camera);
        TextView gallery = popupView.findViewById(R.id.dialog_headphoto_gallery);
        LinearLayout lineSocial = popupView.findViewById(R.id.dialog_headphoto_social_line);
        SharedPreferences profile = this.activity.getSharedPreferences("profile", Context.MODE_PRIVATE);
        // substring(4) throws if custNo is shorter than 4 characters. loadAvatar guards only
        // against length 0. The social avatar URL is stored under the trimmed customer number plus
        // "social".
        String imageUrl = profile.getString(this.apiClient.getUserData("custNo").substring(4) + "social", null);
        if(imageUrl != null && !imageUrl.equals("")) {
            popupView.findViewById(R.id.dialog_headphoto_social_layout).setVisibility(View.VISIBLE);
            ((TextView) popupView.findViewById(R.id.dialog_headphoto_social)).setOnClickListener(v -> loadSocialAvatar(imageUrl, v));
        }
        View close = popupView.findViewById(R.id.dialog_headphoto_close);
        close.setOnClickListener(this::closePopup);
        camera.setOnClickListener(this::onCameraClicked);
        gallery.setOnClickListener(this::onGalleryClicked);

        this.popupMenu = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.popupMenu.setOutsideTouchable(true);
        this.popupMenu.setTouchable(true);
        this.popupMenu.setAnimationStyle(R.style.MBR_MainPage_PopupAnimation);
        this.popupMenu.setOnDismissListener(this::hideOverlay);
    }

    /**
     * Logout resets UI and local state immediately and does not wait for the server's logout
     * response.
     */
    public void logout(Activity activity) {
        this.loadNewsIfNeeded();

        // 移除會員等級的點擊
        this.levelLayout.setOnClickListener(null);

        // header 高度設回未登入的樣子
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.mbr_main_header_layout_unlogin_height));
        this.headerBackground.setLayoutParams(params);

        // 通知 server 登出
        requestLogout(apiClient, "native");

        // 清除登入狀態
        clearLoginState(activity);
        // 通知 host activity 已登出
        listener.onLogout();
        // 更新頁面
        updateLoginView();
    }

    public void clearLoginState(Activity activity) {
        // Order matters: the role is cleared before the status bar colour is applied, so the
        // non-B2B alpha rule is used.
        ApplicationController.getInstance().onLogout();
        this.userRole = "";
        applyStatusBarColor(activity);
        this.memberModel = null;
    }

    public void loadRole() {
        this.userRole = apiClient.getUserData("role").toLowerCase();
        this.b2eIcon.setVisibility(View.GONE);

        if("b2e".equals(this.userRole)){
            this.b2eIcon.setVisibility(View.VISIBLE);
        }
    }

    public void updateLoginView() {
        // 初始化
        bindOrderCounts("- -", "- -", null);
        bindLevelInfo(null, null, null, null);

        // 狀態列
        setupStatusBarFade(
                getResources().getDimensionPixelSize(R.dimen.mbr_main_header_layout_initial_height),
                getResources().getDimensionPixelSize(R.dimen.mbr_main_header_layout_opaque_scroll_position)
        );

        // 已登入
        if (this.app.isMember()) {
            // 讀角色
            this.loadRole();

            // 清除 coachPage 紀錄
            this.activity.getSharedPreferences("coachPage", Context.MODE_PRIVATE).edit().clear().apply();
            // 頭像選單
            this.createPopupMenu();
            // 頭像
            this.loadAvatar();

            this.loginPrompt.setVisibility(View.GONE);

            // body
            memberCardLayout.setVisibility(View.VISIBLE);
            if(B2F.equals(userRole) || B2B.equals(userRole)){
                this.memberInfoLayout.setVisibility(View.GONE);
                this.b2bLayout.setVisibility(View.VISIBLE);
                this.eMoneyLabel.setVisibility(View.GONE);
                this.settingsIcon.setVisibility(View.GONE);
                this.memberInfoText.setText("帳號資料管理");

                // A height of 0 means the window frame is not laid out yet, or there is no
                // activity. The B2B header sizing is then skipped, and the code after this
                // if/else still runs.
                int statusBarHeight = this.getStatusBarHeight();
                if(statusBarHeight > 0) {

                this.headerBackground.setBackgroundColor(getResources().getColor(R.color.mbr_nav));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        statusBarHeight + getResources().getDimensionPixelSize(R.dimen.mbr_main_header_layout_b2b_height));
                this.headerBackground.setLayoutParams(params);

                // The B2B threshold includes the status bar. For example, a 63 px bar plus a 150
                // px dimension gives 213. The status bar becomes opaque exactly at that scroll
                // position, because both thresholds are equal.
                int scrollThreshold = statusBarHeight + getResources().getDimensionPixelSize(R.dimen.mbr_main_header_layout_b2b_scrollthreshold);
                int opaqueScroll = scrollThreshold;

                this.setupStatusBarFade(scrollThreshold, opaqueScroll);
                }
            }else{
                // 月份底圖
                applyMonthBackground();

                this.memberInfoLayout.setVisibility(View.VISIBLE);
                this.b2bLayout.setVisibility(View.GONE);
                this.eMoneyLabel.setVisibility(View.VISIBLE);
                this.memberLayout.setVisibility(View.VISIBLE);
                this.settingsIcon.setVisibility(View.VISIBLE);

                this.memberInfoText.setText("會員資料管理");
            }

            this.infoHintText.setVisibility(View.GONE);

            // footer
            this.loginLayout.setVisibility(View.GONE);
            this.authText.setText(R.string.mbr_title_logout);
            this.authText.setTextColor(getResources().getColor(R.color.mbr_cancel));
            this.authText.setTypeface(null, Typeface.NORMAL);
            this.authCard.setTag(STR_LOGOUT);
            this.authCard.setVisibility(View.VISIBLE);

            this.newPrizeLayout.setVisibility(View.GONE);
            this.orderLayout.setVisibility(View.GONE);
        } else {
            // 月份底圖
            applyMonthBackground();

            // body
            this.memberInfoLayout.setVisibility(View.GONE);
            this.b2bLayout.setVisibility(View.GONE);


            this.loginPrompt.setVisibility(View.VISIBLE);
            this.memberCardLayout.setVisibility(View.GONE);
            this.memberLayout.setVisibility(View.GONE);
            this.infoHintText.setVisibility(View.GONE);

            // footer
            this.loginLayout.setVisibility(View.VISIBLE);
            this.authText.setText(R.string.mbr_title_login);
            this.authText.setTextColor(getResources().getColor(R.color.colorPrimary));
            this.authText.setTypeface(null, Typeface.BOLD);
            this.authCard.setTag(STR_LOGIN);
            this.authCard.setVisibility(View.VISIBLE);

            // 選單
            this.promotionPlanContainer.setVisibility(View.GONE);
            this.orderLayout.setVisibility(View.VISIBLE);
            this.settingsIcon.setVisibility(View.VISIBLE);
        }
    }

    public final void bindClickListeners() {
        // 大頭照編輯
        View.OnClickListener avatarListener = this::onAvatarClick;
        this.avatarEditIcon.setOnClickListener(avatarListener);
        this.avatarImage.setOnClickListener(avatarListener);

        this.eMoneyLayout.setTag(MBREMoneyMainActivity.class);
        this.eMoneyLayout.setOnClickListener(this);

        this.memberInfoText.setOnClickListener(this);

        this.friendListText.setTag(MBRFriendListActivity.class);
        this.friendListText.setOnClickListener(this);

        this.eMoneyLabel.setTag(MBREMoneyMainActivity.class);
        this.eMoneyLabel.setOnClickListener(this);

        this.evaluationText.setTag(MBREvaluationListActivity.class);
        this.evaluationText.setOnClickListener(this);

        this.giftsLayout.setTag(GiftsListActivity.class);
        this.giftsLayout.setOnClickListener(this);

        this.authCard.setOnClickListener(this);

        this.lineLayout.setOnClickListener(this);

        this.benefitsLayout.setOnClickListener(this);

        // 最新消息 header 點擊開啟好康通知
        this.headerLayout.setTag(MBRNewsActivity.class);
        this.headerLayout.setOnClickListener(this);

        // 會員獨享禮遇
        this.loginLayout.setOnClickListener(this);

        // 刊登房源
        this.houseLayout.setOnClickListener(this);

       // 訂單查詢
        this.orderLayout.setTag(EzHomeBottomNavigationActivity.class);
        this.orderLayout.setOnClickListener(this);


        this.settingsIcon.setTag(MBRMainSettingActivity.class);
        this.settingsIcon.setOnClickListener(this);
    }

    public final void loadAvatar() {
        SharedPreferences profile = activity.getSharedPreferences("profile", Context.MODE_PRIVATE);
        String respKey = this.apiClient.getUserData("custNo");
        String memSocial = null;
        String savedAvatar = profile.getString(respKey, null);
        // The social key is built only for a non-empty custNo; substring(4) still needs at least 4
        // characters.
        if (respKey.length() > 0) {
            memSocial = profile.getString(respKey.substring(4) + "social", null);
        }
        // Priority: a locally saved Base64 avatar wins, then the social image URL, then memPic
        // from the server, then the default profile drawable.
        if (savedAvatar != null) {
            byte[] bytes = Base64.decode(savedAvatar, Base64.DEFAULT);
            avatarImage.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        } else if (this.memberModel != null && this.memberModel.memPic != null && !this.memberModel.memPic.equals("") || memSocial != null) {
            ImageLoader imageLoader = new ImageLoader(activity, new ImageLoadCallback() {
                @Override
                public void getImgBitmap(Bitmap bitmap, String imgUrl, Boolean success) {
                    if (success) {
                        saveAvatar(bitmap);
                    } else {
                        avatarImage.setImageBitmap(imageHelper.decodeSampledResource(R.drawable.mbr_main_icon_profile));
                    }
                }

                @Override
                public void getImgSuccess(String imgUrl, Boolean isCache) {
                }
            });
            String imageUrl = memSocial != null ? memSocial : memberModel.memPic;
            imageLoader.loadImage(imageUrl, "mbr");
            imageLoader.setDefaultImage(R.drawable.mbr_main_icon_profile);
        } else {
            avatarImage.setImageBitmap(imageHelper.decodeSampledResource(R.drawable.mbr_main_icon_profile));
        }
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onApiResponse(Object response, String method) throws Exception {
        if (response != null) {
            if (method.equals(API_HOME)) {

                // A response is bound only while a request is still pending. onPause clears the
                // flag, so a reply that arrives after the fragment paused is dropped, and the next
                // resume requests the data again.
                if (this.memberRequestPending) {
                    this.memberModel = new Gson().fromJson(response.toString(), HomeMemberModel.class);
                    this.bindMemberInfo();
                    // The flag must be cleared after binding, or every later loadMemberHome call
                    // is ignored. The error branch below clears it too, so a failed request does
                    // not lock out retries.
                    this.memberRequestPending = false; // 記得釋放
                    this.showPromotionPlan(this.memberModel.promotionPlan);
                }
            }else if(API_HOME_SLOW.equals(method)){
                slowDataModel = new Gson().fromJson(response.toString(), HomeSlowDataModel.class);
                // Either response can arrive first. Counts are bound here only when both models
                // are present; otherwise bindMemberInfo does it later.
                if(slowDataModel != null && this.memberModel != null)bindOrderCounts(slowDataModel.getWaitPay(), slowDataModel.getDiscount(), this.memberModel.wishList);
            } else if (method.equals(REMOVE_TOKEN)) {
                Log.e(REMOVE_TOKEN, "result = " + response.toString());
            } else if (API_LATEST_NEWS.equals(method)) {
                Gson gson = new Gson();
                newsTitles = gson.fromJson(response.toString(), String[].class);

                // Sliders are appended and never cleared here. This relies on loadNewsIfNeeded
                // never refetching once titles exist.
                for (int i = 0; i < newsTitles.length; i++) {
                    LatestNewsSliderView sliderView = new LatestNewsSliderView(activity);
                    sliderView.setTitle(newsTitles[i]);
                    sliderView.setOnSliderClickListener(this);
                    newsSlider.addSlider(sliderView);
                }

                // With two or more titles the slider cycles vertically every 4 seconds. A single
                // title gets a no-op transformer and cycling is stopped, so it stays fixed.
                if (newsTitles.length > 1) {
                    newsSlider.setPagerTransformer(false, new SliderVerticalTransformer());
                    newsSlider.startAutoCycle();
                    headerLayout.setVisibility(View.VISIBLE);
                } else {
                    newsSlider.setPagerTransformer(false, new BaseTransformer() {
                        @Override
                        protected void onTransform(View view, float v) {
                            // 只有一則不需要切換動畫
                        }
                    });
                    newsSlider.stopAutoCycle();
                    headerLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (method.equals(API_HOME)) {
                bindLevelInfo(null, null, null, null);
                bindOrderCounts("- -", "- -", null);
                this.eMoneyText.setText("- -");
                this.memberRequestPending = false;
                //網路異常的時候連線錯誤
                Toast.makeText(Objects.requireNonNull(this.getActivity()).getApplicationContext(),
                        getString(R.string.global_network_error_msg1)+getString(R.string.global_network_error_msg2), Toast.LENGTH_SHORT).show();
            }
            if (!new UiUtil().isNetworkConnected(this.getContext())) {
                Toast.makeText(Objects.requireNonNull(this.getActivity()).getApplicationContext(),
                        getString(R.string.netwrok_state_msg),
                        Toast.LENGTH_SHORT).show();
            }
        }

        // This runs for both success and failure, so loadNewsIfNeeded can retry after a null
        // response. Without it, news would never reload.
        if (API_LATEST_NEWS.equals(method)) {
            this.newsLoading = false;
        }
    }

    @Override
    public void applyStatusBar() {
        super.applyStatusBar();

        if(getActivity() == null) return;

        applyStatusBarColor(this.activity);
        getActivity().getWindow().setStatusBarColor(Color.argb(this.statusBarAlpha, this.statusRed, this.statusGreen, this.statusBlue));
    }

    public final void trackEvent(String action) {
        TrackerEvent.trackCustomEventNoContext(
                "member",
                "behavior",
                "click",
                action
        );
    }

    @Override
    public void onStatusBarReset() {
        this.scrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * Saving overwrites the cached avatar stored under the full custNo key. This uses lossless PNG
     * at quality 100 in Base64, so loadAvatar prefers it on the next load.
     */
    public void saveAvatar(Bitmap bitmap) {
        avatarImage.setImageBitmap(bitmap);
        SharedPreferences profile = activity.getSharedPreferences("profile", Context.MODE_PRIVATE);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        String key = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
        String respKey = this.apiClient.getUserData("custNo");
        profile.edit().putString(respKey, key).apply();
    }

    public final void bindMemberInfo() {
        // 一般會員 (非 B2F / B2B)
        if(!B2F.equals(userRole) && !B2B.equals(userRole)){
            if(this.memberModel.memPic != null) this.loadAvatar();

            this.bindLevelInfo(this.memberModel.memLv, this.memberModel.memLvDesc, this.memberModel.memLvDate, this.memberModel.memName);

            // 點等級開啟會員分級
            if (this.memberModel.memLv != null && this.memberModel.memLvDesc != null) {
                this.levelLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, MBRLevelActivity.class);
                        startActivity(intent);
                        trackEvent("會員分級");
                    }
                });
            }

            // 讀取 e-money
            if (this.memberModel.eMoney != null) {
                this.eMoneyText.setText(new NumberFormatter().formatNumber(this.memberModel.eMoney));
            } else {
                this.eMoneyText.setText("- -");
            }
        }else{
            TextView welcomeText = rootView.findViewById(R.id.mbr_main_b2b_avatar_text);

            if (TextUtils.isEmpty(this.memberModel.memName)) {
                welcomeText.setText(R.string.mbr_title_no_data);
            } else {
                welcomeText.setText("Hi，" + this.memberModel.memName);  // 加上問候語
            }

            ImageView avatarImageView = rootView.findViewById(R.id.mbr_main_b2b_avatar);
            avatarImageView.setVisibility(View.VISIBLE);
            if(B2F.equals(userRole)) {
                avatarImageView.setImageResource(R.drawable.mbr_main_b2b_bg_b2f); // 設定初始背景
            }else{
                avatarImageView.setImageResource(R.drawable.mbr_main_b2b_bg_b2b); // 設定初始背景
            }

            ImageView settingsIcon = rootView.findViewById(R.id.mbr_main_b2b_settings);
            settingsIcon.setTag(MBRMainSettingActivity.class);
            settingsIcon.setOnClickListener(this);
        }

        // 訂單查詢
        if(slowDataModel != null && this.memberModel != null) bindOrderCounts(slowDataModel.getWaitPay(), slowDataModel.getDiscount(), this.memberModel.wishList);

        // 中獎精靈
        if (this.memberModel.newPrize) {
            this.newPrizeLayout.setVisibility(View.VISIBLE);
        } else {
            this.newPrizeLayout.setVisibility(View.GONE);
        }

        // 玉山易遊卡
        if (this.memberModel.esunBank != null) {
            ((LinearLayout) this.esunBankText.getParent()).setVisibility(View.VISIBLE);
            if (this.memberModel.esunBank.isApplyEsun) { // 已申辦玉山易遊卡
                this.esunBankText.setText("玉山易遊卡管理");
                this.esunBankText.setOnClickListener(this::onEsunManageClick);
            } else { // 申辦玉山易遊卡
                this.esunBankText.setText("申辦玉山易遊卡");
                this.esunBankText.setOnClickListener(this::onEsunApplyClick);
            }
        } else {
            ((LinearLayout) this.esunBankText.getParent()).setVisibility(View.GONE);
        }
    }

    public final void bindLevelInfo(String levelCode, String levelName, String validityDate, String memberName) {
        // 大背景圖
        if (levelCode != null) {
            Drawable bg = null;
            // Unknown level codes fall back to the 001 card template.
            switch (levelCode) {
                case "002":
                    bg = new BitmapDrawable(getResources(), imageHelper.decodeSampledResource(R.drawable.mbr_main_card_template_002));
                    break;
                case "003":
                    bg = new BitmapDrawable(getResources(), imageHelper.decodeSampledResource(R.drawable.mbr_main_card_template_003));
                    break;
                case "001":
                default:
                    bg = new BitmapDrawable(getResources(), imageHelper.decodeSampledResource(R.drawable.mbr_main_card_template_001));
                    break;
            }
            this.headerBackground.setBackground(bg);
        } else {
            this.applyMonthBackground();

            // 沒資料顯示 - -
            eMoneyText.setText("- -");
        }

        // 等級名稱
        if (levelName == null) {
            this.memberLevelText.setText("- -會員");
        } else {
            this.memberLevelText.setText(levelName);
        }

        // 有效期
        String formattedDate = new DateUtil().convertDateFormat(validityDate, "yyyyMMdd", "yyyy-MM-dd");
        // A validity date is shown only for levels other than 001 and only when it converts to a
        // non-empty date, for example 20251231 → 2025-12-31. Level 001 is permanent; anything else
        // shows "- -".
        if(!"".equals(formattedDate) && levelCode != null && !"001".equals(levelCode)) {
            this.validityText.setText("效期 " + formattedDate);
        }else if("001".equals(levelCode)) {
            this.validityText.setText("效期 永久有效");
        }else{
            this.validityText.setText("效期 - -");
        }

        // 打招呼
        if (memberName == null) {
            this.greetingText.setText(R.string.mbr_title_no_data);
        } else {
            this.greetingText.setText("Hi，" + memberName);  // 加上問候語
        }
    }

    public final void bindOrderCounts(String processCount, String discountCount, String favoriteCount) {
        // The menu is rebuilt from scratch each call, and non-members get an empty container.
        this.menuContainer.removeAllViews();
        if (this.app.isMember()) {
            if (favoriteCount == null) {
                favoriteCount = "";
            }

            addMenuItem(
                    true,
                    R.drawable.mbr_main_order_count,
                    "訂單查詢",                    // title
                    "待付款",  // descType
                    processCount,                 // data
                    EzHomeBottomNavigationActivity.class
            );

            addMenuItem(
                    true,
                    R.drawable.mbr_main_order_discount,
                    "折扣碼",                   // title
                    "未使用",    //discount code
                    discountCount,                // data
                    MBRCouponMainActivity.class
            );

            // member
            addMenuItem(
                    true,
                    R.drawable.mbr_main_order_favorite,
                    "我的收藏",                 // title
                    "近三個月",   // descType
                    favoriteCount,                // data
                    MBRCollectionActivity.class
            );


        }

    }

    public final void showHeadPhotoMenu() {
        this.overlayView.setVisibility(View.VISIBLE);
        // The fragment's attached root view serves only as the window-token anchor argument for showAtLocation.
        View popupView = this.rootView;
        popupMenu.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);

        trackEvent("大頭貼修改");
    }

    // 簡化月份區間 當查詢不到資料時依固定月份區間去取得對應背景切圖
    public final void applyMonthBackground() {
        String month = new DateUtil().formatMillis(System.currentTimeMillis(), "MM");
        Drawable bg = null;
        // Months pair up, 03–04 through 11–12, each with its own background. 01–02 fall to the
        // default.
        switch (month){
            case "03": case "04":
                bg = new BitmapDrawable(getResources(), imageHelper.decodeSampledResource(R.drawable.mbr_main_background1));
                break;
            case "05": case "06":
                bg = new BitmapDrawable(getResources(), imageHelper.decodeSampledResource(R.drawable.mbr_main_background2));
                break;
            case "07": case "08":
                bg = new BitmapDrawable(getResources(), imageHelper.decodeSampledResource(R.drawable.mbr_main_background3));
                break;
            case "09": case "10":
                bg = new BitmapDrawable(getResources(), imageHelper.decodeSampledResource(R.drawable.mbr_main_background4));
                break;
            case "11": case "12":
                bg = new BitmapDrawable(getResources(), imageHelper.decodeSampledResource(R.drawable.mbr_main_background5));
                break;
            default: // 01、02 月
                bg = new BitmapDrawable(getResources(), imageHelper.decodeSampledResource(R.drawable.mbr_main_background));
        }

        this.headerBackground.setBackground(bg);
    }

    public final void showPromotionPlan(MBRPromotionPlanModel.PromotionPlan promotionPlanModel){
        if(promotionPlanModel != null){
            // The child fragment is looked up by tag so repeated responses rebind the existing
            // plan instead of adding duplicates. The add is committed immediately and also allows
            // a commit after state saving.
            PromotionPlanFragment promotionFragment = (PromotionPlanFragment) this.getChildFragmentManager().findFragmentByTag("mbrPromotionPlan");
            if(promotionFragment == null){
                promotionFragment = new PromotionPlanFragment();

                Bundle args = new Bundle();
                args.putSerializable("promotionPlan", promotionPlanModel);
                promotionFragment.setArguments(args);

                this.getChildFragmentManager().beginTransaction().add(promotionPlanContainer.getId(), promotionFragment, "mbrPromotionPlan").commitNowAllowingStateLoss();
            }else{
                promotionFragment.bindPromotionPlan(promotionPlanModel);
            }

            this.promotionPlanContainer.setVisibility(View.VISIBLE);
        }else {
            this.promotionPlanContainer.setVisibility(View.GONE);
        }
    }

    public class LatestNewsSliderView extends BaseSliderView {
        public ColorResolver colorHelper = new ColorResolver();
        public String newsTitle;

        public LatestNewsSliderView(Context context) {
            super(context);
        }

        public void setTitle(String title) {
            this.newsTitle = title;
        }

        @Override
        public View getView() {
            TextView textView = new TextView(activity);
            textView.setTextColor(this.colorHelper.getColor(activity, R.color.mbr_font_0200));
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setMaxLines(1);
            textView.setText(this.newsTitle);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            textView.setOnClickListener(view -> notifyClick(view));
            return textView;
        }

        private void notifyClick(View v) {
            // Clicks go to the listener set by the slider, which is this fragment's onSliderClick.
            if (this.mOnSliderClickListener != null) {
                this.mOnSliderClickListener.onSliderClick(this);
            }
        }
    }

    public final void setupStatusBarFade(int scrollThreshold, int opaqueScroll) {
        Window window = getActivity().getWindow();

        //讓 status bar 變透明 overlay 在內容上
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  // 先清除
        window.setStatusBarColor(getResources().getColor(android.R.color.transparent));

        applyStatusBarColor(this.activity);

        // A new listener is added on every call, and updateLoginView calls this each time, with
        // the B2B branch calling it twice. Earlier listeners keep firing with their own
        // thresholds.
        this.scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> onScrollChanged(scrollThreshold, opaqueScroll, window));
    }

    public final void applyStatusBarColor(Activity activity){
        // B2F/B2B roles always use full alpha 255 for the system UI theme. Other roles follow the
        // animated statusBarAlpha.
        if(B2F.equals(userRole) || B2B.equals(userRole)){
            this.statusBarHelper.applySystemUiTheme(activity, 255);
        }else{
            this.statusBarHelper.applySystemUiTheme(activity, statusBarAlpha);
        }
    }

    public final void addMenuItem(boolean hasPrefix, int iconRes, String title, String descType, String data, Class<?> destination) {
        View menuItem = inflater.inflate(R.layout.mbr_main_group_menu_item, this.menuContainer, false);

        ImageView icon = menuItem.findViewById(R.id.mbr_main_group_menu_item_icon);
        RelativeLayout group1 = menuItem.findViewById(R.id.mbr_main_order_group1);
        TextView titleView = menuItem.findViewById(R.id.mbr_main_order_title);
        TextView dataView = menuItem.findViewById(R.id.mbr_main_order_data);

        icon.setImageBitmap(this.imageHelper.decodeSampledResource(iconRes));
        titleView.setText(title);
        // The description is concatenated directly onto the data; for example, "待付款" + "3" gives
        // "待付款3". A null favorite count becomes "" above so "null" is not shown.
        dataView.setText(descType + data);

        // Only the order-query item keeps its badge views. The fields are rebound on each
        // bindOrderCounts because the menu is rebuilt.
        if("訂單查詢".equals(title)){
            orderBadgeView = menuItem.findViewById(R.id.overlay_layout);
            orderBadgeLayout = menuItem.findViewById(R.id.mbr_main_order_layout);
            orderBadgeText = menuItem.findViewById(R.id.mbr_main_order_badge);
            updateOrderBadge();
        }else{
            menuItem.findViewById(R.id.overlay_layout).setVisibility(View.GONE);
            Resources r = this.getResources();
            RelativeLayout orderLayout = menuItem.findViewById(R.id.mbr_main_order_layout);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    r.getDimensionPixelOffset(R.dimen.mbr_main_group_menu_item_icon_size),
                    r.getDimensionPixelOffset(R.dimen.mbr_main_group_menu_item_icon_size)
            );
            p.setMargins(0, 0, r.getDimensionPixelOffset(R.dimen.mbr_main_group_menu_item_base_horizontal) , 0);
            orderLayout.setLayoutParams(p);
        }

        // 手動微調group1 layout_width & layout_height
        final Resources r = this.getResources();
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                r.getDimensionPixelOffset(R.dimen.mbr_main_group_menu_item_icon_layout)
        );
        if(hasPrefix) {
            group1.setLayoutParams(p);
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            relativeParams.addRule(RelativeLayout.BELOW, R.id.mbr_main_order_group1);
            dataView.setLayoutParams(relativeParams);

        }else{
            group1.setLayoutParams(p);
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, r.getDimensionPixelOffset(R.dimen.mbr_main_group_menu_item_data_height));
            relativeParams.setMargins(
                    getResources().getDimensionPixelSize(R.dimen.mbr_main_group_menu_item_base_horizontal),
                    getResources().getDimensionPixelSize(R.dimen.mbr_main_group_menu_item_base_vertical),
                    0,
                    0
            );
            relativeParams.addRule(RelativeLayout.RIGHT_OF, R.id.mbr_main_order_group1);
            dataView.setLayoutParams(relativeParams);

        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                r.getDimensionPixelSize(R.dimen.mbr_main_group_menu_item_base_width),
                1.0f
        );
        menuItem.setLayoutParams(layoutParams);
        menuItem.setTag(destination);
        menuItem.setOnClickListener(this);

        menuContainer.addView(menuItem);
    }

    public void updateOrderBadge(){
        Resources r = this.getResources();
        // The badge shows SearchDateUtil.selectedIndex capped at "99"; for example, 150 displays
        // as 99. The else branch assumes orderBadgeView is set, meaning the order item has been
        // added.
        if(SearchDateUtil.selectedIndex > 0 && this.orderBadgeView != null){
            this.orderBadgeView.setVisibility(View.VISIBLE);
            int badgeCount = SearchDateUtil.selectedIndex;
            String show = badgeCount < 100 ? (badgeCount+"") : "99";
            orderBadgeText.setText(show);

            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    r.getDimensionPixelOffset(R.dimen.mbr_main_group_menu_item_large_badge_icon_size),
                    r.getDimensionPixelOffset(R.dimen.mbr_main_group_menu_item_large_badge_icon_size)
            );
            p.setMargins(0,0,0, r.getDimensionPixelOffset(R.dimen.mbr_main_group_menu_item_base_horizontal));
            orderBadgeLayout.setLayoutParams(p);
        }else{
            this.orderBadgeView.setVisibility(View.GONE);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    r.getDimensionPixelOffset(R.dimen.mbr_main_group_menu_item_icon_size),
                    r.getDimensionPixelOffset(R.dimen.mbr_main_group_menu_item_icon_size)
            );
            p.setMargins(0,0,r.getDimensionPixelOffset(R.dimen.mbr_main_group_menu_item_base_horizontal), 0);
            orderBadgeLayout.setLayoutParams(p);
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        Intent intent = new Intent(this.activity, MBRNewsActivity.class);
        startActivity(intent);
        trackEvent("好康通知");
    }

    public final void showSettingDescIfNeeded(){
        SharedPrefUtils.SharedPref appSet = SharedPrefUtils.getSharedPref("appSet");
        boolean hasSettingDesc = appSet.getBoolean("settingDesc", false);
        // The flag is set before showing, so the settings description dialog appears at most once
        // per install.
        if(!hasSettingDesc) {
            appSet.set("settingDesc", true);

            FragmentManager fm = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
            SizedDialogFragment dialogFragment = new SizedDialogFragment();
            dialogFragment.show(fm, "settingDesc");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            this.listener = (OnMainFragmentListener) context;
        } catch (ClassCastException e) {
            // The host activity must implement OnMainFragmentListener; bindViews and logout call
            // it without null checks.
            throw new ClassCastException(context.toString() + " must implement MBRMainFragment.OnLoginListener");
        }
    }

    @Override
    public void onClick(View v) {
        if(v.equals(this.houseLayout)){
            // 刊登房源
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            WebUrlBuilder webUrlBuilder = new WebUrlBuilder();
            intent.setData(Uri.parse(webUrlBuilder.valnelorHostUrl()));
            startActivity(intent);
            trackEvent("刊登房源");

        }else if(v.equals(this.lineLayout)){
            // 加入 LINE@
            Intent intentWv = new Intent(this.activity, WebViewEventActivity.class);
            WebUrlBuilder webUrlBuilder = new WebUrlBuilder();
            intentWv.putExtra("url", webUrlBuilder.lineIntroUrl());
            intentWv.putExtra("parent", "actionbar");
            startActivity(intentWv);
            trackEvent("加入LINE@");
        }else if(v.equals(this.benefitsLayout)){
            // 會員福利專區
            Intent intentWv = new Intent(this.activity, WebViewEventActivity.class);
            WebUrlBuilder webUrlBuilder = new WebUrlBuilder();
            intentWv.putExtra("url", webUrlBuilder.memberEventUrl());
            intentWv.putExtra("parent", "actionbar");
            startActivity(intentWv);
            trackEvent("會員福利專區");
        }else if(v.equals(this.loginLayout)){ // 會員獨享禮遇
            Intent intentWv = new Intent(this.activity, WebViewEventActivity.class);
            WebUrlBuilder webUrlBuilder = new WebUrlBuilder();
            intentWv.putExtra("url", webUrlBuilder.memberLevelDescUrl());
            intentWv.putExtra("parent", "actionbar");
            startActivity(intentWv);
            trackEvent("會員獨享禮遇");
        }else if(v.equals(this.authCard)) { // 登入 or 登出
            // authCard's tag holds login/logout mode; updateLoginView sets it to match the current
            // state.
            if(STR_LOGIN.equals((String) this.authCard.getTag())) {
                this.listener.requestLogin("loginForMember");
                trackEvent("登入");
            }else{
                logout(this.activity);
                trackEvent("登出");
            }
        }else if (v.equals(this.memberInfoText)) { // 會員資料管理
            Intent intent = new Intent(this.activity, MBRInfoManagerActivity.class);
            startActivityForResult(intent, REQUEST_EZ_MBR_ACCOUNT);
        }else if (v.getTag() != null && v.getTag().equals(EzHomeBottomNavigationActivity.class)){ // 訂單查詢
            // 切到訂單分頁
            ((EzHomeBottomNavigationActivity)getActivity()).selectBottomTab("btnOrder");
            trackEvent("訂單查詢");
        }else if(v.equals(this.eMoneyLabel)){
            this.startActivity(new Intent(this.activity, (Class<?>) v.getTag()));
            trackEvent("新點數查詢");
        }else if(v.getTag() != null && v.getTag().equals(MBRMainSettingActivity.class)) {
            this.startActivityForResult(new Intent(this.activity, (Class<?>) v.getTag()), 1);
            trackEvent("設定");
        }else{
            // The generic branch assumes the view's tag is an activity Class. The tracking name
            // comes from the class's simple name, and unmatched names are not tracked.
            Intent i = new Intent(this.activity, (Class<?>) v.getTag());

            String trackStr = null;
            try{
                String path = i.getComponent().getClassName();
                String[] arr = path.split("\\.");
                String classAct = arr[arr.length - 1];

                switch (classAct){
                    case "MBREMoneySearchActivity":
                        trackStr = "點數查詢";
                        break;
                    case "MBRFriendListActivity":
                        trackStr = "我的好友";
                        break;
                    case "MBRCouponMainActivity":
                        trackStr = "折扣碼";
                        break;
                    case "GiftsListActivity":
                        trackStr = "中獎紀錄";
                        break;
                    case "MBRNewsActivity":
                        trackStr = "好康通知";
                        break;
                    case "MBRCollectionActivity":
                        trackStr = "收藏";
                        break;
                    case "MBREvaluationListActivity":
                        trackStr = "評鑑";
                        break;
                }

                if(!TextUtils.isEmpty(trackStr)) trackEvent(trackStr);
            }catch (Exception e){
                e.printStackTrace();
            }

            this.startActivity(i);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.activity = getActivity();
        this.apiClient = RestApiClient.getInstance();
        this.imageHelper = new BitmapHelper();
        // The status bar RGB comes from the accent colour once. Only alpha changes during the
        // fades.
        this.statusRed = Color.red(getResources().getColor(R.color.global_backgroundColorAccent));
        this.statusGreen = Color.green(getResources().getColor(R.color.global_backgroundColorAccent));
        this.statusBlue = Color.blue(getResources().getColor(R.color.global_backgroundColorAccent));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.rootView = inflater.inflate(R.layout.fragment_mbr_main, container,false);
        this.bindViews();
        this.bindClickListeners();
        // Order matters: views must be bound before listeners and login state are applied.
        this.updateLoginView();
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending API callbacks are cancelled so responses do not touch views after destroy.
        if (this.apiClient != null) this.apiClient.cancelPendingCallbacks();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Auto-cycle is paused only under the same multi-title condition that started it in
        // onResume. Single-title sliders are never cycling.
        if(this.newsSlider != null && newsSlider.getVisibility() != View.GONE && newsTitles != null && newsTitles.length > 1)this.newsSlider.stopAutoCycle();

        // Clearing the flag here abandons any in-flight home request; see the check in
        // handleApiResponse.
        this.memberRequestPending = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the member tab does resume work; when another tab is current, the badge, news
        // cycling, member reload and screenshot policy are all skipped. The cast assumes the host
        // is always EzHomeBottomNavigationActivity.
        if(!(((EzHomeBottomNavigationActivity)getActivity()).getCurrentFragment() instanceof MBRMainFragment))return;

        this.showSettingDescIfNeeded();

        if(this.orderBadgeLayout != null){
            this.updateOrderBadge();

            ((EzHomeBottomNavigationActivity)this.getActivity()).updateBadge();
        }

        if (this.app.isMember()) {
            // A model without memName is treated as incomplete and fetched again. Otherwise the
            // cached model is rebound with no network call.
            if(this.memberModel == null || this.memberModel.memName == null){
                // 從網路取資料
                this.loadMemberHome();
            }else{
                //本地資料
                this.bindMemberInfo();
            }
        }


        this.loadNewsIfNeeded();

        if(this.newsSlider != null && newsSlider.getVisibility() != View.GONE && newsTitles != null && newsTitles.length > 1)this.newsSlider.startAutoCycle();

        ((BaseActivity)getActivity()).applyScreenshotPolicy();
    }

    public interface OnMainFragmentListener {
        void requestLogin(String where);
        void attachScrollView(AdScrollView scrollView,View staticView);
        void onLogout();
    }
}
