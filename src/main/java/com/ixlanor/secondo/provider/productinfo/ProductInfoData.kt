package com.ixlanor.secondo.provider.productinfo

import com.ixlanor.commoncloud.data.lambda.ProductInfoResponse

/**
 * The product information of a watch model (its pictures, hands and colours) as the cloud gives it; with every field
 * null before any has been fetched.
 */
typealias ProductInfoData = ProductInfoResponse
