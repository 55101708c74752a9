/*
 * Adapter whose holders all inflate one layout and run one shared bind lambda. context, layoutId
 * and bindAction must be set before the first holder is created.
 */
package com.app.kotlin.listadatper

import android.content.Context
import android.view.ViewGroup

import androidx.annotation.LayoutRes

class InflateListAdapter<T : Any> : AbstractListAdapter<T, InflateViewHolder<T>>() {

    lateinit var context: Context

    @LayoutRes
    var layoutId: Int = 0

    lateinit var bindAction: (InflateViewHolder<T>, T) -> Unit

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InflateViewHolder<T> {
        return InflateViewHolder(context, layoutId, parent, bindAction)
    }

}
