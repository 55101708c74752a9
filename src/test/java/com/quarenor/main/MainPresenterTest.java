package com.quarenor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.quarenor.app.AnalyticsUseCase;
import com.quarenor.app.AppStartupUseCase;
import com.quarenor.cache.nosql.RxPaper;
import com.quarenor.config.LocalAppConfig;
import com.quarenor.config.LocalUserConfig;
import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;
import com.quarenor.gcm.FcmDataRepository;
import com.quarenor.gcm.FcmNotification;
import com.quarenor.gcm.FcmUseCase;
import com.quarenor.gcm.cache.FcmCacheImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import rx.Scheduler;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class MainPresenterTest {

  /** The device's app settings, kept in memory. */
  static class AppConfig implements LocalAppConfig {
    final Set<Integer> versionsRun = new HashSet<>();
    int resets;

    @Override public boolean hasAlreadyRunThisVersion(int appVersion) {
      return versionsRun.contains(appVersion);
    }

    @Override public void setRunThisVersionForFirstTime(int appVersion) {
      versionsRun.add(appVersion);
    }

    @Override public void resetDownloadUrls() {
      resets++;
    }
  }

  @Test
  public void startUpResetsDownloadsOnceAVersionAndClearsTheOpenedPushType() {
    ThreadExecutor sameThread = new ThreadExecutor() {
      @Override public void execute(Runnable runnable) {
        runnable.run();
      }
    };
    PostExecutionThread immediate = new PostExecutionThread() {
      @Override public Scheduler getScheduler() {
        return Schedulers.immediate();
      }
    };
    RxPaper.init(RuntimeEnvironment.getApplication());
    FcmUseCase fcm = new FcmUseCase(
        new FcmDataRepository(new FcmCacheImpl(RxPaper.book("entiredatabase"))), sameThread, immediate);
    fcm.addNewNotification(FcmNotification.newInstance("t", "title", "message", "twoo://inbox", 3,
        "Ann", null, "hi")).subscribe();
    fcm.addNewNotification(FcmNotification.newInstance("t", "title", "like", "twoo://likes", 4,
        "Bob", null, "hi")).subscribe();

    AppConfig appConfig = new AppConfig();
    final int[] userResets = {0};
    LocalUserConfig userConfig = new LocalUserConfig() {
      @Override public void resetDownloadUrls() {
        userResets[0]++;
      }

      @Override public void storeNewGcmRegId(String token) {
      }

      @Override public void saveSingleSignOn(com.quarenor.user.SingleSignOn singleSignOn) { }
      @Override public void setHasInvite(boolean hasInvite) { }
      @Override public void setHasExplore(boolean hasExplore) { }
      @Override public void setHasExploreV2(boolean hasExploreV2) { }
      @Override public void setIsShowingPaywall(boolean isShowingPaywall) { }
    };
    MainPresenter presenter = new MainPresenter(
        new AppStartupUseCase(sameThread, immediate, appConfig, userConfig),
        new AnalyticsUseCase(null, sameThread, immediate), fcm);
    final int[] started = {0};
    MainView view = new MainView() {
      @Override public void startUpApp() { started[0]++; }
      @Override public void showStartupError(Throwable throwable) { }
      @Override public void finish() { }
      @Override public void launchIntent(Intent intent) { }
      @Override public String getPackageName() { return "com.quarenor"; }
      @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
    };
    presenter.attachView(view); // the presenter holds its view weakly: the test keeps it

    presenter.startUpApp("message");
    presenter.startUpApp(" ");

    assertEquals(2, started[0]);
    assertEquals(1, appConfig.resets);
    assertEquals(1, userResets[0]);
    assertTrue(fcm.getAllByType("message").toBlocking().first().isEmpty());
    assertEquals(1, fcm.getAllByType("like").toBlocking().first().size());
    java.lang.ref.Reference.reachabilityFence(view);
  }
}
