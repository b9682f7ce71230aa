/*
 * Assigns test variants to the pupils of a lesson, either one by one or by asking pupils to pick
 * their own over the lesson command channel. The working list lives in childInfos, is shown
 * through VariantsAdapter, and after most edits is published to LessonPreviewState so other
 * screens see the same list. Remote picks arrive through VariantMessageListener, while stage
 * index, page index and click events come from LessonPreviewState streams. A stored variant is the
 * chosen zero-based index plus one, 0 means unassigned and 1000 marks an absent pupil. One
 * VariantDistributionViewState parcel under a single key carries both the creation arguments and
 * the saved instance state.
 */
package ui.variants

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lesson.listener.NoOpLessonListener
import app.logging.AppLogger
import app.preview.LessonPreviewState
import app.ui.binding.FragmentVariantDistributionBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.Objects
import lesson.launch.TestStartHandler
import ru.telralor.mes.R
import ru.telralor.mes.api2.jabber.muc.MUCCommandHandler
import ru.telralor.mes.api2.jabber.muc.listeners.MessageListenerAdapter
import ru.telralor.mes.api2.model.DorreTroBookItem
import ru.telralor.mes.app.App
import ru.telralor.mes.fragments.BaseLessonFragment
import ru.telralor.mes.model.Child
import ru.telralor.mes.model.ChildInfo
import ru.telralor.mes.model.Contact
import ru.telralor.mes.model.DorreTro
import ru.telralor.mes.model.TeacherLessonModel
import ru.telralor.mes.model.muc.commands.SetVariant
import ru.telralor.mes.ui.lesson.teacher.lesson.VariantDistributionViewState
import ru.telralor.mes.utils.UiUtils
import bindview.bindView
import bindview.resetViews
import io.reactivex.disposables.CompositeDisposable

class VariantDistributionFragment : BaseLessonFragment<FragmentVariantDistributionBinding>() {

    private lateinit var model: TeacherLessonModel
    private lateinit var adapter: VariantsAdapter
    /**
     * Stays -1 until restoreState reads it from the parcel.
     */
    private var lessonId: Int = -1
    private var presenter: TestStartHandler? = null
    private val childInfos: ArrayList<ChildInfo> = ArrayList()
    /**
     * Set only when the parcel held a non-empty list, so that onViewCreated keeps that list
     * instead of rebuilding it from the model.
     */
    private var stateRestored = false
    private var optionsMenu: Menu? = null
    /**
     * Defaults to 1 and is overwritten by restoreState; it sets how many choices each
     * VariantDialog offers.
     */
    private var variantsCount = 1
    private var stageIndex = -1
    /**
     * Zero-based variant that a plain row tap assigns; -1 means nothing is chosen yet, so taps are
     * ignored.
     */
    private var pendingVariant = -1
    /**
     * Reused by every later sortChildren call, so rows added by a contact check keep the order
     * last chosen in the menu.
     */
    private var sortComparator: Comparator<ChildInfo> = nameComparator
    private val subscriptions = CompositeDisposable()

    private val messageListener = VariantMessageListener()
    /**
     * Lazy, so the session component is first asked for it when the listener is registered in
     * onViewCreated.
     */
    private val commandHandler: MUCCommandHandler by lazy { App.getSessionComponent().mucCommandHandler }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentVariantDistributionBinding {
        // attachToParent is ignored and false is always passed, because the fragment manager
        // attaches the view itself.
        return FragmentVariantDistributionBinding.inflate(inflater, container, false)
    }


    override fun createStageListener(): ContactSelectionListener {
        return ContactSelectionListener()
    }

