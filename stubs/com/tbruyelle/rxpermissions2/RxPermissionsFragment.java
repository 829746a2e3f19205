/*
 * Keeps one ReplaySubject per waiting permission, so an answer that arrives before anyone
 * subscribes is still delivered; the RxPermissions fragment uses PublishSubjects, which drop an
 * answer no one yet listens to.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.ReplaySubject;

/**
 * Part of the RxPermissions stand-in (RxPermissions is not served): the headless fragment that asks
 * Android for permissions and hands each answer to the subject waiting for it.
 */
public class RxPermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;
    private final Map<String, ReplaySubject<Permission>> pending = new HashMap<>();

    ReplaySubject<Permission> pending(String permission) {
        ReplaySubject<Permission> subject = pending.get(permission);
        if (subject == null) {
            subject = ReplaySubject.create();
            pending.put(permission, subject);
        }
        return subject;
    }

    boolean isGranted(String permission) {
        return requireActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressWarnings("deprecation")
    void ask(String[] permissions) {
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            ReplaySubject<Permission> subject = pending.remove(permissions[i]);
            if (subject == null) {
                continue;
            }
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted,
                    !granted && shouldShowRequestPermissionRationale(permissions[i])));
            subject.onComplete();
        }
    }
}
