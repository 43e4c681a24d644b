package data.store;

/** One database operation that AuthDatabase.runOperation runs; its result is cast by the accessor. */
interface Operation {
    Object run();
}
