/*
 * Renders a footer row that shows an end-of-list, connection-error or loading state. The state
 * lives in the binder's loadState field rather than in the bound item, so every footer bound by
 * this binder shows the same state. setLoadState changes the field and refreshes the whole
 * adapter, which requires the binder to be attached to an adapter first.
 */
package app.recycler.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.homepage.R;

public class LoadMoreBinder extends ItemViewBinder<LoadMoreBinder.LoadState, LoadMoreBinder.LoadMoreViewHolder> {

    /**
     * Starts at STATE_END, so a footer bound before any setLoadState call shows the no-more-items
     * text.
     */
    public int loadState = LoadState.STATE_END;

    @NonNull
    @Override
    public LoadMoreViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.load_more_provider, parent, false);
        return new LoadMoreViewHolder(view);
    }

    @Override
    public void bind(@NonNull LoadMoreViewHolder holder, @NonNull LoadState loadState) {
        // In a staggered grid the footer is made to span all columns.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
        // The loadState parameter is not read; the field decides the text. A value other than 0, 1
        // or 2 leaves the views as they were last bound.
        int state = this.loadState;
        if (state == LoadState.STATE_END) {
            holder.text.setText(R.string.video_list_end_no_more);
            holder.loadingContainer.setVisibility(View.GONE);
        } else if (state == LoadState.STATE_ERROR) {
            holder.text.setText(R.string.tips_connection_error);
            holder.loadingContainer.setVisibility(View.GONE);
        } else if (state == LoadState.STATE_LOADING) {
            holder.text.setText("");
            holder.loadingContainer.setVisibility(View.VISIBLE);
        }
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // getAdapter throws IllegalStateException if the binder is not attached;
        // notifyDataSetChanged rebinds every row, not only the footer.
        getAdapter().notifyDataSetChanged();
    }

    public static class LoadState {
        public static int STATE_LOADING = 0;
        public static int STATE_END = 1;
        public static int STATE_ERROR = 2;
    }

    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public LinearLayout loadingContainer;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.txt_loading_state);
            loadingContainer = itemView.findViewById(R.id.img_load_more);
            // Stores the holder as the view's tag so code holding only the view can reach it.
            itemView.setTag(this);
        }
    }
}
