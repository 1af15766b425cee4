// Stand-in for Google Play services (Cast device), which cannot run here.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.api.CommonStatusCodes;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the current session and the listeners. {@link #startSession} is how a test (standing in
 * for the cast button's device list) connects a device.
 */
public class SessionManager {
    private final List<Registration> registrations = new ArrayList<>();
    private CastSession currentSession;
    private int sessionCount;

    SessionManager() {}

    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    public <T extends Session> void addSessionManagerListener(
            SessionManagerListener<T> listener, Class<T> sessionClass) {
        registrations.add(new Registration(listener, sessionClass));
    }

    public <T extends Session> void removeSessionManagerListener(
            SessionManagerListener<T> listener, Class<T> sessionClass) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration r = registrations.get(i);
            if (r.listener == listener && r.sessionClass == sessionClass) {
                registrations.remove(i);
            }
        }
    }

    /** Connects to the device, ending any current session first. */
    public CastSession startSession(CastDevice device) {
        endCurrentSession(true);
        CastSession session = new CastSession(device);
        String sessionId = "session-" + (++sessionCount);
        for (SessionManagerListener<Session> l : listenersFor(session)) {
            l.onSessionStarting(session);
        }
        session.setConnected(true);
        currentSession = session;
        for (SessionManagerListener<Session> l : listenersFor(session)) {
            l.onSessionStarted(session, sessionId);
        }
        return session;
    }

    /** Ends the current session, if any; the device stops playing either way. */
    public void endCurrentSession(boolean stopCasting) {
        CastSession session = currentSession;
        if (session == null) {
            return;
        }
        for (SessionManagerListener<Session> l : listenersFor(session)) {
            l.onSessionEnding(session);
        }
        currentSession = null;
        session.setConnected(false);
        for (SessionManagerListener<Session> l : listenersFor(session)) {
            l.onSessionEnded(session, CommonStatusCodes.SUCCESS);
        }
    }

    /** A copy, since listeners may add or remove themselves while being called. */
    @SuppressWarnings("unchecked")
    private List<SessionManagerListener<Session>> listenersFor(Session session) {
        List<SessionManagerListener<Session>> result = new ArrayList<>();
        for (Registration r : registrations) {
            if (r.sessionClass.isInstance(session)) {
                result.add((SessionManagerListener<Session>) r.listener);
            }
        }
        return result;
    }

    private static final class Registration {
        final SessionManagerListener<?> listener;
        final Class<?> sessionClass;

        Registration(SessionManagerListener<?> listener, Class<?> sessionClass) {
            this.listener = listener;
            this.sessionClass = sessionClass;
        }
    }
}
