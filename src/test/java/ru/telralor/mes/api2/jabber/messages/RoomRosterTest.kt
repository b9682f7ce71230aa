/*
 * Drives a RoomRoster for one conference room through Roster enter and exit events, then checks
 * who it reports as present, whether a moderator is there and which other users it lists. Each
 * test feeds the shared roster through the apply helper. The helper derives the nick from the user
 * id and, by default, sends a participant into the roster's own room. JUnit builds a new instance
 * for each test method, so the roster starts empty every time.
 */
package ru.telralor.mes.api2.jabber.messages

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoomRosterTest {

    private val roster = RoomRoster("lesson-1@conference")

    private fun apply(
        userId: Int,
        resource: String?,
        action: Roster.Action,
        role: RoomUser.Role = RoomUser.Role.PARTICIPANT,
        room: String = "lesson-1@conference"
    ) = roster.applyRoster(Roster(room, "nick$userId", role, userId, resource, action))

    @Test
    fun userStaysUntilItsLastResourceLeaves() {
        apply(5, "phone", Roster.Action.ENTER)
        apply(5, "tablet", Roster.Action.ENTER)
        assertTrue(roster.contains(5, "phone"))
        assertTrue(roster.contains(5, "tablet"))

        // Presence is kept per resource. Removing one device leaves the user in the room while
        // another of its resources remains.
        apply(5, "phone", Roster.Action.EXIT)
        assertFalse(roster.contains(5, "phone"))
        assertTrue(roster.contains(5, "tablet"))

        apply(5, "tablet", Roster.Action.EXIT)
        assertFalse(roster.contains(5, "tablet"))
        apply(9, "web", Roster.Action.ENTER)
        // After user 5 has left on both resources, only user 9 is listed. User 9 is included
        // because the own session passed is the resource "other", not "web".
        assertEquals(setOf(9), roster.getOtherMUCUserIds(9, "other", true))
    }

    @Test
    fun otherRoomsAndUserZeroAreIgnored() {
        apply(5, "phone", Roster.Action.ENTER, room = "another@conference")
        // User id 0 with a null resource is applied as an exit, and per the test's name it must
        // leave the roster unchanged.
        apply(0, null, Roster.Action.EXIT)
        apply(6, "phone", Roster.Action.UNKNOWN, room = "LESSON-1@conference")

        assertFalse(roster.contains(5, "phone"))
        // The room compares without case, and an unknown action counts as an enter.
        assertTrue(roster.contains(6, "phone"))
    }

    @Test
    fun teacherCountsOnlyAsModeratorWithANonBoardResource() {
        // A moderator connected only through a Win-IBClient resource does not count as a
        // moderator. Per the test's name, that is a board resource.
        apply(7, "Win-IBClient-1", Roster.Action.ENTER, RoomUser.Role.MODERATOR)
        assertFalse(roster.hasModeratorsAmongMUCUsers())

        apply(7, "tablet", Roster.Action.ENTER, RoomUser.Role.MODERATOR)
        assertTrue(roster.hasModeratorsAmongMUCUsers())
    }

    @Test
    fun repeatEnterRaisesParticipantToModeratorButNeverLowers() {
        apply(8, "tablet", Roster.Action.ENTER, RoomUser.Role.PARTICIPANT)
        assertFalse(roster.hasModeratorsAmongMUCUsers())

        apply(8, "phone", Roster.Action.ENTER, RoomUser.Role.MODERATOR)
        assertTrue(roster.hasModeratorsAmongMUCUsers())

        // The role is kept per user. A later enter as participant on another resource keeps the
        // moderator role already gained.
        apply(8, "web", Roster.Action.ENTER, RoomUser.Role.PARTICIPANT)
        assertTrue(roster.hasModeratorsAmongMUCUsers())
    }

    @Test
    fun otherUsersLeaveOutOwnSessionAndBoardOnlyUsers() {
        apply(1, "my-phone", Roster.Action.ENTER)
        apply(2, "Win-IBClient", Roster.Action.ENTER)
        apply(3, "tablet", Roster.Action.ENTER)

        // With true, board-only users such as user 2 are listed; with false they are left out. In
        // both cases the caller's own session, user 1 on my-phone, is excluded.
        assertEquals(setOf(2, 3), roster.getOtherMUCUserIds(1, "my-phone", true))
        assertEquals(setOf(3), roster.getOtherMUCUserIds(1, "my-phone", false))

        // The same user on a second device still counts as another participant.
        apply(1, "my-tablet", Roster.Action.ENTER)
        // The own session is matched by user and resource together, so user 1 comes back through
        // my-tablet.
        assertEquals(setOf(1, 3), roster.getOtherMUCUserIds(1, "my-phone", false))
    }
}
