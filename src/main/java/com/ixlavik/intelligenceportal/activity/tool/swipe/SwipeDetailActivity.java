/*
 * Shows data read from a transit card over NFC: card number, offline balance and transaction list,
 * the holder's name from a server request and, after a password, the card's online account
 * balance. A tag comes either from the launching intent or, on devices without the com.nxp.mifare
 * feature, from reader mode enabled in onResume, and both paths go to processWithTag. That method
 * reads the card on a worker thread and hands the result to handler. Tapping textAccount opens the
 * password popup, whose OK button calls readAccount to query the balance through the reader kept
 * from the last card read and report back through handler codes.
 */
package com.ixlavik.intelligenceportal.activity.tool.swipe;

import android.annotation.TargetApi;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.model.UserCiticardEntity;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.swipedetail.SwipeDetailAdapter;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.utils.LogUtil;
import com.ixlavik.intelligenceportal.utils.NetworkUtils;
import com.ixlavik.intelligenceportal.view.ReadCardDialog;
import com.ixlavik.intelligenceportal_gaochun.R;

import cardreader.CardTransaction;
import cardreader.TransitCardReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SwipeDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView text_title;
	private RelativeLayout btn_left;

	ReadCardDialog loadReadCard;

	TextView textName, textCardNum, textMoney, textAccount, textAccountmoney, textYuan;

	LinearLayout linearBottomLine, linearAccount;

	ListView listView;

	String cardnum;

	/**
	 * Set only by successful reads, so a failed read leaves the previous value; the failure branch
	 * of handler shows a placeholder instead.
	 */
	Double cardOfflineBalance;
	/**
	 * Written on the readAccount worker thread; negative values are error codes, and handler shows
	 * a valid value divided by 100.
	 */
	int accountBalance; // 在线金额

	TransitCardReader reader;

	ArrayList<CardTransaction> transactionsArrayList;

	private Intent intentS;

	PopupWindow pasWindow;

	/**
	 * Message codes dispatched by handler: one for a card read and four for the outcomes of
	 * readAccount.
	 */
	public static final int READ_MONEY = 1;
	public static final int READ_ACCOUNT_SUCCESS = 2;
	public static final int READ_ACCOUNT_NET_Fail = 3;
	public static final int READ_ACCOUNT_OTHER_Fail = 4;
	public static final int READ_ACCOUNT_SWIPE_Fail = 5;
	
	/**
	 * Copied from the reader's success flag on the UI thread just before handler runs READ_MONEY.
	 */
	boolean isReadCard;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.swipe_detail_new);
		intentS = getIntent();
		initRes();
		isReadCard = false;
		// The dialog stays up until handler gets a read result, then READ_MONEY or
		// READ_ACCOUNT_SUCCESS dismisses it.
		loadReadCard = new ReadCardDialog(this);
		if (loadReadCard != null && !loadReadCard.isShowing()) {
			loadReadCard.show();
		}
		// The name request and the card read run independently, so either result may reach the
		// screen first.
		sendLoginNFC();
		processIntent(intentS);
	}

	private void initRes() {
		text_title = (TextView) findViewById(R.id.text_title);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		textName = (TextView) findViewById(R.id.textName);
		textCardNum = (TextView) findViewById(R.id.textCardNum);
		textMoney = (TextView) findViewById(R.id.textMoney);
		listView = (ListView) findViewById(R.id.listView);

		textAccount = (TextView) findViewById(R.id.textAccount);
		linearAccount = (LinearLayout) findViewById(R.id.linearAccount);
		textAccountmoney = (TextView) findViewById(R.id.textAccountmoney);

		textYuan = (TextView) findViewById(R.id.textYuan);
		linearBottomLine = (LinearLayout) findViewById(R.id.linearBottomLine);
		text_title.setText("刷一刷");
		text_title.setTextColor(getResources().getColor(R.color.color_new_tool));
		btn_left.setOnClickListener(this);
		textAccount.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
		enterReaderModeIfNeeded();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Foreground dispatch and reader mode are both turned off while paused, so no tag is
		// handled by a paused activity; onResume turns reader mode back on.
		NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
		if (adapter != null) {
			adapter.disableForegroundDispatch(this);
		}
		disableReaderMode();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;

		case R.id.textAccount:
			// OK stays disabled until six characters are typed, so the password read from the
			// shared instance here is the six-character entry from this popup.
			pasWindow = PasswordPopuWindow.getInstance().PasPopuWindow(SwipeDetailActivity.this, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					readAccount(PasswordPopuWindow.getInstance().getPassword());
				}
			});
			// Shown centred over the view with id linear.
			pasWindow.showAtLocation((View) findViewById(R.id.linear), Gravity.CENTER, 0, 0);
			break;

		default:
			break;
		}
	}

	private void sendLoginNFC() {
		HttpRequestManager httpManager = new HttpRequestManager(this, mHandler, this);
		Map<String, String> bodyMap = new HashMap<String, String>();
		// Action id 1000003 is matched in onPostHandle, which reads the holder's name from the
		// returned UserCiticardEntity.
		bodyMap.put("citycardNumber", UserPrefs.getInstance(this).getNfcCard());
		httpManager.sendEncryptedRequest(1000003, bodyMap);
	}

	@Override
	protected void onPostHandle(int actionId, Object model, boolean isSuccess, int totalPage) {
		super.onPostHandle(actionId, model, isSuccess, totalPage);
		// Failed requests get no handling here beyond the call to super.
		if (isSuccess) {
			switch (actionId) {
			case 1000003:
				UserCiticardEntity user = (UserCiticardEntity) model;
				String userName = user.getUserName();
				// Only an empty string hides the name; a null name goes to the else branch and is
				// passed to setText.
				if ("".equals(userName)) {
					textName.setVisibility(View.GONE);
				} else {
					textName.setVisibility(View.VISIBLE);
					textName.setText(userName);
				}
				break;

			default:
				break;
			}
		}
	}

	private void processIntent(Intent intent) {
		Tag tag = intent.getParcelableExtra("tag");
		processWithTag(tag);
	}

	final void processWithTag(final Tag tag) {
		// Card I/O runs on a worker thread and hands its results to the handler, because views may
		// only be changed on the UI thread. The reader, cardnum, balance and transactions are
		// written on the UI thread just before the result is handled, so each read is shown whole.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				final TransitCardReader cardReader = new TransitCardReader(tag);

				cardReader.timeout = 60;
				String shortMsg;
				final boolean readOk = cardReader.isSuccess();
				final String readCardnum;
				final Double readBalance;
				final ArrayList<CardTransaction> readTransactions;

				if (readOk) {
					// The text uses two decimals, e.g. a balance of 12.5 becomes "12.50", while
					// handler shows String.valueOf, "12.5".
					shortMsg = String.format("读卡完成，卡号: %s,  卡内余额: %.02f, 卡内交易明细有 %d 条，正在查询在线账户余额。。。", cardReader.getCardNumber(), cardReader.getBalance(),
							cardReader.getTransactions().size());
					readCardnum = cardReader.getCardNumber();
					readBalance = cardReader.getBalance();
					System.out.println("cardOfflineBalance1 = "+readBalance);
					
					readTransactions = cardReader.getTransactions();
				} else {
					// A failed read still takes the card number and transactions, so handler can
					// show what was read before the failure.
					shortMsg = String.format("读卡失败，失败原因: %s, 卡号: %s, 卡内交易明细有 %d 条", cardReader.getErrorMessage(), cardReader.getCardNumber(), cardReader.getTransactions().size());
					readCardnum = cardReader.getCardNumber();
					readBalance = null;
					readTransactions = cardReader.getTransactions();
				}

				// The message is handled by a direct handleMessage call inside the posted
				// runnable, so the fields are assigned and the views updated in one UI-thread step
				// and no later read can interleave; handler does not use msg.obj.
				final Message msg = handler.obtainMessage();
				msg.what = READ_MONEY;
				msg.obj = shortMsg;
				handler.post(new Runnable() {
					@Override
					public void run() {
						reader = cardReader;
						isReadCard = readOk;
						cardnum = readCardnum;
						if (readOk) {
							cardOfflineBalance = readBalance;
						}
						transactionsArrayList = readTransactions;
						handler.handleMessage(msg);
					}
				});

				if (!cardReader.isSuccess()) {
				}

			}
		});
		thread.start();
	}

	// 处理读卡结果并更新界面
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case READ_MONEY:
				if (loadReadCard != null && loadReadCard.isShowing()) {
					loadReadCard.dismiss();
				}
				
				// Hidden on every new read so an online balance from an earlier card is not shown
				// next to a new one.
				linearAccount.setVisibility(View.GONE);

				if (!isReadCard) {
					textYuan.setVisibility(View.GONE);
					textMoney.setText("暂无数据");
					linearBottomLine.setVisibility(View.GONE);
					textAccount.setVisibility(View.VISIBLE);

					// Without a network the toast reports that; otherwise the text comes from
					// configMap's shua_fail_words when present and non-null, else a default
					// telling the user to swipe again.
					if (!NetworkUtils.isNetworkAvailable(SwipeDetailActivity.this)) {
						Toast.makeText(SwipeDetailActivity.this, "网络无法连接，请检查网络后再试!", Toast.LENGTH_LONG).show();
					} else {
						if (IpApplication.configMap.containsKey("shua_fail_words")
								&& IpApplication.configMap.get("shua_fail_words").getValue() != null) {
							Toast.makeText(SwipeDetailActivity.this, IpApplication.configMap.get("shua_fail_words").getValue(),
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(SwipeDetailActivity.this, "刷卡太快，请重新刷卡!", Toast.LENGTH_LONG).show();
						}
					}
				} else {
					textAccount.setVisibility(View.VISIBLE);
					textYuan.setVisibility(View.VISIBLE);
					
					textMoney.setText(String.valueOf(cardOfflineBalance) );

					linearBottomLine.setVisibility(View.VISIBLE);
				}

				// Set on both branches, so even a failed read shows whatever card number the
				// reader returned.
				textCardNum.setText(cardnum);

				// Recomputed from the transaction count and overrides the branch above, e.g. a
				// successful read with zero transactions still hides the line.
				if (transactionsArrayList != null) {
					if (transactionsArrayList.size() == 0) {
						linearBottomLine.setVisibility(View.GONE);
					} else {
						linearBottomLine.setVisibility(View.VISIBLE);
					}

					SwipeDetailAdapter SwipeDetailAdapter = new SwipeDetailAdapter(SwipeDetailActivity.this, transactionsArrayList);
					listView.setAdapter(SwipeDetailAdapter);
				}
				break;

			case READ_ACCOUNT_SUCCESS:
				/* dialog */
				pasWindow.dismiss();
				if (loadReadCard != null && loadReadCard.isShowing()) {
					loadReadCard.dismiss();
				}
				/* end */
				textAccountmoney.setText(String.valueOf(accountBalance / 100d));
				linearAccount.setVisibility(View.VISIBLE);
				break;

			// The two failure toasts leave the password popup open.
			case READ_ACCOUNT_NET_Fail:
				Toast.makeText(SwipeDetailActivity.this, "访问网络发生异常，请检查网络！", Toast.LENGTH_LONG).show();
				break;

			case READ_ACCOUNT_OTHER_Fail:
				Toast.makeText(SwipeDetailActivity.this, "获取数据失败，此卡可能不存在后台账户！", Toast.LENGTH_LONG).show();
				break;
				
			// Sent when readAccount catches a NullPointerException, such as when no card has been
			// read yet and reader is null.
			case READ_ACCOUNT_SWIPE_Fail:
				pasWindow.dismiss();
				Toast.makeText(SwipeDetailActivity.this, "刷卡太快，请重新刷卡！", Toast.LENGTH_LONG).show();
				break;
				
			default:
				break;
			}
		}
	};

	/** 仅在没有 NXP 芯片的设备上启用 ReaderMode，警告只提示一次 **/
	private static boolean _show_reader_warning = true;

	private void ShowLog(String txt) {
		Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_SHORT).show();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void disableReaderMode() {
		// Reader mode exists only from KitKat on, so older devices return before touching the
		// adapter.
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		}
		NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
		adapter.disableReaderMode(this);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private boolean enterReaderModeIfNeeded() {
		// NXP 芯片的设备不启用 ReaderMode
		boolean has_nxp_reader = this.getPackageManager().hasSystemFeature("com.nxp.mifare");

		if (!has_nxp_reader) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				Bundle options = new Bundle();
				options.putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, 15000);

				NfcAdapter.getDefaultAdapter(this).enableReaderMode(this, new NfcAdapter.ReaderCallback() {
					@Override
					public void onTagDiscovered(final Tag tag) {
						SwipeDetailActivity.this.processWithTag(tag);
					}
				}, NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK, options);
				// Shown on every onResume where reader mode is enabled, not just once.
				ShowLog("已启动 ReaderMode，ReaderMode 每隔 15 秒检查一次卡片是否存在，所以刷卡间隔需要大于 15 秒");
			} else if (_show_reader_warning) {
				// Cleared before showing, so later resumes on such a device skip the warning.
				_show_reader_warning = false;

				// 有 com.nxp.mifare 属性就是 NXP 的，不能启用 ReaderMode
				if (has_nxp_reader)
					return true;

				ShowLog("此版本安卓系统无法启用ReaderMode, 且可能使用了非 NXP 的 NFC 控制器，可能无法正常使用圈存功能");
			}
		}

		return true;
	}
	
	/* 读取在线账户余额 */
	final void readAccount(final String password) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{ 
					accountBalance = reader.getAccountBalance(password);
					System.out.println("accountBalance = "+accountBalance);
					String msgString = String.format("卡片在线账户余额: %d", accountBalance);
					System.out.println("msgString = "+msgString);
					Message msg = handler.obtainMessage();
					// -9999 maps to the network-failure toast; -9998 and any other negative value
					// map to the other-failure toast, and zero or more counts as success.
					if (accountBalance == -9999) {
						msgString = reader.getErrorMessage();
						msg.what = READ_ACCOUNT_NET_Fail;
						LogUtil.debug("readCard", msgString);
					} else if (accountBalance == -9998) {
						msgString = reader.getErrorMessage();
						msg.what = READ_ACCOUNT_OTHER_Fail;
						LogUtil.debug("readCard", msgString);
					} else if (accountBalance < 0) {
						msgString = reader.getErrorMessage();
						msg.what = READ_ACCOUNT_OTHER_Fail;
						LogUtil.debug("readCard", msgString);
					} else {
						msg.what = READ_ACCOUNT_SUCCESS;
						
					}
					// handler does not read msg.obj for these codes; the text reaches only the
					// debug log.
					msg.obj = msgString;
					handler.sendMessage(msg);
				}catch(NullPointerException e){
					Message msg = handler.obtainMessage();
					msg.what = READ_ACCOUNT_SWIPE_Fail;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
}
