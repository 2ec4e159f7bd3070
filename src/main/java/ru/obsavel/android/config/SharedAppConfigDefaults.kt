/*
 * endpoints and links are built once from the server base, while endpointsFor builds the endpoint
 * set for any other base.
 */
package ru.obsavel.android.config

/**
 * Defaults shared by the app's flavours. The tree holds no address of the app's servers, so every
 * endpoint hangs off one server base that the "obsavel.server" system property sets (runs and tests
 * point it at a server on this machine); the stage variants sit under "/stage".
 */
object SharedAppConfigDefaults {
    const val SERVER_PROPERTY = "obsavel.server"
    private const val DEFAULT_SERVER = "http://localhost:8080"

    /**
     * The base is read anew on each access with trailing slashes removed, so a base ending in "//"
     * still gives single-slash paths.
     */
    private val server: String
        get() = (System.getProperty(SERVER_PROPERTY) ?: DEFAULT_SERVER).trimEnd('/')

    /**
     * Captured once when the object initialises, so the system property must be set before the
     * object is first used. Later changes to it reach only endpointsFor.
     */
    @JvmField
    val endpoints: EndpointConfig = endpointsFor(server)

    /**
     * Uses server exactly as passed, with no slash trimming.
     */
    @JvmStatic
    fun endpointsFor(server: String): EndpointConfig = EndpointConfig(
        channelOneBaseUrl = "$server/channelone",
        channelOneStageBaseUrl = "$server/stage/channelone",
        channelOneAuthBaseUrl = "$server/auth",
        channelOneAuthStageBaseUrl = "$server/stage/auth",
        channelOneAuthJwtBaseUrl = "$server/auth/jwt",
        channelOneAuthJwtStageBaseUrl = "$server/stage/auth/jwt",
        kinoBaseUrl = "$server/kino",
        kinoStageBaseUrl = "$server/stage/kino",
        kinoPaymentBaseUrl = "$server/kino/payment",
        streamBaseUrl = "$server/stream",
    )

    /**
     * Captured once, the same way as endpoints. domainUrl is the bare base, and shareLinkTemplate
     * keeps a %s to be filled in.
     */
    @JvmField
    val links: LinkConfig = LinkConfig(
        domainUrl = server,
        helpUrl = "$server/help",
        rulesUrl = "$server/rules",
        privacyUrl = "$server/privacy",
        vkUrl = "$server/vk",
        okUrl = "$server/ok",
        telegramUrl = "$server/telegram",
        shareLinkTemplate = "$server/share/%s",
    )

    @JvmField
    val support: SupportConfig = SupportConfig(
        email = "support@localhost",
        mailSubject = "Android TV",
    )
}
