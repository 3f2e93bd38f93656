package app.home

import ab.AppStateRepository
import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.navigation.ActivityNavigator
import eu.sharry.swp.port7.R
import org.koin.android.ext.android.inject

/**
 * The new user's permissions step (navPermissions): asks for the permissions that the app's
 * features use (the door readers' Bluetooth and location, push notifications), hands each answer
 * to the app's permission state (AppStateRepository.permissionEvent), then goes on into the
 * tutorial.
 */
class PermissionsFragment : Fragment(R.layout.fragment_permissions) {

    private val appStateRepository: AppStateRepository by inject()
    private val activityNavigator: ActivityNavigator by inject()

    private val request = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { answers ->
        answers.forEach { (permission, granted) -> appStateRepository.permissionEvent.value = permission to granted }
        activityNavigator.openOnboarding()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.permissionsContinue).setOnClickListener { request.launch(PERMISSIONS) }
    }

    private companion object {
        val PERMISSIONS = arrayOf(
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS,
        )
    }
}
