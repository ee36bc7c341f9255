/*
 * Immutable registration record that pairs a single consumer with a list of consumers.
 */
package com.talvatix.android.sdk.data.dto

data class RegistrationDto(
    val consumer: ConsumerDto,
    val consumers: List<ConsumerDto>,
    val created: String,
    val id: String,
    val modified: String,
    val name: String
)
