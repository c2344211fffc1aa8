/*
 * Shows a paged list of medical check reports for the name and report number passed in the Intent,
 * and opens a chosen report in an outside viewer app. onCreate asks for the first page right away.
 * Each reply reaches onPostHandle, and loadData adds the new rows to listItem and moves curIndex
 * forward. The footer button then asks for the next page. Tapping a row starts a download through
 * its own HttpRequestManager. cebxHandler gets the downloaded file path and sends it out with
 * ACTION_VIEW. If that fails and the viewer package is not installed, a download tip is shown.
 */
package com.ixlavik.intelligenceportal.activity.city.docreport;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.adapter2.DocReportDetailAdapter;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.model.city.DocReportDetailItem;
import com.ixlavik.intelligenceportal.model.city.DocReportDetailList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医检报告
 */
public class DocReportDetailNewActivity extends BaseActivity implements
				View.OnClickListener {

	private RelativeLayout btn_left;
	private TextView titleName;
	private LinearLayout linearSomthing;
	private LinearLayout linearNothing;
	private TextView text_tip;
	private HttpRequestManager httpManger;
	private String docName;
	private String docNum;
	private ListView listRecord;
	private DocReportDetailAdapter docAdapter;
	/**
	 * Number of rows loaded so far. It sets the page number of the next query and the row to
	 * scroll to after a load.
	 */
	private int curIndex;
	private TextView bt;
	private View moreView;
	/**
	 * Holds every page loaded so far, in order. List positions match its indexes, and the footer
	 * row comes right after its last item.
	 */
	List<DocReportDetailItem> listItem;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.docreportdetailnew);
		httpManger = new HttpRequestManager(this, mHandler, this);
		Intent intent = getIntent();
		// These keys match the DOC_NAME and DOC_NUM constants that DocReportMainActivity uses when
		// it starts this screen.
		docName = intent.getStringExtra("DOC_NAME");
		docNum = intent.getStringExtra("DOC_NUM");
		listItem = new ArrayList<DocReportDetailItem>();
		curIndex = 0;
		initRes();
		// curIndex is 0 here, so the first query asks for page 1.
		sendQueryMedicareByNameNew();
	}
	
	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		titleName = (TextView) findViewById(R.id.text_title);
		listRecord = (ListView)findViewById(R.id.listRecord);
		linearSomthing = (LinearLayout) findViewById(R.id.linearSomthing);
		linearNothing = (LinearLayout) findViewById(R.id.linearNothing);
		text_tip = (TextView) findViewById(R.id.text_tip);
		titleName.setText("医检报告");
		btn_left.setOnClickListener(this);
		linearNothing.setOnClickListener(this);
		// The footer is inflated once and reused. loadData adds it after each load, and the footer
		// click removes it before asking for the next page.
		moreView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
		bt = (TextView)moreView.findViewById(R.id.xlistview_footer_hint_textview);
		bt.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.mecolor));
		bt.setOnClickListener(this);
		listRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A position equal to the item count is the footer row, which has no report behind
				// it.
				if(position == listItem.size()){
					return;
				}
				if (mPopupDialog != null) {
					if (!mPopupDialog.isShowing())
						mPopupDialog.show();
				}
				// This manager gets cebxHandler, not mHandler, so the download result goes to case
				// 508 below and not to onPostHandle.
				HttpRequestManager manger = new HttpRequestManager(
						DocReportDetailNewActivity.this, cebxHandler,
						DocReportDetailNewActivity.this);
				Map<String, String> map = new HashMap<String, String>();
				map.put("filePath", listItem.get(position).getPath());
				manger.sendDownloadRequest(map);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		// This panel is only enabled after a failure with no description, so a tap here retries
		// the same page.
		case R.id.linearNothing:
			sendQueryMedicareByNameNew();
			break;
		case R.id.xlistview_footer_hint_textview:
			// The "all loaded" text is set when the last page came back short, so the footer then
			// does nothing.
			if((bt.getText()).equals(getResources().getString(R.string.more_load_all))){
				return;
			}
			// The footer is removed here because loadData adds it again after the reply.
			listRecord.removeFooterView(moreView);
			sendQueryMedicareByNameNew();
			break;
		default:
			break;
		}
	}
	
	private void sendQueryMedicareByNameNew() {
		if (mPopupDialog != null) {
			if (!mPopupDialog.isShowing())
				mPopupDialog.show();
		}
		Map<String, String> param = new HashMap<String, String>();
		param.put("medinum", docNum);
		param.put("name", docName);
		// The page number comes from the count already loaded: 0 rows gives page 1 and 30 rows
		// gives page 2. Because of integer division, 45 rows would also give page 2.
		param.put("index", String.valueOf(curIndex/30 + 1));
		param.put("pageSize", "30");
		httpManger.sendEncryptedRequest(2946, param);
	}

	@Override
	protected void onPostHandle(int requestcode, Object result,
					boolean isSuccess, int recode, String descripion) {
		super.onPostHandle(requestcode, result, isSuccess, recode, descripion);
		if (mPopupDialog != null) {
			if (mPopupDialog.isShowing())
				mPopupDialog.dismiss();
		}
		if (isSuccess) {
			switch (requestcode) {
			case 2946:
				loadData(result);
				break;
			}
		} else {
			switch (requestcode) {
			case 2946:
			// A failure with no server description is treated as a network error, and the panel
			// stays tappable so the user can retry.
			if (descripion == null || "".equals(descripion)) {
				linearSomthing.setVisibility(View.GONE);
				linearNothing.setVisibility(View.VISIBLE);
				text_tip.setText("网络异常\n请点击屏幕刷新");
				linearNothing.setEnabled(true);
				return;
			} else {
				Toast.makeText(DocReportDetailNewActivity.this, descripion,
							Toast.LENGTH_LONG).show();
				linearSomthing.setVisibility(View.GONE);
				linearNothing.setVisibility(View.VISIBLE);
				text_tip.setText("暂无数据");
				// The server gave a reason, so the panel is disabled and a tap does not send the
				// same query again.
				linearNothing.setEnabled(false);
				return;
			}

		// This default belongs to the failure switch. For any other request code it only shows the
		// description, if there is one.
		default:
			if (descripion != null && !"".equals(descripion)) {
				Toast.makeText(DocReportDetailNewActivity.this, descripion,
					      	Toast.LENGTH_LONG).show();				
			}
			return;
		}
	}
		
	}

	private void loadData(Object result) {
		DocReportDetailList item = (DocReportDetailList) result;
		List<DocReportDetailItem> list = item.getMedicareList();
		listItem.addAll(list);
		// If no rows were ever loaded, the method returns before changing visibility, so the
		// panels keep their earlier state.
		if(listItem.size() == 0){
			return;
		}
		linearSomthing.setVisibility(View.VISIBLE);
		linearNothing.setVisibility(View.GONE);
		// A full page of 30 suggests there may be more, so the footer offers to load more. A
		// shorter page marks the end of the list.
		if(list.size() >= 30){
			listRecord.addFooterView(moreView);
			bt.setText(getResources().getString(R.string.xlistview_footer_hint_normal));
		}else{
			listRecord.addFooterView(moreView);
			bt.setText(getResources().getString(R.string.more_load_all));
		}
		// The adapter is rebuilt over the whole list. setSelection uses the old count before it is
		// updated. For example, with 30 old rows and 30 new ones, the list scrolls to row 30 and
		// curIndex becomes 60.
		docAdapter = new DocReportDetailAdapter(this, listItem);
		listRecord.setAdapter(docAdapter);
		listRecord.setSelection(curIndex);
		curIndex = listItem.size();
	}
	
	protected Handler cebxHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Case 508 treats msg.obj as the local path of the downloaded file.
			switch (msg.what) {
			case 508:
				if (mPopupDialog != null) {
					if (mPopupDialog.isShowing())
						mPopupDialog.dismiss();
				}
				// Any exception while opening the file ends up in the catch below. It shows the
				// download tip if the viewer package is missing, and otherwise a short failure
				// toast.
				try {
					String stringfilePath = (String) msg.obj;
					UserPrefs.leavingForOtherApp = true;
					// Mode 644 is passed with the path before the file is given to another app.
					chmod("644", stringfilePath);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(
							Uri.fromFile(new File(stringfilePath)),
							"application/x-cebx");
					startActivity(intent);

				} catch (Exception e) {
					/**
					* 没有指定程序的安装包 跳转到下载页面
					 */
					if(!isExistApk("com.founder.apabi.reader")){
						makeDialogTips("0");//有报告
					} else {
						Toast.makeText(DocReportDetailNewActivity.this, "文档打开失败", Toast.LENGTH_SHORT).show();
					}
                  	e.printStackTrace();
				}

			break;
			default:
				break;
			}

		}

	};

	/**
	 * Hands the work to the static method of the same name in DocReportDetailActivity.
	 */
	public static void chmod(String permission, String path) {
		DocReportDetailActivity.chmod(permission, path);
	}

	/**
	 * Shows a full-screen translucent dialog that can only be closed with its buttons. OK opens
	 * the download link through ACTION_VIEW, and Cancel just closes the dialog.
	 */
	final void makeDialogTips(final String which){
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setCanceledOnTouchOutside(false);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View view = mInflater.inflate(R.layout.tip_download_dialog, null);
		dialog.setContentView(view);
		Button bOk = (Button)view.findViewById(R.id.ok);
		Button bCancel = (Button)view.findViewById(R.id.cancel);
		bOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				Uri uri = Uri.parse("http://gdown.baidu.com/data/wisegame/6e0101a39f0e1e0b/ApabiReader_36.apk");         
				Intent it = new Intent(Intent.ACTION_VIEW,uri);         
				startActivity(it);
			}
		});
		bCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Returns true only when the package manager finds the package. NameNotFoundException leaves
	 * pi null, which gives false.
	 */
	final boolean isExistApk(String pkname){
		PackageInfo pi = null;

		try {
			pi = getPackageManager().getPackageInfo(pkname, 0);
		}catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(pi!=null){
        return true;
	}else{
        return false;
	}
	}
}
