/*
 * Builds a ConvertedItem for each SourceItem key that the LazyInstanceMap asks for, and every item
 * shares the MlKitContext given at construction.
 */
package adapter;

import com.google.mlkit.common.sdkinternal.LazyInstanceMap;
import com.google.mlkit.common.sdkinternal.MlKitContext;

public class ConverterAdapter extends LazyInstanceMap {
    private final MlKitContext dataSource;

    public ConverterAdapter(MlKitContext dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    protected Object create(Object value) {
        // The key must be a model.SourceItem, because any other type fails this cast with a
        // ClassCastException.
        model.SourceItem data = (model.SourceItem) value;
        return new ConvertedItem(dataSource, data);
    }
}
