package com.quarenor.ui.splash;

import com.quarenor.system.logging.Timber;

public class SplashHelper {

	/**
	 * Matches the six cases runNext dispatches.
	 */
	public static int MAX_STEPS = 6;

	private SplashFlow mActivity;
	private int currentStep = 0;

	/**
	 * Inject the activity of relevance
	 * 
	 * @param activity
	 */
	public SplashHelper(SplashFlow activity) {
		this.mActivity = activity;
	}

	/**
	 * Run to proceed to the next step in the splash flow Should always be
	 * called at the end of a finished step to enable the next step
	 */
	public void runNext() {
		// The step advances before dispatch, so the first call runs step 1. Calls past step 6 do
		// nothing. Location runs before translations.
		currentStep++;
		switch (currentStep) {
		case 1:
			Timber.i("(" + currentStep + ") Running : start");
			mActivity.start();
			break;
		case 2:
			Timber.i("(" + currentStep + ") Running : get the configuration");
			mActivity.getConfig();
			break;
		case 3:
			Timber.i("(" + currentStep + ") Running : checking local app versions");
			mActivity.checkVersioning();
			break;
		case 4:
			Timber.i("(" + currentStep + ") Running : get current location");
			mActivity.getCurrentLocation();
			break;
		case 5:
			Timber.i("(" + currentStep + ") Running : get translations from server");
			mActivity.checkAndSetTranslations();
			break;
		case 6:
			Timber.i("(" + currentStep + ") Running : check the current local user");
			mActivity.checkLocalUser();
			break;
		}

	}
}
