/*
 * Runs as the callback of VoicePlayer2's uiHandler and switches the icon being played between its
 * sounding and silent drawables by message code, showing a toast with the error text for code 2.
 */
package com.ixlavik.intelligenceportal.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixlavik.intelligenceportal_gaochun.R;

final class  VoiceMessageHandler implements Handler.Callback
{
    final VoicePlayer2 owner;

    VoiceMessageHandler(VoicePlayer2 player)
    {
        owner = player;
    }

    public final boolean handleMessage(Message msg){
		switch (msg.what) {
		case 0://开始播放
			if(owner.playingIcon!=null)
			{
				owner.playingIcon.setBackgroundResource(R.drawable.ico_sound);
			}	
			break;
			
		case 1://播放结束
			if(owner.playingIcon!=null)
			{
				owner.playingIcon.setBackgroundResource(R.drawable.ico_nosound);
				// Clearing playingIcon here means later messages leave that icon alone until speak
				// sets a new one.
				owner.playingIcon = null;
			}
			break;
		case 2: //播放操作出错
			// Code 2 expects msg.obj to hold the error text as a String.
			String err = (String)msg.obj;
			if(owner.playingIcon!=null)
			{
				owner.playingIcon.setBackgroundResource(R.drawable.ico_nosound);
			}
			Toast.makeText(VoicePlayer2.appContext, err, Toast.LENGTH_SHORT).show();
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
