/*
 * Opens the notifications (the notification messages screen) from the profile.
 */
package app.fragments

import app.notifications2.NotificationMessagesFragment

class StartScreen : BaseFragmentScreen<NotificationMessagesFragment>({ NotificationMessagesFragment.newInstance() })
