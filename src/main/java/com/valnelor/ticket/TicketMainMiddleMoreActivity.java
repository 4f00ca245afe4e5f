package com.valnelor.ticket;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.valnelor.R;
import com.valnelor.common.searchPlace.model.Item;
import com.valnelor.common.webview.WebViewActivity;
import com.valnelor.product.ticket.prod.TicketProdActivity;
import com.valnelor.product.ticket.result.TicketResultsActivity;
import com.valnelor.ticket.model.TicketMainModel;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.tool.common.TrackerEvent;

import java.util.ArrayList;

//國內票券 - 更多商品頁 Activity
public class TicketMainMiddleMoreActivity extends EzActivity implements TicketMainOnHeadlineSelectedListener{
	
	/**
	 * Row ids are LINEAR_ID + i with i stepping by 2, so rows get 123456, 123458, and so on. They
	 * must not collide with other view ids in this layout, or a fragment could be added to the
	 * wrong container.
	 */
	private final int LINEAR_ID = 123456; //linearLayout的id
	private String title; //Activity標題
	private ArrayList<TicketMainModel.ListItem> adList; //SmallItemList
	private LinearLayout layout;
	
	//這個方法為actionBar監聽
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean handled;
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        	//返回鍵
	            finish();
	            handled = true;
	            break;
	        default:
	            handled = super.onOptionsItemSelected(item);
	    }
	    return handled;
	}
	
	@Override
	public void onResume(){
		super.onResume();
		TrackerEvent.viewTracker(this, "國內票券 - 首頁 - 更多商品頁");
	}
	
	//onCreate
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//設定view
		setContentView(R.layout.activity_ticket_main_middle_more);
		
		//接收intent帶來的資料
		adList = (ArrayList<TicketMainModel.ListItem>)getIntent().getSerializableExtra("adList");
		// adList is read without a null check. If the "adList" extra is missing, the loop below
		// throws.
		title = getIntent().getStringExtra("title");
		
		//設定Activity上方的title
		getActionBar().setTitle(title);

		//初始化layout
		layout = (LinearLayout)findViewById(R.id.ticket_main_middle_more_layout);

		//動態產生fragment，每個linearLayout新增兩個fragment
		for (int i=0; i<adList.size(); i+=2) {

			//建立linearLayout
			LinearLayout tmp_layout = new LinearLayout(this);
			tmp_layout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tmp_layout.setLayoutParams(params);
			//給linearLayout ID，ID從123456開始遞增
			tmp_layout.setId(LINEAR_ID + i);

			//fragment加到linearLayout
			for (int j=i; savedInstanceState == null && j<i+2 && j<adList.size(); j++) {
				//獲取FragmentTransaction
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				//建立fragment
				TicketMainMiddleItemFragment fragment = new TicketMainMiddleItemFragment();
				//用bundle來存放資料
				Bundle bundle = new Bundle();
				//一間放入ArrayList&int
				bundle.putSerializable("item", adList.get(j));
				bundle.putInt("position", j);
				//建立block代號，傳到fragment中
				bundle.putString("blockCd", "M_MORE_"+(j+1));
				fragment.setArguments(bundle);
				//每個fragment新增後給予TAG
				ft.add(tmp_layout.getId(), fragment, "middleMore" + j).commitAllowingStateLoss();
			}

			// The fragment transactions name tmp_layout's id as their container before it is added
			// here. This works because commitAllowingStateLoss only schedules the add, and the row
			// is attached by the time the transactions run.
			layout.addView(tmp_layout);
		}
	}
	
	//interface
	//分類fragment中商品圖片的點擊事件
	public void onTypeClick(String prodName, String blockCd, String type, TicketMainModel.PressData data) {
		String gaString = blockCd + "_" + prodName + "_";
		// Only WEB, PROD and LIST are handled. Any other type, such as the "TITLE" sent by the
		// top-ad fragment, is ignored without an error.
		if (type.equals("WEB")) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", data.getUrl());
			intent.putExtra("parent", "tkt");
			intent.putExtra("title", "ticket");
			gaString +=  data.getUrl();
			//Google Analytics Event
			TrackerEvent.eventTracker(this, "國內票券", "國內票券_首頁_網頁", gaString);
			startActivity(intent);
		} else if (type.equals("PROD")) {
			Intent intent = new Intent(this, TicketProdActivity.class);
			intent.putExtra("prodNo", data.getProdNo());
			gaString += data.getProdNo();
			//Google Analytics Event
			TrackerEvent.eventTracker(this, "國內票券", "國內票券_首頁_商品資訊", gaString);
			startActivity(intent);
		} else if (type.equals("LIST")) {
			// The ticket results page searches the keyword, or without one the city.
			Item item = new Item();
			if (data.getKeywords() != null && data.getKeywords().length() > 0) {
				item.keywords = data.getKeywords();
				item.name = data.getKeywords();
			} else {
				item.code = data.getCity();
			}
			Intent intent = new Intent(this, TicketResultsActivity.class);
			intent.putExtra("item", item);
			gaString += 	"keywords=" + data.getKeywords() + "&" +
							"tag=" + data.getTag() + "&" +
							"city=" + data.getCity() + "&" +
							"ticket=" + data.getTicket();
			//Google Analytics Event
			TrackerEvent.eventTracker(this, "國內票券", "國內票券_首頁_結果列", gaString);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		//釋放layout中的圖片資源
		new ReduceOutOfMemory().unbindDrawables(layout);
		// The drawables are released after super.onDestroy, so the layout reference must still
		// point at the inflated view here.
		System.gc();
	}
}
