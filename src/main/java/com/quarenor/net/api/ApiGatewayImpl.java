/*
 * Sends named calls to a remote API and turns the parsed responses into RxJava observables of
 * typed results, booleans or strings. Each public method builds one or more ApiRequest objects,
 * each naming a method, its parameters and the type its response should be parsed into. Every path
 * funnels into the private sendRequests, which reads the API token from the user cache, has the
 * request builder send the whole batch, and gets back a map from each request's key to its parsed
 * response. The mapping helpers pull the result out of that map by request key. Failures are
 * retried with growing delays, and an unauthorized failure can start a re-login with stored
 * credentials; a shared re-auth flag on the authorization manager keeps concurrent requests from
 * each starting their own login.
 */
package com.quarenor.net.api;

import androidx.annotation.NonNull;
import android.util.Pair;

import com.google.gson.internal.$Gson$Types;
import com.quarenor.analytics.TrackingVO;
import com.quarenor.app.Credentials;
import com.quarenor.auth.AuthorizationManager;
import com.quarenor.exception.ApiException;
import com.quarenor.exception.ApiUnAuthorizedException;
import com.quarenor.exception.NetworkConnectionException;
import com.quarenor.model.api.ApiRequest;
import com.quarenor.net.api.structure.ConfigVO;
import com.quarenor.net.api.structure.JobVO;
import com.quarenor.net.api.structure.LocationVO;
import com.quarenor.net.api.structure.ResponseLoginVO;
import com.quarenor.net.api.structure.ResponseLoginWithFacebookVO;
import com.quarenor.net.api.structure.ResponsePaywallUrlVO;
import com.quarenor.net.api.structure.ResponseSuccessVO;
import com.quarenor.net.api.structure.RuleVO;
import com.quarenor.net.api.structure.SettingsVO;
import com.quarenor.net.api.structure.UserVO;
import com.quarenor.user.cache.UserCache;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;

import timber.log.Timber;

/**
 * Holds no mutable state of its own beyond the collaborators; the token and the re-auth flag live
 * in the authorization manager and the user cache, so all instances sharing those collaborators
 * share that state.
 */
public class ApiGatewayImpl implements ApiGateway {

    /**
     * The retry handler gives up on the fourth error, so a request is sent at most four times, not
     * counting re-login requests.
     */
    private static final int MAX_CALL_RETRIES = 3;

    private final AuthorizationManager authorizationManager;
    private final ApiRequestBuilder requestBuilder;
    /**
     * Supplies the token observable that each batch starts from.
     */
    private UserCache usercache;

    public ApiGatewayImpl(AuthorizationManager authorizationManager, ApiRequestBuilder builder, UserCache usercache) {
        this.authorizationManager = authorizationManager;
        this.requestBuilder = builder;
        this.usercache = usercache;
    }

    @Override
    public Observable<Boolean> genericCall(final String call, final HashMap<String, String> params) {
        // Any call name can be sent this way, but the response is always parsed as
        // ResponseSuccessVO and reduced to its success flag.
        final ApiRequest request = new ApiRequest(call, params, ResponseSuccessVO.class);
        return sendRequestAndParseSuccess(request);
    }

    @Override
    public Observable<ConfigVO> getConfig() {
        final ApiRequest request = new ApiRequest("auth.getConfig", null, ConfigVO.class);
        return sendRequestAndParseSingleStructure(request);
    }

    @Override
    public Observable<ResponseLoginVO> authorize(final String email, final String password) {

        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("hash", password);
        final ApiRequest loginrequest = new ApiRequest("auth.logInByUserPass", params, ResponseLoginVO.class);
        // Runs when authorize is called, before anything is subscribed, so the stored token is
        // already gone while the login is in flight. A retry of the login that reads the manager's
        // token then finds none and falls back to the cached one.
        authorizationManager.clearApiToken();
        return sendRequests(loginrequest).map(new Func1<Map<String, Object>, ResponseLoginVO>() {
            @Override
            public ResponseLoginVO call(Map<String, Object> map) {
                // The builder has parsed this entry as ResponseLoginVO because the request was
                // created with that class. The token is stored only when present, but the re-auth
                // flag is cleared on any parsed response so that waiting requests stop waiting.
                ResponseLoginVO responseLoginVO = (ResponseLoginVO) map.get(loginrequest.getKey());
                if (responseLoginVO.getToken() != null) {
                    authorizationManager.setApiToken(responseLoginVO.getToken());
                }
                authorizationManager.setIsDoingReAuth(false);
                return responseLoginVO;
            }
        });
    }

