package ellanix;

/**
 * A named property of a given value type, read with a(target) and written with a(target, value).
 */
public abstract class hpd {
    private final Class type;
    private final String name;

    public hpd(Class type, String name) {
        this.type = type;
        this.name = name;
    }

    public abstract Object a(Object target);

    public abstract void a(Object target, Object value);
}
