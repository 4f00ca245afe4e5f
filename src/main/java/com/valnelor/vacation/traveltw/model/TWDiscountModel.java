package com.valnelor.vacation.traveltw.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class TWDiscountModel implements Serializable{
	private int totalPrice;
	private int totalDiffPrice;
	private int totalPromoPrice;
	private int totalPeople;
	private ArrayList<OrderCustomer> pkgtwOrderCustomerList = new ArrayList<OrderCustomer>();
	private HashMap nameMap;

	public int getTotalPeople() {return totalPeople;}
	public int getTotalPrice() {return totalPrice;}
	public int getTotalDiffPrice() {return totalDiffPrice;}
	public int getTotalPromoPrice() {return totalPromoPrice;}
	public HashMap getNameMap() {return nameMap;}

	public ArrayList<OrderCustomer> getPkgtwOrderCustomerList() {return pkgtwOrderCustomerList;}

	/**
	 * Non-static inner class, so each instance holds a hidden reference to its enclosing
	 * TWDiscountModel, and serializing it also writes that outer object.
	 */
	public class OrderCustomer implements Serializable{
		private PkgtwOrderHotelInfo pkgtwOrderHotelInfo;
		public PkgtwOrderHotelInfo getPkgtwOrderHotelInfo() {return pkgtwOrderHotelInfo;}
	}

	public class PkgtwOrderHotelInfo implements Serializable{
		private int cond3Type;
		private String htlNum;
		private int breakMark;
		private int cond2Type;

		public String getHtlNum() {return htlNum;}
		public int getCond2Type() {return cond2Type;}
		public int getCond3Type() {return cond3Type;}
		public int getBreakMark() {return breakMark;}

		/**
		 * Copies the hotel fields into a string map; the ints become decimal strings such as "2",
		 * while htlNum stays as given and may be null.
		 */
		public HashMap<String,String> getHashMap(){
			HashMap<String,String> returnProd = new HashMap<String,String>();
			returnProd.put("cond3Type", cond3Type+"");
			returnProd.put("htlNum", htlNum);
			returnProd.put("breakMark", breakMark+"");
			returnProd.put("cond2Type", cond2Type+"");
			return returnProd;
		}
	}
}
