/*
 * Drives the sharing screen for one material: it decides which controls to show, opens folder
 * pickers, and copies, adds or removes the material's folder binds through MaterialFolderUseCase.
 * setParams must run before the view attaches, because every request reads materialId and
 * materialType from params when it is built. The folder lists are mapped on the computation
 * scheduler and results are delivered on the main thread before they touch viewState or the
 * router. Every subscription goes into one CompositeDisposable, which onDestroy disposes.
 */
package ru.telralor.mes.library.detail.sharing.core.presenter

import app.actions.AppActions
import app.error.ErrorMapper
import app.folders.mapping.toFolderViewModels
import app.injection.context.ResourceStrings
import app.material.favorites.GalriViaView
import app.wellatra.MaterialFolderUseCase
import book.contributor.ContentType2
import folderselect.collectDescendants
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Singles
import lesson.conduction.GalriViaManager
import moxy.InjectViewState
import moxy.MvpPresenter
import navigation.AppRouter
import ru.telralor.mes.R
import ru.telralor.mes.api2.Profiles
import ru.telralor.mes.library.detail.select_folder.core.view.model.FolderViewModel
import ru.telralor.mes.library.detail.sharing.core.presenter.model.SharingMaterialParams
import ru.telralor.mes.library.detail.sharing.core.repository.model.MaterialWithFolderBindDTO
import ru.telralor.mes.model.BookType
import schedulers.SchedulerProvider

