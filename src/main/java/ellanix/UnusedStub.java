/*
 * Declares an empty package-private class with no members.
 */
package ellanix;

class UnusedStub {
}
