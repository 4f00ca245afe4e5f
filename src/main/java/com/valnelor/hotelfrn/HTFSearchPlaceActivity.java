package com.valnelor.hotelfrn;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.apiclient.IApiView;
import com.valnelor.apiclient.RestApiIndicator;
import com.valnelor.apiclient.RestHotelFrnServiceAPI;
import com.valnelor.hotelfrn.model.HTFSearchPlaceModel;
import com.valnelor.tool.NetworkUtil;
import com.valnelor.tool.common.GetDeviceStatus;
import com.valnelor.tool.common.ReduceOutOfMemory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick a destination, either from the list passed in as "placeList" or from keyword
 * search results, and returns it as result code 1 with extra "model".
 */
public class HTFSearchPlaceActivity extends FragmentActivity implements IApiView {

	private ArrayList<HTFSearchPlaceModel> placeList;
	private ArrayList<String> groupData;
	private HashMap<String,ArrayList<HTFSearchPlaceModel>> childData;
	private HTFSearchPlaceListAdapter adapter;
	private View mFooterView;
	private EditText placeEdit;
	private TextView mFootertv;
	private TextView noDatatv;
	private ImageView placeDelete;
	private ListView place20lv;
	private LinearLayout loadingLayout;
	private LinearLayout searchLayout;
	private RestApiIndicator restApiIndicator;
	/**
	 * Taken at field initialisation, before onCreate runs.
	 */
	private FragmentManager fm = getSupportFragmentManager();
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.guide_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		
		switch(item.getItemId()){
		case android.R.id.home: //點按品牌圖
			finish();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_place);
		restApiIndicator = new RestApiIndicator(HTFSearchPlaceActivity.this);

