package app.dialog2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnelor.R;

/**
 * Adapter for the multi-choice list. It shows each item with a check icon taken from checked, and
 * an optional subtitle from subtitles.
 */
public class CheckListAdapter
        extends BaseAdapter
{
    public Activity activity;
    public String[] items;
    public String[] subtitles;
    public boolean[] checked;
    public int verticalPadding;
    public int horizontalPadding;

    /**
     * subtitles may be null. When given, it and checked must be at least as long as items, because
     * getView indexes both by position.
     */
    public CheckListAdapter(Activity activity, String[] items, String[] subtitles,
                            boolean[] checked)
    {
        this.activity = activity;
        this.items = items;
        this.subtitles = subtitles;
        this.checked = checked;
        this.verticalPadding = activity.getResources().getDimensionPixelSize(R.dimen.widget_margin_middle);
        this.horizontalPadding = activity.getResources().getDimensionPixelSize(R.dimen.widget_margin_small);
    }

    @Override
    public int getCount()
    {
        return items.length;
    }

    @Override
    public Object getItem(int i)
    {
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    /**
     * Keeps the new array reference and redraws. MultiChoiceDialog passes its own array, so both
     * share the same state.
     */
    public void updateChecked(boolean[] checked)
    {
        this.checked = checked;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = activity.getLayoutInflater();
        // A new row is inflated on every call and convertView is ignored, so no recycled row keeps
        // a previous row's state.
        View dateSelectHeader = inflater.inflate(R.layout.part_date_select_header, null, true);
        TextView txtRangeBegin = (TextView) dateSelectHeader.findViewById(R.id.tvRangeBegin);
        TextView tvTitle = (TextView) dateSelectHeader.findViewById(R.id.tvHeader);
        TextView tvRangeEnd = (TextView) dateSelectHeader.findViewById(R.id.tvRangeEnd);
        ImageView ivSelected = (ImageView) dateSelectHeader.findViewById(R.id.ivSelected);
        ivSelected.setVisibility(View.VISIBLE);
        if (subtitles == null)
        {
            txtRangeBegin.setVisibility(View.GONE);
        }
        else
        {
            txtRangeBegin.setText(subtitles[position]);
        }
        tvTitle.setText(items[position]);
        tvRangeEnd.setVisibility(View.GONE);
        if (checked[position])
        {
            ivSelected.setImageResource(R.drawable.list_checked);
        }
        else
        {
            ivSelected.setImageResource(R.drawable.list_not_check);
        }
        // With a single item both padding branches run, so the last-row padding wins.
        if (position == 0)
        {
            dateSelectHeader.setPadding(horizontalPadding, 0, horizontalPadding, verticalPadding);
        }
        if (position == (getCount() - 1))
        {
            dateSelectHeader.setPadding(horizontalPadding, verticalPadding, horizontalPadding, 0);
        }
        return dateSelectHeader;
    }
}
