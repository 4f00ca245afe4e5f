package app.dialog2;

import android.app.Activity;
import android.content.DialogInterface;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Multi-choice dialog. Edits work on a copy of the caller's checked array and reach the caller
 * only through onConfirm.
 */
public class MultiChoiceDialog
        extends BaseDialogFragment
{
    public String title;
    public String[] items;
    public String[] subtitles;
    public boolean[] checked;
    public OnMultiChoiceListener listener;
    public CheckListAdapter adapter;
    public List<Integer> changedIndices = new ArrayList<>();
    public String key;
    public boolean showSelectAll = true;

    public void setArgs(String title, String[] items, String[] subtitles,
                        boolean[] checked, String key)
    {
        this.title = title;
        this.items = items;
        this.subtitles = subtitles;
        // Copied so toggles made before Confirm do not change the caller's array; a null checked
        // throws here.
        this.checked = Arrays.copyOf(checked, checked.length);
        this.key = key;
    }

    public void setArgsWithSelectAll(String title, String[] items, String[] subtitles,
                                     boolean[] checked, String key, boolean showSelectAll)
    {
        setArgs(title, items, subtitles, checked, key);
        this.showSelectAll = showSelectAll;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            listener = (OnMultiChoiceListener) activity;
        } catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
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
        View dialog_multi_choice = inflater.inflate(R.layout.dialog_list_choice, container, false);
        TextView tvListTitle = (TextView) dialog_multi_choice.findViewById(R.id.tvListTitle);
        LinearLayout llBtnCheckAll = (LinearLayout) dialog_multi_choice.findViewById(R.id.llBtnCheckAll);
        TextView tvCheckAll = (TextView) llBtnCheckAll.getChildAt(0);
        TextView tvDisCheckAll = (TextView) llBtnCheckAll.getChildAt(1);
        ListView lvItems = (ListView) dialog_multi_choice.findViewById(R.id.lvItems);
        LinearLayout llCfm = (LinearLayout) dialog_multi_choice.findViewById(R.id.llBtnCfmCan);
        TextView tvCancel = (TextView) dialog_multi_choice.findViewById(R.id.tvBtnCancel);
        TextView tvConfirm = (TextView) dialog_multi_choice.findViewById(R.id.tvBtnOK);
        tvListTitle.setText(title);
        adapter = new CheckListAdapter(getActivity(), items, subtitles, checked);
        lvItems.setAdapter(adapter);
        // Scrolls to the first checked item; if none are checked the list stays at the top.
        for (int i = 0; i < checked.length; i++)
        {
            if (checked[i])
            {
                lvItems.setSelection(i);
                break;
            }
        }
        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // The list has no header views, so i maps straight to items and checked.
                boolean value = checked[i];
                if (value)
                {
                    checked[i] = false;
                }
                else
                {
                    checked[i] = true;
                }
                adapter.updateChecked(checked);
            }
        });
        llBtnCheckAll.setVisibility(View.VISIBLE);
        tvCheckAll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                setAllChecked(adapter, true);
            }
        });
        tvDisCheckAll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                setAllChecked(adapter, false);
            }
        });
        llCfm.setVisibility(View.VISIBLE);
        tvConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Clearing before the dismiss keeps onDismiss from reverting the bulk changes that
                // were just confirmed.
                changedIndices.clear();
                // The listener receives the dialog's own array, not a copy, and the reverts in
                // later onDismiss calls act on that same array.
                listener.onConfirm(checked, key);
                getDialog().dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                getDialog().dismiss();
            }
        });
        // Without select-all, only the deselect-all button stays, and Cancel is made visible.
        if (!showSelectAll)
        {
            tvCheckAll.setVisibility(View.GONE);
            tvCancel.setVisibility(View.VISIBLE);
        }
        return dialog_multi_choice;
    }

    /**
     * Runs on every dismiss, including Cancel and onPause. Each index recorded by setAllChecked is
     * flipped back, which undoes bulk check and uncheck actions that were not confirmed.
     * Single-item toggles are never recorded, so they are not undone.
     */
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        for (int i = 0; i < changedIndices.size(); i++)
        {
            checked[changedIndices.get(i)] = !(checked[changedIndices.get(i)]);
        }
        adapter.updateChecked(checked);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        this.dismiss();
    }

    @Override
    public void onResume()
    {
        limitHeight = items.length > 8;
        super.onResume();
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag)
    {
        FragmentTransaction trx = fragmentManager.beginTransaction();
        trx.add(this, tag);
        trx.commitAllowingStateLoss();
    }

    /**
     * del is the target state: true checks all and false clears all. Only entries that actually
     * change are recorded in changedIndices, so the revert in onDismiss flips exactly those. An
     * index can be recorded twice, for example check-all followed by clear-all, so each flip is
     * undone in turn.
     */
    public final void setAllChecked(CheckListAdapter adapter, boolean del)
    {
        for (int i = 0; i < checked.length; i++)
        {
            if (checked[i] == (!del))
            {
                changedIndices.add(i);
                checked[i] = del;
            }
        }
        adapter.updateChecked(checked);
    }

    public interface OnMultiChoiceListener
    {
        public void onConfirm(boolean[] checked, String key);
    }
}
