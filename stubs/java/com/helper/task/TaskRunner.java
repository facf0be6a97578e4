// Stand-in for the helper library's task runner: only its result callback is used.
package com.helper.task;

public class TaskRunner {
    public interface Callback<T> {
        void onComplete(T result);
    }
}
