/*
 * Hosts the sign-in flow inside a navigation host and uses the toolbar as the action bar. It locks
 * phones to portrait, while tablets keep rotation and resize for the soft keyboard. It also routes
 * activity results to a SignInFragment shown under the current navigation destination: request
 * code 4 triggers the redirect whatever the result code, and request code 2 chooses between
 * credential sign-in, manual sign-in and the offline dialog.
 */
package com.elnenex.ittraining.tablet.signin

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import androidx.navigation.ui.NavigationUI
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.util.Utils
import com.google.android.gms.auth.api.credentials.Credential

class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // The toolbar must be the support action bar before setupActionBarWithNavController, which
        // then drives its title and Up button.
        setSupportActionBar(findViewById<Toolbar>(R.id.splash_toolbar))

        val navController = findNavController(R.id.splash_content)
        NavigationUI.setupActionBarWithNavController(this, navController)

        // Phones stay in portrait; tablets keep rotation and instead resize the window when the
        // soft keyboard opens.
        if (!Utils.isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        return findNavController(R.id.splash_content).navigateUp()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Searches only the children of the current navigation destination; if no SignInFragment
        // is there, splashFragment is null and every branch below does nothing.
        val splashFragment = supportFragmentManager.primaryNavigationFragment
            ?.childFragmentManager?.fragments?.firstOrNull { it is SignInFragment } as? SignInFragment
        when (requestCode) {
            4 -> {
                splashFragment?.redirectToTrainingActivity()
            }
            // Result of the Smart Lock credential request
            2 -> {
                // RESULT_OK carries the chosen credential, which may be null if the extra is
                // absent; any other result falls back to manual sign-in when online, or to the
                // no-connection dialog.
                if (resultCode == Activity.RESULT_OK) {
                    val credential: Credential? =
                        data?.getParcelableExtra("com.google.android.gms.credentials.Credential")
                    splashFragment?.handleSmartLockSignIn(credential)
                } else if (Utils.isConnected(this)) {
                    splashFragment?.handleManualSignIn()
                } else {
                    splashFragment?.showSignInDialogForNoConnection()
                }
            }
        }
    }
}
