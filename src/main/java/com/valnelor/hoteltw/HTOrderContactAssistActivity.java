package com.valnelor.hoteltw;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.valnelor.R;
import com.valnelor.tool.common.GetDeviceStatus;
import com.valnelor.tool.common.ReduceOutOfMemory;

/**
 * Screen for editing a free-text assist note; the trimmed text goes back to the caller as the
 * "assist" extra with RESULT_OK.
 */
public class HTOrderContactAssistActivity extends FragmentActivity {
	
	private EditText editText;
	private Button btn;
	
	private int count;
	/**
	 * Height before the first shrink; kept with smallEditHight, which sizes the edit box while the
	 * keyboard is shown.
	 */
	private int editHight;
	private int smallEditHight;
	private final int BIGGER = 1;
	private final int SMALLER = 2;
	private final int MSG_RESIZE = 1;

	//menu for clear all data
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.clean_all, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.clean_all:
            	editText.setText("");
                return true;
            case android.R.id.home:
            	new GetDeviceStatus().hideSoftKeyboard(this);
            	finish();
            	return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ht_order_contact_assist);
		
		// count stays 0 until the first shrink, so only that first shrink's heights are recorded.
		count = 0;
		init();
		setClick();
		
		// Picks the action bar logo; a missing extra counts as 1, and values outside 1 to 8 keep
		// the default logo.
		int type = getIntent().getIntExtra("type", 1);
		switch (type) {
			case 1:
				getActionBar().setLogo(R.drawable.ic_logo_bed);
				break;
			case 2:
				getActionBar().setLogo(R.drawable.ic_logo_plane);
				break;
			case 3:
				getActionBar().setLogo(R.drawable.ic_logo_pass);
				break;
			case 4:
				getActionBar().setLogo(R.drawable.ic_logo_hotel);
				break;
			case 5:
				getActionBar().setLogo(R.drawable.ic_logo_bus);
				break;
			case 6:
				getActionBar().setLogo(R.drawable.ic_logo_ucar);
				break;
			case 7:
				getActionBar().setLogo(R.drawable.ic_logo_ticket);
				break;
			case 8:
				getActionBar().setLogo(R.drawable.ic_logo_twplane);
				break;
			
			default:
				break;
		}
		
		ResizeLayout mResizeLayout = (ResizeLayout) findViewById(R.id.ht_order_contact_assist_relativelayout);
		mResizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// Anything that is not a shrink, including an unchanged height, is treated as
				// growing back to the default size.
				int change = BIGGER;
                if (h < oldh) {
                    change = SMALLER;
                    // Later shrinks reuse the first recorded height, so the keyboard-shown size
                    // stays fixed even if the layout shrinks again.
                    if (count == 0) {
                        editHight = oldh; 
                        smallEditHight = h;
                        count++;
                    } 
                } 
                // Resizing runs through mHandler, so the layout change is made from a later
                // message, not inside the resize callback.
                Message msg = new Message();
                msg.what = MSG_RESIZE;
                msg.arg1 = change;
                mHandler.sendMessage(msg);
			}
		});
	}
	
	private void setClick() {
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new GetDeviceStatus().hideSoftKeyboard(HTOrderContactAssistActivity.this);
				// The text is trimmed, so text of only spaces returns an empty string.
				String assist = editText.getText().toString().trim();
				Intent intent = new Intent();
				intent.putExtra("assist", assist);
				setResult(RESULT_OK, intent);
				HTOrderContactAssistActivity.this.finish();
				
			}
		});
	}

	private void init() {
		editText = (EditText) findViewById(R.id.ht_order_contact_assist_edit);
		String assistStr = getIntent().getStringExtra("assist");
		if (assistStr != null) {
			editText.setText(assistStr);
			// Puts the cursor after the restored text.
			editText.setSelection(assistStr.length());
		}
		btn = (Button) findViewById(R.id.ht_order_contact_assist_ok_btn);
	}
	
	class InputHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_RESIZE:
            	int barSpace = getResources().getDimensionPixelSize(R.dimen.order_assist_edit_bar_height);
                // 1 equals BIGGER.
                if (msg.arg1 == 1) {
                	//keyboard hidden: restore the default edit height
                	ViewGroup.LayoutParams editParams = editText.getLayoutParams();
                	editParams.height = getResources().getDimensionPixelSize(R.dimen.order_assist_edit_height);;
                	editText.setLayoutParams(editParams);
                } else {
                	//keyboard shown: fit the edit into the remaining space
                	ViewGroup.LayoutParams editParams = editText.getLayoutParams();
                	// Example: a smallEditHight of 800 px and a barSpace of 120 px give an edit
                	// height of 680 px.
                	editParams.height = smallEditHight - barSpace;
                	editText.setLayoutParams(editParams);
                }
                break;
            }
 
            super.handleMessage(msg);
        }
    }
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        ReduceOutOfMemory release = new ReduceOutOfMemory();
        release.unbindDrawables(findViewById(R.id.ht_order_contact_assist_relativelayout));
        // Runs after unbindDrawables to prompt the freeing of the released drawables.
        System.gc();
    }
	
	private InputHandler mHandler = new InputHandler();
}
