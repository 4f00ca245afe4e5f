package com.valnelor.ticket.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Search results page data; the lists start empty so callers can iterate without null checks
 * unless the deserialized data sets them to null.
 */
public class TicketResultsModel implements Serializable{

	private Param param;
	private ArrayList<ProdResult> prodList = new ArrayList<>();
	private ArrayList<String> allTags = new ArrayList<>();

	public ArrayList<ProdResult> getProdList() {
		return prodList;
	}

	public ProdResult getProdList(int pos) {
		return prodList.get(pos);
	}

	public ArrayList<String> getAllTags() {
		return allTags;
	}

	public Param getParam() {
		return param;
	}

	public class Param implements Serializable{
		String keywords;
		String city;
		String ticket;
		String tags;

		public String getKeywords() {
			return keywords;
		}

		public String getCity() {
			return city;
		}

		public String getTicket() {
			return ticket;
		}

		public String getTags() {
			return tags;
		}
	}

	/**
	 * One result row; image, tags and ribbon default to empty strings, but the adapter only hides
	 * the ribbon when it is null, so an empty ribbon still shows as a blank label.
	 */
	public class ProdResult implements Serializable{

		private String prod_no;
		private String prod_name;
		private String promo_msg;
		private String result_img = "";
		private String joined_tags = "";
		private String ribbon = "";
		private boolean promo;
		private int min_mkt_price;
		private int min_ez_price;
		private int tkt_parts_num;

		public String getProd_no() {
			return prod_no;
		}

		public String getProd_name() {
			return prod_name;
		}

		/**
		 * May be null; the adapter shows an empty string in that case.
		 */
		public String getPromo_msg() {
			return promo_msg;
		}

		public String getResult_img() {
			return result_img;
		}

		public String getJoined_tags() {
			return joined_tags;
		}

		public String getRibbon() {
			return ribbon;
		}

		public boolean getPromo() {
			return promo;
		}

		public int getMin_mkt_price() {
			return min_mkt_price;
		}

		public int getMin_ez_price() {
			return min_ez_price;
		}

		public int getTkt_parts_num() {
			return tkt_parts_num;
		}
	}
}
