package com.valnelor.product.vacation.traveltw;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.dialog2.BaseDialogFragment;

import com.valnelor.R;
import com.valnelor.product.vacation.traveltw.model.HSRDataModel;

import java.util.HashMap;

/**
 * Dialog for choosing a count per ticket type, one row per HSRDataModel.titleStr entry; counts are
 * kept in hsrTrafficCount under HSRDataModel.countKey and handed back through
 * OnCountConfirmListener when OK is tapped.
 */
public class TicketCountDialog extends  BaseDialogFragment{
	
    public TextView tvTitle;
    public LinearLayout linearPeoples;
    public TextView tvCancel, tvOk;

    public HashMap<String, Integer> hsrTrafficCount;

    public OnCountConfirmListener countListener;

    public int spacingDp = 0;

    public interface OnCountConfirmListener {
        public void onCountsConfirmed(HashMap counts);
    }

    public TicketCountDialog() {

    }

    /**
     * The host activity must implement OnCountConfirmListener; any other context makes attachment
     * throw ClassCastException.
     */
    @Override
    public void onAttach(Context user) {
        super.onAttach(user);
        try {
            countListener = (OnCountConfirmListener)user;

        } catch (ClassCastException ce) {
            throw new ClassCastException(user.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        // getArguments() must be set before this runs, or this line throws; a missing
        // "hsrTrafficCount" entry is handled below.
        hsrTrafficCount = (HashMap<String, Integer>)this.getArguments().getSerializable("hsrTrafficCount");

        // With no map passed in, every countKey starts at 0 so the get() calls in the click
        // handlers always find an Integer.
        if (hsrTrafficCount == null) {
            hsrTrafficCount = new HashMap<>();
            for (int i=0; i< HSRDataModel.countKey.length; i++) {
                hsrTrafficCount.put(HSRDataModel.countKey[i],0);
            }



        }

    }

    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tw_hsr_ticket_count_select, container, false);

        spacingDp = getResources().getDimensionPixelSize(R.dimen.ticketCountPadding);

        bindViews();
        bindListeners();

        // Only the last row gets no bottom padding, so the rows are spaced from each other without
        // a gap after the final one.
        for (int i = 0; i < HSRDataModel.titleStr.length; ++i) {
            if (i == HSRDataModel.titleStr.length -1) //last one
                addRow(i, false);
            else
                addRow(i, true);
        }

        return rootView;
    }

    public final void bindViews() {
        tvTitle = (TextView) rootView.findViewById(R.id.hsrCountTitle);
        linearPeoples = (LinearLayout)rootView.findViewById(R.id.tw_hsr_count_linear_peoples);
        tvCancel = (TextView) rootView.findViewById(R.id.hsrCountCancel);
        tvOk = (TextView) rootView.findViewById(R.id.hsrCountConfirm);

        tvTitle.setText("旅客票種");

        // Cancel is hidden, so only OK closes the dialog, and OK always reports the current
        // counts.
        tvCancel.setVisibility(View.GONE);

    }

    public final void bindListeners() {
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countListener.onCountsConfirmed(hsrTrafficCount);

                getDialog().dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
    }

    /**
     * Builds one row and tags it with index, so the click handlers can find it again through
     * findViewWithTag on rootView.
     */
    public final void addRow(final int index, boolean spacing){

        final View row = getLayoutInflater().inflate(R.layout.tw_hsr_rowlayout_single_peoplecount, linearPeoples, false);

        row.setTag(index);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        final LinearLayout linear = (LinearLayout)row.findViewById(R.id.gridItemLinear);
        TextView title = (TextView)row.findViewById(R.id.textTicketTitle);

        final ImageView imgMinus = (ImageView)row.findViewById(R.id.imgMinus);
        final ImageView imgAdd = (ImageView)row.findViewById(R.id.imgAdd);


        if (spacing) {
            linear.setPadding(0,0,0, spacingDp);
        } else {
            linear.setPadding(0,0,0, 0);
        }

        title.setText(HSRDataModel.titleStr[index]);

        // The size check only guards against a map shorter than index; a map of the right size
        // that lacks this key returns null, and unboxing it into updateCount throws.
        if (hsrTrafficCount != null && hsrTrafficCount.size() > index) {

            updateCount(index, hsrTrafficCount.get(HSRDataModel.countKey[index]), row);
            imgMinus.setImageResource(R.drawable.count_minus);

        } else { //這邊有可能init時資料沒來，所以要處理
            updateCount(index, 0, row);
            imgMinus.setImageResource(R.drawable.count_minus_gray);
        }

        imgMinus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final View rootView = getRootView(TicketCountDialog.this);

                View row = rootView.findViewWithTag(index);

                // The unboxing cast assumes every countKey is already in the map, which onCreate
                // ensures when no map was passed.
                int curCount = (Integer) getTrafficCounts(TicketCountDialog.this).get(HSRDataModel.countKey[index]);

                // Counts are clamped to 0..10 between the two buttons: at 0, minus stays at 0 and
                // shows the gray icon; at 10, plus stays at 10.
                int newCount = Math.max(0, curCount-1); //至少為0

                updateCount(TicketCountDialog.this, index, newCount, row);

                if (newCount == 0) {
                    ImageView imgMinus = (ImageView)v;
                    imgMinus.setImageResource(R.drawable.count_minus_gray);
                }
            }
        });

        imgAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final View rootView = getRootView(TicketCountDialog.this);

                View row = rootView.findViewWithTag(index);

                ImageView imgMinus = (ImageView)row.findViewById(R.id.imgMinus);

                int curCount = (Integer) getTrafficCounts(TicketCountDialog.this).get(HSRDataModel.countKey[index]);

                // Upper bound of 10 per ticket type; a tap at 10 rewrites 10 and changes nothing
                // visible.
                int newCount = Math.min(10, curCount+1); //至多為10
                updateCount(TicketCountDialog.this, index, newCount, row);

                if (imgMinus!=null && newCount > 0) {
                    imgMinus.setImageResource(R.drawable.count_minus);
                }
            }
        });

        linearPeoples.addView(row);

    }


    /**
     * Keeps the shown number and the map in step; every count change goes through here so the
     * value reported on OK matches the screen.
     */
    public final void updateCount(int index, int newCount, View row) {
        TextView textCount = (TextView)row.findViewById(R.id.textCount);

        textCount.setText(newCount+"");

        hsrTrafficCount.put(HSRDataModel.countKey[index], newCount);
    }

    /**
     * Dismisses whenever the host pauses, so the dialog never outlives its screen and is not
     * restored afterwards.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.dismiss();
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // add() instead of replace()
        ft.add(this, tag);
        // commitAllowingStateLoss lets show() run even after the host state is saved, at the cost
        // of the dialog possibly being lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * Static accessors used by the row click handlers to reach this dialog's fields.
     */
    public static View getRootView(TicketCountDialog target) {
        return target.rootView;
    }

    public static void updateCount(TicketCountDialog target, int index, int newCount, View row) {
        target.updateCount(index, newCount, row);
    }

    public static HashMap getTrafficCounts(TicketCountDialog target) {
        return target.hsrTrafficCount;
    }

    public static OnCountConfirmListener getCountListener(TicketCountDialog target) {
        return target.countListener;
    }
}
