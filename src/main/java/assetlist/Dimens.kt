/*
 * Two top-level Compose spacing values, 8 and 16 density-independent pixels.
 */
package assetlist

import androidx.compose.ui.unit.dp

val Dimens8dp = 8.dp
val Dimens16dp = 16.dp
