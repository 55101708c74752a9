package app.internal.letter.view.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.view.card.PageShowListener;

/**
 * A letter list adapter's page counts as shown while the adapter is attached to a list (a
 * RecyclerView observes it only then).
 */
public class AdapterPageShowListener implements PageShowListener {
    public final RecyclerView.Adapter<?> adapter;

    public AdapterPageShowListener(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isCurrentPageShow() {
        return adapter.hasObservers();
    }
}
