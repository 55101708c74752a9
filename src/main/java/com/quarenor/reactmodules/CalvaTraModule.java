/*
 * Bridges a React Native JavaScript layer to LinkliveSDK live-video features. Methods marked
 * @ReactMethod are called from JavaScript with a Promise, and many post SDK or MatchUiUtil work
 * onto the Android main thread and resolve before that work runs. Navigation actions go through
 * ensureHasPermission, which queues a callback and asks JavaScript to show a consent dialog until
 * setConsentPermission reports the choice and drains the queue. Other public methods are called
 * from native code and push named events back to JavaScript through the device event emitter, with
 * Gson turning lists and tracking data into JSON strings.
 */
package com.quarenor.reactmodules;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.fragment.app.Fragment;

import com.app.livesdk.LMVideoResponse;
import com.app.livesdk.LinkliveSDK;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarenor.calvatra.ConsentPermissionEnum;
import com.quarenor.calvatra.WaitForPermissionCallback;
import com.quarenor.logging.CalvaTraDataTrack;
import com.quarenor.models.CalvaTraPersonModel;

import app.common.callback.OperationResultListener;
import app.config.MatchUiUtil;
import app.core.CompletionCallback;
import app.core.ResultInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

@ReactModule(name = CalvaTraModule.NAME)
public class CalvaTraModule extends BaseModule {
    /**
     * Name that JavaScript looks the module up by; both the annotation and getName use it.
     */
    public static final String NAME = "CalvaTraModule";
    /**
     * Static, so one value is shared by every instance; a value of zero or less counts as unset,
     * because getFilterGender then falls back to its default.
     */
    public static int filterGender;
    /**
     * Callbacks parked while consent is not granted; ensureHasPermission adds to it and
     * setConsentPermission runs and empties it.
     */
    private final ArrayList<WaitForPermissionCallback> waitingCallbacks = new ArrayList<>();
    /**
     * Raw gender text stored by setGender; showSettingGenderView compares it to "male" and
     * "female" ignoring case.
     */
    private String gender;
    private OperationResultListener onEditGenderCallback;
    /**
     * Stays null until setFragment is called; onFilterPress hands it to
     * MatchUiUtil.showLiveListFilter as it is at that moment.
     */
    private Fragment fragment;
    /**
     * Starts unknown, so the first guarded action always queues its callback and raises the
     * consent dialog.
     */
    private ConsentPermissionEnum consentPermission = ConsentPermissionEnum.CALVATRA_CONSENT_UNKNOWN;

    /**
     * Built with serializeNulls, so null fields show up as null keys in the JSON sent to
     * JavaScript instead of being dropped.
     */
    final Gson serializer;

    public CalvaTraModule(ReactApplicationContext reactContext) {
        super(reactContext);
        GsonBuilder builder = new GsonBuilder().serializeNulls();
        serializer = builder.create();
    }

    /**
     * The event has no payload; queued callbacks only run once setConsentPermission is called.
     */
    private void showConsentDialog() {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("SHOW_CONSENT_DIALOG", null);
    }

    @ReactMethod
    public void clearUnreadCount(Promise promise) {
        // The promise resolves true whatever the SDK call did.
        LinkliveSDK.getInstance().clearChatUnReadNumListener();
        promise.resolve(true);
    }

    /**
     * When consent is granted the callback runs at once on the caller's thread. Any other state,
     * including an earlier denial, queues it and emits the dialog event again, so two calls before
     * an answer emit two events and both callbacks wait for the same answer.
     */
    public void ensureHasPermission(WaitForPermissionCallback callback) {
        if (consentPermission == ConsentPermissionEnum.CALVATRA_CONSENT_GRANTED) {
            callback.resolve();
        } else {
            waitingCallbacks.add(callback);
            showConsentDialog();
        }
    }

