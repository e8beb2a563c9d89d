package app.ui

/** The screen the app root shows: loading, the group picker, or Home (HomeStateProvider variant 1). */
enum class AppScreenState { Loading, Picker, Home }
