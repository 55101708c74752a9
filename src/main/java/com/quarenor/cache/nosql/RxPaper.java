package com.quarenor.cache.nosql;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * A key-value book on the device: each key's value is kept, serialized, in its own file under
 * the book's folder. The Observable calls do their work when subscribed; the "Now" calls at once.
 */
public class RxPaper {

    private static Context appContext;

    private final String name;

    private RxPaper(String name) {
        this.name = name;
    }

    /** Must be called once, before any book is used. */
    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static RxPaper book(String name) {
        return new RxPaper(name);
    }

    private File folder() {
        if (appContext == null) {
            throw new IllegalStateException("RxPaper.init(context) has not been called");
        }
        File folder = new File(appContext.getFilesDir(), "rxpaper/" + name);
        folder.mkdirs();
        return folder;
    }

    private File file(String key) {
        return new File(folder(), key);
    }

    /** Emits the value written. */
    public <T> Observable<T> write(final String key, final T value) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
                    out.writeObject((Serializable) value);
                }
                return value;
            }
        });
    }

    /** Emits the stored value, or the default when the key is absent. */
    public <T> Observable<T> read(final String key, final T defaultValue) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return readFile(key, defaultValue);
            }
        });
    }

    public <T> T readNow(String key, T defaultValue) {
        try {
            return readFile(key, defaultValue);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T readFile(String key, T defaultValue) throws IOException, ClassNotFoundException {
        File file = file(key);
        if (!file.exists()) {
            return defaultValue;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (T) in.readObject();
        }
    }

    /** Emits the key deleted. */
    public Observable<String> delete(final String key) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                deleteNow(key);
                return key;
            }
        });
    }

    public void deleteNow(String key) {
        file(key).delete();
    }

    public Observable<Boolean> exists(final String key) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return file(key).exists();
            }
        });
    }

    public Observable<List<String>> getAllKeys() {
        return Observable.fromCallable(new Callable<List<String>>() {
            @Override
            public List<String> call() {
                List<String> keys = new ArrayList<>();
                String[] names = folder().list();
                if (names != null) {
                    for (String key : names) {
                        keys.add(key);
                    }
                }
                return keys;
            }
        });
    }

    /** Deletes every key of the book; emits true. */
    public Observable<Boolean> destroy() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                destroyNow();
                return true;
            }
        });
    }

    public void destroyNow() {
        File[] files = folder().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
