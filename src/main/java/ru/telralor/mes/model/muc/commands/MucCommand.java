/*
 * Base of all room commands. Each subclass reports its MucCommandType, may refuse deferral and may
 * declare itself invalid. deserialize turns stored or received text back into a command, with the
 * type choosing the class. An empty body is built reflectively through that class's no-argument
 * constructor, and any other body is read with the shared mapper. Every failure is logged and
 * returned as null.
 */
package ru.telralor.mes.model.muc.commands;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;

import app.logging.AppLogger;

import ru.telralor.mes.api2.jabber.muc.MUCCommandHandler;
import ru.telralor.mes.model.muc.MucCommandExtended;
import ru.telralor.mes.model.muc.MucCommandType;

public abstract class MucCommand implements Serializable {
    public static MucCommand deserialize(String json, MucCommandType type) {
        // TextUtils.isEmpty treats null as empty too. getConstructor finds only a public
        // no-argument constructor, so StopContent can be built this way. ChangeStage has none and
        // ends in NoSuchMethodException, which is logged and gives null.
        if (TextUtils.isEmpty(json)) {
            try {
                return type.getDeserializationClass().getConstructor().newInstance();
            } catch (InstantiationException e) {
                AppLogger.warn("Не удалось десериализовать команду " + type + ": " + json, e, "LESSON_LIFECYCLE", "IN_LESSON");
                return null;
            } catch (IllegalAccessException e) {
                AppLogger.warn("Не удалось десериализовать команду " + type + ": " + json, e, "LESSON_LIFECYCLE", "IN_LESSON");
                return null;
            } catch (InvocationTargetException e) {
                AppLogger.warn("Не удалось десериализовать команду " + type + ": " + json, e, "LESSON_LIFECYCLE", "IN_LESSON");
                return null;
            } catch (NoSuchMethodException e) {
                AppLogger.warn("Не удалось десериализовать команду " + type + ": " + json, e, "LESSON_LIFECYCLE", "IN_LESSON");
                return null;
            }
        }

        try {
            // Any exception from the mapper, such as malformed JSON or a body that doesn't fit the
            // class, is logged with the raw text and returns null.
            return MUCCommandHandler.Companion.getMapper().readValue(json, type.getDeserializationClass());
        } catch (Exception e) {
            AppLogger.warn("Не удалось десериализовать команду " + type + ": " + json, e,
                "LESSON_LIFECYCLE", "IN_LESSON");
            return null;
        }
    }

    /**
     * The default allows deferral for every reason; FinishLesson, StartLesson and ContentControl
     * narrow it.
     */
    public boolean canBeDeferredBy(MucCommandExtended.DeferringReason reason) {
        return true;
    }

    /**
     * Kept out of the JSON body, since deserialize receives the type as its own argument.
     */
    @JsonIgnore
    public abstract MucCommandType getType();

    @JsonIgnore
    public boolean isValid() {
        return true;
    }

    @Override
    public String toString() {
        return "MucCommand{" +
                getType() + '}';
    }
}
