/*
 * Gson model of one node of toc.json or glossary.json: the chapter file path (optionally with
 * "#anchor"), its label and the nested nodes.
 */
package model

data class JsonEntry(
    val path: String? = null,
    val label: String? = null,
    val children: List<JsonEntry>? = null,
)
