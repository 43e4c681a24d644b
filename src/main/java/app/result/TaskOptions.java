/*
 * Base class for option objects built from a Builder. The constructor copies the thread count,
 * logging, prefetch and executor from the builder into final fields, and equality covers all four
 * plus the runtime class. Subclasses supply their own builder type through the self-referencing
 * type parameter.
 */
package app.result;

import java.util.concurrent.Executor;

import com.google.android.gms.common.internal.Objects;

public abstract class TaskOptions {
    private final int threadCount;
    private final boolean logging;
    private final boolean prefetch;
    /**
     * No getter exposes it, yet equals compares it by equality and hashCode includes it.
     */
    private final Executor executor;

    /**
     * Reads the builder through its package-level static accessors; later changes to the builder's
     * fields do not reach this object.
     */
    protected TaskOptions(Builder<?> builder) {
        threadCount = Builder.getThreadCount(builder);
        logging = Builder.isLogging(builder);
        prefetch = Builder.isPrefetch(builder);
        executor = Builder.getExecutor(builder);
    }

    /** Default value is 1. */
    public int getThreadCount() {
        return threadCount;
    }

    /** Default value is false. */
    public boolean isPrefetch() {
        return prefetch;
    }

    /** Default value is false. */
    public boolean isLogging() {
        return logging;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TaskOptions)) {
            return false;
        }
        TaskOptions other = (TaskOptions) o;
        // Requiring the same runtime class keeps two different subclasses with equal settings
        // unequal, matching the getClass term in hashCode.
        return this.getClass().equals(other.getClass())
                && other.threadCount == threadCount
                && other.prefetch == prefetch
                && other.logging == logging
                && Objects.equal(other.executor, executor);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getClass(), threadCount, prefetch, logging, executor);
    }

    /**
     * The bound B extends Builder<B> lets each subclass builder name its own type.
     */
    public static abstract class Builder<B extends Builder<B>> {
        private int threadCount = 1;
        /**
         * Starts null; no default executor is set here.
         */
        private Executor executor;
        private boolean logging = false;
        private boolean prefetch = false;

        static int getThreadCount(Builder<?> builder) {
            return builder.threadCount;
        }

        static Executor getExecutor(Builder<?> builder) {
            return builder.executor;
        }

        static boolean isPrefetch(Builder<?> builder) {
            return builder.prefetch;
        }

        static boolean isLogging(Builder<?> builder) {
            return builder.logging;
        }

        protected Builder() {
        }
    }
}
