/*
 * Screen that builds ThemeSelectorFragment from the given filter provider key on each request.
 */
package app.fragments

import theme.selector.ThemeSelectorFragment

class CatalogScreen(filterProviderKey: String) : BaseFragmentScreen<ThemeSelectorFragment>({
    ThemeSelectorFragment.create(filterProviderKey)
})
