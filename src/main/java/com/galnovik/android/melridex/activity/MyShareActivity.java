/*
 * Shows the user's shares in a pull-to-refresh list. Loading goes through the ShareOperateFactory
 * singleton: onCreate, onResume and pull-to-refresh each first call destory and then setParams
 * with this activity, and onResume and refresh then call listShare. The server reply with request
 * code 45 comes back through onResponse to the factory's list operate, and messages on mHandler
 * can redraw the list or reload it. Tapping an item opens a screen chosen by the share's type. The
 * right head button starts a selection screen whose result is forwarded to the share-users screen.
 */
package com.galnovik.android.melridex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.app.MyApplication;
import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.base.BaseHttpActivity;
import com.galnovik.android.melridex.adapter.CloudShareAdapter;
import com.galnovik.android.melridex.bean.Share;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.factory.ShareOperateFactory;
import com.galnovik.android.melridex.util.MLog;
import com.galnovik.android.melridex.util.Utils;
import com.galnovik.android.melridex.widget.EmptyView;
import com.galnovik.android.melridex.widget.HeadBar;
import com.galnovik.android.melridex.widget.ptrlibrary.PullToRefreshBase;
import com.galnovik.android.melridex.widget.ptrlibrary.PullToRefreshListView;
import com.melridex.client.MelridexAPI;
import com.melridex.client.exception.MelridexServerException;

import java.util.ArrayList;

