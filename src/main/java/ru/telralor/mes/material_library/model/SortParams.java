/*
 * Holds an immutable sort choice, made of a direction and one SortType field code, and turns it
 * into the direction and column strings used as HTTP query arguments. The no-argument constructor
 * gives descending by view count, which isModified treats as the unmodified state. isSet treats a
 * null instance or an UNKNOWN type as "not chosen yet".
 */
package ru.telralor.mes.material_library.model;

import androidx.annotation.IntDef;

import app.error.report.ErrorReporter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// описание параметров сортировки
public class SortParams {

    public static final int UNKNOWN = -1;
    public static final int NAME = 0;
    public static final int RATING = 1;
    public static final int REFRESH_DATE = 2; // дата обновления
    public static final int RELEVANCE = 3;
    public static final int VIEW_COUNT = 4; // общее число просмотров
    public static final int ACCEPTED_AT = 5; // дата размещения

    /**
     * These defaults feed the no-argument constructor. isModified hard-codes the same pair, so
     * changing a value here alone would make the default report itself as modified.
     */
    private final static boolean defaultAscending = false;
    private final static int defaultSortType = SortParams.VIEW_COUNT;
    /**
     * With SOURCE retention, the annotation only lets lint check int arguments against these
     * constants. At run time sortType is a plain int and any value can be stored.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            UNKNOWN,
            NAME,
            RATING,
            REFRESH_DATE,
            RELEVANCE,
            VIEW_COUNT,
            ACCEPTED_AT
    })
    public @interface SortType {

    }
    private final boolean ascending; // если true то сорт в направлении возрастания, иначе в направлении убывания
    @SortType
    private final int sortType; // тип поля сортировки

    public SortParams() {
        this(defaultAscending, defaultSortType);
    }

    public SortParams(boolean ascending, @SortType int sortType) {
        this.ascending = ascending;
        this.sortType = sortType;
    }

    //если настройки сортировки уже заданы. Иначе возвращает false: считается, что настройки сортировки ещё не заданы
    public static boolean isSet(SortParams sortParams) {
        return sortParams != null && sortParams.getSortType() != SortParams.UNKNOWN;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SortParams)) {
            return false;
        }
        SortParams other = (SortParams) obj;
        return ascending == other.ascending && sortType == other.sortType;
    }

    // преобразуем в значение параметра запроса: направление сортировки
    public String getHttpRequestSortDirectionArg() {
        return isAscending() ? "asc" : "desc";
    }

    /**
     * Получение значения поля сортировки для HTTP запроса
     * @param isAverageRatingEnable нужно ли преобразование к полю "average_rating"
     */
    public String getV4HttpRequestSortColumnArg(Boolean isAverageRatingEnable) {
        // NAME, UNKNOWN and any other value fall to default, which logs an error and returns ""
        // instead of throwing.
        switch (sortType) {
            case RATING:
                // The Boolean is unboxed here, so callers must pass true or false, not null.
                return isAverageRatingEnable ? "average_rating" : "rating";
            case ACCEPTED_AT:
                return "accepted_at";
            case REFRESH_DATE:
                return "updated_at";
            case RELEVANCE:
                return "relevance";
            case VIEW_COUNT:
                return "view_count";
            default:
                ErrorReporter.logError("Unsupported sortType " + sortType, "MATERIAL_LIBRARY");
                return "";
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Example: descending VIEW_COUNT hashes to 0*31+4=4, and ascending VIEW_COUNT to 31+4=35.
        // Both fields take part, as they do in equals.
        return (ascending ? 1 : 0) * prime + sortType;
    }

    @Override
    public String toString() {
        // The {default} text appears only for ascending with UNKNOWN. The no-argument default
        // (descending, VIEW_COUNT) prints its fields.
        if ( ascending && (sortType == UNKNOWN))
            return "SortParams{default}";
        return "SortParams{" +
                "ascending=" + ascending +
                ", sortType=" + sortType +
                "}";
    }

    public int getSortType() {
        return sortType;
    }

    public boolean isAscending() {
        return ascending;
    }

    public boolean isModified() {
        // True when either field differs from the default pair. For example, (false, RATING) gives
        // true and (false, VIEW_COUNT) gives false.
        return ascending || sortType != VIEW_COUNT;
    }
}
