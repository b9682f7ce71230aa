/*
 * Handles navigation from a material detail screen: a clicked material opens its screen if one
 * exists, otherwise the router goes back, back goes to the router and close finishes the whole chain.
 */
package ru.telralor.mes.library.core.presenter

import library.card.LibraryCardViewModel
import moxy.InjectViewState
import moxy.MvpPresenter
import moxy.MvpView
import navigation.AppRouter
import ru.telralor.mes.library.core.repository.model.MaterialDTO

@InjectViewState
class DetailMaterialActivityPresenter(
    private val router: AppRouter
) : MvpPresenter<MvpView>() {

  /**
   * Wraps the DTO so it uses the same createScreen lookup as list presenters. A null screen leads to
   * goBack.
   */
  fun onMaterialClicked(material: MaterialDTO) {
    val screen = BaseLibraryPresenter.createScreen(
        element = LibraryCardViewModel(material)
    )
    if (screen != null) {
      router.navigate(screen)
    } else {
      router.goBack()
    }
  }

  fun onBack() {
    router.goBack()
  }

  fun onClose() {
    router.finishChain()
  }
}
