/*
 * Shows a two-pane department picker for the hospital already chosen in ReservationSelectActivity:
 * the left list holds department types and the right list holds the departments of the highlighted
 * type. Loading is chained. requestDepTypeList sends request -1002, and its reply fills the left
 * pane and then asks for departments with -1003, or first resolves a saved department that has no
 * type with -1004. Every reply arrives in onPostHandle, which hides the shared popup dialog that
 * each request shows. Selection state lives in the activity and is read and written through it.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseFragment;
import com.ixlavik.intelligenceportal.activity.city.newreservation.adapter.ReservationDepartLeftAdapter;
import com.ixlavik.intelligenceportal.activity.city.newreservation.adapter.ReservationDepartRightAdapter;
import com.ixlavik.intelligenceportal.db.ReservationDataService;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationDepart;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationHospital;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 科室列表页
 */
public class ReservationDepListFragment extends BaseFragment{
	private ReservationDataService service;
	
	public static ReservationDepListFragment newInstance() {
		return new ReservationDepListFragment();
	}
	private View v;
	private ListView listDepType;//科室类别
	private ListView listDep;//科室
	//左右两边的适配器
	ReservationDepartLeftAdapter leftAdapter;
	ReservationDepartRightAdapter rightAdapter;
	ReservationSelectActivity activity;
	private HttpRequestManager dbManager;
	/**
	 * Latest -1002 result. Left-pane clicks index into it, so it must match what leftAdapter
	 * shows.
	 */
	List<ReservationDepart> departTypeList;
	/**
	 * Latest -1003 result, indexed by right-pane clicks in the same way.
	 */
	List<ReservationDepart> departList;
	String hospitalCode;// 医院编码
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.reservation_departlist,null);
		service = new ReservationDataService(getActivity());
		
		initView();
		
		return v;
	}
	
	private void initView() {
		
		listDepType = (ListView) v.findViewById(R.id.departtypelist);
		listDep = (ListView) v.findViewById(R.id.departlist);
		// The popup dialog belongs to the hosting activity. Each request here shows it, and
		// onPostHandle dismisses it.
		activity=ReservationSelectActivity.getInstance();
		mPopupDialog=activity.mPopupDialog;
		// Replies go to mHandler and reach onPostHandle, which switches on the request codes sent
		// from this fragment.
		dbManager = new HttpRequestManager(getActivity(), mHandler);
		
		/***
		 * 响应科室类型选择
		 */
		listDepType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Highlights the tapped type, then reloads the right pane with that type's
				// departments.
				leftAdapter.setCurrentDepart(departTypeList.get(position));
				leftAdapter.notifyDataSetChanged();
				requestDepListByDepType(hospitalCode, departTypeList.get(position).getDepType());//获取科室列表
				
			}
		});
		
		/***
		 * 响应科室选择
		 */
		listDep.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Records the choice in the activity first. The right adapter only stores the
				// highlight here, without a notifyDataSetChanged call.
				activity.selectDepart(departList.get(position));
				rightAdapter.setCurrentDepart(departList.get(position));
				
			}
		});
		
		requestDepTypeList();
	}

	/***
	 * 查询科室类型列表
	 */
	private void requestDepTypeList() {
		ReservationHospital hospital = activity.getSelectedHospital();
		// Without a selected hospital, a toast is shown and the method returns before showing the
		// dialog, so nothing loads.
		if (hospital != null) {
			hospitalCode = hospital.getHosCode();
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("hosCode", hospitalCode);
			dbManager.sendUrlRequest(-1002, data);
		}else {
			Toast.makeText(getActivity(), "请先选医院", Toast.LENGTH_SHORT).show();
			return;
		}
		// Shows the dialog only when it is not already showing, so repeated requests don't show it
		// twice.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}
	
	/***
	 *按科室编号查询科室
	 */
	private void requestDepByDepId(String depId) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("depId", depId);
		dbManager.sendUrlRequest(-1004, data);
		
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}
	
	

	/***
	 * 按科室类型查询科室列表
	 */
	final void requestDepListByDepType(String hosCode, String depType) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("hosCode", hosCode);
		data.put("depType", depType);
		dbManager.sendUrlRequest(-1003, data);// 请求科室列表
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		
	}

	/***
	 * 左边科室类型列表
	 */
	private void setDataLeft() {
		// An empty type list leaves both panes as they were and issues no follow-up request.
		if (departTypeList.size() != 0) {
			leftAdapter = new ReservationDepartLeftAdapter(getActivity(), departTypeList);
			// Restores the previously chosen department's highlight, or else defaults to the first
			// type.
			if (activity.getSelectedDepart() != null) {
				leftAdapter.setCurrentDepart(activity.getSelectedDepart());
			} else {
				leftAdapter.setCurrentDepart(departTypeList.get(0));
			}
			listDepType.setAdapter(leftAdapter);
			if (activity.getSelectedDepart()!=null) {
				String depType=activity.getSelectedDepart().getDepType();
				// A saved department without a type is first looked up by id (-1004). The reply
				// supplies the type and triggers the list request.
				if (depType!=null) {
					requestDepListByDepType(hospitalCode, depType);//获取科室列表
				}else {
				   requestDepByDepId(activity.getSelectedDepart().getDepId());
				}
			}else {
				String  depType = departTypeList.get(0).getDepType();
				requestDepListByDepType(hospitalCode, depType);//获取科室列表
			}
		}
	}
	
	
	/***
	 * 右边科室列表
	 */
	private void setDataRight() {
		ReservationDepart current = activity.getSelectedDepart();
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		
		// The first -1003 reply creates and attaches the adapter. Later replies reuse it by
		// swapping in the new list.
		if (rightAdapter == null) {
			rightAdapter = new ReservationDepartRightAdapter(getActivity(), departList);
			rightAdapter.setCurrentDepart(current);
			listDep.setAdapter(rightAdapter);
		} else {
			rightAdapter.setCurrentDepart(current);
			rightAdapter.setDepartList(departList);
			rightAdapter.notifyDataSetChanged();
		}
	}
	
	
	@Override
	protected void onPostHandle(int what, Object result, boolean status,
			int page) {
		// The dialog is dismissed for every reply, successful or not. A failed reply (status
		// false) skips all branches, so the panes keep their old content.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		super.onPostHandle(what, result, status, page);
		if (status) {
			switch (what) {
			case -1002:
				departTypeList = (List<ReservationDepart>) result;
				setDataLeft();//设置左边科室类别
				break;
			case -1003:
				departList = (List<ReservationDepart>) result;
				setDataRight();
				break;
			case -1004:
				ReservationDepart listResult = (ReservationDepart) result;
				if (listResult!=null) {
					activity.setSelectedDepart(listResult);
					// leftAdapter exists here because -1004 is only sent from setDataLeft after
					// the adapter is created.
					leftAdapter.setCurrentDepart(listResult);
					leftAdapter.notifyDataSetChanged();
					requestDepListByDepType(activity.getSelectedHospital().getHosCode(), listResult.getDepType());//获取科室列表
				}
				break;
			default:
				break;
			}
		}
	}
	

}