@SuppressLint({"HandlerLeak", "DefaultLocale"})
public class MyShareActivity extends BaseHttpActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * 适配器
     */
    private CloudShareAdapter adapter;

    /**
     * 列表为空时显示的视图
     */
    View emptyView;

    /**
     * 头部控件
     */
    private HeadBar headBar;

    protected ListView listView;

    /**
     * 界面下拉刷新控件
     */
    private PullToRefreshListView lv;

    protected int sort = 0;

    protected int order = 0;

    public int getAction()
    {
        return action;
    }

    public void setAction(int action)
    {
        this.action = action;
    }

    /**
     * action 请求条目
     */
    int action;

    @Override
    protected void onResume()
    {
        super.onResume();
        // onResume reloads on every return to the screen, including the first one after onCreate,
        // so onCreate itself only prepares the factory and the views.
        ShareOperateFactory.getInstance().destory();
        ShareOperateFactory.getInstance().setParams(this);
        ShareOperateFactory.getInstance().getShareListOperate().listShare();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mApplication = MelridexContext.application;
        setContentView(R.layout.lw_activity_my_share);
        ShareOperateFactory.getInstance().destory();
        ShareOperateFactory.getInstance().setParams(this, null);
        initView();
        initListView();
        initDatas();
    }

    @Override
    protected void onDestroy()
    {
        ShareOperateFactory.getInstance().destory();
        super.onDestroy();
    }

    /**
     * 初始化视图
     */
    private void initView()
    {
        headBar = (HeadBar) findViewById(R.id.lw_headbar);
        headBar.getRightItem().setOnClickListener(this);
        headBar.getLeftItem().setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, from the selection screen started in onClick, is handled; the
        // result code is not checked.
        switch (requestCode)
        {
            case 0:
                try
                {
                    // A cancelled selection can return null data. The resulting exception is
                    // caught below and only logged, so nothing opens.
                    Details model = (Details) data.getSerializableExtra("details");
                    String type = data.getStringExtra("type");
                    Intent shareIntent = new Intent(MyShareActivity.this, CloudShareUsersActivity.class);
                    shareIntent.putExtra("details", model);
                    shareIntent.putExtra("type", type);
                    startActivity(shareIntent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    MLog.e(getClass().getSimpleName(),
                            "## create camera error : " + (e.getMessage() == null ? "none error message" : e
                                    .getMessage()));
                }
        }
    }

    private void initListView()
    {
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        listView = lv.getRefreshableView();
        EmptyView empty = new EmptyView(this);
        // The empty view is attached to the list and shows the no-share text and image while the
        // adapter has no items; progressView hands out the same view.
        emptyView = empty.getEmptyView();
        lv.setEmptyView(emptyView);
        empty.setEmpytDescription(this.getResources().getString(R.string.no_share_text));
        empty.setEmptyImageResource(R.drawable.lw_empty_share);
        lv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener(){

            @Override
            public void onLastItemVisible()
            {
                if (action == 8)
                {
                    action = 8;
                }
            }
        });
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // The label shows the current date and time in abbreviated form as the
                // last-updated text.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                ShareOperateFactory.getInstance().destory();
                ShareOperateFactory.getInstance().setParams(MyShareActivity.this);
                // The wait flag is switched off before listing. The refresh header is closed later
                // by notifyView through onRefreshComplete.
                ShareOperateFactory.getInstance().getShareListOperate().setCanShowWait(false);
                ShareOperateFactory.getInstance().getShareListOperate().listShare();
            }
        });
        lv.setOnItemClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initDatas()
    {
        // The adapter starts with an empty list; items arrive later through add.
        adapter = new CloudShareAdapter(this, new ArrayList<MelridexAPI.Shares>());
        adapter.setHiddenBack(true);
        adapter.setItemClick(this);
        lv.setAdapter(adapter);
    }

    /**
     * 按钮监听
     * 
     * @param view 当前控件对象
     */
    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.lw_btn_head_left)
        {
            gotoEntry();
        }
        else if (id == R.id.lw_head_btn_right)
        {
            // The selection screen opens only when a network is present. It is started for result
            // with request code 0 so that onActivityResult picks it up.
            if (check())
            {
                Intent intent = new Intent(this, CloudShareSelectActivity.class);
                startActivityForResult(intent, 0);
            }
        }
    }

    // Returns false only when Utils.hasNoNet reports no network.
    public boolean check()
    {
        if (Utils.hasNoNet(MyShareActivity.this))
        {
            return false;
        }
        return true;
    }

    /**
     * 跳转至首页
     */
    private void gotoEntry()
    {
        finish();
    }

    /**
     * 接受服务器响应回来的数据
     * 
     * @param requestCode 请求码
     * @param bundle bundle携带的数据
     * @param isSuc 请求成功或者失败
     * @param msg 请求的结果
     * @param obj 携带的对象
     * @param se 服务器异常
     */
    @Override
    public void onResponse(int requestCode, final Bundle bundle, final boolean isSuc, final String msg,
            final Object obj, final MelridexServerException se)
    {
        switch (requestCode)
        {
            case 45:
                // Request code 45 is passed on to the factory's list operate after its context is
                // pointed back at this activity. Other codes are ignored, and the base onResponse
                // is not called here.
                ShareOperateFactory.getInstance().getShareListOperate().setContext(MyShareActivity.this);
                ShareOperateFactory.getInstance().getShareListOperate()
                        .onResponse(requestCode, bundle, isSuc, msg, obj, se);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化handler
     */
    @Override
    public void initMHandler()
    {
        // Message -100 shows the selected-info string, 65537 redraws through notifyView, and 65538
        // runs listShare again; other codes do nothing.
        mHandler = new Handler(){

            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case -100:
                        Utils.MessageBox(MyShareActivity.this, getResources().getString(R.string.selected_info));
                        break;
                    case 65537:
                        notifyView();
                        break;
                    case 65538:
                        ShareOperateFactory.getInstance().getShareListOperate().listShare();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * toggleSelected
     * 
     * @param position 条目位置
     */
    private void toggleSelected(final int position)
    {
        MelridexAPI.Shares share = adapter.getItem(position);

        // Type 2 opens the share-users screen for the path with type "modify". Type 3 copies
        // count, path, time, type and uid into a Share and opens the be-shared screen. Any other
        // type does nothing.
        if (share.type == 2)
        {
            Details model = new Details();
            model.setPath(share.path);
            // 自己文件的分享详情页面
            Intent intent = new Intent(MyShareActivity.this, CloudShareUsersActivity.class);
            intent.putExtra("details", model);
            intent.putExtra("type", "modify");
            startActivity(intent);
        }
        else if (share.type == 3)
        {
            Share model = new Share();
            model.setCount(share.count);
            model.setPath(share.path);
            model.setTime(share.time);
            model.setType(share.type);
            model.setUid(share.uid);

            Intent intent = new Intent(MyShareActivity.this, CloudBeShareUserActivity.class);
            intent.putExtra("share", model);
            startActivity(intent);
        }
    }

    /**
     *获取适配器
     * 
     * @return 适配器
     */
    public CloudShareAdapter getAdapter()
    {
        return adapter;
    }

    /**
     * 增加适配器数据
     * 
     * @param share 分享条目
     */
    public void add(MelridexAPI.Shares share)
    {
        // Each added share triggers notifyView, so the list redraws and any open refresh header
        // closes once per item.
        adapter.add(share);
        notifyView();
    }

    /**
     * 刷新列表视图并结束下拉刷新
     */
    public void notifyView()
    {
        // Notifying and then calling onRefreshComplete both redraws the rows and closes a
        // pull-to-refresh header if one is open.
        adapter.setNotifyOnChange(true);
        adapter.notifyDataSetChanged();
        lv.onRefreshComplete();
    }

    /**
     * 获取应用对象
     */
    @Override
    public MyApplication getmApplication()
    {
        return super.getmApplication();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {
        // The list position is shifted down by one before indexing the adapter. Tapping position 3
        // opens item 2, and positions at or past the adapter count plus one are ignored.
        int newPosition = arg2 - 1;
        if (newPosition < adapter.getCount())
        {
            toggleSelected(newPosition);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back closes the screen. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            gotoEntry();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public View progressView()
    {
        return emptyView;
    }
}
