package com.ixlavik.intelligenceportal.services;

import android.os.Handler;
import android.os.Message;

final class NotifyServiceHandler
	extends Handler
{

	final NotifyReceiver.NotifyService service;

	NotifyServiceHandler(NotifyReceiver.NotifyService service1)
	{
		super();
		service =service1;
	}

	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
	}
}
