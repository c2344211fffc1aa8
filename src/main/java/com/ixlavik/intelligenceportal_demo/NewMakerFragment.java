/*
 * Fragment that inflates the new_main_maker layout and returns it as its view, with no further
 * behavior.
 */
package com.ixlavik.intelligenceportal_demo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixlavik.intelligenceportal.BaseFragment;
import com.ixlavik.intelligenceportal_gaochun.R;

public class NewMakerFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent view.
		View view = inflater.inflate(R.layout.new_main_maker, null);
		
		return view;
	}

}
