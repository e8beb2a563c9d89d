package app.compose

/**
 * A one-argument callback of the decompiled code, for files that import it under their own name
 * (a private typealias would clash with another file's of the same name in the same package).
 */
typealias AnyFunction1 = (Any?) -> Any?
