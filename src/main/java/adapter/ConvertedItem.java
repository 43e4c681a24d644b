package adapter;

import com.google.mlkit.common.sdkinternal.MlKitContext;

import model.SourceItem;

/**
 * What ConverterAdapter creates, once, for a SourceItem: the item together with the ML Kit context it
 * belongs to.
 */
public class ConvertedItem {
    private final MlKitContext context;
    private final SourceItem item;

    public ConvertedItem(MlKitContext context, SourceItem item) {
        this.context = context;
        this.item = item;
    }
}
