package com.galnovik.android.melridex.http;

/**
 * Progress and completion callbacks; MelridexDownload calls both from inside its constructor.
 */
interface DownloadInterface {
    void reProgress(int current, int total, String msg);

    void reSuccess(boolean isSuccess);
}
