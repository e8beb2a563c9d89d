package actions

import android.app.Activity

/** The ban screen's exit (kind 1): closes the activity. A null activity does nothing. */
class ActivityLambda(val activity: Activity?, val kind: Int) : () -> Unit {

    override fun invoke() {
        activity?.finish()
    }
}
