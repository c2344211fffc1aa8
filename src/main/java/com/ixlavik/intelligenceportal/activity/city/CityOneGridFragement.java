/*
 * Shows the city channel screen: a weather bar, an optional search bar, and a draggable grid of
 * module icons, each of which opens a screen, a web page or a plugin. The grid comes from
 * CityMainProvider and is redrawn whenever SyncManager posts a module change on the EventBus or a
 * 2623 response arrives, and the weather bar is redrawn from SyncManager's cached weather. A grid
 * tap goes through openModule, which either acts at once or registers verifyHandlerCity and starts
 * verification with the icon's drawable id; that handler later switches on the same id to launch
 * the target. Dragging an icon reorders listCity in place, and setNewList sends the new order to
 * the server as request 2939. The real-name state read from IpApplication decides whether
 * dragging, the add-module tile, the log-out button and several modules are available.
 */
package com.ixlavik.intelligenceportal.activity.city;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.BaseFragment;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.adapter2.CityMainGridAdapter;
import com.ixlavik.intelligenceportal.activity.MainActivity;
import com.ixlavik.intelligenceportal.activity.city.blood.BloodRecordMainActivity;
import com.ixlavik.intelligenceportal.activity.city.citymedicine.MedicineMainActivity;
import com.ixlavik.intelligenceportal.activity.city.docreport.DocReportMainActivity;
import com.ixlavik.intelligenceportal.activity.city.docreport.DocReportTipActivity;
import com.ixlavik.intelligenceportal.activity.city.flight.FlightMainActivity;
import com.ixlavik.intelligenceportal.activity.city.newgynj.GynjTabActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationConfirmActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationWaitingActivity;
import com.ixlavik.intelligenceportal.activity.city.weather.WeatherActivity;
import com.ixlavik.intelligenceportal.activity.family.HelpActivity;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.ixlavik.intelligenceportal.activity.pronunciation.WebActivity;
import com.ixlavik.intelligenceportal.activity.setting.news.SettingMainActivity;
import com.ixlavik.intelligenceportal.activity.sharebottom.ShareBottom;
import com.ixlavik.intelligenceportal.activity.tool.swipe.SwipeMainActivity;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.model.WeatherIndexEntity;
import com.ixlavik.intelligenceportal.model.city.CityMainName;
import com.ixlavik.intelligenceportal.model.city.config.Config;
import com.ixlavik.intelligenceportal.model.city.config.ConfigList;
import com.ixlavik.intelligenceportal.model.city.module.CityModuleEntity;
import com.ixlavik.intelligenceportal.model.city.module.CityModuleList;
import com.ixlavik.intelligenceportal.model.city.plug.PlugVersion;
import com.ixlavik.intelligenceportal.model.city.plug.PlugVersionList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.net.SearchWordFetcher;
import com.ixlavik.intelligenceportal.utils.CrashLogger;
import com.ixlavik.intelligenceportal.utils.LogUtil;
import com.ixlavik.intelligenceportal.utils.SettingsPrefs;
import com.ixlavik.intelligenceportal.utils.VerifyLauncher;
import com.ixlavik.intelligenceportal.utils.WeatherUtils;
import com.ixlavik.intelligenceportal.utils.city.CityMainProvider;
import com.ixlavik.intelligenceportal.utils.event.SyncManager;
import com.ixlavik.intelligenceportal.utils.link.UrlConfirmDialog;
import com.ixlavik.intelligenceportal.utils.plug.PlugVersionCache;
import com.ixlavik.intelligenceportal.utils.plug.PluginLauncher;
import com.ixlavik.intelligenceportal.view.RefreshableScrollContent;
import com.ixlavik.intelligenceportal.view.city.DragGridView;
import com.ixlavik.intelligenceportal.view.city.DragScrollView;
import com.ixlavik.intelligenceportal_gaochun.R;
import com.ixlavik.zxing.client.android.CaptureActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click listener for the weather bar, the settings button and the scanner
 * button, and as the item listener for the module grid.
 */
