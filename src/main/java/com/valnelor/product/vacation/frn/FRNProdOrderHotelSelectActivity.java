package com.valnelor.product.vacation.frn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.product.vacation.frn.model.prodinfodetail.HtlInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class FRNProdOrderHotelSelectActivity extends BaseActivity{

	public LinearLayout roomContainer;
	public TextView hotelNameView;
	public TextView confirmButton;

	public ArrayList<Integer> personNoList;
	/**
	 * Running count of selected people, not counting age code "394". It is checked against
	 * allotQty.
	 */
	public int totalSelected;/* 目前有選多少房型與人數*/
	public int allotQty;/* 該團還剩多少名額*/
	public ArrayList<Integer> prices = new ArrayList<>();
	public ArrayList<Integer> discounts = new ArrayList<>();
	public ArrayList<HtlInfo> htlInfoList;

	public TextView allotQtyView;

	public HashMap<String, String> ageLabels;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frn_prod_order_hotel);
		initToolbar("入住人數");

		init();

		initAgeLabels();

		if(getIntent().hasExtra("htlInfoList")){
			htlInfoList = (ArrayList<HtlInfo>) getIntent().getSerializableExtra("htlInfoList");
		} else {
			htlInfoList = new ArrayList<>();
		}

		if(getIntent().hasExtra("personNoList")) {
			personNoList = (ArrayList<Integer>) getIntent().getSerializableExtra("personNoList");
		} else {
			personNoList = new ArrayList<>();
		}

		allotQty = getIntent().getIntExtra("allotQty", 0);
		allotQtyView.setText("" + allotQty);

		hotelNameView.setText(getIntent().getStringExtra("hotelName"));

		// A missing personNoList entry leaves qty at -1, and addRoomRow then appends a default
		// value.
		for(int i = 0; i < htlInfoList.size(); i++) {
			HtlInfo htlInfo = htlInfoList.get(i);
			int qty = -1;
			try {
				qty = personNoList.get(i);
			} catch (IndexOutOfBoundsException e) {

			}

			addRoomRow(i, qty, htlInfo.getCond2TypeName(), htlInfo.getCond3TypeName(), htlInfo.getEzPrice(), htlInfo.getCond2Type(), htlInfo.getCond3Type(), htlInfo.getDiscount());
		}

		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(personNoList.size() > 0 && htlInfoList.size() > 0) {
					String htlName = "";
					String htlCount = "";
					Intent i = new Intent();
					int totalPrice = 0;
					int discountTotal = 0;
					int totalNum = 0;
					int bedCount = 0;
					int childCount = 0;
					// prices, discounts and htlInfoList are indexed in the same order as
					// personNoList, because addRoomRow appends one of each per row.
					for(int idx = 0; idx < personNoList.size(); idx++) {
						totalNum += personNoList.get(idx);
						totalPrice += personNoList.get(idx) * prices.get(idx);
						discountTotal += personNoList.get(idx) * discounts.get(idx);
						if(personNoList.get(idx) > 0) {
							htlName += htlInfoList.get(idx).getCond2TypeName() + htlInfoList.get(idx).getCond3TypeName() + "\n";
							htlCount += personNoList.get(idx) + " 人\n";

							// Entries with type "251" count toward childCount, and type "252"
							// entries count toward bedCount.
							if(htlInfoList.get(idx).getCond3Type().equals("251")){
								childCount += personNoList.get(idx);
							}

							if(htlInfoList.get(idx).getCond3Type().equals("252")){
								bedCount += personNoList.get(idx);
							}
						}
					}

					// If any "252" people are chosen, at least two "251" people are required;
					// otherwise the result is blocked.
					if(bedCount > 0 && childCount < 2){
						showAlert2("請選擇正確佔床人數", "佔床人數須兩位以上，才可選擇孩童、 嬰兒不佔床。", null);
						return;
					}

					i.putExtra("people", totalNum);
					i.putExtra("totalPrice", totalPrice);
					i.putExtra("discountTotal", discountTotal);
					i.putExtra("personNum", totalSelected);
					i.putExtra("personNoList", personNoList);
					i.putExtra("peopleText", htlName.replaceAll("\n$", ""));
					i.putExtra("numText", htlCount.replaceAll("\n$", ""));
					// For example, 3 people gives true and 4 gives false.
					i.putExtra("isOddPeople", (totalNum % 2 != 0) ? true : false);

					setResult(Activity.RESULT_OK, i);
					finish();
				}
			}
		});
	}

	public final void initAgeLabels() {
		ageLabels = new HashMap<>();
		ageLabels.put("391", "滿12歲以上");
		ageLabels.put("393", "2-11歲 未滿12歲");
		ageLabels.put("394", "未滿2歲");
	}

	/**
	 * Called once per row, in order. It appends to prices and discounts, and possibly to
	 * personNoList, so idx must equal the current list length.
	 */
	public final void addRoomRow(final int idx, int roomQty, String label, String style, int price, final String age, String ES, int discount){
		LayoutInflater inflater = getLayoutInflater();
		View row = inflater.inflate(R.layout.layout_ez_hotel_room_row, roomContainer, false);

		TextView roomLabelView = (TextView) row.findViewById(R.id.tv_room_label);
		TextView priceView = (TextView) row.findViewById(R.id.tv_price);
		TextView ageLabel = (TextView) row.findViewById(R.id.tv_age_label);

		final TextView qtyView = (TextView) row.findViewById(R.id.tv_qty);
		ImageView minusButton = (ImageView) row.findViewById(R.id.iv_minus);
		ImageView plusButton = (ImageView) row.findViewById(R.id.iv_plus);

		roomLabelView.setText(label + style + "/每人");
		// The price shown includes the discount, but totals use price and discount separately.
		priceView.setText(formatObject(price + discount));
		ageLabel.setText("(" + ageLabels.get(age) + ")");

		minusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int current = Integer.parseInt(qtyView.getText().toString());
				current--;
				// Rows with age "391" cannot go below 1; all other rows cannot go below 0.
				if(age.equals("391") && current < 1){
					return;
				}else if(current < 0){
					return;
				}

				personNoList.set(idx, current);
				qtyView.setText(String.valueOf(current));
				if (!age.equals("394")) {
					totalSelected--;
				}

				if(current <= 0 || (current <= 1 && age.equals("391"))){
					ImageView iv = (ImageView)v;
					iv.setImageResource(R.drawable.minus_gray);
				}
			}
		});

		plusButton.setTag(minusButton);
		plusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int current = Integer.parseInt(qtyView.getText().toString());
				current++;

				// A single row is capped at 10.
				if(current > 10){
					return;
				}
				int tempTotal = totalSelected;

				// 特定年齡不佔人數
				if (!age.equals("394")) {
					tempTotal++;
				}

				// Age "394" never counts toward allotQty, so it can be added past the limit.
				if(tempTotal > allotQty){
					showAlert2("請確認報名人數", "提醒您，嬰兒除外的總報名人數不可大於此團可報名人數，目前此團限制可報" + allotQty + "人", null);
					return;
				}else{
					personNoList.set(idx, current);
					qtyView.setText(String.valueOf(current));

					if (!age.equals("394")) {
						totalSelected++;
					}
					if(current > 0){
						ImageView minusView = (ImageView) v.getTag();
						minusView.setImageResource(R.drawable.minus_blue);
					}
				}
			}
		});

		prices.add(price);
		discounts.add(discount);
		// Default for a new row: 成人 rows start at 2, or 1 if allotQty is under 2, and other rows
		// start at 0. This default is not checked against allotQty.
		if(roomQty == -1){
			if(label.equals("成人")){
				if(allotQty < 2){
					personNoList.add(1);
					roomQty = 1;
				}else{
					personNoList.add(2);
					roomQty = 2;
				}
			}else{
				personNoList.add(0);
			}
		}

		// Preset quantities also add to totalSelected.
		if (roomQty > 0) {
			// 特定年齡不佔人數
			if (!age.equals("394")) {
				totalSelected = totalSelected + roomQty;
			}
			qtyView.setText(roomQty + "");
			minusButton.setImageResource(R.drawable.minus_blue);
		}else{
			qtyView.setText("0");
		}

		roomContainer.addView(row, idx);
	}

	public final void init(){
		roomContainer = (LinearLayout) findViewById(R.id.ll_room_container);
		hotelNameView = (TextView) findViewById(R.id.tv_hotel_name);
		confirmButton = (TextView) findViewById(R.id.tv_confirm);

		allotQtyView = (TextView) findViewById(R.id.tv_allot_qty);
		findViewById(R.id.tv_allot_qty_unit).setVisibility(View.VISIBLE);
	}

}
