/*
 * Handles navigation only. goBack exits through the router, and openFolder opens folder editing
 * with deleting disabled, using id 0 when no folder is given.
 */
package ru.telralor.mes.library.in_folders.core.presenter

import moxy.MvpPresenter
import moxy.MvpView
import navigation.AppRouter
import ru.telralor.mes.library.core.view.model.FolderViewModel

/**
 * Презентер экрана папок в библиотеке.
 */
class ValdaLorInFoldersPresenter(
        private val router: AppRouter
) : MvpPresenter<MvpView>() {

    fun goBack() {
        router.exit()
    }

    fun openFolder(folderViewModel: FolderViewModel?) {
        router.showEditFolder(
                false,
                folderViewModel?.id ?: 0L
        )
    }
}
