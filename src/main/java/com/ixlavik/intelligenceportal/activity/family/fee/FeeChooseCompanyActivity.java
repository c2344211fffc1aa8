/*
 * Shows the payment companies for one fee type and returns the company the user taps to the
 * calling activity. onCreate reads the fee type and any earlier choice from the intent, sets up
 * the views, and asks the server for the company list. The reply reaches onPostHandle, which
 * builds the adapter and marks the earlier choice. Tapping a row returns that CompanyItem under
 * the "company" extra with RESULT_OK, and the back button closes with RESULT_CANCELED. The adapter
 * and the activity share one list object, so a row position is also the list index.
 */
package com.ixlavik.intelligenceportal.activity.family.fee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.model.family.fee.CompanyItem;
import com.ixlavik.intelligenceportal.model.family.fee.CompanyList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.PortalDisplayUtils;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择缴费的单位
 * 
 */
public class FeeChooseCompanyActivity extends BaseActivity implements OnClickListener {

    private RelativeLayout btnBack;

    private TextView       textTitle;

    // 列表
    private ListView       listCompany;

    private TextView       textTip;

    // 接口请求
    private HttpRequestManager http;
    CompanyAdapter             mCompanyAdapter;
    private CompanyList        companyList;
    private CompanyItem        item;
    List<CompanyItem>          list;
    /**
     * Defaults to 1 when the intent has no "type" extra; any value other than 1, 2 or 3 leaves the
     * title and tip as the layout defines them.
     */
    private int                type;           // 1 水费 2电费 3气费

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fee_choosecompany);

        type = getIntent().getIntExtra("type",1);
        // The company picked earlier, which may be null; it is only used to mark the matching row
        // once the list arrives.
        item = (CompanyItem) getIntent().getSerializableExtra("company");

        http = new HttpRequestManager(FeeChooseCompanyActivity.this, mHandler);

        // initView runs before the request is sent so that listCompany is already set when the
        // reply is bound to it.
        initView();
        sendCompayListRequest();

    }

    /**
     * 缴费单位的请求
     */
    private void sendCompayListRequest() {
        Map<String,String> map = new HashMap<String,String>();
        // The numeric type is turned into the server's type value by
        // PortalDisplayUtils.getTypePrefix; the reply to request 2938 comes back through
        // onPostHandle.
        map.put("type", PortalDisplayUtils.getTypePrefix(type));
        http.sendRequest(2938, map, true);
    }


    /**
     * 初始化页面布局
     */
    private void initView() {
        textTip = (TextView) findViewById(R.id.fee_tip);
        listCompany = (ListView) findViewById(R.id.fee_list);
        textTitle = (TextView) findViewById(R.id.text_title);
        btnBack = (RelativeLayout) findViewById(R.id.btn_left);
        btnBack.setOnClickListener(this);
        listCompany.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The check mark moves to the tapped row before the screen closes. The row object
                // is read from list, because the adapter's getItem returns null.
                mCompanyAdapter.setSelectedIndex(position);
                mCompanyAdapter.notifyDataSetChanged();
                CompanyItem item = list.get(position);
                Intent intent = new Intent();
                intent.putExtra("company", item);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Only the water fee screen (type 1) shows the tip text; electricity and gas hide it.
        switch (type) {
        case 1:
            textTitle.setText("水费查询");
            textTip.setVisibility(View.VISIBLE);
            break;
        case 2:
            textTitle.setText("电费查询");
            textTip.setVisibility(View.GONE);
            break;
        case 3:
            textTitle.setText("燃气费查询");
            textTip.setVisibility(View.GONE);
            break;
        }
    }

    // 接口处理
    @Override
    protected void onPostHandle(int requestId, Object response, boolean isSuccess, int returnCode) {
        super.onPostHandle(requestId, response, isSuccess, returnCode);

        // Only successful replies are handled here; a failed one gets nothing beyond the base
        // class handling.
        if (isSuccess) {
            switch (requestId) {
            // 获取缴费单位列表
            case 2938:
                setDataCompanyList(response);
                break;
            }
        }
    }

    /**
     * 设置列表数据
     * 
     * @param response
     */
    private void setDataCompanyList(Object response) {
        // This list reference is shared with the adapter, so positions reported by the ListView
        // index it directly.
        companyList = (CompanyList) response;
        list = companyList.getConfigEntityList();
        mCompanyAdapter = new CompanyAdapter(FeeChooseCompanyActivity.this, list);
        // The earlier choice is matched on both confKey and confName, and the first matching row
        // wins. For example, with three companies and an earlier choice equal to the third, index
        // 2 is marked. With no earlier choice or no match, selectedIndex stays 0 and the first row
        // is marked.
        if (item != null) {
            for (int i = 0; i < list.size(); i++) {
                if (item.getConfKey().equals(list.get(i).getConfKey()) && item.getConfName().equals(list.get(i).getConfName())) {
                    mCompanyAdapter.setSelectedIndex(i);
                    break;
                }
            }
        }
        // The adapter is attached only after the selection is set, so the first drawing already
        // shows the mark.
        listCompany.setAdapter(mCompanyAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_left:
            // Closing with RESULT_CANCELED and no data tells the caller that no new company was
            // picked.
            setResult(RESULT_CANCELED);
            finish();
            break;

        default:
            break;
        }
    }

    class CompanyAdapter extends BaseAdapter {

        private Context          mContext;
        private List<CompanyItem> companyList;
        /**
         * Position of the row that shows the check mark; it starts at 0, so the first row is
         * marked until setSelectedIndex changes it.
         */
        private int              selectedIndex = 0;

        public CompanyAdapter(Context context, List<CompanyItem> companyList) {
            this.mContext = context;
            this.companyList = companyList;
        }

        @Override
        public int getCount() {
            return companyList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        /**
         * When the ListView passes a recycled row, its ViewHolder is reused, so the findViewById
         * lookups run only when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            LayoutInflater inflater = LayoutInflater.from(mContext);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fee_companyitem, null);
                holder = new ViewHolder();
                holder.imageChoosed = (ImageView) convertView.findViewById(R.id.company_choosed);
                holder.textCompanyName = (TextView) convertView.findViewById(R.id.company_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CompanyItem companyitem = companyList.get(position);
            holder.textCompanyName.setText(companyitem.getConfName());
            // Visibility is set on every bind because a recycled row keeps the state of the
            // position it showed before.
            if (selectedIndex == position) {
                holder.imageChoosed.setVisibility(View.VISIBLE);
            } else {
                holder.imageChoosed.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            private ImageView imageChoosed;
            private TextView  textCompanyName;
        }
    }
}
