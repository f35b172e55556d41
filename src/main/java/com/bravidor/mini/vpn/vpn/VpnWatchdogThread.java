package com.bravidor.mini.vpn.vpn;

import android.content.Context;
import android.content.Intent;
import android.os.ParcelFileDescriptor;

import com.bravidor.mini.vpn.proxy.TcpProxyServer;
import com.bravidor.sdk.BraviDor;
import com.bravidor.sdk.utils.QBLogger;
import com.bravidor.sdk.utils.QBStatsReporter;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static com.bravidor.mini.vpn.vpn.ErrorStorage.ErrorType.WATCHDOG_CRITICAL_EXCEPTION;
import static com.bravidor.mini.vpn.vpn.ErrorStorage.ErrorType.WATCHDOG_MAX_ERRORS_EXCEEDED;
import static com.bravidor.mini.vpn.vpn.ErrorStorage.ErrorType.WATCHDOG_THREAD_CHECK_FAILED;
import static com.bravidor.mini.vpn.vpn.ErrorStorage.ErrorType.WATCHDOG_THREAD_JOIN_FAILED;

/**
 * Background thread to control {@link TcpProxyServer}, {@link TunPacketHandler} &
 * {@link UdpHookHandler} lifecycle.
 */
public class VpnWatchdogThread extends Thread {

    public static final String VPN_WATCHDOG_NOTIFICATION = "com.bravidor.sdk.vpn.vpn.VpnWatchdogThread.notification";
    public static final String VPN_WATCHDOG_STATUS = "status";

    private static final String TAG = "QbSdk";
    private static final boolean DEBUG = BraviDor.SDK_DEBUG;

    private static final int CHECK_TIME_INTERVAL = 500; // ms
    private static final int ERROR_MAX_COUNT = 1000;
    private static final int ERROR_CHECK_DURATION = 10000; // ms
    private static final int THREAD_JOIN_TIMEOUT = 20000; // ms

    private Context mContext;
    private TcpProxyServer mTcpProxyServer;
    private UdpHookHandler udpHookHandler;
    private TunPacketHandler mTunPacketHandler;
    private ParcelFileDescriptor mFileDesc;
    /**
     * Volatile because isUP() is read from threads other than the watchdog.
     */
    private volatile boolean mIsUP;
    private CountDownLatch mStopSignal;
    private Date mErrorsTimingStart;
    private int mErrorsCount;

    /**
     * Constructor
     *
     * @param context Android {@link Context}
     * @param desc TUN file descriptor
     */
    public VpnWatchdogThread(Context context, ParcelFileDescriptor desc) {
        mContext = context;
        mFileDesc = desc;
        mIsUP = false;
        mStopSignal = new CountDownLatch(1);
    }

    private void checkLoop() {
        boolean stop = false;
        while (!stop) {
            try {
                // await returns true once terminate() has counted the latch down, but checkThreads
                // still runs once on that final pass before the loop exits.
                stop = mStopSignal.await(CHECK_TIME_INTERVAL, TimeUnit.MILLISECONDS);
                try {
                    checkThreads();
                } catch (TooManyChecksFailedException e) {
                    if (DEBUG) {
                        QBLogger.e(TAG, "TooManyChecksFailedException, abort watchdogThread!! " + e.getMessage());
                    }
                    ErrorStorage.incrementCounter(WATCHDOG_MAX_ERRORS_EXCEEDED, mContext);
                    break;
                } catch (Exception e) {
                    QBStatsReporter.getInstance(mContext).reportEvent("qbsdk", "wdog_error", 1);
                    // This can throw TooManyChecksFailedException; thrown here it is not caught by
                    // the inner handler, so the outer catch counts it as a critical exception and
                    // ends the loop.
                    onFailedCheck();
                    ErrorStorage.incrementCounter(WATCHDOG_THREAD_CHECK_FAILED, ThreadType.VPN_WATCHDOG_THREAD.ordinal(), mContext);
                }
            } catch (InterruptedException e) {
                if (DEBUG) {
                    QBLogger.e(TAG, "Watchdog Thread finish.");
                }
                break;
            } catch (Exception e) {
                if (DEBUG) {
                    QBLogger.e(TAG, "WatchdogThread error! " + e.getMessage());
                }
                ErrorStorage.incrementCounter(WATCHDOG_CRITICAL_EXCEPTION, mContext);
                break;
            }
        }
    }

