package ellanix;

/**
 * Marks an object that the photo group adapter may be handed along with its screen; the screen
 * itself passes none.
 */
public interface CompressActivityAccess {
}
