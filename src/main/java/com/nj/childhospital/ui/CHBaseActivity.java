package com.nj.childhospital.ui;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nj.childhospital.R;
import com.nj.childhospital.net.HttpRequest;
import com.nj.childhospital.network.RequestManager;

/**
 * Base of the module's screens: a title bar (title, back, one right button) above the content,
 * the init hooks run by setContentView, and requests tied to the screen (cancelled when it goes).
 */
public class CHBaseActivity extends FragmentActivity {

    TextView naviTitleView;
    View naviBackView;
    TextView naviRightView;

    /**
     * Puts the title bar above layouts that have none, then runs initViews and initView.
     */
    @Override
    public void setContentView(int layoutResID) {
        View content = LayoutInflater.from(this).inflate(layoutResID, null);
        if (content.findViewById(R.id.navi_layout) == null) {
            LinearLayout frame = new LinearLayout(this);
            frame.setOrientation(LinearLayout.VERTICAL);
            LayoutInflater.from(this).inflate(R.layout.ch_navi_bar, frame);
            frame.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            content = frame;
        }
        super.setContentView(content);
        initViews();
        initView();
    }

    /** Binds the title bar; screens bind their own views after calling it. */
    public void initViews() {
        naviTitleView = (TextView) findViewById(R.id.navi_title);
        naviBackView = findViewById(R.id.navi_back);
        naviRightView = (TextView) findViewById(R.id.navi_right);
        if (naviBackView != null) {
            naviBackView.setOnClickListener(new BackClickListener());
        }
    }

    public void initView() {
    }

    public void initCommon() {
        showBackButton();
    }

    public void initBaseViews() {
        showBackButton();
    }

    public void initNaviBar() {
        showBackButton();
    }

    public void setNaviTitle(String title) {
        if (naviTitleView != null) {
            naviTitleView.setText(title);
        }
        setTitle(title);
    }

    public void setTitleText(String title) {
        setNaviTitle(title);
    }

    public void setHeaderTitle(String title) {
        setNaviTitle(title);
    }

    public void setActionBarTitle(String title) {
        setNaviTitle(title);
    }

    public void setNaviTitleRes(int titleRes) {
        setNaviTitle(getString(titleRes));
    }

    public void setTitleRes(int titleRes) {
        setNaviTitleRes(titleRes);
    }

    public void setHeaderTitleRes(int titleRes) {
        setNaviTitleRes(titleRes);
    }

    public void setActionBarTitle(int titleRes) {
        setNaviTitleRes(titleRes);
    }

    public void showBackButton() {
        if (naviBackView != null) {
            naviBackView.setVisibility(View.VISIBLE);
        }
    }

    public void initBackButton() {
        showBackButton();
    }

    public void showNaviBack() {
        showBackButton();
    }

    /** The right button as text. */
    public void setRightText(String text, View.OnClickListener listener) {
        naviRightView.setText(text);
        naviRightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        naviRightView.setVisibility(View.VISIBLE);
        naviRightView.setOnClickListener(listener);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        setRightText(text, listener);
    }

    /** The right button as an icon. */
    public void setRightImage(int drawableRes, View.OnClickListener listener) {
        setRightText("", listener);
        naviRightView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    public void setRightButton(int drawableRes, View.OnClickListener listener) {
        setRightImage(drawableRes, listener);
    }

    public void setNaviRightButton(int drawableRes, View.OnClickListener listener) {
        setRightImage(drawableRes, listener);
    }

    /** Queues a request; its answer is dropped once this screen is destroyed. */
    public void addRequest(HttpRequest request) {
        RequestManager.getInstance().addRequest(this, request);
    }

    public void sendRequest(HttpRequest request) {
        addRequest(request);
    }

    public void execute(HttpRequest request) {
        addRequest(request);
    }

    public void executeRequest(HttpRequest request) {
        addRequest(request);
    }

    @Override
    protected void onDestroy() {
        RequestManager.getInstance().cancelAll(this);
        super.onDestroy();
    }

    final class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
