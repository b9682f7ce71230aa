/*
 * Settings screen fragment that renders the state the presenter pushes through DistributionView
 * and sends switch and click events back to it. onViewCreated wires the fixed listeners once per
 * view, while presenter callbacks rebind the theme switches, toggle loading and rebuild the
 * storage list. Storage directories become inflated checkable items that behave like a radio group
 * and save the chosen directory.
 */
package app.settings.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.view.children
import app.logging.AppLogger
import app.storage.StorageDirectory
import app.ui.binding.SettingsFragmentBinding
import app.ui.mapChecked
import app.ui.showViewText
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import moxy.ktx.moxyPresenter
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ui.distribution.DistributionView
import ui.viewbinding.BaseViewBindingFragment

class SettingsFragment : BaseViewBindingFragment<SettingsFragmentBinding>(), DistributionView {
  private val filesDisposable = CompositeDisposable()
  /**
   * The presenter comes from the session component through Moxy's delegate, which ties it to the
   * fragment's Moxy lifecycle rather than to each created view.
   */
  private val presenter by moxyPresenter { App.getSessionComponent().settingsScreenPresenter }

  override fun onDestroyView() {
    filesDisposable.clear()
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    setupBackButton()
    setupUpdateSwitch()
    setupCloseButton()
    setupVersionLabel()
  }

  override fun inflateBinding(
      inflater: LayoutInflater,
      container: ViewGroup?,
      attachToParent: Boolean
  ): SettingsFragmentBinding {
    // The container and attachToParent are ignored, so the root is inflated with no parent layout
    // params.
    return SettingsFragmentBinding.inflate(inflater)
  }

  override fun setDarkThemeChecked(checked: Boolean) {
    withBinding {
      darkThemeSwitch.bind(checked = checked) { isEnabled: Boolean ->
        AppLogger.debug("swDarkTheme $isEnabled", "APP_TAG")
        presenter.setDarkThemeEnabled(isEnabled)
      }
    }
  }

  override fun setAutoThemeChecked(checked: Boolean) {
    withBinding {
      autoThemeSwitch.bind(checked = checked) { isEnabled: Boolean ->
        AppLogger.debug("swAutoTheme $isEnabled", "APP_TAG")
        presenter.setFollowSystemTheme(isEnabled)
        // Following the system theme disables the manual dark switch: turning auto on disables
        // darkThemeSwitch at once, and turning it off enables it again.
        darkThemeSwitch.isEnabled = !isEnabled
      }
      // Applies the same rule to the initial value, so checked = true leaves the dark switch
      // disabled before any toggle.
      darkThemeSwitch.isEnabled = !checked
    }
  }

  override fun setUpdatesChecked(checked: Boolean) {
    withBinding {
      updateSwitch.setCheckedSilently(checked)
    }
  }

  override fun showLoading() {
    withBinding {
      settingsContentScrollView.visibility = View.GONE
      progressBar.visibility = View.VISIBLE
    }
  }

  override fun showError(errorMessage: String) {
    view?.showViewText(errorMessage)
  }

  override fun hideLoading() {
    withBinding {
      settingsContentScrollView.visibility = View.VISIBLE
      progressBar.visibility = View.GONE
    }
  }

  override fun showStorageDirectories(
      selected: StorageDirectory,
      available: List<StorageDirectory>
  ) {
    withBinding {
      filesDisposable.clear()
      storageDirectories.removeAllViews()

      // An empty or single-entry list hides the whole downloads section because there is nothing
      // to choose between; two or more entries render one item each.
      if (available.size <= 1) {
        downloadsItem.visibility = View.GONE
      } else {
        downloadsItem.visibility = View.VISIBLE
        renderDirectories(selected, available)
      }
    }
  }

  fun setupCloseButton() {
    withBinding {
      fontSizeContainer.setOnClickListener { presenter.openFontSettings() }
    }
  }

  private fun renderDirectories(
      currentDirectory: StorageDirectory,
      directories: List<StorageDirectory>
  ) {
    withBinding {
      storageDirectories.removeAllViews()

      // internal memory is placed after the removable storages
      val sorted = directories.sortedBy { directory: StorageDirectory ->
        directory.type == StorageDirectory.StorageType.INTERNAL_MEMORY
      }

      // Paths appear only when there are more than two directories, and no divider follows the
      // last item; with three directories, removable items show their paths and dividers follow
      // items 0 and 1.
      sorted.forEachIndexed { index: Int, child: StorageDirectory ->
        this@SettingsFragment.renderDirectoryItem(
            child,
            currentDirectory == child,
            directories.size > 2,
            index < directories.size - 1)
      }
    }
  }

  private fun renderDirectoryItem(
      directory: StorageDirectory,
      checked: Boolean,
      needPath: Boolean,
      showSeparator: Boolean
  ) {
    withBinding {
      val inflater = LayoutInflater.from(storageDirectories.context)
      val inflate =
          inflater.inflate(
              R.layout.settings_fragment_storage_item, storageDirectories, false)
      // The root of the item layout must be a CompoundButton, otherwise this cast throws.
      val itemView = inflate as CompoundButton
      itemView.isChecked = checked

      if (directory.type == StorageDirectory.StorageType.INTERNAL_MEMORY) {
        itemView.text = "Внутренняя память устройства"
      } else {
        if (needPath) {
          itemView.text = "Флеш накопитель " + directory.path
        } else {
          itemView.text = "Флеш накопитель"
        }
      }

      // The handler unchecks every other CompoundButton child before saving the directory, so at
      // most one item stays checked; filterIsInstance skips the divider views.
      itemView
          .mapChecked { directory }
          .subscribe { _: StorageDirectory ->
            (storageDirectories.children
                .filter { v: View -> v != itemView }
                .filterIsInstance<CompoundButton>()).forEach { view: CompoundButton ->
              view.isChecked = false
            }
            presenter.saveDirectory(directory)
          }
          .addTo(filesDisposable)

      storageDirectories.addView(itemView)

      // Dividers are separate children of storageDirectories, and the next rebuild clears them
      // along with the items.
      if (showSeparator) {
        storageDirectories.addView(
            inflater.inflate(R.layout.folder_divider, storageDirectories, false))
      }
    }
  }

  @SuppressLint("SetTextI18n")
  private fun setupVersionLabel() {
    withBinding {
      // version name with a suffix for the build flavor
      val suffix =
          when ("productionGoogle") {
            "canary" -> ".canary"
            "alpha" -> ".alpha"
            else -> ""
          }
      versionText.text = "2.35.1.771${suffix}"
    }
  }

  private fun setupUpdateSwitch() {
    withBinding {
      // Toggles of updateSwitch go to setAnimationsEnabled, and setUpdatesChecked sets the same
      // switch from the presenter side.
      updateSwitch.bind { enabled: Boolean -> presenter.setAnimationsEnabled(enabled) }
    }
  }

  private fun setupBackButton() {
    withBinding { headerBar.onBackClickListener = presenter::navigateBack }
  }

  companion object {
    fun create(): SettingsFragment {
      return SettingsFragment()
    }
  }
}
