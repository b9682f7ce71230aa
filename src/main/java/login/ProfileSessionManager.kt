/*
 * Runs login. It obtains a SessionDTO by request, by mesh token or as given, then writes the
 * token, user id and supported profiles into the shared Session from mainSessionProvider. It loads
 * the user's data and builds sorted Profile objects, then installs them in that same Session. Once
 * a profile is chosen, loadUserInfo enriches its role with subjects and role data, and
 * saveUserProfile records the ids in login settings and rebuilds the session component. Companion
 * helpers receive the manager as a parameter to reach its private members.
 */
package login

import app.auth.repository.AuthRepository
import app.child.ChildrenInfo
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import app.config.LoginSettingsManager
import app.content3.ProfileManager
import app.data.repository.GroupRepository
import app.injection.screens.ChildrenInfoLoader
import app.logging.AppLogger
import app.scheduling.SessionComponentHolder
import login2.LoginDataDao
import login2.LoginDataEntity
import ru.telralor.mes.api2.Profiles.UserType
import ru.telralor.mes.api2.util.JabberUtils
import ru.telralor.mes.database.AppDatabase
import ru.telralor.mes.model.Subject
import ru.telralor.mes.model.UserProfile
import app.migration.mos.mes.mvp.models.GroupDTO
import ru.telralor.mes.user.auth.login.core.repository.model.ProfileDataDTO
import ru.telralor.mes.user.auth.login.core.repository.model.RequestSessionDTO
import ru.telralor.mes.user.auth.login.core.repository.model.RequestSessionMeshDTO
import ru.telralor.mes.user.auth.login.core.repository.model.SessionDTO
import ru.telralor.mes.user.auth.login.core.repository.model.SessionProfileDTO
import ru.telralor.mes.user.auth.login.core.repository.model.UserDataDTO
import ru.telralor.mes.user.auth.session.Session
import ru.telralor.mes.user.model.Contact
import ru.telralor.mes.user.model.Profile
import ru.telralor.mes.user.model.UserInfo
import session.SessionProvider
import app.di3.UserSessionData

