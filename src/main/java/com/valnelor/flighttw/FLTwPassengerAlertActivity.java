package com.valnelor.flighttw;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.flighttw.fltwobj.FLTwBookingModel;
import com.valnelor.flighttw.fltwobj.FLTwLoadJson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Read-only summary of the passengers in a booking, shown before continuing to the contact screen.
 */
public class FLTwPassengerAlertActivity extends FragmentActivity
{
	private FLTwBookingModel orderModel;
	private LinearLayout passengerll;
	private Button editbtn;
	private Button confirmbtn;
		
	@Override
	 public boolean onCreateOptionsMenu(Menu menu)
	 {
	      // Inflate the menu; this adds items to the action bar if it is present.
	      getMenuInflater().inflate(R.menu.guide_menu, menu);
	      return true;
	 }
	
	@Override
	   public boolean onOptionsItemSelected(MenuItem item)
	   {
	      boolean result = true;

	      if (item.getItemId() == android.R.id.home)
	      {
	         finish();
	      }
	      else
	      {
	         result = super.onOptionsItemSelected(item);
	      }

	      return result;
	   }
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fltw_passenger_alert);
		// Views must be looked up before addView and setClick use passengerll and the buttons.
		init();
		// The "booking" extra is required; without it orderModel is null and the next line
		// crashes.
		orderModel = (FLTwBookingModel)getIntent().getSerializableExtra("booking");
		addView(orderModel.pass,orderModel.ticketTagList);
		setClick();
	}
	
	private void setClick()
	{
		editbtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		confirmbtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent_to_order_contact = new Intent(FLTwPassengerAlertActivity.this,FLTwOrderContactActivity.class);
				intent_to_order_contact.putExtra("booking", orderModel);
				startActivity(intent_to_order_contact);
				// This screen is closed after moving on, so going back from the contact screen
				// skips it.
				finish();
			}
		});
	}
	
	private void addView(ArrayList<HashMap> passList,ArrayList<ArrayList<String>> ticketTagList)
	{
		FLTwLoadJson Json = new FLTwLoadJson();
		Json.setDictionar(this);
		
		for(int i=0;i<passList.size();i++)
		{
			HashMap pmap = passList.get(i);
			// ticketTagList is read by the same index as passList, so it needs at least one entry
			// per passenger or get(i) throws IndexOutOfBoundsException.
			ArrayList<String> tktTag = ticketTagList.get(i);
			final LayoutInflater passengerInflater = getLayoutInflater();
			// Inflated with attachToRoot false so the row gets passengerll's layout params but is
			// only added once, at the end of the loop.
			final View passengerContainerRowView = passengerInflater.inflate(R.layout.view_fltw_passenger_alert, passengerll, false);
			
			TextView _passOrder = (TextView)passengerContainerRowView.findViewById(R.id.fl_tw_passenger_order);
			TextView _passTktGoType = (TextView)passengerContainerRowView.findViewById(R.id.fl_tw_passenger_tkt_go_type);
			LinearLayout _passTktBackll = (LinearLayout)passengerContainerRowView.findViewById(R.id.fl_tw_passenger_tkt_back_layout);
			TextView _passTktBackType = (TextView)passengerContainerRowView.findViewById(R.id.fl_tw_passenger_tkt_back_type);
			TextView _passChName = (TextView)passengerContainerRowView.findViewById(R.id.fl_tw_passenger_ch_name);
			TextView _passId = (TextView)passengerContainerRowView.findViewById(R.id.fl_tw_passenger_id);
			TextView _passDate = (TextView)passengerContainerRowView.findViewById(R.id.fl_tw_passenger_date);
			
			_passOrder.setText("旅客 "+(i+1));
			_passTktGoType.setText(Json.getCodeName(tktTag.get(0)));
			
			// A single ticket tag means a one-way trip, so the return-ticket row is hidden; with
			// two or more tags only the second is shown.
			if(tktTag.size()==1)
			{
				_passTktBackll.setVisibility(View.GONE);
			}
			else
			{
				_passTktBackType.setText(Json.getCodeName(tktTag.get(1)));
			}
			
			// Each passenger map must hold chtFamilyName, chtGivenName, personId and birthday; a
			// missing key makes toString() throw NullPointerException. Family name comes first
			// with no space between the parts.
			_passChName.setText(pmap.get("chtFamilyName").toString()+pmap.get("chtGivenName").toString());
			_passId.setText(pmap.get("personId").toString());
			_passDate.setText(pmap.get("birthday").toString());
			passengerll.addView(passengerContainerRowView);
		}
	
	}
	
	private void init()
	{
		passengerll = (LinearLayout)findViewById(R.id.passenger_name_info);
		editbtn = (Button)findViewById(R.id.passenger_button_edit);
		confirmbtn = (Button)findViewById(R.id.passenger_button_confirm);
	}
	
}
