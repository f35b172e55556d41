package ellanix;

/**
 * Base of the unsubscribe list items; its one subclass, UnsubscribeItemBase, adds nothing and
 * needs no members from it.
 */
abstract class BaseItem {
}
