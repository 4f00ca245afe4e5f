package com.valnelor.product.vacation.frn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valnelor.common.BaseActivity;
import app.util2.ColorResolver;
import app.util2.DateUtil;
import app.util2.NumberFormatter;
import com.valnelor.product.vacation.frn.model.eztraffichotelinfo.Segment;
import com.valnelor.product.vacation.frn.model.eztraffichotelinfo.Traffic;

import java.util.List;

/**
 * One option in the traffic selection list. Choosing it returns its index to the calling screen
 * and finishes that screen.
 */
public class TrafficSelectFragment extends Fragment{

	//data
	private int index;
    private int selectedIndex;
	private String prodNo;
	private Traffic traffic;

	//views
	private View rootView;
    private View headerView;
	private TextView flightNoText;
	private LinearLayout selectButton;
	private LinearLayout goSegmentsLayout;
	private LinearLayout returnSegmentsLayout;
	private ImageView radioIcon;
	private TextView quotaText;
	private TextView priceText;
	private TextView statusText;
	private LinearLayout quotaLayout;
	private TextView quotaHintText;

	//listener
	OnTrafficSelectListener listener;

	private void addSegmentRow(LinearLayout parent,
			String date,String goDepTime,String goArrTime,String airline,String goDepAirport,String goArrAirport) {
		
		DateUtil dateUtil=new DateUtil();
		
		//add segment row
		LayoutInflater inflater=getActivity().getLayoutInflater();
		View segmentRow= inflater.inflate(R.layout.segment_row,parent,false);

		TextView dateText=(TextView)segmentRow.findViewById(R.id.dateText);
		TextView airlineText=(TextView)segmentRow.findViewById(R.id.airlineText);
		TextView goDepAirportText=(TextView)segmentRow.findViewById(R.id.goDepAirportText);
		TextView goDepTimeText=(TextView)segmentRow.findViewById(R.id.goDepTimeText);
		TextView goArrAirportText=(TextView)segmentRow.findViewById(R.id.goArrAirportText);
		TextView goArrTimeText=(TextView)segmentRow.findViewById(R.id.goArrTimeText);

		dateText.setText(dateUtil.convertDateFormat(date, "yyyyMMdd", "yyyy-MM-dd(EEEEE)"));
		airlineText.setText(airline);
		goDepAirportText.setText(goDepAirport);
		goDepTimeText.setText(dateUtil.convertDateFormat(goDepTime, "HHmm", "HH:mm"));
		goArrAirportText.setText(goArrAirport);

		//strip the next-day marker before formatting
		if(goArrTime.contains("+1")){
			goArrTime=goArrTime.replace("+1","");
		}
		goArrTimeText.setText(dateUtil.convertDateFormat(goArrTime, "HHmm", "HH:mm"));

		parent.addView(segmentRow);
	}

	private void bindViews(){
        headerView=rootView.findViewById(R.id.headerLayout);

        flightNoText=(TextView)rootView.findViewById(R.id.flightNoText);
        // The displayed number is one-based, so the option at index 0 is shown as "航班 1".
        flightNoText.setText("航班 " + (index + 1));

		selectButton=(LinearLayout)rootView.findViewById(R.id.selectButton);
		goSegmentsLayout=(LinearLayout)rootView.findViewById(R.id.goSegmentsLayout);
		returnSegmentsLayout=(LinearLayout)rootView.findViewById(R.id.returnSegmentsLayout);
		// The radio icon is expected to be the first child of the select button in the layout.
		radioIcon=(ImageView)selectButton.getChildAt(0);
		quotaText=(TextView)rootView.findViewById(R.id.quotaText);
		priceText=(TextView)rootView.findViewById(R.id.priceText);
		quotaLayout=(LinearLayout)rootView.findViewById(R.id.quotaLayout);
		quotaHintText=(TextView)rootView.findViewById(R.id.quotaHintText);
        statusText=(TextView)rootView.findViewById(R.id.statusText);
	}
	
