/*
 * Hosts a lesson test whose content is shown in a child PupilLessonContentFragment, while
 * LessonTestPresenter drives the screen through the view callbacks. The test data passed to
 * newInstance reaches the presenter in onCreate; the presenter then calls showEntry,
 * showConduction, showStart and the other callbacks. showConduction creates a
 * ModalDialogController, which onResume rechecks and onDestroy releases, and the resumed flag kept
 * by onResume and onPause answers isReady.
 */
package lesson.test.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import app.dialogbuilder.AlertDialogBuilder
import app.lesson.listener.DeferredLessonListener
import app.ui.binding.FragmentTestLessonBinding
import lesson2.PupilLessonTestFragment
import moxy.ktx.MoxyKtxDelegate
import ru.telralor.mes.R
import ru.telralor.mes.book_content.fragments.lesson.PupilLessonContentFragment
import ru.telralor.mes.book_content.model.ContentEntry
import ru.telralor.mes.lesson_conduction.lesson_test.core.model.LessonTestData
import ru.telralor.mes.lesson_conduction.lesson_test.core.presenter.LessonTestPresenter
import ru.telralor.mes.lesson_conduction.model.GalriVia
import ru.telralor.mes.lesson_conduction.states.TryingToPreserveActivityState
import ru.telralor.mes.model.TestSavedState
import ru.telralor.mes.model.muc.commands.TestControl
import ru.telralor.mes.utils.ModalDialogController
import test.GalriViaView
import toggle.Toggleable
import ui.viewbinding.BaseViewBindingFragment
import ui.viewbinding.ScreenOrientation

class LessonTestFragment : BaseViewBindingFragment<FragmentTestLessonBinding>(),
  GalriViaView, DeferredLessonListener.ReadyCheck, Toggleable {

  private val presenter by MoxyKtxDelegate(
    mvpDelegate,
    LessonTestPresenter::class.java.name + ".presenter",
    LessonTestPresenterProvider
  )

  /**
   * Looked up in onViewCreated; it stays null if the child is missing or of another type, and then
   * showEntry does nothing.
   */
  private var contentFragment: PupilLessonContentFragment? = null
  private var conductionController: ModalDialogController? = null

  private var resumed = false

  override fun getOrientation() = ScreenOrientation.SENSOR

  override fun isActive() = true

  companion object Factory {
    fun newInstance(data: LessonTestData) = LessonTestFragment().apply {
      arguments = Bundle().apply { putParcelable("lesson_test_data", data) }
    }
  }

  /**
   * The saved state is applied before the entry is shown; a null state skips that step.
   */
  override fun showEntry(firstContentEntry: ContentEntry, state: TestSavedState?) {
    state?.let { contentFragment?.setTestState(it) }

    contentFragment?.openContent(firstContentEntry)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Runs only on first creation; when the fragment is restored from saved state, the data is not
    // handed to the presenter again.
    if (savedInstanceState == null) {
      val testData = arguments?.getParcelable<LessonTestData>("lesson_test_data") as? LessonTestData

      presenter.setTestData(testData)
    }

  }

  override fun onDestroy() {
    super.onDestroy()
    conductionController?.release()
  }

  override fun onPause() {
    super.onPause()
    resumed = false
  }

  override fun onResume() {
    super.onResume()
    // True only between onResume and onPause, which is exactly what isReady reports.
    resumed = true

    conductionController?.checkModalDialog()
    // Sets the keep-screen-on flag on the host activity's window each time the fragment resumes.
    requireActivity().window.setFlags(FLAG_KEEP_SCREEN_ON, FLAG_KEEP_SCREEN_ON)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    contentFragment = childFragmentManager.findFragmentById(R.id.fragment_main_test) as? PupilLessonContentFragment
  }

  override fun inflateBinding(
    inflater: LayoutInflater,
    container: ViewGroup?,
    attachToParent: Boolean,
  ) = FragmentTestLessonBinding.inflate(inflater, container, false)

  override fun showConduction(conduction: GalriVia) {
    // The controller is registered with the presenter as its room watcher and kept for the
    // onResume check and the release in onDestroy.
    val controller = ModalDialogController(requireActivity(), null, this, conduction)
    conductionController = controller
    presenter.attachRoomWatcher(controller)
  }

  @Suppress("MaxLineLength")
  override fun showStart() {
    // Non-cancelable error dialog: the positive button retries loadTestContent, and the negative
    // one relaunches the app through RelaunchAppListener.
    AlertDialogBuilder.create(context) {
      setPositiveButtonListener(R.string.try_to_reopen_provider) { _, _ -> presenter.loadTestContent() }
        .setNegativeButtonListener(R.string.relaunch_app, RelaunchAppListener)
        .setCancelable(false)
        .setIconRes(android.R.drawable.ic_dialog_alert)
        .showErrorResource(R.string.failed_to_open_provider_for_datf)
    }
  }

  override fun isReady(): Boolean = resumed

  override fun showState(reason: TryingToPreserveActivityState.WreckReason) {
    conductionController?.onStateExited(reason)
  }

  override fun showEmpty() {
    // Writes a static flag on PupilLessonTestFragment rather than any state of this fragment.
    PupilLessonTestFragment.testRunning = false
  }

  override fun showTestControl(command: TestControl) {
    // The command is likewise kept in a static field on PupilLessonTestFragment.
    PupilLessonTestFragment.testControl = command
  }
}
