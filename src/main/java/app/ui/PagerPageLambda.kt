package app.ui

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composer
import app.compose.call

/** The welcome pager's page content: the feature page at the page index. */
object PagerPageLambda : (PagerScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: PagerScope, page: Int, composer: Composer, changed: Int) =
        composer.call { featureContent(welcomePages[page]) }
}
