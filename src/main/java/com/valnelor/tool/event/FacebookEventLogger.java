package com.valnelor.tool.event;

import android.content.Context;
import android.os.Bundle;

import app.logging.BaseTracker;

import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Sends travel and shopping events to the Facebook App Events SDK. Every amount is reported in
 * TWD, and every event is built from values read out of an ECommerceModel.
 */
public class FacebookEventLogger extends BaseTracker
{
	/**
	 * Maps the app's cabin codes to the values logged as fb_travel_class. A code not listed here
	 * maps to null, and then fb_travel_class carries null.
	 */
	public static final Map<String, String> cabinClassMap;
	
	static
	{
		cabinClassMap = new HashMap<>();
		cabinClassMap.put("any", "economy");
		cabinClassMap.put("tourist", "economy");
		cabinClassMap.put("seniortourist", "premium");
		cabinClassMap.put("business", "business");
		cabinClassMap.put("first", "first");
	}
	
	/**
	 * Logs one content-view event for each cabin class of a flight. Every field is read with
	 * toString(), so a missing key throws NullPointerException.
	 */
	public static void logFlightViewContent(final Context context, final ECommerceModel ecModel)
	{
		// only flights are logged here
		if (!"flight".equals(ecModel.get("ltype")))
		{
			return;
		}
		
		// a cabin value may list several classes separated by '-', log one event per class
		final String[] cabinClassArray = ecModel.get("cabin").toString().split("-");
		
		// A cabin of "tourist-business" yields two events, one logged as economy and one as
		// business, with all other fields identical.
		for (String cabinClass : cabinClassArray)
		{
			Bundle params = new Bundle();
			params.putString("fb_content_type", "flight");
			params.putString("fb_departing_departure_date", ecModel.get("startdate").toString());
			params.putString("fb_returning_departure_date", ecModel.get("enddate").toString());
			params.putString("fb_origin_airport", ecModel.get("origin").toString());
			params.putString("fb_destination_airport", ecModel.get("dest").toString());
			params.putString("fb_departing_arrival_date", ecModel.get("startdate").toString());
			params.putString("fb_returning_arrival_date", ecModel.get("enddate").toString());
			params.putInt("fb_num_adults", toInt(ecModel.get("adults")));
			params.putInt("fb_num_children", toInt(ecModel.get("kids")));
			params.putInt("fb_num_infants", 0);
			// Each part is looked up by itself, so with "-" values this differs from
			// mapCabinClass, which picks a single class for the whole string.
			params.putString("fb_travel_class", cabinClassMap.get(cabinClass));
			
			AppEventsLogger.newLogger(context).logEvent("fb_mobile_content_view", params);
		}
	}
	
	/**
	 * Logs add-to-cart for every type except flight. The content id comes from flyType for "rxt"
	 * and from prodNo for all other types.
	 */
	public static void logAddToCart(final Context context, final ECommerceModel ecModel)
	{
		if ("flight".equals(ecModel.get("ltype")))
		{
			return;
		}
		
		Bundle params = new Bundle();
		params.putString("fb_content_type", "product");
		
		if ("rxt".equals(ecModel.get("ltype")))
		{
			params.putString("fb_content_id", ecModel.get("flyType").toString());
		}
		else
		{
			params.putString("fb_content_id", ecModel.get("prodNo").toString());
		}
		
		final int price = toInt(ecModel.get("price"));
		params.putInt("_valueToSum", price);
		params.putString("fb_currency", "TWD");
		
		AppEventsLogger.newLogger(context).logEvent("fb_mobile_add_to_cart", toDouble(ecModel.get("price")), params);
	}
	
