/*
 * Mutable holder for one phone verification result, where every property is a non-null var.
 */
package com.talvatix.android.sdk.data.dto

import java.util.UUID

data class PhoneVerificationDto(
    var created: String,
    var modified: String,
    var id: UUID,
    var phone_number_verified: Boolean,
    var connection_count: Int,
    var bundle_version: Int,
    var passcode_type: String
)