    inner class ContactSelectionListener : NoOpLessonListener() {
        /**
         * A checked contact is added as unassigned (variant 0) and the list is re-sorted; an
         * unchecked one loses every matching row, and the order is kept. A contact that is not in
         * model.childList adds nothing.
         */
        override fun onContactChecked(contact: Contact, checked: Boolean) {
            if (checked) {
                val child = model.childList.firstOrNull { it.contact == contact }
                if (child != null) {
                    childInfos += ChildInfo(child, 0, 0)
                    sortChildren()
                }
            } else {
                childInfos.removeAll { it.child.contact == contact }
                refreshAdapter()
            }
        }


    }

    private val distributeButton: Button by bindView(R.id.btnDistribute)
    private val selectVariantText: TextView by bindView(R.id.tvSelectVariant)
    private val studentsList: RecyclerView by bindView(R.id.rvStudents)
    private val startTestButton: FloatingActionButton by bindView(R.id.fabStartTest)
    private val headerLayout: RelativeLayout by bindView(R.id.rlHeader)
    private val footerLayout: RelativeLayout by bindView(R.id.rlFooter)

    inner class VariantMessageListener : MessageListenerAdapter() {

        /**
         * Обрабатываем только если проходит какой-то этап урока и этот этап:
         * - SAF (этап выдачи вариантов учеником)
         * - в данном этапе есть запрос на эту команду
         * - переданный вариант валиден (не больше числа элементов этапа)
         */
        private fun isVariantAllowed(variant: SetVariant): Boolean {
            val stage = model.getCurrentStage() ?: return false
            if (stage.getState() !== DorreTro.State.ALLOCATING_STUDENTS) {
                AppLogger.debug(
                    "Не обрабатываем onSetVariant в SAF, " +
                        "т.к. тест уже начался", "IN_LESSON"
                )
                return false
            } else if (!stage.isSelfAllocationSent) {
                AppLogger.debug(
                    "Не обрабатываем onSetVariant в SAF, " +
                        "т.к. в данный момент не проводится " +
                        "самораспределение", "IN_LESSON"
                )
                return false
            }
            // Only an upper bound is checked: with three book items, any variantId up to 3 passes.
            return variant.variantId <= stage.getDorreTroBookItems().size
        }

        override fun onSetVariant(variant: SetVariant) {
            if (!isVariantAllowed(variant)) {
                return
            }
            // Pupils are matched by profileId; a pick from a pupil who is not in the list is
            // dropped without a change.
            val studentIndex =
                childInfos.indexOfFirst { it.child.profileId == variant.pupilId }
            if (studentIndex >= 0) {
                val child = childInfos[studentIndex]
                val newChild =
                    ChildInfo(child.child, variant.variantId + 1, -1)
                childInfos[studentIndex] = newChild
                adapter.updateItem(newChild, studentIndex)
                LessonPreviewState.setChildInfo(childInfos)
            }
        }
    }

    /**
     * Phone-only per-row picker; the dialog returns a zero-based index, so picking the second
     * option stores variant 2.
     */
    private fun showVariantDialog(position: Int, childInfo: ChildInfo) {
        VariantDialog(
            studentsList.context, variantsCount
        ) { variant: Int ->
            replaceChild(
                position, ChildInfo(
                    childInfo.child,
                    variant + 1,
                    -1
                )
            )
        }.show()
    }

    /**
     * Resets the first row with this profileId to unassigned. The return inside the inline
     * forEachIndexed leaves the whole method, so later rows with the same id are not touched.
     */
    private fun refreshChildById(profileId: Int) {
        childInfos.forEachIndexed { index, childInfo ->
            if (childInfo.child.profileId == profileId) {
                val newChildInfo = ChildInfo(
                    childInfo.child,
                    0,
                    -1
                )
                childInfos[index] = newChildInfo
                adapter.updateItem(newChildInfo, index)
                LessonPreviewState.setChildInfo(childInfos)
                return
            }
        }
    }

    /**
     * The command goes out at most once per stage, because the flag is set afterwards and a second
     * click or event sees it as already sent. With no current stage nothing is sent.
     */
    private fun sendSelfDistribution() {
        val stage = model.getCurrentStage()
        if (stage != null && !stage.isSelfAllocationSent) {
            commandHandler.sendSelfDistributionVariantsCommand(
                variantsCount,
                DorreTroBookItem.DeviceType.PUPIL_TABLET
            )
        }
        stage?.isSelfAllocationSent = true
    }

