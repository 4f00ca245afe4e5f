package com.valnelor.hoteltw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.valnelor.R;
import com.valnelor.hoteltw.model.NameCodeModel;
import com.valnelor.tool.common.VersionDetect;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows grouped choices passed in arguments; every group starts expanded and stays expanded, and
 * picking a child returns it to the calling activity.
 */
public class HTMainConditionExListFragment extends Fragment{
	private HashMap<String, ArrayList<NameCodeModel>> childData;
	private ArrayList<NameCodeModel> groupData;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.fragment_ht_main_condition_exlist, container, false);

		// Both arguments must be present; a missing "listDataParent" makes groupData null and the
		// size() call below throws.
		groupData = (ArrayList<NameCodeModel>) getArguments().getSerializable("listDataParent");
		childData = (HashMap<String, ArrayList<NameCodeModel>>) getArguments().getSerializable("listDataChild");
		ExpandableListView list = (ExpandableListView) rootView.findViewById(R.id.ht_main_ex_list);
		HTMainConditionExListAdapter adapter = new HTMainConditionExListAdapter(
				getActivity(),
				groupData,
				childData);
		list.setAdapter(adapter);
		list.setChildDivider(new VersionDetect().getDrawable(getContext(), R.drawable.xml_no_divider));
		list.setGroupIndicator(null);
		// 設定預設group展開
		int groupCount = groupData.size();
		for (int i = 0; i < groupCount; i++) {
			list.expandGroup(i);
		}
		// 設定group不收合
		list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView expandableListView, View view,
					int i, long l) {
				// Returning true consumes the click, so a group can never be collapsed after the
				// loop above expands it.
				return true;
			}
		});
		list.setOnChildClickListener(new ExpandableListView.OnChildClickListener () {

			@Override
			public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
				// 取得當前選取的Parent與Child
				String contury = groupData.get(groupPosition).name;
				// The group's name is the key into childData; a group whose name has no entry
				// throws on the lookup.
				String name = childData.get(contury).get(childPosition).name;

				// The result is put on the intent that started the activity, so its earlier extras
				// travel back with "model" and "title".
				Intent intent = getActivity().getIntent();
				// 回傳選取的model
				intent.putExtra("model", childData.get(contury).get(childPosition));
				intent.putExtra("title", contury);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
				return false;
			}
		});
		return rootView;
	}

	
}
