/*
 * True only for a CartBottomSheet whose version is at most the snapshot's; with snapshot version
 * 3, versions 2 and 3 match but 4 does not.
 */
package app.store.flow

class VersionNotNewerPredicate(private val snapshot: StoreState) : suspend (StoreState) -> Boolean {
    override suspend fun invoke(value: StoreState): Boolean {
        return value is CartBottomSheet && value.version <= snapshot.version
    }
}
