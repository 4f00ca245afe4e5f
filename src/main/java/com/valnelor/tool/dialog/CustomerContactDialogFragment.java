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
import android.widget.Button;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;

// 會員 聯絡客服

/**
 * 機票聯絡客服
 */
public class CustomerContactDialogFragment extends DialogFragment {


    // callback
    private OnHeadlineSelectedListener mCallback;

    // view
    private Button phonebtn;
    private Button textbtn;
    private Button cancelbtn;

    private TextView contenttv;

    public interface OnHeadlineSelectedListener {
        public void decide(String msg);
    }

    private void init(View view){
        phonebtn = (Button) view.findViewById(R.id.mbr_contact_phone);
        textbtn = (Button) view.findViewById(R.id.mbr_contact_text);
        cancelbtn = (Button) view.findViewById(R.id.mbr_contact_cancel);
        contenttv = (TextView) view.findViewById(R.id.mbr_contact_content);
    }

    public CustomerContactDialogFragment newInstance(){
        return new CustomerContactDialogFragment();
    }

    /**
     * dialog開啟條件
     * @param manager FragmentManager
     * @param tag 標籤
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除dialog標題
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_mbr_order_contact_layout, container, false);

        init(rootView);

        // Arguments must include "status"; a missing value throws on equals. orderId defaults to
        // an empty string.
        String status = getArguments().getString("status");
        String orderId = getArguments().getString("orderId","");

        // "hide" removes the text-contact button and asks the user to quote the on-screen text
        // rather than an order number.
        if (status.equals("hide")){
            textbtn.setVisibility(View.GONE);
            contenttv.setText("為能更快速服務，與客服人員洽詢時請提示您畫面上看到的文字，謝謝。");
        }else {
            // An empty orderId gives a generic prompt; otherwise the number is shown in
            // parentheses.
            if ("".equals(orderId)){
                contenttv.setText("為能更快速服務，與客服人員洽詢時請提示您的訂單編號。");
            }else {
                contenttv.setText("為能更快速服務，與客服人員洽詢時請提示您的訂單編號(" + orderId + ")。");
            }
        }

        phonebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives "phone" or "text"; cancel dismisses without calling it.
                mCallback.decide("phone");
                dismiss();
            }
        });
        textbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mCallback.decide("text");
                dismiss();
            }
        });
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);// 建立接口
        try {
            // The host activity must implement this dialog's listener, which is a different
            // interface from ConfirmDialogFragment's.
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
        int padding = ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.max_space);
        // Uses max_space as the combined horizontal margin, a different dimension from
        // ConfirmDialogFragment.
        int width = displayMetrics.widthPixels - padding;

        params.width = width;

        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissed on pause, so the dialog never survives leaving the screen.
        dismiss();
    }
}
