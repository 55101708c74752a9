/*
 * Contract for a view host that attaches a PanelApi, exposes a container and an overlay group, can
 * be dismissed, and reports a done flag with selected entries to a ResultListener.
 */
package app.live.room.seat;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface PanelLayout {

    void attachPanel(PanelApi panelApi);

    void setRootView(View rootView);

    ViewGroup getOverlay();

    void setResultListener(ResultListener callback);

    void dismiss();

    ViewGroup getContainer();

    boolean isExpanded();

    interface ResultListener {
        void onResult(boolean isDone, List<ConfigEntry> selectedItems);
    }
}
