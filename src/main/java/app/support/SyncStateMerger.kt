/*
 * Builds a SyncState: within 60 s of an existing state in the same language it keeps the widest
 * range by string order, else starts fresh; e.g. existing at 1000 with b..d plus a..c at 50000
 * gives a..d at 50000.
 */
package app.support

class SyncStateMerger(
    private val timestamp: Long,
    private val language: String,
    private val from: String,
    private val to: String
) : (String, SyncState?) -> SyncState {
    override fun invoke(locale: String, existing: SyncState?): SyncState {
        if (existing != null && existing.language == language && timestamp - existing.at <= 60_000L) {
            return SyncState(timestamp, minOf(existing.from, from), maxOf(existing.to, to), language)
        }
        return SyncState(timestamp, from, to, language)
    }
}
