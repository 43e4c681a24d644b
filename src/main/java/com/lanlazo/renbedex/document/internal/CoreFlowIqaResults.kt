package com.lanlazo.renbedex.document.internal

import android.graphics.Point

/**
 * The raw values the native document analyzer measures on one frame. A value that could not be
 * computed is Int.MIN_VALUE.
 */
class CoreFlowIqaResults(
    val fourCorners: Array<Point>,
    val documentBoundingBox: Array<Point>,
    /** Two opposite corners of the glare's bounding box. */
    val glareBoundingBox: Array<Point>,
    val fourCornerConfidence: Int,
    val brightness: Int,
    val sharpness: Int,
    val skewAngle: Int,
    val rotationAngle: Int,
    val horizontalFill: Int,
    val padding: Int,
    val noGlareConfidence: Int,
    val solidBackgroundConfidence: Int,
    val contrastConfidence: Int,
    val mrzConfidence: Int,
    /** What was read from the document. */
    val documentOcr: BaseDocument,
)
