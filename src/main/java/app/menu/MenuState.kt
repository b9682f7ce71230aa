/*
 * The app component's holder for the state of the main menu; nothing in the app reads it yet (the
 * bottom navigation's selection lives in navigation3.NavigationMenuStore).
 */
package app.menu

class MenuState
