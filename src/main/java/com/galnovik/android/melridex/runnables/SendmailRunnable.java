/*
 * Sends content to a list of email addresses through mApi.sendEmail. Both values are read from the
 * Bundle in the constructor, where the content is also URL-encoded once. handleOperation makes the
 * call and sends the entry on success; a null entry, or one whose success flag is false, produces
 * a failure message rather than an exception.
 */
package com.galnovik.android.melridex.runnables;

import android.os.Bundle;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.AbstractOperation;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.util.MLog;
import com.melridex.client.MelridexAPI;
import com.melridex.client.exception.MelridexServerException;

import java.net.URLEncoder;

public class SendmailRunnable extends AbstractOperation{
	private String[] emails;
	private String content;
	
	public SendmailRunnable(Bundle data, OperationListener operationListener) {
		super(19, data, operationListener);
		setData(data);
	}
	
	public void setData(Bundle data) {
		super.setExtras(data);
		this.emails = data.getStringArray("emails");
		this.content = data.getString("content");
		// The one-argument encode uses the platform default charset, and a missing "content" key
		// makes it throw inside the constructor.
		this.content = URLEncoder.encode(this.content);
	}
	
	@Override
	public void handleOperation() {
		MLog.d(this.getClass().getSimpleName(), "## start SendmailRunnable ");
		Sendmail();
		MLog.d(this.getClass().getSimpleName(), "end SendmailRunnable ");
	}
	
	private void Sendmail(){
		try{
			  MelridexAPI.Entry entry= MelridexContext.mApi.sendEmail(emails,content);
			  // Null replies and unsuccessful replies share one failure path with the same string,
			  // so a receiver cannot tell them apart from the message.
			  if(entry==null){
				  this.sendNotOlayMsg(0,MelridexContext.cxt.getString(R.string.rename_false));
			  }else{
				  if(entry.success){
					  this.sendSuccessMsg(null,entry);
				  }else{
					  this.sendNotOlayMsg(0,MelridexContext.cxt.getString(R.string.rename_false));
				  }
				  
			  }
		 }catch (MelridexServerException e) {
			 this.sendExceptionMsg(e);
			 e.printStackTrace();
			 MLog.e(this.getClass().getSimpleName(), "## ReNameBuilder is wrong error info "
						+ (e.getMessage() == null ? "none error message" : e.getMessage()));
		 } catch (Exception e) {
			 // Strings come from MelridexContext.cxt here, not from mService as in the other
			 // operations.
			 this.sendExceptionMsg(e, MelridexContext.cxt.getString(R.string.net_error));
			 e.printStackTrace();
			 MLog.e(this.getClass().getSimpleName(), "## ReNameBuilder is wrong error info "
						+ (e.getMessage() == null ? "none error message" : e.getMessage()));
		}
	}
}
