/*
 * Drives the login screen: onCreate wires the views, reloads the saved server address and the
 * remembered-user flags from shared preferences, and styles the app name. Login either sends the
 * typed name and password through a LoginRunnable request, or, for a remembered user, skips the
 * request and goes straight to the entry screen. A demo button sends the same request with a fixed
 * server and empty credentials. A successful response with request code 7 reaches
 * loginByNameAndPasswordEnd, which records the checkbox choices and hands over to EntryActivity,
 * while editing either field switches the screen back to the typed-credential path.
 */
package com.galnovik.android.melridex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.EmbossMaskFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.base.BaseHttpActivity;
import com.galnovik.android.melridex.bean.ServerBean;
import com.galnovik.android.melridex.common.MelridexConst;
import com.galnovik.android.melridex.common.MelridexConstants;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.model.DeviceInfo;
import com.galnovik.android.melridex.runnables.LoginRunnable;
import com.galnovik.android.melridex.runnables.ServerRunnable;
import com.galnovik.android.melridex.util.Utils;
import com.galnovik.android.melridex.widget.HeadBar;
import com.galnovik.android.melridex.widget.WaitDialog;
import com.melridex.client.exception.MelridexServerException;

import org.json.JSONException;

/**
 * 登陆页面
 */
public class LoginActivity extends BaseHttpActivity implements View.OnClickListener, TextWatcher
{
    /**
     * 头部控件
     */
    private HeadBar headBar;

    /**
     * 用户名
     */
    private String username;

    /**
     * 密码
     */
    private String password;

    /**
     * 用户名
     */
    private EditText usernameEditText;

    /**
     * 密码
     */
    private EditText passwordEditText;

    /**
     * wait对话框
     */
    private WaitDialog waitDialog;

    /**
     * 自动登录
     */
    boolean isAutoLogin = false;

    /**
     * 记住密码
     */
    boolean isRembPassword = false;

    /**
     * 是否演示版登陆
     */
    boolean isDemo = false;

    /**
     * 保存登录状态相关信息
     */
    private SharedPreferences prefs;

    /**
     * 记住密码
     */
    private CheckBox checkRembPassword;

    /**
     * 自动登录
     */
    private CheckBox checkAutoLogin;

    /**
     * 是否通过用户名和密码进行登录
     */
    boolean isLoginByUsername = true;

    /**
     * <默认构造函数>
     */
    public LoginActivity()
    {

    }

