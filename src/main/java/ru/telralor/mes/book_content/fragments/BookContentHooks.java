/*
 * Base class with empty hooks for content being reset and content being ready; subclasses override
 * only the ones they need.
 */
package ru.telralor.mes.book_content.fragments;

public abstract class BookContentHooks {
	public void onContentReset() {}
	
	public void onContentReady() {}
}
