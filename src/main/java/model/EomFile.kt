/*
 * Gson model of a book's eom.json (the book's metadata file in an unpacked EPUB folder). The
 * reader keeps it with the loaded book; no field of it is read yet.
 */
package model

class EomFile
