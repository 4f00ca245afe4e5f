package com.valnelor.ticket;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnelor.R;

/**
 * 多票券產品，為一個序列Fragment
 */
public class TicketProdListFragment extends Fragment {

	/**
	 * Selection mark; its icon follows the select flag on creation and on every click.
	 */
	private ImageView	choose;

	/**
	 * Set in onAttach from the host context, so the host must implement
	 * OnHeadlineSelectedListener.
	 */
	private OnHeadlineSelectedListener	mCallback;

	private String	ticketTitle;
	private int		ticketNo;
	private int		alltktNum;
	private int		mktPrice;
	private int		ezPrice;

	private boolean	select	= false;
	private TextView titleTv;
	private TextView mktPriceTv;
	private TextView ezPriceTv;
	private View grayLine;

	/**
	 * Container Activity must implement this interface
	 */
	public interface OnHeadlineSelectedListener {
		/**
		 * Called on every tap with the new state and this fragment's ticketNo, for both selecting
		 * and deselecting.
		 */
		public void select(boolean select, int ticketNo);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// All values come from the arguments Bundle, so the creator must set "title", "no",
		// "allSize", "mktPrice" and "ezPrice"; a missing int key reads as 0.
		ticketTitle = getArguments().getString("title");
		ticketNo = getArguments().getInt("no");
		alltktNum = getArguments().getInt("allSize");
		mktPrice = getArguments().getInt("mktPrice");
		ezPrice = getArguments().getInt("ezPrice");
		if (savedInstanceState != null) {
			select = savedInstanceState.getBoolean("select");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("select", select);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_ticket_add_more_single, container, false);

		choose = (ImageView) view.findViewById(R.id.ticket_prod_add_choose);
		titleTv = (TextView) view.findViewById(R.id.ticket_prod_add_title);
		mktPriceTv = (TextView) view
				.findViewById(R.id.ticket_prod_add_mkt_price);
		ezPriceTv = (TextView) view.findViewById(R.id.ticket_prod_add_ez_price);
		grayLine = view.findViewById(R.id.ticket_prod_add_view);

		// The icon is rebuilt from the flag each time the view is created, so a recreated view
		// shows the last known choice.
		if (select == true) {
			choose.setImageResource(R.drawable.xml_circle_select);
		} else {
			choose.setImageResource(R.drawable.xml_circle_no_select);
		}

		titleTv.setText(ticketTitle);

		// Grouped thousands, e.g. 12345 becomes "12,345". The surrounding spaces make the
		// strike-through line run past the digits.
		mktPriceTv.setText(" " + String.format("%,d", mktPrice) + " ");
		Paint paint = mktPriceTv.getPaint();
		// setFlags replaces every paint flag rather than adding one, so anti-aliasing has to be
		// turned back on afterwards.
		paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		paint.setAntiAlias(true);

		ezPriceTv.setText(String.format("%,d", ezPrice));
		
		// The divider is hidden once ticketNo reaches allSize and shown for every lower number.
		if(ticketNo >= alltktNum){ // 最後一張票券不顯示分隔線
			grayLine.setVisibility(View.GONE);
		}else{
			grayLine.setVisibility(View.VISIBLE);
		}

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Order per tap: swap the icon, report the new state, then flip the flag.
				if (select) {
					choose.setImageResource(R.drawable.xml_circle_no_select);
					mCallback.select(false, ticketNo);
					select = false;
				} else {
					choose.setImageResource(R.drawable.xml_circle_select);
					mCallback.select(true, ticketNo);
					select = true;
				}
			}
		});

		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// Fails fast with a clearer message when the host does not implement the listener.
			mCallback = (OnHeadlineSelectedListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ " must implement TicketProdListFragment OnHeadlineSelectedListener");
		}
	}
}
