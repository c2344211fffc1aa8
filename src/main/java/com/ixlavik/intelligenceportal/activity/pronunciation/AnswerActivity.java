/*
 * Shows a text answer passed in the "answer" intent extra under a fixed title, hides the right
 * header button, and closes when the left header button is tapped.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

public class AnswerActivity extends BaseActivity {
	RelativeLayout btnRight;
	RelativeLayout btnLeft;
	TextView textTitle;

	TextView textAnswer;

	String answer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		answer = getIntent().getStringExtra("answer");

		setContentView(R.layout.voice_answer);
		// The right button's id comes from the R class of another package; the button is hidden
		// because this screen has no right-side action.
		btnRight = (RelativeLayout) findViewById(com.dalravia.fangxun.R.id.btn_right);
		btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
		textTitle = (TextView) findViewById(R.id.text_title);
		btnRight.setVisibility(View.GONE);

		textAnswer = (TextView) findViewById(R.id.answer);
		textTitle.setText("智能语音");
		textAnswer.setText(answer);
		btnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
