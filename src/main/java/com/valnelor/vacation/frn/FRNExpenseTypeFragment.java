/*
 * Renders one option group: a divider that is hidden for the first group, the group title, and one
 * row per item with its name, a formatted price and a selection dot. Selection state lives in two
 * places. One is the Boolean tag on each row's dot ImageView. The other is the shared
 * TWExpenseReturnModel, where setPress adds or removes a key built from group position, item index
 * and part name, plus a map of part number, choice type and cond1 type. On creation, rows whose
 * key is already in the singleton are drawn as selected, then setPressType applies the group
 * type's click rules.
 */
package com.valnelor.vacation.frn;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.vacation.frn.model.FRNTravelerDataModel;
import com.valnelor.product.vacation.traveltw.model.TWExpenseReturnModel;

import java.util.HashMap;

public class FRNExpenseTypeFragment extends Fragment {

	/**
	 * 
	 * 一個項目類別 : 分隔線、標題 title、子選項 layout .
	 * 每個子選項有標題、價格與 itemPress : 圈選項目的狀態
	 * 
	 */

	private TWExpenseReturnModel returnData = TWExpenseReturnModel.getInstance();
	/**
	 * Group index; it is part of every selection key, so it must match the index the activity
	 * passed in.
	 */
	private int position;
	private LinearLayout typeLayout;
	private FRNTravelerDataModel.ObjectModel objectModel;

	public FRNExpenseTypeFragment() {

	}

	/**
	 * Instance method that builds a fresh fragment; values go in arguments so they survive
	 * recreation.
	 */
	public FRNExpenseTypeFragment newInstance(FRNTravelerDataModel.ObjectModel objectModel, int pos) {
		FRNExpenseTypeFragment typeFragment = new FRNExpenseTypeFragment();

		Bundle b = new Bundle();
		b.putSerializable("objectModel", objectModel);
		b.putInt("position", pos);
		typeFragment.setArguments(b);
		return typeFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_tw_expense_type, container,
				false);
		objectModel = (FRNTravelerDataModel.ObjectModel) getArguments().getSerializable(
				"objectModel");
		position = getArguments().getInt("position");

		if (position == 0) {
			
			/* 看第幾個item , 如果是第一個就把分隔線 view gone掉  fragment_tw_expense_type_view  */
			v.findViewById(R.id.fragment_tw_expense_type_view).setVisibility(
					View.GONE);
		} else {
			
			/* 不是第一個的話，就把分隔線 set visible 出來 fragment_tw_expense_type_view */
			v.findViewById(R.id.fragment_tw_expense_type_view).setVisibility(
					View.VISIBLE);
		}

		TextView type = (TextView) v
				.findViewById(R.id.fragment_tw_expense_type_text); // title

		typeLayout = (LinearLayout) v
				.findViewById(R.id.fragment_tw_expense_type_layout); // 子選項layout
		type.setText(objectModel.getTitle()); // title

		// 子標題在這裡處理
		for (int i = 0; i < objectModel.getItems().size(); i++) {
			FRNTravelerDataModel.ItemModel item = objectModel.getItem(i);
			View itemView = inflater.inflate(R.layout.fragment_tw_expense_item,
					container, false);
			// The row's tag is the item index, which setPress uses to find the item. The dot's tag
			// holds the selected Boolean.
			itemView.setTag(i);
			ImageView itemPress = (ImageView) itemView
					.findViewById(R.id.fragment_tw_expense_item_press); // 此為item
																		// 圖示內容為圓點
			TextView itemText = (TextView) itemView
					.findViewById(R.id.fragment_tw_expense_item_title); // 標題
			TextView itemPrice = (TextView) itemView
					.findViewById(R.id.fragment_tw_expense_item_price); // 價格
			
			// 此判項為確認是否該index裡面是否已經被選取了，假設已經被選取，將設為press狀態
			if (returnData.isChoosed(position + "Ä" + i + "Ä"
					+ item.getPartNm())) {
				setPress(itemView, true);
			} else {
				// Every dot gets a Boolean tag here or in setPress, which the click handlers and
				// findOnly cast without null checks.
				itemPress.setTag(false);
			}
			itemText.setText(item.getPartNm());
			itemPrice.setText(setPrice(item.getPrice()));
			typeLayout.addView(itemView);
		}

		// 設定點click上去的點中事件
		setPressType();

