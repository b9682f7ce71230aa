/*
 * Drives a material detail screen. load asks the subclass's loadMaterial for the material and
 * stores it in the material field. It then starts a viewing report, tracks the open, maps the
 * material to a view model paired with sharing parameters, marks it viewed, and passes the pair to
 * observeMaterial, which shows either the content or an error. Later actions read the stored
 * material, so they do nothing or use fallbacks until a load has delivered it: sharing, the edit
 * check, the filters and deletion. Every handle returned by the chains goes through addDisposable,
 * and onDestroy releases them after finishing the report opened during load.
 */
package ru.telralor.mes.library.detail.core.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat
import app.actions.AppActions
import book.contributor.ContentType2
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.error.ErrorMapper
import app.di.factory.TextBookInteractor
import io.RatingStateModel
import io.reactivex.Single
import melsano.LrsStatisticsSender
import library.card.LibraryCardMapper
import app.logging.AppLogger
import zenreno.materialLabel
import zenreno.materialUrl
import zenreno.safeString
import zenreno.sharingParams
import app.material.view.MaterialView
import navigation3.NavigationMenuStore
import moxy.MvpPresenter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import navigation.AppRouter
import ui.message.NotificationType
import app.content3.ProfileManager
import app.material.MaterialRatingSource
import user.roles.UserTypeChecks
import schedulers.SchedulerProvider
import app.analytics.screen.AnalyticsTracker
import app.di3.UserSessionData
import ru.telralor.mes.R
import ru.telralor.mes.library.core.repository.model.DetailedMaterial
import ru.telralor.mes.library.core.repository.model.MaterialForMarkAsViewedDTO
import ru.telralor.mes.library.core.repository.model.MaterialModerationStatus
import ru.telralor.mes.library.core.repository.model.getAtomicContentType
import ru.telralor.mes.library.detail.sharing.core.presenter.model.SharingMaterialParams
import ru.telralor.mes.library.filters.core.view.model.PresetFilter
import ru.telralor.mes.model.Subject
import ru.telralor.mes.ui.widget.MaterialTypeView
import ru.telralor.mes.utils.UiUtils
import ru.telralor.mes.utils.UrlHelper
import app.viewmodel.detail.DetailedMaterialViewModel

/**
 * Subclasses provide loadMaterial, the source load reads from, and typeName, which is used
 * when marking viewed, deleting, opening and deciding whether the rate button shows.
 */
