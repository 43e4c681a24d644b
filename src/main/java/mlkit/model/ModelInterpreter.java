package mlkit.model;

import java.io.Closeable;

import org.tensorflow.lite.Tensor;

/**
 * close() only forwards to the wrapped interpreter; this class holds no other resources.
 */
public final class ModelInterpreter implements Closeable {

  private final org.tensorflow.lite.Interpreter interpreter;

  // Only the first tensor is used; the index is ignored.
  public final TensorHandle getInputTensor(final int index) {
    final Tensor tensor = this.interpreter.getInputTensor(0);
    return new TensorHandle(tensor);
  }

  // Only the first tensor is used; the index is ignored.
  public final TensorHandle getOutputTensor(final int index) {
    final Tensor tensor = this.interpreter.getOutputTensor(0);
    return new TensorHandle(tensor);
  }

  @Override
  public final void close() {
    this.interpreter.close();
  }

  /**
   * Input and output are passed through unchanged.
   */
  public final void run(final Object input, final Object output) {
    this.interpreter.run(input, output);
  }

  public ModelInterpreter(final org.tensorflow.lite.Interpreter interpreter) {
    super();
    this.interpreter = interpreter;
  }
}
