/*
 * Turns lesson-stage listener callbacks into writes to a LessonSavedStateStore2, queued on the
 * executor taken from ProfileManager when the object is built. Most callbacks look up the current
 * stage from stageProvider on the calling thread and return without queuing anything when there is
 * none. The stage id and values are captured before queuing, so each task writes what was current
 * when the event arrived. A null target turns every queued task into a no-op, and several
 * callbacks do nothing.
 */
package app.lesson.listener

import app.content3.ProfileManager
import app.database.cursor.LessonSavedStateStore2
import java.util.concurrent.Executor
import ru.telralor.mes.api2.model.DorreTroBookItem
import ru.telralor.mes.api2.model.DorreTroBookItem.DeviceType
import ru.telralor.mes.model.BroadcastInfo
import ru.telralor.mes.model.BroadcastInfo.StatType
import ru.telralor.mes.model.Child
import ru.telralor.mes.model.Contact
import ru.telralor.mes.model.DorreTro
import ru.telralor.mes.model.DorreTro.CurrentStageAware
import ru.telralor.mes.model.DorreTro.State
import ru.telralor.mes.model.muc.commands.TestAnswer
import ru.telralor.mes.model.testing_system.GeneratedVariant
import ru.telralor.mes.model.testing_system.Specification

public class DorreTroEventDispatcher(target: LessonSavedStateStore2?, stageProvider: CurrentStageAware) : DorreTroListener {
    private val stageProvider: CurrentStageAware
    private val target: LessonSavedStateStore2?
    private val executor: Executor
    init {
        this.target = target
        this.stageProvider = stageProvider
        executor = ProfileManager.instance.backgroundWorker
    }

    public override fun onStageAdded(stage: DorreTro) {
    }

    public override fun onStageUpdated(stage: DorreTro) {
    }

    public override fun onStageReplaced(stageId: Int, oldStage: DorreTro, newStage: DorreTro, isEntryExitTransition: Boolean) {
        // The stages passed in are ignored; the timer is reset for whichever stage the provider
        // reports as current.
        val current: DorreTro = this.stageProvider.getCurrentStage() ?: return
        notifyStageId(current.id)
    }

    public override fun onStageIndexChanged(selectedIndex: Int) {
    }

    public override fun onStageCleared() {
    }

    public override fun onStageStateChanged(stage: DorreTro, oldState: State, newState: State, isSevere: Boolean) {
        // Unlike the other callbacks, the whole body runs inside the task, so the current stage at
        // 107 is the one at run time, not at event time.
        executor.execute({
            this.target?.setStageState(stage.id, newState)
            // Generated variants are saved only on a transition that isTestStarted accepts and
            // only for testing-system tests; they come from the changed stage but are keyed by the
            // current stage's id.
            if ((DorreTro.State.isTestStarted(oldState, newState) && stage.isTestingSystemTest)) {
                // The return leaves only the task, and the state written at 105 stays written.
                val current: DorreTro = this.stageProvider.getCurrentStage() ?: return@execute
                this.target?.setGeneratedVariantsId(current.id, stage.generatedVariantsId)
                this.target?.setGeneratedVariants(current.id, stage.generatedVariants)
            }
        })
    }

    public override fun onBookItemChanged(page: Int, correspondingBookItem: DorreTroBookItem) {
    }

    /**
     * Device, stat-type and broadcast changes all re-save the current stage's full broadcast info,
     * and the callback arguments go unused.
     */
    public override fun onDeviceTypeChanged(device: DeviceType, type: Int, newInfo: Boolean) {
        dispatchCurrentBroadcast()
    }

    public override fun onDeviceStatTypeChanged(device: DeviceType, newStatType: StatType, newInfo: Boolean) {
        dispatchCurrentBroadcast()
    }

    public override fun onBroadcastChanged(isActive: Boolean, isAuth: Boolean) {
        dispatchCurrentBroadcast()
    }

    public override fun onStageCounterSet(stage: DorreTro, selectedPosition: Int, count: Int) {
    }

    public override fun onStageCounterChanged(selectedPosition: Int) {
        val current: DorreTro = this.stageProvider.getCurrentStage() ?: return
        // The id is read now, so a stage switch before the task runs cannot redirect the write.
        val id = current.id
        executor.execute({ this.target?.setSelectedPosition(id, selectedPosition) })
    }

