package com.valnelor.ticket;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.tool.common.VersionDetect;

public class TicketProdScrollView extends ScrollView {
	
    public TicketProdScrollView(Context context)
    {
        super(context);
    }
    
    public TicketProdScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public TicketProdScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    private OnScrollChangedListener mOnScrollChangedListener;

    /**
     * Zero means the header height has not been measured yet; the first scroll event only measures
     * it.
     */
    private int parallaxEffectHeight = 0;
    private int alphaEffectWaitHeight = 0;
    private int nowActionBarbg;
    /**
     * 0 while the header is still being resized, 1 once it has reached fully open or fully closed.
     */
    private int flag = 0;
    private View spaceView;
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(mOnScrollChangedListener != null) mOnScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener){
        mOnScrollChangedListener = listener;
    }

    public interface OnScrollChangedListener {
        public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
    }
    
    
    /**
     * 設定元件中的view scroll效果
     *
     * @param topView   滑動時，會影響到的最上面圖片 
     * @param conte     Activity本身
     * @param item      menuItem,用來設定右上角icon
     * @param titleView 標題文字
     * @param upTabBar  scroll時會出現的區域
     */
    public void setTopScrollEffec(final View topView,
    							  final Activity conte,
    							  final MenuItem item,
    							  final TextView titleView,
    							  final LinearLayout upTabBar) {

        final VersionDetect versionDetect = new VersionDetect();

		// mMaxOverDistance starts at 0, so after scaling by density it stays 0 and vertical
		// over-scroll is limited to none.
		initView();

        final Drawable mActionBarLogoDrawable        = versionDetect.getDrawable(getContext(), R.drawable.ic_logo_ticket);
        final Drawable mMenuIconDrawable             = versionDetect.getDrawable(getContext(), R.drawable.ic_menu_home);
        final Drawable mActionBarOriginBackgroundDrawable =
            versionDetect.getDrawable(getContext(), R.drawable.xml_gradient_black_bg_for_actionbar);
        
        spaceView = (View) findViewById(R.id.ht_prod_space_header);

        final Drawable.Callback mDrawableCallback = new Drawable.Callback() {
        	@Override
        	public void invalidateDrawable(Drawable who) {
        		conte.getActionBar().setBackgroundDrawable(who);
        	}
        	
        	@Override
        	public void scheduleDrawable(Drawable who, Runnable what, long when) {
        	}
        	
        	@Override
        	public void unscheduleDrawable(Drawable who, Runnable what) {
        	}
        };
        
        // set listener
        OnScrollChangedListener mOnScrollChangedListener = new OnScrollChangedListener() {
        	@Override  
        	public void onScrollChanged(ScrollView who, int l, int t, int oldl,int oldt) {
				if(parallaxEffectHeight <= 0){
					// Heights are read on the first scroll, after layout, because before layout
					// getHeight returns 0.
					parallaxEffectHeight = topView.getHeight();
					alphaEffectWaitHeight = parallaxEffectHeight - conte.getActionBar().getHeight();
				}else{
					// Scroll offset clamped to 0..header height; header and spacer always add up
					// to the header height, e.g. 600 header with t=200 gives 400 and 200.
					int sy = Math.max(0, Math.min(parallaxEffectHeight, t));
					int imageHeight = parallaxEffectHeight - sy;

					// Resizing resumes whenever the offset lies strictly between the two ends.
					if(imageHeight>0 && sy >0){
						flag = 0;
					}
					
					if(flag == 0){		
						ViewGroup.LayoutParams params = topView.getLayoutParams();
						params.height = imageHeight;
						topView.setLayoutParams(params);
						
						ViewGroup.LayoutParams sparams = spaceView.getLayoutParams();
		        		sparams.height = sy;
						spaceView.setLayoutParams(sparams);
						// When an end is reached, one last resize is applied and then skipped
						// until the offset moves back in between.
						if(imageHeight == 0 || sy == 0){
							flag = 1;
						}
					}
							
					// Fraction of the scroll distance before the bar reaches the action bar; 1
					// means the header is covered and the upper tab bar is shown.
					float ratio = (float) Math.min(sy, alphaEffectWaitHeight) / alphaEffectWaitHeight;
					if(ratio==1){
						upTabBar.setVisibility(View.VISIBLE);
					}else{
						upTabBar.setVisibility(View.GONE);
					}
					
					int newAlpha;
					// Only the last tenth fades in, e.g. ratio 0.95 gives (0.05)*2550 = 127, and
					// ratio 1 gives 255.
					if(ratio < 0.9){
						newAlpha = 0;
					}else{
						newAlpha = (int) ((ratio-0.9)*2550);
					}
					
					Drawable mActionBarBackgroundDrawable = versionDetect.getDrawable(getContext(), R.drawable.actionbar_bg_white);
					nowActionBarbg = R.drawable.xml_gradient_black_bg_for_actionbar;
					
					// Older platforms do not redraw the action bar when its background's alpha
					// changes, so the callback sets it again.
					if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.JELLY_BEAN_MR1){
						mActionBarBackgroundDrawable.setCallback(mDrawableCallback);
					}
					mActionBarBackgroundDrawable.setAlpha(newAlpha);

					ViewGroup home = (ViewGroup) conte.findViewById(android.R.id.home).getParent();

					if(newAlpha != 0){
						conte.getActionBar().setBackgroundDrawable(mActionBarBackgroundDrawable);
						nowActionBarbg = R.drawable.actionbar_bg;
						int halfAlpha;
						
						// Icons and title start at least at 180, e.g. alpha 50 gives 230, capped
						// at 255.
						halfAlpha = Math.min(255, newAlpha + 180);
						mActionBarLogoDrawable.setAlpha(halfAlpha);
						mMenuIconDrawable.setAlpha(halfAlpha);
						conte.getActionBar().setLogo(mActionBarLogoDrawable);
						((ImageView)home.getChildAt(0)).setImageResource(R.drawable.ic_action_back);
						item.setIcon(mMenuIconDrawable);
						titleView.setTextColor(Color.argb(halfAlpha, 85, 85, 85));
					}else{
						conte.getActionBar().setBackgroundDrawable(mActionBarOriginBackgroundDrawable);
						nowActionBarbg = R.drawable.xml_gradient_black_bg_for_actionbar;
						conte.getActionBar().setLogo(R.drawable.ic_logo_ticket_white);
						((ImageView)home.getChildAt(0)).setImageResource(R.drawable.ic_action_back_white);
						item.setIcon(R.drawable.ic_menu_home_white);
						titleView.setTextColor(Color.WHITE);
					}
				}
				
        	}
        };

        setOnScrollChangedListener(mOnScrollChangedListener);
    }
    

    public boolean isAtTop(){
    	return getScrollY()<=0;
    }
    public boolean isAtBottom(){
    	// True only when the scroll offset equals the last child's bottom plus bottom padding,
    	// less the view's height.
    	return getScrollY() == getChildAt(getChildCount() - 1).getBottom() + getPaddingBottom() - getHeight();
    }
    
    private int mMaxOverDistance = 0;
	private void initView() {
		DisplayMetrics metrics = ApplicationController.getInstance().getResources().getDisplayMetrics();
		float density = metrics.density;
		mMaxOverDistance = (int) (mMaxOverDistance * density);
	}
	
	@Override  
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,  
            int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {   
        // Every call passes mMaxOverDistance as the vertical over-scroll limit, whatever the
        // caller asks for.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, mMaxOverDistance, isTouchEvent);   
    } 
	
}
