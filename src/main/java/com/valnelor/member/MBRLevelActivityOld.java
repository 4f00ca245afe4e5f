package com.valnelor.member;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.ad.tool.AdScrollView;
import com.valnelor.common.apiclient.MemberUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.common.webview.WebViewEventActivity;
import com.valnelor.member.model.MBRLevelModel;
import com.valnelor.tool.common.UrlTool;

import java.text.DecimalFormat;

import app.util2.ColorResolver;
import app.util2.WebUrlBuilder;

/**
 * 會員等級 頁面
 */
public class MBRLevelActivityOld extends BaseActivity {

    //UI
    public AdScrollView scrollView;
    public ImageView levelBadge; // 會員等級狀態勳章
    public ImageView levelBadgeBackground; // 會員等級狀態背景
    public TextView descText; // 等級狀態描述
    public TextView moneyDescText; // 本期旅遊金描述
    public TextView dateText; // 本期日期
    public TextView detailButton; // 本期規則說明
    public TextView amountText; //本期消費金額
    public TextView periodText; //本期區間
    public ImageView ribbonIcon; //彩帶圖示
    public View progressBar; //進度條

    public TextView level002Text;
    public TextView level003Text;
    public LinearLayout recordsContainer; //紀錄欄位容器

    //api
    public RestApiClient apiClient;

    //model
    public MBRLevelModel levelModel;

    /**
     * 本期規則說明 點擊事件
     */
    private void openHelpPage(View view) {
        Intent intent = new Intent(this, WebViewEventActivity.class);

        String url = new WebUrlBuilder().memberLevelDescUrl();
        intent.putExtra("url", url);
        intent.putExtra("parent", "actionbar");

        startActivity(intent);
    }

    /**
     * 特別提示 點擊事件
     */
    private void openSpecialHintUrl(View view) {
        Intent webIntent = new UrlTool().resolveIntent(levelModel.specialHint.url, this, "");

        if (webIntent != null) {
            startActivity(webIntent);
        }
    }

    private void openSpecialHintLink(View v) {
        UrlTool tool = new UrlTool();
        Intent intent = tool.resolveIntent(levelModel.specialHint.url, this, null);
        if (intent != null) {
            startActivity(intent);
        }
    }

    public final void bindLevelInfo() {
        // An empty or "001" level shows the spending progress instead of the level-change record
        // and date.
        if (TextUtils.isEmpty(levelModel.memLv) || levelModel.memLv.equals("001")) {
            findViewById(R.id.consumptionSteps).setVisibility(View.VISIBLE);
            findViewById(R.id.consumptionAmount).setVisibility(View.VISIBLE);
            findViewById(R.id.levelChangeRecord).setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
        } else {
            findViewById(R.id.consumptionSteps).setVisibility(View.GONE);
            findViewById(R.id.consumptionAmount).setVisibility(View.GONE);
            findViewById(R.id.levelChangeRecord).setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);

            String moneyText;

            if (levelModel.memLvMoneyDesc == null) {
                moneyText = "- -";
            } else {
                moneyText = levelModel.memLvMoneyDesc;
            }
            moneyDescText.setText(moneyText);

            // Only an empty string gets the "- -" placeholder; a null date is passed straight to
            // setText.
            if (!"".equals(levelModel.memLvDate)) {
                dateText.setText(levelModel.memLvDate);
            } else {
                dateText.setText("- -");
            }

            // 會員等級
            switch (levelModel.memLv) {
                case "002":
                    levelBadge.setImageResource(R.drawable.lv_side_silver);
                    levelBadgeBackground.setImageResource(R.drawable.lv_mycenter_jade_bg);
                    break;
                case "003":
                    levelBadge.setImageResource(R.drawable.lv_side_gold);
                    levelBadgeBackground.setImageResource(R.drawable.lv_mycenter_gold_bg);
                    break;
            }
        }

        // 會員等級描述
        if (levelModel.memLvDesc != null && levelModel.memLv != null) {
            descText.setText(levelModel.memLvDesc);
        }

        //本期規則說明
        detailButton.setOnClickListener(this::openHelpPage);

        if (levelModel.specialHint != null) {
            CardView specialHint = findViewById(R.id.specialHintLayout);
            specialHint.setVisibility(View.VISIBLE);

            // The hint text is taken as the third child of the card, so reordering the layout
            // breaks this cast.
            TextView hintText = (TextView) specialHint.getChildAt(2);
            hintText.setText(levelModel.specialHint.text);

            if (!TextUtils.isEmpty(levelModel.specialHint.url)) {
                specialHint.setOnClickListener(this::openSpecialHintUrl);
            }

            if (levelModel.specialHint.showRibbon) {
                findViewById(R.id.specialHintRibbon).setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(levelModel.specialHint.url)) {
                // This listener replaces the one set above, so taps resolve the link with a null
                // instead of an empty string.
                specialHint.setOnClickListener(this::openSpecialHintLink);
            }
        }


