/*
 * Command that drives shared content: an Action naming the operation plus an untyped argument
 * array, bound from the action and args JSON properties. It changes the deferral rule for one
 * reason only. For CAN_TOUCH_UI, opening or closing a 3D scene is never postponed. Every other
 * action and reason falls back to the base rule.
 */
package ru.telralor.mes.model.muc.commands;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

import ru.telralor.mes.model.muc.MucCommandExtended;
import ru.telralor.mes.model.muc.MucCommandType;
import ru.telralor.mes.utils.CollectionUtils;

public class ContentControl extends MucCommand {
    private final Action action;
    /**
     * Elements keep whatever types the JSON produced; toString prints them with Arrays.toString,
     * which also prints a null array as "null".
     */
    private final Object[] args;

    @JsonCreator
    public ContentControl(@JsonProperty("action") Action action, @JsonProperty("args") Object[] args) {
        this.action = action;
        this.args = args;
    }

    @Override
    public boolean canBeDeferredBy(MucCommandExtended.DeferringReason reason) {
        // Example: open3Dscene or close3Dscene gives false here, while rotate3Dscene gives true.
        // Any other reason uses the base answer, which is always true.
        if (reason == MucCommandExtended.DeferringReason.CAN_TOUCH_UI) {
            return !CollectionUtils.containsEnum(action, new Action[]{Action.open3Dscene, Action.close3Dscene});
        } else
            return super.canBeDeferredBy(reason);
    }

    @Override
    public String toString() {
        return "ContentControl{" +
                "action=" + action +
                ", args=" + Arrays.toString(args) +
                '}';
    }

    public Action getAction() {
        return action;
    }

    public Object[] getArgs() {
        return args;
    }

    @Override
    public MucCommandType getType() {
        return MucCommandType.CONTENT_CONTROL_COMMAND;
    }

    public enum Action {
        startVideo, stopVideo,
        stopSlideshow, startSlideshow, goToSlide, scroll,
        open3Dscene, rotate3Dscene, close3Dscene,
        setContentScale
    }
}
