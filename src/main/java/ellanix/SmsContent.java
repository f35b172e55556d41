/*
 * Pair of an SMS sender address and message body with no setters; instances come only from the
 * static of factory, since the constructor is private.
 */
package ellanix;

public class SmsContent {
    private String address;
    private String body;

    private SmsContent() {
    }

    public static SmsContent of(String address, String body) {
        SmsContent smsContent = new SmsContent();
        smsContent.address = address;
        smsContent.body = body;

        return smsContent;
    }

    public String getAddress() {
        return address;
    }

    public String getBody() {
        return body;
    }
}
