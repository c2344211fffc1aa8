/*
 * Shows the report entry screen using the same layout as DocReportSettingActivity, with the
 * download text hidden and both check boxes loaded from the isRemember and isNext preferences on
 * every resume. The detail button shows a popup for about 1.5 seconds, then checks whether a given
 * package is installed. If it is, both boxes are saved as "0" or "1" and DocReportMainActivity
 * opens; if not, a prompt offers a download through ACTION_VIEW or, on cancel, saves both boxes
 * and opens the report anyway. Leaving through the back button or back key stores nothing.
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
 * 医检报告提示页，查看前检查并下载阅读器
 *
 */
public class DocReportTipActivity extends BaseActivity implements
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
        // context is set before any preference call, since onResume, which runs after onCreate,
        // reads and writes through it.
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
        check_detail = (Button) findViewById(R.id.check_detail);
        click_download = (TextView) findViewById(R.id.click_download);

        titleName.setText("医检报告");
        titleName.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_new_my));

        // With this text hidden, the prompt dialog is the only way to reach the download address
        // from this screen.
        click_download.setVisibility(View.GONE);
    }

    private void setListener() {
        btn_left.setOnClickListener(DocReportTipActivity.this);
        check_detail.setOnClickListener(DocReportTipActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume, so a change of real name state takes effect on return; this code
        // only ever hides the row and never shows it again.
        if (!"0".equals(IpApplication.getInstance().getRealNameState())) {
            choose_check.setVisibility(View.GONE);
        }

        // Reading in onResume rather than once means values stored while this activity was paused
        // appear when it comes back.
        String isRem = (String) SettingsPrefs.getSetting(context,
                "String", "isRemember");
        String isNext = (String) SettingsPrefs.getSetting(context,
                "String", "isNext");
        // Empty or missing means unchecked and "0" is stored; any other stored value except "0",
        // such as "1", checks the box.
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
        // Same rule for the second box and its isNext key.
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

    @Override
    public void onBackPressed() {
        // Unlike the settings screen, leaving does not store the boxes; changes made here persist
        // only through the detail path or the prompt's cancel button.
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
                // Finishes without saving the check boxes.
                finish();
                break;

            case R.id.check_detail:

                // Shows the base class popup, if present and not already up, for the duration of
                // the timer.
                if (mPopupDialog != null && !mPopupDialog.isShowing()) {
                    mPopupDialog.show();
                }
                // A 1500 ms timer with 1000 ms ticks; onTick is empty, so only onFinish acts,
                // about 1.5 seconds after the click.
                new CountDownTimer(1500, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // The popup is closed first so it does not stay over the prompt or the
                        // report screen.
                        if (mPopupDialog != null && mPopupDialog.isShowing()) {
                            mPopupDialog.dismiss();
                        }
                        // A missing package leads to the download prompt; an installed one leads
                        // to saving both boxes and opening DocReportMainActivity with no extras.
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
                                    DocReportTipActivity.this,
                                    DocReportMainActivity.class));
                        }
                    }
                }.start();

                break;
        }
    }

    /**
     * 检查应用程序是否存在
     */
    final boolean isExistApk(String packagename) {
        PackageInfo packageInfo = null;
        // getPackageInfo throws NameNotFoundException for a package that is not installed; the
        // catch leaves packageInfo null, so the method returns false for a missing package and
        // true otherwise.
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
        // Full-screen translucent dialog with no title; outside touches do not close it.
        Dialog dialog = new Dialog(DocReportTipActivity.this,
                android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(false);

        LayoutInflater inflater = LayoutInflater.from(DocReportTipActivity.this);
        View view = inflater.inflate(R.layout.tip_download_dialog, null);
        dialog.setContentView(view);

        Button ok = (Button) view.findViewById(R.id.ok); // 对话框 下载
        Button cancel = (Button) view.findViewById(R.id.cancel); // 对话框 取消

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the prompt, then opens the download address; this activity stays
                // underneath.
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
                // Cancel saves both boxes and then opens the report screen even though the package
                // is missing.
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
                startActivity(new Intent(DocReportTipActivity.this,
                        DocReportMainActivity.class));
                // Dismissed after the next activity is started; the dialog is local, so each
                // prompt is a new instance.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
