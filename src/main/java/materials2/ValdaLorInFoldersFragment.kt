/*
 * Host screen for one folder: a header with back navigation and the folder name, an add button,
 * and a container holding ValdaLorFoldersFragment for the same folder. The folder is read again
 * from the arguments on each use, so the header, the child and the add button always refer to the
 * same folder.
 */
package materials2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.ui.binding.ValdaLorInFoldersBinding
import moxy.MvpView
import moxy.ktx.moxyPresenter
import ru.telralor.mes.app.App
import ru.telralor.mes.library.core.view.model.FolderViewModel
import ru.telralor.mes.library.in_folders.core.presenter.ValdaLorInFoldersPresenter
import ui.viewbinding.BaseViewBindingFragment

class ValdaLorInFoldersFragment : BaseViewBindingFragment<ValdaLorInFoldersBinding>(),
    MvpView {

    private val presenter: ValdaLorInFoldersPresenter by moxyPresenter("${ValdaLorInFoldersPresenter::class.java.name}.presenter") {
        App.getSessionComponent().valdaLorInFoldersPresenter
    }

    /**
     * The folder may be null and is stored under "FOLDER", the key getFolder reads.
     */
    companion object Factory {
        fun createInstance(folder: FolderViewModel?): ValdaLorInFoldersFragment {
            return ValdaLorInFoldersFragment().apply {
                arguments = bundleOf("FOLDER" to folder)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindHeader()
        showContentFragment()
        bindAddButton()
    }

    /**
     * This returns null when there are no arguments or the fragment was created without a folder;
     * the header title is then null.
     */
    private fun getFolder() = arguments?.getParcelable<FolderViewModel>("FOLDER")

    private fun bindAddButton() {
        withBinding {
            // Tapping add passes the current folder, possibly null, to the presenter.
            ivAdd.setOnClickListener {
                presenter.openFolder(getFolder())
            }
        }
    }

    /**
     * The child is added through childFragmentManager, so its lifecycle follows this fragment, and
     * it gets the same folder from getFolder.
     */
    private fun showContentFragment() {
        withBinding {
            childFragmentManager.beginTransaction()
                .replace(
                    valdaLorFolderContainer.id,
                    ValdaLorFoldersFragment.newInstance(getFolder())
                )
                .commit()
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ) =
        ValdaLorInFoldersBinding.inflate(inflater, container, false)

    private fun bindHeader() {
        withBinding {
            // Back presses go to the presenter instead of being handled here.
            header.setOnBackClickListener(presenter::goBack)
            header.title = getFolder()?.name.orEmpty()
        }
    }
}
