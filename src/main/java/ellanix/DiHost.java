package ellanix;

/**
 * Owner of a DiThreadLocal.
 */
class DiHost {
}
