package com.valnelor.product.ticket;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.apiclient.IApiView;
import com.valnelor.apiclient.RestApiIndicator;
import com.valnelor.apiclient.RestTicketServiceAPI;
import com.valnelor.common.searchPlace.model.Item;
import com.valnelor.common.webview.WebViewActivity;
import com.valnelor.product.ticket.prod.TicketProdActivity;
import com.valnelor.product.ticket.result.TicketResultsActivity;
import com.valnelor.ticket.TicketMainLargeFragment;
import com.valnelor.ticket.TicketMainMiddleFragment;
import com.valnelor.ticket.TicketMainOnHeadlineSelectedListener;
import com.valnelor.ticket.TicketMainSmallFragment;
import com.valnelor.ticket.TicketMainTopAdFragment;
import com.valnelor.ticket.model.TicketMainModel;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.tool.common.StaticAllValue;
import com.valnelor.tool.common.TrackerEvent;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Home screen of the domestic ticket section: loads the ad payload once, builds one fragment per
 * ad block into a single shared transaction, and routes taps from those fragments through
 * onTypeClick.
 */
public class TicketMainActivity extends EzActivity implements
	IApiView, TicketMainOnHeadlineSelectedListener{
	//find view
	private EditText keywords;
	private ImageView searchDelete;
	private FrameLayout searchbtn;
	private LinearLayout searchLayout, onlyTextLayout, largeLayout, middleLayout, smallLayout;

	private RestApiIndicator restApiIndicator;

	private TicketMainModel adModel;
	/**
	 * One transaction is opened in onCreate and collects every ad fragment added in getJson; it is
	 * committed only once, in getJson, so it must not be reused after that commit.
	 */
	private FragmentTransaction fragmentTransaction;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue;
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				retValue = true;
				break;
			default:
				retValue = super.onOptionsItemSelected(item);
				break;
		}
		return retValue;
	}

	@Override
	public void onResume() {
		super.onResume();
		// ----TrackerEvent ---//
		TrackerEvent.viewTracker(this, "國內票券 - 首頁");
		// ---Tracker Event END---//
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_main);

		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		restApiIndicator = new RestApiIndicator(this);

		// The stored location is reset to 0.0/0.0 each time this screen is created, so later
		// ticket screens start without a previous position.
		StaticAllValue.localLat = 0.0;
		StaticAllValue.localLng = 0.0;

		init();
		setSearchBar();
		onClick();
		// callApi runs last because its callback fills views that init() looks up.
		callApi();
	}

	private void callApi(){
		showFlipLoadingDialog();

		RestTicketServiceAPI api = new RestTicketServiceAPI();
		// The callback tag "ad" is passed back as apiName; getJson ignores it, so this screen
		// expects exactly one request.
		restApiIndicator.sendApiRequest(1, restApiIndicator.useGet(), restApiIndicator.getJsonObjectType(), api.getTicketMainAd(), restApiIndicator.getRestApiCallback("ad"), null);
	}

	@Override
	public void getJson(Object json, String apiName) {
		// A null payload means the request failed or returned nothing; the search bar is hidden
		// because performSearch reads adModel, which would still be null.
		if(json != null){
			Gson gson = new Gson();
			adModel = gson.fromJson(json.toString(), TicketMainModel.class);

			if(adModel.getSearchHint() != null) keywords.setHint(adModel.getSearchHint());
			setOnlyTextAd(adModel.getTopAd());
			setLargeAd(adModel.getLargeAd());
			setMiddleAd(adModel.getMiddleAd());
			setSmallAd(adModel.getSmallAd());

			// All ad fragments are committed together here; commitAllowingStateLoss lets the
			// response arrive after the activity's state was saved without throwing.
			fragmentTransaction.commitAllowingStateLoss();
			dismissFlipLoadingDialog();
		}else{
			showNoNetWorkOrNoValue(null);
		    searchLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Each block gets a tag ending in its list index, e.g. "TicketOnlyText0", "TicketOnlyText1"; a
	 * fragment already restored under that tag is not added twice.
	 */
	private void setOnlyTextAd(ArrayList<TicketMainModel.AdType> onlyTextAd){
		if(onlyTextAd != null){
			onlyTextLayout.setVisibility(View.VISIBLE);

			for(int i=0; i<onlyTextAd.size(); i++){
				TicketMainModel.AdType model = onlyTextAd.get(i);
				if(getSupportFragmentManager().findFragmentByTag("TicketOnlyText"+i) == null){
					TicketMainTopAdFragment fragment = new TicketMainTopAdFragment();

					Bundle bundle = new Bundle();
					bundle.putString("title", model.getTitle());
					bundle.putString("icon", model.getIcon());
					// The index goes to the fragment as "block", so the tag and the block number
					// stay aligned.
					bundle.putInt("block", i);
					bundle.putSerializable("adList", model.getAdList());
					fragment.setArguments(bundle);

					fragmentTransaction.add(onlyTextLayout.getId(), fragment, "TicketOnlyText"+i);

				}
			}
		}else{
			onlyTextLayout.setVisibility(View.GONE);
		}
	}

	private void setLargeAd(TicketMainModel.AdType largeAd) {
		if(largeAd != null){
			largeLayout.setVisibility(View.VISIBLE);

			if(getSupportFragmentManager().findFragmentByTag("TicketLargeFragment") == null){
				TicketMainLargeFragment fragment = new TicketMainLargeFragment();

				Bundle bundle = new Bundle();
				bundle.putSerializable("large", largeAd);
				fragment.setArguments(bundle);

				fragmentTransaction.add(largeLayout.getId(), fragment, "TicketLargeFragment");

			}

		}else{
			largeLayout.setVisibility(View.GONE);
		}

	}

	private void setMiddleAd(ArrayList<TicketMainModel.AdType> middleAd) {
		if(middleAd != null){
			middleLayout.setVisibility(View.VISIBLE);

			for(int i=0; i<middleAd.size(); i++) {
				if (getSupportFragmentManager().findFragmentByTag("TicketMiddleAdFragment" + i) == null){
					TicketMainMiddleFragment fragment = new TicketMainMiddleFragment();

					Bundle bundle = new Bundle();
					bundle.putString("title", middleAd.get(i).getTitle());
					bundle.putSerializable("adList", middleAd.get(i).getAdList());
					// Every middle block gets the full city and type lists so its "more" screen
					// can open results with the same filters.
					bundle.putSerializable("cityList", adModel.getCity());
					bundle.putSerializable("typeList", adModel.getTktType());
					fragment.setArguments(bundle);

					fragmentTransaction.add(middleLayout.getId(), fragment, "TicketMiddleAdFragment" + i);
				}
			}

		}else{
			middleLayout.setVisibility(View.GONE);
		}
	}

	private void setSmallAd(TicketMainModel.AdType smallAd) {
		if(smallAd != null){
			smallLayout.setVisibility(View.VISIBLE);

			TextView title = (TextView) findViewById(R.id.ticket_main_small_title);
			TextView qty = (TextView) findViewById(R.id.ticket_main_small_qty);
			LinearLayout scrollViewLayout = (LinearLayout) findViewById(R.id.ticket_main_small_scrollview_item);

			// Unlike the other blocks, this one indexes into the ad's own item list and assumes
			// getAdList() is non-null.
			for(int i=0; i<smallAd.getAdList().size(); i++){
				if(getSupportFragmentManager().findFragmentByTag("TicketSmallAdFragment" + i) == null) {
					TicketMainSmallFragment fragment = new TicketMainSmallFragment();

					Bundle bundle = new Bundle();
					bundle.putSerializable("item", smallAd.getAdList(i));
					// Block codes are one-based: the first small item is "S_1", the third "S_3".
					bundle.putString("blockCd", "S_"+(i+1));
					fragment.setArguments(bundle);

					fragmentTransaction.add(scrollViewLayout.getId(), fragment, "TicketSmallAdFragment" + i);
				}
			}

			//設定文字
			title.setText(smallAd.getTitle());
			// The count shows every item in the list, including ones whose fragment was restored
			// rather than newly added.
			qty.setText("" + smallAd.getAdList().size());

		}else{
			smallLayout.setVisibility(View.GONE);
		}
	}

	private void setSearchBar() {
		//輸入關鍵字事件
		TextWatcher editSearchWatcher = new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear icon is shown only while the field has text.
				if (s.toString().equals("")){
					searchDelete.setVisibility(View.GONE);
				}else{
					searchDelete.setVisibility(View.VISIBLE);
				}
			}

			public void afterTextChanged(final Editable s) {
			}
		};

		keywords.addTextChangedListener(editSearchWatcher);

		searchDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!keywords.getText().toString().equals("")) keywords.setText("");
			}
		});
	}


	private void onClick() {
		searchbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performSearch();
			}
		});

		keywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the keyboard's search action triggers a search; other actions return false
				// and keep their default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					performSearch();
					handled = true;
				}
				return handled;
			}
		});

	}

	private void performSearch() {
		// Concatenating with "" turns the Editable into a String.
		Intent it = resultsIntent("" + keywords.getText(), null);
		//---google analytics  tracking--
		TrackerEvent.eventTracker(this, "國內票券", "國內票券_首頁_關鍵字", ""+keywords.getText());
		startActivity(it);
	}

	/**
	 * The ticket results page searches a keyword, or without one a destination code.
	 */
	private Intent resultsIntent(String keyword, String destinationCode) {
		Item item = new Item();
		if (keyword != null && keyword.length() > 0) {
			item.keywords = keyword;
			item.name = keyword;
		} else {
			item.code = destinationCode;
		}
		Intent intent = new Intent(TicketMainActivity.this, TicketResultsActivity.class);
		intent.putExtra("item", item);
		return intent;
	}


	private void init() {
		//search bar
		keywords = (EditText) findViewById(R.id.ticket_main_filter_keywords);
		searchbtn = (FrameLayout) findViewById(R.id.ticket_main_filter_search);
		searchDelete =  (ImageView) findViewById(R.id.ticket_main_filter_delete);
		searchLayout = (LinearLayout) findViewById(R.id.ticket_main_search_layout);
		onlyTextLayout = (LinearLayout) findViewById(R.id.ticket_main_only_text_layout);

		largeLayout = (LinearLayout) findViewById(R.id.ticket_main_large_layout);
		middleLayout = (LinearLayout) findViewById(R.id.ticket_main_middle_layout);
		smallLayout = (LinearLayout) findViewById(R.id.ticket_main_small_layout);
	}


	@Override
	public void onTypeClick(String prodName, String blockCd, String type, TicketMainModel.PressData data) {
		//blockCd_prodName_detail
		String gaString = blockCd+"_"+prodName+"_";

		if(type.equals("WEB")){
			Intent intent = new Intent(TicketMainActivity.this, WebViewActivity.class);
			intent.putExtra("url", data.getUrl());
			intent.putExtra("parent", "tkt");
			intent.putExtra("title", "ticket");

			gaString += data.getUrl();
			TrackerEvent.eventTracker(this, "國內票券", "國內票券_首頁_網頁", gaString);
			startActivity(intent);
		}else if(type.equals("PROD")){
			Intent intent = new Intent(TicketMainActivity.this, TicketProdActivity.class);
			intent.putExtra("prodNo", data.getProdNo());

			gaString += data.getProdNo();
			TrackerEvent.eventTracker(this, "國內票券", "國內票券_首頁_商品資訊", gaString);
			startActivity(intent);
		}else if(type.equals("LIST")){
			Intent intent = resultsIntent(data.getKeywords(), data.getCity());

			gaString += "keywords="+data.getKeywords()+"&tag="+data.getTag()+"&city="+data.getCity()+"&ticket="+data.getTicket();
			TrackerEvent.eventTracker(this, "國內票券", "國內票券_首頁_結果列", gaString);
			startActivity(intent);
		}else if(type.equals("TITLE")){
			Intent intent = resultsIntent(prodName, null);
			TrackerEvent.eventTracker(this, "國內票券", "國內票券_首頁_分類", prodName);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The request helper is released before the views are unbound so a late response does not
		// touch torn-down views.
		restApiIndicator.onDestroy();
		ReduceOutOfMemory reduceOutOfMemory = new ReduceOutOfMemory();
		reduceOutOfMemory.unbindDrawables(findViewById(R.id.ticket_main_allview));
		System.gc();
	}
}
