package ellanix;

/**
 * The page the in-app browser opens when it is given no URL.
 */
public class DefaultUrlProvider {

    public static String getDefaultUrl() {
        return ServerUrls.BASE + "/web/index.html";
    }
}
