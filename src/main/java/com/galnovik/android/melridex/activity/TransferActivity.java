package com.galnovik.android.melridex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.base.BaseFragmentActivity;
import com.galnovik.android.melridex.adapter.CloudFileFragmentAdapter;
import com.galnovik.android.melridex.widget.transport.CloudDownloadFragment;
import com.galnovik.android.melridex.widget.transport.CloudUploadFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件传输Activity
 *
 *
 */
public class TransferActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {
    private ViewGroup          tabHeader;
    private View               pageIndicator;
    private ViewPager          pager;
    private ArrayList<View>    tabHeaderViews;
    private List<Fragment>                fragments;
    private CloudDownloadFragment downloadFileListFragment;
    private CloudUploadFragment   uploadFileListFragment;
    private CloudFileFragmentAdapter adapter;
    /**
     * Tab点击事件
     */
    private View.OnClickListener    onTabClicked = new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    selected(v, false);
                                                }
                                            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lw_activity_transfer);
        tabHeader = (ViewGroup) findViewById(R.id.tabHeader);
        pageIndicator = findViewById(R.id.pageIndicator);
        pager = (ViewPager) findViewById(R.id.pager);
        initTab();
        initViewPager();
    }

    private void initViewPager() {
        fragments = new ArrayList<Fragment>();
        uploadFileListFragment = new CloudUploadFragment();
        downloadFileListFragment = new CloudDownloadFragment();
        // Pager order is download then upload. Tab header child i switches to page i, so the
        // layout's tab order must match.
        fragments.add(downloadFileListFragment);
        fragments.add(uploadFileListFragment);
        adapter = new CloudFileFragmentAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
    }

    /**
     * 初始化TAB的标签
     */
    private void initTab() {
        tabHeaderViews = new ArrayList<View>();
        // Tag 0 records that the indicator starts under the first tab. selected() moves it only
        // when the index changes.
        pageIndicator.setTag(0);

        for (int i = 0; i < tabHeader.getChildCount(); i++) {
            View childView = tabHeader.getChildAt(i);
            childView.setTag(i);
            childView.setOnClickListener(onTabClicked);
            tabHeaderViews.add(tabHeader.getChildAt(i));
        }

        // Requires at least one tab child.
        selected(tabHeaderViews.get(0), false);
    }

    /**
     * Tab事件选中处理
     * 
     * @param v 被选中的标签
     * @param fromPager 是否由翻页触发
     */
    final void selected(View v, Boolean fromPager) {
        v.setSelected(true);
        int selectedIndex = tabHeader.indexOfChild(v);
        // One indicator view is moved into the chosen tab rather than drawn per tab, and its tag
        // keeps the index it sits under.
        if ((Integer) pageIndicator.getTag() != selectedIndex) {
            ((ViewGroup) pageIndicator.getParent()).removeView(pageIndicator);
            ((ViewGroup) v).addView(pageIndicator);
            pageIndicator.setTag(selectedIndex);
        }

        for (int i = 0; i < tabHeader.getChildCount(); i++) {
            if (selectedIndex != i) {
                tabHeader.getChildAt(i).setSelected(false);
            }
        }

        // fromPager is unboxed here, so null throws. When the pager made this call it is already
        // on that page, so it is not set again.
        if (!fromPager) {
            pager.setCurrentItem((Integer) v.getTag());
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab header in step with swipes.
        selected(tabHeaderViews.get(position), true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.out.println("this is the second activity!!");
    }
}
