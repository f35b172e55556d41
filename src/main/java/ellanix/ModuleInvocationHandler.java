/*
 * Forwards calls on a proxy to target methods that have the same name, parameter types and return
 * type as the interface's declared methods. Matching is done once per pair of target class and
 * interface. The result is kept in a static two-level cache shared by every handler, so later
 * proxies for the same pair reuse the same map.
 */
package ellanix;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

class ModuleInvocationHandler implements InvocationHandler {
    /**
     * Maps a target class to a map from interface class to the interface-method-to-implementation
     * map; nothing ever removes entries.
     */
    private static final HashMap methodCache = new HashMap();
    private final Object target;
    private final HashMap methodMap;

    public ModuleInvocationHandler(Object target, Class interfaceClass) {
        this.target = target;
        Class targetClass = target.getClass();

        HashMap iCache;
        synchronized(methodCache) {
            iCache = (HashMap) methodCache.get(targetClass);
            if (iCache == null) {
                iCache = new HashMap();
                methodCache.put(targetClass, iCache);
            } else {
                HashMap cached = (HashMap) iCache.get(interfaceClass);
                if (cached != null) {
                    methodMap = cached;
                    return;
                }
            }
        }

        // A second check under the per-class lock stops two threads from scanning the same pair
        // twice.
        synchronized(iCache) {
            HashMap existing = (HashMap) iCache.get(interfaceClass);
            if (existing != null) {
                methodMap = existing;
                return;
            }

            methodMap = new HashMap();
            Method[] methods = interfaceClass.getDeclaredMethods();
            int length = methods.length;

            for (int i = 0; i < length; i++) {
                Method iMethod = methods[i];
                Method impl = ReflectUtils2.findMethodSafe(targetClass, iMethod.getName(), iMethod.getParameterTypes());
                // One interface method without a same-named, same-parameter target method, or with
                // a different return type, rejects the whole pair. Nothing is cached in that case,
                // so the next attempt scans again.
                if (impl == null || !impl.getReturnType().equals(iMethod.getReturnType())) {
                    throw new IllegalArgumentException("Class " + targetClass.getName() + " does not implements interface " + interfaceClass.getName());
                }
                methodMap.put(iMethod, impl);
            }

            iCache.put(interfaceClass, methodMap);
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        Method impl = (Method) methodMap.get(method);
        // hashCode and equals come from Object, not the interface, so they are answered here using
        // proxy identity.
        if (impl == null && method.getDeclaringClass() == Object.class) {
            if (method.getName().equals("hashCode")) {
                return Integer.valueOf(System.identityHashCode(proxy));
            }
            if (method.getName().equals("equals")) {
                return Boolean.valueOf(proxy == args[0]);
            }
        }
        // Other unmapped methods return null. Exceptions from the target arrive wrapped in
        // InvocationTargetException.
        return impl != null ? impl.invoke(target, args) : null;
    }
}
