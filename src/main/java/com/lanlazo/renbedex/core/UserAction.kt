/*
 * Sorts the prompts into one sealed branch per capture kind (document, barcode, face), with NONE
 * outside them. Each prompt is a serializable singleton object, so a when over UserAction or over
 * one branch can be exhaustive without an else.
 */
package com.lanlazo.renbedex.core

import kotlinx.serialization.Serializable

/** What the user is asked to do after a frame was analyzed; NONE when nothing is needed. */
@Serializable
sealed class UserAction {
    /**
     * Because NONE belongs to no branch, an is-check for Document, Barcode or Face is false for
     * it.
     */
    @Serializable
    object NONE : UserAction()

    @Serializable
    sealed class Document : UserAction() {
        /**
         * Document.NOT_FOUND and Barcode.NOT_FOUND are distinct objects, told apart only by their
         * enclosing branch; the PRESS_MANUAL_BUTTON prompts of Document and Face are likewise
         * separate.
         */
        @Serializable object NOT_FOUND : Document()
        @Serializable object MRZ_NOT_FOUND : Document()
        @Serializable object WRONG_DOCUMENT : Document()
        @Serializable object PRESS_MANUAL_BUTTON : Document()
        @Serializable object HOLD_STILL : Document()
        @Serializable object STRAIGHTEN : Document()
        @Serializable object TOO_CLOSE : Document()
        @Serializable object TOO_FAR : Document()
        @Serializable object TOO_DARK : Document()
        @Serializable object TOO_BRIGHT : Document()
        @Serializable object REDUCE_GLARE : Document()
        @Serializable object USE_DARK_BACKGROUND : Document()
        @Serializable object USE_PLAIN_BACKGROUND : Document()
    }

    @Serializable
    sealed class Barcode : UserAction() {
        @Serializable object NOT_FOUND : Barcode()
    }

    @Serializable
    sealed class Face : UserAction() {
        @Serializable object PRESS_MANUAL_BUTTON : Face()
    }
}
