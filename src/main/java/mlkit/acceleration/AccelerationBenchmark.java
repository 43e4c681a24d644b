/*
 * Contract for an asynchronous model benchmark: initialize, prepare, run and release return Tasks,
 * while getOptions, compare and getResults answer synchronously.
 */
package mlkit.acceleration;

import android.util.Pair;

import java.util.List;

import com.google.android.gms.tasks.Task;

public interface AccelerationBenchmark<OptionsT extends ModelOptions<OptionsT>, InputT, ResultT> {
    Task<Void> initialize();
    Task<Void> prepare(OptionsT options);
    OptionsT getOptions();
    Task<ResultT> run(InputT input);
    float compare(InputT o1, ResultT o2, ResultT o3);
    List<Pair<InputT, ResultT>> getResults(OptionsT options);
    Task<Void> release(OptionsT options);
}
