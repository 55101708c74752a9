/*
 * Creates and tears down common treasure box presenters. Each createPresenter call returns a new
 * instance, and destroy hands the presenter to PageLifecycleHelper's default destroy.
 */
package app.treasurebox2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.treasurebox.CommonTreasureBoxPresenter;
import com.torrovex.video.chat.presenter.treasurebox.ICommonTreasureBoxPresenter;

import app.live.chat.ui.PageLifecycleHelper;

public final class CommonTreasureBoxPresenterFactory {
	public static ICommonTreasureBoxPresenter createPresenter() {
		return new CommonTreasureBoxPresenter();
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	public static void destroy(ICommonTreasureBoxPresenter presenter) {
		PageLifecycleHelper.$default$destroy(presenter);
	}
}
