package com.ixlavik.intelligenceportal.utils.plug;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.ixlavik.intelligenceportal.components.ConfirmTipDialog;
import com.ixlavik.intelligenceportal.components.DownloadProgressDialog;
import com.ixlavik.intelligenceportal.model.city.module.CityModuleEntity;
import com.ixlavik.intelligenceportal.model.city.plug.PlugVersion;
import com.ixlavik.intelligenceportal.model.city.plug.PluginBean;
import com.ixlavik.intelligenceportal.utils.ExecutorPools;
import com.ixlavik.intelligenceportal.utils.StoragePaths;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 打开栏目对应的插件: 应用内的模块直接打开; 外部插件(独立安装的应用)已安装则打开, 未安装则提示下载安装
 */
public class PluginLauncher {
	/** 场馆监控插件 */
	public static final String packageName = "com.cstor.test";
	public static final String siteMonitorPackage = packageName;
	public static final String pluginEntry = packageName;
	public static final String pluginPath = packageName;
	public static final String defaultPackage = packageName;
	public static final String DEFAULT_FLAG = packageName;

	/** 儿童医院(移动医疗)的入口 */
	static final String HOSPITAL_ENTRY = "com.nj.childhospital.ui.CHMainActivity";

	/** 插件所在的应用包 */
	static final String[] PLUGIN_PACKAGES = { "com.softwareexpo3d", "com.ixlavik.intelligenceportal.video",
			packageName, "com.ixlavik.bodybuilding", "com.th.YOG3DNavi_Plugin", "com.jshx.mynj",
			"com.gfound.oyplatform.app", "com.njits.ejt" };

	public Context context;
	private List homes;
	private final Handler downloadHandler = new DownloadHandler(this);

	public PluginLauncher(Context context) {
		this.context = context;
	}

	/** 重新读取已安装的插件 */
	public static void launch(PackageManager pm) {
		loadAppList(pm);
	}

