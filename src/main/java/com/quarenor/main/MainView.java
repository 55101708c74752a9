/*
 * View contract for the main screen: start up, show a startup failure, finish, launch intents and
 * report the package name.
 */
package com.quarenor.main;

import android.content.Intent;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.quarenor.base.ContextContainingView;

public interface MainView extends ContextContainingView, MvpView {

    void startUpApp();

    void showStartupError(Throwable throwable);

    void finish();

    void launchIntent(Intent intent);

    String getPackageName();
}
