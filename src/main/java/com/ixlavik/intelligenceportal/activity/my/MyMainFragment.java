/*
 * Builds the personal "home" tab: it inflates one layout, binds its rows, and fills them from
 * server replies that come back through the two onPostHandle overrides. requestHttp sends one
 * request per data source at once. Each reply is routed by its integer request type to a set*Data
 * method or an inline renderer. postResult counts eight tracked types, so pull-to-refresh ends
 * only when all of them have answered or one has failed. The real-name state from IpApplication
 * chooses between the data-loading mode ("0") and a reduced mode ("2") that blanks the rows and
 * sends clicks to guide, login or registration screens. Row visibility comes from
 * IpApplication.moduleMap and is applied again whenever a ModuleChangedEvent arrives between
 * onStart and onStop.
 */
package com.ixlavik.intelligenceportal.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.Volley;
import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.ixlavik.intelligenceportal.BaseFragment;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.MainActivity;
import com.ixlavik.intelligenceportal.activity.family.HelpActivity;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.activity.newregister.RegisterTypeNewActivity;
import com.ixlavik.intelligenceportal.activity.personalcenter.PersonalCenterActivity;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.ixlavik.intelligenceportal.activity.setting.news.SettingMainActivity;
import com.ixlavik.intelligenceportal.activity.sharebottom.ShareBottom;
import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.model.city.module.CityModuleEntity;
import com.ixlavik.intelligenceportal.model.family.FeeEntity;
import com.ixlavik.intelligenceportal.model.family.HomeEntity;
import com.ixlavik.intelligenceportal.model.family.fee.electric.PowerMain;
import com.ixlavik.intelligenceportal.model.family.fee.water.WaterAccountList;
import com.ixlavik.intelligenceportal.model.family.fee.water.WaterInfo;
import com.ixlavik.intelligenceportal.model.my.main.FundBalanceEntity;
import com.ixlavik.intelligenceportal.model.my.main.GasListMain;
import com.ixlavik.intelligenceportal.model.my.main.MeNewEntity;
import com.ixlavik.intelligenceportal.model.my.main.NetworkDisk;
import com.ixlavik.intelligenceportal.model.my.main.Unicom;
import com.ixlavik.intelligenceportal.model.my.main.UnicomEntity;
import com.ixlavik.intelligenceportal.model.my.main.YunXiangEntity;
import com.ixlavik.intelligenceportal.model.my.score.QueryScore;
import com.ixlavik.intelligenceportal.net.CacheManager;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.ReflectiveObjectComparator;
import com.ixlavik.intelligenceportal.utils.ClickGuard;
import com.ixlavik.intelligenceportal.utils.PortalDisplayUtils;
import com.ixlavik.intelligenceportal.utils.NumberFormatter;
import com.ixlavik.intelligenceportal.utils.StoragePaths;
import com.ixlavik.intelligenceportal.utils.BitmapUtils;
import com.ixlavik.intelligenceportal.utils.VerifyLauncher;
import com.ixlavik.intelligenceportal.utils.event.SyncManager;
import com.ixlavik.intelligenceportal.utils.plug.PluginLauncher;
import com.ixlavik.intelligenceportal.utils.popup.PopupHelper;
import com.ixlavik.intelligenceportal.utils.push.ModuleSwitcher;
import com.ixlavik.intelligenceportal.view.IRequestAction;
import com.ixlavik.intelligenceportal.view.RefreshableScrollContent;
import com.ixlavik.intelligenceportal_gaochun.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fragment is the click and touch listener for all of its own rows, so onClick and onTouch
 * dispatch on the view id instead of using a separate listener per view.
 */
