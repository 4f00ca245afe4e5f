package com.valnelor.product.sight;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.pager.AttractionPagerAdapter;
import app.slider.PhotoSliderFragment;
import app.util2.BitmapHelper;
import util.ResourceHelper;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.PlaceUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.product.sight.model.AttractionDetailModel;
import com.valnelor.product.vacation.frn.FRNProdScrollViewCompatViewPager;
import com.valnelor.product.vacation.traveltw.TWProdScrollView;
import com.google.gson.Gson;

import java.util.ArrayList;

public class AttractionDetailActivity extends BaseActivity implements NearPlaceFragment.NearPlaceCallback, PhotoSliderFragment.SliderListener {
    public TWProdScrollView scrollView;

    public View headerView;

    public LinearLayout toolbarLayout;
    public TextView nameText, nameEngText, wantToText, beenToText;

    public LinearLayout wantToButton, beenToButton;
    public ImageView wantToIcon, beenToIcon;
    public TextView photoCounter;

    public TextView frnAdsCount, htfAdsCount, tktAdsCount;
    public LinearLayout frnAdsLayout, htfAdsLayout, tktAdsLayout, addressLayout;
    public TextView addressText;

    public RelativeLayout sliderContainer;
    public FrameLayout photoContainer;
    public FRNProdScrollViewCompatViewPager photoPager = null;

    public LinearLayout tabBarA;
    public TextView introTabA, basicTabA, nearbyTabA, introTabB, basicTabB, nearbyTabB;

    public LinearLayout indicatorA, indicatorB;
    public int screenWidth;

    public AttractionDetailModel model;

    public ResourceHelper resourceHelper;

    public PhotoSliderFragment sliderFragment;

    public Handler heightHandler;

    public RestApiClient apiClient;

    public String placeId;

    public View emptyView;
    public boolean wantToSelected = false;
    public boolean beenToSelected = false;
    private int restoredPosition = 0;

    private void onCloseClicked(View v) {
        finish();
        openHome();
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Slides both indicators with the pager. With a tab width of 360 px, position 1 and
            // offset 0.5 put them at x = 540. Until the first layout pass sets screenWidth it is
            // 0, so they stay at x = 0.
            indicatorA.setX(screenWidth * (position + positionOffset));
            indicatorB.setX(screenWidth * (position + positionOffset));
        }

