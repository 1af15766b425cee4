// Stand-in for Google Play services (Cast device), which cannot run here.
package com.google.android.gms.cast.framework;

import android.content.Context;
import java.util.List;

/** Named in the manifest meta-data {@link CastContext#OPTIONS_PROVIDER_CLASS_NAME_KEY}. */
public interface OptionsProvider {
    CastOptions getCastOptions(Context context);

    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
