/*
 * Shows the signed-in user's profile, avatar, personal QR code and account switches, and routes
 * each row to its screen or server request. onCreate binds the views, sends every click to
 * onClick, then picks the visitor or registered layout. For a registered user it shows the stored
 * avatar and sends the profile (2929) and QR (2932) requests through the shared httpManger.
 * Replies come back by action id to the two onPostHandle overloads. Password-gated actions first
 * set inputPasType and isChangerPwd, then open loginDialog, and the reply to action 37 reads those
 * fields to decide the next step. An avatar change goes from PhotoPickPopup through
 * onActivityResult to cropping and ImageUploadTask, which reports back to hadler.
 */
package com.ixlavik.intelligenceportal.activity.personalcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.ixlavik.intelligenceportal.activity.setting.MsgListActity;
import com.ixlavik.intelligenceportal.activity.setting.SettingModPswActivity;
import com.ixlavik.intelligenceportal.activity.setting.news.SettingLoginHistoryActivity;
import com.ixlavik.intelligenceportal.activity.setting.news.SettingModPhoneActivity;
import com.ixlavik.intelligenceportal.activity.webviewload.WebViewLoadActivity;
import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.components.ConfirmLoginDialog;
import com.ixlavik.intelligenceportal.cropimg.CropImageActivity;
import com.ixlavik.intelligenceportal.cropimg.PhotoPickPopup;
import com.ixlavik.intelligenceportal.callback.ClickListener;
import com.ixlavik.intelligenceportal.model.city.module.CityModuleEntity;
import com.ixlavik.intelligenceportal.model.my.personcenter.PersonInfo;
import com.ixlavik.intelligenceportal.net.CacheManager;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.net.ImageUploadTask;
import com.ixlavik.intelligenceportal.utils.BitmapUtils;
import com.ixlavik.intelligenceportal.utils.ModuleNavigator;
import com.ixlavik.intelligenceportal.utils.NetworkUtils;
import com.ixlavik.intelligenceportal.utils.QrBitmapGenerator;
import com.ixlavik.intelligenceportal.utils.SettingsPrefs;
import com.ixlavik.intelligenceportal.utils.StoragePaths;
import com.ixlavik.intelligenceportal.utils.gird.GridInputActivity;
import com.ixlavik.intelligenceportal.utils.gird.GridIntentRouter;
import com.ixlavik.intelligenceportal.utils.gird.SetGirdPasswordActivity;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import examples.MD5;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人中心
 */
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 手势密码是否修改
     */
    private boolean isChangerPwd = false;

    /**
     * 头像文件，也作为拍照的输出路径
     */
    final String fileName = StoragePaths.registerImagesDir + "/"
            + IpApplication.getInstance().getCurrentUserId() + "/user1.jpg";
    /**
     * 上传成功后的头像保存路径
     */
    final String fileNameUser = StoragePaths.registerImagesDir + "/"
            + IpApplication.getInstance().getCurrentUserId() + "/user.jpg";

    /**
     * 拍照输出的图片路径
     */
    private static Uri uri;

    /**
     * File URI form of fileName. showHeadImg parses it into the static uri, which is given to
     * PhotoPickPopup as the camera output and read back with uri.getPath() when a camera shot
     * returns.
     */
    private final String IMAGE_FILE_LOCATION = "file:///" + fileName;

    private TextView text_title;

    private RelativeLayout btn_left;

    private LinearLayout linearVistor;

    private LinearLayout linearRegister;

    private RelativeLayout relateUnLogin;

    private RelativeLayout relateUnLoginInfo;

    private ImageView ismsg_check_image;

    /**
     * Avatar view, written by showHeadImg from the local file, by setData from the server image,
     * and by hadler after a successful upload.
     */
    ImageView imgHead;

    private TextView textName;

    private TextView textAuthor;

    private ImageView imgCode;

    private ImageView imgCodeCheck;

    private RelativeLayout relateCodeHistory;

    private RelativeLayout relateScore;

    private TextView textScore;

    private RelativeLayout relateInfoCenter;

    private ImageView imgInfoPushCheck;

    /**
     * Picture id from the profile reply; setData appends it to ServerConfig.imageServerUrl to
     * build the avatar URL.
     */
    private String picAddress;

    private RelativeLayout person_loginhistory;

    private RelativeLayout mod_psw;

    private RelativeLayout mod_phone;

    /**
     * 手势密码是否开启开关
     */
    private ImageView isgrid_check_image;

    /**
     * 修改手势密码
     */
    private RelativeLayout grid_password_changer;

    /**
     * Row that asks for the password with inputPasType 1, so a successful check opens
     * ShiMingActivity.
     */
    private RelativeLayout relateCodeShiming;

    /**
     * Underlined link to the QR usage page. It is visible only while the QR code does not include
     * the real name, that is while isSelectCode is false.
     */
    private TextView textselectUse;

    /**
     * Volley queue created in showHeadImg and used by setData's ImageLoader. setData therefore
     * needs showHeadImg to have run first, which holds because the 2929 request is first sent from
     * there. The queue is stopped in onDestroy.
     */
    private RequestQueue requestQueue;


    /**
     * Bitmap decoded from the cropped file before the upload starts; hadler reads it when the
     * upload succeeds.
     */
    Bitmap headBitmap;

    /**
     * Entry row shown only when IpApplication has a module under the key cs_jsymt.
     */
    private LinearLayout person_gdcloudmedia;

    /**
     * Gets the result of ImageUploadTask on the main thread: what 10000 means success and 10001
     * means failure. Upload progress is not reported here.
     */
    Handler hadler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10000:
                    // Clears the placeholder background so it does not show around the new bitmap.
                    imgHead.setBackgroundDrawable(null);
                    imgHead.setImageBitmap(BitmapUtils.toHeadBitmap(headBitmap));
                    StoragePaths.getInstance();
                    // Saves to fileNameUser (user.jpg), while showHeadImg and setData use fileName
                    // (user1.jpg).
                    StoragePaths.saveBitmapToPath(PersonalCenterActivity.this, headBitmap, fileNameUser);
                    Toast.makeText(PersonalCenterActivity.this, "上传成功", Toast.LENGTH_LONG).show();
                    new HttpRequestManager(PersonalCenterActivity.this, mHandler, PersonalCenterActivity.this);
                    // Asks for the profile again so picAddress and the displayed image come from
                    // the server's new record.
                    sendQueryPersonalInfo();
                    break;
                case 10001:
                    Toast.makeText(PersonalCenterActivity.this, "上传失败", Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * 二维码地址
     */
    private String qrCode;

    /**
     * 是否开放二维码实名选择
     */
    private boolean isSelectCode = false;
    /**
     * 二维码倒计时时间
     */
    private int codeDeadTime;
    /**
     * timeHandler runs runnable, which asks for a fresh QR code. The 2932 handler schedules it
     * from the code's expiry time, and onDestroy removes it.
     */
    private Handler timeHandler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            sendQueryPersonQRCode();
        }
    };
    /**
     * Shared request manager for actions 37, 2929, 2931 and 2932. It must exist before showData
     * runs, because showData can send requests at once.
     */
    private HttpRequestManager httpManger;
    /**
     * 弹到手机相册和相机的对话框
     */
    private PhotoPickPopup pickPhoto;

    /**
     * The steps must run in this order: httpManger, then views, then listeners, then data.
     * showData may send requests and touch the views the earlier steps set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personalcenter);
        httpManger = new HttpRequestManager(this, mHandler, this);
        initRes();
        setListener();
        showData();
    }

    /**
     * Finds every view, underlines the QR usage link, shows the cloud-media row only when its
     * module exists, and sets both push switches from the isMsg setting.
     */
    private void initRes() {
        text_title = (TextView) findViewById(R.id.text_title);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        linearVistor = (LinearLayout) findViewById(R.id.linearVistor);
        linearRegister = (LinearLayout) findViewById(R.id.linearRegister);
        linearRegister = (LinearLayout) findViewById(R.id.linearRegister);
        relateUnLogin = (RelativeLayout) findViewById(R.id.relateUnLogin);
        relateUnLoginInfo = (RelativeLayout) findViewById(R.id.relateUnLoginInfo);
        ismsg_check_image = (ImageView) findViewById(R.id.ismsg_check_image);
        imgHead = (ImageView) findViewById(R.id.imgHead);
        textName = (TextView) findViewById(R.id.textName);
        textAuthor = (TextView) findViewById(R.id.textAuthor);
        imgCode = (ImageView) findViewById(R.id.imgCode);
        imgCodeCheck = (ImageView) findViewById(R.id.imgCodeCheck);
        relateCodeHistory = (RelativeLayout) findViewById(R.id.relateCodeHistory);
        relateScore = (RelativeLayout) findViewById(R.id.relateScore);
        textScore = (TextView) findViewById(R.id.textScore);
        relateInfoCenter = (RelativeLayout) findViewById(R.id.relateInfoCenter);
        imgInfoPushCheck = (ImageView) findViewById(R.id.imgInfoPushCheck);
        person_loginhistory = (RelativeLayout) findViewById(R.id.person_loginhistory);
        mod_psw = (RelativeLayout) findViewById(R.id.mod_psw);
        mod_phone = (RelativeLayout) findViewById(R.id.mod_phone);
        isgrid_check_image = (ImageView) findViewById(R.id.isgrid_check_image);
        grid_password_changer = (RelativeLayout) findViewById(R.id.grid_password_changer);

        relateCodeShiming = (RelativeLayout) findViewById(R.id.relateCodeShiming);
        textselectUse = (TextView) findViewById(R.id.textselectUse);

        person_gdcloudmedia = (LinearLayout) findViewById(R.id.person_gdcloudmedia);

        //加一个下划线
        textselectUse.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textselectUse.getPaint().setAntiAlias(true);//抗锯齿
        text_title.setText("个人中心");

        // getModule returns null when the user's module list has no such key, and the row is then
        // hidden.
        if (IpApplication.getInstance().getModule("cs_jsymt") != null) {
            person_gdcloudmedia.setVisibility(View.VISIBLE);
        } else {
            person_gdcloudmedia.setVisibility(View.GONE);
        }


        // On first use isMsg is empty, so it is stored as "1" and both push switches show checked.
        // Both switches read the same isMsg key, so they always open in the same state.
        if (SettingsPrefs.isEmpty((String) SettingsPrefs.getSetting(
                PersonalCenterActivity.this, "String", "isMsg"))) {
            SettingsPrefs.putSetting(PersonalCenterActivity.this, "isMsg", "1");
            ismsg_check_image.setBackgroundResource(R.drawable.check_orange);
            imgInfoPushCheck.setBackgroundResource(R.drawable.check_orange);
        } else {
            SettingsPrefs.setCheckBackground(PersonalCenterActivity.this,
                    ismsg_check_image, "isMsg", true);
            SettingsPrefs.setCheckBackground(PersonalCenterActivity.this,
                    imgInfoPushCheck, "isMsg", true);
        }

    }

    /**
     * 直接显示头像
     */
    private void showHeadImg() {

        // The request queue and the camera output uri are set up here, so they exist only for
        // users who reach the registered layout.
        requestQueue = Volley.newRequestQueue(this);
        uri = Uri.parse(IMAGE_FILE_LOCATION);
        // The local avatar is used only if the file exists and decodes to a head bitmap. Otherwise
        // the placeholder drawable is set as the background until setData loads the server image.
        if (new File(fileName).exists()
                && BitmapUtils.toHeadBitmap(BitmapFactory.decodeFile(fileName)) != null) {
            imgHead.setImageBitmap(BitmapUtils.toHeadBitmap(BitmapFactory.decodeFile(fileName)));
        } else {
            imgHead.setBackgroundResource(R.drawable.head_new);
        }
        // Both requests go out together. Their replies are handled independently by action id in
        // the five-argument onPostHandle.
        sendQueryPersonalInfo();
        sendQueryPersonQRCode();
    }

    /**
     * Every clickable view uses this activity as its listener, so all clicks go through the switch
     * in onClick.
     */
    private void setListener() {
        btn_left.setOnClickListener(this);
        relateScore.setOnClickListener(this);
        relateUnLoginInfo.setOnClickListener(this);
        relateInfoCenter.setOnClickListener(this);
        person_loginhistory.setOnClickListener(this);
        mod_psw.setOnClickListener(this);
        mod_phone.setOnClickListener(this);
        isgrid_check_image.setOnClickListener(this);
        grid_password_changer.setOnClickListener(this);
        ismsg_check_image.setOnClickListener(this);
        imgInfoPushCheck.setOnClickListener(this);
        relateUnLogin.setOnClickListener(this);
        imgHead.setOnClickListener(this);
        relateCodeShiming.setOnClickListener(this);
        imgCodeCheck.setOnClickListener(this);
        relateCodeHistory.setOnClickListener(this);
        textselectUse.setOnClickListener(this);
        person_gdcloudmedia.setOnClickListener(this);
    }

    /**
     * 展示数据
     */
    private void showData() {
        /*
          如果用户是游客  或者未登录过的 不显示 用户信息是游客
		 */
        if ("2".equals(IpApplication.getInstance().getRealNameState())) {
            // A real-name state of "2" shows only the visitor block. No profile or QR request is
            // sent, and requestQueue stays null.
            linearVistor.setVisibility(View.VISIBLE);
            linearRegister.setVisibility(View.GONE);

        } else {
            linearVistor.setVisibility(View.GONE);
            linearRegister.setVisibility(View.VISIBLE);
            // Shows the nickname cached in IpApplication at once; setData later replaces it with
            // the profile's user name.
            textName.setText(IpApplication.getInstance().MY_NICKNAME);
            showHeadImg();
        }
    }

    /**
     * A negative screenBrightness removes the window override, so the system brightness applies
     * again once the screen is left.
     */
    @Override
    protected void onPause() {
        super.onPause();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = -1;
        getWindow().setAttributes(lp);
    }

    /**
     * Runs on each return to this screen, so a change made in SetGirdPasswordActivity or
     * GridInputActivity shows up here. It also sets the window to full brightness until onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SettingsPrefs.getSetting(this.getApplicationContext(), "String", "isGrid");
        // VerifyType "1" means the gesture password is on. The change row is shown and the switch
        // is checked; any other value, including an empty one, hides the row.
        if ("1".equals((String) SettingsPrefs.getSetting(this, "String",
                "VerifyType"))) {
            findViewById(R.id.grid_password_changer).setVisibility(View.VISIBLE);
            isgrid_check_image.setBackgroundResource(R.drawable.check_orange);
        } else {
            findViewById(R.id.grid_password_changer).setVisibility(View.GONE);
            isgrid_check_image.setBackgroundResource(R.drawable.check_out);
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = 1;
        getWindow().setAttributes(lp);
    }

    /**
     * 输入方式 0表示修改手势密码 1表示实名认证时输入密码
     */
    private int inputPasType = -1;

    /**
     * Dispatches clicks by view id. Rows that need the account password only set inputPasType and
     * isChangerPwd here and open loginDialog; the actual action waits for the reply to request 37.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.btn_left:
                finish();
                break;
            // 是否开启消息推送
            case R.id.ismsg_check_image:
                // The push service is resumed or stopped according to
                // IpApplication.isPushEnabled(), read after the switch has been updated. This
                // switch also records the operator event, while imgInfoPushCheck does not.
                SettingsPrefs.setCheckBackground(PersonalCenterActivity.this,
                        ismsg_check_image, "isMsg", false);
                if (IpApplication.getInstance().isPushEnabled()) {
                    JPushInterface.resumePush(getApplicationContext());
                    RecordManager.getInstance(this).addOperator("infoPushSwitchOn", "开启消息推送");
                } else {
                    JPushInterface.stopPush(getApplicationContext());
                    RecordManager.getInstance(this).addOperator("infoPushSwitchOff", "关闭消息推送");
                }
                break;
            // 修改头像
            case R.id.imgHead:
                // A new popup is made on each tap and given the static camera uri. The picked or
                // captured image comes back through onActivityResult as request 1 (gallery data)
                // or 6 (camera shot).
                pickPhoto = new PhotoPickPopup(this, uri);
                pickPhoto.showAtLocation((View) findViewById(R.id.whole), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            // 二维码使用场景
            case R.id.textselectUse:
                Intent intent = new Intent(this, WebViewLoadActivity.class);
                intent.putExtra("WEBVIEW_TITLE", "二维码使用场景");
                intent.putExtra("WEBVIEW_KEY", "key_two_dimension_code");
                startActivity(intent);
                break;
            // 改变二维码是否包含实名
            case R.id.imgCodeCheck:
                //实名的话
                if (isSelectCode) {
                    sendUpdateUserRealInfo("1");
                } else {
                    sendUpdateUserRealInfo("0");
                }
                break;
            // 扫码历史
            case R.id.relateCodeHistory:
                // 二维码尚未获取到时不跳转
                if (qrCode != null && qrCode.contains("qid=")) {
                    Intent intent3 = new Intent(this, ScanRecordActivity.class);
                    intent3.putExtra("qrId", qrCode.split("qid=")[1].split("&")[0]);
                    startActivity(intent3);
                }
                break;
            // 二维码实名
            case R.id.relateCodeShiming:
                // Marks the pending password check as a real-name request. onPostHandle then opens
                // ShiMingActivity and resets the mark.
                inputPasType = 1;
                loginDialog();
                break;
            // 进入我的积分
            case R.id.relateScore:
                ModuleNavigator.create(this).openHtmlModule("jia_score");
                break;
            // 进入系统消息
            case R.id.relateUnLoginInfo:
            // Both message rows lead to the same list and record the same module entry.
            case R.id.relateInfoCenter:
                logUse("setting_xxtz");
                RecordManager.getInstance(this).addModuleInOrOut(true, "", "infoCenter", "进入消息中心");
                startActivity(new Intent(PersonalCenterActivity.this,
                        MsgListActity.class));
                break;
            // Same push toggle as ismsg_check_image, but no operator event is recorded.
            case R.id.imgInfoPushCheck:
                SettingsPrefs.setCheckBackground(PersonalCenterActivity.this,
                        imgInfoPushCheck, "isMsg", false);
                if (IpApplication.getInstance().isPushEnabled()) {
                    JPushInterface.resumePush(getApplicationContext());
                } else {
                    JPushInterface.stopPush(getApplicationContext());
                }
                break;
            // 进入登录历史
            case R.id.person_loginhistory:
                RecordManager.getInstance(this).addModuleInOrOut(true, "", "loginHistory", "进入登录历史");
                startActivity(new Intent(PersonalCenterActivity.this,
                        SettingLoginHistoryActivity.class));
                break;
            // 广电云媒体
            case R.id.person_gdcloudmedia:
                // The module is looked up again on click, and nothing opens if it has since gone.
                // Its key, URL and title are passed to MoudleWebActivity, and the key is also
                // logged with logUse.
                CityModuleEntity moduleEntity = IpApplication.getInstance().getModule("cs_jsymt");

                if (moduleEntity != null) {
                    String key = moduleEntity.getKEY();
                    String url = moduleEntity.getMOUDLEURL();
                    String title = moduleEntity.getVALUE();
                    Intent personintent = new Intent(this, MoudleWebActivity.class);
                    personintent.putExtra("url", url);
                    personintent.putExtra("title", title);
                    personintent.putExtra("key", key);
                    startActivity(personintent);
                    logUse(key);
                }
                break;
            case R.id.mod_psw:
                RecordManager.getInstance(this).addModuleInOrOut(true, "", "modifyPas", "进入修改密码");
                startActivity(new Intent(PersonalCenterActivity.this,
                        SettingModPswActivity.class));
                break;
            // 修改手机号
            case R.id.mod_phone:
                RecordManager.getInstance(this).addModuleInOrOut(true, "", "modifyMobile", "进入修改手机号");
                startActivity(new Intent(PersonalCenterActivity.this,
                        SettingModPhoneActivity.class));
                break;
            // 手势密码开关
            case R.id.isgrid_check_image:
                // isChangerPwd false makes a successful password check flip the gesture switch
                // instead of opening the change screen.
                isChangerPwd = false;
                inputPasType = 0;
                loginDialog();
                break;
            case R.id.grid_password_changer:
                // isChangerPwd true makes a successful password check open SetGirdPasswordActivity
                // with isMod "1".
                isChangerPwd = true;
                inputPasType = 0;
                loginDialog();
                break;
            // 退出登录
            case R.id.relateUnLogin:

                // Logout steps: clear the test flag, finish this screen, write loginout=1 to the
                // spName preferences, stop the XMPP service, close the other activities except the
                // login instance, and open LoginActivity.
                UserPrefs.testEnabled = false;

                finish();
                final SharedPreferences sp = getSharedPreferences("spName",
                        Context.MODE_PRIVATE);
                Editor editor = sp.edit();
                editor.putInt("loginout", 1);
                editor.commit();
                IpApplication.getInstance().stopXmppService();
                IpApplication.getInstance().killOtherActivities(
                        LoginActivity.getInstance());
                startActivity(new Intent(this, LoginActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 登陆对话框弹出
     */
    private void loginDialog() {
        // Asks for the account password again before a protected action. The username comes from
        // the spName preferences, and confirming sends the check only when a password was typed
        // and the network is up. Otherwise a toast is shown, and inputPasType keeps its pending
        // value.
        final SharedPreferences sp = getSharedPreferences("spName",
                MODE_PRIVATE);
        final String usernameString = sp.getString("username", "");
        final ConfirmLoginDialog dialog = ConfirmLoginDialog.newInstance(usernameString);
        dialog.show(getSupportFragmentManager(), "");
        dialog.setOnConfirmListener(new ClickListener() {
            @Override
            public void Onclick() {
                if (dialog.getPassword() != null && !"".equals(dialog.getPassword())) {
                    if (NetworkUtils.isNetworkConnected(PersonalCenterActivity.this)) {
                        sendLogin(dialog.getPassword());
                    } else {
                        Toast.makeText(PersonalCenterActivity.this, "网络未连接",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(PersonalCenterActivity.this, "请输入密码",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 账号校验
     */
    final void sendLogin(String password) {
        // mPopupDialog comes from the base activity. It is shown only if it is not already up, and
        // onPostHandle dismisses it.
        if (null != mPopupDialog && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        final SharedPreferences sp = getSharedPreferences("spName",
                MODE_PRIVATE);
        final String usernameString = sp.getString("username", "");
        Map<String, String> connectParams = new HashMap<String, String>();
        connectParams.put("loginName", usernameString);
        // The password is not sent as typed; it goes through MD5.getMD5ForSso first. The login
        // name is the one stored at sign-in.
        connectParams.put("password", MD5.getMD5ForSso(password));
        connectParams.put("loginType", "5");

        // Action id 37 is matched by the four-argument onPostHandle.
        httpManger.sendEncryptedRequest(37, connectParams);
    }

    /**
     * 查询用户个人信息
     */
    final void sendQueryPersonalInfo() {
        // The request has no parameters; the 2929 reply is passed to setData by the five-argument
        // onPostHandle.
        if (null != mPopupDialog && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        HashMap<String, String> connectParams = new HashMap<String, String>();

        httpManger.sendEncryptedRequest(2929, connectParams);
    }

    /**
     * 开启手势密码发送的请求 type:0 开启手势密码 1关闭手势密码
     */
    private void sendUPDATESQUAREDSWITCH(String type) {
        // Tells the server about the gesture switch, with type "1" to turn it off and "0" to turn
        // it on. It uses its own HttpRequestManager, and neither onPostHandle switch handles 2918,
        // so a reply only dismisses the progress dialog.
        if (null != mPopupDialog && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, String> connectParams = new HashMap<String, String>();
        connectParams.put("switchFlag", type);
        new HttpRequestManager(this, mHandler, this).sendEncryptedRequest(2918, connectParams);
    }

    /**
     * Handles the reply to the password check (action 37). On success it performs the action that
     * inputPasType and isChangerPwd recorded before the dialog opened.
     */
    @Override
    protected void onPostHandle(int actionId, Object result,
                                final boolean isSuccess, final int flag) {
        super.onPostHandle(actionId, result, isSuccess, flag);
        // Dismissed before branching, so every reply, successful or not, ends the progress dialog.
        if (null != mPopupDialog && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (isSuccess) {
            switch (actionId) {
                // 密码校验后的步骤
                case 37:
                    JSONObject object = (JSONObject) result;
                    // resultFlag 2 and 3 show the matching string resource. Only 1 continues, and
                    // any other value does nothing and leaves inputPasType set.
                    int resultFlag = object.optInt("resultFlag");
                    if (resultFlag == 2) {
                        Toast.makeText(PersonalCenterActivity.this,
                                getResources().getString(R.string.login_user_not),
                                Toast.LENGTH_LONG).show();
                    } else if (resultFlag == 3) {
                        Toast.makeText(PersonalCenterActivity.this,
                                getResources().getString(R.string.login_register_fail),
                                Toast.LENGTH_LONG).show();
                    } else if (resultFlag == 1) {
                        // Before any follow-up screen opens, a successful check stores the new
                        // token and user id in IpApplication.
                        IpApplication.getInstance().setCurTokenStatus(
                                IpApplication.TokenStatus_NO);
                        IpApplication.getInstance().setSPData("verifyToken", object.optString("token"));
                        IpApplication.getInstance().setUserId(object.optString("userId"));
                        // inputPasType 1 opens the real-name screen. Any other value goes on to
                        // the gesture-password branch.
                        if (inputPasType == 1) {
                            startActivity(new Intent(PersonalCenterActivity.this, ShiMingActivity.class));
                            RecordManager.getInstance(this).addModuleInOrOut(true, "", "realInfo", "进入实名信息");
                        } else {
                            if (isChangerPwd) {
                                RecordManager.getInstance(this).addModuleInOrOut(true, "", "modifyGesture", "进入修改手势密码");
                                Intent intent = new Intent(PersonalCenterActivity.this, SetGirdPasswordActivity.class);
                                intent.putExtra("isMod", "1");
                                startActivity(intent);
                            } else {
                                // Flips the gesture switch from its stored state. The UI, the
                                // server request and VerifyType are updated together so onResume
                                // shows the same state later.
                                if ("1".equals((String) SettingsPrefs.getSetting(getApplicationContext(), "String", "VerifyType"))) {
                                    isgrid_check_image.setBackgroundResource(R.drawable.check_out);
                                    findViewById(R.id.grid_password_changer).setVisibility(View.GONE);
                                    sendUPDATESQUAREDSWITCH("1");
                                    SettingsPrefs.putSetting(PersonalCenterActivity.this, "VerifyType", "0");
                                    RecordManager.getInstance(this).addOperator("modifyGestureSwitchOff", "关闭手势密码");
                                } else {
                                    RecordManager.getInstance(this).addOperator("modifyGestureSwitchOn", "开启手势密码");
                                    isgrid_check_image.setBackgroundResource(R.drawable.check_orange);
                                    findViewById(R.id.grid_password_changer).setVisibility(View.VISIBLE);
                                    sendUPDATESQUAREDSWITCH("0");
                                    SettingsPrefs.putSetting(PersonalCenterActivity.this, "VerifyType", "1");
                                    // The gesture password is stored per login name in the
                                    // "setting_date_" preferences. If it is blank,
                                    // GridInputActivity opens so the user can set one before the
                                    // switch is of use.
                                    String gesturePwd = getSharedPreferences("setting_date_" + IpApplication.getInstance().getSessionLoginName(),
                                            Context.MODE_PRIVATE).getString("gridpassword", "");
                                    if (GridIntentRouter.isBlank(gesturePwd)) {
                                        startActivity(new Intent(PersonalCenterActivity.this,
                                                GridInputActivity.class));
                                    }
                                }
                            }
                        }
                        // Cleared after a successful check so a later reply cannot repeat the
                        // action.
                        inputPasType = -1;
                    }
                    break;
                default:
                    break;
            }
        } else {
            // 密码校验失败
            switch (actionId) {
                // A failed check also clears the pending action, so the next dialog starts from a
                // clean state.
                case 37:
                    inputPasType = -1;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles the profile (2929), real-name toggle (2931) and QR (2932) replies. On failure it
     * shows the server's tips text when there is any.
     */
    @Override
    protected void onPostHandle(int actionId, Object result,
                                final boolean isSuccess, final int flag, String tips) {
        super.onPostHandle(actionId, result, isSuccess, flag);
        if (null != mPopupDialog && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (isSuccess) {
            switch (actionId) {
                case 2929:
                    setData(result);
                    break;
                case 2931:
                    // The UI is set from the old isSelectCode value, then the flag is flipped. A
                    // new QR code is requested so the displayed code matches the new choice.
                    if (isSelectCode) {
                        imgCodeCheck.setBackgroundResource(R.drawable.person_unselect);
                        textselectUse.setVisibility(View.VISIBLE);
                        RecordManager.getInstance(this).addOperator("qrCodeOff", "二维码选择不包含身份证号");
                    } else {
                        imgCodeCheck.setBackgroundResource(R.drawable.person_select);
                        textselectUse.setVisibility(View.GONE);
                        RecordManager.getInstance(this).addOperator("qrCodeOn", "二维码选择包含身份证号");
                    }
                    isSelectCode = !isSelectCode;
                    sendQueryPersonQRCode();
                    break;
                case 2932:
                    JSONObject object = (JSONObject) result;
                    // Only resultCode "0" is treated as a usable code; any other code shows the
                    // failure toast.
                    if ("0".equals(object.optJSONObject("resp").optString("resultCode"))) {
                        qrCode = object.optJSONObject("resp").optString("qrCode");
                        try {
                            // The refresh delay comes from the met parameter: "...&met=120&..."
                            // gives 120, so a new request is posted after 120000 ms. Any earlier
                            // pending refresh is removed first, so only one is queued. A missing
                            // or non-numeric met lands in the catch and stops automatic refresh.
                            codeDeadTime = Integer.parseInt(qrCode.split("&met=")[1].split("&")[0]);
                            timeHandler.removeCallbacks(runnable);
                            timeHandler.postDelayed(runnable, codeDeadTime * 1000);
                            // The bitmap is built from the full qrCode string; its size is printed
                            // to standard output and then shown.
                            Bitmap bitQRCode = QrBitmapGenerator.createQrBitmap400(qrCode);
                            System.out.println("bitQRCode = " + bitQRCode.getWidth() + "  " + bitQRCode.getHeight());
                            imgCode.setImageBitmap(bitQRCode);
                        } catch (Exception e) {
                            Toast.makeText(PersonalCenterActivity.this, "二维码生成失败", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(PersonalCenterActivity.this, "二维码生成失败", Toast.LENGTH_LONG).show();
                    }

                    break;
                default:
                    break;
            }
        } else {
            if (tips != null && !"".equals(tips)) {
                Toast.makeText(PersonalCenterActivity.this, tips, Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Fills the profile views from the PersonInfo reply and sets isSelectCode from dimenFlag. When
     * there is a picture id, it loads the avatar from the image server through the shared bitmap
     * cache.
     */
    private void setData(Object result) {
        PersonInfo info = (PersonInfo) result;
        picAddress = info.getPictureId();
        if (picAddress != null && !"".equals(picAddress)) {
            ImageLoader instance = new ImageLoader(requestQueue,
                    CacheManager.getBitmapCacheInstance());
            instance.get(ServerConfig.imageServerUrl + picAddress,
                    new ImageLoader.ImageListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }

                        @Override
                        public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
                            // Volley's ImageLoader calls onResponse at once with a null bitmap
                            // when the image is not cached, so the placeholder shows first and is
                            // replaced when the download arrives. Downloaded images are saved to
                            // fileName for the next showHeadImg.
                            if (container.getBitmap() != null) {
                                imgHead.setBackgroundDrawable(null);
                                imgHead.setImageBitmap(BitmapUtils.toHeadBitmap(container.getBitmap()));
                                StoragePaths.getInstance();
                                StoragePaths.saveBitmapToPath(PersonalCenterActivity.this,
                                        container.getBitmap(),
                                        fileName);
                            } else {
                                imgHead.setBackgroundDrawable(null);
                                imgHead.setBackgroundResource(R.drawable.head_new);
                            }
                        }
                    });
        }
        textName.setText(info.getUserName());
        textAuthor.setText(info.getUserType());
        textScore.setText(info.getUserScore() + "分");
        // dimenFlag "0" means the code includes the real name. This matches the meaning used by
        // sendUpdateUserRealInfo, so isSelectCode true hides the usage link.
        if ("0".equals(info.getDimenFlag())) {
            isSelectCode = true;
            imgCodeCheck.setBackgroundResource(R.drawable.person_select);
            textselectUse.setVisibility(View.GONE);
        } else {
            isSelectCode = false;
            imgCodeCheck.setBackgroundResource(R.drawable.person_unselect);
            textselectUse.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only RESULT_OK is handled. Request 1 is a gallery pick and 6 a camera shot; both go to
     * CropImageActivity as request 7, whose output is uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        Uri uri = data.getData();
                        // A URI with an authority is resolved to a file path through MediaStore's
                        // DATA column. A URI without one is used as a direct file path.
                        if (!TextUtils.isEmpty(uri.getAuthority())) {

                            Cursor cursor = getContentResolver().query(
                                    uri, new String[]{MediaStore.Images.Media.DATA}, null, null,
                                    null);
                            if (null == cursor) {
                                Toast.makeText(PersonalCenterActivity.this, "图片没找到",
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            // A missing row or a missing DATA column ends the flow with a toast;
                            // the cursor is closed on every path.
                            if (!cursor.moveToFirst() || columnIndex < 0) {
                                cursor.close();
                                Toast.makeText(PersonalCenterActivity.this, "图片没找到",
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            final String path = cursor.getString(columnIndex);
                            cursor.close();
                            Intent mIntent = new Intent(PersonalCenterActivity.this,
                                    CropImageActivity.class);
                            mIntent.putExtra("path", path);
                            this.startActivityForResult(mIntent, 7);
                        } else {
                            Intent mIntent = new Intent(PersonalCenterActivity.this,
                                    CropImageActivity.class);
                            mIntent.putExtra("path", uri.getPath());
                            this.startActivityForResult(mIntent, 7);
                        }
                    }
                    break;
                // 拍到一张照片要裁剪
                case 6:
                    // The camera wrote to the static uri, which points at fileName, so its path is
                    // what gets cropped.
                    Intent mIntent = new Intent(PersonalCenterActivity.this,
                            CropImageActivity.class);
                    mIntent.putExtra("path", uri.getPath());
                    this.startActivityForResult(mIntent, 7);
                    break;
                // 裁剪之后的图片
                case 7:
                    // The cropped file is decoded for hadler to display and then uploaded on a
                    // separate thread with the current user id.
                    if (data != null) {
                        String path = data.getStringExtra("path");
                        Log.i("", "截取到的图片路径是 = " + path);
                        headBitmap = BitmapFactory.decodeFile(path);
                        new ImageUploadTask(hadler, ServerConfig.uploadUrl, path, IpApplication.getInstance().getCurrentUserId(),
                                IpApplication.getInstance().getCurrentUserId(), "1", "4").start();

                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 是否选择二维码显示实名
     *
     * @param str 0显示 1不显示
     */
    private void sendUpdateUserRealInfo(String str) {
        // Sends the real-name flag as dimenFlag under action 2931. The success handler flips
        // isSelectCode and asks for a new QR code.
        if (null != mPopupDialog && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        final Map<String, String> connectParams = new HashMap<String, String>();
        connectParams.put("dimenFlag", str);
        httpManger.sendEncryptedRequest(2931, connectParams);
    }

    /**
     * 获取二维码
     */
    final void sendQueryPersonQRCode() {
        // Asks for the current user's QR code under action 2932. The runnable calls this again
        // when the code's met time runs out.
        if (null != mPopupDialog && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        final Map<String, String> connectParams = new HashMap<String, String>();
        connectParams.put("qrType", "T0100");
        connectParams.put("partnersCode", "X0000");
        connectParams.put("userID", IpApplication.getInstance().getCurrentUserId());
        connectParams.put("custom", "");
        httpManger.sendEncryptedRequest(2932, connectParams);
    }

    /**
     * Removes any pending QR refresh so no request is sent after destroy, and stops the Volley
     * queue when showHeadImg created one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeHandler != null) {
            timeHandler.removeCallbacks(runnable);
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
