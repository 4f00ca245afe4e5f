/*
 * Shows a title and a list of views built by the caller. loadMessageData stores them before
 * showing, and onCreateView moves each into the vertical container of the dynamic message layout.
 * Showing and dismissing both allow state loss.
 */
package com.valnelor.tool.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valnelor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled message whose body is a list of ready-made views (e.g. the price of each night), with
 * one button that closes it. It uses the layout of {@link DynamicMessageDialogFragment}.
 */
public class ViewMessageDialogFragment extends DialogFragment {

    private String title;
    /**
     * Never null: it starts empty, and loadMessageData swaps a null list for an empty one.
     */
    private List<View> views = new ArrayList<>();

    /**
     * Must be called before the view is created. The list is kept by reference, not copied.
     */
    public void loadMessageData(String title, List<View> views) {
        this.title = title;
        this.views = views == null ? new ArrayList<View>() : views;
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
        View v = inflater.inflate(R.layout.dialog_dynamic_message_layout, container, false);
        TextView btnOk = (TextView) v.findViewById(R.id.ft_ticket_select_confirm);
        TextView txtTitle = (TextView) v.findViewById(R.id.ft_ticket_select_title);
        LinearLayout linearView = (LinearLayout) v.findViewById(R.id.view_layout);

        txtTitle.setText(title);
        for (View view : views) {
            // A view can have only one parent, so one still attached, for example from an earlier
            // creation of this dialog's view, is detached first; otherwise addView would throw.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            linearView.addView(view);
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        return v;
    }
}
