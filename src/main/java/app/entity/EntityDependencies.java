/*
 * Describes which EntityType values something depends on, split into primary, secondary and
 * tertiary lists plus nested child dependency objects, and reports whether they are ready, pending
 * or unavailable. Subclasses compute each list, and private getters call the compute methods
 * lazily and keep the results in fields. Queries walk the three lists and then recurse into the
 * children, with a different rule for each list: every primary type must be available, every
 * secondary type must be available or failed, and at least one tertiary type must be available.
 */
package app.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.notification.NotificationEvent;

import ru.telralor.mes.model.EntityType;

public abstract class EntityDependencies {

    /**
     * With an empty primary list and null for everything else, isAvailable returns true and
     * hasUnavailable returns false, because allMatch over an empty stream is true.
     */
    public static final EntityDependencies EMPTY = new NullDependencies() {
        @Override
        public List<EntityType> computePrimaryTypes() {
            return Collections.emptyList();
        }
    };

    /**
     * Depends only on CALENDAR_LESSONS as a primary type, so isAvailable and hasUnavailable follow
     * that one type's predicates.
     */
    public static final EntityDependencies CALENDAR_ONLY = new NullDependencies() {
        @Override
        public List<EntityType> computePrimaryTypes() {
            return Collections.singletonList(EntityType.CALENDAR_LESSONS);
        }
    };

    private List<EntityType> primaryTypes;
    private List<EntityType> secondaryTypes;
    private List<EntityType> tertiaryTypes;
    private List<EntityDependencies> children;
    /**
     * Caches for getCorrespondingEvents and collectAllTypes. They are built once and never
     * cleared, so a later change in what the compute methods would return is not seen.
     */
    private Set<NotificationEvent> events;
    private Set<EntityType> allTypes;

    protected abstract List<EntityType> computePrimaryTypes();

    protected abstract List<EntityType> computeSecondaryTypes();

    protected abstract List<EntityType> computeTertiaryTypes();

    protected abstract List<EntityDependencies> computeChildren();

    /**
     * Unions all three lists with every child's types, recursively, skipping null lists, and
     * caches the union in allTypes. It returns a copy, so callers cannot change the cache.
     */
    private Set<EntityType> collectAllTypes() {
        if (allTypes == null) {
            allTypes = new HashSet<>();
            List<EntityType> primary = getPrimaryTypes();
            if (primary != null) {
                allTypes.addAll(primary);
            }
            List<EntityType> secondary = getSecondaryTypes();
            if (secondary != null) {
                allTypes.addAll(secondary);
            }
            List<EntityType> tertiary = getTertiaryTypes();
            if (tertiary != null) {
                allTypes.addAll(tertiary);
            }
            List<EntityDependencies> children = getChildren();
            if (children != null) {
                for (EntityDependencies dependencies : children) {
                    allTypes.addAll(dependencies.collectAllTypes());
                }
            }
        }
        return new HashSet<>(allTypes);
    }

    private List<EntityType> getSecondaryTypes() {
        // A null result is not cached, here or in the other three getters, so the compute method
        // runs again on each call until it returns a list.
        if (secondaryTypes == null) {
            secondaryTypes = computeSecondaryTypes();
        }
        return secondaryTypes;
    }

    private List<EntityType> getTertiaryTypes() {
        if (tertiaryTypes == null) {
            tertiaryTypes = computeTertiaryTypes();
        }
        return tertiaryTypes;
    }

    private List<EntityDependencies> getChildren() {
        if (children == null) {
            children = computeChildren();
        }
        return children;
    }

    private List<EntityType> getPrimaryTypes() {
        if (primaryTypes == null) {
            primaryTypes = computePrimaryTypes();
        }
        return primaryTypes;
    }

    /**
     * Collects types that are not yet ready by each list's rule: primary types that are not
     * available, and secondary and tertiary types that are neither available nor failed. A child
     * adds its pending types only when it is not available as a whole. For example, with one
     * available and one loading tertiary type this object is available, yet the loading type is
     * still returned here.
     */
    public List<EntityType> getPendingTypes() {
        Set<EntityType> types = new HashSet<>();
        List<EntityType> primary = getPrimaryTypes();
        if (primary != null) {
            for (EntityType entityType : primary) {
                if (!entityType.isAvailable()) {
                    types.add(entityType);
                }
            }
        }
        List<EntityType> secondary = getSecondaryTypes();
        if (secondary != null) {
            for (EntityType entityType : secondary) {
                if (!entityType.isAvailableOrFailed()) {
                    types.add(entityType);
                }
            }
        }
        List<EntityType> tertiary = getTertiaryTypes();
        if (tertiary != null) {
            for (EntityType entityType : tertiary) {
                if (!entityType.isAvailableOrFailed()) {
                    types.add(entityType);
                }
            }
        }
        List<EntityDependencies> children = getChildren();
        if (children != null ) {
            for (EntityDependencies dependencies : children) {
                if (!dependencies.isAvailable()) {
                    types.addAll(dependencies.getPendingTypes());
                }
            }
        }
        return new ArrayList<>(types);
    }

