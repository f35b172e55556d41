/*
 * A ContentResolver that serves provider lookups from a ProviderCache first and otherwise forwards
 * them, by reflection, to private provider methods on the real resolver's main-thread object. A
 * static block picks one of three signature families by SDK level (15 and below, 16, 17 and above)
 * and assigns only that family's methods; each instance call then tries the families in turn and
 * uses whichever was found. Release and death notices for providers the cache recognises never
 * reach the main-thread object. Reflection failures are printed and become a null provider or a
 * default result.
 */
package com.daldato.optimizer.pluginv2.host;

import android.content.ContentResolver;
import android.content.Context;
import android.content.IContentProvider;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;

import ellanix.PluginLog2;
import ellanix.ProviderCache;
import ellanix.ReflectUtils2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ContentResolverWrapper extends ContentResolver {

    /**
     * Only one of the three acquire/release families below is assigned, chosen by SDK level in the
     * static block; the others stay null, which is how the instance methods tell them apart.
     */
    private static Method legacyAcquireProvider;
    private static Method legacyAcquireExistingProvider;
    private static Method legacyReleaseProvider;
    private static Method acquireProviderV16;
    private static Method acquireExistingProviderV16;
    private static Method releaseProviderV16;
    private static Method acquireProviderV17;
    private static Method acquireExistingProviderV17;
    private static Method releaseProviderV17;
    private static Method handleUnstableProviderDied;
    private static Method myUserHandle;
    private static Method getIdentifier;
    private static Method insertToCursorTable;

    static {
        Class<?> activityThread = ReflectUtils2.loadClassQuietly(ContentResolverWrapper.class.getClassLoader(),
                "android.app.ActivityThread");
        // SDK 15 and below use two-argument acquire calls with no flag. For example, on SDK 16
        // this branch is skipped and the next one matches, because 16 <= JELLY_BEAN (16).
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            legacyAcquireProvider = ReflectUtils2.findMethodSafe(activityThread, "acquireProvider", Context.class,
                    String.class);
            legacyAcquireExistingProvider = ReflectUtils2.findMethodSafe(activityThread, "acquireExistingProvider",
                    Context.class, String.class);
            legacyReleaseProvider = ReflectUtils2.findMethodSafe(activityThread, "releaseProvider",
                    IContentProvider.class);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            acquireProviderV16 = ReflectUtils2.findMethodSafe(activityThread, "acquireProvider", Context.class,
                    String.class, boolean.class);
            acquireExistingProviderV16 = ReflectUtils2.findMethodSafe(activityThread, "acquireExistingProvider",
                    Context.class, String.class, boolean.class);
            releaseProviderV16 = ReflectUtils2.findMethodSafe(activityThread, "releaseProvider",
                    IContentProvider.class, boolean.class);
        } else {
            // SDK 17 and above add a user id argument. Only this branch looks up
            // handleUnstableProviderDied, so unstableProviderDied never notifies the main thread
            // on older releases.
            acquireProviderV17 = ReflectUtils2.findMethodSafe(activityThread, "acquireProvider", Context.class,
                    String.class, int.class, boolean.class);
            acquireExistingProviderV17 = ReflectUtils2.findMethodSafe(activityThread, "acquireExistingProvider",
                    Context.class, String.class, int.class, boolean.class);
            releaseProviderV17 = ReflectUtils2.findMethodSafe(activityThread, "releaseProvider",
                    IContentProvider.class, boolean.class);
            handleUnstableProviderDied = ReflectUtils2.findMethodSafe(activityThread, "handleUnstableProviderDied",
                    IBinder.class, boolean.class);
        }
        // Resolved for every SDK; if either method is missing, getCurrentUserId returns -1.
        myUserHandle = ReflectUtils2.findMethodSafe(Process.class, "myUserHandle");
        try {
            // UserHandle is loaded reflectively; a failure leaves getIdentifier null and is only
            // printed.
            Class<?> userHandle = Process.class.getClassLoader().loadClass("android.os.UserHandle");
            getIdentifier = ReflectUtils2.findMethodSafe(userHandle, "getIdentifier");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // insertToCursorTable is resolved only when the manufacturer string starts with lg,
            // ignoring case; on other devices the public method of the same name does nothing.
            if (Build.MANUFACTURER.toLowerCase().startsWith("lg")) {
                insertToCursorTable = ReflectUtils2.findMethodSafe(activityThread, "insertToCursorTable", int.class,
                        String.class);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Remains null if the mMainThread lookup failed; reflective instance calls on a null target
     * then throw, are caught, and yield null providers.
     */
    private Object mainThread;
    private ProviderCache providerCache;

    /**
     * Gets the process user id through Process.myUserHandle().getIdentifier(). It returns -1 when
     * either method is unavailable or a call throws, and -1 makes the SDK 17 paths skip the
     * lookup.
     */
    private int getCurrentUserId() {
        int userId = -1;
        try {
            Object userHandle = null;
            if (myUserHandle != null) {
                userHandle = myUserHandle.invoke(null);
            }
            if (getIdentifier != null && userHandle != null) {
                userId = (Integer) getIdentifier.invoke(userHandle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userId;
    }

    public ContentResolverWrapper(Context context) {
        super(context);
        // mMainThread is read from the context's own resolver, not from this one, so forwarded
        // calls go to the same object the platform resolver uses.
        ContentResolver resolver = context.getContentResolver();
        try {
            Field mainThreadField = ReflectUtils2.findField(resolver.getClass(), "mMainThread");
            mainThread = mainThreadField.get(resolver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        providerCache = new ProviderCache(context);
    }

    @Override
    protected IContentProvider acquireProvider(Context c, String name) {
        PluginLog2.debug("ContentResolverWrapper", "context=" + c + ", name=" + name);
        // A cache hit returns immediately. On a miss, the family found at class load is tried, and
        // SDK 16 and above pass true as the stable flag.
        IContentProvider provider = providerCache.getProvider(c, name);
        if (provider == null) {
            try {
                if (acquireProviderV16 != null) {
                    provider = (IContentProvider) acquireProviderV16.invoke(mainThread, c, name, true);
                } else if (legacyAcquireProvider != null) {
                    provider = (IContentProvider) legacyAcquireProvider.invoke(mainThread, c, name);
                } else if (acquireProviderV17 != null) {
                    int userId = getCurrentUserId();
                    // -1 means the user id could not be found, so no lookup is made and null is
                    // returned.
                    if (userId != -1) {
                        provider = (IContentProvider) acquireProviderV17.invoke(mainThread, c, name, userId, true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any reflective failure, including a failed cast of the result, becomes null
                // instead of an exception for the caller.
                provider = null;
            }
        }
        return provider;
    }

    @Override
    protected IContentProvider acquireExistingProvider(Context c, String name) {
        PluginLog2.debug("ContentResolverWrapper", "context=" + c + ", name=" + name);
        // Same flow as acquireProvider, but through the acquireExistingProvider family of methods.
        IContentProvider provider = providerCache.getProvider(c, name);
        if (provider == null) {
            try {
                if (acquireExistingProviderV16 != null) {
                    provider = (IContentProvider) acquireExistingProviderV16.invoke(mainThread, c, name, true);
                } else if (legacyAcquireExistingProvider != null) {
                    provider = (IContentProvider) legacyAcquireExistingProvider.invoke(mainThread, c, name);
                } else if (acquireExistingProviderV17 != null) {
                    int userId = getCurrentUserId();
                    if (userId != -1) {
                        provider = (IContentProvider) acquireExistingProviderV17.invoke(mainThread, c, name,
                                userId, true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                provider = null;
            }
        }
        return provider;
    }

    @Override
    public boolean releaseProvider(IContentProvider provider) {
        PluginLog2.debug("ContentResolverWrapper", "provider=" + provider);
        boolean res = true;
        // A provider the cache recognises is not released and reports true. Any other provider
        // goes to the SDK-specific release method, whose Boolean result is returned; if no method
        // ran, or the call threw, the result stays true.
        boolean cachedProvider = providerCache.isCachedProvider(provider);
        if (!cachedProvider) {
            try {
                if (releaseProviderV16 != null) {
                    res = (Boolean) releaseProviderV16.invoke(mainThread, provider, true);
                } else if (legacyAcquireExistingProvider != null) {
                    res = (Boolean) legacyReleaseProvider.invoke(mainThread, provider);
                } else if (releaseProviderV17 != null) {
                    res = (Boolean) releaseProviderV17.invoke(mainThread, provider, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return res;
    }

    @Override
    protected IContentProvider acquireUnstableProvider(Context c, String name) {
        PluginLog2.debug("ContentResolverWrapper", "context=" + c + ", name=" + name);
        IContentProvider provider = providerCache.getProvider(c, name);
        if (provider == null) {
            try {
                if (acquireProviderV16 != null) {
                    // On SDK 16 and later the stable flag is passed as false; otherwise the flow
                    // matches acquireProvider.
                    provider = (IContentProvider) acquireProviderV16.invoke(mainThread, c, name, false);
                } else if (legacyAcquireProvider != null) {
                    // The legacy family has no stable flag, so stable and unstable requests are
                    // identical before SDK 16.
                    provider = (IContentProvider) legacyAcquireProvider.invoke(mainThread, c, name);
                } else if (acquireProviderV17 != null) {
                    int userId1 = getCurrentUserId();
                    if (userId1 != -1) {
                        provider = (IContentProvider) acquireProviderV17.invoke(mainThread, c, name, userId1, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                provider = null;
            }
        }
        return provider;
    }

    @Override
    public boolean releaseUnstableProvider(IContentProvider provider) {
        PluginLog2.debug("ContentResolverWrapper", "provider=" + provider);
        boolean res = true;
        // Mirrors releaseProvider but passes false as the flag on SDK 16 and above; cached
        // providers still return true without any call.
        boolean cachedProvider = providerCache.isCachedProvider(provider);
        if (!cachedProvider) {
            try {
                if (releaseProviderV16 != null) {
                    res = (Boolean) releaseProviderV16.invoke(mainThread, provider, false);
                } else if (legacyAcquireExistingProvider != null) {
                    res = (Boolean) legacyReleaseProvider.invoke(mainThread, provider);
                } else if (releaseProviderV17 != null) {
                    res = (Boolean) releaseProviderV17.invoke(mainThread, provider, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return res;
    }

    @Override
    public void unstableProviderDied(IContentProvider provider) {
        PluginLog2.debug("ContentResolverWrapper", "provider=" + provider);
        // A true result from the cache skips the main-thread notification; otherwise the handler,
        // when it was resolved, receives the provider's binder.
        boolean deadProvider = providerCache.removeDeadProvider(provider);
        if (!deadProvider) {
            try {
                if (handleUnstableProviderDied != null)
                    handleUnstableProviderDied.invoke(mainThread, provider.asBinder(), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void insertToCursorTable(int cursorHash, String uri) {
        // Forwards a cursor hash and URI to the LG-only main-thread method. It is a no-op when
        // that method was not resolved, and any invocation error is silently dropped.
        PluginLog2.debug("ContentResolverWrapper", "hashcode=" + cursorHash + ", uri=" + uri);
        try {
            if (insertToCursorTable != null) {
                insertToCursorTable.invoke(mainThread, cursorHash, uri);
            }
        } catch (Exception e) {
        }
    }
}
