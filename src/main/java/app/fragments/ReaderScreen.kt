/*
 * Opens the user's messages (the notification messages screen) from the profile.
 */
package app.fragments

import app.notifications2.NotificationMessagesFragment

class ReaderScreen : BaseFragmentScreen<NotificationMessagesFragment>({ NotificationMessagesFragment.newInstance() })
