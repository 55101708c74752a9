/*
 * Base handler for a multi-select contextual action bar over a list or grid whose adapter is a
 * SelectionAdapter. bind must be called before any click or selection call, because it attaches
 * this object as click and long-click listener and creates the checked list. Clicks arrive with
 * list positions that include ListView header rows; checkItem subtracts the header count, so
 * checkedItems and the adapter's marks hold adapter positions. The mode reference is set by
 * startMode and cleared by nullifyCurrentMode, and selection calls do nothing while it is null.
 * State is injected only when the context is an AbstractActionBarActivity.
 */
package com.quarenor.ui.handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quarenor.system.state.State;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.adapter.SelectionAdapter;
import com.quarenor.ui.base.AbstractActionBarActivity;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * This HandlerClass enables the capability of having
 * a multi select modus in a list/grid. He is based on the fact
 * that you extend your Adapter with SelectionAdapter.
 */
public abstract class MultiSelectCABHandler implements ActionMode.Callback, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	
	@Inject State state;
	
	AppCompatActivity context;
	protected ActionMode mMode;
	protected SelectionAdapter mAdapter;
	protected ArrayList<Integer> checkedItems;
	protected int mTitleRes;
	private boolean mQuickSelection;
	private AbsListView mListView;

	public MultiSelectCABHandler(AppCompatActivity ctx) {
		context = ctx;
		if (context instanceof AbstractActionBarActivity)
			((AbstractActionBarActivity)ctx).getComponent().inject(this);
	}

	public void bind(AbsListView listView, SelectionAdapter adapter) {
		mListView = listView;
		mListView.setOnItemLongClickListener(this);
		mListView.setOnItemClickListener(this);
		mAdapter = adapter;
		// A fresh list on each bind drops any earlier selection.
		checkedItems = new ArrayList<Integer>();
	}
	
	/** ADAPTER CLICK LISTENER **/
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		// Taps on ListView header rows are ignored; grids have no headers to skip.
		if(!(mListView instanceof ListView) || (position >= ((ListView)mListView).getHeaderViewsCount())) {
			// With quick selection a plain tap starts the mode; otherwise taps only toggle rows
			// once a long press has started it.
			if(isQuickSelection())
				startMode();
			if(mMode != null)
				checkItem(position);
		}
	}

	/** ADAPTER LONGCLICK LISTENER **/
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
		if(!(mListView instanceof ListView) || (position >= ((ListView)mListView).getHeaderViewsCount())) {
			startMode();
			checkItem(position);
			return true;
		} else {
			return false;
		}
	}
	
	public void startMode() {
		// Only one mode runs at a time; later calls keep the existing one.
		if(mMode == null)
			mMode = context.startSupportActionMode(this);
	}
	
	public void nullifyCurrentMode(ActionMode mode) {
		// Compared by identity so that destroying an older mode cannot clear a newer one.
		if(mode == mMode)
			mMode = null;
	}
	
	public void checkItem(int position) {
		if(mMode == null)
			return;
		
		// With 2 headers, a tap at list position 3 becomes adapter position 1.
		if(mListView instanceof ListView)
			position -= ((ListView)mListView).getHeaderViewsCount();
		if(checkedItems.contains(position)) {
			// Integer.valueOf makes this remove the value, not the element at that index.
			checkedItems.remove(Integer.valueOf(position));
			mAdapter.removeChecked(position);
		} else {
			checkedItems.add(Integer.valueOf(position));
			mAdapter.addChecked(position);
		}
		// Unchecking the last item closes the mode; otherwise the title shows the count.
		if(checkedItems.size() == 0)
			mMode.finish();
		else
			mMode.setTitle(Sentence.from(mTitleRes).put("amount", checkedItems.size()).format());
		
		mAdapter.notifyDataSetChanged();
	}
	
	public void checkAllItems() {
		if(mMode == null)
			return;
		
		int numberOfItems = mAdapter.getCount();
		// Headers are added back because checkItem subtracts them again.
		int headers = (mListView instanceof ListView) ? ((ListView)mListView).getHeaderViewsCount() : 0;
		// Each call toggles, so items already checked become unchecked.
		for(int i = 0; i < numberOfItems; i++)
			checkItem(i + headers);
	}
	
	public ArrayList<Integer> getCheckedItems() {
		// The live list is returned, so callers see later changes.
		return checkedItems;
	}
	
	public void unselectAll() {
		// Clears the adapter's marks directly rather than through removeChecked for each item.
		mAdapter.getCheckedList().clear();
		checkedItems.clear();
		mAdapter.notifyDataSetChanged();
	}

	public AppCompatActivity getContext() {
		return context;
	}
	
	public SelectionAdapter getAdapter() {
		return mAdapter;
	}
	
	public AbsListView getListView() {
		return mListView;
	}

	public int getTitleRes() {
		return mTitleRes;
	}

	public void setTitleRes(int title) {
		mTitleRes = title;
	}

	public boolean inMode() {
		return mMode != null;
	}

	public boolean isQuickSelection() {
		return mQuickSelection;
	}

	public void setQuickSelection(boolean clickSelection) {
		mQuickSelection = clickSelection;
	}
}
