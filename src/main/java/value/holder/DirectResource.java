/*
 * Wraps a non-null object as a Glide Resource. get returns that same instance, the reported size
 * is fixed at one, and recycle releases nothing.
 */
package value.holder;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public class DirectResource <T> implements Resource<T> {

   protected final T value;

   public DirectResource(T value) {
      this.value = Preconditions.checkNotNull(value);
   }

   @Override
   public final int getSize() {
      return 1;
   }

   @Override
   public void recycle() {}

   @Override
   @SuppressWarnings("unchecked")
   public Class<T> getResourceClass() {
      // The class comes from the runtime object, so a subtype instance reports its subtype.
      return (Class<T>) value.getClass();
   }

   @Override
   public final T get() {
      return value;
   }
}
