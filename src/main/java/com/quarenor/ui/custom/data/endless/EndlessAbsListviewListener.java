/*
 * Keeps one FooterView for an endless list or grid and moves it between states as paging goes on.
 * attach places it as a footer or header according to the view's mode; the state methods then
 * switch it, and the stored listeners are handed to its buttons or fired directly. attach must run
 * before showResponded, noMorePages, mayHaveMorePages and errorOnLoadingPage, which dereference
 * fields that only attach sets.
 */
package com.quarenor.ui.custom.data.endless;

import com.quarenor.ui.custom.data.base.ui.FooterView;

public class EndlessAbsListviewListener<T extends EndlessAbsListview> {

	public interface OnRequestedNextPageListener {
		void requestedNextPage();
	}

	OnRequestedNextPageListener mRequestedNextPageListener;

	public interface OnRequestedRetryListener {
		void requestedRetry();
	}

	OnRequestedRetryListener mRequestedRetryListener;

	private T mListView;
	private FooterView mEndItem;

	public void attach(T abslistView) {

		mListView = abslistView;

		// Drops the item added by an earlier call before a new one is made.
		if (mEndItem != null && mListView instanceof EndlessListView) {
			((EndlessListView) mListView).removeHeaderView(mEndItem);
			((EndlessListView) mListView).removeFooterView(mEndItem);
		}

		mEndItem = new FooterView(abslistView.getContext());
		mEndItem.setFocusable(false);

		if (mListView instanceof EndlessListView) {
			EndlessListView listView = (EndlessListView) mListView;

			switch (mListView.getMode()) {
				case ENDLESSLY_DOWN:
					// Downward lists start with an empty footer; mayHaveMorePages later switches
					// it to loading.
					mEndItem.showNothingMore();

					if (abslistView.getAdapter() != null) {
						listView.removeHeaderView(mEndItem);
					}
					listView.addFooterView(mEndItem);
					break;

				case ENDLESSLY_UP:
					// Upward lists start with the header already in the loading state.
					mEndItem.showLoadingMore();

					if (abslistView.getAdapter() != null) {
						listView.removeFooterView(mEndItem);
					}
					listView.addHeaderView(mEndItem);
					break;
			}

		}

		if (mListView instanceof EndlessGridView) {
			EndlessGridView listView = (EndlessGridView) mListView;

			switch (mListView.getMode()) {
				case ENDLESSLY_DOWN:
					mEndItem.showNothingMore();

					// Grids take the item as a footer in both modes; only the starting state
					// differs.
					listView.addFooterView(mEndItem);
					break;

				case ENDLESSLY_UP:
					mEndItem.showLoadingMore();

					listView.addFooterView(mEndItem);
					break;
			}

		}

	}

	/**
	 * Only list views have the item removed; on a grid, or before attach, this does nothing.
	 */
	public void clear() {
		if (mListView instanceof EndlessListView) {
			EndlessListView listView = (EndlessListView) mListView;

			switch (mListView.getMode()) {
				case ENDLESSLY_DOWN:
					listView.removeFooterView(mEndItem);

					break;

				case ENDLESSLY_UP:
					listView.removeHeaderView(mEndItem);
					break;

			}

		}
	}

	public void showResponded(int responded) {
		mEndItem.showWhoLikesMeMessage(responded);
	}

	public void noMorePages() {
		mEndItem.showNothingMore();
	}

	public void mayHaveMorePages() {
		switch (mListView.getMode()) {
			case ENDLESSLY_DOWN:
				mEndItem.showLoadingMore();
				break;

			case ENDLESSLY_UP:
				// Hands over the listener held now; a listener set later reaches the button only
				// on the next call.
				mEndItem.showRequestMore(mRequestedNextPageListener);
				break;
		}
	}

	public void errorOnLoadingPage() {
		mEndItem.showRetry(mRequestedRetryListener);
	}

	public void setRequestedNextPageListener(OnRequestedNextPageListener requestedNextPageListener) {
		mRequestedNextPageListener = requestedNextPageListener;
	}

	public void setRequestedRetryListener(OnRequestedRetryListener requestedRetryListener) {
		mRequestedRetryListener = requestedRetryListener;
	}

	/**
	 * Calls the listener directly without changing the footer; a null listener is skipped.
	 */
	public void fireRequestNextPage() {
		if (mRequestedNextPageListener != null) {
			mRequestedNextPageListener.requestedNextPage();
		}
	}

	public void fireRequestRetry() {
		if (mRequestedRetryListener != null) {
			mRequestedRetryListener.requestedRetry();
		}
	}
}
