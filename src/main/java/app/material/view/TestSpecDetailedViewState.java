package app.material.view;

import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * The material detail commands of MaterialViewState plus openUrl, queued one-shot like the other
 * one-shot commands, so a URL opened before a view attaches is delivered once on attach.
 */
public class TestSpecDetailedViewState extends MaterialViewState implements TestSpecDetailedView {

    public class OpenUrlCommand extends ViewCommand<LessonView> {
        public final String url;

        OpenUrlCommand(String url) {
            super("openUrl", OneExecutionStateStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(LessonView mvpView) {
            ((TestSpecDetailedView) mvpView).openUrl(url);
        }
    }

    @Override
    public void openUrl(String url) {
        OpenUrlCommand command = new OpenUrlCommand(url);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (LessonView view : super.views) {
            ((TestSpecDetailedView) view).openUrl(url);
        }
        viewCommands.afterApply(command);
    }
}
