/*
 * Subclasses Gson's TypeToken so the full List<HomeItem> type, not just a bare List, is kept at
 * runtime.
 */
package app.main.jobs

import app.model.HomeItem

class ItemListTypeToken : com.google.gson.reflect.TypeToken<List<HomeItem>>() {

}
