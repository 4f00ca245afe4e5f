package com.valnelor.product.vacation.traveltw;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.product.vacation.frn.FRNProdScrollViewLookDetail;
import com.valnelor.product.vacation.traveltw.model.prodinfo.Content;
import com.valnelor.product.vacation.traveltw.model.prodinfo.Item;
import com.valnelor.product.vacation.traveltw.model.prodinfo.OptionalSelect;
import com.valnelor.product.vacation.traveltw.model.prodinfo.Schedule;
import com.valnelor.tool.common.HtmlEntityDecode;
import com.valnelor.tool.others.LinkMovementMethodOverride;

import java.util.ArrayList;
import java.util.List;

import app.dialog2.PartMoreDialog;
import app.slider.PhotoSliderFragment;
import app.util2.BitmapHelper;
import app.util2.ColorResolver;
import app.util2.DateUtil;

/**
 * Detail screen for one day of a schedule: a photo slider on top, then the day's contents,
 * optional sections, meals and hotel text.
 */
public class TWProdDetailActivity extends BaseActivity implements PhotoSliderFragment.SliderListener {
    public HtmlEntityDecode htmlDecoder = new HtmlEntityDecode();
    public FRNProdScrollViewLookDetail scrollView;
    public FrameLayout sliderContainer;
    public LinearLayout scheduleContainer;
    public View hotelDescContainer;
    public TextView mealsText;
    public TextView hotelDescText;
    public PhotoSliderFragment sliderFragment;
    public ColorResolver resourceHelper;
    public Schedule schedule;
    public ArrayList<String> imageUrls;
    public DateUtil dateFormatter = new DateUtil();


    /**
     * 顯示資料對話框
     * @param title         標題
     * @param names         內容名稱
     * @param descriptions  內容描述
     * @param prices        內容價錢
     */
    public final void showPartMoreDialog(String title, ArrayList<String> names, ArrayList<String> descriptions, ArrayList<String> prices) {
        // Each of the three lists holds one entry per item, so index i in names, descriptions and
        // prices describes the same item.
        PartMoreDialog dialog = new PartMoreDialog();
        //內容
        dialog.setDetails(title, names, descriptions, prices, "tw");
        //顯示
        dialog.show(getSupportFragmentManager(), "partMore");
    }

