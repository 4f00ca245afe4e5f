package com.valnelor.vacation.frn;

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

/**
 * ScrollView that reports scroll changes to one listener and drives a shrinking header image plus
 * an action bar fade.
 */
public class FRNProdScrollView extends ScrollView{
	private View spaceView;
	private int parallaxEffectHeight=0,alphaEffectWaitHeight=0,flag=0;
	private OnScrollChangedListener mOnScrollChangedListener;
	private Drawable mActionBarOriginBackgroundDrawable,mActionBarLogoDrawable,mMenuIconDrawable;
	private Context mContext;
	private int nowActionBarbg;
	
	public FRNProdScrollView(Context context) {
        super(context);
    }
    public FRNProdScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FRNProdScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

	/**
     * Implement in the activity/fragment/view that you want to listen to the ScrollView
     */
    public static interface OnScrollChangedListener {
        public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) { 
        mOnScrollChangedListener = listener;
    }
    
    /**
     * Replaces any listener set earlier; this view keeps only one.
     */
    public void setTopScrollEffec(
    		final View topView,
    		final Activity conte,
    		final MenuItem item,
    		final TextView titleView,
    		final TextView subTitleView,
    		final LinearLayout upTabBar){
    	final VersionDetect versionDetect = new VersionDetect();
    	mContext = conte;
    	// initView() scales mMaxOverDistance by density; since it starts at 0 the result stays 0.
    	initView();
		mActionBarLogoDrawable=versionDetect.getDrawable(getContext(),R.drawable.overlay_ic_logo_pass);
		mMenuIconDrawable=versionDetect.getDrawable(getContext(),R.drawable.ic_menu_home);
    	mActionBarOriginBackgroundDrawable=versionDetect.getDrawable(getContext(),R.drawable.xml_gradient_black_bg_for_actionbar);
    	spaceView= (View)findViewById(R.id.ht_prod_space_header);
    	
    	// 舊版本需透過callback把重繪的背景設回ActionBar
        Drawable.Callback mDrawableCallback = new Drawable.Callback() {  
              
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
	   //設scroll view
	    OnScrollChangedListener mOnScrollChangedListener = new OnScrollChangedListener() {
	        public void onScrollChanged(ScrollView sv, int l, int t, int oldl, int oldt) {
	            // The first scroll event only measures heights and changes nothing, because
	            // topView's height may not be known earlier.
	            if(parallaxEffectHeight<=0){//初始
	            	parallaxEffectHeight=topView.getHeight();//滑動最多可修改到的值
	            	// Scroll distance after which the bar is fully shown: header height minus
	            	// action bar height.
	            	alphaEffectWaitHeight=parallaxEffectHeight - conte.getActionBar().getHeight();//字慢慢顯示的值
	            }else{
	        		// Clamp to 0..parallaxEffectHeight, e.g. header 600 and t 800 gives sy 600 and
	        		// imageHeight 0.
	        		int sy=Math.max(0, Math.min(parallaxEffectHeight,t));//目前0~MaxScrollHeight
	        		int imageHeight=parallaxEffectHeight-sy;
	        		//再上滑。解決underscroll
	        		if(imageHeight>0 && sy>0) flag=0;
	        		// 初始滑動為0,flag也變0就觸發
	        		if(flag==0){
		        		//縮小圖片高度
		        		ViewGroup.LayoutParams params = topView.getLayoutParams();
		        		params.height=imageHeight;
		        		topView.setLayoutParams(params);
		        		//加高空白區
		        		ViewGroup.LayoutParams sparams = spaceView.getLayoutParams();
		        		sparams.height=sy;
		        		spaceView.setLayoutParams(sparams);
		        		//設定滑動動畫結束flag
		        		if(imageHeight==0 || sy==0) flag=1;
	        		}

	                //下滑
	                float ratio = (float)Math.min(sy, alphaEffectWaitHeight) / alphaEffectWaitHeight;
	                if(ratio==1.0) upTabBar.setVisibility(VISIBLE);
	                else upTabBar.setVisibility(GONE);
	                // Alpha stays 0 below 90 percent and then ramps to 255, e.g. ratio 0.95 gives
	                // 127.
	                int alpha = (int) ( ratio < 0.9?0:((ratio-0.9)*2550.0) );
	                Drawable mActionBarBackgroundDrawable =versionDetect.getDrawable(getContext(),R.drawable.actionbar_bg_white);//最上層畫白
	                nowActionBarbg=R.drawable.xml_gradient_black_bg_for_actionbar;
	                if(Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
	                    mActionBarBackgroundDrawable.setCallback(mDrawableCallback);
	                mActionBarBackgroundDrawable.setAlpha(alpha);
	                final ViewGroup topView = (ViewGroup) conte.findViewById(android.R.id.home).getParent();//back图标
	                		
        			if(alpha!=0){
    					// Icons and text get 180 extra alpha, so they become visible sooner than
    					// the background.
    					alpha = Math.min(255, alpha+180);
        				mActionBarLogoDrawable.setAlpha(alpha);
        				mMenuIconDrawable.setAlpha(alpha);
        				conte.getActionBar().setBackgroundDrawable(mActionBarBackgroundDrawable);
    	                conte.getActionBar().setLogo(mActionBarLogoDrawable);
    					((ImageView)topView.getChildAt(0)).setImageResource(R.drawable.ic_action_back);
    					item.setIcon(mMenuIconDrawable);
    					titleView.setTextColor(Color.argb(alpha, 0x55, 0x55, 0x55));
    					subTitleView.setTextColor(Color.argb(alpha, 0xaa, 0xaa, 0xaa));
        			}else {
        				// At alpha 0 the original transparent bar and white icons and text are
        				// restored.
        				conte.getActionBar().setBackgroundDrawable(mActionBarOriginBackgroundDrawable);//回復原本
        				conte.getActionBar().setLogo(R.drawable.ic_logo_pass_white);//回復原本
        				((ImageView)topView.getChildAt(0)).setImageResource(R.drawable.ic_action_back_white);//回復原本
        				titleView.setTextColor(Color.WHITE);//回復原本
        				subTitleView.setTextColor(Color.WHITE);//回復原本
        				item.setIcon(R.drawable.ic_menu_home_white);//回復原本
        			}
	            }
	        }
	    };
	    
	    setOnScrollChangedListener(mOnScrollChangedListener);
    }
    
    private int mMaxOverDistance = 0;
    // 以mMaxOverDistance限制垂直方向可過度滑動的距離
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Every vertical overscroll is capped at mMaxOverDistance instead of the system value.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, mMaxOverDistance,  isTouchEvent);
    }
    
    /**
     * 滚动到顶部
     */
    public boolean isAtTop() {
    	return getScrollY() <= 0;
    }

    /**
     * 滚动到底部
     */
    public boolean isAtBottom() {
    	// True only when the scroll offset equals the last child's bottom plus bottom padding
    	// minus the view height.
    	return getScrollY() == getChildAt(getChildCount() - 1).getBottom()+getPaddingBottom()-getHeight();
    }

    private void initView() {
       
        DisplayMetrics dm = ApplicationController.getInstance().getResources().getDisplayMetrics();
        mMaxOverDistance = (int) (mMaxOverDistance * dm.density);
        
    }
}
