package ellanix;

/**
 * Same reading as on API 8.
 */
class ViewConfigReaderApi11 extends ViewConfigReaderApi8 {
}
