/*
 * Built via AppComponent.sessionComponentBuilder: pass a RangeModule to setSessionModule, then
 * call build(). The result injects a MucCommandDao.
 */
package app.di5

import app.database.cursor.MucCommandDao

import app.di6.RangeModule

interface SessionComponent {
    fun injectSessionTarget(mucCommandDao: MucCommandDao?)

    interface SessionComponentBuilder {
        fun setSessionModule(module: RangeModule?): SessionComponentBuilder?
        fun build(): SessionComponent
    }

}