    /**
     * oncreat
     * 
     * @param savedInstanceState 保存状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lw_activity_login);
        headBar = (HeadBar) findViewById(R.id.lw_headbar);
        headBar.getRightItem().setOnClickListener(this);
        headBar.getRightItem().setVisibility(View.VISIBLE);
        this.findViewById(R.id.btn_login).setOnClickListener(this);
        this.findViewById(R.id.text_backpassword).setOnClickListener(this);
        this.findViewById(R.id.text_register).setOnClickListener(this);
        this.findViewById(R.id.text_visitor).setOnClickListener(this);
        // The parent row of the register link starts hidden; onResume shows it with the link when
        // the server offers registration.
        ViewParent parent = this.findViewById(R.id.text_register).getParent();
        if (parent instanceof LinearLayout)
        {
            LinearLayout.class.cast(parent).setVisibility(View.GONE);
        }

        usernameEditText = (EditText) findViewById(R.id.edit_name);
        passwordEditText = (EditText) findViewById(R.id.edit_password);
        // The watchers are attached before iniDefaultData fills the fields, so its setText calls
        // also fire afterTextChanged; iniDefaultData keeps an order of steps that depends on this.
        usernameEditText.addTextChangedListener(this);
        passwordEditText.addTextChangedListener(this);
        checkRembPassword = (CheckBox) findViewById(R.id.check_remb_password);
        checkAutoLogin = (CheckBox) findViewById(R.id.check_auto_login);

        waitDialog = new WaitDialog(this, R.layout.lw_wait_dialog, R.style.lw_waitdialog);
        // extras is one Bundle reused for every login request, and each attempt overwrites its
        // "user" entry.
        extras = new Bundle();
        iniDefaultData();
        appnameStyle();
    }

    private void appnameStyle()
    {
        // Raises the app name with an emboss filter (light from direction 1,1,1, ambient 0.4,
        // specular 6, blur radius 3.5) on top of fake bold text.
        TextPaint tp1 = ((TextView) (this.findViewById(R.id.lw_app_name))).getPaint();
        tp1.setFakeBoldText(true);// 设置是否为粗体文字
        float[] direction = new float[] {1, 1, 1}; // 设置光源的方向
        tp1.setMaskFilter(new EmbossMaskFilter(direction, 0.4f, 6, 3.5f));
    }

    /**
     * 根据服务器是否开放注册显示注册入口
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        TextView registerText = (TextView) this.findViewById(R.id.text_register);
        View view = this.findViewById(R.id.behind_register);
        // Registration is offered only when the server info reports exactly 1. The else branch
        // hides the link and its companion view but leaves the parent row as it is: hidden by
        // onCreate, or shown by an earlier resume.
        if (MelridexContext.mServerInfo.getEnableReg() == 1)
        {
            ((View) registerText.getParent()).setVisibility(View.VISIBLE);
            registerText.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        }
        else
        {
            registerText.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化相关数据
     */
    private void iniDefaultData()
    {

        if (prefs == null)
        {
            prefs = this.getSharedPreferences(MelridexConstants.prefs_serveraddr, MODE_PRIVATE);
        }
        // 默认服务器地址
        String defaultUrl = prefs.getString("default_ServerAddress", null);
        // With no saved default address the URL becomes null, and loginByNameAndPassword then
        // refuses to send a request.
        MelridexContext.mServerInfo.setUrl(defaultUrl);
        // 自动登录
        isAutoLogin = prefs.getBoolean("isAutoLogin", false);
        // 记住密码
        isRembPassword = prefs.getBoolean("isRemPassword", false);
        // 如果记住密码
        if (isRembPassword)
        {
            username = prefs.getString("username", "");
            checkRembPassword.setChecked(true);
            usernameEditText.setText(username);
            // The password field gets fixed text, not a stored password; it only fills the box,
            // because the remembered-user path never reads it.
            passwordEditText.setText("123456");
            // This must follow the two setText calls above, since they fire afterTextChanged,
            // which sets the flag back to true; placed earlier, the remembered user would log in
            // with the fixed text as password.
            isLoginByUsername = false;
            // The remembered name also goes into the shared device info, and RecordsLoginStatus
            // saves it back from there.
            MelridexContext.mDevice.setUserName(username);
        }
    }

