/*
 * Runs the login screen: it restores a remembered account, validates typed credentials, and sends
 * either an account login or a guest login through HttpRequestManager, whose replies come back
 * into the two onPostHandle overrides by request code. A successful account login saves the chosen
 * remember/auto-login flags and hashed password to the "spName" preferences, fills session data on
 * IpApplication, and routes to the main, verification or gesture-password screen. A version-check
 * reply (code 544) either opens the update dialog or, when auto-login was restored and not
 * suppressed, replays the login with the stored hash. Restored or picked ID/phone-length names are
 * shown masked while the real value is kept in editActuralValue and returned by getUserName(). A
 * partial wake lock is taken in onCreate and released in onDestroy.
 */
package com.ixlavik.intelligenceportal.activity.login;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.newregister.RegisterTypeNewActivity;
import com.ixlavik.intelligenceportal.activity.updateapp.UpdDialogActivity;
import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.CryptoUtils;
import com.ixlavik.intelligenceportal.utils.NetInitializer;
import com.ixlavik.intelligenceportal.utils.NetworkUtils;
import com.ixlavik.intelligenceportal.utils.SettingsPrefs;
import com.ixlavik.intelligenceportal.utils.TokenGenerator;
import com.ixlavik.intelligenceportal.utils.event.SyncManager;
import com.ixlavik.intelligenceportal.utils.InputValidator;
import com.ixlavik.intelligenceportal.utils.gird.GridIntentRouter;
import com.ixlavik.intelligenceportal.utils.gird.SetGirdPasswordActivity;
import com.ixlavik.intelligenceportal.utils.PortalDisplayUtils;
import com.ixlavik.intelligenceportal.utils.StoragePaths;
import com.ixlavik.intelligenceportal.utils.search.HistoryStore;
import com.ixlavik.intelligenceportal.view.ProgressMessageDialog;
import com.ixlavik.intelligenceportal_demo.NewMainActivity;
import com.ixlavik.intelligenceportal_extends.VerifyTypeActivity;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import examples.MD5;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 登录注册页面，
 * 提供登录注册方式：普通登录，游客登录
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    /** 首页 */
    private RelativeLayout layout_main;
    /**
     * 自动登录
     */
    CheckBox check_auto;
    /**
     * 用户名编辑框
     */
    AutoCompleteTextView edit_name;
    /**
     * 登录密码编辑框
     */
    EditText edit_password;
    /**
     * 注册按钮
     */
    private TextView text_register;
    /**
     * 找回密码按钮
     */
    private TextView text_backpassword;
    /**
     * 游客按钮
     */
    private TextView text_visitor;

    /**
     * 登录的提示框
     */
    private Dialog loginDialog;
    /**
     * 保存登录标志，1：不保存，0：保存
     */
    int blnRemindPas;
    /**
     * Copy of blnRemindPas as read from preferences in initRes, taken before the checkbox
     * listeners can change it.
     */
    private int oldblnRemindPas;
    /**
     * 登录按钮
     */
    private Button btn_login;
    /**
     * 记住登陆密码的check
     */
    CheckBox check_rem_password;
    /**
     * 保存自动登录标志，1：不保存，0：保存
     */
    int blnAutoLogin = 1;
    /**
     * 是否进行过登录操作
     */
    private boolean isInput;
    /**
     * 是否游客登录
     */
    private boolean isLoginGuest = true;
    /**
     * 账号下拉
     */
    private ArrayAdapter<String> arrayAdapter = null;
    /**
     * Unmasked login-name history from HistoryStore; its positions line up with the masked strings
     * shown in arrayAdapter, so the dropdown click reads the real name from here by position.
     */
    ArrayAdapter<String> arrayAdapterActual = null;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; onBackPressed
     * compares against it for the two-press exit.
     */
    private long backPressTime;
    /**
     * 是否是其他页面跳转过来的
     */
    private boolean isFromOther;
    /**
     * Set to this activity in onCreate and not reset in onDestroy; read through getInstance().
     */
    private static LoginActivity loginActivity = null;

    /**
     * The "spName" preferences, which hold username, blnAutoLogin, blnRemindPas, loginout, the
     * encrypted password hashes and the underline-register entry.
     */
    private SharedPreferences sp;
    /**
     * Intent extra "gridtype"; "0" and "1" choose special restore paths in initRes, and "0" also
     * sends a successful login to the gesture-password setup.
     */
    private String gridtype;
    /**
     * When 0, a 544 reply may replay the stored login; the gridtype "0" path forces it to 1 so
     * that replay is skipped.
     */
    private int spLoginout;

    /** 清空用户名按钮 */
    ImageButton btnClearUsername;
    /** 清空密码按钮 */
    ImageButton btnClearPassword;

    /** 标识是否是账号选择的值 */
    boolean isEditSavedValue = false;
    /**
     * True only until the first username text change, so that the programmatic restore in initRes
     * does not trigger the clear-on-edit rule for saved values.
     */
    boolean isInit = true;
    /**
     * The real, unmasked login name behind a masked display; returned by getUserName() while
     * isEditSavedValue is true.
     */
    String editActuralValue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout must be set before any findViewById call below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_new);
        // Picks the logo drawable by application variant; the third branch is the default logo.
        if(IpApplication.getInstance().isGaoChun()){
            ImageView logo = (ImageView)findViewById(R.id.logo);
            logo.setBackgroundResource(R.drawable.logo_gaochun);
        }else if(IpApplication.getInstance().isPuKou()){
            ImageView logo = (ImageView)findViewById(R.id.logo);
            logo.setBackgroundResource(R.drawable.logo_pukou);
        }else{
        	ImageView logo = (ImageView)findViewById(R.id.logo);
            logo.setBackgroundResource(R.drawable.logo);
        }
        
        isInput = false;
        // Read here and again by the onNewIntent call below, which reads the same extra from the
        // same intent.
        isFromOther = getIntent().getBooleanExtra("isFromOther", false);
        // Publishes this instance for getInstance() before any other setup runs.
        loginActivity = this;
        sp = getSharedPreferences("spName", MODE_PRIVATE);
        // Null when the caller sets no extra, which initRes treats the same as an empty string.
        gridtype = getIntent().getStringExtra("gridtype");
        initRes();
        cliclEditName();
        // Called by hand because the framework does not call onNewIntent for the launch intent.
        onNewIntent(getIntent());
        // 清除缓存数据
        SyncManager.getInstance().reset();
        checkUpdateAppByAllQueryConfig();
        // The lock is only created once per instance; onDestroy releases it and resets the field
        // so the CPU is not kept awake after the screen closes.
        if (wakeLock == null) {
            //获取电源管理器对象
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "login");
            //保持CPU运行
            wakeLock.acquire();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IpApplication.isRegister = false;
    }

    /**
     * 获取实例对象
     */
    public static LoginActivity getInstance() {
        // Returns the last instance created by onCreate, or null if none has been created yet.
        if (loginActivity != null) {
            return loginActivity;
        } else {
            return null;
        }
    }

    /**
     * 初始化资源文件
     */
    private void initRes() {
        edit_name = (AutoCompleteTextView) findViewById(R.id.edit_name);
        // Threshold 1 shows the history dropdown after a single typed character.
        edit_name.setThreshold(1);
        edit_password = (EditText) findViewById(R.id.edit_password);
        check_auto = (CheckBox) findViewById(R.id.check_auto);
        check_rem_password = (CheckBox) findViewById(R.id.check_remb_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        text_backpassword = (TextView) findViewById(R.id.text_backpassword);
        text_visitor = (TextView) findViewById(R.id.text_visitor);
        text_register = (TextView) findViewById(R.id.text_register);
        btnClearUsername = (ImageButton) findViewById(R.id.btn_clearusername);
        btnClearPassword = (ImageButton) findViewById(R.id.btn_clearpassword);
        layout_main = (RelativeLayout) findViewById(R.id.main);

        // The clicked position indexes the unmasked adapter; only names of ID/phone length are
        // kept as a hidden real value, others are used as typed.
        edit_name.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                try {
                    // Throws if the position is past the end of the unmasked list; the catch logs
                    // it and leaves the flags unchanged.
                    String actuStr = arrayAdapterActual.getItem(position);
                    boolean isCanSaved = PortalDisplayUtils.isIdOrPhoneLength(actuStr);

                    if (isCanSaved) {
                        editActuralValue = actuStr;
                        isEditSavedValue = true;
                    } else {
                        isEditSavedValue = false;
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }});

        // Shows the clear button only while the field is focused and non-empty, and wipes a masked
        // saved value as soon as the user edits it.
        edit_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() != 0) {
                    if (edit_name.isFocused()) {
                        btnClearUsername.setVisibility(View.VISIBLE);
                    } else {
                        btnClearUsername.setVisibility(View.GONE);
                    }
                } else {
                    btnClearUsername.setVisibility(View.GONE);
                }

                //如果是从下拉选择的账号，再次修改时清空输入
                if (isEditSavedValue && !isInit) {
                    // Any edit after a restored or picked masked name empties the field, since the
                    // masked text cannot be partly corrected; e.g. deleting one digit of a masked
                    // ID clears the whole field.
                    isEditSavedValue = false;
                    if (s.length() != 0) {
                        edit_name.setText("");
                        btnClearUsername.setVisibility(View.GONE);
                    }
                }
                // The first change after this watcher is attached is the restore in initRes, so it
                // only consumes the flag.
                if (isInit) {
                    isInit = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same clear-button rule as the username: visible only when focused and non-empty.
        edit_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() != 0) {
                    if (edit_password.isFocused()) {
                        btnClearPassword.setVisibility(View.VISIBLE);
                    } else {
                        btnClearPassword.setVisibility(View.GONE);
                    }
                } else {
                    btnClearPassword.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Recomputes the clear button when focus moves, because onTextChanged only runs when text
        // changes.
        edit_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    Editable edits = edit_name.getText();
                    if (edits != null && edits.length() != 0) {
                        btnClearUsername.setVisibility(View.VISIBLE);
                    } else {
                        btnClearUsername.setVisibility(View.GONE);
                    }
                } else {
                    btnClearUsername.setVisibility(View.GONE);
                }
            }
        });
        edit_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    Editable edits = edit_password.getText();
                    if (edits != null && edits.length() != 0) {
                        btnClearPassword.setVisibility(View.VISIBLE);
                    } else {
                        btnClearPassword.setVisibility(View.GONE);
                    }
                } else {
                    btnClearPassword.setVisibility(View.GONE);
                }
            }
        });

        // Tapping the background drops focus from both fields (hiding their clear buttons through
        // the focus listeners) and hides the soft keyboard.
        layout_main.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    edit_password.clearFocus();
                    edit_name.clearFocus();
                    // Focus is moved to the logo so neither edit field keeps it.
                    findViewById(R.id.logo).requestFocus();
                    InputMethodManager imm = (InputMethodManager) LoginActivity.this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive() && LoginActivity.this.getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(LoginActivity.this.getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Gives initial focus away from the edit fields so the keyboard and clear buttons are not
        // shown on entry.
        findViewById(R.id.logo).requestFocus();
        layout_main.requestFocus();

        btn_login.setOnClickListener(this);
        text_register.setOnClickListener(this);
        text_backpassword.setOnClickListener(this);
        text_visitor.setOnClickListener(this);
        text_backpassword.setOnTouchListener(this);
        text_visitor.setOnTouchListener(this);
        text_register.setOnTouchListener(this);
        btnClearUsername.setOnClickListener(this);
        btnClearPassword.setOnClickListener(this);
        // Restores saved state; preference flags use 0 for on and 1 for off, with 1 as the default
        // when no value is stored.
        if (gridtype != null && !"".equals(gridtype)) {
            // Path for gridtype "0": reads both flags but sets spLoginout to 1, so a later
            // version-check reply never replays the login, and leaves the remember box unchecked.
            if ("0".equals(gridtype)) {
                // 获取是否为自动登录，并给checkbox赋值
                blnAutoLogin = sp.getInt("blnAutoLogin", 1);
                // The checkbox listeners are attached only after this block, so setting the
                // checkboxes here does not rewrite blnAutoLogin or blnRemindPas.
                blnRemindPas = sp.getInt("blnRemindPas", 1);
                oldblnRemindPas = blnRemindPas;
                spLoginout = 1;
                // A remembered name of ID/phone length is shown masked and its real value kept in
                // editActuralValue, which getUserName() returns.
                if (blnRemindPas == 0) {
                    check_rem_password.setChecked(Boolean.FALSE);
                    String name = sp.getString("username", "");
                    if (PortalDisplayUtils.isIdOrPhoneLength(name)) {
                        editActuralValue = name;
                        name = PortalDisplayUtils.maskSensitiveNumber(name);
                        isEditSavedValue = true;
                    }
                    edit_name.setText(name);
                    Editable etext = edit_name.getText(); //光标移到文本末尾
                    Selection.setSelection(etext, etext.length());
                } else {
                    edit_name.setText("");
                    edit_password.setText("");
                }

            } else if ("1".equals(gridtype)) {
                // Path for gridtype "1": clears both fields and both checkboxes without reading
                // any saved flag.
                edit_name.setText("");
                edit_password.setText("");
                check_auto.setChecked(Boolean.FALSE);
                check_rem_password.setChecked(Boolean.FALSE);
            }
        } else {
            // Default path: only blnRemindPas is read here, so blnAutoLogin keeps its field value
            // unless gridtype "0" set it.
            blnRemindPas = sp.getInt("blnRemindPas", 1);
            oldblnRemindPas = blnRemindPas;
            // The stored "loginout" value decides whether a later 544 reply may replay the login;
            // 0 or missing allows it.
            spLoginout = sp.getInt("loginout", 0);
            // Remember-password is on: the box is checked and the saved name restored, masked when
            // it has ID/phone length, with the cursor placed at its end.
            if (blnRemindPas == 0) {
                check_rem_password.setChecked(true);
                String name = sp.getString("username", "");
                if (PortalDisplayUtils.isIdOrPhoneLength(name)) {
                    editActuralValue = name;
                    name = PortalDisplayUtils.maskSensitiveNumber(name);
                    isEditSavedValue = true;
                }
                edit_name.setText(name);
                overridePendingTransition(com.handmark.pulltorefresh.samples.R.anim.slide_in_from_bottom,
                        com.handmark.pulltorefresh.samples.R.anim.slide_in_from_top);
                Editable etext = edit_name.getText(); //光标移到文本末尾
                Selection.setSelection(etext, etext.length());

            } else {
                edit_name.setText("");
                edit_password.setText("");
            }
        }
        // 自动登录
        check_auto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning on auto-login also turns on remember-password; turning it off leaves
                // remember-password as it is. Setting the same checked state again does not fire
                // the listener a second time.
                if (isChecked) {
                    check_auto.setChecked(true);
                    check_rem_password.setChecked(true);
                    blnAutoLogin = 0;
                    blnRemindPas = 0;
                } else {
                    check_auto.setChecked(Boolean.FALSE);
                    blnAutoLogin = 1;
                }
            }
        });
        // 记住密码
        check_rem_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning off remember-password also turns off auto-login, so auto-login is never
                // on without a remembered password.
                if (isChecked) {
                    check_rem_password.setChecked(Boolean.TRUE);
                    blnRemindPas = 0;
                } else {
                    blnRemindPas = 1;
                    check_auto.setChecked(Boolean.FALSE);
                    check_rem_password.setChecked(Boolean.FALSE);
                }
            }
        });
    }

    /**
     * 获取当前的用户名
     *
     * @return 返回当前的用户名
     */
    public String getUserName() {
        // While a masked name is displayed, the hidden real value is returned, so validation,
        // history and login all use the unmasked name.
        if (isEditSavedValue) {
            return  editActuralValue;
        }
        return edit_name.getText().toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clearusername:
                edit_name.setText("");
                break;
            case R.id.btn_clearpassword:
                edit_password.setText("");
                break;
            case R.id.btn_login:  //登录
                // Marks an account (not guest) login; both fields must be non-empty before any
                // request is sent.
                isInput = true;
                isLoginGuest = false;
                String userInputName = getUserName();
                // Empty name and empty password each get their own toast and stop here.
                if (userInputName == null || "".equals(userInputName.toString())) {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.login_name_notnull), Toast.LENGTH_LONG).show();
                } else if (edit_password.getText() == null || "".equals(edit_password.getText().toString())) {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.login_password_notnull), Toast.LENGTH_LONG)
                            .show();
                } else {
                    // Adds the real name to the dropdown history before the request is sent, so it
                    // is recorded even if the login fails.
                    HistoryStore.getInstance(this).addRecord("SaveUserName", getUserName());
                    // The password is sent as its MD5 hash, and the reply arrives in onPostHandle
                    // under request code 37.
                    sendLogin(InputValidator.encodeLoginName(getUserName()), MD5.getMD5ForSso(edit_password.getText().toString()));
                }
                break;
            case R.id.text_backpassword:  //找回密码
                // 判断网络是否能连接,如果没有网络弹出提示框
                if (NetworkUtils.isNetworkAvailable(this)) {
                    // Clears the logged-in flag before leaving for password recovery; with no
                    // network the screen is not opened.
                    UserPrefs.getInstance(this).loggedIn = false;
                    Intent backpass = new Intent(this, BackPasswordActivity.class);
                    startActivity(backpass);
                } else {
                    Toast.makeText(this, "网络无法连接，请检查网络！", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.text_register:  //注册
                // 判断网络是否能连接,如果没有网络弹出提示框
                if (NetworkUtils.isNetworkAvailable(this)) {
                    UserPrefs.getInstance(this).loggedIn = false;
                    Intent register = new Intent(this, RegisterTypeNewActivity.class);
                    startActivity(register);
                } else {
                    Toast.makeText(this, "网络无法连接，请检查网络！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.text_visitor:   //游客
                // The guest path clears the stored verify token before requesting a new one; the
                // reply arrives in the five-argument onPostHandle as code 2990.
                isLoginGuest = true;
                IpApplication.getInstance().setSPData("verifyToken", "");
                sendGuestLogin();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPostHandle(int method, Object result, boolean isUseEncrypre,
                                int requestCode) {
        // In both overrides, isUseEncrypre selects the reply-handling branch and the else branch
        // the failure handling; the dialog cleanup at the end runs in either case unless a case
        // returns early.
        super.onPostHandle(method, result, isUseEncrypre, requestCode);
        // Handles the account-login reply (37) and the version-check reply (544).
        if (isUseEncrypre) {
            switch (method) {
                case 37: {
                    JSONObject resultJson = (JSONObject) result;

                    // In single-demo mode a reply marked as cached (data_type_cache 2) is ignored;
                    // this return also skips the dialog dismissal at the end of the method.
                    if (IpApplication.getInstance().isSingleDemo()) {
                        int dataType = -1;
                        dataType = resultJson.optInt("data_type_cache", -1);
                        if (dataType == 2) {  // 数据是缓存
                            return;
                        }
                    }

                    // resultFlag 2 and 3 each log a failure and show their own toast; only 1 is
                    // treated as success, and any other value changes nothing here.
                    IpApplication.getInstance().setUserIdStr(IpApplication.getInstance().getUserId_2());
                    int resultFlag = resultJson.optInt("resultFlag");
                    if (resultFlag == 2) {
                    	RecordManager.getInstance(this).addLogin("loginFail","登录失败");
                        isInput = false;
                        Toast.makeText(this,
                                getResources().getString(R.string.login_user_not), Toast.LENGTH_LONG)
                                .show();
                        break;
                    } else if (resultFlag == 3) {
                    	RecordManager.getInstance(this).addLogin("loginFail","登录失败");
                        isInput = false;
                        Toast.makeText(this,
                                getResources().getString(R.string.login_register_fail),
                                Toast.LENGTH_LONG).show();
                        break;
                    } else if (resultFlag == 1) {
                        // Clears the stored underline-register data if the logged-in name matches
                        // it.
                        deleteUndeLineInfo();
                        SharedPreferences.Editor editor = sp.edit();
                        // Flags are re-read from the checkboxes, so what is saved is what the user
                        // sees checked at success time.
                        blnRemindPas = check_rem_password.isChecked() ? 0 : 1;
                        blnAutoLogin = check_auto.isChecked() ? 0 : 1;
                        // 自动登录时密码框为空, 保留已保存的密码
                        if (blnRemindPas == 0 && edit_password.length() > 0) {
                            // The password field is empty on an auto-login replay; then the hashes
                            // saved by the earlier login are left in place instead of being
                            // overwritten.
                            String password = edit_password.getText().toString();
                            // Stores MD5(password) encrypted with cipherSeed; the 544 handler
                            // decrypts exactly this value and sends it as the password, matching
                            // the MD5 hash a manual login sends.
                            editor.putString(ServerConfig.passwordKey,
                                    CryptoUtils.encrypt(MD5.getMD5ForSso(password),
                                            ServerConfig.cipherSeed));
                            // The "password" key receives an encrypted random UUID, not the
                            // password.
                            editor.putString("password",
                                    CryptoUtils.encrypt(UUID.randomUUID().toString(),
                                            ServerConfig.cipherSeed));
                            editor.putString(ServerConfig.doubleHashKey, CryptoUtils.encrypt(MD5.getMD5ForSso(MD5.getMD5ForSso(password)),
                                    MD5.getMD5ForSso(MD5.getMD5ForSso(ServerConfig.cipherSeed))));
                            editor.putString(ServerConfig.hashKey,
                                    CryptoUtils.encrypt(MD5.getMD5ForSso(password), MD5
                                            .getMD5ForSso(ServerConfig.cipherSeed)));
                            editor.putString(ServerConfig.randomKey, CryptoUtils.encrypt(UUID
                                            .randomUUID().toString(),
                                    MD5.getMD5ForSso(ServerConfig.cipherSeed)));
                        }
                        // Saves the real name (unmasked) together with both flags; commit writes
                        // synchronously before navigation.
                        editor.putString("username", getUserName());
                        editor.putInt("blnAutoLogin", blnAutoLogin);
                        editor.putInt("blnRemindPas", blnRemindPas);
                        editor.commit();

                        // Copies the session fields from the reply onto IpApplication; optString
                        // turns a missing key into an empty string.
                        IpApplication.getInstance().setUserId(resultJson.optString("userId"));
                        IpApplication.getInstance().setIsRoleAuth(resultJson.optString("isRoleAuth"));
                        IpApplication.getInstance().setTelPhone(resultJson.optString("mobile"));
                        IpApplication.getInstance().setIdNumber(resultJson.optString("idNumber"));
                        IpApplication.getInstance().setRealNameState(resultJson.optString("realNameState"));
                        IpApplication.getInstance().setHasLianTong(resultJson.optString("hasLianTong"));
                        IpApplication.getInstance().setCurTokenStatus(IpApplication.TokenStatus_NO);
                        IpApplication.getInstance().setSPData("verifyToken", resultJson.optString("token"));
                        IpApplication.getInstance().setSqured(resultJson.optString("squred"));
                        IpApplication.getInstance().setSessionToken(resultJson.optString("sessionToken"));
                        IpApplication.getInstance().setSessionRandom(resultJson.optString("sessionRandom"));

                        // This local sp shadows the field and names a per-user file built from the
                        // session login name; the returned "squred" value is stored there as
                        // "gridpassword".
                        SharedPreferences sp = getSharedPreferences("setting_date_"+IpApplication.getInstance().getSessionLoginName(), MODE_PRIVATE);
                        SharedPreferences.Editor editor1 = sp.edit();
                        editor1.putString("gridpassword", IpApplication.getInstance().getSqured());
                        editor1.commit();

                        // 登录成功后开启服务
                        IpApplication.getInstance().startXmppService();
                        // Sets the same UserPrefs and sync state that the guest path in loadLocal
                        // also sets.
                        UserPrefs.testEnabled = true;
                        UserPrefs.codeZero = UserPrefs.codeOff;
                        ServerConfig.currentUserId = IpApplication.getInstance().getUserId_2();

                        IpApplication.MY_NICKNAME = resultJson.optString("userName");
                        IpApplication.getInstance().setUserName(IpApplication.MY_NICKNAME);

                        //认证方式为空且手势密码不为空时，设置认证方式
                        if ((SettingsPrefs.getSetting(this, "String", "VerifyType") == null
                                || "".equals(SettingsPrefs.getSetting(this, "String", "VerifyType")))
                                && (IpApplication.getInstance().getSqured() != null && !"".equals(IpApplication.getInstance().getSqured()))) {
                            // If no verification type is set yet and a "squred" value was
                            // returned, verification type "1" is chosen automatically.
                            SettingsPrefs.putSetting(this, "VerifyType", "1");
                        }

                        // 跳转主页面
                        if ("0".equals(gridtype) && !"2".equals(resultJson.optString("realNameState"))) {
                            // 进入主页并打开手势密码设置页面
                            Intent intent = new Intent(this,NewMainActivity.class);
                            // gridtype "0" with realNameState other than "2": opens the main
                            // screen and then the gesture-password setup on top of it, and this
                            // activity is not finished.
                            startActivity(intent);
                            Intent gestIntent=new Intent(getApplicationContext(),
                                    SetGirdPasswordActivity.class);
                            gestIntent.putExtra("isMod", "1");
                            gestIntent.putExtra("fromLogin", "1");
                            startActivity(gestIntent);
                        } else {
                            // 判断是否是从其他menu或这module页面跳转过来的
                            if (isFromOther) {
                                // When launched from another screen, only a success result is
                                // returned to the caller and no new screen is started.
                                isFromOther = false;
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                Intent userIntent;
                                // With no verification type chosen yet, the user goes to
                                // VerifyTypeActivity first, otherwise straight to the main screen;
                                // either way this activity finishes.
                                if (SettingsPrefs.getSetting(this, "String", "VerifyType") == null
                                        || "".equals(SettingsPrefs.getSetting(this, "String", "VerifyType"))) {
                                    //选择身份认证界面
                                    userIntent = new Intent(this, VerifyTypeActivity.class);
                                } else {
                                    userIntent = new Intent(this, NewMainActivity.class);
                                }
                                startActivity(userIntent);
                                finish();
                            }
                        }

                        // 登录后需要初始化网络配置
                        NetInitializer.getInstance().init(LoginActivity.this,
                                mHandler);
                        
                        // 登录后做一次同步动作
                        SyncManager.getInstance().onLoginFinished();
                        // squredFlag "0" stores isGrid "1"; any other value, including a missing
                        // one, stores "0".
                        if ("0".equals(resultJson.optString("squredFlag"))) {
                        			SettingsPrefs.putSetting(this, "isGrid", "1");
                        } else {
                       			SettingsPrefs.putSetting(this, "isGrid", "0");
                        }
                        UserPrefs.alarmSet = false;
                        RecordManager.getInstance(this).addLogin("loginSuccess","登录成功");

                    }
                }
                    break;
                // Version-check reply: a missing curVersion becomes NaN, the comparison below is
                // then false, and the auto-login branch runs instead of the update dialog.
                case 544: {
                    final JSONObject jsonObject = (JSONObject) result;
                    final String downloadpath = jsonObject.optString("downloadpath");
                    final double curVersion = jsonObject.optDouble("curVersion");
                    final String versionName = jsonObject.optString("versionName");
                    IpApplication.serverVersionCode = curVersion;
                    final String remark = jsonObject.optString("remark");
                    final String upgradeFlag = jsonObject.optString("upgradeFlag");
                    // 有新版本时提示更新
                    if (IpApplication.versionCode < curVersion) {
                        // The local version is older, so the update dialog opens as a new task and
                        // no auto-login replay happens.
                        Intent intent = new Intent(LoginActivity.this, UpdDialogActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("remark", remark);
                        intent.putExtra("url", downloadpath);
                        intent.putExtra("upgradeFlag", upgradeFlag);
                        intent.putExtra("versionName", versionName);
                        startActivity(intent);
                    } else {
                        // Auto-login replay needs blnAutoLogin 0 and spLoginout 0; e.g.
                        // blnAutoLogin 0 with spLoginout 1 only ticks the boxes.
                        if (blnAutoLogin == 0) {
                            check_rem_password.setChecked(true);
                            check_auto.setChecked(true);
                            // Sends the stored MD5 hash decrypted from passwordKey; with nothing
                            // stored the decryption input is an empty string.
                            if (spLoginout == 0) {
                                sendLogin(InputValidator.encodeLoginName(getUserName()), CryptoUtils.decrypt(
                                        sp.getString(ServerConfig.passwordKey, ""), ServerConfig.cipherSeed));
                            }
                            // Resets "loginout" to 0 whether or not a replay was sent.
                            sp.edit().putInt("loginout", 0).commit();
                        }
                    }
                }
                    break;

                default:
                    break;
            }
        } else {
            switch (method) {
                // A failed login request is only recorded; the progress dialog is dismissed below.
                case 37:
                	RecordManager.getInstance(this).addLogin("loginFail","登录失败");
                    break;
                case 544:
                    // A failed version check still allows the auto-login replay, under the same
                    // conditions as the reply branch.
                    if (blnAutoLogin == 0) {
                        check_rem_password.setChecked(true);
                        check_auto.setChecked(true);
                        if (spLoginout == 0) {
                            sendLogin(InputValidator.encodeLoginName(getUserName()), CryptoUtils.decrypt(
                                    sp.getString(ServerConfig.passwordKey, ""), ServerConfig.cipherSeed));
                        }
                        sp.edit().putInt("loginout", 0).commit();
                    }
                    break;

                default:
                    break;
            }
        }

        // Both dialogs are dismissed after any handled reply, so a finished login request never
        // leaves the "登录中..." dialog showing.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
    }

    @Override
    protected void onPostHandle(int method, Object result, boolean isUseEncrypre,
                                int requestCode, String responseXMLString) {
        super.onPostHandle(method, result, isUseEncrypre, requestCode, responseXMLString);
        if (isUseEncrypre) {
            switch (method) {
                // Guest login succeeded: stores the returned user id and token, then enters
                // through loadLocal.
                case 2990: {
                    RecordManager.getInstance(this).addLogin("touristLoginSuccess","游客登录成功");
                    JSONObject json = (JSONObject) result;
                    IpApplication.getInstance().setUserId(json.optString("userId"));
                    IpApplication.getInstance().setSPData("verifyToken",json.optString("token"));
                    // loadLocal starts the next screen but this activity is not finished here.
                    loadLocal();
                }
                    break;
                default:
                    break;
            }
        } else {
            switch (method) {
                // Guest login failure only logs and shows the network-failure toast.
                case 2990: {
                	RecordManager.getInstance(this).addLogin("touristLoginFail","游客登录失败");
                    Toast.makeText(this, getResources().getString(R.string.net_fail), Toast.LENGTH_SHORT).show();
                }
                    break;
                default:
                    break;

            }
        }
        // Same dialog cleanup as the four-argument handler.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
    }

    /**
     * 发送游客登录请求
     */
    private void sendGuestLogin() {
    	// No progress dialog is shown for the guest request, unlike sendLogin.
    	RecordManager.getInstance(this).addLogin("touristAutoLogin","游客自动登录");
        Map<String, String> params = new HashMap<String, String>();
        // A freshly generated token is sent as the only request parameter.
        String colString = TokenGenerator.getInstance().generateToken();
        params.put("ciphertext", colString);
        // The reply is delivered through mHandler back to onPostHandle with code 2990.
        HttpRequestManager httpRequestManager = new HttpRequestManager(this, mHandler, this);
        httpRequestManager.sendEncryptedRequest(2990, params);
    }

    /**
     * 用户登录
     *
     * @param loginName 帐号
     * @param password  密码
     */
    private void sendLogin(String loginName, String password) {
    	// Used both by the login button and by the auto-login replay in the 544 handling; the
    	// caller supplies the already hashed password.
    	RecordManager.getInstance(this).addLogin("handLogin","手动登录");
        // Clears any old verify token so it is not carried into the new session before the reply
        // sets one.
        IpApplication.getInstance().setSPData("verifyToken", "");
        // A new dialog replaces the field each time; onPostHandle dismisses whichever one is
        // current.
        loginDialog = new ProgressMessageDialog(this, "登录中...");
        loginDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        IpApplication.getInstance().setLoginName(loginName);
        params.put("loginName", loginName);
        params.put("password", password);
        // loginType "1" is sent with every account login from this screen.
        params.put("loginType", "1");
        HttpRequestManager requestManager = new HttpRequestManager(this, mHandler, this);

        // Single-demo mode sends the request with sendRequest and the true flag; other builds use
        // the encrypted request.
        if (IpApplication.getInstance().isSingleDemo()) {
            requestManager.sendRequest(37, params, true);
        } else {
            requestManager.sendEncryptedRequest(37, params);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Gives the three text links a pressed color on touch down and restore their color on
        // touch up; each link has its own release color.
        switch (v.getId()) {
            case R.id.text_backpassword:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        text_backpassword.setTextColor(0xffae2827);// 点击事件
                        break;
                    case MotionEvent.ACTION_UP:
                        text_backpassword.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_6));// 抬起事件
                        break;

                }
                break;
            case R.id.text_register:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        text_register.setTextColor(0xffae2827);// 点击事件
                        break;
                    case MotionEvent.ACTION_UP:
                        text_register.setTextColor(getResources().getColor(R.color.bind_orange));// 抬起事件
                        break;

                }
                break;
            case R.id.text_visitor:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        text_visitor.setTextColor(0xffae2827);// 点击事件
                        break;
                    case MotionEvent.ACTION_UP:
                        text_visitor.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_6));// 抬起事件
                        break;

                }
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the click listeners still receive the
        // tap.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Exits only if the second press comes within 2000 ms; e.g. presses at 10000 and 11500
        // exit, while 10000 and 12500 restart the window and show the toast again.
        if (System.currentTimeMillis() - backPressTime < 2000) {
        	RecordManager.getInstance(this).addLogin("exit","关闭app");
        	IpApplication.getInstance().setSPData("verifyToken", "");
            IpApplication.isBack = false;
            finish();
            IpApplication.getInstance().exit();
        } else {
            backPressTime = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 发送模块列表的请求
     */
    private void sendQueryModuleList() {
        // The popup dialog is shown only when it exists and is not already showing.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, String> params = new HashMap<String, String>();
        // Sends code 2623 with no parameters; the reply goes back through mHandler.
        new HttpRequestManager(this, mHandler, this).sendRequest(2623,
                params, true);
    }

    /**
     * 游客登录成功后以本地会话进入主界面
     */
    private void loadLocal() {
        // Fixes the session token, random value and login name, and sets realNameState "2" for the
        // guest session.
        IpApplication.getInstance().setSessionToken("YOUR_SESSION_TOKEN");
        IpApplication.getInstance().setSessionRandom("YOUR_SESSION_RANDOM");
        IpApplication.getInstance().setSessionLoginName("0000");
        IpApplication.getInstance().setRealNameState("2");
        Context context = getApplicationContext();
        String status = IpApplication.getInstance().getRealNameState();
        boolean IsKick = false;
        boolean IsTypeCloud = false;
        String userId = IpApplication.getInstance().getUserId_2();
        // The target screen is chosen by GridIntentRouter from the real-name state "2" and both
        // flags false.
        Intent intent = GridIntentRouter.createIntent(context, status, IsTypeCloud, IsKick);
        UserPrefs.testEnabled = true;
        UserPrefs.codeZero = UserPrefs.codeOff;
        SyncManager.getInstance().onLoginFinished();
        // The XMPP service is started after the next screen is launched, the same service the
        // account path starts.
        startActivity(intent);
        IpApplication.getInstance().startXmppService();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the flag whenever a new intent is delivered, so a successful login knows
        // whether to return a result or start the main screen.
        isFromOther = intent.getBooleanExtra("isFromOther", false);
    }

    /** 点击选择登录的用户名 */
    private void cliclEditName() {

        // Builds the dropdown once now and rebuilds it on every tap, so names added to history
        // since then appear.
        setLoginNameAdapter();

        edit_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Rebuilding here also replaces the observer on the old display adapter with a new
                // one.
                setLoginNameAdapter();
            }
        });
    }

    /** 绑定登录的用户名的历史纪录下拉 */
    final void setLoginNameAdapter() {
        try {
            // The unmasked history list; both adapters are built from it in the same order so
            // positions match.
            arrayAdapterActual = HistoryStore.getInstance(this).createAdapter("SaveUserName", "SaveUserNameSize");
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < arrayAdapterActual.getCount(); i++) {
                list.add(arrayAdapterActual.getItem(i));
            }
            // The display array has the same length and order as the unmasked list; an empty
            // history gives an empty array.
            String[] ss = new String[list.size()];
            if (list.size() != 0) {
                for (int i = 0; i < list.size(); i++) {
                    String actuStr = list.get(i);
                    boolean isCanSaved = PortalDisplayUtils.isIdOrPhoneLength(actuStr);
                    if (isCanSaved) {
                        actuStr = PortalDisplayUtils.maskSensitiveNumber(actuStr);
                    }
                    ss[i] = actuStr;
                }
            }

            // The display adapter holds masked strings only, and onItemClick maps a position back
            // to the unmasked adapter.
            arrayAdapter = new ArrayAdapter<String>(
                    this,
                    com.handmark.pulltorefresh.samples.R.layout.pulling_progress_layout,
                    ss);

            edit_name.setAdapter(arrayAdapter);

            // When the display list is filtered, the unmasked adapter is filtered with the same
            // text so the clicked position is looked up in a list filtered the same way.
            arrayAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    arrayAdapterActual.getFilter().filter(edit_name.getText().toString());
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 删除线下注册暂存信息
     */
    private void deleteUndeLineInfo() {
        SharedPreferences settings = sp;
        // The stored value is comma-separated; an empty or missing value splits into one part and
        // nothing is removed.
        String str = settings.getString("UNDERLINE_NAME_DFZ", "");
        String[] separateStr = str.split(",");
        // Matches the current field text against the first or second part; e.g. "a,b" with field
        // text "b" clears the entry and deletes both image files.
        if (separateStr.length >= 2 && (edit_name.getText().toString().equals(separateStr[0]) || edit_name.getText().toString().equals(separateStr[1]))) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("UNDERLINE_NAME_DFZ", "");
            editor.commit();

            // Both files are removed only if they exist; a failed delete is ignored.
            String imagePath = StoragePaths.underlineRegisterImagePath;
            String headBmpPath = StoragePaths.underlineRegisterUploadImagePath;

            File file = new File(imagePath);
            File headBmpFile = new File(headBmpPath);

            if (file.exists()) {
                file.delete();
            }
            if (headBmpFile.exists()) {
                headBmpFile.delete();
            }
        }
    }

    private PowerManager.WakeLock wakeLock;

    @Override
    protected void onDestroy() {
        // Releases the wake lock taken in onCreate so the CPU is not kept running after this
        // screen is destroyed.
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        super.onDestroy();

    }
}
