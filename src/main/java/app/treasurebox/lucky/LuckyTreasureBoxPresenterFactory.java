/*
 * Creates and tears down lucky treasure box presenters. Each createPresenter call returns a new
 * instance, and destroy hands the presenter to PageLifecycleHelper's default destroy.
 */
package app.treasurebox.lucky;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.treasurebox.lucky.ILuckyTreasureBoxPresenter;
import com.torrovex.video.chat.presenter.treasurebox.lucky.LuckyTreasureBoxPresenter;

import app.live.chat.ui.PageLifecycleHelper;

public final class LuckyTreasureBoxPresenterFactory {
	public static ILuckyTreasureBoxPresenter createPresenter() {
		return new LuckyTreasureBoxPresenter();
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	public static void destroy(ILuckyTreasureBoxPresenter presenter) {
		PageLifecycleHelper.$default$destroy(presenter);
	}
}
