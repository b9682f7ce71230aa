/*
 * Describes a command to show lesson content, identified by a base id, an object id and a path
 * type, plus stage id, version, name and remaining time. Jackson builds it from named JSON fields.
 * It can also be built from a DorreTroBookItem, in which case the content path is split
 * according to the item's path type. isValid checks that the ids the path type needs are present
 * before the command is handled.
 */
package ru.telralor.mes.model.muc.commands

import android.text.TextUtils
import android.util.Log
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import app.error.report.ErrorReporter
import ru.telralor.mes.api2.model.DorreTroBookItem
import ru.telralor.mes.model.muc.MucCommandType

class ShowContent : MucCommand {
    val baseId: String?
    val objectId: String?
    val pathType: DorreTroBookItem.PathType
    val stageId: Int?
    val version: String?
    val stageName: String?
    val stageFinishesIn: Long?

    @JsonCreator
    constructor(
        @JsonProperty("baseId") baseId: String?,
        @JsonProperty("objectId") objectId: String?,
        @JsonProperty("pathType") type: DorreTroBookItem.PathType?,
        @JsonProperty("stageId") stageId: Int?,
        @JsonProperty("version") version: String?,
        @JsonProperty("stageName") stageName: String?,
        @JsonProperty("stageFinishesIn") stageFinishesIn: Long?
    ) {
        this.baseId = baseId
        this.objectId = objectId
        // A missing pathType in JSON becomes ATOMIC, so pathType is never null.
        this.pathType = type ?: DorreTroBookItem.PathType.ATOMIC
        this.stageId = stageId
        this.version = version
        this.stageName = stageName
        this.stageFinishesIn = stageFinishesIn
    }

    constructor(item: DorreTroBookItem, stageId: Int?, version: String?, stageName: String?, stageFinishesIn: Long?) : super() {
        val path = item.contentPath
        when (item.pathType) {
            DorreTroBookItem.PathType.PARAGRAPH -> {
                // the content path has the form "<baseId>.<objectId>"
                val i = path.indexOf(".")
                // The path is split at the first dot only, so "abc.12.3" gives baseId "abc" and
                // objectId "12.3".
                baseId = if (i >= 0) path.substring(0, i) else null
                objectId = path.substring(i + 1)
            }
            DorreTroBookItem.PathType.URL -> {
                // URL content keeps the whole content path as objectId and has no base id.
                baseId = null
                objectId = item.contentPath
            }
            else -> {
                // Any other type leaves both ids null and reports an error, but the command is
                // still built, and isValid accepts it.
                baseId = null
                objectId = null
                ErrorReporter.logError("Unsupported pathType " + item.pathType, "MUC_COMMAND_HANDLER", "IN_LESSON")
            }
        }
        this.pathType = item.pathType
        this.version = version
        this.stageId = stageId
        this.stageName = stageName
        this.stageFinishesIn = stageFinishesIn
    }

    /**
     * Logs a warning and returns false when a PARAGRAPH command lacks baseId or objectId, or when
     * a URL command lacks objectId. Every other path type passes.
     */
    override fun isValid(): Boolean {
        when (pathType) {
            DorreTroBookItem.PathType.PARAGRAPH -> {
                if (TextUtils.isEmpty(baseId)) {
                    Log.w("MUC_COMMAND_HANDLER", "Пришел SHOW_CONTENT_COMMAND с пустым baseID, не обрабатываем.")
                    return false
                }
                if (TextUtils.isEmpty(objectId)) {
                    Log.w("MUC_COMMAND_HANDLER", "Пришел SHOW_CONTENT_COMMAND с пустым objectId, не обрабатываем.")
                    return false
                }
            }
            DorreTroBookItem.PathType.URL -> if (TextUtils.isEmpty(objectId)) {
                Log.w("MUC_COMMAND_HANDLER", "Пришел SHOW_CONTENT_COMMAND с пустым objectId, не обрабатываем.")
                return false
            }
            else -> {}
        }
        return true
    }

    override fun getType(): MucCommandType = MucCommandType.SHOW_CONTENT_COMMAND

    override fun toString(): String {
        // Only the two ids are printed; the path type, version and stage fields are left out.
        return "ShowContentCommand [baseId=$baseId, objectId=$objectId]"
    }
}
