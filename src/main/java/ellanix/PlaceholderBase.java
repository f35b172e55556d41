package ellanix;

/**
 * Empty subclass. Adds nothing to Placeholder.
 */
class PlaceholderBase extends Placeholder {
}
