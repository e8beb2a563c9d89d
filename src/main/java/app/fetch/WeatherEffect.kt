package app.fetch

/** The weather overlay of the day; stored under `weather_effect` by [name]. */
enum class WeatherEffect { None, Snow, Rain, Dry }