abstract class MaterialDetailedPresenter<V : MaterialView>(
    private val context: Context,
    private val interactor: TextBookInteractor,
    private val ratingRead: MaterialRatingSource,
    private val schedulerProvider: SchedulerProvider,
    private val router: AppRouter,
    private val profileManager: ProfileManager,
    private val errorMessageFactory: ErrorMapper,
    private val menuController: NavigationMenuStore,
    private val userSessionData: UserSessionData,
    private val lrsStatisticsProvider: LrsStatisticsSender,
    private val screenViewReporter: AnalyticsTracker,
    private val analytics: AppActions,
) : MvpPresenter<V>() {

    /**
     * Stays null until the first lambda in load runs; filters, share, canEdit and deleteMaterial
     * all check it before use.
     */
    private var material: DetailedMaterial? = null
    private val disposables = CompositeDisposable()
    /**
     * Holds -1 before any load or when load got a null id; analytics, the share link, deletion and
     * openMaterial all use this value.
     */
    private var currentMaterialId = -1L
    /**
     * Replaced on every successful fetch, so onDestroy finishes only the most recent report.
     */
    private var openReportId: String? = null
    /**
     * Defaults to true, so isSharingEnabled reports true until a material has been checked.
     */
    private var sharingEnabled: Boolean = true

    abstract fun typeName(): String

    abstract fun loadMaterial(id: Long): Single<out DetailedMaterial>

    /**
     * A null id does nothing. Both lambdas are empty, so the outcome and any error are ignored,
     * but the handle is still kept so onDestroy releases it. load passes its original nullable id,
     * so load(null) fetches with -1 and skips this step.
     */
    private fun markMaterialViewed(id: Long?) {
        if (id != null) {
            val dto = MaterialForMarkAsViewedDTO(id, typeName())
            val disposable = interactor.markAsViewed(dto)
                .subscribe({}, {})
            addDisposable(disposable)
        }
    }

    private fun showModerationStatus(
        status: MaterialModerationStatus?,
        isOwnMaterial: Boolean
    ) {
        // The material's moderation status is shown only for the user's own material, with UNKNOWN
        // when no status is present.
        if (isTrue(isOwnMaterial)) {
            viewState.showModerationStatus(status ?: MaterialModerationStatus.UNKNOWN)
        }
    }

    /**
     * A null id becomes -1 and is stored before fetching, so every later call sees the same id.
     * Loading is shown first; onMaterialLoaded or the error lambda in observeMaterial hides it.
     */
    fun load(id: Long?) {
        val materialId = id ?: -1L
        currentMaterialId = materialId
        viewState.showEmptyContent()
        viewState.showLoading()
        loadMaterial(materialId)
            .doOnSuccess {
                material = it
                openReportId = lrsStatisticsProvider.startMaterialViewReport(it)
                sharingEnabled = isSharingAllowed(it)
                trackMaterialOpen()
            }
            .map { Pair(toViewModel(it), sharingParams(it)) }
            .doOnSuccess { markMaterialViewed(id) }
            .observeMaterial()
    }

    fun openUserFilter(userName: String?) {
        // Does nothing before a load; a null user name becomes an empty string.
        material?.let { material ->
            val userFilter = PresetFilter.forUser(material.userId, userName.orEmpty())
            router.openPresetFilter(userFilter)
        }
    }

    fun openPublisherFilter() {
        material?.let { material ->
            val publisherFilter = PresetFilter.forPublishingHouse(
                material.publisherId,
                material.publisherName.orEmpty()
            )
            router.openPresetFilter(publisherFilter)
        }
    }

    fun onMaterialClick(position: Long) {
        val material = material

        // External materials ignore clicks. A null material passes this check and still reaches
        // the guest check.
        if (material?.type == "ExternalMaterial") return

        // Проверяем, является ли пользователь гостем
        if ((profileManager.isGuest)) {
            viewState.showAuthRequired()
            return
        }

        viewState.openMaterial(position)
    }

    fun share(withImage: Boolean) {
        val material = material
        // The fallback title is used when there is no material or it has no name.
        val materialTitle = material?.name ?: "Без названия"
        val materialLink =
            "https://links.example/?link=${material?.let { materialUrl(it, currentMaterialId) }}"
        // With no material every flag is false and the type is null, so badgeText falls through to
        // the default badge.
        val isAtomic = material?.isAtomic() ?: false
        val type = material?.getAtomicContentType()
        val materialTypeText = badgeText(
            isAtomic, type, material?.type, material?.isFiction() ?: false, material?.isTextbook() ?: false
        )
        val message = context.getString(
            R.string.sharing_material,
            materialTypeText, materialTitle, materialLink
        )
        // The sharing resource is rendered as HTML and then flattened to plain text for
        // EXTRA_TEXT.
        val messageAsHtml = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_COMPACT).toString()
        val intent = Intent(Intent.ACTION_SEND)
            .putExtra(Intent.EXTRA_SUBJECT, materialTitle)
            .putExtra(Intent.EXTRA_TEXT, messageAsHtml)
            .setType("text/html")

        if (withImage) {
            val imageUrl = material?.fullSizeCoverUrl.orEmpty()
            val title = materialTitle
            Glide.with(context).asBitmap()
                .placeholder(R.drawable.ic_notification)
                .load(UrlHelper.resolveUrl(imageUrl, false))
                .into(object : CustomTarget<Bitmap>() {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        viewState.openIntent(
                            Intent.createChooser(
                                intent,
                                title
                            )
                        )
                    }

                    // Nothing is shown while the placeholder is in use.
                    override fun onLoadCleared(placeholder: Drawable?) = Unit

                    @SuppressLint("CheckResult")
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // saveImage returns null on any failure.
                        val uri = saveImage(resource, title)

                        if (uri != null) {
                            intent
                                .putExtra(Intent.EXTRA_STREAM, uri)
                                .setType("image/*")
                        }

                        viewState.openIntent(Intent.createChooser(intent, title))
                    }
                })
        } else {
            viewState.openIntent(Intent.createChooser(intent, materialTitle))
        }
    }

    /**
     * Types not listed send no analytics call. For atomic objects the content type selects the
     * call, and TEST shares viewItem with TestSpecification.
     */
    private fun trackMaterialOpen() {
        when (material?.type) {
            "Book" -> analytics.pinItem(currentMaterialId)
            "GameApp" -> analytics.ignoreItem(currentMaterialId)
            "AtomicObject" -> {
                material?.getAtomicContentType().let { contentType ->
                    when (contentType) {
                        ContentType2.TEST -> analytics.viewItem(currentMaterialId)
                        ContentType2.VIDEO -> analytics.muteItem(currentMaterialId)
                        ContentType2.VIDEO_LESSON -> analytics.deleteItem(currentMaterialId)
                        else -> analytics.stopItem(currentMaterialId)
                    }
                }
            }
            "LessonTemplate" -> analytics.favoriteItem(currentMaterialId)
            "TestSpecification" -> analytics.viewItem(currentMaterialId)
        }
    }

    /**
     * insertImage writes the bitmap into the shared image store and returns its URI as a string.
     * Any Throwable, whether from inserting or parsing, gives null.
     */
    private fun saveImage(bitmap: Bitmap, title: String): Uri? {
        return try {
            Uri.parse(
                MediaStore.Images.Media.insertImage(
                    context.contentResolver,
                    bitmap,
                    title,
                    null
                )
            )
        } catch (throwable: Throwable) {
            null
        }
    }

    private fun toViewModel(material: DetailedMaterial): DetailedMaterialViewModel {
        // Text materials show contentText instead of description, chosen by comparing contentType
        // with TEXT's apiType.
        val description = material.run {
            safeString(
                if (contentType == ContentType2.TEXT.apiType) contentText else description
            )
        }
        val contentType = LibraryCardMapper.contentTypeOf(material.contentType, material.logicalTypeId)
        // subjectIds wins when present. Each id is looked up among the profile's subjects, and
        // unknown ids and null names are dropped, so ids 3 and 7 with only 3 known give one name.
        // A non-null empty list gives an empty result with no fallback. If subjectIds is null, the
        // single subjectId is converted to Int and its name is used unless blank; otherwise the
        // result is empty.
        val subjects = material.subjectIds?.asSequence()
            ?.mapNotNull { id -> profileManager.subjects.find { subject -> subject.id == id } }
            ?.map { it.name }
            ?.filterNotNull()
            ?.toList()
            ?: material.subjectId?.let { id -> profileManager.subjects.find { it.id == id.toInt() }?.name?.ifBlank { null } }?.let { listOf(it) }
            ?: emptyList()
        val isAtomic = material.type == "AtomicObject"
        val typeIdentify: MaterialTypeView.MaterialTypeIdentify =
            MaterialTypeView.MaterialTypeIdentify.create(
                isAtomic,
                contentType,
                material.type,
                material.isFiction(),
                material.isTextbook()
            )
        return DetailedMaterialViewModel(
            id = material.id,
            name = safeString(material.name),
            description = description,
            topic = material.topicName ?: "",
            coverUrl = material.fullSizeCoverUrl?.takeIf { it.isNotEmpty() }
                ?: material.coverUrl ?: "",
            fileUrl = safeString(material.fileUrl),
            rating = material.rating?.toFloat() ?: 0f,
            userVotes = material.userVotes?.values?.sum() ?: 0,
            viewCount = material.viewCount ?: 0,
            bookTypeId = material.bookTypeId,
            userId = material.userId,
            profileId = material.profileId,
            subjects = subjects,
            type = material.type,
            author = material.author,
            userName = material.userName,
            publisher = material.publisherName,
            contentType = contentType,
            educationLevelsName = material.getEducationLevelsName(),
            moderationStatus = material.getMaterialModerationStatus(),
            materialTypeIdentify = typeIdentify,
            isNewComposer = material.freeLayout != null,
            ownMaterial = (material.ownMaterial == true),
            launchUrl = material.launchUrl,
            playerUrl = material.playerUrl,
        )
    }

    /**
     * Open so subclasses can extend it. The rate button is hidden for guests and external
     * materials, and the edit button is only ever shown here, never hidden.
     */
    open fun onMaterialLoaded(material: DetailedMaterialViewModel) {
        viewState.hideLoading()
        viewState.showContent()
        viewState.showMaterial(material)
        val showRateButton =
            !UserTypeChecks.isGuest(userSessionData) && typeName() != "ExternalMaterial"
        viewState.setRateButtonVisible(showRateButton)

        if (canEdit()) {
            viewState.setEditable(true)
        }
    }

    private fun isSharingAllowed(material: DetailedMaterial): Boolean {
        // Tablets always allow sharing; on other devices three specific labels from materialLabel
        // turn it off.
        if (UiUtils.isTablet()) return true

        val materialTypeText = materialLabel(material)
        if (materialTypeText == "приложение" ||
            materialTypeText == "электронное учебное пособие" ||
            materialTypeText == "самодиагностика"
        ) {
            return false
        }
        return true
    }

    protected open fun showSharingParams(sharingMaterialParams: SharingMaterialParams) {
        // Guests never receive sharing parameters.
        if (!UserTypeChecks.isGuest(userSessionData)) {
            viewState.openSharing(sharingMaterialParams)
        }
    }

    private fun badgeText(
        isAtomic: Boolean,
        contentType: ContentType2?,
        type: String?,
        isFiction: Boolean,
        isTextbook: Boolean
    ): String {
        // Atomic status is checked first, so an atomic material with a null content type gets the
        // default badge, and a non-atomic fiction material gets the book badge even if its type is
        // GameApp.
        @StringRes val labelRes: Int = when {
            isAtomic -> when (contentType) {
                ContentType2.TEXT -> R.string.atomic_text
                ContentType2.IMAGE -> R.string.atomic_image
                ContentType2.SOUND -> R.string.atomic_audio
                ContentType2.VIDEO -> R.string.badge_video
                ContentType2.TEST -> R.string.badge_test
                ContentType2.VIDEO_LESSON -> R.string.badge_video_lesson
                ContentType2.FILE -> R.string.atomic_file
                ContentType2.LABORATORY -> R.string.atomic_laboratory
                else -> defaultBadge()
            }

            isFiction -> R.string.badge_book
            isTextbook -> R.string.badge_textbook
            type == "GameApp" -> R.string.badge_game_app
            type == "ComposedDocument" -> R.string.badge_manual_book
            type == "LessonTemplate" -> R.string.badge_scenario
            type == "TestSpecification" -> R.string.badge_test
            type == "Book" -> R.string.badge_book
            type == "ExternalMaterial" -> R.string.badge_external
            else -> defaultBadge()
        }
        return context.getString(labelRes)
    }

    private fun defaultBadge() = R.string.badge_material

    /**
     * Runs the results on the main-thread scheduler. On success it shows the material, then the
     * sharing parameters, then the moderation status in that order. On error it hides loading and
     * content and shows the mapped error.
     */
    private fun Single<Pair<DetailedMaterialViewModel, SharingMaterialParams>>.observeMaterial() {
        val disposable = this
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe(
                {
                    onMaterialLoaded(it.first)
                    showSharingParams(it.second)
                    showModerationStatus(it.first.moderationStatus, it.second.isOwnMaterial())
                },
                {
                    viewState.hideLoading()
                    viewState.showEmptyContent()
                    val errorInfo = errorMessageFactory.toErrorInfo(it)
                    viewState.showErrorInfo(errorInfo)
                }
            )
        addDisposable(disposable)
    }

    override fun attachView(view: V) {
        // Runs after super so viewState is wired up. The menu is set to INVISIBLE on every attach.
        super.attachView(view)
        viewState.showAnalytics(screenViewReporter)
        menuController.select(NavigationMenuStore.NavigationMenuItem.INVISIBLE)
    }

    /**
     * Editing needs all three conditions: a teacher or content developer, the user's own material
     * that has not passed moderation, and a type other than Book or GameApp. Before a load the
     * result is false.
     */
    private fun canEdit(): Boolean {
        return material?.let {
            val userType = it.type

            val userIsTeacher = UserTypeChecks.isTeacherOrContentDeveloper(userSessionData)
            val isPublisherOrOwnAndNotApproved =
                it.ownMaterial == true && !it.isModerationPassed()
            val isEditableType =
                userType != "Book" && userType != "GameApp"

            userIsTeacher && isPublisherOrOwnAndNotApproved && isEditableType
        } ?: false
    }

    fun deleteMaterial() {
        // Does nothing before a load. It deletes by currentMaterialId and materialType; success
        // shows a message and notifies the view, failure shows the mapped error message.
        material?.let {
            val disposable = interactor.deleteMaterial(
                currentMaterialId,
                typeName(),
                it.getAtomicContentType()
            )
                .observeOn(schedulerProvider.mainThreadScheduler)
                .subscribe(
                    {
                        UiUtils.showMessageRes(
                            R.string.remove_from_my_materials_success,
                            NotificationType.Success
                        )
                        viewState.onMaterialRemoved()
                    },
                    {
                        viewState.showError(errorMessageFactory.toMessage(it))
                    }
                )
            addDisposable(disposable)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Finishes the last opened report before releasing the collected handles.
        openReportId?.let(lrsStatisticsProvider::finishOpenReport)
        disposables.dispose()
    }

    /**
     * Treats null as false.
     */
    private fun isTrue(value: Boolean?): Boolean = value ?: false

    protected fun schedulers(): SchedulerProvider = schedulerProvider

    fun logMessage(message: String) {
        AppLogger.info(message, "MATERIAL_LIBRARY")
    }

    fun onBackPressed() {
        router.exit()
    }

    fun openMaterial() {
        router.openMaterial(currentMaterialId, typeName())
    }

    fun updateRating(ratingStateModel: RatingStateModel) {
        viewState.showRating(ratingStateModel)
    }

    /**
     * Returns -1 before a load or after load(null).
     */
    fun materialId() = currentMaterialId

    fun isSharingEnabled() = sharingEnabled

    /**
     * Returns the container's boolean result unchanged.
     */
    fun addDisposable(disposable: Disposable): Boolean {
        return disposables.add(disposable)
    }

    protected fun currentMaterial() = material
}
