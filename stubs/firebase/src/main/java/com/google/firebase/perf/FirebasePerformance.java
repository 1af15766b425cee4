// Stand-in for Firebase Performance Monitoring, whose service can't be reached here: traces log their durations.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public final class FirebasePerformance {
    private static final FirebasePerformance instance = new FirebasePerformance();

    private FirebasePerformance() {}

    public static FirebasePerformance getInstance() {
        return instance;
    }

    public static Trace startTrace(String name) {
        Trace trace = instance.newTrace(name);
        trace.start();
        return trace;
    }

    public Trace newTrace(String name) {
        return new Trace(name);
    }
}
