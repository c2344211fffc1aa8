/*
 * Shows two fragments in the search layout. The first is a FragmentShowMap built from the
 * launching intent's extras, and the second is a BlankFragment, in that order.
 */
package com.dorvilix.traffic.app.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.fragment.BlankFragment;
import com.dorvilix.traffic.app.fragment.FragmentShowMap;

import java.util.ArrayList;

public class RankingActivity extends TemplateActivity {
    @Override
    protected int getId() {
        return R.layout.st_activity_search;
    }

    @Override
    protected void selectedLeft() {

    }

    @Override
    protected void selectedRight() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list order sets the order in which the two fragments are passed to setFragments.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(FragmentShowMap.newInstance(getIntent().getExtras()));
        fragments.add(new BlankFragment());
        setFragments(fragments);
    }

    @Override
    protected void handlerUIMessage(Message msg) {
        switch (msg.what) {
            default:
                break;

        }
    }

    @Override
    protected void clickNavigation() {
        // Unlike NewLineDetailActivity, this finishes without setting a result.
        finish();
    }
}
