/*
 * Lists URL query parameter keys, each carrying the literal string that getName returns.
 */
package ru.telralor.mes.material_library.model;

import androidx.annotation.NonNull;

public enum UrlParam {

    TYPES("types"),
    BOOK_TYPE_IDS("book_type_ids"),
    CONTENT_TYPE("content_type");

    private final String name;

    UrlParam(String name) {
        this.name = name;
    }

    @NonNull
    public String getName() {
        return name;
    }
}
