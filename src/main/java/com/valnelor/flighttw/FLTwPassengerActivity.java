package com.valnelor.flighttw;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.valnelor.R;
import com.valnelor.flighttw.fltwobj.FLTwBookingModel;
import com.valnelor.flighttw.fltwobj.FLTwTicketModel;
import com.valnelor.tool.common.CheckCustomerInfo;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.GetDeviceStatus;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.tool.common.TrackerEvent;
import com.valnelor.tool.dialog.AlertMessageDialogFragment;
import com.valnelor.tool.dialog.ListviewDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gathers the data from one passenger fragment per ticket type and checks it, then moves on to
 * contact entry or to the alert screen.
 */
public class FLTwPassengerActivity extends EzActivity implements FLTwPassengerFragment.OnHeadlineSelectedListener,
		ListviewDialogFragment.OnHeadlineSelectedListener {

	private FLTwBookingModel orderModel;
	private FLTwTicketModel flTwTicketModel;
	private boolean boolChange = false;
	private int fc;
	private ScrollView mRootScrollView;
	private int fmCount;
	private int tktIndex;
	private String otherPassportFragmentTag;
	private int alertDialogCount;
	private ArrayList<HashMap> pass;

	/**
	 * Runs once every fragment has reported. Before moving on it checks three rules: no duplicate
	 * personId, at least one passenger aged 12 or over on goDate, and return ticket counts equal
	 * to backTicketTypes.
	 */
	private void showName() {
		boolean haveAdult = false;
		HashSet<String> idSet = new HashSet<>();
		HashMap<String, Integer> backTktMap = new HashMap<>();
		int i;
		for (i = 0; i < pass.size(); i++) {
			HashMap map = pass.get(i);

			idSet.add(map.get("personId").toString());

			ArrayList<String> ticketType = (ArrayList<String>) map.get("ticketType");

			// A two-element ticketType list means its second entry is the return ticket type;
			// those entries are tallied per type.
			if (ticketType.size() == 2) {
				String key = ticketType.get(1);

				if (!backTktMap.containsKey(key)) {
					backTktMap.put(key, 1);
				} else {
					int value = backTktMap.get(key);
					backTktMap.put(key, value + 1);
				}
			}

			int ageLimit = 12;
			String birth = map.get("birthday").toString();
			try {
				if (new CheckCustomerInfo().getAge(birth, flTwTicketModel.goDate, "yyyy-MM-dd") >= ageLimit) {
					haveAdult = true;
				}
			} catch (Exception e) {
				// an unreadable birthday does not count as an adult
			}
		}

		boolean checkBackNoError = true;

		// When no passenger picked a return type, the return-quantity check is skipped and passes.
		if (backTktMap.size() > 0) {
			for (i = 0; i < flTwTicketModel.backTicketTypes.size(); i++) {
				FLTwTicketModel.GoBackTicketTypes backTicket = flTwTicketModel.backTicketTypes.get(i);

				String type = backTicket.type;
				int qty = backTicket.qty;
				int finalQty;

				if (backTktMap.containsKey(type)) {
					finalQty = backTktMap.get(type);
				} else {
					finalQty = 0;
				}

				// Types absent from the tally count as 0, so a type with qty 2 and no selections
				// fails the check.
				if (qty != finalQty) {
					checkBackNoError = false;
				}
			}
		}

		// The size check works because the set drops repeated ids, e.g. 3 passengers with 2
		// distinct ids means a duplicate.
		if (idSet.size() == pass.size()) {
			if (haveAdult) {
				if (checkBackNoError) {
					orderModel.pass = pass;
					Intent intent;
					if (boolChange) {
						intent = new Intent(FLTwPassengerActivity.this, FLTwPassengerAlertActivity.class);
					} else {
						intent = new Intent(FLTwPassengerActivity.this, FLTwOrderContactActivity.class);
					}
					intent.putExtra("booking", orderModel);
					startActivity(intent);
					// Reset so that the next submit chooses its target screen only from that
					// round's flags.
					boolChange = false;
				} else {
					showAlertDialog("請確認回程票種", "回程票種數量不符");
				}
			} else {
				showAlertDialog("請確認資料正確", "旅客至少需有一大人(年滿12歲者)成行");
			}
		} else {
			showAlertDialog("請確認資料正確", "旅客身分證重複");
		}
	}

	@Override
	public void next(HashMap a, ArrayList<String> ticketTagList, boolean bool) {
		// Latched OR: once any fragment reports true in a round, later false reports cannot clear
		// it.
		if (!boolChange) {
			boolChange = bool;
		}
		orderModel.ticketTagList.add(ticketTagList);
		pass.add(a);
		// fc counts down from fmCount; validation runs when the last fragment reports. A fragment
		// that never calls next leaves the round unfinished.
		fc--;
		if (fc == 0) {
			showName();
		}
	}

	@Override
	public void scroll(View ccv, String tag) {
		LinearLayout ll = (LinearLayout) ccv.getParent().getParent();
		int h = ll.getMeasuredHeight();
		// Tags end in the fragment index, so the offset is that index times one passenger block's
		// height, assuming every block is the same height.
		int mod = Integer.parseInt(tag.replace("FLTwPassengerFragment", ""));
		int offset = h * mod;
		if (offset < 0) {
			offset = 0;
		}
		mRootScrollView.smoothScrollTo(0, offset);
	}

	@Override
	public void showSelectOtherDialog(String tag, int index, String[] array) {
		otherPassportFragmentTag = tag;
		tktIndex = index;
		ListviewDialogFragment fm = new ListviewDialogFragment();
		fm.loadMessageData("回程票種", array, tktIndex, "tkt");
		fm.show(getSupportFragmentManager(), "backTkt");
	}

	@Override
	public void selectItem(int selectIndex, String type) {
		if (type.equals("tkt")) {
			tktIndex = selectIndex;
			FLTwPassengerFragment fragment = (FLTwPassengerFragment) getSupportFragmentManager().findFragmentByTag(otherPassportFragmentTag);
			fragment.setOtherPassport(tktIndex);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.guide_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		TrackerEvent.viewTracker(this, "國內機票 - 旅客資料");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fltw_passenger_confirm);
		mRootScrollView = (ScrollView) findViewById(R.id.fltw_passenger_scroll);
		fmCount = 0;
		orderModel = new FLTwBookingModel();
		flTwTicketModel = (FLTwTicketModel) getIntent().getSerializableExtra("data");
		orderModel.flight = flTwTicketModel.flight;
		orderModel.prodName = flTwTicketModel.prodName;
		addPassFragment();
		setClick();
		LinearLayout allView = (LinearLayout) findViewById(R.id.fltw_passenger_allview);
		new GetDeviceStatus().touchToHideKeyoard(this, allView);
	}

	private void setClick() {
		Button okbtn = (Button) findViewById(R.id.fltw_passenger_btn);
		okbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Each press starts a fresh round: the counter, the collected data and the tag
				// lists are reset before the fragments are asked for data.
				fc = fmCount;
				alertDialogCount = 0;
				pass = new ArrayList<>();
				orderModel.ticketTagList = new ArrayList<>();

				for (int j = 0; j < fmCount; j++) {
					// After an alert has been shown, the remaining fragments are not asked for
					// data. fc then never reaches 0, so that round is abandoned.
					if (alertDialogCount == 0) {
						String fragmentTag = "FLTwPassengerFragment" + j;
						FLTwPassengerFragment passengerFragment = (FLTwPassengerFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
						passengerFragment.getPassengerData();
					}
				}
			}
		});
	}

	private void addPassFragment() {
		ArrayList<FLTwTicketModel.TicketTypes> ticketTypes = flTwTicketModel.ticketTypes;

		String bookStr = getSharedPreferences("booking", MODE_PRIVATE).getString("flTwBook", "");

		JSONArray passArray = null;
		boolean isSamePass = false;

		if (!bookStr.equals("")) {
			try {
				JSONObject book = new JSONObject(bookStr);
				passArray = book.getJSONArray("passengers");
				// Saved passengers are prefilled only when their count matches the ticket-type
				// count, so the entries line up by index.
				if (passArray.length() == ticketTypes.size()) {
					isSamePass = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		for (int i = 0; i < ticketTypes.size(); i++) {
			FLTwTicketModel.TicketTypes ticketType = ticketTypes.get(i);
			String tag = "FLTwPassengerFragment" + i;
			// An existing fragment is reused; fmCount is still incremented so that it matches the
			// tags 0 to n-1.
			if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
				FLTwPassengerFragment fragment = new FLTwPassengerFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("number", i + 1);
				bundle.putSerializable("backTicketTypes", flTwTicketModel.backTicketTypes);
				bundle.putSerializable("ticketTypes", ticketType);
				bundle.putSerializable("airline", flTwTicketModel.airline);
				bundle.putString("goDate", flTwTicketModel.goDate);

				if (passArray != null && isSamePass) {
					try {
						bundle.putString("passData", passArray.getJSONObject(i).toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				fragment.setArguments(bundle);
				getSupportFragmentManager().beginTransaction().add(R.id.fltw_passenger_layout, fragment, tag).commitAllowingStateLoss();
			}
			fmCount++;
		}
	}

	@Override
	public void showAlertDialog(String title, String context) {
		// Read by the submit loop to stop asking fragments for data once validation has failed.
		alertDialogCount++;
		AlertMessageDialogFragment fm = new AlertMessageDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("context", context);
		fm.setArguments(bundle);
		fm.show(getSupportFragmentManager(), "ab");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		new ReduceOutOfMemory().unbindDrawables(findViewById(R.id.fltw_passenger_scroll));
		System.gc();
	}
}
