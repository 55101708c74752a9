package app.recycler.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.follow.recyadapter.DynamicRecyclerAdapter;

import java.util.List;

/**
 * Creates and binds view holders for items of type T. The adapter field must be set before
 * getAdapter is called.
 */
public abstract class ItemViewBinder<T, V extends RecyclerView.ViewHolder> {
    public DynamicRecyclerAdapter adapter;

    /**
     * Return the instance of the parent adapter.
     *
     * @return the adapter that this ItemViewBinder is attached to.
     */
    @NonNull
    public DynamicRecyclerAdapter getAdapter() {
        // Fails fast instead of returning null when the binder was never attached.
        if (adapter == null) {
            throw new IllegalStateException("ItemViewBinder " + this + " not attached to DynamicRecyclerAdapter."
                    + " You can't call the method before registering the binder.");
        }
        return adapter;
    }

    /**
     * Inflates a new view and wraps it in a ViewHolder.
     *
     * @param inflater The LayoutInflater object that can be used to inflate any views.
     * @param parent   The parent that this view will eventually be attached to.
     * @return The ViewHolder which encapsulates the given view.
     */
    @NonNull
    public abstract V createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    /**
     * Bind an instance of the <T> class to the view holder
     *
     * @param holder The ViewHolder to which this layout has been added.
     * @param item   The item of this view.
     */
    public abstract void bind(@NonNull V holder, @NonNull T item);

    public void bindWithPayloads(@NonNull V holder, @NonNull T item, @NonNull List<Object> payloads) {
        // Payloads are ignored by default, so partial updates fall back to a full bind.
        bind(holder, item);
    }

    public void onViewAttached(@NonNull V holder) {

    }

    public void onViewDetached(@NonNull V holder) {

    }

    public long getItemId(@NonNull T item) {
        // Items have no stable id unless a subclass overrides this.
        return RecyclerView.NO_ID;
    }
}
