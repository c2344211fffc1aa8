/*
 * Final step of online registration: the user enters and confirms a password, which is then
 * submitted in one of two ways. It goes either as a new registration (request 501) or, for
 * registerType 10, as a password change (41) followed by account activation with the invite code
 * (2620). When 501 or 2620 succeeds, a logged-in user is sent to AuthorityNetActivity; otherwise
 * the app logs in with request 37, which opens NewMainActivity on success and LoginActivity on
 * failure. Intent extras read in onCreate supply the request parameters. The inherited
 * mPopupDialog is shown before each request and dismissed when a response is handled.
 */
package com.ixlavik.intelligenceportal.activity.newregister;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.model.login.LoginUtils;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.ClickGuard;
import com.ixlavik.intelligenceportal.utils.InputValidator;
import com.ixlavik.intelligenceportal.utils.KeyboardUtils;
import com.ixlavik.intelligenceportal.utils.LogUtil;
import com.ixlavik.intelligenceportal.utils.NetworkUtils;
import com.ixlavik.intelligenceportal.utils.SettingsPrefs;
import com.ixlavik.intelligenceportal.utils.flow.AppLayoutHelper;
import com.ixlavik.intelligenceportal.utils.flow.FlowLineFactory;
import com.ixlavik.intelligenceportal.utils.registertext.CertificationTypes;
import com.ixlavik.intelligenceportal_demo.NewMainActivity;
import com.ixlavik.intelligenceportal_extends.authority.AuthorityNetActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

import examples.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * mHandler and mPopupDialog come from BaseActivity; responses arrive in the two onPostHandle
 * overloads below, split by request code.
 */
public class RegisterOnLineFourthActivity extends BaseActivity implements View.OnClickListener
{
    
    private RelativeLayout btn_left;
    
    private TextView text_username;
    
    private TextView text_loginname;
    /**
     * Sent as typed in requests 501 and 41, and MD5-hashed by sendLogin for request 37.
     */
    private EditText edit_password;
    
    private EditText edit_repassword;
    
    private Button btn_done;
    
    /**
     * Created in onCreate with this activity and mHandler; every request on this screen goes
     * through its sendEncryptedRequest with a numeric request code.
     */
    private HttpRequestManager httpManger;
    
    /**
     * Intent extra, 0 when absent; chooses the title and flow steps in initRes, and the value 10
     * switches onClick to the password-change path.
     */
    private int registerType;
    
    /**
     * Shown as the login name and sent as the phone field of request 2620.
     */
    private String registerTel;
    
    /**
     * Sent unchanged in request 501; the value "0" also adds the sbzh field and "13" adds
     * partnerFlowNo.
     */
    private String bindType;
    
    private TextView text_title;
    
    /**
     * Only sent when bindType is "13".
     */
    private String partnerFlowNo;
    
    /**
     * Sent as sbzh when bindType is "0".
     */
    private String socialNum;
    
    /**
     * Used only by sendActiveUser for request 2620, together with accountIdNumber.
     */
    private String activeCode;
    
    /**
     * Passed through InputValidator.formatIdNumber before it is sent in request 2620.
     */
    private String accountIdNumber;
    