    /**
     * 按钮点击事件
     * 
     * @param view 点击的控件对象
     */
    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == headBar.getRightItem().getId())
        {
            startActivity(new Intent(LoginActivity.this, LoginChooseSeerverActivity.class));
        }
        else if (id == R.id.btn_login)
        {
            login();
        }
        else if (id == R.id.text_backpassword)
        {

        }
        else if (id == R.id.text_register)
        {
            startActivity(new Intent(LoginActivity.this, CloudRegisterActivity.class));
        }
        else if (id == R.id.text_visitor)
        {
            loginDemo();
        }
    }

    private void loginDemo()
    {
        isDemo = true;
        // Demo login points the shared server info at a fixed URL and clears both credentials;
        // verification lets empty values through only while isDemo is true.
        MelridexContext.mServerInfo.setUrl("http://test.demo-cloud.example");
        username = "";
        password = "";

        // The block runs 100 ms later through a Handler. It rebuilds a server entry from the URL
        // and then sends the login request.
        new Handler().postDelayed(new Runnable(){

            @Override
            public void run()
            {
                String ip = MelridexContext.mServerInfo.getUrl();
                ServerBean server = new ServerBean(ip);
                server.setIp(ip);
                server.setName("F5EE2A77");
                try
                {
                    // The ServerRunnable is only constructed, never kept. A JSONException from it
                    // is printed, and the login goes ahead anyway.
                    new ServerRunnable(LoginActivity.this, server);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                loginByNameAndPassword();
            }
        }, 100);
    }

    @Override
    public void onResponse(int requestCode, final Bundle bundle, final boolean isSuc, final String msg,
            final Object obj, final MelridexServerException se)
    {
        super.onResponse(requestCode, bundle, isSuc, msg, obj, se);

        // Every response closes the wait dialog first, whatever its request code.
        if ((waitDialog != null) && waitDialog.isShowing())
        {
            waitDialog.dismiss();
        }

        switch (requestCode)
        {
            case 7:
                loginByNameAndPasswordEnd(requestCode, bundle, isSuc, msg, obj, se);
                break;
            default:
                break;
        }
    }

    private void loginByNameAndPasswordEnd(int requestCode, Bundle bundle, final boolean isSuc, String msg, Object obj,
            final MelridexServerException se)
    {
        // Success takes the same path as a remembered user: preferences are written and
        // EntryActivity opens. Failure only shows a message box.
        if (isSuc)
        {
            loginByToken();
        }
        else
        {
            Utils.MessageBox(this, "登录失败！");
        }
    }

    /**
     * 初始化handler
     */
    @Override
    public void initMHandler()
    {
    }

    private void login()
    {
        isDemo = false;
        // The flag is true on a fresh screen or after any edit, so the typed values are trimmed
        // and sent. It is false only for a remembered user whose fields were not touched, who
        // enters without a server request.
        if (isLoginByUsername)
        {
            username = usernameEditText.getText().toString().trim();
            password = passwordEditText.getText().toString().trim();
            loginByNameAndPassword();
        }
        else
        {
            loginByToken();
        }
    }

    /**
     * 记录登录状态并进入主界面
     */
    private void loginByToken()
    {
        RecordsLoginStatus(); // 记录是否记住用户名与密码、是否自动登录
        Intent intent = new Intent(LoginActivity.this, EntryActivity.class);// 跳转到选择要进入到哪个模块
        intent.putExtra("userid", username);
        intent.putExtra("userType", "0");
        // The entry screen gets the name as "userid" and a user type of "0". The shared context is
        // marked as coming from this login, with isSmart reset to 0.
        MelridexContext.mSystemInfo.setLoginFromType(MelridexConst.LOGIN_FROM_LOGIN);
        MelridexContext.mServerInfo.setIsSmart(0);
        startActivity(intent);
        // finish removes the login screen, so Back from the entry screen does not return here.
        finish();
    }

    /**
     * 通过用户名以及密码登录
     */
    final void loginByNameAndPassword()
    {
        // 通过本地验证获取有效的数据来进行登录操作，否则提示
        if (verification(username, password) && !Utils.hasNoNet(this))
        {
            // Reached only when verification passes and Utils.hasNoNet reports a network; a null
            // server URL stops here with a message.
            if (MelridexContext.mServerInfo.getUrl() == null)
            {
                Utils.MessageBox(this, "输入服务器地址后才能登录");
                waitDialog.dismiss();
            }
            else
            {

                // With no application object nothing is sent and the wait dialog is not shown.
                if (MelridexContext.application != null)
                {

                    // The request carries a fresh DeviceInfo with the name, the password and an
                    // empty team name, under the "user" key of extras.
                    DeviceInfo user = new DeviceInfo();
                    user.setUserName(username);
                    user.setPassWord(password);
                    user.setTeamName("");
                    extras.putSerializable("user", user);
                    waitDialog.show();
                    MelridexContext.application.request(new LoginRunnable(extras, this));
                }

            }
        }
    }

    /**
     * 本地验证用户名跟密码是否为空
     * 
     * @param name 用户名
     * @param password 密码
     * @return 验证是否通过
     */
    private boolean verification(String name, String password)
    {
        // Starts true, so a demo login passes with empty fields. Otherwise only the first failing
        // check shows its message, the name before the password.
        boolean isPerson = true;

        // 如果是演示用户 则不用验证
        if (isDemo)
        {
            isPerson = true;
        }
        else
        {
            if (name == null || "".equals(name))
            {
                Utils.MessageBox(this, "用户名不能为空！");
                isPerson = false;
            }
            else if (password == null || "".equals(password))
            {
                Utils.MessageBox(this, "密码不能为空！");
                isPerson = false;
            }
        }
        return isPerson;
    }

    /**
     * 记录是否记住用户名与密码、是否自动登录
     * <p>
     * 记录需要自动登录标识、记录需要记住密码标识
     */
    private void RecordsLoginStatus()
    {
        // Demo logins save nothing, so they never replace the real user's remembered flags or
        // name.
        if (!isDemo)
        {
            boolean isAutoLogin = checkAutoLogin.isChecked();
            boolean isRemPassword = checkRembPassword.isChecked();

            if (prefs == null)
            {
                prefs = this.getSharedPreferences(MelridexConstants.prefs_serveraddr, MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isAutoLogin", isAutoLogin);
            editor.putBoolean("isRemPassword", isRemPassword);
            // The saved name comes from the shared device info, not from the name field.
            editor.putString("username", MelridexContext.mDevice.getUserName());

            editor.commit();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Any edit to either field, including iniDefaultData's own setText calls, switches login
        // back to sending the typed name and password.
        isLoginByUsername = true;
    }

}
