package com.quarenor.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReactApplicationContext;
import com.quarenor.exception.ErrorBundleFactoryImpl;
import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;
import com.quarenor.net.ApiService;
import com.quarenor.payment.PaywallData;
import com.quarenor.proto.ApiRequestModel;
import com.quarenor.proto.JobModel;
import com.quarenor.proto.LocationModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class ApiModuleTest {

  private static final String LOGIN_RESPONSE =
      "{\"connectCode\":{\"authorizationCode\":\"code-1\",\"userId\":\"77\"}}";

  /** The host's API answering from a table, by method name (its server is not here). */
  static class TableApiService implements ApiService {
    final Map<String, String> answers = new HashMap<>();

    @Override public Observable<String> makeGenericRequest(ApiRequestModel model,
        Map<String, File> files) {
      return Observable.just(answers.get(model.getMethod()));
    }

    @Override public Observable<String> makeGenericRequests(ApiRequestModel[] models,
        Map<String, File>[] files) {
      com.google.gson.JsonObject combined = new com.google.gson.JsonObject();
      for (int i = 0; i < models.length; i++) {
        combined.addProperty(Integer.toString(i), answers.get(models[i].getMethod()));
      }
      return Observable.just(combined.toString());
    }

    @Override public Observable<Boolean> genericCall(String name, HashMap<String, String> p) { return null; }
    @Override public Observable<List<LocationModel>> getLocationSuggestions(String q) { return null; }
    @Override public Observable<LocationModel> getLocationByCoordinates(double a, double b) { return null; }
    @Override public Observable<List<JobModel>> getJobSuggestions(String q, boolean m) { return null; }
    @Override public Observable<PaywallData> getPaywallUrl(String i, int c, int t, int p, long s) { return null; }
    @Override public Observable<Boolean> registerPushNotificationRegistrationId(String id) { return null; }
  }

  private final TableApiService api = new TableApiService();
  private ApiModule module;
  private SharedPreferences connect;

  @Before
  public void setUp() {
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
    ReactApplicationContext context =
        new ReactApplicationContext(RuntimeEnvironment.getApplication());
    module = new ApiModule(context, new ReactSerializer(), new ErrorBundleFactoryImpl(),
        new ApiUseCase(api, sameThread, immediate));
    connect = context.getSharedPreferences("connect", Context.MODE_PRIVATE);
    api.answers.put("auth.login", LOGIN_RESPONSE);
    api.answers.put("Auth.login", LOGIN_RESPONSE);
    api.answers.put("people.search", LOGIN_RESPONSE);
  }

  @Test
  public void loginResponseStoresTheConnectCode() {
    NativePermissionModuleTest.ResultPromise search = new NativePermissionModuleTest.ResultPromise();
    module.doRequest("{\"method\":\"people.search\"}", search);
    assertEquals(LOGIN_RESPONSE, search.value);
    // Only auth and register calls are read for a connect code.
    assertNull(connect.getString("authorizationCode", null));

    NativePermissionModuleTest.ResultPromise login = new NativePermissionModuleTest.ResultPromise();
    module.doRequest("{\"method\":\"Auth.login\"}", login);
    assertEquals(LOGIN_RESPONSE, login.value);
    assertEquals("code-1", connect.getString("authorizationCode", null));
    assertEquals("77", connect.getString("userId", null));
  }

  @Test
  public void batchedRequestsReadTheConnectCodeOfTheirOwnIndex() {
    JavaOnlyArray requests = new JavaOnlyArray();
    requests.pushString("{\"method\":\"people.search\"}");
    requests.pushString("{\"method\":\"auth.login\"}");
    NativePermissionModuleTest.ResultPromise promise = new NativePermissionModuleTest.ResultPromise();
    module.doRequests(requests, promise);

    assertEquals("77", connect.getString("userId", null));
    assertEquals(null, promise.code);
  }
}
