package ellanix;

/**
 * Told which option of a choice menu the user picked, by its index.
 */
public interface OptionChoiceListener {
    void onChoice(int type);
}
