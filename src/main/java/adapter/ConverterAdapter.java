package adapter;

import base.BiometricSupport;
import base.DataSource;

public class ConverterAdapter extends BiometricSupport {
    private final DataSource dataSource;

    public ConverterAdapter(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    protected Object convert(Object value) {
        // Any value that is not a model.SourceItem fails here with ClassCastException.
        model.SourceItem data = (model.SourceItem) value;
        return new ConvertedItem(dataSource, data);
    }
}