public class MyMainFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
	private ImageButton btn_left;
	private ImageButton btn_set;
	private ImageView img_nologin;
	private RefreshableScrollContent refreshableScrollContent;
	private RelativeLayout my_fund;
	private RelativeLayout my_insurance;
	private RelativeLayout my_license;

	private RelativeLayout my_mobile;
	private RelativeLayout my_break;

	private LinearLayout my_disk_layout;


	private TextView my_fundinfo;
	private TextView my_insuranceinfo;
	private TextView my_licenseinfo;
	private TextView my_breakinfo;
	private TextView my_mobileinfo;
	private TextView my_breakadd;
	private TextView my_infocount;
	private TextView my_photocount;
	private TextView my_hospitalcount;
	private TextView my_communicatecount;

	private LinearLayout my_fund_layout;
	private LinearLayout my_insurance_layout;
	private LinearLayout my_license_layout;
	private LinearLayout my_break_layout;
	private LinearLayout my_mobile_layout;

	private RelativeLayout relateschedule;

	private LinearLayout my_govservice_layout;
	private RelativeLayout my_govservice;
	private LinearLayout my_librarycard_layout;
	private RelativeLayout my_librarycard;

	private RelativeLayout myCreditSesame;
	private TextView myCreditSesameinfo;
	private LinearLayout linearCreditSesameinfo;
	private ImageView myCreditSesamearrow;
	private TextView myCreditSesameadd;

	private TextView financeProductsInfo;
	private TextView financeProductsInfoDate;
	private String financeProductsState;

	private TextView finduciaryLoanInfo;
	private TextView finduciaryLoanDate;
	private TextView finduciaryLoanAssess;

	private LinearLayout linearFinduciaryLoanInfo;
	private ImageView my_FinduciaryLoan_arrow;

	private TextView textNetworkDiskUsedInfo;

	private TextView textLibrarycardInfo;
	private FundBalanceEntity fundBalanceEntity = null;

	/**
	 * Static flag set by every click that passes ClickGuard; onResume reads it to reload all data
	 * once the user comes back from a launched screen, then clears it. isFamilyInfoChanged exposes
	 * it to other classes.
	 */
	public static boolean isChange = false;
	private LinearLayout layout_my_fee;
	private LinearLayout layout_my_info;
	private LinearLayout layout_my_family;

	private RelativeLayout layoutNetworkDisk;
	private RelativeLayout layoutNetworkDiskDetail;

	private LinearLayout yun_lin_one;
	private LinearLayout yun_lin_two;
	private LinearLayout yun_lin_three;
	private LinearLayout yun_lin_four;

	private LinearLayout linearFinanceProducts;
	private RelativeLayout relateFinanceProducts;

	private LinearLayout linearWallet;
	private RelativeLayout relateWallet;

	private LinearLayout linearGreenGoal;
	ImageView imgGreenScoreBj;
	private RelativeLayout relateGreenGoal;

	private LinearLayout linearSpace;
	private TextView textGovServiceInfo;
	/**
	 * Holds the last water (509) reply; gasListMain and powerMain hold the gas (2943) and
	 * electricity (2927) replies. onClick checks these for null, so the fee rows open only after
	 * their data has arrived.
	 */
	WaterAccountList waterAccountList;
	GasListMain gasListMain;
	PowerMain powerMain;

	private LinearLayout linearFinduciaryLoan;
	private RelativeLayout relateFinduciaryLoan;

	private LinearLayout layoutFiduciary;
	private TextView text_title;
	private LinearLayout linearScheduleBottomLine;

	private LinearLayout waterLayout;

	private LinearLayout gasLayout;

	private LinearLayout healthLayout;

	private TextView textWaterPayed;
	private TextView textWaterTitle;
	private TextView textWaterCount;
	private TextView textWaterUnit;

	private LinearLayout layoutWaterUnpayed;
	private LinearLayout layoutGasUnpayed;
	private TextView textHealthAdd;

	private TextView textGasPayed;
	private TextView textGasTitle;
	private TextView textGasCount;

	private LinearLayout layoutElecFeeInfo;
	private TextView textElecTitle;
	private TextView textElecCount;
	private TextView textHealthInfo;

	private TextView textWaterAdd;
	private TextView textGasAdd;

	private TextView textElecAdd;
	private TextView textVideoAdd;
	private TextView textVideoAdded;
	private LinearLayout videomonitor_layout;
	private LinearLayout elecLayout;

	ImageView imgJifenLevel;

	/**
	 * Homes list from the latest 2915 reply; the health and video rows ignore clicks until it has
	 * at least one entry, and they use the first entry.
	 */
	List<HomeEntity> homes;

	/**
	 * Set to the first home when the health or video row is clicked outside state "2".
	 */
	private HomeEntity curHome;

	// 获取芝麻信息
	String creditSesameUrl;

	private ImageButton btnScanner;

	ImageView img_photo;
	private TextView text_name;
	private TextView text_regist;

	private TextView text_jifen;
	private TextView text_jifen_unlogin;

	private TextView textElecPayed;

	/**
	 * Path of the locally stored avatar. initView decodes it when the file exists, and
	 * setMeNewData rebuilds it from the user id under StoragePaths.registerImagesDir. initView
	 * runs before any reply, so the rebuilt path is only read when this instance creates its view
	 * again.
	 */
	String fileName = "";
	private HttpRequestManager http;

	/**
	 * One Volley queue serves the avatar, level badge and green background loaders; it is created
	 * lazily in initView and stopped in onDestroy.
	 */
	private RequestQueue requestQueue;

	private PopupWindow tipWindow;
	private String picAddress;
	/**
	 * Latest rendered 2915 profile reply. The license and violation rows ignore clicks until it is
	 * set, and setMeNewData compares new replies against it so identical ones are not rendered
	 * again.
	 */
	MeNewEntity meNewEntity = null;
	private PopupWindow serviceTipWindow;

	public static MyMainFragment newInstance() {
		return new MyMainFragment();
	}

	MainActivity mActivity;
	/**
	 * Set in onDestroy; each Volley image callback checks it so that a bitmap arriving late is not
	 * pushed into the views of a destroyed fragment.
	 */
	private boolean isDestory;

	/**
	 * Order matters here: the manager and every view must exist before the state branch calls
	 * requestHttp or setNullForNoLogin, and before showLabel reads the module map.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so no layout parameters from the container are applied to
		// the root.
		View v = inflater.inflate(R.layout.my_main, null);
		refreshableScrollContent = (RefreshableScrollContent) v.findViewById(R.id.refreshable_view);
		// Pull-to-refresh calls requestHttp again; postResult later tells the widget when that
		// refresh has finished.
		refreshableScrollContent.setOnRequestAction(() -> requestHttp(), R.layout.my_main);
		mActivity = (MainActivity) getActivity();
		// The manager is built before initView and the state branch, so requestHttp, reached below
		// and from the refresh callback, finds http non-null.
		http = new HttpRequestManager(mActivity.getApplicationContext(), mHandler, mActivity);
		isDestory = false;

		// Kept for ShareBottom, which onResume and setUserVisibleHint call with this root and its
		// R.id.main child.
		wholeView = v;
		// initView and initFamily must run before setListener, because setListener dereferences
		// every view they look up.
		initView(v);
		initFamily(v);
		setListener();
		// State "0" shows the nickname, enables pull-to-refresh and loads data; state "2" disables
		// pull-to-refresh and blanks the user rows; any other value keeps the layout defaults.
		if ("0".equals(IpApplication.getInstance().getRealNameState())) {
			img_nologin.setVisibility(View.GONE);
			text_regist.setVisibility(View.GONE);
			text_name.setText(IpApplication.MY_NICKNAME);
			refreshableScrollContent.setEnabled(true);
			requestHttp();
		} else if ("2".equals(IpApplication.getInstance().getRealNameState())) {
			refreshableScrollContent.setEnabled(false);

			setNullForNoLogin();
		}

		// showLabel sets row visibility from the module map; it also requests the tip texts for
		// the government-service and library rows when those modules exist.
		showLabel(IpApplication.moduleMap);
		// Consumes any pending ad module key and switches to that module; the key is cleared
		// first, so the switch happens only once.
		openAdModule();

		// The config value is parsed with Integer.parseInt, so a non-numeric value throws
		// NumberFormatException out of onCreateView.
		if (IpApplication.configMap.containsKey("reg_user_loc_rate")) {
			int reg_user_loc_rate = Integer.parseInt(IpApplication.configMap.get("reg_user_loc_rate").getValue());
			IpApplication.getInstance().setLocationSpan(reg_user_loc_rate);
		}
		return v;
	}

	/**
	 * Called from onStart, so returning to this tab in any state other than "0" blanks the user
	 * rows again.
	 */
	private void initMyInfo() {
		if (!"0".equals(IpApplication.getInstance().getRealNameState())) {
			setNullForNoLogin();
		}
	}

	@Override
	public void onStart() {
		initMyInfo();
		// Registration lasts until onStop, so the two onEventMainThread handlers run only while
		// the fragment is started.
		EventBus.getDefault().register(this);
		System.out.println("--onStart--");
		super.onStart();
	}

	/**
	 * The eight request types whose replies decide when a pull-to-refresh ends. postResult ignores
	 * the other types that requestHttp sends (2959, 2966, 2967, 2969, 4114 and 2974).
	 */
	private int[] requests = { 2904, 2914, 2915, 2916, 2917, 2927, 2943, 509 };
	/**
	 * Outcome per request type for the current refresh. requestHttp replaces the map, and it is
	 * cleared whenever a refresh ends or a tracked reply arrives outside a refresh.
	 */
	private HashMap<Integer, Boolean> results = new HashMap<Integer, Boolean>();
	private View wholeView;

	/**
	 * Installed as the application's verify handler on each accepted click, before any
	 * VerifyLauncher call in onClick.
	 */
	private Handler verifyHandlerMy = new MyMainFragment$4(this);

	/**
	 * Looks up every row view. Later code assumes none of them is null, so each id must exist in
	 * R.layout.my_main.
	 */
	private void initView(View view) {
		img_photo = (ImageView) view.findViewById(R.id.img_photo);
		text_name = (TextView) view.findViewById(R.id.text_name);
		text_regist = (TextView) view.findViewById(R.id.text_regist);

		text_jifen = (TextView) view.findViewById(R.id.text_jifen);
		text_jifen_unlogin = (TextView) view.findViewById(R.id.text_jifen_unlogin);

		layout_my_info = (LinearLayout) view.findViewById(R.id.layout_my_info);
		layout_my_fee = (LinearLayout) view.findViewById(R.id.layout_my_fee);
		layout_my_family = (LinearLayout) view.findViewById(R.id.layout_my_family);

		img_nologin = (ImageView) view.findViewById(R.id.img_nologin);
		btnScanner = (ImageButton) view.findViewById(R.id.image_qrcodescanner);

		text_title = (TextView) view.findViewById(R.id.text_title);
		btn_left = (ImageButton) view.findViewById(R.id.btn_left);
		btn_set = (ImageButton) view.findViewById(R.id.btn_set);
		my_fund = (RelativeLayout) view.findViewById(R.id.my_fund);

		my_insurance = (RelativeLayout) view.findViewById(R.id.my_insurance);
		my_license = (RelativeLayout) view.findViewById(R.id.my_license);
		my_break = (RelativeLayout) view.findViewById(R.id.my_break);
		my_mobile = (RelativeLayout) view.findViewById(R.id.my_mobile);

		my_fundinfo = (TextView) view.findViewById(R.id.my_fundinfo);
		my_insuranceinfo = (TextView) view.findViewById(R.id.my_insuranceinfo);
		my_licenseinfo = (TextView) view.findViewById(R.id.my_licenseinfo);
		my_breakinfo = (TextView) view.findViewById(R.id.my_breakinfo);
		my_breakadd = (TextView) view.findViewById(R.id.my_breakadd);
		my_mobileinfo = (TextView) view.findViewById(R.id.my_mobileinfo);

		relateschedule = (RelativeLayout) view.findViewById(R.id.relateschedule);

		my_infocount = (TextView) view.findViewById(R.id.my_infocount);
		my_photocount = (TextView) view.findViewById(R.id.my_photocount);
		my_hospitalcount = (TextView) view.findViewById(R.id.my_hospitalcount);
		my_communicatecount = (TextView) view.findViewById(R.id.my_communicatecount);

		layoutNetworkDisk = (RelativeLayout) view.findViewById(R.id.my_networkdisk);
		layoutNetworkDiskDetail = (RelativeLayout) view.findViewById(R.id.my_networkdisklayout);
		textNetworkDiskUsedInfo = (TextView) view.findViewById(R.id.my_networkdiskusedinfo);

		my_fund_layout = (LinearLayout) view.findViewById(R.id.my_fund_layout);
		my_insurance_layout = (LinearLayout) view.findViewById(R.id.my_insurance_layout);
		my_license_layout = (LinearLayout) view.findViewById(R.id.my_license_layout);
		my_break_layout = (LinearLayout) view.findViewById(R.id.my_break_layout);
		my_disk_layout = (LinearLayout) view.findViewById(R.id.my_disk_layout);
		my_mobile_layout = (LinearLayout) view.findViewById(R.id.my_mobile_layout);

		yun_lin_one = (LinearLayout) view.findViewById(R.id.yun_lin_one);
		yun_lin_two = (LinearLayout) view.findViewById(R.id.yun_lin_two);
		yun_lin_three = (LinearLayout) view.findViewById(R.id.yun_lin_three);
		yun_lin_four = (LinearLayout) view.findViewById(R.id.yun_lin_four);

		linearWallet = (LinearLayout) view.findViewById(R.id.linearWallet);
		relateWallet = (RelativeLayout) view.findViewById(R.id.relateWallet);

		my_govservice_layout = (LinearLayout) view.findViewById(R.id.my_govservice_layout);
		my_govservice = (RelativeLayout) view.findViewById(R.id.my_govservice);
		textGovServiceInfo = (TextView) view.findViewById(R.id.my_govserviceinfo);

		my_librarycard_layout = (LinearLayout) view.findViewById(R.id.my_librarycard_layout);
		my_librarycard = (RelativeLayout) view.findViewById(R.id.my_librarycard);
		textLibrarycardInfo = (TextView) view.findViewById(R.id.my_librarycardinfo);

		myCreditSesame = (RelativeLayout) view.findViewById(R.id.myCreditSesame);
		linearCreditSesameinfo = (LinearLayout) view.findViewById(R.id.linearCreditSesameinfo);
		myCreditSesamearrow = (ImageView) view.findViewById(R.id.myCreditSesamearrow);
		myCreditSesameinfo = (TextView) view.findViewById(R.id.myCreditSesameinfo);
		myCreditSesameadd = (TextView) view.findViewById(R.id.myCreditSesameadd);

		linearFinduciaryLoan = (LinearLayout) view.findViewById(R.id.linearFinduciaryLoan);
		relateFinduciaryLoan = (RelativeLayout) view.findViewById(R.id.relateFinduciaryLoan);
		linearFinduciaryLoanInfo = (LinearLayout) view.findViewById(R.id.linearFinduciaryLoanInfo);
		finduciaryLoanInfo = (TextView) view.findViewById(R.id.finduciaryLoanInfo);
		finduciaryLoanDate = (TextView) view.findViewById(R.id.finduciaryLoanDate);
		finduciaryLoanAssess = (TextView) view.findViewById(R.id.finduciaryLoanAssess);
		my_FinduciaryLoan_arrow = (ImageView) view.findViewById(R.id.my_FinduciaryLoan_arrow);
		linearSpace = (LinearLayout) view.findViewById(R.id.linearSpace);

		layoutFiduciary = (LinearLayout) view.findViewById(R.id.layoutFiduciary);

		linearFinanceProducts = (LinearLayout) view.findViewById(R.id.linearFinanceProducts);
		relateFinanceProducts = (RelativeLayout) view.findViewById(R.id.relateFinanceProducts);
		financeProductsInfo = (TextView) view.findViewById(R.id.financeProductsInfo);
		financeProductsInfoDate = (TextView) view.findViewById(R.id.financeProductsInfoDate);

		linearGreenGoal = (LinearLayout) view.findViewById(R.id.linearGreenGoal);
		imgJifenLevel = (ImageView) view.findViewById(R.id.imgJifenLevel);
		linearScheduleBottomLine = (LinearLayout) view.findViewById(R.id.linearScheduleBottomLine);
		relateGreenGoal = (RelativeLayout) view.findViewById(R.id.relateGreenGoal);
		imgGreenScoreBj = (ImageView) view.findViewById(R.id.imgGreenScoreBj);

		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(mActivity);
		}

		text_title.setText("我的家园");
		text_title.setTextColor(getResources().getColor(R.color.color_first_title));
		// When the cached avatar file exists it is decoded, and a decode that returns null falls
		// back to the head_new drawable. A missing file in state "0" or "2" also uses head_new.
		if (new File(fileName).exists()) {
			if (BitmapFactoryInstrumentation.decodeFile(fileName) == null) {
				img_photo.setBackgroundResource(R.drawable.head_new);
			} else {
				img_photo.setImageBitmap(BitmapUtils.scaleBitmap(BitmapFactoryInstrumentation.decodeFile(fileName)));
			}
		} else {
			if ("0".equals(IpApplication.getInstance().getRealNameState())) {
				img_photo.setBackgroundDrawable(null);
				img_photo.setBackgroundResource(R.drawable.head_new);
			} else if ("2".equals(IpApplication.getInstance().getRealNameState())) {
				img_photo.setBackgroundDrawable(null);
				img_photo.setBackgroundResource(R.drawable.head_new);
			}
		}
		// The left button stays visible only in state "2".
		if (!"2".equals(IpApplication.getInstance().getRealNameState())) {
			btn_left.setVisibility(View.GONE);
		}
		// The cloud-disk counters start empty; setYunXiangData fills them once a 2914 reply with
		// status "0" arrives.
		setYunPanData(null);
		// Only a starting value: showLabel, called later in onCreateView, can reset this row from
		// the "wosjzd" module key.
		if ("1".equals(IpApplication.getInstance().getHasLianTong())) {
			my_mobile_layout.setVisibility(View.VISIBLE);
		} else {
			my_mobile_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds the water, gas, electricity, health and video rows and makes this fragment their click
	 * listener here, so setListener does not register them again.
	 */
	private void initFamily(View view) {
		waterLayout = (LinearLayout) view.findViewById(R.id.family_waterlayout);
		gasLayout = (LinearLayout) view.findViewById(R.id.family_gaslayout);
		healthLayout = (LinearLayout) view.findViewById(R.id.family_healthlayout);
		videomonitor_layout = (LinearLayout) view.findViewById(R.id.videomonitor_layout);
		elecLayout = (LinearLayout) view.findViewById(R.id.family_eleclayout);

		waterLayout.setOnClickListener(this);
		gasLayout.setOnClickListener(this);
		healthLayout.setOnClickListener(this);
		videomonitor_layout.setOnClickListener(this);

		elecLayout.setOnClickListener(this);

		textWaterPayed = (TextView) view.findViewById(R.id.family_waterpayed);
		textWaterTitle = (TextView) view.findViewById(R.id.family_watertitle);
		textWaterCount = (TextView) view.findViewById(R.id.family_watercount);
		textWaterUnit = (TextView) view.findViewById(R.id.family_waterunit);
		textWaterAdd = (TextView) view.findViewById(R.id.family_wateradd);
		layoutWaterUnpayed = (LinearLayout) view.findViewById(R.id.family_waterunpayed);

		textGasPayed = (TextView) view.findViewById(R.id.family_gaspayed);
		textGasTitle = (TextView) view.findViewById(R.id.family_gastitle);
		textGasCount = (TextView) view.findViewById(R.id.family_gascount);
		textGasAdd = (TextView) view.findViewById(R.id.family_gasadd);
		layoutGasUnpayed = (LinearLayout) view.findViewById(R.id.family_gasunpayed);

		textHealthAdd = (TextView) view.findViewById(R.id.family_healthadd);
		textVideoAdd = (TextView) view.findViewById(R.id.family_videoadd);
		textVideoAdded = (TextView) view.findViewById(R.id.family_videoadded);
		textHealthInfo = (TextView) view.findViewById(R.id.family_healthinfo);

		textElecTitle = (TextView) view.findViewById(R.id.family_electitle);
		textElecCount = (TextView) view.findViewById(R.id.family_eleccount);
		layoutElecFeeInfo = (LinearLayout) view.findViewById(R.id.family_elecfeeinfo);
		textElecAdd = (TextView) view.findViewById(R.id.family_elecadd);
	}

	/**
	 * text_name and text_regist get both listeners: onTouch recolors them while pressed and
	 * returns false, so the tap still reaches onClick.
	 */
	private void setListener() {
		my_fund.setOnClickListener(this);
		my_insurance.setOnClickListener(this);
		img_photo.setOnClickListener(this);
		my_license.setOnClickListener(this);
		my_break.setOnClickListener(this);
		my_mobile.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		btn_set.setOnClickListener(this);
		my_govservice.setOnClickListener(this);
		my_librarycard.setOnClickListener(this);

		layoutNetworkDisk.setOnClickListener(this);
		relateschedule.setOnClickListener(this);

		yun_lin_one.setOnClickListener(this);
		yun_lin_two.setOnClickListener(this);
		yun_lin_three.setOnClickListener(this);
		yun_lin_four.setOnClickListener(this);
		text_name.setOnClickListener(this);
		text_regist.setOnClickListener(this);
		text_name.setOnTouchListener(this);
		text_regist.setOnTouchListener(this);

		btnScanner.setOnClickListener(this);

		relateWallet.setOnClickListener(this);

		relateGreenGoal.setOnClickListener(this);

		myCreditSesame.setOnClickListener(this);
		relateFinduciaryLoan.setOnClickListener(this);
		relateFinanceProducts.setOnClickListener(this);
	}

	/**
	 * Sends every data request at once; replies arrive independently and in any order, and each
	 * renderer handles only its own type. Nothing is sent unless the state is "0" and the manager
	 * has been built.
	 */
	final void requestHttp() {
		if ("0".equals(IpApplication.getInstance().getRealNameState()) && http != null) {
			// The credit row stays disabled until the 2966 reply, or its failure branch, decides
			// whether it can be clicked.
			if (null != myCreditSesame) {
				myCreditSesame.setEnabled(false);
			}
			// A fresh map, so outcomes from an earlier refresh cannot count toward this one.
			results = new HashMap<Integer, Boolean>();

			sendCreditSesame();

			sendQuerySocialNewPay();
			sendQueryYunXiang();
			sendMeNew();
			sendFundBalance();
			sendLianTong();
			sendPower();
			sendGasRequest();
			sendWaterRequest();
			requestTipData();
			sendQueryMyCredit();
			sendQueryJptInfo();
			sendScore();
			showGreenScoreBj();

		}
	}

	/**
	 * Only in state "2": opens HelpActivity for a module whose entity needs a guard and returns
	 * true so that onClick skips its own action. An empty key, an unknown module or any other
	 * state returns false.
	 */
	private boolean showGuidePage(String strKey) {
		boolean isHandled = false;
		if ("2".equals(IpApplication.getInstance().getRealNameState())) {
			if (!"".equals(strKey)) {
				CityModuleEntity entity = IpApplication.getInstance().getModule(strKey);
				if (entity == null) {

				} else if (entity.isNeedGuard()) {
					Intent intent = new Intent(getActivity(), HelpActivity.class);
					String title = entity.getVALUE();
					intent.putExtra("moduleid", entity.getMODULEID());
					intent.putExtra("title", title);
					startActivity(intent);
					isHandled = true;
				}
			}
		}
		return isHandled;
	}

	@Override
	public void onClick(View v) {
		// ClickGuard drops rapid repeated taps; everything below runs only for an accepted click.
		if (!ClickGuard.isFastClick()) {
			IpApplication.getInstance().setVerifyHandler(verifyHandlerMy);
			// Marks the page as stale so that onResume reloads it after the launched screen
			// returns.
			isChange = true;
			// The photo and scanner views are handled in every state, before the state-specific
			// dispatch below.
			switch (v.getId()) {
			case R.id.img_photo:
				startActivity(new Intent(mActivity, PersonalCenterActivity.class));
				break;
			case R.id.image_qrcodescanner:
				MainActivity.getInstance().startQrCodeScan();
				break;
			default:
				break;
			}
			// State "2": most rows are mapped to a module key, logged and routed to the guide page
			// instead of their feature.
			if (IpApplication.getInstance().getRealNameState().equals("2")) {
				Intent intent = new Intent(getActivity(), HelpActivity.class);
				String title = "";
				String strKey = "";

				// Rows tagged by showLabel (government service and library card) carry their
				// module entity, which supplies the key and title when no case below sets them.
				Object tag = v.getTag();
				if (tag != null && tag instanceof CityModuleEntity) {
					CityModuleEntity entity = (CityModuleEntity) tag;
					strKey = entity.getKEY();
					title = entity.getVALUE();
				}

				switch (v.getId()) {
				// Tapping the name here leaves for the login screen. It finishes the host
				// activity, stores loginout=1, stops the XMPP service and closes other activities
				// before starting LoginActivity; the return skips the guide lookup.
				case R.id.text_name:

					logUse("login");
					UserPrefs.testEnabled = false;
					getActivity().finish();
					getActivity().getSharedPreferences("spName", Context.MODE_PRIVATE).edit().putInt("loginout", 1)
							.commit();

					IpApplication.getInstance().stopXmppService();
					IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
					startActivity(new Intent(getActivity(), LoginActivity.class));
					return;
				// Registration clears the logged-in flag in UserPrefs before opening the
				// registration type screen, and it also returns before the guide lookup.
				case R.id.text_regist:
					logUse("regist");
					UserPrefs.getInstance(mActivity).loggedIn = false;
					startActivity(new Intent(mActivity, RegisterTypeNewActivity.class));
					return;
				case R.id.my_fund:
					logUse("wogjj");
					strKey = "wogjj";
					break;

				case R.id.my_insurance:
					logUse("wosbcx");
					strKey = "wosbcx";
					break;
				case R.id.my_license:
					logUse("wojzcx");
					strKey = "wojzcx";
					break;
				case R.id.my_break:
					logUse("woclwz");
					strKey = "woclwz";
					break;
				case R.id.my_mobile:
					logUse("wosjzd");
					strKey = "wosjzd";
					break;

				case R.id.videomonitor_layout:
					logUse("jiaznjj");
					return;
				// yun_lin_one sets no key, so showGuidePage returns false and the fallback switch
				// below opens the "jia_xyda" web module through openXYDA.
				case R.id.yun_lin_one:
					break;
				case R.id.yun_lin_two:
				case R.id.yun_lin_three:
				case R.id.yun_lin_four:
				case R.id.my_networkdisk:
					logUse("wosmyx");
					strKey = "wosmyx";
					break;
				case R.id.relateschedule:
					logUse("wosmrl");
					strKey = "wosmrl";
					break;
				case R.id.relateFinduciaryLoan:
					strKey = "jia_xydk";
					logUse(strKey);
					break;
				case R.id.relateWallet:
					strKey = "wowallet";
					logUse(strKey);
					break;
				case R.id.myCreditSesame:
					strKey = "jia_zmxy";
					logUse(strKey);
					break;
				case R.id.relateFinanceProducts:
					strKey = "jia_jpt";
					logUse(strKey);
					break;
				case R.id.family_healthlayout:
					strKey = "jiajk";
					logUse(strKey);
					break;
				case R.id.family_waterlayout:
					strKey = "jiasfcx";
					logUse(strKey);
					break;
				case R.id.family_gaslayout:
					strKey = "jiarqfcx";
					logUse(strKey);
					break;
				case R.id.family_eleclayout:
					strKey = "jiadfcx";
					logUse(strKey);
					break;
				// Settings opens directly in state "2" as well, without any guide page.
				case R.id.btn_set:
					logUse("setting");
					startActivity(new Intent(mActivity, SettingMainActivity.class));
					return;
				default:
					break;
				}

				// Only yun_lin_one has a fallback action; every other row does nothing more here
				// when no guide page applies.
				boolean isHandled = showGuidePage(strKey);
				if (!isHandled) {
					switch (v.getId()) {
					case R.id.yun_lin_one:
						openXYDA();
						break;
					default:
						break;
					}
				}
			} else {

				// Every state except "2": the license and violation rows wait until the profile
				// reply has been stored.
				if (v.getId() == R.id.my_license || v.getId() == R.id.my_break) {
					if (meNewEntity == null) {
						return;
					}
				}
				// Health and video need at least one home from the profile reply; the first home
				// becomes curHome.
				if (v.getId() == R.id.family_healthlayout || v.getId() == R.id.videomonitor_layout) {
					if (homes == null || homes.size() == 0) {
						return;
					}
					curHome = homes.get(0);
				}

				if (v.getId() == R.id.btn_set) {
					logUse("setting");
					startActivity(new Intent(mActivity, SettingMainActivity.class));
					return;
				}
				// Each feature row starts VerifyLauncher with its module key and its own view id;
				// the boolean differs from row to row and is passed through unchanged.
				switch (v.getId()) {
				case R.id.text_name:
					startActivity(new Intent(mActivity, PersonalCenterActivity.class));
					break;
				case R.id.relateFinanceProducts:
					VerifyLauncher.create(mActivity).startVerifyWithId(false, "jia_jpt", R.id.relateFinanceProducts);
					break;
				case R.id.relateWallet:
					VerifyLauncher.create(mActivity).startVerifyWithId(true, "wowallet", R.id.relateWallet);
					break;
				case R.id.relateFinduciaryLoan:
					VerifyLauncher.create(mActivity).startVerifyWithId(false, "jia_xydk", R.id.relateFinduciaryLoan);
					break;
				case R.id.myCreditSesame:
					VerifyLauncher.create(mActivity).startVerifyWithId(false, "jia_zmxy", R.id.myCreditSesame);
					break;
				case R.id.my_fund:
					VerifyLauncher.create(mActivity).startVerifyWithId(true, "wogjj", R.id.my_fund);
					break;
				// If the insurance module type is "2", verification starts directly. Otherwise an
				// isBind of "2" from the 2904 reply shows a not-bound toast instead. socialBind is
				// null before that reply, so the click then goes on to verification.
				case R.id.my_insurance:
					logUse("wosbcx");
					CityModuleEntity insEntity = IpApplication.moduleMap.get("wosbcx");

					if ("2".equals(insEntity != null ? insEntity.getMOUDLETYPE() : "")) {
						VerifyLauncher.create(mActivity).startVerifyWithId(true, "wosbcx", R.id.my_insurance);
					} else {
						if ("2".equals(socialBind)) {
							Toast.makeText(mActivity, "社保暂未绑定 ！", Toast.LENGTH_LONG).show();
						} else {
							VerifyLauncher.create(mActivity).startVerifyWithId(true, "wosbcx", R.id.my_insurance);
						}
					}
					break;
				case R.id.my_license:
					logUse("wojzcx");
					VerifyLauncher.create(mActivity).startVerifyWithId(false, "wojzcx", R.id.my_license);
					break;
				case R.id.my_break:
					logUse("woclwz");

					// This branch also runs for states other than "0", so the violation row is
					// opened only when the state is "0".
					if ("0".equals(IpApplication.getInstance().getRealNameState())) {
						VerifyLauncher.create(mActivity).startVerifyWithId(false, "woclwz", R.id.my_break);
					}
					break;
				// The government-service and library rows open only when IpApplication currently
				// has their module.
				case R.id.my_govservice:
					CityModuleEntity entity = IpApplication.getInstance().getModule("jiazwfw");
					if (entity != null)// 服务正常
					{
						VerifyLauncher.create(mActivity).startVerifyWithId(false, "jiazwfw", R.id.my_govservice);
					}
					break;
				case R.id.my_librarycard:
					CityModuleEntity libararyEnitiy = IpApplication.getInstance().getModule("jiajsz");
					if (libararyEnitiy != null)// 服务正常
					{
						VerifyLauncher.create(mActivity).startVerifyWithId(false, "jiajsz", R.id.my_librarycard);
					}
					break;
				// The fee rows open only after their reply has been stored; water and gas also
				// need a non-null detail list.
				case R.id.family_eleclayout:
					if (powerMain != null) {
						VerifyLauncher.create(mActivity).startVerifyWithId(false, "jiadfcx", R.id.family_eleclayout);
					}
					break;
				case R.id.family_waterlayout: {
					// 跳转到水费查询
					if (waterAccountList != null) {
						if (waterAccountList.getDetails() != null) {
							VerifyLauncher.create(mActivity).startVerifyWithId(false, "jiasfcx", R.id.family_waterlayout);
						}
					}
					break;
				}
				case R.id.family_gaslayout: {
					// 跳转到天然气费查询
					if (gasListMain != null) {
						if (gasListMain.getGasFeeList() != null) {
							VerifyLauncher.create(mActivity).startVerifyWithId(false, "jiarqfcx", R.id.family_gaslayout);
						}
					}
					break;
				}
				case R.id.my_mobile:
					VerifyLauncher.create(mActivity).startVerifyWithId(false, "wosjzd", R.id.my_mobile);
					break;
				case R.id.family_healthlayout:
					VerifyLauncher.create(mActivity).startVerifyWithId(false, "jiajk", R.id.family_healthlayout);
					break;
				// The video row skips VerifyLauncher and starts the video plugin by name, handing
				// it the current homes list.
				case R.id.videomonitor_layout:
					logUse("jiaznjj");
					PluginLauncher launcher = new PluginLauncher(getActivity());
					launcher.setHomes(homes);
					launcher.startPlugin(launcher, getActivity(), getFragmentManager(), "VideoMonitor", "vm",
							"com.ixlavik.intelligenceportal.video", "com.ixlavik.intelligenceportal.video");
					break;
				case R.id.my_networkdisk:
					VerifyLauncher.create(mActivity).startVerifyWithId(true, "wosmyx", R.id.my_networkdisk);
					break;
				case R.id.relateschedule:
					VerifyLauncher.create(mActivity).startVerifyWithId(false, "wosmrl", R.id.relateschedule);
					break;
				case R.id.yun_lin_one:
					VerifyLauncher.create(mActivity).startVerifyWithId(true, "jia_xyda", R.id.yun_lin_one);
					break;
				case R.id.yun_lin_two:
					VerifyLauncher.create(mActivity).startVerifyWithId(true, "wosmyx", R.id.yun_lin_two);
					break;
				case R.id.yun_lin_three:
					VerifyLauncher.create(mActivity).startVerifyWithId(true, "wosmyx", R.id.yun_lin_three);
					break;
				case R.id.yun_lin_four:
					VerifyLauncher.create(mActivity).startVerifyWithId(true, "wosmyx", R.id.yun_lin_four);
					break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * Tracks the outcome of the current pull-to-refresh. Untracked types are ignored, and outside
	 * a refresh the map is only cleared. During a refresh, a failure ends it at once with
	 * onRefreshComplete(false). Successes end it with true once all eight tracked types have an
	 * entry. Example: 2904, 2914 and 2915 succeed, then 2916 fails; the map is cleared and the
	 * refresh stops as failed.
	 */
	private void postResult(int requestType, boolean result) {
		if (!isInRequest(requestType)) {
			return;
		}
		if (refreshableScrollContent.isRefreshing()) {
			System.out.println("---refresh----requesttype---" + requestType + "result:" + result);
			results.put(requestType, result);
			if (!result) {
				for (int i = 0; i < requests.length; i++) {
					if (requests[i] == requestType) {
						results.clear();
						refreshableScrollContent.onRefreshComplete(false);
						return;
					}
				}

			}
			if (isPostFinished()) {
				refreshableScrollContent.onRefreshComplete(true);
			}
		} else {
			results.clear();
			return;
		}

	}

	/**
	 * Linear scan of the eight tracked types; returns true if requestType is one of them.
	 */
	private boolean isInRequest(int requestType) {
		boolean result = false;
		for (int i = 0; i < requests.length; i++) {
			if (requests[i] == requestType) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * True only when every tracked type has an entry, whatever its value; a false entry never
	 * stays in the map, because postResult clears the map first.
	 */
	private boolean isPostFinished() {
		boolean result = false;
		for (int i = 0; i < requests.length; i++) {
			if (!results.containsKey(requests[i])) {
				return result;
			}
		}
		result = true;
		return result;
	}

	/**
	 * Receives the replies for the types rendered here; the overload further down handles the
	 * credit, finance and level types. When the isFromCache flag is true the reply is rendered;
	 * when it is false the reply is only reported to postResult as failed and the views keep their
	 * content.
	 */
	@Override
	protected void onPostHandle(int requestType, Object result, boolean isFromCache, int asyn) {
		super.onPostHandle(requestType, result, isFromCache, asyn);
		// Any popup dialog from BaseFragment is closed on every reply, whether it succeeded or
		// not.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (isFromCache) {
			// The outcome is recorded before rendering, so the refresh count does not depend on
			// the renderer finishing.
			postResult(requestType, true);
			switch (requestType) {

			case 2914:
				setYunXiangData(result);

				break;
			case 2915:
				setMeNewData(result);
				break;
			case 2927:
				setElecData(result);
				break;
			case 2916:
				setFundBalanceData(result);
				break;
			case 509:
				setWaterData(result);
				break;
			case 2943:
				setGasData(result);
				break;
			case 2917: {
				setLianTongData(result);
			}
				break;

			case 2959: {
				setTipData(result);
			}
				break;
			// Also stores socialBind and socialAccount for onClick. When isBind is "0", the "####"
			// marker in info is replaced by the date field and that value is colored. Example:
			// info "Paid to #### ok" and date "ABC" give "Paid to ABC ok", colored from index 8 to
			// 11.
			case 2904: {
				CityModuleEntity insEntity = IpApplication.moduleMap.get("wosbcx");
				if ("1".equals(insEntity != null ? insEntity.getNEEDTIP() : "")) {
					my_insuranceinfo.setVisibility(View.VISIBLE);
				} else {
					my_insuranceinfo.setVisibility(View.GONE);
				}
				JSONObject reObj = (JSONObject) result;
				socialBind = reObj.optString("isBind");
				socialAccount = reObj.optString("accountId");

				// Only an isBind of "0" or "1" re-enables the row; this branch never disables it.
				if ("0".equals(socialBind) || "1".equals(socialBind)) {
					my_insurance.setEnabled(true);
				}
				if ("0".equals(socialBind)) {
					String info = reObj.optString("info");
					String accountId = reObj.optString("date");
					String split[] = info.split("####");
					SpannableString ss1 = new SpannableString(info.replaceAll("####", accountId));

					ForegroundColorSpan span = new ForegroundColorSpan(getResources()
							.getColor(com.ixlavik.zxing.client.android.R.color.mecolor));
					ss1.setSpan(span, split[0].length(), split[0].length() + accountId.length(),
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					my_insuranceinfo.setText(ss1);

				}
			}
				break;

			// A null score shows "--"; showScroe also hides the not-logged-in label and reveals
			// the green-goal row.
			case 4114: {

				QueryScore score = (QueryScore) result;

				String totalScore = score != null ? score.getTotalScore() : "--";
				showScroe(totalScore);

			}
				break;

			default:
				break;
			}
		} else {
			postResult(requestType, false);
		}
	}

	/**
	 * Refreshes both tip rows; each call sends a request only if the module exists and asks for
	 * tip detail.
	 */
	public void requestTipData() {
		requestTipData("jiazwfw");
		requestTipData("jiajsz");
	}

	// 刷新提示数据
	public void requestTipData(String moduleKey) {
		// The module's tip detail string is sent as the funcdetail parameter of a 2959 request;
		// the reply is rendered by setTipData.
		CityModuleEntity entity = IpApplication.getInstance().getModule(moduleKey);
		if (entity != null && entity.isNeedTipDetail()) {
			String tipDetail = entity.getTIPDETAIL();
			requestTipWithFuncdetail(tipDetail);
		}
	}

	// 设置提示数据

	public void setTipData(Object data) {
		// Both tip requests share type 2959, so the reply's key field is what selects the row;
		// replies with any other key are ignored.
		JSONObject reObj = (JSONObject) data;
		String key = reObj.optString("key");
		String tip = reObj.optString("tip");

		if ("jiazwfw".equals(key)) {
			SpannableStringBuilder span = PortalDisplayUtils.buildGrayColoredSpan(getActivity(), tip);
			textGovServiceInfo.setText(span);
		} else if ("jiajsz".equals(key)) {
			SpannableStringBuilder span = PortalDisplayUtils.buildGrayColoredSpan(getActivity(), tip);
			textLibrarycardInfo.setText(span);
		}
	}

	/**
	 * Stores the reply for onClick, publishes the account numbers under "water_accounts", then
	 * asks IpApplication for the total fee under that same key. An empty detail list shows the add
	 * prompt and hides both fee blocks.
	 */
	public void setWaterData(Object result) {
		if (result != null) {

			waterAccountList = (WaterAccountList) result;
			// 後台返回信息
			List<WaterInfo> list = waterAccountList.getDetails();

			List<String> details = new ArrayList<String>();
			for (int i = 0; i < list.size(); i++) {
				details.add(list.get(i).getAccount());
			}
			// 保存水费户号
			IpApplication.getInstance().setAccounts(details, "water_accounts");

			if (list.size() > 0) {
				// 后台列表里的第一个
				waterAccountList.getDetails().get(0);
				textWaterAdd.setVisibility(View.GONE);
				textWaterPayed.setVisibility(View.GONE);
				String strFee = IpApplication.getInstance().getTotalFee(getActivity(), "water_accounts");

				// Three outcomes for the fee text. Non-empty text that isNumeric rejects is shown
				// as is, with no title or unit. Null or empty text hides the unpaid block.
				// Otherwise it reads as owed: for example "12.5" shows 欠费 12.5 元.
				if (!PortalDisplayUtils.isNumeric(strFee) && !"".equals(strFee)) {
					textWaterTitle.setText("");
					textWaterCount.setText(strFee);
					textWaterUnit.setText("");
					layoutWaterUnpayed.setVisibility(View.VISIBLE);
				} else {
					if (strFee == null || "".equals(strFee)) {
						layoutWaterUnpayed.setVisibility(View.GONE);
					} else {
						textWaterTitle.setText("欠费");
						textWaterCount.setText(strFee);
						textWaterUnit.setText("元");
						layoutWaterUnpayed.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// 后台未返回水费数据
				textWaterAdd.setVisibility(View.VISIBLE);
				textWaterPayed.setVisibility(View.GONE);
				layoutWaterUnpayed.setVisibility(View.GONE);
			}
		}
	}

	// 设置燃气数据
	public void setGasData(Object result) {
		// Same pattern as water, but the account list is not republished here. The owed block
		// shows when the first fee has a non-null arrearage and the total under "gas_accounts" is
		// non-empty.
		if (result != null) {
			gasListMain = (GasListMain) result;
			if (gasListMain.getGasFeeList() != null && gasListMain.getGasFeeList().size() > 0) {
				FeeEntity fee = gasListMain.getGasFeeList().get(0);
				textGasAdd.setVisibility(View.GONE);
				textGasPayed.setVisibility(View.GONE);

				String strFee = IpApplication.getInstance().getTotalFee(getActivity(), "gas_accounts");

				if (fee.getArrearage() == null || "".equals(strFee)) {
					layoutGasUnpayed.setVisibility(View.GONE);
				} else {
					textGasTitle.setText("欠费");
					textGasCount.setText(strFee);
					layoutGasUnpayed.setVisibility(View.VISIBLE);
				}
			} else {
				textGasAdd.setVisibility(View.VISIBLE);
				textGasPayed.setVisibility(View.GONE);
				layoutGasUnpayed.setVisibility(View.GONE);
			}
		}
	}

	// 设置电费数据
	public void setElecData(Object result) {
		// A totalCount above zero hides the add prompt and shows the owed block whenever the total
		// under "elec_accounts" is non-empty; zero shows the add prompt instead.
		if (result != null) {
			powerMain = (PowerMain) result;
			int totalCount = powerMain.getTotalCount();
			powerMain.getZhh();
			powerMain.getDfny();
			powerMain.getDf();
			powerMain.getPowerFee();

			if (totalCount > 0) {
				String strFee = IpApplication.getInstance().getTotalFee(getActivity(), "elec_accounts");

				if (strFee == null || "".equals(strFee)) {
					layoutElecFeeInfo.setVisibility(View.GONE);
				} else {
					textElecTitle.setText("欠费");
					textElecCount.setText(strFee);
					layoutElecFeeInfo.setVisibility(View.VISIBLE);
				}
				textElecAdd.setVisibility(View.GONE);
			} else {
				textElecAdd.setVisibility(View.VISIBLE);
				layoutElecFeeInfo.setVisibility(View.GONE);
			}
		}
	}

	// 设置联通数据
	public void setLianTongData(Object result) {
		// Keeps the Unicom object and renders its balance through setMobileData; a null reply
		// leaves the row unchanged.
		if (result != null) {
			UnicomEntity entity = (UnicomEntity) result;
			unicom = entity.getUnicom();
			setMobileData(unicom);
		}

	}

	/**
	 * Skips rendering when the new reply deep-equals the last one. A disk status of "0" fills the
	 * counters; any other status clears them through setYunPanData(null).
	 */
	public void setYunXiangData(Object result) {
		if (result != null) {
			YunXiangEntity newEntity = (YunXiangEntity) result;
			if (!ReflectiveObjectComparator.deepEquals(yunXiangEntity, newEntity)) {
				yunXiangEntity = newEntity;
				if ("0".equals(yunXiangEntity.getNetworkDisk().getStatus())) {
					setYunPanData(yunXiangEntity.getNetworkDisk());
				} else {
					setYunPanData(null);
				}

			}
		}
	}

	// 获取用户的基金信息
	public void setFundBalanceData(Object result) {
		// The balance is written into IpApplication and read back from it, so the row shows the
		// application-wide value. If formatAmount returns "100.00", the text "余额 100.00元" (10
		// chars) is colored gray 0–2, accent 2–9 (the space and the amount), and gray 9–10.
		if (result != null) {
			FundBalanceEntity temp = (FundBalanceEntity) result;

			if (!ReflectiveObjectComparator.deepEquals(temp, fundBalanceEntity)) {
				fundBalanceEntity = temp;
				IpApplication.getInstance().setFundBalance(fundBalanceEntity.getFundBalance());
				if (IpApplication.getInstance().getFundBalance().equals("")) {

					my_fundinfo.setVisibility(View.GONE);
				} else {
					my_fundinfo.setVisibility(View.VISIBLE);
					// 获取资金余额
					NumberFormatter.getInstance();
					String temp1 = "余额 "
							+ NumberFormatter.formatAmount(IpApplication.getInstance().getFundBalance())
							+ "元";
					SpannableStringBuilder ssb = new SpannableStringBuilder(temp1);

					ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.my_gray)), 0, 2,
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);

					ssb.setSpan(
							new ForegroundColorSpan(
									getResources().getColor(com.ixlavik.zxing.client.android.R.color.mecolor)),
							2, temp1.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

					ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.my_gray)), temp1.length() - 1,
							temp1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

					my_fundinfo.setText(ssb);
				}
			}

		}
	}

	/**
	 * Renders the profile reply, skipping replies identical to the last one. It renders only when
	 * the reply's user name equals the cached nickname or that nickname is empty; otherwise only
	 * meNewEntity is updated. It sets the nickname, the license and violation rows, the card and
	 * id numbers, the avatar, the mobile row, the score and the family rows.
	 */
	public void setMeNewData(Object result) {
		if (result != null) {

			MeNewEntity newEntity = (MeNewEntity) result;
			if (ReflectiveObjectComparator.deepEquals(meNewEntity, newEntity)) {
				return;
			}
			this.meNewEntity = (MeNewEntity) result;

			if (meNewEntity == null) {
				return;
			}
			// The "" + prefix turns a null nickname into the text "null" instead of throwing.
			if (("" + IpApplication.MY_NICKNAME).equals(meNewEntity.getMeInfo().getUserName())
					|| ("" + IpApplication.MY_NICKNAME).equals("")) {
				// 设置头像
				fileName = StoragePaths.registerImagesDir + "/" + IpApplication.getInstance().getUserId_2() + "/user.jpg";

				img_nologin.setVisibility(View.GONE);
				text_regist.setVisibility(View.GONE);

				// 用户昵称
				if (meNewEntity.getMeInfo() != null) {
					// The nickname goes into both the static IpApplication field and the stored
					// user name, so later comparisons here use the server value.
					IpApplication.MY_NICKNAME = meNewEntity.getMeInfo().getUserName();

					IpApplication.getInstance().setUserName(IpApplication.MY_NICKNAME);

					text_name.setText(meNewEntity.getMeInfo().getUserName());
				}

				// 驾照扣分
				if (meNewEntity.getDlicense().getIntegration().equals("")) {

					my_licenseinfo.setVisibility(View.GONE);
				} else {
					// The integration words are a template whose "####" marker getSpannableString
					// replaces with the point count and colors.
					my_licenseinfo.setVisibility(View.VISIBLE);
					String count = meNewEntity.getDlicense().getIntegration();
					String strFeeWords = meNewEntity.getDlicense().getIntegrationWords();

					my_licenseinfo.setText(getSpannableString(strFeeWords, count));

				}

				// 处理违章
				// 违章次数以及违章文字
				if (meNewEntity.getCount().getCount().equals("")) {
					// An empty violation count shows the word-only add label, keeping its previous
					// text when the words are empty; otherwise the count is inserted into the
					// words template.
					String countAdd = meNewEntity.getCount().getPeccancyWords();
					if (countAdd != null && !"".equals(countAdd)) {
						my_breakadd.setText(countAdd);
					}
					my_breakinfo.setVisibility(View.GONE);
					my_breakadd.setVisibility(View.VISIBLE);
				} else {
					my_breakadd.setVisibility(View.GONE);
					my_breakinfo.setVisibility(View.VISIBLE);
					String count = meNewEntity.getCount().getCount();
					String strFeeWords = meNewEntity.getCount().getPeccancyWords();
					my_breakinfo.setText(getSpannableString(strFeeWords, count));
				}

				picAddress = meNewEntity.getMeInfo().getPictureId();

				// Keeps the last 12 characters of the citizen card as the NFC card number; an
				// 18-character value keeps characters 6–17. Null, empty or shorter values store an
				// empty string.
				String string = meNewEntity.getMeInfo().getCitizenCard();
				if (string != null && !"".equals(string) && string.length() >= 12) {
					IpApplication.getInstance().setNFCCardNum(string.substring(string.length() - 12));
				} else {
					IpApplication.getInstance().setNFCCardNum("");
				}

				IpApplication.getInstance().setIdNumber(meNewEntity.getMeInfo().getIdNumber());

				// 请求用户头像
				if (picAddress != null && !"".equals(picAddress)) {
					// The avatar is fetched through Volley with the shared bitmap cache. The
					// callback applies it only if the activity is alive and onDestroy has not run;
					// errors leave the current image in place.
					ImageLoader imageLoader = new ImageLoader(requestQueue, CacheManager.getBitmapCacheInstance());
					imageLoader.get(ServerConfig.PIC_SERVER_URL + picAddress, new ImageListener() {

						public void onErrorResponse(VolleyError arg0) {
						}

						public void onResponse(ImageContainer response, boolean arg1) {

							Bitmap bitmap = response.getBitmap();
							if (mActivity != null && !mActivity.isFinishing() && !isDestory) {

								if (response.getBitmap() != null && bitmap != null) {
									img_photo.setImageBitmap(BitmapUtils.scaleBitmap(bitmap));

								}
							}

						}
					});
				}
				// The mobile row follows the presence of the "wosjzd" module, overriding the
				// starting value set in initView.
				CityModuleEntity entity = IpApplication.getInstance().getModule("wosjzd");
				if (entity != null) {
					my_mobile_layout.setVisibility(View.VISIBLE);
				} else {
					my_mobile_layout.setVisibility(View.GONE);
				}

				String score = meNewEntity.getTotalScore();
				showScroe(score);

				setFamilyData(meNewEntity);
			}
		}
	}

	/**
	 * Re-applies module visibility, blanks the rows again in state "2" (which calls showLabel a
	 * second time), and opens any pending ad module.
	 */
	public void onEventMainThread(SyncManager.ModuleHolder.ModuleChangedEvent e) {
		// 更新模块信息

		showLabel(IpApplication.moduleMap);
		if ("2".equals(IpApplication.getInstance().getRealNameState())) {
			setNullForNoLogin();
		}
		openAdModule();
	}

	/**
	 * Clears the stored key before switching, so the next call does not reopen the same module.
	 */
	private void openAdModule() {
		String push_type = IpApplication.getInstance().getAdModuleKey();
		System.out.println("---openAdModule0-------" + push_type);
		if (push_type != null && !push_type.equals("")) {
			IpApplication.getInstance().setAdModuleKey("");
			System.out.println("---openAdModule1-------" + push_type);
			ModuleSwitcher.getInstance();
			ModuleSwitcher.applyPushSwitch(mActivity, push_type);
		}
	}

	/**
	 * Blanks the rows again in state "2" and re-reads the location-report rate, which is parsed as
	 * an int in the same way as in onCreateView.
	 */
	public void onEventMainThread(SyncManager.ConfigHolder.ConfigChangedEvent e) {
		System.out.println("---sysconfigchanged---");
		// 更新系统配置信息
		if ("2".equals(IpApplication.getInstance().getRealNameState())) {
			setNullForNoLogin();
		}
		SyncManager.getInstance();
		// 记录用户位置上报的频率
		if (IpApplication.configMap.containsKey("reg_user_loc_rate")) {
			int reg_user_loc_rate = Integer.parseInt(IpApplication.configMap.get("reg_user_loc_rate").getValue());
			IpApplication.getInstance().setLocationSpan(reg_user_loc_rate);
		}
	}

	/**
	 * Each time the tab becomes visible, it reloads in state "0" or resets to the visitor view in
	 * state "2", then rebinds the share content. This can run before onCreateView, which is why it
	 * checks mActivity and wholeView; requestHttp has its own check on http.
	 */
	@Override
	public void setUserVisibleHint(boolean menuVisible) {
		super.setUserVisibleHint(menuVisible);

		if (menuVisible && "0".equals(IpApplication.getInstance().getRealNameState())) {
			requestHttp();
		} else if (menuVisible && "2".equals(IpApplication.getInstance().getRealNameState())) {
			setNullForNoLogin();
			showVistorUnLogin();
		}

		if (menuVisible && mActivity != null && wholeView != null) {
			ShareBottom.getInstance(mActivity).ShareApp(wholeView, "jia", wholeView.findViewById(R.id.main));
		}
	}

	private void setPowerData() {

	}

	/**
	 * Stores the homes and treats the first home's monitorStatus as a count of bound devices. 0
	 * shows the add label; 2 gives "已绑定2个设备" (7 chars), colored gray 0–3, orange 3–4, gray 4–7.
	 * The orange span assumes a suffix of exactly three characters.
	 */
	private void setFamilyData(MeNewEntity entity) {
		homes = entity.getHomes();
		if (homes == null || homes.size() == 0) {
			return;
		}
		int monitorStatus = homes.get(0).getMonitorStatus();

		if (monitorStatus == 0) {
			textVideoAdd.setVisibility(View.VISIBLE);
			textVideoAdded.setVisibility(View.GONE);
		} else {
			textVideoAdd.setVisibility(View.GONE);
			textVideoAdded.setVisibility(View.VISIBLE);

			String addString = "已绑定" + homes.get(0).getMonitorStatus() + "个设备";
			SpannableStringBuilder builder = new SpannableStringBuilder(addString);

			ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.family_oriange));
			ForegroundColorSpan whiteSpan = new ForegroundColorSpan(getResources().getColor(R.color.my_gray));
			builder.setSpan(whiteSpan, 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			builder.setSpan(blueSpan, 3, addString.length() - 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			builder.setSpan(whiteSpan, addString.length() - 3, addString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			textVideoAdded.setText(builder);

		}

		HomeEntity homeEntity = homes.get(0);
	}

	/**
	 * Resets the header to the login prompt and hides every user-specific value. It does nothing
	 * before the views exist (text_name null) and swallows any exception, so a failure partway
	 * leaves the remaining views unchanged.
	 */
	final void setNullForNoLogin() {
		if (text_name != null) {
			try {
				text_name.setText("登录");
				img_nologin.setVisibility(View.VISIBLE);
				text_regist.setVisibility(View.VISIBLE);

				imgJifenLevel.setVisibility(View.GONE);
				text_jifen_unlogin.setVisibility(View.VISIBLE);

				my_fundinfo.setVisibility(View.GONE);
				my_insuranceinfo.setVisibility(View.GONE);
				my_licenseinfo.setVisibility(View.GONE);
				my_breakinfo.setVisibility(View.GONE);
				my_breakadd.setVisibility(View.GONE);
				my_infocount.setVisibility(View.INVISIBLE);
				my_hospitalcount.setVisibility(View.INVISIBLE);
				my_photocount.setVisibility(View.INVISIBLE);

				my_govservice_layout.setVisibility(View.GONE);
				my_librarycard_layout.setVisibility(View.GONE);

				textElecAdd.setVisibility(View.GONE);
				layoutElecFeeInfo.setVisibility(View.GONE);

				my_communicatecount.setVisibility(View.INVISIBLE);
				my_mobile_layout.setVisibility(View.GONE);

				// Runs after the hiding above, so rows whose module exists, including the
				// government and library layouts, can be shown again.
				showLabel(IpApplication.moduleMap);

				// The credit row is re-enabled because in state "2" its click goes to the guide
				// page rather than the service.
				if (null != myCreditSesamearrow && null != myCreditSesame) {

					myCreditSesamearrow.setVisibility(View.VISIBLE);
					myCreditSesame.setEnabled(true);
				}
			} catch (Exception e) {

			}
		}
	}

	public static boolean isFamilyInfoChanged() {
		return isChange;
	}

	/**
	 * A one-shot flag in PortalDisplayUtils forces one reload and is then cleared; isChange, set
	 * by clicks, does the same after a return from another screen.
	 */
	@Override
	public void onResume() {
		if (PortalDisplayUtils.isEnabled()) {
			if ("0".equals(IpApplication.getInstance().getRealNameState())) {

				requestHttp();

			}
			PortalDisplayUtils.setEnabled(false);
		}

		if (isChange) {
			if ("0".equals(IpApplication.getInstance().getRealNameState())) {

				requestHttp();
			}
			isChange = false;
		}

		// In state "0" the score and the green background are refreshed on every resume, whatever
		// the flags; in other states the green-goal row is hidden.
		if ("0".equals(IpApplication.getInstance().getRealNameState())) {
			sendScore();
			relateGreenGoal.setVisibility(View.VISIBLE);

			showGreenScoreBj();
		} else {
			relateGreenGoal.setVisibility(View.GONE);
		}
		super.onResume();
		// The visitor view is reapplied after super.onResume for every state except "0", so the
		// loan row loses its data block and shows only its arrow.
		if (!"0".equals(IpApplication.getInstance().getRealNameState())) {
			showVistorUnLogin();
		}

		/**
		 * 更新分享内容
		 */
		ShareBottom.getInstance(mActivity).ShareApp(wholeView, "jia", wholeView.findViewById(R.id.main));

	}

	@Override
	public void refresh() {
		super.refresh();
	}

	/**
	 * Shows or hides each row depending on whether its key is in the module map; a group container
	 * is visible when any of its child keys is present. The credit, loan and finance rows are
	 * updated only inside the "my info" group, so they keep their last visibility while that group
	 * is hidden.
	 */
	private void showLabel(Map<String, CityModuleEntity> mMoudleMap) {

		// 日历按钮模块控制
		if (!mMoudleMap.containsKey("wosmrl")) {
			relateschedule.setVisibility(View.GONE);
			linearScheduleBottomLine.setVisibility(View.GONE);

		} else {
			relateschedule.setVisibility(View.VISIBLE);
			linearScheduleBottomLine.setVisibility(View.VISIBLE);

		}

		if (!mMoudleMap.containsKey("wowallet")) {
			linearWallet.setVisibility(View.GONE);

		} else {
			linearWallet.setVisibility(View.VISIBLE);

		}

		// 家费用
		if (mMoudleMap.containsKey("jiasfcx") || mMoudleMap.containsKey("jiadfcx") || mMoudleMap.containsKey("jiarqfcx")
				|| mMoudleMap.containsKey("wosjzd")) {
			layout_my_fee.setVisibility(View.VISIBLE);
			if (mMoudleMap.containsKey("jiasfcx")) {
				waterLayout.setVisibility(View.VISIBLE);

			} else {
				waterLayout.setVisibility(View.GONE);
			}

			if (mMoudleMap.containsKey("jiadfcx")) {
				elecLayout.setVisibility(View.VISIBLE);
			} else {
				elecLayout.setVisibility(View.GONE);
			}

			if (mMoudleMap.containsKey("jiarqfcx")) {
				gasLayout.setVisibility(View.VISIBLE);
			} else {
				gasLayout.setVisibility(View.GONE);
			}

			if (mMoudleMap.containsKey("wosjzd")) {
				my_mobile_layout.setVisibility(View.VISIBLE);
			} else {
				my_mobile_layout.setVisibility(View.GONE);
			}

		} else {
			layout_my_fee.setVisibility(View.GONE);
		}

		// 家健康
		if (mMoudleMap.containsKey("jiajk") || mMoudleMap.containsKey("jiaznjj")) {
			layout_my_family.setVisibility(View.VISIBLE);
			if (mMoudleMap.containsKey("jiajk")) {
				healthLayout.setVisibility(View.VISIBLE);
			} else {
				healthLayout.setVisibility(View.GONE);
			}
			if (mMoudleMap.containsKey("jiaznjj")) {
				videomonitor_layout.setVisibility(View.VISIBLE);
			} else {
				videomonitor_layout.setVisibility(View.GONE);
			}

		} else {
			layout_my_family.setVisibility(View.GONE);
		}

		// 我的资料
		if (mMoudleMap.containsKey("wogjj") || mMoudleMap.containsKey("wosbcx") || mMoudleMap.containsKey("wojzcx")
				|| mMoudleMap.containsKey("woclwz") || mMoudleMap.containsKey("jiazwfw")
				|| mMoudleMap.containsKey("jiajsz")) {
			layout_my_info.setVisibility(View.VISIBLE);
			if (mMoudleMap.containsKey("wogjj")) {
				my_fund_layout.setVisibility(View.VISIBLE);
			} else {
				my_fund_layout.setVisibility(View.GONE);
			}
			if (mMoudleMap.containsKey("wosbcx")) {
				my_insurance_layout.setVisibility(View.VISIBLE);
				CityModuleEntity entity = IpApplication.moduleMap.get("wosbcx");
				if ("1".equals(entity != null ? entity.getNEEDTIP() : "")) {
					my_insuranceinfo.setVisibility(View.VISIBLE);
				} else {
					my_insuranceinfo.setVisibility(View.GONE);
				}
			} else {
				my_insurance_layout.setVisibility(View.GONE);
			}
			if (mMoudleMap.containsKey("wojzcx")) {
				my_license_layout.setVisibility(View.VISIBLE);
			} else {
				my_license_layout.setVisibility(View.GONE);
			}
			if (mMoudleMap.containsKey("woclwz")) {
				my_break_layout.setVisibility(View.VISIBLE);
			} else {
				my_break_layout.setVisibility(View.GONE);
			}

			if (mMoudleMap.containsKey("jia_zmxy")) {
				myCreditSesame.setVisibility(View.VISIBLE);
			} else {
				myCreditSesame.setVisibility(View.GONE);
			}

			if (mMoudleMap.containsKey("jia_xydk")) {
				linearFinduciaryLoan.setVisibility(View.VISIBLE);
			} else {
				linearFinduciaryLoan.setVisibility(View.GONE);
			}

			if (mMoudleMap.containsKey("jia_jpt")) {
				linearFinanceProducts.setVisibility(View.VISIBLE);
			} else {
				linearFinanceProducts.setVisibility(View.GONE);
			}

			if (mMoudleMap.containsKey("jia_xydk") || mMoudleMap.containsKey("jia_jpt")) {
				layoutFiduciary.setVisibility(View.VISIBLE);
			} else {
				layoutFiduciary.setVisibility(View.GONE);
			}

			// The entity becomes the view tag used by onClick in state "2"; the old tip text is
			// cleared and a new tip is requested.
			if (mMoudleMap.containsKey("jiazwfw")) {
				my_govservice_layout.setVisibility(View.VISIBLE);
				CityModuleEntity entity = IpApplication.getInstance().getModule("jiazwfw");
				my_govservice.setTag(entity);

				textGovServiceInfo.setText("");
				requestTipData("jiazwfw");
			} else {
				my_govservice_layout.setVisibility(View.GONE);
			}
			if (mMoudleMap.containsKey("jiajsz")) {
				my_librarycard_layout.setVisibility(View.VISIBLE);
				CityModuleEntity entity = IpApplication.getInstance().getModule("jiajsz");
				my_librarycard.setTag(entity);
				textLibrarycardInfo.setText("");
				requestTipData("jiajsz");
			} else {
				my_librarycard_layout.setVisibility(View.GONE);
			}

		} else {
			layout_my_info.setVisibility(View.GONE);
		}

		if (mMoudleMap.containsKey("jiaqxz")) {

		} else {

		}

		if (mMoudleMap.containsKey("wosmyx")) {
			my_disk_layout.setVisibility(View.VISIBLE);

		} else {
			my_disk_layout.setVisibility(View.GONE);

		}

	}

	/**
	 * Sends type 2959 through the encrypted path, and only in state "0"; the reply's key field
	 * later tells setTipData which row it belongs to.
	 */
	private void requestTipWithFuncdetail(String functionDetail) {
		if ("0".equals(IpApplication.getInstance().getRealNameState())) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("funcdetail", functionDetail);
			http.sendEncryptedRequest(2959, params);

			System.out.println("----requestTipWithFunctiondetail--" + functionDetail);
		}

	}

	/**
	 * Status "0" shows the balance. "余额35.2元" (7 chars) is colored gray 0–2, accent 2–6 and gray
	 * 6–7. Any other status, or a null Unicom, clears the text.
	 */
	private void setMobileData(Unicom unicom) {
		if (unicom != null) {
			String status = unicom.getStatus();
			String ye = unicom.getBalance();

			if ("0".equals(status)) {

				String chaye = "余额" + ye + "元";
				SpannableStringBuilder ss2 = new SpannableStringBuilder(chaye);

				ss2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.my_gray)), 0, 2,
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				ss2.setSpan(new ForegroundColorSpan(
						getResources().getColor(com.ixlavik.zxing.client.android.R.color.mecolor)), 2, chaye.length() - 1,
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				ss2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.my_gray)), chaye.length() - 1,
						chaye.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				my_mobileinfo.setText(ss2);
			} else {
				my_mobileinfo.setText("");
			}
		} else {
			my_mobileinfo.setText("");
		}
	}

	private YunXiangEntity yunXiangEntity = null;

	/**
	 * Null clears all four counters. In both branches the detail layout stays hidden; the
	 * used/total text is still set for when it is shown.
	 */
	private void setYunPanData(NetworkDisk networkDisk) {
		if (networkDisk == null) {

			layoutNetworkDiskDetail.setVisibility(View.GONE);

			my_infocount.setText("");
			my_hospitalcount.setText("");
			my_photocount.setText("");
			my_communicatecount.setText("");

		} else {

			layoutNetworkDiskDetail.setVisibility(View.GONE);

			// Each side is assumed to end in a two-character unit. For "1.2GB/5GB" the slash is at
			// index 5: accent 0–3, gray 3–5, accent 6–7, gray 7–9; the slash itself gets no span.
			String size = networkDisk.getUsedSize() + "/" + networkDisk.getSize();
			int index = size.indexOf("/");

			SpannableString ss1 = new SpannableString(size);
			ss1.setSpan(
					new ForegroundColorSpan(getResources().getColor(com.ixlavik.zxing.client.android.R.color.mecolor)),
					0, index - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.my_gray)), index - 2, index,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			ss1.setSpan(
					new ForegroundColorSpan(getResources().getColor(com.ixlavik.zxing.client.android.R.color.mecolor)),
					index + 1, size.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.my_gray)), size.length() - 2,
					size.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			textNetworkDiskUsedInfo.setText(ss1);

			my_infocount.setText(networkDisk.getCreditFile());
			my_hospitalcount.setText(networkDisk.getMedicalReport());
			my_photocount.setText(networkDisk.getCloudAlbum());
			my_communicatecount.setText(networkDisk.getContacts());
		}
	}

	/**
	 * Unregisters from EventBus to pair with onStart; events posted while the fragment is stopped
	 * are not delivered to this fragment.
	 */
	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		System.out.println("--onStop--");

		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Set after super.onDestroy; any image callback that runs afterwards sees it and skips its
		// view updates.
		isDestory = true;
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}

	/**
	 * Returns false so the event is not consumed and onClick still fires. The name recolors only
	 * in state "2", while the register link recolors in every state.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (v.getId()) {
		case R.id.text_name:

			if ("2".equals(IpApplication.getInstance().getRealNameState())) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					text_name.setTextColor(0xffae2827);
					break;
				case MotionEvent.ACTION_UP:
					text_name.setTextColor(getResources().getColor(R.color.index_new_color));
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				default:
					break;
				}
			}

			break;
		case R.id.text_regist:

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				text_regist.setTextColor(0xffae2827);
				break;
			case MotionEvent.ACTION_UP:
				text_regist.setTextColor(getResources().getColor(R.color.bind_orange));
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

		return false;
	}

	/**
	 * Filled from the 2904 reply; onClick reads socialBind to decide whether the insurance row
	 * shows the not-bound toast.
	 */
	String socialBind, socialAccount;

	/**
	 * Uses the id number that IpApplication holds when the request is sent; setMeNewData updates
	 * it only when a 2915 reply is rendered, which can happen after this request has gone out.
	 */
	private void sendQuerySocialNewPay() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("idNumber", IpApplication.getInstance().getIdNumber());
		http.sendRequest(2904, params, true);
	}

	/**
	 * Each sender below posts an empty parameter map under its request type; onPostHandle then
	 * picks the renderer by that type.
	 */
	private void sendQueryYunXiang() {
		HashMap<String, String> params = new HashMap<String, String>();
		http.sendRequest(2914, params, true);
	}

	private void sendFundBalance() {
		HashMap<String, String> params = new HashMap<String, String>();
		http.sendRequest(2916, params, true);
	}

	private void sendLianTong() {
		HashMap<String, String> params = new HashMap<String, String>();
		http.sendRequest(2917, params, true);
	}

	private void sendWaterRequest() {
		HashMap<String, String> params = new HashMap<String, String>();
		http.sendRequest(509, params, true);
	}

	private void sendGasRequest() {
		HashMap<String, String> params = new HashMap<String, String>();
		http.sendRequest(2943, params, true);
	}

	private void sendPower() {
		HashMap<String, String> params = new HashMap<String, String>();
		http.sendRequest(2927, params, true);
	}

	/**
	 * Last Unicom object from a 2917 reply, kept by setLianTongData.
	 */
	private Unicom unicom = null;

	private void sendMeNew() {
		HashMap<String, String> params = new HashMap<String, String>();
		http.sendRequest(2915, params, true);
	}

	/**
	 * An OK result for request code 0 fetches the score and level badge again; other codes are
	 * ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				sendScore();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Sends 4114 (score text) and 2974 (level badge) with the same empty map; postResult tracks
	 * neither of them.
	 */
	private void sendScore() {
		HashMap<String, String> params = new HashMap<String, String>();

		http.sendRequest(4114, params, true);
		http.sendRequest(2974, params, true);

	}

	/**
	 * Besides setting the score, hides the not-logged-in label and reveals the green-goal row.
	 */
	private void showScroe(String score) {
		text_jifen.setText(score);
		text_jifen_unlogin.setVisibility(View.GONE);

		// 我的绿色
		relateGreenGoal.setVisibility(View.VISIBLE);
	}

	/**
	 * The badge URL joins the server base, the imageUrl path, the fileName field and ".png"; the
	 * local fileName hides the avatar field of the same name. An empty imageUrl hides the badge.
	 */
	private void showLevel(JSONObject data) {
		imgJifenLevel.setVisibility(View.VISIBLE);
		String imgLevelUrl = data.optString("imageUrl");
		String fileName = data.optString("fileName");

		System.out.println("imgLevelUrl = " + imgLevelUrl + "    fileName = " + fileName);
		if (imgLevelUrl != null && !"".equals(imgLevelUrl)) {
			ImageLoader imageLoader = new ImageLoader(requestQueue, CacheManager.getBitmapCacheInstance());
			imageLoader.get(ServerConfig.PIC_SERVER_URL + imgLevelUrl + fileName + ".png", new ImageListener() {

				public void onErrorResponse(VolleyError arg0) {
				}

				public void onResponse(ImageContainer response, boolean arg1) {

					Bitmap bitmap = response.getBitmap();
					if (mActivity != null && !mActivity.isFinishing() && !isDestory) {

						if (response.getBitmap() != null && bitmap != null) {
							// 按26dp高度等比缩放
							float density = getResources().getDisplayMetrics().density;

							// Scales the badge to 26dp high while keeping its aspect ratio: at
							// density 2 the height is 52, so a 100×40 bitmap becomes 130×52. A
							// zero dimension leads to a 0×0 size, and any exception from scaling
							// is swallowed.
							int height = (int) (26 * density);
							int width = height * bitmap.getWidth() / bitmap.getHeight();
							if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
								height = 0;
								width = 0;
							}
							try {
								imgJifenLevel.setImageBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true));
							} catch (Exception e) {
							}
						}
					}
				}
			});
		} else {
			imgJifenLevel.setVisibility(View.GONE);
		}

	}

	/**
	 * Opens the "jia_xyda" module in MoudleWebActivity, passing url, title and key, only when the
	 * module type is "2" and it has a URL; in all other cases it does nothing.
	 */
	final void openXYDA() {

		CityModuleEntity tempEntity = IpApplication.getInstance().getModule("jia_xyda");
		if (tempEntity == null) {
			return;
		}
		if (!"2".equals(tempEntity.getMOUDLETYPE())) {

		} else {

			String moduleid = tempEntity.getKEY();
			String moduleurl = tempEntity.getMOUDLEURL();
			String moduleTitle = tempEntity.getVALUE();
			if (moduleurl == null || "".equals(moduleurl)) {

			} else {
				Intent in = new Intent(getActivity(), MoudleWebActivity.class);
				in.putExtra("url", moduleurl);
				in.putExtra("title", moduleTitle);
				in.putExtra("key", moduleid);
				startActivity(in);
				logUse(moduleid);

			}
		}
	}

	/**
	 * Sends the id number and cached nickname under type 2966, only in state "0"; the reply
	 * decides whether the credit row becomes clickable.
	 */
	private void sendCreditSesame() {
		if ("0".equals(IpApplication.getInstance().getRealNameState())) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("idNumber", IpApplication.getInstance().getIdNumber());
			params.put("name", IpApplication.MY_NICKNAME);
			http.sendRequest(2966, params, true);
		}
	}

	/**
	 * Handles the credit (2966), loan (2967), finance (2969) and level (2974) replies and their
	 * failures. errorCode goes to the base overload, and errorMsg is shown as a toast only when a
	 * 2966 request fails.
	 */
	@Override
	protected void onPostHandle(int requestType, Object result, boolean isFromCache, int errorCode, String errorMsg) {
		super.onPostHandle(requestType, result, isFromCache, errorCode);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (isFromCache) {
			postResult(requestType, true);
			switch (requestType) {
			// statusCode "0" stores the message as creditSesameUrl and shows the clickable add
			// prompt. "1" shows the message as info and disables the row. Any other code disables
			// the row and shows a toast.
			case 2966: {
				JSONObject reObj = (JSONObject) result;
				String status = reObj.optString("statusCode");
				String message = reObj.optString("statusMessage");
				if ("0".equals(status)) {
					creditSesameUrl = message;
					myCreditSesame.setEnabled(true);
					myCreditSesamearrow.setVisibility(View.VISIBLE);
					linearCreditSesameinfo.setVisibility(View.GONE);
					myCreditSesameadd.setVisibility(View.VISIBLE);

				} else if ("1".equals(status)) {
					myCreditSesameinfo.setText(message);

					myCreditSesame.setEnabled(false);
					myCreditSesamearrow.setVisibility(View.GONE);
					linearCreditSesameinfo.setVisibility(View.VISIBLE);
					myCreditSesameadd.setVisibility(View.GONE);
				} else {
					myCreditSesame.setEnabled(false);
					myCreditSesamearrow.setVisibility(View.VISIBLE);
					linearCreditSesameinfo.setVisibility(View.GONE);
					myCreditSesameadd.setVisibility(View.GONE);

					Toast.makeText(mActivity, "芝麻信息服务请求不成功", Toast.LENGTH_LONG).show();
				}
			}
				break;
			// The credit text uses the "##" template form; the loan row's clickability is then
			// decided by the module URL in isClickMyCredit.
			case 2967: {
				JSONObject reObj = (JSONObject) result;
				String credit = reObj.optString("credit");
				finduciaryLoanAssess.setVisibility(View.GONE);
				linearFinduciaryLoanInfo.setVisibility(View.VISIBLE);
				finduciaryLoanInfo.setText(getSpannableString(credit));
				isClickMyCredit();
			}
				break;

			case 2969: {
				JSONObject reObj = (JSONObject) result;

				String todayProfit = reObj.optString("todayProfit");
				financeProductsState = reObj.optString("customerStatus");

				financeProductsInfo.setVisibility(View.VISIBLE);

				// Status "1" with a non-empty todayProfit shows totalProfit, plus the maturity
				// date when there is one; any other case shows maxRate and hides the date.
				if ("1".equals(financeProductsState) && !"".equals(todayProfit)) {
					financeProductsInfo.setText(getSpannableString(reObj.optString("totalProfit")));

					String billsMaturityDate = reObj.optString("billsMaturityDate");
					if (billsMaturityDate != null && !"".equals(billsMaturityDate)) {
						financeProductsInfoDate.setVisibility(View.VISIBLE);
						financeProductsInfoDate.setText(getSpannableString(billsMaturityDate));
					} else {
						financeProductsInfoDate.setVisibility(View.GONE);
					}

				} else {
					financeProductsInfoDate.setVisibility(View.GONE);
					financeProductsInfo.setText(getSpannableString(reObj.optString("maxRate")));
				}
			}
				break;
			case 2974: {
				JSONObject data = (JSONObject) result;

				showLevel(data);
			}
				break;
			default:
				break;
			}
		} else {
			postResult(requestType, false);
			switch (requestType) {
			case 2966: {
				// On failure the row is re-enabled only if the add prompt from an earlier success
				// is still visible.
				if (myCreditSesameadd.getVisibility() == View.VISIBLE) {
					myCreditSesame.setEnabled(true);
				} else {
					myCreditSesame.setEnabled(false);
				}

				if (errorMsg != null && !"".equals(errorMsg)) {
					Toast.makeText(mActivity, errorMsg, Toast.LENGTH_LONG).show();
				}
			}
				break;
			case 2967: {
				finduciaryLoanAssess.setVisibility(View.GONE);
				linearFinduciaryLoanInfo.setVisibility(View.VISIBLE);
				finduciaryLoanInfo.setText("");
				isClickMyCredit();
			}
				break;

			case 2969: {
				financeProductsInfoDate.setVisibility(View.GONE);
				financeProductsInfo.setVisibility(View.GONE);
			}
				break;
			case 2974: {
				imgJifenLevel.setVisibility(View.GONE);
			}
				break;
			default:
				break;
			}
		}
	}

	private void sendQueryMyCredit() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("idNumber", IpApplication.getInstance().getIdNumber());
		http.sendRequest(2967, params, false);
	}

	private void sendQueryJptInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("idNumber", IpApplication.getInstance().getIdNumber());
		http.sendRequest(2969, params, false);
	}

	/**
	 * A new tip window is created only when none is showing; it is centered on the activity's
	 * R.id.main view.
	 */
	private void showTipWindow(String strTip) {
		if (tipWindow == null || !tipWindow.isShowing()) {
			tipWindow = PopupHelper.getInstance().showUnionTip(mActivity, strTip);
			tipWindow.showAtLocation((View) mActivity.findViewById(R.id.main), Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * Visitor layout of the loan row: hides its data and assess text, shows the arrow and removes
	 * the spacer. It returns early if any of these views is not bound yet.
	 */
	private void showVistorUnLogin() {
		if (finduciaryLoanAssess == null || linearFinduciaryLoanInfo == null || my_FinduciaryLoan_arrow == null
				|| linearSpace == null) {
			return;
		}
		try {
			finduciaryLoanAssess.setVisibility(View.GONE);
			linearFinduciaryLoanInfo.setVisibility(View.GONE);
			my_FinduciaryLoan_arrow.setVisibility(View.VISIBLE);
			linearSpace.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces "####" in tip with value and colors value with the accent. Example: tip "Score
	 * ####pts" and value "12" give "Score 12pts", colored gray 0–6, accent 6–8, gray 8–11. A null
	 * tip or value returns null.
	 */
	private SpannableString getSpannableString(String tip, String value) {
		SpannableString sb = null;
		if (tip == null || value == null) {

		} else {

			String split[] = tip.split("####");
			sb = new SpannableString(tip.replaceAll("####", value));
			try {
				sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.my_gray)), 0, split[0].length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				sb.setSpan(
						new ForegroundColorSpan(
								getResources().getColor(com.ixlavik.zxing.client.android.R.color.mecolor)),
						split[0].length(), split[0].length() + value.length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.my_gray)),
						split[0].length() + value.length(), sb.length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return sb;
	}

	/**
	 * Removes "##" markers and colors the text between the first pair. "Rate ##5%## yearly"
	 * becomes "Rate 5% yearly", colored gray 0–5, accent 5–7, gray 7–14. Without a marker,
	 * split[1] throws and is caught, leaving only the first gray span.
	 */
	private SpannableString getSpannableString(String tip) {
		SpannableString sb = null;
		if (tip == null) {

		} else {

			String split[] = tip.split("##");
			sb = new SpannableString(tip.replaceAll("##", ""));
			try {
				sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.my_gray)), 0, split[0].length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				sb.setSpan(
						new ForegroundColorSpan(
								getResources().getColor(com.ixlavik.zxing.client.android.R.color.mecolor)),
						split[0].length(), split[0].length() + split[1].length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.my_gray)),
						split[0].length() + split[1].length(), sb.length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb;
	}

	// 是否显示信用档案点击事件
	private void isClickMyCredit() {
		// The loan row is clickable, with its arrow shown, only when the "jia_xydk" module exists
		// and has a non-empty URL; otherwise the spacer takes the arrow's place.
		CityModuleEntity tempEntity = IpApplication.getInstance().getModule("jia_xydk");
		if (tempEntity == null) {
			relateFinduciaryLoan.setEnabled(false);
			my_FinduciaryLoan_arrow.setVisibility(View.GONE);
			linearSpace.setVisibility(View.VISIBLE);

		} else {
			String moduleurl = tempEntity.getMOUDLEURL();
			if (moduleurl == null || "".equals(moduleurl)) {
				relateFinduciaryLoan.setEnabled(false);
				my_FinduciaryLoan_arrow.setVisibility(View.GONE);
				linearSpace.setVisibility(View.VISIBLE);
			} else {
				relateFinduciaryLoan.setEnabled(true);
				my_FinduciaryLoan_arrow.setVisibility(View.VISIBLE);
				linearSpace.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Loads the "green_walker_bg" config image into the green-goal background when the value is
	 * non-empty; load errors leave the current image unchanged.
	 */
	private void showGreenScoreBj() {
		// 设置绿色背景
		if (IpApplication.configMap != null && IpApplication.configMap.containsKey("green_walker_bg")) {
			if (IpApplication.configMap != null
					&& IpApplication.configMap.get("green_walker_bg").getValue() != null
					&& !"".equals(IpApplication.configMap.get("green_walker_bg").getValue())) {
				String imgBjUrl = IpApplication.configMap.get("green_walker_bg").getValue();
				ImageLoader imageLoader = new ImageLoader(requestQueue, CacheManager.getBitmapCacheInstance());
				imageLoader.get(ServerConfig.PIC_SERVER_URL + imgBjUrl, new ImageListener() {

					public void onErrorResponse(VolleyError arg0) {
					}

					public void onResponse(ImageContainer response, boolean arg1) {

						Bitmap bitmap = response.getBitmap();
						if (mActivity != null && !mActivity.isFinishing() && !isDestory) {

							if (response.getBitmap() != null && bitmap != null) {
								imgGreenScoreBj.setImageBitmap(bitmap);
							}
						}

					}
				});
			}
		}
	}
}
