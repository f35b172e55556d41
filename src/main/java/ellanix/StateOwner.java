package ellanix;

/** The screen or adapter that a {@link ViewState} belongs to. */
public interface StateOwner {
}
