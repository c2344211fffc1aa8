/*
 * Receives the SMS-received broadcast, parses its raw PDUs into messages and joins the bodies of
 * those sent from the number in the smsphonenumber resource. If any part matched, the joined text
 * is stored in ServerConfig.smsContent, and an "SMSAction" broadcast tells listening screens to
 * read it.
 */
package com.ixlavik.intelligenceportal.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.util.Log;

import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal_gaochun.R;

public class SMSReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 如果是拦截短信，将结果进行广播通知
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            // 解析短信内容
            Object[] pdu = (Object[]) intent.getSerializableExtra("pdus"); // 获取短信内容
            // The extra arrives as Object[], so each element is cast to byte[] for createFromPdu
            // to parse.
            byte[][] pdus = new byte[pdu.length][];
            for (int i = 0; i < pdu.length; i++) {
                pdus[i] = (byte[]) pdu[i];
            }
            // This array holds the same byte[] references, not fresh copies of the bytes.
            byte[][] pduCopy = new byte[pdus.length][];
            for (int j = 0; j < pdus.length; j++) {
                pduCopy[j] = pdus[j];
            }

            SmsMessage[] messages = new SmsMessage[pduCopy.length];
            for (int m = 0; m < pduCopy.length; m++) {
                messages[m] = SmsMessage.createFromPdu(pduCopy[m]);

            }

            // 长短信的各段在同一广播中到达，按顺序拼接后只通知一次
            String messageBody = null;
            for (SmsMessage message : messages) {

                // The sender check is an exact string match against the originating address, so a
                // number written in a different format does not match.
                String smsphonenumber = context.getResources().getString(R.string.smsphonenumber);
                if (smsphonenumber.equals(message.getOriginatingAddress())) {

                    Log.i("SMSReceiver", message.getOriginatingAddress() + " : " + message.getDisplayOriginatingAddress()
                            + " : " + message.getTimestampMillis());
                    // Starting from "" on the first match keeps the text "null" out of the result.
                    // For example, parts "abc" and "def" give "abcdef".
                    messageBody = (messageBody == null ? "" : messageBody) + message.getDisplayMessageBody();
                }

            }
            // No broadcast is sent when no part came from the expected sender.
            if (messageBody != null) {
                ServerConfig.smsContent = messageBody;
                // 发送广播通知相应Activity
                context.sendBroadcast(new Intent("SMSAction"));
            }

        }
    }

}
