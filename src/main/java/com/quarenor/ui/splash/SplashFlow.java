/*
 * Declares the splash start-up steps; SplashHelper.runNext calls six of them in a fixed order, but
 * never initialize, autoLogin or normalLogin.
 */
package com.quarenor.ui.splash;

public interface SplashFlow {

	public void start();

	public void getConfig();

	public void checkVersioning();

	public void checkAndSetTranslations();

	public void getCurrentLocation();

	public void checkLocalUser();

	public void initialize();
	
	public void autoLogin();
	
	public void normalLogin();

}