	private void setUpSelectListener(){
		// Sold-out options get no click listener, so they cannot be chosen.
		if(traffic.getQty()!=0) {
			selectButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The host is told first; finish() then closes the screen with the index as
					// its result, under the same "traffic" key the detail screen used to send the
					// current choice.
					listener.onTrafficSelected(index);

					Intent intent = new Intent();
					intent.putExtra("traffic", index);
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
				}
			});
		}

	}

	public  void setRadioState(boolean selected){
		if(selected){
            radioIcon.setImageResource(R.drawable.radio_btn_org_on);
		}else {
            radioIcon.setImageResource(R.drawable.radio_btn_org_off);
		}
	}

	private void addSegments(List<Segment> segments,LinearLayout segmentsLayout){
		if(segments!=null && segments.size()!=0) {
			for(int i=0;i<segments.size();i++) {
				Segment segment=segments.get(i);
				addSegmentRow(segmentsLayout,
						segment.getDepartDate(),
						segment.getDepartTime(),
						segment.getArriveTime(),
						segment.getAirline(),
						segment.getDepartAirport(),
						segment.getArriveAirport());
			}
		}else {
			// With no segments, the parent container that holds the heading is hidden, and so is
			// the shared section view. When both go and return lists are empty, onCreateView hides
			// the whole row.
			View rowTitle=(View)segmentsLayout.getParent();
			rowTitle.setVisibility(View.GONE);

			View deletedSection=(View) rootView.findViewById(R.id.section);
			deletedSection.setVisibility(View.GONE);
		}
	}
	
	private void bindTraffic(){
		//binding traffic
        if(index==0){
            // The header is shown only between options, never above the first one.
            headerView.setVisibility(View.GONE);
        }else {
            headerView.setVisibility(View.VISIBLE);
        }

        Intent intent=getActivity().getIntent();
        // The current choice comes from the intent that started this screen and defaults to 0 when
        // absent.
        selectedIndex=intent.getIntExtra("traffic",0);
        if(index==selectedIndex){
            setRadioState(true);
        }else {
            setRadioState(false);
        }

		ColorResolver colorResolver=new ColorResolver();
		//show quota
		if(traffic.getQty()!=0) {
            // Only product numbers containing "FRT" show seat counts. Above 9 they show a tappable
            // "plenty" status; 1 to 9 show the exact number.
            if(prodNo.contains("FRT")){
                flightNoText.setVisibility(View.GONE);
                if (traffic.getQty() > 9) {
                    quotaHintText.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText("人數充裕");
                    statusText.setTextColor(colorResolver.resolveColor(getContext(), R.color.red));
                    statusText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((BaseActivity) getActivity()).showAlert2("提醒", "「充裕」表示最少可接受10人報名。如果您要報名的人數超過10人，而我們的可售數不足的話，系統會提示您「可報名人數不足」，請您再與我們聯繫，並請提供名單，我們會協助，看能否為您追加名額。", null);
                        }
                    });
                }else {
                    quotaLayout.setVisibility(View.VISIBLE);
                    quotaText.setText(""+traffic.getQty());
                }
            }else {
                quotaLayout.setVisibility(View.GONE);
            }

		}else{
            if(prodNo.contains("FRT")){
                flightNoText.setVisibility(View.GONE);
            }
            // Runs after setRadioState, so a sold-out option always shows the gray radio, even if
            // it is the current choice.
            radioIcon.setImageResource(R.drawable.radio_btn_org_gray);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("額滿");
        }
		//show price
		priceText.setText(new NumberFormatter().formatNumber(traffic.getPrice()));

		// A zero price is shown in normal text; any other value is treated as a price difference
		// and shown in red.
		if(traffic.getPrice()==0){
			priceText.setTextColor(colorResolver.resolveColor(getContext(), R.color.black_text_color));
		}else {
			priceText.setTextColor(colorResolver.resolveColor(getContext(), R.color.red));
		}

	}
	
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
        try {
            listener = (OnTrafficSelectListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		index=getArguments().getInt("index");
		traffic=getArguments().getParcelable("traffic");
		prodNo=getArguments().getString("prodNo");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_select_traffic, container, false);
		bindViews();
		bindTraffic();
		addSegments(traffic.getGoSegments(), goSegmentsLayout);
		addSegments(traffic.getReturnSegments(), returnSegmentsLayout);
		// Checked after addSegments, because that method sets the visibility tested here.
		if(((View)goSegmentsLayout.getParent()).getVisibility()==View.GONE
				&& ((View)returnSegmentsLayout.getParent()).getVisibility()==View.GONE){
			rootView.setVisibility(View.GONE);
		}

		setUpSelectListener();

		return rootView;
	}

	public interface OnTrafficSelectListener {
		public void onTrafficSelected(int selectedIndex);
	}
}
