package com.valnelor.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.valnelor.R;
import com.valnelor.apiclient.IApiView;
import com.valnelor.apiclient.RestApiIndicator;
import com.valnelor.apiclient.RestOrderServiceAPI;
import com.valnelor.common.ApplicationController;
import com.valnelor.common.webview.WebViewMemberActivity;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.StaticContentUrl;
import com.valnelor.tool.common.VersionDetect;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the order list; the "order" argument (0, 1, 2) picks the order type "pay", "go" or
 * "past" and the tab it belongs to.
 */
public class MBROrdersFragment extends Fragment implements IApiView {

	// view use
	private FrameLayout footer;
	private View rootView;
	private ListView list;
	private MBROrdersListAdapter adapter;
	private VersionDetect versionDetect;
	// data
	private ArrayList<HashMap> items = new ArrayList<HashMap>();
	// flags
	private boolean isVisible;
	private boolean isLoadData = false;
	private boolean isMoreData = true;
	// other use
	private RestApiIndicator restApiIndicator;
	// from activity use
	private int atPage, index;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		// Loads only when the page becomes visible and holds nothing yet, so revisiting a tab
		// keeps its loaded items. restApiIndicator is created here, so no request can be sent
		// before the page has first been shown.
		if (isVisibleToUser && items.size() == 0) {
			restApiIndicator = new RestApiIndicator(this);
			// load the first page of orders
			atPage = 0;
			// 控制下載資料時之loading dialog
			showFlipLoadingDialog();
			callApi();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_mbr_orders, container,
				false);

