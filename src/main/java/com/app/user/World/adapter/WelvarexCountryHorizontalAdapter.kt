/*
 * Shows a horizontal row of countries taken from the displayed list of a CountryListManager, each
 * with a flag image and a name, and reports taps to a registered listener. On every bind, the item
 * whose country code matches the world selection saved in preferences for the current user is
 * drawn as selected and given the selected text color. countryData must be set before rows appear,
 * and the count stays zero until then.
 */
package com.app.user.World.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.homepage.R
import com.app.live.activity.adapter.AbsRecyclerViewAdapter
import com.app.user.World.bean.CountryBean
import com.app.view.ServerFrescoImage
import app.global.CountryCodes
import app.stats.DimensionUtils
import app.prefs.AppPreferences
import app.context.AppState
import app.user.session.UserSession
import app.world.country.CountryListManager

class WelvarexCountryHorizontalAdapter(private val context: Context) :
    AbsRecyclerViewAdapter() {
    /**
     * Can be set only through setOnCountryClickListener; while it is null, taps on items do
     * nothing.
     */
    var listener: OnCountryClickListener? = null
        private set
    var countryData: CountryListManager? = null

    interface OnCountryClickListener {
        fun onCountryClick(index: Int, bean: CountryBean)
    }

    fun setOnCountryClickListener(listener: OnCountryClickListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        // A null manager or a null list gives zero rows.
        return countryData?.displayedCountries?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
        val inflater = LayoutInflater.from(context)
        return MViewHolder(inflater.inflate(R.layout.world_country_item_h, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val countries = countryData?.displayedCountries
        // Binding is skipped when the list is missing or empty, when the position is past the
        // current list, or when the holder is not an MViewHolder, so the view keeps whatever it
        // showed before.
        if (countries != null && !countries.isEmpty() && countries.size > position && holder is MViewHolder) {
            val bean = countries[position]
            holder.avatar?.displayImage(CountryCodes.getCountryFlagUrl(bean.countryCode), R.drawable.default_bmp)
            holder.nameView?.text = bean.name
            holder.itemView.setOnClickListener {
                // Reports the position and bean captured when this row was bound.
                listener?.onCountryClick(position, bean)
            }
            (holder.itemView.layoutParams as? RecyclerView.LayoutParams)?.marginStart =
                DimensionUtils.dpToPx(
                    AppState.getAppContext(),
                    when (position) {
                        // Only the first item gets a 10 dp start margin, which insets the start of
                        // the row; every other position gets 0, which also clears the inset from a
                        // recycled first view.
                        0 -> 10f
                        else -> 0f
                    }
                )
            // The selection is read from preferences, keyed by the current user id, each time a
            // row binds, so a changed selection shows only once rows are bound again.
            val appPreferences = AppPreferences
                .initInstance(AppState.getApplication())
            val countryId = appPreferences
                .getWorldSelectPopup(UserSession.getInstance().userId)
            // The background's selected state and the text color both follow the same code match,
            // so they always agree.
            holder.background?.isSelected = TextUtils.equals(countryId, bean.countryCode)
            holder.nameView?.setTextColor(
                context.resources.getColor(
                    when (TextUtils.equals(countryId, bean.countryCode)) {
                        true -> R.color.main_text_selected
                        else -> R.color.main_text_unselected
                    }
                )
            )
        }
    }

    /**
     * Looks up the row's views once when the holder is created; a field stays null if the layout
     * lacks that id, and binding skips it through safe calls.
     */
    class MViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var avatar: ServerFrescoImage? = null
        var nameView: TextView? = null
        var background: View? = null

        init {
            this.avatar = itemView.findViewById(R.id.country_img)
            this.nameView = itemView.findViewById(R.id.country_name)
            this.background = itemView.findViewById(R.id.background)
        }
    }
}
