// Stand-in for LiveEventBus (com.jeremyliao.liveeventbus), served only for androidx: an in-process event bus on android.arch.lifecycle LiveData.
package com.jeremyliao.liveeventbus;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public final class LiveEventBus {

    private static final Map<String, Observable<Object>> BUS = new HashMap<>();
    private static final Config CONFIG = new Config();
    /**
     * This starts false, so until config() turns it on, observers tied to a LifecycleOwner get
     * events only from STARTED onward. The library's own default is true, which delivers from
     * CREATED until DESTROYED.
     */
    private static boolean alwaysActive;
    private static boolean autoClear;

    private LiveEventBus() {
    }

    public static Config config() {
        return CONFIG;
    }

    public static <T> Observable<T> get(String key, Class<T> type) {
        return (Observable<T>) (Observable<?>) get(key);
    }

    public static synchronized Observable<Object> get(String key) {
        Observable<Object> observable = BUS.get(key);
        if (observable == null) {
            observable = new Observable<>(key);
            BUS.put(key, observable);
        }
        return observable;
    }

    public static class Config {

        /**
         * 本实现只在进程内分发，不需要Context
         */
        public Config setContext(Context context) {
            return this;
        }

        /**
         * true：生命周期观察者从CREATED到DESTROYED都接收；false：仅STARTED及以上时接收
         */
        public Config lifecycleObserverAlwaysActive(boolean active) {
            alwaysActive = active;
            return this;
        }

        /**
         * true：某个key的最后一个观察者移除后，清除该key（连同粘性值）
         */
        public Config autoClear(boolean clear) {
            autoClear = clear;
            return this;
        }
    }

    public static class Observable<T> {

        private final String key;
        private final BusLiveData liveData = new BusLiveData();
        private final Map<Observer<T>, Observer<T>> foreverObservers = new IdentityHashMap<>();
        /** 每次setValue加1（主线程），用于跳过订阅前已有的值 */
        private int version;

        Observable(String key) {
            this.key = key;
        }

        /**
         * 任意线程发送；每次发送都会被分发，不会像postValue那样合并丢失
         */
        public void post(final T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setValue(value);
            } else {
                postDelay(value, 0);
            }
        }

        public void postDelay(final T value, long delay) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    setValue(value);
                }
            }, delay);
        }

        /**
         * 只接收订阅之后发送的事件
         */
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
            observeWithOwner(owner, new FreshObserver(observer, version));
        }

        /**
         * 订阅时先收到最近一次发送的事件
         */
        public void observeSticky(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
            observeWithOwner(owner, observer);
        }

        public void observeForever(@NonNull Observer<T> observer) {
            Observer<T> wrapper = new FreshObserver(observer, version);
            foreverObservers.put(observer, wrapper);
            liveData.observeForever(wrapper);
        }

        public void removeObserver(@NonNull Observer<T> observer) {
            Observer<T> wrapper = foreverObservers.remove(observer);
            liveData.removeObserver(wrapper != null ? wrapper : observer);
        }

        private void setValue(T value) {
            version++;
            liveData.setValue(value);
        }

        private void observeWithOwner(LifecycleOwner owner, final Observer<T> observer) {
            if (!alwaysActive) {
                liveData.observe(owner, observer);
                return;
            }
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
            liveData.observeForever(observer);
            owner.getLifecycle().addObserver(new GenericLifecycleObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                        liveData.removeObserver(observer);
                    }
                }
            });
        }

        private class FreshObserver implements Observer<T> {
            private final Observer<T> observer;
            private final int startVersion;

            FreshObserver(Observer<T> observer, int startVersion) {
                this.observer = observer;
                this.startVersion = startVersion;
            }

            @Override
            public void onChanged(@Nullable T t) {
                // LiveData hands a new observer the current value; skip it if it predates the subscription
                if (version == startVersion) return;
                observer.onChanged(t);
            }
        }

        private class BusLiveData extends MutableLiveData<T> {
            @Override
            public void removeObserver(@NonNull Observer<T> observer) {
                super.removeObserver(observer);
                if (autoClear && !hasObservers()) {
                    synchronized (LiveEventBus.class) {
                        if (BUS.get(key) == Observable.this) BUS.remove(key);
                    }
                }
            }
        }
    }
}
