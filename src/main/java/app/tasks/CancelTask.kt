package app.tasks

import androidx.work.impl.WorkManagerImpl
import app.internal.PrivateAccess
import java.util.UUID

/**
 * The body of work-runtime's cancel-by-id transaction (CancelWorkRunnable's private cancel(workManager,
 * id)): cancels the work and its dependents. Kind 13 is the only kind the app builds.
 */
class CancelTask(kind: Int, private val workManager: WorkManagerImpl, private val id: UUID) : Runnable {
    override fun run() {
        PrivateAccess.call("androidx.work.impl.utils.CancelWorkRunnable", "cancel", null, workManager, id.toString())
    }
}
