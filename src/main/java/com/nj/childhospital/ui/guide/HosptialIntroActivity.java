/*
 * Fills an intro screen from the hospital record stored by AppDataProvider: an image loaded by
 * Universal Image Loader, plus the HOS_NAME, HOS_ADDRES, HOS_URL and HOS_INTRO text. If no
 * hospital is stored, the views keep their layout defaults and no image is requested.
 */
package com.nj.childhospital.ui.guide;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.Hospital;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.util.AppDataProvider;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 医院简介
 */
public class HosptialIntroActivity extends CHBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ch_hosptialintro);
        setHeaderTitle("医院简介");
        showBackButton();

		Hospital hos = AppDataProvider.getHospital(getBaseContext());
		if (hos != null) {
			ImageView image = (ImageView) findViewById(R.id.image_icon);
			// The same divider drawable is shown while loading, on failure and for an empty URI,
			// so a missing or broken HOS_IMAGE_URL still leaves a placeholder. Loaded images are
			// cached in memory and on disk.
			ImageLoader.getInstance().displayImage(hos.HOS_IMAGE_URL, image, new DisplayImageOptions.Builder().showImageOnLoading(
					R.drawable.ch_divider).showImageOnFail(
					R.drawable.ch_divider).showImageForEmptyUri(R.drawable.ch_divider).cacheInMemory(true).cacheOnDisk(true)
					.build());
			
			TextView txt_name = (TextView) findViewById(R.id.txt_name);
			txt_name.setText(hos.HOS_NAME);
			
			TextView txt_address = (TextView) findViewById(R.id.txt_address);
			txt_address.setText(hos.HOS_ADDRES);
			
			TextView txt_url = (TextView) findViewById(R.id.txt_url);
			txt_url.setText(hos.HOS_URL);
			
			TextView txt_intro = (TextView) findViewById(R.id.txt_intro);
			txt_intro.setText(hos.HOS_INTRO);
		}
    }
}
