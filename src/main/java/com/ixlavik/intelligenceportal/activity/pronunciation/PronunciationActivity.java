/*
 * Runs a voice and text question screen. The user speaks or types a query, and the query is posted
 * to the server. The reply is then turned into chat-style cards, spoken aloud, or used to open
 * another screen (web search, map POI search, calendar editor, flight search, another module or
 * another app). The speech recognizer reports back through the VoiceUiCallback methods, which hand
 * work to mainHandler. Server replies arrive in onPostHandle, which hands UI building to
 * myHandler; both handlers run on the Looper of the thread that built the activity. onCreate must
 * run initSystem, initView and initDate before startRecord, because the recognizer needs
 * mKeyWordId, the UI needs the views, and setVoiceList needs http.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.adapter.ExpandListAdapter;
import com.ixlavik.intelligenceportal.adapter.voice.SpeechContentAdapter;
import com.ixlavik.intelligenceportal.adapter.TrafficAdapter;
import com.ixlavik.intelligenceportal.activity.city.flight.FlightMainActivity;
import com.ixlavik.intelligenceportal.activity.my.calendar.CalendarEditActivity;
import com.ixlavik.intelligenceportal.activity.pronunciation.map.MapPoiSearchActivity;
import com.ixlavik.intelligenceportal.activity.yuyin.YuYinInputActivity;
import com.ixlavik.intelligenceportal.components.CorrectErrorDialog;
import com.ixlavik.intelligenceportal.components.VoiceInnerListView;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.db.SQLiteRing;
import com.ixlavik.intelligenceportal.share.ShareManager;
import com.ixlavik.intelligenceportal.model.my.calendar.MyCalendarEntity;
import com.ixlavik.intelligenceportal.model.my.calendar.RingTime;
import com.ixlavik.intelligenceportal.model.pronunciation.SpeechContentEntity;
import com.ixlavik.intelligenceportal.model.pronunciation.VoiceAnswerPlaceParse;
import com.ixlavik.intelligenceportal.model.pronunciation.VoiceAnswerScheduleParse;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.NetworkUtils;
import com.ixlavik.intelligenceportal.utils.QuestionPanel;
import com.ixlavik.intelligenceportal.utils.VoicePlayer2;
import com.ixlavik.intelligenceportal.utils.WeatherUtils;
import com.ixlavik.intelligenceportal.utils.alarm.AlarmRinger;
import com.ixlavik.intelligenceportal.utils.calendar.MonthCalendar;
import com.ixlavik.intelligenceportal.utils.push.ModuleSwitcher;
import com.ixlavik.intelligenceportal.utils.prefs.PrefsHelper;
import com.ixlavik.intelligenceportal.utils.PortalDisplayUtils;
import com.ixlavik.intelligenceportal.utils.ModuleNavigator;
import com.ixlavik.intelligenceportal.utils.LogUtil;
import com.ixlavik.intelligenceportal.utils.ToastUtil;
import com.ixlavik.intelligenceportal_gaochun.R;
import com.eltanix.common.AppConfig;
import com.eltanix.common.RecognitionResult;
import com.eltanix.common.VoiceUiCallback;
import com.eltanix.common.WordCandidateList;
import com.eltanix.platform.DeviceConfig;
import com.eltanix.platform.StreamingSpeechRecognizer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PronunciationActivity extends BaseActivity implements
		OnClickListener, VoiceUiCallback {

	/**
	 * Speech recognizer for this screen; it stays null when AppConfig.cacheEnabled is false, so
	 * every use is guarded by a null check.
	 */
	private StreamingSpeechRecognizer mStreamingAudio;
	/**
	 * 语音助手初始化参数
	 */
	private static final int VOICE_AID = 7;
	private static final int VOICE_TAB = 10;
	/**
	 * Server address handed to DeviceConfig in initSystem before the keyword id is resolved.
	 */
	private static final String VOICE_IP = "203.0.113.10:8081";
	/**
	 * Keyword id used when DeviceConfig.resolveKey returns null for the default context string.
	 */
	private static final int VOICE_DEFAULT_KID = 47;
	private static final String VOICE_DEAFULT_CONTEXTSTR = "kingsoft1";

	public static final int VOICE_RECORD_TIME = 10000;
	public static final int VOICE_SILENCE_TIME = 10000;
	public static final int VOICE_ACCURATE_SCORE = 90;

	private static final String TAG = "PronunciationFragment";

	HttpRequestManager http;
	HttpRequestManager httpImage;
	private ImageButton mBtnBack;
	private ImageButton mBtnSearch;
	private ImageView mBtnClose;
	private ImageView mBtnhelp;
	VoiceInnerListView helpLayout;
	private TextView mTvTitle;
	AutoCompleteTextView mEdtSearch;
	private ExpandListAdapter mVocieExpandAdapter;

	private int padding;
	LinearLayout helpContentLayout;
	BaseActivity mActivity;
	/**
	 * Set to true by setVoiceList when a query is sent, and cleared when reply key 31 or 149
	 * arrives or when the volume-too-low path closes the mic panel.
	 */
	boolean isWaiting = false;
	LinearLayout mLayoutAsk;
	ScrollView mScrollView;
	private String mVoiceResult;
	private VoiceUiCallback mQianyuInterface;
	/**
	 * Latest recognizer state, set by onSetState or forced to stateFinished on a good result; it
	 * is passed back to onSpeechEnd when speech is cut off.
	 */
	private int mState;

	/** 语音控制面板 */
	ImageView imgVoiceFree;
	ImageView imgVoiceTalk;
	ProgressBar progressLoading;
	/** 关键字识别ID **/
	private int mKeyWordId;
	/**
	 * Text form of the keyword id; parsed into mKeyWordId, which is handed to the recognizer in
	 * startRecord.
	 */
	private String mKeyWordIdStr;
	LinearLayout layoutNoNetwork;
	LinearLayout scheduleLayout;
	private LinearLayout weatherContentLayout;
	LinearLayout questionListContentLayout;
	LinearLayout questionListLayout;
	LinearLayout traffic_layout;
	LinearLayout answerLayout;
	LinearLayout webLayout;
	private List<RingTime> listRing;
	/**
	 * Base page address read from the "sslk" config entry in onCreate, or empty when that entry is
	 * absent; traffic replies append longitude and latitude to it.
	 */
	String path;
	/**
	 * What values for myHandler. ADD_TEXTCONTENT, ADD_ANSWERCONTENT and ADD_PROMPT_LAYOUT add
	 * cards to mLayoutAsk, and the answer and prompt codes carry a String[] of answer then query.
	 * ADD_GOWEB_LAYOUT, VOICE_TRAFFIC_NEW and ADD_ERROR_LAYOUT open WebActivity.
	 */
	private static final int ADD_TEXTCONTENT = 1;
	private static final int ADD_ANSWERCONTENT = 2;
	private static final int ADD_PROMPT_LAYOUT = 3;
	private static final int VOICE_TRAFFIC = 4;
	private static final int HANLER_MSG = 5;
	private final int ADD_GOWEB_LAYOUT = 6;
	private static final int ADD_SCHEDULE = 7;
	// 错误消息
	private static final int ADD_ERROR_LAYOUT = 8;

	private static final int ADD_NONETWORK_LAYOUT = 9;
	private static final int ADD_HELP_LAYOUT = 12;
	private static final int VOICE_TRAFFIC_NEW = 11;
	LinearLayout webview;
	boolean isShowAnswer = false;
	/**
	 * Shares the value 3 with ADD_PROMPT_LAYOUT, but is only ever sent to mainHandler, so the two
	 * never meet in one switch.
	 */
	private final static int MSG_UPDATEENERGY = 3;
	private ImageView img_voiceinput;
	LocationClient mLocClient;
	/**
	 * Last fix delivered by the location listener; it stays null until the first callback, and the
	 * place reply only uses it when present.
	 */
	BDLocation mLocation;
	private final SimpleDateFormat formatter = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private final SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	ArrayList<String> strsVoice;
	TrafficAdapter vadapter;
	private final boolean parseCategory = false;
	/**
	 * The query text of the reply entry most recently parsed; the search buttons and prompt cards
	 * built afterwards use it.
	 */
	String searchKey = "";
	/**
	 * Three parallel lists filled together for type "0" replies, so index i in each refers to one
	 * result; they are replaced with new lists at the start of each key 31 or 149 reply.
	 */
	List<String> answerList = new ArrayList<String>();
	List<String> intypeList = new ArrayList<String>();
	List<String> questionList = new ArrayList<String>();
	/**
	 * Page size sent as pagePernum in category requests; setData compares the returned count
	 * against the returned pagePernum to decide whether a "more" row is shown.
	 */
	private final int pageSize = 5;
	/**
	 * Question panels keyed by request number; setData looks up the panel with the requestNum
	 * echoed back by the server and shows a short toast when no panel matches.
	 */
	private final Map<Integer, QuestionPanel> questions = new HashMap<Integer, QuestionPanel>();
	String voiceString = "";
	/**
	 * Written by the GetTraffic constructor so the last place passed in is also kept on the
	 * activity.
	 */
	String place1 = "";

	/**
	 * Starts location updates. The Baidu client runs in high-accuracy mode with bd09ll
	 * coordinates, address and direction data, and a request every 5000 ms. Each callback just
	 * replaces mLocation, so the freshest fix wins. onDestroy stops the client.
	 */
	private void initLocation() {
		
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				mLocation = location;

			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置高精度定位模式
		option.setCoorType("bd09ll");// 设置返回值坐标类型。
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * Hands a search query to an external browser through ACTION_VIEW. It sets
	 * UserPrefs.leavingForOtherApp first, so the flag is already set when this activity goes to
	 * the background. The query is appended to the address without encoding.
	 */
	final void intentBaiduSearch(String search) {
		String url = "http://www.baidu.com/s?wd=" + search;

		UserPrefs.leavingForOtherApp = true;
		Uri uri = Uri.parse(url);
		startActivity(new Intent(Intent.ACTION_VIEW, uri));

	}

	/**
	 * Passed to ModuleNavigator.openModule, so an opened module can end recognition here in the
	 * same way as the screen's own buttons.
	 */
	onPronunciationFragmentListener mListener;

	/**
	 * Ends recognition with the current mState when a recognizer exists, then resets the mic panel
	 * to idle; the back, close, help and voice-input buttons and onStop all go through it.
	 */
	public class onPronunciationFragmentListener {
		public void onPronunciationFragmentListenerSelected() {
			if (mStreamingAudio != null) {
				mStreamingAudio.onSpeechEnd(false, mState);
			}
			closeVoiceLayout();
		}
	}

	/**
	 * Builds the layout, resolves the keyword id, wires the views and the HTTP helper, starts
	 * listening, and posts the help card. The sslk path and the location client are set up after
	 * listening starts, so a reply that needs path or mLocation depends on them being ready by
	 * then.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		mListener = new onPronunciationFragmentListener();
		View rootView = getLayoutInflater().inflate(R.layout.pronunciation_main_new, null);

		initSystem();
		initView(rootView);
		initDate();
		startRecord();
		addHelp();
		// A configured value is trimmed before later traffic replies append query parameters to
		// it.
		if (IpApplication.configMap.containsKey("sslk")) {
			path = IpApplication.configMap.get("sslk").getValue()
					.trim();
		} else {
			path = "";
		}
		initLocation();
		ShareManager.getInstance().initShareButton(PronunciationActivity.this, "yuyin");
	}
	
	/**
	 * Posts rather than building the card directly, so the help list is added on the next handler
	 * turn after the current layout work finishes.
	 */
	private void addHelp(){
		myHandler.obtainMessage(ADD_HELP_LAYOUT).sendToTarget();
	}
	/**
	 * Receives recognizer callbacks: what 1 carries the candidate list to submit, MSG_UPDATEENERGY
	 * carries a mic level, and what 2 reports a failed recognition.
	 */
	private final Handler mainHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				setVoiceList((ArrayList<String>) msg.obj);
				break;
			case MSG_UPDATEENERGY:
				showVoiceEnergy((Integer) msg.obj);
				break;
			// A failed recognition or a recognizer error lands here; a bar toast reports the
			// volume as too low and the mic panel returns to idle.
			case 2:
				ToastUtil.showBarToast(mActivity, "音量过小", mLayoutAsk.getWidth(),
						padding);
				isWaiting = false;
				closeVoiceLayout();
				break;
			default:
				break;
			}
		}
	};
	@SuppressLint("CutPasteId")
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ADD_TEXTCONTENT:
				// Reads the strsVoice field rather than msg.obj, so the card shows the first
				// candidate of the list most recently stored by setVoiceList.
				IntentVoiceView(strsVoice);
				break;
			case ADD_HELP_LAYOUT:
				// One help view is kept for the activity's lifetime. It is inflated on first use;
				// later it is removed and added again, so it moves to the bottom of the
				// conversation instead of appearing twice.
				if (helpLayout == null) {
					helpLayout = (VoiceInnerListView) LayoutInflater.from(
							mActivity).inflate(R.layout.voice_help_layout,
							null);
					helpLayout.init();
					helpLayout.setParentScrollView(mScrollView);
					helpLayout.setGroupIndicator(null);
				} else {
					mLayoutAsk.removeView(helpLayout);
				}
				mVocieExpandAdapter = new ExpandListAdapter(mActivity);
				helpLayout.setAdapter(mVocieExpandAdapter);
				mLayoutAsk.addView(helpLayout);
				mLayoutAsk.requestFocus();
				// fullScroll is posted so it runs after the new child has been measured; scrolling
				// at once would stop short of the card just added.
				mScrollView.post(new Runnable() {
					@Override
					public void run() {
						mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
				break;
			case ADD_PROMPT_LAYOUT:
			case ADD_ANSWERCONTENT:
				// Both codes carry a two-element array: index 0 is the text to show and speak, and
				// index 1 is the query the card's search button will look up.
				String anstr[] = (String[]) msg.obj;
				final String answerStr = anstr[0];
				final String questionStr = anstr[1];
				String broadcastStr = answerStr;
				answerLayout = (LinearLayout) getLayoutInflater()
						.inflate(R.layout.v_answercontent, null);
				LinearLayout answerTop = (LinearLayout) answerLayout
						.findViewById(R.id.answer_top);
				LinearLayout answerContent = (LinearLayout) answerLayout
						.findViewById(R.id.answer_content);
				answerTop.setVisibility(View.GONE);
				TextView text = (TextView) LayoutInflater.from(mActivity)
						.inflate(R.layout.voice_textview, null);
				text.setText(answerStr);
				answerContent.addView(text);
				final LinearLayout broadcastLayout = (LinearLayout) answerLayout
						.findViewById(R.id.answer_broadcast);
				final ImageView imgview = (ImageView) answerLayout
						.findViewById(R.id.answer_broadcast_ico);
				broadcastLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						VoicePlayer2.getInstance().speak(answerStr,
								imgview);
					}
				});
				LinearLayout localSearchLayout = (LinearLayout) answerLayout
						.findViewById(R.id.answer_search);
				localSearchLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						searchInBaidu(questionStr);

					}
				});
				mLayoutAsk.addView(answerLayout, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				// The answer is spoken as soon as the card appears; the broadcast button speaks
				// the same text again on request.
				VoicePlayer2.getInstance().speak(broadcastStr, imgview);
				mScrollView.post(new Runnable() {
					@Override
					public void run() {
						mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
				break;
			// The message object is a complete page address built by the traffic branch of
			// onPostHandle.
			case VOICE_TRAFFIC_NEW:
				String url = (String) msg.obj;
				Intent intent = new Intent(PronunciationActivity.this,
						WebActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
				break;
			// A null object becomes an empty query, so the failure path that sends no object still
			// opens a search page.
			case ADD_GOWEB_LAYOUT:
				String url2 = "http://www.baidu.com/s?wd="
						+ (msg.obj == null ? "" : (String) msg.obj);
				Intent intent2 = new Intent(mActivity, WebActivity.class);
				intent2.putExtra("url", url2);
				startActivity(intent2);

				break;
			// Opens the search home page without a query.
			case ADD_ERROR_LAYOUT:
				Intent intent22 = new Intent(mActivity, WebActivity.class);
				intent22.putExtra("url", "http://www.baidu.com");
				startActivity(intent22);
				break;
			// Builds a fresh no-network card each time; checkNet removes the previous card first,
			// so at most one is in the list. The button opens system settings and removes the
			// card.
			case ADD_NONETWORK_LAYOUT:
				layoutNoNetwork = (LinearLayout) LayoutInflater.from(mActivity)
						.inflate(R.layout.voice_nonetwork_layout, null);
				Button btnNetWork = (Button) layoutNoNetwork
						.findViewById(R.id.btn_network);
				btnNetWork.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent2 = new Intent(
								android.provider.Settings.ACTION_SETTINGS);
						intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						PronunciationActivity.this.startActivity(intent2);
						mLayoutAsk.removeView(layoutNoNetwork);
					}
				});
				mLayoutAsk.addView(layoutNoNetwork);
				mScrollView.post(new Runnable() {
					@Override
					public void run() {
						mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
				break;
			// The object is the schedule text saved in scheduleMessge when the schedule request
			// was made; it is shown and spoken at once.
			case ADD_SCHEDULE:
				final String m = (String) msg.obj;
				scheduleLayout = (LinearLayout) getLayoutInflater()
						.inflate(R.layout.v_schedulecontent, null);
				LinearLayout scheduletop = (LinearLayout) scheduleLayout
						.findViewById(R.id.schedule_top);
				LinearLayout scheduleBroadcast = (LinearLayout) scheduleLayout
						.findViewById(R.id.schedule_broadcast);
				final ImageView imgview2 = (ImageView) scheduleLayout
						.findViewById(R.id.schedule_broadcast_ico);
				TextView tip = (TextView) scheduleLayout
						.findViewById(R.id.schedule_tip);
				scheduletop.setVisibility(View.GONE);
				tip.setText(m);
				mLayoutAsk.addView(scheduleLayout, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				mScrollView.post(new Runnable() {
					@Override
					public void run() {
						mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
				VoicePlayer2.getInstance().speak(m, imgview2);
				// Stops any playback first, so tapping replays the schedule text from its start
				// rather than overlapping it.
				scheduleBroadcast.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						VoicePlayer2.getInstance().stop();
						VoicePlayer2.getInstance().speak(m, imgview2);
					}
				});
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Task id of the last schedule the server confirmed as added; it is copied into the stored
	 * RingTime.
	 */
	String scheduleTaskId;

	/**
	 * Takes the corrected text from the correction dialog and submits it as a new one-item query
	 * through setVoiceList, so it gets a user card and a server request like spoken input.
	 */
	final void sendVoiceCorrect(String stringcontent, String oldText,
			String newText) {

		HttpRequestManager httpCorrect = new HttpRequestManager(mActivity,
				this.mHandler, this.mActivity);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uuid", stringcontent);
		params.put("oldtext", oldText);
		params.put("newtext", newText);
		params.put("userId", IpApplication.getInstance().getUserId_2());
		ArrayList<String> strsVoice = new ArrayList<String>();
		strsVoice.add(newText);
		setVoiceList(strsVoice);
	}

	/**
	 * Shows the correction dialog seeded with newText; when it reports an update, the old and new
	 * text go to sendVoiceCorrect along with the current searchKey.
	 */
	final void showCorrectErrorDialog(String newText) {
		final CorrectErrorDialog dialog = CorrectErrorDialog.newInstance(newText);
		dialog.setFirstCallback(new CorrectErrorDialog.UpdateCallback() {

			public void onUpdate(String oldText, String newText) {

				sendVoiceCorrect(searchKey, oldText, newText);
			}
		});
		dialog.show(getSupportFragmentManager(), "correcterror");
	}

	/**
	 * Maps a level 0 to 3 to a mic wave image. Level 4 means recording has ended, and swaps the
	 * mic for the progress spinner. Other values change nothing.
	 */
	final void showVoiceEnergy(int energy) {
		switch (energy) {
		case 0:
			imgVoiceTalk.setBackgroundResource(R.drawable.voice_mic_wave_0);
			break;
		case 1:
			imgVoiceTalk.setBackgroundResource(R.drawable.voice_mic_wave_1);
			break;
		case 2:
			imgVoiceTalk.setBackgroundResource(R.drawable.voice_mic_wave_2);
			break;
		case 3:
			imgVoiceTalk.setBackgroundResource(R.drawable.voice_mic_wave_3);
			break;
		// Only onShowProgress sends 4; onSetCurrentEnergy never goes above 3.
		case 4:

			imgVoiceTalk.setVisibility(View.INVISIBLE);
			progressLoading.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Stops any spoken answer so it is not recorded, and shows the active mic. It must run after
	 * initSystem, because the recognizer is built with mKeyWordId.
	 */
	final void startRecord() {
		VoicePlayer2.getInstance().stop();
		imgVoiceFree.setVisibility(View.GONE);
		imgVoiceTalk.setVisibility(View.VISIBLE);
		progressLoading.setVisibility(View.GONE);
		// 启动语音识别器
		mQianyuInterface = this;

		// When AppConfig.cacheEnabled is false, mStreamingAudio is not created and mState takes
		// AppConfig.stateStopped.
		if (!AppConfig.cacheEnabled) {
			mState = AppConfig.stateStopped;

		} else {
			mStreamingAudio = new StreamingSpeechRecognizer(this,
					mQianyuInterface, mKeyWordId);
			mStreamingAudio.startTranscription();
		}
	}

	/**
	 * Unless an answer is being shown, leaving the screen stops playback, ends recognition and
	 * cancels currentTask when it is set. When isShowAnswer is true, that cleanup is skipped once
	 * and the flag is cleared.
	 */
	@Override
	public void onStop() {
		if (!isShowAnswer) {
			VoicePlayer2.getInstance().stop();
			mListener.onPronunciationFragmentListenerSelected();
			if (currentTask != null) {
				currentTask.cancel(true);
			}
		} else {
			isShowAnswer = false;
		}
		super.onStop();
	}

	/**
	 * Finds the views and connects the controls; the Enter key, focus on the search field and the
	 * search icon all lead to search().
	 */
	private void initView(View rootView) {
		setContentView(rootView);
		mEdtSearch = (AutoCompleteTextView) rootView
				.findViewById(R.id.seachedit);
		mEdtSearch.setThreshold(1);

		mTvTitle = (TextView) rootView.findViewById(R.id.text_title);
		mBtnBack = (ImageButton) rootView.findViewById(R.id.btn_left);
		mBtnhelp = (ImageView) rootView.findViewById(R.id.voice_help_btn);
		mBtnSearch = (ImageButton) rootView.findViewById(R.id.seach_img);
		mLayoutAsk = (LinearLayout) rootView.findViewById(R.id.ask_content);
		mBtnClose = (ImageView) rootView.findViewById(R.id.voice_close_btn);
		mScrollView = (ScrollView) rootView.findViewById(R.id.scrollview);

		imgVoiceFree = (ImageView) rootView.findViewById(R.id.v_img_free);
		imgVoiceTalk = (ImageView) rootView.findViewById(R.id.v_img);
		progressLoading = (ProgressBar) rootView
				.findViewById(R.id.v_progressbar);
		img_voiceinput = (ImageView) rootView.findViewById(R.id.img_voiceinput);
		img_voiceinput.setOnClickListener(this);

		mBtnBack.setOnClickListener(this);
		mBtnhelp.setOnClickListener(this);
		mBtnSearch.setOnClickListener(this);
		mBtnClose.setOnClickListener(this);
		// Returns true only for Enter, so other keys still reach the text field. Enter produces
		// both a down and an up event, but search() clears the field, so the second call finds it
		// empty.
		mEdtSearch.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					search();
					return true;
				} else {
					return false;
				}
			}
		});

		imgVoiceFree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		imgVoiceTalk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		
		mEdtSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// Gaining focus submits whatever text is already in the field.
		mEdtSearch.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					search();
				}
			}
		});
	}

	/**
	 * Submits the typed text, trimmed, as a one-item query. It stores the untrimmed text under
	 * "PronunciationContent", then hides the keyboard when the input method is active. Blank input
	 * sends nothing.
	 */
	final void search() {
		String keyword = mEdtSearch.getText().toString();
		if (keyword != null && !keyword.trim().equals("")) {
			PrefsHelper.init(this);
			PrefsHelper.putString("PronunciationContent", keyword);
			ArrayList<String> strsVoice = new ArrayList<String>();
			strsVoice.add(keyword.trim());
			setVoiceList(strsVoice);
			InputMethodManager imm = (InputMethodManager) mEdtSearch
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(mEdtSearch.getApplicationWindowToken(), 0);
			}
		}
		// The field is cleared even for blank input, so a repeated trigger submits nothing.
		mEdtSearch.setText("");
	}

	/**
	 * Returns true when the network is available. Any earlier no-network card is removed first in
	 * both cases, so offline checks do not pile up cards. It returns false without any UI when
	 * mActivity is null.
	 */
	public boolean checkNet() {
		if (mActivity != null) {
			if (NetworkUtils.isNetworkAvailable(mActivity)) {
				if (layoutNoNetwork != null) {
					mLayoutAsk.removeView(layoutNoNetwork);
				}
				return true;
			} else {
				if (layoutNoNetwork != null) {
					mLayoutAsk.removeView(layoutNoNetwork);
				}
				myHandler.obtainMessage(ADD_NONETWORK_LAYOUT).sendToTarget();
				return false;
			}
		}
		return false;
	}

	/**
	 * Sets the title and the toast padding and creates the HTTP helper whose replies reach
	 * onPostHandle; setVoiceList and the other requests depend on http being created here.
	 */
	private void initDate() {

		mTvTitle.setText(mActivity.getResources().getString(
				R.string.voice_title));
		padding = mActivity.getResources().getDimensionPixelSize(
				com.ixlavik.zxing.client.android.R.dimen.left);
		http = new HttpRequestManager(mActivity.getApplicationContext(),
				mHandler, mActivity);
	}

	/**
	 * Stops the location client started in onCreate, so no updates arrive after the activity is
	 * gone.
	 */
	@Override
	public void onDestroy() {
		LogUtil.debug(TAG, "onDestroy()");
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}

	/**
	 * Drops the stored candidate list when the screen is paused.
	 */
	@Override
	public void onPause() {
		LogUtil.debug(TAG, "onPause()");
		strsVoice = null;
		super.onPause();
	}

	/**
	 * Checks the network on every return to the screen, so the no-network card appears or goes
	 * away to match the current connection.
	 */
	@Override
	public void onResume() {
		checkNet();
		super.onResume();
	}

	/**
	 * Back and close both end recognition before finishing; the help button ends recognition and
	 * adds the help card again.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_left:
			mListener.onPronunciationFragmentListenerSelected();
			this.finish();
			break;
		// Builds the same help card as the ADD_HELP_LAYOUT handler branch, and moves it to the
		// bottom when it already exists.
		case com.dalravia.fangxun.R.id.btn_right:
			if (helpLayout == null) {
				helpLayout = (VoiceInnerListView) LayoutInflater.from(
						mActivity).inflate(R.layout.voice_help_layout,
						null);
				helpLayout.init();
				helpLayout.setParentScrollView(mScrollView);
				helpLayout.setGroupIndicator(null);
			} else {
				mLayoutAsk.removeView(helpLayout);
			}
			mVocieExpandAdapter = new ExpandListAdapter(mActivity);
			helpLayout.setAdapter(mVocieExpandAdapter);
			mLayoutAsk.addView(helpLayout);
			mLayoutAsk.requestFocus();
			mScrollView.post(new Runnable() {
				@Override
				public void run() {
					mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
			break;
		// Stops playback and recognition before opening the voice input screen with request code
		// 1000.
		case R.id.img_voiceinput:
			VoicePlayer2.getInstance().stop();
			mListener.onPronunciationFragmentListenerSelected();
			Intent intent = new Intent(this, YuYinInputActivity.class);
			startActivityForResult(intent, 1000);
			break;
		case R.id.seach_img:

			search();
			break;
		case R.id.voice_help_btn:
			mListener.onPronunciationFragmentListenerSelected();
			addHelp();
			break;
		case R.id.voice_close_btn:
			mListener.onPronunciationFragmentListenerSelected();
			this.finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Opens the search home page through myHandler, so it can be called from any thread.
	 */
	public void onError() {
		myHandler.obtainMessage(ADD_ERROR_LAYOUT).sendToTarget();
	}

	/**
	 * Opens a web search for the given text in WebActivity; the text is appended without encoding.
	 */
	public void onTrafficError(String url) {
		Intent intent = new Intent(PronunciationActivity.this, WebActivity.class);
		intent.putExtra("url", "http://www.baidu.com/s?wd=" + url);
		startActivity(intent);
	}

	/**
	 * Holds a place and its query text; the constructor also copies the place into the outer
	 * place1 field.
	 */
	private class GetTraffic implements Runnable {

		String place;
		String stringContent;

		public GetTraffic(String place, String stringContent) {
			this.place = place;
			place1 = place;
			this.stringContent = stringContent;
		}

		@Override
		public void run() {

		}
	}

	/**
	 * Null class names become empty strings so every key is always sent. The page size is fixed by
	 * pageSize, and requestNum identifies the panel that setData updates when the key 150 reply
	 * arrives.
	 */
	final void sendCategoryRequest(int classNum, String classOne,
			String classTwo, String classThree, int pageNum, int requestNum2) {
		if (classOne == null) {
			classOne = "";
		}
		if (classTwo == null) {
			classTwo = "";
		}
		if (classThree == null) {
			classThree = "";
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("classOne", classOne);
		params.put("classTwo", classTwo);
		params.put("classThree", classThree);
		params.put("pageNum", pageNum);
		params.put("pagePernum", pageSize);
		params.put("clickNum", classNum);
		params.put("requestNum", requestNum2);
		http.sendEncryptedRequest(150, params);
	}

	/**
	 * Sends each reply to its handler by key. Key 35 fills the weather card, key 150 fills a
	 * question panel, and keys 31 and 149 parse the answer to a query. Keys 12 and 15 add or
	 * delete a schedule, and keys 155 and 4115 show point notices. After every reply, success or
	 * failure, an open popup dialog is dismissed.
	 */
	@Override
	protected void onPostHandle(int key, Object obj2, boolean success, int flag) {
		super.onPostHandle(key, obj2, success, flag);
		if (success) {
			LogUtil.debug(TAG, "obj2=" + obj2);
			switch (key) {
			case 35:
				setWeatherData(obj2);
				break;
			case 150:
				JSONObject category = (JSONObject) obj2;
				setData(category);
				break;
			case 31:
			// A reply to a submitted query: the mic panel closes and each resultList entry is
			// handled according to its "type".
			case 149:
				isWaiting = false;
				closeVoiceLayout();
				try {
					JSONObject recSucc = (JSONObject) obj2;
					JSONArray stringcontentArray = recSucc
							.optJSONArray("resultList");
					answerList = new ArrayList<String>();
					intypeList = new ArrayList<String>();
					questionList = new ArrayList<String>();
					final StringBuffer strbuffer = new StringBuffer();
					String question = "";
					String answer = "";
					String prompt = "";
					String focus = "";
					// The question card is reused. An existing one is emptied and detached;
					// otherwise it is inflated once, and its inner list is cached in
					// questionListLayout.
					if (questionListContentLayout != null) {
						questionListLayout.removeAllViews();
						mLayoutAsk.removeView(questionListContentLayout);

					} else {
						questionListContentLayout = (LinearLayout) getLayoutInflater()
								.inflate(R.layout.v_questioncontent, null);
						questionListLayout = (LinearLayout) questionListContentLayout
								.findViewById(R.id.question_content);
					}
					// Each entry's stringContent becomes searchKey, so after the loop searchKey
					// holds the last entry's query.
					for (int i = 0; i < stringcontentArray.length(); i++) {
						JSONObject	StringcontentJsonObj = stringcontentArray.getJSONObject(i);
						final String strStringContent = StringcontentJsonObj
								.optString("stringContent");
						StringcontentJsonObj.optString("resultCount");
						searchKey = strStringContent;
						String out_type = StringcontentJsonObj.optString("type");
						JSONArray map = StringcontentJsonObj
								.optJSONArray("results");
						String type_new = null;
						Log.d(TAG, "out_type=" + out_type);
						int size = map.length();
						// Type "0" means question and answer pairs. Every pair is appended to the
						// three parallel lists, then the entry is shown as a choice list or as a
						// single answer card.
						if (out_type.equals("0")) {

							for (int j = 0; j < size; j++) {
								JSONObject jsonObject = map.getJSONObject(j);
								type_new = jsonObject.optString("type");
								jsonObject.optString("subtype");
								answer = jsonObject.optString("answer");
								question = jsonObject.optString("question");
								answerList.add(answer);
								intypeList.add(type_new);
								questionList.add(question);
							}
							// With several matches, one row per question is added with a divider
							// between rows; the header speaks a fixed prompt asking which item the
							// user means.
							if (size > 1) {
								parseQuestion(recSucc);
								// A row index points into the lists that grow across entries. If
								// an earlier entry added 2 items and this one adds 3, the list
								// size is 5 and the rows get indexes 5-3+0=2, 3 and 4.
								for (int i1 = 0; i1 < size; i1++) {
									View view = LayoutInflater.from(mActivity)
											.inflate(R.layout.v_questionitem,
													null);
									TextView question_name = (TextView) view
											.findViewById(R.id.question_name);
									question_name
											.setText(questionList.get(questionList.size() - size + i1));
									// The tag stores the answer index so the shared click handler
									// knows which answer to post.
									view.setTag(questionList.size() - size + i1);
									view.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											int index = (Integer) v.getTag();
											myHandler
													.obtainMessage(
															ADD_ANSWERCONTENT,
															new String[] {
																	answerList
																			.get(index),
																	searchKey })
													.sendToTarget();
										}
									});
									questionListLayout.addView(view);
									if (i1 != size - 1) {
										View line = getLayoutInflater()
												.inflate(
														R.layout.family_whiteline,
														null);
										questionListLayout
												.addView(
														line,
														new ViewGroup.LayoutParams(
																ViewGroup.LayoutParams.MATCH_PARENT,
																getResources()
																		.getDimensionPixelSize(
																				R.dimen.family_lineheight)));
									}
								}
								LinearLayout localSearchLayout = (LinearLayout) questionListContentLayout
										.findViewById(R.id.question_search);
								localSearchLayout
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												searchInBaidu(strStringContent);
											}
										});
								final LinearLayout broadcastLayout = (LinearLayout) questionListContentLayout
										.findViewById(R.id.question_broadcast);
								final ImageView imgview = (ImageView) questionListContentLayout
										.findViewById(R.id.question_broadcast_ico);
								broadcastLayout
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												VoicePlayer2
														.getInstance()
														.speak("您是否准备查询以下信息",
																imgview);
											}
										});
								VoicePlayer2.getInstance().speak("您是否准备查询以下信息",
										imgview);
								questionListContentLayout
										.setPadding(
												0,
												getResources()
														.getDimensionPixelSize(
																R.dimen.voice_padding),
												0, 0);
								mLayoutAsk.removeView(questionListContentLayout);
								mLayoutAsk.addView(
										questionListContentLayout,
										new ViewGroup.LayoutParams(
												ViewGroup.LayoutParams.FILL_PARENT,
												ViewGroup.LayoutParams.WRAP_CONTENT));
								mScrollView.post(new Runnable() {
									@Override
									public void run() {
										mScrollView
												.fullScroll(ScrollView.FOCUS_DOWN);
									}
								});
							} else if (size == 1) {
								// A single match skips the choice list and goes straight to an
								// answer card with the entry's query.
								myHandler.obtainMessage(ADD_ANSWERCONTENT,
										new String[] { answerList.get(0),
												strStringContent })
										.sendToTarget();
							}
						} else if (out_type.equals("1")) {
							// Type "1" means structured answers. Each result is checked in turn by
							// subtype, then by focus.
							for (int q = 0; q < size; q++) {
								JSONObject jsonObject = map
										.getJSONObject(q);
								type_new = jsonObject.optString("type");
								String subType = jsonObject.optString("subtype");
								JSONObject answerjson = jsonObject
										.optJSONObject("answer");
								focus = answerjson.optString("focus");
								// Direction questions get the no-result prompt card.
								if ("direction".equals(subType)) {
									showUncompleteInfo(searchKey);
								} else if ("place".equals(subType)) {
									// Place questions open the map POI search at once.
									String region = answerjson
											.optString("region");
									String query = answerjson.optString("query");
									Intent intent = new Intent(this,
											MapPoiSearchActivity.class);
									String location = answerjson
											.optString("location");
									// With no region in the answer and a known fix, the answer's
									// location is replaced by "latitude,longitude" from the
									// device.
									if (region.equals("") && mLocation != null) {
										location = mLocation.getLatitude()
												+ ","
												+ mLocation.getLongitude();
									}
									// The city extra is always the same fixed name, whatever the
									// answer says.
									intent.putExtra("city", "南京");
									intent.putExtra("region", region);
									intent.putExtra("query", query);
									intent.putExtra("location", location);
									startActivity(intent);
									String answerString = answerjson.toString();
									VoiceAnswerPlaceParse parsePlace = VoiceAnswerPlaceParse
											.parse(answerString);
									LogUtil.debug(TAG,
											"getFocus()="
													+ parsePlace.getFocus());
								} else if ("switchfunction".equals(focus
										.trim())) {
									// A module switch only tries navigation when flagName ends up
									// empty, which happens when function_id is none of the listed
									// ids and moduleMap contains it. Every other id, and an empty
									// id, ends in the no-result prompt card.
									String function_id = jsonObject
											.optJSONObject("answer").optString(
													"function_id");
									if (function_id != null
											&& !function_id.equals("")){
										ModuleSwitcher.getInstance();
										String flagName;
										if ("jiaqxz".equals(function_id)) {
											flagName = "家庭气象站";
										} else if ("jiasqfw".equals(function_id)) {
											flagName = "社区服务";
										} else if ("jiaykq".equals(function_id)) {
											flagName = "智能遥控器";
										} else if ("jiaznjj".equals(function_id)) {
											flagName = "视频监控";
										} else if ("jiasfcx".equals(function_id)) {
											flagName = "守护星";
										} else if ("gjpai".equals(function_id)) {
											flagName = "拍一拍";
										} else if ("csdt".equals(function_id)) {
											flagName = "地铁查询";
										} else if ("csxqcx".equals(function_id)) {
											flagName = "学区查询";
										} else {
											flagName = "";
											IpApplication.getInstance();
											if (!IpApplication.moduleMap.containsKey(function_id)) {
												flagName = "建设中";
											}
										}
										if ("".equals(flagName)) {
											 if(!ModuleNavigator.create(mActivity).openModule(
													function_id, myHandler,
													strStringContent,mListener)){
												 showUncompleteInfo(searchKey);
											 }
											 // After a navigation attempt, continue skips the
											 // prompt below; when openModule returns false, the
											 // no-result prompt has already been posted.
											 continue;
										}
									}
									showUncompleteInfo(searchKey);
								} else {
									parseNew(StringcontentJsonObj);
								}
							}

						} else if (out_type.equals("2")) {
							// Type "2" uses only the first result. Traffic answers with a location
							// that parses open a page; other cases fall back to a prompt or a web
							// search.
							if (size > 0) {
								JSONObject jsonObject = map.getJSONObject(0);
								String subType = jsonObject.optString("subtype");
								JSONObject answerjson = jsonObject.optJSONObject("answer");
								if ("traffic".equals(subType)) {
									String region = answerjson
											.optString("region");
									String location = answerjson
											.optString("location");
									prompt = answerjson.optString("prompt");
									// parseLatLng is called twice with the same string: once to
									// test for a usable location and once to read it.
									if (PortalDisplayUtils
											.parseLatLng(location) != null) {
										LatLng centerLatLng = PortalDisplayUtils
												.parseLatLng(location);
										double latitude = centerLatLng.latitude;
										double longitude = centerLatLng.longitude;
										String url = path;
										// The separator depends on path. For "a?x=1" the result is
										// "a?x=1&longitude=..&latitude=..", for "a?x=1&" no extra
										// "&" is added, and for "a" a "?" starts the query.
										if (url.contains("?")) {
											String lastStr = "";
											lastStr = lastStr
													+ url.charAt(url.length() - 1);
											if (lastStr.equals("&")) {
												url = url + "longitude="
														+ longitude + "&latitude="
														+ latitude;
											} else {
												url = url + "&longitude="
														+ longitude + "&latitude="
														+ latitude;
											}
										} else {
											url = url + "?longitude=" + longitude
													+ "&latitude=" + latitude;
										}
										myHandler.obtainMessage(
												VOICE_TRAFFIC_NEW, url)
												.sendToTarget();
									} else {
										// Without a usable location, the answer's prompt text is
										// shown and spoken as a card.
										myHandler.obtainMessage(
												ADD_PROMPT_LAYOUT,
												new String[] { prompt,
														searchKey }).sendToTarget();
										// 该地址串构建后未被使用
										if (mLocation != null) {
											double latitude = mLocation
													.getLatitude();
											double longitude = mLocation
													.getLongitude();
											String url = path;
											if (url.contains("?")) {
												String lastStr = "";
												lastStr = lastStr
														+ url.charAt(url.length() - 1);
												if (lastStr.equals("&")) {
													url = url + "longitude="
															+ longitude + "&latitude="
															+ latitude;
												} else {
													url = url + "&longitude="
															+ longitude + "&latitude="
															+ latitude;
												}
											} else {
												url = url + "?longitude="
														+ longitude + "&latitude="
														+ latitude;
											}
										}
									}
								} else {
									// Non-traffic answers and empty result lists both become a web
									// search for the entry's query.
									myHandler.obtainMessage(ADD_GOWEB_LAYOUT,
											strStringContent).sendToTarget();
								}

							} else {
								myHandler.obtainMessage(ADD_GOWEB_LAYOUT,
										strStringContent).sendToTarget();
							}
						} else if (out_type.equals("3")) {
							// Type "3" always goes to a web search for the query.
							myHandler.obtainMessage(ADD_GOWEB_LAYOUT, strStringContent)
									.sendToTarget();
						} else if (out_type.equals("5")) {
							// Type "5" means schedules. Each result either opens the calendar
							// editor, prefilled with "date time" and the action as the tip, or
							// shows the server prompt when no date was recognised.
							for (int q = 0; q < size; q++) {
								JSONObject jsonObject = map
										.getJSONObject(q);
								type_new = jsonObject.optString("type");
								String subtype = jsonObject.optString("subtype");
								JSONObject answerjson = jsonObject.optJSONObject("answer");
								// Kept so the key 12 reply can show this text on the schedule card
								// after the schedule is confirmed.
								scheduleMessge = strStringContent;
								VoiceAnswerScheduleParse scheduleBean = VoiceAnswerScheduleParse
										.parse(answerjson.toString());
								String date = scheduleBean.getDate();
								if (!date.equals("")) {
									Intent intent = new Intent(this,CalendarEditActivity.class);
									intent.putExtra("flag", "add");
									intent.putExtra("currentDate",
											scheduleBean.getDate() + " "
													+ scheduleBean.getTime());
									intent.putExtra("tip", scheduleBean.getAction());
									startActivity(intent);
								} else {
									String prompt2 = answerjson
											.optString("prompt");
									myHandler.obtainMessage(ADD_PROMPT_LAYOUT,
											new String[] { prompt2, searchKey })
											.sendToTarget();
								}
							}

						} else if (out_type.equals("4")) {
							
							// Type "4" is handled by parseOthers using the entry's first result.
							parseOthers(StringcontentJsonObj);
						} else {
							// Any other type falls back to a web search for the query.
							myHandler.obtainMessage(ADD_GOWEB_LAYOUT, strStringContent)
									.sendToTarget();
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
					// Any parse error, such as a missing array or a wrong cast, opens a search
					// with an empty query.
					myHandler.obtainMessage(ADD_GOWEB_LAYOUT, "").sendToTarget();
				}
				break;
			// A result flag of 1 means the schedule was added. The alarm is saved locally and
			// re-armed before the card is posted; a failure in between shows the failure toast
			// instead of the card.
			case 12: {
				MyCalendarEntity resultEntity = (MyCalendarEntity) obj2;
				if (1 == resultEntity.getResultFlag()) {
					try {
						scheduleTaskId = resultEntity.getTaskId();
						RingTime ring = new RingTime();
						ring.setTaskId(scheduleTaskId);
						ring.setTaskContent(resultEntity.getTaskContent());
						ring.setRemindTime(resultEntity.getRemindTime());
						ring.setRemindFlagNew(resultEntity.getRemindFlag());
						ring.setCreateTime(resultEntity.getCreateTime());
						// parseAddSpTime stores the ring and then asks AlarmRinger to set the next
						// alarm, so the new time counts when the alarm is chosen.
						parseAddSpTime(ring);
						myHandler.obtainMessage(ADD_SCHEDULE, scheduleMessge)
								.sendToTarget();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(this, "日程添加失败", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(this, "日程添加失败", Toast.LENGTH_LONG).show();
				}
				break;
			}
			// The schedule card is removed whatever the outcome; only the toast differs.
			case 15:
				MyCalendarEntity resultEntity = (MyCalendarEntity) obj2;
				mLayoutAsk.removeView(scheduleLayout);
				if (resultEntity.getResultFlag() == 1) {
					Toast.makeText(this, "删除日程提醒成功", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, "删除日程提醒失败", Toast.LENGTH_LONG).show();
				}
				break;
			// The points notice shows only when the real-name state is not "2" and the reply's
			// scoreflag is "0".
			case 155:
				if (!IpApplication.getInstance().getRealNameState()
						.equals("2")
						&& ((JSONObject) obj2).optString("scoreflag").equals("0")) {
					ToastUtil.showBarToast(mActivity,
							mActivity.getString(R.string.voice_getrecord),
							mLayoutAsk.getWidth(), padding);
				}
				break;
			// Shows the same points notice as key 155, but without the scoreflag check.
			case 4115:
				if (!IpApplication.getInstance().getRealNameState()
						.equals("2")) {
					ToastUtil.showBarToast(mActivity,
							mActivity.getString(R.string.voice_getrecord),
							mLayoutAsk.getWidth(), padding);
				}
				break;
			default:
				break;
			}
		} else {
			// Failed requests: a failed query closes the mic panel and opens a search page, and
			// failed schedule or point requests show a toast.
			switch (key) {
			case 4115:
				if (!IpApplication.getInstance().getRealNameState()
						.equals("2")) {
					Toast.makeText(mActivity, "积分添加失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 31:
				isWaiting = false;
				closeVoiceLayout();
				// No object is sent, so the handler builds a search page address with an empty
				// query.
				myHandler.obtainMessage(ADD_GOWEB_LAYOUT).sendToTarget();
				break;
			case 15:
				Toast.makeText(this, "删除日程提醒失败", Toast.LENGTH_LONG).show();
				break;
			case 12:
				Toast.makeText(this, "日程添加失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}

		}
		// Runs after both branches, so a popup opened while waiting is closed whatever the reply
		// was.
		if (mActivity.mPopupDialog != null) {
			if (mActivity.mPopupDialog.isShowing()) {
				mActivity.mPopupDialog.dismiss();
			}
		}
	}
	
	/**
	 * Posts a fixed no-result message, telling the user to search online, as a spoken prompt card;
	 * the given query is attached to the card's search button.
	 */
	private void showUncompleteInfo(String strStringContent2) {
		myHandler.obtainMessage(ADD_PROMPT_LAYOUT, new String[]
 {"没有为您查询到结果，还是上网搜一下吧。",strStringContent2}).sendToTarget();
		
	}

	/**
	 * Schedule text waiting for the key 12 reply; it is set while type "5" answers are parsed.
	 */
	private String scheduleMessge;

	/**
	 * Builds and speaks today's weather from the first "fivedays" entry. One card is reused and
	 * moved to the bottom, so repeated requests never stack weather cards.
	 */
	private void setWeatherData(Object obj2) {
		View view = getLayoutInflater().inflate(R.layout.voice_weatherlayout,
				null);
		TextView place = (TextView) view.findViewById(R.id.voice_weather_place);
		TextView date = (TextView) view.findViewById(R.id.voice_weather_date);
		final ImageView img = (ImageView) view
				.findViewById(R.id.voice_weather_icon);
		TextView temperature = (TextView) view
				.findViewById(R.id.voice_weather_temperature);
		TextView weather = (TextView) view
				.findViewById(R.id.voice_weather_weather);
		// On the first call the card is inflated; later calls detach it so the addView below puts
		// it back at the bottom.
		if (weatherContentLayout == null) {
			weatherContentLayout = (LinearLayout) getLayoutInflater().inflate(
					R.layout.v_questioncontent, null);
		} else {
			mLayoutAsk.removeView(weatherContentLayout);
		}
		LinearLayout weather_top = (LinearLayout) weatherContentLayout
				.findViewById(R.id.question_top);
		LinearLayout weather_content = (LinearLayout) weatherContentLayout
				.findViewById(R.id.question_content);
		weather_top.setVisibility(View.GONE);
		weather_content.removeAllViews();
		weather_content.addView(view);
		final LinearLayout broadcastLayout = (LinearLayout) weatherContentLayout
				.findViewById(R.id.question_broadcast);
		LinearLayout localSearchLayout = (LinearLayout) weatherContentLayout
				.findViewById(R.id.question_search);
		// The search button reads its query from the tag, which holds the searchKey current when
		// the card was built rather than a later value.
		localSearchLayout.setTag(searchKey);
		final ImageView imgview = (ImageView) weatherContentLayout
				.findViewById(R.id.question_broadcast_ico);
		mLayoutAsk.addView(weatherContentLayout);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		JSONObject entity = (JSONObject) obj2;
		String wcity = entity.optString("city");
		String wtemper = entity.optString("nowtemper") + "℃";
		JSONArray jarray = entity.optJSONArray("fivedays");
		// Only day 0 of the forecast is used, together with the current temperature from
		// "nowtemper".
		JSONObject jobj = jarray.optJSONObject(0);
		temperature.setText(wtemper);
		String ssky = jobj.optString("weather");
		String wwind = jobj.optString("wind");
		String sdate = jobj.optString("date");
		// With low "3" and heigh "9" the spoken text starts "3-9℃", followed on new lines by the
		// weather text and the wind.
		String temp = jobj.optString("low") + "-" + jobj.optString("heigh");
		final String strbroadcast = temp + "℃" + "\n"
				+ WeatherUtils.getInstance().getWeatherText(ssky) + "\n" + wwind;

		place.setText(wcity);
		SimpleDateFormat df
				= new SimpleDateFormat("yyyy-MM-dd");
		String weekName = "";
		try {
			Date d = df.parse(sdate);
			MonthCalendar.getInstance();
			// Date.getDay counts from 0 for Sunday; when the date fails to parse, weekName stays
			// empty and the header still shows the raw date.
			weekName = "周" + MonthCalendar.weekdayName(d.getDay());
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		localSearchLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchInBaidu((String) v.getTag());
			}
		});
		broadcastLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				VoicePlayer2.getInstance().speak(strbroadcast, imgview);
			}
		});
		VoicePlayer2.getInstance().speak(
				strbroadcast, imgview);
		date.setText("今天(" + weekName + " " + sdate + ")");
		weather.setText(strbroadcast);
		WeatherUtils.getInstance();
		img.setImageResource(WeatherUtils.getLargeIconRes(ssky));
		mScrollView.post(new Runnable() {
			@Override
			public void run() {
				mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}

	/**
	 * Requests weather with no parameters; the reply arrives in onPostHandle under key 35.
	 */
	private void sendWeather() {

		http.sendEncryptedRequest(35, null);
	}

	public void parseQuestion(JSONObject answer) {

	}

	/**
	 * Handles the first result of an entry by its focus. "chat" speaks the server's answer text,
	 * and "switchfunction" hands a non-empty function_id to ModuleNavigator. Other focus values do
	 * nothing.
	 */
	public void parseNew(JSONObject joAnswer) throws JSONException {
		
		JSONArray resultsjsonobjList = joAnswer
				.optJSONArray("results");
			JSONObject 	jsonObject = resultsjsonobjList.getJSONObject(0);
				JSONObject	answerjson = jsonObject
						.optJSONObject("answer");
				String prompt = answerjson.optString("focus");
				if (prompt.equals("chat")) {
					String prompt2 = answerjson.optString("answer");
					myHandler.obtainMessage(ADD_PROMPT_LAYOUT,
							new String[] { prompt2, searchKey }).sendToTarget();
				} else if (prompt.equals("switchfunction")) {
					String function_id = answerjson
							.optString("function_id");
					if (function_id != null
						&& !function_id.equals("")){
					  ModuleNavigator.create(mActivity).openModule(function_id, myHandler, searchKey,mListener);
					}
				} 
	}

	/**
	 * Handles type "4" entries from the first result's focus: weather, channel, web, POI, app
	 * launch, news, music and flight. A focus outside that set does nothing.
	 */
	private void parseOthers(JSONObject answer) throws JSONException {
		{
			JSONArray resultsjsonobj = answer.optJSONArray("results");
			JSONObject atfer = resultsjsonobj.getJSONObject(0);
			
			JSONObject answer1 = atfer.optJSONObject("answer");
			String prompt = answer1.optString("focus");
			if (prompt.equals("weather")) {
				String cityCode2 = answer1.optString("city_id");
				// With a city id, a city weather page is opened in WebActivity; without one, the
				// server's prompt is shown and spoken.
				if (!cityCode2.equals("")) {
					String url = "http://mobile.weather.com.cn/city/"
							+ cityCode2 + ".html";
					Intent intent = new Intent(PronunciationActivity.this,
							WebActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
				} else {
					myHandler.obtainMessage(
							ADD_PROMPT_LAYOUT,
							new String[] { answer1.optString("prompt"),
									searchKey }).sendToTarget();
				}
			} else if (prompt.equals("switchchannel")) {
				
				showUncompleteInfo(searchKey);
			} else if (prompt.equals("searchweb")) {
				Intent intent = new Intent(PronunciationActivity.this,
						WebActivity.class);
				intent.putExtra("url", answer1.optString("web_url"));
				startActivity(intent);
			} else if (prompt.equals("poiinquire")) {
				String city = answer1.optString("city");
				String region = answer1.optString("region");
				String category = answer1.optString("category");
				// A missing radius defaults to 2000 before it is passed to the map POI search.
				int radius = answer1.optInt("radius", 2000);
				String location = answer1.optString("location");
				Intent intent = new Intent(this, MapPoiSearchActivity.class);
				intent.putExtra("city", city);
				intent.putExtra("region", region);
				intent.putExtra("query", category);
				intent.putExtra("radius", radius);
				intent.putExtra("location", location);
				startActivity(intent);
			} else if (prompt.equals("commandcontrol")) {
				String appName = answer1.optString("app_name");
				// A toast reports that the app is not installed only when no installed app's label
				// matches appName exactly.
				if (!commandControl(appName)) {
					Toast.makeText(this, "应用" + appName + "未安装",
							Toast.LENGTH_SHORT).show();
				}

			} else if (prompt.equals("newsinquire")) {
				showUncompleteInfo(searchKey);
			} else if (prompt.equals("musicinquire")) {
				String singer = answer1.optString("singer");
				String song = answer1.optString("song");
				// Singer and song are joined with a space and appended to a music search address
				// without encoding.
				String url = "http://music.baidu.com/search?key=" + singer
						+ " " + song;
				Intent intent = new Intent(this, WebActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			} else if (prompt.equals("flightinquire")) {
				Intent intent = new Intent(this, FlightMainActivity.class);
				intent.putExtra("fromvoice", true);
				startActivity(intent);
			}
		}
	}

	/**
	 * Applies a key 150 category reply to the panel whose request number it echoes. Level lists
	 * replace one level's items; content pages replace the list on page 1 or are appended after
	 * it.
	 */
	private void setData(JSONObject category) {
		int dataType = category.optInt("dataType");
		int resultRequestNum = category.optInt("requestNum");
		int resultCount = category.optInt("resultCount");
		int clickNum = category.optInt("clickNum");
		int pagePernum = category.optInt("pagePernum");
		int pageNum = category.optInt("pageNum");
		// No panel for the returned requestNum means the reply is dropped after a short toast.
		QuestionPanel panel = questions.get(resultRequestNum);
		if (panel == null) {
			Toast.makeText(mActivity, "question_error", Toast.LENGTH_SHORT).show();
		} else {
			Gson parser = new Gson();
			List<SpeechContentEntity> contentList = new ArrayList<SpeechContentEntity>();
			try {
				JSONArray results = category.optJSONArray("results");
				for (int i = 0; i < results.length(); i++) {
					SpeechContentEntity entity = new SpeechContentEntity();
					entity = parser.fromJson(results.getString(i), SpeechContentEntity.class);
					if (entity != null) {
						contentList.add(entity);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Empty results hide the list only on page 1; an empty later page leaves the rows
			// already loaded on screen.
			if (contentList.size() > 0) {
				panel.getListView().setVisibility(View.VISIBLE);
			} else if (pageNum == 1) {
				panel.getListView().setVisibility(View.GONE);
			}
			// clickNum 2, or dataType 1, means content paging. Otherwise only dataType 0 updates
			// the level list; other data types change nothing here.
			if (clickNum != 2 && dataType != 1) {
				if (dataType == 0) {
					panel.setLevelList(clickNum, contentList);
					panel.setCurrentLevel(clickNum);
					SpeechContentAdapter adapter = new SpeechContentAdapter(
							panel.getLevelList(clickNum), mActivity);
					panel.getListView().setAdapter(adapter);
					panel.getMoreView().setVisibility(View.GONE);
				}
			} else {
				if (pageNum == 1) {
					panel.setContentList(contentList);
				} else {
					panel.appendContentList(contentList);
				}
				SpeechContentAdapter adapter = new SpeechContentAdapter(
						panel.getContentList(), mActivity);
				panel.getListView().setAdapter(adapter);
				panel.getListView().setSelection(panel.getContentList().size());
				// A full page, for example 5 of 5, shows the "more" row because another page may
				// exist; a short page hides it.
				if (resultCount == pagePernum) {
					panel.getMoreView().setVisibility(View.VISIBLE);
				} else {
					panel.getMoreView().setVisibility(View.GONE);
				}
				panel.setPageNum(pageNum);
				// 点击上级分类时清空其下级分类
				switch (clickNum) {
				case 0:
					panel.setClassTwo(null);
					panel.setClassThree(null);
					break;
				case 1:
					panel.setClassThree(null);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Sets up the device configuration with VOICE_IP and resolves the keyword id from the default
	 * context string; startRecord needs mKeyWordId set here.
	 */
	private void initSystem() {
		
		String address = VOICE_IP;
		DeviceConfig audioConfig = new DeviceConfig(address, this);
		audioConfig.initDeviceInfo();

		mKeyWordIdStr = DeviceConfig
				.resolveKey(VOICE_DEAFULT_CONTEXTSTR);

		if (mKeyWordIdStr == null) {
			mKeyWordIdStr = "" + VOICE_DEFAULT_KID;
		}
		// Integer.valueOf throws NumberFormatException if the stored id is not numeric. A null id
		// falls back to VOICE_DEFAULT_KID.
		mKeyWordId = Integer.valueOf(mKeyWordIdStr);
	}

	/**
	 * Inserts the ring into the local alarm table, then re-arms the next alarm so the new entry
	 * counts.
	 */
	private void parseAddSpTime(RingTime addRs) { // 添加闹钟的解析方法
		SQLiteRing.getInstance(mActivity).insertSql(addRs);
		showRing();
	}

	/**
	 * Lets AlarmRinger pick and arm the next alarm from stored data.
	 */
	private void showRing() {
		AlarmRinger alarm = new AlarmRinger(mActivity);
		alarm.setNextAlarm();
	}

	/**
	 * Unlike the other search paths, this one URI-encodes the question before adding it to the
	 * address.
	 */
	private void searchInBaidu(String question) {
		Intent intent = new Intent(PronunciationActivity.this, WebActivity.class);
		intent.putExtra("url", "http://www.baidu.com/s?wd=" + Uri.encode(question));
		startActivity(intent);
	}

	/**
	 * Finds the first installed package whose visible label equals appName and launches it.
	 */
	private boolean commandControl(final String appName) {
		boolean isExist = false;
		final PackageManager packageManager = getPackageManager();
		List<PackageInfo> pInfo = packageManager.getInstalledPackages(0);

		for (int i = 0; i < pInfo.size(); i++) {
			PackageInfo curPackage = pInfo.get(i);
			String curAppName = curPackage.applicationInfo.loadLabel(
					packageManager).toString();

			if (curAppName.equals(appName)) {
				Intent intent = packageManager.getLaunchIntentForPackage(curPackage.packageName);
				String packageName = curPackage.packageName;
				if (intent != null) {
					intent.setPackage(packageName);
					startActivity(intent);
				}
				// A matching label counts as found even when the package has no launch intent and
				// nothing starts.
				isExist = true;
				break;

			}
		}

		return isExist;
	}

	/**
	 * Top of the raw mic level scale; the quarter, half and four-fifths points are 550, 1100 and
	 * 1760.
	 */
	int maxEnergy = 2200;
	/**
	 * Smoothed mic level that moves 0.1 toward the latest bucket on each callback; its integer
	 * part picks the wave image.
	 */
	private double currentEnergey;
	boolean energyFlag = false;



	/**
	 * Returns the panel to idle: the idle mic shows, and the active mic and spinner hide.
	 */
	final void closeVoiceLayout() {
		imgVoiceFree.setVisibility(View.VISIBLE);
		imgVoiceTalk.setVisibility(View.GONE);
		progressLoading.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onShowAnimation() {

	}

	/**
	 * A non-zero result code is treated like an error and goes to mainHandler as what 2. On
	 * success, every candidate is collected, mState is set to finished, and the list is posted to
	 * mainHandler for submission.
	 */
	@Override
	public void onShowSRResult(RecognitionResult result, boolean finalResult) {

		this.mAlertStr = "";
		if (result.getCode() != 0) {
			mainHandler.sendEmptyMessage(2);
		} else {

			WordCandidateList payload = (WordCandidateList) result.getPayload();

			// The first candidate is kept as the main result.
			mVoiceResult = payload.getItem(0).getText();

			mState = AppConfig.stateFinished;

			ArrayList<String> strsVoice = new ArrayList<String>();

			for (int i = 0; i < payload.getCount(); ++i) {
				strsVoice.add(payload.getItem(i).getText());
				LogUtil.debug("", "mVoiceResult=" + payload.getItem(i).getText());
			}

			mainHandler.obtainMessage(1, strsVoice).sendToTarget();
		}
	}

	/**
	 * Adds the user's query bubble using only the first candidate.
	 */
	private void IntentVoiceView(ArrayList<String> strsVoice) {
		View textContent = getLayoutInflater().inflate(R.layout.v_textcontent, null);
		((TextView) textContent.findViewById(R.id.voice_textcontent)).setText(strsVoice.get(0));
		mLayoutAsk.addView(textContent);
	}

	/**
	 * Request counter kept on the activity; the reply's requestNum is what selects a panel in
	 * setData.
	 */
	private int requestNum = 0;

	/**
	 * Shows the query as a user card and sends every candidate to the server as stringContent
	 * under key 31. The reply arrives in onPostHandle, which parses it.
	 */
	public void setVoiceList(ArrayList<String> strsVoice) {
		LogUtil.debug(TAG, "setVoiceList");
		this.strsVoice = strsVoice;
		// The field is assigned first because the ADD_TEXTCONTENT handler reads strsVoice from the
		// field, not from this message object.
		myHandler.obtainMessage(ADD_TEXTCONTENT, this.strsVoice.get(0))
				.sendToTarget();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("stringContent", this.strsVoice);
		http.sendEncryptedRequest(31, param);
		isWaiting = true;
	}

	@Override
	public void onShowRecordUI() {

	}

	@Override
	public void onShowFinishBtn() {

	}

	/**
	 * Recording has ended; level 4 switches the mic image to the loading spinner while the result
	 * is awaited.
	 */
	@Override
	public void onShowProgress() {
		LogUtil.debug(TAG, "录音结束 onShowProgress()");
		mainHandler.obtainMessage(MSG_UPDATEENERGY, 4).sendToTarget();
	}

	/**
	 * Any recognizer error takes the same volume-too-low path as a failed result.
	 */
	@Override
	public void onShowError(final String strErrorCodeMsg) {
		mainHandler.sendEmptyMessage(2);
	}

	/**
	 * The stored state is passed back to onSpeechEnd when speech is cut short.
	 */
	@Override
	public void onSetState(int state) {
		mState = state;
	}

	/**
	 * Converts each raw level into a bucket from 0 to 3 and moves the smoothed level toward it, so
	 * the wave image changes gradually rather than jumping.
	 */
	@Override
	public void onSetCurrentEnergy(int iCurrentEnergy) {
		int flag = 0;

		// Buckets the raw level against maxEnergy 2200. 550 to 1099 gives 1, 1100 to 1759 gives 2,
		// and 1760 or more gives 3. Anything below 550 stays 0. For example, 1200 yields flag 2.
		if (!(iCurrentEnergy < maxEnergy / 4)) {
			if (maxEnergy / 4 <= iCurrentEnergy
					&& iCurrentEnergy < maxEnergy / 2) {
				flag = 1;
			} else if (maxEnergy / 2 <= iCurrentEnergy
					&& iCurrentEnergy < maxEnergy * 4 / 5) {
				flag = 2;
			} else if (maxEnergy * 4 / 5 <= iCurrentEnergy) {
				flag = 3;
			}
		}
		// The level falls 0.1 per callback toward a lower bucket, but never falls while the bucket
		// is 3. Going from 0 to level 2 takes about twenty callbacks at a steady loud level.
		if (currentEnergey < flag) {
			currentEnergey += 0.1;
		} else if (currentEnergey > flag && flag != 3) {
			currentEnergey -= 0.1;
		}

		mainHandler.obtainMessage(MSG_UPDATEENERGY, (int) (currentEnergey))
				.sendToTarget();
		LogUtil.debug("", "用户音量=" + iCurrentEnergy);
	}

	private String mAlertStr;

	/**
	 * When the result code is 1000, the "value" extra is placed in the search box; other result
	 * codes are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 1000:
			String result = data.getStringExtra("value");
			mEdtSearch.setText(result);
			break;
		default:
			break;


		}

	}

}
