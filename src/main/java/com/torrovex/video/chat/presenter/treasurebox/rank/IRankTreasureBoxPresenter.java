package com.torrovex.video.chat.presenter.treasurebox.rank;

import com.torrovex.video.chat.presenter.IPageLifecycle;

/**
 * Presenter for the rank treasure box; it follows the page's lifecycle and has nothing more to do.
 */
public interface IRankTreasureBoxPresenter extends IPageLifecycle {
}
