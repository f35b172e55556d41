package ellanix;

/**
 * Told when the action button of a pay-security list row is tapped; position is the row's index.
 */
public interface OnPsItemClickListener {
    void onPsItemClick(int position);
}
