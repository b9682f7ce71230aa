/*
 * Exposes titleContent, a composable lambda that draws HeaderWidget with the profile_title string
 * resource as its title.
 */
package app.profile.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ru.telralor.mes.R
import unnamed.HeaderWidget

object ProfileTitleHolder {

    object ProfileTitleContent {

        @Composable
        fun Content() {
            HeaderWidget(
                title = stringResource(R.string.profile_title)
            )
        }
    }

    val titleContent: @Composable () -> Unit = { ProfileTitleContent.Content() }
}
