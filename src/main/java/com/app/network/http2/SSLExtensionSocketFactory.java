/*
 * Builds TLS sockets that ask for session tickets and reuse a session cache. The constructor
 * creates a TLS SSLContext with the default key and trust managers, attaches an Android
 * SSLSessionCache to it, and keeps that context's socket factory as the delegate. Each
 * createSocket overload hands its arguments to the delegate and passes the result through
 * configureSocket, which turns on session tickets for SSL sockets by reflection. Cipher-suite
 * queries go straight to the delegate. If building the context throws, the platform default
 * factory becomes the delegate, and configureSocket still requests tickets on its sockets.
 */
package com.app.network.http2;

import android.content.Context;
import android.net.SSLSessionCache;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class SSLExtensionSocketFactory extends SSLSocketFactory {

    public String TAG = "TlsSessionTicket";
    /**
     * Receives every socket and cipher call; it is set once in the constructor, to either the
     * cache-backed context's factory or the default one.
     */
    public SSLSocketFactory mDelegate;

    public SSLExtensionSocketFactory(Context context) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null arguments make init use the default key managers, trust managers and random
            // source.
            sslContext.init(null, null, null);
            // Use Android SDK to get session cache
            SSLSessionCache cache = new SSLSessionCache(context);
            // Reflection failures are caught inside installSessionCache and never reach the catch
            // below, so a missing install method leaves this context in use without a cache.
            installSessionCache(cache, sslContext);
            mDelegate = sslContext.getSocketFactory();
        } catch (Exception e1) {
            // Fallback when getInstance or init throws; tickets are still requested per socket by
            // configureSocket.
            mDelegate = (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return mDelegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return mDelegate.getSupportedCipherSuites();
    }

    // SSL 扩展

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // The layered overload wraps an existing connected socket and gets the same ticket setup
        // as the other overloads.
        Socket socket = mDelegate.createSocket(s, host, port, autoClose);
        return configureSocket(socket);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        Socket socket = mDelegate.createSocket(host, port);
        return configureSocket(socket);
    }

    /**
     * Looks up a public install(SSLSessionCache, SSLContext) method on the cache's runtime class
     * and calls it with the cache and the context. Each of the three reflective failures is only
     * printed, and the context is then left without a cache.
     */
    public final void installSessionCache(SSLSessionCache sessionCache, SSLContext sslContext) {
        Class<?> sessionCacheClass = sessionCache.getClass();
        try {
            Method m = sessionCacheClass.getMethod("install", SSLSessionCache.class, SSLContext.class);
            m.invoke(sessionCache, sessionCache, sslContext);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost,
                               int localPort) throws IOException, UnknownHostException {
        Socket socket = mDelegate.createSocket(host, port, localHost, localPort);
        return configureSocket(socket);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket socket = mDelegate.createSocket(host, port);
        return configureSocket(socket);
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
                               InetAddress localAddress, int localPort) throws IOException {
        Socket socket = mDelegate.createSocket(address, port, localAddress,
                localPort);
        return configureSocket(socket);
    }

    /**
     * Non-SSL sockets come back untouched; SSL sockets come back as the same object after tickets
     * are requested, so callers keep the delegate's socket instance.
     */
    public final Socket configureSocket(Socket s) {
        if (s instanceof SSLSocket) {
            enableSessionTickets(s);
        }
        return s;
    }

    /**
     * setUseSessionTickets is found by name on the socket's runtime class instead of being called
     * directly. When it is missing, inaccessible or throws, the error is printed and the socket
     * keeps its default ticket setting.
     */
    public final void enableSessionTickets(Socket s) {
        Class<?> socketClass = s.getClass();
        try {
            Method m = socketClass.getMethod("setUseSessionTickets", boolean.class);
            m.invoke(s, true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();

        } catch (IllegalAccessException e) {
            e.printStackTrace();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();

        } catch (InvocationTargetException e) {
            e.printStackTrace();

        }
    }

}
