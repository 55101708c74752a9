/*
 * Shows a contact screen with three rows. Two rows open a mail composer with a subject tag of
 * #content or #event, and the third opens the FAQ page in an in-app web screen. onCreate lays out
 * the screen, wires the title bar and rows, then logs a page-enter analytics event. Each row click
 * logs a click event carrying a button code before its mail or FAQ screen opens. Both analytics
 * methods send a kewl_customer_feedback batch event and differ only in the logs value and the
 * pagebutton1 field.
 */
package com.app.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.notification.ActivityAct;

import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.config.AppDiagnostics;
import app.user.session.UserSession;

public class ContactActivity extends BaseActivity implements View.OnClickListener {
    public TextView contentTv;
    public TextView eventTv;

    /**
     * Called from onClick after the intent is filled in but before it is started, so the click is
     * logged even when no mail app resolves the intent.
     */
    public final void logFeedbackClick(int feedback) {
        EventBuilder event = BatchEvent.createBatch("kewl_customer_feedback");
        event.put("userid2", UserSession.getInstance().getUserId());
        event.put("logs", "2");//--1-进入页面事件--2-点击事件
        event.put("page1", "2");
        event.putInt("pagebutton1", feedback);//--1-Feedback Content--2-Call Recorded Event--3-FAQ
        event.put("pagebutton2", "");
        event.send();
    }

    /**
     * Sends the page-enter event with both button fields empty. onCreate calls it once, after the
     * views are set up.
     */
    public final void logPageEnter() {
        EventBuilder event = BatchEvent.createBatch("kewl_customer_feedback");
        event.put("userid2", UserSession.getInstance().getUserId());
        event.put("logs", "1");//--1-进入页面事件--2-点击事件
        event.put("page1", "2");
        event.put("pagebutton1", "");
        event.put("pagebutton2", "");
        event.send();
    }

    /**
     * 初始化标题栏
     */
    public final void initTile() {
        // The left area of the title bar closes the screen. The centre and right title texts are
        // hidden so only the left title shows.
        findViewById(R.id.left_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactActivity.this.finish();
            }
        });

        TextView tv = (TextView) findViewById(R.id.title_left);
        tv.setText(R.string.about_contact);
        tv.setVisibility(View.VISIBLE);

        tv = (TextView) findViewById(R.id.title_text);
        tv.setVisibility(View.GONE);

        tv = (TextView) findViewById(R.id.title_right);
        tv.setVisibility(View.GONE);
    }

    public final void initView() {
        findViewById(R.id.content).setOnClickListener(this);
        findViewById(R.id.event).setOnClickListener(this);
        findViewById(R.id.layout_faq).setOnClickListener(this);
        contentTv = (TextView) findViewById(R.id.item_about_content_tv);
        eventTv = (TextView) findViewById(R.id.item_about_event_tv);
        // Each row label is its string resource followed by a space and the
        // AppDiagnostics.getFlavorName() value.
        contentTv.setText(getString(R.string.contact_content).concat(" ").concat(AppDiagnostics.getFlavorName()));
        eventTv.setText(getString(R.string.contact_event).concat(" ").concat(AppDiagnostics.getFlavorName()));
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive while the activity is finishing or already destroyed are dropped, so
        // no event is logged and nothing is started.
        if (isFinishing() || isDestroyed())
            return;

        if (null == v) {
            return;
        }
        // One ACTION_SENDTO intent is built up front. Only the content and event branches give it
        // a mailto URI, a recipient array and a subject.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        String mail = AppDiagnostics.getFlavorName();
        int id = v.getId();
        if (id == R.id.content) {
            String[] addresses = new String[]{mail};
            intent.setData(Uri.parse(String.format("mailto:%s", mail)));//设置Uri
            intent.putExtra(Intent.EXTRA_EMAIL, addresses);//设置收件人
            intent.putExtra(Intent.EXTRA_SUBJECT, "#content");//设置邮件标题
            logFeedbackClick(1);
        } else if (id == R.id.event) {
            String[] addressesEvent = new String[]{mail};
            intent.setData(Uri.parse(String.format("mailto:%s", mail)));//设置Uri
            intent.putExtra(Intent.EXTRA_EMAIL, addressesEvent);//设置收件人
            intent.putExtra(Intent.EXTRA_SUBJECT, "#event");//设置邮件标题
            logFeedbackClick(2);
        } else if (id == R.id.layout_faq) {
            // The FAQ row launches its own screen here. The shared intent stays without a mailto
            // URI and still goes through the resolve check below.
            ActivityAct.launchH5Activity(this, ActivityAct.FAQ_URL, getString(R.string.contact_us_feedback_title), 1);
            logFeedbackClick(3);
        }
        // resolveActivity returns null when no installed app handles the intent, and skipping
        // startActivity in that case avoids an ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact);

        initTile();

        initView();

        logPageEnter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action. Every other item is passed to the base
            // class.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
