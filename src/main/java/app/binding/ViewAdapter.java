package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;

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
        int id = 2131233544;
        ImageView imgSlide = (ImageView)ViewBindings.findChildViewById(rootView, 2131233544);
        if (imgSlide != null) {
            id = 2131233545;
            ImageView imgSlideBg = (ImageView)ViewBindings.findChildViewById(rootView, 2131233545);
            if (imgSlideBg != null) {
                // The root itself serves as slideLayout, so a root that is not a RelativeLayout
                // throws ClassCastException here.
                RelativeLayout slideLayout = (RelativeLayout) rootView;
                id = 2131233547;
                PagerIndicator slideCustomIndicator = (PagerIndicator)ViewBindings.findChildViewById(rootView, 2131233547);
                if (slideCustomIndicator != null) {
                    id = 2131233548;
                    SliderLayout customSlider = (SliderLayout)ViewBindings.findChildViewById(rootView, 2131233548);
                    if (customSlider != null) {
                        id = 2131233549;
                        ImageView slideCustomImg = (ImageView)ViewBindings.findChildViewById(rootView, 2131233549);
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
