/*
 * Extends the Cast SDK's mini controller so that its button_0 and button_2 slots seek ten seconds
 * back and forward through a bound VideoCastService. A session listener registered in onCreate
 * binds the service when a Cast session starts, or binds at once if a session is already
 * connected, and unbinds it when the session ends. onDestroy removes the listener and unbinds. The
 * isServiceBound flag keeps bind and unbind calls paired, and the service field is filled only
 * when the connection callback arrives, so seek clicks do nothing until then.
 */
package com.elnenex.ittraining.tablet.vlp.cast

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.util.Utils
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.widget.MiniControllerFragment
import timber.log.Timber

class CastMiniControllerFragment : MiniControllerFragment() {

    /**
     * One connection instance is reused, so the object passed to bindService is the same one later
     * given to unbindService.
     */
    private val castPlayerConnection = CastServiceConnection()
    private var castContext: CastContext? = null
    /**
     * Set true as soon as bindService is requested, not when the connection arrives, so a second
     * bind request for the same session is skipped.
     */
    private var isServiceBound = false
    /**
     * Null until onServiceConnected runs, and null again after onServiceDisconnected; both click
     * handlers call it through a safe call.
     */
    private var service: VideoCastService? = null
    private lateinit var tenBack: ImageView
    private lateinit var tenForward: ImageView
    private lateinit var castSessionManager: SessionManagerListener<CastSession>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("Cast mini onCreate")
        castSessionManager = CastSessionManager()
        // If castContext is null, no listener is registered and this fragment never binds the
        // service.
        castContext = Utils.getCastContext(requireContext())
        castContext?.run {
            Timber.d("Cast mini adding session manager")
            // Remove first so the listener is never registered twice
            sessionManager?.removeSessionManagerListener(
                castSessionManager,
                CastSession::class.java
            )
            sessionManager?.addSessionManagerListener(
                castSessionManager,
                CastSession::class.java
            )

            // A session that started before this listener was added gives it no onSessionStarted
            // callback, so an already connected session is bound here directly.
            val castSession = sessionManager?.currentCastSession
            if (castSession != null && castSession.isConnected)
                bindToService()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Timber.d("Cast mini onCreateView")
        // The parent builds the layout; if it returns null, tenBack and tenForward stay
        // uninitialized.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        if (view != null) {
            tenBack = view.findViewById(R.id.button_0)
            tenBack.run {
                setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_ten_back
                    )
                )
                isClickable = true
            }

            tenForward = view.findViewById(R.id.button_2)
            tenForward.run {
                isClickable = true
                setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_ten_forward
                    )
                )
                // The service is read at click time, so a click before the connection completes or
                // after a disconnect is a no-op.
                setOnClickListener {
                    Timber.d("Cast mini tenForward %s", service)
                    service?.seek10Forward()
                }
            }

            tenBack.setOnClickListener {
                Timber.d("Cast mini tenBack %s", service)
                service?.seek10Backward()
            }
        }
        return view
    }

    override fun onDestroy() {
        Timber.d("Cast mini onDestroy called removing session listener manager")
        // Mirrors the registration in onCreate, so the session manager no longer calls back into
        // this destroyed fragment.
        castContext?.run {
            sessionManager?.removeSessionManagerListener(
                castSessionManager,
                CastSession::class.java
            )
        }
        doUnbindService()
        super.onDestroy()
    }

    /**
     * Only the start and end events act; the other session states leave the binding as it is.
     */
    inner class CastSessionManager : SessionManagerListener<CastSession> {
        override fun onSessionEnded(castSession: CastSession, error: Int) {
            Timber.d("Cast mini onSessionEnded doUnbindService")
            // doUnbindService checks the flag, so this call and the later one in onDestroy unbind
            // at most once.
            doUnbindService()
        }

        override fun onSessionResumeFailed(castSession: CastSession, error: Int) {}

        override fun onSessionSuspended(castSession: CastSession, reason: Int) {}

        override fun onSessionEnding(castSession: CastSession) {}

        override fun onSessionResumed(castSession: CastSession, wasSuspended: Boolean) {}

        override fun onSessionStartFailed(castSession: CastSession, error: Int) {}

        override fun onSessionStarting(castSession: CastSession) {}

        override fun onSessionResuming(castSession: CastSession, s: String) {}

        override fun onSessionStarted(castSession: CastSession, s: String) {
            Timber.d("onSessionStarted %s", castSession)
            bindToService()
        }
    }

    internal fun bindToService() {
        // Example: onCreate binds for an already connected session, and then onSessionStarted
        // fires; the flag turns the second call into a no-op.
        if (!isServiceBound) {
            Timber.d("Cast mini calling bind to service %s", isServiceBound)
            val playerIntent = Intent(context, VideoCastService::class.java)
            // BIND_AUTO_CREATE creates the service if it is not already running; the bind goes
            // through the hosting activity.
            activity?.bindService(
                playerIntent,
                castPlayerConnection,
                Context.BIND_AUTO_CREATE
            )
            isServiceBound = true
        }
    }

    internal fun doUnbindService() {
        Timber.d("Cast mini session un bind called %s", isServiceBound)
        if (isServiceBound) {
            // Guarded by the flag because unbinding a connection that is not registered throws
            // IllegalArgumentException.
            activity?.unbindService(castPlayerConnection)
            isServiceBound = false
        }
    }

    inner class CastServiceConnection : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            Timber.d("Cast mini service disconnected %s", isServiceBound)
            // Only the reference is cleared; isServiceBound stays true, and the system may call
            // onServiceConnected again on this same connection.
            service = null
        }

        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // The cast requires the binder to be a VideoCastService.CastServiceBinder; its service
            // property gives this fragment the running instance.
            this@CastMiniControllerFragment.service = (service as VideoCastService.CastServiceBinder).service
            Timber.d("Cast mini bound to service %s", this@CastMiniControllerFragment.service)
        }

    }

}
