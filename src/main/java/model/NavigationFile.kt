/*
 * Gson model of the root of toc.json and glossary.json: the top-level nodes.
 */
package model

data class NavigationFile(
    val children: List<JsonEntry>? = null,
)
