package app.config

/**
 * Routes the logger output to Logcat and builds an [e2.b_2] with the given request and response tags.
 *
 * @param requestTag log tag for requests.
 * @param responseTag log tag for responses.
 */
fun buildConfig(
    enabled: Boolean = true,
    extended: Boolean = false,
    requestTag: String = "Request",
    responseTag: String = "Response",
): e2.b_2 {
    // The Logcat bridge is installed on every call, before the builder is created.
    installLogger()
    // Both chains are the same except that the extended one also calls n() before b().
    return if (extended) {
        e2.b_2.a_2()
            .p(enabled)
            .a()
            .q()
            .r(requestTag)
            .s()
            .t(responseTag)
            .n()
            .b()
    } else {
        e2.b_2.a_2()
            .p(enabled)
            .a()
            .q()
            .r(requestTag)
            .s()
            .t(responseTag)
            .b()
    }
}
