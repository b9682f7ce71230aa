/*
 * Declares an empty class with no fields, state or methods.
 */
package app.feed.model

class FeedSectionStability()
