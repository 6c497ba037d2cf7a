/*
 * Maps a screen's class name to the page name reported to analytics. The single function, getName,
 * looks the name up in a fixed table and passes a name template and AnalyticsPart values to build.
 * Some entries supply those parts themselves. Others take them from the caller's parts through
 * require, which is given the part classes that entry expects. Names that are not in the table
 * give null, and so does any entry whose building throws IllegalArgumentException, so callers must
 * handle a missing name.
 */
package com.ixlanor.secondo.provider.analytics.page

import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart.CallsTexts
import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart.EmailAccount
import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart.Feature
import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart.HealthType.Calories
import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart.HealthType.DailyGoal
import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart.HealthType.FitnessIndex
import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart.HealthType.HeartRate
import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart.HealthType.Sleep
import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart.HealthType.Steps
import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart.HealthType.Workout
import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart.Notifications

/**
 * The caller's parts are only read by entries that call require, such as CalibrationFragment,
 * TimePickerFragment, TipsAndTricksPascalFragment and most history screens. Every other entry
 * ignores them. Several class names lead to identical build arguments: WatchDfuUpdateFragment and
 * WatchFotaUpdateFragment both give "update-watch", and CreateAccountFragment and
 * OnboardingCreateAccountFragment both pass EmailAccount.Create to the same template. A change to
 * one such entry may therefore need the same change in its twins. The suppression silences a
 * long-method check that this flat table trips.
 */
