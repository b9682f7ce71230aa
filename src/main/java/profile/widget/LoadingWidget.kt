/*
 * Shows a centred progress spinner in a fixed-height area while content loads.
 */
package profile.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import ru.telralor.mes.R

@Composable
fun LoadingWidget(modifier: Modifier = Modifier) {
    // The height is fixed first, so fillMaxSize stretches only the width and the box stays 142dp
    // tall.
    Box(modifier = modifier.height(142.dp).fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(
            color = colorResource(id = R.color.iconColor),
            strokeWidth = 2.dp
        )
    }
}
