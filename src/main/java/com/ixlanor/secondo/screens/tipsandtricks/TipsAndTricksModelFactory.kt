/*
 * Turns a tip name into a fully configured tips-and-tricks model, or null when the name is not
 * recognised. Each branch fills in string resource ids, an analytics tag, an order id and the
 * Lottie animation handed in by the caller. Most names produce a plain TipsAndTricksModel.
 * "LostWatch" produces an anonymous subclass that decides its own visibility. "MutePhone",
 * "MusicNext" and "MusicVolume" produce a TipsAndTricksTextAnimationModel with two
 * short-description ids in place of one. The object keeps no state, so calls can come in any order
 * and each call builds a new model instance.
 */
package com.ixlanor.secondo.screens.tipsandtricks

import android.content.Context
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart
import com.ixlanor.secondo.provider.lottie.LottieFile
import com.ixlanor.secondo.screens.settings.FaqLinks

/**
 * Stateless factory with no fields. Every model it returns is constructed fresh inside create,
 * including a new anonymous LostWatch instance per call, so callers never share a model through
 * this object.
 */
object TipsAndTricksModelFactory {

    /**
     * Matches the name with exact, case-sensitive string equality. For example, "ForgetWatch"
     * yields a model with orderId 100, while "forgetwatch" or an empty string falls through to
     * else and returns null, so callers must handle null. The same lottieFile reference is passed
     * unchanged into whichever model is built; no branch picks or alters an animation itself.
     */
    fun create(tipsAndTricksName: String, context: Context, lottieFile: LottieFile): TipsAndTricksModel? {
        // The first block gives distinct order ids from 100 to 800 in steps of 100. If a caller
        // sorts ascending by orderId, ForgetWatch (100) comes first, then MusicNext (200),
        // MutePhone (300), MusicVolume (400), Link (500), LostWatch (600), FindPhone (700) and
        // RejectCall (800). Every Pascal entry uses orderId 0, so their relative order depends on
        // whatever ordering the caller keeps. Several Pascal entries reuse another entry's strings
        // and analytics tag. LostWatchPascal mirrors LostWatch, NewPhonePascal mirrors ForgetWatch
        // and FAQPascal mirrors Link. LostWatchPascal is a plain model, though, so it carries no
        // enabled-check override.
        return when (tipsAndTricksName) {
            "ForgetWatch" ->
                TipsAndTricksModel(
                    id = tipsAndTricksName,
                    orderId = 100,
                    analyticsTag = AnalyticsPart.TipsAndTricks.NewPhone,
                    nameStringID = R.string.tips_and_tricks_forget_watch_title,
                    descriptionLongStringID = R.string.tips_and_tricks_forget_watch_description_long,
                    descriptionShortStringID = TipsAndTricksModel.Description.Resource(R.string.tips_and_tricks_forget_watch_description_short),
                    linkKey = null,
                    lottieFile = lottieFile,
                )
            "LostWatch" ->
                object : TipsAndTricksModel(
                    id = tipsAndTricksName,
                    orderId = 600,
                    analyticsTag = AnalyticsPart.TipsAndTricks.LostWatch,
                    nameStringID = R.string.tips_and_tricks_lost_watch_title,
                    descriptionLongStringID = R.string.tips_and_tricks_lost_watch_description_long,
                    descriptionShortStringID = TipsAndTricksModel.Description.Resource(R.string.tips_and_tricks_lost_watch_description_short),
                    linkKey = null,
                    lottieFile = lottieFile,
                ) {

                    // Only shown when the lost watch feature is enabled
                    override fun isCompatibleToBeShown(): Boolean {
                        // The provider is queried each time this method runs, not when the model
                        // is created. A model built while the feature was off therefore reports
                        // true once the provider's isEnabled returns true, and the reverse also
                        // holds. Every other branch uses the base class's isCompatibleToBeShown,
                        // including LostWatchPascal, which shares this entry's strings.
                        return ProviderFactory.getLostWatchProvider().isEnabled()
                    }
                }

            "MutePhone" ->
                TipsAndTricksTextAnimationModel(
                    id = tipsAndTricksName,
                    orderId = 300,
                    analyticsTag = AnalyticsPart.TipsAndTricks.MutePhone,
                    nameStringID = R.string.unmute_phone,
                    descriptionLongStringID = R.string.tips_and_tricks_mute_phone_description_long,
                    descriptionShortStringID = null,
                    lottieFile = lottieFile,
                    scale = 0.5f,
                    descriptionShortStringID1 = R.string.tips_and_tricks_mute_phone_description_short_1,
                    descriptionShortStringID2 = R.string.tips_and_tricks_mute_phone_description_short_2,
                )
            "MusicNext" ->
                TipsAndTricksTextAnimationModel(
                    id = tipsAndTricksName,
                    orderId = 200,
                    analyticsTag = AnalyticsPart.TipsAndTricks.SkipMusic,
                    nameStringID = R.string.beyond_play_and_pause,
                    descriptionLongStringID = R.string.tips_and_tricks_music_next_description_long,
                    descriptionShortStringID = null,
                    lottieFile = lottieFile,
                    scale = 0.5f,
                    descriptionShortStringID1 = R.string.tips_and_tricks_music_next_description_short_1,
                    descriptionShortStringID2 = R.string.tips_and_tricks_music_next_description_short_2,
                )
            "MusicVolume" ->
                TipsAndTricksTextAnimationModel(
                    id = tipsAndTricksName,
                    orderId = 400,
                    analyticsTag = AnalyticsPart.TipsAndTricks.VolumeControl,
                    nameStringID = R.string.volume_control,
                    descriptionLongStringID = R.string.tips_and_tricks_music_volume_description_long,
                    descriptionShortStringID = null,
                    lottieFile = lottieFile,
                    scale = 0.5f,
                    descriptionShortStringID1 = R.string.tips_and_tricks_music_volume_description_short_1,
                    descriptionShortStringID2 = R.string.tips_and_tricks_music_volume_description_short_2,
                )
            "RejectCall" ->
                TipsAndTricksModel(
                    id = tipsAndTricksName,
                    orderId = 800,
                    analyticsTag = AnalyticsPart.TipsAndTricks.RejectCall,
                    nameStringID = R.string.reject_call,
                    descriptionLongStringID = R.string.reject_call_description,
                    descriptionShortStringID = TipsAndTricksModel.Description.Resource(R.string.tips_and_tricks_reject_call_description_short),
                    linkKey = null,
                    lottieFile = lottieFile,
                )
            "FindPhone" ->
                TipsAndTricksModel(
                    id = tipsAndTricksName,
                    orderId = 700,
                    analyticsTag = AnalyticsPart.TipsAndTricks.FindPhone,
                    nameStringID = R.string.find_phone,
                    descriptionLongStringID = R.string.tips_and_tricks_find_phone_description_long,
                    descriptionShortStringID = TipsAndTricksModel.Description.Resource(R.string.tips_and_tricks_find_phone_description_short),
                    linkKey = null,
                    lottieFile = lottieFile,
                )
            "Link" ->
                TipsAndTricksModel(
                    id = tipsAndTricksName,
                    orderId = 500,
                    analyticsTag = AnalyticsPart.TipsAndTricks.Faq,
                    nameStringID = R.string.tips_and_tricks_brand_faq,
                    descriptionLongStringID = R.string.tips_and_tricks_brand_faq_long,
                    descriptionShortStringID = TipsAndTricksModel.Description.Text(FaqLinks.url),
                    linkKey = FaqLinks.url,
                    lottieFile = lottieFile,
                )

            // Pascal
            "WearWatchPascal" ->
                TipsAndTricksModel(
                    id = tipsAndTricksName,
                    orderId = 0,
                    analyticsTag = AnalyticsPart.TipsAndTricks.WearingTheWatch,
                    nameStringID = R.string.tips_and_tricks_pascal_wearing_the_watch_title,
                    descriptionLongStringID = R.string.tips_and_tricks_pascal_wearing_the_watch_body,
                    descriptionShortStringID = null,
                    linkKey = null,
                    lottieFile = lottieFile,
                )
            "NotificationsPascal" ->
                TipsAndTricksModel(
                    id = tipsAndTricksName,
                    orderId = 0,
                    analyticsTag = AnalyticsPart.TipsAndTricks.FilterNotifications,
                    nameStringID = R.string.tips_and_tricks_pascal_filter_notifications_title,
                    descriptionLongStringID = R.string.tips_and_tricks_pascal_filter_notifications_body,
                    descriptionShortStringID = null,
                    linkKey = null,
                    lottieFile = lottieFile,
                )
            "LostWatchPascal" ->
                TipsAndTricksModel(
                    id = tipsAndTricksName,
                    orderId = 0,
                    analyticsTag = AnalyticsPart.TipsAndTricks.LostWatch,
                    nameStringID = R.string.tips_and_tricks_lost_watch_title,
                    descriptionLongStringID = R.string.tips_and_tricks_lost_watch_description_long,
                    descriptionShortStringID = TipsAndTricksModel.Description.Resource(R.string.tips_and_tricks_lost_watch_description_short),
                    linkKey = null,
                    lottieFile = lottieFile,
                )
            "ShortcutPascal" ->
                TipsAndTricksModel(
                    id = tipsAndTricksName,
                    orderId = 0,
                    analyticsTag = AnalyticsPart.TipsAndTricks.AccessTheActions,
                    nameStringID = R.string.tips_and_tricks_pascal_access_the_actions_title,
                    descriptionLongStringID = R.string.tips_and_tricks_pascal_access_the_actions_body,
                    descriptionShortStringID = null,
                    linkKey = null,
                    lottieFile = lottieFile,
                )
            "FAQPascal" ->
                TipsAndTricksModel(
                    id = tipsAndTricksName,
                    orderId = 0,
                    analyticsTag = AnalyticsPart.TipsAndTricks.Faq,
                    nameStringID = R.string.tips_and_tricks_brand_faq,
                    descriptionLongStringID = R.string.tips_and_tricks_brand_faq_long,
                    descriptionShortStringID = TipsAndTricksModel.Description.Text(FaqLinks.url),
                    linkKey = FaqLinks.url,
                    lottieFile = lottieFile,
                )
            "NewPhonePascal" ->
                TipsAndTricksModel(
                    id = tipsAndTricksName,
                    orderId = 0,
                    analyticsTag = AnalyticsPart.TipsAndTricks.NewPhone,
                    nameStringID = R.string.tips_and_tricks_forget_watch_title,
                    descriptionLongStringID = R.string.tips_and_tricks_forget_watch_description_long,
                    descriptionShortStringID = TipsAndTricksModel.Description.Resource(R.string.tips_and_tricks_forget_watch_description_short),
                    linkKey = null,
                    lottieFile = lottieFile,
                )
            else -> null
        }
    }
}
