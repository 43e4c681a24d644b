/*
 * Accumulates key/value pairs in a flat array, with the key at 2i and the value at 2i+1, and turns
 * them into an ImmutableMap through BuiltPayload.create.
 */
package app.metrics;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;

public final class PayloadBuilder {
    Object[] entries;
    int size;
    BuildError buildError;

    public PayloadBuilder() {
        this.entries = new Object[8];
        this.size = 0;
        this.buildError = null;
    }

    public final PayloadBuilder add(Object obj, Object obj2) {
        int i = this.size + 1;
        int i2 = i + i;
        if (i2 > this.entries.length) {
            // Grows when the pairs would not fit: the initial 8 slots hold 4 pairs, so a fifth add
            // needs 10 and copies to the size expandedCapacity returns.
            this.entries = Arrays.copyOf(this.entries, RequestBuilder.expandedCapacity(this.entries.length, i2));
        }
        // Checked after growing but before writing, so a rejected pair leaves size and contents
        // unchanged.
        DiscoveryModules.checkEntryNotNull(obj, obj2);
        Object[] objArr = this.entries;
        i2 = this.size;
        i = i2 + i2;
        objArr[i] = obj;
        objArr[i + 1] = obj2;
        this.size++;
        return this;
    }

    public final ImmutableMap build() {
        BuildError buildError = this.buildError;
        if (buildError != null) {
            throw buildError.exception();
        }
        ImmutableMap payload = BuiltPayload.create(this.size, this.entries, this);
        PayloadBuilder payloadBuilder = this;
        // Checked again after create, since create receives this builder and the error is read
        // from it afterwards.
        if (payloadBuilder.buildError == null) {
            return payload;
        }
        throw payloadBuilder.buildError.exception();
    }
}
