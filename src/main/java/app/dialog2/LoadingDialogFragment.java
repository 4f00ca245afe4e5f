package app.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valnelor.R;
import com.valnelor.common.BaseActivity;

/**
 * Full-screen loading overlay that can switch to a message or action panel; key handling changes
 * once initDialog() has run.
 */
public class LoadingDialogFragment extends DialogFragment {
    public FrameLayout progressLayout;
    public LinearLayout messageLayout, actionLayout;
    public FrameLayout contentFrame;
    public ImageView loadingImage;
    public Dialog dialog;
    public TextView headerText, footerText;
    public Resources resources;
    public Boolean ready = false;
    public Boolean hidden = false;

    /**
     * Skips the dismiss unless the activity is attached and a fragment sits under the tag
     * "tag_loadingDialogFragment", so a repeat or early call does nothing.
     */
    @Override
    public void dismissAllowingStateLoss() {
        if(getActivity() != null){
            if(getFragmentManager().findFragmentByTag("tag_loadingDialogFragment") != null){
                super.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog already exists here, so the window animation set on its attributes applies to
        // this window.
        Window window = getDialog().getWindow();
        window.getAttributes().windowAnimations = (R.style.DialogAnimation);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int themeResId = 0;
        // API levels 26 and 27 get AlertDialogStyle2; every other level gets AlertDialogStyle1.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1){
            themeResId = R.style.AlertDialogStyle2;
        } else {
            themeResId = R.style.AlertDialogStyle1;
        }

        // Kept in the dialog field because onPause, initDialog and the key handling use it
        // directly.
        dialog = new Dialog(getActivity(), themeResId);
        // Cached so showMessage can read strings through it.
        resources = getResources();
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(getDialog() != null){
            // getDialog() is null when this fragment is used as a plain embedded view, hence the
            // check.
            getDialog().getWindow().setStatusBarColor(getResources().getColor(R.color.noTransparent));
        }
        View view = inflater.inflate(R.layout.fragment_loading_dialog, container, false);
        progressLayout = (FrameLayout) view.findViewById(R.id.id_etlhnsr);
        messageLayout = (LinearLayout) view.findViewById(R.id.id_dzlukclh);
        actionLayout = (LinearLayout) view.findViewById(R.id.id_abiouugj);
        contentFrame = (FrameLayout) view.findViewById(R.id.id_etclvuiz);
        headerText = view.findViewById(R.id.id_ntyrxkpw);
        footerText = view.findViewById(R.id.id_hjuoiwqi);
        loadingImage = view.findViewById(R.id.id_aqvtjoth);
        // swallow every key until initDialog() installs keyListener
         dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                });
        // showError has an effect only when setReady(true) came before the view was created.
        loadImage();
        showError();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // After initDialog sets hidden to true, the message or action panel stays up across pause;
        // before that, pausing dismisses the loading dialog.
        if(!hidden){
            dialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        if(manager.findFragmentByTag("tag_loadingDialogFragment") != null){
            if(isAdded()){
                transaction.show(this).commitAllowingStateLoss();
            }
        } else {
            transaction.add(this, tag).commitAllowingStateLoss();
        }
    }

    // back key: warn on the payment and order pages, otherwise close and finish the activity
    public DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // An action value of 1 is KeyEvent.ACTION_UP, so back is handled once, on release,
                // and not on both press and release.
                if (event.getAction() == 1) {
                    Bundle bundle = getArguments();
                    if (bundle != null) {
                        String strPage = bundle.getString("page");
                        String parentStyle = bundle.getString("parentStyle");
                        // Payment page warning appears only when parentStyle is neither "mbr" nor
                        // "hybrid"; a null parentStyle also passes.
                        if (!"mbr".equals(parentStyle) && !"hybrid".equals(parentStyle) && "PMTMethodActivity".equals(strPage)) {
                                    ((BaseActivity) getActivity()).showDialog("無法返回上一頁",
                                            "您的訂單已經成立，無法返回上一頁。資料送出過程中因斷線或通訊不良等原因而無法得到回覆，請您在網路良好的環境下，依步驟前往訂單查詢（首頁>會員>訂單查詢）完成付款手續，謝謝。",
                                            "back", "我知道了", "cancelHide");
                        } else if ("MBROrderBaseActivity".equals(strPage)) {
                                ((BaseActivity) getActivity()).showDialog(
                                        "無法返回上一頁",
                                        "因斷線或通訊不良等原因而無法取得訂單明細，請您在網路良好的環境下再前往會員「訂單查詢」查看訂單明細，謝謝。",
                                        "back",
                                        "我知道了",
                                        "cancelHide");
                        } else {
                            closeDialog(LoadingDialogFragment.this);
                        }
                    } else {
                        closeDialog(LoadingDialogFragment.this);
                    }
                    // Back is consumed in every branch; other keys return false and fall through
                    // to the dialog.
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Ends the host activity too, so closing by back leaves the screen and not just the overlay.
     */
    public final void dismissAndFinish() {
        dialog.dismiss();
        getActivity().finish();
    }

    public final void loadImage() {
        ((RequestBuilder) Glide.with(getActivity())
                .asDrawable()
                .load(R.drawable.airplane_shadow)
                .diskCacheStrategy(DiskCacheStrategy.DATA))
                .into(loadingImage);
    }

    public static void closeDialog(LoadingDialogFragment fragment) {
        fragment.dismissAndFinish();
    }

    public void setReady(Boolean ready) {
        this.ready = ready;
    }

    /**
     * Makes the window pass touches through, swaps in the back key handler, and hides
     * contentFrame; hidden = true stops onPause from dismissing.
     */
    public final void initDialog() {
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        dialog.setOnKeyListener(keyListener);
        contentFrame.setVisibility(View.GONE);
        hidden = true;
    }

    public void showError() {
        // ready is a Boolean, so a null set through setReady would throw on unboxing here.
        if (contentFrame != null && dialog != null && ready) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            headerText.setVisibility(View.GONE);
            footerText.setVisibility(View.VISIBLE);
        }
    }

    public void showMessage(String errCode) {
        if (contentFrame != null && messageLayout != null && dialog != null) {
            initDialog();
            messageLayout.setVisibility(View.VISIBLE);
            // Relies on messageLayout's first two children being the title and content TextViews,
            // in that order.
            TextView titleText = (TextView) messageLayout.getChildAt(0);
            TextView contentText = (TextView) messageLayout.getChildAt(1);
            // Payment error text is the default; each errCode below overrides only the part it
            // sets, so "fl" keeps the default content and "tkt" keeps the default title.
            titleText.setText(resources.getString(R.string.dialog_msg_payment_error_title));
            contentText.setText(resources.getString(R.string.dialog_msg_payment_error_content));
            if ("fl".equals(errCode)) {  // error from search flight
                titleText.setText("查無可訂航班");
            } else if ("tkt".equals(errCode)) {
                contentText.setText("請變更條件後重新搜尋，謝謝！");
            } else if ("oops".equals(errCode)) {
                titleText.setText(resources.getString(R.string.dialog_msg_out_of_net_title));
                contentText.setText(resources.getString(R.string.dialog_msg_out_of_net_content));
            } else if ("game".equals(errCode)) {
                titleText.setText(resources.getString(R.string.dialog_msg_out_of_net_title));
                contentText.setText(getResources().getString(R.string.dialog_msg_out_of_net_content));
            }
        }
    }

    public void showActions() {
        if (contentFrame != null && actionLayout != null && dialog != null) {
            initDialog();
            actionLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showProgress() {
        // No null check: calling this before onCreateView throws.
        progressLayout.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }
}
