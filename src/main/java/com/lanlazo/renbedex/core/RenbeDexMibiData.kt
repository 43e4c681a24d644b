package com.lanlazo.renbedex.core

import kotlinx.serialization.Serializable

/** A session's metadata as JSON text (see MibiData.collectMetadata). */
@Serializable
data class RenbeDexMibiData(val json: String)
