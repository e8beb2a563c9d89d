package app.theme

/** The animated overlay a theme draws over the app (SeasonalEffectOverlay). */
enum class AppThemeEffect { None, Snow, Petals, Leaves, Sparkles, SunMotes }
