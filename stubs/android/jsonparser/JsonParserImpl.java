/*
 * Stand-in for jsonparser.JsonParserImpl, an outside JSON navigator that no registry serves. The
 * dining parser moves a cursor from the document's root through named lists and list indexes and
 * reads string fields where the cursor stands: reset(), gotoList(name), gotoDict(index),
 * getString(key), validate(json). A step that cannot be taken throws, which ends the parser's
 * index walks.
 */
package jsonparser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonParserImpl {

    private final Object root;
    private Object cursor;

    public JsonParserImpl(String json) {
        Object parsed;
        try {
            parsed = new JSONTokener(json).nextValue();
        } catch (JSONException e) {
            parsed = null;
        }
        root = parsed;
        cursor = parsed;
    }

    /** Null when json is a JSON object or array, otherwise the reason it is not. */
    public String validate(String json) {
        try {
            Object value = new JSONTokener(json).nextValue();
            if (value instanceof JSONObject || value instanceof JSONArray) return null;
            return "not a JSON object or array";
        } catch (JSONException e) {
            return e.getMessage();
        }
    }

    /** Puts the cursor back on the document's root. */
    public void reset() {
        cursor = root;
    }

    /** Moves to the list under name in the object at the cursor. */
    public JsonParserImpl gotoList(String name) throws JSONException {
        cursor = object().getJSONArray(name);
        return this;
    }

    /** Moves to the object at index in the list at the cursor. */
    public JsonParserImpl gotoDict(int index) throws JSONException {
        if (!(cursor instanceof JSONArray)) throw new JSONException("cursor is not on a list");
        cursor = ((JSONArray) cursor).getJSONObject(index);
        return this;
    }

    /** The value under key in the object at the cursor, as a string. */
    public String getString(String key) throws JSONException {
        return object().getString(key);
    }

    private JSONObject object() throws JSONException {
        if (!(cursor instanceof JSONObject)) throw new JSONException("cursor is not on an object");
        return (JSONObject) cursor;
    }
}
