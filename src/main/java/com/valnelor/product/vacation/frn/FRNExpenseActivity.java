/*
 * Shows one category of extra-cost options (oths, tkts or vsas, picked by the "type" extra) from a
 * serialized traveler data model, adding one option fragment per group whose type is not "0". The
 * choices pile up in the shared TWExpenseReturnModel singleton, which is seeded here from the
 * intent's "returnData" and "orderFrnProductList" extras. The OK button returns the singleton's
 * contents as the result and then clears it.
 */
package com.valnelor.product.vacation.frn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.product.vacation.frn.model.FRNTravelerDataModel;
import com.valnelor.product.vacation.traveltw.model.TWExpenseReturnModel;

import java.util.ArrayList;

import app.util2.ReduceOutOfMemory;

public class FRNExpenseActivity extends BaseActivity {
	/*
	 * 自費的主頁面，有三個種類 oths(自費) tkts(票券) vsas(簽證) 依照種類把每個項目加到fragment中
	 * 
	 * */
	private ArrayList<FRNTravelerDataModel.ObjectModel> expenseModel;
	/**
	 * Singleton shared with the option fragments, which write selections into it. Only the OK
	 * button clears it; leaving through the home button finishes without clearing.
	 */
	private TWExpenseReturnModel returnData = TWExpenseReturnModel.getInstance();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.guide_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;

		if (item.getItemId() == android.R.id.home) {
			finish();
			ret = true;
		} else {
			ret = super.onOptionsItemSelected(item);
		}

		return ret;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frn_expense);

		// Must run before the copy below, because it is what fills expenseModel; with it null,
		// building newModel would throw.
		setType();

		returnData.setAllDataName(getIntent().getStringArrayListExtra(
				"returnData"));
		returnData
				.setOrderFrnProductList((ArrayList) getIntent()
						.getSerializableExtra("orderFrnProductList"));
		LinearLayout grtMainLayout = (LinearLayout) findViewById(R.id.frn_expense_main_layout);

		Button okBtn = (Button) findViewById(R.id.frn_expense_ok_btn);
		
		// Removing from a copy while iterating the original avoids a
		// ConcurrentModificationException.
		ArrayList<FRNTravelerDataModel.ObjectModel> newModel = new ArrayList<FRNTravelerDataModel.ObjectModel>(
				expenseModel);

		for (FRNTravelerDataModel.ObjectModel model : expenseModel) {
			// Groups of type "0" are dropped, so the index handed to each fragment is its place in
			// the filtered list, not in expenseModel.
			if (model.getType().compareTo("0") == 0) {
				newModel.remove(model);
			}
		}

		// The savedInstanceState check sits in the loop condition because the fragment manager
		// restores fragments on recreation; adding them again would show every group twice.
		for (int i = 0; savedInstanceState == null && i < newModel.size(); i++) {
			getFragmentManager()
					.beginTransaction()
					.add(grtMainLayout.getId(),
							new FRNTravelerOptionFragment().newInstance(
									newModel.get(i), i, getIntent().getStringExtra("type"))).commitAllowingStateLoss();
		}

		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent();

				it.putExtra("allDataName", returnData.getAllDataName());
				it.putExtra("orderFrnProductList", returnData.getOrderFrnProductList());

				setResult(Activity.RESULT_OK, it);
				// Cleared only after its values are copied into the result intent.
				returnData.clearDataName();
				returnData.clearList();
				finish();
			}
		});
	}

	// 判斷是自費項目，票劵商品，或是簽證
	public void setType() {
		// Any type other than "oths" or "tkts" falls through to visas, and a missing "type" extra
		// throws on equals.
		String type = getIntent().getStringExtra("type");
		if (type.equals("oths")) {
			initToolbar("自費項目");
			expenseModel = ((FRNTravelerDataModel) getIntent()
					.getSerializableExtra("expenseModel")).getOths();
		} else if (type.equals("tkts")) {
			initToolbar("票券商品");
			expenseModel = ((FRNTravelerDataModel) getIntent()
					.getSerializableExtra("expenseModel")).getTkts();
		} else {
			initToolbar("簽證");
			expenseModel = ((FRNTravelerDataModel) getIntent()
					.getSerializableExtra("expenseModel")).getVsas();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ReduceOutOfMemory ootm = new ReduceOutOfMemory();
		ootm.unbindDrawables(findViewById(R.id.frn_expense_layout));

		System.gc();
	}
}
