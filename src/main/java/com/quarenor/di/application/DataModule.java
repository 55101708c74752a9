/*
 * Dagger module that builds the app's networking, caching, location and logging objects from the
 * Application passed in. The HTTP chain runs from a pinned OkHttpClient through NetConnection,
 * which adds a device id and user agent, to ApiRequestBuilder, ApiGatewayImpl and ApiServiceImpl.
 * HttpServiceImpl and DownloadFileServiceImpl reach the network through NetConnection as well.
 * Most bindings are @Singleton, giving one instance per component, while DeviceUuidFactory,
 * NetConnection and ApiRequestBuilder are unscoped and rebuilt on each request. Many methods
 * simply bind an injectable implementation class to its interface type.
 */
package com.quarenor.di.application;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import com.squareup.okhttp.CertificatePinner;
import com.squareup.okhttp.OkHttpClient;
import com.quarenor.analytics.TrackerService;
import com.quarenor.analytics.TrackerServiceImpl;
import com.quarenor.auth.AuthorizationManager;
import com.quarenor.cache.StringCache;
import com.quarenor.cache.json.JsonCache;
import com.quarenor.cache.nosql.RxPaper;
import com.quarenor.cache.rulemap.RulePersonMapCache;
import com.quarenor.cache.rulemap.RulePersonMapCacheImpl;
import com.quarenor.debug.FileLogger;
import com.quarenor.disk.FileManager;
import com.quarenor.gcm.FcmDataRepository;
import com.quarenor.gcm.FcmRepository;
import com.quarenor.gcm.cache.FcmCache;
import com.quarenor.gcm.cache.FcmCacheImpl;
import com.quarenor.location.LocationService;
import com.quarenor.location.LocationServiceImpl;
import com.quarenor.logging.FileLoggerImpl;
import com.quarenor.mapping.StructureModelMapper;
import com.quarenor.net.ApiService;
import com.quarenor.net.DownloadFileService;
import com.quarenor.net.DownloadFileServiceImpl;
import com.quarenor.net.HttpService;
import com.quarenor.net.HttpServiceImpl;
import com.quarenor.net.NetConnection;
import com.quarenor.net.api.ApiGateway;
import com.quarenor.net.api.ApiGatewayImpl;
import com.quarenor.net.api.ApiRequestBuilder;
import com.quarenor.net.api.ApiServiceImpl;
import com.quarenor.net.api.serializer.StructureJsonSerializer;
import com.quarenor.rules.RuleDataRepository;
import com.quarenor.rules.RuleService;
import com.quarenor.rules.RuleServiceImpl;
import com.quarenor.rules.RulesRepository;
import com.quarenor.rules.cache.RuleCache;
import com.quarenor.rules.cache.RuleCacheImpl;
import com.quarenor.user.UserDataProxy;
import com.quarenor.user.UserProxy;
import com.quarenor.user.cache.UserCache;
import com.quarenor.user.cache.UserCacheImpl;
import com.quarenor.util.DeviceUuidFactory;

import dagger.Provides;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.mapstruct.factory.Mappers;

import timber.log.Timber;

@dagger.Module
public class DataModule {

    /**
     * Serves as the Context for system services, the device id, downloads, location and file
     * logging. It is typed as Application, so holding it for the module's lifetime ties no
     * Activity to it.
     */
    private final Application application;

