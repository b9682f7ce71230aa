/*
 * Draws a tappable rounded pill showing the loaded profile's full name and school between a user
 * icon and a right arrow, and reports taps through onClick. It keeps no state of its own and
 * redraws from whatever LoadedProfile the caller passes.
 */
package profile.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.telralor.mes.R
import app.service.ProfileState
import app.theme.MesTypography

/**
 * The outer box shrinks to fit its content but never grows past 343dp; clipping before the
 * background and click handling makes both the fill and the touch ripple follow the 20dp corners.
 */
@Composable
fun ProfileSelectorWidget(
    modifier: Modifier = Modifier,
    uiState: ProfileState.LoadedProfile,
    onClick: () -> Unit,
) = Box(
    modifier = modifier
        .padding(horizontal = 16.dp, vertical = 4.dp)
        .wrapContentWidth()
        .widthIn(max = 343.dp)
        .clip(RoundedCornerShape(20.dp))
        .background(
            colorResource(R.color.inactiveColor)
        )
        .clickable { onClick() },
    contentAlignment = Alignment.TopStart,
) {
    // The children sit in one centered row, in this order: user icon, profile name, school name,
    // arrow.
    Row(
        modifier = Modifier
            .wrapContentHeight()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both icons pass a null content description, so accessibility services read only the two
        // texts.
        Icon(
            painter = painterResource(R.drawable.ic_user),
            contentDescription = null,
            tint = colorResource(R.color.iconColor),
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = uiState.profileName,
            textAlign = TextAlign.Center,
            color = colorResource(R.color.textColor),
            fontFamily = MesTypography.fontFamily,
            modifier = Modifier.align(Alignment.CenterVertically)
        )
        Spacer(modifier = Modifier.width(8.dp))
        // Weight with fill set to false gives the school name only the space left after the other
        // children are measured, and never more than its text needs. When the 343dp cap is
        // reached, this text is therefore narrowed and wraps while the name and icons keep their
        // size.
        Text(
            text = uiState.schoolName,
            textAlign = TextAlign.Start,
            color = colorResource(R.color.textSecondaryColor),
            fontFamily = MesTypography.fontFamily,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .weight(1f, false),
        )
        Spacer(modifier = Modifier.width(8.dp))
        Icon(
            painter = painterResource(R.drawable.ic_arrow_right),
            contentDescription = null,
            tint = colorResource(R.color.iconColor)
        )
    }
}
