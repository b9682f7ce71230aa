/*
 * Copies a Context with a new end time, keeping its registration, platform, user info and start
 * time; clientInfo and application go back to their defaults.
 */
package xapi.statement

fun XapiContexts.Context.withTimestamp(newTimestamp: String) = XapiContexts.Context(
        registration,
        platform,
        XapiContexts.Context.Extensions(
                userInfo = extensions.userInfo,
                timestamp = XapiContexts.Context.Extensions.Timestamp(
                        extensions.timestamp?.startTime,
                        newTimestamp
                )
        )
)
