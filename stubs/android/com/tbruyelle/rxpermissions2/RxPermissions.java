/* Stand-in for the RxPermissions library: asks the system for permissions through a headless
   fragment and emits one Permission per name. */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(final String... names) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(ObservableEmitter<Permission> emitter) {
                List<String> ask = new ArrayList<>();
                for (String name : names) {
                    if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                        emitter.onNext(new Permission(name, true));
                    } else {
                        ask.add(name);
                    }
                }
                if (ask.isEmpty()) {
                    emitter.onComplete();
                    return;
                }
                // This stub adds a new headless fragment for every request, under a unique tag,
                // while RxPermissions keeps one retained fragment under a fixed tag and reuses it.
                RequestFragment fragment = new RequestFragment();
                fragment.names = ask.toArray(new String[0]);
                fragment.emitter = emitter;
                activity.getSupportFragmentManager().beginTransaction()
                        .add(fragment, "RxPermissions" + System.nanoTime()).commitAllowingStateLoss();
            }
        });
    }

    /** Headless fragment that makes the system request and reports the answers. */
    public static class RequestFragment extends Fragment {
        String[] names;
        ObservableEmitter<Permission> emitter;

        @SuppressWarnings("deprecation")
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (names == null || emitter == null) removeSelf(); // recreated after process death
            else requestPermissions(names, 42);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] results) {
            if (emitter == null) return;
            for (String name : names) {
                boolean granted = false;
                for (int i = 0; i < permissions.length && i < results.length; i++) {
                    if (name.equals(permissions[i])) granted = results[i] == PackageManager.PERMISSION_GRANTED;
                }
                emitter.onNext(new Permission(name, granted));
            }
            emitter.onComplete();
            emitter = null;
            removeSelf();
        }

        private void removeSelf() {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
