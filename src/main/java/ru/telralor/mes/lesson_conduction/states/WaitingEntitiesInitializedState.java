/*
 * Models waiting for required entities to be initialized at one of three points, and each point
 * supplies the dependency checker naming the entity types to wait for. The point is set once, by
 * the constructor or by Jackson from the where property. It picks the phase and the rules in
 * isAllowedAfter, which accept previous states according to the lesson scenario, the current
 * profile and whether the teacher is online.
 */
package ru.telralor.mes.lesson_conduction.states;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;

import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.lesson_conduction.model.GalriVia;
import ru.telralor.mes.model.EntityType;
import ru.telralor.mes.utils.CollectionUtils;
import ru.telralor.mes.utils.GalriViaController;
import app.content3.ProfileManager;
import app.entity.EntityDependencies;

public class WaitingEntitiesInitializedState extends MelsaNo {

  /**
   * For the two pre-entry points, getCorrespondingChecker builds a fresh anonymous checker on
   * every call.
   */
  public enum EntitiesInitPoint {
    ENTERED_ROOM {
      @Override
      public EntityDependencies getCorrespondingChecker() {
        // Reads the role configuration from the controller singleton at call time, so the result
        // follows whatever config the controller holds then.
        return GalriViaController.getInstance().getRoleConfig();
      }
    },
    TEACHER_BEFORE_CHECKING_COMPONENTS {
      @Override
      public EntityDependencies getCorrespondingChecker() {
        // Reports only CALENDAR_LESSONS as a primary type; all other behaviour comes from
        // NullDependencies.
        return new EntityDependencies.NullDependencies() {
          @Override
          public List<EntityType> computePrimaryTypes() {
            return Collections.singletonList(EntityType.CALENDAR_LESSONS);
          }
        };
      }
    },
    BEFORE_CHECKING_LESSON_IN_PROGRESS {
      @Override
      public EntityDependencies getCorrespondingChecker() {
        return new EntityDependencies.NullDependencies() {
          @Override
          public List<EntityType> computePrimaryTypes() {
            return Collections.singletonList(EntityType.CALENDAR_LESSONS);
          }
        };
      }
    };

    public abstract EntityDependencies getCorrespondingChecker();
  }

  private final EntitiesInitPoint where;

  @JsonCreator
  public WaitingEntitiesInitializedState(@JsonProperty("where") EntitiesInitPoint where) {
    this.where = where;
  }

  @Override
  public Phase getPhase() {
    // Only ENTERED_ROOM counts as entering the room or activity; the other two points, and a null
    // point, report the preparing-to-enter phase.
    return where == EntitiesInitPoint.ENTERED_ROOM ? Phase.ENTERING_ROOM_OR_ACTIVITY : Phase.PREPARING_TO_ENTER;
  }

  @Override
  public MelsaNoType getState() {
    return MelsaNoType.WAITING_ENTITIES_INITIALIZED;
  }

  @Override
  public String getText() {
    return App.getAppResources().getString(R.string.lesson_waiting_entities_initialized);
  }

  @Override
  public boolean isAllowedAfter(MelsaNo state, GalriVia galriVia) {
    // This check runs before the point switch. ENTITIES_UNAVAILABLE is accepted at any point, and
    // any other reason is rejected, except at the entered-room point, where the switch decides.
    if (state instanceof LifecycleFinishedState) {
      LifecycleFinishedState engagedState = (LifecycleFinishedState) state;
      if (engagedState.getReason() == LifecycleFinishedState.FinishReason.ENTITIES_UNAVAILABLE
          || where != EntitiesInitPoint.ENTERED_ROOM) {
        return engagedState.getReason() == LifecycleFinishedState.FinishReason.ENTITIES_UNAVAILABLE;
      }
    }
    switch (where) {
      case BEFORE_CHECKING_LESSON_IN_PROGRESS:
        return state instanceof CheckingLessonInProgressState;
      case TEACHER_BEFORE_CHECKING_COMPONENTS:
        return state instanceof CheckingLessonComponentsState;
      case ENTERED_ROOM:
        // In the start-lesson-button scenario every predecessor except a finished lifecycle is
        // rejected at this point.
        if (galriVia.getScenario() == GalriVia.Scenario.START_LESSON_BUTTON) {
          return false;
        }
        switch (state.getState()) {
          case IN_ROOM_WHILE_ANOTHER_LESSON_IN_PROGRESS:
            return true;

          case WAITING_TEACHER_ONLINE:
            // For example, a pupil profile with the teacher offline returns true, while a teacher
            // profile, or a pupil once the teacher is online, returns false.
            return ProfileManager.getCurrentProfile().isPupil() && !galriVia.isTeacherOnline();

          case WAITING_START_LESSON:
            return CollectionUtils.containsEnum(
                galriVia.getScenario(),
                new GalriVia.Scenario[]{
                    GalriVia.Scenario.RECEIVED_INVITE_PUPIL,
                    GalriVia.Scenario.RECONNECTING_AFTER_RELOGIN_PUPIL
                }
            );

          case PREPARING_TO_OPEN_ACTIVITY:
          case OPENING_ACTIVITY:
            // Accepted for both teacher and pupil invite or relogin scenarios, unlike the
            // pupil-only list used for a waiting-start-lesson predecessor.
            return CollectionUtils.containsEnum(
                galriVia.getScenario(),
                new GalriVia.Scenario[]{
                    GalriVia.Scenario.RECEIVED_INVITE_TEACHER,
                    GalriVia.Scenario.RECONNECTING_AFTER_RELOGIN_TEACHER,
                    GalriVia.Scenario.RECEIVED_INVITE_PUPIL,
                    GalriVia.Scenario.RECONNECTING_AFTER_RELOGIN_PUPIL
                }
            );
          case LIFECYCLE_FINISHED:
            return ((LifecycleFinishedState) state).getReason() == LifecycleFinishedState.FinishReason.FAILED_TO_FIND_CALENDAR_LESSON_BY_LESSON_ID;
        }
    }
    return false;
  }

  public EntitiesInitPoint getWhere() {
    return where;
  }

  @Override
  public String toString() {
    return "WaitingEntitiesInitialized{" +
        "where=" + where +
        '}';
  }
}
