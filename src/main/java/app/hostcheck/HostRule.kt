/*
 * Describes one host to probe, the verb for its ping and a list of non-empty strings, built
 * directly or from a JSON object.
 */
package app.hostcheck

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class HostRule(
    val host: String,
    val post: Boolean,
    val replaces: List<String>
) {

    @Throws(JSONException::class)
    constructor(json: JSONObject): this(
        json.optString("host"),
        json.optString("ping_verb", "post") == "post",
        parseStringList(json.optJSONArray("list"))
    )

    companion object {
        @Throws(JSONException::class)
        fun parseStringList(array: JSONArray?) : List<String> {
            array ?: return listOf()
            val list = ArrayList<String>()
            for (i in 0 until array.length()) {
                list.add(array[i] as String)
            }
            // Example: ["a","","b"] gives ["a","b"].
            return list.filter { it.isNotEmpty() }
        }
    }
}
