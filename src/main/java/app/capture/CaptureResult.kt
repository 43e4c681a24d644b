package app.capture

import com.lanlazo.renbedex.core.Frame
import com.lanlazo.renbedex.core.UserAction

/** The outcome of one analysed frame: what the user is asked to do, and the frame when it is kept. */
open class CaptureResult(val userAction: UserAction, val frame: Frame?)