class ProfileSessionManager(
    private val repository: AuthRepository,
    private val profileManager: ProfileManager,
    private val sessionComponentHolder: SessionComponentHolder,
    private val appDatabase: AppDatabase,
    private val loginSettingsManager: LoginSettingsManager,
    private val jabberUtils: JabberUtils,
    private val mainSessionProvider: SessionProvider,
    private val teacherRepository: GroupRepository,
    private val parentRepository: ChildrenInfoLoader
) {

    /**
     * The attachmentDao is fetched from appDatabase on first use and serves as the LoginDataDao
     * for saving and deleting login data.
     */
    private val api by lazy { this.appDatabase.attachmentDao }
    val loadedSignal: PublishSubject<Unit> = PublishSubject.create<Unit>()

    /**
     * A session is requested with the mesh token, then loginBySession builds profiles for it, and
     * the result pairs that session DTO with its profile list.
     */
    fun getMeshSessionProfiles(meshToken: String): Single<Pair<SessionDTO, List<Profile>>> {
        return this.requestMeshSession(RequestSessionMeshDTO(meshToken)).flatMap { sessionDto ->
            loadProfilesWithSession(this, sessionDto)
        }
    }

    /**
     * Subjects are added to the profile's role as disciplines, and then teacher or parent data is
     * attached. The role is wrapped in a UserInfo, and the info and profile are stored as current
     * in the given session. The profile object itself is changed along the way.
     */
    fun loadUserInfo(session: Session, profile: Profile): Single<UserInfo> {
        return this.getSubjects()
            .map { subjects -> attachDisciplines(profile, subjects) }
            .flatMap { role -> attachRoleData(profile, this, role) }
            .map { role -> toUserInfo(role) }
            .doOnSuccess { info -> applyUserInfo(session, profile, info) }
    }

    fun saveUserProfile(userProfile: UserProfile, info: UserInfo?, authToken: String) {
        // profileManager.login must run before reportSessionStart, which reads
        // profileManager.profile2 with !! and throws if it is still null.
        this.profileManager.login(userProfile, info)
        this.loginSettingsManager.setProfileId(userProfile.profileId)
        this.loginSettingsManager.setUserId(userProfile.userId)
        this.loginSettingsManager.setUserType(userProfile.getType())
        reportSessionStart(authToken)
    }

    /**
     * Credentials are stored with a serialized null session. A SessionAuth is stored with blank
     * login and hash fields and its serialized session, both under the given id.
     */
    fun loginWithAuthData(authData: AuthData, id: Int) {
        val dto = when (authData) {
            is AuthData.Credentials -> {
                val credentials = authData
                LoginDataEntity(
                    id,
                    credentials.login,
                    credentials.passwordHash,
                    credentials.passwordHashNoSalt,
                    LoginDataEntity.serializeSession(null)
                )
            }

            is AuthData.SessionAuth -> LoginDataEntity(
                id,
                "",
                "",
                "",
                LoginDataEntity.serializeSession(authData.session)
            )
        }
        // The outcome of saving is not reported to the caller
        getSessionApi().saveLoginData(dto).subscribe({
            onLoginSuccess()
        }, { _ ->
            onLoginError()
        })
    }

    fun loadProfilesForUser(
        userId: Int,
        profileId: Int,
        authToken: String
    ): Single<List<Profile>> {
        // The ids and token are written into the Session before user data is requested.
        // initSession later replaces profileId with the first built profile's id: a passed
        // profileId of 7 becomes 3 if the top-priority profile has id 3, or -1 if no profile is
        // supported.
        val session = this.mainSessionProvider.getSession()
        session.setId(userId)
        session.setProfileId(profileId)
        session.setAuthToken(authToken)
        return this.requestUserData(userId.toLong())
            .map { userData ->
                loadUserProfiles(this, userData)
            }
            .doOnSuccess { profiles ->
                initSessionFromProfiles(this, profiles)
            }
    }

    fun loginByRequest(request: RequestSessionDTO): Single<List<Profile>> {
        // The session is requested from the repository, and the shared session-to-profiles
        // pipeline then runs on it.
        return loadProfilesFromSession(requestSession(request))
    }

    fun loginBySession(session: SessionDTO): Single<List<Profile>> {
        // The given DTO is wrapped directly, so no session request is made; user data is still
        // requested.
        val sessionSingle = Single.just(session)
        return loadProfilesFromSession(sessionSingle)
    }

    fun clearSession() {
        // Only the session component is destroyed; the Session from mainSessionProvider keeps its
        // fields.
        this.sessionComponentHolder.destroySession()
    }

    fun getSubjects(): Single<List<Subject>> {
        return this.repository.getSubjects()
    }

    fun deleteLoginData(id: Int): Completable {
        return getSessionApi().deleteLoginData(id)
    }

    fun getSession(): Single<SessionDTO> {
        return this.repository.getSession()
    }

    /**
     * The steps run in this order: the DTO's token, user id and profiles go into the Session; user
     * data is requested by the DTO's user id and turned into profiles; then those profiles are
     * installed in the Session.
     */
    private fun loadProfilesFromSession(sessionProvider: Single<SessionDTO>): Single<List<Profile>> {
        return sessionProvider
            .doOnSuccess { sessionDto -> initSessionFromDto(this, sessionDto) }
            .flatMap { sessionDto -> loadUserDataForSession(this, sessionDto) }
            .doOnSuccess { profiles -> initForUserProfiles(this, profiles) }
    }

    private fun filterSupportedProfiles(profiles: List<SessionProfileDTO>): List<SessionProfileDTO> {
        // Input order is kept, and an empty list gives an empty list.
        return profiles.filter { Contact.isSupportedRoleName(it.type) }
    }

    private fun getSessionApi(): LoginDataDao {
        return this.api
    }

    private fun requestSession(dto: RequestSessionDTO): Single<SessionDTO> {
        return this.repository.requestSession(dto)
    }

    private fun requestMeshSession(dto: RequestSessionMeshDTO): Single<SessionDTO> {
        return this.repository.requestSessionMesh(dto)
    }

    private fun requestUserData(userId: Long): Single<UserDataDTO> {
        return this.repository.getUserData(userId)
    }

    /**
     * The first profile, the highest-priority one from buildProfiles, becomes current. An empty
     * list sets profileId to -1 and a null current profile. The no-jabber flag is always reset to
     * false.
     */
    private fun initSession(session: Session, profiles: List<Profile>): Session {
        val profile = profiles.firstOrNull()
        session.addProfiles(profiles)
        session.setProfileId(profile?.profileId ?: -1)
        session.setShouldNotUseJabber(false)
        session.setCurrentProfile(profile)
        return session
    }

    private fun fillSessionFromDto(session: Session, dto: SessionDTO): Session {
        session.setAuthToken(dto.authenticationToken)
        session.setId(dto.userId.toInt())
        // A null profile list from the DTO stays null, giving profileId -1. For example, with
        // profiles of an unsupported role (id 5) then a supported one (id 9), profileId becomes 9.
        val profiles = dto.profiles?.let { filterSupportedProfiles(it) }
        val firstProfile = profiles?.firstOrNull()
        session.setProfileId(firstProfile?.profileId?.toInt() ?: -1)
        session.setValidProfilesFromSession(profiles)
        return session
    }

    private fun reportSessionStart(authToken: String) {
        // Any existing session component is destroyed before one is created from the current
        // profile, so only one exists after this call.
        this.sessionComponentHolder.destroySession()
        val profile = this.profileManager.profile2!!
        val userId = profile.userId
        val profileId = profile.profileId
        val supportsGalriVia = profile.supportsGalriVia()
        val jabberNick = this.jabberUtils.createJabberNick(profile)
        val type = profile.getType()
        val aupdUser = profile.isAupdUser()
        this.sessionComponentHolder.createSession(
            UserSessionData(
                userId,
                profileId,
                authToken,
                supportsGalriVia,
                jabberNick,
                type,
                aupdUser
            )
        )
    }

    private fun buildProfile(
        profileData: ProfileDataDTO,
        userData: UserDataDTO,
        classLevelId: Int?,
        sessionSubjectIds: List<Int>?
    ): Profile {
        // The contact's type comes from the profile's role, and its identity fields come from the
        // user data, so every profile of one user shares the same names and birth date.
        val contact = Contact.fromSupportedRole(profileData.type)
        contact.id = profileData.profileId.toInt()
        contact.userId = userData.id.toInt()
        contact.firstName = userData.firstName
        contact.lastName = userData.lastName
        contact.middleName = userData.middleName
        contact.dateOfBirth = userData.dateOfBirth
        contact.school = profileData.school
        // classLevels is a one-element list when a class level is known, otherwise null.
        val classLevels: List<Int>? = classLevelId?.let { listOf(it) }
        // subjectIds stays null when profileData.subjects is null, even if the session supplies
        // ids.
        var subjectIds: List<Int>? = null
        // Subject ids from the session are appended to the profile's own subjects
        profileData.subjects?.let {
            // Null subject ids are dropped and duplicates are kept. Own ids [1, null, 4] with
            // session ids [4, 8] give [1, 4, 4, 8].
            subjectIds = it.mapNotNull { subject -> subject.id }.plus(sessionSubjectIds ?: emptyList()).toList()
        }
        return Profile.createForUser(
            profileData.profileId.toInt(),
            profileData.type,
            profileData.school,
            contact,
            classLevels,
            subjectIds
        )
    }

    private fun buildProfiles(userData: UserDataDTO, sessionProfiles: List<SessionProfileDTO>?): List<Profile> {
        // Profiles of unsupported role types are skipped before building.
        return userData.profiles
            .filter { Contact.isSupportedRoleName(it.type) }
            .map { profileData ->
                val sessionProfile = sessionProfiles?.firstOrNull { it.profileId == profileData.profileId }
                // When sessionProfiles is null, as from loadUserProfiles, or has no entry with
                // this profileId, both values are null.
                val classLevelId = sessionProfile?.classLevelId
                val subjectIds = sessionProfile?.subjectIds
                buildProfile(profileData, userData, classLevelId, subjectIds)
            }
            // Profiles with the highest type priority come first
            .sortedWith(compareByDescending<Profile> { it.getType().priority })
    }

    companion object {

        private fun onLoginSuccess() {
        }

        private fun onLoginError() {
        }

        private fun attachDisciplines(profile: Profile, subjects: List<Subject>): Contact {
            // The profile's own role contact is changed in place and returned, so later steps work
            // on that same object.
            val role = profile.role
            role.addDisciplines(subjects.toMutableList())
            return role
        }

        private fun attachRoleData(
            profile: Profile,
            manager: ProfileSessionManager,
            contact: Contact
        ): Single<Contact> {
            // Only TEACHER and PARENT profiles get extra data. Any other type passes the contact
            // on unchanged. The teacher branch loads this profile's groups (on a role change not yet the
            // session's profile) and logs group-loading errors through logTeacherGroupsError.
            return when (profile.getType()) {
                UserType.TEACHER -> manager.teacherRepository.getGroupsForYear(profileId = profile.profileId)
                    .doOnError { logTeacherGroupsError(it) }
                    .onErrorReturnItem(emptyList())
                    .map { teacherGroups ->
                        attachTeacherGroupLevels(
                            profile,
                            contact,
                            teacherGroups
                        )
                    }

                UserType.PARENT -> manager.parentRepository.getChildrenInfo()
                    .map { childrenInfo ->
                        applyChildClassLevel(
                            profile,
                            contact,
                            childrenInfo
                        )
                    }

                else -> Single.just(contact)
            }
        }

        private fun attachTeacherGroupLevels(
            profile: Profile,
            contact: Contact,
            teacherGroups: List<GroupDTO>
        ): Contact {
            // An empty group list sets null rather than an empty list. Groups without a class
            // level are dropped: levels [5, null, 7] give [5, 7], while groups that all lack a
            // level give an empty list.
            val list =
                if (teacherGroups.isEmpty()) null else teacherGroups.mapNotNull { it.classLevelId }.toList()
            profile.setClassLevelIds(list)
            return contact
        }

        private fun applyChildClassLevel(
            profile: Profile,
            contact: Contact,
            childrenInfo: ChildrenInfo
        ): Contact {
            // With no selected child, the profile's class level id is set to null.
            profile.setClassLevelId(childrenInfo.selected?.classLevelId)
            return contact
        }

        private fun toUserInfo(contact: Contact): UserInfo {
            return UserInfo(contact)
        }

        private fun applyUserInfo(session: Session, profile: Profile, info: UserInfo) {
            // The current profile set here replaces the one initSession chose.
            session.setUserInfo(info)
            session.setCurrentProfile(profile)
        }

        private fun initForUserProfiles(manager: ProfileSessionManager, profiles: List<Profile>) {
            // Installs the profiles in the shared Session, making the first one current.
            val session = manager.mainSessionProvider.getSession()
            manager.initSession(session, profiles)
        }

        private fun zipSessionWithList(
            profiles: List<Profile>,
            sessionDTO: SessionDTO
        ): Pair<SessionDTO, List<Profile>> {
            return sessionDTO to profiles
        }

        private fun loadProfilesWithSession(
            manager: ProfileSessionManager,
            session: SessionDTO
        ): Single<Pair<SessionDTO, List<Profile>>> {
            // The profiles from loginBySession are combined with the same DTO, and
            // zipSessionWithList puts the DTO first in the pair.
            return manager.loginBySession(session)
                .zipWith(Single.just(session)) { profiles, sessionDto ->
                    zipSessionWithList(profiles, sessionDto)
                }
        }

        private fun initSessionFromDto(manager: ProfileSessionManager, dto: SessionDTO) {
            // Only the Session fields are updated. The DTO itself is left as it is for the next
            // step.
            val session = manager.mainSessionProvider.getSession()
            manager.fillSessionFromDto(session, dto)
        }

        private fun loadUserDataForSession(
            manager: ProfileSessionManager,
            sessionDto: SessionDTO
        ): Single<List<Profile>> {
            // The DTO's user id is passed as a Long, unlike fillSessionFromDto, which stores it as
            // an Int.
            return manager.requestUserData(sessionDto.userId)
                .map { userData ->
                    buildProfilesForUser(manager, sessionDto, userData)
                }
        }

        private fun buildProfilesForUser(
            manager: ProfileSessionManager,
            sessionDto: SessionDTO,
            userDataDto: UserDataDTO
        ): List<Profile> {
            // The DTO's session profiles supply class levels and extra subject ids for matching
            // profile ids.
            return manager.buildProfiles(userDataDto, sessionDto.profiles)
        }

        private fun loadUserProfiles(manager: ProfileSessionManager, userData: UserDataDTO): List<Profile> {
            return manager.buildProfiles(userData, null)
        }

        private fun initSessionFromProfiles(manager: ProfileSessionManager, profiles: List<Profile>) {
            val session = manager.mainSessionProvider.getSession()
            manager.initSession(session, profiles)
        }

        private fun logTeacherGroupsError(e: Throwable) {
            // Errors are logged under the "LOGIN" tag.
            AppLogger.error("Error loading teacher groups", e, "LOGIN")
        }
    }
}
