package com.valnelor.vacation.traveltw.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Public mutable holder; nothing here keeps priceInfoModels and peopleCount the same length.
 */
public class TWODTPriceInfoModel implements Serializable{
	public String type;
	public ArrayList<TWODTOredrConfirmModel.PriceInfoModel> priceInfoModels = new ArrayList<>();
	public ArrayList<Integer> peopleCount = new ArrayList<>();
}