public class CityOneGridFragement extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Set to the most recently created fragment in onCreate and handed out by getInstance; it is a
	 * static field, so it outlives each view.
	 */
	private static CityOneGridFragement instance;
	private PopupWindow serviceTipWindow;
	private WeatherIndexEntity indexWeather;
	private TextView city_date;
	private TextView city_week;
	private TextView city_daytemper;
	private TextView city_nighttemper;
	private TextView city_weather_str;
	private TextView city_pm_data;
	private ImageView weather_img;
	private TextView wuran_chengdu;
	private TextView mTextView;
	private TextView textUnlogin;
	private ImageButton btnScanner;
	private RelativeLayout city_weather_bar;

	private LinearLayout linearChinaso;
	private ImageView imgChinasoSearch;
	EditText editChinaso;
	/**
	 * Search keyword sent with the search bar; it is filled by chinasoHandler with the server's
	 * suggested word and replaced by whatever the user typed when the field is not empty.
	 */
	String chinasoInputKey = "";
	private SearchWordFetcher httpChainsoKey;

	private ImageButton butSet;
	private ImageButton butLeft;
	private View wholeView;

	private TextView update_time;

	/**
	 * Holds a single map built by addWeather from the vp_list string array, keyed by zero-padded
	 * positions.
	 */
	private LinkedList<Map<String, String>> weatherList;

	private HttpRequestManager manger;

	Activity mActivity;

	BaseActivity baseActivity;

	PluginLauncher installPlugUtil;

	private Resources resource;

	private DragScrollView scroll;

	DragGridView gridcity;

	/**
	 * The list shown by the grid; showGrid points it at the provider's list object itself, not a
	 * copy, so the drag handlers reorder that same list.
	 */
	List<CityMainName> listCity;
	CityMainGridAdapter adapterCity;

	private RefreshableScrollContent refreshableScrollContent;

	/**
	 * Opens the module whose icon id arrives after verification.
	 */
	private Handler verifyHandlerCity = new Handler() {
		public void handleMessage(Message msg) {
			IpApplication.getInstance().setVERIFY_BLNSHOWGRID(true);
			// msg.what carries the drawable id of the tapped icon; these ids match the ones
			// openModule passes to startVerifyWithId after registering this handler with the
			// application, so each case here finishes the launch that openModule only started.
			switch (msg.what) {
			case R.drawable.city_qasx:
				// Real-name state "2" blocks this module with a login-or-register toast; any other
				// state launches the plugin activity by class and package name.
				if ("2".equals(IpApplication.getInstance().getRealNameState())) {
					Toast.makeText(getActivity(), "请先登录或者注册", Toast.LENGTH_SHORT).show();
				} else {

					PluginLauncher.launchPluginActivity(installPlugUtil, getActivity(), getFragmentManager(),
							"Bodybuilding", "com.ixlavik.bodybuilding.activity.login.IntentActivity",
							"com.ixlavik.bodybuilding");
				}
				logUse("yogqasx");

				break;
			case R.drawable.city_qact:
				installPlugUtil.launchPlugin(installPlugUtil, getActivity(), getFragmentManager(),
						"YOG3DNavi_Android_Plugin", "ypd", "com.th.YOG3DNavi_Plugin", "com.th.YOG3DNavi_Plugin");
				logUse("yogcgdh");

				break;
			case R.drawable.city_cgjk:
				// If the "sm" plugin is not installed, a help page for module id 50 is opened
				// instead of the plugin.
				if (PluginLauncher.isPluginInstalled("sm", PluginLauncher.siteMonitorPackage)) {
					installPlugUtil.launchPlugin(installPlugUtil, getActivity(), getFragmentManager(),
							"SiteMonitor", "sm", "com.cstor.test.MainActivity", PluginLauncher.siteMonitorPackage);
				} else {

					Intent bmtsIntent = new Intent(getActivity(), SiteMonitorHelpActivity.class);
					bmtsIntent.putExtra("moduleid", "50");
					bmtsIntent.putExtra("title", "主干道监控");

					startActivity(bmtsIntent);

				}
				logUse("yogcgjk");

				break;
			case R.drawable.city_gtjz:
				logUse("yoggtjz");

				break;

			case R.drawable.city_main_3dnavigation:
				installPlugUtil.launchPlugin(installPlugUtil, getActivity(), getFragmentManager(),
						"Portal3dNav_Apkplug", "pd", "com.softwareexpo3d", "com.softwareexpo3d");
				logUse("cs3ddh");
				break;
			case R.drawable.city_main_subway:
				logUse("csdt");

				break;
			case R.drawable.city_main_identitycard:
				startActivity(new Intent(mActivity, IdQueryActivity.class));
				logUse("cssfzcx");
				break;
			case R.drawable.city_main_telephone:
				logUse("csbmrx");

				break;
			case R.drawable.city_main_hotconcern:
				logUse("csrdgz");

				break;
			case R.drawable.city_main_trainsearch:
				logUse("cshc");

				break;
			case R.drawable.city_main_docreport:
				// The setting "isNext" chooses between the tip screen and the main report screen:
				// when it is empty it is first stored as "0" and the tip is shown, "0" also shows
				// the tip, and any other value goes straight to DocReportMainActivity.
				String isNext = (String) SettingsPrefs.getSetting(mActivity, "String", "isNext");
				if (TextUtils.isEmpty(isNext)) {
					SettingsPrefs.putSetting(mActivity, "isNext", (Object) "0");
					startActivity(new Intent(mActivity, DocReportTipActivity.class));
				} else {
					if ("0".equals(isNext)) {
						startActivity(new Intent(mActivity, DocReportTipActivity.class));
					} else {
						startActivity(new Intent(mActivity, DocReportMainActivity.class));
					}
				}
				logUse("csxjbg");

				break;
			case R.drawable.city_gynj:
				startActivity(new Intent(getActivity(), GynjTabActivity.class));
				logUse("csgynj");

				break;
			case R.drawable.city_main_plantsearch:
				startActivity(new Intent(mActivity, FlightMainActivity.class));
				logUse("cshbcx");

				break;
			case R.drawable.city_main_emergency:
				startActivity(new Intent(mActivity, EmergencyTreatmentActivity.class));
				logUse("cs120");

				break;
			case R.drawable.city_iytx:
				installPlugUtil.launchPlugin(installPlugUtil, getActivity(), getFragmentManager(), "NJL", "njl",
						"com.jshx.mynj", "com.jshx.mynj");
				logUse("csiytx");

				break;
			case R.drawable.city_main_bicycle:
				startActivity(new Intent(mActivity, CityPublicBikeActivity.class));
				logUse("cszxc");

				break;
			case R.drawable.city_main_societyensure:
				startActivity(new Intent(mActivity, MedicineMainActivity.class));
				logUse("csybyp");
				break;
			case R.drawable.bian_tip:
				logUse("csbmts");
				break;
			case R.drawable.blood_record_btn:
				startActivity(new Intent(mActivity, BloodRecordMainActivity.class));
				logUse("csxxue");
				break;
			case R.drawable.city_shua:
				Intent intent = new Intent(baseActivity, SwipeMainActivity.class);
				startActivity(intent);
				logUse("gjsha");
				break;

			// Request code 0 here is the one onActivityResult treats as a scan result and passes
			// to UrlConfirmDialog.
			case R.drawable.city_scanner:
				UserPrefs.leavingForOtherApp = true;
				intent = new Intent(baseActivity, CaptureActivity.class);
				intent.putExtra("title", "扫一扫");
				intent.putExtra("description", "将二维码放框内，即可自动扫描");
				intent.putExtra("textcolor",
						getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_new_tool));
				startActivityForResult(intent, 0);
				logUse("gjshao");
				break;

			case R.drawable.city_main_road: /* 实时路况 */
				intent = new Intent();
				// The component is given by class name with this fragment's activity as the
				// package context, so the named class must be resolvable inside this application;
				// the user id and the stored verifyToken go with it as extras.
				intent.setComponent(new ComponentName(getActivity(), "com.dalravia.fangxun.MainActivity"));
				// userId – 用户ID,token – 校验符
				intent.putExtra("userId", IpApplication.getInstance().getUserId_2());
				intent.putExtra("token", IpApplication.getInstance().getSPData("verifyToken"));
				startActivity(intent);

				logUse("cssslk");
				break;
			case R.drawable.city_trafficsearch: /* 城市公交查询 */
				intent = new Intent();
				intent.setComponent(new ComponentName(getActivity(),
						"com.dorvilix.traffic.app.activity.TrafficSearchActivity"));
				// userId – 用户ID,userName – 用户姓名,serialNo – 手机号,token –校验符

				intent.putExtra("userId", IpApplication.getInstance().getUserId_2());
				intent.putExtra("userName", IpApplication.getInstance().getUserName());
				intent.putExtra("serialNo", IpApplication.getInstance().getTelPhone());
				intent.putExtra("token", IpApplication.getInstance().getSPData("verifyToken"));
				startActivity(intent);

				logUse("cs_gjcx");
				break;
			case R.drawable.cloudcab:
				// Nothing is launched here: only when the real-name state is not "0" is a
				// login-or-register toast shown, and the use is logged either way.
				if (!"0".equals(IpApplication.getInstance().getRealNameState())) {
					Toast.makeText(mActivity, "请先登录或者注册", Toast.LENGTH_LONG).show();
				}
				logUse("csyg");
				break;
			case R.drawable.reservation: /* 预约挂号 */
				// With real-name state "0", the booking flow needs config "is_yygh_ok" equal to
				// "1" and a "yygh_alert_content" entry to reach the confirm screen with that text
				// as "alertmsg"; missing either one falls back to the waiting screen. Other states
				// get the help page for module 28, titled from module "yyghnew" when it is known.
				if ("0".equals(IpApplication.getInstance().getRealNameState())) {
					if (IpApplication.configMap.containsKey("is_yygh_ok")
							&& "1".equals(IpApplication.configMap.get("is_yygh_ok").getValue())) {
						if (IpApplication.configMap.containsKey("yygh_alert_content")) {
							String alertMsgStr = IpApplication.configMap.get("yygh_alert_content").getValue();
							intent = new Intent(getActivity(), ReservationConfirmActivity.class);
							intent.putExtra("alertmsg", alertMsgStr);
							startActivity(intent);
						} else {
							startActivity(new Intent(mActivity, ReservationWaitingActivity.class));
						}
					} else {
						startActivity(new Intent(mActivity, ReservationWaitingActivity.class));
					}
				} else {
					intent = new Intent(getActivity(), HelpActivity.class);
					String title2 = "预约挂号";
					if (IpApplication.moduleMap.containsKey("yyghnew")) {
						CityModuleEntity cityMod = IpApplication.moduleMap.get("yyghnew");
						title2 = cityMod.getVALUE();
					}
					intent.putExtra("moduleid", "28");
					intent.putExtra("title", title2);
					startActivity(intent);
				}
				logUse("csyxgh");
				break;
			case R.drawable.city_webdefault: /* 网页模块 */

				// objVerify is the grid view holder that openModule saved before starting
				// verification, so the URL, title and key come from the tapped tile; if no holder
				// was saved this case does nothing.
				if (objVerify != null) {
					CityMainName modTmp = ((CityMainGridAdapter.CityMainGridViewHolder) objVerify).getCityItem();
					String strKey = modTmp.getKey();
					String strUrl = modTmp.getMoudleUrl();
					String strTitle = modTmp.getName();
					Intent intentWeb = new Intent(getActivity(), MoudleWebActivity.class);
					intentWeb.putExtra("url", strUrl);
					intentWeb.putExtra("title", strTitle);
					intentWeb.putExtra("key", strKey);
					startActivity(intentWeb);
					logUse(strKey);
					VerifyLauncher.create(mActivity).startVerify(modTmp.getKey());

				}
				break;

			case R.drawable.same_name_icon:
				startActivity(new Intent(mActivity, QuerySameNameActivity.class));
				logUse("cstmcx");

				break;
			case R.drawable.city_bmtsweb:
				String urlstr = "", titlestr = "";
				Intent bmtsIntent = new Intent(getActivity(), NJZXWebActivity.class);
				// The URL comes from config key "bmts_url" and stays an empty string when that key
				// is absent.
				if (IpApplication.getInstance().configMap.containsKey("bmts_url"))
					urlstr = IpApplication.getInstance().configMap.get("bmts_url").getValue();
				titlestr = "南京资讯";
				bmtsIntent.putExtra("url", urlstr);
				bmtsIntent.putExtra("title", titlestr);

				startActivity(bmtsIntent);

				logUse("csbmtsweb");
				break;
			case R.drawable.school_search:
				logUse("csxqcx");
				break;

			default:
				break;
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity is cached here and cast to BaseActivity, so this fragment may only be
		// attached to a BaseActivity; both references are used later by click handlers and request
		// managers.
		setHasOptionsMenu(true);
		mActivity = getActivity();

		baseActivity = (BaseActivity) mActivity;

		instance = this;
	}

	Object objVerify;

	private int[] requests = new int[] { 512 };

	private HashMap<Integer, Boolean> results = new HashMap<Integer, Boolean>();

	/**
	 * weather changed
	 * 
	 * @param event
	 */
	public void onEventMainThread(SyncManager.WeatherHolder.WeatherChangedEvent event) {
		System.out.println("--event-weatherchanged--");
		indexWeather = SyncManager.getInstance().getWeatherState().getWeather();
		showWeather(indexWeather);
	}

	/**
	 * module list changed
	 * 
	 * @param event
	 */
	public void onEventMainThread(SyncManager.ModuleHolder.ModuleChangedEvent event) {
		System.out.println("--event-modulelistchanged--");
		// The grid is rebuilt only while the fragment is attached, because showGrid uses
		// getActivity for the provider and the adapter.
		if (isAdded()) {
			showGrid();
		}
	}

	/**
	 * config changed
	 * 
	 * @param event
	 */
	public void onEventMainThread(SyncManager.ConfigHolder.ConfigChangedEvent event) {
		System.out.println("--event-sysconfigchanged--");
	}

	/**
	 * Fills every weather view from one entity; a null entity leaves the bar as it was, and any
	 * exception while formatting is logged through CrashLogger without the remaining fields being
	 * set.
	 */
	private void showWeather(WeatherIndexEntity indexWeather) {
		if (indexWeather != null) {
			try {
				city_weather_bar.setClickable(false);
				city_weather_bar.setVisibility(View.VISIBLE);
				city_weather_str.setText(WeatherUtils.getInstance().getWeatherText(indexWeather.getCode() + ""));
				// getNonliAndWeek returns a list in which index 2 holds the date text and index 1
				// the weekday text, so it needs at least three entries.
				List<String> gongliDate = WeatherActivity.getNonliAndWeek(indexWeather.getWdate() + "", false);
				city_date.setText(gongliDate.get(2) + "");
				city_week.setText(gongliDate.get(1) + "");
				WeatherUtils.getInstance();
				// weather code to icon resource
				String weatherCode = indexWeather.getCode() + "";
				// The weather code string is used directly as the key, so code "d01" shows d01_m
				// and "n53" shows n53_m; any code not in this table, including a null code that
				// becomes "null", shows unknow_weather_m.
				Map<String, Integer> iconMap = new HashMap<String, Integer>();
				iconMap.put("d00", R.drawable.d00_m);
				iconMap.put("d01", R.drawable.d01_m);
				iconMap.put("d02", R.drawable.d02_m);
				iconMap.put("d03", R.drawable.d03_m);
				iconMap.put("d04", R.drawable.d04_m);
				iconMap.put("d05", R.drawable.d05_m);
				iconMap.put("d06", R.drawable.d06_m);
				iconMap.put("d07", R.drawable.d07_m);
				iconMap.put("d08", R.drawable.d08_m);
				iconMap.put("d09", R.drawable.d09_m);
				iconMap.put("d10", R.drawable.d10_m);
				iconMap.put("d11", R.drawable.d11_m);
				iconMap.put("d12", R.drawable.d12_m);
				iconMap.put("d13", R.drawable.d13_m);
				iconMap.put("d14", R.drawable.d14_m);
				iconMap.put("d15", R.drawable.d15_m);
				iconMap.put("d16", R.drawable.d16_m);
				iconMap.put("d17", R.drawable.d17_m);
				iconMap.put("d18", R.drawable.d18_m);
				iconMap.put("d19", R.drawable.d19_m);
				iconMap.put("d20", R.drawable.d20_m);
				iconMap.put("d21", R.drawable.d21_m);
				iconMap.put("d22", R.drawable.d22_m);
				iconMap.put("d23", R.drawable.d23_m);
				iconMap.put("d24", R.drawable.d24_m);
				iconMap.put("d25", R.drawable.d25_m);
				iconMap.put("d26", R.drawable.d26_m);
				iconMap.put("d27", R.drawable.d27_m);
				iconMap.put("d28", R.drawable.d28_m);
				iconMap.put("d29", R.drawable.d29_m);
				iconMap.put("d30", R.drawable.d30_m);
				iconMap.put("d31", R.drawable.d31_m);
				iconMap.put("d32", R.drawable.d32_m);
				iconMap.put("d33", R.drawable.d33_m);
				iconMap.put("d53", R.drawable.d53_m);
				iconMap.put("n00", R.drawable.n00_m);
				iconMap.put("n01", R.drawable.n01_m);
				iconMap.put("n02", R.drawable.n02_m);
				iconMap.put("n03", R.drawable.n03_m);
				iconMap.put("n04", R.drawable.n04_m);
				iconMap.put("n05", R.drawable.n05_m);
				iconMap.put("n06", R.drawable.n06_m);
				iconMap.put("n07", R.drawable.n07_m);
				iconMap.put("n08", R.drawable.n08_m);
				iconMap.put("n09", R.drawable.n09_m);
				iconMap.put("n10", R.drawable.n10_m);
				iconMap.put("n11", R.drawable.n11_m);
				iconMap.put("n12", R.drawable.n12_m);
				iconMap.put("n13", R.drawable.n13_m);
				iconMap.put("n14", R.drawable.n14_m);
				iconMap.put("n15", R.drawable.n15_m);
				iconMap.put("n16", R.drawable.n16_m);
				iconMap.put("n17", R.drawable.n17_m);
				iconMap.put("n18", R.drawable.n18_m);
				iconMap.put("n19", R.drawable.n19_m);
				iconMap.put("n20", R.drawable.n20_m);
				iconMap.put("n21", R.drawable.n21_m);
				iconMap.put("n22", R.drawable.n22_m);
				iconMap.put("n23", R.drawable.n23_m);
				iconMap.put("n24", R.drawable.n24_m);
				iconMap.put("n25", R.drawable.n25_m);
				iconMap.put("n26", R.drawable.n26_m);
				iconMap.put("n27", R.drawable.n27_m);
				iconMap.put("n28", R.drawable.n28_m);
				iconMap.put("n29", R.drawable.n29_m);
				iconMap.put("n30", R.drawable.n30_m);
				iconMap.put("n31", R.drawable.n31_m);
				iconMap.put("n32", R.drawable.n32_m);
				iconMap.put("n33", R.drawable.n33_m);
				iconMap.put("n53", R.drawable.n53_m);
				weather_img.setImageResource(iconMap.containsKey(weatherCode) ? iconMap.get(weatherCode).intValue()
						: R.drawable.unknow_weather_m);
				city_pm_data.setText(indexWeather.getAqi() + "");
				wuran_chengdu.setText(indexWeather.getAqiStr() + "");
				// The AQI value is parsed as an int to pick the text colour for both the number
				// and its description; a non-numeric value throws and lands in the catch below,
				// which skips the temperature fields.
				int aqi = Integer.parseInt(indexWeather.getAqi() + "");
				city_pm_data.setTextColor(getResources().getColor(WeatherUtils.getInstance().getAqiColor(aqi)));
				wuran_chengdu.setTextColor(getResources().getColor(WeatherUtils.getInstance().getAqiColor(aqi)));
				city_nighttemper.setText(indexWeather.getNightTemper() + "°C");

				city_daytemper.setText(indexWeather.getDayTemper() + "°C");
			} catch (Exception e) {
				CrashLogger.handleCrash(e, getActivity(), "weather data parseError");
			}

		}
	}

	public static CityOneGridFragement getInstance() {
		// Returns the instance stored by the last onCreate, or creates a fresh, unattached one
		// when none has been created yet.
		if (instance == null) {
			instance = new CityOneGridFragement();
		}
		return instance;
	}

	/**
	 * new instance
	 * 
	 * @param info
	 */
	public static CityOneGridFragement newInstance(String info) {
		// The info string is stored under argument key "values"; unlike getInstance, this does not
		// touch the static instance until the fragment's onCreate runs.
		CityOneGridFragement f = new CityOneGridFragement();
		// Supply index input as an argument.
		Bundle args = new Bundle();
		args.putString("values", info);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// With no container there is nothing to attach to, so no view is built and none of the
		// fields set in initView are created.
		if (container == null) {
			return null;
		} else {

			view = inflater.inflate(R.layout.city_one_grid_main, null);
			refreshableScrollContent = (RefreshableScrollContent) view.findViewById(R.id.refreshable_view);
			refreshableScrollContent.init();
			// Pull-to-refresh is switched off; the content is refreshed by events instead.
			refreshableScrollContent.setEnabled(false);
			initView(view);

			// initView must run before sendRequest because it creates the request manager; the 512
			// request asks for plugin versions, whose reply onPostHandle stores in
			// PlugVersionCache.
			installPlugUtil = new PluginLauncher(getActivity());
			Map<String, String> params = new HashMap<String, String>();
			params.put("versionPlug", "");
			manger.sendRequest(512, params, true);

			if (isAdded()) {
				showGrid();
			}

			System.out.println("--event-oncreateview--");

			// Paints the bar from weather already cached in SyncManager, so it is not blank until
			// the next change event.
			showWeather();

			// Kept for onResume, which looks up the share anchor inside this view.
			wholeView = view;
		}
		return view;
	}

	/**
	 * init view
	 * 
	 * @param view
	 */
	private void initView(View view) {
		// Responses to requests sent through this manager come back through mHandler and so reach
		// the onPostHandle overrides below.
		manger = new HttpRequestManager(mActivity.getApplicationContext(), mHandler, baseActivity);
		resource = getResources();
		gridcity = (DragGridView) view.findViewById(R.id.gridcity);

		// Only real-name state "0" may drag icons to reorder them; every other state gets a fixed
		// grid.
		if ("0".equals(IpApplication.getInstance().getRealNameState())) {
			gridcity.setDragEnabled(true);
		} else {
			gridcity.setDragEnabled(false);
		}

		gridcity.setOnItemChangeListener(new DragGridView.OnItemChangeListener() {
			/**
			 * Moves the dragged item from its old position to the new one.
			 * 
			 * @param oldPosition
			 * @param newPosition
			 */
			@Override
			public void onChange(int oldPosition, int newPosition) {
				// Positions at or past the list size are ignored, because the grid can report
				// cells with no list item. Moving from 1 to 3 in [A,B,C,D] swaps (1,2) and then
				// (2,3), giving [A,C,D,B], so B ends at index 3 and the items in between each
				// shift by one.
				if (oldPosition < listCity.size() && newPosition < listCity.size()) {
					gridcity.setSelector(R.drawable.transparent);
					CityMainName temp = listCity.get(oldPosition);

					if (oldPosition < newPosition) {
						for (int i = oldPosition; i < newPosition; i++) {
							Collections.swap(listCity, i, i + 1);
						}
					} else if (oldPosition > newPosition) {
						for (int i = oldPosition; i > newPosition; i--) {
							Collections.swap(listCity, i, i - 1);
						}
					}
					// After the swaps temp already sits at newPosition, so this write puts the
					// same item back in place.
					listCity.set(newPosition, temp);
					System.out.println("--onChanged----");

					// Any highlighted tile is cleared so the highlight does not stay on the cell
					// the dragged item left.
					adapterCity.setSelectedPosition(-1);
					adapterCity.notifyDataSetChanged();
				}
			}
		});
		gridcity.setOnDragFinishListener(new DragGridView.OnDragFinishListener() {
			/**
			 * Saves the new order when the drag changed it.
			 * 
			 * @param isChanged
			 */
			@Override
			public void onFinish(boolean isChanged) {
				// The new order is sent only when the drag actually moved an item, so a drag that
				// drops back in place costs no request.
				if (isChanged) {
					setNewList();
				}

			}
		});

		mTextView = (TextView) view.findViewById(R.id.text_title);
		mTextView.setText("城市频道");
		mTextView.setTextColor(resource.getColor(R.color.color_first_title));
		textUnlogin = (TextView) view.findViewById(R.id.text_unlogin);
		textUnlogin.setVisibility(View.GONE);

		city_date = (TextView) view.findViewById(R.id.city_date);
		city_week = (TextView) view.findViewById(R.id.city_week);
		city_daytemper = (TextView) view.findViewById(R.id.city_daytemper);
		city_nighttemper = (TextView) view.findViewById(R.id.city_nighttemper);
		city_weather_str = (TextView) view.findViewById(R.id.city_weather_str);

		city_pm_data = (TextView) view.findViewById(R.id.city_pm2_5_data);
		// Builds weatherList from the vp_list array before the remaining weather views are looked
		// up.
		addWeather(getResources().getStringArray(com.handmark.pulltorefresh.samples.R.array.vp_list));

		weather_img = (ImageView) view.findViewById(R.id.city_weather_icon);

		city_weather_bar = (RelativeLayout) view.findViewById(R.id.city_weather_bar);

		wuran_chengdu = (TextView) view.findViewById(R.id.pm_chengdu);

		btnScanner = (ImageButton) view.findViewById(R.id.image_qrcodescanner);

		btnScanner.setOnClickListener(this);
		city_weather_bar.setOnClickListener(this);

		// The bar is made non-clickable here and again in showWeather, so its click listener does
		// nothing until something makes it clickable.
		city_weather_bar.setClickable(false);

		butSet = (ImageButton) view.findViewById(R.id.btn_set);
		butLeft = (ImageButton) view.findViewById(R.id.btn_left);

		scroll = (DragScrollView) view.findViewById(R.id.scroll);
		gridcity.setScrollView(scroll);

		butLeft.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Log-out path: it finishes the host activity, stores loginout=1 in the "spName"
				// preferences, stops the XMPP service, closes the other activities except the
				// login one, and then opens LoginActivity.
				UserPrefs.testEnabled = false;

				baseActivity.finish();
				baseActivity.getSharedPreferences("spName", Context.MODE_PRIVATE).edit().putInt("loginout", 1).commit();

				IpApplication.getInstance().stopXmppService();
				IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());

				Intent i = new Intent(baseActivity, LoginActivity.class);
				startActivity(i);

			}
		});

		butSet.setOnClickListener(this);
		// The log-out button stays visible only for real-name state "2".
		if (!"2".equals(IpApplication.getInstance().getRealNameState())) {
			butLeft.setVisibility(View.GONE);
		}

		linearChinaso = (LinearLayout) view.findViewById(R.id.linearChinaso);
		editChinaso = (EditText) view.findViewById(R.id.editChinaso);
		imgChinasoSearch = (ImageView) view.findViewById(R.id.imgChinasoSearch);

	}

	@Override
	public void onStart() {
		// register this class for events
		EventBus.getDefault().register(this);

		// The fragment registers first so that it receives its own post; posting only when weather
		// is cached makes onEventMainThread repaint the bar on every start.
		if (SyncManager.getInstance().getWeatherState() != null) {
			EventBus.getDefault().post(new SyncManager.WeatherHolder.WeatherChangedEvent());
		}

		super.onStart();
	}

	@Override
	public void onStop() {
		// Unregistering here pairs with the register in onStart, so events stop while the fragment
		// is not visible.
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Clears the tile highlight left by the last tap, then fetches a fresh search keyword;
		// wholeView must be set, so this relies on onCreateView having built a view.
		resetIcon();
		sendChinasoKey();
		ShareBottom.getInstance(baseActivity).ShareApp(wholeView, "cs",
				wholeView.findViewById(com.galnovik.android.melridex.R.id.relate));
	}

	@Override
	public void refresh() {
		super.refresh();

	}

	@Override
	protected void onPostHandle(int msgid, Object obj, boolean isSuccess, int retCode) {
		super.onPostHandle(msgid, obj, isSuccess, retCode);

		// Failed responses are ignored here, so stored configuration, weather and plugin versions
		// keep their previous values.
		if (isSuccess) {

			switch (msgid) {
			case 308:
				ConfigList cl = (ConfigList) obj;

				// The config map is cleared and refilled only when the response has entries, so an
				// empty or missing list keeps the old configuration; duplicate keys keep the last
				// entry.
				if (cl.getAllConfig() != null && cl.getAllConfig().size() > 0) {
					IpApplication.getInstance().configMap.clear();
					int cfgsize = cl.getAllConfig().size();
					Config config;

					for (int k = 0; k < cfgsize; k++) {
						config = cl.getAllConfig().get(k);
						IpApplication.getInstance().configMap.put(config.getKey(), config);
					}
				}
				break;
			case 65539:
				indexWeather = (WeatherIndexEntity) obj;
				showWeather(indexWeather);
				break;

			// Each plugin version is cached under its versionPlug name, so a later entry with the
			// same name replaces the earlier one.
			case 512:
				LogUtil.debug("onPostHandle", String.valueOf(obj));
				PlugVersionList pli = (PlugVersionList) obj;
				List<PlugVersion> plugList = pli.getPlugList();
				int size = plugList.size();
				PlugVersion plug;
				for (int k = 0; k < size; k++) {
					plug = plugList.get(k);
					PlugVersionCache.versions.put(plug.getVersionPlug(), plug);
				}
				break;

			// Reply to the order saved by setNewList; the module list is queried again so that the
			// grid matches the server.
			case 2939:
				System.out.println("---DragGridView--changecallback--" + obj);
				SyncManager.getInstance().queryModuleList(false);
				break;

			default:

				break;
			}
		}
	}

	@Override
	protected void onPostHandle(int msgid, Object obj, boolean isSuccess, int retCode, String errMsg) {

		super.onPostHandle(msgid, obj, isSuccess, retCode, errMsg);

		// The popup dialog is closed for every response, successful or not, before the id is
		// checked.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}

		if (msgid == 2623) {
			if (isSuccess) {
				CityModuleList resultModule = (CityModuleList) obj;
				List<CityModuleEntity> moduleList = resultModule.getModuleList();
				// Entries are added or overwritten by key, never removed, so keys the server stops
				// sending stay in moduleMap while moduleList is replaced as a whole.
				for (int x = 0; x < moduleList.size(); x++) {
					IpApplication.getInstance().moduleMap.put(moduleList.get(x).getKEY(), moduleList.get(x));
				}

				IpApplication.getInstance().moduleList = moduleList;

				showGrid();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.city_weather_bar:
			startActivity(new Intent(mActivity, WeatherActivity.class));
			break;
		case R.id.btn_set:
			logUse("setting");
			startActivity(new Intent(mActivity, SettingMainActivity.class));
			break;

		case R.id.image_qrcodescanner:
			// The scanner button goes through MainActivity, not through the request code 0 path
			// used by the grid's scanner tile.
			MainActivity.getInstance().startQrCodeScan();

			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.gridcity:
			// Taps on cells past the end of listCity are ignored.
			if (position < listCity.size()) {
				gridcity.setSelector(R.drawable.selector_grid_item);
				int pic = listCity.get(position).getPicId();
				// For real-name state "0" the add-tile opens the module picker with request code
				// 2, whose OK result makes onActivityResult reload the module list.
				if ("0".equals(IpApplication.getInstance().getRealNameState()) && pic == R.drawable.city_drag_add) {
					startActivityForResult(new Intent(mActivity, CityDragItemActivity.class), 2);
				} else {
					adapterCity.setSelectedPosition(position);
					adapterCity.notifyDataSetChanged();
					// The view tag is the adapter's view holder, which openModule and
					// showGuidePage cast to CityMainGridViewHolder to read the tapped item.
					openModule(listCity.get(position).getPicId(), view.getTag());
				}
			}
			break;

		default:
			break;
		}

	}

	final void setNewList() {
		// Encodes the current order as key=index pairs, each ending with "|"; keys a, b, c give
		// "a=0|b=1|c=2|".
		StringBuffer newItems = new StringBuffer();
		int size = listCity.size();

		for (int i = 0; i < size; i++) {

			newItems.append(listCity.get(i).getKey()).append("=").append(i).append("|");
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", "MOUDLE_SORT");
		params.put("value", newItems.toString());

		Log.d("", "city new list=" + newItems.toString());

		// The order is saved under the fixed key "MOUDLE_SORT" with request id 2939, whose reply
		// is handled in onPostHandle.
		new HttpRequestManager(getActivity(), mHandler).sendEncryptedRequest(2939, params);
	}

	/**
	 * show guide page
	 * 
	 * @param objec
	 */
	private boolean showGuidePage(Object objec) {
		boolean flag = false;
		// Only for real-name state "2" does a module flagged as needing a guard open its help page
		// instead; returning true tells openModule to skip the launch.
		if ("2".equals(IpApplication.getInstance().getRealNameState())) {
			CityMainName modTmp = ((CityMainGridAdapter.CityMainGridViewHolder) objec).getCityItem();
			String fun = modTmp.getKey();
			CityModuleEntity mii = IpApplication.getInstance().getModule(fun);
			if (mii != null && mii.isNeedGuard()) {
				Intent intent = new Intent(getActivity(), HelpActivity.class);
				String title = mii.getVALUE();
				intent.putExtra("moduleid", mii.getMODULEID());
				intent.putExtra("title", title);
				startActivity(intent);
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * open module
	 * 
	 * @param pic
	 * @param objec
	 */
	private void openModule(int pic, Object objec) {
		// Most cases only start verification with the icon's drawable id; verifyHandlerCity then
		// performs the launch. Web pages for jpb and jsrc, the city_rbh plugin and the log-only
		// icons act directly here.
		if (!showGuidePage(objec)) {
			// The handler is registered before any verification starts, so the result can be
			// routed back to verifyHandlerCity.
			IpApplication.getInstance().setVerifyHandler(verifyHandlerCity);
			switch (pic) {
			case R.drawable.city_qasx:
				if ("2".equals(IpApplication.getInstance().getRealNameState())) {
					Toast.makeText(getActivity(), "请先登录或者注册", Toast.LENGTH_SHORT).show();
				} else {

					VerifyLauncher.create(mActivity).startVerifyWithId(false, "yogqasx", R.drawable.city_qasx);
				}
				logUse("yogqasx");
				break;
			case R.drawable.city_qact:

				VerifyLauncher.create(mActivity).startVerifyWithId(false, "yogcgdh", R.drawable.city_qact);

				break;
			case R.drawable.city_qagw:

				logUse("yogqagw");

				break;
			case R.drawable.city_gtjz:
				VerifyLauncher.create(mActivity).startVerifyWithId(false, "yoggtjz", R.drawable.city_gtjz);

				break;
			case R.drawable.city_jpb:

				Intent jpbIntent = new Intent(getActivity(), WebActivity.class);
				String url = "";
				String title = "";
				// An absent "jpburl" config leaves the URL as an empty string; the jsrc case below
				// works the same way with "jsrcurl".
				if (IpApplication.getInstance().configMap.containsKey("jpburl"))
					url = IpApplication.getInstance().configMap.get("jpburl").getValue();
				title = "奖牌榜";
				jpbIntent.putExtra("url", url);
				jpbIntent.putExtra("title", title);

				startActivity(jpbIntent);

				logUse("yogjpb");
				break;
			case R.drawable.city_jsrc:

				Intent jsrcIntent = new Intent(getActivity(), WebActivity.class);
				url = "";
				title = "";
				if (IpApplication.getInstance().configMap.containsKey("jsrcurl"))
					url = IpApplication.getInstance().configMap.get("jsrcurl").getValue();
				title = "竞赛日程";
				jsrcIntent.putExtra("url", url);
				jsrcIntent.putExtra("title", title);

				startActivity(jsrcIntent);

				logUse("yogjsrc");
				break;
			case R.drawable.city_cgjk:

				VerifyLauncher.create(mActivity).startVerifyWithId(false, "yogcgjk", R.drawable.city_cgjk);
				break;
			case R.drawable.city_webdefault: /* 网页模块 */

				if (objec != null) {
					// The holder is saved so the handler's city_webdefault case can read the URL
					// and title once verification finishes.
					this.objVerify = objec;
					CityMainName modTmp = ((CityMainGridAdapter.CityMainGridViewHolder) objec).getCityItem();
					VerifyLauncher.create(mActivity).startVerifyWithId(false, modTmp.getKey(),
							R.drawable.city_webdefault);
				}
				break;
			case R.drawable.city_main_3dnavigation:

				VerifyLauncher.create(mActivity).startVerifyWithId(false, "cs3ddh",
						R.drawable.city_main_3dnavigation);
				break;
			case R.drawable.city_rbh:
				installPlugUtil.launchPlugin(installPlugUtil, getActivity(), getFragmentManager(),
						"Portal3dNav_Apkplug", "pd", "com.softwareexpo3d", "com.softwareexpo3d");
				logUse("cs_rbh");
				break;
			case R.drawable.city_main_subway:
				VerifyLauncher.create(mActivity).startVerifyWithId(false, "csdt", R.drawable.city_main_subway);
				break;

			case R.drawable.city_mocinfo:
				// The configured URL is read into a local but nothing is opened; only the use is
				// logged.
				if (IpApplication.getInstance().configMap.containsKey("mocxxurl")) {
					String url1 = IpApplication.getInstance().configMap.get("mocxxurl").getValue();
				}
				logUse("yogmocxx");
				break;

			case R.drawable.city_main_identitycard:

				VerifyLauncher.create(mActivity).startVerifyWithId(false, "cssfzcx",
						R.drawable.city_main_identitycard);
				break;
			case R.drawable.city_main_telephone:

				VerifyLauncher.create(mActivity).startVerifyWithId(false, "csbmrx", R.drawable.city_main_telephone);

				break;
			case R.drawable.city_main_hotconcern:

				VerifyLauncher.create(mActivity).startVerifyWithId(false, "csrdgz",
						R.drawable.city_main_hotconcern);

				break;
			case R.drawable.city_main_trainsearch:

				VerifyLauncher.create(mActivity).startVerifyWithId(false, "cshc", R.drawable.city_main_trainsearch);

				break;
			case R.drawable.city_main_docreport:

				VerifyLauncher.create(mActivity).startVerifyWithId(false, "csxjbg", R.drawable.city_main_docreport);
				break;
			case R.drawable.city_gynj:

				VerifyLauncher.create(mActivity).startVerifyWithId(false, "csgynj", R.drawable.city_gynj);
				break;
			case R.drawable.city_main_plantsearch:

				VerifyLauncher.create(mActivity).startVerifyWithId(false, "cshbcx",
						R.drawable.city_main_plantsearch);
				break;
			case R.drawable.city_main_emergency:

				VerifyLauncher.create(mActivity).startVerifyWithId(false, "cs120", R.drawable.city_main_emergency);
				break;
			case R.drawable.city_iytx:

				VerifyLauncher.create(mActivity).startVerifyWithId(false, "csiytx", R.drawable.city_iytx);
				break;

			case R.drawable.city_main_bicycle:

				VerifyLauncher.create(mActivity).startVerifyWithId(false, "cszxc", R.drawable.city_main_bicycle);
				break;
			case R.drawable.city_main_societyensure:

				VerifyLauncher.create(mActivity).startVerifyWithId(false, "csybyp",
						R.drawable.city_main_societyensure);
				break;
			case R.drawable.bian_tip:

				VerifyLauncher.create(mActivity).startVerifyWithId(false, "csbmts", R.drawable.bian_tip);
				break;
			case R.drawable.blood_record_btn:

				VerifyLauncher.create(mActivity).startVerifyWithId(false, "csxxue", R.drawable.blood_record_btn);
				break;
			case R.drawable.city_shua:

				VerifyLauncher.create(mActivity).startVerifyWithId(false, "gjsha", R.drawable.city_shua);
				break;

			case R.drawable.city_scanner:
				VerifyLauncher.create(mActivity).startVerifyWithId(false, "gjshao", R.drawable.city_scanner);
				break;
			case R.drawable.city_main_road: /* 实时路况 */
				VerifyLauncher.create(mActivity).startVerifyWithId(false, "cssslk", R.drawable.city_main_road);
				break;
			case R.drawable.city_trafficsearch: /* 城市公交查询 */
				VerifyLauncher.create(mActivity).startVerifyWithId(false, "cs_gjcx", R.drawable.city_trafficsearch);
				break;
			case R.drawable.cloudcab:
				// Unlike the other modules, this one calls startVerify without an icon id for
				// real-name state "0", and shows a login-or-register toast otherwise.
				if ("0".equals(IpApplication.getInstance().getRealNameState())) {
					VerifyLauncher.create(mActivity).startVerify("csyg");
				} else {
					Toast.makeText(mActivity, "请先登录或者注册", Toast.LENGTH_LONG).show();
				}
				logUse("csyg");
				break;
			case R.drawable.reservation: /* 预约挂号 */
				// State "0" verifies under key "yyghnew" and the handler picks the booking screen;
				// other states see the help page for module 28 at once, titled from module
				// "yyghnew" when present.
				if ("0".equals(IpApplication.getInstance().getRealNameState())) {
					VerifyLauncher.create(mActivity).startVerifyWithId(false, "yyghnew", R.drawable.reservation);
				} else {
					Intent intent = new Intent(getActivity(), HelpActivity.class);
					String title2 = "预约挂号";
					if (IpApplication.moduleMap.containsKey("yyghnew")) {
						CityModuleEntity cityMod = IpApplication.moduleMap.get("yyghnew");
						title2 = cityMod.getVALUE();
					}
					intent.putExtra("moduleid", "28");
					intent.putExtra("title", title2);
					startActivity(intent);
				}
				logUse("csyxgh");
				break;
			case R.drawable.same_name_icon:
				VerifyLauncher.create(mActivity).startVerifyWithId(false, "cstmcx", R.drawable.same_name_icon);
				break;
			case R.drawable.city_bmtsweb:
				VerifyLauncher.create(mActivity).startVerifyWithId(false, "csbmtsweb", R.drawable.city_bmtsweb);
				break;
			case R.drawable.school_search:
				VerifyLauncher.create(mActivity).startVerifyWithId(false, "csxqcx", R.drawable.school_search);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Builds one map from the string array, where item i (counting from 1) gets key "000"+i up to
	 * 9 and "00"+i from 10, e.g. "0001" and "0010"; from 100 on the key grows to five characters,
	 * such as "00100". j always equals i, so entry i takes vp_list[i-1].
	 */
	private void addWeather(String[] vp_list) {
		weatherList = new LinkedList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		int j = 1;
		String prefix = "000";
		for (int i = 1; i < vp_list.length + 1; i++) {
			if (10 == i) {
				prefix = "00";
			}
			map.put(prefix + i, vp_list[j - 1]);
			j++;
		}
		weatherList.add(map);
	}

	/**
	 * Sets the grid's height to the sum of the measured heights of the first row-count adapter
	 * items, taking one item's height as one row's height; measure(0, 0) asks each item for its
	 * unconstrained size.
	 */
	private void setGridViewHeight(GridView gridView, BaseAdapter ba, int row) {
		int totalHeight = 0;
		for (int i = 0, len = row; i < len; i++) {
			View listItem = ba.getView(i, null, gridView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();

		}

		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;

		gridView.setLayoutParams(params);

	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Cancelled results are ignored for both request codes.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				// plain-text scan result
				String scannedResult = intent.getStringExtra("result");
				UrlConfirmDialog urlDlg = new UrlConfirmDialog(getActivity());
				urlDlg.showUrlConfirm(scannedResult);

				break;

			// Code 2 comes back from the module picker; request 2623 reloads the module list, and
			// its reply rebuilds the grid through the five-argument onPostHandle.
			case 2:
				Map<String, String> params1 = new HashMap<String, String>();

				manger.postRequest(2623, params1, 2);

				break;

			default:
				break;
			}
		}
	}

	/**
	 * Does nothing when SyncManager has no weather state or no weather entity yet.
	 */
	private void showWeather() {
		if (SyncManager.getInstance().getWeatherState() != null) {
			WeatherIndexEntity entity = SyncManager.getInstance().getWeatherState().getWeather();
			if (entity != null) {
				showWeather(entity);
			}
		}
	}

	/**
	 * Does nothing until initView has found the grid, which lets the change event arrive safely
	 * before the view exists.
	 */
	private void showGrid() {
		if (gridcity != null) {
			CityMainProvider provider = CityMainProvider.getInstance();
			List<CityMainName> allModules = provider.getCityMainNames(getActivity());

			List<CityMainName> dataList = new ArrayList<CityMainName>();
			dataList = allModules;
			listCity = dataList;

			if (adapterCity == null) {
				// The adapter is created and attached once; later calls hand it the new list and
				// redraw, so the item listener is also set only once.
				adapterCity = new CityMainGridAdapter(mActivity, listCity);
				gridcity.setAdapter(adapterCity);
				gridcity.setOnItemClickListener(this);
			} else {
				adapterCity.setCityList(listCity);
				adapterCity.notifyDataSetChanged();
			}
			// Rows are the item count divided by four, rounded up: 10 items give 2 full rows plus
			// 1 partial row, so 3 rows, and 0 items give 0 rows and a zero-height grid.
			int citySize = listCity.size();

			// four icons per row
			int gridrow = citySize % 4 == 0 ? citySize / 4 : citySize / 4 + 1;

			setGridViewHeight(gridcity, adapterCity, gridrow);

			showChinaso();
		}
	}

	/**
	 * Copies the items from index start up to but not including end into a new list; indexes
	 * outside the list throw.
	 */
	private List<CityMainName> subModuleList(List<CityMainName> allmodule, int start, int end) {
		List<CityMainName> data = new ArrayList<CityMainName>();
		for (int i = start; i < end; i++) {
			data.add(allmodule.get(i));
		}
		return data;
	}

	/**
	 * Redraws only when some tile is highlighted, so a resume with nothing selected costs no
	 * redraw.
	 */
	public void resetIcon() {
		if (adapterCity != null && adapterCity.getSelectedPosition() != -1) {
			adapterCity.setSelectedPosition(-1);
			adapterCity.notifyDataSetChanged();
		}
	}

	private void showChinaso() {
		// The search bar stays hidden unless module "cs_chinaso" appears in the application's
		// module list.
		linearChinaso.setVisibility(View.GONE);
		if (IpApplication.moduleList != null) {
			for (int i = 0; i < IpApplication.moduleList.size(); i++) {

				if ("cs_chinaso".equals(IpApplication.moduleList.get(i).getKEY())) {
					linearChinaso.setVisibility(View.VISIBLE);

					final int index = i;
					// 中搜按钮
					imgChinasoSearch.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Typed text overrides the suggested keyword; an empty field leaves
							// chinasoInputKey as the server's suggestion or the initial empty
							// string.
							if (editChinaso.getText() != null && !"".equals(editChinaso.getText().toString())) {
								chinasoInputKey = editChinaso.getText().toString();
							}

							Intent intentWeb = new Intent(getActivity(), MoudleWebActivity.class);
							// The search URL is the module's URL with "&keys=" and the URL-encoded
							// keyword appended, so the module URL is expected to already contain a
							// query part.
							intentWeb.putExtra("url", IpApplication.moduleList.get(index).getMOUDLEURL() + "&keys="
									+ URLEncoder.encode(chinasoInputKey));
							intentWeb.putExtra("title", "中国搜索");
							intentWeb.putExtra("key", "cs_chinaso");
							startActivity(intentWeb);
						}
					});
					// Stops at the first match, so only the first "cs_chinaso" entry gets a
					// listener.
					break;
				} else {
					linearChinaso.setVisibility(View.GONE);
				}

			}
		}

	}

	/**
	 * A new fetcher is created on every resume, and its result reaches chinasoHandler.
	 */
	private void sendChinasoKey() {
		httpChainsoKey = new SearchWordFetcher(chinasoHandler);
		httpChainsoKey.start();
	}

	private Handler chinasoHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only message 0 is used, carrying a JSON string; other message codes are ignored.
			switch (msg.what) {
			case 0:
				String jsonStr = (String) msg.obj;
				try {
					JSONObject jsonObj = JSONObjectInstrumentation.init(jsonStr);
					// optString yields an empty string when "keyword" is missing, which also
					// clears the hint; a null or malformed string is caught and leaves the
					// previous keyword.
					chinasoInputKey = jsonObj.optString("keyword");
					editChinaso.setHint(chinasoInputKey);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	};
}
