package com.valnelor.tool.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;

import java.util.ArrayList;
import java.util.List;

/**
 * listview dialog
 */
public class ListviewMultiDialogFragment extends DialogFragment {

    private String title;
    private String[] contnet;
    private String[] code;
    private String type;
    private boolean[] selectedItem;
    /**
     * Indices changed by select-all or clear-all; onDismiss flips them back.
     */
    private List<Integer> tmp = new ArrayList<Integer>();
    private ListviewMultiAdapter adapter;

    private OnHeadlineSelectedListener mCallback;

    public interface OnHeadlineSelectedListener {
        void selectItem(boolean[] selectedItem, String planCode);
    }

    public void loadMessageData(String title, String[] contnet, String[] code, boolean[] selectedItem, String type){
        this.title = title;
        this.contnet = contnet;
        this.code = code;
        // Held by reference: taps change the caller's array directly, before any confirm.
        this.selectedItem = selectedItem;
        this.type = type;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_listview_layout, container, false);
        TextView txtTitle = (TextView) view.findViewById(R.id.dialog_listview_title);
        final LinearLayout selectLayout = (LinearLayout) view.findViewById(R.id.dialog_listview_select_layout);
        TextView selectAll = (TextView)selectLayout.getChildAt(0);
        TextView clearAll = (TextView)selectLayout.getChildAt(1);
        ListView list = (ListView) view.findViewById(R.id.dialog_listview);
        Button confirm = (Button)view.findViewById(R.id.dialog_listview_confirm);

        txtTitle.setText(title);

        adapter = new ListviewMultiAdapter(getActivity(), contnet, code, selectedItem);

        list.setAdapter(adapter);

        // Scrolls to the first selected row; if none is set the list stays at the top.
        for(int i = 0 ; i < selectedItem.length; i++){
            if(selectedItem[i]){
                list.setSelection(i);
                break;
            }
        }

        list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {

                // A tap toggles that one flag and drops any record of it from tmp, so onDismiss
                // never reverts it.
                while(tmp.remove(Integer.valueOf(position))) { }
                if(selectedItem[position])
                    selectedItem[position] = false;
                else
                    selectedItem[position] = true;

                adapter.setSelected(selectedItem);
            }
        });

        selectLayout.setVisibility(View.VISIBLE);
        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doAllSelect(adapter, true);
            }
        });

        clearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doAllSelect(adapter, false);
            }
        });

        confirm.setVisibility(View.VISIBLE);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing before the dismiss means onDismiss reverts nothing, so confirm keeps
                // the select-all and clear-all changes.
                tmp.clear();
                mCallback.selectItem(selectedItem, type);
                getDialog().dismiss();
            }
        });
        return view;
    }

    /**
     * Sets every flag to isAll and records in tmp each index that actually changed. Example: flags
     * [true,false,false] with isAll true add indices 1 and 2.
     */
    private void doAllSelect(ListviewMultiAdapter adapter, boolean isAll){
        for(int i = 0; i < selectedItem.length; i++){
            if(selectedItem[i] == !isAll) {
                tmp.add(i);
                selectedItem[i] = isAll;
            }
        }
        adapter.setSelected(selectedItem);
    }
    @Override
    public void onResume() {
        super.onResume();

        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int max_space = ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.max_space);
        int width = displayMetrics.widthPixels - ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.zeplin_dialog_margin);
        int height = displayMetrics.heightPixels - (max_space * 6);
        params.width = width;
        // As in the single-choice dialog, the height is capped only above 8 items.
        if(contnet.length > 8)
            params.height = height;

        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing dismisses the dialog, which also runs the rollback in onDismiss.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Flips back each recorded index, undoing select-all and clear-all when the dialog closes
        // without confirm. An index recorded twice is flipped twice and keeps its changed value.
        for(int i = 0; i < tmp.size(); i++){
            selectedItem[tmp.get(i)] = !selectedItem[tmp.get(i)];
        }
        // Throws a NullPointerException if the dialog is dismissed before onCreateView has created
        // the adapter.
        adapter.setSelected(selectedItem);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (OnHeadlineSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

}