    /**
     * Sorts in place and then hands the same list to the adapter, so the adapter and childInfos
     * stay in the same order.
     */
    private fun sortChildren() {
        childInfos.sortWith(sortComparator)
        refreshAdapter()
    }

    /**
     * The menu then offers only the other sort option; the two items are never both visible after
     * a switch.
     */
    private fun sortByName() {
        sortComparator = ChildInfo.nameComparator
        optionsMenu?.findItem(R.id.menu_sort_by_var)?.isVisible = true
        optionsMenu?.findItem(R.id.menu_sort_by_name)?.isVisible = false
        sortChildren()
    }

    private fun sortByVariant() {
        sortComparator = ChildInfo.variantsComparator
        optionsMenu?.findItem(R.id.menu_sort_by_var)?.isVisible = false
        optionsMenu?.findItem(R.id.menu_sort_by_name)?.isVisible = true
        sortChildren()
    }

    /**
     * The stage index stream sets pendingVariant directly, the page index stream carries a profile
     * id that resets that pupil, and the click stream triggers self distribution. These handlers
     * use the adapter, so this runs last in onViewCreated, and they are released in onDestroyView.
     */
    private fun subscribeEvents() {
        subscriptions.addAll(
            LessonPreviewState.observeStageIndex()
                .subscribe { index: Int -> pendingVariant = index },
            LessonPreviewState.observePageIndex()
                .subscribe { profileId: Int ->
                    refreshChildById(
                        profileId
                    )
                },
            LessonPreviewState.observeClick().subscribe { sendSelfDistribution() }
        )
    }

    /**
     * position must be a valid index in childInfos, since it writes by index and then updates the
     * matching adapter row.
     */
    private fun replaceChild(position: Int, child: ChildInfo) {
        childInfos[position] = child
        adapter.updateItem(child, position)
        LessonPreviewState.setChildInfo(childInfos)
    }

    /**
     * Absent pupils are appended with variant 1000 at the end of the list and are not re-sorted.
     */
    private fun addAbsentStudents() {
        for (child in model.getChildList()) {
            if (model.absentStudents.contains(child.contact)) {
                childInfos.add(ChildInfo(child, 1000, -1))
            }
        }
    }

    /**
     * Rebuilds the list from scratch with every pupil unassigned, except that absent pupils get
     * 1000.
     */
    private fun setChildren(children: List<Child>) {
        childInfos.clear()
        for (child in children) {
            val initVariant = if (model.absentStudents.contains(child.contact)) 1000 else 0
            childInfos.add(ChildInfo(child, initVariant, -1))
        }
    }

    /**
     * On a tablet the flag goes to LessonPreviewState.setLoading and the button is left alone; on
     * a phone it is shown only when the flag is true and the list has at least one pupil.
     */
    private fun updateFabVisibility(visible: Boolean) {
        if (UiUtils.isTablet()) {
            LessonPreviewState.setLoading(visible)
            return
        }
        val fab = startTestButton
        if (visible && childInfos.isNotEmpty()) {
            fab.show()
        } else {
            fab.hide()
        }
    }

