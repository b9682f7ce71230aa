/*
 * Lets an implementer report its current navigation menu item, which is none by default.
 */
package navigation3

interface MenuHost {

    val currentItem: NavigationMenuStore.NavigationMenuItem?
        get() = null
}