    @Override
    public Observable<ResponseLoginVO> authorizeWithKeys(final String lk, final String rk) {
        Map<String, String> params = new HashMap<>();
        params.put("lk", lk);
        params.put("rk", rk);
        final ApiRequest loginrequest = new ApiRequest("Auth.loginByAutoLoginToken", params, ResponseLoginVO.class);
        // Same flow as the password login: clear the token, send, store any returned token, clear
        // the re-auth flag.
        authorizationManager.clearApiToken();
        return sendRequests(loginrequest).map(new Func1<Map<String, Object>, ResponseLoginVO>() {
            @Override
            public ResponseLoginVO call(Map<String, Object> map) {
                ResponseLoginVO responseLoginVO = (ResponseLoginVO) map.get(loginrequest.getKey());
                if (responseLoginVO.getToken() != null) {
                    authorizationManager.setApiToken(responseLoginVO.getToken());
                }
                authorizationManager.setIsDoingReAuth(false);
                return responseLoginVO;
            }
        });
    }

    @Override
    public Observable<ResponseLoginWithFacebookVO> authorize(final String facebookToken) {
        Map<String, String> params = new HashMap<>();
        params.put("accesstoken", facebookToken);
        final ApiRequest loginrequest = new ApiRequest("auth.logInByFacebook", params, ResponseLoginWithFacebookVO.class);
        authorizationManager.clearApiToken();
        return sendRequests(loginrequest).map(new Func1<Map<String, Object>, ResponseLoginWithFacebookVO>() {
            @Override
            public ResponseLoginWithFacebookVO call(Map<String, Object> map) {
                ResponseLoginWithFacebookVO responseLoginVO = (ResponseLoginWithFacebookVO) map.get(loginrequest.getKey());
                // Unlike the other two logins, this one decides whether to store the token from
                // the success flag rather than from a non-null token.
                if (responseLoginVO.isSuccess()) {
                    authorizationManager.setApiToken(responseLoginVO.getToken());
                }
                authorizationManager.setIsDoingReAuth(false);
                return responseLoginVO;
            }
        });
    }

