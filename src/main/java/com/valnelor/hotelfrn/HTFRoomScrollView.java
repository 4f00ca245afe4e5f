package com.valnelor.hotelfrn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.tool.common.VersionDetect;

/**
 * ScrollView that reports scroll offsets to one listener and can drive a shrinking header, a
 * growing spacer and a fading action bar from those offsets.
 */
public class HTFRoomScrollView extends ScrollView {
    
    /**
     * Zero means the header height has not been measured yet; the first scroll event only records
     * it and changes nothing on screen.
     */
    int                      parallaxEffectHeight  = 0;
    int                      alphaEffectWaitHeight = 0;
    /**
     * 0 lets the header and spacer heights be rewritten; 1 freezes them once either reaches zero,
     * until a partial scroll clears it again.
     */
    int                      flag                  = 0;
    private View             topView;
    private View             spaceView;
    
    // actionbar item's drawable
    private Drawable         mActionBarLogoDrawable;
    private Drawable         mMenuIconDrawable;
    private Drawable         mActionBarOriginBackgroundDrawable;
    
    private OnScrollChangedListener mOnScrollChangedListener;
    
    public HTFRoomScrollView(Context c) {
        super(c);
    }
    
    public HTFRoomScrollView(Context c, AttributeSet attrs) {
        super(c, attrs);
    }
    
    public HTFRoomScrollView(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
    }
    
    @Override
    protected void onScrollChanged(int l,int t,int oldl,int oldt){
        super.onScrollChanged(l, t, oldl, oldt);
        // At most one listener is kept; setTopScrollEffec replaces any listener set earlier.
        if (mOnScrollChangedListener != null) mOnScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
    }
    
    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    public interface OnScrollChangedListener {
        public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
    }
    
    
    //---------------------------------解決 actionbar style 與 背景的部分---------------------------------
    
