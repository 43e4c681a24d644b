package holder

import result.ResultForCordova

/**
 * Where RenbeDexActivity leaves the mapped capture result for RenbeDexPlugin, which reads it in
 * onActivityResult and clears it. One process-wide slot: the result is too large for an Intent.
 */
class CaptureResults {
    companion object {
        @Volatile
        var result: ResultForCordova? = null
    }
}
