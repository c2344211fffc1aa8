/*
 * Turns messages into views appended to the activity's mLayoutAsk conversation column, choosing
 * the branch by msg.what and reading msg.obj as that branch's payload: a String, a two-element
 * String array, a List or a VoiceTrafficeImage. Each branch inflates or reuses a layout and fills
 * it. It wires click listeners that call back into the activity for search, VoicePlayer2 speech,
 * settings, AnswerActivity or a delete request, then posts a scroll to the bottom of mScrollView.
 * Fields such as voiceString, answerLayout, scheduleLayout, layoutNoNetwork, webLayout,
 * helpContentLayout and vadapter are shared with the activity, and code 101 relies on the vadapter
 * that code 4 assigns. Every branch touches views, so this handler must be bound to the main
 * looper.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.webview.WebViewInstrumentation;
import com.ixlavik.intelligenceportal.adapter.TrafficAdapter;
import com.ixlavik.intelligenceportal.components.VoiceTrafficListView;
import com.ixlavik.intelligenceportal.model.VoiceTrafficeImage;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.LogUtil;
import com.ixlavik.intelligenceportal.utils.PictureCache;
import com.ixlavik.intelligenceportal.utils.VoicePlayer2;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the activity whose fields and methods every branch reads and writes.
 */
class PronunciationActivity$3 extends Handler {
	final PronunciationActivity activity;

