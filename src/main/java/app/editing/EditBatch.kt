package app.editing

import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.EditingBuffer

/** Applies the commands to the buffer in order, as one edit. */
class EditBatch(private val commands: Array<EditCommand>) : EditCommand {
    override fun applyTo(buffer: EditingBuffer) {
        for (command in commands) command.applyTo(buffer)
    }
}
