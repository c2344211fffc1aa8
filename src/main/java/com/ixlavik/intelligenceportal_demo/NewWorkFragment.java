/*
 * Fragment that only inflates the new_main_work layout and wires no views; because the parent is
 * null, the layout root's layout_ attributes are not applied.
 */
package com.ixlavik.intelligenceportal_demo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixlavik.intelligenceportal.BaseFragment;
import com.ixlavik.intelligenceportal_gaochun.R;

public class NewWorkFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_main_work,null);
    }
}