        amountText.setText("$ " + formatObject(levelModel.amount));
        periodText.setText(levelModel.fromDate + " 至 " + levelModel.endDate);

        bindRibbonAndSteps();
        bindRecordList();
    }

    @SuppressLint("SetTextI18n")
    public final void bindRibbonAndSteps() {
        if (levelModel.records != null && levelModel.records.size() > 0) {
            // The first record is treated as the latest one; ribbon type "4" shows the ribbon in
            // the middle for level "002" and at the end for "003".
            MBRLevelModel.Record lastSingleRecord = levelModel.records.get(0);
            if (lastSingleRecord.ribbonType.equals("4")) {
                ribbonIcon.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ribbonIcon.getLayoutParams();

                if (lastSingleRecord.level.equals("002")) {
                    layoutParams.gravity = Gravity.CENTER;
                } else if (lastSingleRecord.level.equals("003")) {
                    layoutParams.gravity = Gravity.END;
                }

                ribbonIcon.setLayoutParams(layoutParams);
            } else {
                ribbonIcon.setVisibility(View.INVISIBLE);
            }
        }

        //bind 累積消費的條狀圖
        DecimalFormat df = new DecimalFormat();
        df.applyPattern("#.##");
        // Steps are shown in units of ten thousand with at most two decimals, e.g. 150000 shows as
        // "15 萬" and 125000 as "12.5 萬".
        level002Text.setText(df.format(levelModel.level002step / 10000.0) + " 萬");
        level003Text.setText(df.format(levelModel.level003step / 10000.0) + " 萬");

        double level002step = levelModel.level002step;
        double level003Step = levelModel.level003step;
        double weighted;

        // The bar fills in two halves: below the first step it runs 0 to 0.5, between the steps
        // 0.52 to 1.02, at or above the second step it is full. With steps 50000 and 150000, an
        // amount of 100000 gives 0.25 + 0.52 = 0.77 of the bar width.
        if (levelModel.amount >= level003Step) {
            weighted = 1;
        } else if (levelModel.amount >= level002step) {
            // If both steps are equal, an amount equal to them has already matched the branch
            // above, so this division is never by zero.
            weighted = (((levelModel.amount - level002step) / (level003Step - level002step)) / (double) 2.0) + (double) 0.52;
        } else {
            // A zero first step divides by zero here, giving NaN or infinity before rounding to
            // the width.
            weighted = (levelModel.amount / level002step) / (double) 2.0;
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
        layoutParams.width = (int) Math.round(getResources().getDimension(R.dimen.progressbar_width) * weighted);
        progressBar.setLayoutParams(layoutParams);
    }

    public final void bindRecordList() {
        if (levelModel.records == null || levelModel.records.size() == 0) {
            recordsContainer.setVisibility(View.GONE);
            return;
        }

        for (int i = 0; i < levelModel.records.size(); i++) {
            View itemView = getLayoutInflater().inflate(R.layout.item_mbr_level_record, recordsContainer, false);

            TextView memberLevel = itemView.findViewById(R.id.levelChangeRecordItemLvTitle);
            TextView levelText = itemView.findViewById(R.id.levelChangeRecordItemLvText);
            TextView dateText = itemView.findViewById(R.id.levelChangeRecordItemDate);
            ImageView levelIcon = itemView.findViewById(R.id.levelChangeRecordItemLvIcon);
            ImageView ribbonIcon = itemView.findViewById(R.id.levelChangeRecordItemRibbon);
            View ribbonLayout = itemView.findViewById(R.id.levelChangeRecordItemRibbonLayout);

            MBRLevelModel.Record rec = levelModel.records.get(i);

            //bind member level text
            switch (rec.level) {
                case "002":
                    memberLevel.setText("白金會員");
                    break;
                case "003":
                    memberLevel.setText("鑽石會員");
                    break;
                case "001":
                default:
                    memberLevel.setText("綠卡會員");
                    break;
            }


            dateText.setText(rec.date);

            //bind status
            switch (rec.status) {
                case "3": //加入 / 衛冕
                    // Status "3" on the last record reads "join" and elsewhere "defend", so
                    // records must run from newest to oldest.
                    if (i == levelModel.records.size() - 1) {
                        levelText.setText("加入");
                    } else {
                        levelText.setText("衛冕");
                    }
                    levelIcon.setImageResource(R.drawable.level_up);
                    break;
                case "1": //升級
                    levelText.setText("升級");
                    levelIcon.setImageResource(R.drawable.shield_up);
                    break;
                case "2": //降級
                    levelText.setText("降級");
                    levelIcon.setImageResource(R.drawable.shield_down);
                    break;
            }

            //bind ribbon
            if (!rec.ribbonType.equals("0")) { //有顯示彩帶的話
                ribbonLayout.setVisibility(View.VISIBLE);
                ribbonIcon.setVisibility(View.VISIBLE);

                switch (rec.ribbonType) {
                    case "3":
                        ribbonIcon.setImageResource(R.drawable.double_mileage);
                        break;
                    case "4":
                        ribbonIcon.setImageResource(R.drawable.upgraded_to_diamond_membership);
                        break;
                    default:
                        ribbonIcon.setVisibility(View.GONE);
                        break;
                }
            } else {
                ribbonLayout.setVisibility(View.GONE);
                ribbonIcon.setVisibility(View.GONE);
            }

            //add to list
            recordsContainer.addView(itemView);
        }
    }

    @Override
    public void initToolbarWithTitle(String title, String backTitle) {
        super.initToolbarWithTitle(title, backTitle);

        ColorResolver colorResolver = new ColorResolver();
        toolbar.setImageResource(toolbar.getEzBackIcon(), false);
        toolbar.setBackground(colorResolver.resolveColor(this, android.R.color.transparent));

        // Must run after init has bound scrollView and levelBadgeBackground, otherwise they are
        // null here.
        scrollView.setTopScrollEffect(levelBadgeBackground, this, toolbar, "會員等級");
    }

    public final void loadLevelInfo() {
        showLoadingDialog();

        apiClient.sendRequest(
            apiClient.getPostMethod(),
            apiClient.getModeOne(),
            new MemberUrlBuilder().getLevelInfoUrl(),
            apiClient.createCallback(this, "levelInfo"),
            null
        );
    }

    @Override
    public void onApiResponse(Object response, String tag) throws Exception {
        super.onApiResponse(response, tag);
        // The loading dialog is dismissed for both outcomes, before any binding that might throw.
        dismissLoadingDelayed();

        if (response != null) {
            levelModel = gson.fromJson(response.toString(), MBRLevelModel.class);
            bindLevelInfo();
        } else { //資料取得失敗
            showDialogWithCancel(
                    getResources().getString(R.string.common_timeout_retry),
                    getResources().getString(R.string.common_timeout_content),
                    "level",
                    "重試",
                    "回上頁",
                    false
            );
        }
    }

    public final void init() {
        scrollView = findViewById(R.id.MBRLevelScrollView);
        levelBadge = findViewById(R.id.MBRLevelBadge);
        levelBadgeBackground = findViewById(R.id.MBRLevelBadgeBackground);
        descText = findViewById(R.id.MBRLevelDescriptionText);
        moneyDescText = findViewById(R.id.MBRLevelMoneyText);
        dateText = findViewById(R.id.MBRLevelDateText);
        detailButton = findViewById(R.id.MBRLevelDetailButton);
        amountText = findViewById(R.id.MBRLevelAmountTextView);
        periodText = findViewById(R.id.MBRLevelPeriodTextView);
        ribbonIcon = findViewById(R.id.MBRLevelRibbon);
        progressBar = findViewById(R.id.progressBar);
        level002Text = findViewById(R.id.level002Text);
        level003Text = findViewById(R.id.level003Text);
        recordsContainer = findViewById(R.id.levelChangeRecordContainer);

        //背景高度加上狀態列高度
        levelBadgeBackground.getLayoutParams().height += getStatusBarHeight();
        levelBadgeBackground.requestLayout();

        //勳章上方間距加上狀態列高度
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) levelBadge.getLayoutParams();
        layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.bound_30) + getStatusBarHeight(), 0, 0);
        levelBadge.setLayoutParams(layoutParams);

        onReset();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_level);

        apiClient = RestApiClient.getInstance();

        init();
        loadLevelInfo();
    }

    @Override
    public void onDialogResult(boolean success, String tag) {
        super.onDialogResult(success, tag);
        if ("level".equals(tag)) {
            if (success) {
                // Confirming the timeout dialog retries the request; cancelling leaves the page.
                loadLevelInfo();
            } else {
                finish();
            }
        }
    }

}
