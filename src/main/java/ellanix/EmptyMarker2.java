/*
 * A package-private class with no fields or methods.
 */
package ellanix;

class EmptyMarker2 {
}
