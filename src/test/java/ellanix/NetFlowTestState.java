package ellanix;

import java.lang.reflect.Field;

/** The traffic classes are process-wide singletons: drop the ones an earlier test's application made. */
public final class NetFlowTestState {
    private NetFlowTestState() {
    }

    public static void reset() throws Exception {
        clear(MobileDataManagerClient.class, "sInstance");
        clear(LocalMobileDataManager.class, "sInstance");
        clear(NetFlowOverlayManager.class, "sInstance");
        clear(NetFlowNotifier.class, "sInstance");
        clear(ServiceLocator.class, "instance");
        clear(FloatWindowSettings.class, "sInstance");
        clear(NetCorrectController.class, "instance");
        clear(NetCorrectManager.class, "instance");
        clear(OperatorConfig.class, "instance");
        clear(StatsReporter.class, "instance");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
