package com.valnelor.payment;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnelor.R;
import com.valnelor.apiclient.IApiView;
import com.valnelor.apiclient.RestApiIndicator;
import com.valnelor.apiclient.RestPaymentServiceAPI;
import com.valnelor.home.EzHomeBottomNavigationActivity;
import com.valnelor.common.OrderDeatailModel;
import com.valnelor.common.webview.WebViewActivity;
import com.valnelor.tool.Log;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.tool.common.TrackerEvent;
import com.valnelor.tool.dialog.ConfirmDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PMTMethodActivity extends EzActivity implements IApiView,
		ConfirmDialogFragment.OnHeadlineSelectedListener {

	private RelativeLayout allView;
	private RestApiIndicator restApiIndicator;
	private OrderDeatailModel orderModel;
	private TextView moneyText;
	private Button attentionButton;
	private Button waitButton;
	private Button nextButton;
	private LinearLayout dividell;
	private LinearLayout addPayOnell;
	private LinearLayout addPayOtherll;
	/**
	 * "0" means nothing chosen yet; the next button refuses to proceed until a row click sets a
	 * pay_choice.
	 */
	private String payMethod = "0";
	private String parentStyle;
	private ArrayList<HashMap> items = new ArrayList<HashMap>();

	@Override
	public void decide(boolean confirm, String type) {
		if (confirm == true) {
			Intent intent = new Intent(this, EzHomeBottomNavigationActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.guide_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		if (item.getItemId() == android.R.id.home) {
			this.finish();
			result = true;
		} else
			result = super.onOptionsItemSelected(item);
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		TrackerEvent.viewTracker(this, "分期方式");
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pmt_order_method);
		restApiIndicator = new RestApiIndicator(this);
		orderModel = (OrderDeatailModel) getIntent().getSerializableExtra(
				"orderModel");
		parentStyle = getIntent().getStringExtra("parent");

		ActionBar actionBar = getActionBar();
		// parentStyle comes from the launching intent and is dereferenced without a null check, so
		// callers must always pass "parent".
		if (parentStyle.equals("mbr")) {

			boolean Xmas = getIntent().getBooleanExtra("Xmas", false);
			if (Xmas) {
				actionBar.setLogo(R.drawable.btn_marketing_member_on_xmas);
			} else {
				actionBar.setLogo(R.drawable.ic_logo_member);
			}
		} else if (parentStyle.equals("fl")) {
			actionBar.setLogo(R.drawable.ic_logo_plane);
		} else if (parentStyle.equals("fltw")) {
			actionBar.setLogo(R.drawable.ic_logo_twplane);
		} else if (parentStyle.equals("ht")) {
			actionBar.setLogo(R.drawable.ic_logo_bed);
		} else if (parentStyle.equals("frn")) {
			actionBar.setLogo(R.drawable.ic_logo_pass);
		} else if (parentStyle.equals("htf")) {
			actionBar.setLogo(R.drawable.ic_logo_hotel);
		} else if (parentStyle.equals("tw")) {
			actionBar.setLogo(R.drawable.ic_logo_bus);
		} else if (parentStyle.equals("ucar")) {
			actionBar.setLogo(R.drawable.ic_logo_ucar);
		} else if (parentStyle.equals("tkt")) {
			actionBar.setLogo(R.drawable.ic_logo_ticket);
		}

		// Only the member flow keeps the up button; other flows follow an order that already
		// exists and must leave through the confirm dialog.
		if (!parentStyle.equals("mbr")) {
			getActionBar().setDisplayHomeAsUpEnabled(false);
			getActionBar().setHomeButtonEnabled(false);
		}

		// init must run before callApi and setValue because both use the views it looks up.
		init();
		callApi();
		setValue();
	}

	/**
	 * Rows with pay_installments "1" go to the single-payment list, all others to the installment
	 * list, keeping the sorted order within each list.
	 */
	private void addView() {

		for (int i = 0; i < items.size(); i++) {
			HashMap map = items.get(i);
			if (map.get("pay_installments").equals("1")) {
				View payView = getLayoutInflater().inflate(
						R.layout.pmt_installments_one, null);
				LinearLayout allll = (LinearLayout) payView
						.findViewById(R.id.payment_method_all);
				TextView payTitletv = (TextView) allll.getChildAt(1);
				payTitletv.setText(map.get("trade_msg").toString());
				addPayOnell.addView(payView);

			} else {
				View payView = getLayoutInflater().inflate(
						R.layout.pmt_installments_other, null);

				TextView payTitletv = (TextView) payView
						.findViewById(R.id.payment_method_divide_title);
				TextView payBanktv = (TextView) payView
						.findViewById(R.id.payment_method_divide_bank);

				payTitletv.setText(map.get("trade_msg").toString());
				ArrayList stringlist = (ArrayList) map.get("bank_name");
				String bankstr = "";
				// Joins bank names with "、", e.g. [A, B, C] gives "A、B、C"; an empty list gives "".
				for (int j = 0; j < stringlist.size(); j++) {
					if (j == 0) {
						bankstr += stringlist.get(j).toString();
					} else {
						bankstr += "、" + stringlist.get(j).toString();
					}

				}
				payBanktv.setText(bankstr);
				addPayOtherll.addView(payView);
			}

		}
		setClick();
	}

	/**
	 * Each list holds only its own kind of row, so count tracks how many rows of the other kind
	 * precede i; i - count is then the child index inside the list being wired.
	 */
	private void setClick() {
		int childOneCount = addPayOnell.getChildCount();
		if (childOneCount > 0) {
			int count = 0;
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).get("pay_installments").toString()
						.equals("1")) {
					// 設定回傳的參數
					setImgClick(childOneCount, addPayOnell, addPayOtherll, i,
							count);
				} else {
					count++;
				}

			}
		}
		int childOtherCount = addPayOtherll.getChildCount();
		if (childOtherCount > 0) {
			int count = 0;
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).get("pay_installments").toString()
						.equals("1")) {
					count++;
				} else {
					// 設定回傳的參數
					setImgClick(childOtherCount, addPayOtherll, addPayOnell, i,
							count);
				}
			}
		} else {
			// With no installment rows the whole installment section is hidden.
			dividell.setVisibility(View.GONE);
		}
		attentionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent;
				intent = new Intent(view.getContext(), WebViewActivity.class);
				intent.putExtra("parent", parentStyle);
				intent.putExtra("title", "分期注意事項");
				intent.putExtra("url",
						"https://www.travel-site.example/event/creditcard/new_index.htm");
				startActivity(intent);
			}

		});

		waitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent;
				intent = new Intent(view.getContext(), PMTResultActivity.class);
				intent.putExtra("parent", parentStyle);
				intent.putExtra("result", "laterPay");
				intent.putExtra("orderModel", orderModel);
				boolean Xmas = getIntent().getBooleanExtra("Xmas", false);
				intent.putExtra("Xmas", Xmas);
				startActivity(intent);
			}

		});
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (payMethod.equals("0")) {
					Toast.makeText(view.getContext(), "請選擇付款方式",
							Toast.LENGTH_SHORT).show();
				} else {

					Intent intent;
					intent = new Intent(view.getContext(),
							PMTOrderPaymentActivity.class);
					intent.putExtra("payChoice", payMethod);
					intent.putExtra("payModeChoice", payMethod);
					intent.putExtra("orderNo", orderModel.orderNo);
					intent.putExtra("parent", parentStyle);
					intent.putExtra("orderModel", orderModel);
					boolean Xmas = getIntent().getBooleanExtra("Xmas", false);
					intent.putExtra("Xmas", Xmas);
					startActivity(intent);
				}
			}

		});

	}

	private void setImgClick(final int childCount,
			final LinearLayout clickViewll, final LinearLayout nonClickViewll,
			int i, int count) {

		// For example, with items [one, other, one], the second "one" has i = 2 and count = 1, so
		// it is child 1 of the single-payment list.
		View childView = clickViewll.getChildAt(i - count);
		final ImageView img = (ImageView) childView
				.findViewById(R.id.payment_method_divide_checkbox);
		final String payChoice = items.get(i).get("pay_choice").toString();

		// A click records this row's pay_choice, clears the check mark on every row of both lists,
		// then marks only this row, so exactly one row shows as chosen.
		childView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				payMethod = payChoice;
				forAllChildImg(childCount, clickViewll);
				press(img);
				if (nonClickViewll.getChildCount() > 0) {
					forAllChildImg(nonClickViewll.getChildCount(),
							nonClickViewll);
				}
			}
		});
	}

	private void forAllChildImg(int childCount, LinearLayout addPayViewll) {
		for (int j = 0; j < childCount; j++) {
			View childView = addPayViewll.getChildAt(j);
			final ImageView imgCheck = (ImageView) childView
					.findViewById(R.id.payment_method_divide_checkbox);
			nonPress(imgCheck);
		}
	}

	private void press(ImageView img) {
		img.setBackgroundResource(R.drawable.ic_check_green);
	}

	private void nonPress(ImageView img) {
		img.setBackgroundResource(R.drawable.ic_check_gray);
	}

	private void setValue() {
		// Formats the amount with thousands separators, e.g. 12345 shows as "12,345".
		moneyText.setText(String.format("%,d", orderModel.inNeedAmt));
	}

	/**
	 * The content stays hidden behind the loading dialog until getJson has built the rows.
	 */
	private void callApi() {
		allView.setVisibility(View.GONE);
		showFlipLoadingDialog();
		RestPaymentServiceAPI paymentServiceApi = new RestPaymentServiceAPI();
		this.restApiIndicator.sendApiRequest(1,
				restApiIndicator.usePost(), restApiIndicator.getJsonObjectType(),
				paymentServiceApi.postBankPayChoice(orderModel.orderNo),
				restApiIndicator.getRestApiCallback("bank"),
				restApiIndicator.getCustomerMap(getBaseContext()));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void getJson(Object json, String type) {
		// A null response means the request failed; the loading dialog stays up and backToHome
		// only changes how its back key behaves.
		if (json == null) {

			showNoNetWorkOrNoValue(null);
			backToHome();
			return;
		}
		Log.e("json", json + "");
		try {
			JSONObject jsonObject;
			jsonObject = (JSONObject) json;
			for (int i = 0; jsonObject.names() != null && i < jsonObject.names().length(); i++) {
				HashMap map = new HashMap();
				ArrayList sslList = new ArrayList();
				ArrayList nameList = new ArrayList();
				String inParay = null, payChoice = null, trade = null;
				String jsonObjname = jsonObject.names().getString(i);
				JSONArray jsonArray;
				// Every top-level key must map to a JSONArray; any other value throws
				// ClassCastException, which the JSONException handler does not catch.
				jsonArray = (JSONArray) jsonObject.get(jsonObjname);
				if (jsonArray.length() != 0) {
					// Banks are collected from every element, but pay_installments, pay_choice and
					// trade_msg keep only the last element's values, so one group's elements are
					// assumed to share them.
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject childJSONObject = (JSONObject) jsonArray
								.get(j);
						sslList.add(childJSONObject.getString("ssl_src"));
						nameList.add(childJSONObject.getString("bank_name"));
						inParay = childJSONObject.getString("pay_installments");
						payChoice = childJSONObject.getString("pay_choice");
						trade = childJSONObject.getString("trade_msg");
					}
					map.put("ssl_src", sslList);
					map.put("bank_name", nameList);
					map.put("pay_installments", inParay);
					map.put("pay_choice", payChoice);
					map.put("trade_msg", trade);
					items.add(map);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (items.size() >= 2) {
			// Bubble sort ascending by pay_installments, so "1" rows come first; it is stable, so
			// equal values keep the order the keys came in.
			for (int i = items.size() - 1; i >= 0; i--) { // 进行排序趟数 N-1
															// 趟
				for (int j = 0; j < i; j++) { // 每趟多少次数进行
					// pay_installments must be an integer string, otherwise parseInt throws
					// NumberFormatException here.
					int front = Integer.parseInt(items.get(j)
							.get("pay_installments").toString());
					int end = Integer.parseInt(items.get(j + 1)
							.get("pay_installments").toString());
					if (front > end) {
						HashMap<String, Object> temp = items.get(j);
						items.set(j, items.get(j + 1));
						items.set((j + 1), temp);
					}
				}
			}
		}

		// With no usable groups the screen stays hidden and the user is steered back home.
		if (items.size() > 0) {

			addView();
			allView.setVisibility(View.VISIBLE);
			dismissFlipLoadingDialog();
		} else {

			showNoNetWorkOrNoValue(null);
			backToHome();
			return;
		}

	}

	private void init() {
		allView = (RelativeLayout) findViewById(R.id.payment_method_relativelayout);
		addPayOtherll = (LinearLayout) findViewById(R.id.payment_method_list);
		addPayOnell = (LinearLayout) findViewById(R.id.payment_method_one_list);
		moneyText = (TextView) findViewById(R.id.payment_method_money);
		attentionButton = (Button) findViewById(R.id.payment_method_attention_btn);
		waitButton = (Button) findViewById(R.id.payment_method_wait_btn);
		nextButton = (Button) findViewById(R.id.payment_method_next_btn);
		dividell = (LinearLayout) findViewById(R.id.payment_method_installments);
	}

	public void showDeleteDialog(String title, String context) {
		ConfirmDialogFragment fm = new ConfirmDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("context", context);
		bundle.putString("type", "");
		fm.setArguments(bundle);
		fm.show(getSupportFragmentManager(), "ab");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Outside the member flow the order already exists, so back asks for confirmation
			// before leaving for the home screen.
			if (!parentStyle.equals("mbr")) {
				showDeleteDialog("提醒您", "訂單已經成立，如果有任何問題請與客服聯繫，確定要返回首頁嗎？");
				result = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
		} else {

			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Makes back on the still-showing loading dialog behave like onKeyDown, reacting on key
	 * release rather than on press.
	 */
	private void backToHome() {
		this.getFlipLoadingDialog().getDialog()
				.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK
								&& event.getAction() != KeyEvent.ACTION_DOWN) {
							if (!parentStyle.equals("mbr")) {
								showDeleteDialog("提醒您",
										"訂單已經成立，如果有任何問題請與客服聯繫，確定要返回首頁嗎？");
								return true;
							} else {
								return false;
							}

						} else {
							return false;
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		restApiIndicator.onDestroy();

		// Releases drawables under the root layout when the activity is torn down, together with
		// the indicator's own cleanup.
		new ReduceOutOfMemory().unbindDrawables(findViewById(R.id.payment_method_relativelayout));
		System.gc();
	}
}
