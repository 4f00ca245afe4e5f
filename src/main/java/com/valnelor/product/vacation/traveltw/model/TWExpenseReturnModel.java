package com.valnelor.product.vacation.traveltw.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Process-wide singleton: all callers share one selection state, so a caller must clear it before
 * starting a new selection.
 */
public class TWExpenseReturnModel{
	private static TWExpenseReturnModel returnData = new TWExpenseReturnModel();
	private ArrayList<String> allDataName = new ArrayList<String>();
	/**
	 * Starts out null, so the map methods throw NullPointerException until clearList or
	 * setOrderFrnProductList has run.
	 */
	private ArrayList<HashMap> orderFrnProductList;

	private TWExpenseReturnModel() {}

	public static TWExpenseReturnModel getInstance(){
		return returnData;
	}

	public void clearDataName(){allDataName = new ArrayList<String>();}
	public void clearList(){orderFrnProductList = new ArrayList<HashMap>();}

	public ArrayList<String> getAllDataName() {return allDataName;}
	public void setAllDataName(ArrayList<String> prodName) {allDataName = prodName;}
	public ArrayList<HashMap> getOrderFrnProductList() {return orderFrnProductList;}
	public void setOrderFrnProductList(ArrayList<HashMap> list) {orderFrnProductList = list;}

	/**
	 * Compares exact strings; a null name throws NullPointerException.
	 */
	public boolean isChoosed(String name){
		for(int i=0;i<allDataName.size();i++)
			if(allDataName.get(i).compareTo(name)==0)
				return true;
		return false;
	}

	/**
	 * Both keys must be present in every entry, because a missing partNo or choiceType throws
	 * NullPointerException on toString.
	 */
	public boolean isChoosedMap(String partNo,String choiceType){
		for(int i=0;i<orderFrnProductList.size();i++)
			if(orderFrnProductList.get(i).get("partNo").toString().compareTo(partNo)==0 && orderFrnProductList.get(i).get("choiceType").toString().compareTo(choiceType)==0)
				return true;
		return false;
	}

	/**
	 * Keeps at most one entry per partNo and choiceType pair; a second add with the same pair is
	 * ignored even if the map differs.
	 */
	public void addMap(String partNo,String choiceType,HashMap map){
		if(!isChoosedMap(partNo,choiceType))
			orderFrnProductList.add(map);
	}

	public void delMap(String partNo,String choiceType){
		// The index is not stepped back after a remove, so an entry that shifts into the freed
		// slot is not checked; this is harmless only while addMap keeps pairs unique.
		for(int i=0;i<orderFrnProductList.size();i++){
			HashMap map = orderFrnProductList.get(i);
			if(map.get("partNo").equals(partNo) && map.get("choiceType").equals(choiceType))
				orderFrnProductList.remove(i);
		}
	}

	public boolean isChoosedMap(String partNo){
		for(int i=0;i<orderFrnProductList.size();i++)
			if(orderFrnProductList.get(i).get("partNo").toString().compareTo(partNo)==0)
				return true;
		return false;
	}

	/**
	 * Keeps at most one entry per partNo, whatever its choiceType.
	 */
	public void addMap(String partNo,HashMap map){
		if(!isChoosedMap(partNo))
			orderFrnProductList.add(map);
	}

	public void delMap(String partNo){
		// Removes every entry with this partNo, including entries added through the two-key
		// addMap.
		for(int i=0;i<orderFrnProductList.size();i++)
			if(orderFrnProductList.get(i).get("partNo").equals(partNo)){
				orderFrnProductList.remove(i);
				// stay on this index, the next entry has shifted into it
				i--;
			}
	}

	/**
	 * Keeps names unique, so delData needs to remove at most one match.
	 */
	public void addData(String name) {
		if(!isChoosed(name))
			allDataName.add(name);
	}

	public void delData(String name) {
		for(int i=0;i<allDataName.size();i++)
			if(allDataName.get(i).compareTo(name)==0)
				allDataName.remove(i);
	}
}
