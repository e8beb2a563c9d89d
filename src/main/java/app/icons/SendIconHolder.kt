package app.icons

import androidx.compose.ui.graphics.vector.ImageVector

/** Paper-plane icon of the news Telegram banner, built on first use by TelegramBannerContent. */
object SendIconHolder {
    var icon: ImageVector? = null
}
