/*
 * Empty subclass of BaseItem; it adds no fields or behaviour.
 */
package ellanix;

class UnsubscribeItemBase extends BaseItem {
}
