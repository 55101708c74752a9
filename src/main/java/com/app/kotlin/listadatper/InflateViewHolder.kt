/*
 * Holder that inflates layoutId against the parent without attaching it. On each bind it stores
 * the item through the base class, then calls bindAction with itself.
 */
package com.app.kotlin.listadatper

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.LayoutRes

class InflateViewHolder<V : Any>
(
        context: Context,
        @LayoutRes layoutId: Int,
        parent: ViewGroup,
        val bindAction: (InflateViewHolder<V>, V) -> Unit
) : ViewHolder<V>(LayoutInflater.from(context).inflate(layoutId, parent, false)) {
    override fun bind(data: V) {
        super.bind(data)
        bindAction(this, data)
    }
}
