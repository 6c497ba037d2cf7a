package com.ixlanor.secondo.provider.analytics.page

import kotlinx.serialization.Serializable

/**
 * Sealed base class for the analytics page types. It is serialized polymorphically over its
 * nested page objects, each identified by its fully qualified name, not by value, so renaming or
 * moving one changes the output even when value stays the same.
 *
 * Each object passes its kebab-case string up as value, so renaming an object in code leaves value
 * unchanged.
 */
@Serializable
sealed class AnalyticsPart(val value: String) {

    /**
     * v is only forwarded to value; both hold the same string.
     */
    @Serializable
    sealed class Alternatives(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object SignUp : Alternatives("sign-up")

        @Serializable
        data object SignIn : Alternatives("sign-in")

        @Serializable
        data object ConfirmAccount : Alternatives("confirm-account")
    }

    // calibration flow
    @Serializable
    sealed class Calibration(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object Hour : Calibration("hour")

        @Serializable
        data object LeftSubdialHour : Calibration("left-subdial-hour")

        @Serializable
        data object CenterSubdialHour : Calibration("center-subdial-hour")

        @Serializable
        data object CenterSubdialMinute : Calibration("center-subdial-minute")

        @Serializable
        data object Minute : Calibration("minute")

        @Serializable
        data object Second : Calibration("second")

        @Serializable
        data object RightSubdialHour : Calibration("right-subdial-hour")
    }

    @Serializable
    sealed class Compose(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object Support : Compose("support")

        @Serializable
        data object DfuFailed : Compose("dfu-failed")

        @Serializable
        data object LabsFeedback : Compose("labs-feedback")
    }

    @Serializable
    sealed class CallsTexts(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object Calls : CallsTexts("calls")

        @Serializable
        data object Texts : CallsTexts("texts")
    }

    // App features; each one is serialized as an object under its own class name
    /**
     * Values are lowercase and hyphen-separated; nothing here rejects duplicates.
     */
    @Serializable
    public sealed class Feature(val v: String) : AnalyticsPart(v) {

        @Serializable
        public data object DailyGoals : Feature("daily-goals")

        @Serializable
        public data object Alarm : Feature("alarm")

        @Serializable
        public data object Camera : Feature("camera")

        @Serializable
        public data object Counter : Feature("counter")

        @Serializable
        data object DailyHundred : Feature("daily-hundred")

        @Serializable
        data object Date : Feature("date")

        @Serializable
        data object DayOfTheWeek : Feature("day-of-the-week")

        @Serializable
        data object Dice : Feature("dice")

        @Serializable
        data object FindPhone : Feature("find-phone")

        @Serializable
        data object HabitTracker : Feature("habit-tracker")

        @Serializable
        data object HeartRate : Feature("heart-rate")

        @Serializable
        data object Ifttt : Feature("ifttt")

        @Serializable
        data object Music : Feature("music")

        @Serializable
        data object MutePhone : Feature("mute-phone")

        @Serializable
        data object OutOfRange : Feature("out-of-range")

        @Serializable
        data object PhoneBattery : Feature("phone-battery")

        @Serializable
        data object RememberThisSpot : Feature("remember-this-spot")

        @Serializable
        data object Workout : Feature("workout")

        @Serializable
        data object Timer : Feature("timer")

        @Serializable
        data object Stopwatch : Feature("stopwatch")

        @Serializable
        data object Steps : Feature("steps")

        @Serializable
        data object SecondTime : Feature("second-time")

        @Serializable
        data object UvIndex : Feature("uv-index")

        @Serializable
        data object SunriseSunset : Feature("sunrise-sunset")

        @Serializable
        data object StopTime : Feature("stop-time")

        @Serializable
        data object Webhook : Feature("webhook")

        @Serializable
        data object Weather : Feature("weather")

        @Serializable
        data object WatchBattery : Feature("watch-battery")

        @Serializable
        data object WillItRain : Feature("will-it-rain")

        @Serializable
        data object WalkMeHome : Feature("walk-me-home")
    }

