/*
 * Implemented by row holders that fill themselves from one JSON item.
 */
package kids.poems.dynamicsong;

import org.json.JSONObject;

public interface Bindable {

    public void bind(JSONObject item);
}