    /**
     * Checks each thread from 'Our' point of view and revive them if needed
     *
     * @throws IOException if failed to close/start TUN threads
     */
    private void checkThreads() throws IOException {
        /**
         * Check TunPackerHandler by it's reference to Thread 
         * and status, and if it's not alive - handle it
         */
        if (mTunPacketHandler == null || !mTunPacketHandler.isAlive()) {
            ErrorStorage.incrementCounter(WATCHDOG_THREAD_CHECK_FAILED, ThreadType.TUN_PACKET_HANDLER_THREAD.ordinal(), mContext);
            onFailedCheck();

            // A dead TUN handler restarts all three threads, not just itself. shutDownThreads
            // nulls the fields and startThreads replaces them, so the UDP and TCP checks below
            // find fresh threads on this same pass.
            shutDownThreads();
            if (!startThreads()) {
                // Handled by checkLoop's generic catch, which counts it as another failed check.
                // The loop keeps running.
                throw new IOException("");
            }
        }

        if (udpHookHandler == null || !udpHookHandler.isAlive()) {
            ErrorStorage.incrementCounter(WATCHDOG_THREAD_CHECK_FAILED, ThreadType.UDP_HOOK_HANDLER_THREAD.ordinal(), mContext);
            onFailedCheck();

            udpHookHandler = new UdpHookHandler(mFileDesc);
            udpHookHandler.start();
        }

        if (mTcpProxyServer == null || !mTcpProxyServer.isAlive()) {
            ErrorStorage.incrementCounter(WATCHDOG_THREAD_CHECK_FAILED, ThreadType.TCP_PROXY_SERVER_THREAD.ordinal(), mContext);
            onFailedCheck();

            mTcpProxyServer = new TcpProxyServer(mContext);
            mTcpProxyServer.start();
        }
    }
    
    /**
     * Called upon every failed check
     *
     * @throws TooManyChecksFailedException when there are more then {@link #ERROR_MAX_COUNT} in range of {@link #ERROR_CHECK_DURATION}
     */
    private void onFailedCheck() throws TooManyChecksFailedException {
        // Fixed window: once more than 10000 ms have passed since the window start, the count
        // restarts. The 1001st failure inside one window throws. mErrorsTimingStart must already
        // be set by run(), or this dereferences null.
        Date now = new Date();
        if (now.getTime() - mErrorsTimingStart.getTime() > ERROR_CHECK_DURATION) {
            mErrorsTimingStart = now;
            mErrorsCount = 0;
        }

        mErrorsCount++;
        if (mErrorsCount > ERROR_MAX_COUNT) {
            throw new TooManyChecksFailedException(this, String.format("Too Many Errors (%d) Occurred in TimeRange! First error was at: '%s'", mErrorsCount, mErrorsTimingStart));
        }
    }

    /**
     * Stop Loop & shutdown all VPN Threads
     */
    public void terminate() {
        mStopSignal.countDown();
    }

    /**
     * Close {@link #mFileDesc}
     */
    private void closeFD() {
        try {
            if (mFileDesc != null) {
                mFileDesc.close();
                mFileDesc = null;
            }
        } catch (IOException e) {
            // closing failed, nothing to do...
        }
    }

    /**
     * Shutting down all threads
     */
    private void shutDownThreads() {
        // signal threads to finish
        if (mTcpProxyServer != null) {
            // TCP and UDP are signalled together before any join, so both can wind down while the
            // first join waits. Each join waits at most 20000 ms, so up to 60 s in total.
            mTcpProxyServer.shutDown();
        }

        if (udpHookHandler != null) {
            udpHookHandler.terminate();
        }

        // now make sure all threads finished their execution before continuing
        try {
            //---- TCP-Proxy-Server
            if (mTcpProxyServer != null) {
                mTcpProxyServer.join(THREAD_JOIN_TIMEOUT);
                if (mTcpProxyServer.isAlive()) {
                    ErrorStorage.incrementCounter(WATCHDOG_THREAD_JOIN_FAILED, ThreadType.TCP_PROXY_SERVER_THREAD.ordinal(), mContext);
                    mTcpProxyServer.interrupt();
                }
                // The reference is dropped even if the thread outlived the timeout and was only
                // interrupted.
                mTcpProxyServer = null;
            }

            //---- UDP-Hook-Handler
            if (udpHookHandler != null) {
                udpHookHandler.join(THREAD_JOIN_TIMEOUT);
                if (udpHookHandler.isAlive()) {
                    ErrorStorage.incrementCounter(WATCHDOG_THREAD_JOIN_FAILED, ThreadType.UDP_HOOK_HANDLER_THREAD.ordinal(), mContext);
                    udpHookHandler.interrupt();
                }
                udpHookHandler = null;
            }

            //---- TUN-Packet-Handler
            if (mTunPacketHandler != null) {
                // The TUN handler is terminated only after the TCP and UDP threads have been
                // joined.
                mTunPacketHandler.terminate();
                mTunPacketHandler.join(THREAD_JOIN_TIMEOUT);
                if (mTunPacketHandler.isAlive()) {
                    ErrorStorage.incrementCounter(WATCHDOG_THREAD_JOIN_FAILED, ThreadType.TUN_PACKET_HANDLER_THREAD.ordinal(), mContext);
                    mTunPacketHandler.interrupt();
                }
                mTunPacketHandler = null;
            }
        } catch (InterruptedException e) {
            // 0 is the ordinal of ThreadType.EMPTY, since no single thread is known here. Any
            // thread whose field was not yet cleared gets interrupted below.
            ErrorStorage.incrementCounter(WATCHDOG_THREAD_JOIN_FAILED, 0, mContext);

            if (mTcpProxyServer != null && mTcpProxyServer.isAlive()) {
                mTcpProxyServer.interrupt();
            }

            if (udpHookHandler != null && udpHookHandler.isAlive()) {
                udpHookHandler.interrupt();
            }

            if (mTunPacketHandler != null && mTunPacketHandler.isAlive()) {
                mTunPacketHandler.interrupt();
            }
        }
    }
    