		versionDetect = new VersionDetect();
		index = this.getArguments().getInt("order");
		setListView();
		if (isVisible && atPage == 0 && restApiIndicator != null) {
			showFlipLoadingDialog();
			callApi();
		}
		return rootView;
	}

	private void setListView() {
		list = (ListView) rootView.findViewById(R.id.mbr_orders_list);

		footer = (FrameLayout) getActivity().getLayoutInflater().inflate(
				R.layout.view_loading, list, false);
		ImageView lr = (ImageView) footer.findViewById(R.id.loading_rotation);
		list.addFooterView(footer);

		Animation anim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.loading_rotation);
		lr.startAnimation(anim);

		/**
		 * 增加list header，高度設為gray_space值
		 */

		View header = new View(getActivity());
		header.setBackgroundColor(versionDetect.getColor(getContext(),
				R.color.bg_gray));
		header.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, ApplicationController
						.getInstance().getResources()
						.getDimensionPixelSize(R.dimen.gray_space)));
		list.addHeaderView(header);

		// set item click handler
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the gray header view, so list positions are offset by one from
				// items.
				if (position != 0 && position <= items.size()) {
					Intent intent;
					// The fallback branch indexes items too, so with an empty list it would not
					// reach the web view.
					if (null != items && items.size() != 0) {
						intent = new Intent(getActivity(),
								MBROrderDetailActivity.class);
						intent.putExtra("orderNo", items.get(position - 1)
								.get("orderNo").toString());
						intent.putExtra("orderDt", items.get(position - 1)
								.get("orderDt").toString());
						intent.putExtra("Xmas", getActivity().getIntent()
								.getBooleanExtra("Xmas", false));
						intent.putExtra("orderNo", items.get(position - 1)
								.get("orderNo").toString());
						intent.putExtra("listType", index);
					} else {
						// 取得訂單號
						String orderNo = items.get(position - 1).get("orderNo")
								.toString();
						// if there is no order data, webview to mbr site
						String token = restApiIndicator
								.getCusData(getContext(), "token");
						intent = new Intent(getActivity(),
								WebViewMemberActivity.class);
						intent.putExtra("parent", "mbr");
						intent.putExtra("url",
								new StaticContentUrl().getMbrCookiesProd(
										orderNo, token));
					}
					startActivity(intent);
				}
			}
		});

		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			// Requests the next page once the last row, the loading footer included, is visible;
			// isLoadData blocks repeat requests until getJson answers.
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// load next page when the list end is reached
				if (isLoadData == false && items.size() > 0 && isMoreData) {
					if (firstVisibleItem + visibleItemCount == totalItemCount) {
						isLoadData = true;
						callApi();
					}
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only the history tab reloads after a returning activity reports RESULT_OK.
		if (resultCode == Activity.RESULT_OK
				&& index == 2) {
			showFlipLoadingDialog();
			// 將目前資料清除，重新顯示第一頁資料
			atPage = 1;
			isMoreData = true;
			if (list.getFooterViewsCount() == 0) {
				list.addFooterView(footer);
			}
			adapter = null;
			list.setAdapter(adapter);
			items.clear();

			Handler handler = new Handler();
			// The reload waits 500 ms before requesting.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					apiRequest("past", atPage);
				}
			}, 500);
		}
	}

	private void callApi() {
		if (getActivity() != null) {
			atPage++;
			if (index == 0) {
				apiRequest("pay", atPage);
			} else if (index == 1) {
				apiRequest("go", atPage);
			} else if (index == 2) {
				apiRequest("past", atPage);
			}
		}
	}

	/**
	 * Pages start at 1 and grow by one per call to callApi.
	 */
	private void apiRequest(String orderType, int pages) {
		RestOrderServiceAPI api = new RestOrderServiceAPI();
		restApiIndicator.sendApiRequest(2,
				restApiIndicator.usePost(),
				restApiIndicator.getJsonArrayType(),
				api.getOrders(orderType, pages),
				restApiIndicator.getRestApiCallback("orders"),
				restApiIndicator.getCustomerMap(getContext()));
	}

	@Override
	public void getJson(Object json, String apiName) {
		if (json != null) {
			try {
				JSONArray jsonArray = (JSONArray) json;

				// Each order must carry orderNo, orderDt and prodDesc; a missing one throws, stops
				// the loop and shows the no-data message, keeping rows already added.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = (JSONObject) jsonArray.get(i);
					HashMap map = new HashMap();
					map.put("orderNo", obj.getString("orderNo"));
					map.put("orderDt", obj.getString("orderDt"));
					map.put("prodDesc", obj.getString("prodDesc"));
					if (obj.has("tags")) {
						map.put("tags", obj.getString("tags"));
					}
					if (index == 0) {
						map.put("type", "pay");
					} else if (index == 1) {
						map.put("type", "go");
					} else if (index == 2) {
						map.put("type", "past");
					}
					items.add(map);
				}
			} catch (JSONException e) {
				showNoNetWorkOrNoValue();
				e.printStackTrace();
			}

			// The adapter is built on the first non-empty result and later pages only notify it,
			// since it holds the same items list.
			if (adapter == null && items.size() != 0) {
				if (getActivity() != null) {
					adapter = new MBROrdersListAdapter(getActivity(),
							R.layout.list_style_subtitle_single, items);
					list.setAdapter(adapter);
				}
			} else {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			if (isVisible) {
				dismissFlipLoadingDialog();
			}
			isLoadData = false;
		} else {
			// api回傳若無資料，會取null
			isMoreData = false;
			if (atPage != 1) {
				list.removeFooterView(footer);
			}
			showNoNetWorkOrNoValue();
		}
	}

	private void showNoNetWorkOrNoValue() {
		if (getActivity() != null) {
			((EzActivity) getActivity()).showNoNetWorkOrNoValue("mbr");
		}
	}

	private void showFlipLoadingDialog() {
		if (getActivity() != null) {
			((MBROrdersActivity) getActivity()).showFlipLoadingDialog();
		}
	}

	private void dismissFlipLoadingDialog() {
		if (getActivity() != null) {
			((MBROrdersActivity) getActivity()).dismissFlipLoadingDialog();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (restApiIndicator != null) {
			restApiIndicator.onDestroy();
		}
	}
}
