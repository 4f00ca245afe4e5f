package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.valnelor.R;

/**
 * View binding for a slider layout. bind checks that every required child exists.
 */
public final class ViewAdapter implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    public ViewAdapter(@NonNull RelativeLayout rootView, @NonNull ImageView imgSlide, @NonNull ImageView imgSlideBg, @NonNull RelativeLayout slideLayout, @NonNull PagerIndicator slideCustomIndicator, @NonNull SliderLayout customSlider, @NonNull ImageView slideCustomImg) {
        // Only the root is kept. The other views are checked by bind but not stored.
        this.rootLayout = rootView;
    }

    @NonNull
    public static ViewAdapter bind(@NonNull View rootView) {
        // id holds the last looked-up view id, reported if that view is missing
        int id = R.id.imgSlide;
        ImageView imgSlide = (ImageView)ViewBindings.findChildViewById(rootView, R.id.imgSlide);
        if (imgSlide != null) {
            id = R.id.imgSlideBg;
            ImageView imgSlideBg = (ImageView)ViewBindings.findChildViewById(rootView, R.id.imgSlideBg);
            if (imgSlideBg != null) {
                // The root itself serves as slideLayout, so a root that is not a RelativeLayout
                // throws ClassCastException here.
                RelativeLayout slideLayout = (RelativeLayout) rootView;
                id = R.id.slideCustomIndicator;
                PagerIndicator slideCustomIndicator = (PagerIndicator)ViewBindings.findChildViewById(rootView, R.id.slideCustomIndicator);
                if (slideCustomIndicator != null) {
                    id = R.id.customSlider;
                    SliderLayout customSlider = (SliderLayout)ViewBindings.findChildViewById(rootView, R.id.customSlider);
                    if (customSlider != null) {
                        id = R.id.slideCustomImg;
                        ImageView slideCustomImg = (ImageView)ViewBindings.findChildViewById(rootView, R.id.slideCustomImg);
                        if (slideCustomImg != null) {
                            // slideLayout is passed both as the root and as the slide layout.
                            return new ViewAdapter(slideLayout, imgSlide, imgSlideBg, slideLayout, slideCustomIndicator, customSlider, slideCustomImg);
                        }
                    }
                }
            }
        }
        // Only the first missing view is reported, because later lookups never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public RelativeLayout getRoot() {
        return this.rootLayout;
    }
}
