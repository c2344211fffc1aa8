/*
 * Handler callback that consumes nothing: returning false lets the Handler go on to its own
 * handleMessage.
 */
package com.ixlavik.intelligenceportal.utils.plug;

import android.os.Handler;
import android.os.Message;

/**
 * 
 * 消息回调，不做任何处理
 * 
 */
final class EmptyMessageCallback implements Handler.Callback
{

    @Override
    public boolean handleMessage(Message msg)
    {
        return false;
    }
}
