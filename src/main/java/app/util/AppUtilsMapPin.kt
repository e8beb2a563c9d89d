@file:JvmMultifileClass
@file:JvmName("AppUtils")

package app.util

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Place
import androidx.compose.ui.graphics.vector.ImageVector

/** The map pin of room and location rows. */
fun getMapPin(): ImageVector = Icons.Filled.Place
