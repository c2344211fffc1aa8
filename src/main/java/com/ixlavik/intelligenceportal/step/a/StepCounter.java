/*
 * Keeps a per-day step total: each reading passed to updateStep is compared with a baseline count
 * saved in SharedPreferences, and the difference is added to today's row through StepRecordStore.
 * The preferences file name and entry keys come from MD5.getMD5 of fixed labels. Every value is
 * written through CryptoUtils.encrypt with a key tied to the device id and read back with decrypt.
 * The baseline and its timestamp are rewritten on each update, so the next call measures only what
 * came after. Any exception during an update clears all stored values and appends a line to
 * steplog.txt.
 */
package com.ixlavik.intelligenceportal.step.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.utils.CryptoUtils;
import com.ixlavik.intelligenceportal.utils.StoragePaths;

import examples.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * <p>
 * Title: StepCounter
 * </p>
 * <p>
 * 存储今天步数和操作数据库，每天保持一条记录
 * </p>
 * 
 *  
 */
public final class StepCounter {
	private static final String prefsName = MD5.getMD5("stepcounter");

	private static final String firstStepsKey = MD5.getMD5("firststeps");
	private static final String firstStepsTimeKey = MD5.getMD5("firststeps_datetime");
	private static final String firstStepsPowerOnKey = MD5.getMD5("firststeps_poweron_datetime");

	private static final String newestStepsKey = MD5.getMD5("neweststeps");
	private static final String newestStepsTimeKey = MD5.getMD5("neweststeps_datetime");
	private static final String newestStepsPowerOnKey = MD5.getMD5("neweststeps_poweron_datetime");

	/**
	 * Encryption key for every stored value; it mixes in the device id from IpApplication, so it
	 * differs from one device id to another.
	 */
	private static final String deviceStepsKey = MD5.getMD5(MD5.getMD5("stepcounter"
			+ IpApplication.getInstance().getDeviceId_2()));

	/**
	 * Created on the first getInstance call; later calls return it and ignore the context they
	 * pass.
	 */
	private static StepCounter instance;

	private SharedPreferences prefs;

	private StepRecordStore stepStore;

	/**
	 * In-memory copies of the stored values, refreshed by each get and save; the newest* and
	 * power-on fields are assigned only in the reset path of updateStep.
	 */
	private int firstSteps;
	private String firstStepsTime;
	private String firstStepsPowerOnTime;
	private int newestSteps;
	private String newestStepsTime;
	private String newestStepsPowerOnTime;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private StepCounter(Context context) {
		this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		this.stepStore = new StepRecordStore(context);
	}

	public static StepCounter getInstance(Context context) {
		if (instance == null) {
			instance = new StepCounter(context);
		}
		return instance;
	}

	// 从配置文件獲取 數據

	private int getFirstSteps() {
		// Baseline left by the last update; a missing entry falls back to "0" before decryption.
		this.firstSteps = Integer.parseInt(CryptoUtils.decrypt(
				this.prefs.getString(firstStepsKey, "0"), deviceStepsKey));
		return this.firstSteps;
	}

	private void saveFirstSteps(int steps) {
		SharedPreferences.Editor edit = this.prefs.edit();
		edit.putString(firstStepsKey, CryptoUtils
				.encrypt(String.valueOf(steps), deviceStepsKey));
		edit.commit();
		this.firstSteps = steps;
	}

	private String getFirstStepsTime() {
		// Time of the last update in yyyy-MM-dd HH:mm:ss form; updateStep treats an empty result
		// as having no baseline yet.
		this.firstStepsTime = CryptoUtils.decrypt(this.prefs.getString(
				firstStepsTimeKey, ""), deviceStepsKey);
		return this.firstStepsTime;
	}

	private void saveFirstStepsTime(String dateTime) {
		SharedPreferences.Editor edit = this.prefs.edit();
		edit.putString(firstStepsTimeKey, CryptoUtils.encrypt(dateTime,
				deviceStepsKey));
		edit.commit();
		this.firstStepsTime = dateTime;
	}

