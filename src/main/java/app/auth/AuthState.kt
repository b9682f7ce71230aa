package app.auth

/**
 * State of authentication:
 * - AUTHORIZED - user is authorized;
 * - NOT_AUTHORIZED - user is not authorized;
 * - AFTER_LOGOUT - state after logout;
 */
enum class AuthState { AUTHORIZED, NOT_AUTHORIZED, AFTER_LOGOUT }
