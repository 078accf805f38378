/*
 * Keeps one process-wide watch of connectivity. init chooses the source: from Android N a default
 * network callback, otherwise (or if registering it throws) a CONNECTIVITY_ACTION broadcast
 * receiver. Before anything new is registered, release undoes whichever source was in place. Every
 * event goes through dispatch, which posts to the main thread and tells the listeners only when
 * the state differs from lastAvailable. Because init seeds lastAvailable with the current state,
 * an event that merely confirms it is not told.
 */
package ykf.cc.agent.lib.net;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ykf.cc.agent.lib.log.Log;
import ykf.cc.agent.lib.utils.ThreadManager;

/**
 * Watches the device's connectivity and tells the listeners, on the main thread, whenever the
 * network becomes available or is lost. Watching starts with init(Context).
 */
public class NetWorkMonitorManager {

    private static final String TAG = "NetWorkMonitorManager";

    /**
     * A copy-on-write list lets listeners be added or removed while dispatch is iterating over it,
     * without a ConcurrentModificationException.
     */
    private final List<OnNetChangeListener> listeners = new CopyOnWriteArrayList<>();
    private Context context;
    private ConnectivityManager.NetworkCallback networkCallback;
    private BroadcastReceiver receiver;
    /** last state told to the listeners; null before the first one */
    private Boolean lastAvailable;

    private NetWorkMonitorManager() {
    }

    private static class SingleHolder {
        private static final NetWorkMonitorManager INSTANCE = new NetWorkMonitorManager();
    }

    public static NetWorkMonitorManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    public interface OnNetChangeListener {
        void onNetChange(boolean isAvailable);
    }

    public void addNetChangerListener(OnNetChangeListener listener) {
        // The contains check keeps a listener from being registered twice and told each change
        // twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeNetChangeListener(OnNetChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts watching with the application context of the given one. Calling it again with
     * another application context moves the watch there.
     */
    @SuppressLint("MissingPermission")
    public synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        // Using the application context keeps the receiver from being tied to an Activity. The
        // identity check below then makes a repeated init with the same application do nothing.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (appContext == this.context) {
            return;
        }
        // release has to run while this.context still holds the old context, so the old callback
        // or receiver is unregistered through the context it was registered with.
        release();
        this.context = appContext;
        lastAvailable = isNetworkAvailable(appContext);
        ConnectivityManager connectivityManager =
                (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && connectivityManager != null) {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    dispatch(true);
                }

                @Override
                public void onLost(Network network) {
                    // The default network may be lost while another network is still connected, so
                    // the state is read again instead of reporting false outright.
                    dispatch(isNetworkAvailable(NetWorkMonitorManager.this.context));
                }
            };
            try {
                connectivityManager.registerDefaultNetworkCallback(networkCallback);
                // Returning here means the broadcast receiver is registered only when the callback
                // path is unavailable or its registration threw.
                return;
            } catch (RuntimeException e) {
                Log.w(TAG, "registerDefaultNetworkCallback failed: " + e.getMessage());
                networkCallback = null;
            }
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                dispatch(isNetworkAvailable(c));
            }
        };
        //noinspection deprecation
        appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void release() {
        // A null context marks the watcher as released or never started.
        if (context == null) {
            return;
        }
        try {
            if (networkCallback != null) {
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                }
            }
            if (receiver != null) {
                context.unregisterReceiver(receiver);
            }
        } catch (RuntimeException e) {
            // Unregister failures are only logged; the fields are cleared below either way, so a
            // later init starts from nothing.
            Log.w(TAG, "release failed: " + e.getMessage());
        }
        networkCallback = null;
        receiver = null;
        context = null;
    }

    /**
     * Tells the listeners when the state differs from the last one told.
     */
    private void dispatch(boolean available) {
        ThreadManager.getInstance().runOnMainThread(() -> {
            // Example: with lastAvailable true, an onAvailable gives true and is dropped. An
            // onLost while a second network is still connected rechecks to true and is dropped
            // too.
            if (lastAvailable != null && lastAvailable == available) {
                return;
            }
            lastAvailable = available;
            Log.i(TAG, "network available: " + available);
            for (OnNetChangeListener listener : listeners) {
                listener.onNetChange(available);
            }
        });
    }

    @SuppressLint("MissingPermission")
    @SuppressWarnings("deprecation")
    private static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        try {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // getActiveNetworkInfo answers null when no network is active. A SecurityException,
            // thrown when the network-state permission is missing, is counted as unavailable.
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return false;
        }
    }
}