	/**
	 * Logs initiated-checkout only when redisData holds entries, because the hotel and flight
	 * fields are read from there. Any other ltype sends just fb_content_type.
	 */
	public static void logInitiatedCheckout(final Context context, final ECommerceModel ecModel)
	{
		if (null == ecModel.redisData || 0 == ecModel.redisData.size())
		{
			return;
		}
		
		Bundle params = new Bundle();
		
		// A switch on a String throws NullPointerException when ltype is absent.
		switch ((String) ecModel.get("ltype"))
		{
			case "hotel":
			{
				
				ArrayList<Object> prodNoList = new ArrayList<Object>();
				for (int i = 0; i < ecModel.products.size(); i++)
				{
					prodNoList.add(ecModel.products.get(i).id);
				}
				
				// The ids are logged as the list's toString() form, for example "[12, 34]", not as
				// JSON.
				params.putString("fb_content_id", prodNoList.toString());
				params.putString("fb_checkin_date", ecModel.redisData.get("startdate").toString());
				params.putString("fb_checkout_date", ecModel.redisData.get("enddate").toString());
				params.putString("fb_city", ecModel.redisData.get("cityEName").toString());
				params.putString("fb_region", ecModel.redisData.get("provinceEName").toString());
				params.putString("fb_country", ecModel.redisData.get("countryEName").toString());
				params.putInt("fb_num_adults", toInt(ecModel.redisData.get("psgNum")));
				params.putInt("fb_num_children", 0);
				break;
			}
			case "flight":
				params.putString("fb_departing_departure_date", ecModel.redisData.get("startdate").toString());
				params.putString("fb_returning_departure_date", ecModel.redisData.get("enddate").toString());
				params.putString("fb_origin_airport", ecModel.redisData.get("origin").toString());
				params.putString("fb_destination_airport", ecModel.redisData.get("dest").toString());
				params.putInt("fb_num_adults", toInt(ecModel.redisData.get("adults")));
				params.putInt("fb_num_children", toInt(ecModel.redisData.get("kids")));
				params.putInt("fb_num_infants", 0);
				params.putString("fb_travel_class", mapCabinClass(ecModel.redisData.get("cabin").toString()));
				params.putString("fb_departing_arrival_date", ecModel.redisData.get("startdate").toString());
				params.putString("fb_returning_arrival_date", ecModel.redisData.get("enddate").toString());
				break;
		}
		params.putString("fb_content_type", ecModel.get("ltype").toString());
		
		AppEventsLogger.newLogger(context).logEvent("fb_mobile_initiated_checkout", params);
	}
	
	/**
	 * Reduces a cabin value to one class. When the value contains "-", the highest class present
	 * wins, in the order first, business, seniortourist (logged as premium), then economy. So
	 * "tourist-first" gives "first".
	 */
	public static String mapCabinClass(final String orignCabinClass)
	{
		if (orignCabinClass.contains("-"))
		{
			// The contains checks test substrings, so the order matters. "seniortourist" also
			// contains "tourist", and only the explicit check gives premium.
			if (orignCabinClass.contains("first"))
			{
				return "first";
			}
			else if (orignCabinClass.contains("business"))
			{
				return "business";
			}
			else if (orignCabinClass.contains("seniortourist"))
			{
				return "premium";
			}
			else
			{
				return "economy";
			}
		}
		else
		{
			// A value without "-" goes through the map, so an unknown code returns null.
			return cabinClassMap.get(orignCabinClass);
		}
	}
	
	/**
	 * Logs a purchase. Flight and hotel are logged only when redisData has entries; all other
	 * types are always logged as a product.
	 */
	public static void logPurchase(final Context context, final ECommerceModel ecModel)
	{
		final HashMap<String, Object> redisData = ecModel.redisData;
		
		Bundle params = new Bundle();
		
		ArrayList<Object> prodNoList = new ArrayList<Object>();
		for (int i = 0; i < ecModel.products.size(); i++)
		{
			prodNoList.add(ecModel.products.get(i).id);
		}
		
		boolean logPurchase = false;
		switch ((String) ecModel.get("ltype"))
		{
			case "flight":
				if (redisData != null && redisData.size() > 0)
				{
					params.putString("fb_content_type", "flight");
					params.putString("fb_departing_departure_date", redisData.get("startdate").toString());
					params.putString("fb_returning_departure_date", redisData.get("enddate").toString());
					params.putString("fb_origin_airport", redisData.get("origin").toString());
					params.putString("fb_destination_airport", redisData.get("dest").toString());
					params.putString("fb_departing_arrival_date", redisData.get("startdate").toString());
					params.putString("fb_returning_arrival_date", redisData.get("enddate").toString());
					params.putInt("fb_num_adults", toInt(redisData.get("adults")));
					params.putInt("fb_num_children", toInt(redisData.get("kids")));
					params.putInt("fb_num_infants", 0);
					params.putString("fb_travel_class", mapCabinClass(redisData.get("cabin").toString()));
					logPurchase = true;
				}
				break;
			case "hotel":
				if (redisData != null && redisData.size() > 0)
				{
					// The hotel content type is sent as a JSON array string holding both "product"
					// and "hotel".
					params.putString("fb_content_type", "[\"product\", \"hotel\"]");
					params.putString("fb_content_id", prodNoList.toString());
					params.putString("fb_checkin_date", redisData.get("startdate").toString());
					params.putString("fb_checkout_date", redisData.get("enddate").toString());
					params.putString("fb_city", redisData.get("cityEName").toString());
					params.putString("fb_region", redisData.get("provinceEName").toString());
					params.putString("fb_country", redisData.get("countryEName").toString());
					params.putInt("fb_num_adults", toInt(redisData.get("psgNum")));
					params.putInt("fb_num_children", 0);
					logPurchase = true;
				}
				break;
			default:
				params.putString("fb_content_type", "product");
				params.putString("fb_content_id", prodNoList.toString());
				logPurchase = true;
				break;
		}
		
		if (logPurchase)
		{
			// Going through Double.toString keeps the decimal as printed, so 1234.5 becomes
			// exactly 1234.5 rather than the binary expansion that new BigDecimal(double) would
			// give.
			final BigDecimal deciRevenue = new BigDecimal(Double.toString(ecModel.revenue));
			final Currency currency = Currency.getInstance("TWD");
			AppEventsLogger.newLogger(context).logPurchase(deciRevenue, currency, params);
		}
	}
	
