/*
 * Draws a rounded, full-width button that shows either a sign-out or a sign-in style, chosen by
 * isExit, and replaces its label with a spinner while isLoading is true. The composable holds no
 * state of its own. The caller owns both flags and the click handler, and must flip isLoading to
 * re-enable taps after the action completes.
 */
package profile.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.MesTypography
import ru.telralor.mes.R

@Composable
fun ExitButton(isExit: Boolean,
               isLoading: Boolean,
               modifier: Modifier = Modifier,
               onClick: () -> Unit
) {
    // The isExit flag picks the background, the label and the text colour together, so the three
    // always match one style.
    val color = colorResource(if (isExit) R.color.inactiveColor else R.color.blue_primrose_light)
    val text = if (isExit) R.string.exit2 else R.string.login_button
    val colorText = colorResource(if (isExit) R.color.red_rose else R.color.blue_primrose)
    // The order of the modifiers matters. The 16dp side padding comes before the 343dp width cap,
    // so the cap applies to the inner button. Clip comes before background and clickable, so both
    // the fill and the ripple stay rounded. Taps are disabled while loading, so onClick cannot
    // fire again until the caller clears isLoading.
    val btnModifier = modifier
        .padding(horizontal = 16.dp)
        .widthIn( max = 343.dp)
        .height(40.dp)
        .fillMaxWidth()
        .clip(RoundedCornerShape(8.dp))
        .background(color)
        .clickable(enabled = !isLoading) { onClick.invoke() }
    Row(
        modifier = btnModifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The spinner is 32dp inside the 40dp row and uses the label's text colour.
        if (!isLoading) Text(text = stringResource(id = text), color = colorText, fontFamily = MesTypography.fontFamily)
        else CircularProgressIndicator(
            Modifier
                .width(32.dp)
                .height(32.dp)
                .align(Alignment.CenterVertically),
            colorText,
            strokeWidth = 2.dp
        )
    }
}
