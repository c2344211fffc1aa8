/*
 * Shows a settings screen with two check boxes whose states are kept as "0" or "1" strings under
 * the isRemember and isNext preference keys. initView reads both keys once, storing "0" for any
 * key that is empty, and sets the boxes to match. The back button and the system back key write
 * the boxes back. The same happens on the delayed path of the detail button, which opens
 * DocReportMainActivity when a given package is installed and otherwise builds a download prompt.
 * The download text and the prompt's ok button open a fixed address with ACTION_VIEW.
 */
package com.ixlavik.intelligenceportal.activity.city.docreport;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.SettingsPrefs;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 设置、下载电子病历阅读器
 *
 */
public class DocReportSettingActivity extends BaseActivity implements
        View.OnClickListener {

    private Intent intent;
    CheckBox check_one, check_two;
    Context context;
    private RelativeLayout btn_left, choose_check;
    private TextView titleName, click_download;
    private Button check_detail;
    private HttpRequestManager http;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_docreport_tip);
        // context must be set before initView, because initView reads and writes preferences
        // through it; listeners are attached only after initView has looked up the views they go
        // on.
        context = this;
        intent = getIntent();
        http = new HttpRequestManager(this, mHandler, this);

        initView();
        setListener();
    }

    private void initView() {
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        titleName = (TextView) findViewById(R.id.text_title);
        check_one = (CheckBox) findViewById(R.id.checkbox_one);
        check_two = (CheckBox) findViewById(R.id.checkbox_two);
        choose_check = (RelativeLayout) findViewById(R.id.choose_check);
        click_download = (TextView) findViewById(R.id.click_download);
        check_detail = (Button) findViewById(R.id.check_detail);
        // Hidden on this screen, so the download text is the visible action and the check_detail
        // branch of onClick needs the button shown again to run.
        check_detail.setVisibility(View.GONE);

        titleName.setText("设置");
        titleName.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_new_my));

        // The check box row stays visible only when the real name state is exactly "0"; any other
        // value, null included, hides it, since "0".equals(null) is false.
        if (!"0".equals(IpApplication.getInstance().getRealNameState())) {
            choose_check.setVisibility(View.GONE);
        }
        String isRem = (String) SettingsPrefs.getSetting(context,
                "String", "isRemember");
        String isNext = (String) SettingsPrefs.getSetting(context,
                "String", "isNext");
        // An empty or missing value counts as unchecked and "0" is stored so the key exists from
        // now on; any stored value other than "0", for example "1", checks the box.
        if (TextUtils.isEmpty(isRem)) {
            SettingsPrefs.putSetting(context, "isRemember", "0");
            check_one.setChecked(false);
        } else {
            if ("0".equals(isRem)) {
                check_one.setChecked(false);
            } else {
                check_one.setChecked(true);
            }
        }
        // Same rule for the second box: stored "1" checks it, while stored "0" or nothing clears
        // it.
        if (TextUtils.isEmpty(isNext)) {
            SettingsPrefs.putSetting(context, "isNext", "0");
            check_two.setChecked(false);
        } else {
            if ("0".equals(isNext)) {
                check_two.setChecked(false);
            } else {
                check_two.setChecked(true);
            }
        }
    }

    /**
     * The check boxes get no listener; their states are read only when the screen is left or the
     * report is opened.
     */
    private void setListener() {
        btn_left.setOnClickListener(DocReportSettingActivity.this);
        check_detail.setOnClickListener(DocReportSettingActivity.this);
        click_download.setOnClickListener(DocReportSettingActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Saves both boxes before the default back handling, so the choice is kept when leaving
        // with the system back key as well as with the title bar button.
        if (check_one.isChecked()) {
            SettingsPrefs.putSetting(context, "isRemember", "1");
        } else {
            SettingsPrefs.putSetting(context, "isRemember", "0");
        }
        if (check_two.isChecked()) {
            SettingsPrefs.putSetting(context, "isNext", "1");
        } else {
            SettingsPrefs.putSetting(context, "isNext", "0");
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // Same save as onBackPressed, then finish; both exits must write the preferences
                // because initView reads them only when the activity is next created.
                if (check_one.isChecked()) {
                    SettingsPrefs.putSetting(context, "isRemember", "1");
                } else {
                    SettingsPrefs.putSetting(context, "isRemember", "0");
                }
                if (check_two.isChecked()) {
                    SettingsPrefs.putSetting(context, "isNext", "1");
                } else {
                    SettingsPrefs.putSetting(context, "isNext", "0");
                }
                finish();
                break;

            case R.id.check_detail:

                // Shows the base class popup, if it exists and is not already up, while the timer
                // below runs.
                if (mPopupDialog != null && !mPopupDialog.isShowing()) {
                    mPopupDialog.show();
                }
                // A 1500 ms timer with 1000 ms ticks; onTick does nothing, so only onFinish acts,
                // about 1.5 seconds after the click.
                new CountDownTimer(1500, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // The popup is closed first, so it is not left on top of the prompt or the
                        // next screen.
                        if (mPopupDialog != null && mPopupDialog.isShowing()) {
                            mPopupDialog.dismiss();
                        }
                        // A missing package hands control to the prompt dialog; otherwise both
                        // boxes are saved so the stored values match them at the moment
                        // DocReportMainActivity opens.
                        if (!isExistApk("com.founder.apabi.reader")) {
                            makeDialogTips();
                        } else {
                            if (check_one.isChecked()) {
                                SettingsPrefs.putSetting(context, "isRemember",
                                        "1");
                            } else {
                                SettingsPrefs.putSetting(context, "isRemember",
                                        "0");
                            }
                            if (check_two.isChecked()) {
                                SettingsPrefs.putSetting(context, "isNext", "1");
                            } else {
                                SettingsPrefs.putSetting(context, "isNext", "0");
                            }
                            startActivity(new Intent(
                                    DocReportSettingActivity.this,
                                    DocReportMainActivity.class));
                        }
                    }
                }.start();

                break;

            case R.id.click_download:
                // 获得网络资源
                Uri uri = Uri.parse("https://gdown.baidu.com/data/wisegame/6e0101a39f0e1e0b/ApabiReader_36.apk");
                // The system chooses which application handles the address; this activity stays
                // open behind it.
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
        }
    }

    /**
     * 检查应用程序是否存在
     */
    final boolean isExistApk(String packagename) {
        PackageInfo packageInfo = null;
        // getPackageInfo throws NameNotFoundException for a package that is not installed; the
        // catch leaves packageInfo null, so the result is false for a missing package and true
        // otherwise.
        try {
            // getPackageInfo(String packageName, int flags)
            // packageName:应用程序的包名
            // flags:一些附加信息的标志，可设置为0
            packageInfo = getPackageManager()
                    .getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo == null ? false : true;
    }

    /**
     * 下载控件提示框
     */
    final void makeDialogTips() {
        // Full-screen translucent dialog with no title; touches outside it do not close it, so the
        // user is steered to one of its two buttons.
        Dialog dialog = new Dialog(DocReportSettingActivity.this,
                android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(false);

        LayoutInflater inflater = LayoutInflater.from(DocReportSettingActivity.this);
        View view = inflater.inflate(R.layout.tip_download_dialog, null);
        dialog.setContentView(view);

        Button ok = (Button) view.findViewById(R.id.ok); // 对话框 下载
        Button cancel = (Button) view.findViewById(R.id.cancel); // 对话框 取消

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The prompt is closed before the download address is opened.
                dialog.dismiss();
                // 获得网络资源
                Uri uri = Uri.parse("https://gdown.baidu.com/data/wisegame/6e0101a39f0e1e0b/ApabiReader_36.apk");
                // 创建启动跳转意图
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel still opens the report screen, saving only the first box here; isNext
                // keeps whatever value it had.
                if (check_one.isChecked()) {
                    SettingsPrefs.putSetting(context, "isRemember", "1");
                } else {
                    SettingsPrefs.putSetting(context, "isRemember", "0");
                }
                startActivity(new Intent(DocReportSettingActivity.this,
                        DocReportMainActivity.class));
                dialog.dismiss();
            }
        });
        // The dialog is held only in this local variable, so each call to makeDialogTips builds
        // and shows a new one.
        dialog.show();
    }

}
