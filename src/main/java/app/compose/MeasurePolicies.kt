@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy

/** Result of composable code run with an explicit composer, like [call] for content. */
@Suppress("UNCHECKED_CAST")
fun <T> Composer.value(content: @Composable () -> T): T = (content as (Composer, Int) -> T).invoke(this, 0)

/** Column's measure policy for hand-emitted layout nodes, in the lowered form the decompiled bodies call. */
fun columnMeasurePolicy(vertical: Arrangement.Vertical, horizontal: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
    composer.value { columnMeasurePolicy(vertical, horizontal) }

/** Row's measure policy for hand-emitted layout nodes, in the lowered form the decompiled bodies call. */
fun rowMeasurePolicy(horizontal: Arrangement.Horizontal, vertical: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy =
    composer.value { rowMeasurePolicy(horizontal, vertical) }
