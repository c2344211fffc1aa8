/*
 * Shows a paged list of scan records for the QR id passed in the launching intent. sendQueryQrUse
 * sends an encrypted request with code 2933 for 30 rows, based on the offset kept in curIndex.
 * onPostHandle routes a successful reply to showData, which appends the rows, rebuilds the adapter
 * and sets the footer text. The footer doubles as a load-more button: tapping it fetches the next
 * page unless its text says everything is loaded. A failed request puts the footer back so the
 * user can retry.
 */
package com.ixlavik.intelligenceportal.activity.personalcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.scanrecord.adapter.ScanRecordAdapter;
import com.ixlavik.intelligenceportal.model.personalcenter.ScanRecord;
import com.ixlavik.intelligenceportal.model.personalcenter.ScanRecordList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫码记录
 * 
 */
public class ScanRecordActivity extends BaseActivity implements View.OnClickListener {
  private RelativeLayout btn_left;
  private TextView text_title;
  private ListView listView;
  private List<ScanRecord> listRecord;
  private ScanRecordAdapter scanRecordAdapter;
  private HttpRequestManager httpManger;
  private View moreView;
  private TextView loadMoreText;
  /**
   * Count of records already loaded. It is the scroll target for a new page and the base of the
   * 1-based index sent to the server.
   */
  private int curIndex;
  private String qrId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.person_scan_record);
    qrId = this.getIntent().getStringExtra("qrId");
    httpManger = new HttpRequestManager(this, this.mHandler, this);
    listRecord = new ArrayList<ScanRecord>();
    initRes();
    sendQueryQrUse();
  }

  private void initRes() {
    text_title = (TextView) findViewById(R.id.text_title);
    btn_left = (RelativeLayout) findViewById(R.id.btn_left);
    listView = (ListView) findViewById(R.id.listViewRecord);
    text_title.setText("扫码记录");
    btn_left.setOnClickListener(this);

    // The footer is inflated once and reused. It is attached to the list only after a response
    // arrives.
    moreView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
    loadMoreText = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
    loadMoreText.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.mecolor));
    loadMoreText.setOnClickListener(this);

    curIndex = 0;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.btn_left:
      this.finish();
      break;
    case R.id.xlistview_footer_hint_textview:
      // Once the footer shows the all-loaded text, taps do nothing. Otherwise the footer is
      // removed before the request, because showData adds it again when the reply succeeds.
      if (!loadMoreText.getText().equals(getResources().getString(R.string.more_load_all))) {
        listView.removeFooterView(moreView);
        sendQueryQrUse();
      }
      break;
    default:
      break;
    }
  }

  /**
   * 发送二维码查询
   */
  private void sendQueryQrUse() {
    if (null != mPopupDialog && !mPopupDialog.isShowing()) {
      mPopupDialog.show();
    }
    Map<String, String> map = new HashMap<String, String>();
    // A missing qrId is sent as an empty string rather than left out of the map.
    map.put("qrId", qrId != null ? qrId : "");
    map.put("size", "30");
    // Example: the first call sends index 1. After a full page of 30 rows curIndex is 30, so the
    // next call sends index 31.
    map.put("index", String.valueOf(curIndex + 1));
    map.put("userId", IpApplication.getInstance().getCurrentUserId());
    httpManger.sendEncryptedRequest(2933, map);
  }

  @Override
  protected void onPostHandle(int reqCode, Object resObj, boolean isSucess, int errCode,
      String msg) {
    super.onPostHandle(reqCode, resObj, isSucess, errCode, msg);
    // The progress dialog is closed for every reply, whether it succeeded or failed.
    if (null != mPopupDialog && mPopupDialog.isShowing()) {
      mPopupDialog.dismiss();
    }
    if (isSucess) {
      switch (reqCode) {
      case 2933:
        showData(resObj);
        break;

      default:
        break;
      }
    } else {
      // On failure the footer is added only if the list has none, so a failed load-more or first
      // load leaves exactly one tappable footer.
      if (reqCode == 2933 && listView.getFooterViewsCount() == 0) {
        listView.addFooterView(moreView);
      }
      if (msg != null && !"".equals(msg)) {
        Toast.makeText(ScanRecordActivity.this, msg, Toast.LENGTH_LONG).show();
      }
    }
  }

  private void showData(Object resObj) {
    ScanRecordList scanList = (ScanRecordList) resObj;
    List<ScanRecord> resList = scanList.getResp();
    listRecord.addAll(resList);
    // A full page of 30 rows means more may exist, so the footer keeps its load-more hint. A
    // shorter page switches it to the all-loaded text, which stops further taps. If a full last
    // page is followed by an empty reply, that empty reply sets the all-loaded text.
    if(resList.size()>=30){
      listView.addFooterView(moreView);
      loadMoreText.setText(getResources()
          .getString(R.string.xlistview_footer_hint_normal));
    }else{
      listView.addFooterView(moreView);
      loadMoreText.setText(getResources().getString(R.string.more_load_all));
    }
    // A new adapter is built over the whole accumulated list for each page, instead of notifying
    // the existing one.
    scanRecordAdapter = new ScanRecordAdapter(this, listRecord);
    listView.setAdapter(scanRecordAdapter);
    // Scrolls to the first newly added row before curIndex moves past it. Example: after 30 rows,
    // a second reply of 12 gives 42 rows, selects position 30, then sets curIndex to 42.
    listView.setSelection(curIndex);
    curIndex = listRecord.size();
  }
}
