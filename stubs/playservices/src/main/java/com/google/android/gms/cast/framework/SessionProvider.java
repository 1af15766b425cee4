// Stand-in for Google Play services (Cast device), which cannot run here.
package com.google.android.gms.cast.framework;

/** Only the default Cast session provider exists here; the app returns none of its own. */
public abstract class SessionProvider {}
