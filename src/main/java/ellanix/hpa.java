package ellanix;

/**
 * Follows each frame of a hot animation.
 */
public interface hpa {
    void a(hot animation);
}
