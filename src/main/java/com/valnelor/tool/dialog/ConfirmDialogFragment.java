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
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;

public class ConfirmDialogFragment extends DialogFragment {

    // callback
    private OnHeadlineSelectedListener mCallback;

    // view
    private View v;
    private TextView btnOk;
    private TextView btnCancel;
    private TextView txtTitle;
    private TextView txtContext;

    // 確定按鈕內容
    private String mOk;
    // 取消按鈕內容
    private String mCancel;
    private String title;
    private String context;
    private String type;
    // 是否隱藏取消按鈕
    private boolean isHideCancel;

    public interface OnHeadlineSelectedListener {
        public void decide(boolean yes,String type);
    }

    private void init(){
        btnOk = (TextView) v.findViewById(R.id.dialog_delete_confirm);
        btnCancel = (TextView) v.findViewById(R.id.dialog_delete_cancel);
        txtTitle = (TextView) v.findViewById(R.id.dialog_delete_title);
        txtContext = (TextView) v.findViewById(R.id.dialog_delete_context);
    }

    public ConfirmDialogFragment newInstance(){
        return new ConfirmDialogFragment();
    }

    /**
     * dialog開啟條件
     * @param manager FragmentManager
     * @param tag 標籤
     */
    @Override
    public void show(FragmentManager manager,String tag) {
        // Committing with state loss allows showing after onSaveInstanceState without an
        // IllegalStateException, but the dialog may be lost if the activity is recreated.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must have been set before showing; with no arguments bundle this throws a
        // NullPointerException.
        title = getArguments().getString("title");
        context = getArguments().getString("context");
        type = getArguments().getString("type");
        String okString = getArguments().getString("okString");
        // A missing okString falls back to the default confirm label.
        if (okString == null){
            mOk = "確認";
        }else {
            mOk = okString;
        }
        String cancelString = getArguments().getString("cancelString");
        if (cancelString == null){
            mCancel = "取消";
            isHideCancel = false;
        }else if (cancelString.equals("cancelHide")) {
            mCancel = "";
            isHideCancel = true;
        }else {
            mCancel = cancelString;
            isHideCancel = false;
        }
        // 去除dialog標題
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout to use as dialog or embedded fragment
        v = inflater.inflate(R.layout.dialog_delete_confirm_layout, container, false);
        init();
        txtTitle.setText(title);
        // A null or empty body hides the text view entirely so no blank line is left.
        if (context == null || context.equals("")){
            txtContext.setVisibility(View.GONE);
        }else {
            txtContext.setVisibility(View.VISIBLE);
            txtContext.setText(context);
        }
        btnOk.setText(mOk);
        btnCancel.setText(mCancel);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type string is passed back so one activity listener can tell which dialog
                // answered.
                mCallback.decide(true,type);
                getDialog().dismiss();
            }
        });
        // With cancel hidden the dialog is also made non-cancelable, so the OK button is the only
        // way out and decide(true, ...) is always called.
        if (isHideCancel){
            btnCancel.setVisibility(View.GONE);
            // dialog 點旁邊不消失
            setCancelable(false);
        }else {
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallback.decide(false, type);
                    getDialog().dismiss();
                }
            });
        }
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);// 建立接口
        try {
            // The host activity must implement OnHeadlineSelectedListener; otherwise attaching
            // fails with a ClassCastException naming the activity.
            mCallback = (OnHeadlineSelectedListener) activity;// 傳遞上下文
        } catch (ClassCastException e) {
            // 確定OnHeadlineSelectedListener已被實現
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // 左右邊距調整
        int padding = ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.zeplin_dialog_margin);
        // The margin dimension is subtracted once from the screen width, so it is the combined
        // left and right margin.
        int width = displayMetrics.widthPixels - padding;

        params.width = width;

        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause means the dialog never survives leaving the screen, including
        // rotation.
        dismiss();
    }
}
