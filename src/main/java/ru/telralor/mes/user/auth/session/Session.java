/*
 * Holds one user's login state in memory: the auth token, a list of profiles with a pointer to the
 * current one, user info and a few flags. The current profile is stored as an index into the
 * profile list. For that reason addProfiles must run before setCurrentProfile or
 * setCurrentProfileIndex. A separate profileId is refreshed whenever the index changes. close
 * empties the profile list only after setId has given a real user id.
 */
package ru.telralor.mes.user.auth.session;

import java.util.ArrayList;
import java.util.List;

import app.logging.AppLogger;

import ru.telralor.mes.api2.jabber.JClient;
import ru.telralor.mes.user.auth.login.core.repository.model.SessionProfileDTO;
import ru.telralor.mes.user.model.Contact;
import ru.telralor.mes.user.model.Profile;
import ru.telralor.mes.user.model.UserInfo;

/**
 * Данные сессии пользователя: токен, профили и сведения о пользователе
 */
@Deprecated
public class Session {

    public static final String UNKNOWN_DATA = "unknown";


    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    private UserInfo userInfo;

    /**
     * -1 means no user id has been set yet, and close checks for this value before clearing
     * profiles.
     */
    private int _id = -1;
    private final String login;
    private String _authenticationToken;
    private boolean shouldNotUseJabber = false;
    private List<SessionProfileDTO> validProfilesFromSession;

    /**
     * Текущий профиль; необходим для метода {@link #getCurrentProfileId}
     */
    private int currentProfileIndex = 0;
    private final List<Profile> _profiles = new ArrayList<>();

    private int profileId;

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public Session(final String login) {
        this.login = login;
    }

    public void close() {
        if (_id != -1) {
            _profiles.clear();
        }
    }

    /**
     * A missing token is logged with a stack trace for diagnosis, but null is still returned to
     * the caller.
     */
    public String getAuthenticationToken() {
        if(_authenticationToken == null){
            AppLogger.warn("getAuthenticationToken returned null", new Throwable(), "APP_TAG");
        }
        return _authenticationToken;
    }

    public Profile getCurrentProfile() {
        if (_profiles.isEmpty()) {
            return null;
        }

        // The index must lie inside the list whenever the list is non-empty, since List.get throws
        // otherwise.
        return _profiles.get(currentProfileIndex);
    }

    /**
     * @return null, если профилей нет
     */
    public Integer getCurrentProfileId() {
        final Profile currentProfile = getCurrentProfile();
        return currentProfile == null ? null : currentProfile.profileId;
    }

    public Contact getContact() {
        final UserInfo userInfo = this.userInfo;
        return userInfo != null ? userInfo.contact : null;
    }

    public String getLogin() {
        return login;
    }

    /**
     * Returns the internal list itself, so changes made by callers change this session's profiles.
     */
    public List<Profile> getProfiles() {
        return _profiles;
    }

    public int getUserId() {
        return _id;
    }

    public boolean isEmpty() {
        return _profiles.isEmpty();
    }

    public void setAuthToken(final String authToken) {
        this._authenticationToken = authToken;
    }

    public void setCurrentProfile(final Profile profile) {
        // indexOf matches through Profile.equals, which compares only profileId, so a different
        // Profile object with the same id selects the stored one. A profile not in the list yields
        // -1, which is not stored: the current profile stays as it was.
        final int index = _profiles.indexOf(profile);
        if (index != -1) {
            setCurrentProfileIndex(index);
        }
    }

    public void setId(final int _id) {
        this._id = _id;
    }

    public boolean shouldNotUseJabber() {
        return shouldNotUseJabber;
    }

    public JClient getjClient() {
        // Nothing is stored in the session: each call asks JClient for its last instance.
        return JClient.getLastInstance();
    }

    public void setShouldNotUseJabber(final boolean shouldNotUseJabber) {
        this.shouldNotUseJabber = shouldNotUseJabber;
    }

    /**
     * Также обновляет profileId по новому текущему профилю
     */
    public void setCurrentProfileIndex(final int currentProfileIndex) {
        this.currentProfileIndex = currentProfileIndex;

        // If the list is empty, profileId keeps its old value. setProfileId can also set it to
        // something other than the current profile's id.
        final Profile currentProfile = getCurrentProfile();
        if (currentProfile != null) {
            this.profileId = currentProfile.profileId;
        }
    }

    public void addProfiles(final List<Profile> profiles) {
        // Appends without removing duplicates. Positions in this list are what currentProfileIndex
        // refers to.
        this._profiles.addAll(profiles);
    }

    public List<SessionProfileDTO> getValidProfilesFromSession() {
        return this.validProfilesFromSession;
    }

    public void setValidProfilesFromSession(List<SessionProfileDTO> validProfilesFromSession) {
        this.validProfilesFromSession = validProfilesFromSession;
    }



    /** Сессия авторизования открыта по диплинку */
    private boolean isLoggedByDeepLink = false;

    public boolean isLoggedByDeepLink() {
        return isLoggedByDeepLink;
    }

    public void setLoggedByDeepLink(boolean isLoggedByDeepLink) {
        this.isLoggedByDeepLink = isLoggedByDeepLink;
    }

}
