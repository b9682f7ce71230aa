/*
 * Draws a round avatar of fixed size, filled with the color resource named in AvatarInfo.
 * Registered users see their letter, centered in white at 24sp in the app font. Guests see the
 * guest drawable stretched across the whole circle instead. The Column fixes size, clipping and
 * background. The Box inside fills it, so its child can be centered on its own.
 */
package profile.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.avatar.model.AvatarInfo
import app.theme.MesTypography
import ru.telralor.mes.R

@Composable
fun AvatarWidget(avatarInfo: AvatarInfo) {

    Column(
        modifier = Modifier
            .width(avatarBoxSize)
            .height(avatarBoxSize)
            .clip(CircleShape)
            .wrapContentSize(align = Alignment.Center)
            .background(color = colorResource(id = avatarInfo.colorId)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .align(alignment = Alignment.CenterHorizontally),
            contentAlignment = Alignment.TopStart
        ) {

            if (!avatarInfo.isGuest) {
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = avatarInfo.letter.toString(),
                    color = Color.White,
                    fontSize = 24.sp,
                    fontFamily = MesTypography.fontFamily,
                    textAlign = TextAlign.Center
                )
            } else {
                // Filling the box scales the drawable with Image's default Fit to the avatar size,
                // and the outer clip crops it to the circle.
                Image(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .align(Alignment.Center),
                    painter = painterResource(id = R.drawable.ic_guest_avatar),
                    contentDescription = "guest_avatar"
                )
            }

        }

    }
}

/**
 * One value serves both width and height, which keeps the box square so CircleShape gives a circle
 * rather than an oval.
 */
private val avatarBoxSize = 60.dp
