/*
 * Bridges generic API calls from JavaScript to ApiUseCase: requests are deserialized, file URIs
 * they list are resolved to File objects, and the use case's string response goes to the promise.
 * For methods beginning with auth or register, each response is inspected on the way through, and
 * any connect code is stored in private preferences before the result is passed on.
 */
package com.quarenor.react;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarenor.exception.ErrorBundleFactory;
import com.quarenor.proto.ApiModuleInterface;
import com.quarenor.proto.ApiRequestModel;
import com.quarenor.util.FileUtil;
import com.quarenor.util.ReactUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * Provides react native api access to android module
 */
public class ApiModule extends BaseModule implements ApiModuleInterface {

  private final ApiUseCase apiUseCase;

  public ApiModule(ReactApplicationContext reactContext, ReactSerializer serializer,
      ErrorBundleFactory errorBundleFactory, ApiUseCase apiUseCase) {
    super(reactContext, serializer, errorBundleFactory);
    this.apiUseCase = apiUseCase;
  }

  @Override
  @ReactMethod
  public String getName() {
    return "ApiModule";
  }

  @Override
  @ReactMethod
  public void doRequest(final String requestData, final Promise promise) {
    // The single request is wrapped in a one-element array so the shared file helper can be
    // reused; map[0] is its files, or null if it lists none.
    final ApiRequestModel apiRequestModel =
        serializer.deserialize(requestData, ApiRequestModel.class);
    Map<String, File>[] map =
        generateFileMap(getCurrentActivity(), new ApiRequestModel[] {apiRequestModel});

    Observable<String> request =
        apiUseCase.makeGenericRequest(apiRequestModel, map[0]).map(new Func1<String, String>() {
          @Override
          public String call(String s) {
            // Only the segment before the first dot counts, compared ignoring case: a method such
            // as "Auth.login" splits into ["Auth", "login"] and triggers interception. The string
            // itself passes through unchanged.
            String[] apiData = apiRequestModel.getMethod().split("\\.");
            if (apiData[0].equalsIgnoreCase("auth") || apiData[0].equalsIgnoreCase("register")) {
              interceptConnectToken(s);
            }
            return s;
          }
        });

    autosubscribeJsonPromise(request, promise);
  }

  /**
   * The body must be a JSON object; if it has a connectCode object, its authorizationCode and
   * userId are saved under the same keys, overwriting earlier values. Without connectCode nothing
   * is stored; a non-object body throws, which inside the map step becomes an error of the
   * observable.
   */
  private void interceptConnectToken(String responseBody) {
    JsonElement jsonElement = new JsonParser().parse(responseBody);
    JsonObject response = jsonElement.getAsJsonObject();
    if (response.has("connectCode")) {
      JsonObject connectCodeObject = response.getAsJsonObject("connectCode");
      String authCode = connectCodeObject.get("authorizationCode").getAsString();
      String userId = connectCodeObject.get("userId").getAsString();

      SharedPreferences sharedPreferences =
          getReactApplicationContext().getSharedPreferences("connect", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putString("authorizationCode", authCode);
      editor.putString("userId", userId);
      // commit() writes synchronously, so the values are stored before the response string moves
      // on.
      editor.commit();
    }
  }

  @Override
  @ReactMethod
  public void doRequests(ReadableArray requestDatas, final Promise promise) {
    final ApiRequestModel[] apiRequestModels =
        ReactUtil.deconstruct(requestDatas, ApiRequestModel.class);
    Map<String, File>[] map = generateFileMap(getCurrentActivity(), apiRequestModels);

    Observable<String> requests =
        apiUseCase.makeGenericRequests(apiRequestModels, map).map(new Func1<String, String>() {
          @Override
          public String call(String s) {
            // The batched response is one JSON object keyed by request index as a string ("0",
            // "1", ...); each entry is read with getAsString, so request k = 1 with an auth method
            // passes response["1"] on to be parsed again.
            JsonElement jsonElement = new JsonParser().parse(s);
            JsonObject response = jsonElement.getAsJsonObject();
            for (int k = 0; k < apiRequestModels.length; k++) {
              String[] apiData = apiRequestModels[k].getMethod().split("\\.");

              if (apiData[0].equalsIgnoreCase("auth") || apiData[0].equalsIgnoreCase("register")) {
                interceptConnectToken(response.get(Integer.toString(k)).getAsString());
              }
            }
            return s;
          }
        });

    autosubscribeJsonPromise(requests, promise);

  }

  /**
   * Returns an array parallel to the models: slot i maps each files key to the File resolved from
   * its URI, or stays null when model i has no files. The index advances for every model, so
   * [noFiles, withFiles] yields [null, map].
   */
  private Map<String, File>[] generateFileMap(Context context, ApiRequestModel[] apiRequestModels) {
    Map<String, File>[] fileArray = new Map[apiRequestModels.length];
    int i = 0;
    for (ApiRequestModel model : apiRequestModels) {
      if (model.getFiles() != null) {
        Map<String, File> map = new HashMap<>();
        for (Map.Entry<String, String> entry : model.getFiles().entrySet()) {
          File file = FileUtil.getFileFromUri(context, entry.getValue(), entry.getKey());
          map.put(entry.getKey(), file);
        }
        fileArray[i] = map;
      }
      i++;
    }
    return fileArray;
  }
}
