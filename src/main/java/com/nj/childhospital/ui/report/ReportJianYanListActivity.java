/*
 * Shows the lab reports of the patient card chosen in the PATCardSelectView, grouped under sticky
 * headers by formatted apply date. onCreate registers the activity on the EventBus, wires the
 * adapter, item-click and refresh listeners into the pull container, and asks it for the first
 * page. A PatSelectChangeEvent triggers the same first-page reload, so switching holders refreshes
 * the list. loadReports either warns and ends the refresh when no holder name is shown, or sends a
 * GetLisReportParam built from the selected card's PAT_ID, the hospital id and the page. Each row
 * is bound with the currently selected card's name.
 */
package com.nj.childhospital.ui.report;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetLisReportBean;
import com.nj.childhospital.bean.GetLisReportParam;
import com.nj.childhospital.bean.LisReport;
import com.nj.childhospital.bean.PatCard;
import com.nj.childhospital.model.PatSelectChangeEvent;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.PhoneValidator;
import com.nj.childhospital.widget.PATCardSelectView;
import com.nj.childhospital.widget.PullSticktyListVeiwContainer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 检验报告列表
 */
public class ReportJianYanListActivity extends CHBaseActivity {

    PATCardSelectView cardSelectView;

    PullSticktyListVeiwContainer listContainer;
    LisReportAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy; without it the bus would
        // keep delivering events to a destroyed activity and hold a reference to it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.ch_activity_pat_pullstickty_container);
        setTitleText("检验报告");
        initBackButton();

        cardSelectView = (PATCardSelectView) findViewById(R.id.select_idcard);
        listContainer = (PullSticktyListVeiwContainer)
                findViewById(R.id.pullsticktycontainer);
        adapter = new LisReportAdapter();
        listContainer.getListView().setAdapter(adapter);
        listContainer.applyDivider();
        listContainer.getListView().setOnItemClickListener(new ReportItemClickListener(this));
        listContainer.setListener(new ReportRefreshListener(this));
        // Starts the initial load, which ends up in the refresh listener and so in loadReports.
        listContainer.reloadFirstPage();
    }

    /**
     * EventBus calls this on the main thread, so the list can be touched directly;
     * PATCardSelectView posts the event only when the selected index actually changes.
     */
    public void onEventMainThread(PatSelectChangeEvent event) {
        listContainer.reloadFirstPage();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no event arrives while the activity is being torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 加载指定页的检验报告，未选择持卡人时提示并结束刷新
    static void loadReports(ReportJianYanListActivity activity, int page) {
        // The check uses the name text the selector shows, not the stored card list, so a selector
        // still showing its hint counts as no holder chosen.
        if (TextUtils.isEmpty(activity.cardSelectView.getSelectedName())) {
            Toast.makeText(activity, R.string.ch_hint_select_patcard, Toast.LENGTH_SHORT).show();
            // No request is sent on this path, so the refresh is ended here, letting the container
            // leave its refreshing state.
            activity.listContainer.onRefreshComplete();
        } else {
            PatCard card = activity.cardSelectView.getSelectedCard();
            // The page number passed in from the container is forwarded unchanged to the request
            // parameters.
            GetLisReportParam param = GetLisReportParam.build(activity.getBaseContext(), card.PAT_ID,
                    AppDataProvider.getHospitalId(activity.getBaseContext()), page);
            activity.sendRequest(new HttpRequest.RequestBuilder().setParam(param)
                    .setBeanClass(GetLisReportBean.class)
                    .setCallback(new LisReportCallback(activity, activity).getCallback()).build());
        }
    }

    /**
     * Feeds the sticky list: rows come from reports by position, and headers are grouped by the id
     * returned from getHeaderId.
     */
    final class LisReportAdapter extends BaseAdapter implements StickyListHeadersAdapter {

        List<LisReport> reports = new ArrayList<LisReport>();

        @Override
        public int getCount() {
            return reports.size();
        }

        @Override
        public Object getItem(int position) {
            return getReport(position);
        }

        private LisReport getReport(int position) {
            return reports.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable when the reports list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row and its cached ViewHolder when one is given; otherwise it
            // inflates a row and tags it with a new holder.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout
                        .ch_listitem_jianyan, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            LisReport report = getReport(position);
            holder.itemName.setText(report.REPORT_TYPE);
            // The patient name is read from the selector on every bind, so all rows show the
            // currently selected holder, and the name is left unchanged when no card exists.
            PatCard patCard = cardSelectView.getSelectedCard();
            if (patCard != null) {
                holder.patName.setText(patCard.PAT_NAME);
            }
            // The serial number is wrapped in parentheses, so a REPORT_SN of 123 is shown as
            // "(123)".
            holder.code.setText("(" + report.REPORT_SN + ")");
            holder.time.setText(report.TEST_DATE);

            return convertView;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            TextView holder;
            // Header views are recycled the same way as rows, with the TextView itself stored as
            // the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getBaseContext())
                        .inflate(R.layout.ch_view_headerstickty, parent, false);
                holder = (TextView) convertView.findViewById(R.id.txt_header);
                convertView.setTag(holder);
            } else {
                holder = (TextView) convertView.getTag();
            }

            LisReport report = getReport(position);
            holder.setText(PhoneValidator.formatDate(report.APPLY_DATE));
            return convertView;
        }

        /**
         * Rows with equal ids share one header, so this must give the same number for equal
         * formatted dates. Hyphens are stripped and the digits parsed, e.g. "11-22-33" gives
         * 112233. An empty result gives 0, grouping all such reports together, and any other
         * non-digit character makes Long.parseLong throw NumberFormatException.
         */
        @Override
        public long getHeaderId(int position) {
            LisReport report = getReport(position);
            String date = PhoneValidator.formatDate(report.APPLY_DATE);
            if (!TextUtils.isEmpty(date)) {
                date = date.replace("-", "");
                return Long.parseLong(date);
            } else {
                return 0;
            }
        }
    }

    /**
     * Caches the four TextViews of one inflated row, so findViewById runs once per row instead of
     * on every bind.
     */
    private final class ViewHolder {

        public TextView itemName;
        public TextView patName;
        public TextView code;
        public TextView time;

        public ViewHolder(View view) {
            itemName = (TextView) view.findViewById(R.id.txt_itemname);
            patName = (TextView) view.findViewById(R.id.txt_patname);
            code = (TextView) view.findViewById(R.id.txt_code);
            time = (TextView) view.findViewById(R.id.txt_time);
        }
    }
}
