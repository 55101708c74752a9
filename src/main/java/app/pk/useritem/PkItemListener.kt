/*
 * Callbacks for header and footer clicks, and for item clicks and long clicks that pass possibly
 * null user data and the position.
 */
package app.pk.useritem

import android.view.View
import com.app.game.pk.rendabex.data.RendaBexUserData

interface PkItemListener {
    fun onHeaderClick(view: View)

    fun onItemClick(view: View, data: RendaBexUserData?, position: Int)

    fun onItemLongClick(view: View, data: RendaBexUserData?, position: Int)

    fun onFooterClick(view: View)
}
