package com.lanlazo.renbedex.core

import kotlinx.serialization.Serializable

/** A read barcode: its decoded text and its raw bytes. */
@Serializable
class Barcode(val text: String?, val rawBytes: ByteArray?)
