/*
 * Keeps one academic-year list; setYears restarts the freshness window, and getYears returns null
 * once the window lapses.
 */
package cache

import ru.telralor.mes.journal.core.model.AcademicYearDTO

class AcademicYearCache : TimedCache() {

    private var years: List<AcademicYearDTO>? = null

    fun setYears(years: List<AcademicYearDTO>?) {
        this.years = years
        touch()
    }

    fun getYears() = if (isFresh()) this.years else null
}
