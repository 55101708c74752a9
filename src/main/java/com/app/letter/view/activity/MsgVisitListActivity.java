/*
 * Hosts MsgVisitListFra for either the visitor history or the share history. The static launchers
 * put a PageType extra, onCreate rejects a missing one, and initView hands the matching type to
 * the fragment as its argument and picks the title text.
 */
package com.app.letter.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.letter.view.fragment.MsgVisitListFra;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;

/**
 * 访客列表
 */
public class MsgVisitListActivity extends BaseActivity {
    public MsgVisitListFra.PageType pageType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_visit);
        // The type comes only from the launchers, which always set it.
        pageType = (MsgVisitListFra.PageType) getIntent().getSerializableExtra("page_type");
        if (pageType == null) {
            // Without a page type the fragment would not know which list to show, so creation
            // fails fast.
            throw new IllegalArgumentException("bad PAGE_TYPE param");
        }
        initView();
    }

    public final void initView() {
        initTile();
        Fragment visitFra = new MsgVisitListFra();
        Bundle bundle = new Bundle();
        // Any type other than VISIT is passed to the fragment as SHARE.
        if (pageType == MsgVisitListFra.PageType.VISIT) {
            bundle.putSerializable("page_type", MsgVisitListFra.PageType.VISIT);
        } else {
            bundle.putSerializable("page_type", MsgVisitListFra.PageType.SHARE);
        }
        visitFra.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content, visitFra, "visit")
                .commitAllowingStateLoss();
    }

    /**
     * Hides the centre title and right action, makes the left area close the screen, and shows the
     * page name as the left text.
     */
    public final void initTile() {
        View titleView = findViewById(R.id.title_text);
        titleView.setVisibility(View.GONE);
        findViewById(R.id.title_right).setVisibility(View.GONE);
        findViewById(R.id.left_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvLeft = (TextView) findViewById(R.id.title_left);
        tvLeft.setVisibility(View.VISIBLE);
        // A type that is neither VISIT nor SHARE leaves the left text as the layout sets it.
        if (pageType == MsgVisitListFra.PageType.VISIT) {
            tvLeft.setText(R.string.msg_visitor_history);
        } else if (pageType == MsgVisitListFra.PageType.SHARE) {
            tvLeft.setText(R.string.msg_share_history);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_favor, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed with no action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /** The share list (GotoUtil's page 16). */
    public static void launchShareList(Activity activity) {
        launch(activity, MsgVisitListFra.PageType.SHARE);
    }

    /** The visitor list (GotoUtil's page 14). */
    public static void launchVisitList(Activity activity) {
        launch(activity, MsgVisitListFra.PageType.VISIT);
    }

    /**
     * Starts a plain activity with no result expected; the type is the only extra.
     */
    private static void launch(Activity activity, MsgVisitListFra.PageType type) {
        Intent intent = new Intent(activity, MsgVisitListActivity.class);
        intent.putExtra("page_type", type);
        activity.startActivity(intent);
    }
}
