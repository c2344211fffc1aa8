/* Stand-in for the pull-to-refresh library: the header or footer row that shows the pull, release
   and refreshing labels and the time of the last update. */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;

public class LoadingLayout extends LinearLayout implements ILoadingLayout {
    final TextView label;
    final TextView lastUpdated;
    String pullLabel = "下拉刷新";
    String refreshingLabel = "正在加载...";
    String releaseLabel = "松开刷新";

    public LoadingLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        label = new TextView(context);
        lastUpdated = new TextView(context);
        lastUpdated.setVisibility(GONE);
        addView(label);
        addView(lastUpdated);
        reset();
    }

    public final void reset() {
        label.setText(pullLabel);
        showInvisibleViews();
    }

    public final void refreshing() {
        label.setText(refreshingLabel);
    }

    public final void releaseToRefresh() {
        label.setText(releaseLabel);
    }

    public final void hideAllViews() {
        label.setVisibility(INVISIBLE);
        lastUpdated.setVisibility(INVISIBLE);
    }

    public final void showInvisibleViews() {
        label.setVisibility(VISIBLE);
        lastUpdated.setVisibility(TextUtils.isEmpty(lastUpdated.getText()) ? GONE : VISIBLE);
    }

    @Override
    public void setLastUpdatedLabel(String text) {
        lastUpdated.setText(text);
        lastUpdated.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    @Override
    public void setPullLabel(String text) {
        pullLabel = text;
        if (label.getText().length() == 0 || !label.getText().toString().equals(refreshingLabel)) {
            label.setText(text);
        }
    }

    @Override
    public void setRefreshingLabel(String text) {
        refreshingLabel = text;
    }

    @Override
    public void setReleaseLabel(String text) {
        releaseLabel = text;
    }

    public final int getContentSize() {
        return getHeight();
    }

    void show(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
