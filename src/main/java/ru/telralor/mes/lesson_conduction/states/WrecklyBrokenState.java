/*
 * Represents the broken lesson state, carrying the wreck reason that fills the localized message
 * and governs which previous states may lead here. The reason is fixed at construction, also by
 * Jackson from the reason property. Other states read it through getReason for their own rules.
 */
package ru.telralor.mes.lesson_conduction.states;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import app.content3.ProfileManager;
import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.lesson_conduction.model.GalriVia;

public class WrecklyBrokenState extends MelsaNo {
  private final TryingToPreserveActivityState.WreckReason reason;

  @JsonCreator
  public WrecklyBrokenState(@JsonProperty("reason") TryingToPreserveActivityState.WreckReason reason) {
    this.reason = reason;
  }

  @Override
  public Phase getPhase() {
    return Phase.WRECKLY_BROKEN;
  }

  @Override
  public MelsaNoType getState() {
    return MelsaNoType.WRECKLY_BROKEN;
  }

  @Override
  public String getText() {
    // The reason's user-friendly text is passed as the format argument of the string resource.
    return App.getAppResources().getString(
        R.string.lesson_wreckly_broken,
        reason.getUserFriendlyNotificationText()
    );
  }

  @Override
  public boolean isAllowedAfter(MelsaNo state, GalriVia galriVia) {
    // Rules are picked first by this state's own reason, then by the previous state's type. A
    // reason with no case here returns false.
    switch (reason) {
      case TEACHER_LEFT_THE_ROOM:
        switch (state.getState()) {
          case OPENING_ACTIVITY:
            return true;

          case WAITING_START_LESSON:
            return true;

          case IN_ROOM_WHILE_ANOTHER_LESSON_IN_PROGRESS:
            return this.getReason() == TryingToPreserveActivityState.WreckReason.TEACHER_LEFT_THE_ROOM;

          case WRECKLY_BROKEN:
            // Only a pupil may switch from a lost-connection wreck to a teacher-left wreck; a
            // teacher profile gets false.
            if (!ProfileManager.getCurrentProfile().isPupil()) {
              return false;
            }
            return ((WrecklyBrokenState) state).getReason() == TryingToPreserveActivityState.WreckReason.LOST_JABBER_CONNECTION;

          default:
            return false;
        }

      case LOST_JABBER_CONNECTION:
        switch (state.getState()) {
          case CHECKING_LESSON_IS_IN_PROGRESS:
            return true;
          case WRECKLY_BROKEN:
            // This is the mirror rule: a pupil may go from a teacher-left wreck to a
            // lost-connection wreck, for example when the teacher leaves and then Jabber drops.
            if (!ProfileManager.getCurrentProfile().isPupil()) {
              return false;
            }
            return ((WrecklyBrokenState) state).getReason() == TryingToPreserveActivityState.WreckReason.TEACHER_LEFT_THE_ROOM;

          default:
            return false;
        }
    }
    return false;
  }

  public TryingToPreserveActivityState.WreckReason getReason() {
    return reason;
  }

  @Override
  public String toString() {
    return "WrecklyBroken{" +
        "reason=" + reason +
        '}';
  }
}