	/** 推送消息要求打开插件: 消息内容是插件的应用包名 */
	public static void launch(Context context, Bundle bundle) {
		String pkg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		Intent intent = pkg == null ? null : context.getPackageManager().getLaunchIntentForPackage(pkg);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** 把已安装的插件放进IpApplication.plugins */
	public static void loadAppList(PackageManager pm) {
		IpApplication.plugins.clear();
		for (String pkg : PLUGIN_PACKAGES) {
			try {
				PackageInfo info = pm.getPackageInfo(pkg, 0);
				PluginBean plugin = new PluginBean();
				plugin.setVersionName(info.versionName);
				plugin.setLabel(pm.getApplicationLabel(info.applicationInfo).toString());
				plugin.setPakageName(pkg);
				plugin.setVersion(info.versionCode);
				IpApplication.plugins.add(plugin);
			} catch (PackageManager.NameNotFoundException e) {
				// 未安装
			}
		}
	}

	public static boolean isPluginInstalled(String name, String pkg) {
		for (PluginBean plugin : IpApplication.plugins) {
			if (pkg.equals(plugin.getPakageName())) {
				return true;
			}
		}
		return false;
	}

	public static boolean isInstalled(String name, String pkg) {
		return isPluginInstalled(name, pkg);
	}

	/** 工作圈: 栏目cs_gzq的网页 */
	public static void openGzqPlugin(Context context) {
		CityModuleEntity module = IpApplication.getInstance().getModule("cs_gzq");
		if (module == null || module.getMOUDLEURL() == null || "".equals(module.getMOUDLEURL())) {
			Toast.makeText(context, "工作圈暂未开通", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(context, MoudleWebActivity.class);
		intent.putExtra("url", module.getMOUDLEURL());
		intent.putExtra("title", module.getVALUE());
		intent.putExtra("key", "cs_gzq");
		context.startActivity(intent);
	}

	public static void startGzqPlugin(Context context) {
		openGzqPlugin(context);
	}

	/** 儿童医院: 带上当前用户(游客为"0000", 其余为空) */
	public static void openEtyyPlugin(Context context) {
		IpApplication app = IpApplication.getInstance();
		boolean guest = "2".equals(app.getRealNameState());
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(context, HOSPITAL_ENTRY));
		intent.putExtra("userid", guest ? "0000" : app.getUserId_2());
		intent.putExtra("idcard", guest ? "" : app.getIdNumber());
		intent.putExtra("name", guest ? "" : app.getUserName());
		intent.putExtra("phone", guest ? "" : app.getTelPhone());
		context.startActivity(intent);
	}

	public static void openHospitalPlugin(Context context) {
		openEtyyPlugin(context);
	}

	public static void startHospitalPlugin(Context context) {
		openEtyyPlugin(context);
	}

	/** 打开插件应用中的界面 */
	public static void launchPluginActivity(PluginLauncher launcher, Activity activity,
			FragmentManager fm, String name, String entryActivity, String pkg) {
		launcher.startPluginActivity(launcher, activity, fm, name, entryActivity, pkg);
	}

	public void setHomes(List homes) {
		this.homes = homes;
	}

	public void startPluginActivity(PluginLauncher launcher, Context ctx, FragmentManager fm,
			String name, String entryActivity, String pkg) {
		loadPlugin(launcher, ctx, fm, name, "", entryActivity, pkg);
	}

	/**
	 * 插件已安装则打开其入口界面, 否则提示下载
	 */
	public void loadPlugin(PluginLauncher launcher, Context ctx, FragmentManager fm, String name,
			String shortKey, String entry, String pkg) {
		String target = pkg == null || "".equals(pkg) ? entry : pkg;
		if (isPluginInstalled(name, target)) {
			Intent intent;
			if (entry != null && entry.contains(".") && !entry.equals(target)) {
				intent = new Intent().setComponent(new ComponentName(target, entry));
			} else {
				intent = ctx.getPackageManager().getLaunchIntentForPackage(target);
			}
			if (intent != null) {
				intent.putExtra("userid", IpApplication.getInstance().getUserId_2());
				ctx.startActivity(intent);
				return;
			}
		}
		PlugVersion version = PlugVersionCache.versions.get(name);
		ConfirmTipDialog dialog = ConfirmTipDialog.newInstance("提示", "该功能需要安装插件，是否下载？", "取 消", "下 载");
		dialog.firstCallback = new UrlClickListener(this, version == null ? 1 : 0,
				version == null ? "" : version.getVersionUrl(), name + ".apk");
		dialog.secondCallback = new DismissDialogListener(this, dialog);
		if (fm == null && ctx instanceof FragmentActivity) {
			fm = ((FragmentActivity) ctx).getSupportFragmentManager();
		}
		dialog.show(fm, "plugin");
	}

	public void launchPlugin(PluginLauncher launcher, Context ctx, FragmentManager fm, String name,
			String shortKey, String entry, String pkg) {
		loadPlugin(launcher, ctx, fm, name, shortKey, entry, pkg);
	}

	public void startPlugin(PluginLauncher launcher, Context ctx, FragmentManager fm, String name,
			String shortKey, String entry, String pkg) {
		loadPlugin(launcher, ctx, fm, name, shortKey, entry, pkg);
	}

	/**
	 * 下载插件安装包(进度见DownloadProgressDialog), 下载完后打开安装
	 */
	public void install(final String url, final String fileName) {
		Intent progress = new Intent(context, DownloadProgressDialog.class);
		progress.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(progress);
		ExecutorPools.workerExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					File file = new File(StoragePaths.toolApkDir, fileName);
					file.getParentFile().mkdirs();
					HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
					int total = con.getContentLength();
					try (InputStream in = con.getInputStream(); OutputStream out = new FileOutputStream(file)) {
						byte[] buf = new byte[8192];
						int done = 0;
						for (int n; (n = in.read(buf)) > 0;) {
							out.write(buf, 0, n);
							done += n;
							downloadHandler.obtainMessage(1, done, total).sendToTarget();
						}
					} finally {
						con.disconnect();
					}
					downloadHandler.sendEmptyMessage(2);
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(installIntent);
				} catch (Exception e) {
					e.printStackTrace();
					downloadHandler.sendEmptyMessage(3);
				}
			}
		});
	}
}
