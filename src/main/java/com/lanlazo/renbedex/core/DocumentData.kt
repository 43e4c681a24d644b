package com.lanlazo.renbedex.core

import kotlinx.serialization.Serializable

/** The data read from a document besides its MRZ; its fields come with the document reader. */
@Serializable
class DocumentData
