package ellanix;

/**
 * Empty subclass. Adds nothing to BaseStub.
 */
class PlaceholderBase extends BaseStub {
}
