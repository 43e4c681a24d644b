package mlkit.acceleration;

import android.util.Pair;

import java.util.List;

import n7.l_2;

public interface AccelerationBenchmark<OptionsT extends ModelOptions<OptionsT>, InputT, ResultT> {
    l_2<Void> initialize();
    l_2<Void> prepare(OptionsT options);
    OptionsT getOptions();
    l_2<ResultT> run(InputT input);
    float compare(InputT o1, ResultT o2, ResultT o3);
    List<Pair<InputT, ResultT>> getResults(OptionsT options);
    l_2<Void> release(OptionsT options);
}
