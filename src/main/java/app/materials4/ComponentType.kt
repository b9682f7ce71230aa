/*
 * Maps component type strings to enum values, and each value carries a full and a short string
 * resource for display. There are two lookup tables, one for ordinary components and one for
 * scenario components, and the scenario flag picks which one is searched.
 */
package app.materials4

import ru.telralor.mes.R

enum class ComponentType(val textResourceId: Int, val shortTextResourceId: Int) {
    DEMO(R.string.demo, R.string.demo),
    GENERAL(R.string.general, R.string.general_short),
    DOP_MAT(R.string.dop_mat, R.string.dop_mat_short),
    TESTS(R.string.tests, R.string.tests),
    MULTIMEDIA(R.string.multimedia, R.string.multimedia),

    /**
     * Scenario entries reuse the general and additional-material labels, so only the enum identity
     * tells them apart.
     */
    SCENARIO_GENERAL(R.string.general_scenario, R.string.general_short),
    SCENARIO_ADDITIONAL(R.string.dop_mat, R.string.dop_mat_short);



    companion object {
        /**
         * The key "main" maps to GENERAL in the ordinary table and to SCENARIO_GENERAL in the
         * scenario table.
         */
        const val base_type_main = "main"

        private val typesMap = HashMap<String, ComponentType>()
        private val scenarioTypesMap = HashMap<String, ComponentType>()

        init {
            typesMap["demo"] = DEMO
            typesMap[base_type_main] = GENERAL
            typesMap["addon"] = DOP_MAT
            typesMap["test"] = TESTS
            typesMap["media"] = MULTIMEDIA

            scenarioTypesMap[base_type_main] = SCENARIO_GENERAL
            scenarioTypesMap["addon"] = SCENARIO_ADDITIONAL
        }

        /**
         * Unknown strings give null. For example, find("test", true) is null because the scenario
         * table holds only "main" and "addon".
         */
        private fun find(type: String, scenario: Boolean): ComponentType? {
            return (if (scenario) scenarioTypesMap[type] else typesMap[type])
        }

        @JvmStatic
        fun fromString(type: String, scenario: Boolean): ComponentType? {
            return find(type, scenario)
        }
    }
}
