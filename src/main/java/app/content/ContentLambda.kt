package app.content

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

/** The leading icon of a settings row, described by the row's title. */
@Composable
fun ContentLambda(icon: ImageVector, title: String) = Icon(icon, contentDescription = title)
