/*
 * Names an entity-extraction remote model and builds on the base model's equality by also
 * comparing the stored name. The nested Builder keeps only a name and builds with a null model
 * config. The constructor always passes a null name to the base, with the fixed entity-extraction
 * base model and type.
 */
package entity.extraction;

import com.google.android.gms.common.internal.Objects;
import com.google.mlkit.common.model.RemoteModel;
import com.google.mlkit.common.sdkinternal.ModelType;
import com.google.mlkit.common.sdkinternal.model.BaseModel;

public class EntityExtractorOptions extends RemoteModel {

    private final String modelName;

    EntityExtractorOptions(String modelName, ModelConfig modelConfig) {
      super(null, BaseModel.ENTITY_EXTRACTION, ModelType.ENTITY_EXTRACTION);
      this.modelName = modelName;
    }

    public String getModelName() {
        return modelName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EntityExtractorOptions)) {
            return false;
        }
        // Defers to the base comparison first, so two instances with the same name still differ if
        // the base state differs.
        if (!super.equals(obj)) {
            return false;
        }
        EntityExtractorOptions other = (EntityExtractorOptions) obj;
        return Objects.equal(this.modelName, other.modelName);
    }

    @Override
    public int hashCode() {
        // Combines the base hash with the name so that objects equal under equals hash alike.
        return Objects.hashCode(super.hashCode(), this.modelName);
    }

    public static class Builder {

        private final String modelName;

        public Builder(String modelName){
            this.modelName = modelName;
        }

        public EntityExtractorOptions build(){
            return new EntityExtractorOptions(this.modelName, null);
        }
    }
}
