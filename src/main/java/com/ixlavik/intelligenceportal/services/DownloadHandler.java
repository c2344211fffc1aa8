package com.ixlavik.intelligenceportal.services;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.components.DownloadProgressDialog;
import com.ixlavik.intelligenceportal.utils.StoragePaths;
import com.dalravia.fangxun.R;

import java.io.File;

final class DownloadHandler
	extends Handler
{

	final DownLoadNewAppSer service;

	DownloadHandler(DownLoadNewAppSer service1)
	{
		super();
		service = service1;
	}

	@SuppressWarnings("deprecation")
	public final void handleMessage(Message message)
	{
		switch(message.what)
		{
		case 0:
			service.onDownloadStart();
			return;
		case 1:
			service.onDownloadProgress(message.arg1, message.arg2);
			DownloadProgressDialog.getCurrent().updateProgress(message.arg1, message.arg2);
			return;
		case 2:
			service.onDownloadFinish();
			DownloadProgressDialog.getCurrent().finish();
			service.stopSelf();
			Toast.makeText(service.context, "\u4E0B\u8F7D\u5B8C\u6210!", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(new File(StoragePaths.getExternalRootPath(), (new StringBuilder()).append(service.getString(R.string.app_name)).append(".apk").toString())), "application/vnd.android.package-archive");
			service.startActivity(intent);
			return;
		case 10000: 
			if(service.downloadThread != null)
				service.downloadThread.interrupt();
			service.stopSelf();
			return;
		}
	}
}
