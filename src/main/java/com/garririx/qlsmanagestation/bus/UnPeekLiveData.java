package com.garririx.qlsmanagestation.bus;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * A MutableLiveData that does not replay the value it already holds to an observer attached later:
 * each observer only gets values set after it subscribed. Versions are counted, so setting the same
 * object again is still delivered. Observers are wrapped, so removeObserver(original) does not find
 * them; removal by owner works. Java so that Kotlin keeps the `value` property.
 */
public class UnPeekLiveData<T> extends MutableLiveData<T> {
    private int version = 0;

    @Override
    public void setValue(T value) {
        version++;
        super.setValue(value);
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        final int seen = version;
        super.observe(owner, (Observer<T>) t -> {
            if (version > seen) observer.onChanged(t);
        });
    }
}
