/*
 * Exception with a message; the second constructor's Int kind isn't stored.
 */
package app.support

class SyncException : Exception {
    constructor(message: String) : super(message)
    constructor(message: String?, kind: Int) : super(message)
}
