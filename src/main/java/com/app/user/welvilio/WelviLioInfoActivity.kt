/*
 * Hosts a WelviLioInfoFragment for the user id and optional vid passed as intent extras, and
 * finishes when that fragment reports a back click. Callers open it through start, and when no uid
 * extra is present no fragment is added.
 */
package com.app.user.welvilio

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.app.live.activity.BaseActivity
import com.app.live.uicommon.R

class WelviLioInfoActivity : BaseActivity(), WelviLioInfoFragment.BackClickListener {
    var uid: String? = null
    var vid: String? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.welvilio_info_activity)
        // Each extra is read only when present, so a missing one leaves its field null.
        if (intent.hasExtra("extra_uid")) {
            uid = intent.getStringExtra("extra_uid")
        }
        if (intent.hasExtra("extra_vid")) {
            vid = intent.getStringExtra("extra_vid")
        }
        // The fragment is created with uid, vid, true, 204 and null, and added to the container.
        if (uid != null) {
            val fragment = WelviLioInfoFragment.newInstance(
                uid!!,
                vid,
                true,
                204,
                null
            )
            // The activity registers itself so that the fragment's back click reaches onBackClick
            // and finishes it.
            fragment.setBackClickListener(this)
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.add(R.id.welvilio_fragment_container, fragment)
            transaction.commit()
        }
    }

    override fun onBackClick(view: View) {
        finish()
    }

    companion object {
        fun start(context: Context?, uid: String?, vid: String?) {
            // A null context makes the call do nothing.
            if (context == null) return

            val intent = Intent(context, WelviLioInfoActivity::class.java)
            if (uid != null) {
                intent.putExtra("extra_uid", uid)
            }
            if (vid != null) {
                intent.putExtra("extra_vid", vid)
            }
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
