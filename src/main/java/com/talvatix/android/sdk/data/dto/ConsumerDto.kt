/*
 * Immutable pair of key and secret strings, both non-null.
 */
package com.talvatix.android.sdk.data.dto

data class ConsumerDto(
    val key: String,
    val secret: String
)