        @Override
        public void onPageSelected(int position) {
            // Resizes the pager to fit the content of the page just selected, so the enclosing
            // scroll view does not keep the height of a taller page. Positions 0 to 2 match the
            // three tabs from setupTabs.
            int scheduleHeight = 0;
            switch (position) {
                case 0:
                    scheduleHeight = getViewHeight(R.id.attrDesc);
                    // Both tab rows, A and B, are recolored together so they always show the same
                    // selection.
                    setTabColors(introTabA, basicTabA, nearbyTabA);
                    setTabColors(introTabB, basicTabB, nearbyTabB);
                    break;
                case 1:
                    scheduleHeight = getViewHeight(R.id.attrInfo);
                    setTabColors(basicTabA, introTabA, nearbyTabA);
                    setTabColors(basicTabB, introTabB, nearbyTabB);
                    break;
                case 2:
                    scheduleHeight = getViewHeight(R.id.attrNearby);
                    setTabColors(nearbyTabA, introTabA, basicTabA);
                    setTabColors(nearbyTabB, introTabB, basicTabB);
                    break;
            }

            // Any position outside 0 to 2 leaves the height at 0, and the pager is then set to a
            // height of 1.
            scheduleHeight(scheduleHeight);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    public void onApiResponse(Object data, String tag) throws Exception {
        super.onApiResponse(data, tag);

        if (tag.equals("detail")) {
            if (data != null) {
                model = new Gson().fromJson(data.toString(), AttractionDetailModel.class);
                String toolbarTitle = model.getpNm() + " " + model.getpNmEng();
                scrollView.setToolBarTitle("旅遊景點", toolbarTitle, toolbar.getEzSubTitle());

                showPhotoSlider(model.getImages());

                if (model.getImages().size() > 0) {
                    photoCounter.setText("1/" + model.getImages().size());
                } else {
                    photoCounter.setText("");
                }

                nameText.setText(model.getpNm());
                nameEngText.setText(model.getpNmEng());

                wantToText.setText("想去 " + model.getWantTo());
                beenToText.setText("去過 " + model.getBeenTo());

                // The shared parent of the three ad rows is hidden only when all three lists are
                // empty. Otherwise each empty row is hidden on its own.
                if (model.getFrnAds().size() <= 0 &&
                        model.getHtfAds().size() <= 0 &&
                        model.getTktAds().size() <= 0) {
                    ((LinearLayout) frnAdsLayout.getParent()).setVisibility(View.GONE);
                } else {
                    ((LinearLayout) frnAdsLayout.getParent()).setVisibility(View.VISIBLE);

                    if (model.getFrnAds().size() > 0) {
                        frnAdsCount.setText(model.getFrnAds().size() + "");
                    } else {
                        frnAdsLayout.setVisibility(View.GONE);
                    }

                    if (model.getHtfAds().size() > 0) {
                        htfAdsCount.setText(model.getHtfAds().size() + "");
                    } else {
                        htfAdsLayout.setVisibility(View.GONE);
                    }

                    if (model.getTktAds().size() > 0) {
                        tktAdsCount.setText(model.getTktAds().size() + "");
                    } else {
                        tktAdsLayout.setVisibility(View.GONE);
                    }
                }

                // The address row is hidden for an empty address. The map screen opened from this
                // row then cannot be reached.
                if (model.getBasicInfo().getAddr().equals("")) {
                    addressLayout.setVisibility(View.GONE);
                } else {
                    addressText.setText(model.getBasicInfo().getAddr());
                }

                AttractionPagerAdapter adapter = new AttractionPagerAdapter(getSupportFragmentManager(),
                        model.getpDesc(),
                        model.getBasicInfo(),
                        model.getNearPlaces());

                photoPager.setAdapter(adapter);
                photoPager.setCurrentItem(0);
                // A limit of 2 keeps all three pages alive. getViewHeight can then find attrDesc,
                // attrInfo and attrNearby, whichever page is showing.
                photoPager.setOffscreenPageLimit(2);

                photoPager.addOnPageChangeListener(new PageChangeListener());

                Animation ani = AnimationUtils.loadAnimation(getApplication(), R.anim.fadein_translate_animation);
                photoPager.startAnimation(ani);

                // A delay of 0 still defers the work until after the current message, so the pages
                // just attached can lay out before their height is measured.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDelayed();
                        int scheduleHeight = getViewHeight(R.id.attrDesc);
                        scheduleHeight(scheduleHeight);
                    }
                }, 0);
            } else {
                // With no data, the scroll styling is replaced by a plain white toolbar with title
                // and back icon. checkNetworkAndOpen(null) then takes over.
                emptyView.setVisibility(View.GONE);
                toolbar.setBackground(resourceHelper.getDrawable(this, android.R.color.white));
                toolbar.getEzTitle().setText("旅遊景點");
                toolbar.setImageResource(toolbar.getEzBackIcon(), true);
                checkNetworkAndOpen(null);
            }
        } else if (tag.equals("attrGo")) {

        }
    }

    public final void updateVisitStatus(String type, String id, String value) {
        // Records a "wantTo" or "beenTo" vote, where value is "1" to set and "0" to clear. The
        // reply arrives in onDataLoaded under "attrGo", which ignores it.
        PlaceUrlBuilder urlBuilder = new PlaceUrlBuilder();
        String url = urlBuilder.getEpUrl(type, id, value);

        apiClient.sendRequest(apiClient.getGetMethod(), apiClient.getModeOne(),
                url, apiClient.createCallback(this, "attrGo"), null);
    }

    public final void loadDetail() {
        // The loading dialog is dismissed only in the delayed runnable on the data branch of
        // onDataLoaded.
        showLoadingDialog();
        scrollView.setVisibility(View.VISIBLE);

        PlaceUrlBuilder urlBuilder = new PlaceUrlBuilder();
        String url = urlBuilder.getPlaceUrl(placeId);

        apiClient.sendRequest(apiClient.getGetMethod(), apiClient.getModeOne(),
                url, apiClient.createCallback(this, "detail"), null);
    }

    public final void bindViews() {
        sliderContainer = findViewById(R.id.sliderContiner);
        photoContainer = findViewById(R.id.attrPages);
        photoPager = findViewById(R.id.attrPager);
        scrollView = findViewById(R.id.attrScrollView);

        headerView = findViewById(R.id.content);

        toolbarLayout = findViewById(R.id.attrToolbar);
        nameText = findViewById(R.id.attrName);
        nameEngText = findViewById(R.id.attrNameEng);
        wantToText = findViewById(R.id.attrWantText);
        beenToText = findViewById(R.id.attrBeenText);
        wantToIcon = findViewById(R.id.attrWantIcon);
        beenToIcon = findViewById(R.id.attrBeenIcon);

        photoCounter = findViewById(R.id.sliderCounter);

        frnAdsCount = findViewById(R.id.attrFrnAdsCount);
        htfAdsCount = findViewById(R.id.attrHtfAdsCount);
        tktAdsCount = findViewById(R.id.attrTktAdsCount);
        addressText = findViewById(R.id.attrAddr);

        frnAdsLayout = findViewById(R.id.attrFrnAds);
        htfAdsLayout = findViewById(R.id.attrHtfAds);
        tktAdsLayout = findViewById(R.id.attrTktAds);
        wantToButton = findViewById(R.id.attrWantButton);
        beenToButton = findViewById(R.id.attrBeenButton);
        addressLayout = findViewById(R.id.attrAddress);

        emptyView = findViewById(R.id.emptyView);
    }

    public final void bindTabs() {
        tabBarA = findViewById(R.id.attrTabs);

        introTabA = findViewById(R.id.attrTabIntroA);
        basicTabA = findViewById(R.id.attrTabBasicA);
        nearbyTabA = findViewById(R.id.attrTabNearbyA);
        setupTabs(introTabA, basicTabA, nearbyTabA);

        indicatorA = findViewById(R.id.attrIndicatorA);

        introTabB = findViewById(R.id.attrTabIntroB);
        basicTabB = findViewById(R.id.attrTabBasicB);
        nearbyTabB = findViewById(R.id.attrTabNearbyB);

        setupTabs(introTabB, basicTabB, nearbyTabB);

        indicatorB = findViewById(R.id.attrIndicatorB);

        // Runs once, after the first layout, when the tab's real width is known. The indicators
        // take that width, and onPageScrolled uses it as the step per page.
        introTabA.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed at once so that later layouts do not reset the indicator
                // widths.
                introTabA.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                introTabB.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                screenWidth = introTabA.getWidth();
                indicatorA.getLayoutParams().width = screenWidth;
                indicatorB.getLayoutParams().width = screenWidth;
                indicatorA.requestLayout();
                indicatorB.requestLayout();
            }
        });

        setTabColors(introTabA, basicTabA, nearbyTabA);
        setTabColors(introTabB, basicTabB, nearbyTabB);
    }

    public final void showPhotoSlider(ArrayList<String> photos) {
        // On the first call, the photo area is lengthened by the status bar height so the photos
        // extend behind it. The slider container is then matched to the new height.
        int statusbarOffset = getStatusBarHeight();
        ViewGroup.LayoutParams layoutParams = photoContainer.getLayoutParams();
        if (sliderFragment == null) {
            layoutParams.height += statusbarOffset;
        }
        photoContainer.requestLayout();

        sliderContainer.getLayoutParams().height = photoContainer.getLayoutParams().height;
        sliderContainer.requestLayout();

        // The slider fragment is created and added only once. Later calls, such as from onResume,
        // pass the new photo list to the existing fragment.
        if (sliderFragment == null) {
            sliderFragment = new PhotoSliderFragment();

            Bundle args = new Bundle();
            args.putStringArrayList("photoUrls", photos);
            args.putLong("sliderTime", 3000);
            // These sizes are read before the requested layout has run, so they may still be the
            // old values, or 0 on the first call.
            args.putInt("image_height", photoContainer.getHeight());
            args.putInt("image_width", photoContainer.getWidth());
            sliderFragment.setArguments(args);

            // commitAllowingStateLoss lets this run from a network callback even after state has
            // been saved.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(photoContainer.getId(), sliderFragment, "slider")
                    .commitAllowingStateLoss();
        } else {
            sliderFragment.updatePhotos(photos, "layout",
                    photoContainer.getHeight(),
                    photoContainer.getWidth());
        }
    }

    /**
     * Returns the height needed to show one pager page: the sum of the direct children's heights
     * plus the util_dp_15 dimension. For example, children of 200 px and 120 px with an offset of
     * 45 px give 365. It returns 0 if the page view is not present yet, and it assumes the view is
     * a ViewGroup.
     */
    public int getViewHeight(int viewId) {
        FRNProdScrollViewCompatViewPager currentView = null;
        currentView = photoPager;

        View view = currentView.findViewById(viewId);
        int offset = (int) getResources().getDimension(R.dimen.util_dp_15);
        if (view == null) return 0;
        ViewGroup vg = (ViewGroup) view;
        int h = 0;
        for (int childIdx = 0; childIdx < vg.getChildCount(); childIdx++) {
            View child = vg.getChildAt(childIdx);
            h += child.getHeight();
        }
        return h + offset;
    }

    public final void setClickListeners() {
        wantToButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //「想去」點擊事件
                int wcount = Integer.parseInt(model.getWantTo());

                if (wantToSelected) {
                    wantToIcon.setImageResource(R.drawable.ic_sight_want_to_n);
                    wantToText.setText("想去 " + wcount);
                    updateVisitStatus("wantTo", placeId, "0");
                    wantToSelected = false;
                } else {
                    wantToIcon.setImageResource(R.drawable.ic_sight_want_to_s);
                    wantToText.setText("想去 " + (wcount + 1));
                    updateVisitStatus("wantTo", placeId, "1");
                    wantToSelected = true;
                }
            }
        });

        beenToButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //「去過」點擊事件
                int bcount = Integer.parseInt(model.getBeenTo());

                if (beenToSelected) {
                    beenToIcon.setImageResource(R.drawable.ic_sight_been_to_n);
                    beenToText.setText("去過 " + bcount);
                    updateVisitStatus("beenTo", placeId, "0");
                    beenToSelected = false;
                } else {
                    beenToIcon.setImageResource(R.drawable.ic_sight_been_to_s);
                    beenToText.setText("去過 " + (bcount + 1));
                    updateVisitStatus("beenTo", placeId, "1");
                    beenToSelected = true;
                }
            }
        });

        // The ad rows are explicitly given no click handler.
        frnAdsLayout.setOnClickListener(null);
        htfAdsLayout.setOnClickListener(null);
        tktAdsLayout.setOnClickListener(null);

        addressLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //地址點擊事件
                sliderFragment.stopSlider();
                Intent intent = new Intent(AttractionDetailActivity.this, AttractionMapActivity.class);
                intent.putExtra("pNm", model.getpNm());
                intent.putExtra("pNmEng", model.getpNmEng());
                intent.putExtra("lat", model.getLat());
                intent.putExtra("lng", model.getLng());
                intent.putExtra("placeId", placeId);
                intent.putExtra("address", model.getBasicInfo().getAddr());
                intent.putExtra("traffic", model.getBasicInfo().getTraffic());

                startActivity(intent);
            }
        });
    }

    public final void setupTabs(TextView tab1, TextView tab2, TextView tab3) {
        tab1.setText("景點介紹");
        tab2.setText("基本資訊");
        tab3.setText("周邊景點");
        tab1.setOnClickListener(new TabClickListener(0));
        tab2.setOnClickListener(new TabClickListener(1));
        tab3.setOnClickListener(new TabClickListener(2));
    }

    public final void setupToolbar() {
        initToolbar("旅遊景點");
        toolbar.setElevation(0);
        toolbar.getEzTitle().setTextSize(16);
        toolbar.getEzSubTitle().setTextSize(10);
        Drawable drawable = resourceHelper.getDrawable(this, R.drawable.product_toolbarbg);
        Drawable drawable1 = resourceHelper.getDrawable(this, R.drawable.product_bg_toll_bar);
        drawable1.setAlpha(0);
        toolbar.setBackground(drawable);
        toolbar.setMenuStyle("", toolbar.getTagHome());
        // Links the scroll position to the toolbar, header, photo area and the A tab bar. onResume
        // resets and repeats this.
        scrollView.setTopScrollEffect(toolbarLayout, photoContainer, this, tabBarA, headerView, true, toolbar);

        toolbar.getEzMenuRight().setOnClickListener(v -> {
            onCloseClicked(v);
        });
    }

    /**
     * Applies the height after 300 ms so the page content has time to lay out. The extra pixel
     * keeps the height above 0 when the measured height is 0. Each call creates a new heightHandler.
     */
    public void scheduleHeight(int height) {
        heightHandler = new Handler();
        heightHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A new MATCH_PARENT params object is built each time, and its height is then
                // replaced.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.height = height + 1;
                photoPager.setLayoutParams(layoutParams);
            }
        }, 300);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 carries back the photo index last viewed in the full-screen viewer.
        // Slider and counter are moved there, shown 1-based.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                int position = data.getIntExtra("image_position", 0);
                restoredPosition = position;
                sliderFragment.setPosition(position);
                photoCounter.setText((position + 1) + "/" + model.getImages().size());
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // sliderFragment stays null until the detail data arrives, so it is checked before use.
        if (sliderFragment != null) {
            sliderFragment.stopSlider();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attraction_detail);

        apiClient = RestApiClient.getInstance();
        resourceHelper = new ResourceHelper();

        // Order matters below: views and tabs must be bound before loadDetail and setupToolbar use
        // scrollView, toolbarLayout, photoContainer and tabBarA.
        placeId = getIntent().getStringExtra("placeId");

        bindViews();
        bindTabs();
        loadDetail();
        setupToolbar();
        setClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (heightHandler != null) {
            // Drops pending pager-height updates so they do not run after the activity is gone.
            heightHandler.removeCallbacksAndMessages(null);
        }

        // Stops queued API replies from reaching onDataLoaded on a destroyed activity.
        apiClient.cancelPendingCallbacks();
        BitmapHelper bitmapHelper = new BitmapHelper();
        View photoPages = findViewById(R.id.emptyView);
        bitmapHelper.recycleViewTree(photoPages);
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here. The slider is stopped and the activity finishes without calling
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sliderFragment != null) {
                sliderFragment.stopSlider();
            }
            finish();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Once data is loaded, returning to this screen restarts the slider at the first photo, or
        // at the photo last viewed in the full-screen viewer, and sets the counter to match.
        if (model != null) {
            showPhotoSlider(model.getImages());

            if (sliderFragment != null) {
                sliderFragment.setPosition(restoredPosition);
            }

            if (model.getImages().size() > 0) {
                photoCounter.setText((restoredPosition + 1) + "/" + model.getImages().size());
            } else {
                photoCounter.setText("");
            }
        }
        restoredPosition = 0;

        if (sliderFragment != null) {
            sliderFragment.setSliderInterval(3000);
        }

        // The scroll effect is reset and linked again so the toolbar state matches the current
        // scroll position after returning.
        scrollView.setShouldUpdateOffset();
        scrollView.setTopScrollEffect(toolbarLayout, photoContainer, this, tabBarA, headerView, true, toolbar);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restores the toolbar appearance from the scroll view's current alpha.
        scrollView.setScrollChanged(scrollView.alpha);
    }

    /**
     * The first argument is drawn as selected and the other two as unselected.
     */
    public final void setTabColors(TextView tabSelect, TextView tab1, TextView tab2) {
        tabSelect.setTextColor(resourceHelper.getColor(this, R.color.wei_blueBGColor));
        tab1.setTextColor(resourceHelper.getColor(this, R.color.wei_gray2Color));
        tab2.setTextColor(resourceHelper.getColor(this, R.color.wei_gray2Color));
    }

    public class TabClickListener implements View.OnClickListener {
        public int position = 0;

        public TabClickListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            switch (position) {
                case 0:
                    photoPager.setCurrentItem(0);
                    break;

                case 1:
                    photoPager.setCurrentItem(1);
                    break;

                case 2:
                    photoPager.setCurrentItem(2);
                    break;
            }
        }
    }

    @Override
    public void onNearPlaceClick(String placeId) {
        sliderFragment.stopSlider();
        // A nearby place opens a new instance of this same screen on top. The slider is stopped
        // first so the covered screen stops cycling.
        Intent intent = new Intent(AttractionDetailActivity.this, AttractionDetailActivity.class);
        intent.putExtra("placeId", placeId);
        startActivity(intent);
    }

    @Override
    public void onSliderPositionChanged(int position) {
        // The counter is 1-based, so position 0 of 5 photos shows "1/5".
        photoCounter.setText((position + 1) + "/" + model.getImages().size());
    }
}
