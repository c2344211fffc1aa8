/*
 * Handler owned by the web view client that matches no message codes, so every message goes
 * straight to Handler's default handling.
 */
package com.galtaria.webserver.app;

import android.os.Handler;
import android.os.Message;

class DroidHtml5$WebServerClient$1 extends Handler {
    final DroidHtml5.WebServerClient client;

    DroidHtml5$WebServerClient$1(DroidHtml5.WebServerClient webClient) {
        client = webClient;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
        }
        super.handleMessage(msg);
    }
}
