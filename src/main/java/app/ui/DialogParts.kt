package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import app.calendar.events.ScheduleViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import z9.Group

/** The pieces of the animated dialogs (merge groups, FAQ, news) that AppHelpers puts together. */
object DialogParts {

    /** Starts the closing animation; the dialog is removed by [closeWhenHidden]. */
    fun requestClose(visible: MutableState<Boolean>, dismissible: Boolean) {
        if (dismissible) visible.value = false
    }

    /** Once [visible] is false, waits for the 260 ms exit animation, then runs [onClose] (DelayedInvokeCoroutine). */
    @Suppress("UNCHECKED_CAST")
    suspend fun closeWhenHidden(visible: MutableState<Boolean>, onClose: () -> Unit) {
        coroutineScope { (DelayedInvokeCoroutine(onClose, visible, null, 0) as suspend (CoroutineScope) -> Any?).invoke(this) }
    }

    suspend fun dismissWhenHidden(visible: MutableState<Boolean>, onDismiss: () -> Unit) = closeWhenHidden(visible, onDismiss)

    /** Entering the add-group picker loads the faculties (refreshIfEnabled). */
    suspend fun syncPicker(viewModel: ScheduleViewModel, picking: MutableState<Boolean>) = refreshIfEnabled(viewModel, picking)

    /** Scrim and sliding surface driven by [progress] (GraphicsAnimation kinds 0 and 1). */
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun FullScreenBody(progress: State<Float>, content: @Composable (() -> Unit) -> Unit, close: () -> Unit) {
        Box(Modifier.fillMaxSize().drawBehind(GraphicsAnimation(progress, 0) as DrawScope.() -> Unit)) {
            Surface(
                Modifier.fillMaxSize().graphicsLayer(GraphicsAnimation(progress, 1) as GraphicsLayerScope.() -> Unit),
                color = MaterialTheme.colorScheme.background,
            ) { content(close) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun MergeDialogBody(
        progress: State<Float>,
        viewModel: ScheduleViewModel,
        close: () -> Unit,
        picking: MutableState<Boolean>,
        pendingGroup: MutableState<Group?>,
    ) = MergeGroupsContent(progress, viewModel, close, picking as MutableState<Any?>, pendingGroup as MutableState<Any?>)
        .invoke(currentComposer, 0)

    @Composable
    fun MergedGroupRowContent(selected: Boolean, onToggle: (Boolean) -> Unit, onRemove: () -> Unit, group: Group) =
        MergedGroupRow(selected, { onToggle(it as Boolean) }, onRemove, group).invoke(currentComposer, 0)

    /** Confirms the removal: the group leaves the merged list and the dialog closes. */
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun RemoveGroupButton(viewModel: ScheduleViewModel, group: Group, pendingGroup: MutableState<Group?>) {
        TextButton(
            { viewModel.removeGroup(group); pendingGroup.value = null },
            content = { MergeGroupsLambdas.titleLambda.invoke(this, currentComposer, 0) },
        )
    }

    @Composable
    fun CancelButton(pendingGroup: MutableState<Group?>) = DialogContentLambda(pendingGroup, 0).invoke(currentComposer, 0)

    @Composable
    fun GroupDialogText(group: Group) = DialogContentLambda(group, 2).invoke(currentComposer, 0)
}
