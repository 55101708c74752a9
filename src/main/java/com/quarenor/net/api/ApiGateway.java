/*
 * Declares the app's remote operations as rx Observables and, in nested interfaces, string
 * constants for remote calls: a dotted method NAME and the parameter keys it takes. Generic calls
 * take loose parameter maps or an ApiRequest batch, while typed methods such as authorize,
 * getConfig or getPaywallUrl return structure VOs. Nothing here binds a constant set to a method,
 * so that link lies with implementations.
 */
package com.quarenor.net.api;

import com.quarenor.analytics.TrackingVO;
import com.quarenor.model.api.ApiRequest;
import com.quarenor.net.api.structure.ConfigVO;
import com.quarenor.net.api.structure.JobVO;
import com.quarenor.net.api.structure.LocationVO;
import com.quarenor.net.api.structure.ResponseLoginVO;
import com.quarenor.net.api.structure.ResponseLoginWithFacebookVO;
import com.quarenor.net.api.structure.ResponsePaywallUrlVO;
import com.quarenor.net.api.structure.RuleVO;
import com.quarenor.net.api.structure.SettingsVO;
import com.quarenor.net.api.structure.UserVO;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public interface ApiGateway {
    Observable<Boolean> genericCall(String action, HashMap<String, String> params);
    /**
     * Unlike ApiService's version, the parameters are a String-to-Object map, and file uploads sit
     * in their own map.
     */
    Observable<String> makeGenericRequest(String api, Map<String, Object> params, Map<String, File> fileParameters);
    /**
     * Takes no separate file maps, unlike the batched call in ApiService.
     */
    Observable<String> makeGenericRequests(ApiRequest[] apiCalls);

    // region auth
    Observable<ResponseLoginVO> authorizeWithKeys(String rk, String lk);

    /**
     * This is overloaded with authorize(String). A call with a single String argument picks the
     * access-token variant, which returns ResponseLoginWithFacebookVO.
     */
    Observable<ResponseLoginVO> authorize(String email, String password);

    Observable<ConfigVO> getConfig();

    Observable<List<LocationVO>> getLocationSuggestions(String query);
    Observable<LocationVO> getLocationByCoordinates(double latitude, double longitude);
    Observable<List<JobVO>> getJobSuggestions(String query, boolean profileGenderForFilter);
    Observable<ResponsePaywallUrlVO> getPaywallUrl(String itemId, int cost, int itemTypeId, int productId, long spotId);

    /**
     * Members of an interface are implicitly public and static, so the explicit public here
     * changes nothing.
     */
    public interface GetConfig {
        String NAME = "auth.getConfig";
        String LATITUDE = "latitude";
        String LONGITUDE = "longitude";
    }

    public interface LocationSuggest {
        String NAME = "location.suggest";
        String ALL_COUNTRIES = "allCountries";
        String CITY = "city";
    }

    public interface JobSuggest {
        String NAME = "UserClustering.getJobSuggestions";
        String QUERY = "query";
        String GENDER = "gender";
    }

    /**
     * USERID holds the same key string as GetRulesForUser.USER_ID.
     */
    public interface GetPaywallUrl {
        String NAME = "paywall.getPaywallUrl";
        String ITEMID = "itemid";
        String TRIGGER = "trigger";
        String PRODUCTID = "productid";
        String TYPE = "type";
        String USERID = "userid";
    }

    /**
     * Uses the same latitude and longitude key strings as GetConfig.
     */
    public interface LocationNearest {
        String NAME = "location.getNearestKnown";
        String LATITUDE = "latitude";
        String LONGITUDE = "longitude";
    }

    public interface LoginByUserPass {
        String NAME = "auth.logInByUserPass";
        String PARAM_EMAIL = "email";
        String PARAM_HASH = "hash";
        String PARAM_REACTIVATE = "reactivate";
    }

    public interface LoginByFacebook {
        String NAME = "auth.logInByFacebook";
        String PARAM_TOKEN = "accesstoken";

        String SPLITGROUPID = "splitGroupId";
        String LOGINVERSION = "loginVersion";
        String ADJUSTID = "adjustid";
    }

    public interface LoginWithToken {
        String NAME = "Auth.loginByAutoLoginToken";
        String PARAM_RK = "rk";
        String PARAM_LK = "lk";
        String PARAM_REFERRER = "referrer";
    }

    public interface GetUserSelf {
        String NAME = "user.self";
    }

    public interface RegisterPushNotifications {
        String NAME = "pushnotifications.register";
        String DEVICE_ID = "deviceid";
    }

    /**
     * Without a modifier this nested interface is still public, since interface members always
     * are.
     */
    interface LogStatistics {
        String NAME = "stats.log";
        String ACTION = "action";
        String PARAMS = "params";
    }

    interface SettingsGet {
        String NAME = "Settings.get";
    }

    interface GetRulesForUser {
        String NAME = "user.getRules";
        String USER_ID = "userid";
    }

    Observable<UserVO> getMyself();

    Observable<Boolean> registerPushNotificationRegistrationId(String pushId);

    /**
     * Takes a whole list of tracking records in one call, and LogStatistics offers ACTION and
     * PARAMS keys.
     */
    Observable<Boolean> logStatistics(List<TrackingVO> trackingVOList);

    Observable<SettingsVO> getSettings();

    Observable<List<RuleVO>> getRulesForUser(int userId);

    Observable<ResponseLoginWithFacebookVO> authorize(String accessToken);
    // endregion
}