		return v;
	}

	public void setPressType() {
		// Type 1 marks every row selected and sets no listeners, so nothing can be changed. Types
		// other than 1 to 4 get no listeners either.
		String type = objectModel.getType();
		/*
		 * type 1 = 全部選取，不能點選
		 * type 2 = 只能選一個，至少選一個 (沒有選取時預設第一個)
		 * type 3 = 只能選一個，可以取消
		 * type 4 = 可以多選，點一下切換選取狀態
		 */

		if (type.compareTo("1") == 0) {
			for (int i = 0; i < typeLayout.getChildCount(); i++) {
				View tmp = typeLayout.getChildAt(i);

				setPress(tmp, true);

			} //for
		}
		else if (type.compareTo("2") == 0) {

			for (int i = 0; i < typeLayout.getChildCount(); i++) {
				View tmp = typeLayout.getChildAt(i);

				// Runs for every row, but once row 0 is selected findOnly returns true, so only
				// row 0 is ever preselected, and only when nothing was restored.
				if (!findOnly()) {
					if (i == 0) {
						setPress(tmp, true);
					}
				}
				tmp.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ImageView itemPress = (ImageView) v
								.findViewById(R.id.fragment_tw_expense_item_press);
						// Clicking an already selected row does nothing, so type 2 always keeps
						// exactly one choice.
						if (!(Boolean) itemPress.getTag()) {
							setAllPress(v);
						}
					}
				});
			}
		} else if (type.equals("3")) {

			for (int i = 0; i < typeLayout.getChildCount(); i++) {
				View tmp = typeLayout.getChildAt(i);
				
				tmp.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ImageView itemPress = (ImageView) v
								.findViewById(R.id.fragment_tw_expense_item_press);
						if ((Boolean) itemPress.getTag() == true) {
							setPress(v, false);
						} else {
							// If nothing is selected, just select this row; otherwise setAllPress
							// makes it the only selection. Either way at most one stays selected.
							if (!findOnly()) {
								setPress(v, true);
							} else {
								setAllPress(v);
							}
						}
					}
				});
			}
		}

		// type4 每個位置各自切換選取狀態
		else if (type.equals("4")) {
			for (int i = 0; i < typeLayout.getChildCount(); i++) {
				View tmp = typeLayout.getChildAt(i);

				tmp.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ImageView itemPress = (ImageView) v
								.findViewById(R.id.fragment_tw_expense_item_press);
						if ((Boolean) itemPress.getTag() == true) {
							setPress(v, false);
						} else {
							setPress(v, true);
						}
					}
				});
			}
		}

	}

	public void setPress(View v, boolean bool) {
		ImageView itemPress = (ImageView) v
				.findViewById(R.id.fragment_tw_expense_item_press);

		// Expects a row view, since it casts the row's Integer tag.
		int tag = (Integer) v.getTag();

		FRNTravelerDataModel.ItemModel item = objectModel.getItem(tag);

		if (bool) {
			itemPress.setImageResource(R.drawable.xml_circle_select);
			itemPress.setTag(true);

			// 只存選到的項目，沒有被選到的不可以存
			returnData.addData(position + "Ä" + tag + "Ä" + item.getPartNm());

			HashMap map = new HashMap<>();

			map.put("partNo", item.getPartNo());
			map.put("choiceType", item.getChoiceType());
			map.put("cond1Type", item.getCond1Type());

			// Stored under the part number and choice type pair; delMap removes by the same pair.
			returnData.addMap(item.getPartNo(), item.getChoiceType(), map);
		} else {
			itemPress.setImageResource(R.drawable.xml_circle_no_select);
			itemPress.setTag(false);

			// 刪除該選項
			returnData.delData(position + "Ä" + tag + "Ä" + item.getPartNm());
			returnData.delMap(item.getPartNo(), item.getChoiceType());
		}
	}

	/**
	 * Also calls setPress(false) on rows that were already unselected, so delData and delMap run
	 * for them too.
	 */
	public void setAllPress(View v) {
		for (int i = 0; i < typeLayout.getChildCount(); i++) {
			if (v == typeLayout.getChildAt(i)) {
				setPress(typeLayout.getChildAt(i), true);
			} else {
				setPress(typeLayout.getChildAt(i), false);
			}
		}
	}

	/**
	 * Works from the right so earlier insert points do not shift. Example: "1234567", length 7,
	 * inserts at 4 then 1, giving "1,234,567"; three digits or fewer get no comma.
	 */
	public String setPrice(String price) {

		StringBuilder b = new StringBuilder(price);
		// insert thousands separators from the right
		for (int lp = price.length() - 3; lp > 0; lp -= 3) {
			b.insert(lp, ",");
		}

		return b.toString();
	}

	/**
	 * True if any row is selected, not just one; it stops at the first selected dot.
	 */
	public boolean findOnly() {
		boolean found = false;

		for (int i = 0; i < typeLayout.getChildCount(); i++) {
			View tmp = typeLayout.getChildAt(i);

			ImageView press = (ImageView) tmp
					.findViewById(R.id.fragment_tw_expense_item_press);

			if ((Boolean) press.getTag() == true) {
				found = true;
				break;
			}
		}

		return found;
	}
}
