/* Stand-in for the BestPay gateway pay plug-in SDK (a billing service, not rebuilt): pay() hands the
   order to the stand-in checkout, which answers unpaid to request 1000. */
package com.galtaria.plugin;

import android.app.Activity;
import android.content.Context;

import com.galtaria.app.PaymentTask;

import java.util.Hashtable;

public class Plugin {

    public static void pay(Context context, Hashtable<String, String> params) {
        new PaymentTask((Activity) context).pay(params);
    }
}