    /**
     * Takes the lesson model for the stored lessonId; requireNonNull throws with the given message
     * when no model exists for it.
     */
    private fun restoreState(arguments: Bundle) {
        val state: VariantDistributionViewState =
            arguments.getParcelable(VARIANT_DISTR_SAVE_STATE) ?: return
        lessonId = state.lessonId
        model = Objects.requireNonNull(
            TeacherLessonModel.getInstanceForLessonId(lessonId),
            "TeacherLessonModel must be initialized!"
        )
        val infos: List<ChildInfo> = state.childInfoList
        stageIndex = state.dorreTroId
        variantsCount = state.variantQuantity
        // With a single variant it is chosen up front, so a row tap at once stores variant 1.
        if (variantsCount == 1) {
            pendingVariant = 0
        }
        if (infos.isNotEmpty()) {
            for (childInfo in infos) {
                // Variants beyond the current count go back to unassigned; with variantsCount 2, a
                // stored 3 becomes 0, while 1000 also exceeds it and becomes 0.
                if (childInfo.variant > variantsCount) {
                    childInfo.variant = 0
                }
            }
            childInfos.clear()
            // Absent pupils are never restored into the list, even if they were saved with it.
            childInfos.addAll(infos.filter { !model.absentStudents.contains(it.child.contact) })
            stateRestored = true
        }
    }

    /**
     * The adapter gets the same childInfos instance that refreshAdapter later passes back, so
     * in-place edits and replaceItems work on one list.
     */
    private fun setupRecyclerView() {
        studentsList.layoutManager = LinearLayoutManager(context)

        // Диалог выбора варианта для отдельного ученика есть только на телефоне
        val onVariantSelectClickListener = if (!UiUtils.isTablet()) {
            { position: Int, childInfo: ChildInfo ->
                showVariantDialog(
                    position,
                    childInfo
                )
            }
        } else {
            // Without this listener the adapter offers no per-row variant picker on tablets.
            null
        }

        // а теперь лисинер для простого клика на айтеме, чтобы задать вариант которые мы сейчас назначаем всем ученикам
        val onItemClickListener = { position: Int, childInfo: ChildInfo ->
            applyPendingVariant(position, childInfo)
        }

        // The last callback lets the adapter decide when the start button should show;
        // updateFabVisibility applies the phone and tablet rules.
        adapter = VariantsAdapter(
            requireContext(),
            childInfos,
            onItemClickListener,
            onVariantSelectClickListener,
            { visible -> updateFabVisibility(visible) },
        )
        studentsList.adapter = adapter
    }

    private fun setupClickListeners() {
        startTestButton.hide()
        selectVariantText.setOnClickListener { view: View -> onSelectVariantClick(view) }
        startTestButton.setOnClickListener { view: View -> onStartClick(view) }
        distributeButton.setOnClickListener { view: View -> onDistributeClick(view) }
        // On a tablet the header, footer and button are hidden here.
        if (UiUtils.isTablet()) {
            headerLayout.visibility = View.GONE
            footerLayout.visibility = View.GONE
            startTestButton.visibility = View.GONE
        }
    }

    /**
     * Publishes the current list and then asks LessonPreviewState to reload, so the reload sees
     * the final assignments.
     */
    private fun onStartClick(view: View) {
        LessonPreviewState.setChildInfo(childInfos)
        LessonPreviewState.reload()
    }

    private fun applyPendingVariant(position: Int, childInfo: ChildInfo) {
        if (pendingVariant > -1) {
            replaceChild(
                position,
                ChildInfo(childInfo.child, pendingVariant + 1, -1)
            )
        }
    }

