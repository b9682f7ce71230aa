/*
 * Shows the user's profile screen as Compose content hosted inside a view-binding fragment.
 * onAttach injects dependencies. onViewCreated then puts Compose content on the binding's
 * composeView, gets ProfileScreenViewModel from the injected factory, and collects its
 * profileState and launchIntentChannel flows. ProfileScreen turns one ProfileState into a
 * scrolling column: a loading indicator or profile info, menu items, the logout button, an
 * optional banner and the version. It forwards every click to a view-model method. Intents the
 * view model publishes are started as activities and then handed back through emitLaunchIntent,
 * and errors are shown through UiUtils.showError.
 */
package app.profile.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.service.ProfileScreenViewModel
import app.service.ProfileState
import ui.viewbinding.BaseViewBindingFragment
import app.ui.binding.ProfileFragmentBinding
import app.theme.MesTheme
import app.theme.MesTypography
import ru.telralor.mes.R
import ru.telralor.mes.utils.UiUtils
import profile.widget.AvatarWidget
import profile.widget.ExitButton
import profile.widget.LoadingWidget
import profile.widget.MentorWidget
import profile.widget.ProfileMenuItem
import profile.widget.ProfileSelectorWidget
import app.analytics.screen.ScreenType
import app.di4.injectSession
import app.di4.injectSingleton

class ProfileFragment : BaseViewBindingFragment<ProfileFragmentBinding>() {

    companion object {
        /**
         * Builds the fragment with no arguments, so nothing is stored in its arguments bundle and
         * all data comes from the view model.
         */
        fun newInstance() = ProfileFragment()
    }

    /**
     * Read only when the Compose content builds the view model, which happens after onAttach has
     * run injection.
     */
    private val viewModelFactory by injectSingleton { sessionStorage }
    /**
     * Used only by the one-time launch effect, which calls trackScreen.
     */
    private val session by injectSession { analyticsTracker }

