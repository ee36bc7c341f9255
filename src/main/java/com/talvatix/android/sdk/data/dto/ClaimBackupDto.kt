/*
 * Holds a single original_authenticator_platform value, which may be null.
 */
package com.talvatix.android.sdk.data.dto

data class ClaimBackupDto(
    val original_authenticator_platform: String?
)
