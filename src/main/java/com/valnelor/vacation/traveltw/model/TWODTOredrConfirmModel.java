package com.valnelor.vacation.traveltw.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Same layout as the group confirm model, but here the items sit inside TrafficModel, and qty and
 * partOption hang on the traffic group.
 */
public class TWODTOredrConfirmModel implements Serializable{

	private String prodNo;
	private String depdate;
	private String prodType;
	private String prodName;
	private String contract;
	private String odInfo;
	private ArrayList<TrafficModel> traffics = new ArrayList<TrafficModel>();
	private ArrayList<PriceInfoModel> priceInfo = new ArrayList<PriceInfoModel>();

	public String getProdNo() {return prodNo;}
	public String getDepdate() {return depdate;}
	public String getProdType() {return prodType;}
	public String getProdName() {return prodName;}
	public String getContract() {return contract;}
	public String getOdInfo() {return odInfo;}
	public ArrayList<TrafficModel> getTraffics() {return traffics;}
	public TrafficModel getTraffics(int pos) {return traffics.get(pos);}
	public ArrayList<PriceInfoModel> getPriceInfo() {return priceInfo;}
	public PriceInfoModel getPriceInfo(int pos) {return priceInfo.get(pos);}

	public String toString(){
		StringBuilder those_traffics = new StringBuilder();
		StringBuilder those_priceInfo = new StringBuilder();
		for(int i=0;i<traffics.size();i++)
			those_traffics.append(traffics.get(i).toString()+" "+"\n");
		for(int i=0;i<priceInfo.size();i++)
			those_priceInfo.append(priceInfo.get(i).toString()+"\n");
		return prodType+" "+prodName+" "+those_traffics.toString()+those_priceInfo.toString();
	}


	public class TrafficModel implements Serializable{
		private String qty;
		private String partOption;
		/**
		 * Inner class inside an inner class: an ItemModel needs a TrafficModel instance, and that
		 * in turn needs a TWODTOredrConfirmModel.
		 */
		private ArrayList<ItemModel> items = new ArrayList<ItemModel>();

		/**
		 * Parses the stored string on each call; a null or non-numeric qty throws
		 * NumberFormatException.
		 */
		public int getQty() {return Integer.parseInt(qty);}
		public int getPartOption() {return Integer.parseInt(partOption);}
		public ArrayList<ItemModel> getItems() {return items;}
		public ItemModel getItems(int i) {return items.get(i);}

		public String toString(){
			StringBuilder those_items = new StringBuilder();
			for(int i=0;i<items.size();i++)
				those_items.append(items.get(i).toString()+"\n");
			return qty+" "+those_items.toString();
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
			private String qty;
			private String partOption;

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
			public int getPartOption() {return Integer.parseInt(partOption);}
			public int getQty() { return Integer.parseInt(qty); }

			/**
			 * Overload, not an override, with the same route and time match as the group model; a
			 * null fromTitle here throws NullPointerException.
			 */
			public boolean equals(ItemModel item){
				return fromTitle.equals(item.getFromTitle()) &&
						toTitle.equals(item.getToTitle()) &&
						depTime.equals(item.getDepTime()) &&
						arrTime.equals(item.getArrTime());
			}

			public String toString(){
				return partNo+" "+
						name+" "+
						fromTitle+" "+
						toTitle+" "+
						price+" "+
						childPrice+" "+
						depTime+" "+
						arrTime;
			}
		}
	}


	/**
	 * The two-argument constructor leaves odtCond1Type at 0.
	 */
	public static class PriceInfoModel implements Serializable{
		private int odtCond1Type;
		private String name;
		private int price;

		public PriceInfoModel(String tmpname, int tmpprice){
			this.name = tmpname;
			this.price = tmpprice;
		}

		public int getOdtCond1Type() {return odtCond1Type;}
		public String getName() {return name;}
		public int getPrice() {return price;}

		public String toString(){
			return odtCond1Type+" "+name+" "+price;
		}
	}
}
