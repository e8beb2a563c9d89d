/*
 * Holds a language tag alongside its nativeName display text.
 */
package app.ui

data class AppLocale(val tag: String, val nativeName: String)
