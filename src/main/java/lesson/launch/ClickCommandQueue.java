/*
 * Holds an ordered list of commands, and only the head is ever acted on: execute() runs it and
 * onClick forwards the clicked view to it. When the list is empty, execute() falls back to the
 * invalidator, if one was given, and clicks are ignored.
 */
package lesson.launch;

import android.view.View;

import java.io.Serializable;
import java.util.LinkedList;

public class ClickCommandQueue implements Serializable, View.OnClickListener {

  public interface Invalidator {
    void invalidate();
  }

  private final Invalidator invalidator;
  private final LinkedList<Command> commands = new LinkedList<>();


  public ClickCommandQueue(Invalidator invalidator) {
    this.invalidator = invalidator;
  }

  public void execute() {
    if (commands.isEmpty()) {
      if (invalidator != null) {
        invalidator.invalidate();
      }
    } else {
      // The head is not removed, so repeated execute() calls rerun the same command.
      commands.getFirst().run();
    }
  }

  @Override
  public void onClick(View view) {
    if (commands.isEmpty()) {
      return;
    }

    Command command = commands.getFirst();
    command.handleClick(view);
  }

  public boolean isEmpty() {
    return commands.isEmpty();
  }

  public abstract static class Command implements Serializable {
    public final void run() {
      execute();
    }

    public abstract void execute();

    public abstract void handleClick(View view);
  }
}
