package com.bravidor.mini.vpn.vpn;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ErrorStorage {
    public enum ErrorType { TUN_SOCKET_FAILED, TUN_CONNECT_FAILED,
        TUN_UNKNOWN_TCP_PACKET, TUN_WRITE_FAILED, TUN_WRITE_UNCOMPLETE,
        TUN_SELECT_FAILED, TUN_READ_FAILED,
        UDP_SOCKET_FAILED, UDP_BIND_FAILED, UDP_CACHE_ENTRY_ALLOC_FAILED,
        UDP_PROTECT_FAILED, UDP_REMOTE_RECV_FAILED, UDP_REMOTE_BUILD_UDP_FAILED,
        UDP_CTRL_RECV_FAILED, UDP_CTRL_RECV_UNKNOWN, UDP_INVALID_SOCK_DETECTED,
        UDP_INVALID_LENGTH_PACKET, UDP_SENDTO_FAILED, UDP_WRITE_TO_TUN_FAILED,
        UDP_WRITE_TO_TUN_UNCOMPLETE, UDP_SELECT_FAILED, TCP_SERVER_CRITICAL_EXCEPTION,
        TCP_SERVER_BIND_FAILED, TCP_SERVER_ACCEPT_UNEXPECTED_CLOSE, TCP_SERVER_ACCEPT_FAILED,
        TCP_SERVER_SESSION_START_FAILED, TCP_SERVER_SOCKET_CLOSE_FAILED, TCP_SERVER_REOPEN,
        TCP_SERVER_TOO_MANY_EXCEPTIONS, TCP_SESSION_SOCKET_CLOSE_FAILED, TCP_SESSION_TERMINATE_FAILED,
        TCP_SESSION_PROTECT_FAILED, TCP_SESSION_REMOTE_CONNECT_FAILED, TCP_SESSION_REMOTE_CONNECT_EXCEPTION,
        TCP_SESSION_IDLE_TIMEOUT, TCP_SESSION_PUMP_EXCEPTION, TCP_SESSION_TOO_MANY_EMPTY_WRITES,
        WATCHDOG_THREAD_CHECK_FAILED, WATCHDOG_THREAD_JOIN_FAILED, WATCHDOG_MAX_ERRORS_EXCEEDED,
        WATCHDOG_CRITICAL_EXCEPTION, WATCHDOG_START_FAILED, WATCHDOG_CLOSE_FAILED,
        APP_IDENTIFIER_UNKNOWN_PORT, HTTP_HANDLER_OUTPUT_OVERFLOW, HTTP_HANDLER_ALREADY_PROXIED,
        INVALID_PACKET, MAX_ERROR_TYPE
    };

    private static final ErrorType[] ERROR_TYPE_VALUES = ErrorType.values();

    /**
     * A counter index packs the ordinal in 6 bits over errno in 8 bits, giving 16384 slots.
     * ErrorType must stay within 64 constants.
     */
    private static final int ERROR_TYPE_BITS = 6;
    private static final int ERRNO_CODE_BITS = 8;

    private static int[] counters = new int[1 << (ERROR_TYPE_BITS + ERRNO_CODE_BITS)];
    /**
     * Has one slot only, so it decodes as ordinal 0 (TUN_SOCKET_FAILED) with errno 0.
     */
    private static int[] nativeCounters = new int[1];

    private static native void updateNativeCounters(int[] counters);

    private static void clearCounters() {
        for (int i = 0; i < counters.length; i++) {
            counters[i] = 0;
        }
    }

    private static void addCounters(List counters, int[] array) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] != 0) {
                // Reverses the packing: the low 8 bits are errno, the higher bits the ordinal.
                // Only non-zero slots become Error entries.
                int errno = i & ((1 << ERRNO_CODE_BITS) - 1);
                ErrorType type = ERROR_TYPE_VALUES[i >> ERRNO_CODE_BITS];
                counters.add(new Error(type, errno, array[i]));
            }
        }
    }

    public static void addSample(ErrorType type, byte[] data) {
    }

    public static List collectCounters() {
        List errors = new ArrayList();

        updateNativeCounters(nativeCounters);

        addCounters(errors, nativeCounters);
        addCounters(errors, counters);

        // Only the Java counters are reset, so each call reports Java counts since the previous
        // call.
        clearCounters();

        return errors;
    }

    public static int incrementCounter(ErrorType type, Context context) {
        return incrementCounter(type, 0, context);
    }

    public static int incrementCounter(ErrorType type, int errno, Context context) {
        // Example: ordinal 5 with errno 13 gives (5 << 8) | 13 = 1293. Errno is masked to 8 bits,
        // so 300 is counted as 44.
        int index = (type.ordinal() & ((1 << ERROR_TYPE_BITS) - 1)) << ERRNO_CODE_BITS;
        index |= errno & ((1 << ERRNO_CODE_BITS) - 1);

        // Returns the count as it was before this increment.
        int value = counters[index]++;

        return value;
    }

    public static class Error {
        public Error(ErrorType type, int errno, int count) {
            this.type = type;
            this.errno = errno;
            this.count = count;
        }

        public ErrorType type;
        public int errno;
        public int count;
    }
}