    @Override
    public Observable<String> makeGenericRequest(final String method, final Map<String, Object> params, Map<String, File> files) {
        // Parsed as String so the raw response text reaches the caller. Passing true makes an
        // unauthorized error go straight to the caller instead of starting a re-login.
        final ApiRequest request = new ApiRequest(method, params, String.class);
        // A null file map sends the request without attachments.
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                request.addFile(entry.getKey(), entry.getValue());
            }
        }
        return sendRequestAndParseSingleStructure(true, request);
    }

    @Override
    public Observable<String> makeGenericRequests(final ApiRequest[] requests) {
        // All requests go out in one batch with one token, and one failure retries the whole
        // batch.
        return sendRequests(requests).map(new Func1<Map<String, Object>, String>() {
            @Override
            public String call(Map<String, Object> objectMap) {
                // Joins each response's toString in the map's iteration order. For responses a and
                // b this gives "[a,b]"; the trailing comma is cut only when something was
                // appended, so an empty map yields "[]".
                String output = "[";
                for (Object o : objectMap.values()) {
                    output += o.toString() + ",";
                }
                return (output.length() > 1 ? output.substring(0, output.length() - 1) : output) + "]";
            }
        });
    }

    @Override
    public Observable<UserVO> getMyself() {
        final ApiRequest request = new ApiRequest("user.self", null, UserVO.class);
        return sendRequestAndParseSingleStructure(request);
    }

    @Override
    public Observable<Boolean> registerPushNotificationRegistrationId(String registrationId) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceid", registrationId);
        ApiRequest request = new ApiRequest("pushnotifications.register", params, ResponseSuccessVO.class);
        return sendRequestAndParseSuccess(request);
    }

    @Override
    public Observable<Boolean> logStatistics(List<TrackingVO> list) {

        // One stats.log request per event, all sent as a single batch.
        final ApiRequest[] apiRequests = new ApiRequest[list.size()];

        int p = 0;
        for (TrackingVO event : list) {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, Object> entry : event.getParams().entrySet()) {
                try {
                    // A JSONException is printed and that one key is left out; the other keys and
                    // the event are still sent.
                    json.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Map<String, Object> requestParams = new HashMap<>();
            requestParams.put("action", event.getAction());
            // The event parameters travel as one JSON string, not as separate request parameters.
            requestParams.put("params", json.toString());
            apiRequests[p] = new ApiRequest("stats.log", requestParams, ResponseSuccessVO.class);
            p++;
        }
        return sendRequests(apiRequests).map(new Func1<Map<String, Object>, Boolean>() {
            @Override
            public Boolean call(Map<String, Object> responseMap) {
                // True only when every request in the batch reports success. An empty list builds
                // no requests, so the loop never runs and the result is true whenever the send
                // emits.
                boolean success = true;
                for (int r = 0; r < apiRequests.length; r++) {
                    ResponseSuccessVO responseSuccessVO = (ResponseSuccessVO) responseMap.get(apiRequests[r].getKey());
                    if (!responseSuccessVO.isSuccess()) {
                        success = false;
                    }
                }
                return success;
            }
        });
    }

    @Override
    public Observable<ResponsePaywallUrlVO> getPaywallUrl(final String trigger, int type,
                                                          int productid, int userid, long itemid) {
        Map<String, Object> params = new HashMap<>();
        params.put("trigger", trigger);
        // Only 0, 1 and 2 are mapped; any other type sends no type parameter.
        switch (type) {
            case 0:
                params.put("type", "premium");
                break;
            case 1:
                params.put("type", "credits");
                break;
            case 2:
                params.put("type", "product");
                break;
            default:
                break;
        }
        // Negative productid or itemid and a zero userid leave the parameter out. For example,
        // type 1, productid -1, userid 0 and itemid 5 send trigger, type "credits" and itemid 5.
        if (productid >= 0) {
            params.put("productid", productid);
        }
        if (userid != 0) {
            params.put("userid", userid);
        }
        if (itemid >= 0) {
            params.put("itemid", itemid);
        }
        final ApiRequest request = new ApiRequest("paywall.getPaywallUrl", params, ResponsePaywallUrlVO.class);
        return sendRequestAndParseSingleStructure(request);
    }

    @Override
    public Observable<List<RuleVO>> getRulesForUser(int userid) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        // The ArrayList type tells the builder to parse the response as a list of RuleVO, which
        // the list helper then casts back.
        final ApiRequest request = new ApiRequest("user.getRules", params, getListClass(RuleVO.class));
        return sendRequestAndParseSingleListStructure(request);
    }

    @Override
    public Observable<SettingsVO> getSettings() {
        final ApiRequest request = new ApiRequest("Settings.get", null, SettingsVO.class);
        return sendRequestAndParseSingleStructure(request);
    }

    @Override
    public Observable<List<LocationVO>> getLocationSuggestions(String query) {
        Map<String, Object> params = new HashMap<>();
        params.put("city", query);
        // Always asks for results from all countries, with the query sent as the city.
        params.put("allCountries", true);
        final ApiRequest request = new ApiRequest("location.suggest", params, getListClass(LocationVO.class));
        return sendRequestAndParseSingleListStructure(request);
    }

    @Override
    public Observable<List<JobVO>> getJobSuggestions(String query, boolean isMale) {
        Map<String, Object> params = new HashMap<>();
        params.put("query", query);
        // Sends the gender only as the strings "male" or "female".
        params.put("gender", isMale ? "male" : "female");

        final ApiRequest request = new ApiRequest("UserClustering.getJobSuggestions", params, getListClass(JobVO.class));
        return sendRequestAndParseSingleListStructure(request);
    }

    @Override
    public Observable<LocationVO> getLocationByCoordinates(double lat, double lng) {
        Map<String, Object> params = new HashMap<>();
        params.put("latitude", lat);
        params.put("longitude", lng);
        final ApiRequest request = new ApiRequest("location.getNearestKnown", params, LocationVO.class);
        return sendRequestAndParseSingleStructure(request);
    }

    @NonNull
    private Observable<Boolean> sendRequestAndParseSuccess(final ApiRequest request) {
        return sendRequests(request).map(new Func1<Map<String, Object>, Boolean>() {
            @Override
            public Boolean call(Map<String, Object> map) {
                // Takes the entry stored under this request's key; the cast holds because the
                // request was built with ResponseSuccessVO as its type.
                ResponseSuccessVO apiResponse = (ResponseSuccessVO) map.get(request.getKey());
                return apiResponse.isSuccess();
            }
        });
    }

    @NonNull
    private Observable<ResponseSuccessVO> sendRequestAndParseSuccessReason(final ApiRequest request) {
        return sendRequests(request).map(new Func1<Map<String, Object>, ResponseSuccessVO>() {
            @Override
            public ResponseSuccessVO call(Map<String, Object> map) {
                return (ResponseSuccessVO) map.get(request.getKey());
            }
        });
    }

    @NonNull
    private <T> Observable<T> sendRequestAndParseSingleStructure(final ApiRequest request) {
        return sendRequestAndParseSingleStructure(false, request);
    }

    @NonNull
    private <T> Observable<T> sendRequestAndParseSingleStructure(boolean bubbleAllErrors, final ApiRequest request) {
        // The cast to T is unchecked; it matches only if the request's type argument is the class
        // the caller expects.
        return sendRequests(bubbleAllErrors, request).map(new Func1<Map<String, Object>, T>() {
            @Override
            public T call(Map<String, Object> map) {
                return (T) map.get(request.getKey());
            }
        });
    }

    @NonNull
    private <T> Observable<List<T>> sendRequestAndParseSingleListStructure(final ApiRequest request) {
        return sendRequests(request).map(new Func1<Map<String, Object>, List<T>>() {
            @Override
            public List<T> call(Map<String, Object> map) {
                // Used with requests whose type came from getListClass, so the stored entry is a
                // parsed list.
                return (List<T>) map.get(request.getKey());
            }
        });
    }

    /**
     * Builds the generic type ArrayList<clazz>, with no owner type, so the parser knows the
     * element type a list response holds.
     */
    private <T> Type getListClass(Class<T> clazz) {
        return $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, clazz);
    }

    private Observable<Map<String, Object>> sendRequests(final ApiRequest... requests) {
        return sendRequests(false, requests);
    }

    /**
     * Clears the re-auth flag if the login fails, so later unauthorized requests can try to log in
     * again. A successful login clears it in the login's own map step.
     */
    private <T> Observable<T> clearReAuthOnError(Observable<T> login) {
        return login.doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                authorizationManager.setIsDoingReAuth(false);
            }
        });
    }

    private Observable<Map<String, Object>> sendRequests(final boolean bubbleAllErrors, final ApiRequest... requests) {
        // The API token is read from the cache on every call, and the whole batch is sent with
        // one token. A retry sends the token a re-login stored, when there is one.
        return usercache.getApiToken().flatMap(new Func1<String, Observable<Map<String, Object>>>() {
            @Override
            public Observable<Map<String, Object>> call(final String apiToken) {
                // An array so the anonymous class can change it; it lives once per token emission
                // and is shared by every resubscription of the deferred send below.
                final boolean[] retried = {false};
                // Failed calls are retried with a growing delay; unauthorized calls trigger a re-login when possible.
                return Observable.defer(new Func0<Observable<Map<String, Object>>>() {
                            @Override
                            public Observable<Map<String, Object>> call() {
                                // The first send uses the cached token. Every later send reads the
                                // manager's token first, which picks up a token stored by a
                                // re-login, and falls back to the cached one when the manager
                                // holds none.
                                String newToken = retried[0] ? authorizationManager.getApiToken() : null;
                                retried[0] = true;
                                return requestBuilder.sendRequests(newToken != null ? newToken : apiToken, requests);
                            }
                        })
                        .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                            @Override
                            public Observable<?> call(Observable<? extends Throwable> errorNotification) {

                                // Pairs each error with its attempt number from 1 to 5. The fourth
                                // error already ends the sequence, so the fifth number is never
                                // used.
                                return errorNotification.zipWith(Observable.range(1, MAX_CALL_RETRIES + 2), new Func2<Throwable, Integer, Pair<Throwable, Integer>>() {
                                    @Override
                                    public Pair<Throwable, Integer> call(Throwable throwable, Integer attempts) {
                                        return Pair.create(throwable, attempts);
                                    }
                                }).flatMap(new Func1<Pair<Throwable, Integer>, Observable<?>>() {
                                    @Override
                                    public Observable<?> call(Pair<Throwable, Integer> attempt) {

                                        Observable<?> newErrorNotification;
                                        boolean shouldRetry;

                                        // For example, errors 1 to 3 may lead to retries, while
                                        // error 4 is passed on unchanged to the subscriber.
                                        if (attempt.second > MAX_CALL_RETRIES) {
                                            Timber.w(" -> Attempted " + MAX_CALL_RETRIES + " times, still failed with a " + attempt.first);
                                            newErrorNotification = Observable.error(attempt.first);
                                        } else {
                                            // Only network and API failures are candidates for a
                                            // retry; any other throwable ends the call at once.
                                            shouldRetry = (attempt.first instanceof NetworkConnectionException || attempt.first instanceof ApiException);

                                            if (attempt.first instanceof ApiException) {
                                                ApiException exception = (ApiException) attempt.first;
                                                // For an API failure this replaces the check above:
                                                // it is retried unless it is marked top level.
                                                shouldRetry = !exception.isTopLevelException();
                                                if (!shouldRetry) {
                                                    Timber.w(" -> Top level exception, won't retry.");
                                                }
                                            }
                                            if (shouldRetry) {

                                                Timber.w(" -> (" + attempt.first.getClass().getSimpleName() + ") Reattempt nr." + attempt.second + " for (" + attempt.first + ")");

                                                if (attempt.first instanceof ApiException) {
                                                    ApiException exception = (ApiException) attempt.first;
                                                    if (exception.isUnauthorizedException()) {

                                                        // Set only by the generic request path; there the
                                                        // caller gets the unauthorized error as it came,
                                                        // with no re-login and no delay.
                                                        if (bubbleAllErrors) {
                                                            Timber.w(" -> Unable to authorize request. (" + attempt.first.toString() + ")");
                                                            return Observable.error(attempt.first);
                                                        }

                                                        // A re-login starts only when the manager allows it,
                                                        // no other re-login is running, and the failed
                                                        // request was not itself a login call, which keeps a
                                                        // failing login from starting another login.
                                                        boolean canTryAutoLogin = authorizationManager.canTryAutoLogin() && !authorizationManager.isDoingReAuth() && !exception.isAuthorizationCall();
                                                        Timber.w(" -> Made an unauthorized request. " + (canTryAutoLogin ? "Can try to re-login." : (authorizationManager.isDoingReAuth() ? "Already doing re-login." : "Not able to re-login.")));

                                                        if (!canTryAutoLogin) {
                                                            if (authorizationManager.isDoingReAuth()) {
                                                                Timber.w(" -> Delaying retry by " + (attempt.second + MAX_CALL_RETRIES) + " seconds because we are already doing re-login.");
                                                                // Waits attempt number plus one seconds, for example
                                                                // 3 seconds on attempt 2, then resends with whatever
                                                                // token the running re-login has stored by then.
                                                                newErrorNotification = Observable.timer(attempt.second + 1, TimeUnit.SECONDS);
                                                            } else {
                                                                Timber.w(" -> Unable to recover from unauthorized request.");
                                                                // Wrapping the failure in ApiUnAuthorizedException
                                                                // lets callers tell an unrecoverable authorization
                                                                // failure apart from other API errors.
                                                                newErrorNotification = Observable.error(new ApiUnAuthorizedException(exception));
                                                            }
                                                            return newErrorNotification;
                                                        }

                                                        // With no stored credentials the unauthorized error
                                                        // falls through to the ordinary delayed retry
                                                        // further down.
                                                        Credentials credentials = authorizationManager.getCredentials();
                                                        if (credentials != null) {
                                                            // This is set before the login starts so that other
                                                            // requests failing as unauthorized meanwhile wait
                                                            // instead of starting their own login. It is reset
                                                            // after the login response, or when the login fails.
                                                            authorizationManager.setIsDoingReAuth(true);
                                                            switch (credentials.getType()) {
                                                                case 0:
                                                                    // The login's emission acts as the retry signal, so
                                                                    // the original batch is resent right after the new
                                                                    // token is stored. If the login fails, its error
                                                                    // ends this request as well.
                                                                    return clearReAuthOnError(authorize(credentials.getEmailAddress(), credentials.getPassword()));
                                                                case 1:
                                                                    return clearReAuthOnError(authorize(credentials.getFacebookToken()));
                                                                case 2:
                                                                    return clearReAuthOnError(authorizeWithKeys(credentials.getLk(), credentials.getRk()));
                                                                default:
                                                                    // No login will run to clear the flag, so it is
                                                                    // cleared here before failing.
                                                                    authorizationManager.setIsDoingReAuth(false);
                                                                    return Observable.error(attempt.first);
                                                            }
                                                        }
                                                    }
                                                }
                                                Timber.w(" -> Delaying retry by " + attempt.second + " seconds.");
                                                // The delay equals the attempt number, so three
                                                // retries wait 1, 2 and 3 seconds, six seconds in
                                                // all.
                                                newErrorNotification = Observable.timer(attempt.second, TimeUnit.SECONDS);
                                            } else {
                                                Timber.w(" -> Unable to recover from problematic request. (" + attempt.first.toString() + ")");
                                                newErrorNotification = Observable.error(attempt.first);
                                            }
                                        }
                                        // A timer emission resubscribes the deferred send, and an
                                        // error observable ends the call with that error.
                                        return newErrorNotification;
                                    }
                                });
                            }
                        });
            }
        });
    }
}
