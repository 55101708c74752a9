/*
 * Process-wide instance, created lazily by a holder class on the first getInstance call;
 * RefreshDataEvent carries no data.
 */
package com.app.live.otherperson;

public class SnsBindPresenter {

	public static class RefreshDataEvent {
	}

	public SnsBindPresenter() {
	}

	public static SnsBindPresenter getInstance() {
		return SnsBindPresenterHolder.INSTANCE;
	}

	private static final class SnsBindPresenterHolder {
		public static final SnsBindPresenter INSTANCE = new SnsBindPresenter();
	}
}