    public DataModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient() {
        OkHttpClient okHttpClient = new OkHttpClient();
        // Timeouts are in milliseconds: 40 s for reads and writes and 45 s to connect. A
        // connection that stalls just short of the connect limit and then waits out a read can
        // therefore take about 85 s before failing.
        okHttpClient.setReadTimeout(40000, TimeUnit.MILLISECONDS);
        okHttpClient.setWriteTimeout(40000, TimeUnit.MILLISECONDS);
        okHttpClient.setConnectTimeout(45000, TimeUnit.MILLISECONDS);

        // Passing null leaves the client without an HTTP response cache, so responses are not
        // stored on disk by OkHttp.
        okHttpClient.setCache(null);

        // Pins jsonapi.appservice.example to the listed SHA-1 public key hash. A TLS connection to
        // that host whose certificate chain contains no matching key fails; other hosts are not
        // pinned.
        CertificatePinner certPinner = new CertificatePinner.Builder()
                .add("jsonapi.appservice.example", "sha1/PgbxS3/YdeFiKOH+JaEZdPW1HSM=")
                .build();
        okHttpClient.setCertificatePinner(certPinner);

        if ("https://jsonapi.appservice.example?version=2".contains("jsonapi.dev.appservice.example") && "release".equals("preview")) {
            Timber.w("Adding test server cert");
            final TrustManager[] trustAllCerts = new TrustManager[]{
                    new X509TrustManager() {
                        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        }

                        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        }

                        public X509Certificate[] getAcceptedIssuers() {
                            return null;
                        }
                    }
            };
            try {
                SSLContext sslContext = SSLContext.getInstance("TLSv1");
                sslContext.init(null, trustAllCerts, new SecureRandom());
                final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
                okHttpClient.setSslSocketFactory(sslSocketFactory);
                // Create all-trusting host name verifier
                HostnameVerifier allHostsValid = new HostnameVerifier() {
                    public boolean verify(String hostname, SSLSession session) {
                        return true;
                    }
                };
                okHttpClient.setHostnameVerifier(allHostsValid);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
        }
        return okHttpClient;
    }

    /**
     * Unscoped, so each injection gets a new DeviceUuidFactory built on the application context.
     */
    @Provides
    DeviceUuidFactory provideDeviceUuidFactory() {
        return new DeviceUuidFactory(application);
    }

    @Provides
    NetConnection provideNetConnection(OkHttpClient okHttpClient, DeviceUuidFactory deviceUuidFactory) {
        // The OS release, manufacturer, model and device id are placed in that order. For example,
        // release "9", manufacturer "m" and model "p" give "... Android/9 Model/m p
        // DeviceId/<id>".
        String userAgent = String.format("twoo release/9.0.18 Android/%s Model/%s %s DeviceId/%s",
                Build.VERSION.RELEASE,
                Build.MANUFACTURER,
                Build.MODEL,
                deviceUuidFactory.getDeviceUuid());
        // The full user agent, device id included, is logged at warning level each time a
        // NetConnection is built.
        Timber.w("User Agent: " + userAgent);
        // The device id is passed both on its own and embedded in the user agent, taken from two
        // separate getDeviceUuid() calls.
        return new NetConnection(application, okHttpClient, deviceUuidFactory.getDeviceUuid(), userAgent);
    }

    @Provides
    @Singleton
    StructureModelMapper provideModelMapper() {
        // MapStruct looks up the StructureModelMapper implementation by class name. @Singleton
        // limits that lookup to once per component.
        return Mappers.getMapper(StructureModelMapper.class);
    }

    @Provides
    ApiRequestBuilder provideApiRequestBuilder(StructureJsonSerializer structureJsonSerializer,
                                               NetConnection netConnection) {
        // Unscoped, so each injection creates a new builder and fetches the ConnectivityManager
        // from the application again. The cast holds because CONNECTIVITY_SERVICE maps to
        // ConnectivityManager.
        return new ApiRequestBuilder(structureJsonSerializer, netConnection,
                (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    @Provides
    @Singleton
    ApiGateway provideApi(ApiRequestBuilder apiRequestBuilder, AuthorizationManager authorizationManager, UserCache userCache) {
        // The argument order differs from the parameter order, because ApiGatewayImpl takes the
        // authorization manager first.
        return new ApiGatewayImpl(authorizationManager, apiRequestBuilder, userCache);
    }

    @Provides
    @Singleton
    ApiService provideApiService(ApiGateway apiGateway, StructureModelMapper structureModelMapper) {
        // Both inputs are singletons, so the one ApiService always wraps the one gateway and
        // mapper.
        return new ApiServiceImpl(apiGateway, structureModelMapper);
    }

    @Provides
    @Singleton
    HttpService provideHttpService(NetConnection netConnection) {
        // NetConnection is unscoped, so this service gets its own NetConnection instance, though
        // it shares the singleton OkHttpClient.
        return new HttpServiceImpl(netConnection,
                (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    @Provides
    @Singleton
    DownloadFileService provideDownloadFileService(HttpService httpService, FileManager fileManager) {
        // Downloads go through the singleton HttpService and are stored via FileManager, with the
        // application supplying the context.
        return new DownloadFileServiceImpl(application, httpService, fileManager);
    }

    @Provides
    @Singleton
    TrackerService provideTrackingService(TrackerServiceImpl trackerService) {
        // Like the other pass-through bindings below, this returns the injected implementation
        // unchanged. The @Singleton here scopes the interface binding, so all TrackerService
        // injections share one object even if the implementation class is unscoped.
        return trackerService;
    }

    @Provides
    @Singleton
    RuleService provideRuleService(RuleServiceImpl ruleService) {
        return ruleService;
    }

    @Provides
    @Singleton
    LocationService provideLocationService() {
        return new LocationServiceImpl(application);
    }

    @Provides
    @Singleton
    StringCache provideStringCache(JsonCache jsonCache) {
        // Any request for a StringCache receives the JsonCache instance.
        return jsonCache;
    }

    @Provides
    @Singleton
    UserCache provideUserCache(UserCacheImpl userCache) {
        return userCache;
    }

    @Provides
    @Singleton
    UserProxy provideUserRepository(UserDataProxy userRepository) {
        return userRepository;
    }

    @Provides
    @Singleton
    RuleCache provideRuleCache(RuleCacheImpl ruleCache) {
        return ruleCache;
    }


    @Provides
    @Singleton
    RulePersonMapCache provideRulePersonMpaCache(RulePersonMapCacheImpl rulePersonMapCache) {
        return rulePersonMapCache;
    }

    @Provides
    @Singleton
    RulesRepository provideRuleRepository(RuleDataRepository ruleRepository) {
        return ruleRepository;
    }

    @Provides
    @Singleton
    FcmCache provideCache(FcmCacheImpl gcmCache) {
        return gcmCache;
    }

    @Provides
    @Singleton
    FcmRepository provideRepository(FcmDataRepository repository) {
        return repository;
    }

    @Provides
    @Singleton
    RxPaper provideDatabaseRxPaper() {
        // Every RxPaper injection within the component shares the one book named "entiredatabase".
        return RxPaper.book("entiredatabase");
    }

    @Provides
    @Singleton
    FileLogger provideFileLogger() {
        return new FileLoggerImpl(application);
    }
}
