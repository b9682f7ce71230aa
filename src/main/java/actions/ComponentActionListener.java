/*
 * Receives what the user asks of one textbook component in a component list: load, pause,
 * resume, update, remove, or roll back a reload.
 */
package actions;

import app.model.book.TextbookComponent;

public interface ComponentActionListener {

    void loadComponent(TextbookComponent component);

    void onComponentPauseRequested(TextbookComponent component);

    void onComponentRemoveRequested(TextbookComponent component);

    void onComponentLoadRequested(TextbookComponent component);

    void onComponentReloadRequested(TextbookComponent component);

    void onComponentRollbackRequested(TextbookComponent component);
}
