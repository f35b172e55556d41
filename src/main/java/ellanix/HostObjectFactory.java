package ellanix;

import com.daldato.pandora.share.factory.AbstractObjectFactory;

/**
 * The host's object factory, which PluginModule hands to each plugin: it builds an object of the
 * named class with its no-argument constructor, through the class loader given as argument (a
 * plugin's PluginClassLoader) or else the host's own.
 */
public class HostObjectFactory implements AbstractObjectFactory {

    private static HostObjectFactory sFactory;

    public static synchronized void init() {
        if (sFactory == null) {
            sFactory = new HostObjectFactory();
        }
    }

    public static synchronized AbstractObjectFactory getFactory() {
        return sFactory;
    }

    /** Null when the class can't be loaded or built. */
    @Override
    public Object createObject(String objectName, Object argument) {
        ClassLoader loader = (argument instanceof ClassLoader) ? (ClassLoader) argument
                : HostObjectFactory.class.getClassLoader();
        try {
            return loader.loadClass(objectName).newInstance();
        } catch (Throwable e) {
            PluginLog2.warn("HostObjectFactory", "cannot create " + objectName, e);
            return null;
        }
    }

    /** Any class its loader holds can be built, so there is no fixed list of types. */
    @Override
    public String[] enumerateTypes() {
        return new String[0];
    }
}
