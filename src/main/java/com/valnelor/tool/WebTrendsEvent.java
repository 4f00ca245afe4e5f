package com.valnelor.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.valnelor.common.ApplicationController;
import com.webtrends.mobile.analytics.WTDataCollector;

import java.util.HashMap;
import java.util.Map;

/**
 * Static wrappers that pass each analytics call to the WTDataCollector held by
 * ApplicationController. The constructor is never needed.
 */
public class WebTrendsEvent {
	
	/**
	 * Compile-time switch for every method below. Setting it to false stops all events from being
	 * sent, but each method still fetches the collector first.
	 */
	private static final boolean RECORD=true;
	
	public WebTrendsEvent(){
		
	}
	
	/**
	 * Builds the customData map with the stored customer id. It returns null, not an empty map,
	 * when no id is saved. Callers pass the result straight into the methods below as customData.
	 */
	public static HashMap customMap(Context context){
		//取出cusID
		SharedPreferences cusData = context.getSharedPreferences("cusData", Context.MODE_PRIVATE);
		// A missing "id" key gives the empty default, so a missing id and a stored empty string
		// are treated the same.
		String mId = cusData.getString("id", "");
		HashMap mapCustom=null;
		// Only a non-empty id creates the map, so the map never holds an empty customId.
		if(!mId.equals("")){
			mapCustom=new HashMap();
			mapCustom.put("customId", mId);
		}
		return mapCustom;
	}
	
	/**
     *onScreenView method is for capturing screens views.
     *Capture Screen Clicks
     *
     * @param Name of the screen being captured
     */
	public static void screenView(String Name, String Category, String uri, Map customData,String webRefUri){
		// The collector is looked up on every call, not cached, so it reflects whatever
		// ApplicationController holds at that moment.
		WTDataCollector wtEvent = ApplicationController.getInstance().getWebtrends();
		if(RECORD){
			wtEvent.onScreenView(Name, Category, uri, customData,webRefUri);
		}
	}
	
	/**
     *onButtonClick method is for registering user clicks.
     *Capture Button Clicks
     */
	public static void buttonClick(String Name, String Category, String uri, Map customData){
		WTDataCollector wtEvent = ApplicationController.getInstance().getWebtrends();
		if(RECORD){
			wtEvent.onButtonClick(Name, Category, uri, customData);
		}
	}
	
	/**
     *onConversionEvent method is to be called when app performs the conversion.
     *Capture complete cart/order event
     *
     * @param contentGroup
     * @param conversionName
     */
	public static void conversionEvent(String Name, String Category, String wtCat, Map customData,String contentGroup, String conversionName){
		WTDataCollector wtEvent = ApplicationController.getInstance().getWebtrends();
		if(RECORD){
			wtEvent.onConversionEvent(Name, Category, wtCat, customData,contentGroup, conversionName);
		}
	}
	
	/**
     *onMediaEvent method is for capturing media/video views.
     *Capture Media Clicks
     *
     * @param mediaName name of the video or media streamed
     * @param type audio or video
     * @param mediaEventType correspond to a media action performed: start, play, pause, stop, close
     */
	public static void mediaEvent(String Name, String Category, String wtCat, Map customData, String contentGroup, String mediaName, String type, String mediaEventType){
		WTDataCollector wtEvent = ApplicationController.getInstance().getWebtrends();
		if(RECORD){
			wtEvent.onMediaEvent(Name, Category, wtCat, customData,contentGroup, mediaName, type, mediaEventType);
		}
	}
	
	/**
     *onProductView method is to be called when user browsing products.
     *Capture product view event
     *Call the method everytime a product screen is viewed
     *
     * @param Name the name if page which contains product info
     * @param productId id of the product
     * @param productSku sku of the product
     * */
	public static void productView(String Name, String Category, String wtCat, Map customData, String contentGroup, String productId, String productSku){
		WTDataCollector wtEvent = ApplicationController.getInstance().getWebtrends();
		if(RECORD){
			wtEvent.onProductView(Name, Category, wtCat, customData,contentGroup, productId, productSku);
		}
	}
	
	/**
     *onAdClickEvent method can be called when user taps/clicks on Ads.
     *Capture advertisement clicks
     *
     * @param adName Advertisement banner name
     */
	public static void adClickEvent(String Name, String Category, String wtCat, Map customData, String adName){
		WTDataCollector wtEvent = ApplicationController.getInstance().getWebtrends();
		if(RECORD){
			wtEvent.onAdClickEvent(Name, Category, wtCat, customData,adName);
		}
	}
	
	/**
     *onAdImpressionEvent method can be called when user sees advertisement.
     *Capture advertisement impressions
     *
     * @param adNames Array of Advertisement banner name
     */
	public static void adImpressionEvent(String Name, String Category, String wtCat, Map customData, String[] adNames){
		WTDataCollector wtEvent = ApplicationController.getInstance().getWebtrends();
		if(RECORD){
			wtEvent.onAdImpressionEvent(Name, Category, wtCat, customData,adNames);
		}
	}
	
	/**
     *onSearchEvent method is to be called when user takes a search action.
     *Capture search event and result
     *
     * @param searchkey String corresponding to search keyword
     * @param result Search result
     */
	public static void searchEvent(String Name, String Category, String wtCat, Map customData, String searchkey, String result){
		WTDataCollector wtEvent = ApplicationController.getInstance().getWebtrends();
		if(RECORD){
			wtEvent.onSearchEvent(Name, Category, wtCat, customData,searchkey, result);
		}
	}
	
}
