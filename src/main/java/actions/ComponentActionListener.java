/*
 * What a textbook's component list asks its host to do with one component: load it, pause or
 * resume its download, reload an outdated one, remove it, or roll back a reload in progress.
 */
package actions;

import app.model.book.TextbookComponent;

public interface ComponentActionListener {

    void loadComponent(TextbookComponent component);

    void onComponentPauseRequested(TextbookComponent component);

    void onComponentRemoveRequested(TextbookComponent component);

    /** Resumes a paused download. */
    void onComponentLoadRequested(TextbookComponent component);

    /** Loads the newer version of an outdated component. */
    void onComponentReloadRequested(TextbookComponent component);

    /** Cancels a reload in progress and keeps the loaded version. */
    void onComponentRollbackRequested(TextbookComponent component);
}
