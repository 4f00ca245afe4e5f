package app.dialog2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valnelor.R;

/**
 * Confirm dialog configured only through arguments. The result goes to the host activity with type
 * passed back unchanged.
 */
public class ConfirmDialogFragment extends BaseDialogFragment {

    public String context, title, okString, cancelString;
    public OnButtonClickListener listener;
    public String type;
    public boolean canCancelDialog, cancelHide;

    public interface OnButtonClickListener{
        void onResult(boolean isSuccess, String type);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This makes sure that the host activity has implemented the callback interface
        // If not, it throws an exception
        try {
            listener = (OnButtonClickListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources res = getResources();
        // Arguments must be set before showing; without them getArguments() returns null and these
        // calls throw.
        this.title = getArguments().getString("title");
        this.context = getArguments().getString("context");
        this.type = getArguments().getString("type");

        this.okString = getArguments().getString("okString");
        if (this.okString == null) {
            this.okString = res.getString(R.string.global_yes);
        }

        // 可隱藏取消鍵
        this.cancelString = getArguments().getString("cancelString");
        // null gives the default "no" text. The literal "cancelHide" hides the button and blocks
        // cancelling. Text equal to the reset-password-continue string blocks cancelling but keeps
        // the button.
        if (this.cancelString == null) {
            this.cancelString = res.getString(R.string.global_no);
            this.cancelHide = false;
        } else if (this.cancelString.equals("cancelHide")) {
            this.cancelString = "";
            this.cancelHide = true;
        } else {
            if (this.cancelString.equals(res.getString(R.string.global_reset_pwd_continue)))
                this.setCancelable(false);
            this.cancelHide = false;
        }

        // 可否點背景關閉
        this.canCancelDialog = getArguments().getBoolean("canCancelDialog", true);

        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 透明背景
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        View v = inflater.inflate(R.layout.dialog_new_confirm_alert, container, false);

        TextView okBtn = (TextView) v.findViewById(R.id.okBtn);
        TextView cancelBtn = (TextView) v.findViewById(R.id.cancelBtn);
        TextView titleTv = (TextView) v.findViewById(R.id.titleTv);
        TextView contextTv = (TextView) v.findViewById(R.id.contentTv);

        if (this.title != null && this.title.length() > 0) {
            titleTv.setText(this.title);
        } else {
            titleTv.setVisibility(View.GONE);
            // Without a title, an image is shown in its place.
            v.findViewById(R.id.imageView).setVisibility(View.VISIBLE);
        }

        if (this.context != null && !this.context.equals("")) {
            contextTv.setVisibility(View.VISIBLE);
            contextTv.setText(this.context);
        } else {
            contextTv.setVisibility(View.GONE);

        }

        okBtn.setText(this.okString);
        cancelBtn.setText(this.cancelString);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the ok press in the arguments bundle, where it can be read back later.
                getArguments().putString("btnType", "ok");
                listener.onResult(true, type);
                getDialog().dismiss();
            }
        });

        if (cancelHide) {
            cancelBtn.setVisibility(View.GONE);
            this.setCancelable(false);
        } else {
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onResult(false, type);
                    getDialog().dismiss();
                }
            });
        }
        // The default true leaves outside taps and back enabled, unless cancelHide or the cancel
        // text above has already blocked them.
        if (canCancelDialog == false) {
            getDialog().setCanceledOnTouchOutside(canCancelDialog);
            this.setCancelable(false);
        }
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paused dialogs are dismissed, except for type fastGuide or a hidden cancel button, which
        // stay open across a pause.
        if (!"fastGuide".equals(type) && !cancelHide) {
            dismiss();
        }
    }

    /**
     * The commit allows state loss, so showing after onSaveInstanceState does not throw; the
     * dialog may then be missing after a restore.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
