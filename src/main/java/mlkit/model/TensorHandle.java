/*
 * Wraps a TensorFlow Lite Tensor, exposing its shape publicly and its data type only within this
 * package.
 */
package mlkit.model;

import org.tensorflow.lite.Tensor;

public final class TensorHandle {

  private final Tensor tensor;

  public final int[] getShape() {
    return this.tensor.shape();
  }

  final org.tensorflow.lite.DataType getDataType() {
    return this.tensor.dataType();
  }

  TensorHandle(final Tensor tensor) {
    super();
    this.tensor = tensor;
  }
}
