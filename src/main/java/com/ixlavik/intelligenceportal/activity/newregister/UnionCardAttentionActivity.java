package com.ixlavik.intelligenceportal.activity.newregister;

import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 银联卡实名认证的注意事项
 */
public class UnionCardAttentionActivity extends ProtocolActivity {
	{
		title = "注意事项";
		textId = R.string.unioncard_attention_text;
	}
}
