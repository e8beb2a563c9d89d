package app.support

import java.net.URI

/**
 * Where the app's servers are. Each address the code names is used as written, unless [base] is
 * set (in code, or by the system property `untime.server`): then the same path and query go to that
 * server instead. Runs and tests point it at the stub server on this machine.
 */
object ServerConfig {
    @Volatile
    @JvmStatic
    var base: String? = System.getProperty("untime.server")

    @JvmStatic
    fun url(address: String): String {
        val server = base ?: return address
        val uri = URI(address)
        return server.trimEnd('/') + uri.rawPath + (uri.rawQuery?.let { "?$it" } ?: "")
    }
}
