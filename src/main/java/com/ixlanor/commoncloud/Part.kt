package com.ixlanor.commoncloud

/**
 * One uploaded part of a multipart S3 upload: its number and the ETag S3 answered with.
 */
data class Part(
    val partNumber: Int,
    val eTag: String,
)
