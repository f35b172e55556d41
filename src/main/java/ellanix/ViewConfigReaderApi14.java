package ellanix;

/**
 * Same reading as on API 11.
 */
class ViewConfigReaderApi14 extends ViewConfigReaderApi11 {
}