    /**
     * The list starts sorted by name, so only the sort-by-variant item is shown at first;
     * hide-absent is hidden because absent pupils are filtered out at start.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.variant_distribution, menu)
        optionsMenu = menu
        menu.findItem(R.id.menu_hide_absent)?.isVisible = false
        menu.findItem(R.id.menu_sort_by_name)?.isVisible = false
    }

    /**
     * The message listener is removed before the views are reset, so a late remote pick cannot
     * touch released views; the shared list is cleared at the end.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        commandHandler.unregisterListener(messageListener)
        unsubscribeAll()
        resetViews()
        LessonPreviewState.clearChildInfo()
    }

    /**
     * Hide and show of absent pupils toggle each other's menu items. Both rebuild the adapter, but
     * neither re-sorts or publishes the list.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_hide_absent -> {
                removeAbsentStudents()
                refreshAdapter()
                optionsMenu?.findItem(R.id.menu_hide_absent)?.isVisible = false
                optionsMenu?.findItem(R.id.menu_show_absent)?.isVisible = true
            }
            R.id.menu_show_absent -> {
                addAbsentStudents()
                refreshAdapter()
                optionsMenu?.findItem(R.id.menu_hide_absent)?.isVisible = true
                optionsMenu?.findItem(R.id.menu_show_absent)?.isVisible = false
            }
            R.id.menu_sort_by_name -> sortByName()
            R.id.menu_sort_by_var -> sortByVariant()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Saves the current list, absent rows included; restoreState drops those rows again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        putState(
            outState,
            lessonId,
            stageIndex,
            variantsCount,
            childInfos
        )
    }

    /**
     * restoreState must come first because everything after it uses model; saved state wins over
     * the creation arguments.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        restoreState(savedInstanceState ?: requireArguments())
        if (!stateRestored) {
            // A fresh start lists only the pupils who are not absent, so setChildren gives each
            // one variant 0 here.
            val schoolStudentList: List<Child> = model.getChildList().filter {
                !model.absentStudents.contains(it.contact)
            }
            setChildren(schoolStudentList)
        }
        presenter = createTestStarter()
        // Registered before the adapter is built; onSetVariant relies on the adapter being set up
        // by the time a pick arrives.
        commandHandler.registerListener(messageListener)
        setupRecyclerView()
        setupClickListeners()
        LessonPreviewState.setChildInfo(childInfos)
        subscribeEvents()
    }

    private fun refreshAdapter() {
        adapter.replaceItems(childInfos)
    }

    private fun removeAbsentStudents() {
        childInfos.removeAll { model.absentStudents.contains(it.child.contact) }
    }

    /**
     * The picked zero-based index becomes the variant that each later row tap assigns; picking the
     * first option sets pendingVariant to 0, and a tap then stores 1.
     */
    private fun onSelectVariantClick(view: View) {
        VariantDialog(
            selectVariantText.context, variantsCount
        ) { variant: Int -> pendingVariant = variant }.show()
    }

    private fun unsubscribeAll() {
        subscriptions.clear()
    }

    private fun onDistributeClick(view: View) {
        sendSelfDistribution()
    }

    companion object {
        /**
         * One key for both the arguments and the saved state, so restoreState reads either bundle
         * the same way.
         */
        const val VARIANT_DISTR_SAVE_STATE =
            "ru.telralor.mes.ui.lessons.variant_distribution.VariantDistributionFragment.STATE"
        private val nameComparator: Comparator<ChildInfo> = ChildInfo.nameComparator
        /**
         * Takes the stage id and variant count from the given stage, so the fragment never needs
         * the stage object itself after creation.
         */
        fun create(
            lessonId: Int,
            dorreTro: DorreTro,
            childInfoList: List<ChildInfo>
        ): VariantDistributionFragment {
            val bundle = putState(
                bundle = Bundle(),
                lessonId = lessonId,
                dorreTroId = dorreTro.id,
                variantQuantity = dorreTro.variantsCount,
                childInfoList = childInfoList
            )
            return newInstance(bundle)
        }

        fun newInstance(args: Bundle): VariantDistributionFragment {
            val fragment = VariantDistributionFragment()
            fragment.setArguments(args)
            return fragment
        }

        /**
         * Wraps the four values in one parcel and returns the same bundle it was given, ready to
         * use as arguments or saved state.
         */
        private fun putState(
            bundle: Bundle,
            lessonId: Int,
            dorreTroId: Int,
            variantQuantity: Int,
            childInfoList: List<ChildInfo>
        ): Bundle {
            val state = VariantDistributionViewState(
                lessonId,
                dorreTroId,
                variantQuantity,
                childInfoList
            )
            bundle.putParcelable(VARIANT_DISTR_SAVE_STATE, state)
            return bundle
        }
    }
}
