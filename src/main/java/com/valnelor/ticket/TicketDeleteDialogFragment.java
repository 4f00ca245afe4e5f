/*
 * Shows a yes/no dialog built from four string arguments and reports the answer to the host
 * activity. onAttach takes the activity as the listener, and onCreateView fills in the texts and
 * wires up the buttons. Each button reports once and then closes the dialog. The arguments must be
 * set before the dialog is shown, because onCreateView reads them without a check.
 */
package com.valnelor.ticket;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnelor.R;

/**
 * Asks whether to delete a ticket from the order ("title", "context", "okString", "cancelString"
 * arguments) and tells the host activity through delete(boolean).
 */
public class TicketDeleteDialogFragment extends DialogFragment {

    private OnHeadlineSelectedListener mCallback;

    public interface OnHeadlineSelectedListener {
        public void delete(boolean isConfirmed);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, because the layout carries its own title view.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_delete_confirm_layout, container, false);
        TextView btnOk = (TextView) v.findViewById(R.id.dialog_delete_confirm);
        TextView btnCancel = (TextView) v.findViewById(R.id.dialog_delete_cancel);
        TextView txtContext = (TextView) v.findViewById(R.id.dialog_delete_context);
        ((TextView) v.findViewById(R.id.dialog_delete_title)).setText(getArguments().getString("title"));
        String context = getArguments().getString("context");
        txtContext.setText(context);
        // The body text is hidden when context is null or empty, so a dialog with only a title and
        // buttons shows no blank gap.
        txtContext.setVisibility(context == null || context.equals("") ? View.GONE : View.VISIBLE);
        btnOk.setText(getArguments().getString("okString"));
        btnCancel.setText(getArguments().getString("cancelString"));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The answer goes to the host before dismiss, so the host hears it while the
                // dialog is still showing.
                mCallback.delete(true);
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.delete(false);
                dismiss();
            }
        });
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnHeadlineSelectedListener; otherwise this cast throws
        // ClassCastException when the dialog is attached.
        mCallback = (OnHeadlineSelectedListener) activity;
    }
}
