/*
 * Opens a test screen whose button runs CloudResManager.runTest on each tap; it keeps no state of
 * its own.
 */
package com.app.user

import android.os.Bundle
import android.widget.Button
import com.app.live.activity.BaseActivity
import com.app.live.uicommon.R
import app.global.cloud.CloudResManager

class CloudResActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cloud_mp3)
        findViewById<Button>(R.id.btnTest).setOnClickListener {
            CloudResManager.runTest()
        }

    }

    override fun onDestroy() {
        super.onDestroy()

    }

}