    public void setTopScrollEffec(final View topView, final Activity conte, final MenuItem item, final TextView titleView, final TextView subTitleView) {
        // Wires the header collapse and action bar fade to this view's scrolling. It must be
        // called after topView is laid out and after the layout holding ht_prod_space_header is
        // attached, or the heights read here are zero or the spacer lookup fails.
        final VersionDetect versionDetect = new VersionDetect();
        mActionBarLogoDrawable = versionDetect.getDrawable(this.getContext(), R.drawable.overlay_ic_logo_hotel);
        mMenuIconDrawable = versionDetect.getDrawable(this.getContext(), R.drawable.ic_menu_home);
        mActionBarOriginBackgroundDrawable = versionDetect.getDrawable(this.getContext(),R.drawable.xml_gradient_black_bg_for_actionbar);
        // Looked up inside this scroll view, so the spacer must be one of its descendants.
        this.spaceView = findViewById(R.id.ht_prod_space_header);

        // Forwards redraw requests back to the action bar so alpha changes on the background
        // drawable are repainted; scheduling is unused because the drawable is not animated.
        Drawable.Callback mDrawableCallback = new Drawable.Callback() {
            @Override
            public void invalidateDrawable(Drawable who) {
                conte.getActionBar().setBackgroundDrawable(who);
            }
            @Override
            public void scheduleDrawable(Drawable who, Runnable what, long when) {    }
            @Override
            public void unscheduleDrawable(Drawable who, Runnable what) {    }
        };

        OnScrollChangedListener mOnScrollChangedListener = new OnScrollChangedListener() {
            @SuppressLint("NewApi")
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                if (parallaxEffectHeight <= 0) { //  first set parallax height and height
                    parallaxEffectHeight    = topView.getHeight();
                    
                    // The wait height is the distance the header can scroll before it is covered
                    // by the action bar, e.g. 600 - 150 = 450. If the header is no taller than the
                    // bar this is zero or negative, and the alpha division below is no longer a
                    // fraction.
                    alphaEffectWaitHeight   = (parallaxEffectHeight - conte.getActionBar().getHeight());
                } else { 
                    // sy is the scroll offset, clamped to [0, parallaxEffectHeight]
                    int sy = Math.max(0, Math.min(parallaxEffectHeight, t));
                    
                    // height = top pic'height
                    int         height = parallaxEffectHeight - sy;
                    
                    // while partly scrolled (height > 0 and sy > 0), resizing is enabled again
                    if (  (height >0 && sy >0 )  ) {
                    	 // Any scroll strictly inside the header range re-enables resizing after a
                    	 // freeze at either end.
                    	 flag = 0;
                    	
                    }  
                    
                    // flag=0 時才調整 top pic 與 space 的高度
                    if (  flag == 0 ) {
	                    
                    	// modify first : modify pic & space
	                    ViewGroup.LayoutParams params = topView.getLayoutParams();
	                    // Header and spacer always sum to parallaxEffectHeight, so the content
	                    // below does not jump while the header shrinks.
	                    params.height = height;
	                    topView.setLayoutParams(params);
	                    
	                    // the 'android:id="@+id/ht_prod_space_header"' define blank
	                    ViewGroup.LayoutParams sparams = spaceView.getLayoutParams();
	                    sparams.height = sy;
	                    spaceView.setLayoutParams(sparams);
	                    
	                    // top pic 或 space 高度為 0 時，停止調整
	                    if (height==0 || sy==0) {
	                    	// Freezing at the ends skips repeated relayouts while the user stays
	                    	// at the top or scrolls past the header.
	                    	flag = 1;
	                    }
	                    
                    }
                    
                    
                    // alpha stays 0 until 90% of the wait height, then ramps up
                    float x = (float)Math.min(sy, alphaEffectWaitHeight) / (float)alphaEffectWaitHeight;
                    // Alpha ramps from 0 to 255 over the last 10% of the wait height: x = 0.95
                    // gives (0.05)*2550 = 127; x = 1 gives 255.
                    int alpha = (int)(x < 0.9 ? (0):
                        (x-0.9d)*2550
                    );
                    
                    // A new drawable is loaded on every scroll event so the alpha set here does
                    // not carry over to other users of the same resource.
                    Drawable mActionBarBackgroundDrawable;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    	mActionBarBackgroundDrawable = ApplicationController.getInstance().getResources().getDrawable(R.drawable.actionbar_bg, null);
                    } else{
                    	mActionBarBackgroundDrawable = ApplicationController.getInstance().getResources().getDrawable(R.drawable.actionbar_bg);
                    }
                    
                    // Older platforms only repaint the action bar background through the drawable
                    // callback, so it is attached only below JELLY_BEAN_MR1.
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        mActionBarBackgroundDrawable.setCallback(mDrawableCallback);
                    }
                    mActionBarBackgroundDrawable.setAlpha(alpha);

                    // The home icon is child 0 of the parent of android.R.id.home; on the Toolbar-based
                    // action bar (API 21+) there is no such id, the up icon is the bar's navigation button
                    // and none is there until a navigation icon is set.
                    View homeView = conte.findViewById(android.R.id.home);
                    ImageView up = homeView != null ? (ImageView) ((ViewGroup) homeView.getParent()).getChildAt(0) : navigationButton(conte);
                    if (alpha!=0) {
                        conte.getActionBar().setBackgroundDrawable(mActionBarBackgroundDrawable);
                        
                        // Icons and titles start at least 180 opaque so they stay readable as soon
                        // as the bar begins to show, capped at 255.
                        alpha        = Math.min(255, alpha+180);
                        
                        mActionBarLogoDrawable.setAlpha(alpha);
                        mMenuIconDrawable.setAlpha(alpha);
                        
                        
                        conte.getActionBar().setLogo(mActionBarLogoDrawable);
                        
                        
                        if (up != null) up.setImageResource(R.drawable.ic_action_back);
                        item.setIcon(mMenuIconDrawable);
                        
                        titleView.setTextColor(Color.argb(alpha, 0x55, 0x55, 0x55));
                        if (subTitleView != null) subTitleView.setTextColor(Color.argb(alpha, 0xaa, 0xaa, 0xaa));
                        
                    } else {
                    	// When scroll top pic event, recovery all views
                        conte.getActionBar().setBackgroundDrawable(mActionBarOriginBackgroundDrawable);
                        
                        // At alpha 0 the bar is fully transparent over the header picture, so the
                        // white icon set and white titles are restored.
                        conte.getActionBar().setLogo(R.drawable.ic_logo_hotel_white);
                        
                        if (up != null) up.setImageResource(R.drawable.ic_action_back_white);
                        item.setIcon(R.drawable.ic_menu_home_white);
                        
                        titleView.setTextColor(Color.WHITE);
                        if (subTitleView != null) subTitleView.setTextColor(Color.WHITE);
                        
                    }
                }
            }
        };
        this.setOnScrollChangedListener(mOnScrollChangedListener);
    }

    /** The navigation (up) button of the Toolbar that stands as the platform action bar, or null if it has none. */
    private static ImageView navigationButton(Activity conte) {
        return (ImageView) actionBarChild(conte, ImageButton.class, 0);
    }

    /**
     * The index-th child of the given type of the Toolbar that stands as the platform action bar
     * (API 21+), whose title, subtitle and up views have no ids; null if there is none.
     */
    static View actionBarChild(Activity conte, Class<? extends View> type, int index) {
        ViewGroup bar = (ViewGroup) conte.findViewById(Resources.getSystem().getIdentifier("action_bar", "id", "android"));
        for (int i = 0; bar != null && i < bar.getChildCount(); i++) {
            if (type.isInstance(bar.getChildAt(i)) && index-- == 0) return bar.getChildAt(i);
        }
        return null;
    }
}
