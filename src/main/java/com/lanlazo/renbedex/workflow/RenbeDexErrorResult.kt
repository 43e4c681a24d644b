package com.lanlazo.renbedex.workflow

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** The error a workflow step ended with. */
@Serializable
data class RenbeDexErrorResult(@Serializable(with = WorkflowErrorSerializer::class) val error: RenbeDexWorkflowError)

/** RenbeDexWorkflowError's polymorphic serializer, under a class name. */
internal object WorkflowErrorSerializer : KSerializer<RenbeDexWorkflowError> by RenbeDexWorkflowError.Companion.serializer()
