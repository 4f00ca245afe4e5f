package com.valnelor.ticket;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.ticket.model.TicketProdModel;

//國內票券 - 訂單確認頁 - 選購清單中的其中一個商品 Fragment
public class TicketOrderListFragment extends Fragment{
	private TicketProdModel.TicketPart data;
	private int position, allSize, num;
	private TextView title, price, count;
	private ImageView deletebtn;
	private ImageButton minus, plus;
	
	//interface，fragment呼叫activity的方法用
	public interface OnHeadlineSelectedListener {
		public void setSumPrice(int price, boolean add, int position);
		public void deleteItem(int position);
	}
	private OnHeadlineSelectedListener mCallback;
	
	//onCreate
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//接收bundle資料
		//data  商品被選購的票種集合
		//position {商品,票種}資料的fragment鍵值，同時也將鍵值帶入選購清單中
		//allSize  選購清單中最後一個可被點選的fragment鍵值
		//這個fragment為點選清單中的其中一個時，圖片就不會有刪除功能，才能以此判斷
		//也只有allSize大於1時才有刪除功能，這樣選購清單中至少才會有兩個商品
		//num  該商品被選購的數量
		data = (TicketProdModel.TicketPart)getArguments().getSerializable("data");
		position = getArguments().getInt("position");
		allSize = getArguments().getInt("allSize");
		num = getArguments().getInt("num");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//設定view
		final View view = inflater.inflate(R.layout.fragment_ticket_count, container, false);		
		
		//初始化view
		deletebtn = (ImageView)view.findViewById(R.id.fragment_tkt_count_del_btn);
		title = (TextView)view.findViewById(R.id.fragment_tkt_count_title);
		price = (TextView)view.findViewById(R.id.fragment_tkt_count_price);
		count = (TextView)view.findViewById(R.id.fragment_tkt_count_qty);
		minus = (ImageButton)view.findViewById(R.id.fragment_tkt_count_minus_btn);
		plus = (ImageButton)view.findViewById(R.id.fragment_tkt_count_plus_btn);
		
		//設定商品title、price、count
		title.setText(data.getTkt_type_title());
		price.setText(String.format("%,d", data.getEz_price()));
		// The quantity is kept only in the TextView and is read back by parsing on every click.
		// The count text must therefore always be a plain integer without separators.
		count.setText(num+"");
		
		//allSize大於1才有旁邊圖片才有刪除功能
		if (allSize>1) {
			deletebtn.setOnClickListener(new View.OnClickListener() {
				//onClick
				@Override
				public void onClick(View v) {
					//傳入此fragment鍵值
					mCallback.deleteItem(position);
				}
			});
		} else {
			deletebtn.setVisibility(View.GONE);
		}
		
		//減按鈕的事件
		minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int qty = Integer.parseInt(count.getText()+"");
				//判斷數量是否大於可選擇的最小數量
				if (qty > data.getMin_buy_qty()) {
					qty--;
					//sumprice減掉該商品的eztwaveprice
					mCallback.setSumPrice(data.getEz_price(), false, position);
				}
				count.setText(qty+"");
			}
			
		});
		
		//加按鈕的事件
		plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int qty = Integer.parseInt(count.getText()+"");
				//判斷數量是否小於可選擇的最大數量
				if (qty < data.getMax_buy_qty()) {
					qty++;
					//sumprice增加該商品的eztwaveprice
					mCallback.setSumPrice(data.getEz_price(), true, position);
				}
				count.setText(qty+"");
			}
			
		});
		
		return view;
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // This uses the Activity overload of onAttach, unlike the other fragments, which use
            // the Context overload. Either way, the host must implement this fragment's listener.
            mCallback = (OnHeadlineSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement TicketOrderListFragment OnHeadlineSelectedListener");
        }
	}
}