	// 更新新步数
	public final void updateStep(int steps) {
		// Steps are treated as a running count: only the increase over the stored baseline is
		// added to today's total.
		try {
			System.out.println("----updateStep-----" + steps);
			boolean isFirstStep = false;
			Date dateTime = Calendar.getInstance().getTime();
			String firstTime = getFirstStepsTime();
			// Only the yyyy-MM-dd parts are compared. A reading later on the same day continues
			// the baseline, and a reading on any other day, earlier or later, starts a new one.
			if (!isEmpty(firstTime)) {
				Date dt = dateTimeFormat.parse(firstTime);
				String str2 = dateFormat.format(dt);
				String c = dateFormat.format(dateTime);
				if (c.compareTo(str2) != 0) {
					isFirstStep = true;
				} else {
					isFirstStep = false;
				}
			} else {
				isFirstStep = true;
			}

			// New day or first run: the reading becomes the baseline and 0 is added, which still
			// creates today's row if none exists.
			if (isEmpty(getFirstStepsTime()) || isFirstStep) {
				saveFirstSteps(steps);
				saveFirstStepsTime(dateTimeFormat.format(dateTime));
				saveStepsToDb(0);
			} else if (steps < getFirstSteps()) {
				saveFirstSteps(steps);
				saveStepsToDb(steps);
				saveFirstStepsTime(dateTimeFormat.format(dateTime));
			} else {
				// Normal case: baseline 1200, reading 1350 adds 150, and 1350 becomes the new
				// baseline.
				saveStepsToDb(steps - getFirstSteps());
				saveFirstSteps(steps);
				saveFirstStepsTime(dateTimeFormat.format(dateTime));
			}
		} catch (Exception e) {
			// Any failure, such as a stored time that does not parse, resets the baseline, the
			// timestamps and the newest* entries, so the next call starts as a first run.
			saveFirstSteps(0);
			saveFirstStepsTime("");			
			SharedPreferences.Editor edit = this.prefs.edit();
			edit.putString(firstStepsPowerOnKey, CryptoUtils.encrypt("",
					deviceStepsKey));
			edit.commit();
			this.firstStepsPowerOnTime = "";
			SharedPreferences.Editor edit2 = this.prefs.edit();
			edit2.putString(newestStepsKey, CryptoUtils.encrypt("0",
					deviceStepsKey));
			edit2.commit();
			this.newestSteps = 0;
			
			SharedPreferences.Editor edit3 = this.prefs.edit();
			edit3.putString(newestStepsTimeKey, CryptoUtils.encrypt("",
					deviceStepsKey));
			edit3.commit();
			this.newestStepsTime = "";

			SharedPreferences.Editor edit4 = this.prefs.edit();
			edit4.putString(newestStepsPowerOnKey, CryptoUtils.encrypt("",
					deviceStepsKey));
			edit4.commit();
			this.newestStepsPowerOnTime = "";
			String log = "error:" + e.getMessage();
			System.out.println("--------recordStep----------" + log);
			// Writing the log is best effort: errors here are swallowed so that the reset above
			// still stands.
			try {
				String path = StoragePaths.getRootDir() +"/steplog.txt";

				File f = new File(path);
				if (!f.exists()) {
					f.createNewFile();
				}
				FileOutputStream out = new FileOutputStream(f, true);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String timemillis = sdf.format(new Date());
				// Each appended line holds the thread id, the current time and the error message.
				String str = Thread.currentThread().getId() + " " + timemillis
						+ " " + log + "\n";
				byte[] buf = str.getBytes();
				try {
					out.write(buf);
				} finally {
					out.close();
				}
			} catch (Exception ex) {

			}
			e.printStackTrace();
		}

	}

	private void saveStepsToDb(int step) {
		// -1 means there is no row for today, so a row is inserted. Otherwise the step is added to
		// the stored total, which getTodaySteps caps at MAX_STEPS: a stored 100500 plus 20 is
		// written back as 100020.
		int todaySteps = this.stepStore.getTodaySteps();

		if (todaySteps == -1) {
			this.stepStore.insertStep(step);
		} else {
			stepStore.updateSteps(todaySteps + step);
		}

	}

	private static boolean isEmpty(String str) {
		return str == null || "".equals(str);
	}
}