@Suppress("LongMethod")
fun getName(name: String, vararg parts: AnalyticsPart): String? = try {
    // Templates with alternatives in braces are paired with a part that picks between them, so
    // "{calls,texts}" gets CallsTexts.Calls for CallsFragment and CallsTexts.Texts for
    // TextsFragment. The history rows differ in how many parts come from the caller.
    // WorkoutHistory fixes both Workout and Duration.Year. WorkoutHeartRateHistoryFragment takes
    // both a HealthType and a Duration from parts. The other history screens fix the HealthType
    // and spread only a required Duration after it, which keeps the type first and the duration
    // second, in the order of the two %s placeholders.
    when (name) {
        "AlarmFragment" -> build("%s", Notifications.SilentAlarm)
        "AlarmNewFragment" -> build("%s", Feature.Alarm)
        "AllCallsFragment" -> build("%s", Notifications.AllCalls)
        "AllMessagesFragment" -> build("%s", Notifications.AllTexts)
        "AppsNotificationsFragment" -> build("notifications-app-list")
        "BackgroundLocationPermissionFragment" -> build("location-permissions-always")
        "CalendarFragment" -> build("%s", Notifications.Calendar)
        "CalibrationFragment" -> build("calibration-%s", *require(parts, AnalyticsPart.Calibration::class))
        "CallsFragment" -> build("{calls,texts}", CallsTexts.Calls)
        "CallsTextFragment" -> build("notification-calls-and-sms")
        "ContactFragment" -> build("%s", Notifications.Person)
        "CounterFragment" -> build("%s", Feature.Counter)
        "CreateAccountFragment" -> build("{create,sign-in}-email-account", EmailAccount.Create)
        "CustomerSupportTicketFragment" -> build("contact-support")
        "DateFragment" -> build("%s", Feature.Date)
        "DayOfWeekFragment" -> build("%s", Feature.DayOfTheWeek)
        "DebugSettingsFragment" -> build("debug")
        "DiceFragment" -> build("%s", Feature.Dice)
        "DistressFragment" -> build("%s", Feature.WalkMeHome)
        "EmailLoginFragment" -> build("{create,sign-in}-email-account", EmailAccount.SignIn)
        "FindPhoneFragment" -> build("%s", Feature.FindPhone)
        "FindPhonePickerFragment" -> build("sound-picker")
        "GetMovingFragment" -> build("%s", Notifications.GetMoving)
        "HabitTrackerFragment" -> build("%s", Feature.HabitTracker)
        "IftttFragment" -> build("%s", Feature.Ifttt)
        "ImportantAppFragment" -> build("%s", Notifications.ImportantApp)
        "ImportantAppsPagerFragment" -> build("%s", Notifications.AddImportantApp)
        "ImportantContactFragment" -> build("important-contacts")
        "IntroLoginFragment" -> build("account-setup")
        "LabsFragment" -> build("labs")
        "LocationPermissionFragment" -> build("location-permissions-while-in-use")
        "LostWatchFragment" -> build("lost-watch")
        "MagicWordFragment" -> build("%s", Notifications.MagicWord)
        "MusicFragment" -> build("%s", Feature.Music)
        "MutePhoneFragment" -> build("%s", Feature.MutePhone)
        "NotificationFragment" -> build("filter-notifications")
        "OnboardingCalibrationInitiationFragment" -> build("calibration-intro")
        "OnboardingCreateAccountFragment" -> build("{create,sign-in}-email-account", EmailAccount.Create)
        "OnboardingDisplayWatchTutorial" -> build("watch-tutorial-{intro,navigation,select,back}", *require(parts, AnalyticsPart.WatchTutorial::class))
        "OnboardingLoginFragment" -> build("account-setup")
        "OnboardingLoginWithEmailFragment" -> build("{create,sign-in}-email-account", EmailAccount.SignIn)
        "OnboardingProfile" -> build("profile")
        "OnboardingSmarTimeFragment" -> build("smartime-redirect")
        "OnboardingTermsOfUseFragment" -> build("terms-and-conditions")
        "OnboardingWatchFragment" -> build("bluetooth-onboarding")
        "OnboardingWearWatchFragment" -> build("wear-watch-guide")
        "OpenSourceLicenses" -> build("open-source-licenses")
        "OutOfRangeFragment" -> build("%s", Notifications.OutOfRange)
        "PhoneBatteryFragment" -> build("%s", Feature.PhoneBattery)
        "ProfileFragment" -> build("profile")
        "DashboardFragment" -> build("menu")
        "ProfileSettingsFragment" -> build("account-settings")
        "PushersFragment" -> build("pushers")
        "QuietHoursFragment" -> build("quiet-hours")
        "ReauthenticateFragment" -> build("reauthenticate-account")
        "RememberThisSpotFragment" -> build("%s", Feature.RememberThisSpot)
        "SavedSpotsFragment" -> build("saved-spots")
        "SendSmsPermissionFragment" -> build("send-sms-permission")
        "SessionFragment" -> build("lap-list")
        "SettingsDebuggingFragment" -> build("send-logs")
        "SettingsFragment" -> build("settings")
        "StepGoalFragment" -> build("%s", Notifications.StepGoal)
        "StepsFragment" -> build("%s", Feature.DailyHundred)
        "StopTimeFragment" -> build("%s", Feature.StopTime)
        "StopwatchFragment" -> build("%s", Feature.Stopwatch)
        "SurveyFragment" -> build("user-message")
        "SystemNotificationPermissionFragment" -> build("push-notification-permissions")
        "TextQuickReplyFragment" -> build("text-quick-reply")
        "TextsFragment" -> build("{calls,texts}", CallsTexts.Texts)
        "TimeFragment" -> build("%s", Feature.SecondTime)
        "TimePickerFragment" -> build("{time,home-time}-zone-list", *require(parts, AnalyticsPart.ZoneList::class))
        "TimerFragment" -> build("%s", Feature.Timer)
        "TipsAndTricksPascalFragment" -> build("tips-and-tricks-%s", *require(parts, AnalyticsPart.TipsAndTricks::class))
        "WatchAppFragment" -> build("apps-list")
        "WatchBatteryFragment" -> build("%s", Feature.WatchBattery)
        "WatchDfuUpdateFragment" -> build("update-watch")
        "WatchFotaUpdateFragment" -> build("update-watch")
        "WatchSettingsFragment" -> build("watch-settings")
        "WatchUpdateCompletedFragment" -> build("update-watch-completed")
        "WeatherFragment" -> build("%s", Feature.Weather)
        "WebhookFragment" -> build("%s", Feature.Webhook)
        "WorkoutFragment" -> build("%s", Feature.Workout)
        "ActivityFragment" -> build("activity")
        "ActivitySetupFragment" -> build("activity-setup")
        "ActivityGoogleFitFragment" -> build("3rd-party-connection")
        "ActivityGoalFragment" -> build("set-goal")
        "HealthDashboardFragment" -> build("health")
        "HealthSettings" -> build("health-settings")

        // Health Details
        "WorkoutDetailsFragment" -> build("health-%s-detail", Workout)
        "WorkoutCaloriesDetailFragment" -> build("health-%s-detail", Calories)
        "WorkoutStepsFragment" -> build("health-%s-detail", Steps)
        "WorkoutDailyGoalDetailFragment" -> build("health-%s-detail", DailyGoal)
        "WorkoutVO2MaxDetailFragment" -> build("health-%s-detail", FitnessIndex)
        "WorkoutHeartRateDetailFragment" -> build("health-%s-detail", HeartRate)
        "WorkoutSleepDetailFragment" -> build("health-%s-detail", Sleep)

        // Health Histories
        "WorkoutHistory" -> build("history-%s-%s", Workout, AnalyticsPart.Duration.Year)

        "WorkoutHeartRateHistoryFragment" -> build("history-%s-%s", *require(parts, AnalyticsPart.HealthType::class, AnalyticsPart.Duration::class))

        "WorkoutStepsHistoryFragment" -> build("history-%s-%s", Steps, *require(parts, AnalyticsPart.Duration::class))
        "WorkoutSleepHistoryFragment" -> build("history-%s-%s", Sleep, *require(parts, AnalyticsPart.Duration::class))
        "WorkoutCaloriesHistoryFragment" -> build("history-%s-%s", Calories, *require(parts, AnalyticsPart.Duration::class))
        "WorkoutVO2MaxHistoryFragment" -> build("history-%s-%s", FitnessIndex, *require(parts, AnalyticsPart.Duration::class))
        "WorkoutDailyGoalHistoryFragment" -> build("history-%s-%s", DailyGoal, *require(parts, AnalyticsPart.Duration::class))

        "ComplicationsFragment" -> build("complications")

        else -> null
    }
} catch (e: IllegalArgumentException) {
    // No name when the page's parts can't be built
    null
}
