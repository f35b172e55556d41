/*
 * Selects the JSON sub-object that matches the device locale, falling back from language_country
 * to language and then to a default entry.
 */
package ellanix;

import android.content.Context;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public abstract class LocalizedJson {
    public static JSONObject pickLocalized(Context context, JSONObject localisedJson)
            throws JSONException {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        String country = locale.getCountry();

        // isNull is true for absent keys and for JSON null; for example, en_US tries "en_US", then
        // "en", then "default", and otherwise returns null.
        if (!localisedJson.isNull(language + "_" + country)) {
            return localisedJson.getJSONObject(language + "_" + country);
        } else if (!localisedJson.isNull(language)) {
            return localisedJson.getJSONObject(language);
        } else if (!localisedJson.isNull("default")) {
            return localisedJson.getJSONObject("default");
        }
        return null;
    }
}
