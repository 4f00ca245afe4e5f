package com.valnelor.ticket;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.ticket.model.TicketMainModel;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.tool.common.VersionDetect;

import java.util.ArrayList;

/**
 * 各個分類預設廣告
 */
public class TicketMainTopAdFragment extends Fragment implements View.OnClickListener{

	private String title, icon;
	private int block;
	private ArrayList<TicketMainModel.ListItem> adList;
	private TicketMainOnHeadlineSelectedListener mCallback;

	//View
	private LinearLayout titleLayout;
	private TextView titleTv, ad1tv, ad2tv, ad3tv, ad4tv;
	private ImageView iconIv;
	
	public int getIdentifier(Context context, String iconName) {
		Resources res = context.getResources();
		// The icon name must contain a '.', since the extension is cut at the last dot. For
		// example, "ic_park.png" becomes the drawable name "ic_park". With no dot, lastIndexOf
		// returns -1 and substring throws.
		return res.getIdentifier(iconName.substring(0, iconName.lastIndexOf(".")), "drawable", context.getPackageName());
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		//判斷是否有implements onHeadlineSelectedListener
		try {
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
		title = getArguments().getString("title");
		icon = getArguments().getString("icon");
		// The block index from the arguments is 0-based. Adding 1 here makes the block codes
		// 1-based, so index 0 gives "T_1_".
		block = getArguments().getInt("block")+1;
		adList = (ArrayList<TicketMainModel.ListItem>)getArguments().getSerializable("adList");
	}

	//onCreateView
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		//設定view
		final View rootView = inflater.inflate(R.layout.fragment_ticket_main_only_text, container, false);

		//初始化view
		titleLayout = (LinearLayout)rootView.findViewById(R.id.ticket_only_text_ad_title_layout);
		titleTv = (TextView)rootView.findViewById(R.id.ticket_only_text_ad_title);
		ad1tv = (TextView)rootView.findViewById(R.id.ticket_only_text_ad_tv1);
		ad2tv = (TextView)rootView.findViewById(R.id.ticket_only_text_ad_tv2);
		ad3tv = (TextView)rootView.findViewById(R.id.ticket_only_text_ad_tv3);
		ad4tv = (TextView)rootView.findViewById(R.id.ticket_only_text_ad_tv4);
		iconIv = (ImageView)rootView.findViewById(R.id.ticket_only_text_ad_logo);

		//設定內容
		titleTv.setText(title);
		// adList must hold at least four items, or get(n) throws IndexOutOfBoundsException.
		ad1tv.setText(adList.get(0).getProdName());
		ad2tv.setText(adList.get(1).getProdName());
		ad3tv.setText(adList.get(2).getProdName());
		ad4tv.setText(adList.get(3).getProdName());

		//設定點擊事件
		titleLayout.setOnClickListener(this);
		ad1tv.setOnClickListener(this);
		ad2tv.setOnClickListener(this);
		ad3tv.setOnClickListener(this);
		ad4tv.setOnClickListener(this);

		//找不到icon圖檔時改用預設圖片
		boolean canFindImage = true;
		Drawable drawable = null;
		try {
			// getIdentifier returns 0 for an unknown name, and loading id 0 raises
			// NotFoundException, which selects the default logo below.
			drawable = new VersionDetect().getDrawable(getContext(), getIdentifier(getActivity(), icon));
		} catch (Resources.NotFoundException e) {
			canFindImage = false;
		}
		if (canFindImage) {
			iconIv.setImageDrawable(drawable);
		} else {
			iconIv.setImageBitmap(new ReduceOutOfMemory().getBitmap(R.drawable.ic_logo_ticket));
		}

		return rootView;
	}

	//實作onClick事件
	@Override
	public void onClick(View v) {
		//block代碼 T_{block}_{位置}
		String blockCd = "T_" + block + "_";
		// The views are compared by identity, so each text view maps to its fixed list index and
		// position suffix 1 to 4.
		if (v == ad1tv) {
			mCallback.onTypeClick(adList.get(0).getProdName(), blockCd+"1", adList.get(0).getType(), adList.get(0).getdata());
		} else if (v == ad2tv) {
			mCallback.onTypeClick(adList.get(1).getProdName(), blockCd+"2", adList.get(1).getType(), adList.get(1).getdata());
		} else if (v == ad3tv) {
			mCallback.onTypeClick(adList.get(2).getProdName(), blockCd+"3", adList.get(2).getType(), adList.get(2).getdata());
		} else if (v == ad4tv) {
			mCallback.onTypeClick(adList.get(3).getProdName(), blockCd+"4", adList.get(3).getType(), adList.get(3).getdata());
		} else if (v == titleLayout) {
			// A title click sends the "TITLE" type with null data and an empty block code. The
			// receiver must not dereference the data for this type.
			mCallback.onTypeClick(title, "", "TITLE", null);
		}
	}
}
