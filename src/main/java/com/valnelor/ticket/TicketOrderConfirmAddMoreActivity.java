package com.valnelor.ticket;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.ticket.model.TicketProdModel;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.tool.common.TrackerEvent;

import java.util.ArrayList;

//國內票券 - 訂單確認頁 - 其中一項商品的所有票種Activity
public class TicketOrderConfirmAddMoreActivity extends EzActivity implements TicketProdListFragment.OnHeadlineSelectedListener{
	private TextView title, orderbtn;
	private LinearLayout tktListLayout;
	private ArrayList<Integer> selectPos;
	private ArrayList<TicketProdModel.TicketPart> tktPart;
	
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
	public void onResume() {
		super.onResume();
		TrackerEvent.viewTracker(this, "國內票券 - 購買更多商品");
	}

	//onCreate
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		//設定view
		setContentView(R.layout.activity_ticket_order_confirm_add_more);
		
		//初始化view
		title = (TextView)findViewById(R.id.ticket_add_more_title);
		orderbtn = (TextView)findViewById(R.id.ticket_add_more_order_btn);
		tktListLayout = (LinearLayout)findViewById(R.id.ticket_add_more_coupon_list);
		
		//利用intent帶來的資料設定標題
		title.setText(getIntent().getStringExtra("title"));
		//selectPos  已經選好要購買的票種id集合
		//tktPart  訂單確認頁的所有票券集合
		selectPos = savedInstanceState != null ? savedInstanceState.getIntegerArrayList("select") : getIntent().getIntegerArrayListExtra("select");
		tktPart = getIntent().getParcelableArrayListExtra("data");
		
		// allSize ends as the highest unselected index. If every ticket type is already selected,
		// it stays 0 and no fragments are created.
		int allSize = 0;
		//setIsSelected  該商品有哪些需要添加到商品列表中
		boolean[] setIsSelected = new boolean[tktPart.size()];
		
		//遍歷出購買的商品
		for (int i : selectPos) {
			// Every index in selectPos must be inside tktPart, or this write throws
			// ArrayIndexOutOfBoundsException.
			setIsSelected[i] = true;
		}
		//初始化allSize 該商品最後一個未被選擇的位置
		for (int i=tktPart.size()-1; i>=0; i--) {
			if (!setIsSelected[i]) {
				allSize = i;
				break;
			}
		}
		
		//動態產生fragment
		for (int i=0; i<tktPart.size(); i++) {
			//setIsSelected為false，則產生該票種的fragment
			if (savedInstanceState == null && !setIsSelected[i]) {
				//宣告TicketPart為該次鍵值的票券集合
				TicketProdModel.TicketPart ticket = tktPart.get(i);
				//獲取FragmentTransaction
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				TicketProdListFragment newFragment = new TicketProdListFragment();
				//用bundle來存放資料
				Bundle bundle = new Bundle();
				//一個個放入要帶入fragment的參數
				//title  該商品的名稱
				bundle.putString("title", ticket.getTkt_type_title());
				//no ticketlist的位置
				//allSize 該ticketlist中最後一個可被選擇位置
				bundle.putInt("no", i);
				bundle.putInt("allSize", allSize);
				//market price 
				bundle.putInt("mktPrice", ticket.getMkt_price());
				//ez price
				bundle.putInt("ezPrice", ticket.getEz_price());
				newFragment.setArguments(bundle);
				// Every fragment is added to the same container, so the list shows the unselected
				// ticket types in index order with tags "prod" + i.
				ft.add(R.id.ticket_add_more_coupon_list, newFragment, "prod"+i);
				ft.commitAllowingStateLoss();
			}
		}
		
		orderbtn.setOnClickListener(new View.OnClickListener() {
			//點擊確定選擇按鈕後
			@Override
			public void onClick(View v) {
				//回傳選擇結果並銷毀Activity
				Intent intent = new Intent();
				// The same list is returned that select() has been changing, so the caller
				// receives the original picks plus any added here.
				intent.putExtra("select", selectPos);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
	//interface
	//fragment與activity溝通用
	@Override
	public void select(boolean select, int position) {
		//記錄或移除被選擇的票種位置
		if (select) {
			selectPos.add(position);
		} else {
			// The value is boxed so that remove deletes the matching value instead of the element
			// at that index. remove(int) would remove by position.
			selectPos.remove((Integer)position);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putIntegerArrayList("select", selectPos);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		//釋放layout中的圖片資源
		new ReduceOutOfMemory().unbindDrawables(tktListLayout);
		System.gc();
	}
}
