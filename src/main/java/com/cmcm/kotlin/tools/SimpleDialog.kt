/*
 * Dialog that shows the given layout, widens its window to full width and then hands itself to
 * onCreatedCallback for setup. The callback must be assigned before the dialog is created, or
 * reading the lateinit property throws.
 */
package com.cmcm.kotlin.tools

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.live.security.util.MemoryDialog

class SimpleDialog(context: Context, private var layoutResId: Int) : MemoryDialog(context) {

    companion object {

    }

    lateinit var onCreatedCallback: (Dialog) -> Unit

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(layoutResId)

        val attributes = window!!.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        window!!.attributes = attributes

        onCreatedCallback(this)
    }
}
