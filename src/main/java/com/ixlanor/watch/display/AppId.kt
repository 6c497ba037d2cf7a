package com.ixlanor.watch.display

/**
 * An app on a display watch, by the [code] the watch and the phone know it by. The apps that moved into the watch's
 * firmware have a `Fw` entry beside the phone-drawn one they replace ([AppMigration]).
 */
public enum class AppId(public val code: Int) {
    Unknown(0),
    Dashboard(1),
    Stopwatch(2),
    Camera(3),
    FindPhone(4),
    Weather(5),
    RememberThisSpot(6),
    Ifttt(7),
    WalkMeHome(8),
    CameraFw(9),
    FindPhoneFw(10),
    WeatherFw(11),
    RememberThisSpotFw(12),
    IftttFw(13),
    WalkMeHomeFw(14),
    DailyGoals(15),
    HeartRate(16),
    ImagePreview(17),
    Workout(18),
    ;

    public companion object {
        /** The app of [code] as the watch reports it; [Unknown] for a code of no app. */
        public fun fromStatus(code: Int): AppId = entries.firstOrNull { it.code == code } ?: Unknown

        /** The apps the watch's app list offers, in the list's order. */
        public val glanceableApps: List<AppId> = listOf(
            WeatherFw, DailyGoals, HeartRate, FindPhoneFw, RememberThisSpotFw, IftttFw, WalkMeHomeFw, CameraFw, Workout,
        )

        /** The apps that can be pinned on the dashboard; the first ones are pinned on a new watch. */
        public val pinnableApps: List<AppId> = glanceableApps
    }
}
