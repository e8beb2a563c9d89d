package app.ui.viewtree

import android.view.View
import com.gravitek.untime.R
import androidx.savedstate.SavedStateRegistryOwner

// Variant 0 returns the parent view, any other variant the saved-state owner tagged on the view.
class ParentViewFinder(
    val variant: Int
) : Function1<View, Any?> {
    override fun invoke(view: View): Any? {
        return when (variant) {
            // A parent that is not itself a View yields null rather than throwing.
            0 -> view.parent as? View
            else -> view.getTag(R.id.view_tree_saved_state_registry_owner) as? SavedStateRegistryOwner
        }
    }

    companion object {
        val parentViewFinder = ParentViewFinder(0)
        val savedStateOwnerFinder = ParentViewFinder(1)
    }
}
