package com.ixlavik.intelligenceportal.activity.newregister;

import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 支付宝认证的说明
 */
public class AboutTaBaoActivity extends ProtocolActivity {
	{
		title = "关于支付宝认证";
		textId = R.string.about_taobao_text;
	}
}
