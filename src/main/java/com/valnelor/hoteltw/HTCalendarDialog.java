package com.valnelor.hoteltw;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;

/**
 * Dialog that inflates dialog_ht_calendar and exposes its title, divider and custom panel.
 */
public class HTCalendarDialog extends Dialog {

	private View mDialogView;
	private TextView mTitle;
	private View mDivider;
	private TextView mMessage;
	private ImageView mIcon;
	private LinearLayout mTitleBack; 

	public HTCalendarDialog(Context context, int theme) {
		super(context, theme);
		mDialogView = View.inflate(context, R.layout.dialog_ht_calendar, null);
		setContentView(mDialogView);
		mTitle = (TextView) mDialogView.findViewById(R.id.alertTitle);
		mDivider = mDialogView.findViewById(R.id.titleDivider);
		mTitleBack = (LinearLayout) mDialogView.findViewById(R.id.title_bg);
	}
	
	
	/**
	 * Color.parseColor throws IllegalArgumentException on a string it cannot parse, such as an
	 * empty one.
	 */
	public HTCalendarDialog setDividerColor(String color){
		mDivider.setBackgroundColor(Color.parseColor(color));
        return this;
    }
	
	public void setTitleBackColor(int color){
		mTitleBack.setBackgroundColor(color);
	}

	/**
	 * Writes to the layout's own title view instead of the window title.
	 */
	@Override
	public void setTitle(CharSequence text) {
		mTitle.setText(text);
	}
	
	/**
	 * Each call adds another child to customPanel; calling it twice stacks two views.
	 */
	public HTCalendarDialog setCustomView(View v){
		FrameLayout customPanel = (FrameLayout) mDialogView.findViewById(R.id.customPanel);
        customPanel.addView(v);
        return this;
    }

	
  
}
