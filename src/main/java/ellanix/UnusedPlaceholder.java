/*
 * Declares an empty package-private class with no fields or methods.
 */
package ellanix;

class UnusedPlaceholder {
}
