package app.content;

import ru.telralor.mes.api2.model.DorreTroBookItem;
import ru.telralor.mes.jni.ContentType;
import ru.telralor.mes.model.muc.commands.ContentControl;

/**
 * Callback for content actions.
 */
public interface ContentCallback {

    /**
     * Dispatches an action with its parameters.
     *
     * @param action     action to dispatch, see {@link ContentControl.Action}
     * @param parameters action parameters
     */
    void dispatchAction(ContentControl.Action action, Object... parameters);

    /**
     * Opens content of the given type.
     *
     * @param pathType see {@link DorreTroBookItem.PathType}
     */
    void openContent(String materialName, String path, DorreTroBookItem.PathType pathType, ContentType contentType);
}
