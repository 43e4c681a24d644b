package com.lanlazo.renbedex.core

import kotlinx.serialization.KSerializer

/** Lets Kotlin model classes hold an [Mrz]: Mrz's own polymorphic serializer, under a class name. */
internal object MrzSerializer : KSerializer<Mrz> by Mrz.Companion.serializer()