@InjectViewState
class SharingPresenter(
  private val interactor: MaterialFolderUseCase,
  private val resourceStrings: ResourceStrings,
  private val analytics: AppActions,
  private val router: AppRouter,
  private val schedulerProvider: SchedulerProvider,
  private val errorMessageFactory: ErrorMapper,
  private val lcm: GalriViaManager
) : MvpPresenter<GalriViaView>() {

  private val disposables = CompositeDisposable()
  /**
   * Bind list cached by toggleFavorite; applyFolderSelection compares the selected folder ids
   * against it to decide what to add and remove.
   */
  private var binds = emptyList<MaterialWithFolderBindDTO>()
  /**
   * Stays empty until setParams replaces it.
   */
  private var params = SharingMaterialParams.empty()
  private var selectionDisposable: Disposable? = null

  /**
   * Opens the "my materials" picker over all folders and, through pickFolders, copies the material
   * into whatever folder ids getSelectedFolderIds later emits.
   */
  fun copyToFolder() {
    val d = interactor.getAllFolders()
      .observeOn(schedulerProvider.computationScheduler)
      .map { folders ->
        val result = folders.toFolderViewModels()
        // pickFolders only subscribes here. The copy happens whenever the selected ids arrive,
        // independent of the router call below.
        pickFolders(result)
        result
      }
      .observeOn(schedulerProvider.mainThreadScheduler)
      .subscribe(
        {
          router.openSelectFolder(it.values, resourceStrings.getString(R.string.my_materials), false, false)
        },
        { viewState.showErrorDialog(errorMessageFactory.toMessage(it)) }
      )
    addDisposable(d)
  }

  fun toggleFavorite() {
    // zip emits once both the folder map and the current binds for this material have arrived, or
    // fails on the first error.
    val d = Singles.zip(
      interactor.getFolders()
        .observeOn(schedulerProvider.computationScheduler)
        .map { it.toFolderViewModels() },
      interactor.getMaterialFolderBinds(materialId(), materialType())
    )
      .observeOn(schedulerProvider.mainThreadScheduler)
      .subscribe(
        { (folders, binds) ->
          loadSelectedFolderIds { applyFolderSelection(it) }
          // This field is read by applyFolderSelection, whose callback, registered just above,
          // runs whenever getSelectedFolderIds emits.
          this.binds = binds
          // Mutates the FolderViewModel instances in place, so the picker opened next already
          // shows them selected.
          markSelectedFolders(folders, binds)
          router.openSelectFolder(folders.values, resourceStrings.getString(R.string.favourites), true, true)
        },
        { viewState.showErrorDialog(errorMessageFactory.toMessage(it)) }
      )
    addDisposable(d)
  }

  override fun onFirstViewAttach() {
    viewState.showLoading()
    // The loading state ends only on success. The error branch reports the error info instead.
    val d = interactor.getMaterialFolderBinds(materialId(), materialType())
      .observeOn(schedulerProvider.mainThreadScheduler)
      .subscribe(
        {
          viewState.hideLoading()
          viewState.showCopy(isControlVisible())
          viewState.showFavorites(isButtonEnabled())
          // Refreshing is on when the material is bound to at least one folder.
          viewState.showAddedToFavorite(it.isNotEmpty())
        },
        { viewState.showLoadingError(errorMessageFactory.toErrorInfo(it)) }
      )

    addDisposable(d)
    // Runs synchronously right after subscribing, without waiting for the bind request.
    updateEmptyState()
  }

  private fun addDisposable(d: Disposable) = disposables.add(d)

  private fun materialId() = params.materialId

  private fun materialType() = params.materialType

  /**
   * Example: a teacher viewing a Book with bookType TEXTBOOK gets disableSchoolBook = true, so the
   * method returns false. Every exclusion must be false and the user must be a teacher or content
   * developer.
   */
  private fun isControlVisible(): Boolean {
    val isTeacherOrDeveloper = isTeacherOrDeveloperUser()

    val disableTestOrLab = (materialType() == "AtomicObject").let {
      it && (params.atomicType == ContentType2.TEST || params.atomicType == ContentType2.LABORATORY)
    }

    val disableMedia = (materialType() == "AtomicObject").let {
      it && (params.atomicType == ContentType2.VIDEO || params.atomicType == ContentType2.VIDEO_LESSON ||
        params.atomicType == ContentType2.IMAGE || params.atomicType == ContentType2.SOUND ||
        params.atomicType == ContentType2.FILE || params.atomicType == ContentType2.TEXT)
    }

    val disableSchoolBook = (materialType() == "Book").let {
      it && (params.bookType == BookType.TEXTBOOK || params.bookType == BookType.FICTION)
    }

    val disabledExternal = materialType() == "ExternalMaterial"

    val disablePortalMaterials = materialType() == "GameApp" ||
      materialType() == "TestSpecification"

    return isTeacherOrDeveloper  &&
      !disablePortalMaterials &&
      !disableTestOrLab &&
      !disableSchoolBook &&
      !disabledExternal &&
      !disableMedia
  }

  /**
   * Guests never get the button, and ExternalMaterial disables it for everyone.
   */
  private fun isButtonEnabled(): Boolean {
    return interactor.getUserType() != Profiles.UserType.GUEST &&
      materialType() != "ExternalMaterial"
  }

  private fun isTeacherOrDeveloper(userType: Profiles.UserType) =
    Profiles.UserType.TEACHER == userType || Profiles.UserType.CONTENT_DEVELOPER == userType

  private fun isTeacherOrDeveloperUser(): Boolean {
    val userType = interactor.getUserType()
    return Profiles.UserType.TEACHER == userType || Profiles.UserType.CONTENT_DEVELOPER == userType
  }

  /**
   * There is no observeOn here, so onSelected runs on whichever scheduler getSelectedFolderIds
   * emits on.
   */
  private fun loadSelectedFolderIds(onSelected: (List<Long>) -> Unit) {
    selectionDisposable?.let { disposables.remove(it) }
    val d = interactor.getSelectedFolderIds()
      .subscribe(
        { onSelected(it) },
        { viewState.showErrorDialog(errorMessageFactory.toMessage(it)) }
      )
    selectionDisposable = d
    addDisposable(d)
  }

  /**
   * Example: binds with folderIds [5, 9] and a map holding only 5 marks folder 5 selected and
   * drops 9 through mapNotNull. collectDescendants is then given each selected folder's parentId, and
   * every folder it collects into hidden gets childrenSelected.
   */
  private fun markSelectedFolders(folders: Map<Long, FolderViewModel>, binds: List<MaterialWithFolderBindDTO>) {
    val selected = binds.map { it.folderId }
    val folderCollection = folders.values
    val selectedFolders = selected.mapNotNull {
      folders[it]?.selected = true
      folders[it]
    }
    val hidden = ArrayList<FolderViewModel>()
    selectedFolders.forEach {
      folderCollection.collectDescendants(hidden, it.parentId)
    }
    hidden.forEach {
      folders[it.id]?.childrenSelected = true
    }
  }

  /**
   * The three requests are independent subscriptions with no ordering between them. removeIds are
   * bind ids, while folderIdsToDelete are the folder ids of those binds.
   */
  private fun updateFavorites(removeIds: List<Long>, addIds: List<Long>, folderIdsToDelete: List<Long>) {
    if (removeIds.isNotEmpty()) {
      val d = interactor.removeMaterialFromFolders(removeIds, materialId(), materialType())
        .observeOn(schedulerProvider.mainThreadScheduler)
        .subscribe({ ids ->
          viewState.showAddedToFavorite(ids.isNotEmpty())
          viewState.showRemoveFromFavoriteSuccess()
        }, {
          viewState.showRemoveFromFavoriteError()
        })
      addDisposable(d)
    }

    if (addIds.isNotEmpty()) {
      val d = interactor.addMaterialToFolders(addIds, materialId(), materialType())
        .observeOn(schedulerProvider.mainThreadScheduler)
        .doOnSuccess { analytics.unfavoriteItem(materialId()) }
        .subscribe(
          { ids ->
            viewState.showAddedToFavorite(ids.isNotEmpty())
            viewState.showAddToFavoriteSuccess()
          },
          {
            viewState.showAddToFavoriteError()
          }
        )
      addDisposable(d)
    }

    // Runs when either list is non-empty, with the added folder ids and the removed folders' ids.
    if (addIds.isNotEmpty() || removeIds.isNotEmpty()) {
      val d = interactor.updateFolderAssignments(addIds, folderIdsToDelete)
        .observeOn(schedulerProvider.mainThreadScheduler)
        .subscribe({}, { viewState.showErrorDialog(errorMessageFactory.toMessage(it)) })
      addDisposable(d)
    }
  }

  /**
   * folders is the display text of the chosen folder names and is used for both the success
   * message and the error message.
   */
  private fun copyToFolders(folderIds: List<Long>, folders: String) {
    val d = interactor.copyMaterialToFolders(materialId(), materialType(), folderIds)
      .observeOn(schedulerProvider.mainThreadScheduler)
      .subscribe(
        {
          viewState.showCopySuccess(folders)
        },
        { viewState.showCopyError(folders) }
      )
    addDisposable(d)
  }

  private fun updateEmptyState() {
    // Other material types leave the empty state as it is.
    if (materialType() == "LessonTemplate") {
      lcm.getActiveConductionOrNull()?.let {
        // While a conduction is active, the empty state appears only if it is finishing and the
        // user is a teacher or content developer. With no conduction, the user type alone decides.
        viewState.showOpenMaterial(it.isFinishing && isLessonTemplateForTeacher())
      } ?: viewState.showOpenMaterial(isLessonTemplateForTeacher())
    }
  }

  private fun isLessonTemplateForTeacher(): Boolean {
    val userType = interactor.getUserType()
    return materialType() == "LessonTemplate" && isTeacherOrDeveloper(userType)
  }

  // Binds whose folder is no longer selected are removed; selected folders without a bind are added.
  private fun applyFolderSelection(selectedIds: List<Long>) {
    // Example: binds {id 1 → folder 5, id 2 → folder 7} and selected [7, 8] give deletedIds [1],
    // deletedFolderIds [5] and added [8].
    val deleted = binds.filterNot { it.folderId in selectedIds }
    val deletedIds = deleted.map { it.id }
    val deletedFolderIds = deleted.map { it.folderId }
    val added = unboundIds(selectedIds)
    updateFavorites(deletedIds, added, deletedFolderIds)
  }

  private fun pickFolders(folders: Map<Long, FolderViewModel>) {
    loadSelectedFolderIds { ids ->
      val checked = ids.joinToString(separator = ", ") { folders[it]?.name.orEmpty() }
      copyToFolders(ids, checked)
    }
  }

  /**
   * Keeps selected ids that match no cached bind's folderId. Duplicates in the input are kept.
   */
  private fun unboundIds(added: List<Long>) = added.filter { id -> binds.none { it.folderId == id } }

  fun clearState() {
    viewState.showOpenMaterial(false)
  }

  fun setParams(params: SharingMaterialParams) {
    this.params = params
  }

  fun refreshState() = updateEmptyState()

  /**
   * Disposing a CompositeDisposable also disposes anything added to it later, so no further
   * request survives after this.
   */
  override fun onDestroy() = disposables.dispose()
}
