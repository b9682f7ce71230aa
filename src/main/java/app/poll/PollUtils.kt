/*
 * Appends the poll id to a string: "shown" with id 5 gives "shown_5".
 */
package app.poll

import ru.telralor.mes.mobile_services.remote_config.model.UserPollInfo

fun UserPollInfo.withPollId(param: String): String {
    return "${param}_$id"
}
