/*
 * Declares one query, isActive, that reports whether the implementing object is switched on.
 */
package toggle

/*
 * Включенивыключатель, сущьность, подразумевающая включение и выключение.
 */
interface Toggleable {
    fun isActive(): Boolean
}
