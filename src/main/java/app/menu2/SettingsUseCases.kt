/*
 * The app component's holder for settings use cases; nothing in the app calls through it yet.
 */
package app.menu2

class SettingsUseCases
