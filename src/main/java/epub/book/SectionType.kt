/*
 * Tags which part of a book a position belongs to.
 */
package epub.book

enum class SectionType { UNKNOWN, TOC, GLOSSARY }
