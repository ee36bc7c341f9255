/*
 * Email verification record; created and modified stay raw strings, not parsed dates.
 */
package com.talvatix.android.sdk.data.dto

import java.util.UUID

data class EmailVerificationDto(
    val created: String,
    val modified: String,
    val id: UUID,
    val email_verified: Boolean,
    val connection_count: Int,
    val bundle_version: Int,
    val passcode_type: String
)
