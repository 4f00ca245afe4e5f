package com.valnelor.ticket;

import com.valnelor.ticket.model.TicketMainModel;

//interface
//fragment與activity溝通用
public interface TicketMainOnHeadlineSelectedListener {
	
	//fragment中商品圖片的點擊事件
	public void onTypeClick(String prodName, String blockCd, String type, TicketMainModel.PressData data);
	
}
