package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valnelor.R;

import app.util2.ColorResolver;

/**
 * Single-choice list dialog. Callers fill the public fields through setArgs, setArgsWithClear or
 * setVehicleArgs before show, because onCreateView reads title, items, selectedIndex and type
 * directly and type must not be null.
 */
public class ListChoiceDialog
        extends BaseDialogFragment
{
    public String title;
    public String[] items;
    public int selectedIndex;
    public String type;
    public String vehicleText;
    public String vehicleHeader;
    public OnItemPickedListener listener;
    public boolean showClear = false;

    public void setArgs(String title, String[] items, int selectedIndex, String type)
    {
        this.title = title;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.type = type;
    }

    public void setArgsWithClear(String title, String[] items, int selectedIndex, String type, boolean showClear)
    {
        setArgs(title, items, selectedIndex, type);
        this.showClear = showClear;
    }

    public void setVehicleArgs(String title, String[] items, String vehicleText, int selectedIndex, String type, String vehicleHeader)
    {
        this.title = title;
        this.items = items;
        this.vehicleText = vehicleText;
        this.selectedIndex = selectedIndex;
        this.type = type;
        this.vehicleHeader = vehicleHeader;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try
        {
            listener = (OnItemPickedListener) context;
        } catch (ClassCastException e)
        {
            // Rethrown with the host's name so a host activity that does not implement
            // OnItemPickedListener fails at attach time rather than at the first click.
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.dialog_list_choice, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvListTitle = (TextView) rootView.findViewById(R.id.tvListTitle);
        ListView lvItems = (ListView) rootView.findViewById(R.id.lvItems);

        View wholeLimit = rootView.findViewById(R.id.wholeLimit);
        wholeLimit.setVisibility(View.VISIBLE);

        tvListTitle.setText(title);

        final TextListAdapter adapter;
        // The "vehicle" type shows the hint header row and never adds the clear row, so showClear
        // is ignored on this path.
        if (type.equals("vehicle"))
        {
            final LinearLayout llBtnHint = (LinearLayout) rootView.findViewById(R.id.llHintBtn);
            llBtnHint.setVisibility(View.VISIBLE);
            TextView header = (TextView) llBtnHint.getChildAt(0);
            TextView tvHint = (TextView) llBtnHint.getChildAt(1);
            if (vehicleHeader != null) header.setText(vehicleHeader);
            tvHint.setText(vehicleText);
            adapter = new TextListAdapter(getActivity(), items, selectedIndex, true);
        } else
        {
            adapter = new TextListAdapter(getActivity(), items, selectedIndex, false, showClear);
            if (showClear)
            {
                LayoutInflater inflater1 = getActivity().getLayoutInflater();
                // The clear row reuses the date header layout with its range and check views
                // hidden, padded from the adapter so it lines up with the list rows.
                View dateSelectHeader = inflater1.inflate(R.layout.part_date_select_header, null, true);
                dateSelectHeader.findViewById(R.id.tvRangeBegin).setVisibility(View.GONE);
                dateSelectHeader.findViewById(R.id.tvRangeEnd).setVisibility(View.GONE);
                dateSelectHeader.findViewById(R.id.ivSelected).setVisibility(View.GONE);
                dateSelectHeader.setPadding(adapter.getTopPadding(), 0, adapter.getTopPadding(), adapter.getBottomPadding());
                TextView tvTitle = (TextView) dateSelectHeader.findViewById(R.id.tvHeader);
                tvTitle.setText("清除");
                tvTitle.setTextColor(new ColorResolver().getColor(getActivity(),R.color.OrgMain));
                // Added before setAdapter; the header shifts every adapter position down by one,
                // which the click handler undoes.
                lvItems.addHeaderView(dateSelectHeader, null, true);
            }
        }
        lvItems.setAdapter(adapter);
        // Scrolls so the current choice is visible; with the clear header present this lands one
        // row above the chosen item.
        lvItems.setSelection(selectedIndex);
        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, int i, long l)
            {
                // the clear header occupies the first list position
                if (showClear && !type.equals("vehicle"))
                {
                    // Tapping the clear row itself gives -1 here, which is passed on to the
                    // listener as the index.
                    i--;
                }
                selectedIndex = i;
                adapter.onItemSelected(i);
                listener.onItemPicked(selectedIndex, type);
                // Dismissed on a later frame so the adapter's selection update and the listener
                // call finish before the window goes away; getDialog may already be null by then.
                view.post(new Runnable()
                {
                    public void run()
                    {
                        final Dialog dialog = getDialog();
                        if (dialog != null)
                        {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });

        return rootView;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Any pause closes the dialog, so it never comes back after the host is backgrounded or
        // recreated.
        this.dismiss();
    }

    @Override
    public void onResume()
    {
        // Set before super.onResume so the base class sees it when sizing; more than 8 items caps
        // the height.
        limitHeight = items.length > 8;
        super.onResume();
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag)
    {
        FragmentTransaction trx = fragmentManager.beginTransaction();
        trx.add(this, tag);
        // Allowing state loss lets show be called after the host has saved its state without
        // throwing; the dialog is simply lost on restore, matching the dismiss in onPause.
        trx.commitAllowingStateLoss();
    }

    public interface OnItemPickedListener
    {
        public void onItemPicked(int selectedIndex, String type);
    }
}
