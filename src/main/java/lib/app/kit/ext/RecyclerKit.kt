package lib.app.kit.ext

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.kotlin.listadatper.HeaderAndFooterAdapter
import com.app.kotlin.listadatper.HeaderAndFooterAdapterObserver
import com.app.kotlin.listadatper.InflateListAdapter
import com.app.kotlin.listadatper.InflateViewHolder

/**
 * The list kit of the fragments' RecyclerViews: an InflateListAdapter built on first use (each row
 * inflates layoutId and is bound by bind, with the row holder as receiver), the adapter set on a
 * list, a load-more callback and footer rows below the data.
 */
fun <T : Any> Fragment.inflateAdapter(@LayoutRes layoutId: Int, bind: InflateViewHolder<T>.(T) -> Unit): Lazy<InflateListAdapter<T>> = lazy {
    InflateListAdapter<T>().apply {
        context = requireContext()
        this.layoutId = layoutId
        bindAction = { holder, item -> bind.invoke(holder, item) } // holder.bind(item) would be the holder's own bind, calling itself
    }
}

fun RecyclerView.bindAdapter(adapter: RecyclerView.Adapter<*>) {
    this.adapter = adapter
}

/** Calls onMore when the list is scrolled down to its last row. */
fun RecyclerView.onLoadMore(onMore: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            val count = recyclerView.adapter?.itemCount ?: return
            if (dy > 0 && manager.findLastVisibleItemPosition() >= count - 1) {
                onMore()
            }
        }
    })
}

/** Wraps the list's adapter (once) in a HeaderAndFooterAdapter and appends the footer view. */
@Suppress("UNCHECKED_CAST")
fun RecyclerView.addFooter(footer: android.view.View) {
    val current = adapter ?: return
    val wrapper = current as? HeaderAndFooterAdapter<*> ?: HeaderAndFooterAdapter<RecyclerView.ViewHolder>().also {
        it.dataAdapter = current as RecyclerView.Adapter<RecyclerView.ViewHolder>
        current.registerAdapterDataObserver(HeaderAndFooterAdapterObserver().apply { owner = it })
        adapter = it
    }
    wrapper.addFooterView(footer)
}
