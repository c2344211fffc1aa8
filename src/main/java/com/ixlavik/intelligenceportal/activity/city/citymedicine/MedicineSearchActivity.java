/*
 * Lets the user search medicines by partial name and page through the matches. onCreate runs a
 * first search with the name from the starting intent. Later searches come from the search button,
 * the Enter or Search key, or a tap on the empty-result panel, and the footer loads more.
 * searchHttp and addMoreHttp both send request 152, and onPostHandle tells them apart through
 * isClean: true replaces the list, false appends the next page. The url field carries the
 * next-page value from one response into the next addMoreHttp call, and a tapped row opens
 * MedicineDetailActivity with its entity.
 */
package com.ixlavik.intelligenceportal.activity.city.citymedicine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.adapter2.MedicineSearchAdapter;
import com.ixlavik.intelligenceportal.model.city.citymedic.MedicineEntity;
import com.ixlavik.intelligenceportal.model.city.citymedic.MedicineList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.search.HistoryStore;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模糊查询药品activity
 * 
 *
 */
public class MedicineSearchActivity extends BaseActivity implements
        OnClickListener {

    private RelativeLayout btnLeft, no_data;
    private TextView title, text_tip;
    AutoCompleteTextView searchEdit;
    private TextView bt;
    /**
     * Sent with every request; load-more reuses it too, so paging continues for the last submitted
     * name even if the box text has since changed.
     */
    String medicineName = "";// 药品名称
    /**
     * Backing rows for the adapter; emptied only when a 152 response arrives with isClean set,
     * otherwise each page is appended.
     */
    List<MedicineEntity> list; // 药品对象
    private ListView listView; // list控件
    /**
     * Footer holding the load-more button; it is attached to the list only while the last response
     * reported more pages.
     */
    private View moreView; // 显示更多
    private Button medicine_search_btn;

    private TextView mTvSearchResult;
    private MedicineSearchAdapter adapter;
    /**
     * Set true by a new search and false by load-more; onPostHandle reads it to decide whether to
     * clear list, then resets it to false.
     */
    boolean isClean = false;
    /**
     * Next-page value from the last response that had more pages, sent back by addMoreHttp; a
     * fresh search always sends an empty value instead.
     */
    private String url = "";
    private RelativeLayout help;
    /**
     * Time of the last accepted click for isMostPost; static, so the 500 ms window is shared by
     * every instance of this activity.
     */
    private static long postTime = 0;
    /**
     * True only after a failed request left the list empty; it lets a tap on the no-data panel
     * retry the search.
     */
    private boolean isClick;

    private void iniView() {
        // title
        btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
        title = (TextView) findViewById(R.id.text_title);
        title.setText("查询结果");
        title.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_new_city));
        searchEdit = (AutoCompleteTextView) findViewById(R.id.edit_text);
        // Suggestions from the history adapter attached on click start after one typed character.
        searchEdit.setThreshold(1);

        // Inflated without a parent because the ListView attaches it later as a footer.
        moreView = getLayoutInflater().inflate(R.layout.my_moredata, null);

        bt = (TextView) moreView.findViewById(R.id.bt_load);
        bt.setVisibility(View.GONE);

        no_data = (RelativeLayout) findViewById(R.id.medicine_no_tip);

        listView = (ListView) findViewById(R.id.medical_detail);
        list = new ArrayList<MedicineEntity>();
        help = (RelativeLayout) findViewById(R.id.medicine_help);
        text_tip = (TextView) findViewById(R.id.text_tip);

        medicine_search_btn = (Button) findViewById(R.id.medicine_search_btn);

        mTvSearchResult = (TextView) findViewById(R.id.search_result_tv);

        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The footer sits after the data rows, so its position equals list.size(); this
                // bound keeps a footer tap from opening a detail screen.
                if (list != null && position >= 0 && position < list.size()) {
                    MedicineEntity medicineEntity = list.get(position);
                    Intent intocity = new Intent(MedicineSearchActivity.this,
                            MedicineDetailActivity.class);
                    intocity.putExtra("medicine", medicineEntity);
                    startActivity(intocity);
                }
            }
        });

    }

    private void setClick() {
        btnLeft.setOnClickListener(this);
        bt.setOnClickListener(this);
        help.setOnClickListener(this);
        medicine_search_btn.setOnClickListener(this);
        no_data.setOnClickListener(this);
    }

    private HttpRequestManager http;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.handmark.pulltorefresh.samples.R.layout.activity_ptr_expandable_list);
        Intent intocity = getIntent();
        isClick = false;

        iniView();
        setClick();
        medicineName = intocity.getStringExtra("name");

        // Prefills the box with the passed name and puts the cursor after its last character so
        // typing continues at the end.
        searchEdit.setText(medicineName);
        Editable etext = searchEdit.getText();
        int position = etext.length();
        Selection.setSelection(etext, position);
        http = new HttpRequestManager(this, mHandler, this);
        // This first search runs with isClean still false, which works because list is empty at
        // this point.
        searchHttp();

        searchEdit.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half counts, so one Enter press triggers one search rather
                // than two.
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH)) {//回车事件
                    isClean = true;

                    if ("".equals(searchEdit.getText().toString().trim())) {
                        Toast.makeText(MedicineSearchActivity.this, "请输入要查询的药品名！",
                                Toast.LENGTH_SHORT).show();
                    } else if (searchEdit.getText().toString().trim().length() < 2) {
                        Toast.makeText(MedicineSearchActivity.this, "请输入两个以上字符！",
                                Toast.LENGTH_LONG).show();
                    } else {

                        medicineName = searchEdit.getText().toString().trim();
                        searchHttp();
                    }
                }
                // Returning false lets the key event continue to the view's default handling.
                return false;
            }
        });

        // Each tap on the box rebuilds the suggestion adapter from the "MedicineName" history, the
        // same key searchHttp records under.
        searchEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示历史搜索记录
                searchEdit.setAdapter(HistoryStore.getInstance(
                        MedicineSearchActivity.this).createAdapter(
                        "MedicineName",
                        "MedicineNameSize"));
            }
        });

    }

    /**
     * Example: a click at 1000 ms is accepted and stores 1000; one at 1300 ms (difference 300)
     * returns true and is ignored without updating postTime; one at 1600 ms (difference 600) is
     * accepted.
     */
    public static boolean isMostPost() {
        long currentTime = System.currentTimeMillis();
        boolean result = false;
        // A negative difference, from a clock set backwards, is treated as a new click so the
        // throttle cannot stay stuck.
        if ((currentTime - postTime < 0)
                || (currentTime - postTime > 500)) {
            postTime = currentTime;
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Throttled clicks within 500 ms of the last accepted one fall through and do nothing.
        if (!isMostPost()) {
            switch (v.getId()) {
                case R.id.medicine_search_btn:
                    searchContent();
                    break;
                case R.id.btn_left:
                    finish();
                    break;
                case R.id.medicine_no_tip:
                    // The panel only retries after a failure; after a successful empty result it
                    // ignores taps.
                    if(isClick) {
                        searchContent();
                    }
                    break;
                case R.id.bt_load:
                    isClean = false;
                    addMoreHttp();
                    break;
            }
        }

    }

    /**
     * 初级查询,提示查询的药品名可能多条
     */
    final void searchHttp() {
        // 启动加载动画
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        HistoryStore.getInstance(this);
        // Records each submitted name, including the one passed in at start, before the request is
        // sent.
        HistoryStore.addRecord("MedicineName", medicineName);

        Map<String, String> map = new HashMap<String, String>();
        map.put("mediName", medicineName); // 药品名称
        // Flag "0" with an empty url asks for the first page of matches.
        map.put("flag", "0");
        map.put("url", "");
        http.sendEncryptedRequest(152, map);
    }

    /**
     * 显示更多
     */
    private void addMoreHttp() {
        // 启动加载动画
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("mediName", medicineName); // 药品名称
        // Flag "1" with the saved url asks for the page after the one last received.
        map.put("flag", "1");
        map.put("url", url);
        http.sendEncryptedRequest(152, map);
    }

    @Override
    protected void onPostHandle(int requestCode, Object message,
                                boolean isSuccess, int infoCode) {
        super.onPostHandle(requestCode, message, isSuccess, infoCode);
        // The loading dialog is dismissed for success and failure alike.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (isSuccess) {
            switch (requestCode) {
                case 152:
                    // A new search discards old rows and the adapter, so a fresh adapter is built
                    // and bound below.
                    if (isClean && list != null) {
                        list.clear();
                        isClean = false;
                        adapter = null;
                    }
                    MedicineList medicineLists = (MedicineList) message;
                    if (medicineLists.getMediEntities() != null) {
                        if (medicineLists.getMediEntities().size() > 0) {
                            mTvSearchResult.setText(getResources().getString(R.string.city_search_result, medicineLists.getMediEntities().size()));
                            listView.setVisibility(View.VISIBLE);

                            // Each of the seven shown fields is copied into a new entity before it
                            // is added to list.
                            for (int i = 0; i < medicineLists.getMediEntities()
                                    .size(); i++) {
                                MedicineEntity temp = medicineLists
                                        .getMediEntities().get(i);
                                MedicineEntity medicineEntity = new MedicineEntity();
                                medicineEntity.setCommonName(temp
                                        .getCommonName());
                                medicineEntity
                                        .setIsMediShow(temp.getIsMediShow());
                                medicineEntity.setPayType(temp.getPayType());
                                medicineEntity.setMarkType(temp.getMarkType());
                                medicineEntity.setMediName(temp.getMediName());
                                medicineEntity.setPayPropo(temp.getPayPropo());
                                medicineEntity.setRemark(temp.getRemark());
                                list.add(medicineEntity);

                            }
                            // The footer is removed before it may be re-added, so repeated pages
                            // never stack duplicate footers.
                            listView.removeFooterView(moreView);
                            // "0" means no further page, so the load-more button is hidden and url
                            // keeps its old value.
                            if ("0".equals(medicineLists.getIsHasNext())) {
                                moreView.setVisibility(View.GONE);
                                bt.setVisibility(View.GONE);
                            } else {
                                listView.addFooterView(moreView);
                                url = medicineLists.getPrePage();
                                moreView.setVisibility(View.VISIBLE);
                                bt.setVisibility(View.VISIBLE);

                            }

                            // Null after a reset or on the first response; otherwise the existing
                            // adapter already wraps list and only needs a refresh.
                            if (adapter == null) {
                                adapter = new MedicineSearchAdapter(this, list);
                                listView.setAdapter(adapter);

                            } else {
                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            // An empty page shows a count of 0 but leaves list untouched, so rows
                            // from earlier pages stay visible.
                            mTvSearchResult.setText(getResources().getString(R.string.city_search_result, 0));
                        }
                        // Chooses between the list and the no-data panel from the total rows held,
                        // not from this page alone.
                        if (list.size() > 0) {
                            no_data.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);

                        } else {
                            // Empty after success: the panel text says not to tap, and isClick
                            // blocks the retry.
                            isClick = false;
                            text_tip.setText(getResources()
                                    .getString(R.string.nodata_noclick));
                            no_data.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
                    break;
            }

        } else {
            // On failure existing rows stay visible; only an empty list shows the tappable retry
            // panel.
            if (list.size() > 0) {
                no_data.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                isClick = true;
                text_tip.setText(getResources()
                        .getString(R.string.nodata_click));
                no_data.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            Toast.makeText(this, "查询失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 搜索逻辑
     */
    private void searchContent() {
        // Set before validation, so even a rejected entry marks the next 152 response as a fresh
        // search unless load-more clears the flag first.
        isClean = true;

        if ("".equals(searchEdit.getText().toString().trim())) {
            Toast.makeText(MedicineSearchActivity.this, "请输入要查询的药品名！",
                    Toast.LENGTH_LONG).show();
        } else if (searchEdit.getText().toString().trim().length() < 2) {
            Toast.makeText(MedicineSearchActivity.this, "请输入两个以上字符！",
                    Toast.LENGTH_LONG).show();
        } else {

            medicineName = searchEdit.getText().toString().trim();
            searchHttp();
        }

    }
}
