package ellanix;

import org.json.JSONObject;

/**
 * Receives either a parsed JSON response or a status code.
 */
public abstract interface ResponseListener {
	public abstract void onResponse(JSONObject json);
	public abstract void onStatus(int status);
}
