/*
 * Mutable pairing record; only created and modified may be null.
 */
package com.talvatix.android.sdk.data.dto

import java.util.UUID

data class PairingDto(
    var id: UUID,
    var pairing_phrase: String,
    var secret: String,
    var created: String?,
    var modified: String?
)
