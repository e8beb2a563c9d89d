package app.calendar.events

import z9.Group
import com.gravitek.untime.R
import kotlinx.coroutines.CoroutineScope

class UpdateOptionsCoroutine(
    val variant: Int,
    val repository: ScheduleViewModel,
    val options: List<Any?>
) {
    operator fun invoke(scope: CoroutineScope) {
        // Variant 0 fills faculties and reports faculties; any other fills facultyGroups and
        // reports groups.
        when (variant) {
            0 -> {
                repository.faculties.value = options as List<z9.Faculty>
                // Busy is cleared before the empty check, so loading ends even when an error is
                // shown.
                repository.busy.value = false
                // An empty list is still stored, replacing earlier options, as well as raising an
                // error.
                if (options.isEmpty()) {
                    val failureMessage = repository.context.getString(R.string.picker_failed_faculties)
                    repository.setErrorMessage(failureMessage)
                }
            }
            else -> {
                repository.facultyGroups.value = options as List<Group>
                repository.busy.value = false
                if (options.isEmpty()) {
                    val failureMessage = repository.context.getString(R.string.picker_failed_groups)
                    repository.setErrorMessage(failureMessage)
                }
            }
        }
    }
}

// The view model's busy flag under the name the decompiled code reads it by.
private val ScheduleViewModel.busy get() = isBusy
