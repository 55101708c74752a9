package com.quarenor.base.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.quarenor.MassiveApplication;
import com.quarenor.di.activity.ActivityComponent;
import com.quarenor.di.activity.ActivityModule;
import com.quarenor.di.activity.DaggerActivityComponent;
import com.quarenor.exception.ErrorBundleFactory;
import com.quarenor.exception.ErrorMessageFactory;

import javax.inject.Inject;

/**
 * Base of host M's screens: an MVP activity (Mosby's contract) whose screen builds its graph and
 * injects itself before the activity is created, then creates its presenter and attaches itself
 * as the presenter's view; the view is detached when the screen is destroyed.
 */
public abstract class BaseMvpActivity<V extends MvpView, P extends MvpPresenter<V>>
        extends AppCompatActivity implements MvpView {

    @Inject
    public ErrorMessageFactory errorMessageFactory;

    @Inject
    public ErrorBundleFactory errorBundleFactory;

    protected P presenter;

    private ActivityComponent activityComponent;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initializeAndInject();
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView(false);
        }
    }

    /** Builds this screen's component (once) on the application's component. */
    public void initializeComponent() {
        if (activityComponent == null) {
            activityComponent = DaggerActivityComponent.builder()
                    .applicationComponent(((MassiveApplication) getApplication()).getApplicationComponent())
                    .activityModule(new ActivityModule(this))
                    .build();
        }
    }

    public ActivityComponent getActivityComponent() {
        return activityComponent;
    }

    public P getPresenter() {
        return presenter;
    }

    @NonNull
    public abstract P createPresenter();

    /** Builds the component (initializeComponent) and injects the screen. */
    public abstract void initializeAndInject();
}
