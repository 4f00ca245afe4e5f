package com.valnelor.hoteltw;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.hoteltw.model.HTReviewModel;

import java.util.ArrayList;

/**
 * Row adapter over the same list the activity appends to, so it sees new reviews after
 * notifyDataSetChanged.
 */
public class HTProdReviewListAdapter extends ArrayAdapter<HTReviewModel>{
    private final Activity activity;
    private final ArrayList<HTReviewModel> items;

    public HTProdReviewListAdapter(Activity a, ArrayList<HTReviewModel> i) {
        super(a, R.layout.list_ht_review_single, i);
        activity = a;
        items = i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {


        if( view == null) {
            // Inflates only when there is no recycled row; recycled rows are refilled below so no
            // stale text stays.
            view = activity.getLayoutInflater().inflate(R.layout.list_ht_review_single, null, true);
        }

        TextView nametv = (TextView) view.findViewById(R.id.review_name_single);
        TextView scoretv = (TextView) view.findViewById(R.id.review_score_single);
        TextView checkintv = (TextView) view.findViewById(R.id.review_checkin_single);
        TextView roomtv = (TextView) view.findViewById(R.id.review_room_single);
        TextView commenttv = (TextView) view.findViewById(R.id.review_comment_single);

        HTReviewModel model = items.get(position);

        // The trailing space keeps the name apart from whatever sits next to it in the row.
        nametv.setText(model.name + " ");
        scoretv.setText(model.score);
        checkintv.setText(model.checkInDate);
        roomtv.setText(model.roomType);
        commenttv.setText(model.comment);

        return view;
    }

}
