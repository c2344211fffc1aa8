/*
 * Hosts one FragmentLineDetail, built from the extras of the launching intent, inside the
 * R.layout.st_activity_search layout. Both the navigation click and the back key report
 * Activity.RESULT_OK to the caller. The activity is handed to App.getInstance().addActivity on
 * every resume and removed from App again in onDestroy.
 */
package com.dorvilix.traffic.app.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.dorvilix.traffic.app.App;
import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.fragment.FragmentBase;
import com.dorvilix.traffic.app.fragment.FragmentLineDetail;

import java.util.ArrayList;

public class NewLineDetailActivity extends TemplateActivity implements FragmentBase.OnFragmentInteractionListener {
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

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
        ArrayList<Fragment> fragments = new ArrayList<>();
        // The intent's extras are passed unchanged to the fragment factory; this list holds only
        // this one fragment.
        fragments.add(FragmentLineDetail.newInstance(getIntent().getExtras()));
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
        // The result has to be set before finish() so the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The result is set before the default back handling, which finishes the activity.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
        finish();
    }

    // 让 App 管理这个 Activity
    @Override
    public void onResume() {
        super.onResume();
        App.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the addActivity call in onResume, so App stops holding this activity once
        // it is destroyed.
        App.getInstance().removeActivity(this);
    }
}
