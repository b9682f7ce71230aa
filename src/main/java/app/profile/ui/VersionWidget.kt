/*
 * Draws one centred line of secondary-coloured 14sp text that puts the given version into the
 * profile_app_version format resource.
 */
package app.profile.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.MesTypography
import ru.telralor.mes.R

/**
 * Виджет отображения версии приложения.
 *
 * @param version Строка версии для отображения.
 */
@Composable
fun VersionWidget(version: String) {
    // The box fills the width, with 16dp padding on each side, so that Alignment.Center centres
    // the text across the whole row and not at its start edge.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.profile_app_version, version),
            color = colorResource(R.color.textSecondaryColor),
            fontSize = 14.sp,
            fontFamily = MesTypography.fontFamily,
        )
    }
}