    /**
     * 被添加可選局部區塊
     */
    public final void addOptionalSections(String optionType, List<OptionalSelect> options, LinearLayout container) {
        //判斷數量
        if (options != null && options.size() > 0) {
            //設定變數
            String categoryTitle;
            // Any type other than "must" or "option" falls through to the gift styling, so a
            // misspelled type is drawn as a gift section.
            int headerStyle;
            //判斷類別
            if ("must".equals(optionType)) {
                //必選
                categoryTitle = "您可任選一項喜歡的活動行程";
                headerStyle = R.drawable.bg_dark_blue;
            } else if ("option".equals(optionType)) {
                //推薦
                categoryTitle = "加購推薦，您可自行選擇安排";
                headerStyle = R.drawable.bg_blue;
            } else {
                //贈送
                categoryTitle = "包含以下活動行程";
                headerStyle = R.drawable.bg_orange;
            }
            //設定資料路徑
            View layout = getLayoutInflater().inflate(R.layout.tw_prod_detail_applection_section, container, false);
            //欄位
            TextView title = layout.findViewById(R.id.optional_section_title_label);
            // The dialog lists are built once per section and captured by the click listener, so
            // the dialog shows every item of every option in this section.
            LinearLayout optionSelectsContainer = layout.findViewById(R.id.option_select_container);
            LinearLayout optionSectionTitle = layout.findViewById(R.id.option_section_title);
            //設定資料
            title.setText(categoryTitle);
            optionSectionTitle.setBackgroundResource(headerStyle);
            //設定變數
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> descriptions = new ArrayList<>();
            ArrayList<String> prices = new ArrayList<>();
            //每項選擇
            for (int a = 0; a < options.size(); a++) {
                OptionalSelect select = options.get(a);
                //設定資料路徑
                View part = getLayoutInflater().inflate(R.layout.tw_prod_detail_applection_item, optionSelectsContainer, false);
                //欄位
                TextView optionItemlabel = part.findViewById(R.id.option_item_label);
                LinearLayout itemsContainer = part.findViewById(R.id.items_container);
                //設定名稱
                optionItemlabel.setText(htmlDecoder.toTextWithNewlines(select.getTitle()));
                optionItemlabel.setTypeface(null, Typeface.BOLD);
                //所有項目
                List<Item> items = select.getItems();
                //處理每個項目
                for (int b = 0; b < items.size(); b++) {
                    Item item = items.get(b);

                    //項目數量狀態 建立項目資料
                    if (items.size() > 1) {
                        //文字
                        TextView textView = new TextView(this);
                        //只有一行
                        textView.setMaxLines(1);
                        //設定等於前面
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        //字體大小
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                        //設定編號
                        textView.setText(((b + 1) + " " + htmlDecoder.toTextWithNewlines(item.getName())));
                        //添加到容器
                        itemsContainer.addView(textView);
                    }

                    //添加資料
                    names.add(item.getName());
                    // Prices are padded with "" when missing, so the three lists keep the same
                    // length and stay aligned by index.
                    descriptions.add(item.getDesc());
                    //判定價錢狀態
                    if (item.getPrice() != null) {
                        prices.add(item.getPrice());
                    } else {
                        prices.add("");
                    }
                }
                //添加到容器
                optionSelectsContainer.addView(part);
            }
            //對話框標題
            String dialogTitle = categoryTitle;
            //設定點擊開啟對話框
            optionSectionTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // dialogTitle is copied into a local so the anonymous listener can capture it.
                    showPartMoreDialog(dialogTitle, names, descriptions, prices);
                }
            });
            //新增到容器
            container.addView(layout);
        }
    }

    /**
     * Must run after setContentView; onReset is called last, so it sees the bound views.
     */
    public final void bindViews() {
        //容器
        scrollView = findViewById(R.id.tw_main_scrollview);
        scheduleContainer = findViewById(R.id.schedule_container);
        mealsText = findViewById(R.id.meal_desc);
        hotelDescText = findViewById(R.id.hotel_desc);
        hotelDescContainer = findViewById(R.id.hotel_desc_container);
        sliderContainer = findViewById(R.id.photoSlider);
        //重置控制項
        onReset();
    }

    /**
     * A null meals list hides only the meal title; an empty list leaves the title and sets empty
     * text.
     */
    public final void bindMealsAndHotel() {
        //餐食描述
        if (schedule.getMeals() != null) {
            //變數
            String mealDesc = "";
            //添加餐食資訊
            for (int a = 0; a < schedule.getMeals().size(); a++) {
                //餐食名稱
                mealDesc += schedule.getMeals().get(a);
                //判定還有下一筆
                if (a != (schedule.getMeals().size() - 1)) {
                    // Meals are joined with newlines and no trailing newline, e.g. ["A","B"]
                    // becomes "A\nB".
                    mealDesc += "\n";
                }
            }
            //設定餐食描述
            this.mealsText.setText(mealDesc);
        } else {
            //餐點標題無法顯示
            findViewById(R.id.title_meal).setVisibility(View.GONE);
        }

        //設定飯店描述
        if (schedule.getHtlDesc() != null) {
            //設定文字
            hotelDescText.setText(schedule.getHtlDesc());
        } else {
            //隱藏飯店標題
            findViewById(R.id.hotel_desc_title).setVisibility(View.GONE);
        }
    }

    /**
     * Relies on the schedule layout order: child 0 is the title TextView and child 3 is the
     * content container; reordering the layout breaks these casts.
     */
    public final void bindContents() {
        //內容區塊
        LinearLayout contentContainer = (LinearLayout)scheduleContainer.getChildAt(3);
        //標題
        TextView title = (TextView)scheduleContainer.getChildAt(0);
        //設定標題
        title.setText(ColorResolver.formatHtml(htmlDecoder.toHtmlKeepingLinks(schedule.getTitle())));
        //允許超連結點擊
        title.setOnTouchListener(new LinkMovementMethodOverride());
        //處理每個內容資料
        List<Content> contents = schedule.getContents();
        for (int a = 0; a < contents.size(); a++) {
            Content content = contents.get(a);
            View layout = getLayoutInflater().inflate(R.layout.tw_prod_detail_area_content, contentContainer, false);
            //欄位
            LinearLayout timeLayout = layout.findViewById(R.id.time_layout);
            // The time row is positional too: start label, bar, end label at children 0, 1, 2.
            TextView startTimeLabel = (TextView)timeLayout.getChildAt(0);
            View timeBar = timeLayout.getChildAt(1);
            TextView endTimeLabel = (TextView)timeLayout.getChildAt(2);
            TextView procContextLabel = layout.findViewById(R.id.proc_context);
            LinearLayout groupParts = layout.findViewById(R.id.group_part);
            View bottomLine = layout.findViewById(R.id.line);

            //判斷是否需顯示時間
            if (schedule.isTimeView()) {
                //開始時間
                if (TextUtils.isEmpty(content.getStartTime())) {
                    //隱藏
                    startTimeLabel.setVisibility(View.INVISIBLE);
                } else {
                    //設定文字
                    startTimeLabel.setVisibility(View.VISIBLE);
                    // Times arrive as "HHmm" and are shown as "HH:mm", e.g. "0930" becomes
                    // "09:30".
                    startTimeLabel.setText(dateFormatter.convertDateFormat(content.getStartTime(), "HHmm", "HH:mm"));
                }
                //結束時間
                if (TextUtils.isEmpty(content.getEndTime())) {
                    //隱藏
                    endTimeLabel.setVisibility(View.INVISIBLE);
                } else {
                    //顯示時間條
                    timeBar.setVisibility(View.VISIBLE);
                    //設定文字
                    endTimeLabel.setVisibility(View.VISIBLE);
                    endTimeLabel.setText(dateFormatter.convertDateFormat(content.getEndTime(), "HHmm", "HH:mm"));
                }
            } else {
                //隱藏不需要顯示的欄位
                bottomLine.setVisibility(View.GONE);
                // Without time display the bottom line is hidden for every row, not just the last.
                timeLayout.setVisibility(View.GONE);
            }
            //內容說明
            procContextLabel.setText(ColorResolver.formatHtml(htmlDecoder.toHtmlKeepingLinks(content.getProcContext())));
            procContextLabel.setOnTouchListener(new LinkMovementMethodOverride());
            //判定部分選擇
            if (content.getGroupPart() != null) {
                //清除舊有資料
                groupParts.removeAllViews();
                groupParts.setVisibility(View.VISIBLE);
                //取得各項
                List<OptionalSelect> mustSelects = content.getGroupPart().getMustSelects();       //必選內容
                List<OptionalSelect> optionSelects = content.getGroupPart().getOptionalSelects(); //可選內容
                List<OptionalSelect> giftSelects = content.getGroupPart().getGiftDesc();          //贈送內容
                //添加各式資料
                addOptionalSections("must", mustSelects, groupParts);
                addOptionalSections("option", optionSelects, groupParts);
                addOptionalSections("gift", giftSelects, groupParts);
            }
            //判定是否隱藏底線
            if (a == (contents.size() - 1)) {
                // The last content row never shows a separator line.
                bottomLine.setVisibility(View.GONE);
            }
            contentContainer.addView(layout);
        }
    }

    @Override
    public void onSliderPositionChanged(int index) { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: extras must be read before views bind, and bindViews must run before the
        // slider and contents use the containers.
        setContentView(R.layout.activity_tw_prod_detail);
        //資源管理
        resourceHelper = new ColorResolver();
        //讀取參數
        readIntentExtras();
        //綁定控制項
        bindViews();
        //輪播廣告
        setupSlider(imageUrls);
        //內容資料
        bindContents();
        //餐食飯店
        bindMealsAndHotel();
    }

    public final void readIntentExtras() {
        //讀取參數
        android.os.Bundle data = this.getIntent().getExtras();
        //各項模型參數
        imageUrls = data.getStringArrayList("imgArr");  //所有圖片路徑
        // Assumes the intent carries extras; a missing bundle fails here.
        schedule = data.getParcelable("schedule");
    }

    public final void setupSlider(ArrayList<String> imgArr) {
        //變數
        int statusBarHeight = this.getStatusBarHeight();
        //設定廣告滑動工具高度
        sliderContainer.getLayoutParams().height += statusBarHeight;
        //讓他自動調整大小
        sliderContainer.requestLayout();
        //設置預設距離
        scrollView.setPadding(0, sliderContainer.getLayoutParams().height, 0, 0);
        //判斷是否有初始化
        if (sliderFragment == null) {
            // Fragment is created once; later calls only swap photos in the existing fragment.
            sliderFragment = new PhotoSliderFragment();
            //設定參數
            Bundle data = new Bundle();
            //利字串圖片路徑
            data.putStringArrayList("photoUrls", imgArr);
            // Slide interval in milliseconds (3000 = 3 s).
            data.putLong("sliderTime", 3000);
            //設定圖片大小
            data.putInt("image_height", sliderContainer.getHeight());
            data.putInt("image_width", sliderContainer.getWidth());
            //設定資料
            sliderFragment.setArguments(data);
            //添加到容器
            FragmentManager fragmentManager = getSupportFragmentManager();
            // commitAllowingStateLoss lets this run even if state was already saved, at the cost
            // of the add being lost on restore.
            fragmentManager.beginTransaction().add(sliderContainer.getId(), sliderFragment, "slider").commitAllowingStateLoss();
        } else {
            sliderFragment.updatePhotos(imgArr, "layout", sliderContainer.getHeight(), sliderContainer.getWidth());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        (new BitmapHelper()).recycleViewTree(findViewById(R.id.main_layout));
        System.gc();
    }

    @Override
    public void initToolbarWithTitle(String title, String subTitle) {
        //完成基本設定
        super.initToolbarWithTitle(title, subTitle);
        //去除陰影
        this.toolbar.setElevation(0);
        //顯示天數
        this.toolbar.getEzTitle()
                .setText(ColorResolver.formatHtml("<font color='#ffffff'>第 " + schedule.getDay() + " 天</font>"));
        //設定顏色
        this.toolbar.setImageResource(this.toolbar.getEzBackIcon(), false);
        //設定淺色主題
        Drawable darkBack = resourceHelper.getDrawable(this, R.drawable.bg_blank);
        Drawable lightBack = resourceHelper.getDrawable(this, R.drawable.toolbar_bg);
        // lightBack is made fully transparent; darkBack is what the toolbar gets.
        lightBack.setAlpha(0);
        //設定背景
        this.toolbar.setBackground(darkBack);
        //設定效果
        scrollView.setTopScrollEffec(sliderContainer, this, hotelDescContainer, this.toolbar);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
