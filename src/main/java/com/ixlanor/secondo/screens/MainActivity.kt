package com.ixlanor.secondo.screens

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.ButtonBorderless
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.CapsText
import com.ixlanor.info.debugMenuEnabled
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.analytics.page.AnalyticsPageTracker
import com.ixlanor.secondo.provider.analytics.page.NavigationDirection
import com.ixlanor.secondo.provider.status.NoInviteStatus
import com.ixlanor.secondo.provider.status.PowerOptimizationController
import com.ixlanor.secondo.provider.status.StatusProvider
import com.ixlanor.secondo.screens.activity.ActivityFragment
import com.ixlanor.secondo.screens.behaviourconfiguration.FeatureIssue
import com.ixlanor.secondo.screens.debugsettings.DebugStorage
import com.ixlanor.secondo.screens.debugsettings.DebugSettingsFragment
import com.ixlanor.secondo.screens.demo.showDisableDemoModeBottomDialog
import com.ixlanor.secondo.screens.details.DetailsFragment
import com.ixlanor.secondo.screens.details.Dismissible
import com.ixlanor.secondo.screens.eol.showEndOfLife
import com.ixlanor.secondo.screens.glanceables.GlanceableListFragment
import com.ixlanor.secondo.screens.settings.SettingsFragment
import com.ixlanor.secondo.screens.onboarding.Onboarding
import com.ixlanor.secondo.screens.reauthenticate.ReauthenticateFragment
import com.ixlanor.secondo.screens.status.BaseStatusFragment
import com.ixlanor.secondo.screens.status.distress.showWalkMeHomeBottomDialog
import com.ixlanor.secondo.screens.survey.SurveyFragment
import com.ixlanor.secondo.screens.whatsnew.showWhatsNew
import com.ixlanor.secondo.screens.workout.dashboard.HealthDashboardFragment
import com.ixlanor.secondo.utils.AmplifyReauthenticator
import com.ixlanor.secondo.utils.LaunchExternalUtils
import com.ixlanor.watch.Slot
import com.ixlanor.watch.WatchProvider
import com.ixlanor.watch.behaviour.wmh.WalkMeHomeFwApp
import com.ixlanor.watch.display.FirmwareApp
import com.ixlanor.watch.provider.demo.DemoMode
import com.ixlanor.watch.provider.usercommunication.UserMessageDialogModel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

/**
 * The launcher activity: the main screen (the app's name, the state of the connection to the current watch and,
 * when there is one, the survey, over the watch's apps and their features) with the card of the current status above
 * it, and the app's navigation, whose
 * screens it shows over the main screen and reports to analytics as they show. It also shows the dialogs of the
 * app's messages (end of life, an updated privacy policy, what's new).
 */
class MainActivity : FragmentActivity(), MainController, StatusProvider.StatusChangedListener {

    val watchProvider: WatchProvider
        get() = ProviderFactory.watch

    val statusProvider: StatusProvider
        get() = ProviderFactory.statusProvider

    private val pageTracker = AnalyticsPageTracker()
    private var backStackCount = 0
    private var privacyPolicyDialog: BottomDialog? = null

    /** True while the user has a survey waiting; [handleSurveyVisibility] shows or hides its entry. */
    var surveyShouldBeVisible = false
    private var surveyVisible by mutableStateOf(false)

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Onboarding: the app's first start goes through it, which opens the main screen again when done.
        if (!watchProvider.watchManager.onboardingFinishedStorage.isOnboardingFinished) {
            startActivity(Onboarding.startActivityIntent(this))
            finish()
            return
        }
        setContentView(R.layout.activity_main)
        savedInstanceState?.let { pageTracker.restoreState(it) }

