/*
 * Full-width dialog that inflates layoutId on creation and then passes itself to onCreated for
 * setup.
 */
package com.app.kotlin.tools

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import com.live.security.util.MemoryDialog

class SimpleDialog protected constructor(context: Context) : MemoryDialog(context) {
    var layoutId = 0
    /**
     * Must be assigned before the dialog is created; otherwise onCreate throws because the
     * property is still uninitialized.
     */
    lateinit var onCreated: (Dialog) -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        val dlgWindow: Window = window!!
        val params = dlgWindow.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = params
        onCreated(this)

    }

    companion object
}
