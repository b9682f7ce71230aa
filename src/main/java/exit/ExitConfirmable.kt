/*
 * Marks a host activity whose back press at the root asks the user to confirm leaving the app
 * (ConductionNavigator.activityBack shows the logout confirmation for such a host).
 */
package exit

/** Активити, выход из которой нужно подтвердить. */
interface ExitConfirmable
