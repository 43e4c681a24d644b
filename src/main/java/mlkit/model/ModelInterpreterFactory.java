/*
 * Builds a ModelInterpreter from a model file.
 */
package mlkit.model;

import java.io.File;

interface ModelInterpreterFactory {

  ModelInterpreter create(final File file);
}
