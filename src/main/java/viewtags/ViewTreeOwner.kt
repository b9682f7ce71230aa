/*
 * The owner of a view tree, stored in the tag of the tree's root view so that any view below it
 * can find it.
 */
package viewtags

interface ViewTreeOwner