    /**
     * Resolves with a JSON array of CalvaTraPersonModel. A logged-in user gets the follow list,
     * topped up from the featured list to five entries when it has fewer than five; a logged-out
     * user gets only the featured list, at whatever size it arrives.
     */
    @ReactMethod
    public void fetchSpotlight(int gender, Promise promise) {
        // The promise is not resolved here but later, from the SDK completion callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int initFrom = LMVideoResponse.LMVideoFollow;
                if (!LinkliveSDK.getInstance().isUserLogin()) {
                    initFrom = LMVideoResponse.LMVideoFeature;
                }
                // Copy needed because the anonymous callback can capture only effectively final
                // locals, and initFrom may be reassigned above.
                final int finalInitFrom = initFrom;
                LinkliveSDK.getInstance().fetchVideoListData(initFrom, 0, gender, new CompletionCallback() {
                    @Override
                    public void Complete(final LMVideoResponse items, final Exception e) {
                        ArrayList<CalvaTraPersonModel> list = new ArrayList<>();
                        // An error, a non-200 code or null data leaves the list empty, so a
                        // logged-in user whose follow request fails still falls through to the
                        // featured top-up.
                        if (e == null && items.responseCode == 200 && items.data != null) {
                            for (int i = 0; i < items.data.size(); i++) {
                                ResultInfo data = items.data.get(i);
                                // LinkliveSDK.parseResult fills ResultInfo as: url = capture,
                                // tag = nickname, code = sex, title = vid, name = uid,
                                // extra = video title.
                                CalvaTraPersonModel person = new CalvaTraPersonModel();
                                person.setAvatarUrl(data.url);
                                person.setName(data.tag);
                                person.setGender(data.code);
                                person.setVideoId(data.title);
                                person.setUserId(data.name);
                                person.setTitle(data.extra);
                                String user = "videoid:" + data.title + ",userid:" + data.name + ",gender:" + data.code + ",avatar:" + data.url;
                                list.add(person);
                            }
                        }

                        // The top-up only follows a follow-list request, so a logged-out request
                        // never triggers a second featured fetch.
                        if (list.size() < 5 && finalInitFrom == LMVideoResponse.LMVideoFollow) {
                            // load feature
                            LinkliveSDK.getInstance().fetchVideoListData(LMVideoResponse.LMVideoFeature, 0, gender, new CompletionCallback() {
                                @Override
                                public void Complete(LMVideoResponse items, Exception exception) {
                                    try {
                                        // this request's own error decides whether its results are used
                                        if (exception == null && items.responseCode == 200 && items.data != null) {
                                            // Caps at both the space left and the data available;
                                            // e.g. two follow entries and ten featured gives
                                            // min(3, 10) = 3 added, five in all, while two
                                            // featured entries give only four in all.
                                            int total = Math.min(5 - list.size(), items.data.size());
                                            for (int i = 0; i < total; i++) {
                                                ResultInfo data = items.data.get(i);
                                                CalvaTraPersonModel person = new CalvaTraPersonModel();
                                                person.setAvatarUrl(data.url);
                                                person.setName(data.tag);
                                                person.setGender(data.code);
                                                person.setVideoId(data.title);
                                                person.setUserId(data.name);
                                                person.setTitle(data.extra);
                                                String user = "videoid:" + data.title + ",userid:" + data.name + ",gender:" + data.code + ",avatar:" + data.url;
                                                list.add(person);
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    } finally {
                                        // Runs even if reading items throws (for example a null
                                        // response), so the promise is always settled with
                                        // whatever the list holds by then.
                                        promise.resolve(serializer.toJson(list));
                                    }
                                }
                            });
                        } else {
                            // Reached for a logged-out request or five or more follow entries; the
                            // list goes back uncapped and may be empty.
                            promise.resolve(serializer.toJson(list));
                        }
                    }
                });
            }
        });
    }

    @ReactMethod
    public void getDeviceId(Promise promise) {
        promise.resolve(LinkliveSDK.getInstance().getDeviceId(getReactApplicationContext()));
    }

    /**
     * A positive stored filter wins over the default; e.g. filterGender 0 with defaultGender 2
     * returns 2, filterGender 1 returns 1.
     */
    public int getFilterGender(int defaultGender) {
        return filterGender > 0 ? filterGender : defaultGender;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void getUnreadCount(Promise promise) {
        // Resolves with the SDK's current count directly, with no thread hop.
        promise.resolve(LinkliveSDK.getInstance().getChatUnReadNum());
    }

    /**
     * Event with no payload; showFilterButton sends the opposite event.
     */
    public void hideFilterButton() {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("CALVATRA_HIDE_FILTER", null);
    }

    @ReactMethod
    public void logout(Promise promise) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LinkliveSDK.getInstance().onLogout();
            }
        });
        // Resolves true before onLogout has run on the main thread.
        promise.resolve(true);
    }

    @ReactMethod
    public void navigateTo(final String routeEncoded, final Promise promise) {
        try {
            // Decoding happens before the consent check, so malformed Base64 rejects the promise
            // without ever showing the consent dialog.
            final byte[] routeDecoded = Base64.decode(routeEncoded, Base64.DEFAULT);
            final String routeDecodedStr = new String(routeDecoded, StandardCharsets.UTF_8);
            ensureHasPermission(new WaitForPermissionCallback() {
                @Override
                public void reject() {
                    // A refused consent resolves false rather than rejecting, so JavaScript sees a
                    // normal result.
                    promise.resolve(false);
                }

                @Override
                public void resolve() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The current activity is read when the posted task runs, not when
                            // navigateTo was called.
                            LinkliveSDK.getInstance().routeWithUri(getCurrentActivity(),
                                    routeDecodedStr);
                        }
                    });
                    promise.resolve(true);
                }
            });

        } catch (IllegalArgumentException e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void onAppealDecisionPress(final String openId, final int type,
                                      final String warningMessage, Promise promise) {
        // The activity is captured at call time; when it is null nothing opens but the promise
        // still resolves true.
        final Activity activity = getCurrentActivity();
        if (activity != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LinkliveSDK.getInstance().startUserAppealActivity(activity, openId, type, warningMessage);
                }
            });
        }
        promise.resolve(true);
    }

    @ReactMethod
    public void onFilterPress(Promise promise) {
        // The filter opens with whatever fragment setFragment last stored.
        ensureHasPermission(new WaitForPermissionCallback() {
            @Override
            public void reject() {
                promise.resolve(false);
            }

            @Override
            public void resolve() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        MatchUiUtil.showLiveListFilter(fragment);
                    }
                });
                promise.resolve(true);
            }
        });
    }

    /**
     * The event has no payload, so JavaScript learns only that login failed.
     */
    public void onLoginFailed(String code, int statusCode, String responseText) {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("CALVATRA_LOGIN_FAILED", null);
    }

    @ReactMethod
    public void onProfilePress(Promise promise) {
        ensureHasPermission(new WaitForPermissionCallback() {
            @Override
            public void reject() {
                promise.resolve(false);
            }

            @Override
            public void resolve() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Opens the personal page with the application context rather than an
                        // activity.
                        MatchUiUtil.openPersonalPage(getReactApplicationContext());
                    }
                });
                promise.resolve(true);
            }
        });
    }

    @ReactMethod
    public void onRankingPress(Promise promise) {
        ensureHasPermission(new WaitForPermissionCallback() {
            @Override
            public void reject() {
                promise.resolve(false);
            }

            @Override
            public void resolve() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The activity is read inside the posted task, when it runs.
                        MatchUiUtil.openLeaderBoardPage(getCurrentActivity());
                    }
                });
                promise.resolve(true);
            }
        });
    }

    @ReactMethod
    public void onSearchPress(Promise promise) {
        ensureHasPermission(new WaitForPermissionCallback() {
            @Override
            public void reject() {
                promise.resolve(false);
            }

            @Override
            public void resolve() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Same consent-then-main-thread pattern as the other press handlers;
                        // resolves true once the page is queued.
                        MatchUiUtil.openSearchPage(getCurrentActivity());
                    }
                });
                promise.resolve(true);
            }
        });
    }

    /**
     * Event with no payload.
     */
    public void onUserBlocked() {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("CALVATRA_BLOCKED", null);
    }

    /**
     * Event with no payload.
     */
    public void onVideoView() {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("CALVATRA_LOG_VIDEOVIEW", null);
    }

    @ReactMethod
    public void openMessageList(Promise promise) {
        ensureHasPermission(new WaitForPermissionCallback() {
            @Override
            public void reject() {
                promise.resolve(false);
            }

            @Override
            public void resolve() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Opens the list with the application context.
                        LinkliveSDK.getInstance().openMessageList(getReactApplicationContext());
                    }
                });
                promise.resolve(true);
            }
        });
    }

    @ReactMethod
    public void setConsentPermission(String consent, Promise promise) {
        // The string must equal a ConsentPermissionEnum constant name exactly; otherwise valueOf
        // throws before the state, the queue or the promise change.
        consentPermission = ConsentPermissionEnum.valueOf(consent);

        Bundle consentBundle = new Bundle();
        consentBundle.putString("permission", consent);
        // Resolves before any queued callback runs, since those are posted to the main thread.
        promise.resolve(true);

        // Every queued callback gets the same outcome: GRANTED resolves each one, and any other
        // value, unknown included, rejects each one on the main thread.
        for (final WaitForPermissionCallback callback : waitingCallbacks) {
            if (consentPermission == ConsentPermissionEnum.CALVATRA_CONSENT_GRANTED) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.resolve();
                    }
                });
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.reject();
                    }
                });
            }
        }

        // Cleared after the loop so no callback runs twice; while consent stays granted, later
        // calls run directly without queueing.
        waitingCallbacks.clear();
    }

    @ReactMethod
    public void setFilterGender(int gender, Promise promise) {
        // Writes the static field, so every instance's getFilterGender sees the new value.
        filterGender = gender;
        promise.resolve(true);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    @ReactMethod
    public void setCalvaTraCredentials(String token, String userId,
                                     String twooUserId, Promise promise) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The SDK receives the arguments in the order twooUserId, userId, token.
                LinkliveSDK.getInstance().onLoginSuccess(twooUserId, userId, token);
            }
        });
        promise.resolve(true);
    }

    public void showFilterButton() {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("CALVATRA_SHOW_FILTER", null);
    }

    @ReactMethod
    public void showSdkHomePage(int openType, Promise promise) {
        // openType is passed to the SDK unchanged.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LinkliveSDK.getInstance().showSdkHomePage(getReactApplicationContext(),
                        openType);
            }
        });
        promise.resolve(true);
    }

    @ReactMethod
    public void showSettingGenderView(OperationResultListener listener) {
        // Maps the stored text: "male" becomes 1, "female" becomes 0, and null or anything else
        // stays -1; e.g. "FEMALE" gives 0.
        int gender = -1;
        if (this.gender != null && this.gender.equalsIgnoreCase("male")) {
            gender = 1;
        } else if (this.gender != null && this.gender.equalsIgnoreCase("female")) {
            gender = 0;
        }

        // The listener is kept and answered at once with success true and the mapped value.
        onEditGenderCallback = listener;
        onEditGenderCallback.onResult(true, gender);
    }

    /**
     * Emits under the caller's event name, with data as Gson JSON including null fields.
     */
    public void trackData(String event, CalvaTraDataTrack data) {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(event, serializer.toJson(data));
    }

    /**
     * The count is sent as a plain number payload.
     */
    public void updateUnreadMessages(int unreadCount) {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("CALVATRA_UNREAD_COUNT", unreadCount);
    }

}
