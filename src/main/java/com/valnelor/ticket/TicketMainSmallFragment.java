package com.valnelor.ticket;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.ticket.model.TicketMainModel;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

//國內票券 - 小塊廣告 Fragment
public class TicketMainSmallFragment extends Fragment {
	
	private TicketMainOnHeadlineSelectedListener mCallback;
	private TicketMainModel.ListItem item;
	private String blockCd;
	
	@Override
	public void onAttach(Context context){
	  super.onAttach(context);

	  //判斷是否有implements onHeadlineSelectedListener
	  try {
	      // The host activity must implement the listener. Failing fast at attach gives a clear
	      // message instead of a later cast error on click.
	      mCallback = (TicketMainOnHeadlineSelectedListener) context;
	  } catch (ClassCastException e) {
	      throw new ClassCastException(context.toString()
	              + " must implement OnHeadlineSelectedListener");
	  }
	}
	
	//onCreate
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//獲取從activity傳來的資料
		item = (TicketMainModel.ListItem)getArguments().getSerializable("item");
		blockCd = getArguments().getString("blockCd");
	}
	
	//onCreateView
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		//設定view
		final View rootView = inflater.inflate(R.layout.fragment_ticket_small_ad, container, false);

		TextView title = (TextView)rootView.findViewById(R.id.ticket_small_ad_title);
		TextView price = (TextView)rootView.findViewById(R.id.ticket_small_ad_price);
		final ImageView pic = (ImageView)rootView.findViewById(R.id.ticket_small_ad_pic);

		//利用item來設定title與price
		title.setText(item.getProdName());
		// The price string must parse as an integer or this throws NumberFormatException. "%,d"
		// groups digits, so 12000 is shown as "12,000".
		price.setText(String.format("%,d", Integer.valueOf(item.getPrice())));

		//利用universal-imageloader來抓圖片網址
		String img = item.getImage();
		//宣告圖片降低記憶體的物件
		final ReduceOutOfMemory reduceOutOfMemory = new ReduceOutOfMemory();
		//設定圖片
		if (img != null) {
			// The bitmap is loaded through a listener instead of being bound straight to the view.
			// The image is set by hand on success, and a fallback picture is shown on failure.
			ImageLoader.getInstance().loadImage(img, new SimpleImageLoadingListener(){
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
					pic.setImageBitmap(reduceOutOfMemory.getBitmap(R.drawable.ic_sorry));
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					pic.setImageBitmap(loadedImage);
				}
				
			});
		} else {
			// A null image URL shows the same fallback as a failed load.
			pic.setImageBitmap(reduceOutOfMemory.getBitmap(R.drawable.ic_sorry));
		}
		
		//設定點擊後的事件
		rootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The item's type and data are passed on without checks. The activity decides what
				// each type does.
				mCallback.onTypeClick(item.getProdName(), blockCd, item.getType(), item.getdata());
			}
		});
		
		return rootView;
    }

}
