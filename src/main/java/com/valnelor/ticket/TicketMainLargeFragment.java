/*
 * Builds the large ad slider. onAttach takes the host as the click listener, onCreate reads the ad
 * block from the "large" argument, and onCreateView adds one slider page per ad item. A tap sends
 * the item's name, block code, type and data to the host. onStop stops the slider's cycling.
 */
package com.valnelor.ticket;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.valnelor.R;
import com.valnelor.ticket.model.TicketMainModel;

import java.util.ArrayList;

/**
 * 大圖廣告: the large ad block, one slider page per ad item; a tap on a page is handed to the
 * activity as block "L_{position}".
 */
public class TicketMainLargeFragment extends Fragment {

	private TicketMainModel.AdType largeAd;
	private TicketMainOnHeadlineSelectedListener mCallback;
	private SliderLayout slider;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			mCallback = (TicketMainOnHeadlineSelectedListener) context;
		} catch (ClassCastException e) {
			// Rethrown with the host's name, so the failure says which activity lacks the
			// listener.
			throw new ClassCastException(context.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "large" argument must hold an AdType, because onCreateView reads its title without a
		// null check.
		largeAd = (TicketMainModel.AdType) getArguments().getSerializable("large");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_ticket_main_large, container, false);
		TextView titleTv = (TextView) rootView.findViewById(R.id.ticket_large_ad_title);
		slider = (SliderLayout) rootView.findViewById(R.id.ticket_large_ad_slider);

		titleTv.setText(largeAd.getTitle());
		ArrayList<TicketMainModel.ListItem> adList = largeAd.getAdList();
		if (adList != null) {
			for (int i = 0; i < adList.size(); i++) {
				final TicketMainModel.ListItem item = adList.get(i);
				// Block codes count from 1: the first item (i = 0) becomes "L_1" and the third
				// becomes "L_3".
				final String blockCd = "L_" + (i + 1);
				TicketMainLargeTextSliderView page = new TicketMainLargeTextSliderView(getActivity());
				page.setImageUrl(item.getImage());
				// The caption falls back to an empty string when the name is null, but the click
				// below still passes the name unchanged, null included.
				page.description(item.getProdName() == null ? "" : item.getProdName());
				page.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
					@Override
					public void onSliderClick(BaseSliderView sliderView) {
						mCallback.onTypeClick(item.getProdName(), blockCd, item.getType(), item.getdata());
					}
				});
				slider.addSlider(page);
			}
		}
		return rootView;
	}

	@Override
	public void onStop() {
		// The slider's auto cycle keeps a timer running; it is stopped with the fragment.
		if (slider != null) slider.stopAutoCycle();
		super.onStop();
	}
}
