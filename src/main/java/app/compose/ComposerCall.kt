package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Calls composable content from a body that holds the composer explicitly, as the decompiled
 * lambdas and Java restart lambdas do: `composer.call { Text("x") }`.
 */
@Suppress("UNCHECKED_CAST")
fun Composer.call(content: @Composable () -> Unit) = (content as (Composer, Int) -> Unit).invoke(this, 0)
