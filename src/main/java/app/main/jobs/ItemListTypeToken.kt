package app.main.jobs

import app.model.HomeItem

/**
 * Empty subclass whose only content is the List<HomeItem> type argument it fixes.
 */
class ItemListTypeToken : a5.a_2<List<HomeItem>>() {

}
