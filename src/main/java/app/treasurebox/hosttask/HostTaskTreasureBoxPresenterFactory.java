/*
 * Creates and tears down host-task treasure box presenters. Each createPresenter call returns a
 * new instance, and destroy passes the presenter to PageLifecycleHelper's default destroy.
 */
package app.treasurebox.hosttask;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.treasurebox.hosttask.HostTaskTreasureBoxPresenter;
import com.torrovex.video.chat.presenter.treasurebox.hosttask.IHostTaskTreasureBoxPresenter;

import app.live.chat.ui.PageLifecycleHelper;

public final class HostTaskTreasureBoxPresenterFactory {
	public static IHostTaskTreasureBoxPresenter createPresenter() {
		return new HostTaskTreasureBoxPresenter();
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	public static void destroy(IHostTaskTreasureBoxPresenter presenter) {
		PageLifecycleHelper.$default$destroy(presenter);
	}

}