    /**
     * Container that receives the flow-line view built in initRes.
     */
    private RelativeLayout relate;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_register_fourth);
        // Static flag on IpApplication, so it stays set after this activity finishes.
        IpApplication.isRegister = true;
        // Created before initRes wires the buttons, so no click can reach a null manager.
        httpManger = new HttpRequestManager(this, mHandler, this);
        Intent intent = getIntent();
        // A missing extra gives 0, which falls through to the generic branch in initRes.
        registerType = intent.getIntExtra("register_type", 0);
        registerTel = intent.getStringExtra("register_tel");
        bindType = intent.getStringExtra("register_bind_type");
        activeCode = intent.getStringExtra("activeCode");
        accountIdNumber = intent.getStringExtra("accountIdNumber");
        partnerFlowNo = intent.getStringExtra("partnerFlowNo");
        socialNum = intent.getStringExtra("REGISTER_SOCIAL_NUM");
        initRes();
    }
    
    private void initRes()
    {
        text_title = (TextView) findViewById(R.id.text_title);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        text_username = (TextView) findViewById(R.id.text_username);
        text_loginname = (TextView) findViewById(R.id.text_loginname);
        edit_password = (EditText) findViewById(R.id.edit_password);
        edit_repassword = (EditText) findViewById(R.id.edit_repassword);
        btn_done = (Button) findViewById(R.id.btn_done);
        // This id comes from com.galnovik.android.melridex.R, not the app's own R class, so keep that
        // reference if resources move.
        relate = (RelativeLayout)findViewById(com.galnovik.android.melridex.R.id.relate);
        // Types 13 to 17 share the real-name flow steps and differ only in title, while 7 and 10
        // have their own steps; every branch passes 3 to createFlowLine.
        if (registerType == 7)
        {
            relate.addView(FlowLineFactory.createFlowLine(this, 3,
                    AppLayoutHelper.getInstance().getCitizenCardFlowSteps()));
            text_title.setText("市民卡NFC认证");
        }
        else if(registerType == 10)
        {
            relate.addView(FlowLineFactory.createFlowLine(this, 3,
                    AppLayoutHelper.getInstance().getInviteCodeFlowSteps()));
            text_title.setText("邀请码认证");
        }
        else if(registerType == 14)
        {
            relate.addView(FlowLineFactory.createFlowLine(this, 3,
                    AppLayoutHelper.getInstance().getRealNameFlowSteps()));
            text_title.setText("联通实名认证");
        }
        else if(registerType == 15)
        {
            relate.addView(FlowLineFactory.createFlowLine(this, 3,
                    AppLayoutHelper.getInstance().getRealNameFlowSteps()));
            text_title.setText("电信实名认证");
        }
        else if(registerType == 13)
        {
            relate.addView(FlowLineFactory.createFlowLine(this, 3,
                    AppLayoutHelper.getInstance().getRealNameFlowSteps()));
            text_title.setText("银联卡实名认证");
        }
        else if(registerType == 16)
        {
            relate.addView(FlowLineFactory.createFlowLine(this, 3,
                    AppLayoutHelper.getInstance().getRealNameFlowSteps()));
            text_title.setText("支付宝实名认证");
        }
        else if(registerType == 17)
        {
            relate.addView(FlowLineFactory.createFlowLine(this, 3,
                    AppLayoutHelper.getInstance().getRealNameFlowSteps()));
            text_title.setText("移动实名认证");
        }
        else
        {
            // Any other type, including 0 from a missing extra, takes its title from
            // CertificationTypes keyed by registerType and uses the default flow steps.
            text_title.setText((CharSequence) CertificationTypes.getInstance().getCertificationTypes().get(registerType));
            relate.addView(FlowLineFactory.createFlowLine(this, 3,
                    AppLayoutHelper.getInstance().getDefaultFlowSteps()));
        }
        text_title.setTextColor(getResources().getColor(R.color.title_color));
        // The display name comes from UserPrefs, while the login name shown is the phone number
        // from the intent.
        text_username.setText(UserPrefs.getInstance(this).getUserName());
        text_loginname.setText(registerTel);
        btn_left.setOnClickListener(this);
        btn_done.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_left:
                // ClickGuard.isRapidPost filters repeated taps so the screen is not finished
                // twice.
                if (!ClickGuard.isRapidPost())
                {
                    KeyboardUtils.hideKeyboard(RegisterOnLineFourthActivity.this);
                    finish();
                }
                break;
            case R.id.btn_done:
                // Checks run in order: network, then the rapid-tap guard, then checkPassword; a
                // request is sent only when all three pass.
                if (!NetworkUtils.isNetworkAvailable(RegisterOnLineFourthActivity.this))
                {
                    Toast.makeText(RegisterOnLineFourthActivity.this,
                            "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
                }
                else
                {
                    if (!ClickGuard.isRapidPost())
                    {
                        
                        if (checkPassword())
                        {
                            // Invite-code registration (type 10) changes the password on the
                            // existing account instead of registering, and its chain continues 41,
                            // then 2620, then 37 in the response handlers.
                            if (registerType == 10)
                            {
                                sendModifyUserPassword();
                            }
                            else
                            {
                                sendRegisterUserNew();
                            }
                        }
                    }
                }
                
                break;
            
            default:
                break;
        }
        
    }
    
    /**
     * Handles request codes 501 and 2620, and shows the server message on failure; the overload
     * without content handles 37 and 41.
     */
    @Override
    protected void onPostHandle(int requestCode, Object object, boolean success,
            int resultFlag, String content)
    {
        // This calls the four-argument handler of BaseActivity, not this class's override of it.
        super.onPostHandle(requestCode, object, success, resultFlag);
        // The popup is closed first, whatever the outcome.
        if (null != mPopupDialog && mPopupDialog.isShowing())
        {
            mPopupDialog.dismiss();
        }
        if (success)
        {
            switch (requestCode)
            {
                case 501:
                    // For 501 the resultFlag argument decides: 0 is success, and any other value
                    // shows the failure toast.
                    if (resultFlag == 0)
                    {
                        Toast.makeText(RegisterOnLineFourthActivity.this, "注册成功",
                                Toast.LENGTH_LONG).show();
                        // An existing session goes straight to AuthorityNetActivity; otherwise the
                        // app logs in as getUserId_2 with the password just entered, via request
                        // 37.
                        if (UserPrefs.getInstance(RegisterOnLineFourthActivity.this).loggedIn)
                        {
                            Intent i = new Intent(
                                    RegisterOnLineFourthActivity.this,
                                    
                                    AuthorityNetActivity.class);
                            
                            startActivity(i);
                        }
                        else
                        {
                            sendLogin(
                                    IpApplication.getInstance().getUserId_2(),
                                    edit_password.getText().toString());
                        }
                        
                    }
                    else
                    {
                        Toast.makeText(RegisterOnLineFourthActivity.this, "注册失败",
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                case 2620:
                    // For 2620 the flag is read from the JSON body rather than the resultFlag
                    // argument: 1 is success, 2 a wrong invite code, 3 an unknown user, 4 already
                    // certified; any other value shows nothing.
                    int resultFlag1 = ((JSONObject) object)
                            .optInt("resultFlag");
                    if (resultFlag1 == 1)
                    {
                        
                        Toast.makeText(RegisterOnLineFourthActivity.this, "认证成功",
                                Toast.LENGTH_LONG).show();
                        if (UserPrefs.getInstance(RegisterOnLineFourthActivity.this).loggedIn)
                        {
                            Intent i = new Intent(
                                    RegisterOnLineFourthActivity.this,
                                    
                                    AuthorityNetActivity.class);
                            
                            startActivity(i);
                        }
                        else
                        {
                            sendLogin(
                                    IpApplication.getInstance().getUserId_2(),
                                    edit_password.getText().toString());
                        }
                        
                    }
                    else if (resultFlag1 == 2)
                    {
                        Toast.makeText(RegisterOnLineFourthActivity.this,
                                "邀请码错误", Toast.LENGTH_LONG).show();
                    }
                    else if (resultFlag1 == 3)
                    {
                        Toast.makeText(RegisterOnLineFourthActivity.this,
                                "该认证用户不存在", Toast.LENGTH_LONG).show();
                    }
                    else if (resultFlag1 == 4)
                    {
                        Toast.makeText(RegisterOnLineFourthActivity.this,
                                "用户已完成认证", Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
            }
        }
        else
        {
            // On failure the server message is shown only when it is non-null and non-empty.
            if (content != null && !"".equals(content))
            {
                Toast.makeText(this, content, Toast.LENGTH_LONG).show();
            }
        }
        
    }
    
    @Override
    protected void onPostHandle(int requestCode, Object object, boolean success,
            int resultFlag)
    {
        
        // As in the other overload, this calls BaseActivity's four-argument handler and then
        // closes the popup.
        super.onPostHandle(requestCode, object, success, resultFlag);
        if (null != mPopupDialog && mPopupDialog.isShowing())
        {
            mPopupDialog.dismiss();
        }
        if (success)
        {
            switch (requestCode)
            {
                case 37:
                    // 保存登录信息
                    LoginUtils.saveLoginStatus(RegisterOnLineFourthActivity.this,
                            object);
                    
                    // codeZero and codeThree are static fields of UserPrefs, so this assignment is
                    // seen app-wide.
                    UserPrefs.codeZero = UserPrefs.codeThree;
                    SettingsPrefs
                            .putSetting((Context) RegisterOnLineFourthActivity.this,
                                    "VerifyType", (Object) "0");
                    UserPrefs.alarmSet = false;
                    Intent intent = new Intent(
                            RegisterOnLineFourthActivity.this,
                            NewMainActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is added to the main-screen intent; this activity is
                    // not finished here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
                case 41:
                    // The password change (41) continues only when resultFlag is 0 and the JSON
                    // resultFlag is 1, which triggers activation (2620); a non-zero resultFlag
                    // argument does nothing beyond closing the popup.
                    if (resultFlag == 0)
                    {
                        int resultFlag1 = ((JSONObject) object)
                                .optInt("resultFlag");
                        if (resultFlag1 == 1)
                        {
                            sendActiveUser();
                        }
                        else
                        {
                            Toast.makeText(RegisterOnLineFourthActivity.this, "密码修改失败",
                                    Toast.LENGTH_LONG).show();
                        }
                        
                    }
                    break;
                default:
                    break;
            }
        }
        else
        {
            switch (requestCode)
            {
                // A failed login opens LoginActivity so the user can sign in by hand; this screen
                // is not finished and stays in the back stack.
                case 37:
                    Intent intent = new Intent(RegisterOnLineFourthActivity.this,
                            LoginActivity.class);
                    
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Builds request 501 from profile values in UserPrefs plus the password and intent extras;
     * nothing is sent if the ID number or name is empty, or if regType is "1" without a citizen
     * card. Example: regType "2" with bindType "13" gives realNameState 1, registerChannel 1, an
     * empty citizenCard and a partnerFlowNo entry, with no binding fields.
     */
    private void sendRegisterUserNew()
    {
        String idnumber = UserPrefs.getInstance(this).getIdNumber();
        String username = UserPrefs.getInstance(this).getUserName();
        String regType = UserPrefs.getInstance(this).getRegType();
        String cityzencard = UserPrefs.getInstance(this).getCitizenCard();
        String bindingAccount = UserPrefs.getInstance(this).getBindingAccount();
        String bindingPassword = UserPrefs.getInstance(this)
                .getBindingPassword();
        
        if (idnumber == null || "".equals(idnumber))
        {
            Toast.makeText(this, "身份证不能为空", Toast.LENGTH_LONG).show();
        }
        else if (username == null || "".equals(username))
        {
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_LONG).show();
        }
        else
        {
            if ("1".equals(regType)
                    && (cityzencard == null || "".equals(cityzencard)))
            {
                Toast.makeText(this, "市民卡号不能为空", Toast.LENGTH_LONG).show();
            }
            else
            {
                // Shown only if not already visible; onPostHandle dismisses it when the response
                // arrives.
                if (null != mPopupDialog && !mPopupDialog.isShowing())
                {
                    mPopupDialog.show();
                }
                
                Map<String, String> parameterMap = new HashMap<String, String>();
                parameterMap.put("regType", regType);
                parameterMap.put("bindType", bindType);
                parameterMap.put("userName", username);
                parameterMap.put("password", edit_password.getText().toString());
                parameterMap.put("idNumber", idnumber);
                if ("0".equals(bindType))
                {
                    parameterMap.put("sbzh", socialNum);
                }
                if ("1".equals(regType))
                {
                    parameterMap.put("citizenCard", cityzencard);
                }
                else
                {
                    parameterMap.put("citizenCard", "");
                }
                
                // regType maps to realNameState and registerChannel as "3" to 1 and 2, "2" to 1
                // and 1, and anything else, null included, to 0 and 0.
                if ("3".equals(regType))
                {
                    parameterMap.put("realNameState", "1");
                    parameterMap.put("registerChannel", "2");
                }
                else if ("2".equals(regType))
                {
                    parameterMap.put("realNameState", "1");
                    parameterMap.put("registerChannel", "1");
                }
                else
                {
                    parameterMap.put("realNameState", "0");
                    parameterMap.put("registerChannel", "0");
                }
                parameterMap.put("registerId", "");
                parameterMap.put("agreement", "0");
                // Only regType "0" adds the binding account fields and names the current user from
                // getUserId_2 as owner.
                if ("0".equals(regType))
                {
                    parameterMap.put("bindingAccount", bindingAccount);
                    parameterMap.put("bindingPassword", bindingPassword);
                    parameterMap.put("owner", IpApplication.getInstance()
                            .getUserId_2());
                    parameterMap.put("ownerType", "0");
                    parameterMap.put("bindingVerification", "0");
                    
                }
                if("13".equals(bindType))
                {
                    parameterMap.put("partnerFlowNo", partnerFlowNo);
                }
                
                httpManger
                        .sendEncryptedRequest(
                                501,
                                parameterMap);
            }
        }
    }
    
    /**
     * Returns true only when both fields are non-empty, the first has at least 6 characters and
     * the two match; each failure shows one toast and stops. Example: "abc12" typed in both fields
     * fails the length check.
     */
    private boolean checkPassword()
    {
        boolean result = false;
        if (edit_password.getText() == null
                || "".equals(edit_password.getText().toString()))
        {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
        }
        else if (edit_repassword.getText() == null
                || "".equals(edit_repassword.getText().toString()))
        {
            Toast.makeText(this, "请输入确认密码", Toast.LENGTH_LONG).show();
        }
        else
        {
            
            if (edit_password.getText().toString().length() < 6)
            {
                Toast.makeText(this, "请输入6-20位英文字母、数字或符号", Toast.LENGTH_LONG)
                        .show();
            }
            else if (!(edit_password.getText().toString()
                    .equals(edit_repassword.getText().toString())))
            {
                Toast.makeText(this, "密码不一致", Toast.LENGTH_LONG).show();
            }
            else
            {
                result = true;
            }
        }
        return result;
    }
    
    /**
     * 用户登录
     * 
     * @param userName
     *            用户名
     * @param userPwd
     *            用户密码
     */
    private void sendLogin(String userName, String userPwd)
    {
        if (null != mPopupDialog && !mPopupDialog.isShowing())
        {
            mPopupDialog.show();
        }
        
        Map<String, String> parameterMap = new HashMap<String, String>();
        // The login name is stored on IpApplication before the request is sent; the password is
        // hashed with getMD5ForSso and sent with loginType "3" as request 37.
        IpApplication.getInstance().setLoginName(userName);
        parameterMap.put("loginName", userName);
        parameterMap.put("password", MD5.getMD5ForSso(userPwd));
        parameterMap.put("loginType", "3");
        
        httpManger.sendEncryptedRequest(37,
                parameterMap);
        
    }
    
    /**
     * Runs only after a successful password change (41); it pairs the formatted ID number and
     * invite code from the intent with the registration phone as request 2620.
     */
    private void sendActiveUser()
    {
        if (null != mPopupDialog && !mPopupDialog.isShowing())
        {
            mPopupDialog.show();
        }
        
        Map<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("idNumber", InputValidator.formatIdNumber(accountIdNumber));
        parameterMap.put("activeCode", activeCode);
        parameterMap.put("phone", registerTel);
        
        httpManger.sendEncryptedRequest(2620,
                parameterMap);
        
    }
    
    private void sendModifyUserPassword()
    {
        if (null != mPopupDialog && !mPopupDialog.isShowing())
        {
            mPopupDialog.show();
        }
        
        Map<String, String> parameterMap = new HashMap<String, String>();
        
        // Request 41 carries only the new password; the debug line logs the class name joined with
        // getUserId_2.
        parameterMap.put("password", edit_password.getText()
                .toString());
        LogUtil.debug(
                "LOGIN_RESET_PASSWORD",
                RegisterOnLineFourthActivity.class.getName()
                        + IpApplication.getInstance().getUserId_2());
        httpManger.sendEncryptedRequest(
                41, parameterMap);
        
    }
    
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Hides the keyboard after the default back handling.
        KeyboardUtils.hideKeyboard(RegisterOnLineFourthActivity.this);
    }
}
