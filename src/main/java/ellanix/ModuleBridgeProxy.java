/*
 * Adapts an object to an interface it matches only by method signatures, for example an object
 * whose class came from a different class loader. An object that already implements the interface
 * is simply cast. Otherwise a java.lang.reflect.Proxy backed by ModuleInvocationHandler is built
 * and cached per target and interface.
 */
package ellanix;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.WeakHashMap;

public class ModuleBridgeProxy {
    /**
     * Targets are held weakly as keys, and each value maps an interface class to a weak reference
     * to its proxy, so an unused proxy can be collected and rebuilt on a later call.
     */
    private static final WeakHashMap proxyCache = new WeakHashMap();

    public static Object createProxy(Object target, Class interfaceClass) {
        if (!interfaceClass.isInterface()) {
            throw new IllegalArgumentException(interfaceClass.getName() + " is not a interface!");
        }
        if (interfaceClass.isInstance(target)) return interfaceClass.cast(target);

        PluginLog.d("ModuleBridge", "try to create proxy, target: " + target + " with class loader: " +
                target.getClass().getClassLoader() + ", interface: " + interfaceClass.getName() +
                " with class loader: " + interfaceClass.getClassLoader());

        HashMap iCache;
        // This outer lock only covers finding or creating the per-target map. The repeated lookup
        // under iCache's lock handles two threads that both missed here.
        synchronized(proxyCache) {
            iCache = (HashMap) proxyCache.get(target);
            if (iCache == null) {
                iCache = new HashMap();
                proxyCache.put(target, iCache);
            } else {
                WeakReference ref = (WeakReference) iCache.get(interfaceClass);
                Object proxy = ref == null ? null : ref.get();
                if (proxy != null && interfaceClass.isInstance(proxy)) {
                    return interfaceClass.cast(proxy);
                }
            }
        }

        synchronized(iCache) {
            WeakReference ref = (WeakReference) iCache.get(interfaceClass);
            Object proxy = ref == null ? null : ref.get();
            if (proxy != null && interfaceClass.isInstance(proxy)) {
                return interfaceClass.cast(proxy);
            }

            try {
                ModuleInvocationHandler handler = new ModuleInvocationHandler(target, interfaceClass);
                // The proxy class is defined in this class's loader. Any exception, including
                // ModuleInvocationHandler rejecting a target that lacks a method, is logged and
                // makes the method return null.
                Object dynProxy = Proxy.newProxyInstance(ModuleBridgeProxy.class.getClassLoader(), new Class[]{interfaceClass}, handler);
                iCache.put(interfaceClass, new WeakReference(dynProxy));
                return interfaceClass.cast(dynProxy);
            } catch (Exception e) {
                PluginLog.w("ModuleBridge", "failed to create proxy object", e);
                return null;
            }
        }
    }
}
