/*
 * Persists one lesson's saved state for one profile: end time, current stage id, a synced flag
 * and, per sender nick, the time up to which MUC commands were handled. All keys are built once in
 * the constructor from profileId and lessonId, so an instance stays tied to that pair. Getters
 * return 0 or false when nothing is stored. Each clear removes one value, except clearMucCommands,
 * which removes the entries of every sender.
 */
package app.prefs

import android.content.Context

/**
 * Настройки для синхронизации занятия
 * [lessonId] - id занятия
 * [profileId] - id профиля
 */
class LessonSyncPrefs(context: Context, profileId: Int, lessonId: Int) : BasePrefs(
    context
) {


    /**
     * With profileId 5 and lessonId 9 this is
     * "handled_muc_commands_till_timestamp_profileid_5_lessonid_9"; sender entries append "_" and
     * the nick.
     */
    private val mucCommandsKey = KEY_LAST_MUC_HANDLED_COMMANDS_TIME +
            "profileid_$profileId" + "_" + PREFIX_LESSONID + lessonId
    /**
     * The profile prefix has no separator: profileId 5 and lessonId 9 give
     * "lesson_saved_state_end_time_for_profile5_and_lesson_9".
     */
    private val endTimeKey = PREFIX_LESSON_SAVED_STATE_END_TIME_FOR_PROFILE +
            profileId + PREFIX_AND_LESSON + lessonId
    private val stageKey = PREFIX_LESSON_SAVED_STATE_STAGE_ID_FOR_PROFILE +
            profileId + PREFIX_AND_LESSON + lessonId
    private val syncedKey = PREFIX_LESSON_SAVED_STATE_SYNCHRONIZED_FOR_PROFILE +
            profileId + PREFIX_AND_LESSON + lessonId

    /** Получить время окончания занятия */
    fun getEndTime(): Long {
        return prefs.getLong(endTimeKey, 0)
    }

    /** Получить id текущего этапа */
    fun getStage(): Int {
        return prefs.getInt(stageKey, 0)
    }

    /** Получить время обработанных команд для отправителя */
    fun getMucCommandTime(senderNick: String): Long {
        // Returns 0 for a sender whose time was never saved.
        return prefs.getLong(mucCommandsKey +
                "_" + senderNick, 0)
    }

    /** Получить признак синхронизировано */
    fun isSynced(): Boolean {
        return prefs.getBoolean(syncedKey, false)
    }

    /** Очистить время обработанных команд для всех отправителей */
    fun clearMucCommands() {
        val editor = prefs.edit()
        editor.remove(mucCommandsKey)
        // Sender keys are not tracked anywhere, so they are found by scanning every stored key for
        // the base prefix followed by "_".
        prefs.all.keys.filter { key ->
            key.startsWith(mucCommandsKey + "_")
        }.map { key ->
            editor.remove(key)
        }
        // All removals are applied together in one apply.
        editor.apply()
    }

    /** Очистить время окончания для занятия */
    fun clearEndTime() {
        val editor = prefs.edit()
        editor.remove(endTimeKey)
        editor.apply()
    }

    /** Очистить id текущего состояния */
    fun clearStage() {
        val editor = prefs.edit()
        editor.remove(stageKey)
        editor.apply()
    }

    /** Очистить признак того, что занятие синхронизировано */
    fun clearSynced() {
        val editor = prefs.edit()
        editor.remove(syncedKey)
        editor.apply()
    }

    /** Сохранить время окончания для занятия */
    fun saveEndTime(endTime: Long) {
        val editor = prefs.edit()
        editor.putLong(endTimeKey, endTime)
        editor.apply()
    }

    /** Сохранить id текущего состояния занятия */
    fun saveStage(stage: Int) {
        val editor = prefs.edit()
        editor.putInt(stageKey, stage)
        editor.apply()
    }

    /** Сохранить признак того, что текущее состояние было синхронизировано */
    fun saveSynced(isSynced: Boolean) {
        val editor = prefs.edit()
        // Storing false reads back the same as a cleared flag.
        editor.putBoolean(syncedKey, isSynced)
        editor.apply()
    }

    /** Сохранить время обработанных команд для отправителя */
    fun saveMucCommandTime(senderNick: String, time: Long) {
        val editor = prefs.edit()
        // Must match the key built in getMucCommandTime for the same nick.
        editor.putLong(mucCommandsKey +
                "_" + senderNick, time)
        editor.apply()
    }

}

private const val PREFIX_LESSON_SAVED_STATE_SYNCHRONIZED_FOR_PROFILE =
    "lesson_saved_state_time_is_synchronized_for_profile"
private const val PREFIX_LESSON_SAVED_STATE_END_TIME_FOR_PROFILE =
    "lesson_saved_state_end_time_for_profile"
private const val PREFIX_LESSON_SAVED_STATE_STAGE_ID_FOR_PROFILE =
    "lesson_saved_state_stage_id_for_profile"
private const val PREFIX_AND_LESSON = "_and_lesson_"
private const val PREFIX_LESSONID = "lessonid_"
private const val KEY_LAST_MUC_HANDLED_COMMANDS_TIME =
    "handled_muc_commands_till_timestamp_"
