/*
 * Checks ComponentType.fromString, which reads a component kind against a plain table or, with the
 * scenario flag set, against a scenario table.
 */
package app.materials4

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ComponentTypeTest {

    @Test
    fun scenarioFlagPicksItsOwnTable() {
        assertEquals(ComponentType.GENERAL, ComponentType.fromString("main", false))
        assertEquals(ComponentType.DOP_MAT, ComponentType.fromString("addon", false))
        assertEquals(ComponentType.TESTS, ComponentType.fromString("test", false))
        // The same "main" gives a different type once the flag is set.
        assertEquals(ComponentType.SCENARIO_GENERAL, ComponentType.fromString("main", true))
        assertEquals(ComponentType.SCENARIO_ADDITIONAL, ComponentType.fromString("addon", true))
        // Scenarios have no test or media components, and unknown kinds give nothing.
        assertNull(ComponentType.fromString("test", true))
        // Matching is case sensitive: "Main" does not match "main".
        assertNull(ComponentType.fromString("Main", false))
    }
}
