/*
 * Runnable that shows a top-bar image: it resolves imageUrl against the app home directory into an
 * absolute path, loads that path as a URI into topBarImageView, scales it to fit and makes the
 * view visible.
 */
package com.galtaria.webserver.app;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

class DroidHtml5$27 implements Runnable {
    final DroidHtml5 activity;
    private final String imageUrl;

    DroidHtml5$27(DroidHtml5 html, String str) {
        this.activity = html;
        this.imageUrl = str;
    }

    @Override
    public void run() {
        // 图片路径相对于应用主目录
        String full_path = new File(activity.getAppManager().getAppHome(), imageUrl).getAbsolutePath();
        System.out.print("topbar image full path:" + full_path);
        activity.topBarImageView.setImageURI(Uri.parse(full_path));
        // FIT_CENTER keeps the image's aspect ratio while fitting it inside the view.
        activity.topBarImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The image shows once its URI is set.
        activity.topBarImageView.setVisibility(View.VISIBLE);

    }
}
