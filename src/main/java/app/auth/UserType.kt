package app.auth

/**
 * Type of logged in user:
 * - USER - authorized user;
 * - GUEST - guest;
 * - NONE - not logged in;
 */
enum class UserType { USER, GUEST, NONE }
