/*
 * Adjusts a LibraryFilterProvider just before it builds a request, after the provider has been
 * initialised and before any of its fields are read.
 */
package app.library.filter

interface FilterProviderConfigurator {
    fun configure(provider: LibraryFilterProvider)
}