        val watchProvider = watchProvider
        ActivityCompat.requireViewById<ComposeView>(this, R.id.main_content).setContent {
            // The app's Compose theme: the brand values that the app's ThemeProvider hands on.
            AndroidComposeTheme(ProviderFactory.themeProvider) {
                val stateFlow = remember { watchProvider.watchManager.currentWatchFlow.flatMapLatest { it.state } }
                val state by stateFlow.collectAsStateWithLifecycle(watchProvider.watch.state.value)
                val demoMode by watchProvider.watchManager.demoModeProvider.demoMode.collectAsStateWithLifecycle()
                val userCategory by watchProvider.userCategoryFlow.collectAsStateWithLifecycle()
                Column {
                    Text(stringResource(R.string.secondo_app_name))
                    Text(state.name)
                    // Settings: the app's settings list.
                    ButtonBorderless(text = stringResource(R.string.settings), onClick = { gotoNextFragment(SettingsFragment()) })
                    // In demo mode its label leads to the sheet that leaves it.
                    if (demoMode is DemoMode.Enabled) {
                        ButtonOutlined(onClick = { showDisableDemoModeBottomDialog() }) { CapsText(stringResource(R.string.demo_corner_label)) }
                    }
                    // Health: the health dashboard, or the activity of a watch without a display.
                    ButtonBorderless(text = stringResource(R.string.health), onClick = { gotoNextFragment(healthFragment()) })
                    if (surveyVisible) {
                        ButtonOutlined(onClick = { openSurvey() }) { CapsText(stringResource(R.string.user_message_type_survey)) }
                    }
                    // The debug menu, for a watch whose user the debug tools are open to.
                    if (debugMenuEnabled(userCategory)) {
                        ButtonOutlined(onClick = { gotoNextFragment(DebugSettingsFragment()) }) { CapsText("Debug") }
                    }
                }
            }
        }

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.main_screen, GlanceableListFragment()).commit()
        }

        backStackCount = supportFragmentManager.backStackEntryCount
        supportFragmentManager.addOnBackStackChangedListener { onBackStackChanged() }

        statusProvider.registerListener(this)
        onStatusChanged()
        if (savedInstanceState == null) {
            handleFeatureIssue(intent)
            handleStravaRedirect(intent)
        }

        val watchManager = watchProvider.watchManager
        lifecycleScope.launch { listenForDemoModeChanges(watchManager.demoModeProvider, this@MainActivity) }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { watchManager.getAppMessageProvider().dialogToShow.collect { handleAppMessageDialog(it) } }
                launch { watchManager.userMessageProvider.currentMessageFlow().collect { handleSurveyMessage(it) } }
                launch { watchManager.userMessageProvider.notificationFlow.collect { handleSurveyNotification(it) } }
            }
        }
    }

    /** The dashboard when the watch has a display or the debug option shows workouts; else the activity. */
    private fun healthFragment(): Fragment =
        if (!DebugStorage.getShowWorkoutSessions(this) && !watchProvider.watch.watchType.hasDisplay) {
            ActivityFragment.newInstance(false, null, false)
        } else {
            HealthDashboardFragment.newInstance()
        }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleFeatureIssue(intent)
        handleStravaRedirect(intent)
    }

    override fun onResume() {
        super.onResume()
        // The cloud is asked at most once a day whether the app has reached its end of life or has a new privacy
        // policy; a change shows its dialog.
        lifecycleScope.launch { watchProvider.watchManager.getAppMessageProvider().pollApi() }
        // Messages for the user, such as surveys, are fetched at most every four hours.
        watchProvider.watchManager.userMessageProvider.fetchMessages()
        // After a reminder that the session expired, the app opens on the log-in.
        AmplifyReauthenticator.showReauthenticationScreenIfNeeded { gotoNextFragment(ReauthenticateFragment()) }
        // Status cards: the phone's settings may have changed meanwhile; the battery optimisation card asks over this activity.
        statusProvider.powerOptimizationController = PowerOptimizationController(this)
        statusProvider.refresh()
        // The current watch's firmware apps check their state again: one may have been set up meanwhile.
        val watch = watchProvider.watch
        watchProvider.watchManager.behaviours.all.filterIsInstance<FirmwareApp>().filter { it.isSelectable(watch) }.forEach { it.onAppOpenCheck() }
    }

    override fun onPause() {
        statusProvider.powerOptimizationController = null
        super.onPause()
    }

    override fun onDestroy() {
        statusProvider.unregisterListener(this)
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        pageTracker.saveState(outState)
    }

    // Navigation

    override fun gotoNextFragment(fragment: Fragment, replaceCurrent: Boolean) {
        val fragmentManager = supportFragmentManager
        if (replaceCurrent && fragmentManager.backStackEntryCount > 0) fragmentManager.popBackStack()
        fragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack((fragment as? BaseFragment)?.name)
            .commit()
    }

    override fun goBack() {
        val top = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (top is Dismissible) {
            top.dismiss { supportFragmentManager.popBackStack() }
        } else {
            supportFragmentManager.popBackStack()
        }
    }

    override fun popUntilFragment(name: String) {
        supportFragmentManager.popBackStack(name, 0)
    }

    /** Analytics hears of the screen now on top, and whether navigation went forward or back to it. */
    private fun onBackStackChanged() {
        val count = supportFragmentManager.backStackEntryCount
        val direction = if (count < backStackCount) NavigationDirection.Backward else NavigationDirection.Forward
        backStackCount = count
        val shown = supportFragmentManager.findFragmentById(R.id.fragment_container) ?: return
        // A feature's details host reports the feature's own screen, which analytics names.
        val top = (shown as? DetailsFragment)?.childFragmentManager?.findFragmentById(R.id.details_content) ?: shown
        if (count > 0) pageTracker.track(direction, top, firstScreen = count == 1 && direction == NavigationDirection.Forward)
    }

    // Status cards

    /**
     * Shows the card of the current status, or none while there is none or statuses are muted. As the card of walk me
     * home asked for without a safety contact comes, its setup sheet opens walk me home's screen, as the main screen does.
     */
    override fun onStatusChanged() {
        val status = statusProvider.currentStatus
        val shown = supportFragmentManager.findFragmentById(R.id.status_card_container) as? BaseStatusFragment
        if (shown?.status == status && (shown != null || status == null)) return
        val transaction = supportFragmentManager.beginTransaction()
        if (status == null) {
            shown?.let { transaction.remove(it) }
        } else {
            transaction.replace(R.id.status_card_container, status.createFragment().also { it.status = status })
        }
        transaction.commitNowAllowingStateLoss()
        ActivityCompat.requireViewById<View>(this, R.id.status_card_container).visibility = if (status == null) View.GONE else View.VISIBLE
        if (status is NoInviteStatus) showWalkMeHomeBottomDialog { gotoNextFragment(DetailsFragment.newInstance(Slot.Display, WalkMeHomeFwApp.TYPE)) }
    }

    // App messages

    fun showEndOfLifeDialog(model: UserMessageDialogModel.EndOfLife) {
        ActivityCompat.requireViewById<ComposeView>(this, R.id.user_message_dialog).showEndOfLife(
            model,
            onNavigateToAppStore = { LaunchExternalUtils.navigateToOurAppStoreApp(this) },
            setStatusBarColor = ::setStatusBarColor,
        )
    }

    fun showWhatsNewDialog(model: UserMessageDialogModel.WhatsNew) {
        ActivityCompat.requireViewById<ComposeView>(this, R.id.user_message_dialog).showWhatsNew(model, ::setStatusBarColor)
    }

    fun showPrivacyPolicyUpdate(model: UserMessageDialogModel.PrivacyPolicyUpdate) {
        privacyPolicyDialog?.dismiss()
        val dialog = BottomDialog(this, hideCloseButton = true)
        val padding = (32 * resources.displayMetrics.density).toInt()
        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { setText(R.string.privacy_policy_update_title) })
            addView(TextView(context).apply { setText(R.string.privacy_policy_update_body) })
            addView(
                Button(context).apply {
                    setText(R.string.privacy_policy_update_button)
                    setOnClickListener(MainActivityExternalSyntheticLambda8(this@MainActivity, model))
                },
            )
        }
        dialog.setContent(content)
        dialog.setCancelable(false)
        dialog.show()
        privacyPolicyDialog = dialog
    }

    private fun setStatusBarColor(color: Color) {
        window.statusBarColor = color.toArgb()
    }

    // Survey

    fun handleSurveyVisibility() {
        surveyVisible = surveyShouldBeVisible
    }

    private fun openSurvey() {
        val root = ActivityCompat.requireViewById<View>(this, R.id.fragment_container)
        gotoNextFragment(SurveyFragment.newInstance(root.width / 2, root.height / 2, root.width, root.height))
    }

    // Feature issues

    /** Opened from the notification of a feature that cannot work: the user is taken to where it is fixed. */
    private fun handleFeatureIssue(intent: Intent) {
        val settings = when (FeatureIssueIntentHelper.getFeatureIssue(intent)) {
            FeatureIssue.LocationDisabled -> Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            FeatureIssue.MissingPermissions -> Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
            else -> return
        }
        startActivity(settings)
    }

    /** Strava's redirect from its authorize page: the code and scopes the user allowed (none when refused). */
    private fun handleStravaRedirect(intent: Intent) {
        val uri = intent.data?.takeIf { it.host == "strava" } ?: return
        val code = uri.getQueryParameter("code") ?: return
        KronabyApplication.scope.finishStravaAuthentication(ProviderFactory.stravaClient, code, uri.getQueryParameter("scope").orEmpty())
    }

    // Splash

    /** Covers the screen with the splash while the app is busy, such as while it switches to demo mode. */
    fun showSplashScreen(show: Boolean = true) {
        ActivityCompat.requireViewById<View>(this, R.id.splash_screen).visibility = if (show) View.VISIBLE else View.GONE
    }

    companion object {
        /** The user opens the updated privacy policy, which accepts it. */
        fun privacyPolicyUpdateClick(update: UserMessageDialogModel.PrivacyPolicyUpdate, activity: MainActivity, view: View) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(update.latestPolicy.url)))
            update.onAccept()
            activity.privacyPolicyDialog?.dismiss()
            activity.privacyPolicyDialog = null
        }
    }
}
