package com.ixlavik.intelligenceportal.services;

final class StopForegroundTask
	implements Runnable
{

	final NotifyReceiver.NotifyService service;

	StopForegroundTask(NotifyReceiver.NotifyService service1)
	{
		super();
		service = service1;
	}

	public final void run()
	{
		service.stopForeground(true);
	}
}
