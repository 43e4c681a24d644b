package app.document

import android.util.Size

/** What the IQA checks need to know of a frame: whether it is analysed in portrait, and its size. */
internal data class FrameContext(val isPortrait: Boolean, val size: Size)
