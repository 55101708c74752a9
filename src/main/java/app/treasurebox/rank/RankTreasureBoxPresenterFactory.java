/*
 * Creates and tears down rank treasure box presenters. Each createPresenter call returns a new
 * instance, and destroy hands the presenter to PageLifecycleHelper's default destroy.
 */
package app.treasurebox.rank;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.treasurebox.rank.IRankTreasureBoxPresenter;
import com.torrovex.video.chat.presenter.treasurebox.rank.RankTreasureBoxPresenter;

import app.live.chat.ui.PageLifecycleHelper;

public final class RankTreasureBoxPresenterFactory {
	public static IRankTreasureBoxPresenter createPresenter() {
		return new RankTreasureBoxPresenter();
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	public static void destroy(IRankTreasureBoxPresenter presenter) {
		PageLifecycleHelper.$default$destroy(presenter);
	}
}
