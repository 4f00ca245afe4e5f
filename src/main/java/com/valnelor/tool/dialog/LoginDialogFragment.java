package com.valnelor.tool.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.common.webview.WebViewMemberActivity;
import com.valnelor.member.login.MBRJoinToActivity;
import com.valnelor.tool.common.StaticContentUrl;

public  class LoginDialogFragment extends DialogFragment {
    private String userId;
    private View v;
    private TextView loginTitle;
    private EditText editId;
    private EditText editPw;
    private TextView helpimg;
    private TextView btnOk;
    private LinearLayout loading;
    private View view_line;
    private TextView btnAddMember;
    private TextView hintText;
    private final int MEMBER = 0;
    private boolean waitingForJoin = false;

    /**
     * Instance method, so an existing fragment is needed to create a new one.
     */
    public LoginDialogFragment newInstance() {
        return new LoginDialogFragment();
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
        v = inflater.inflate(R.layout.dialog_common_login, container, false);
        // The arguments must hold "userId"; an empty value gives the full login form and a
        // non-empty value gives the password-only form.
        userId = getArguments().getString("userId");
        init();
        setInitView();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getText() is called before the null check, so that check never prevents a
                // NullPointerException here.
                if(!editId.getText().toString().equals("") && editId.getText()!=null){
                    if(!editPw.getText().toString().equals("") && editPw.getText()!=null){
                        // Shows the loading layout after handing the credentials to the host; this
                        // dialog never hides it again.
                        mCallback.toLogin(editId.getText().toString(), editPw.getText().toString());
                        loading.setVisibility(View.VISIBLE);
                    }else{
                        Toast.makeText(getActivity(), "請輸入密碼", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getActivity(), "請輸入帳號", Toast.LENGTH_SHORT).show();
                }
            }
        });

        helpimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), WebViewMemberActivity.class);
                intent.putExtra("parent", "mbr");
                intent.putExtra("title", "忘記密碼");
                intent.putExtra("url", new StaticContentUrl().getForgetPwd());
                startActivity(intent);
            }
        });

        btnAddMember.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), MBRJoinToActivity.class);
                // The result comes back to this fragment's onActivityResult under the MEMBER
                // request code.
                waitingForJoin = true;
                startActivityForResult(intent,MEMBER);
            }
        });

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == MEMBER){
            waitingForJoin = false;
        }
        // resultCode is not checked; any returned intent with data triggers a login attempt.
        if(data!=null){
            switch (requestCode){
                case MEMBER:
                    // The account and password extras are filled into the fields and logged in
                    // straight away, without pressing OK.
                    String acc = data.getStringExtra("account");
                    String pwd = data.getStringExtra("password");
                    userId = acc;
                    editId.setText(acc);
                    editPw.setText(pwd);
                    mCallback.toLogin(acc, pwd);
                    loading.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int margin = ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.zeplin_dialog_margin);
        int width = displayMetrics.widthPixels - margin;
        // Only the width is set; the height is left to the layout.
        params.width = width;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog closes when it is paused, so it does not survive leaving the screen,
        // except while the sign-up screen is open and its result is still expected.
        if(!waitingForJoin){
            dismiss();
        }
    }

    public interface OnHeadlineSelectedListener {
        void toLogin(String id, String pw);
    }
    OnHeadlineSelectedListener mCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the listener or attaching throws a
            // ClassCastException.
            mCallback = (OnHeadlineSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    private void setInitView(){
        // Throws a NullPointerException when the arguments hold no "userId".
        if(!userId.isEmpty()){
            loginTitle.setText("請輸入密碼");
            btnOk.setText("確認");
            hintText.setVisibility(View.GONE);
            editId.setText(userId);
            // Moves focus from the prefilled account field to the password field, since the user
            // only needs to type the password.
            editId.clearFocus();
            editPw.requestFocus();
            btnAddMember.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
            helpimg.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }else{
            loginTitle.setText("請登入會員");
            btnOk.setText("登入");
            hintText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run after the inflate into v and before setInitView, which uses these fields.
     */
    private void init(){
        loginTitle = (TextView)v.findViewById(R.id.login_dialog_title);
        editId = (EditText)v.findViewById(R.id.login_dialog_id);
        editPw = (EditText)v.findViewById(R.id.login_dialog_pw);
        helpimg = (TextView)v.findViewById(R.id.login_dialog_pw_help);
        btnOk = (TextView)v.findViewById(R.id.login_dialog_ok);
        loading = (LinearLayout)v.findViewById(R.id.loading_layout);
        view_line = v.findViewById(R.id.view_line);
        btnAddMember = (TextView)v.findViewById(R.id.login_dialog_add_member);
        btnAddMember.setVisibility(View.VISIBLE);
        hintText = (TextView)v.findViewById(R.id.login_dialog_hint_text);
    }
}
