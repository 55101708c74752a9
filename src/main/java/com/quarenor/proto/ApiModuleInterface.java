package com.quarenor.proto;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;

public interface ApiModuleInterface {
  String getName();

  void doRequest(String requestData, Promise promise);

  void doRequests(ReadableArray requestDatas, Promise promise);
}