    public override fun onStageCountersChanged(selectedPosition: Int, count: Int) {
        val current: DorreTro = this.stageProvider.getCurrentStage() ?: return
        val id = current.id
        executor.execute({ this.target?.setSelectedPupil(id, selectedPosition, count) })
    }

    public override fun onAllocationChanged() {
        val current: DorreTro = this.stageProvider.getCurrentStage() ?: return
        val id = current.id
        val allocation = current.allocation
        // With no allocation on the current stage, nothing is queued.
        if (allocation != null) {
            // The serialization object is built on the calling thread, before the task is queued.
            val data = allocation.getObjectForSerialization()
            executor.execute({ this.target?.updateAllocation(id, data) })
        }
    }

    public override fun onShowPupilNamesChanged(showPupilNames: Boolean) {
        val current: DorreTro = this.stageProvider.getCurrentStage() ?: return
        val id = current.id
        executor.execute({ this.target?.setShowPupilNames(id, showPupilNames) })
    }

    public override fun onStatTypeChanged(statType: BroadcastInfo.StatType) {
        val current: DorreTro = this.stageProvider.getCurrentStage() ?: return
        val id = current.id
        executor.execute({ this.target?.setSelectedStatType(id, statType) })
    }

    public override fun onChildChanged(child: Child, position: Int) {
        val current: DorreTro = this.stageProvider.getCurrentStage() ?: return
        // Here the allocation is read and serialized only when the task runs, not when the event
        // arrives.
        executor.execute({ current.allocation?.let { this.target?.updateAllocation(current.id, it.getObjectForSerialization()) } })
    }

    public override fun onPupilChanged(pupil: Contact, fromExtra: Boolean) {
    }

    public override fun onSpecificationChanged(specification: Specification) {
        val current: DorreTro = this.stageProvider.getCurrentStage() ?: return
        val id = current.id
        executor.execute({ this.target?.setTestSpecification(id, specification) })
    }

    public override fun onGeneratedVariantsChanged(list: List<GeneratedVariant?>?) {
    }

    public override fun onSelectedQuestionChanged(selectedQuestion: Int, outOf: Int) {
        val currentStage: DorreTro = this.stageProvider.getCurrentStage() ?: return
        val id = currentStage.id
        executor.execute({ this.target?.setSelectedQuestion(id, selectedQuestion, outOf) })
    }

    /**
     * The online argument is unused, and the begin time is stored under the current stage's id.
     */
    public fun dispatchStageTimestamp(online: DorreTro?, beginTime: Long) {
        val currentStage: DorreTro = this.stageProvider.getCurrentStage() ?: return
        val id = currentStage.id
        executor.execute(Runnable { this.target?.setTestBeginTime(id, beginTime) })
    }

    /**
     * As with the begin time, the added time goes to the current stage and online is ignored.
     */
    public fun dispatchStageElapsed(online: DorreTro?, timeAdded: Long) {
        val currentStage: DorreTro = this.stageProvider.getCurrentStage() ?: return
        val id = currentStage.id
        executor.execute(Runnable { this.target?.setTestAddedTime(id, timeAdded) })
    }

    /**
     * This uses the stage id it is given and never consults the provider, so it queues even when
     * there is no current stage.
     */
    public fun dispatchTestAnswer(stageId: Int, data: TestAnswer?) {
        executor.execute(Runnable { this.target?.saveTestAnswer(stageId, data) })
    }

    /**
     * Also used by onStageReplaced; it queues the timer reset for exactly the id passed.
     */
    public fun notifyStageId(stageId: Int) {
        executor.execute(Runnable { this.target?.resetStageTimer(stageId) })
    }

    /**
     * Shared by the three broadcast-related callbacks so they all store the same snapshot.
     */
    private fun dispatchCurrentBroadcast() {
        val currentStage: DorreTro = this.stageProvider.getCurrentStage() ?: return
        val id = currentStage.id
        // The broadcast info is taken now, not when the task runs.
        val broadcastInfo = currentStage.getBroadcastInfo()
        executor.execute(Runnable { this.target?.setBroadcastInfo(id, broadcastInfo) })
    }
}
