package com.lanlazo.renbedex.core

import kotlinx.serialization.Serializable

/** The class a captured document was found to be; its fields come with the classifier. */
@Serializable
class DocumentClassification
