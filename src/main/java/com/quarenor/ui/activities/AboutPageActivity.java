/*
 * Shows one about page in a web view. The page kind comes from the intent, its URL is looked up in
 * the shared configuration by that kind's key, and the kind also supplies the action bar title. On
 * first creation a new WebViewFragment is added under a fixed tag; after recreation the existing
 * one is found by that tag instead. The event bus hooks are empty.
 */
package com.quarenor.ui.activities;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.constant.AboutEnum;
import com.quarenor.system.state.State;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.web.WebViewFragment;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_singlefragment)
public class AboutPageActivity extends AbstractActionBarActivity {

    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    
    private final String mMainFragmentTag = "MainFragmentTag";
    private String mUrlToLoad;
    private AboutEnum mAboutType;
    private WebViewFragment mCurrentFragment;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Callers must put an AboutEnum under EXTRA_TYPE: if the extra is absent this is null and
        // the key lookup on the next line throws.
        mAboutType = (AboutEnum) getIntent().getSerializableExtra(EXTRA_TYPE);
        mUrlToLoad = StateMachine.get(State.class).getConfiguration().getAboutpages().get(mAboutType.getKey());
        
        getSupportActionBar().setTitle(mAboutType.getTitleResource());
        FragmentTransaction ft = FragmentHelper.getMainTransaction();
        // After recreation the fragment manager restores the tagged fragment itself, so adding
        // another here would stack a second web view.
        if (savedInstanceState == null) {
            mCurrentFragment = WebViewFragment.newInstanceWithUrl(mUrlToLoad);
            ft.add(R.id.mainframe, mCurrentFragment, mMainFragmentTag);
        }else{
            mCurrentFragment = (WebViewFragment) getSupportFragmentManager().findFragmentByTag(mMainFragmentTag) ;
        }
    }

    @Override
    public void registerToEventBus() {
    }

    @Override
    public void unRegisterFromEventBus() {
    }
    

}
