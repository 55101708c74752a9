/*
 * Base holder that exposes its view as the extensions container and keeps the last bound item in
 * data, which throws if read before bind.
 */
package com.app.kotlin.listadatper

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.extensions.LayoutContainer

abstract class ViewHolder<T : Any> constructor(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    lateinit var data: T

    open fun bind(data: T) {
        this.data = data
    }
}