		// init must run first: the action bar setup and list setup use the views it finds.
		init();
		setCustomActionBar();
		setListView();
		setClick();		
	}

	private void setClick() {

		// Positions map straight into placeList; the footer is added as not selectable, so its
		// position is never reported.
		place20lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,long id) {
				new GetDeviceStatus().hideSoftKeyboard(HTFSearchPlaceActivity.this);
				
				// 把model存起來給前一頁
				HTFSearchPlaceModel model = placeList.get(position);
				
				// 取出前一頁所帶過來的 intent
				Intent intent = getIntent();
				// 把model放進前一頁的intent
				intent.putExtra("model", model);

				// 設定返回値為 1
				setResult(1,intent);
				finish();
			}
		});
	}

	private void setListView() {

		// Must be an ArrayList<HTFSearchPlaceModel>, or the cast fails; a missing extra leaves the
		// list null.
		placeList = (ArrayList<HTFSearchPlaceModel>) getIntent().getSerializableExtra("placeList");
		mFootertv.setText("更多目的地請輸入關鍵字搜尋");
		// Added before setAdapter, as older ListView versions require footers to be added before
		// the adapter.
		place20lv.addFooterView(mFooterView, place20lv, false);
		
		adapter = new HTFSearchPlaceListAdapter(HTFSearchPlaceActivity.this, placeList);
		place20lv.setAdapter(adapter);

	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);                                                           
		mFooterView = inflater.inflate(R.layout.list_footerview, null, false);
		mFootertv = (TextView) mFooterView.findViewById(R.id.footer_text);
		
		noDatatv=(TextView)findViewById(R.id.htf_search_nodata);
		place20lv = (ListView) findViewById(R.id.htf_hot20_list);
		loadingLayout = (LinearLayout) findViewById(R.id.htf_search_loading);
		searchLayout = (LinearLayout) findViewById(R.id.htf_search_layout);
		
		
		
	}
	
	private void setCustomActionBar(){
		final ActionBar mActionBar = getActionBar();
		
		// disable ActionBar 的原本樣式
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);
		
		final RestHotelFrnServiceAPI api = new RestHotelFrnServiceAPI();
		
		View mCustomView = getLayoutInflater().inflate(R.layout.view_actionbar_search, null,false);
		placeEdit = (EditText)mCustomView.findViewById(R.id.place_search);
		placeEdit.setHint("請輸入 國家 / 城市 / 飯店 關鍵字");
		TextWatcher editSearchWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// 控制 X 按鈕 的 output
				if (s.toString().equals("")) 
				{	
					placeDelete.setVisibility(View.GONE);
					searchLayout.setVisibility(View.GONE);
				}
				else
				{
					placeDelete.setVisibility(View.VISIBLE);
					searchLayout.setVisibility(View.VISIBLE);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Every non-empty edit sends a new keyword request; earlier responses are not
				// cancelled, so results come back in whatever order the requests finish.
				if(s.length()>0){
			    	loadingLayout.setVisibility(View.VISIBLE);
			    	place20lv.setVisibility(View.GONE);
			    	String key = s.toString();

					// Responses arrive in getJson under the name "keyword".
					restApiIndicator.sendApiRequest(1,restApiIndicator.useGet(), restApiIndicator.getJsonObjectType(), api.getKeywords(key), restApiIndicator.getRestApiCallback("keyword"), null);
		    	}else if(s.length()==0){
		    		place20lv.setVisibility(View.VISIBLE);
		    		noDatatv.setVisibility(View.GONE);
		    	}
				
			}
		};
		
		placeEdit.addTextChangedListener(editSearchWatcher);
		placeDelete = (ImageView) mCustomView.findViewById(R.id.place_search_delete);
		placeDelete.setOnClickListener(new View.OnClickListener() {//清除文字
			
			@Override
			public void onClick(View v) {
				if (!placeEdit.getText().toString().equals("")) {
					placeEdit.setText("");
				}
			}
		});
		
		mActionBar.setCustomView(mCustomView);
		
	}

	/**
	 * Always removes the previous result fragment first, so at most one "list" fragment is shown.
	 */
	@Override
	public void getJson(Object json, String apiName) {
		HTFSearchPlaceExListFragment fragment = (HTFSearchPlaceExListFragment)fm.findFragmentByTag("list");
		FragmentTransaction ft = fm.beginTransaction();
		if(fragment != null) {
			ft.remove(fragment);
		}
		
		// If the field was cleared while the request was in flight, the response is dropped and
		// the initial list returns.
		if(placeEdit.getText().toString().equals("")){
			place20lv.setVisibility(View.VISIBLE);
		}else if(json!=null){
			noDatatv.setVisibility(View.GONE);
			groupData = new ArrayList<String>();
			childData = new HashMap<String,ArrayList<HTFSearchPlaceModel>>();
			
			// Groups are added in the fixed order cities, regions, hotels, and only for keys
			// present in the response.
			if(((JSONObject) json).has("citys")){
				groupData.add("城市");
				getJsonData((JSONObject) json,"citys","城市");
			}
			if(((JSONObject) json).has("regions")){
				groupData.add("區域");
				getJsonData((JSONObject) json,"regions","區域");
			}
			if(((JSONObject) json).has("searchHotels")){
				groupData.add("飯店");
				getJsonData((JSONObject) json,"searchHotels","飯店");
			}
			HTFSearchPlaceExListFragment newFragment = new HTFSearchPlaceExListFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("groupData", groupData);
			bundle.putSerializable("childData", childData);
			newFragment.setArguments(bundle);
       
			ft.add(R.id.htf_search_layout, newFragment,"list");

			// Allows the commit after onSaveInstanceState, since responses can arrive while the
			// activity is being saved.
			ft.commitAllowingStateLoss();
		}else{
			noDatatv.setVisibility(View.VISIBLE);
			// Child 1 of searchLayout is hidden so the "no data" text is not covered by old
			// results.
			if(searchLayout.getChildAt(1)!=null)searchLayout.getChildAt(1).setVisibility(View.GONE);
			// A status code of 0 is shown as no network; any other value as no matching
			// destination.
			if(NetworkUtil.netWorkStatusCode==0){
                noDatatv.setText("偵測不到網路");
            }else{
            	noDatatv.setText("查無此目的地");
            }
		}
		
		loadingLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Builds the child list for one group; a missing field aborts the whole group, which then has
	 * a group title but no entry in childData.
	 */
	private void getJsonData(JSONObject json,String type,String key){
		try {
			ArrayList<HTFSearchPlaceModel> childList = new ArrayList<HTFSearchPlaceModel>();
			JSONArray array = json.getJSONArray(type);
			
			for(int i=0;i<array.length();i++){
				
				JSONObject tempObj = array.getJSONObject(i);
				HTFSearchPlaceModel model = new HTFSearchPlaceModel();
				model.gid = tempObj.getString("gid");
				model.cname = tempObj.getString("cname");
				model.country = tempObj.getString("country");
				model.city = tempObj.getString("city");
				model.count = tempObj.getString("count");
				model.popular = tempObj.getString("popular");
				model.viewcd = "";
				model.prod = "";
				// viewcd is read only for regions and prod only for hotels; they stay empty
				// strings otherwise.
				if(type.equals("regions")){
					model.viewcd = tempObj.getString("viewcd");
				}else if(type.equals("searchHotels")){
					model.prod = tempObj.getString("prod");
				}
	
				childList.add(model);
			}
			
			childData.put(key, childList);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ReduceOutOfMemory rm = new ReduceOutOfMemory();
	    rm.unbindDrawables(findViewById(R.id.search_place_layout));
	  
	    System.gc();
	}
}
