/*
 * Single-method interface whose implementations supply an ApiException from Google Play services
 * through getLayout.
 */
package app.provider;

import com.google.android.gms.common.api.ApiException;

public interface LayoutProvider {
    ApiException getLayout();
}
