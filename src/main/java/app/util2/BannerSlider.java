package app.util2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.valnelor.R;
import com.valnelor.home.model.HomeIndexModel;
import com.valnelor.tool.common.UrlTool;
import com.valnelor.tool.event.TrackerEvent;

import java.util.List;

/**
 * The big banner at the top of a main page: a slider of the page's top ads ("topAd"), cycling on
 * its own while the page is in front. A tap opens the ad's link through {@link UrlTool}; a host
 * that is itself a slider click listener (AdActivity) handles the taps instead. Each slide's
 * bundle carries "category", "action", "searchUrl" and "type", the keys those hosts read.
 */
public class BannerSlider implements BaseSliderView.OnSliderClickListener {

    private static final long CYCLE_MILLIS = 4000;

    private final Activity activity;
    private final SliderLayout sliderView;
    private String ltype = "ad";
    private String category;
    private String action;
    private int containerHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    private int statusBarExtra;

    /** A slider for the host to place (see {@link #getSliderView()}). */
    public BannerSlider(Activity activity) {
        this.activity = activity;
        this.sliderView = new SliderLayout(activity);
        sliderView.setDuration(CYCLE_MILLIS);
        sliderView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** A slider placed at the back of the home page's header (R.id.home_header) in rootView. */
    public BannerSlider(Activity activity, View rootView) {
        this(activity);
        View header = rootView.findViewById(R.id.home_header);
        if (header instanceof ViewGroup) {
            ((ViewGroup) header).addView(sliderView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public View getSliderView() {
        return sliderView;
    }

    /** Height of the slider in pixels. */
    public void setContainerHeight(int height) {
        this.containerHeight = height;
        applyHeight();
    }

    /** Lets the slider reach under the status bar of a page drawn behind it. */
    public void adjustForStatusBar(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarExtra = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        applyHeight();
    }

    private void applyHeight() {
        if (containerHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = sliderView.getLayoutParams();
        if (params != null) {
            params.height = containerHeight + statusBarExtra;
            sliderView.setLayoutParams(params);
        }
    }

    /** The tracking of the taps: product line, category and action. */
    public void setTrackingInfo(String ltype, String category, String action) {
        this.ltype = ltype;
        this.category = category;
        this.action = action;
    }

    /** Shows the ads of a page. */
    public void setAds(List<HomeIndexModel.HomeTextAd> ads, String pageName) {
        updateAds(ads, pageName, false);
    }

    /** Shows the ads of a page, after the current ones when append is set. */
    public void updateAds(List<HomeIndexModel.HomeTextAd> ads, String pageName, boolean append) {
        if (!append) {
            sliderView.removeAllSliders();
        }
        if (ads == null) {
            return;
        }
        BaseSliderView.OnSliderClickListener listener =
                activity instanceof BaseSliderView.OnSliderClickListener
                        ? (BaseSliderView.OnSliderClickListener) activity : this;
        for (HomeIndexModel.HomeTextAd ad : ads) {
            if (ad == null || TextUtils.isEmpty(ad.image)) {
                continue;
            }
            DefaultSliderView slide = new DefaultSliderView(activity);
            slide.image(ad.image)
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(listener);
            Bundle bundle = new Bundle();
            bundle.putString("category", category != null ? category : pageName);
            bundle.putString("action", action != null ? action : "banner");
            bundle.putString("searchUrl", ad.url);
            bundle.putString("type", ad.title);
            slide.bundle(bundle);
            sliderView.addSlider(slide);
        }
        if (ads.size() > 1) {
            sliderView.startAutoCycle(CYCLE_MILLIS, CYCLE_MILLIS, true);
        } else {
            sliderView.stopAutoCycle();
        }
    }

    public void pauseAutoCycle() {
        sliderView.stopAutoCycle();
    }

    public void resumeAutoCycle() {
        sliderView.startAutoCycle(CYCLE_MILLIS, CYCLE_MILLIS, true);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        Bundle bundle = slider.getBundle();
        String url = bundle.getString("searchUrl");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new UrlTool().resolveIntent(url, activity, "ad");
        if (intent != null) {
            activity.startActivity(intent);
        }
        TrackerEvent.trackCustomEventNoContext(ltype, bundle.getString("category"),
                bundle.getString("action"), url);
    }
}
