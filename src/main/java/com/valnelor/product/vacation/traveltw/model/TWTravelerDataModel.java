/*
 * Holds a traveller's itinerary data in three nested levels: a bed type owns DayModel days, each
 * day owns DayObjectModel groups, and each group owns ItemModel entries with part number, sequence
 * and price fields. Callers walk it through the list getters and positional getters, which hand
 * back the held lists themselves, so changes made through them change this model.
 */
package com.valnelor.product.vacation.traveltw.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TWTravelerDataModel implements Serializable{
	private String bedType;
	/**
	 * Starts empty and is never reassigned, so days are added through the list that getDayModels
	 * returns.
	 */
	private ArrayList<DayModel> dayModels = new ArrayList<>();

	public TWTravelerDataModel(String type) {bedType = type;}

	public String getBedType() {return bedType;}
	public ArrayList<DayModel> getDayModels() { return dayModels; }
	/**
	 * pos must lie between zero and size minus one, or ArrayList throws IndexOutOfBoundsException;
	 * the nested getters behave the same way.
	 */
	public DayModel getDayModel(int pos) {return dayModels.get(pos);}

	/**
	 * Static, so a DayModel can be built alone, while DayObjectModel and ItemModel are inner
	 * classes and need an outer instance.
	 */
	public static class DayModel implements Serializable{
		private String day;
		private ArrayList<DayObjectModel> dayObjectModels = new ArrayList<>();

		public DayModel(String tmpday) {day = tmpday;}

		public String getDay() {return day;}
		public ArrayList<DayObjectModel> getDayObjectModels() {return dayObjectModels;}
		public DayObjectModel getDayObjectModel(int pos) {return dayObjectModels.get(pos);}
	}


	public class DayObjectModel implements Serializable{
		private String title;
		private String type;
		private ArrayList<ItemModel> items = new ArrayList<>();

		public String getTitle() {return title;}
		public String getType() {return type;}
		public ArrayList<ItemModel> getItems() {return items;}
		public ItemModel getItem(int pos) {return items.get(pos);}
	}


	public class ItemModel implements Serializable{
		private String partNo;
		private String partNm;
		private String cond1Type;
		private String daySeq;
		private String timeSeq;
		private int price;

		public String getPartNo() {return partNo;}
		public String getPartNm() {return partNm;}
		public String getCond1Type() {return cond1Type;}
		public String getDaySeq() {return daySeq;}
		public String getTimeSeq() {return timeSeq;}
		public int getPrice() {return price;}
		/** The key the shared selection (TWExpenseReturnModel) keeps this item's entry under: its partNo. */
		public String getMapName() {return partNo;}
	}
}
