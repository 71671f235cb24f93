/*
 * Stand-in for org.psts.psts3client.HTTPServer, a local stream-proxy library that no package
 * registry serves. It holds only the members the app calls: start() listens on the given port
 * on 127.0.0.1 and accepts and closes connections; it proxies nothing.
 */
package org.psts.psts3client;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class HTTPServer {

    public interface PositionUpdatedListener {
        void positionUpdated(HTTPServer server, long position);
    }

    public interface DurationChangedListener {
        void durationChanged(HTTPServer server, long duration);
    }

    public interface StateChangedListener {
        void pstsStateChanged(HTTPServer server, int state);
    }

    public interface StopListener {
        void pstsStop(HTTPServer server, int reason);
    }

    private final int port;
    private ServerSocket socket;
    private PositionUpdatedListener positionUpdatedListener;
    private DurationChangedListener durationChangedListener;
    private StateChangedListener stateChangedListener;
    private StopListener stopListener;

    public static void init(final Context context) {
    }

    public HTTPServer(final int port, final String cacheDir) {
        this.port = port;
    }

    public void setPositionUpdatedListener(final PositionUpdatedListener listener) {
        positionUpdatedListener = listener;
    }

    public void setDurationChangedListener(final DurationChangedListener listener) {
        durationChangedListener = listener;
    }

    public void setStateChangedListener(final StateChangedListener listener) {
        stateChangedListener = listener;
    }

    public void setStopListener(final StopListener listener) {
        stopListener = listener;
    }

    /** Returns 0 when the server is listening, -1 when the port cannot be bound. */
    public synchronized int start() {
        if (socket != null) {
            return 0;
        }
        try {
            final ServerSocket serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
            socket = serverSocket;
            final Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!serverSocket.isClosed()) {
                        try {
                            final Socket client = serverSocket.accept();
                            client.close();
                        } catch (final IOException e) {
                            return;
                        }
                    }
                }
            });
            thread.setDaemon(true);
            thread.start();
            return 0;
        } catch (final IOException e) {
            return -1;
        }
    }

    public synchronized void stop() {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (final IOException e) {
        }
        socket = null;
        if (stopListener != null) {
            stopListener.pstsStop(this, 0);
        }
    }

    public void close() {
        stop();
    }
}