    /**
     * Start all threads
     * @return {@code true} if no errors occurred
     */
    private boolean startThreads() {
        // If a constructor or start() throws partway, the threads already started keep running and
        // stay referenced, and false is returned.
        boolean success = false;
        try {
            //---- TCP-Proxy-Server thread
            mTcpProxyServer = new TcpProxyServer(mContext);
            mTcpProxyServer.start();

            //---- UDP-Hook-Handler thread
            udpHookHandler = new UdpHookHandler(mFileDesc);
            udpHookHandler.start();

            //---- TUN-Packet-Handler thread
            mTunPacketHandler = new TunPacketHandler(mFileDesc);
            mTunPacketHandler.start();

            success = true;
        } catch (Exception ex) {
            // internal failure
        }
        return success;
    }

    @Override
    public void finalize() {
        // Covers the case where run never reached closeFD, for example a watchdog that was never
        // started.
        if (mFileDesc != null) {
            closeFD();
        }
    }

    @Override
    public void run() {
        try {
            // terminate() was called before the thread ran, so nothing is started. The finally
            // block still broadcasts false.
            if (mStopSignal.getCount() == 0L) {
                mIsUP = false;
                return;
            }

            // start all threads
            // we will count how many failed check we have
            mErrorsCount = 0;
            mErrorsTimingStart = new Date();
            // The result is not checked here. Threads that failed to start are restarted by the
            // first checks in checkLoop.
            startThreads();
            mIsUP = true;
            sendBroadcast(true);

            // run 'Check-Loop'
            checkLoop();

            // if check-loop returned for error or manual stop - shut down threads
            // and close file descriptor
            shutDownThreads();
            // The descriptor is closed only after the handlers that read it have been shut down.
            closeFD();
        } finally {
            mIsUP = false;
            sendBroadcast(false);
        }
    }

    public boolean isUP() {
        return mIsUP;
    }

    private void sendBroadcast(boolean status) {
        Intent intent = new Intent(VPN_WATCHDOG_NOTIFICATION)
                .putExtra(VPN_WATCHDOG_STATUS, status);
        mContext.sendBroadcast(intent);
    }

    /**
     * ENUM of thread types, used by the error counters to track the thread who failed.
     */
    enum ThreadType {
        EMPTY,
        TUN_PACKET_HANDLER_THREAD,
        UDP_HOOK_HANDLER_THREAD,
        TCP_PROXY_SERVER_THREAD,
        ERROR_COLLECTOR_THREAD,
        VPN_WATCHDOG_THREAD,
    }

    /**
     * Thrown by Watchdog when failed-checks count is exceeding expected number.
     * Contains a reference to the source {@link #owner}
     */
    static class TooManyChecksFailedException extends IOException {

        /**
         * Serial Version UID
         */
        private static final long serialVersionUID = 2224422950980010667L;

        // source
        final VpnWatchdogThread owner;

        /**
         * Constructor
         *
         * @param watchdogThread source thread
         * @param detailMessage detail message
         */
        public TooManyChecksFailedException(VpnWatchdogThread watchdogThread, String detailMessage) {
            super(detailMessage);
            owner = watchdogThread;
        }

    }
}