    public Set<NotificationEvent> getCorrespondingEvents() {
        if (events == null) {
            events = new HashSet<>();
            // If two types return the same event, the set keeps a single entry.
            Set<EntityType> types = collectAllTypes();
            for (EntityType type : types) {
                events.add(type.getCorrespondingEvent());
            }
        }
        return new HashSet<>(events);
    }

    /**
     * Secondary types are never checked here, and every child is searched, unlike getPendingTypes,
     * which skips available children. Here a single unavailable tertiary type is enough to be
     * listed, unlike hasUnavailable.
     */
    public Set<EntityType> getUnavailableTypes() {
        Set<EntityType> types = new HashSet<>();
        List<EntityType> primary = getPrimaryTypes();
        if (primary != null) {
            for (EntityType entityType : primary) {
                if (entityType.isUnavailable()) {
                    types.add(entityType);
                }
            }
        }
        List<EntityType> tertiary = getTertiaryTypes();
        if (tertiary != null) {
            for (EntityType entityType : tertiary) {
                if (entityType.isUnavailable()) {
                    types.add(entityType);
                }
            }
        }
        List<EntityDependencies> children = getChildren();
        if (children != null ) {
            for (EntityDependencies dependencies : children) {
                types.addAll(dependencies.getUnavailableTypes());
            }
        }
        return types;
    }

    public boolean isAvailable() {
        List<EntityType> primary = getPrimaryTypes();
        if (primary != null && !primary.stream().allMatch(EntityType::isAvailable)) {
            return false;
        }
        List<EntityType> secondary = getSecondaryTypes();
        if (secondary != null && !secondary.stream().allMatch(EntityType::isAvailableOrFailed)) {
            return false;
        }
        // at least one tertiary type has to be available
        List<EntityType> tertiary = getTertiaryTypes();
        // An empty tertiary list fails this check, because anyMatch on an empty stream is false;
        // only a null list skips it.
        if (tertiary != null && !tertiary.stream().anyMatch(EntityType::isAvailable)) {
            return false;
        }
        List<EntityDependencies> children = getChildren();
        if (children != null && !children.stream().allMatch(EntityDependencies::isAvailable)) {
            return false;
        }
        return true;
    }

    /**
     * Stops at the first match, checking primary types, then tertiary types, then children in list
     * order; secondary types are never checked.
     */
    public boolean hasUnavailable() {
        List<EntityType> primary = getPrimaryTypes();
        if (primary != null && primary.stream().anyMatch(EntityType::isUnavailable)) {
            return true;
        }
        // tertiary types count only when all of them are unavailable
        List<EntityType> tertiary = getTertiaryTypes();
        // An empty tertiary list counts as all unavailable, because allMatch on an empty stream is
        // true, so it makes this method return true.
        if (tertiary != null && tertiary.stream().allMatch(EntityType::isUnavailable)) {
            return true;
        }
        List<EntityDependencies> children = getChildren();
        if (children != null) {
            for (EntityDependencies dependencies : children) {
                if (dependencies.hasUnavailable()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Base class for the fixed instances: the secondary, tertiary and child lists are all null, so
     * only the primary list affects any query.
     */
    public static class NullDependencies extends EntityDependencies {

        @Override
        public List<EntityType> computeSecondaryTypes() {
            return null;
        }

        @Override
        public List<EntityType> computeTertiaryTypes() {
            return null;
        }

        @Override
        public List<EntityDependencies> computeChildren() {
            return null;
        }

        // primary types are supplied by subclasses
        @Override
        protected List<EntityType> computePrimaryTypes() {
            // Reached only when a subclass does not override it; the first getter call that needs
            // primary types then propagates the AbstractMethodError.
            throw new AbstractMethodError();
        }
    }
}
