/*
 * One row of the profile menu: an icon, a title and, when withCount is set and count is above
 * zero, a round badge with the count at the end. The whole row is the click target.
 */
package profile.widget

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.MesTypography
import ru.telralor.mes.R

/**
 * The row holds no state of its own: the caller supplies count and withCount and recomposes the
 * row to change them, and icon must be a drawable resource id.
 */
@Composable
fun ProfileMenuItem(
    @DrawableRes icon: Int,
    title: String,
    count: Int = 0,
    withCount: Boolean = false,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the tap target and its ripple cover the 16 dp and 12 dp
    // margins as well, across the full width; in the other order the margins would ignore taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With no content description the icon is not announced, and the title text alone
        // describes the row.
        Image(
            modifier = Modifier.size(24.dp),
            painter = painterResource(id = icon),
            contentDescription = null,
        )
        Spacer(modifier = Modifier.width(16.dp))
        // weight(1f) gives the title all the width left after the icon, the spacer and the badge,
        // which pins the badge to the right edge and makes a long title wrap rather than push the
        // badge away.
        Text(
            modifier = Modifier.weight(1f),
            text = title,
            color = colorResource(R.color.textColor),
            fontFamily = MesTypography.fontFamily,
            fontSize = 16.sp,
        )
        // Both conditions must hold: with withCount set, a count of 0 or below still hides the
        // badge, e.g. count 0 draws nothing, count 5 draws a circle with "5".
        if (withCount && count > 0) {
            // The badge is the same 24 dp as the icon, so both ends of the row line up on one
            // centre line.
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .clip(CircleShape)
                    .background(colorResource(R.color.profile_avatar_blue)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = count.toString(),
                    color = colorResource(R.color.white),
                    fontFamily = MesTypography.fontFamily,
                    fontSize = 12.sp,
                )
            }
        }
    }
}