    /**
     * Renders the avatar, the formatted full name and a profile line under it. The modifier
     * parameter reaches only ProfileSelectorWidget; every other child starts from a fresh
     * Modifier.
     */
    @Composable
    private fun ProfileInfoContent(
        state: ProfileState,
        modifier: Modifier = Modifier,
        onClickProfileSelector: () -> Unit,
    ) {
        AvatarWidget(state.avatarInfo)
        Spacer(modifier = Modifier.height(8.dp))
        // The template gets surname, name and patronymic in that order, and the string resource
        // decides how they are arranged.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(
                R.string.profile_name_template,
                state.fullName.lastName,
                state.fullName.firstName,
                state.fullName.patronymic
            ),
            color = colorResource(R.color.textColor),
            fontFamily = MesTypography.fontFamily,
            fontWeight = FontWeight.Bold,
            fontSize = 18.sp,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(8.dp))

        // Only LoadedProfile carries canChangeProfile and mentorNames; any other state falls back
        // to the plain profileName text below.
        if (state is ProfileState.LoadedProfile) {
            // The selector is shown only when switching profiles is allowed; otherwise the same
            // profileName appears as static secondary text.
            if (state.canChangeProfile) {
                ProfileSelectorWidget(
                    modifier,
                    state,
                    onClickProfileSelector
                )
            } else {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = state.profileName,
                    color = colorResource(R.color.textSecondaryColor),
                    fontFamily = MesTypography.fontFamily,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            }
            // Skipped when mentorNames is null or empty. The 16dp spacer sits inside the let, so
            // no gap is left when there are no mentors.
            state.mentorNames?.takeIf { it.isNotEmpty() }?.let {
                Spacer(modifier = Modifier.height(16.dp))
                MentorWidget(
                    mentorNames = it
                )
            }
        } else {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = state.profileName,
                color = colorResource(R.color.textSecondaryColor),
                fontFamily = MesTypography.fontFamily,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }
    }

    /**
     * Stateless screen body that draws only from state and reports clicks through the callbacks.
     * It never calls the view model itself, so the fragment decides what each click does.
     */
    @Composable
    fun ProfileScreen(
        state: ProfileState,
        modifier: Modifier = Modifier,
        onClickProfileSelector: () -> Unit,
        onClickChildren: () -> Unit,
        onClickSettings: () -> Unit,
        onClickHelp: () -> Unit,
        onClickAbout: () -> Unit,
        onClickLogout: () -> Unit,
        onClickBanner: () -> Unit,
    ) {
        // Remembered so the scroll position survives recompositions caused by new profile states.
        val state1 = rememberScrollState()
        // The whole screen, banner and version included, scrolls as one vertical column with
        // children centred horizontally.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .width(IntrinsicSize.Max)
                .verticalScroll(state1),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // While loading, only the profile info is replaced. The menu items below are still
            // drawn, so their clicks stay available during loading.
            if (state.isLoading) {
                LoadingWidget()
            } else {
                ProfileInfoContent(
                    state = state,
                    onClickProfileSelector = onClickProfileSelector,
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // The children item needs both a LoadedProfile and showChildrenItem; its badge shows
            // childrenCount.
            if (state is ProfileState.LoadedProfile) {
                if (state.showChildrenItem) {
                    ProfileMenuItem(
                        icon = R.drawable.ic_children,
                        title = stringResource(id = R.string.profile_item_children),
                        count = state.childrenCount,
                        withCount = true,
                        onClick = onClickChildren,
                    )
                }
            }
            // Settings and help set withCount without passing a count, so ProfileMenuItem uses its
            // own default count. The about item omits withCount entirely.
            ProfileMenuItem(
                icon = R.drawable.ic_settings,
                title = stringResource(id = R.string.profile_item_settings),
                withCount = true,
                onClick = onClickSettings,
            )
            ProfileMenuItem(
                icon = R.drawable.ic_help,
                title = stringResource(id = R.string.profile_item_help),
                withCount = true,
                onClick = onClickHelp,
            )
            ProfileMenuItem(
                icon = R.drawable.ic_about,
                title = stringResource(id = R.string.profile_item_about),
                onClick = onClickAbout,
            )
            Spacer(modifier = Modifier.height(24.dp))
            // Hidden with a fade while loading and faded back in afterwards. ExitButton also gets
            // showLogout and isLoading to decide its own look.
            AnimatedVisibility(
                visible = !state.isLoading,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                ExitButton(
                    state.showLogout,
                    state.isLoading,
                    onClick = onClickLogout,
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // The banner appears only when showDiaryBanner is set, and a tap anywhere on it
            // calls onClickBanner.
            if (state.showDiaryBanner) {
                // Modifier order matters here. The first 16dp padding comes before clip and
                // background, so it stays outside the gradient as a margin. Clickable comes after
                // clip, so the touch area follows the rounded shape. The last padding insets the
                // content inside the card. Width is capped at 343dp and height is fixed at 130dp.
                Row(
                    modifier = Modifier
                        .padding(16.dp)
                        .widthIn(max = 343.dp)
                        .height(130.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(
                            brush = Brush.horizontalGradient(
                                listOf(
                                    Color(0xFF9A21C8),
                                    Color(0xFF7A229B)
                                )
                            )
                        )
                        .clickable(onClick = onClickBanner)
                        .padding(
                            horizontal = 6.dp,
                            vertical = 10.dp
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Image(
                        modifier = Modifier
                            .width(80.dp)
                            .height(80.dp),
                        painter = painterResource(id = R.drawable.ic_lib_app_shadow),
                        contentDescription = null,
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    Column(
                        modifier = Modifier
                            .padding(top = 8.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ){
                        // installedDiaryApp only picks the title: the open text when installed, the
                        // load text otherwise. The description below is the same in both cases.
                        Text(
                            text = stringResource(
                                id = if (state.installedDiaryApp) {
                                    R.string.profile_open_lib_app_title
                                } else {
                                    R.string.profile_load_lib_app_title
                                }
                            ),
                            fontSize = 16.sp,
                            lineHeight = 20.sp,
                            color = colorResource(R.color.white),
                            fontFamily = MesTypography.fontFamily
                        )
                        Spacer(Modifier.height(12.dp))
                        Text(
                            modifier = Modifier
                                .wrapContentHeight(Alignment.Top),
                            text = stringResource(R.string.profile_load_lib_app_desc),
                            color = Color(0x99FFFFFF),
                            fontFamily = MesTypography.fontFamily,
                            fontWeight = FontWeight.Normal,
                            fontSize = 12.sp,
                            lineHeight = 16.sp,
                        )
                    }
                }
            }
            // The version is shown for every state, loading included.
            VersionWidget(version = state.appVersion)
            Spacer(modifier = Modifier.height(16.dp))
        }
    }

    /**
     * Injection runs before super.onAttach, so injected members are filled in before the base
     * class handles attach.
     */
    override fun onAttach(context: Context) {
        getComponent().injectProfileFragment(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        withBinding {
            composeView.setContent {
                // Returns the same view model on every recomposition; viewModelFactory creates it
                // only the first time.
                val viewModel: ProfileScreenViewModel = viewModel(factory = viewModelFactory)
                val scaffoldState = rememberScaffoldState()
                // Each new profileState value recomposes the whole screen with that state.
                val state by viewModel.profileState.collectAsState()
                // Keyed on state, so hasError is recomputed only when a different state object
                // arrives.
                val hasError by remember(state) { derivedStateOf { state.hasError } }
                val currentIntent by viewModel.launchIntents.collectAsState()
                // Holds the latest lambda, so the launch effect below can call it without adding
                // it as a key.
                val emitIntent = rememberUpdatedState { it: Intent? ->
                    viewModel.eventLaunched(it)
                }
                // Restarts only when currentIntent changes by equality. For example, an emitted
                // intent A is started with startActivity and then A is passed to eventLaunched.
                // A null value starts nothing but is still passed on.
                LaunchedEffect(currentIntent) {
                    currentIntent?.let(::startActivity)
                    emitIntent.value(currentIntent)
                }
                MesTheme {
                    // The top bar is empty, and the Scaffold's content padding reaches
                    // ProfileScreen through its modifier. Each callback only calls the matching
                    // view-model method; for example, children opens navigateToChildren and
                    // settings opens navigateToNotifications.
                    Scaffold(
                        scaffoldState = scaffoldState,
                        topBar = {},
                        content = { padding ->
                            ProfileScreen(
                                modifier = Modifier.padding(padding),
                                state = state,
                                onClickProfileSelector = {
                                    viewModel.navigateToMessages()
                                },
                                onClickChildren = {
                                    viewModel.navigateToChildren()
                                },
                                onClickSettings = {
                                    viewModel.navigateToNotifications()
                                },
                                onClickHelp = {
                                    viewModel.navigateToHelp()
                                },
                                onClickAbout = {
                                    viewModel.navigateToSupport()
                                },
                                onClickLogout = {
                                    viewModel.logout()
                                },
                                onClickBanner = {
                                    viewModel.openDiaryApp()
                                }
                            )
                        },
                        backgroundColor = colorResource(R.color.itemBackgroundColor),
                    )
                }

                // The error branch is composed only while hasError is true.
                if (hasError) {
                    // Without a key, remember keeps the message from when this branch first
                    // entered composition. Once hasError turns false the value is dropped, so the
                    // next error starts from that state's errorMessage.
                    var errorMessage by remember { mutableStateOf(state.errorMessage) }
                    // Runs once each time the branch is entered, because neither key changes while
                    // it stays composed.
                    LaunchedEffect(hasError, errorMessage) {
                        UiUtils.showError(errorMessage)
                    }
                }

                // Keyed on Unit, so it runs when this content first composes. Inside one coroutine
                // it calls reload, then openProfileMenu, then trackScreen with the host
                // activity and ScreenType.Cabinet, in that order.
                LaunchedEffect(Unit) {
                    viewModel.reload()
                    viewModel.openProfileMenu()
                    session.trackScreen(activity, ScreenType.Cabinet)
                }
            }
        }
    }

    /**
     * The base class calls this to create the binding; the inflater, container and attachToRoot
     * flag are passed through unchanged.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): ProfileFragmentBinding =
        ProfileFragmentBinding.inflate(inflater, container, attachToRoot)
}
