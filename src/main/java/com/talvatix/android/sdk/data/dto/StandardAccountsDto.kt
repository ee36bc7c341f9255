/*
 * Account status record where created, modified and id are nullable and talvatix_pairings stays a
 * raw Gson JsonElement.
 */
package com.talvatix.android.sdk.data.dto

import com.google.gson.JsonElement
import java.util.UUID

data class StandardAccountsDto(
    val created: String?,
    val modified: String?,
    val id: UUID?,
    val phone_number_verified: Boolean,
    val email_verified: Boolean,
    val talvatix_pairings: JsonElement
)
