/*
 * Shows each string in tags as one row by inflating a tag item layout and setting its text view.
 */
package com.app.game.pk.rendabex.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.livesdk.R

class RendaBexPersonTagAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigning a new list does not refresh the RecyclerView; the caller must notify the adapter
     * afterwards.
     */
    var tags: List<String> = ArrayList()

    override fun getItemCount(): Int {
        return tags.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only PersonTagViewHolder holders are bound, and onCreateViewHolder never creates any
        // other kind.
        if (holder is PersonTagViewHolder) {
            holder.bindTag(tags[position])
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.rendabex_person_tag_item_layout, parent, false)

        return PersonTagViewHolder(view)
    }

    inner class PersonTagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tagText: TextView = itemView.findViewById(R.id.rendabex_host_select_person_host_hot_tag)

        fun bindTag(text: String) {
            tagText.text = text
        }
    }
}
