/*
 * Shows a refreshable list of flight status for one direction, chosen by an infotype value of 1 or
 * 0 sent with an encrypted request through HttpRequestManager. Every request goes through
 * doRequest, which shows the base class's popup dialog and records the type. The reply arrives in
 * onPostHandle and goes to loadListView, which either fills the adapter or shows the reload
 * button, then dismisses the dialog. The switch, pull-to-refresh and the reload button all call
 * doRequest again.
 */
package com.ixlavik.intelligenceportal.activity.city.flight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseFragment;
import com.ixlavik.intelligenceportal.flight.list.FlightAdapter;
import com.ixlavik.intelligenceportal.model.city.flight.FlightDynamicBody;
import com.ixlavik.intelligenceportal.model.city.flight.Flights;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.view.city.refreshlistview.RefreshListView;
import com.ixlavik.intelligenceportal.view.myswitch.MySwitch;
import com.ixlavik.intelligenceportal.view.myswitch.SwitchChangeListener;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlightDynamicFragment extends BaseFragment implements View.OnClickListener, RefreshListView.OnRefreshListener,SwitchChangeListener{
	
	View rootView;
	MySwitch myswitch;
	RefreshListView contentListview;
	Button reloadBtn;
	
	HttpRequestManager httpMan;
	Map<String,String> mapKV;
	
	FlightAdapter adapter;
	TextView title03,title04,title05,title06;
	
	/**
	 * Infotype of the latest request: 1 at start and after switching off, 0 after switching on.
	 * Refresh and reload reuse it, and it is passed to the adapter.
	 */
	int type;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		rootView = inflater.inflate(R.layout.flight_dynamic, null);
		
		// initView must run before setEvent, because setEvent registers listeners on the views
		// that initView finds.
		initView();
		setEvent();
		
		adapter = new FlightAdapter(getActivity(), getActivity().getLayoutInflater());
		
		// Replies are posted to the base class's mHandler and come back through onPostHandle.
		// httpMan and mapKV must exist before the first doRequest below.
		httpMan = new HttpRequestManager(getActivity(), mHandler);
		mapKV = new HashMap<String, String>(1);
		doRequest(REQ_INFO,1);
		
		// These arrival headings (origin, planned, changed and actual landing) match the first
		// infotype, 1. changed() swaps them when the switch moves.
		title03.setText("始发站");
		title04.setText("计划\n降落");
		title05.setText("变更\n降落");
		title06.setText("实际\n降落");
		
		contentListview.setItemsCanFocus(false);
		contentListview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
		return rootView;
	}
	
	void setEvent(){
		contentListview.refreshListener = this;
		reloadBtn.setOnClickListener(this);
		myswitch.setListener(this);
	}
	
	void initView(){
		
		myswitch = (MySwitch)rootView.findViewById(R.id.flight_dynamic_switch_myswitch);
		title03 = (TextView)rootView.findViewById(R.id.f_dynamic_title03_textview);
		title04 = (TextView)rootView.findViewById(R.id.f_dynamic_title04_textview);
		title05 = (TextView)rootView.findViewById(R.id.f_dynamic_title05_textview);
		title06 = (TextView)rootView.findViewById(R.id.f_dynamic_title06_textview);
		contentListview = (RefreshListView)rootView.findViewById(R.id.flight_dynamic_content_listview);
		reloadBtn = (Button)rootView.findViewById(R.id.f_dynamic_item_reload_button);
	}
	
	void loadListView(FlightDynamicBody body){
		
		List<Flights> listFilghts = body.getFlights();
		// A null or empty list hides the list and shows the reload button, so the user can retry
		// the same type.
		if(listFilghts==null || listFilghts.isEmpty() ){
			
			reloadBtn.setVisibility(View.VISIBLE);
			contentListview.setVisibility(View.GONE);
		}else{
			
			reloadBtn.setVisibility(View.GONE);
			contentListview.setVisibility(View.VISIBLE);
			
			// The adapter gets the type of the most recent request, so rows are laid out for the
			// direction last asked for.
			adapter.updateFlights(listFilghts, type);
			contentListview.setAdapter(adapter);
		}
		
		// Runs on both branches and closes the dialog that doRequest showed.
		mPopupDialog.dismiss();
	}
	
	@Override
	protected void onPostHandle(int what, Object obj, boolean success,
			int errorCode) {
		
		super.onPostHandle(what, obj, success, errorCode);
		switch (what) {
		case REQ_INFO:
			
			// On failure a fresh body is used, so loadListView still runs and dismisses the
			// dialog. With no flights it offers the reload button.
			FlightDynamicBody body = success?(FlightDynamicBody)obj:new FlightDynamicBody();
			loadListView(body);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Request code passed to sendEncryptedRequest and matched in onPostHandle.
	 */
	final int REQ_INFO = 4098;
	
	private void doRequest(int what,int inforType){
		
		mPopupDialog.show();
		type = inforType;
		// The one-entry map is reused. put replaces the previous infotype, so each request carries
		// only the current one.
		mapKV.put("infotype", String.valueOf(inforType));
		httpMan.sendEncryptedRequest(what, mapKV);
	}
	

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.f_dynamic_item_reload_button://重新加载按钮
			
			doRequest(REQ_INFO,type);
			reloadBtn.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		
		// Repeats the last type. The refresh header is closed right after sending, before the
		// reply arrives.
		doRequest(REQ_INFO,type);
		contentListview.onRefreshComplete();
	}

	@Override
	public void changed(View view) {
		
		switch (view.getId()) {
		case R.id.myswitch_off_button:
			
			// Off requests type 1 and restores the arrival headings.
			doRequest(REQ_INFO,1);
			
			title03.setText("始发站");
			title04.setText("计划\n降落");
			title05.setText("变更\n降落");
			title06.setText("实际\n降落");
			break;
			
		case R.id.myswitch_on_button:
			
			// On requests type 0 and shows departure headings: destination, planned, changed and
			// actual takeoff.
			doRequest(REQ_INFO,0);
			
			title03.setText("目的站");
			title04.setText("计划\n起飞");
			title05.setText("变更\n起飞");
			title06.setText("实际\n起飞");
			break;
			
		default:
			break;
		}
	}
}
