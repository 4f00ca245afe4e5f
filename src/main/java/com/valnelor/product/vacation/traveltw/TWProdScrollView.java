package com.valnelor.product.vacation.traveltw;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.tool.others.EzToolbar;

import app.util2.ColorResolver;
import app.util2.DeviceUtil;

/**
 * Scroll view that shrinks a top image view and grows a sticky header as the user scrolls, and
 * fades the toolbar in near the end of that range.
 */
public class TWProdScrollView extends ScrollView {
    /**
     * 滑動監聽事件
     */
    public OnScrollChangedListener scrollChangedListener;
    public Activity hostActivity;
    public ColorResolver resourceHelper;
    public View titleView;         //抬頭
    public View contentView;       //內容
    public View topView;           //頂部
    public View darkView;          //陰影遮罩
    public int alpha = 0;          //顯示透明
    public int topHeight = 0;      //頂部高度
    public View stickyView;        //固定型頂部
    public EzToolbar toolbar;
    public int paddingBottom = 0;
    /**
     * 畫面滑動狀態管理
     */
    public int scrollOffset = 0;   //總卷軸數量
    public int scrollRange = 0;    //總卷軸工具數量
    /**
     * 滑動效果狀態
     */
    public int scrollState = 0;    //是否已經切換
    /**
     * 普通狀態背景
     */
    public Drawable normalBackground;
    /**
     * 字串方式儲存標題
     */
    public String title = "";
    public String subTitle = "";
    public boolean hasSubTitle;

    /**
     * 檢測狀態
     */
    public boolean shouldCheck = false;

    public TWProdScrollView(Context context) {
        super(context);
        //設定預設值
        this.initDefaults();
    }

