/*
 * The accessor of a property: the object that reads (or writes) its value.
 */
package hc

interface d_2
