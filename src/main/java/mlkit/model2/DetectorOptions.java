/*
 * Image-labeler options that add a local model, a remote model and a result limit to the base
 * options. equals and hashCode fold in the base class's state alongside these three fields, so two
 * instances are equal only when the base parts and all three fields match.
 */
package mlkit.model2;

import com.google.android.gms.common.internal.Objects;
import com.google.common.base.MoreObjects;
import com.google.mlkit.common.model.CustomRemoteModel;
import com.google.mlkit.common.model.LocalModel;
import com.google.mlkit.vision.label.ImageLabelerOptionsBase;

public class DetectorOptions extends ImageLabelerOptionsBase {

   private LocalModel localModel;
   private int maxResultCount;
   private CustomRemoteModel remoteModel;

   public LocalModel getLocalModel() {
      return this.localModel;
   }

   public int getMaxResultCount() {
      return this.maxResultCount;
   }

   public CustomRemoteModel getRemoteModel() {
      return this.remoteModel;
   }

   public boolean equals(Object object) {
      if(object == this) {
         return true;
      } else if(!(object instanceof DetectorOptions)) {
         return false;
      } else {
         DetectorOptions detectoroptions = (DetectorOptions)object;
         // Models are compared with Objects.equal, which treats two nulls as equal.
         return super.equals(detectoroptions) && this.maxResultCount == detectoroptions.getMaxResultCount() && Objects.equal(this.localModel, detectoroptions.localModel) && Objects.equal(this.remoteModel, detectoroptions.remoteModel);
      }
   }

   public int hashCode() {
      // Hashes the same four components that equals compares, so equal objects hash alike.
      return Objects.hashCode(new Object[]{Integer.valueOf(super.hashCode()), Integer.valueOf(this.maxResultCount), this.localModel, this.remoteModel});
   }

   public String toString() {
      MoreObjects.ToStringHelper tostringhelper = MoreObjects.toStringHelper(this);
      tostringhelper.add("localModel", this.localModel);
      tostringhelper.add("maxResultCount", this.maxResultCount);
      // The threshold comes from the base class getter; no other base state is printed.
      tostringhelper.add("confidenceThreshold", super.getConfidenceThreshold());
      tostringhelper.add("remoteModel", this.remoteModel);
      return tostringhelper.toString();
   }

   protected DetectorOptions() {
      super(null);
   }
}