    public TWProdScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //設定預設值
        this.initDefaults();
    }

    public TWProdScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initDefaults();
    }

    public final void initDefaults() {
        //資源管理
        resourceHelper = new ColorResolver();
        //設定預設補正
        paddingBottom = (int)(this.paddingBottom * ApplicationController.getInstance().getResources().getDisplayMetrics().density);
        //尋找普通狀態背景
        normalBackground = resourceHelper.getDrawable(this.getContext(), R.drawable.bg_blank);
    }

    public void setShouldUpdateOffset() {
        shouldCheck = true;
    }

    /**
     * Delayed 100 ms so the content and toolbar have been measured before their heights are read.
     */
    public void setUpdateOffset() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                //計算偏移量
                scrollOffset = contentView.getHeight() - toolbar.getHeight();
            }
        }, 100);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        //判斷監聽事件是否存在
        if (this.scrollChangedListener != null) { this.scrollChangedListener.onScrolled(this, l, t, oldl, oldt); }
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        //垂直最大超出距離改為補正值
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, this.paddingBottom, isTouchEvent);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener l) {
        this.scrollChangedListener = l;
    }

    private void updateScrollEffect(EzToolbar toolbar, ScrollView s, int x, int y, int oldx, int oldy) {
        //計算滑動位置  0 ~ topHeight
        //偏移
        if (topHeight <= 0) {
            //硬體大小
            this.topHeight = this.topView.getHeight();
            this.scrollRange = topHeight - toolbar.getHeight();
            this.scrollOffset = this.contentView.getHeight() - toolbar.getHeight();
        } else {
            // oldy is the scroll position clamped to 0..content height, taken before y is clamped
            // to 0..topHeight; it is not the previous position.
            oldy = Math.max(0, Math.min(this.contentView.getHeight(), y));
            y = Math.max(0, Math.min(topHeight, y));
            int toolbarScrollHeight = (topHeight - y);
            //判斷是否還存在高度
            if (toolbarScrollHeight > 0 && y > 0) {
                // While the top is partly collapsed the state resets to 0 so the heights keep
                // following the scroll.
                scrollState = 0;
            }
            //判定滑動狀態
            if (scrollState == 0) {
                //取得高度
                ViewGroup.LayoutParams scrollParam = this.topView.getLayoutParams();
                scrollParam.height = toolbarScrollHeight;
                this.topView.setLayoutParams(scrollParam);
                //取得高度
                ViewGroup.LayoutParams stickyParam = this.stickyView.getLayoutParams();
                stickyParam.height = y;
                //重新設定高度
                this.stickyView.setLayoutParams(stickyParam);
                //判定是否結束
                if (toolbarScrollHeight == 0 || y == 0) {
                    scrollState = 1;
                }
            }

            //重新計算 toolbar 透明度
            oldy = Math.min(oldy, this.scrollOffset);   //內容最大只能設為內容包工具高度
            y = Math.min(y, this.scrollRange);  //工具高度最大只能為工具高度
            float contentOffset = (float)oldy / this.scrollOffset;
            // offset runs 0..1 across scrollRange; alpha stays 0 below 0.9, then rises to 255 at
            // 1.0, e.g. offset 0.95 gives 127.
            double offset = (float)y / this.scrollRange;
            //透明度遮罩效果，從 90% 開始由 0 漸變到 255
            alpha = (int)(offset < 0.9 ? 0.0 : (offset - 0.9) * 2550.0);
            //結果
            int textColorAlpha = Math.min(255, alpha + 180);

            //判斷是否顯示陰影遮罩
            if (textColorAlpha == 255 && contentOffset != 1.0f) {
                //顯示陰影遮罩
                this.darkView.setVisibility(View.VISIBLE);
            } else {
                //隱藏陰影遮罩
                this.darkView.setVisibility(View.GONE);
            }
            //判斷是否顯示標題
            //到底部時顯示
            if (contentOffset == 1.0f) {
                //設定抬頭
                this.titleView.setVisibility(View.VISIBLE);
                //判定需不需要重新計算高度
                if (!this.shouldCheck) {
                    // Once the end is reached and no recheck is pending, toolbar colours are left
                    // as they are.
                    return;
                }
                //不需要再計算步驟
                this.shouldCheck = false;
            } else {
                //隱藏抬頭
                this.titleView.setVisibility(View.GONE);
            }

            //設定文字明暗
            setScrollChanged(alpha);
        }
    }

    /**
     * toolbar背景遮罩 . 透明效果改變
     * @param alpha ~ 0 - 255
     */
    public void setScrollChanged(int alpha) {
        //重新設定系統介面主題
        DeviceUtil utils = new DeviceUtil();
        utils.applySystemUiTheme(this.hostActivity, alpha);
        //淡色模式效果
        Drawable lightBack = resourceHelper.getDrawable(hostActivity, R.drawable.toolbar_bg_white);
        lightBack.setAlpha(alpha);

        // Any non-zero alpha switches to the tinted background, dark text and dark icons; 0
        // restores the blank background and clears the titles.
        if (alpha != 0) {
            //設定深色顏色
            toolbar.setBackground(lightBack);
            //字體顏色亮度
            int textColorAlpha = Math.min(255, alpha + 180);
            //設定標題
            Spannable whiteTitle = new SpannableString(this.title);
            whiteTitle.setSpan(new ForegroundColorSpan(Color.argb(textColorAlpha, 0, 0, 0)), 0, whiteTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            this.toolbar.getEzTitle().setText(whiteTitle);
            //判定是否有副標題
            if (hasSubTitle) {
                //設定副標題
                Spannable whiteSubTitle = new SpannableString(this.subTitle);
                whiteSubTitle.setSpan(new ForegroundColorSpan(Color.argb(textColorAlpha, 102, 102, 102)), 0, whiteSubTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                this.toolbar.getEzSubTitle().setText(whiteSubTitle);
            }
            //設定顏色
            toolbar.setImageResource(toolbar.getEzBackIcon(), true);
            toolbar.setImageResource(toolbar.getEzMenuLeft(), true);
            toolbar.setImageResource(toolbar.getEzMenuRight(), true);
        } else {
            //設定淡色顏色
            toolbar.setBackground(normalBackground);
            //設定顏色
            toolbar.setImageResource(toolbar.getEzBackIcon(), false);
            toolbar.setImageResource(toolbar.getEzMenuLeft(), false);
            toolbar.setImageResource(toolbar.getEzMenuRight(), false);
            this.toolbar.getEzTitle().setText("");
            this.toolbar.getEzSubTitle().setText("");
        }
    }

    /**
     * 設定標題內容
     */
    public void setToolBarTitle(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    public void setToolBarTitle(String title, String subTitle, TextView subTitleText) {
        this.title = title;
        this.subTitle = subTitle;
        if (subTitleText != null) {
            // subTitle must be non-null here when a TextView is given.
            if (subTitle.equals("")) {
                subTitleText.setVisibility(View.GONE);
            } else {
                subTitleText.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 設定滑動到最上方效果
     */
    public void setTopScrollEffect(View removeView, View backView, Activity context, View titleView, View darkView, boolean hasSubTitle, EzToolbar toolbar) {
        //資料準備
        this.contentView = removeView;
        // Must be called before scrolling; updateScrollEffect dereferences these views without
        // null checks.
        this.topView = backView;
        this.hostActivity = context;
        this.titleView = titleView;
        this.darkView = darkView;
        this.hasSubTitle = hasSubTitle;
        this.toolbar = toolbar;
        //固定物件  固定高度，物件
        stickyView = this.findViewById(R.id.prod_content_layout);
        //監聽事件
        this.setOnScrollChangedListener((myScrollView, x, y, oldx, oldy) -> {
            updateScrollEffect(toolbar, myScrollView, x, y, oldx, oldy);
        });
    }

    public interface OnScrollChangedListener {
        /**
         * 滑動事件改變
         */
        public void onScrolled(ScrollView scrollView, int l, int t, int oldl, int oldt);
    }
}
