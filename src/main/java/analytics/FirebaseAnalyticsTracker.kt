/*
 * Forwards AppActions callbacks to Firebase Analytics as events whose names carry the current
 * user's role. Each override picks a fixed event suffix and hands a logging lambda to sendEvent.
 * sendEvent reads the profile from profileProvider, maps it to a role through roleName and calls
 * the lambda with the role-prefixed name. Parameters such as material or lesson ids travel in the
 * event bundle. The profile is read on every call, so events follow role changes without any
 * reset; only shareWith skips the role step and reports a screen view directly.
 */
package analytics

import app.actions.AppActions
import android.app.Activity
import android.content.Context
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import app.content3.ProfileManager
import ru.telralor.mes.model.UserProfile

/**
 * The Context is used only to obtain the FirebaseAnalytics instance, while the profile manager is
 * kept and queried on every event.
 */
class FirebaseAnalyticsTracker(context: Context, private val profileProvider: ProfileManager) :
    AppActions {
    /**
     * Obtained once at construction and shared by every override.
     */
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    // Prefixes the event name with the current user's role; nothing is sent when the role is unknown.
    private fun sendEvent(eventName: String, block: (String) -> Unit) {
        // Read per call rather than cached, so the prefix reflects whichever profile is current
        // when the event fires.
        val userType = profileProvider.profile2.roleName()
        // A null role comes only from a non-guest profile that matches none of the role flags, and
        // such events are dropped without any log.
        if (userType != null) {
            // For example, a pupil triggering the search override yields the event name
            // student_search.
            block("${userType}_$eventName")
        }
    }

    /**
     * Checks run top to bottom and the first true flag wins, so a profile flagged both isParent
     * and isTeacher is reported as parent. A missing profile counts as guest, so events are still
     * sent before any profile is loaded.
     */
    private fun UserProfile?.roleName() = when {
        this == null || isGuest -> "guest"
        isContentDeveloper -> "content_developer"
        isParent -> "parent"
        isPupil -> "student"
        isTeacher -> "teacher"
        isAuthor -> "author"
        else -> null
    }

    override fun hideKeyboard() {
        // hideKeyboard reports open_schedule with an empty bundle. Override names and event names
        // differ throughout, so the string in each body is what actually reaches Firebase.
        sendEvent("open_schedule") { type ->
            firebaseAnalytics.logEvent(type, bundleOf())
        }
    }

    override fun openLink(query: String) {
        // The raw query text goes into the bundle under query, so a guest searching logs
        // guest_search carrying that text.
        sendEvent("search") { type ->
            firebaseAnalytics.logEvent(
                type, bundleOf("query" to query)
            )
        }
    }

    override fun refreshList() {
        sendEvent("open_filter") { type ->
            firebaseAnalytics.logEvent(type, bundleOf())
        }
    }

    override fun clearSelection() {
        sendEvent("apply_filter_classes") { type ->
            firebaseAnalytics.logEvent(type, bundleOf())
        }
    }

    override fun deleteItem(materialId: Long) {
        // The id is attached as a Long under material_id, the same key used by every
        // material-based override below.
        sendEvent("open_video_lessons") { type ->
            firebaseAnalytics.logEvent(
                type, bundleOf("material_id" to materialId)
            )
        }
    }

    override fun reloadData() {
        sendEvent("logged_in") { type ->
            firebaseAnalytics.logEvent(type, bundleOf())
        }
    }

    override fun pauseSync() {
        sendEvent("start_registration") { type ->
            firebaseAnalytics.logEvent(type, bundleOf())
        }
    }

    override fun resumeSync() {
        sendEvent("open_channel") { type ->
            firebaseAnalytics.logEvent(type, bundleOf())
        }
    }

    override fun cancelDownload() {
        sendEvent("open_subject_selector") { type ->
            firebaseAnalytics.logEvent(type, bundleOf())
        }
    }

    override fun confirmExit() {
        sendEvent("open_theme_selector") { type ->
            firebaseAnalytics.logEvent(type, bundleOf())
        }
    }

    override fun selectItem(materialId: Long) {
        sendEvent("start_video") { type ->
            firebaseAnalytics.logEvent(
                type, bundleOf("material_id" to materialId)
            )
        }
    }

    override fun scrollToTop() {
        sendEvent("open_created") { type ->
            firebaseAnalytics.logEvent(type, bundleOf())
        }
    }

    override fun copyText(type: String) {
        sendEvent("suggest") { method ->
            firebaseAnalytics.logEvent(
                method, bundleOf("type" to type)
            )
        }
    }

    override fun shareWith(activity: Activity, screenName: String) {
        // Unlike the other overrides this bypasses sendEvent, so the screen name is reported for
        // every user regardless of role. Passing null as the class override lets the SDK use the
        // activity's own class name.
        firebaseAnalytics.setCurrentScreen(
            activity, screenName, null
        )
    }

    override fun dismissDialog() {
        sendEvent("apply_filter_themes") { type ->
            firebaseAnalytics.logEvent(type, bundleOf())
        }
    }

    override fun showDialog() {
        sendEvent("open_journal") { type ->
            firebaseAnalytics.logEvent(type, bundleOf())
        }
    }

    override fun favoriteItem(materialId: Long) {
        sendEvent("open_lesson") { type ->
            firebaseAnalytics.logEvent(
                type, bundleOf("material_id" to materialId)
            )
        }
    }

    override fun unfavoriteItem(materialId: Long) {
        sendEvent("add_to_favorite") { type ->
            firebaseAnalytics.logEvent(
                type, bundleOf("material_id" to materialId)
            )
        }
    }

    override fun startItem(materialId: Long) {
        sendEvent("start_book") { type ->
            firebaseAnalytics.logEvent(
                type, bundleOf("material_id" to materialId)
            )
        }
    }

    override fun stopItem(materialId: Long) {
        sendEvent("open_other") { type ->
            firebaseAnalytics.logEvent(
                type, bundleOf("material_id" to materialId)
            )
        }
    }

    override fun openSettings() {
        sendEvent("open_library") { type ->
            firebaseAnalytics.logEvent(type, bundleOf())
        }
    }

    override fun openHelp() {
        sendEvent("registration") { type ->
            firebaseAnalytics.logEvent(type, bundleOf())
        }
    }

    override fun openAbout() {
        sendEvent("open_saved") { type ->
            firebaseAnalytics.logEvent(type, bundleOf())
        }
    }

    override fun viewItem(materialId: Long) {
        sendEvent("open_test") { type ->
            firebaseAnalytics.logEvent(
                type, bundleOf("material_id" to materialId)
            )
        }
    }

    override fun acceptTerms() {
        sendEvent("open_favorite") { type ->
            firebaseAnalytics.logEvent(type, bundleOf())
        }
    }

    override fun ignoreItem(materialId: Long) {
        sendEvent("open_app") { type ->
            firebaseAnalytics.logEvent(
                type, bundleOf("material_id" to materialId)
            )
        }
    }

    override fun rateApp() {
        sendEvent("open_search_history") { type ->
            firebaseAnalytics.logEvent(type, bundleOf())
        }
    }

    override fun sendFeedback() {
        sendEvent("open_feed") { type ->
            firebaseAnalytics.logEvent(type, bundleOf())
        }
    }

    override fun pinItem(materialId: Long) {
        sendEvent("open_book") { type ->
            firebaseAnalytics.logEvent(
                type, bundleOf("material_id" to materialId)
            )
        }
    }

    override fun signIn() {
        sendEvent("rename_folder") { type ->
            firebaseAnalytics.logEvent(type, bundleOf())
        }
    }

    override fun unpinItem(lessonId: Long) {
        // Lesson-based events store their id under lesson_id rather than material_id, so
        // start_translation and join_translation must be queried by that key.
        sendEvent("start_translation") { type ->
            firebaseAnalytics.logEvent(
                type, bundleOf("lesson_id" to lessonId)
            )
        }
    }

    override fun muteItem(materialId: Long) {
        sendEvent("open_video") { type ->
            firebaseAnalytics.logEvent(
                type, bundleOf("material_id" to materialId)
            )
        }
    }

    override fun signOut() {
        sendEvent("start_page_app") { type ->
            firebaseAnalytics.logEvent(type, bundleOf())
        }
    }

    override fun unmuteItem(lessonId: Long) {
        sendEvent("join_translation") { type ->
            firebaseAnalytics.logEvent(
                type, bundleOf("lesson_id" to lessonId)
            )
        }
    }

    override fun saveCredentials(id: String, variant: String) {
        sendEvent("open_user_poll") { type ->
            firebaseAnalytics.logEvent(
                type, bundleOf("id" to id, "variant" to variant)
            )
            // A second, unprefixed open_user_poll event with the same bundle is logged as well.
            // Because it sits inside the lambda, it too is sent only when a role resolves.
            firebaseAnalytics.logEvent(
                "open_user_poll", bundleOf("id" to id, "variant" to variant)
            )
        }
    }

    override fun searchFor(sectionName: String) {
        sendEvent("open_compilations") { type ->
            firebaseAnalytics.logEvent(
                "${type}_$sectionName", bundleOf()
            )
        }
    }

    override fun openMap() {
        sendEvent("new_folder") { type ->
            firebaseAnalytics.logEvent(type, bundleOf())
        }
    }

    override fun openCamera() {
        // Like the other no-argument overrides, this sends only the role-prefixed name with an
        // empty bundle.
        sendEvent("open_collections") { type ->
            firebaseAnalytics.logEvent(type, bundleOf())
        }
    }
}
