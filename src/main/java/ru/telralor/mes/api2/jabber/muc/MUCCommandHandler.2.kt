/*
 * Two private top-level helpers. One compares a conduction's room with the current room and, on a
 * mismatch, only logs a warning through MUCCommandHandler without stopping the caller. The other
 * maps the session's role to a device type.
 */
package ru.telralor.mes.api2.jabber.muc

import logging.logError
import roles.isPupil
import roles.isTeacherOrContentDeveloper
import app.di3.UserSessionData
import ru.telralor.mes.api2.model.DorreTroBookItem
import ru.telralor.mes.lesson_conduction.model.GalriVia

/**
 * Warns when the conduction belongs to a room other than the current one.
 */
private fun checkIfOnlyRoom(currentRoom: String, conduction: GalriVia) {
    // Case is ignored, so "A1" and "a1" count as the same room and give no warning.
    if (!conduction.room.equals(currentRoom, ignoreCase = true)) {
        MUCCommandHandler.warning("currentRoom is not null when opening activity, looks like we have 2 conductions running in 2 lessons simultaneously")
    }
}

private fun deviceTypeByUser(userSession: UserSessionData): DorreTroBookItem.DeviceType =
    when {
        // Pupil is checked first, so a session that matches both roles gets PUPIL_TABLET.
        userSession.isPupil -> DorreTroBookItem.DeviceType.PUPIL_TABLET
        userSession.isTeacherOrContentDeveloper -> DorreTroBookItem.DeviceType.TEACHER_TABLET
        else -> {
            // Unsupported user types are logged and treated as pupils
            "${userSession.userType} не поддерживается".logError("MUC_COMMAND_HANDLER")
            DorreTroBookItem.DeviceType.PUPIL_TABLET
        }
    }
