/*
 * Lists mentor names as bold, centred lines, with one secondary-colour label underneath.
 * MentorWidget calls MentorElement once per name, so the element only styles a single line.
 */
package profile.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.MesTypography
import ru.telralor.mes.R

@Composable
fun MentorElement(mentorName: String) {
    // The name is shown exactly as given, with no trimming or formatting.
    Text(
        text = mentorName,
        color = colorResource(id = R.color.textColor),
        fontFamily = MesTypography.fontFamily,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )
}

@Composable
fun MentorWidget(mentorNames : List<String>){
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Names are drawn in list order and duplicates are repeated. An empty list leaves only the
        // label visible.
        for (mentor in mentorNames){
            MentorElement(mentor)
        }
        // The label is always drawn after the names, whatever their count.
        Text(
            text = stringResource(R.string.profile_mentor_label),
            color = colorResource(id = R.color.textSecondaryColor),
            fontFamily = MesTypography.fontFamily,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )
    }

}
