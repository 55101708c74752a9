package com.quarenor.system.api;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;
import com.quarenor.TwooApp;
import com.quarenor.system.api.request.Request;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.state.State;
import com.quarenor.ui.helper.IntentHelper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Initializes api requests and runs them on a thread pool
 *
 */
public class Requestor {

    private static int NUMBER_OF_CORES =
            Runtime.getRuntime().availableProcessors();

    private static volatile Requestor instance;
    private BlockingQueue<Runnable> workQueue;
    @Inject OkHttpClient client;
    @Inject State state;

    private ThreadPoolExecutor executorService;

    /**
     * Method to start the requestor via a context
     *
     * @param ctx The context
     * @return The shared requestor
     */
    public static Requestor getInstance(Context ctx) {
        if (instance == null) {
            instance = new Requestor(ctx);
        }

        return instance;
    }

    public Requestor(Context ctx) {
        ((TwooApp) ctx.getApplicationContext()).component().inject(this);

        workQueue = new LinkedBlockingDeque<Runnable>();
        instantiatePool();
    }

    /**
     * The main entrypoint!
     *
     * @param ctx The context
     * @param pj  The api request to send
     * @return the requestId
     */
    public static int send(Context ctx, Request pj) {
        int requestId = IntentHelper.generateServiceRequestId();

        getInstance(ctx)
                .submit(ctx
                        , pj
                        , requestId
                );

        return requestId;
    }

    /**
     * Executors.newFixedThreadPool is insufficient because there is no way to auto-remove this pool when the app closes
     * By instantiating our own pool with keep-alive, we end up with 0 threads when there are no requests.
     */
    private void instantiatePool() {
        executorService = new ThreadPoolExecutor(NUMBER_OF_CORES, NUMBER_OF_CORES, 60, TimeUnit.SECONDS, workQueue,
                threadFactory("TwooHttp Dispatcher", false));
        executorService.allowCoreThreadTimeOut(true);
    }

    private void submit(Context ctx, final Request request, final int requestId) {

        //Recreate the pool if it was shut down
        if (executorService.isShutdown()) {
            instantiatePool();
        }

        //Nice try!
        if (requestId <= 0) {
            throw new RuntimeException("API ( " + requestId + " ) > You should never run a request with the default request id, return always generate one!");
        }

        //Instantiate the api and add that to the request
        request.initialize(ctx.getApplicationContext(), new Api(ctx.getApplicationContext(), client), state, requestId);

        executorService.execute(request);

        Timber.d("API ( " + requestId + " )", request.getClass().getSimpleName());
    }

    /**
     * Stops the requestor
     */
    public void shutdown() {
        executorService.shutdown();
        try {
            executorService.awaitTermination(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            executorService.shutdownNow();
        }
    }

    private static ThreadFactory threadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            public Thread newThread(Runnable runnable) {
                Thread result = new Thread(runnable, name);
                result.setDaemon(daemon);
                return result;
            }
        };
    }
}
