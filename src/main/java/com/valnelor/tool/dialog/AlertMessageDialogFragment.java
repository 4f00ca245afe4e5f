/*
 * Shows a one-button alert. The title and message come from the fragment arguments in onCreate,
 * and the view reuses the confirm layout with its cancel button hidden. Both showing and
 * dismissing allow state loss, so they can run after the host has saved its state.
 */
package com.valnelor.tool.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valnelor.R;

/**
 * A message with one button that closes it. The arguments carry "title" and "context" (the
 * message); an empty message hides its line. It uses the confirm dialog's layout with the cancel
 * button hidden.
 */
public class AlertMessageDialogFragment extends DialogFragment {

    private String title;
    private String context;

    @Override
    public void show(FragmentManager manager, String tag) {
        // Shown with state loss allowed, like the other dialogs of this package.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Read from the arguments, which the fragment manager keeps, so a recreated dialog
            // shows the same text. Missing arguments leave both fields null.
            title = args.getString("title");
            context = args.getString("context");
        }
        // The layout has its own title line, so the window's title bar is removed.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_delete_confirm_layout, container, false);
        TextView txtTitle = (TextView) v.findViewById(R.id.dialog_delete_title);
        TextView txtContext = (TextView) v.findViewById(R.id.dialog_delete_context);
        TextView btnOk = (TextView) v.findViewById(R.id.dialog_delete_confirm);
        TextView btnCancel = (TextView) v.findViewById(R.id.dialog_delete_cancel);

        // A null title leaves this line empty rather than hidden.
        txtTitle.setText(title);
        if (context == null || context.isEmpty()) {
            txtContext.setVisibility(View.GONE);
        } else {
            txtContext.setVisibility(View.VISIBLE);
            txtContext.setText(context);
        }
        // The confirm layout's button text is replaced with this fixed label.
        btnOk.setText("確認");
        btnCancel.setVisibility(View.GONE);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Matches the state-loss commit used in show.
                dismissAllowingStateLoss();
            }
        });
        return v;
    }
}
