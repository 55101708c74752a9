package com.app.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.live.activity.BaseActivity;
import com.app.search.fragment.SearchFragment;

/**
 * The search page: hosts SearchFragment (its back button and page/source ids apply only here) and
 * closes when the fragment exits the search.
 */
public class SearchActivity extends BaseActivity {
    public SearchFragment searchFragment;

    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SearchActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            searchFragment = new SearchFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, searchFragment).commit();
        }
    }

    public void exitSearch() {
        finishActWithAnim();
    }
}
