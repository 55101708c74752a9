/*
 * Wraps a TLS socket factory whose SSLContext has Android's SSLSessionCache installed, and turns
 * on session tickets on each SSL socket it creates. Every createSocket variant delegates and then
 * passes the socket through wrapSocket. If building the context throws, the platform default
 * factory is used instead. Reflection failures are only logged and the socket is still returned.
 */
package app.net.http;

import android.content.Context;
import android.net.SSLSessionCache;

import com.ralviria.recordlib.service.util.LogHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TicketSslSocketFactory extends SSLSocketFactory {
    public SSLSocketFactory delegate;

    public TicketSslSocketFactory(Context context) {
        try {
            SSLContext context1 = SSLContext.getInstance("TLS");
            // Null arguments select the default key managers, trust managers and random source.
            context1.init(null, null, null);
            installSessionCache(new SSLSessionCache(context), context1);
            delegate = context1.getSocketFactory();
        } catch (Exception e) {
            delegate = (SSLSocketFactory)SSLSocketFactory.getDefault();
        }

    }

    // Invokes the hidden SSLSessionCache.install(SSLSessionCache, SSLContext) via reflection.
    public final void installSessionCache(SSLSessionCache sslSessionCache, SSLContext context) {
        Method method = null;
        Class c = sslSessionCache.getClass();
        try {
            // The method is found on the cache's runtime class and called with the cache as its
            // first argument; checked failures are logged, while runtime exceptions reach the
            // constructor and trigger the default fallback.
            method = c.getMethod("install", SSLSessionCache.class, SSLContext.class);
            method.invoke(sslSessionCache, sslSessionCache, context);
        } catch (NoSuchMethodException e) {
            LogHelper.printStackTrace(e);
        } catch (InvocationTargetException e){
            LogHelper.printStackTrace(e);
        } catch (IllegalAccessException e) {
            LogHelper.printStackTrace(e);
        }
    }

    public final Socket wrapSocket(Socket socket) {
        // Non-SSL sockets are returned unchanged.
        if (socket instanceof SSLSocket) {
            enableSessionTickets(socket);
        }
        return socket;
    }

    public final void enableSessionTickets(Socket s) {
        Method method = null;
        Class c = s.getClass();

        try {
            // Looked up on the socket's runtime class; if absent or failing, the error is printed
            // and the socket works without session tickets.
            method = c.getMethod("setUseSessionTickets", boolean.class);
            method.invoke(s, true);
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

    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // The layered form over an existing connected socket, the one OkHttp uses to start TLS on
        // its plain socket.
        Socket t = delegate.createSocket(socket, host, port, autoClose);
        return wrapSocket(t);
    }

    public String[] getDefaultCipherSuites() {
        // Cipher suite lists pass through unchanged from the delegate.
        return delegate.getDefaultCipherSuites();
    }

    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    public Socket createSocket(String host, int port) throws IOException {
        Socket s = delegate.createSocket(host, port);
        return wrapSocket(s);
    }

    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        Socket s = delegate.createSocket(host, port, localHost, localPort);
        return wrapSocket(s);
    }

    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket s = delegate.createSocket(host, port);
        return wrapSocket(s);
    }

    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket s = delegate.createSocket(address, port, localAddress, localPort);
        return wrapSocket(s);
    }
}
