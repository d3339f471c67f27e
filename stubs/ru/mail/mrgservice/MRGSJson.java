// Stand-in for the maker's JSON helper: parses with the platform's org.json.
package ru.mail.mrgservice;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class MRGSJson {

    /**
     * Null when the text is no JSON object.
     */
    public static MRGSMap mapWithString(String text) {
        try {
            JSONObject json = new JSONObject(text);
            MRGSMap map = new MRGSMap();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.get(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }
}
