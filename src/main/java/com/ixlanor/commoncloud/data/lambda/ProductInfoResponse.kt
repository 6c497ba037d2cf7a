/*
 * Models a product description decoded from JSON with kotlinx.serialization, mapping snake_case
 * keys onto Kotlin properties through @SerialName, with hand images, app colours and display
 * colours as nested classes.
 */
package com.ixlanor.commoncloud.data.lambda

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProductInfoResponse(
    @SerialName("SKU")
    val sku: String? = null,
    @SerialName("core_unit")
    val coreUnit: String? = null,
    @SerialName("core_unit_display_name")
    val displayName: String? = null,
    val version: Int? = null,
    val description: String? = null,
    val strap: String? = null,
    @SerialName("sku_image")
    val skuImageUrl: String? = null,
    @SerialName("glow")
    val glowUrl: String? = null,
    @SerialName("thumbnail_image")
    val thumbnailImageUrl: String? = null,
    @SerialName("cobranding_asset")
    val cobrandingImageUrl: String? = null,
    val hands: Hands? = null,
    @SerialName("gradient_color")
    val gradientColor: String? = null,
    @SerialName("gradient_opacity")
    val gradientOpacity: Double? = null,
    @SerialName("shadow_opacity")
    val shadowOpacity: Double? = null,
    @SerialName("background_color")
    val backgroundColor: String? = null,
    @SerialName("asset_version")
    val assetVersion: String? = null,
    @SerialName("app_colors")
    val appColors: AppColors? = null,
    @SerialName("display_colors")
    val displayColors: DisplayColors? = null,
) {
    /**
     * Each hand URL is optional on its own, so a payload carrying only main_hr decodes with the
     * other three null.
     */
    @Serializable
    data class Hands(
        @SerialName("main_hr")
        val mainHourUrl: String? = null,
        @SerialName("main_min")
        val mainMinuteUrl: String? = null,
        @SerialName("sub_hr")
        val subHourUrl: String? = null,
        @SerialName("sub_min")
        val subMinuteUrl: String? = null,
    )

    @Serializable
    data class AppColors(
        val highlight: String? = null,
        val walk: String? = null,
        val stand: String? = null,
        val exercise: String? = null,
    )

    /**
     * These fields have no defaults, so a display_colors object missing any of them fails to
     * decode; leaving out display_colors entirely still gives null.
     */
    @Serializable
    data class DisplayColors(
        val background: String,
        val foreground: String,
        val highlight: String,
    )
}
