package com.lanlazo.renbedex.core

import kotlinx.serialization.Serializable

/** The corner points ([x, y] each) of every extracted character. */
@Serializable
class ExtractedDataCorners(val charCorners: Array<Array<IntArray>>)