	PronunciationActivity$3(PronunciationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// User's own input: msg.obj is the recognised or typed text.
		case 1:
			// 添加用户输入的内容
			final View textAnswerContent = LayoutInflater.from(
					activity.mActivity).inflate(
					R.layout.v_textcontent, null);
			TextView textView = (TextView) textAnswerContent
					.findViewById(R.id.voice_textcontent);
			textAnswerContent.findViewById(R.id.voice_correcterror);
			activity.voiceString = (String) msg.obj;
			// The tag keeps this bubble's own text, so a later click copies it back even after
			// voiceString has been overwritten by newer input.
			textAnswerContent.setTag(activity.voiceString);
			textView.setText(activity.voiceString);
			activity.mLayoutAsk.addView(textAnswerContent);
			activity.mLayoutAsk.requestFocus();
			textAnswerContent.setOnClickListener(new OnClickListener() {

				public void onClick(View view) {
					activity.mEdtSearch
							.setText(String.valueOf(view.getTag()));
				}
			});

			// The scroll is posted instead of called directly so it runs after the current
			// message, once the added view can take part in layout; calling it now would scroll to
			// the old bottom.
			activity.mScrollView.post(new Runnable() {

				public void run() {

					activity.mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
			break;
		// Answer card: msg.obj is a String array whose index 0 is the answer text and index 1 the
		// key passed to intentBaiduSearch.
		case 2:

			// 添加ANS回答
			activity.answerLayout = (LinearLayout) LayoutInflater.from(
					activity.mActivity).inflate(
					R.layout.v_answerlayout, null);
			final TextView mVoiceInfoContent = (TextView) activity.answerLayout
					.findViewById(R.id.question_content);
			LinearLayout mLinearLayoutSearch = (LinearLayout) activity.answerLayout
					.findViewById(R.id.question_search);
			LinearLayout mLinearLayoutBroadCast = (LinearLayout) activity.answerLayout
					.findViewById(R.id.question_broadcast);
			LinearLayout mLinearLayoutLoadMore = (LinearLayout) activity.answerLayout
					.findViewById(R.id.question_loadmore);

			final ImageView broadCastImg = (ImageView) activity.answerLayout
					.findViewById(R.id.question_broadcast_ico);

			String[] strAnswer = (String[]) msg.obj;
			final String question = strAnswer[0];
			final String key = strAnswer[1];
			mLinearLayoutSearch.setOnClickListener(new OnClickListener() {

				public void onClick(View view) {
					activity.intentBaiduSearch(key);

				}
			});
			mLinearLayoutBroadCast.setOnClickListener(new OnClickListener() {

				public void onClick(View view) {
					VoicePlayer2.getInstance().speak(question, broadCastImg);
				}
			});

			// The answer is handed to VoicePlayer2 as soon as the card is built, and the broadcast
			// button repeats the same call with the same icon.
			VoicePlayer2.getInstance().speak(question, broadCastImg);

			// Long answers are cut to their first 100 characters plus "...". For example, a
			// 150-character answer shows 103 characters, and the load-more row opens
			// AnswerActivity with the full text under the "answer" extra.
			if (question.length() > 100) {
				String sub = question.substring(0, 100);

				sub = sub + "...";
				mLinearLayoutLoadMore.setVisibility(View.VISIBLE);
				mLinearLayoutLoadMore.setOnClickListener(new OnClickListener() {

					public void onClick(View view) {
						Intent intent = new Intent(
								activity.mActivity,
								AnswerActivity.class);
						// Sets isShowAnswer on the activity before AnswerActivity starts, so the
						// activity can tell on return that the full answer was shown.
						activity.isShowAnswer = true;
						intent.putExtra("answer", question);
						activity.startActivity(intent);
					}
				});
				mVoiceInfoContent.setText(sub);
			} else {
				mVoiceInfoContent.setText(question);
			}

			activity.mLayoutAsk.addView(activity.answerLayout);
			activity.mScrollView.post(new Runnable() {
				public void run() {
					activity.mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
			break;
		// Same card as code 2 but always shows the whole answer, with no truncation and no
		// load-more handler.
		case 3:

			// 添加ANS回答
			activity.answerLayout = (LinearLayout) LayoutInflater.from(
					activity.mActivity).inflate(
					R.layout.v_answerlayout, null);
			final TextView mVoiceInfoContent2 = (TextView) activity.answerLayout
					.findViewById(R.id.question_content);
			LinearLayout mLinearLayoutSearch2 = (LinearLayout) activity.answerLayout
					.findViewById(R.id.question_search);
			LinearLayout mLinearLayoutBroadCast2 = (LinearLayout) activity.answerLayout
					.findViewById(R.id.question_broadcast);
			activity.answerLayout.findViewById(R.id.question_loadmore);

			final ImageView broadCastImg2 = (ImageView) activity.answerLayout
					.findViewById(R.id.question_broadcast_ico);

			String[] strAnswer2 = (String[]) msg.obj;
			final String question2 = strAnswer2[0];
			final String key2 = strAnswer2[1];
			mLinearLayoutSearch2.setOnClickListener(new OnClickListener() {

				public void onClick(View view) {
					activity.intentBaiduSearch(key2);

				}
			});
			mLinearLayoutBroadCast2.setOnClickListener(new OnClickListener() {

				public void onClick(View view) {
					VoicePlayer2.getInstance().speak(question2, broadCastImg2);
				}
			});

			VoicePlayer2.getInstance().speak(question2, broadCastImg2);

			mVoiceInfoContent2.setText(question2);

			activity.mLayoutAsk.addView(activity.answerLayout);
			activity.mScrollView.post(new Runnable() {
				public void run() {
					activity.mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
			break;
		// Traffic list: msg.obj is the List handed to TrafficAdapter. An empty list returns before
		// anything is inflated or added.
		case 4:
			List traffices = (List) msg.obj;
			if (traffices != null && traffices.size() == 0) {
				return;
			}
			activity.traffic_layout = (LinearLayout) LayoutInflater.from(
					activity.mActivity).inflate(
					R.layout.v_traffic_layout, null);
			VoiceTrafficListView listView = (VoiceTrafficListView) activity.traffic_layout
					.findViewById(R.id.v_traffic_liat);

			listView.setOnItemClickListener(new OnItemClickListener() {

				public void onItemClick(AdapterView<?> adapterView,
						View view, int position, long arg3) {
					Object traffice = adapterView
							.getItemAtPosition(position);
					if (traffice == null) {
						view.setOnClickListener(null);
					} else {
						view.setOnClickListener(new OnClickListener() {

							public void onClick(View view) {

							}
						});
					}
				}
			});

			// A new HttpRequestManager is created for every traffic message, wired to
			// activity.myHandler, and handed to the adapter. Each new list therefore replaces
			// vadapter and httpImage on the activity.
			activity.httpImage = new HttpRequestManager(
					activity.mActivity
							.getApplicationContext(), activity.myHandler,
					activity.mActivity);
			activity.vadapter = new TrafficAdapter(activity.mActivity, traffices, activity.httpImage);
			// The fixed-height mode and the outer scroll view are set before the adapter is
			// attached.
			listView.useFixedHeight();
			listView.setScrollView(activity.mScrollView);
			listView.setAdapter(activity.vadapter);
			activity.mLayoutAsk.addView(activity.traffic_layout);
			activity.mScrollView.post(new Runnable() {
				public void run() {
					activity.mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
			break;
		// Plain error: msg.obj is shown as a long Toast and nothing is added to the column.
		case 5:
			String errorInfo = (String) msg.obj;
			Toast.makeText(activity.mActivity, errorInfo, Toast.LENGTH_LONG).show();
			break;
		// Parse-failure card: the shown and spoken text is the voice_parse_fail resource, while
		// the search row carries the original question from msg.obj.
		case 6:
			activity.webview = (LinearLayout) LayoutInflater.from(
					activity.mActivity).inflate(
					R.layout.v_answerlayout, null);
			LinearLayout linearLayoutSearch = (LinearLayout) activity.webview
					.findViewById(R.id.question_search);
			LinearLayout linearLayoutBroad = (LinearLayout) activity.webview
					.findViewById(R.id.question_broadcast);
			String searchQuestion = (String) msg.obj;

			TextView textViewInfo = (TextView) activity.webview
					.findViewById(R.id.question_content);
			final String str = activity.getResources().getString(R.string.voice_parse_fail);
			final ImageView broadCastImg3 = (ImageView) activity.webview
					.findViewById(R.id.question_broadcast_ico);

			textViewInfo.setText(str);
			// The question travels on the search row's tag and is read back in its click handler
			// to start the search.
			linearLayoutSearch.setTag(searchQuestion);
			linearLayoutBroad.setOnClickListener(new OnClickListener() {

				public void onClick(View view) {
					VoicePlayer2.getInstance().speak(str, broadCastImg3);

				}
			});
			VoicePlayer2.getInstance().speak(str, broadCastImg3);

			linearLayoutSearch.setOnClickListener(new OnClickListener() {

				public void onClick(View view) {
					activity.intentBaiduSearch((String) view.getTag());
				}
			});
			activity.mLayoutAsk.addView(activity.webview);
			activity.mLayoutAsk.requestFocus();
			activity.mScrollView.post(new Runnable() {

				public void run() {
					activity.mScrollView.fullScroll(ScrollView.FOCUS_DOWN);

				}
			});
			break;
		// Schedule confirmation: any earlier schedule card is removed first, so repeated messages
		// leave one such card from this handler at the bottom.
		case 7:
			if (activity.scheduleLayout != null) {
				activity.mLayoutAsk.removeView(activity.scheduleLayout);
			}
			activity.scheduleLayout = (LinearLayout) LayoutInflater.from(activity.mActivity)
					.inflate(R.layout.v_answer_blue_layout, null);
			TextView tv = (TextView) activity.scheduleLayout
					.findViewById(R.id.answer_tv);
			LinearLayout deleteLayout = (LinearLayout) activity.scheduleLayout
					.findViewById(R.id.delete_layout);
			LinearLayout broadLayout = (LinearLayout) activity.scheduleLayout
					.findViewById(R.id.broadcast_layout);
			final ImageView broadCastImg4 = (ImageView) activity.scheduleLayout
					.findViewById(R.id.broadcast);
			TextView title2tv = (TextView) activity.scheduleLayout
					.findViewById(R.id.answer_title);
			title2tv.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.VISIBLE);
			tv.setVisibility(View.VISIBLE);

			activity.scheduleLayout.findViewById(R.id.answer_title).setVisibility(
					View.GONE);
			String scheduleInfo = (String) msg.obj;
			// The text read aloud is taken back from the TextView after the fixed suffix is
			// appended, so speech and display match.
			tv.setText(scheduleInfo + "\n已添加至日程管理器");
			final String answerString = tv.getText().toString();
			broadLayout.setOnClickListener(new OnClickListener() {

				public void onClick(View view) {
					VoicePlayer2.getInstance().speak(answerString, broadCastImg4);

				}
			});
			VoicePlayer2.getInstance().speak(answerString, broadCastImg4);

			deleteLayout.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					Map<String, String> map = new HashMap<String, String>();
					// scheduleTaskId is read when delete is clicked, not when the card is built,
					// so it uses whatever task id the activity holds at that moment and sends it
					// as request 15.
					map.put("taskId", activity.scheduleTaskId);
					activity.http.sendEncryptedRequest(15, map);
				}
			});
			activity.mLayoutAsk.addView(activity.scheduleLayout);

			activity.mScrollView.post(new Runnable() {
				public void run() {
					activity.mScrollView.fullScroll(ScrollView.FOCUS_DOWN);

				}
			});
			break;
		// Error bubble: a null msg.obj falls back to the voice_error_tellagain string, and the
		// voice layout is closed afterwards.
		case 8:
			String error = (String) msg.obj;
			LinearLayout errorLayout = (LinearLayout) LayoutInflater.from(
					activity.mActivity).inflate(R.layout.v_errorlayout, null);
			TextView info = (TextView) errorLayout
					.findViewById(R.id.voice_info);
			if (error == null) {
				info.setText(R.string.voice_error_tellagain);
			} else {
				info.setText(error);
			}
			activity.mLayoutAsk.addView(errorLayout);
			activity.mScrollView.post(new Runnable() {

				public void run() {
					activity.mScrollView.fullScroll(ScrollView.FOCUS_DOWN);

				}
			});
			activity.closeVoiceLayout();
			break;
		// No-network bubble: it is inflated once and reused. On later messages it is removed and
		// re-added so it moves to the bottom, and a view that still has a parent cannot be added
		// again.
		case 9:
			if (activity.layoutNoNetwork == null) {
				activity.layoutNoNetwork = (LinearLayout) LayoutInflater.from(
						activity.mActivity).inflate(
						R.layout.v_errorlayout, null);
				// Tapping the bubble opens the system wireless settings screen.
				activity.layoutNoNetwork.setOnClickListener(new OnClickListener() {

					public void onClick(View view) {
						Intent intent = new Intent(
								Settings.ACTION_WIRELESS_SETTINGS);
						activity.startActivity(intent);
					}
				});
				TextView info2 = (TextView) activity.layoutNoNetwork
						.findViewById(R.id.voice_info);
				info2.setText(R.string.voice_no_network);
			}

			else {
				activity.mLayoutAsk.removeView(activity.layoutNoNetwork);
			}
			activity.mLayoutAsk.addView(activity.layoutNoNetwork);
			activity.closeVoiceLayout();
			activity.mScrollView.post(new Runnable() {
				public void run() {
					activity.mScrollView.fullScroll(ScrollView.FOCUS_DOWN);

				}
			});
			break;
		// Only scrolls to the bottom, for callers that have already changed the column themselves.
		case 10:
			activity.mScrollView.post(new Runnable() {

				public void run() {
					activity.mScrollView.fullScroll(ScrollView.FOCUS_DOWN);

				}
			});
			break;
		// Web result: msg.obj is the URL, loaded into a web layout that is inflated once and moved
		// to the bottom on each message.
		case 11:
			String url = (String) msg.obj;
			if (activity.webLayout == null) {
				activity.webLayout = (LinearLayout) LayoutInflater.from(
						activity).inflate(
						R.layout.voice_webitem, null);
			}
			activity.mLayoutAsk.removeView(activity.webLayout);
			WebView webView = (WebView) activity.webLayout
					.findViewById(R.id.voice_webview);
			final RelativeLayout voice_no_data = (RelativeLayout) activity.webLayout
					.findViewById(R.id.voice_no_data);
			// The no-data panel is hidden once a page finishes loading. When activity.path is
			// empty it is first made visible, so it stays up until a page completes.
			WebViewClient client = new WebViewClient() {
				@Override
				public void onPageFinished(WebView web, String url) {
					super.onPageFinished(web, url);
					voice_no_data.setVisibility(View.GONE);
				}

			};

			if (webView instanceof WebView) {
				WebViewInstrumentation.setWebViewClient((WebView) webView,
						client);
			} else {
				webView.setWebViewClient(client);
			}
			if ("".equals(activity.path)) {
				voice_no_data.setVisibility(View.VISIBLE);
			}
			// JavaScript is turned on before loadUrl so the first page load already runs scripts.
			webView.getSettings().setJavaScriptEnabled(true);

			webView.loadUrl(url);
			activity.mLayoutAsk.addView(activity.webLayout);
			activity.mScrollView.post(new Runnable() {
				public void run() {
					activity.mScrollView.fullScroll(ScrollView.FOCUS_DOWN);

				}
			});
			break;
		// Help content: inflated once, then removed and re-added to move it to the bottom of the
		// column.
		case 12:
			if (activity.helpContentLayout == null) {
				activity.helpContentLayout = (LinearLayout) activity.getLayoutInflater()
						.inflate(R.layout.pronunciation_help, null);

			}
			activity.mLayoutAsk.removeView(activity.helpContentLayout);

			activity.mLayoutAsk.addView(activity.helpContentLayout);
			activity.mScrollView.post(new Runnable() {
				public void run() {
					activity.mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
			break;
		// Image download result: the bitmap is cached by its URL, then the traffic adapter is told
		// to redraw so rows can pick it up from PictureCache. This depends on vadapter having been
		// set by code 4.
		case 101:
			// 获取图片成功,在主页面显示
			VoiceTrafficeImage img = (VoiceTrafficeImage) msg.obj;

			PictureCache.putBitmap(img.getUrl(), img.getB());
			LogUtil.debug("PronunciationFragment", "获取图片回来" + img.getUrl());
			activity.vadapter.notifyDataSetChanged();
			break;
		}
	}
}
