package app.metrics;

final class RequestBuilder {
    private RequestBuilder() {
    }

    /**
     * The capacity to grow an array of oldCapacity to so that it holds minCapacity: half as much again plus
     * one, or the next power of two at or above minCapacity when that is still too small.
     */
    static int expandedCapacity(int oldCapacity, int minCapacity) {
        if (minCapacity < 0) {
            throw new AssertionError("cannot store more than Integer.MAX_VALUE elements");
        }
        int newCapacity = oldCapacity + (oldCapacity >> 1) + 1;
        if (newCapacity < minCapacity) {
            newCapacity = Integer.highestOneBit(minCapacity - 1) << 1;
        }
        return newCapacity < 0 ? Integer.MAX_VALUE : newCapacity;
    }
}
