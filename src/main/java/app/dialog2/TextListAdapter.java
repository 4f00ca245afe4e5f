package app.dialog2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnelor.R;

/**
 * List rows with a title, plus optional header and subtitle arrays indexed by the same position.
 */
public class TextListAdapter extends BaseAdapter {
    public Activity activity;
    public String[] titles, subtitles, headers;
    public int bottomPadding, topPadding;
    public boolean noTopPadding = false;

    /**
     * layoutId and option are accepted but not used; headers always starts as null.
     */
    public TextListAdapter(Activity activity, String[] titles, int layoutId, boolean option) {
        this.activity = activity;
        this.titles = titles;
        this.headers = null;
        this.bottomPadding = activity.getResources().getDimensionPixelSize(R.dimen.padding_medium);
        this.topPadding = activity.getResources().getDimensionPixelSize(R.dimen.padding_small);
    }

    public TextListAdapter(Activity activity, String[] titles, int layoutId, boolean option, boolean noTopPadding) {
        this(activity, titles, layoutId, option);
        this.noTopPadding = noTopPadding;
    }

    public int getTopPadding() {
        return topPadding;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int i) {
        // Items are not exposed; getItem is always null and getItemId is always 0.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            // Inflates a new row for every call, so the recycled view is never reused.
            view = layoutInflater.inflate(R.layout.list_row_linearlayout, null, true);

        TextView headerTextView = (TextView)view.findViewById(R.id.id_cgdqpheq);
        TextView titleTextView = (TextView)view.findViewById(R.id.id_vfzylxcc);
        TextView subtitleTextView = (TextView)view.findViewById(R.id.id_dbkfkuhz);
        View shim = view.findViewById(R.id.id_izeeyuou);
        shim.setVisibility(View.GONE);

        if (headers == null) {
            headerTextView.setVisibility(View.GONE);
        } else {
            // A non-null headers or subtitles array must be at least as long as titles, or this
            // index throws.
            headerTextView.setText(headers[position]);
        }

        if (subtitles == null || subtitles.length == 0)
            subtitleTextView.setVisibility(View.GONE);
        else {
            subtitleTextView.setText(subtitles[position]);
        }

        titleTextView.setText(titles[position]);

        // Only the first row gets padding: topPadding on left and right, bottomPadding below, and
        // none on top.
        if(position == 0 && !this.noTopPadding) {
            view.setPadding(this.topPadding, 0, this.topPadding, this.bottomPadding);
        }

        return view;
    }

    public void onItemSelected(int position) {}
}
