package com.valnelor.vacation.traveltw.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The fields have no setters, so they can only be filled by reflection, for example by a JSON
 * mapper; with Java serialization the inner classes also need this enclosing instance.
 */
public class TWGRPOrderConfirmModel implements Serializable{

	private String prodNo;
	private String depdate;
	private String prodType;
	private String prodName;
	private String contract;
	private String odInfo;
	private ArrayList<HsrCityOption> hsrCityOptions = new ArrayList<>();
	private ArrayList<GRPTrafficModel> mytraffics = new ArrayList<>();
	private ArrayList<HotelGroup> hotelGroups = new ArrayList<>();

	public String getProdNo() {return prodNo;}
	public String getDepdate() {return depdate;}
	public String getProdType() {return prodType;}
	public String getProdName() {return prodName;}
	public String getContract() {return contract;}
	public String getOdInfo() {return odInfo;}
	public ArrayList<HsrCityOption> getHsrCityOptions(){return hsrCityOptions;}
	/**
	 * The indexed getters throw IndexOutOfBoundsException for a bad position rather than returning
	 * null.
	 */
	public HsrCityOption getHsrCityOptions(int pos){return hsrCityOptions.get(pos);}
	public ArrayList<GRPTrafficModel> getTraffics() {return mytraffics;}
	public GRPTrafficModel getTraffics(int pos) {return mytraffics.get(pos);}
	public ArrayList<HotelGroup> getHotelGroups() {return hotelGroups;}
	public HotelGroup getHotelGroups(int pos){return hotelGroups.get(pos);}

	public class HsrCityOption implements Serializable{
		private String name;
		private String cd;

		public String getCd() {return cd;}
		public String getName() {return name;}
	}

	/**
	 * Static nested class, so it can be built with new GRPTrafficModel(day) without an outer
	 * instance, but it can only hold Times.
	 */
	public static class GRPTrafficModel implements Serializable{
		private String day;
		private ArrayList<Times> times = new ArrayList<>();

		public GRPTrafficModel(String tmpday) {day = tmpday;}

		public String getDay() {return day;}
		public ArrayList<Times> getTimes() {return times;}
		public Times getTimes(int pos) {return times.get(pos);}
		/**
		 * Stores the caller's item list itself, so later changes to that list show through this
		 * Times.
		 */
		public void addTime(String tmptime, ArrayList<ItemModel> tmpitem){
			Times time = new Times(tmptime, tmpitem);
			times.add(time);
		}

		public class Times implements Serializable{
			private String time;
			private ArrayList<ItemModel> item;

			public Times(String tmptime, ArrayList<ItemModel> tmpitem) {
				this.time = tmptime;
				this.item = tmpitem;
			}

			public String getTime() {return time;}
			public ArrayList<ItemModel> getItem() {return item;}
			public ItemModel getItem(int pos){return item.get(pos);}
		}
	}


	public class HotelGroup implements Serializable{
		private String name;
		private int htlCrowdNo;
		/**
		 * Unlike the other lists in this file, rooms has no initializer and stays null unless it
		 * is filled in, so getRooms can return null.
		 */
		private ArrayList<Room> rooms;

		public int getHtlCrowdNo(){return htlCrowdNo;}
		public String getName() {return name;}
		public ArrayList<Room> getRooms() {return rooms;}
		public Room getRooms(int pos) {return rooms.get(pos);}

		public class Room implements Serializable{
			private int htlNum;
			private int price;
			private int qty;

			public int getHtlNum() {return htlNum;}
			public int getPrice() {return price;}
			public int getQty() {return qty;}
		}
	}


	public class ItemModel implements Serializable{
		private String crowdNo;
		private String daySeq;
		private String partNo;
		private String placeFrom;
		private String placeTo;
		private String fromCode;
		private String toCode;
		private String name;
		private String cond1Type;
		private String schedule;
		private String fromTitle;
		private String toTitle;
		private int price;
		private int childPrice;
		private String depTime;
		private String arrTime;
		private String partOption;
		private String qty;

		public String getCrowdNo() {return crowdNo;}
		public String getDaySeq() {return daySeq;}
		public String getPartNo() {return partNo;}
		public String getPlaceFrom() {return placeFrom;}
		public String getPlaceTo() {return placeTo;}
		public String getName() {return name;}
		public String getCond1Type() {return cond1Type;}
		public String getSchedule() {return schedule;}
		public String getFromTitle() {return fromTitle;}
		public String getToTitle() {return toTitle;}
		public int getPrice() {return price;}
		public int getChildPrice() {return childPrice;}
		public String getDepTime() {return depTime;}
		public String getArrTime() {return arrTime;}
		/**
		 * partOption and qty are kept as strings and parsed on every call; a null or non-numeric
		 * value throws NumberFormatException.
		 */
		public int getPartOption() {return Integer.parseInt(partOption);}
		public int getQty() { return Integer.parseInt(qty); }

		/**
		 * Overloads equals and does not override Object.equals, so collections such as
		 * List.contains do not use it; two items match on route titles and times only, not on
		 * partNo or price.
		 */
		public boolean equals(ItemModel item){
			return fromTitle.equals(item.getFromTitle()) && toTitle.equals(item.getToTitle()) &&
					depTime.equals(item.getDepTime()) && arrTime.equals(item.getArrTime());
		}

		public String toString(){
			return partNo + " " + name + " " + fromTitle + " " + toTitle + " " + price + " " + childPrice + " " + depTime + " " + arrTime + " " + qty;
		}
	}
}
