/*
 * Keeps one shared RequestSender in a holder class and offers a static send that wraps the
 * caller's callback in a CountryListRequest and hands it to the shared HttpManager.
 */
package app.guard.http;

import com.app.common.http.HttpManager;
import app.country.live.CountryListRequest;
import app.net.callback.ResultCallback;

public class RequestSender
{

    public RequestSender(){}

    public static RequestSender getInstance()
    {
        return InstanceHolder.getInstance();
    }

    public static final class InstanceHolder
    {
        public static final RequestSender instance = new RequestSender();

        public static RequestSender getInstance()
        {
            return instance;
        }
    }

    /**
     * Static, so it needs no getInstance call; each call builds a new request around the given
     * callback.
     */
    public static void send(ResultCallback callback)
    {
        CountryListRequest request = new CountryListRequest(callback);
        HttpManager.getInstance().send(request);
    }
}