	/**
	 * Logs a content view. Hotel events carry no value to sum; all other types pass price as the
	 * value.
	 */
	public static void logContentView(final Context context, final ECommerceModel ecModel)
	{
		Bundle params = new Bundle();
		
		switch ((String) ecModel.get("ltype"))
		{
			case "hotel":
				params.putString("fb_content_type", "[\"product\", \"hotel\"]");
				params.putString("fb_checkin_date", ecModel.get("startdate").toString());
				params.putString("fb_checkout_date", ecModel.get("enddate").toString());
				params.putString("fb_city", ecModel.get("cityEName").toString());
				params.putString("fb_region", ecModel.get("provinceEName").toString());
				params.putString("fb_country", ecModel.get("countryEName").toString());
				params.putInt("fb_num_adults", toInt(ecModel.get("psgNum")));
				params.putInt("fb_num_children", 0);
				break;
			default:
				params.putString("fb_content_type", "product");
				break;
		}
		
		// The price is converted even for hotels, where it goes unused. prodNo is required for
		// every type.
		final Double price = toDouble(ecModel.get("price"));
		params.putString("fb_content_id", ecModel.get("prodNo").toString());
		params.putString("currency", "TWD");
		
		AppEventsLogger logger = AppEventsLogger.newLogger(context);
		
		if ("hotel".equals(ecModel.get("ltype")))
		{
			logger.logEvent("fb_mobile_content_view", params);
		}
		else
		{
			logger.logEvent("fb_mobile_content_view", price, params);
		}
	}
	
	/**
	 * Logs a search. Hotel ids are pulled from the product text, flight sends a zero price, and
	 * other types send content_id serialized as JSON by Gson.
	 */
	public static void logSearch(final Context context, final ECommerceModel ecModel)
	{
		Bundle params = new Bundle();
		
		switch ((String) ecModel.get("ltype"))
		{
			case "hotel":
			{
				JSONArray prodArray = new JSONArray();
				
				params.putString("fb_content_type", ecModel.get("ltype").toString());
				params.putString("fb_checkin_date", ecModel.get("startdate").toString());
				params.putString("fb_checkout_date", ecModel.get("enddate").toString());
				params.putString("fb_city", ecModel.get("cityEName").toString());
				params.putString("fb_region", ecModel.get("provinceEName").toString());
				params.putString("fb_country", ecModel.get("countryEName").toString());
				params.putInt("fb_num_adults", toInt(ecModel.get("psgNum")));
				params.putInt("fb_num_children", 0);
				
				// take the value of the first "key=value" pair inside the braces of each product's text
				List<?> prodList = (ArrayList<?>) ecModel.get("prodList");
				String tmpSpStr, tmpSpStr1, tmpstr;
				for (int i = 0; i < prodList.size(); i++)
				{
					tmpSpStr = prodList.get(i).toString();
					// Takes the text after the first '{', so "X{id=5, n=a}" gives "5". A product
					// text without '{' or '=' throws ArrayIndexOutOfBoundsException.
					tmpSpStr1 = tmpSpStr.split("\\{")[1];
					tmpstr = tmpSpStr1.split("\\}")[0].split(",")[0].split("=")[1];
					try
					{
						// Puts each id at index i, so the array keeps the product order.
						prodArray.put(i, tmpstr);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				params.putString("fb_content_id", prodArray.toString());
				break;
			}
			
			case "flight":
				params.putString("fb_content_type", ecModel.get("ltype").toString());
				params.putString("fb_departing_departure_date", ecModel.get("startdate").toString());
				params.putString("fb_returning_departure_date", ecModel.get("enddate").toString());
				params.putString("fb_origin_airport", ecModel.get("origin").toString());
				params.putString("fb_destination_airport", ecModel.get("dest").toString());
				params.putInt("fb_num_adults", toInt(ecModel.get("adults")));
				params.putInt("fb_num_children", toInt(ecModel.get("kids")));
				params.putInt("fb_num_infants", 0);
				params.putString("fb_travel_class", cabinClassMap.get(ecModel.get("cabin").toString()));
				params.putString("fb_departing_arrival_date", ecModel.get("startdate").toString());
				params.putString("fb_returning_arrival_date", ecModel.get("enddate").toString());
				params.putFloat("fb_price", 0f);
				params.putString("fb_currency", "TWD");
				break;
			default:
				params.putString("fb_content_type", "product");
				params.putString("fb_content_id", new Gson().toJson(ecModel.get("content_id")));
				break;
		}
		
		AppEventsLogger.newLogger(context).logEvent("fb_mobile_search", params);
	}
}
