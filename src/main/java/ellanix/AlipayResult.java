package ellanix;

import android.text.TextUtils;

/**
 * The payment SDK's result string, in the form "resultStatus={9000};memo={...};result={...}".
 */
public class AlipayResult {
    private String status;

    public AlipayResult(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return;
        }
        for (String part : raw.split(";")) {
            if (part.startsWith("resultStatus=")) {
                status = part.substring("resultStatus=".length()).replace("{", "").replace("}", "");
            }
        }
    }

    /** The result status, for example "9000" (paid); null when the string carries none. */
    public String getStatus() {
        return status;
    }
}
