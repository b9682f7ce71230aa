/*
 * Draws a full-width header bar of fixed height with a bold, centered, single-line title and, when
 * showBack is true, a circular back button at the start edge that calls onBack. Its sizes, colors
 * and text size come from app resources, and its font comes from the shared theme.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.compose.dimensionResourceSp
import ru.telralor.mes.R
import app.theme.MesTypography

@Composable
fun HeaderWidget(
    modifier: Modifier = Modifier,
    title: String,
    showBack: Boolean = false,
    onBack: () -> Unit = {},
) {
    // Box stacks its children in one layer, so the back button and the title overlap and only
    // their alignments keep them apart.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.header_bar_height))
            .background(colorResource(R.color.itemBackgroundColor)),
    ) {
        if (showBack) {
            // The caller's modifier is applied to the bar, while this button and its icon start
            // from a fresh Modifier. Clipping comes before clickable, so the press ripple
            // stays inside the 32dp circle.
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .align(Alignment.CenterStart)
                    .clip(CircleShape)
                    .clickable { onBack() },
            ) {
                // Because contentDescription is null, accessibility services get no label for this
                // back button.
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_left),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center),
                    tint = colorResource(R.color.iconColor),
                )
            }
        }

        Text(
            text = title,
            modifier = Modifier
                .padding(horizontal = if (showBack) 32.dp else 10.dp)
                .wrapContentWidth()
                .align(Alignment.Center),
            color = colorResource(R.color.textColor),
            fontSize = dimensionResourceSp(R.dimen.screen_title_font_size),
            fontWeight = FontWeight.Bold,
            fontFamily = MesTypography.fontFamily,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
