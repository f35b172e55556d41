/*
 * Empty package-private class with no fields or methods.
 */
package ellanix;

class EmptyPlaceholder2 {
}
