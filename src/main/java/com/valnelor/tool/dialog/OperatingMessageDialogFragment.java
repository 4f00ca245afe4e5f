package com.valnelor.tool.dialog;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.tool.OperatingListAdapter;
import com.valnelor.tool.common.HtmlEntityDecode;
import com.valnelor.vacation.frn.prodinfo.OperatingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog showing a title with either one HTML text block or a fully expanded, non-interactive list
 * of operating groups. Call one loadMessageData overload before showing it; the fields are not
 * saved in arguments, so they are lost if the fragment is recreated.
 */
public class OperatingMessageDialogFragment extends DialogFragment {

    private View rootView;
    private TextView dialogTitle, dialogContent;
    private String title, content;
    private ExpandableListView oprContentelv;
    private ScrollView introsv;
    private Button btnOk;
    private List<OperatingInfo> operatingInfoList;

    /**
     * Instance method, so a caller needs an existing instance to get a fresh one; it carries no
     * state over.
     */
    public OperatingMessageDialogFragment newInstance() {
        return new OperatingMessageDialogFragment();
    }

    /**
     * List mode: leave content null, and operatingInfoList must be non-null or onCreateView
     * throws.
     */
    public void loadMessageData(String title, List<OperatingInfo> operatingInfoList) {
        this.title = title;
        this.operatingInfoList = operatingInfoList;
    }

    /**
     * Text mode: a non-null content wins over any list set earlier.
     */
    public void loadMessageData(String title, String content) {
        this.title = title;
        this.content = content;
    }

    // show Dialog Fragment
    @Override
    public void show(FragmentManager manager, String tag) {
        // Committed allowing state loss so showing after onSaveInstanceState does not throw; the
        // dialog may then be silently dropped on restore.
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
        rootView = inflater.inflate(R.layout.dialog_frn_prod_outline, container, false);
        init();
        dialogTitle.setText(title);
        // A null content selects list mode; the scroll view is hidden and only the expandable list
        // is shown.
        if (content == null) {
            introsv.setVisibility(View.GONE);
            ArrayList<String> groupData = new ArrayList<String>();
            ArrayList<ArrayList<String>> childData = new ArrayList<ArrayList<String>>();
            for (int i = 0; i < operatingInfoList.size(); i++) {
                OperatingInfo oprItem = operatingInfoList.get(i);
                // for Group
                groupData.add(oprItem.getTitle());
                // for Child
                List<String> oprItemDesc = oprItem.getItems();
                ArrayList<String> tempChildData = new ArrayList<String>();
                for (int j = 0; j < oprItemDesc.size(); j++) {
                    tempChildData.add(oprItemDesc.get(j));
                }
                childData.add(tempChildData);
            }
            oprContentelv.setAdapter(new OperatingListAdapter(getActivity(), groupData, childData));
            oprContentelv.setDivider(null);
            oprContentelv.setSelected(false);
            // getCount here is taken right after setAdapter, with all groups collapsed, so it
            // equals the group count and every group gets expanded.
            int groupCount = oprContentelv.getCount();
            for (int i = 0; i < groupCount; i++) {
                oprContentelv.expandGroup(i);
            }

            oprContentelv.setGroupIndicator(null);
            // Can't click
            oprContentelv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;
                }
            });
            // Can't click
            oprContentelv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                            long id) {
                    return true;
                }
            });

        } else {
            oprContentelv.setVisibility(View.GONE);
            // Entities are decoded while anchors are kept; LinkMovementMethod then makes those
            // links tappable.
            dialogContent.setText(
                    Html.fromHtml(new HtmlEntityDecode().htmlToStringKeepA(content)));
            dialogContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // retrieve display dimensions
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int idGridWidthHeight = ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.max_space);
        params.width = metrics.widthPixels - ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.zeplin_dialog_margin);
        // Height leaves six max_space units of screen free; width leaves one zeplin_dialog_margin.
        params.height = metrics.heightPixels - idGridWidthHeight * 6;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog never survives leaving the screen, so the unsaved title and data are not
        // needed after a restore.
        dismiss();
    }

    private void init() {
        //header
        dialogTitle = (TextView) rootView.findViewById(R.id.dialog_outline_title);
        //content
        introsv = (ScrollView) rootView.findViewById(R.id.dialog_outline_intros_scroll);
        dialogContent = (TextView) rootView.findViewById(R.id.dialog_outline_intros);
        oprContentelv = (ExpandableListView) rootView.findViewById(R.id.dialog_outline_operating);
        //footer
        btnOk = (Button) rootView.findViewById(R.id.dialog_outline_confirm);
    }
}
