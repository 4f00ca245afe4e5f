package com.valnelor.hoteltw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.hoteltw.model.NameCodeModel;
import com.valnelor.tool.common.VersionDetect;

import java.util.ArrayList;

/**
 * Fragments require an empty constructor.
 */

public class HTMainConditionSingleFragment extends Fragment {



    /**
     * These are the display names handed to the list adapter, in the same order as mData. That
     * matching order is what lets a clicked row map back to its model.
     */
    private ArrayList<String> myData;
    private ArrayList<NameCodeModel> mData;

    public HTMainConditionSingleFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater,container,savedInstanceState);

        // The "listData" argument is required and must not be null; every caller of this fragment
        // passes it. A missing or null list would throw while iterating.
        mData = (ArrayList<NameCodeModel>) getArguments().getSerializable("listData");
        myData=new ArrayList<String>();
        for(NameCodeModel model : mData) {
            myData.add(model.name);
        }

        View rootView = inflater.inflate(R.layout.fragment_ht_main_condition_single, container, false);
        rootView=setHtListView(rootView);
        return rootView;

    }

    private View setHtListView(View rootView) {
        ListView list=(ListView)rootView.findViewById(R.id.ht_main_single_list);

        View header = new View(getActivity());
        VersionDetect versionDetect=new VersionDetect();
        header.setBackgroundColor(versionDetect.getColor(getContext(),R.color.bg_gray));
        // The gray spacer header fills the list width and has a fixed height. It takes row
        // position 0, which moves every data row down by one.
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.zeplin_mid_space_small_one)));

        list.addHeaderView(header);

        HTMainCityListAdapter adapter=new HTMainCityListAdapter(getActivity(),myData);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so clicks on it are ignored and data rows are read at
                // position - 1. The size check only guards against an empty list.
                if (position != 0) {
                    if (mData.size() > 0) {
                        NameCodeModel model = mData.get(position - 1);
                        // The activity's own launch intent is reused as the result, so the caller
                        // gets its original extras back along with "model".
                        Intent intent = getActivity().getIntent();
                        intent.putExtra("model", model);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                }
            }
        });

        return rootView;
    }

}
