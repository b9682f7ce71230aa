/*
 * Represents a composed-document material and, while Jackson parses it, turns its file property
 * into a full document-player URL on the scheme and host of the app's current ServerConfig. When
 * file is absent or can't be encoded, the URL is built from the material id instead. The
 * constructor reads the app component, so it must be ready before such JSON is parsed.
 */
package ru.telralor.mes.model.lesson_new_format.used_materials;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.UnsupportedEncodingException;

import app.logging.AppLogger;

import factory.ServerConfig;

import ru.telralor.mes.app.App;

import api2.UrlUtils;

@Keep
public class ComposedDocument extends UsedMaterial {

    private final String file;

    @JsonCreator
    public ComposedDocument(@JsonProperty("key") String key,
                            @JsonProperty("material_id") int materialId,
                            @JsonProperty("file") String file
    ) {
        super(key, materialId);
        ServerConfig serverConfig = App.getAppComponent().getUpdateChecker().getServerConfig();
        if (file == null) {
            this.file = getOldStylePlayerPath(materialId, serverConfig);
        } else {
            String encodedFile = null;
            try {
                encodedFile = UrlUtils.UrlEncoder.encodeValue(file);
            } catch (UnsupportedEncodingException e) {
                AppLogger.warn("Не удалось экранировать file при парсинге ComposedDocument", e, "LESSON_TEMPLATE_NEW_FORMAT");
            }
            // A null here, from the caught exception or from the encoder, falls back to the
            // id-based path rather than leaving file unset.
            if (encodedFile == null) {
                this.file = getOldStylePlayerPath(materialId, serverConfig);
            } else {
                this.file = serverConfig.getScheme() + "://" + serverConfig.getHost() + "/document-player?file=" + encodedFile;
            }
        }
    }

    private String getOldStylePlayerPath(@JsonProperty("material_id") int materialId, ServerConfig serverConfig) {
        return serverConfig.getScheme() + "://" + serverConfig.getHost() + "/document-player/" + materialId;
    }

    public String getFile() {
        return file;
    }

    @Override
    public MaterialType getType() {
        return MaterialType.COMPOSED_DOCUMENT;
    }
}