    /**
     * Each subclass passes its string up as value.
     */
    @Serializable
    sealed class HeartRate(val v: String) : AnalyticsPart(v) {
        @Serializable data object AverageHrGraph: HeartRate("average-hr-graph")
        @Serializable data object GapsAndDottedGraphs: HeartRate("gaps-and-dotted-graphs")
        @Serializable data object DetailedInfo: HeartRate("detailed-info")
    }

    @Serializable
    sealed class NewPasswordResetPasswordChangePassword(val v: String) : AnalyticsPart(v) {
        @Serializable data object NewPassword: NewPasswordResetPasswordChangePassword("new-password")
        @Serializable data object ResetPassword: NewPasswordResetPasswordChangePassword("reset-password")
        @Serializable data object ChangePassword: NewPasswordResetPasswordChangePassword("change-password")
    }

    /**
     * value strings are the page identifiers; keep them unique across all parts.
     */
    @Serializable
    sealed class Notifications(val v: String) : AnalyticsPart(v) {
        @Serializable data object AllCalls : Notifications("all-calls")
        @Serializable data object AllTexts : Notifications("all-texts")
        @Serializable data object ImportantApp : Notifications("important-app")
        @Serializable data object AddImportantApp : Notifications("add-important-app")
        @Serializable data object AddPerson : Notifications("add-person")
        @Serializable data object Calendar : Notifications("calendar")
        @Serializable data object GetMoving : Notifications("get-moving")
        @Serializable data object Ifttt : Notifications("ifttt")

        @Serializable
        data object MagicWord : Notifications("magic-word")

        @Serializable
        data object OutOfRange : Notifications("out-of-range")

        @Serializable
        data object Person : Notifications("person")

        @Serializable
        data object SilentAlarm : Notifications("silent-alarm")

        @Serializable
        data object StepGoal : Notifications("step-goal")
    }

    // Tips-and-tricks pages, each identified by its analytics value
    @Serializable
    sealed class TipsAndTricks(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object AccessTheActions : TipsAndTricks("access-the-actions")

        @Serializable
        data object Faq : TipsAndTricks("faq")

        @Serializable
        data object FilterNotifications : TipsAndTricks("filter-notifications")

        @Serializable data object WearingTheWatch : TipsAndTricks("wearing-the-watch")
        @Serializable data object FindPhone : TipsAndTricks("find-phone")
        @Serializable data object LostWatch : TipsAndTricks("lost-watch")
        @Serializable data object RejectCall : TipsAndTricks("reject-call")
        @Serializable data object SkipMusic : TipsAndTricks("skip-music")
        @Serializable data object NewPhone : TipsAndTricks("new-phone")
        @Serializable data object MutePhone : TipsAndTricks("mute-phone")
        @Serializable data object VolumeControl : TipsAndTricks("volume-control")
    }

    @Serializable
    sealed class ZoneList(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object Time : ZoneList("time")
        @Serializable
        data object HomeTime : ZoneList("home-time")
    }

    @Serializable
    sealed class WatchTutorial(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object Intro : WatchTutorial("intro")
        @Serializable
        data object Navigation : WatchTutorial("navigation")
        @Serializable
        data object Select : WatchTutorial("select")
        @Serializable
        data object Back : WatchTutorial("back")
    }

    // The variant of the e-mail account page: "{create,sign-in}-email-account"
    @Serializable
    sealed class EmailAccount(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object Create : EmailAccount("create")

        @Serializable
        data object SignIn : EmailAccount("sign-in")
    }

    // Health data shown by the detail and history pages: "health-%s-detail", "history-%s-%s"
    @Serializable
    sealed class HealthType(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object Workout : HealthType("workout")

        @Serializable
        data object Calories : HealthType("calories")

        @Serializable
        data object Steps : HealthType("steps")

        @Serializable
        data object DailyGoal : HealthType("daily-goal")

        @Serializable
        data object FitnessIndex : HealthType("fitness-index")

        @Serializable
        data object HeartRate : HealthType("heart-rate")

        @Serializable
        data object Sleep : HealthType("sleep")
    }

    // The period a history page shows: the last part of "history-%s-%s"
    @Serializable
    sealed class Duration(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object Day : Duration("day")

        @Serializable
        data object Year : Duration("year")
    }
}
