package com.valnelor.tool.dialog;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;

/**
 * listview dialog
 */
public class ListviewDialogFragment extends DialogFragment {

    private String title;
    private String[] contnet;
    private String[] contnetCode;
    private String type;
    private String price;
    private int selectIndex;
    private OnHeadlineSelectedListener mCallback;

    public interface OnHeadlineSelectedListener {
        void selectItem(int position, String planCode);
    }
    public void loadMessageData(String title, String[] contnet, int selectIndex, String type){
        this.title = title;
        this.contnet = contnet;
        this.selectIndex = selectIndex;
        this.type = type;
    }

    public void loadMessageData(String title, String[] contnet, String[] contnetCode, int selectIndex, String type){
        this.title = title;
        this.contnet = contnet;
        this.contnetCode = contnetCode;
        this.selectIndex = selectIndex;
        this.type = type;
    }

    public void loadMessageData(String title, String[] contnet, String price, int selectIndex, String type){
        this.title = title;
        this.contnet = contnet;
        this.price = price;
        this.selectIndex = selectIndex;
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
        ListView list = (ListView) view.findViewById(R.id.dialog_listview);

        txtTitle.setText(title);

        // Type strings are compared with equals on type, so loadMessageData must have been called
        // with a non-null type before the view is built.
        if(type.equals("vehicle")){
            LinearLayout priceLayout = (LinearLayout) view.findViewById(R.id.dialog_listview_price_layout);
            priceLayout.setVisibility(View.VISIBLE);
            // Assumes the price text is the second child of the price layout.
            TextView priceText = (TextView)priceLayout.getChildAt(1);
            priceText.setText(price);
        }

        final ListviewAdapter adapter;
        // Only "flCountry" shows codes; other types get no code column even if contnetCode was
        // loaded.
        if(type.equals("flCountry"))
            adapter = new ListviewAdapter(getActivity(), contnet, contnetCode, selectIndex);
        else
            adapter = new ListviewAdapter(getActivity(), contnet, selectIndex);

        list.setAdapter(adapter);
        // Scrolls so the preselected row is in view when the dialog opens.
        list.setSelection(selectIndex);

        list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int position, long id) {

                selectIndex = position;
                adapter.setPosition(position);

                // Only rows currently attached are walked, so the markers are repainted in place
                // without a notifyDataSetChanged.
                for(int i = 0; i < adapterView.getChildCount(); i++){
                    ImageView picChoose = (ImageView)adapterView.getChildAt(i).findViewById(R.id.list_air_select_img);
                    if(Integer.parseInt(picChoose.getTag().toString()) == position){
                        picChoose.setImageResource(R.drawable.xml_circle_select);
                    }else{
                        picChoose.setImageResource(R.drawable.xml_circle_no_select);
                    }
                }
                // The type string is passed as the second argument, so the listener can tell which
                // list produced the choice.
                mCallback.selectItem(selectIndex, type);

                // Dismiss is posted so it runs after the click has finished being handled.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        getDialog().dismiss();
                    }
                });
            }
        });

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the listener; any other activity fails at attach
            // with a ClassCastException.
            mCallback = (OnHeadlineSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int max_space = ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.max_space);
        // Width is the screen width less the dialog margin on every open.
        int width = displayMetrics.widthPixels - ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.zeplin_dialog_margin);
        int height = displayMetrics.heightPixels - (max_space * 6);
        params.width = width;
        // Height is capped only for lists longer than 8 items; shorter lists keep the window's
        // current height. Example: a 1920 px display with max_space of 40 px gives 1920 - 240 =
        // 1680 px.
        if(contnet.length > 8)
            params.height = height;

        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog closes whenever it is paused, so it does not survive leaving the screen.
        dismiss();
    }

}
