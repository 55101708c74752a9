/*
 * Shows a full-width dialog with the given layout, then lets the caller bind its views through an
 * initializer.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import app.dialog.ManagedDialog
import com.app.livesdk.R

class ResultDialog(
    context: Context,
    val layoutRes: Int,
    val initializer: (Dialog) -> Unit
) : ManagedDialog(context, R.style.christmasResultDialog) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)

        window!!.apply {
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            // Reassigning the attributes pushes the changed width to the window; editing the
            // object alone doesn't apply it.
            attributes = attributes
        }
        // Runs after setContentView so the initializer can find the layout's views.
        initializer(this)
    }

    companion object ResultDialogHelper {

        fun show(context: Context, layoutRes: Int, initializer: (Dialog) -> Unit) {
            ResultDialog(context, layoutRes, initializer).show()
        }

    }

}
