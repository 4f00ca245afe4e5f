package com.valnelor.product.vacation.frn;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.tool.common.HtmlEntityDecode;

import java.util.ArrayList;

import app.slider.PhotoSliderFragment;
import app.util2.BitmapHelper;
import app.util2.ColorResolver;

/**
 * Full-screen detail for one itinerary day. All content arrives through intent extras.
 */
public class FRNProdActivityLookDetail extends BaseActivity implements PhotoSliderFragment.SliderListener {

    public FRNProdScrollViewLookDetail scrollView;
    public FrameLayout sliderContainer;
    public View contextDivider;
    public PhotoSliderFragment sliderFragment;
    public ArrayList<String> imageUrls = new ArrayList<>();
    public TextView briefView, contextView, breakfastView, lunchView, dinnerView, hotelDescView;
    public LinearLayout contextContainer;

    public ColorResolver viewHelper;

    public String procBrief, procContext, breakfast, lunch, dinner, hotelDesc, day;

    /**
     * Assumes the intent has extras. Any key that is absent is left null and handled in onCreate.
     */
    public final void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        procContext = extras.getString("procContext");
        breakfast = extras.getString("breakfast");
        procBrief = extras.getString("procBrief");
        lunch = extras.getString("lunch");
        dinner = extras.getString("dinner");
        hotelDesc = extras.getString("htlDesc");

        imageUrls = extras.getStringArrayList("imgArr");

        day = extras.getString("day");
    }

    public final void bindViews() {
        scrollView = (FRNProdScrollViewLookDetail) findViewById(R.id.sv_detailContent);
        briefView = (TextView) findViewById(R.id.tv_procBrief);
        contextView = (TextView) findViewById(R.id.tv_procContext);
        contextContainer = (LinearLayout) findViewById(R.id.ll_procContainer);
        breakfastView = (TextView) findViewById(R.id.tv_breakfast);
        lunchView = (TextView) findViewById(R.id.tv_lunch);
        dinnerView = (TextView) findViewById(R.id.tv_dinner);
        hotelDescView = (TextView) findViewById(R.id.tv_hotel);
        contextDivider = findViewById(R.id.v_divider);
        sliderContainer = (FrameLayout) findViewById(R.id.fl_slider_look_detail);
    }

    public final void setupSlider(ArrayList<String> imgUrls) {
        int statusBarHeight = getStatusBarHeight();
        // The slider grows by the status bar height, and the scroll content is padded by the new
        // height so it starts below the slider.
        sliderContainer.getLayoutParams().height += statusBarHeight;
        sliderContainer.requestLayout();

        scrollView.setPadding(0, sliderContainer.getLayoutParams().height, 0, 0);

        // On the first call a fragment is added; later calls reuse it and only change its photos,
        // so no second slider is added.
        if (sliderFragment == null) {
            sliderFragment = (PhotoSliderFragment) getSupportFragmentManager().findFragmentByTag("slider");
        }
        if (sliderFragment == null) {
            sliderFragment = new PhotoSliderFragment();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("photoUrls", imgUrls);
            bundle.putLong("sliderTime", 3000L);
            // Width and height are read before layout has happened, so they may still be 0 at this
            // point.
            bundle.putInt("image_height", sliderContainer.getHeight());
            bundle.putInt("image_width", sliderContainer.getWidth());
            sliderFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(sliderContainer.getId(), sliderFragment, "slider").commitAllowingStateLoss();
        } else {
            sliderFragment.updatePhotos(imgUrls, "layout", sliderContainer.getHeight(), sliderContainer.getWidth());
        }
    }

    @Override
    public void onSliderPositionChanged(int index) {

    }

    @Override
    public void initToolbarWithTitle(String title, String buttonLink) {
        super.initToolbarWithTitle(title, buttonLink);
        Drawable topDrawable = viewHelper.getDrawable(this, R.drawable.bg_gradient_top_down_86);

        Drawable drawable = viewHelper.getDrawable(this, R.drawable.bt_cancel);
        // Alpha 0 makes this drawable fully transparent.
        drawable.setAlpha(0);

        toolbar.setElevation(0f);

        toolbar.setImageResource(toolbar.getEzBackIcon(), false);

        toolbar.getEzBackIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbar.setBackground(topDrawable);

        // Scroll effects need the toolbar, so this must run after the toolbar is set up.
        scrollView.setTopScrollEffec(sliderContainer, this, contextDivider, day, toolbar);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_prod_frn_day_look_detail);

        viewHelper = new ColorResolver();
        this.bindViews();
        // Views must be bound and extras read before setupSlider and the text binding below use
        // them.
        this.readIntentExtras();
        this.onReset();
        setupSlider(imageUrls);

        HtmlEntityDecode helper = new HtmlEntityDecode();

        briefView.setText(helper.toTextWithNewlines(procBrief));

        // An empty procContext hides its section, but its text is still set.
        if (TextUtils.isEmpty(procContext)) {
            contextContainer.setVisibility(View.GONE);
        } else {
            contextContainer.setVisibility(View.VISIBLE);
        }

        String contextHtml = helper.trimBreakTags(helper.toHtmlKeepingLinks(procContext).trim());
        contextView.setText(ColorResolver.fromHtml(contextHtml));
        contextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Each missing meal or hotel value shows "- -" in its place.
        if (breakfast != null) {
            breakfastView.setText(breakfast);
        } else {
            breakfastView.setText("- -");
        }

        if (lunch != null) {
            lunchView.setText(lunch);
        } else {
            lunchView.setText("- -");
        }

        if (dinner != null) {
            dinnerView.setText(dinner);
        } else {
            dinnerView.setText("- -");
        }

        if (hotelDesc != null) {
            hotelDescView.setText(ColorResolver.fromHtml(hotelDesc));
            hotelDescView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            hotelDescView.setText("- -");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BitmapHelper bitmapHelper = new BitmapHelper();
        // Frees the bitmaps in the view tree when the page is destroyed.
        bitmapHelper.recycleViewTree(findViewById(R.id.csl_mainLayout));
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
