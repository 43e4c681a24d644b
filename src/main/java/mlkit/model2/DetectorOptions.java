package mlkit.model2;

import gd.c_2;

import t5.p_2;

import v6.d_2;
import v6.e_2;

public class DetectorOptions extends c_2 {

   private nc.c_2 localModel;
   private int maxResultCount;
   private nc.a_2 remoteModel;

   public nc.c_2 getLocalModel() {
      return this.localModel;
   }

   public int getMaxResultCount() {
      return this.maxResultCount;
   }

   public nc.a_2 getRemoteModel() {
      return this.remoteModel;
   }

   public boolean equals(Object object) {
      if(object == this) {
         return true;
      } else if(!(object instanceof DetectorOptions)) {
         return false;
      } else {
         DetectorOptions detectoroptions = (DetectorOptions)object;
         return super.equals(detectoroptions) && this.maxResultCount == detectoroptions.getMaxResultCount() && p_2.b(this.localModel, detectoroptions.localModel) && p_2.b(this.remoteModel, detectoroptions.remoteModel);
      }
   }

   public int hashCode() {
      return p_2.c(new Object[]{Integer.valueOf(super.hashCode()), Integer.valueOf(this.maxResultCount), this.localModel, this.remoteModel});
   }

   public String toString() {
      d_2 tostringhelper = e_2.a(this);
      tostringhelper.c("localModel", this.localModel);
      tostringhelper.b("maxResultCount", this.maxResultCount);
      tostringhelper.a("confidenceThreshold", super.a());
      tostringhelper.c("remoteModel", this.remoteModel);
      return tostringhelper.toString();
   }

   protected DetectorOptions() {
      super(null);
   }
}
