/*
 * Builds a SpeechDetector from the first two injection parameters, in the order the caller passed
 * them.
 */
package com.ralvilix.mns

import com.ralvilix.core.utils.view.SpeechDetector
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

fun Scope.SpeechDetectorDefinition(parameters: DefinitionParameters
): SpeechDetector {
    return SpeechDetector(parameters.component1(), parameters.component2())
}
